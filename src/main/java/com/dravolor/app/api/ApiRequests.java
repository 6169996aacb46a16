/*
 * Wraps the app's REST calls in static methods that each build a parameter map or formatted path,
 * send it through ApiClient, and adapt ApiClient's ResultCallback hooks to the simpler
 * ApiCallback. Session state lives in UserSession. Login calls store tokens and install the Bearer
 * Authorization header through saveTokens, and clearSession drops both. Relation-scoped calls read
 * the relation id that bindDevice records. Most error hooks forward to handleRequestError, where
 * ResultCallback.CODE_1000 and CODE_1008 start refreshToken, which stores the new pair on success
 * and queues the next refresh on finish; each login also queues one when it finishes.
 */
package com.dravolor.app.api;

import android.content.Context;
import android.text.TextUtils;

import app.net.ApiClient;
import app.net.ResultCallback;
import app.net.http.auth.TokenExpiryHandler;

import base.json.model.JsonData;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.dravolor.app.APP;
import com.dravolor.app.R;
import com.dravolor.app.UserSession;
import com.dravolor.app.entity.AuthBean;
import com.dravolor.app.entity.BindDeviceBean;
import com.dravolor.app.entity.ChangeNameBean;
import com.dravolor.app.entity.DialBean;
import com.dravolor.app.entity.DialCollectionBean;
import com.dravolor.app.entity.DialFileInfoBean;
import com.dravolor.app.entity.UserInfoBean;
import com.dravolor.app.store.AppInfoStore;
import com.dravolor.app.ui.account.LoginActivity;
import com.dravolor.app.ui.ali.login.OneKeyLoginActivity;
import com.dravolor.app.util.LogUtils;
import com.dravolor.app.util.ToastUtil;
import com.dornerex.base.entity.SportInitInfo;
import com.dornerex.base.entity.WeatherBeanNew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no instance state: every member is static, and the shared state sits in UserSession,
 * AppInfoStore and the header set held by ApiClient.
 */
public class ApiRequests {

    /**
     * Key that saveTokens sets to "Bearer " plus the access token and that clearLocalSession
     * removes; both sides must use this same key, or the old bearer value would stay attached to
     * later requests.
     */
    private static final String AUTH_HEADER = "Authorization";

    private static final String USERS_SMS_URL = "/api/v1/users/sms";

    private static final String LOGIN_SMS_URL = "/api/v1/auth/login/sms";

    private static final String PASSWORD_SMS_URL = "/api/v1/users/password/sms";

    /**
     * Filled with the user id that bindPhone receives, so user id 42 gives /api/v1/users/42/phone.
     */
    private static final String USER_PHONE_URL = "/api/v1/users/%s/phone";

    private static final String REGISTER_SMS_URL = "/api/v1/auth/register/sms";

    private static final String SMS_VERIFY_URL = "/api/v1/users/sms/verify";

    /**
     * Filled with the device id that reportOtaFirmware receives; the version travels in the body,
     * not in the path.
     */
    private static final String DEVICE_FIRMWARE_URL = "/api/v1/devices/%s/firmware";

    private static final String FORECASTS_URL = "/v1/forecasts?language=%s";

    private static final String NOW_LOCATION_URL = "/v2/now?language=%s&location=%s";

    private static final String NOW_URL = "/v2/now?language=%s";


    /**
     * Filled in getDailyWeather as days, language, location; for example 7, "en" and "loc" give
     * /v2/daily?days=7&language=en&location=loc.
     */
    private static final String DAILY_LOCATION_URL = "/v2/daily?days=%d&language=%s&location=%s";

    private static final String DAILY_URL = "/v2/daily?days=%d&language=%s";


    private static final String REGISTER_URL = "/api/v1/auth/register";

    private static final String LOGIN_URL = "/api/v1/auth/login";

    private static final String LOGIN_ONE_URL = "/api/v1/auth/login/one";

    private static final String TOKEN_URL = "/api/v1/auth/token";

    private static final String LOGOUT_URL = "/api/v1/auth/logout";

    /**
     * Filled by updateUserField with the session's user id read at call time, not with an id
     * passed by the caller.
     */
    private static final String USER_URL = "/api/v1/users/%s";

    private static final String CURRENT_USER_URL = "/api/v1/users/current";

    private static final String CHANGE_PASSWORD_URL = "/api/v1/users/password/change";

    private static final String EMAIL_PASSWORD_URL = "/api/v1/users/password/email";

