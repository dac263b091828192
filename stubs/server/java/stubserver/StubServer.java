/*
 * Stub server: a small working replacement of the app's backend, own code written from the app's
 * callers (not the real service). It answers every path the app calls (AppConfig.getHost() + path,
 * all at the root) from state kept in memory: users made at their first login, orders, materials,
 * invoices, messages, search history, deposits and certifications. The catalogue (cities,
 * categories, screens with prices and quotas, adverts, content pages, seed accounts) is read from
 * data.json beside this file. It is no billing service: pay/startPay only records a pending payment
 * and credits nothing, and pay/deposit only takes a deposit whose fee is 0; the wallet balance moves only when an order is paid from it (order/clear).
 * SMS codes are printed (and kept in log()) instead of being sent.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * One instance holds all state in memory. Every request touches that state only inside the
 * synchronized block in handle, or in other synchronized methods such as reset, so the routes
 * below take no locks of their own. The log list is synchronized separately because log() reads it
 * outside that lock.
 */
public class StubServer {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Indexed by DayOfWeek value minus one, so index 0 is Monday and index 6 is Sunday.
     */
    static final String WEEK = "一二三四五六日";
    /**
     * HTML escaping is off, so characters such as <, > and & in answers (the screen description's
     * paragraph tags, the text returned for ALI_APP) are written as they are, not as escapes.
     */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- the data file's shape (field names are its keys) ----
    static class Data {
        String shareUrl, managerWebUrl;
        /**
         * Gson builds this class with its no-argument constructor and then sets only the keys
         * present in data.json, so these defaults hold whenever the file leaves a key out.
         */
        int payMinutes = 30, radius = 5000, bookDays = 60;
        Loc defaultLocation;
        double userDepositFee, businessDepositFee;
        List<User> users;
        List<OrderSeed> orders;
        List<Cat> categories;
        /**
         * Layouts as read below: a city is [code, name, first spelling]; a filter group is [name,
         * category table]; a content entry is [title, content]; a feedback entry is [title, icon
         * path].
         */
        List<String[]> filterGroups, cities, contentList, feedBack;
        List<Integer> distances;
        /**
         * Keyed by city code; each area is [area code, name].
         */
        Map<String, List<String[]>> areas;
        Prices prices;
        List<String> hotCities, commonProblems;
        List<Ad> adverts;
        Map<String, String[]> contents;
        /**
         * Each pair is [recharge amount, gift amount].
         */
        List<int[]> recharges;
        List<Screen> screens;
    }

    static class Loc { double lat, lon; }
    static class Cat { int id; String name, table; }
    /**
     * Each range is [min, max, shown text]. Gson reads untyped numbers into Object as Double,
     * which is why route casts them to Number.
     */
    static class Prices { int min, max; List<Object[]> ranges; }
    /**
     * An empty city is the fallback used by the banner route. A non-null screen code turns the
     * advert into a jump to that screen.
     */
    static class Ad { String position, city = "", title, img, url, screen; }
    /**
     * user is a mobile number, screen is a screen code, begin is an offset in days from today and
     * days is the length including both ends.
     */
    static class OrderSeed { String user, screen; int begin, days, num; boolean paid; }

    /**
     * code is the key used in URLs and orders; screenCode is the second identifier, matched by the
     * ByScreenCode route and exactly by search. owner holds the owning user's mobile. total is the
     * number of slots per day, and shortest, longest and maxNum limit days and copies per order.
     */
    static class Screen {
        String code, screenCode, name, addr, city, area, owner, video, status = "NORMAL";
        double lat, lon, price, weekendPrice;
        int total, seconds = 15, plays = 60, shortest = 1, longest = 30, maxNum = 5;
        boolean recommend;
        List<String> cats = new ArrayList<>();
    }

    static class User {
        int id;
        String code, mobile, nickName, avatar, city = "", birthday = "1990-01-01", identityStatus = "UNCERTIFIED";
        int gender;
        /**
         * -1 marks a fee the data file left out; addUser replaces it with the catalogue default.
         */
        double rechargeFee, presentFee, depositFee = -1, bizDepositFee = -1;
        String depositStatus = "NOT_PAY", authStatus = "UNSUBMIT", bizDepositStatus = "NOT_PAY";
        String typeCode, certName, certCode, idFront, idBack, licence;
        boolean firstLogin;
        JsonObject identity;
    }

    static class Order {
        int id;
        /**
         * payStatus moves from WAIT_PAY to PAID when paid, or to NOT_PAY when cancelled or timed
         * out.
         */
        String code, userCode, materialStatus = "TO_UPLOAD", payStatus = "WAIT_PAY", payTime;
        Screen screen;
        LocalDate begin, end;
        int num;
        double total, payPrice;
        LocalDateTime createdAt, closeAt;
        JsonArray materials;
        boolean invoiced;
    }

    /**
     * Thrown to end a request with a failure envelope. status becomes the envelope's status field,
     * while the HTTP code comes from httpCode.
     */
    static class Fail extends RuntimeException {
        final int status;
        final Object data;

        Fail(int status, String message) { this(status, message, null); }

        Fail(int status, String message, Object data) {
            // No suppression and no stack trace, which keeps the throw cheap for what is ordinary
            // control flow.
            super(message, null, false, false);
            this.status = status;
            this.data = data;
        }
    }

    // ---- state ----
    private final HttpServer server;
    /**
     * Daemon threads, so open handler threads do not by themselves keep the JVM alive.
     */
    private final ExecutorService pool;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private Data data;
    private final Random random = new Random();
    /**
     * Insertion order is kept, so byMobile returns the earliest user with a given number.
     */
    private final Map<String, User> users = new LinkedHashMap<>();        // by user code
    private final Map<String, String> smsCodes = new HashMap<>();          // mobile -> code
    private final Map<String, LocalDateTime> smsExpiry = new HashMap<>();  // mobile -> expiry
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> ledger = new ArrayList<>();
    private final List<Map<String, Object>> payments = new ArrayList<>();
    private final List<JsonObject> invoices = new ArrayList<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * nextId is shared by message ids, upload file names, invoice codes and pay codes. userSeq
     * starts at 10000, so the first user gets id 10001 and code U10001.
     */
    private int nextId = 1, userSeq = 10000, orderSeq;
    /**
     * Set by handle for each request from its Host header and read by every method that builds a
     * link.
     */
    private String base;
    /**
     * Keys added here go to the top level of the envelope rather than under data (the notification
     * list puts unReadNum here).
     */
    private Map<String, Object> extra;
    private int httpCode;

