/*
 * Retrofit POST declarations against a caller-given @Url, each returning the raw ResponseBody for
 * ApiClient to parse. They send a prebuilt body, no body, a part map plus one part named file, or
 * form-encoded fields.
 */
package app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface PostService {
    @POST
    Call<ResponseBody> postBody(@Url String url, @Body RequestBody fileBody);

    @POST
    Call<ResponseBody> post(@Url String url);

    @Multipart
    @POST
    Call<ResponseBody> postMultipart(@Url String url, @PartMap Map<String, RequestBody> partMap, @Part("file") RequestBody body);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> params);
}