    private static final String RESET_PASSWORD_URL = "/api/v1/users/password/reset";

    /**
     * Filled by uploadAvatar with the session's user id, so the picture always goes to the
     * signed-in account.
     */
    private static final String USER_PICTURE_URL = "/api/v1/users/%s/picture";

    private static final String RELATIONS_URL = "/api/v1/relations";

    /**
     * getBoundDevices fills this with the session's user id, so the search returns relations whose
     * fromId is the current user.
     */
    private static final String RELATION_SEARCH_URL = "/api/v1/relations/search/fromId/%s";

    /**
     * Same template as RELATION_DETAIL_URL; changeRelationName sends a PATCH here, while
     * getRelationDetail reads the same path.
     */
    private static final String RELATION_URL = "/api/v1/relations/%s";

    private static final String RELATIONS_BATCH_URL = "/api/v1/relations/batch";

    private static final String RELATION_DETAIL_URL = "/api/v1/relations/%s";


    /**
     * The first %s is the entity type, which this class always passes as "relation", and the
     * second is the relation id from UserSession. postRelationAttribute and saveSportInitInfo post
     * here, and getSportInitInfo reads from here.
     */
    private static final String ATTRIBUTES_URL = "/api/v1/attributes/%s/%s";

    private static final String ATTRIBUTES_ITEM_URL = "/api/v1/attributes/%s/%s";

    private static final String ATTRIBUTES_KEYS_URL = "/api/v1/attributes/%s/%s?keys=";

    /**
     * getRelationStats fills the eight placeholders in this order: type, relation id, keys,
     * startTs, endTs, interval, intervalType, aggs; the three %d slots take its long arguments.
     */
    private static final String ATTRIBUTES_STAT_URL = "/api/v1/attributes/%s/%s/ts/stat?keys=%s&startTs=%d&endTs=%d&interval=%d&intervalType=%s&aggs=%s";

    /**
     * postRelationTs posts time-series maps here, keyed by attribute name.
     */
    private static final String ATTRIBUTES_TS_URL = "/api/v1/attributes/%s/%s/ts";

    /**
     * The query is fixed to ACTIVE collections, page 1, size 9999, so one call returns the whole
     * list up to that many entries and no paging parameters are taken.
     */
    private static final String COLLECTIONS_URL = "/store/api/v1/stores/DRAVOLOR_APP/collections?status=ACTIVE&size=9999&page=1";

    private static final String PRODUCTS_URL = "/store/api/v1/stores/DRAVOLOR_APP/products";

    /**
     * The placeholders run in the order page, size, deviceId, majorVersion; the category and the
     * name-ascending sort are fixed in the template.
     */
    private static final String DIALS_URL = "/api/v1/dials?page=%d&size=%d&deviceId=%s&majorVersion=%s&category=WATCH_DIAL&sort=name:asc";

    private static final String DIAL_ID_URL = "/api/v1/dials/search/id/%s";

    /**
     * Filled with a variant id by getDialDownload, which sends it as a POST without a body.
     */
    private static final String VARIANT_DOWNLOAD_URL = "/store/api/v1/variants/%s/download";

    /**
     * Callers' view of a request: before when it starts, then success or error, then onFinish.
     * Some wrappers never call before (uploadAvatar, getStoreProducts) and some methods take no
     * ApiCallback at all, so callers should not rely on before being the first call.
     */
    public interface ApiCallback<T> {
        void before();
        void success(T t);
        void error(int code, String msg);
        void onFinish();
    }

