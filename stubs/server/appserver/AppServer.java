// Stand-in for the app's three remote servers (board API :8086, resources :8087, updates :7087), served on 127.0.0.1.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static AppServer running;
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>(); // un -> fields, "pw" holds the md5
    private final List<Map<String, Object>> squares = new ArrayList<>(); // oldest first, updateat increasing
    private final Map<String, byte[]> photos = new HashMap<>();
    private long lastUpdate;

    public static synchronized AppServer start(File dataDir) throws IOException {
        if (running != null) return running;
        AppServer s = new AppServer();
        s.listen(8086, s::board);
        s.listen(8087, files(new File(dataDir, "resource")));
        s.listen(7087, files(new File(dataDir, "update")));
        return running = s;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/data"));
        Thread.currentThread().join();
    }

    public void stop() {
        synchronized (AppServer.class) {
            for (HttpServer h : servers) h.stop(0);
            if (running == this) running = null;
        }
    }

    private void listen(int port, HttpHandler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", x -> {
            try { h.handle(x); } catch (Exception e) { e.printStackTrace(); send(x, 500, new byte[0], "text/plain"); }
        });
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        s.start();
        servers.add(s);
    }

    // Board API
    private void board(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type");
        byte[] body = x.getRequestBody().readAllBytes();
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        Map<String, byte[]> parts = new HashMap<>();
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, UTF_8)));
        if (ct != null && ct.startsWith("multipart/")) parts = multipart(ct, body);
        for (Map.Entry<String, byte[]> e : parts.entrySet()) q.put(e.getKey(), new String(e.getValue(), UTF_8));
        Object r = null;
        synchronized (this) {
            if (p.startsWith("/photos/")) {
                byte[] ph = photos.get(p.substring(8).replace(".jpg", ""));
                send(x, ph == null ? 404 : 200, ph == null ? new byte[0] : ph, "image/jpeg");
                return;
            }
            if (p.startsWith("/api/users/")) r = login(p.substring(11), q.get("pw"));
            else if (p.equals("/api/usersregister")) r = register(q.get("un"), q.get("pw"));
            else if (p.equals("/api/users")) r = thirdParty(q);
            else if (p.equals("/api/squares")) r = squares(q);
            else if (p.equals("/api/square")) r = post(q, parts.get("photo"));
        }
        send(x, r == null ? 404 : 200, json(r == null ? result("not found", null) : r).getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private Object login(String un, String pw) {
        Map<String, Object> u = users.get(un);
        if (u == null) return result("user does not exist", null);
        if (pw == null || !pw.equalsIgnoreCase((String) u.get("pw"))) return result("wrong password", null);
        return result(null, userJson(u));
    }

    private Object register(String un, String pw) {
        if (un == null || users.containsKey(un)) return result("user name already taken", null);
        Map<String, Object> u = newUser(un);
        u.put("pw", md5(pw == null ? "" : pw));
        return result(null, userJson(u));
    }

    private Object thirdParty(Map<String, String> q) {
        String un = q.get("un");
        if (un == null) return result("missing un", null);
        Map<String, Object> u = users.containsKey(un) ? users.get(un) : newUser(un);
        for (String k : new String[] {"nickname", "headurl", "platform"}) u.put(k, q.getOrDefault(k, ""));
        u.put("userupdateat", String.valueOf(now()));
        return result(null, userJson(u));
    }

    private Map<String, Object> newUser(String un) {
        Map<String, Object> u = new LinkedHashMap<>();
        String t = String.valueOf(now());
        u.put("un", un);
        u.put("uk", UUID.randomUUID().toString().replace("-", ""));
        u.put("usercreateat", t);
        u.put("userupdateat", t);
        for (String k : new String[] {"email", "nickname", "headurl", "platform"}) u.put(k, "");
        users.put(un, u);
        return u;
    }

    private static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("pw");
        return m;
    }

    private Object squares(Map<String, String> q) {
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
        long before = q.containsKey("lastUpdate") ? Long.parseLong(q.get("lastUpdate")) : Long.MAX_VALUE;
        List<Object> out = new ArrayList<>();
        for (int i = squares.size() - 1; i >= 0 && out.size() < limit; i--)
            if (Long.parseLong((String) squares.get(i).get("updateat")) < before) out.add(squareJson(squares.get(i)));
        return result(null, out);
    }

    private Object post(Map<String, String> q, byte[] photo) {
        String author = q.get("author");
        if (author == null || !users.containsKey(author)) return result("unknown author", null);
        lastUpdate = Math.max(now(), lastUpdate + 1);
        String id = String.valueOf(squares.size() + 1), t = String.valueOf(lastUpdate);
        String url = "http://bbs.app-host.example:8086/photos/" + id + ".jpg";
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("postid", id);
        s.put("imageurl", url);
        s.put("thumburl", url);
        s.put("width", q.getOrDefault("width", "0"));
        s.put("height", q.getOrDefault("height", "0"));
        s.put("author", author);
        s.put("folder", q.getOrDefault("foldername", ""));
        s.put("imagename", q.getOrDefault("imagename", ""));
        s.put("goodcount", "0");
        s.put("sharecount", "0");
        s.put("createat", t);
        s.put("updateat", t);
        squares.add(s);
        photos.put(id, photo == null ? new byte[0] : photo);
        return result(null, squareJson(s));
    }

    private Map<String, Object> squareJson(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>(s), u = users.get(s.get("author"));
        String nick = (String) u.get("nickname");
        m.put("nickname", nick.isEmpty() ? null : nick);
        m.put("headurl", u.get("headurl"));
        return m;
    }

    private static Map<String, Object> result(String error, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Error", error != null);
        m.put("Message", error == null ? "ok" : error);
        m.put("Datas", data instanceof List ? data : data == null ? List.of() : List.of(data));
        return m;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte d : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", d));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        return m;
    }

    // Parts by name; bytes are kept exact by going through ISO-8859-1.
    private static Map<String, byte[]> multipart(String ct, byte[] body) {
        Map<String, byte[]> m = new HashMap<>();
        String b = "--" + ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String p : new String(body, ISO_8859_1).split(Pattern.quote(b))) {
            int h = p.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : p.substring(0, h));
            if (!n.find()) continue;
            String v = p.substring(h + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            m.put(n.group(1), v.getBytes(ISO_8859_1));
        }
        return m;
    }

    private static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Boolean) return o.toString();
        if (o instanceof Map || o instanceof List) {
            boolean map = o instanceof Map;
            StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
            if (map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
            else for (Object e : (List<?>) o) j.add(json(e));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    // Static files from base; "{dir}.zip" is built on the fly from folder base/{dir}.
    private static HttpHandler files(File base) {
        return x -> {
            String p = URLDecoder.decode(x.getRequestURI().getRawPath(), UTF_8);
            File f = new File(base, p), dir = new File(base, p.replaceAll("\\.zip$", ""));
            byte[] b = null;
            if (!p.contains("..")) {
                if (f.isFile()) b = Files.readAllBytes(f.toPath());
                else if (p.endsWith(".zip") && dir.isDirectory()) b = zip(dir);
            }
            send(x, b == null ? 404 : 200, b == null ? new byte[0] : b, type(p));
        };
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        File[] fs = dir.listFiles((d, n) -> n.equals("Template.plist") || n.endsWith(".png"));
        Arrays.sort(fs);
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            for (File f : fs) {
                z.putNextEntry(new ZipEntry(dir.getName() + "/" + f.getName()));
                z.write(Files.readAllBytes(f.toPath()));
            }
        }
        return o.toByteArray();
    }

    private static String type(String p) {
        String e = p.substring(p.lastIndexOf('.') + 1);
        switch (e) {
            case "json": return "application/json; charset=utf-8";
            case "plist": return "text/xml; charset=utf-8";
            case "png": return "image/png";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange x, int code, byte[] b, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }
}
