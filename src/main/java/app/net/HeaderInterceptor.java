package app.net;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds every entry of the public headers map to each request; a change to the map applies to the
 * requests made after it.
 */
public class HeaderInterceptor implements Interceptor {
    public final Map<String, String> headers;

    private HeaderInterceptor(Builder builder) {
        this.headers = builder.headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        synchronized (headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(request.build());
    }

    public static class Builder {
        private final Map<String, String> headers = Collections.synchronizedMap(new LinkedHashMap<>());

        public HeaderInterceptor build() {
            return new HeaderInterceptor(this);
        }
    }
}
