package com.dravolor.app

import app.net.ApiClient
import com.dornerex.base.entity.BasicInfo
import com.dravolor.app.entity.DeviceBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The signed-in user's session and the paired watch, kept in MMKV so that they survive restarts.
 * Every read goes to the store, so the values are never stale.
 */
object UserSession {
    private const val KEY_PICTURE = "picture_"
    private const val KEY_SPORT_INIT_INFO = "sport_init_info"
    private const val KEY_DEVICE = "device"

    /** The keys of the user's own data, which clear() drops. */
    private val userKeys = ArrayList<String>()
    private val gson = Gson()
    private val store: MMKV get() = MMKV.defaultMMKV()

    private fun read(key: String): String? = store.decodeString(key)
    private fun write(key: String, value: String?) {
        store.encode(key, value)
    }

    /** A text value of the user's data, kept under key. */
    private class Stored(private val key: String) : ReadWriteProperty<Any, String?> {
        init {
            userKeys += key
        }

        override fun getValue(thisRef: Any, property: KProperty<*>) = read(key)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) = write(key, value)
    }

    /** A flag of the user's data, kept under key. */
    private class Flag(private val key: String, private val default: Boolean) : ReadWriteProperty<Any, Boolean> {
        init {
            userKeys += key
        }

        override fun getValue(thisRef: Any, property: KProperty<*>) = store.decodeBool(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            store.encode(key, value)
        }
    }

    var accessToken by Stored("access_token")
    var refreshToken by Stored("refresh_token")
    var userId by Stored("user_id")
    var email by Stored("email")
    var phone by Stored("phone")
    var nickname by Stored("nickname")
    var newUser by Flag("new_user", true)
    var loggedIn by Flag("logged_in", false)

    /** The relation between the user and the bound watch; attributes are stored under it. */
    var relationId by Stored("relation_id")
    var boundToId by Stored("bound_to_id")

    /** The current user's avatar, as the key the back end gave for it. */
    val pictureKey: String?
        get() = read(KEY_PICTURE + userId)

    fun setAvatar(userId: String?, picture: String?) {
        write(KEY_PICTURE + userId, picture ?: "")
    }

    fun buildPictureUrl(key: String): String =
        if (key.startsWith("http")) key else ApiClient.META_BASE_URL + "/" + key.trimStart('/')

    fun saveEmail(email: String?) {
        this.email = email
    }

    fun savePhone(phone: String?) {
        this.phone = phone
    }

    fun setSportInitInfo(json: String?) {
        write(KEY_SPORT_INIT_INFO, json)
    }

    /** The paired watch; pairing itself happens outside this app's code. */
    fun getDevice(): DeviceBean? = read(KEY_DEVICE)?.let { gson.fromJson(it, DeviceBean::class.java) }

    fun setDevice(device: DeviceBean?) {
        write(KEY_DEVICE, device?.let { gson.toJson(it) })
    }

    fun getDeviceAddress(): String? = getDevice()?.address

    fun setConnectState(connected: Boolean) {
        getDevice()?.let {
            it.isBtConnect = connected
            setDevice(it)
        }
    }

    fun saveBasicInfo(info: BasicInfo?) {
        getDevice()?.let {
            it.deviceBasicInfo = info
            setDevice(it)
        }
    }

    fun clearTokens() {
        accessToken = null
        refreshToken = null
    }

    /** Drops the user's data; the paired watch and the avatars stay. */
    fun clear() {
        (userKeys + KEY_SPORT_INIT_INFO).forEach { store.removeValueForKey(it) }
    }
}
