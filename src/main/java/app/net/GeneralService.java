/*
 * Retrofit calls to a URL that is passed in on each call. Each returns the raw response body for
 * the caller to parse.
 */
package app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GeneralService {
    @GET
    Call<ResponseBody> fetch(@Url String url);

    @POST
    Call<ResponseBody> send(@Url String url);

    /**
     * Retrofit rejects a null map here.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendWithParams(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The body is sent with its own content type; unlike sendWithParams, no form encoding applies.
     */
    @POST
    Call<ResponseBody> sendWithBody(@Url String url, @Body RequestBody body);
}
