/*
 * Retrofit uploads to a URL passed in on each call, either as named multipart parts or as one
 * prebuilt multipart body.
 */
package app.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadService {
    /**
     * The map keys become the part names.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadParts(@Url String url, @PartMap Map<String, RequestBody> parts);

    @POST
    Call<ResponseBody> uploadBody(@Url String url, @Body MultipartBody body);
}
