package app.net;

import java.util.Map;

import l.j0;
import l.l0;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface PostService {
    @POST
    Call<l0> postBody(@Url String url, @Body j0 fileBody);

    @POST
    Call<l0> post(@Url String url);

    @Multipart
    @POST
    Call<l0> postMultipart(@Url String url, @FieldMap Map<String, Object> partMap, @Part("file") j0 body);

    /**
     * Retrofit rejects a null map here.
     */
    @FormUrlEncoded
    @POST
    Call<l0> postForm(@Url String url, @FieldMap Map<String, Object> params);
}
