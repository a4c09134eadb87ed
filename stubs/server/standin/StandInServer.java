// Stand-in for every outside host the app's code names: the main wallpaper API (http://backend.example/), the
// launcher/timer and weather API (https://api.wallpaper.example/), the pages (files.example, cdn.wallpaper.example,
// course), the images and videos the answers point at, the comic site (https://m.gufengmh8.com) and its image host
// (https://res.xiaoqinre.com/). One loopback HTTP server, routed by path (no path is shared by two hosts with different
// answers), computing each answer from the seed files in stubs/server/seed (read per request, relative to the working
// directory). URLs inside answers point at the host the request came to.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SEED = "stubs/server/seed/";
    private static HttpServer server;

    /** Starts the server on 127.0.0.1 (port 0: a free one), or returns the port it already runs on, and points the app's base-URL properties at it. */
    public static synchronized int start(int port) throws IOException {
        // Port 0 in a test sandbox: the server that Listener started outside it serves.
        if (server == null && port == 0 && Integer.getInteger("standin.port") != null) return Integer.getInteger("standin.port");
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        String base = baseUrl();
        System.setProperty("wallpaper.api.baseUrl", base);
        System.setProperty("wallpaper.launcher.baseUrl", base);
        System.setProperty("wallpaper.comicImages.baseUrl", base);
        System.setProperty("wallpaper.imageProcess.baseUrl", base);
        System.setProperty("wallpaper.comic.baseUrl", base.substring(0, base.length() - 1));
        System.setProperty("standin.port", String.valueOf(server.getAddress().getPort()));
        // plain-HTTP hosts the code names (files.example ...), reached through java.net (OkDownload, Glide), come here too
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    /** Surefire's run listener (pom.xml): starts the server before any test, so each app start finds it. */
    public static class Listener extends org.junit.runner.notification.RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) throws IOException {
            start(0);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** "http://127.0.0.1:<port>/" */
    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on " + baseUrl());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("@[^/]*$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            Map<String, String> p = params(ex);
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            if (path.equals("/") || path.startsWith("/manhua/")) {
                String html = comic(path, base);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/image-process/")) {
                ImageProcessService.handle(ex, path, p);
            } else if (ext.equals("html")) {
                File page = new File(SEED + "pages" + path.substring(path.lastIndexOf('/')));
                send(ex, page.exists() ? 200 : 404, "text/html; charset=utf-8", page.exists() ? Files.readAllBytes(page.toPath()) : "not found".getBytes());
            } else if (Arrays.asList("png", "jpg", "jpeg", "gif", "webp").contains(ext)) {
                // A .webp path gets a PNG body and PNG content type, where a real image host would
                // answer WebP.
                send(ex, 200, "image/" + (ext.startsWith("jp") ? "jpeg" : ext.equals("gif") ? "gif" : "png"), image(path.replace("_thumb", ""), ext));
            } else if (ext.equals("mp4")) {
                // the smallest ISO media file: one ftyp box
                send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            } else {
                String key = path.substring(1) + (path.endsWith("/index") ? "?name=" + p.get("name") : "");
                api(ex, key, p, base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void api(HttpExchange ex, String key, Map<String, String> p, String base) throws Exception {
        List<JsonObject> walls = list(seed("wallpapers.json").getAsJsonArray());
        switch (key) {
            case "wallpaper/default/getverticallist":
            case "wallpaper/default/getlist": {
                String type = p.getOrDefault("type", "");
                if (type.equals("recommend")) walls.sort(byHot());
                if (type.startsWith("new")) Collections.reverse(walls);
                ok(ex, page(p, walls.stream().map(w -> wallpaper(w, base)).collect(Collectors.toList())));
                return;
            }
            case "wallpaper/default/getlistbyclass":
            case "wallpaper/default/getverticalbyclass": {
                String id = first(p, "class_two_id", "classId", "class_id", "classid");
                walls.removeIf(w -> !inClass(w, id));
                if ("downs".equals(p.get("fileType"))) walls.sort(byHot());
                ok(ex, page(p, walls.stream().map(w -> wallpaper(w, base)).collect(Collectors.toList())));
                return;
            }
            case "wallpaper/default/search": {
                String s = p.getOrDefault("s", "").trim().toLowerCase();
                walls.removeIf(w -> s.isEmpty() || !(str(w, "name") + " " + str(w, "tags") + " " + albumName(str(w, "album"))).toLowerCase().contains(s));
                ok(ex, page(p, walls.stream().map(w -> wallpaper(w, base)).collect(Collectors.toList())));
                return;
            }
            case "wallpaper/default/getClass":
            case "wallpaper/default/getverticalclass": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : list(seed("classes.json").getAsJsonArray())) {
                    JsonObject o = category(c, base);
                    o.addProperty("modify", str(c, "modify"));
                    o.addProperty("description", str(c, "description"));
                    JsonArray subs = new JsonArray();
                    for (JsonObject a : list(c.getAsJsonArray("subClass"))) {
                        JsonObject album = category(a, base);
                        album.addProperty("id", str(a, "classId"));
                        album.addProperty("title", str(a, "className"));
                        album.addProperty("description", str(c, "className") + " · " + str(a, "className"));
                        album.addProperty("cover", album.get("picUrl").getAsString());
                        subs.add(album);
                    }
                    o.add("subClass", subs);
                    out.add(o);
                }
                ok(ex, page(p, out));
                return;
            }
            case "wallpaper/default/getLockClass": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : list(seed("classes.json").getAsJsonArray())) {
                    JsonObject o = category(c, base);
                    o.addProperty("modify", str(c, "modify"));
                    o.addProperty("description", str(c, "description"));
                    o.addProperty("total", String.valueOf(walls.stream().filter(w -> inClass(w, str(c, "classId"))).count()));
                    out.add(o);
                }
                ok(ex, page(p, out));
                return;
            }
            case "wallpaper/default/index?name=special": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : list(seed("specials.json").getAsJsonArray())) {
                    out.add(item(str(t, "id"), str(t, "title"), str(t, "description"), str(t, "title"), base));
                }
                ok(ex, page(p, out));
                return;
            }
            case "wallpaper/default/index?name=specialinfo": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : list(seed("specials.json").getAsJsonArray())) {
                    if (!str(t, "id").equals(p.get("id"))) continue;
                    for (JsonElement id : t.getAsJsonArray("wallpapers")) {
                        walls.stream().filter(w -> str(w, "id").equals(id.getAsString())).forEach(w -> out.add(wallpaper(w, base)));
                    }
                }
                ok(ex, page(p, out));
                return;
            }
            case "wallpaper/default/index?name=randomlocknew": {
                // a bare JSON array, not enveloped: the client reads it on its error path
                walls.removeIf(w -> !inClass(w, p.get("classid")));
                Collections.shuffle(walls);
                JsonArray out = new JsonArray();
                for (JsonObject w : walls.subList(0, Math.min(walls.size(), num(p, "randomCount", 10)))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(w, "id"));
                    o.addProperty("name", str(w, "name"));
                    o.addProperty("class_id", topClass(str(w, "album")));
                    o.addProperty("big_pic", base + "img/" + str(w, "id") + ".jpg");
                    o.addProperty("wp_offset", 0.0);
                    out.add(o);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "wallpaper/default/index?name=reviseinfo": {
                String name = p.getOrDefault("user_name", "");
                if (p.getOrDefault("user_id", "").isEmpty() || name.isEmpty() || name.length() > 15) {
                    send(ex, 200, "application/json; charset=utf-8", envelope(false, p.getOrDefault("user_id", "").isEmpty() ? "请先登录" : "昵称须为1到15个字", new JsonObject()));
                    return;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"user_id", "user_name", "user_sex", "signature"}) o.addProperty(k, p.get(k));
                send(ex, 200, "application/json; charset=utf-8", envelope(true, "修改成功", o));
                return;
            }
            case "launcher/default/index?name=changewallpaper": {
                String launcherId = p.getOrDefault("class_id", "");
                walls.removeIf(w -> !list(seed("classes.json").getAsJsonArray()).stream()
                        .anyMatch(c -> launcherId.equals(str(c, "launcherId")) && inClass(w, str(c, "classId"))));
                JsonObject o = new JsonObject();
                o.addProperty("message", walls.isEmpty() ? "该分类暂无壁纸" : "ok");
                if (!walls.isEmpty()) {
                    JsonObject w = walls.get((int) (Math.random() * walls.size()));
                    o.addProperty("wallpaper_id", str(w, "id"));
                    o.addProperty("wallpaper_url", base + "img/" + str(w, "id") + ".jpg");
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "launcher/default/index?name=weather": {
                // answers both callers: the launcher client reads weather_info at the top, the main API's envelope reads data
                String city = p.getOrDefault("city_id", "");
                JsonElement w = seed("weather.json").getAsJsonObject().get(city);
                JsonObject data = new JsonObject();
                if (w != null) {
                    JsonObject info = w.getAsJsonObject();
                    info.addProperty("cityid", city);
                    info.addProperty("cur_weather_pic", base + "img/weather_" + city + ".png");
                    data.add("weather_info", info);
                }
                JsonObject o = JsonParser.parseString(envelope(w != null, w != null ? "ok" : "未知城市", data)).getAsJsonObject();
                if (w != null) o.add("weather_info", data.get("weather_info"));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                send(ex, 404, "application/json; charset=utf-8", envelope(false, "not found: " + key, new JsonObject()));
        }
    }

    // ---- answers

    static JsonObject wallpaper(JsonObject w, String base) {
        return item(str(w, "id"), str(w, "name"), str(w, "tags"), albumName(str(w, "album")), base);
    }

    /** A Wallpaper as the code reads it (the class is not in the tree: every name it reads is sent). */
    static JsonObject item(String id, String title, String description, String category, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("wallpaperId", id);
        o.addProperty("name", title);
        o.addProperty("title", title);
        o.addProperty("description", description);
        o.addProperty("category", category);
        o.addProperty("url", base + "img/" + id + ".jpg");
        for (String k : new String[]{"thumbUrl", "thumb", "cover"}) o.addProperty(k, base + "img/" + id + "_thumb.jpg");
        return o;
    }

    static JsonObject category(JsonObject c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("classId", str(c, "classId"));
        o.addProperty("className", str(c, "className"));
        o.addProperty("picUrl", base + "img/class_" + str(c, "classId") + ".jpg");
        return o;
    }

    /** PageResult: {"hasMore":0|1,"pagesize":n,"list":[...]} for page curPage (1-based, or page) of offsetCount items. */
    static JsonObject page(Map<String, String> p, List<JsonObject> all) {
        int size = num(p, "offsetCount", 18);
        int from = Math.min(all.size(), Math.max(0, (num(p, "curPage", num(p, "page", 1)) - 1) * size));
        int to = Math.min(all.size(), from + size);
        JsonObject o = new JsonObject();
        o.addProperty("hasMore", to < all.size() ? 1 : 0);
        o.addProperty("pagesize", size);
        o.add("list", GSON.toJsonTree(all.subList(from, to)));
        return o;
    }

    /** The envelope, one line, key names and success code from src/main/assets/api_config.json. */
    static String envelope(boolean success, String message, JsonElement data) throws IOException {
        File f = new File("src/main/assets/api_config.json");
        JsonObject keys = f.exists() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : JsonParser.parseString("{\"code\":\"code\",\"message\":\"message\",\"data\":\"data\",\"successCode\":0}").getAsJsonObject();
        int successCode = keys.has("successCode") ? keys.get("successCode").getAsInt() : 0;
        JsonObject o = new JsonObject();
        o.addProperty(keys.get("code").getAsString(), success ? successCode : successCode + 1);
        o.addProperty(keys.get("message").getAsString(), message);
        o.add(keys.get("data").getAsString(), data);
        return GSON.toJson(o);
    }

    static void ok(HttpExchange ex, JsonElement data) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", envelope(true, "ok", data));
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length)); // the length the GET sends
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    /** A solid-colour 108x192 image, the colour taken from the path. */
    static byte[] image(String path, String ext) throws IOException {
        BufferedImage img = new BufferedImage(108, 192, BufferedImage.TYPE_INT_RGB);
        int[] rgb = new int[108 * 192];
        Arrays.fill(rgb, path.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 108, 192, rgb, 0, 108);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext.startsWith("jp") ? "jpg" : ext.equals("gif") ? "gif" : "png", out);
        return out.toByteArray();
    }

    /** The comic site: "/" lists the comics, /manhua/<id>/ is a comic with its chapters, /manhua/<id>/<n>.html a chapter. */
    static String comic(String path, String base) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>");
        String[] seg = path.split("/");
        for (JsonObject c : list(seed("comics.json").getAsJsonArray())) {
            String id = str(c, "id"), name = str(c, "name");
            List<String> chapters = new ArrayList<>();
            for (JsonElement t : c.getAsJsonArray("chapters")) chapters.add(t.getAsString());
            if (seg.length == 0) {
                b.append("<p><a href=\"/manhua/").append(id).append("/\">").append(name).append("</a></p>");
            } else if (seg.length == 3 && seg[2].equals(id)) {
                b.append("<div id=\"Cover\"><mip-img src=\"").append(base).append("img/cover_").append(id).append(".jpg\" alt=\"").append(name).append("\"></mip-img></div>");
                b.append("<div class=\"comic-chapters\"><div class=\"left title1_1\">章节列表</div><ul class=\"list\">");
                for (int i = 0; i < chapters.size(); i++) {
                    b.append("<li><a href=\"/manhua/").append(id).append('/').append(i + 1).append(".html\">").append(chapters.get(i)).append("</a></li>");
                }
                b.append("</ul></div>");
            } else if (seg.length == 4 && seg[2].equals(id) && seg[3].matches("[0-9]+\\.html")) {
                int n = Integer.parseInt(seg[3].replace(".html", ""));
                if (n < 1 || n > chapters.size()) return null;
                List<String> images = new ArrayList<>();
                for (int i = 1; i <= c.get("images").getAsInt(); i++) images.add("\"" + i + ".jpg\"");
                // the reader turns this script's "var x=...;" declarations into JSON: no spaces, '=' or ';' inside values
                b.append("<script>;var siteUrl=\"").append(base, 0, base.length() - 1).append("\";var chapterPath=\"images/comic/").append(id).append('/').append(n)
                        .append("/\";var chapterImages=[").append(String.join(",", images)).append("];var comicUrl=\"").append(base).append("manhua/").append(id)
                        .append("/\";var pageTitle=\"").append(name).append(chapters.get(n - 1)).append("\";var pageId=\"").append(id).append('-').append(n).append("\";</script>");
                b.append("<h1>").append(name).append(' ').append(chapters.get(n - 1)).append("</h1>");
            } else {
                continue;
            }
            if (seg.length > 0) return b.append("</body></html>").toString();
        }
        return seg.length == 0 ? b.append("</body></html>").toString() : null;
    }

    // ---- seed and params

    static JsonElement seed(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(SEED + name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Comparator<JsonObject> byHot() {
        return Comparator.comparingInt((JsonObject w) -> w.get("hot").getAsInt()).reversed();
    }

    /** The album's top class id. */
    static String topClass(String album) {
        for (JsonObject c : list(seed("classes.json").getAsJsonArray())) {
            for (JsonObject a : list(c.getAsJsonArray("subClass"))) if (str(a, "classId").equals(album)) return str(c, "classId");
        }
        return "";
    }

    static String albumName(String album) {
        for (JsonObject c : list(seed("classes.json").getAsJsonArray())) {
            for (JsonObject a : list(c.getAsJsonArray("subClass"))) if (str(a, "classId").equals(album)) return str(a, "className");
        }
        return "";
    }

    /** True when id is empty, the wallpaper's album or the album's top class. */
    static boolean inClass(JsonObject w, String id) {
        return id == null || id.isEmpty() || id.equals(str(w, "album")) || id.equals(topClass(str(w, "album")));
    }

    static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.containsKey(k)) return p.get(k);
        return null;
    }

    static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Request params, names case-insensitive: headers, then a JSON or form body, then the query string (later wins). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> p.put(k, new String(v.get(0).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet()
                    .forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else {
            form(body, p);
        }
        form(ex.getRequestURI().getRawQuery(), p);
        return p;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
