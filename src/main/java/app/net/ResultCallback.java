/*
 * Abstract listener through which ApiClient reports each request: onStart, then onSuccess or
 * onError, then onFinish. Subclasses implement those four methods, while handleFailure and
 * handleError are the entry points ApiClient calls to turn a numeric code or a Throwable into an
 * onError call. The Context is used only to ask NetworkUtils whether a network is available.
 */
package app.net;

import android.content.Context;

import app.net.util.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

//访问网络的结果回调
public abstract class ResultCallback<T> {
    private Context context;

    //正常的状态，不一定是网路访问失败才是失败，有些是正常的响应
    public static final int STATUS_OK = 200;//正常响应
    public static final int STATUS_BAD_REQUEST = 400;//非法的请求参数
    public static final int STATUS_UNAUTHORIZED = 401;//未授权

    //访问网络异常的时候响应的状态值。
    public static final int ERROR_UNKNOWN = -1;//未知的错误
    /**
     * These values are negative, so they cannot collide with HTTP status codes, and
     * handleFailure's code >= 400 test never matches them.
     */
    public static final int ERROR_TIMEOUT = -2;//访问网络超时
    public static final int ERROR_NO_NETWORK = -3;//没有网络

    public static final int CODE_11010 = 11010;
    public static final int CODE_11013 = 11013;
    public static final int CODE_11212 = 11212;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2004 = 2004;

    public static final int CODE_2097 = 2097;

    public static final int CODE_2098 = 2098;

    public static final int CODE_2099 = 2099;
    public static final int CODE_2050 = 2050;
    public static final int CODE_3001 = 3001;

    public static final int CODE_1003 = 1003;

    public static final int CODE_4001 = 4001;
    public static final int CODE_4041 = 4041;

    public static final int CODE_4002 = 4002;

    public static final int CODE_1000 = 1000;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1010 = 1010;

    public ResultCallback(Context context) {
        this.context = context;
    }

    public abstract void onStart();

    public abstract void onSuccess(T result);

    /**
     * Only handleError's timeout branch reads the boolean result; handleFailure ignores it.
     */
    public abstract boolean onError(int code, String message);

    public abstract void onFinish();

    /**
     * 检测没有网络的情况下请求
     */
    public boolean isNetworkUnavailable() {
        return !NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Every branch calls onError with the same arguments, so any code reaches onError unchanged,
     * whether it is an HTTP status, a code from ErrorResponse or a negative ERROR_ value.
     */
    public void handleFailure(int code, String message) {
        if (code >= 400) {
            onError(code, message);
        } else if (code == ERROR_TIMEOUT) {
            onError(code, message);

        } else if (code == ERROR_UNKNOWN) {
            onError(code, message);
        } else if (code == ERROR_NO_NETWORK) {
            onError(code, message);
        } else {
            onError(code, message);
        }
    }

    /**
     * SocketTimeoutException or ConnectException give ERROR_TIMEOUT with the exception's message.
     * Any other Exception, including handleResponse's NullPointerException, gives ERROR_UNKNOWN
     * with "no data response". Any other Throwable gives ERROR_UNKNOWN with its own message.
     */
    public void handleError(Throwable t) {
        if (t instanceof SocketTimeoutException
                || t instanceof ConnectException) {//超时或连接异常
            if (!onError(ERROR_TIMEOUT, t.getMessage())) {
                boolean finish = NetworkUtils.isNetworkAvailable(context);

            }
        } else if (t instanceof NullPointerException) {//解析异常
            onError(ERROR_UNKNOWN, "no data response");
        } else if (t instanceof Exception) {//其它异常
            onError(ERROR_UNKNOWN, "no data response");
        } else {//其它的错误。
            onError(ERROR_UNKNOWN, t.getMessage());
        }
    }
}
