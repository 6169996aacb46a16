package com.dravolor.app

import app.net.ApiClient
import com.dornerex.base.entity.BasicInfo
import com.dravolor.app.entity.DeviceBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * The signed-in user's session and the paired watch, kept in MMKV so that they survive restarts.
 * Every read goes to the store, so the values are never stale.
 */
object UserSession {
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_EMAIL = "email"
    private const val KEY_PHONE = "phone"
    private const val KEY_NICKNAME = "nickname"
    private const val KEY_NEW_USER = "new_user"
    private const val KEY_LOGGED_IN = "logged_in"
    private const val KEY_RELATION_ID = "relation_id"
    private const val KEY_BOUND_TO_ID = "bound_to_id"
    private const val KEY_PICTURE = "picture_"
    private const val KEY_SPORT_INIT_INFO = "sport_init_info"
    private const val KEY_DEVICE = "device"
    private val USER_KEYS = arrayOf(KEY_ACCESS_TOKEN, KEY_REFRESH_TOKEN, KEY_USER_ID, KEY_EMAIL, KEY_PHONE,
        KEY_NICKNAME, KEY_NEW_USER, KEY_LOGGED_IN, KEY_RELATION_ID, KEY_BOUND_TO_ID, KEY_SPORT_INIT_INFO)

    private val gson = Gson()
    private val store: MMKV get() = MMKV.defaultMMKV()

    private fun read(key: String): String? = store.decodeString(key)
    private fun write(key: String, value: String?) {
        store.encode(key, value)
    }

    var accessToken: String?
        get() = read(KEY_ACCESS_TOKEN)
        set(value) = write(KEY_ACCESS_TOKEN, value)
    var refreshToken: String?
        get() = read(KEY_REFRESH_TOKEN)
        set(value) = write(KEY_REFRESH_TOKEN, value)
    var userId: String?
        get() = read(KEY_USER_ID)
        set(value) = write(KEY_USER_ID, value)
    var email: String?
        get() = read(KEY_EMAIL)
        set(value) = write(KEY_EMAIL, value)
    var phone: String?
        get() = read(KEY_PHONE)
        set(value) = write(KEY_PHONE, value)
    var nickname: String?
        get() = read(KEY_NICKNAME)
        set(value) = write(KEY_NICKNAME, value)
    var newUser: Boolean
        get() = store.decodeBool(KEY_NEW_USER, true)
        set(value) {
            store.encode(KEY_NEW_USER, value)
        }
    var loggedIn: Boolean
        get() = store.decodeBool(KEY_LOGGED_IN, false)
        set(value) {
            store.encode(KEY_LOGGED_IN, value)
        }

    /** The relation between the user and the bound watch; attributes are stored under it. */
    var relationId: String?
        get() = read(KEY_RELATION_ID)
        set(value) = write(KEY_RELATION_ID, value)
    var boundToId: String?
        get() = read(KEY_BOUND_TO_ID)
        set(value) = write(KEY_BOUND_TO_ID, value)

    /** The current user's avatar, as the key the back end gave for it. */
    val pictureKey: String?
        get() = read(KEY_PICTURE + userId)

    /** The refresh token, which the token refresh, logout and uploads send. */
    fun getToken(): String? = refreshToken

    fun setBoundId(id: String?) {
        relationId = id
    }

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

    fun getCurrentDevice(): DeviceBean? = getDevice()

    fun getDeviceAddress(): String? = getDevice()?.address

    fun getCurrentAddress(): String? = getDeviceAddress()

    fun setConnectState(connected: Boolean) {
        getDevice()?.let {
            it.isBtConnect = connected
            setDevice(it)
        }
    }

    fun setBtConnected(connected: Boolean) = setConnectState(connected)

    fun setDeviceConnected(connected: Boolean) = setConnectState(connected)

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
        USER_KEYS.forEach { store.removeValueForKey(it) }
    }

    fun clearSession() = clear()
}
