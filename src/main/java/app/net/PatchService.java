/*
 * Retrofit PATCH declarations against a caller-given @Url: with no body, with form-encoded fields,
 * or with a prebuilt RequestBody, which is the form ApiClient's patchJson uses.
 */
package app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PATCH;
import retrofit2.http.Url;

public interface PatchService {
    @PATCH
    Call<ResponseBody> patch(@Url String url);

    @FormUrlEncoded
    @PATCH
    Call<ResponseBody> patchForm(@Url String url, @FieldMap Map<String, Object> params);

    @PATCH
    Call<ResponseBody> patchJson(@Url String url, @Body RequestBody requestBody);
}
