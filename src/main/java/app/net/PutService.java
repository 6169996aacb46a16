/*
 * Retrofit PUT declarations against a caller-given @Url: with no body, with form-encoded fields,
 * or with a prebuilt RequestBody such as ApiClient's JSON body.
 */
package app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface PutService {
    @PUT
    Call<ResponseBody> put(@Url String url);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> putForm(@Url String url, @FieldMap Map<String, Object> params);

    @PUT
    Call<ResponseBody> putJson(@Url String url, @Body RequestBody body);
}
