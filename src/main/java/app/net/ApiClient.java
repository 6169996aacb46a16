/*
 * Wraps one shared OkHttp client and three Retrofit instances, for the meta, weather and OTA
 * hosts, behind static methods that each send one asynchronous request and report to a
 * ResultCallback. Most request methods follow the same order: rejectIfOffline, build a service and
 * Call, onStart, then enqueue. Retrofit's onResponse goes to handleResponse, which reads the raw
 * body and maps it with Gson, and onFailure goes to the callback's handleError. Every branch here
 * that reports an outcome then calls onFinish. Headers set through addHeader and removeHeader live
 * in one static interceptor, so they apply to every later request on all three hosts.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络访问帮助类
 */
public class ApiClient {
    //请求超时时间 20s
    private static final int TIMEOUT_SECONDS = 20;
    // The three base URLs default to the given hosts; the system properties app.net.ota.url,
    // app.net.meta.url and app.net.weather.url point them elsewhere.
    //OTA 服务器地址
    public static final String OTA_BASE_URL = System.getProperty("app.net.ota.url", "https://ota.vendor.example");
    //主服务器地址
    public static final String META_BASE_URL = System.getProperty("app.net.meta.url", "https://meta.vendor.example");
    //天气API URL
    public static final String WEATHER_BASE_URL = System.getProperty("app.net.weather.url", "https://weather.vendor.example");
    /**
     * Shared by all three Retrofit instances, so they share interceptors, timeouts and OkHttp's
     * connection pool. It is public and non-final, but assigning a new client after class init
     * does not change the Retrofit instances already built on this one.
     */
    public static OkHttpClient httpClient;

    /**
     * The three instances differ only by base URL. Each request method picks one of them.
     */
    private static Retrofit metaRetrofit;
    private static Retrofit weatherRetrofit;
    private static Retrofit otaRetrofit;

    //Gson对象
    private static Gson gson = new Gson();

    //请求头拦截器
    private static HeaderInterceptor headerHolder = new HeaderInterceptor.Builder().build();

