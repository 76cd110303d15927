// Stand-in for the BasicParamsInterceptor library (com.jkyeo.basicparamsinterceptor): an OkHttp
// interceptor that adds fixed headers to every request.
package com.jkyeo.basicparamsinterceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicParamsInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private BasicParamsInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return chain.proceed(request.build());
    }

    /**
     * This stub's builder takes only header maps; the library's also adds query, form-body and
     * single header parameters.
     */
    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder addHeaderParamsMap(Map<String, String> headerParams) {
            headers.putAll(headerParams);
            return this;
        }

        public BasicParamsInterceptor build() {
            return new BasicParamsInterceptor(headers);
        }
    }
}
