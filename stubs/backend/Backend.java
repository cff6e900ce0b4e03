// Stand-in for the restaurant's PHP backend, written from the app's callers (see the README,
// "Stand-ins (stubs/)"). It serves the .php endpoints the screens POST to and the images under
// /restaurant/, on 127.0.0.1 only: http on port 80, https on port 443.
// The endpoint is the request's last path segment; shopiadress.php alone also looks at the folder.
// With CID it updates that customer (Myprofile). Without CID, Signup's registration answers 2 for a
// registered email and 3 with a new customer id otherwise; the order screen's save (under /api/)
// stores the address on the customer with that email, or a new one, and answers 3 with its id.
//
// Run from the project root with the JDK's single-file launcher (JDK 17, nothing else needed):
//     java stubs/backend/Backend.java [--watch-stdin] [BASE_DIR]
// BASE_DIR (default stubs/backend) holds catalog.txt (the catalogue, format at its top) and
// restro.p12 (the TLS key, password "restrobazar"). --watch-stdin makes it exit when its standard
// input reaches end of file, so a parent process that dies takes it along.
// Prints "backend ready" once both ports listen; a failure to start is printed to stderr and the
// exit status is 1. Customers, orders, parties and feedback are kept in memory while it runs.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String IMAGE_BASE = "http://restro-api.example/restaurant/";
    static final char[] KEY_PASSWORD = "restrobazar".toCharArray();

    /** Column names of each record type in catalog.txt, after the type itself. */
    static final Map<String, String[]> COLUMNS = new LinkedHashMap<>();
    static {
        COLUMNS.put("shop", new String[] {"tblid", "titleshop", "username", "address", "city", "state", "zipcode", "email", "phone"});
        COLUMNS.put("category", new String[] {"tblid", "category_id", "title", "image"});
        COLUMNS.put("product", new String[] {"category_id", "product_id", "name", "description", "price", "image"});
        COLUMNS.put("promotion", new String[] {"tblid", "promotion_id", "p_id", "nam", "price", "dis"});
        COLUMNS.put("banner", new String[] {"tblid", "banner_file"});
        COLUMNS.put("customer", new String[] {"tblid", "id", "email", "name", "phone", "house", "street", "location", "landmark", "pincode", "area", "state"});
    }

    // Catalogue (read once) and the records added while running. Guarded by LOCK.
    static final Object LOCK = new Object();
    static final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    static final List<Map<String, String>> orders = new ArrayList<>();
    static final List<Map<String, String>> parties = new ArrayList<>();
    static final List<Map<String, String>> feedback = new ArrayList<>();
    static int lastOrderId = 1000;
    static final Map<String, byte[]> images = new LinkedHashMap<>();

    public static void main(String[] args) {
        boolean watchStdin = false;
        String base = "stubs/backend";
        for (String a : args) {
            if (a.equals("--watch-stdin")) watchStdin = true;
            else if (a.startsWith("--")) fail("unknown option " + a);
            else base = a;
        }
        System.setProperty("java.awt.headless", "true");
        HttpServer http = null;
        HttpsServer https = null;
        try {
            Path dir = Paths.get(base);
            loadCatalog(dir.resolve("catalog.txt"));
            makeImages();
            ExecutorService pool = Executors.newFixedThreadPool(8);
            InetAddress loopback = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/", Backend::handle);
            http.setExecutor(pool);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve("restro.p12"))));
            https.createContext("/", Backend::handle);
            https.setExecutor(pool);
            http.start();
            https.start();
        } catch (Exception e) {
            fail("cannot start: " + e);
        }
        System.out.println("backend ready");
        System.out.flush();
        if (watchStdin) {
            try {
                InputStream in = System.in;
                byte[] buf = new byte[256];
                while (in.read(buf) >= 0) { /* discard */ }
            } catch (IOException ignored) {
                // treat a broken standard input like its end
            }
            http.stop(0);
            https.stop(0);
            System.exit(0);
        }
    }

    static void fail(String why) {
        System.err.println("backend: " + why);
        System.exit(1);
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- catalogue

    static void loadCatalog(Path file) throws IOException {
        for (String type : COLUMNS.keySet()) data.put(type, new ArrayList<>());
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String[] cols = COLUMNS.get(f[0]);
            String where = file + " line " + (n + 1);
            if (cols == null) throw new IOException(where + ": unknown record type '" + f[0] + "'");
            if (f.length != cols.length + 1) throw new IOException(where + ": " + f[0] + " needs " + cols.length + " fields, has " + (f.length - 1));
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], f[i + 1].trim());
            for (String numeric : new String[] {"price", "id", "dis"}) {
                if (row.containsKey(numeric) && !row.get(numeric).matches("\\d+")) throw new IOException(where + ": " + numeric + " must be a whole number");
            }
            data.get(f[0]).add(row);
        }
    }

    static List<Map<String, String>> rows(String type, String column, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : data.get(type)) if (r.get(column).equals(value)) out.add(r);
        return out;
    }

    static boolean shopExists(String tblid) {
        return !rows("shop", "tblid", tblid).isEmpty();
    }

    /** One small solid PNG per image file the catalogue names, each in its own colour. */
    static void makeImages() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        for (Map<String, String> r : data.get("category")) names.add(r.get("image"));
        for (Map<String, String> r : data.get("product")) names.add(r.get("image"));
        for (Map<String, String> r : data.get("banner")) names.add(r.get("banner_file"));
        int i = 0;
        for (String name : names) {
            Color c = Color.getHSBColor((i++ * 0.618034f) % 1f, 0.65f, 0.9f);
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            images.put(name, png.toByteArray());
        }
    }

    // ---------------------------------------------------------------- http

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // percent-decoded: "veg%20roll.png" -> "veg roll.png"
            String method = ex.getRequestMethod();
            if (path.startsWith("/restaurant/") && (method.equals("GET") || method.equals("HEAD"))) {
                byte[] png = images.get(path.substring("/restaurant/".length()));
                if (png != null) {
                    send(ex, 200, "image/png", png);
                    return;
                }
            } else if (path.endsWith(".php")) {
                String endpoint = path.substring(path.lastIndexOf('/') + 1);
                Map<String, String> p = new LinkedHashMap<>();
                Charset cs = requestCharset(ex.getRequestHeaders().getFirst("Content-Type"));
                try {
                    parseForm(ex.getRequestURI().getRawQuery(), cs, p);
                    parseForm(new String(ex.getRequestBody().readAllBytes(), cs), cs, p);
                } catch (IllegalArgumentException malformed) { // bad percent-encoding
                    send(ex, 400, "text/plain; charset=UTF-8", "bad request\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object reply;
                synchronized (LOCK) {
                    reply = dispatch(path, endpoint, p);
                }
                if (reply != null) {
                    send(ex, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.err.println("backend: " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain; charset=UTF-8", "server error\n".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Apache HttpClient's UrlEncodedFormEntity sends ISO-8859-1 unless it names another charset. */
    static Charset requestCharset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown charset: fall back to the default below
                    }
                }
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    static void parseForm(String text, Charset cs, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // Names are kept exactly as decoded. PHP's $_POST differs: it turns dots and spaces in
            // a name into underscores, and it gathers a name ending in [] into an array instead of
            // keeping only the last value.
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs);
            into.put(name, value); // like PHP's $_POST, a repeated name keeps the last value
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** Returns the reply (a Map or List for JSON), or null for an unknown endpoint. Runs under LOCK. */
    static Object dispatch(String path, String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "restrologin.php": return login(p);
            case "shopiadress.php": return address(p, path.startsWith("/api/"));
            case "shopi.php": return categories(p);
            case "shopica_banner.php": return banners(p);
            case "mco_prom.php": return promotions(p);
            case "shopicat.php": return products(p);
            case "shopica_search.php": return search(p);
            case "shopiorders.php": return placeOrder(p);
            case "ordercidfilter.php": return orderHistory(p);
            case "shopica_feedback.php": return saveFeedback(p);
            case "venderdetail.php": return vendor(p);
            case "restroparties.php": return saveParty(p);
            case "partieshistory.php": return partyHistory(p);
            default: return null;
        }
    }

    static final Map<String, Object> FAILED = obj("success", 0);

    /** True when every named field is present and not blank. */
    static boolean has(Map<String, String> p, String... names) {
        for (String n : names) if (p.get(n) == null || p.get(n).isBlank()) return false;
        return true;
    }

    static String get(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static Map<String, Object> listReply(List<Object> items) {
        return obj("success", items.isEmpty() ? 0 : 1, "product", items);
    }

    static Map<String, String> customer(String tblid, String id) {
        for (Map<String, String> c : rows("customer", "tblid", tblid)) if (c.get("id").equals(id)) return c;
        return null;
    }

    static Map<String, String> customerByEmail(String tblid, String email) {
        for (Map<String, String> c : rows("customer", "tblid", tblid)) if (c.get("email").equalsIgnoreCase(email)) return c;
        return null;
    }

    static Object login(Map<String, String> p) {
        if (!has(p, "tblid", "cid", "email")) return FAILED;
        Map<String, String> c = customer(get(p, "tblid"), get(p, "cid"));
        if (c == null || !c.get("email").equalsIgnoreCase(get(p, "email"))) return FAILED;
        return obj("success", 1, "id", c.get("name"), "phn", c.get("phone"), "house", c.get("house"),
                "street", c.get("street"), "location", c.get("location"), "landmark", c.get("landmark"),
                "pincode", c.get("pincode"), "area", c.get("area"), "state", c.get("state"));
    }

    /** Profile update (CID); without CID, Signup's registration or, from the order screen, the address save. */
    static Object address(Map<String, String> p, boolean orderScreen) {
        if (!has(p, "tblid", "key_email", "key_uName")) return FAILED;
        String tblid = get(p, "tblid");
        String email = get(p, "key_email");
        if (!shopExists(tblid)) return FAILED;
        Map<String, String> sameEmail = customerByEmail(tblid, email);
        Map<String, String> c;
        if (has(p, "CID")) {
            c = customer(tblid, get(p, "CID"));
            if (c == null) return FAILED;
            if (sameEmail != null && sameEmail != c) return obj("success", 2);
        } else if (sameEmail != null && orderScreen) {
            c = sameEmail;
        } else {
            if (sameEmail != null) return obj("success", 2);
            int next = 0;
            for (Map<String, String> other : data.get("customer")) next = Math.max(next, Integer.parseInt(other.get("id")));
            c = new LinkedHashMap<>();
            for (String col : COLUMNS.get("customer")) c.put(col, "");
            c.put("tblid", tblid);
            c.put("id", String.valueOf(next + 1));
            data.get("customer").add(c);
        }
        String[][] fields = {{"email", "key_email"}, {"name", "key_uName"}, {"phone", "phonek"}, {"house", "housek"},
                {"street", "street"}, {"location", "location"}, {"landmark", "landmark"}, {"pincode", "pincodek"},
                {"area", "areak"}, {"state", "statek"}};
        for (String[] f : fields) if (p.containsKey(f[1])) c.put(f[0], get(p, f[1]));
        if (has(p, "CID")) return obj("success", 1);
        return obj("success", 3, "st_pass", Integer.parseInt(c.get("id")));
    }

    static Object categories(Map<String, String> p) {
        if (!has(p, "tblid")) return FAILED;
        List<Object> items = new ArrayList<>();
        for (Map<String, String> c : rows("category", "tblid", get(p, "tblid"))) {
            items.add(obj("$title", c.get("title"), "$image", c.get("image"), "$add", c.get("category_id")));
        }
        return listReply(items);
    }

    static Object banners(Map<String, String> p) {
        if (!has(p, "tblid")) return FAILED;
        List<Object> items = new ArrayList<>();
        for (Map<String, String> b : rows("banner", "tblid", get(p, "tblid"))) items.add(obj("banner_file", b.get("banner_file")));
        return listReply(items);
    }

    static Object promotions(Map<String, String> p) {
        if (!has(p, "tblid")) return FAILED;
        List<Object> items = new ArrayList<>();
        for (Map<String, String> r : rows("promotion", "tblid", get(p, "tblid"))) {
            items.add(obj("promotion_id", r.get("promotion_id"), "p_id", r.get("p_id"), "nam", r.get("nam"),
                    "price", r.get("price"), "dis", r.get("dis")));
        }
        return items;
    }

    static Object products(Map<String, String> p) {
        if (!has(p, "category")) return FAILED;
        List<Object> items = new ArrayList<>();
        for (Map<String, String> cat : rows("category", "category_id", get(p, "category"))) {
            if (has(p, "tblid") && !cat.get("tblid").equals(get(p, "tblid"))) continue;
            for (Map<String, String> r : rows("product", "category_id", cat.get("category_id"))) {
                items.add(obj("$nam", r.get("name"), "$desc", r.get("description"), "$pr", r.get("price"),
                        "$img", r.get("image"), "$product_id", r.get("product_id")));
            }
        }
        return listReply(items);
    }

    static Object search(Map<String, String> p) {
        if (!has(p, "name", "tblid")) return obj("success", 0, "product", new ArrayList<>());
        String text = get(p, "name").toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Map<String, String> cat : rows("category", "tblid", get(p, "tblid"))) {
            for (Map<String, String> r : rows("product", "category_id", cat.get("category_id"))) {
                if (!r.get("name").toLowerCase(Locale.ROOT).contains(text)) continue;
                items.add(obj("title", r.get("name"), "add", r.get("description"), "coun", r.get("price"),
                        "postalcode", IMAGE_BASE + r.get("image").replace(" ", "%20"), "pid", r.get("product_id")));
            }
        }
        return listReply(items);
    }

    static Object placeOrder(Map<String, String> p) {
        if (!has(p, "tblid", "delivery_address", "order_list")) return FAILED;
        String tblid = get(p, "tblid");
        String cid = get(p, "delivery_address");
        int id = ++lastOrderId;
        Map<String, String> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(id));
        o.put("tblid", tblid);
        o.put("cid", cid);
        o.put("cname", get(p, "key_uName"));
        o.put("mblno", get(p, "key_no"));
        o.put("date", get(p, "date"));
        o.put("order_list", p.get("order_list"));
        o.put("dltype", get(p, "dltype"));
        o.put("currentall", get(p, "currentall"));
        o.put("total_order", p.getOrDefault("total_order", ""));
        o.put("amount", get(p, "amount"));
        o.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        o.put("status", "Pending");
        orders.add(o);
        return obj("success", 1, "details", id);
    }

    /** The customer's orders, newest first. */
    static Object orderHistory(Map<String, String> p) {
        if (!has(p, "tblid", "Email_Id")) return obj("success", 0, "product", new ArrayList<>());
        List<Object> items = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, String> o = orders.get(i);
            if (!o.get("tblid").equals(get(p, "tblid")) || !o.get("cid").equals(get(p, "Email_Id"))) continue;
            items.add(obj("comments", o.get("id"), "$cname", o.get("cname"), "mblno", o.get("mblno"), "time", o.get("time"),
                    "ol", o.get("order_list"), "to", o.get("total_order"), "oid", o.get("status"), "boy", "null", "nu", "null"));
        }
        return listReply(items);
    }

    static Object saveFeedback(Map<String, String> p) {
        if (!has(p, "tblid", "cid") || !shopExists(get(p, "tblid"))) return FAILED;
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[] {"tblid", "cid", "name", "rating", "comments"}) f.put(k, get(p, k));
        feedback.add(f);
        return obj("success", 1);
    }

    static Object vendor(Map<String, String> p) {
        if (!has(p, "clientid")) return FAILED;
        List<Object> items = new ArrayList<>();
        for (Map<String, String> s : rows("shop", "tblid", get(p, "clientid"))) {
            Map<String, Object> m = new LinkedHashMap<>(s);
            m.remove("tblid");
            items.add(m);
        }
        return items;
    }

    static Object saveParty(Map<String, String> p) {
        if (!has(p, "tblid", "namek", "emailk") || !shopExists(get(p, "tblid"))) return FAILED;
        Map<String, String> party = new LinkedHashMap<>();
        for (String k : new String[] {"tblid", "namek", "emailk", "nok", "reqk", "contactk", "partyk"}) party.put(k, get(p, k));
        parties.add(party);
        return obj("success", 1);
    }

    /** The parties booked with that email, oldest first. */
    static Object partyHistory(Map<String, String> p) {
        if (!has(p, "tblid", "emal")) return obj("success", 0, "product", new ArrayList<>());
        List<Object> items = new ArrayList<>();
        for (Map<String, String> r : parties) {
            if (!r.get("tblid").equals(get(p, "tblid")) || !r.get("emailk").equalsIgnoreCase(get(p, "emal"))) continue;
            items.add(obj("username", r.get("namek"), "noperson", r.get("nok"), "contact", r.get("contactk"),
                    "partytype", r.get("partyk"), "requirments", r.get("reqk")));
        }
        return listReply(items);
    }

    // ---------------------------------------------------------------- json

    /** A minimal JSON writer for Map, List, String, Number, Boolean and null. */
    static final class Json {
        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(value, sb);
            return sb.toString();
        }

        static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    string(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (List<?>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(item, sb);
                }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                string(v.toString(), sb);
            }
        }

        static void string(String s, StringBuilder sb) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
