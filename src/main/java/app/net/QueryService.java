/*
 * Retrofit reads from a URL passed in on each call, with query parameters or a request body;
 * responses come back unparsed.
 */
package app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface QueryService {
    @GET
    Call<ResponseBody> query(@Url String url);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET
    Call<ResponseBody> queryWithParams(@Url String url, @QueryMap Map<String, Object> params);

    @POST
    Call<ResponseBody> queryWithBody(@Url String url, @Body RequestBody body);
}