    /**
     * Posts phone, reset token and new password to the shared reset endpoint; it leaves the local
     * session unchanged and hands back the raw response string.
     */
    public static void resetPasswordByPhone(String phone, String password, String token, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("token", token);
        params.put("password", password);
        // The boolean that onError returns is passed back to ResultCallback, which decides what it
        // means. This wrapper returns true on every error code.
        ApiClient.postWithParams(RESET_PASSWORD_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                // Runs after the caller's error hook, so for CODE_1000 or CODE_1008 the caller
                // hears of the failure before the token refresh starts and the local header is
                // dropped.
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same endpoint and flow as resetPasswordByPhone; only the identifying key changes, "email"
     * instead of "phone".
     */
    public static void resetPasswordByEmail(String email, String password, String token, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("token", token);
        params.put("password", password);
        ApiClient.postWithParams(RESET_PASSWORD_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }


    /**
     * Takes a raw ApiCallback, and success receives the UserInfoBean from the server. onStart
     * stays empty, so before is never called for this request.
     */
    public static void uploadAvatar(String base64, ApiCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("attachment", base64);
        // The base64 string goes under "attachment", and the user id is read from the session when
        // the path is built.
        ApiClient.postWithParams(String.format(USER_PICTURE_URL, UserSession.INSTANCE.getUserId()), params, UserInfoBean.class, new ResultCallback<UserInfoBean>(APP.getInstance()) {
            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // Saved before the caller's success runs, so a caller that reads AppInfoStore
                // inside success already sees the updated user, picture included.
                AppInfoStore.getInstance().saveUserInfo(userInfoBean);
                if (callback != null) callback.success(userInfoBean);
            }
        });
    }


    /**
     * Each entry of json maps an attribute key to pairs of timestamp and value, for example {"k":
     * {1L: 5}}. They are posted together to the relation's ts endpoint, with the relation id taken
     * from the session.
     */
    public static void postRelationTs(Map<String, Map<Long,Object>> json, ApiCallback<String> callback) {
        // Only the outer map is copied, so ApiClient never gets the caller's own map. The inner
        // Long-keyed maps are shared, not cloned.
        Map dataMap = new HashMap<>();
        for (String key : json.keySet()){
            dataMap.put(key, json.get(key));
        }
        ApiClient.postWithParams(String.format(ATTRIBUTES_TS_URL, "relation", UserSession.INSTANCE.getRelationId()), dataMap, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }



    /**
     * Exchanges the stored token for a new pair. The old pair stays until onSuccess replaces it,
     * so other requests keep their auth header meanwhile; a failed refresh clears the session. A
     * failed refresh never calls handleRequestError, so a failure here cannot loop back through
     * handleErrorCode into another refresh.
     */
    public static void refreshToken(ResultCallback callback){
        Map<String, Object> params = new HashMap<>();
        // The token is read into the params before the request is sent. A failed refresh then
        // clears the session, so the value must be captured here, not later.
        params.put("refreshToken", UserSession.INSTANCE.getRefreshToken());
        // Uses its own ResultCallback instead of handing the caller's straight to ApiClient.
        // Saving the tokens and queuing the next refresh therefore happen whether the caller
        // passes a callback or null.
        ApiClient.postWithParams(TOKEN_URL, params, AuthBean.class, new ResultCallback<AuthBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                // The caller's own onStart is forwarded, since this method takes a ResultCallback
                // rather than an ApiCallback.
                if(callback != null) callback.onStart();

            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                // Every failed refresh first drops the local tokens and header and notifies
                // TokenExpiryHandler, whatever the code.
                clearSession();
                LogUtils.logBlueTooth("refresh token失效了：" + errorMsg);
                TokenExpiryHandler.onTokenExpired(APP.getInstance());
                // 刷新失败，跳转登录页面
                if(errorCode == ResultCallback.CODE_1008 || errorCode == ResultCallback.CODE_1000){
                    if(!(ActivityUtils.getTopActivity() instanceof OneKeyLoginActivity || ActivityUtils.getTopActivity() instanceof LoginActivity)){
                        // Wipes the rest of the session before the login screen opens.
                        // finishOtherActivities then closes every other screen, so Back cannot
                        // return to pages that need a session.
                        UserSession.INSTANCE.clear();
                        ActivityUtils.startActivity(OneKeyLoginActivity.class);
                        ActivityUtils.finishOtherActivities(OneKeyLoginActivity.class);
                    }
                }else{
                    if(callback != null) callback.onError(errorCode, errorMsg);
                }
                return false;
            }

            @Override
            public void onSuccess(AuthBean response) {
                if(callback != null) callback.onSuccess(response);
                // The caller's onSuccess runs before the new tokens are stored and the header is
                // rebuilt. Requests made from inside that hook do not carry the new token yet.
                saveTokens(response);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so a new refresh is queued either way.
                // The queued task only calls refreshToken if an access token is still present when
                // it fires.
                if(callback != null) callback.onFinish();
                // 安排下次刷新
                scheduleTokenRefresh();
            }
        });
    }


    /**
     * The whole id array goes under a single "id" key and is sent with ApiClient.postJson. The
     * response string is returned unparsed.
     */
    public static void queryRelationsBatch(String[] ids, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", ids);
        ApiClient.postJson(RELATIONS_BATCH_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);

            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });

    }

    /**
     * rid fills the relation path, and the body comes back as a raw string for the caller to
     * parse.
     */
    public static void getRelationDetail(String rid, ApiCallback<String> callback) {
        ApiClient.get(String.format(RELATION_DETAIL_URL, rid), String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);

            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Registers an account with email, password, nickname and regApp. It stores the returned
     * profile and marks the session logged in, but saveTokens is never called.
     */
    public static void registerByEmail(String email, String password, String nickname, String regApp, ApiCallback<UserInfoBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("regApp", regApp);

        ApiClient.postWithParams(REGISTER_URL, params, UserInfoBean.class, new ResultCallback<UserInfoBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
                // Clearing here drops any earlier account's tokens and Authorization header when
                // the registration request starts.
                clearSession();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                // Unlike the other wrappers, the value returned here depends on the code: true
                // only for STATUS_BAD_REQUEST, false for everything else.
                return errorCode == ResultCallback.STATUS_BAD_REQUEST;
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // Identity fields come from the response, and newUser and loggedIn are set last.
                // The caller's success therefore sees a fully updated session, though it holds no
                // tokens from this call.
                AppInfoStore.getInstance().saveUserInfo(userInfoBean);
                UserSession.INSTANCE.setEmail(userInfoBean.getEmail());
                UserSession.INSTANCE.setPhone(userInfoBean.getPhone());
                UserSession.INSTANCE.setUserId(userInfoBean.getId());
                UserSession.INSTANCE.setNickname(userInfoBean.getNickname());
                UserSession.INSTANCE.setNewUser(false);
                UserSession.INSTANCE.setLoggedIn(true);
                if (callback != null) callback.success(userInfoBean);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same flow as registerByEmail, but identifies the account by phone and SMS code instead of
     * email.
     */
    public static void registerBySms(String phone, String code,
                                     String password,
                                     String nickname, String regApp, ApiCallback<UserInfoBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("regApp", regApp);

        ApiClient.postWithParams(REGISTER_SMS_URL, params, UserInfoBean.class, new ResultCallback<UserInfoBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
                // Clears the local tokens and header when the request starts, just as email
                // registration does, so no old bearer goes with it.
                clearSession();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return errorCode == ResultCallback.STATUS_BAD_REQUEST;
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                AppInfoStore.getInstance().saveUserInfo(userInfoBean);
                UserSession.INSTANCE.setPhone(userInfoBean.getPhone());
                UserSession.INSTANCE.setEmail(userInfoBean.getEmail());
                UserSession.INSTANCE.setUserId(userInfoBean.getId());
                UserSession.INSTANCE.setNickname(userInfoBean.getNickname());
                UserSession.INSTANCE.setNewUser(false);
                UserSession.INSTANCE.setLoggedIn(true);
                if (callback != null) callback.success(userInfoBean);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Stores both tokens, then builds the header by reading the access token back from UserSession
     * rather than from the bean, so the header always matches what the session holds.
     */
    private static void saveTokens(AuthBean token) {
        UserSession.INSTANCE.setAccessToken(token.getAccessToken());
        UserSession.INSTANCE.setRefreshToken(token.getRefreshToken());
        // 更新网络请求头
        ApiClient.addHeader(AUTH_HEADER, "Bearer " + UserSession.INSTANCE.getAccessToken());
    }

    /**
     * Package-visible entry that delegates to clearLocalSession, so other classes in this package
     * can drop the tokens and header without reaching the private method.
     */
    static void clearSession() {
        clearLocalSession();
    }

    /**
     * Package-visible entry to handleErrorCode; every wrapper that shares the error handling goes
     * through here.
     */
    static void handleRequestError(int errorCode) {
        handleErrorCode(errorCode);
    }

    /**
     * Package-visible entry to scheduleTokenRefreshTask. Each call queues one more delayed refresh
     * task.
     */
    static void scheduleTokenRefresh() {
        scheduleTokenRefreshTask();
    }

    /**
     * Reports a device's firmware version and takes no callback. Results are only logged, and
     * errors skip handleRequestError, so an auth failure here starts no token refresh.
     */
    public static void reportOtaFirmware(String deviceId, String version){
        Map<String, Object> params = new HashMap<>();
        params.put("firmware", version);
        ApiClient.postWithParams(String.format(DEVICE_FIRMWARE_URL, deviceId), params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public boolean onError(int errorCode, String errorMsg) {
                LogUtils.logBlueTooth("ota report error:" + errorMsg);
                return false;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.logBlueTooth("ota report success!");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Exchanges a one-key login token, tagged with the app package name, for an access and refresh
     * pair. On success, saveTokens installs the new header before the caller's success runs, and
     * onFinish queues the refresh cycle even when the login failed.
     */
    public static void loginByOneKey(String token, ApiCallback<AuthBean> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("loginToken", token);
        params.put("authApp", APP.currentPackageName);
        ApiClient.postWithParams(LOGIN_ONE_URL, params, AuthBean.class, new ResultCallback<AuthBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                // Clears any earlier session when the request starts, so the login request goes
                // out with no old Authorization header.
                clearSession();
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                // Here the shared error handling runs before the caller's error hook. For
                // CODE_1000 or CODE_1008 the refresh has already started and the header is gone by
                // the time the caller is told.
                handleRequestError(errorCode);
                if (callback != null) callback.error(errorCode, errorMsg);
                return true;
            }

            @Override
            public void onSuccess(AuthBean token) {
                saveTokens(token);
                if (callback != null) callback.success(token);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
                scheduleTokenRefresh();
            }
        });
    }
    /**
     * Same flow as loginByOneKey, with username and password in the body. The shared error
     * handling also runs before the caller's error hook here.
     */
    public static void loginByPassword(String username, String password, ApiCallback<AuthBean> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        ApiClient.postWithParams(LOGIN_URL, params, AuthBean.class, new ResultCallback<AuthBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                clearSession();
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                handleRequestError(errorCode);
                if (callback != null) callback.error(errorCode, errorMsg);
                return true;
            }

            @Override
            public void onSuccess(AuthBean tokenBean) {
                saveTokens(tokenBean);
                if (callback != null) callback.success(tokenBean);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
                // Queued whether or not the login succeeded. After a failure the session was
                // cleared in onStart, so the queued task only refreshes if an access token has
                // appeared by the time it fires.
                scheduleTokenRefresh();

            }
        });
    }

    /**
     * Same flow as loginByPassword with phone and SMS code, except that the caller's error hook
     * runs before the shared error handling.
     */
    public static void loginBySms(String phone, String code,
                                  ApiCallback<AuthBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        ApiClient.postWithParams(LOGIN_SMS_URL, params, AuthBean.class, new ResultCallback<AuthBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                clearSession();
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(AuthBean tokenBean) {
                saveTokens(tokenBean);
                if (callback != null) callback.success(tokenBean);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
                scheduleTokenRefresh();
            }

        });
    }

    /**
     * Checks a phone and code pair against the server. No session or store state changes, and the
     * raw response string is passed on.
     */
    public static void verifySmsCode(String phone, String code, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        ApiClient.postWithParams(SMS_VERIFY_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Asks for a password-reset SMS for the phone. The session is cleared at request start, so the
     * user ends up logged out locally whether or not the SMS is sent.
     */
    public static void sendPasswordSms(String phone, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.postWithParams(PASSWORD_SMS_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
                clearSession();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Creates a relation from fromId to toId with a display name. On success the relation id and
     * target id go into UserSession, and the attribute, stats and time-series calls later read
     * that relation id.
     */
    public static void bindDevice(String fromId, String toId, String name, ApiCallback<BindDeviceBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fromId", fromId);
        params.put("toId", toId);
        params.put("name", name);
        ApiClient.postWithParams(RELATIONS_URL, params, BindDeviceBean.class, new ResultCallback<BindDeviceBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(BindDeviceBean response) {
                // Stored before the caller's success runs, so a relation call made from inside
                // that hook already uses the new relation.
                UserSession.INSTANCE.setRelationId(response.getId());
                UserSession.INSTANCE.setBoundToId(response.getToId());
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * The session email is always sent along with the named field. If field is "email", the second
     * put replaces that value. For example, ("nickname", "x") sends {email: session email,
     * nickname: "x"}, while ("email", "y") sends {email: "y"}.
     */
    public static void updateUserField(String field, String value, ApiCallback<UserInfoBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", UserSession.INSTANCE.getEmail());
        params.put(field, value);
        ApiClient.putJson(String.format(USER_URL, UserSession.INSTANCE.getUserId()), params, UserInfoBean.class, new ResultCallback<UserInfoBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                // Only phone and email are copied back into UserSession; the full profile goes to
                // AppInfoStore.
                AppInfoStore.getInstance().saveUserInfo(response);
                UserSession.INSTANCE.setPhone(response.getPhone());
                UserSession.INSTANCE.setEmail(response.getEmail());
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Sends a PATCH carrying only the new name, to the relation whose id is passed in rather than
     * the session's.
     */
    public static void changeRelationName(String name, String id, ApiCallback<ChangeNameBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        ApiClient.patchJson(String.format(RELATION_URL, id), params, ChangeNameBean.class, new ResultCallback<ChangeNameBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(ChangeNameBean response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Posts one key and value as a relation attribute, using the session's current relation id.
     */
    public static void postRelationAttribute(String key, Object value, ApiCallback<String> callback) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(key, value);
        ApiClient.postWithParams(String.format(ATTRIBUTES_URL, "relation", UserSession.INSTANCE.getRelationId()), dataMap, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback!=null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback!=null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback!=null) callback.success(response);

            }

            @Override
            public void onFinish() {
                if (callback!=null) callback.onFinish();
            }
        });
    }

    /**
     * Sends the old and new passwords. The stored tokens and header stay as they are whatever the
     * outcome.
     */
    public static void changePassword(String oldPwd, String newPwd, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        ApiClient.postWithParams(CHANGE_PASSWORD_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Drops both the stored tokens and the header. Clearing only one would leave requests sending
     * a bearer the session no longer holds, or the reverse.
     */
    private static void clearLocalSession() {
        UserSession.INSTANCE.clearTokens();
        ApiClient.removeHeader(AUTH_HEADER);
    }

    /**
     * Uses the top activity when there is one and falls back to the application context, so toasts
     * still resolve their strings when no activity is showing.
     */
    private static Context toastContext() {
        Context context = ActivityUtils.getTopActivity();
        return context != null ? context : APP.getInstance();
    }

    /**
     * 处理API错误响应码
     */
    private static void handleErrorCode(int errorCode) {
        // Resolved up front even for codes that show no toast; only the timeout and no-network
        // branches use it.
        Context context = toastContext();
        switch (errorCode) {
            case ResultCallback.CODE_1000:
            case ResultCallback.CODE_1008:
                // Both codes start a refresh with no caller callback, so only its own navigation
                // and scheduling take effect. It reads the refresh token before the local tokens
                // and auth header are dropped.
                // 发起一次refresh_token调用
                refreshToken(null);
                clearLocalSession();
                break;
            // Access-denied responses are only logged, with no toast and no change to the session.
            case ResultCallback.CODE_1004:
                LogUtils.logBle("访问被拒绝");
                break;
            // Timeouts and network loss only show a toast; the tokens and session stay as they
            // are.
            case ResultCallback.ERROR_TIMEOUT:
                ToastUtil.showToast( context.getString(R.string.internet_time_out));
                break;
            case ResultCallback.ERROR_NO_NETWORK:
                ToastUtil.showToast( context.getString(R.string.no_internet));
                break;
            default:
                break;
        }
    }

    /**
     * 安排token自动刷新
     */
    private static void scheduleTokenRefreshTask() {
        // 定时发起 refresh_token 调用
        APP.runDelayed(10L, new Runnable() {
            // The last argument to runDelayed works out to 900,000 (15 × 60 × 1000), fifteen
            // minutes in milliseconds. The task runs once, and it is armed again only through
            // refreshToken's onFinish, which calls scheduleTokenRefresh.
            @Override
            public void run() {
                // 判断access token是否存在，不存在时不调用
                if(!TextUtils.isEmpty(UserSession.INSTANCE.getAccessToken())){
                    // No access token means nobody is logged in, so the chain of refreshes stops
                    // here until a login queues a new task.
                    refreshToken(null);
                }
            }
        }, 15 * 60 * 1000L);
    }

    /**
     * Fetches the relations that start from the session user. The body is read as a String and
     * then parsed into a list of BindDeviceBean.
     */
    public static void getBoundDevices(ApiCallback<List<BindDeviceBean>> callback) {
        ApiClient.getWeather(String.format(RELATION_SEARCH_URL, UserSession.INSTANCE.getUserId()), String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                // The anonymous TypeToken subclass keeps the generic List<BindDeviceBean> type for
                // Gson, which a plain class literal would lose. An empty JSON array gives an empty
                // list.
                List<BindDeviceBean> devs = GsonUtils.fromJson(response, new TypeToken<List<BindDeviceBean>>() {
                }.getType());
                if (callback != null) callback.success(devs);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }


    /**
     * Loads the signed-in user's profile. The user id is stored first, then the profile, contact
     * fields, avatar (keyed by that id) and nickname, all before the caller's success runs.
     */
    public static void getCurrentUser(ApiCallback<UserInfoBean> callback) {
        ApiClient.getWeather(CURRENT_USER_URL, UserInfoBean.class, new ResultCallback<UserInfoBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                UserSession.INSTANCE.setUserId(response.getId());
                AppInfoStore.getInstance().saveUserInfo(response);
                UserSession.INSTANCE.setEmail(response.getEmail());
                UserSession.INSTANCE.setPhone(response.getPhone());
                UserSession.INSTANCE.setAvatar(response.getId(), response.getPicture());
                UserSession.INSTANCE.setNickname(response.getNickname());
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }


    /**
     * Returns the dial collections parsed into one DialCollectionBean.
     */
    public static void getDialCollections(ApiCallback<DialCollectionBean> callback) {
        ApiClient.getWeather(COLLECTIONS_URL, DialCollectionBean.class, new ResultCallback<DialCollectionBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(DialCollectionBean response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * The argument order differs from the placeholder order. getDials(1, 20, "3", "d") builds
     * page=1&size=20&deviceId=d&majorVersion=3, because majorVersion comes before deviceId in the
     * signature but after it in the path.
     */
    public static void getDials(int page, int size, String majorVersion, String deviceId, ApiCallback<DialBean> callback) {
        ApiClient.getWeather(String.format(DIALS_URL, page, size, deviceId, majorVersion), DialBean.class, new ResultCallback<DialBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(DialBean response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Searches store products using filter arrays, JsonData for the attribute and ext fields, and
     * paging. It takes a raw ApiCallback whose success receives a DialBean, and before is never
     * called.
     */
    public static void getStoreProducts(String[] productIdIn, String[] collections, String[] versions,
                                        JsonData attribute,
                                        JsonData gExt,
                                        int page,
                                        int size,
                                        ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Only productId is left out when it is null. The other keys are always put, even when
        // their values are null.
        if (productIdIn != null) params.put("productId", productIdIn);
        params.put("collection", collections);
        params.put("majorVersion", versions);
        params.put("attribute", attribute);
        params.put("ext", gExt);
        params.put("page", page);
        params.put("size", size);
        ApiClient.postWithParams(PRODUCTS_URL, params, DialBean.class, new ResultCallback<DialBean>(APP.getInstance()) {
            @Override
            public void onStart() {
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(DialBean response) {
                if (callback != null) callback.success(response);

            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Asks for the download details of a store variant and hands back the parsed DialFileInfoBean.
     */
    public static void getDialDownload(String id, ApiCallback<DialFileInfoBean> callback) {
        ApiClient.postWithoutBody(String.format(VARIANT_DOWNLOAD_URL, id), DialFileInfoBean.class, new ResultCallback<DialFileInfoBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(DialFileInfoBean response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Posts seven profile and goal values as attributes of the session's relation. The three goals
     * are read through their _int getters and sent under the keys heat_goal, step_goal and
     * dis_goal.
     */
    public static void saveSportInitInfo(SportInitInfo sportInitInfo, ApiCallback<String> callback) {
        Map<String, Object> dataInfo = new HashMap<>();
        dataInfo.put("height", sportInitInfo.getHeight());
        dataInfo.put("weight", sportInitInfo.getWeight());
        dataInfo.put("birthday", sportInitInfo.getBirthday());
        dataInfo.put("gender", sportInitInfo.getGender());
        dataInfo.put("heat_goal", sportInitInfo.getHeat_goal_int());
        dataInfo.put("step_goal", sportInitInfo.getStep_goal_int());
        dataInfo.put("dis_goal", sportInitInfo.getDis_goal_int());
        ApiClient.postWithParams(String.format(ATTRIBUTES_URL, "relation", UserSession.INSTANCE.getRelationId()), dataInfo, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * ids is inserted as one path segment as given, and the raw response string is returned.
     */
    public static void getDialsById(String ids, ApiCallback<String> callback ) {
        ApiClient.getWeather(String.format(DIAL_ID_URL, ids), String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Reads from the same attributes path that saveSportInitInfo writes to, and parses the result
     * into SportInitInfo. The result is logged together with the session email.
     */
    public static void getSportInitInfo(ApiCallback<SportInitInfo> callback) {
        LogUtils.logBlueTooth("请求初始化信息");
        ApiClient.getWeather(String.format(ATTRIBUTES_URL, "relation", UserSession.INSTANCE.getRelationId()), SportInitInfo.class, new ResultCallback<SportInitInfo>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback!=null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback!=null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(SportInitInfo response) {
                LogUtils.logBlueTooth(UserSession.INSTANCE.getEmail() + "初始化信息：" + response);
                if (callback!=null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback!=null) callback.onFinish();
            }
        });
    }

    public static void getRelationStats(String keys, long startTs, long endTs, long interval, String aggs, ApiCallback<String> callback) {
        // Only an interval of exactly 1 gets the type "m"; any other value sends an empty
        // intervalType. For example, 1 gives "interval=1&intervalType=m", while 60 gives
        // "interval=60&intervalType=".
        String intervalType = interval == 1 ? "m" : "";
        ApiClient.getWeather(String.format(ATTRIBUTES_STAT_URL, "relation", UserSession.INSTANCE.getRelationId(), keys, startTs, endTs, interval, intervalType, aggs), String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback!=null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback!=null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback!=null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback!=null) callback.onFinish();
            }
        });
    }

    /**
     * The user id is passed in rather than read from the session. The returned profile is saved to
     * AppInfoStore only, while the UserSession fields stay as they were.
     */
    public static void bindPhone(String userId, String phone, String code, ApiCallback<UserInfoBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        ApiClient.postWithParams(String.format(USER_PHONE_URL, userId), params, UserInfoBean.class, new ResultCallback<UserInfoBean>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                AppInfoStore.getInstance().saveUserInfo(response);
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Requests an SMS code for the phone. The action string is passed through as given and the
     * session is left unchanged.
     */
    public static void sendSms(String phone, String action, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("action", action);
        ApiClient.postWithParams(USERS_SMS_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Requests a password-reset email, clearing the session when the request starts. Errors and
     * success are reported to the user with toasts here, in addition to the caller's hooks.
     */
    public static void sendVerifyEmail(String email, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        ApiClient.postWithParams(EMAIL_PASSWORD_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                clearSession();
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                Context context = toastContext();
                // Each listed code gets its own message, and any other code falls through to the
                // email_not_exit message. CODE_1000 shows its toast and then, through
                // handleRequestError, also starts a token refresh.
                if (errorCode == ResultCallback.CODE_2050) {
                    ToastUtil.showToast(context.getString(R.string.reset_pwd_token_err));
                } else if (errorCode == ResultCallback.CODE_1010) {
                    ToastUtil.showToast(context.getString(R.string.modify_pwd_not_mactch));
                } else if (errorCode == ResultCallback.CODE_1000) {
                    ToastUtil.showToast(context.getString(R.string.input_correct_email));
                } else {
                    ToastUtil.showToast(context.getString(R.string.email_not_exit));
                }
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return true;
            }

            @Override
            public void onSuccess(String response) {
                Context context = toastContext();
                // The verify_email_sent string receives the requested address as its format
                // argument.
                ToastUtil.showToast(String.format(context.getString(R.string.verify_email_sent), email));
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Reads the refresh token into the body when the call is made, before anything is cleared.
     * This keeps the value safe from the clearing done in onFinish.
     */
    public static void logout(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", UserSession.INSTANCE.getRefreshToken());
        ApiClient.postWithParams(LOGOUT_URL, params, String.class, new ResultCallback<String>(APP.getInstance()) {
            @Override
            public void onStart() {
                if (callback != null) callback.before();
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                if (callback != null) callback.error(errorCode, errorMsg);
                handleRequestError(errorCode);
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.success(response);
            }

            @Override
            public void onFinish() {
                // The caller's finish hook runs first and can still read the session. The tokens,
                // header and whole session are then wiped, after success or failure alike.
                if (callback != null) callback.onFinish();
                clearSession();
                UserSession.INSTANCE.clear();
            }
        });
    }

    /**
     * Fetches a daily forecast for the given place. Errors skip handleRequestError, so a failure
     * here brings no timeout or network toast and no token refresh.
     */
    public static void getDailyWeather(int days, String lang, String location, ApiCallback<WeatherBeanNew> callback) {
        ApiClient.getWeather(String.format(DAILY_LOCATION_URL, days, lang, location),
                WeatherBeanNew.class, new ResultCallback<WeatherBeanNew>(APP.getInstance()) {
                    @Override
                    public void onStart() {
                        if (callback != null) callback.before();
                    }

                    @Override
                    public void onSuccess(WeatherBeanNew weatherBean) {
                        if (callback != null) callback.success(weatherBean);
                    }

                    @Override
                    public boolean onError(int errorCode, String errorMsg) {
                        if (callback != null) callback.error(errorCode, errorMsg);
                        return false;
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) callback.onFinish();
                    }
                });
    }

}
