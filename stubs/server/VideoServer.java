// Stand-in for the app's video and wallpaper server, serving the small data file
// stubs/server/data.txt (media in stubs/server/media/). Run: java stubs/server/VideoServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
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
    private static final int MAX_BODY = 64 * 1024;

    record Video(String category, String id, String name, String thumb, String file, String views, String downloads) {}
    record Wallpaper(String category, String image) {}
    record Catalog(List<Video> videos, List<Wallpaper> wallpapers) {}

    private VideoServer() {}

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer s = start(port);
        System.out.println("VideoServer listening on http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", VideoServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "video-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/media/")) {
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    send(ex, 405, "text/plain", "method not allowed");
                } else {
                    serveMedia(ex, path.substring("/media/".length()), method.equals("HEAD"));
                }
                return;
            }
            if (!path.equals("/getvideo") && !path.equals("/searchvideo") && !path.equals("/getwallpaper")) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            if (!method.equals("POST")) {
                send(ex, 405, "text/plain", "method not allowed");
                return;
            }
            Map<String, String> form = parseForm(readBody(ex.getRequestBody()));
            Catalog cat = load();
            String category = form.getOrDefault("category_name", "");
            String base = baseUrl(ex);
            List<String> items = new ArrayList<>();
            if (path.equals("/getwallpaper")) {
                for (Wallpaper w : cat.wallpapers()) {
                    if (w.category().equals(category)) {
                        items.add("{\"image\":" + json(base + w.image()) + "}");
                    }
                }
            } else {
                String needle = path.equals("/searchvideo")
                        ? form.getOrDefault("search_name", "").toLowerCase(Locale.ROOT) : null;
                for (Video v : cat.videos()) {
                    if (!v.category().equals(category)) continue;
                    if (needle != null && !v.name().toLowerCase(Locale.ROOT).contains(needle)) continue;
                    items.add("{\"video_id\":" + json(v.id())
                            + ",\"video_disp_name\":" + json(v.name())
                            + ",\"video_thumbnail\":" + json(base + v.thumb())
                            + ",\"video_name\":" + json(base + v.file())
                            + ",\"user_view\":" + json(v.views())
                            + ",\"user_download\":" + json(v.downloads()) + "}");
                }
            }
            send(ex, 200, "application/json", "{\"data\":[" + String.join(",", items) + "]}");
        } catch (RuntimeException | IOException e) {
            try {
                send(ex, 500, "text/plain", "error");
            } catch (IOException | RuntimeException ignored) {
                // headers may already be sent
            }
        } finally {
            ex.close();
        }
    }

    private static void serveMedia(HttpExchange ex, String name, boolean head) throws IOException {
        Catalog cat = load();
        boolean listed = false;
        for (Video v : cat.videos()) listed |= name.equals(v.thumb()) || name.equals(v.file());
        for (Wallpaper w : cat.wallpapers()) listed |= name.equals(w.image());
        Path file = MEDIA.resolve(name).normalize();
        if (!listed || name.contains("/") || name.contains("\\") || name.startsWith(".")
                || !file.startsWith(MEDIA) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Catalog load() throws IOException {
        List<Video> videos = new ArrayList<>();
        List<Wallpaper> walls = new ArrayList<>();
        for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.stripLeading().startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            if (f.length >= 8 && f[1].equals("video")) {
                videos.add(new Video(f[0], f[2], f[3], f[4], f[5], f[6], f[7]));
            } else if (f.length >= 3 && f[1].equals("wallpaper")) {
                walls.add(new Wallpaper(f[0], f[2]));
            }
        }
        return new Catalog(videos, walls);
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank() || !host.matches("[A-Za-z0-9.\\-\\[\\]:]+")) {
            InetSocketAddress a = ex.getLocalAddress();
            host = a.getAddress().getHostAddress() + ":" + a.getPort();
        }
        return "http://" + host + "/media/";
    }

    private static String readBody(InputStream in) throws IOException {
        byte[] b = in.readNBytes(MAX_BODY);
        return new String(b, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // malformed escape: skip this field
            }
        }
        return m;
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
