package app.net;

import java.util.Map;

import l.j0;
import l.l0;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface PutService {
    @PUT
    Call<l0> put(@Url String url);

    @FormUrlEncoded
    @PUT
    Call<l0> putForm(@Url String url, @FieldMap Map<String, Object> params);

    @PUT
    Call<l0> putJson(@Url String url, @Body j0 body);
}
