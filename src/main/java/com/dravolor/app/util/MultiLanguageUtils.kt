/*
 * Stores the chosen language tag in MMKV and sets it as the locale of a Context's resources.
 * callbacks applies it again each time an activity is created, once registered on the Application.
 */
package com.dravolor.app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * The language the user picked in LanguageSetActivity, applied to every activity as it is created.
 * An empty choice follows the system.
 */
object MultiLanguageUtils {
    private const val KEY_LANGUAGE = "app_language"

    /**
     * Returns "" when no language was ever stored.
     */
    @JvmStatic
    fun getLanguage(): String = MMKV.defaultMMKV().decodeString(KEY_LANGUAGE, "")

    @JvmStatic
    fun setLanguage(context: Context, language: String) {
        // Stored first, so applyLanguage reads the new value.
        MMKV.defaultMMKV().encode(KEY_LANGUAGE, language)
        // Only the application context is updated here; each activity gets the setting from
        // callbacks when it is created.
        applyLanguage(context.applicationContext)
    }

    @JvmStatic
    fun applyLanguage(context: Context) {
        val language = getLanguage()
        // An empty value uses Locale.getDefault(); otherwise, for example, "en" gives an English
        // locale.
        val locale = if (language.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(language)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    @JvmField
    val callbacks = object : Application.ActivityLifecycleCallbacks {
        // The activity's own onCreate dispatches this, so in a BaseTitleActivity it runs before
        // the layout is inflated.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = applyLanguage(activity)
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
