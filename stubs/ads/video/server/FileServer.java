// Stand-in for the video-ad config, metrics and IP-lookup servers and the evbemex ad server
// (services, not rebuilt): a small local HTTP server that answers each GET with the file of the
// same path under a folder a run provides (for example v/ads_manager.php, json, vast.xml, ads) and
// records each POST. Run: FileServer PORT FOLDER, and start the app with
// -Dads.video.server=http://127.0.0.1:PORT (and evbemex.server_url set to the same address).
package ads.video.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileServer {

    private final HttpServer server;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

    public FileServer(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (exchange.getRequestMethod().equals("POST")) {
                    posts.add(path + " " + read(exchange.getRequestBody()));
                    answer(exchange, 200, "{\"status\":\"ok\"}".getBytes("UTF-8"));
                    return;
                }
                File file = new File(folder, path.substring(1));
                if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    answer(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        FileServer server = new FileServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each POST received, as its path, a space and its body. */
    public List<String> posts() {
        return new ArrayList<String>(posts);
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
