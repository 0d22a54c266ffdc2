// Stand-in for the app's video and wallpaper server: answers the app's POST endpoints from the
// small data file stubs/server/data.txt and serves the media files it lists from stubs/server/media/.
// Run from the project root: java stubs/server/VideoServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class VideoServer {
    static final Path DATA = Path.of("stubs", "server", "data.txt");
    static final Path MEDIA = Path.of("stubs", "server", "media");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("VideoServer listening on http://127.0.0.1:" + start(port).getAddress().getPort() + "/");
    }

    /** Starts the server on the loopback address (port 0: any free port) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", VideoServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "video-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String[]> rows = load();
        if (path.startsWith("/media/")) {
            String name = path.substring("/media/".length());
            boolean listed = rows.stream().anyMatch(row -> (row[1].equals("video") ? List.of(row[4], row[5]) : List.of(row[2])).contains(name));
            if (listed) {
                send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(MEDIA.resolve(name)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String category = form.getOrDefault("category_name", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
        List<String> items = new ArrayList<>();
        for (String[] row : rows) {
            if (!row[0].equals(category)) continue;
            if (path.equals("/getwallpaper") && row[1].equals("wallpaper")) {
                items.add("{\"image\":" + json(base + row[2]) + "}");
            } else if ((path.equals("/getvideo") || path.equals("/searchvideo")) && row[1].equals("video")) {
                String search = form.get("search_name");
                if (path.equals("/searchvideo") && !row[3].toLowerCase(Locale.ROOT).contains(String.valueOf(search).toLowerCase(Locale.ROOT))) continue;
                items.add("{\"video_id\":" + json(row[2]) + ",\"video_disp_name\":" + json(row[3])
                        + ",\"video_thumbnail\":" + json(base + row[4]) + ",\"video_name\":" + json(base + row[5])
                        + ",\"user_view\":" + json(row[6]) + ",\"user_download\":" + json(row[7]) + "}");
            }
        }
        if (!List.of("/getvideo", "/searchvideo", "/getwallpaper").contains(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", ("{\"data\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data file's entries, tab-separated: category, "video", id, name, thumbnail, video, views,
     *  downloads; or category, "wallpaper", image. */
    private static List<String[]> load() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
