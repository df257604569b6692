// Stand-in for Fast Android Networking (com.androidnetworking): a request run off the main thread by OkHttp,
// answered later on the main thread; the system property api.base replaces scheme, host and port.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final Gson GSON = new Gson();
    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(StringRequestListener listener) {
        run(body -> body, listener::onResponse, listener::onError);
    }

    public <T> void getAsObject(Class<T> type, ParsedRequestListener<T> listener) {
        run(body -> {
            T t = GSON.fromJson(body, type);
            if (t == null) throw new JsonParseException("empty");
            return t;
        }, listener::onResponse, listener::onError);
    }

    private <T> void run(Function<String, T> parse, Consumer<T> ok, Consumer<ANError> fail) {
        AndroidNetworking.PENDING.incrementAndGet();
        AndroidNetworking.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main(() -> fail.accept(new ANError("connectionError", null)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody b = response.body()) {
                    body = b.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    main(() -> fail.accept(new ANError("responseFromServerError", body)));
                    return;
                }
                T result;
                try {
                    result = parse.apply(body);
                } catch (RuntimeException e) {
                    main(() -> fail.accept(new ANError("parseError", body)));
                    return;
                }
                main(() -> ok.accept(result));
            }
        });
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                r.run();
            } finally {
                AndroidNetworking.PENDING.decrementAndGet();
            }
        });
    }

    public static class Builder {
        private final String url;
        private final boolean post;
        private final FormBody.Builder form = new FormBody.Builder();

        Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public Builder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        public Builder addBodyParameter(Map<String, String> params) {
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            return this;
        }

        /**
         * Unlike the library, which keeps the tag so requests can later be cancelled by it, this
         * stub ignores the tag.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        /**
         * Unlike the library, which orders queued requests by priority, this stub ignores the
         * priority and hands each call straight to OkHttp.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            HttpUrl u = HttpUrl.parse(url);
            String base = System.getProperty("api.base");
            if (base != null) {
                HttpUrl b = HttpUrl.parse(base);
                u = u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
            }
            Request.Builder r = new Request.Builder().url(u);
            return new ANRequest((post ? r.post(form.build()) : r).build());
        }
    }
}
