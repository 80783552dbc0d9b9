// Stand-in for the evbemex ad server (an ad service, not rebuilt): a small local HTTP server that
// answers the ad-list requests from a JSON file a run provides ({"ads": [...]}) and records the
// impressions it is told of. Run: AdServer PORT FILE.
package com.evbemex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final HttpServer server;
    private final File adsFile;
    private final List<String> impressions = Collections.synchronizedList(new ArrayList<String>());

    public AdServer(int port, File adsFile) throws IOException {
        this.adsFile = adsFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, ads(exchange.getRequestURI().getQuery()));
            }
        });
        server.createContext("/impressions", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                impressions.add(read(exchange.getRequestBody()));
                answer(exchange, "{}");
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Ad server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bodies of the impression reports received, oldest first. */
    public List<String> impressions() {
        return new ArrayList<String>(impressions);
    }

    public void stop() {
        server.stop(0);
    }

    private String ads(String query) throws IOException {
        int count = Integer.MAX_VALUE;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("count=")) {
                count = Integer.parseInt(pair.substring(6));
            }
        }
        try {
            JSONArray all = new JSONObject(new String(Files.readAllBytes(adsFile.toPath()), UTF8)).optJSONArray("ads");
            JSONArray some = new JSONArray();
            for (int i = 0; all != null && i < all.length() && i < count; i++) {
                some.put(all.get(i));
            }
            return new JSONObject().put("ads", some).toString();
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return new String(bytes.toByteArray(), UTF8);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
