// Stand-in for the app's servers on loopback: board API :8086, resource server :8087, update server :7087.
package appserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;
import static java.nio.charset.StandardCharsets.*;
import static java.util.stream.Collectors.joining;

public class AppServer {
    interface H { void handle(HttpExchange x) throws Exception; }
    static AppServer running;
    List<HttpServer> servers = new ArrayList<>();
    Map<String, Map<String, Object>> users = new HashMap<>();
    Map<String, String> pws = new HashMap<>();
    List<Map<String, Object>> squares = new ArrayList<>();
    Map<String, byte[]> photos = new ConcurrentHashMap<>();
    long last;
    public static synchronized AppServer start(File dir) throws IOException {
        if (running != null) return running;
        var s = new AppServer();
        s.listen(8086, s::board);
        s.listen(8087, files(new File(dir, "resource")));
        s.listen(7087, files(new File(dir, "update")));
        return running = s;
    }
    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/data"));
        Thread.currentThread().join();
    }
    public void stop() {
        synchronized (AppServer.class) { servers.forEach(h -> h.stop(0)); if (running == this) running = null; }
    }
    void listen(int port, H h) throws IOException {
        var s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", x -> { try { h.handle(x); } catch (Exception e) { e.printStackTrace(); send(x, 500, null, "text/plain"); } });
        s.setExecutor(Executors.newCachedThreadPool(r -> { var t = new Thread(r); t.setDaemon(true); return t; }));
        s.start(); servers.add(s);
    }
    void board(HttpExchange x) throws Exception {
        String p = x.getRequestURI().getPath(), ct = "" + x.getRequestHeaders().getFirst("Content-Type");
        byte[] body = x.getRequestBody().readAllBytes(), photo = {};
        var q = new HashMap<String, String>();
        var m = Pattern.compile("([^&=]+)=?([^&]*)").matcher(Objects.toString(x.getRequestURI().getRawQuery(), "") + "&"
                + (ct.startsWith("application/x-www-form-urlencoded") ? new String(body, UTF_8) : ""));
        while (m.find()) q.put(URLDecoder.decode(m.group(1), UTF_8), URLDecoder.decode(m.group(2), UTF_8));
        m = Pattern.compile("(?s)[; ](?i:name)=\"([^\"]*)\".*?\r\n\r\n(.*?)\r\n--" + Pattern.quote(ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1")))
                .matcher(ct.startsWith("multipart/") ? new String(body, ISO_8859_1) : "");
        while (m.find()) {
            var v = m.group(2).getBytes(ISO_8859_1);
            q.put(m.group(1), new String(v, UTF_8));
            if (m.group(1).equals("photo")) photo = v;
        }
        boolean img = p.startsWith("/photos/");
        var r = img ? photos.get(p.substring(8).replace(".jpg", "")) : api(p, q, photo);
        send(x, r == null ? 404 : 200, img ? (byte[]) r : json(r == null ? res("not found") : r).getBytes(UTF_8), img ? "image/jpeg" : "application/json; charset=utf-8");
    }
    synchronized Object api(String p, Map<String, String> q, byte[] photo) throws Exception {
        boolean login = p.startsWith("/api/users/"), reg = p.equals("/api/usersregister");
        String un = login ? p.substring(11) : q.get("un"), a = q.get("author");
        long t = System.currentTimeMillis() / 1000;
        return switch (login ? "login" : reg ? "/api/users" : p) {
            case "login" -> !users.containsKey(un) ? res("user does not exist")
                    : q.getOrDefault("pw", "").equalsIgnoreCase(pws.get(un)) ? res(null, users.get(un)) : res("wrong password");
            case "/api/users" -> {
                if (un == null || reg && users.containsKey(un)) yield res(reg ? "user name already taken" : "missing un");
                var u = users.computeIfAbsent(un, k -> map("un", un, "uk", UUID.randomUUID().toString().replace("-", ""),
                        "usercreateat", t, "userupdateat", t, "email", "", "nickname", "", "headurl", "", "platform", ""));
                if (reg) pws.put(un, HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(q.getOrDefault("pw", "").getBytes(UTF_8))));
                else for (var k : List.of("nickname", "headurl", "platform")) u.put(k, q.getOrDefault(k, ""));
                u.put("userupdateat", t);
                yield res(null, u);
            }
            case "/api/squares" -> {
                long before = Long.parseLong(q.getOrDefault("lastUpdate", "" + Long.MAX_VALUE));
                yield res(null, squares.stream().filter(s -> (long) s.get("updateat") < before)
                        .limit(Math.max(0, Integer.parseInt(q.getOrDefault("limit", "" + Integer.MAX_VALUE)))).map(this::square).toArray());
            }
            case "/api/square" -> {
                if (!users.containsKey(a)) yield res("unknown author");
                last = Math.max(t, last + 1);
                String id = "" + (squares.size() + 1), url = "http://bbs.app-host.example:8086/photos/" + id + ".jpg";
                var s = map("postid", id, "imageurl", url, "thumburl", url, "width", q.getOrDefault("width", "0"),
                        "height", q.getOrDefault("height", "0"), "author", a, "folder", q.getOrDefault("foldername", ""),
                        "imagename", q.getOrDefault("imagename", ""), "goodcount", "0", "sharecount", "0", "createat", last, "updateat", last);
                squares.add(0, s);
                photos.put(id, photo);
                yield res(null, square(s));
            }
            default -> null;
        };
    }
    Object square(Map<String, Object> s) {
        var u = users.get(s.get("author"));
        var m = new LinkedHashMap<>(s);
        m.put("nickname", "".equals(u.get("nickname")) ? null : u.get("nickname"));
        m.put("headurl", u.get("headurl"));
        return m;
    }
    static Object res(String err, Object... d) {
        return map("Error", err != null, "Message", err == null ? "ok" : err, "Datas", List.of(d));
    }
    static Map<String, Object> map(Object... kv) {
        var m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static String json(Object o) {
        if (o == null || o instanceof Boolean) return "" + o;
        if (o instanceof Map<?, ?> m) return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(joining(",", "{", "}"));
        if (o instanceof List<?> l) return l.stream().map(AppServer::json).collect(joining(",", "[", "]"));
        return o.toString().chars().mapToObj(c -> c < 32 ? String.format("\\u%04x", c)
                : (c == '"' || c == '\\' ? "\\" : "") + (char) c).collect(joining("", "\"", "\""));
    }
    static H files(File base) {
        return x -> {
            var p = URLDecoder.decode(x.getRequestURI().getRawPath(), UTF_8);
            File f = new File(base, p), d = new File(base, p.replaceAll("\\.zip$", ""));
            var b = p.contains("..") ? null : f.isFile() ? Files.readAllBytes(f.toPath()) : p.endsWith(".zip") && d.isDirectory() ? zip(d) : null;
            send(x, b == null ? 404 : 200, b, Map.of("json", "application/json; charset=utf-8", "plist", "text/xml; charset=utf-8", "png", "image/png", "zip",
                    "application/zip").getOrDefault(p.replaceAll(".*\\.", ""), "application/octet-stream"));
        };
    }
    static byte[] zip(File d) throws IOException {
        var o = new ByteArrayOutputStream();
        try (var z = new ZipOutputStream(o)) {
            for (var n : new TreeSet<>(List.of(d.list((x, n) -> n.matches("Template\\.plist|.*\\.png"))))) {
                z.putNextEntry(new ZipEntry(d.getName() + "/" + n));
                z.write(Files.readAllBytes(new File(d, n).toPath()));
            }
        }
        return o.toByteArray();
    }
    static void send(HttpExchange x, int code, byte[] b, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b == null || b.length == 0 ? -1 : b.length);
        if (b != null) x.getResponseBody().write(b);
        x.close();
    }
}
