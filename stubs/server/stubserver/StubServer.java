/*
 * Serves the app's protocol over HTTP on a free loopback port. Each POST to the base URL plus a
 * method name is answered with JSON built from a single data object given at start, and each
 * img/<name>.png is answered with a 64x64 single-colour PNG derived from the name's hash. Requests
 * run on four daemon threads, and the only mutable state they share is the list of flowcount
 * params, guarded by its own lock. Unknown methods give 404, bad params give 400, and other
 * runtime failures give 500 with the exception text.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small stand-in replacement of the app's server, used by the tests and by the start script.
 *
 * <p>It runs in-process on a free loopback port (127.0.0.1, port 0) and answers every method of the
 * app's wire protocol by computing the answer from a JSON data store (by default
 * {@code stubs/server/data.json}): every call is a POST to {@code <base>/<method>} with a JSON object
 * of params; {@code GET <base>img/<name>.png} answers a solid-colour placeholder PNG.
 */
public final class StubServer {
    private static final String DEFAULT_DATA = "stubs/server/data.json";

    private final JSONObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final List<JSONObject> flowCounts = new ArrayList<>();

    private StubServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    /** Starts the server on {@code stubs/server/data.json} (relative to the working directory). */
    public static StubServer start() throws IOException {
        try {
            return start(loadData(DEFAULT_DATA));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    /** Starts the server on the given data. */
    public static StubServer start(JSONObject data) throws IOException {
        return new StubServer(data);
    }

    /** Reads a UTF-8 JSON file. */
    public static JSONObject loadData(String path) {
        try {
            return parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, e.g. {@code http://127.0.0.1:45678/}. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The params of every flowcount call received so far, in order. */
    public List<JSONObject> getFlowCounts() {
        synchronized (flowCounts) {
            return new ArrayList<>(flowCounts);
        }
    }

    // ---- HTTP ----

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            if (name.startsWith("img/")) {
                if (!name.endsWith(".png")) throw new HttpError(404, "no such image");
                send(ex, 200, "image/png", png(name.hashCode()));
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject p;
            try {
                p = parse(text.isEmpty() ? "{}" : text);
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "body is not a JSON object");
            }
            send(ex, 200, "application/json; charset=utf-8", call(name, p).toString().getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(ex, e.code, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object call(String method, JSONObject p) {
        switch (method) {
            case "getHome":
                return obj("supplyDemand", home(menus(data.optJSONArray("catalog"), "0"), new JSONArray(), new JSONArray()),
                        "news", home(newsMenus(), map(data.optJSONArray("shortcuts"), this::shortcut), new JSONArray()),
                        "lbs", home(new JSONArray(), new JSONArray(), map(data.optJSONArray("nearbyAds"), this::adv)));
            case "getBanner": {
                JSONObject b = data.optJSONObject("banner");
                return obj("list", map(b.optJSONArray("large"), this::adv), "smallAd", map(b.optJSONArray("small"), this::adv));
            }
            case "getmessinfo": {
                JSONObject g = byId(data.optJSONArray("newsGroups"), str(p, "mtype"));
                List<JSONObject> items = g == null ? new ArrayList<>() : newestFirst(g.optJSONArray("items"));
                if (!str(p, "page").isEmpty()) items = page(items, intP(p, "page", 1), intP(p, "pagesize", 10));
                return obj("list", map(items, this::info));
            }
            case "shopinfo": {
                List<JSONObject> shops = new ArrayList<>();
                if ("1".equals(str(p, "top"))) {
                    for (JSONObject g : list(data.optJSONArray("shopGroups")))
                        for (JSONObject s : list(g.optJSONArray("shops"))) if (s.optBoolean("top")) shops.add(s);
                    shops = page(shops, intP(p, "page", 1), 10);
                } else if (!str(p, "typeid").isEmpty()) {
                    JSONObject g = byId(data.optJSONArray("shopGroups"), str(p, "typeid"));
                    if (g != null) shops = list(g.optJSONArray("shops"));
                    if (!str(p, "page").isEmpty()) shops = page(shops, intP(p, "page", 1), 10);
                } else {
                    throw new HttpError(400, "shopinfo needs top or typeid");
                }
                return obj("list", map(shops, this::shop));
            }
            case "getAllDataByType": {
                String type = str(p, "type");
                if (!type.equals("news") && !type.equals("shop")) throw new HttpError(400, "bad type");
                boolean news = type.equals("news");
                JSONArray out = new JSONArray();
                for (JSONObject g : list(data.optJSONArray(news ? "newsGroups" : "shopGroups"))) {
                    out.put(news ? obj("id", str(g, "id"), "name", g.optString("name"), "infols", map(newestFirst(g.optJSONArray("items")), this::info))
                            : obj("id", str(g, "id"), "name", g.optString("name"), "lists", map(list(g.optJSONArray("shops")), this::shop)));
                }
                return obj("list", out);
            }
            case "getItemById": {
                String type = str(p, "type"), id = str(p, "id");
                JSONObject found;
                if (type.equals("product")) {
                    found = byId(data.optJSONArray("products"), id);
                    if (found != null) return product(found, 0);
                } else if (type.equals("news") || type.equals("shop")) {
                    boolean news = type.equals("news");
                    for (JSONObject g : list(data.optJSONArray(news ? "newsGroups" : "shopGroups"))) {
                        found = byId(g.optJSONArray(news ? "items" : "shops"), id);
                        if (found != null) return news ? info(found) : shop(found);
                    }
                } else {
                    throw new HttpError(400, "bad type");
                }
                throw new HttpError(404, "no " + type + " " + id);
            }
            case "getGoods": {
                String typeId = str(p, "typeId"), keyword = str(p, "keyword").trim().toLowerCase(Locale.ROOT);
                if (typeId.isEmpty() && keyword.isEmpty()) throw new HttpError(400, "getGoods needs typeId or keyword");
                JSONArray out = new JSONArray();
                for (JSONObject pr : list(data.optJSONArray("products"))) {
                    boolean hit = typeId.isEmpty() ? pr.optString("title").toLowerCase(Locale.ROOT).contains(keyword)
                            : str(pr, "category").equals(typeId);
                    if (hit) out.put(product(pr, 0));
                }
                return obj("list", out);
            }
            case "LbsType":
                return obj("list", map(data.optJSONArray("lbsCategories"),
                        c -> obj("id", c.optInt("id"), "name", c.optString("name"), "mark", c.optString("mark", ""))));
            case "getLbsProductList":
                return lbsProducts(p);
            case "flowcount": {
                String titleId = str(p, "TitleId");
                int n = 0;
                synchronized (flowCounts) {
                    flowCounts.add(parse(p.toString()));
                    for (JSONObject f : flowCounts) if (str(f, "TitleId").equals(titleId)) n++;
                }
                return obj("flag", n);
            }
            case "getCities":
                return obj("list", map(data.optJSONArray("cities"), c -> obj("id", str(c, "id"), "name", c.optString("name"))));
            default:
                throw new HttpError(404, "no method " + method);
        }
    }

    private JSONArray lbsProducts(JSONObject p) {
        String city = str(p, "cityid");
        int lbsId = intP(p, "lbsid", 0), order = intP(p, "order", 0);
        double lat = dblP(p, "latitude", 0), lng = dblP(p, "longitude", 0);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject pr : list(data.optJSONArray("products"))) {
            if (!str(pr, "cityId").equals(city) || (lbsId != 0 && pr.optInt("lbsId") != lbsId)) continue;
            JSONObject h = parse(pr.toString());
            put(h, "distance", distance(lat, lng, pr.optDouble("lat"), pr.optDouble("lng")));
            hits.add(h);
        }
        if (order == 1) hits.sort(Comparator.comparingLong(h -> h.optLong("distance")));
        if (order == 2) hits.sort(Comparator.comparingDouble(h -> h.optDouble("price")));
        if (order == 3) hits.sort(Comparator.comparingDouble((JSONObject h) -> h.optDouble("price")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject h : page(hits, intP(p, "page", 1), intP(p, "pagesize", 10))) out.put(product(h, h.optLong("distance")));
        return out;
    }

    /** Great-circle distance in whole metres (haversine, R = 6371000). */
    static long distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    // ---- answer objects ----

    private String pic(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) return rel == null ? "" : rel;
        return base + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    private JSONObject home(JSONArray menus, JSONArray shortcuts, JSONArray advs) {
        return obj("menus", menus, "shortcuts", shortcuts, "advs", advs);
    }

    private JSONArray menus(JSONArray items, String parentId) {
        JSONArray out = new JSONArray();
        for (JSONObject m : list(items)) {
            out.put(obj("id", m.optInt("id"), "parentId", parentId, "title", m.optString("title"), "subTitle", m.optString("subTitle"),
                    "pic", pic(m.optString("pic")), "sub", menus(m.optJSONArray("sub"), str(m, "id"))));
        }
        return out;
    }

    private JSONArray newsMenus() {
        return map(data.optJSONArray("newsGroups"), g -> obj("id", g.optInt("id"), "parentId", "0", "title", g.optString("name"),
                "subTitle", "", "pic", pic(g.optString("pic")), "sub", new JSONArray()));
    }

    private JSONObject shortcut(JSONObject s) {
        JSONObject m = s.optJSONObject("mapping");
        return obj("title", s.optString("title"), "imageUrl", pic(s.optString("imageUrl")), "mapping",
                obj("type", m.optString("type"), "title", m.optString("title"), "key", m.optJSONArray("key"), "ceng", m.optInt("ceng")));
    }

    private JSONObject adv(JSONObject a) {
        return obj("url", a.optString("url"), "title", a.optString("title"), "imageUrl", pic(a.optString("imageUrl")));
    }

    private JSONObject info(JSONObject n) {
        return obj("id", n.optInt("id"), "title", n.optString("title"), "snipe", n.optString("snipe"), "date", n.optString("date"),
                "iconURL", pic(n.optString("icon")));
    }

    private JSONObject shop(JSONObject s) {
        return obj("id", s.optInt("id"), "shopName", s.optString("shopName"), "logoImageUrl", pic(s.optString("logo")),
                "logoImageUrl2", pic(s.optString("logo2")), "level", s.optInt("level"));
    }

    private JSONObject product(JSONObject pr, long distance) {
        JSONArray icons = pics(pr.optJSONArray("pictures"));
        String mediaType = str(pr, "mediaType");
        JSONObject o = obj("id", pr.optInt("id"), "title", pr.optString("title"),
                "price", String.format(Locale.ROOT, "%.2f", pr.optDouble("price")), "distance", String.valueOf(distance),
                "hasAlipayAccount", pr.optInt("hasAlipayAccount"), "iconURL", icons, "mediaType", mediaType.isEmpty() ? "0" : mediaType);
        if (mediaType.equals("2")) put(o, "videoImgUrl", pic(pr.optString("videoImg")));
        return o;
    }

    // ---- helpers ----

    private interface Fn {
        JSONObject apply(JSONObject o);
    }

    private JSONArray map(JSONArray items, Fn f) {
        return map(list(items), f);
    }

    private JSONArray map(List<JSONObject> items, Fn f) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) out.put(f.apply(o));
        return out;
    }

    private JSONArray pics(JSONArray names) {
        JSONArray out = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) out.put(pic(names.optString(i)));
        return out;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private static List<JSONObject> newestFirst(JSONArray items) {
        List<JSONObject> l = list(items);
        l.sort(Comparator.comparing((JSONObject n) -> n.optString("date")).thenComparingInt(n -> n.optInt("id")).reversed());
        return l;
    }

    private static <T> List<T> page(List<T> items, int page, int size) {
        if (size <= 0) size = 10;
        int from = (Math.max(page, 1) - 1) * size;
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static JSONObject byId(JSONArray items, String id) {
        for (JSONObject o : list(items)) if (!id.isEmpty() && str(o, "id").equals(id)) return o;
        return null;
    }

    /** A param as text; numbers like 1.0 become "1". */
    private static String str(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v == null || v == JSONObject.NULL) return "";
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) return String.valueOf(((Number) v).longValue());
        return String.valueOf(v).trim();
    }

    private static int intP(JSONObject o, String key, int def) {
        return (int) dblP(o, key, def);
    }

    /** A numeric param given as number or text; def when absent, 400 when not a number. */
    private static double dblP(JSONObject o, String key, double def) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + key);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a JSON object; IllegalArgumentException when the text is not one. */
    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object", e);
        }
    }

    // ---- placeholder PNG ----

    /** A 64x64 PNG of one colour derived from the hash. */
    static byte[] png(int hash) {
        int size = 64, row = 1 + size * 3;
        byte[] raw = new byte[size * row]; // each row: filter byte 0, then RGB pixels
        for (int i = 0; i < raw.length; i++) raw[i] = i % row == 0 ? 0 : (byte) (hash >> (8 * (2 - (i % row - 1) % 3)));
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
