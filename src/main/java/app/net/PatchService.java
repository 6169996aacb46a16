package app.net;

import java.util.Map;

import l.j0;
import l.l0;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PATCH;
import retrofit2.http.Url;

public interface PatchService {
    @PATCH
    Call<l0> patch(@Url String url);

    @FormUrlEncoded
    @PATCH
    Call<l0> patchForm(@Url String url, @FieldMap Map<String, Object> params);

    @PATCH
    Call<l0> patchJson(@Url String url, @Body j0 requestBody);
}
