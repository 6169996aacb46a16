package com.dravolor.app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Patterns
import com.dravolor.app.R

/**
 * Opens the screen with the app's slide-in animation.
 */
fun Activity.toActivity(cls: Class<*>) {
    startActivity(Intent(this, cls))
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
}

fun Context.clipCopy(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
}

fun isEmailValid(email: String?): Boolean =
    !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

/**
 * A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9.
 */
fun isPhoneValid(phone: String?): Boolean = phone != null && Regex("1[3-9]\\d{9}").matches(phone.trim())