    //HTTP请求日志拦截器
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("password"))
                    return;
            }
        }
    });
    static {

        // Application interceptors run in the order they are added, so the BODY-level logger sees
        // each request before the pass-through interceptor and headerHolder handle it. Connect,
        // read and write each get their own 20 s limit rather than one total.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new PassthroughInterceptor())
                .addInterceptor(headerHolder)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // No converter factory is added, so the service methods must take RequestBody and return
        // ResponseBody; JSON mapping happens in toJsonBody and handleResponse instead. A relative
        // @Url is resolved against this base URL, while an absolute one replaces it.
        metaRetrofit = new Retrofit
                .Builder()
                .baseUrl(META_BASE_URL)
                .client(httpClient)
                .build();
        // Only postOta uses this instance.
        otaRetrofit = new Retrofit.Builder()
                .baseUrl(OTA_BASE_URL)
                .client(httpClient)
                .build();

        // Only getWeather uses this instance.
        weatherRetrofit = new Retrofit.Builder()
                .baseUrl(WEATHER_BASE_URL)
                .client(httpClient)
                .build();
    }


    /**
     * Affects every request sent after the call, on all three hosts, because headerHolder is the
     * single header interceptor on httpClient.
     */
    public static void addHeader(String key, String value) {
        headerHolder.headers.put(key, value);
    }

    public static void removeHeader(String key) {
        headerHolder.headers.remove(key);
    }

    /**
     * Returns the result of chain.proceed for the request it received, without altering that request.
     */
    public static class PassthroughInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Routes a Retrofit response to onSuccess, handleFailure or handleError, then to onFinish. On
     * success, a missing or empty body gives the String "success", text starting with [ is passed
     * on unparsed, and anything else is parsed by Gson into clazz. T is only enforced by an
     * unchecked cast, so in the first two cases the callback's T must accept a String.
     */
    private static <T> void handleResponse(Class<T> clazz, Response<ResponseBody> response, ResultCallback<T> result) {
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful()) {
                if (response.code() >= 400) {
                    result.handleFailure(response.code(), response.message());
                    result.onFinish();
                    return;
                }
                if (body == null) {
                    result.onSuccess((T) "success");
                } else {
                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only this once.
                    String bodyText = body.string();
                    if (TextUtils.isEmpty(bodyText)) {
                        result.onSuccess((T) "success");
                    } else if (bodyText.startsWith("[")) {
                        result.onSuccess((T) bodyText);
                    } else {
                        // Malformed JSON throws here and ends in the catch. Text that Gson maps to
                        // null, such as the literal null, becomes a NullPointerException, so
                        // handleError reports ERROR_UNKNOWN with "no data response".
                        T parsed = gson.fromJson(bodyText, clazz);
                        if (parsed != null) {
                            result.onSuccess(parsed);
                        } else {
                            result.handleError(new NullPointerException());
                        }
                    }
                }
            } else {
                // Non-2xx: the error body is parsed as ErrorResponse, and its code, not the HTTP
                // status, goes to handleFailure with the HTTP reason phrase. A missing error body,
                // or one Gson maps to null such as empty text, throws here and lands in the catch.
                ErrorResponse ret = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

                result.handleFailure(ret.getCode(), response.message());
            }
            result.onFinish();
        } catch (Exception e) {
            e.printStackTrace();
            result.handleError(e);
            result.onFinish();
        }
    }
    /**
     * 上传文件
     */
    public static <T> void uploadFile(String url, File file, Class<T> clazz, ResultCallback<T> callback) {
        // Checked before any service or body is built, so nothing is sent while offline.
        if (rejectIfOffline(callback)) {
            return;
        }
        // Created from metaRetrofit, so a relative url resolves against META_BASE_URL.
        UploadService service = metaRetrofit.create(UploadService.class);
        HashMap<String, RequestBody> paramMap = new HashMap<>(16);
        // The map key becomes file plus the filename suffix; see addPart for how Retrofit turns it
        // into the Content-Disposition header.
        addPart(paramMap, "file", file);
        Call<ResponseBody> call = service.uploadParts(url, paramMap);
        // onStart runs on the calling thread before enqueue, so it always precedes the response
        // callbacks.
        callback.onStart();
        // enqueue returns at once. By default, Retrofit on Android delivers onResponse and
        // onFailure on the main thread, and handleResponse reads the body there.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers transport problems such as timeouts, refused connections or a
                // cancelled call, which handleError maps to ERROR_TIMEOUT or ERROR_UNKNOWN.
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * Adds one multipart part per value: a String becomes a text/plain part and a File becomes a
     * file part. Any other type, including null, is skipped without error.
     */
    private static void addPart(Map<String, RequestBody> map, String key, Object object) {
        if (object instanceof String) {
            map.put(key, RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), (String) object));
        } else if (object instanceof File) {
            MediaType mediaType = MediaType.parse("multipart/form-data;charset=UTF-8");
            File file = (File) object;
            RequestBody requestBody = RequestBody.create(mediaType, file);
            // Retrofit's @PartMap writes the key into Content-Disposition as name="key". For key
            // file and photo.jpg the header therefore becomes form-data; name="file";
            // filename="photo.jpg", and the server sees a file upload.
            map.put(key + "\"; filename=\"" + file.getName(), requestBody);
        }
    }

    /**
     * Serializes any Map with Gson into an application/json body; a null map becomes the JSON text
     * null. Every JSON-body request method here builds its body this way.
     */
    public static RequestBody toJsonBody(Map params) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(params));
    }

    /**
     * Returns true after reporting ERROR_NO_NETWORK with an empty message and calling onFinish,
     * both on the calling thread. Callers then return without calling onStart, so an offline
     * callback sees only onError and onFinish.
     */
    private static <T> boolean rejectIfOffline(ResultCallback<T> callback) {
        if (callback.isNetworkUnavailable()) {
            callback.handleFailure(ResultCallback.ERROR_NO_NETWORK, "");
            callback.onFinish();
            return true;
        }
        return false;
    }

    /**
     * Sends one multipart part named file that carries the file's name and contents. Unlike the
     * other request methods, it has no offline check and never calls onStart, so the callback's
     * first event is the outcome itself.
     */
    public static <T> void uploadMultipart(String url, File file, Class<T> clazz, ResultCallback<T> callback) {
        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), requestBody)
                .build();

        metaRetrofit.create(UploadService.class)
                .uploadBody(url, multipartBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        handleResponse(clazz, response, callback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.handleError(t);
                        callback.onFinish();
                    }
                });
    }

    /**
     * Uses QueryService on the meta host; the outcome goes through handleResponse like every other
     * request.
     */
    public static <T> void get(String url, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(QueryService.class).query(url);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * params are passed unchanged to QueryService.queryWithParams, so that interface decides how
     * they are encoded.
     */
    public static <T> void getWithParams(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(QueryService.class).queryWithParams(url, params);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }


    /**
     * Uses the same meta-host QueryService as get, but sends params serialized by toJsonBody as
     * the request body.
     */
    public static <T> void postJson(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(QueryService.class).queryWithBody(url, toJsonBody(params));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * The only method on WEATHER_BASE_URL; a relative url is resolved against that host.
     */
    public static <T> void getWeather(String url, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = weatherRetrofit.create(GeneralService.class).fetch(url);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }


    /**
     * Sends url through GeneralService.send on the meta host, with no params or body of its own.
     */
    public static <T> void postMeta(String url, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(GeneralService.class).send(url);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * Works like postMeta, but hands params to GeneralService.sendWithParams unchanged.
     */
    public static <T> void requestMetaWithParams(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(GeneralService.class).sendWithParams(url, params);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步请求，JSON 请求体；无网络时以 ERROR_UNKNOWN 回调
     */
    public static <T> void postJsonBody(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        // Skips handleFailure and calls onError directly, so a caller that checks for
        // ERROR_NO_NETWORK will not get it from this method.
        if (callback.isNetworkUnavailable()) {
            callback.onError(ResultCallback.ERROR_UNKNOWN, "");
            callback.onFinish();
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(GeneralService.class).sendWithBody(url, toJsonBody(params));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 patch 请求，JSON 请求体
     */
    public static <T> void patchJson(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        // Sends params as a JSON body from toJsonBody to the meta host.
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = metaRetrofit.create(PatchService.class).patchJson(url, toJsonBody(params));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 post 请求，无请求体
     */
    public static <T> void postWithoutBody(String url, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        // PostService.post declares no body, so only the url and the shared headers go out.
        Call<ResponseBody> call = metaRetrofit.create(PostService.class).post(url);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 post 表单请求
     */
    public static <T> void postForm(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        // params go out as form-urlencoded fields through @FieldMap, each value written as text.
        Call<ResponseBody> call = metaRetrofit.create(PostService.class).postForm(url, params);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 post 请求，JSON 请求体
     */
    public static <T> void postWithParams(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        // Builds the same JSON body as postJson, but sends it through PostService.postBody.
        Call<ResponseBody> call = metaRetrofit.create(PostService.class).postBody(url, toJsonBody(params));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * ota 服务器请求
     */
    public static <T> void postOta(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        // The only method on OTA_BASE_URL; it sends a JSON body built from params.
        if (rejectIfOffline(callback)) {
            return;
        }
        Call<ResponseBody> call = otaRetrofit.create(PostService.class).postBody(url, toJsonBody(params));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步上传字节数据
     */
    public static <T> void uploadBytes(String url, Map<String, Object> params, Class<T> clazz, byte[] fileBytes, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        MediaType mediaType = MediaType.parse("multipart/form-data");
        HashMap<String, RequestBody> parts = new HashMap<>();
        // Each params entry becomes a part through addPart, so only String and File values are
        // sent. A null params map throws NullPointerException here on the calling thread, before
        // onStart.
        for (Map.Entry<String, Object> param : params.entrySet()) addPart(parts, param.getKey(), param.getValue());
        // The byte array becomes the @Part("file") part. Unlike addPart's file parts, it carries
        // no filename, only the multipart/form-data content type.
        Call<ResponseBody> call = metaRetrofit.create(PostService.class)
                .postMultipart(url, parts, RequestBody.create(mediaType, fileBytes));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 put 请求，无请求体
     */
    public static <T> void putMeta(String url, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        // Goes to the meta host, where a relative url is resolved against META_BASE_URL.
        Call<ResponseBody> call = metaRetrofit.create(PutService.class).put(url);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 put 表单请求
     */
    public static <T> void putWithParamsMeta(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        // params are sent as form-urlencoded fields via PutService.putForm.
        Call<ResponseBody> call = metaRetrofit.create(PutService.class).putForm(url, params);
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

    /**
     * 异步 put 请求，JSON 请求体
     */
    public static <T> void putJson(String url, Map<String, Object> params, Class<T> clazz, ResultCallback<T> callback) {
        if (rejectIfOffline(callback)) {
            return;
        }
        // Goes to the meta host, and the callback gets the same result rules as every other
        // request, set by handleResponse.
        Call<ResponseBody> call = metaRetrofit.create(PutService.class).putJson(url, toJsonBody(params));
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(clazz, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.handleError(t);
                callback.onFinish();
            }
        });
    }

}
