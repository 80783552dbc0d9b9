/*
 * Lazily builds one OkHttp client for all ad requests, with an interceptor that reads the server
 * property on every request. When the property parses as a URL, the interceptor swaps in its
 * scheme, host and port. cancelByTag walks the client's dispatcher and cancels both queued and
 * running calls whose request tag equals the given one.
 */
package ads.video;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * The one HTTP client of the ad code. The system property "ads.video.server" (a base URL such as
 * http://127.0.0.1:8080) sends every request to that server instead, keeping its path and query;
 * without it the real addresses are used.
 */
public final class HttpClients {

    public static final String SERVER_PROPERTY = "ads.video.server";
    /**
     * Created on the first getClient call; the synchronized getter makes that lazy creation happen
     * once.
     */
    private static OkHttpClient client;

    private HttpClients() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read per request, so setting or clearing the property takes effect without
                    // rebuilding the client.
                    String server = System.getProperty(SERVER_PROPERTY);
                    // An unparseable value makes HttpUrl.parse return null, and the request then
                    // goes out unchanged.
                    HttpUrl base = server == null ? null : HttpUrl.parse(server);
                    if (base != null) {
                        // Only the scheme, host and port are replaced, so the original path and
                        // query reach the other server as they were.
                        request = request.newBuilder().url(request.url().newBuilder().scheme(base.scheme())
                                .host(base.host()).port(base.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return client;
    }

    public static void cancelByTag(OkHttpClient client, Object tag) {
        // Queued calls are cancelled as well as running ones, so a matching call that has not
        // started yet does not begin afterwards.
        for (Call call : client.dispatcher().queuedCalls()) {
            // equals is called on the argument, so tag must not be null, and calls without a tag
            // never match.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