    /**
     * reset runs before the server starts, so the first request already sees the catalogue.
     * Binding to the loopback address keeps the server off other interfaces. Port 0 lets the
     * system pick a free port, which port() then reports.
     */
    private StubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        // One context at the root, so every path reaches handle, which routes it itself.
        server.createContext("/", this::handle);
        server.start();
    }

    /** Forgets every change and starts again from the data file (tests call it before each test). */
    public synchronized void reset() {
        try {
            data = loadData();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // Counters and seeded data are rebuilt too, so user, order and message codes come out the
        // same after every reset. Screens are reloaded from the file as well, which undoes owner
        // changes made by user/update.
        for (Map<?, ?> m : Arrays.asList(users, smsCodes, smsExpiry, devices, history, files)) m.clear();
        for (List<?> l : Arrays.asList(log, orders, messages, ledger, payments, invoices)) l.clear();
        nextId = 1;
        userSeq = 10000;
        orderSeq = 0;
        for (User u : data.users) {
            addUser(u);
            // Seed balances get ledger lines so pay/detail shows where the money came from.
            if (u.rechargeFee > 0) record(u.code, "RECHARGE", "充值", u.rechargeFee);
            if (u.presentFee > 0) record(u.code, "RECHARGE", "充值赠送", u.presentFee);
        }
        for (OrderSeed s : data.orders) {
            // Seed dates are relative to today, so seeded orders stay in the bookable window
            // whenever the server runs.
            LocalDate begin = today().plusDays(s.begin);
            Order o = newOrder(byMobile(s.user), screen(s.screen), begin, begin.plusDays(s.days - 1), s.num);
            // pay throws Fail when the seed user's balance is short of the order total, so every
            // seeded paid order has to be covered by that user's seeded balance.
            if (s.paid) pay(o);
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    /**
     * The bound port, which is the one to use when the server was started on port 0.
     */
    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        // stop(0) does not wait for exchanges in progress; shutdownNow then interrupts the handler
        // threads.
        server.stop(0);
        pool.shutdownNow();
    }

    public List<String> log() {
        synchronized (log) {
            // Copied under the list's lock, so callers get a snapshot that later requests do not
            // change.
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.print("Stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    /** The data file data.json beside this class: from the classpath, else from the sources under the working directory or above. */
    private static Data loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        // Walks from the working directory up to the file-system root and tries both relative
        // paths at each level; the first file found wins.
        for (File dir = new File("").getAbsoluteFile(); in == null && dir != null; dir = dir.getParentFile()) {
            for (String rel : new String[]{"stubs/server/java/stubserver/data.json", "main/stubs/server/java/stubserver/data.json"}) {
                if (in == null && new File(dir, rel).isFile()) in = new FileInputStream(new File(dir, rel));
            }
        }
        if (in == null) throw new IOException("stubserver/data.json is neither on the classpath nor under " + new File("").getAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, Data.class);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped, so /user/login and //user/login both become
            // user/login. The query string is not part of getPath, so routing ignores it.
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            // Files are answered outside the envelope and outside the lock, apart from the map
            // lookup in serveFile.
            if (path.startsWith("files/") || path.startsWith("img/")) {
                serveFile(ex, path);
                return;
            }
            String answer;
            int code;
            synchronized (this) {
                // Links in answers use the host and port the client reached, so they work from
                // whatever address the client used; without a Host header they fall back to
                // loopback.
                base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                // These fields are shared by all requests, so they are reset for each one and only
                // read or written while this lock is held.
                extra = new LinkedHashMap<>();
                httpCode = 200;
                Map<String, Object> env;
                try {
                    // Expiry happens lazily on each request; no timer closes orders between
                    // requests.
                    expireOrders();
                    env = map("success", true, "status", 200, "message", "成功", "error", "");
                    // Upload results go to the top level of the envelope instead of under data.
                    if (path.equals("image/upload")) env.putAll(upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
                    else env.put("data", route(ex.getRequestMethod(), path, parse(body)));
                } catch (Fail f) {
                    // A Fail keeps the HTTP code the handler left in httpCode: 200 unless upload
                    // set 400 or an unknown path set 404. data is null unless the Fail carries
                    // some.
                    env = map("success", false, "status", f.status, "message", f.getMessage(), "error", f.getMessage(), "data", f.data);
                }
                // Applied after the envelope is built, so a key in extra would replace the
                // standard field of the same name.
                env.putAll(extra);
                code = httpCode;
                // Gson here is built without serializeNulls, so null values, such as the data of a
                // route that returns null or an order's missing payTime, are left out of the JSON
                // rather than written as null.
                answer = GSON.toJson(env);
            }
            send(ex, code, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    ("{\"success\":false,\"status\":500,\"message\":\"服务器错误\",\"error\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; otherwise it is a fixed-length answer
        // of exactly these bytes.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            // A body that is empty, malformed or not a JSON object becomes an empty object. Every
            // field then reads as "", and each handler fails on its own checks, such as the login
            // check in userOr.
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Uploaded files under files/, and a plain one-colour picture for each catalogue image under img/. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        if (bytes == null && path.startsWith("img/") && path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            // The colour is fixed by the path: masking with 0x7f7f7f keeps each channel between 0
            // and 127, and or-ing 0x404040 sets bit 6, so every channel ends up between 64 and
            // 127. The same path always gets the same colour.
            int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
            for (int y = 0; y < 160; y++) for (int x = 0; x < 240; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            // The type comes from the file name, so a .png gives image/png; an unknown extension
            // falls back to binary.
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type != null ? type : "application/octet-stream", bytes);
        }
    }

    private Map<String, Object> upload(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        // Set before any check, so each Fail thrown in here answers with HTTP 400. Only the
        // success path puts it back to 200.
        httpCode = 400;
        if (!m.find()) throw new Fail(400, "请上传文件");
        // ISO-8859-1 maps every byte to one char and back, so binary file content survives the
        // substring and getBytes below unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + m.group(1);
        for (int at = text.indexOf(sep); at >= 0; ) {
            // at points at a boundary line and next at the CRLF before the following one. The part
            // between them starts with the CRLF that ends the boundary line, then its headers, a
            // blank line and the content.
            int next = text.indexOf("\r\n" + sep, at + sep.length());
            if (next < 0) break;
            String part = text.substring(at + sep.length(), next);
            int head = part.indexOf("\r\n\r\n");
            // Only the form field named image is stored; other fields are skipped. (?is) lets the
            // header match ignore case and run across lines.
            if (head > 0 && part.substring(0, head).matches("(?is).*;\\s*name=\"image\".*")) {
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                String original = fn.find() ? fn.group(1) : "";
                // An extension is kept only when the name ends in a dot and 1 to 5 letters or
                // digits, lowercased: photo.JPG gives .jpg, while a name with no extension gives
                // "".
                String ext = original.matches(".*\\.[A-Za-z0-9]{1,5}") ? original.substring(original.lastIndexOf('.')).toLowerCase() : "";
                String name = "files/" + System.currentTimeMillis() + "-" + nextId++ + ext;
                files.put(name, part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
                httpCode = 200;
                // fileName drops the 6-character prefix files/, leaving only the generated name.
                return map("image", base + name, "fileName", name.substring(6), "fileFullUrl", base + name);
            }
            // Skips the CRLF so at points at the next boundary line again.
            at = next + 2;
        }
        throw new Fail(400, "请上传文件");
    }

    private Object route(String method, String path, JsonObject b) {
        if (path.startsWith("customer/content/getContentDetail/")) {
            // The id is the last path segment; it doubles as the key into the contents map and as
            // the numeric id in the answer.
            String id = path.substring(path.lastIndexOf('/') + 1);
            String[] c = data.contents.get(id);
            if (c == null) throw new Fail(404, "内容不存在");
            return map("id", Integer.parseInt(id), "title", c[0], "content", c[1]);
        }
        switch (path) {
            case "sms/sendVerifyCode": return sendCode(b);
            case "user/login": return login(b);
            // A missing user fails with an empty object as data instead of null.
            case "user/detail": return userJson(userOr(s(b, "code"), new LinkedHashMap<>()));
            case "user/update": return update(b);
            case "user/identity/certificate": return identity(b);
            case "share/getDownLoadDetail": return map("downUrl", data.shareUrl);
            case "device/updateDevice":
                // The whole request body is stored under its deviceCode, and a later call replaces
                // it.
                devices.put(s(b, "deviceCode"), b);
                return null;
            case "customer/content/list": {
                List<Object> l = new ArrayList<>();
                // Ids are 1-based positions in the data file, so they stay stable only while the
                // file's order does.
                for (String[] c : data.contentList) l.add(map("id", l.size() + 1, "title", c[0], "content", c[1]));
                return l;
            }
            case "customer/online/list": {
                List<Object> fb = new ArrayList<>(), cp = new ArrayList<>();
                for (String[] f : data.feedBack) fb.add(map("id", fb.size() + 1, "title", f[0], "icon", base + f[1]));
                for (String t : data.commonProblems) cp.add(map("id", cp.size() + 1, "title", t));
                return map("feedBackList", fb, "commonProblemList", cp);
            }
            case "uer/search/history/list": {
                List<Object> l = new ArrayList<>();
                // History is kept newest first by search, and a user with no searches gets an
                // empty list.
                for (String t : history.getOrDefault(s(b, "userCode"), Collections.<String>emptyList())) l.add(map("searchContent", t));
                return l;
            }
            case "area/city": {
                Map<String, List<Object>> byLetter = new TreeMap<>();
                for (String[] c : data.cities) {
                    // Cities are grouped by the uppercased first letter of their first spelling.
                    // The TreeMap sorts the letters alphabetically, and cities keep file order
                    // inside each letter.
                    byLetter.computeIfAbsent(c[2].substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(city(c));
                }
                return byLetter;
            }
            case "area/hot/city": {
                List<Object> l = new ArrayList<>();
                // Follows the order of hotCities; a code with no matching city adds nothing.
                for (String code : data.hotCities) for (String[] c : data.cities) if (c[0].equals(code)) l.add(city(c));
                return l;
            }
            case "advert/listByPositionName": {
                // A null city means adverts of every city match here.
                List<Object> l = adverts(s(b, "positionName"), null);
                // An empty result is a failure whose data is an empty list rather than null.
                if (l.isEmpty()) throw new Fail(404, "暂无广告", new ArrayList<>());
                return l;
            }
            case "banner/getBannerByLocationOrCityCode": {
                List<Object> l = adverts("BANNER", s(b, "cityCode"));
                // Without banners for the city, the city-less banners (city "") are shown instead.
                return l.isEmpty() ? adverts("BANNER", "") : l;
            }
            case "screen/category/list": {
                List<Object> l = new ArrayList<>();
                for (Cat c : data.categories) {
                    l.add(map("categoryId", c.id, "categoryName", c.name, "categoryTableName", c.table, "backgroundImg", base + "img/category-" + c.id + ".png"));
                }
                return l;
            }
            case "screen/category/list/filter": {
                List<Object> groups = new ArrayList<>();
                for (String[] g : data.filterGroups) {
                    List<Object> children = new ArrayList<>();
                    // A group lists the categories whose table matches its second field, with ids
                    // as strings so they can be sent back in screen/filter.
                    for (Cat c : data.categories) if (c.table.equals(g[1])) children.add(filterItem(String.valueOf(c.id), c.name, c.table));
                    groups.add(map("categoryName", g[0], "categoryList", children));
                }
                return groups;
            }
            case "screen/category/list/distance": return distanceGroups(s(b, "cityCode"));
            case "screen/price/search/list": {
                List<Object> l = new ArrayList<>();
                for (Object[] r : data.prices.ranges) {
                    l.add(map("minPrice", ((Number) r[0]).intValue(), "maxPrice", ((Number) r[1]).intValue(), "showValue", r[2]));
                }
                // The overall limits are sent as strings while the ranges carry numbers.
                return map("minPrice", String.valueOf(data.prices.min), "maxPrice", String.valueOf(data.prices.max), "screenPriceSearchList", l);
            }
            case "screen/filter": return screenFilter(b);
            // With an empty orderType the list is sorted by distance, nearest first.
            case "screen/nearby": return dtos(sorted(nearby(loc(b)), s(b, "orderType"), loc(b)), loc(b));
            case "screen/nearby/count": return map("totalScreenNum", nearby(loc(b)).size());
            case "screen/nearby/recommend": return recommend(b);
            case "screen/search": return search(b);
            case "screen/getDetail": return detail(screen(s(b, "code")), loc(b));
            case "screen/getDetail/ByScreenCode": {
                for (Screen sc : data.screens) if (sc.screenCode.equals(s(b, "screenCode"))) return detail(sc, loc(b));
                throw new Fail(404, "屏幕编码不存在");
            }
            case "screen/getBusinessScreen": return businessScreens(b);
            case "order/add": return addOrder(b);
            case "order/list": {
                String user = s(b, "userCode");
                List<Object> l = new ArrayList<>();
                // Walks backwards so the newest orders come first; the default page size is 8.
                for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).userCode.equals(user)) l.add(orderJson(orders.get(i)));
                return page(l, b, 8);
            }
            case "order/get": {
                Order o = order(s(b, "orderCode"));
                String user = s(b, "userCode");
                User owner = byMobile(o.screen.owner);
                // The buyer or the screen's owner, who is found through the owner's mobile, may
                // read an order; anyone else gets 403.
                if (!o.userCode.equals(user) && (owner == null || !owner.code.equals(user))) throw new Fail(403, "无权查看该订单");
                return orderJson(o);
            }
            case "order/cancel": return cancel(b);
            // Pays the order from the wallet balance.
            case "order/clear": return payOrder(b);
            case "material/add": return addMaterial(b);
            case "order/list/invocies": return invoiceList(s(b, "userCode"));
            case "invoice/add": return addInvoice(b);
            case "pay/wallet": {
                User u = user(s(b, "accountUserId"));
                return map("balance", balance(u), "depositStatus", u.depositStatus, "depositFee", u.depositFee, "advertImgUrl", base + "img/wallet.png");
            }
            case "pay/detail": {
                String user = s(b, "accountUserId"), type = s(b, "feeType");
                List<Object> l = new ArrayList<>();
                for (int i = ledger.size() - 1; i >= 0; i--) {
                    Map<String, Object> r = ledger.get(i);
                    // Filters on the user code and on feeType, for example RECHARGE or OUT_PAY,
                    // newest first.
                    if (r.get("user").equals(user) && r.get("feeType").equals(type)) {
                        l.add(map("title", r.get("title"), "tradeFee", r.get("tradeFee"), "createTime", r.get("createTime")));
                    }
                }
                // total counts every match, while list holds only the requested page, 100 entries
                // by default.
                return map("total", l.size(), "list", page(l, b, 100));
            }
            case "recharge/list": {
                List<Object> l = new ArrayList<>();
                for (int[] r : data.recharges) {
                    // The gift as a share of the recharge, rounded half up to one decimal with
                    // trailing zeros dropped: {100, 5} gives 5.0, shown as "5%"; {300, 20} gives
                    // 6.666…, shown as "6.7%".
                    String percent = new BigDecimal(r[1] * 100.0 / r[0]).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%";
                    l.add(map("id", l.size() + 1, "rechargeFee", r[0], "presentFee", r[1], "percent", percent, "status", "NORMAL"));
                }
                return l;
            }
            case "pay/startPay": return startPay(b);
            case "pay/deposit": return deposit(b);
            case "user/apply/refund": return refund(b);
            case "businessAuthentication/getStatus": {
                User u = user(s(b, "userCode"));
                return map("authenticationStatus", u.authStatus, "depositStatus", u.bizDepositStatus, "screenCount", owned(u).size(),
                        "ruleDepositFee", u.bizDepositFee, "managerWebUrl", data.managerWebUrl);
            }
            case "businessAuthentication/getDetail": {
                User u = user(s(b, "userCode"));
                return map("userCode", u.code, "avatar", abs(u.avatar), "certificatesName", u.certName, "certificatesCode", u.certCode,
                        "typeCode", u.typeCode, "idFrontImage", abs(u.idFront), "idBackImage", abs(u.idBack), "businessLicenseImage", abs(u.licence),
                        "authenticationStatus", u.authStatus, "depositStatus", u.bizDepositStatus, "depositFee", u.bizDepositFee,
                        "screenCount", owned(u).size());
            }
            case "businessAuthentication/save": return businessSave(b);
            case "user/apply/bussinessRefund": return businessRefund(b);
            case "notification/listNotifications": {
                // The field name reciver is matched as the app sends it.
                String user = s(b, "reciver");
                List<Object> l = new ArrayList<>();
                int unread = 0;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Map<String, Object> m = messages.get(i);
                    if (!m.get("reciver").equals(user)) continue;
                    Map<String, Object> shown = new LinkedHashMap<>(m);
                    // The stored message keeps its relative icon path; only the copy sent out gets
                    // the full link for this request's host.
                    shown.put("iconUrl", base + m.get("iconUrl"));
                    l.add(shown);
                    // Counts unread among all of the user's messages, since the list is not paged.
                    if (!(Boolean) m.get("readed")) unread++;
                }
                extra.put("unReadNum", unread);
                return l;
            }
            case "notification/read": {
                // -1 is the default, which never matches because message ids start at 1, so a
                // missing id ends in the 404 below.
                int id = n(b, "id", -1);
                for (Map<String, Object> m : messages) {
                    // Ids were stored as boxed Integer from nextId++, which this cast relies on.
                    if ((Integer) m.get("id") == id) {
                        m.put("readed", true);
                        m.put("readTime", now().format(TIME));
                        return null;
                    }
                }
                throw new Fail(404, "消息不存在");
            }
            case "notification/readall": {
                for (Map<String, Object> m : messages) {
                    if (m.get("reciver").equals(s(b, "reciver")) && !(Boolean) m.get("readed")) {
                        m.put("readed", true);
                        m.put("readTime", now().format(TIME));
                    }
                }
                return null;
            }
            default:
                // Unknown paths are the one case in route that also sets the HTTP code, so the
                // client sees a real 404.
                httpCode = 404;
                throw new Fail(404, "接口不存在：" + method + " /" + path);
        }
    }

    // ---- account ----

    private Object sendCode(JsonObject b) {
        String mobile = s(b, "toMobile");
        // Eleven digits starting with 1.
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        // Six digits zero-padded: a draw of 42 gives "000042". A new code replaces any earlier one
        // for the same mobile and is valid for 5 minutes.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsExpiry.put(mobile, now().plusMinutes(5));
        print("SMS code for " + mobile + ": " + code);
        return null;
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty()) throw new Fail(400, "请输入验证码");
        LocalDateTime until = smsExpiry.get(mobile);
        // A wrong code leaves the stored one in place, so the user may retry until it expires.
        if (!code.equals(smsCodes.get(mobile)) || until == null || now().isAfter(until)) throw new Fail(400, "验证码错误或已过期");
        // A code works once: it is removed after a successful check.
        smsCodes.remove(mobile);
        smsExpiry.remove(mobile);
    }

    private Object login(JsonObject b) {
        String mobile = s(b, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        checkCode(mobile, s(b, "verifyCode"));
        User u = byMobile(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            // The default nickname ends with the last four digits of the 11-digit mobile.
            u.nickName = "用户" + mobile.substring(7);
            u.firstLogin = true;
            addUser(u);
        }
        // firstLogin is reported as it was and then cleared, so only a user's first login answers
        // true. Seed users keep false unless data.json sets it.
        Map<String, Object> r = map("id", u.id, "code", u.code, "nickName", u.nickName, "mobile", u.mobile, "firstLogin", u.firstLogin);
        u.firstLogin = false;
        return r;
    }

    private void addUser(User u) {
        u.id = ++userSeq;
        u.code = "U" + u.id;
        // A fee left at -1 takes the catalogue default.
        if (u.depositFee < 0) u.depositFee = data.userDepositFee;
        if (u.bizDepositFee < 0) u.bizDepositFee = data.businessDepositFee;
        users.put(u.code, u);
        // Every new user, seeded or logged in, starts with a welcome message.
        message(u.code, "欢迎使用", "欢迎使用屏幕广告投放平台，登录后即可找屏幕、下单投放。");
    }

    private Map<String, Object> userJson(User u) {
        return map("id", u.id, "code", u.code, "nickName", u.nickName, "avatar", abs(u.avatar), "gender", u.gender,
                "birthday", u.birthday, "city", u.city, "mobile", u.mobile, "identityStatus", u.identityStatus,
                "balance", balance(u), "rechargeFee", u.rechargeFee, "presentFee", u.presentFee,
                "depositFee", u.depositFee, "depositStatus", u.depositStatus);
    }

    private Object update(JsonObject b) {
        User u = user(s(b, "code"));
        String birthday = s(b, "birthdayStr"), gender = s(b, "gender"), mobile = s(b, "mobile");
        if (!birthday.isEmpty()) {
            try {
                // The date must parse as yyyy-MM-dd; anything else, such as 1990-13-01, fails with
                // 400.
                u.birthday = LocalDate.parse(birthday, DAY).format(DAY);
            } catch (RuntimeException e) {
                throw new Fail(400, "生日格式不正确");
            }
        }
        if (!gender.isEmpty()) {
            if (!gender.matches("[01]")) throw new Fail(400, "性别不正确");
            u.gender = Integer.parseInt(gender);
        }
        // Changing the number needs a valid, unused mobile and a fresh code sent to the new
        // number. Screens owned by the old number are moved over, since ownership is matched by
        // mobile.
        if (!mobile.isEmpty() && !mobile.equals(u.mobile)) {
            if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
            if (byMobile(mobile) != null) throw new Fail(400, "该手机号已被绑定");
            checkCode(mobile, s(b, "verifyCode"));
            for (Screen sc : data.screens) if (u.mobile.equals(sc.owner)) sc.owner = mobile;
            u.mobile = mobile;
        }
        // These fields change only when a non-empty value is sent, so they cannot be cleared
        // through this call.
        if (!s(b, "avatar").isEmpty()) u.avatar = s(b, "avatar");
        if (!s(b, "city").isEmpty()) u.city = s(b, "city");
        if (!s(b, "nickName").isEmpty()) u.nickName = s(b, "nickName");
        return userJson(u);
    }

    private Object identity(JsonObject b) {
        User u = user(s(b, "userCode"));
        if ("CERTIFIED".equals(u.identityStatus)) throw new Fail(400, "已完成实名认证");
        if (!s(b, "certificateType").matches("IDCARD|PASSPORT|HKMPERMIT")) throw new Fail(400, "请选择证件类型");
        for (String k : new String[]{"certificateNum", "certificatePositivePhoto", "certificateBackPhoto"}) {
            if (s(b, k).isEmpty()) throw new Fail(400, "请填写完整的证件信息");
        }
        // The whole request body is kept; a resubmission while TOBEAUDITED replaces it.
        u.identity = b;
        u.identityStatus = "TOBEAUDITED";
        message(u.code, "实名认证已提交", "您的实名认证资料已提交，请等待审核。");
        return null;
    }

    // ---- catalogue ----

    private static Map<String, Object> city(String[] c) {
        return map("item_code", c[0], "item_name", c[1], "item_first_spell", c[2]);
    }

    private static Map<String, Object> filterItem(String id, String name, String table) {
        return map("categoryId", id, "categoryName", name, "categoryTableName", table);
    }

    private List<Object> adverts(String position, String city) {
        List<Object> l = new ArrayList<>();
        for (Ad a : data.adverts) {
            // A null city matches adverts of every city; otherwise the city must match exactly, so
            // "" selects city-less adverts.
            if (!a.position.equals(position) || city != null && !a.city.equals(city)) continue;
            // The id is the advert's 1-based position in the data file.
            Map<String, Object> m = map("id", data.adverts.indexOf(a) + 1, "title", a.title, "imgUrl", base + a.img,
                    "jumpType", a.screen == null ? 0 : 1, "urlAddress", a.url);
            // jumpJson is a JSON string nested inside the answer. screen() fails with 404 when an
            // advert names an unknown screen.
            if (a.screen != null) m.put("jumpJson", GSON.toJson(map("code", a.screen, "screenName", screen(a.screen).name)));
            l.add(m);
        }
        return l;
    }

    private Object distanceGroups(String cityCode) {
        List<Object> near = new ArrayList<>(), areas = new ArrayList<>(), groups = new ArrayList<>();
        // Distances at or above 1000 m use whole kilometres through integer division: 500 gives
        // "500m", 1500 gives "1km". The id is the distance in metres, which screen/filter compares
        // against.
        for (int d : data.distances) near.add(filterItem(String.valueOf(d), d >= 1000 ? d / 1000 + "km" : d + "m", "DISTANCE"));
        groups.add(map("categoryName", "附近", "categoryList", near));
        for (String[] a : data.areas.getOrDefault(cityCode, Collections.<String[]>emptyList())) areas.add(filterItem(a[0], a[1], "AREA"));
        // The area group is added only when the city has areas in the data file.
        if (!areas.isEmpty()) groups.add(map("categoryName", "区域", "categoryList", areas));
        return groups;
    }

    private Screen screen(String code) {
        for (Screen sc : data.screens) if (sc.code.equals(code)) return sc;
        throw new Fail(404, "屏幕不存在");
    }

    /** The sent location (GCJ-02), or the default one when the app does not know where it is (0, 0 or none). */
    private double[] loc(JsonObject b) {
        JsonObject l = b.has("location") && b.get("location").isJsonObject() ? b.getAsJsonObject("location") : new JsonObject();
        double lat = d(l, "lat", 0), lon = d(l, "lon", 0);
        // Only an exact 0,0 counts as unknown.
        return lat == 0 && lon == 0 ? new double[]{data.defaultLocation.lat, data.defaultLocation.lon} : new double[]{lat, lon};
    }

    /** Metres from a GCJ-02 point to a screen, whose coordinates are BD-09. */
    private static double metres(double[] from, Screen sc) {
        // The screen's BD-09 point is first turned into GCJ-02 with the common offset-and-rotation
        // formula; the lines after take the haversine great-circle distance on a sphere of radius
        // 6,371 km.
        double x = sc.lon - 0.0065, y = sc.lat - 0.006, k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
        double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
        double lat = Math.toRadians(z * Math.sin(t)), lon = Math.toRadians(z * Math.cos(t));
        double lat0 = Math.toRadians(from[0]), lon0 = Math.toRadians(from[1]);
        double h = Math.pow(Math.sin((lat - lat0) / 2), 2) + Math.cos(lat) * Math.cos(lat0) * Math.pow(Math.sin((lon - lon0) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String distance(double m) {
        // Below 1000 m this gives rounded metres (849.6 gives "850m"); from 1000 m on, kilometres
        // with one decimal (1234 gives "1.2km").
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    private List<Screen> nearby(double[] loc) {
        List<Screen> l = new ArrayList<>();
        // Only screens in NORMAL status within data.radius metres, 5000 by default.
        for (Screen sc : data.screens) if ("NORMAL".equals(sc.status) && metres(loc, sc) <= data.radius) l.add(sc);
        return l;
    }

    private List<Screen> sorted(List<Screen> l, String orderType, double[] loc) {
        // Distance ascending is the default. An orderType starting with PRICE sorts by weekday
        // price instead, and one ending in _DESC reverses either order, so PRICE_DESC puts the
        // most expensive first. The list is sorted in place and returned.
        Comparator<Screen> c = Comparator.comparingDouble(sc -> metres(loc, sc));
        if (orderType.startsWith("PRICE")) c = Comparator.comparingDouble(sc -> sc.price);
        if (orderType.endsWith("_DESC")) c = c.reversed();
        l.sort(c);
        return l;
    }

    private List<Object> dtos(List<Screen> l, double[] loc) {
        List<Object> r = new ArrayList<>();
        for (Screen sc : l) r.add(dto(sc, loc));
        return r;
    }

    private Object screenFilter(JsonObject b) {
        // -1 marks a bound that was not sent.
        int min = n(b, "minPrice", -1), max = n(b, "maxPrice", -1);
        // The upper bound is dropped when it is missing, below the lower bound or above the
        // catalogue maximum. For example, min 100 with max 50 keeps only the lower bound.
        boolean noTop = max < 0 || max < min || max > data.prices.max;
        Map<String, List<String>> wanted = new HashMap<>();
        if (b.has("filterCategoryList") && b.get("filterCategoryList").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("filterCategoryList")) {
                JsonObject f = e.getAsJsonObject();
                wanted.computeIfAbsent(s(f, "categoryTableName"), k -> new ArrayList<>()).add(s(f, "categoryId"));
            }
        }
        double[] loc = loc(b);
        List<Screen> l = new ArrayList<>();
        for (Screen sc : data.screens) {
            // An empty cityCode allows screens of every city.
            if (!"NORMAL".equals(sc.status) || !s(b, "cityCode").isEmpty() && !sc.city.equals(s(b, "cityCode"))) continue;
            if (min > 0 && sc.price < min || !noTop && sc.price > max) continue;
            boolean all = true;
            // Within one table any chosen id may match, and every table must match: two areas and
            // one category give (area A or area B) and that category. With no filters every screen
            // passes.
            for (Map.Entry<String, List<String>> w : wanted.entrySet()) {
                boolean any = false;
                for (String id : w.getValue()) {
                    // DISTANCE ids are metres, AREA ids are area codes, and any other id must be
                    // one of the screen's categories and belong to the table it was sent under.
                    if (w.getKey().equals("DISTANCE")) any |= metres(loc, sc) <= Double.parseDouble(id);
                    else if (w.getKey().equals("AREA")) any |= sc.area.equals(id);
                    else any |= sc.cats.contains(id) && categoryTable(id).equals(w.getKey());
                }
                all &= any;
            }
            if (all) l.add(sc);
        }
        // Always nearest first, and not paged.
        return dtos(sorted(l, "", loc), loc);
    }

    private String categoryTable(String id) {
        for (Cat c : data.categories) if (String.valueOf(c.id).equals(id)) return c.table;
        // An unknown id gives "", which fails the table check in screenFilter.
        return "";
    }

    private Object recommend(JsonObject b) {
        List<String> areas = new ArrayList<>();
        for (String a : s(b, "areaCodes").split(",")) if (!a.trim().isEmpty()) areas.add(a.trim());
        // Only recommended screens are listed unless recommend is the exact string false.
        boolean onlyRecommended = !"false".equals(s(b, "recommend"));
        List<Screen> l = new ArrayList<>();
        for (Screen sc : data.screens) {
            if (!"NORMAL".equals(sc.status) || onlyRecommended && !sc.recommend) continue;
            // Each code may be a city or an area code; with no codes every city qualifies.
            if (areas.isEmpty() || areas.contains(sc.city) || areas.contains(sc.area)) l.add(sc);
        }
        return page(dtos(sorted(l, "", loc(b)), loc(b)), b, 10);
    }

    private Object search(JsonObject b) {
        String word = s(b, "screenName"), user = s(b, "userCode"), city = s(b, "cityCode");
        if (!word.isEmpty() && !user.isEmpty()) {
            List<String> h = history.computeIfAbsent(user, k -> new ArrayList<>());
            // The word moves to the front without duplicates, and the list is capped at 10 by
            // dropping the 11th, oldest entry.
            h.remove(word);
            h.add(0, word);
            if (h.size() > 10) h.remove(10);
        }
        List<Screen> l = new ArrayList<>();
        for (Screen sc : data.screens) {
            if (!"NORMAL".equals(sc.status) || !city.isEmpty() && !sc.city.equals(city)) continue;
            // An empty word is contained in every name, so it lists all screens of the city; the
            // screen code must match exactly.
            if (sc.name.contains(word) || sc.addr.contains(word) || sc.screenCode.equals(word)) l.add(sc);
        }
        return page(dtos(sorted(l, s(b, "orderType"), loc(b)), loc(b)), b, 10);
    }

    // ---- screen calendar ----

    private static LocalDate today() { return LocalDate.now(); }

    /**
     * Truncated to whole seconds, so stored and formatted times carry no fraction.
     */
    private static LocalDateTime now() { return LocalDateTime.now().withNano(0); }

    private static String week(LocalDate d) { return "星期" + WEEK.charAt(d.getDayOfWeek().getValue() - 1); }

    private static double price(Screen sc, LocalDate d) {
        // Saturday and Sunday (values 6 and 7) use weekendPrice only when it is positive;
        // otherwise the weekday price applies.
        return d.getDayOfWeek().getValue() >= 6 && sc.weekendPrice > 0 ? sc.weekendPrice : sc.price;
    }

    /**
     * Both unpaid (WAIT_PAY) and paid orders hold slots; only NOT_PAY, meaning cancelled or timed
     * out, frees them.
     */
    private static boolean live(Order o) { return !"NOT_PAY".equals(o.payStatus); }

    private int left(Screen sc, LocalDate d) {
        int used = 0;
        // Orders are matched to the screen by identity, and both end dates count. The result may
        // be negative, so callers that show it clamp it at 0.
        for (Order o : orders) if (o.screen == sc && live(o) && !d.isBefore(o.begin) && !d.isAfter(o.end)) used += o.num;
        return sc.total - used;
    }

    /** The first bookable day (tomorrow on) from which the shortest span has room, or tomorrow. */
    private LocalDate firstFree(Screen sc) {
        LocalDate first = today().plusDays(1);
        // Every start offset whose window of shortest days still fits inside bookDays is tried;
        // with shortest 3 and 60 bookable days that is offsets 0 to 57.
        for (int i = 0; i + sc.shortest <= data.bookDays; i++) {
            boolean free = true;
            for (int k = 0; k < sc.shortest; k++) free &= left(sc, first.plusDays(i + k)) > 0;
            if (free) return first.plusDays(i);
        }
        return first;
    }

    private Map<String, Object> dto(Screen sc, double[] loc) {
        // The suggested booking is the first free window of the screen's shortest length.
        LocalDate begin = firstFree(sc), end = begin.plusDays(sc.shortest - 1);
        double initTotal = 0;
        int most = sc.maxNum;
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) {
            int left = left(sc, d);
            // The starting price covers one copy on each day of that window that has room, using
            // weekend prices where they apply.
            if (left > 0) initTotal += price(sc, d);
            // The copies offered are the smallest free count over the window, capped at maxNum:
            // maxNum 5 with 3 and 7 free gives 3.
            most = Math.min(most, Math.max(left, 0));
        }
        List<Object> imgs = new ArrayList<>();
        // Three generated picture links per screen, plus the video when the screen has one.
        for (int i = 1; i <= 3; i++) imgs.add(map("url", base + "img/" + sc.code + "-" + i + ".png", "supportVideo", false));
        if (sc.video != null) imgs.add(map("url", base + sc.video, "supportVideo", true));
        return map("code", sc.code, "screenCode", sc.screenCode, "screenName", sc.name, "screenImg", base + "img/" + sc.code + "-1.png",
                "screenPrice", sc.price, "distance", distance(metres(loc, sc)), "addressSimple", sc.addr,
                "location", map("lat", sc.lat, "lon", sc.lon), "serveToday", "NORMAL".equals(sc.status) && left(sc, today()) > 0,
                "hiddenBeginServeTime", begin.format(DAY), "hiddenEndServeTime", end.format(DAY),
                "beginServeTime", begin.format(DAY).substring(5), "beginDay", week(begin),
                "endServeTime", end.format(DAY).substring(5), "endDay", week(end),
                "shortestTime", sc.shortest, "longestTime", sc.longest, "mostServeNum", most, "initTotalPrice", initTotal,
                "serveRemark", "每份广告每天播放" + sc.plays + "次，每次" + sc.seconds + "秒",
                "description", "<p>" + sc.name + "位于" + sc.addr + "，每天播放" + sc.plays + "次，每次" + sc.seconds + "秒。</p>",
                "screenImgList", imgs, "status", sc.status, "recommend", sc.recommend, "categoryIds", sc.cats,
                "areaCode", sc.area, "cityCode", sc.city);
    }

    private Object detail(Screen sc, double[] loc) {
        List<Object> days = new ArrayList<>();
        LocalDate first = today().plusDays(1);
        // One entry for each bookable day from tomorrow on, with its price and free slots clamped
        // at 0.
        for (int i = 0; i < data.bookDays; i++) {
            LocalDate d = first.plusDays(i);
            days.add(map("id", i + 1, "screenPriceCode", sc.code + "-" + d.format(DAY), "screenSelfCode", sc.code,
                    "screenAdvertSeconds", sc.seconds, "screenTotalNum", sc.total, "screenLastNum", Math.max(left(sc, d), 0),
                    "screenAdvertPrice", price(sc, d), "screenAdvertDay", d.format(DAY)));
        }
        return map("screenShowDto", dto(sc, loc), "screenPriceDateList", days);
    }

    private List<Screen> owned(User u) {
        List<Screen> l = new ArrayList<>();
        // Ownership is by the user's mobile, matched against each screen's owner field.
        for (Screen sc : data.screens) if (u.mobile.equals(sc.owner)) l.add(sc);
        return l;
    }

    private Object businessScreens(JsonObject b) {
        List<Object> l = new ArrayList<>();
        for (Screen sc : owned(user(s(b, "userCode")))) {
            List<Object> lst = new ArrayList<>();
            int current = 0;
            // Lists every order on the screen, whatever its status, newest first, while orderNum
            // counts only the unfinished ones.
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.screen != sc) continue;
                lst.add(map("code", o.code, "advertBeginTime", o.begin.format(DAY), "advertEndTime", o.end.format(DAY),
                        "payStatus", o.payStatus, "materialStatus", o.materialStatus, "totalPrice", o.total));
                if (unfinished(o)) current++;
            }
            l.add(map("code", sc.code, "screenName", sc.name, "screenImg", base + "img/" + sc.code + "-1.png", "screenPrice", sc.price,
                    "addressSimple", sc.addr, "status", sc.status, "orderNum", current, "lstOrder", lst));
        }
        // Pages over screens, not orders, 10 per page by default.
        return page(l, b, 10);
    }

    // ---- orders ----

    private Order order(String code) {
        for (Order o : orders) if (o.code.equals(code)) return o;
        throw new Fail(404, "订单不存在");
    }

    private static String status(Order o) {
        if (!live(o)) return "TRADE_CANCELLED";
        // Unpaid orders and paid ones that have not started both show as WAITING_SERVE.
        if (!"PAID".equals(o.payStatus) || today().isBefore(o.begin)) return "WAITING_SERVE";
        return today().isAfter(o.end) ? "TRADE_FINISHED" : "IN_SERVE";
    }

    private static boolean unfinished(Order o) {
        // Includes unpaid orders still waiting, so they block deposit refunds.
        return live(o) && !"TRADE_FINISHED".equals(status(o));
    }

    /** Unpaid orders close when their pay deadline passes. */
    private void expireOrders() {
        for (Order o : orders) {
            // The deadline is met at closeAt itself. The status change keeps the close message
            // from being sent twice.
            if ("WAIT_PAY".equals(o.payStatus) && !now().isBefore(o.closeAt)) {
                o.payStatus = "NOT_PAY";
                message(o.userCode, "订单已关闭", "订单" + o.code + "超时未支付，已自动关闭。");
            }
        }
    }

    private Map<String, Object> orderJson(Order o) {
        return map("id", o.id, "code", o.code, "userCode", o.userCode, "screenSelfCode", o.screen.code, "screenCode", o.screen.screenCode,
                "screenName", o.screen.name, "screenLocation", map("lat", o.screen.lat, "lon", o.screen.lon),
                "advertBeginTime", o.begin.format(DAY), "advertBeginDay", week(o.begin),
                "advertEndTime", o.end.format(DAY), "advertEndDay", week(o.end),
                "advertTotalDay", (int) (o.end.toEpochDay() - o.begin.toEpochDay() + 1), "advertNum", o.num, "totalPrice", o.total,
                "createdAt", o.createdAt.format(TIME), "sysCurrentDate", now().format(TIME), "orderCloseDate", o.closeAt.format(TIME),
                "payStatus", o.payStatus, "payTime", o.payTime, "payPrice", o.payPrice, "status", status(o),
                "materialStatus", o.materialStatus, "invoiceStatus", o.invoiced ? "OPENED" : "UN_OPENED");
    }

    private Order newOrder(User u, Screen sc, LocalDate begin, LocalDate end, int num) {
        Order o = new Order();
        o.id = ++orderSeq;
        // The code is O, today's date as yyyyMMdd, then the id zero-padded to five digits, so id 7
        // ends in 00007.
        o.code = "O" + today().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", o.id);
        o.userCode = u.code;
        o.screen = sc;
        o.begin = begin;
        o.end = end;
        o.num = num;
        // The total is copies times each day's price: 2 copies over three days priced 100, 100 and
        // 150 give 700. It is rounded to cents. No slot check happens here; addOrder makes it,
        // while reset seeds skip it.
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) o.total += num * price(sc, d);
        o.total = round(o.total);
        o.createdAt = now();
        o.closeAt = o.createdAt.plusMinutes(data.payMinutes);
        orders.add(o);
        message(u.code, "订单已提交", "订单" + o.code + "（" + sc.name + "）已提交，请在" + data.payMinutes + "分钟内完成支付。");
        return o;
    }

    private Object addOrder(JsonObject b) {
        User u = user(s(b, "userCode"));
        Screen sc = screen(s(b, "screenSelfCode"));
        if (!"NORMAL".equals(sc.status)) throw new Fail(400, "该屏幕暂停投放");
        // A deposit in NOT_PAY or REFUND stops ordering with status 101; one in APPLY_REFUND still
        // allows it.
        if ("NOT_PAY".equals(u.depositStatus) || "REFUND".equals(u.depositStatus)) throw new Fail(101, "请先缴纳押金");
        LocalDate begin, end;
        try {
            begin = LocalDate.parse(s(b, "advertBeginTime"), DAY);
            end = LocalDate.parse(s(b, "advertEndTime"), DAY);
        } catch (RuntimeException e) {
            throw new Fail(400, "投放日期不正确");
        }
        int num = n(b, "advertNum", 0);
        // Counts both ends. An end before begin gives 0 or less, which fails the length check
        // below.
        long days = end.toEpochDay() - begin.toEpochDay() + 1;
        // Bookable days run from tomorrow to today plus bookDays.
        if (begin.isBefore(today().plusDays(1)) || end.isAfter(today().plusDays(data.bookDays))) throw new Fail(400, "投放日期不在可预订范围内");
        if (days < sc.shortest || days > sc.longest) throw new Fail(400, "投放天数须在" + sc.shortest + "到" + sc.longest + "天之间");
        if (num < 1 || num > sc.maxNum) throw new Fail(400, "投放份数须在1到" + sc.maxNum + "份之间");
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) {
            // Every day must have room for all requested copies; the first short day is named in
            // the failure.
            if (left(sc, d) < num) throw new Fail(400, d.format(DAY) + "剩余份数不足");
        }
        // The order's code is returned under the key orderId.
        return map("orderId", newOrder(u, sc, begin, end, num).code);
    }

    private Object cancel(JsonObject b) {
        Order o = order(s(b, "orderCode"));
        if (!o.userCode.equals(s(b, "userCode"))) throw new Fail(403, "无权操作该订单");
        // Only an unpaid order can be cancelled; the message says whether it is already paid or
        // already closed.
        if (!"WAIT_PAY".equals(o.payStatus)) throw new Fail(400, "PAID".equals(o.payStatus) ? "订单已支付，不能取消" : "订单已关闭");
        o.payStatus = "NOT_PAY";
        message(o.userCode, "订单已取消", "订单" + o.code + "已取消。");
        return null;
    }

    private Object payOrder(JsonObject b) {
        // This route reads the order from code, not orderCode.
        Order o = order(s(b, "code"));
        if (!o.userCode.equals(s(b, "userCode"))) throw new Fail(403, "无权操作该订单");
        if (!"WAIT_PAY".equals(o.payStatus)) throw new Fail(400, "PAID".equals(o.payStatus) ? "订单已支付" : "订单已关闭");
        pay(o);
        return null;
    }

    /** Pays an order from the buyer's balance: the recharged part first, then the gift part. */
    private void pay(Order o) {
        User u = users.get(o.userCode);
        // The 1e-6 margin lets a balance equal to the total pass despite floating-point error.
        if (balance(u) + 1e-6 < o.total) throw new Fail(400, "余额不足");
        // With 50 recharged, 30 given and a total of 70, this takes 50 from the recharge and the
        // remaining 20 from the gift, leaving 0 and 10.
        double fromRecharge = Math.min(u.rechargeFee, o.total);
        u.rechargeFee = round(u.rechargeFee - fromRecharge);
        u.presentFee = round(u.presentFee - (o.total - fromRecharge));
        o.payStatus = "PAID";
        o.payTime = now().format(TIME);
        o.payPrice = o.total;
        // The ledger records the payment as a negative amount.
        record(u.code, "OUT_PAY", "订单支付 " + o.code, -o.total);
        message(u.code, "订单支付成功", "订单" + o.code + "已用余额支付" + o.total + "元。");
    }

    private Object addMaterial(JsonObject b) {
        Order o = order(s(b, "orderCode"));
        if (!o.userCode.equals(s(b, "userCode"))) throw new Fail(403, "无权操作该订单");
        if (!o.screen.code.equals(s(b, "screenSelfCode"))) throw new Fail(400, "屏幕与订单不符");
        if (!live(o)) throw new Fail(400, "订单已取消");
        if ("SUCCESS".equals(o.materialStatus)) throw new Fail(400, "素材已审核通过");
        JsonArray list = b.has("materialList") && b.get("materialList").isJsonArray() ? b.getAsJsonArray("materialList") : new JsonArray();
        if (list.size() == 0) throw new Fail(400, "请上传素材");
        int videos = 0;
        for (JsonElement e : list) {
            JsonObject m = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String type = s(m, "materialType"), content = s(m, "materialContent");
            // Each item must be TXT, IMG or VIDEO with content. All checks run before anything is
            // stored, so a rejected list leaves the previous materials as they were.
            if (!type.matches("TXT|IMG|VIDEO") || content.isEmpty()) throw new Fail(400, "素材不完整");
            if (type.equals("TXT") && content.length() > 500) throw new Fail(400, "文字不能超过500字");
            if (type.equals("VIDEO") && ++videos > 1) throw new Fail(400, "只能上传一个视频");
        }
        // A new list replaces the old one whole and sends the order back to TO_CHECK.
        o.materials = list;
        o.materialStatus = "TO_CHECK";
        message(o.userCode, "素材已提交", "订单" + o.code + "的素材已提交，请等待审核。");
        return null;
    }

    // ---- invoices ----

    private Object invoiceList(String user) {
        // Paid, not yet invoiced orders grouped by the yyyy-MM of their pay time; the reversed
        // TreeMap puts the newest month first.
        Map<String, List<Object>> byMonth = new TreeMap<>(Collections.reverseOrder());
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userCode.equals(user) || !"PAID".equals(o.payStatus) || o.invoiced) continue;
            byMonth.computeIfAbsent(o.payTime.substring(0, 7), k -> new ArrayList<>()).add(map("code", o.code, "screenName", o.screen.name,
                    "totalPrice", o.total, "advertBeginTime", o.begin.format(DAY) + " 00:00:00",
                    "advertEndTime", o.end.format(DAY) + " 23:59:59", "invoiceStatus", "UN_OPENED"));
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byMonth.entrySet()) {
            // The label is the month number with the leading zero removed, so "03" becomes "3".
            // The year is dropped, so months of different years get equal labels.
            l.add(map("month", String.valueOf(Integer.parseInt(e.getKey().substring(5))), "orderListDtoList", e.getValue()));
        }
        return l;
    }

    private Object addInvoice(JsonObject b) {
        User u = user(s(b, "userCode"));
        List<Order> list = new ArrayList<>();
        double sum = 0;
        // Order codes are separated by colons; blank pieces are skipped.
        for (String code : s(b, "orderCode").split(":")) {
            if (code.trim().isEmpty()) continue;
            Order o = order(code.trim());
            // The same order twice, someone else's, an unpaid one or one already invoiced fails
            // the whole request.
            if (!o.userCode.equals(u.code) || !"PAID".equals(o.payStatus) || o.invoiced || list.contains(o)) {
                throw new Fail(400, "订单" + o.code + "不能开票");
            }
            list.add(o);
            sum += o.total;
        }
        if (list.isEmpty()) throw new Fail(400, "请选择订单");
        // The claimed amount must match the orders' sum within one cent. A missing amount reads as
        // -1, which fails whenever the orders sum to more than 0.99.
        if (Math.abs(d(b, "invoiceAmount", -1) - sum) > 0.01) throw new Fail(400, "开票金额与订单金额不符");
        for (String k : new String[]{"invoiceTitle", "recipient", "recipientMobile", "recipientAddressDetail"}) {
            if (s(b, k).isEmpty()) throw new Fail(400, "请填写完整的发票信息");
        }
        // Orders are marked only after every check has passed, so a rejected request leaves them
        // all uninvoiced.
        for (Order o : list) o.invoiced = true;
        // The request body itself is stored as the invoice, with its code and status added.
        b.addProperty("invoiceCode", "I" + nextId++);
        b.addProperty("status", "APPLIED");
        invoices.add(b);
        message(u.code, "发票申请已提交", "您申请的" + round(sum) + "元发票已提交，我们会尽快寄出。");
        return null;
    }

    // ---- wallet, payments, deposits ----

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    /**
     * Both parts are summed and rounded so the balance shows no floating-point residue.
     */
    private static double balance(User u) { return round(u.rechargeFee + u.presentFee); }

    private void record(String user, String feeType, String title, double fee) {
        ledger.add(map("user", user, "feeType", feeType, "title", title, "tradeFee", round(fee), "createTime", now().format(TIME)));
    }

    private Object startPay(JsonObject b) {
        User u = user(s(b, "userCode"));
        String type = s(b, "payType"), channel = s(b, "payChannel");
        double fee = d(b, "fee", 0);
        if (!channel.matches("WX_APP|ALI_APP")) throw new Fail(400, "不支持的支付方式");
        if (fee <= 0) throw new Fail(400, "金额不正确");
        // A deposit payment must be due and cover the required fee. A recharge is accepted with
        // any positive fee; rechargeId is stored but not checked against the recharge list.
        if (type.equals("PAY_DEPOSIT") || type.equals("PAY_BUSINESS_DEPOSIT")) depositDue(u, type, fee);
        else if (!type.equals("PAY_RECHARGE")) throw new Fail(400, "不支持的支付类型");
        // The pay code joins the current milliseconds with the shared counter.
        String payCode = "PAY" + System.currentTimeMillis() + nextId++;
        payments.add(map("payCode", payCode, "userCode", u.code, "payType", type, "payChannel", channel, "fee", fee,
                "rechargeId", n(b, "rechargeId", 0), "state", "WAIT_PAY", "createTime", now().format(TIME)));
        print("Payment started (pending, nothing credited): " + payCode + " " + type + " " + channel + " " + fee + " for " + u.code);
        if (channel.equals("ALI_APP")) {
            // ALI_APP gets a query-string-like text built from the code, the amount and the pay
            // type.
            return map("payCode", payCode, "data", "out_trade_no=" + payCode + "&total_amount=" + fee + "&subject=" + type);
        }
        // WX_APP gets the fields of a WeChat app payment request, with empty appid, partnerid and
        // sign and the pay code as prepayid.
        return map("payCode", payCode, "data", map("appid", "", "partnerid", "", "prepayid", payCode, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
    }

    private Object deposit(JsonObject b) {
        User u = user(s(b, "userCode"));
        String type = s(b, "payType");
        // only a deposit of 0 is taken here, whatever fee the request claims; any other goes through pay/startPay
        if (("PAY_BUSINESS_DEPOSIT".equals(type) ? u.bizDepositFee : u.depositFee) > 0) throw new Fail(400, "押金需在线支付");
        // Checks that the deposit is still due and reports whether it is the user's deposit (true)
        // or the merchant's.
        boolean user = depositDue(u, type, 0);
        if (user) u.depositStatus = "PAY";
        else u.bizDepositStatus = "PAY";
        message(u.code, "押金缴纳成功", (user ? "" : "商家") + "押金已缴纳。");
        return null;
    }

    /** Checks that the user's deposit (or the merchant's, for PAY_BUSINESS_DEPOSIT) is due and the fee covers it. */
    private static boolean depositDue(User u, String payType, double fee) {
        boolean user = !"PAY_BUSINESS_DEPOSIT".equals(payType);
        String status = user ? u.depositStatus : u.bizDepositStatus;
        // Only NOT_PAY and REFUND count as due; PAY and APPLY_REFUND both fail as already paid.
        if (!status.equals("NOT_PAY") && !status.equals("REFUND")) throw new Fail(400, "押金已缴纳");
        // The 1e-6 margin lets a fee equal to the required amount pass despite floating-point
        // error.
        if (fee + 1e-6 < (user ? u.depositFee : u.bizDepositFee)) throw new Fail(400, "押金金额不足");
        return user;
    }

    private Object refund(JsonObject b) {
        User u = user(s(b, "code"));
        // Only a paid deposit can be refunded; an application already under way gets its own
        // message.
        if (!"PAY".equals(u.depositStatus)) throw new Fail(400, "APPLY_REFUND".equals(u.depositStatus) ? "押金退款中" : "押金未缴纳");
        // Any unfinished order, including one still waiting for payment, blocks the refund with
        // status 101.
        for (Order o : orders) if (o.userCode.equals(u.code) && unfinished(o)) throw new Fail(101, "您还有未完成的订单，暂不能退押金");
        u.depositStatus = "APPLY_REFUND";
        message(u.code, "押金退款申请已提交", "您的押金退款申请已提交，请等待处理。");
        return null;
    }

    // ---- merchant ----

    private Object businessSave(JsonObject b) {
        User u = user(s(b, "userCode"));
        // Saving is allowed only before a first submission or after a failed check; PRECHECK and
        // any other status are refused.
        if (!u.authStatus.equals("UNSUBMIT") && !u.authStatus.equals("CHECK_FAILED")) {
            throw new Fail(400, u.authStatus.equals("PRECHECK") ? "认证资料审核中" : "已完成商家认证");
        }
        String type = s(b, "typeCode");
        // Type 1 needs both ID images and type 2 a business licence; any other type is refused
        // below.
        String[] needed = type.equals("1") ? new String[]{"certificatesName", "certificatesCode", "idFrontImage", "idBackImage"}
                : type.equals("2") ? new String[]{"certificatesName", "certificatesCode", "businessLicenseImage"} : null;
        if (needed == null) throw new Fail(400, "请选择认证类型");
        for (String k : needed) if (s(b, k).isEmpty()) throw new Fail(400, "请填写完整的认证资料");
        u.typeCode = type;
        u.certName = s(b, "certificatesName");
        u.certCode = s(b, "certificatesCode");
        // Images that the chosen type does not use are cleared, so switching type drops the old
        // ones.
        u.idFront = type.equals("1") ? s(b, "idFrontImage") : null;
        u.idBack = type.equals("1") ? s(b, "idBackImage") : null;
        u.licence = type.equals("2") ? s(b, "businessLicenseImage") : null;
        u.authStatus = "PRECHECK";
        message(u.code, "商家认证已提交", "您的商家认证资料已提交，请等待审核。");
        return null;
    }

    private Object businessRefund(JsonObject b) {
        User u = user(s(b, "code"));
        if (!"PAY".equals(u.bizDepositStatus)) throw new Fail(400, "APPLY_REFUND".equals(u.bizDepositStatus) ? "押金退款中" : "押金未缴纳");
        // Every owned screen must already be out of NORMAL status and have no unfinished order
        // before the merchant deposit can be refunded.
        for (Screen sc : owned(u)) {
            if ("NORMAL".equals(sc.status)) throw new Fail(101, "您还有正常投放的屏幕，请先在管理后台停用后再申请退押金");
            for (Order o : orders) if (o.screen == sc && unfinished(o)) throw new Fail(101, "您的屏幕还有未完成的订单，暂不能退押金");
        }
        u.bizDepositStatus = "APPLY_REFUND";
        message(u.code, "商家押金退款申请已提交", "您的商家押金退款申请已提交，请等待处理。");
        return null;
    }

    // ---- helpers ----

    private User userOr(String code, Object dataWhenMissing) {
        User u = users.get(code);
        // An empty code gets the please-log-in message instead of the unknown-user one; both use
        // status 404.
        if (u == null) throw new Fail(404, code.isEmpty() ? "请先登录" : "用户不存在", dataWhenMissing);
        return u;
    }

    private User user(String code) { return userOr(code, null); }

    /** Seed images are paths on this server; uploaded ones are already full addresses. */
    private String abs(String path) {
        // A null path stays null, and so does the field in the JSON.
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private User byMobile(String mobile) {
        // A linear scan in insertion order; the first user with the number wins.
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private void message(String user, String title, String content) {
        // The icon path is stored relative and made absolute only when the list is sent, using
        // that request's host.
        messages.add(map("id", nextId++, "title", title, "content", content, "type", "SYSTEM", "iconUrl", "img/message.png",
                "sendTime", now().format(TIME), "readed", false, "reciver", user, "status", "NORMAL"));
    }

    private static List<Object> page(List<Object> l, JsonObject b, int defaultSize) {
        // A page number below 1 becomes 1, and a page size below 1 falls back to the route's
        // default.
        int num = Math.max(n(b, "pageNum", 1), 1), size = n(b, "pageSize", defaultSize);
        if (size < 1) size = defaultSize;
        // The start is clamped to the list size, so a page past the end comes back empty: with 25
        // items and size 10, page 3 holds 5 items and page 4 none.
        int from = Math.min((num - 1) * size, l.size());
        // Returned as a new list rather than a view of the source.
        return new ArrayList<>(l.subList(from, Math.min(from + size, l.size())));
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Missing or JSON null gives "". A primitive gives its trimmed text, so the number 5
        // becomes "5", and an object or array gives its JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static double d(JsonObject o, String k, double def) {
        try {
            // Empty or unparsable text gives the default: "abc" gives def.
            return s(o, k).isEmpty() ? def : Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int n(JsonObject o, String k, int def) {
        double v = d(o, k, def);
        // The cast truncates toward zero, so 2.9 gives 2; values at or above Integer.MAX_VALUE are
        // clamped to it.
        return v >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) v;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value, and keys must be strings. The LinkedHashMap keeps the
        // given order, which is the field order in the JSON.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
