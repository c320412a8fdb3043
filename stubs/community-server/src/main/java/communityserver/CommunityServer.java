/*
 * A stand-in for the community server, written for this project. The app talks to its community's
 * REST API (paths under https://<host>/v1), to a director service that finds a community, to a web
 * sign-in page that hands a token back through a voicestorm:// link, and to a relay event stream
 * for messages. None of these can be had here, so this small program serves all four on
 * 127.0.0.1, following the project's wire contract, in the JSON shapes the app's DsApi types read.
 * It was worked out from the app's callers alone.
 *
 * It keeps its data in memory, starting from a seed file: the file named by the system property
 * communityserver.seed when set, else communityserver/seed.json on the class path
 * (src/main/resources), else stubs/community-server/src/main/resources/communityserver/seed.json
 * under the working folder. In the seed, "{host}" stands for 127.0.0.1:<port> and "@-3d" / "@2h" /
 * "@-30m" for a date that far from the start. Keys that begin with "_" stay on the server.
 *
 * Start in-process with CommunityServer.start(port) (0 = any free port), or on its own with
 * java communityserver.CommunityServer <port>. Seed users: member@example.com / password (a member
 * whose manager is manager@example.com / password); new@example.com / password must first accept
 * the usage terms. Errors answer {"code", "messages", "data"} with the codes the app tests
 * (unauthorized, usage_compliance_required, not_found, invalid_request, already_completed, ...).
 */
package communityserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class CommunityServer {

    // ---------------------------------------------------------------------------------------------
    // Start, stop, address

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;
    private static SSLContext sslContext;

    private final HttpsServer http;
    private final ExecutorService executor;
    private final String host;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final List<RelayConnection> relayConnections = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new ArrayList<>();

    /** Collections of JSON objects by name, each keyed by the object's id as a string. */
    private final Map<String, Map<String, JsonObject>> db = new LinkedHashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    private JsonObject community;
    private JsonObject sphere;
    private JsonObject root;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, Long> relayTokens = new HashMap<>();
    private final Map<String, byte[]> mediaBytes = new HashMap<>();
    private final Map<String, String> mediaTypes = new HashMap<>();
    private final Set<String> scriptTokens = new HashSet<>();

    private CommunityServer(int port) throws Exception {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        host = "127.0.0.1:" + http.getAddress().getPort();
        loadSeed();
        defineRoutes();
        // Literal segments win over {id} segments: user/notifications before user/{id}.
        routes.sort(Comparator.comparingLong(r -> r.pattern.pattern().chars().filter(ch -> ch == '(').count()));
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "community-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public static CommunityServer start(int port) {
        try {
            return new CommunityServer(port);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("community server did not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the form the app's debug host setting takes. */
    public String hostWithPort() {
        return host;
    }

    public void stop() {
        for (RelayConnection c : relayConnections) {
            c.queue.offer(RelayConnection.CLOSE);
        }
        // Lets the relay streams end whole before the connections are cut.
        for (int i = 0; i < 50 && !relayConnections.isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CommunityServer server = start(port);
        System.out.println("Community stand-in listening on https://" + server.hostWithPort()
                + "  (API base https://" + server.hostWithPort() + "/v1; user member@example.com / password)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    /** A self-signed certificate for 127.0.0.1, made once per process with the JDK's keytool. */
    private static synchronized SSLContext ssl() throws Exception {
        if (sslContext == null) {
            Path dir = Files.createTempDirectory("community-server");
            File store = dir.resolve("server.p12").toFile();
            char[] pass = "changeit".toCharArray();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IllegalStateException("keytool failed: " + out);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            store.delete();
            dir.toFile().delete();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            sslContext = ctx;
        }
        return sslContext;
    }

    // ---------------------------------------------------------------------------------------------
    // Seed

    private static final String[][] COLLECTIONS = {
            {"users", "id"}, {"categories", "id"}, {"posts", "postId"}, {"comments", "commentId"},
            {"postLikes", "id"}, {"commentLikes", "id"}, {"bookmarks", "id"}, {"shares", "id"},
            {"scheduledShares", "id"}, {"reactions", "id"}, {"notifications", "id"}, {"broadcasts", "id"},
            {"newsletters", "id"}, {"surveys", "id"}, {"surveyResponses", "id"}, {"conversations", "conversationId"},
            {"messages", "conversationMessageId"}, {"leaderboards", "leaderboardId"}, {"points", "id"},
            {"pages", "id"}, {"customLinks", "id"}, {"divisions", "divisionId"}, {"channels", "userChannelId"},
            {"documents", "id"}, {"postTags", "id"}, {"targetDefinitions", "id"}, {"profileQuestions", "id"},
            {"scripts", "id"}, {"events", "id"}, {"devices", "id"}, {"invitations", "id"}, {"shortUrls", "id"},
            {"logs", "id"}, {"uploads", "id"}, {"views", "id"}
    };

    private void loadSeed() throws IOException {
        String text = readSeedText().replace("{host}", host);
        root = JsonParser.parseString(text).getAsJsonObject();
        resolveDates(root);
        for (String[] c : COLLECTIONS) {
            Map<String, JsonObject> m = new LinkedHashMap<>();
            db.put(c[0], m);
            JsonArray arr = root.has(c[0]) ? root.getAsJsonArray(c[0]) : new JsonArray();
            for (JsonElement e : arr) {
                add(c[0], e.getAsJsonObject());
            }
        }
        community = root.getAsJsonObject("community");
        sphere = root.getAsJsonObject("sphere");
        sphere.addProperty("hostName", host);
        for (JsonObject u : all("users")) {
            if (u.has("_avatar")) {
                u.add("profilePictureImages", images(str(u, "_avatar"), 400, 400));
            }
        }
        for (JsonObject p : all("posts")) {
            if (p.has("_image")) {
                p.add("images", images(str(p, "_image"), 1200, 800));
            }
            if (p.has("_gallery")) {
                JsonArray g = new JsonArray();
                for (JsonElement id : p.getAsJsonArray("_gallery")) {
                    g.add(imageInfo(id.getAsString(), "Original", 1200, 800));
                }
                p.add("imageGallery", g);
            }
        }
    }

    private String readSeedText() throws IOException {
        String prop = System.getProperty("communityserver.seed");
        if (prop != null) {
            return Files.readString(Path.of(prop));
        }
        try (InputStream in = CommunityServer.class.getResourceAsStream("/communityserver/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        for (Path p : new Path[]{Path.of("stubs/community-server/src/main/resources/communityserver/seed.json"),
                Path.of("src/main/resources/communityserver/seed.json")}) {
            if (Files.exists(p)) {
                return Files.readString(p);
            }
        }
        throw new IOException("seed.json not found (class path /communityserver/seed.json)");
    }

    private static final Pattern RELATIVE_DATE = Pattern.compile("@(-?\\d+)([dhm])");

    /** Turns "@-3d" style values into dates relative to the start. */
    private void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DATE.matcher(v.getAsString());
                    if (m.matches()) {
                        long n = Long.parseLong(m.group(1));
                        long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                        en.setValue(new JsonPrimitive(fmt(System.currentTimeMillis() + n * unit)));
                    }
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && RELATIVE_DATE.matcher(v.getAsString()).matches()) {
                    JsonObject tmp = new JsonObject();
                    tmp.add("v", v);
                    resolveDates(tmp);
                    a.set(i, tmp.get("v"));
                } else {
                    resolveDates(v);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Store

    private String idField(String coll) {
        for (String[] c : COLLECTIONS) {
            if (c[0].equals(coll)) {
                return c[1];
            }
        }
        throw new IllegalArgumentException(coll);
    }

    /** Adds an object, giving it the next id of its collection when it has none. */
    private JsonObject add(String coll, JsonObject o) {
        String f = idField(coll);
        long next = counters.getOrDefault(coll, 1000L);
        if (!o.has(f) || o.get(f).isJsonNull()) {
            next++;
            if (coll.equals("posts")) {
                o.addProperty(f, "p" + next);
            } else if (coll.equals("conversations")) {
                o.addProperty(f, String.format("c%07d-%04x", next, random.nextInt(0x10000)));
            } else if (coll.equals("documents") || coll.equals("pages") || coll.equals("scripts") || coll.equals("shortUrls")) {
                o.addProperty(f, coll.substring(0, 1) + next);
            } else {
                o.addProperty(f, next);
            }
        } else {
            String digits = o.get(f).getAsString().replaceAll("\\D", "");
            if (!digits.isEmpty() && digits.length() < 12) {
                next = Math.max(next, Long.parseLong(digits));
            }
        }
        counters.put(coll, next);
        db.get(coll).put(o.get(f).getAsString(), o);
        return o;
    }

    private Collection<JsonObject> all(String coll) {
        return db.get(coll).values();
    }

    /** Copies of a collection's objects (users, events, invitations, ...), for tests to read back. */
    public List<JsonObject> records(String coll) {
        synchronized (lock) {
            return all(coll).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
        }
    }

    private List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        return all(coll).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String coll, Object id) {
        return id == null ? null : db.get(coll).get(String.valueOf(id));
    }

    /** The object with this id, or a 404 not_found error naming what is missing. */
    private JsonObject need(String coll, Object id, String what) {
        JsonObject o = find(coll, id);
        if (o == null) {
            throw new ApiError(404, "not_found", what + " " + id + " was not found.");
        }
        return o;
    }

    private void remove(String coll, Object id) {
        db.get(coll).remove(String.valueOf(id));
    }

    // ---------------------------------------------------------------------------------------------
    // JSON and value helpers

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(json(x));
            }
            return a;
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], json(kv[i + 1]));
            }
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static boolean contains(JsonArray a, Object v) {
        String s = String.valueOf(v);
        for (JsonElement e : a) {
            if (!e.isJsonNull() && e.isJsonPrimitive() && e.getAsString().equals(s)) {
                return true;
            }
        }
        return false;
    }

    static java.util.stream.Stream<JsonElement> stream(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l.stream();
    }

    static List<Long> longs(JsonArray a) {
        List<Long> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsLong());
            }
        }
        return l;
    }

    /** A deep copy without the server's own "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                JsonElement v = e.getValue();
                c.add(e.getKey(), v.isJsonObject() ? pub(v.getAsJsonObject()) : v.deepCopy());
            }
        }
        return c;
    }

    static String fmt(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date(millis));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    /** Reads the UTC forms the app writes (with or without milliseconds or zone); 0 for none. */
    static long time(String s) {
        if (s == null || s.isEmpty()) {
            return 0L;
        }
        if (s.matches("-?\\d+")) {
            return Long.parseLong(s);
        }
        for (String f : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"}) {
            int len = f.replace("'", "").length();
            if (s.length() >= len) {
                SimpleDateFormat df = new SimpleDateFormat(f, Locale.US);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return df.parse(s.substring(0, len)).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        throw new ApiError(400, "invalid_request", "Not a date: " + s);
    }

    static long time(JsonObject o, String k) {
        return time(str(o, k));
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static <T> List<T> page(List<T> list, Integer skip, Integer take) {
        int s = Math.max(0, skip == null ? 0 : skip);
        int t = take == null || take <= 0 ? list.size() : take;
        if (s >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(s, Math.min(list.size(), s + t)));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------------------------------------
    // Images and media held by the server

    private String mediaUrl(String id, String file) {
        return "https://" + host + "/media/" + id + "/" + file;
    }

    private JsonObject imageInfo(String mediaId, String size, int w, int h) {
        return obj("url", mediaUrl(mediaId, size.equals("Original") ? "original.png" : "?Size=" + size),
                "width", w, "height", h, "mimeType", "image/png", "size", size);
    }

    /**
     * The image map the app reads: keys are CdnArticleImageSizeEnum names, plus the square crops
     * "Square40" and "Square80" that avatars and type-ahead thumbnails are loaded from.
     */
    private JsonObject images(String mediaId, int w, int h) {
        JsonObject m = new JsonObject();
        m.add("Original", imageInfo(mediaId, "Original", w, h));
        for (int box : new int[]{40, 80, 100, 320, 640, 960, 1280}) {
            double r = Math.min(1.0, (double) box / Math.max(w, h));
            m.add("Box" + box, imageInfo(mediaId, "Box" + box, (int) Math.round(w * r), (int) Math.round(h * r)));
        }
        for (int side : new int[]{40, 80}) {
            m.add("Square" + side, imageInfo(mediaId, "Square" + side, side, side));
        }
        return m;
    }

    /** The url of an image map's "Square40" entry, the one message and participant rows show. */
    private static String square40(JsonObject user) {
        JsonObject pics = user == null ? null : user.getAsJsonObject("profilePictureImages");
        return pics == null || !pics.has("Square40") ? null : str(pics.getAsJsonObject("Square40"), "url");
    }

    private String storeMedia(byte[] bytes, String type) {
        String id = "m" + token().substring(0, 12);
        mediaBytes.put(id, bytes);
        mediaTypes.put(id, type == null ? "application/octet-stream" : type);
        return id;
    }

    /** A plain picture for seed media that has no uploaded bytes, sized by the Size parameter. */
    private static byte[] picture(String id, String size) throws IOException {
        int w = 800, h = 600;
        if (size != null && size.startsWith("Box")) {
            int box = Integer.parseInt(size.substring(3));
            w = box;
            h = box * 3 / 4;
        } else if (size != null && size.startsWith("Square")) {
            w = h = Integer.parseInt(size.substring(6));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Requests, errors and routing

    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final JsonObject data;

        ApiError(int status, String code, String message) {
            this(status, code, message, null);
        }

        ApiError(int status, String code, String message, JsonObject data) {
            super(message);
            this.status = status;
            this.code = code;
            this.data = data;
        }
    }

    static final class Session {
        final long userId;
        final long expires;
        final String deviceId;
        final String refreshToken;

        Session(long userId, long expires, String deviceId, String refreshToken) {
            this.userId = userId;
            this.expires = expires;
            this.deviceId = deviceId;
            this.refreshToken = refreshToken;
        }
    }

    /** One request: path groups, query and body parameters, the caller. */
    final class Req {
        String method;
        String path;
        Matcher match;
        Map<String, List<String>> query = new LinkedHashMap<>();
        JsonObject body;
        byte[] raw = new byte[0];
        String contentType;
        JsonObject me;
        String token;
        HttpExchange exchange;

        String g(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }

        long gl(int i) {
            try {
                return Long.parseLong(g(i));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "not_found", "No such id: " + g(i));
            }
        }

        JsonElement el(String k) {
            if (body != null && body.has(k) && !body.get(k).isJsonNull()) {
                return body.get(k);
            }
            List<String> v = query.get(k);
            return v == null || v.isEmpty() ? null : new JsonPrimitive(v.get(0));
        }

        String s(String k) {
            JsonElement e = el(k);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        Long l(String k) {
            String v = s(k);
            try {
                return v == null || v.isEmpty() ? null : Long.valueOf(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid_request", k + " must be a number.");
            }
        }

        Integer i(String k) {
            Long v = l(k);
            return v == null ? null : v.intValue();
        }

        Boolean b(String k) {
            String v = s(k);
            return v == null || v.isEmpty() ? null : Boolean.valueOf(v);
        }

        /** A list from a JSON array, repeated query keys or a comma separated value. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            if (body != null && body.has(k) && body.get(k).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(k)) {
                    out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
                return out;
            }
            List<String> vals = query.get(k);
            if (vals == null && body != null && body.has(k) && body.get(k).isJsonPrimitive()) {
                vals = List.of(body.get(k).getAsString());
            }
            if (vals != null) {
                for (String v : vals) {
                    for (String p : v.split(",")) {
                        if (!p.trim().isEmpty()) {
                            out.add(p.trim());
                        }
                    }
                }
            }
            return out;
        }

        List<Long> longList(String k) {
            try {
                return list(k).stream().map(Long::valueOf).collect(Collectors.toList());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid_request", k + " must hold numbers.");
            }
        }

        JsonArray objects(String k) {
            return body != null && body.has(k) && body.get(k).isJsonArray() ? body.getAsJsonArray(k) : new JsonArray();
        }

        Set<String> include() {
            return list("include").stream().map(x -> x.toLowerCase(Locale.US)).collect(Collectors.toSet());
        }

        long meId() {
            return lng(me, "id");
        }

        /** The user the optional userId parameter names, or the caller; only managers act for others. */
        JsonObject actor() {
            Long id = l("userId");
            if (id == null || id == meId()) {
                return me;
            }
            if (!isManager(me)) {
                throw new ApiError(403, "forbidden", "You may not act for another user.");
            }
            return need("users", id, "User");
        }

        /** The user of a path segment; with self set, only that user or a manager may use it. */
        JsonObject pathUser(int group, boolean self) {
            JsonObject u = need("users", gl(group), "User");
            if (self && lng(u, "id") != meId() && !isManager(me)) {
                throw new ApiError(403, "forbidden", "You may not change another user.");
            }
            return u;
        }

        String require(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) {
                throw new ApiError(400, "invalid_request", k + " is required.");
            }
            return v;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;
        final boolean anonymous;
        final boolean beforeCompliance;

        Route(String method, String path, Handler handler, boolean anonymous, boolean beforeCompliance) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)"));
            this.handler = handler;
            this.anonymous = anonymous;
            this.beforeCompliance = beforeCompliance;
        }
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, h, false, false));
    }

    /** A route that needs no token. */
    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, h, true, true));
    }

    /** A route a signed-in user may call before accepting the usage terms. */
    private void preTerms(String method, String path, Handler h) {
        routes.add(new Route(method, path, h, false, true));
    }

    private static final JsonObject SUCCESS = obj("success", true);

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        r.method = ex.getRequestMethod().toUpperCase(Locale.US);
        String rawPath = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        try {
            if (rawPath.startsWith("/media/") || rawPath.startsWith("/files/")) {
                serveFile(ex, rawPath);
                return;
            }
            if (rawPath.startsWith("/relay/stream")) {
                relayStream(ex);
                return;
            }
            if (rawPath.startsWith("/s/")) {
                String url;
                synchronized (lock) {
                    JsonObject s = need("shortUrls", rawPath.substring(3), "Link");
                    s.addProperty("clicks", lng(s, "clicks") + 1);
                    url = str(s, "url");
                }
                ex.getResponseHeaders().set("Location", url);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            String path = rawPath.startsWith("/v1/") ? rawPath.substring(4) : rawPath.substring(1);
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            r.path = path;
            parseQuery(rawQuery, r.query);
            r.raw = ex.getRequestBody().readAllBytes();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.equalsIgnoreCase("Auth/LogIn")) {
                signInPage(r);
                return;
            }
            if (path.equalsIgnoreCase("Api/MobileSocialPopup")) {
                socialPopupPage(r);
                return;
            }
            if (r.raw.length > 0 && r.contentType != null && r.contentType.toLowerCase(Locale.US).contains("json")) {
                JsonElement b = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                r.body = b.isJsonObject() ? b.getAsJsonObject() : null;
            }
            Object result;
            synchronized (lock) {
                result = dispatch(r);
            }
            send(ex, 200, result == null ? SUCCESS : json(result));
        } catch (ApiError e) {
            JsonObject err = obj("code", e.code, "messages", List.of(e.getMessage()));
            if (e.data != null) {
                err.add("data", e.data);
            }
            send(ex, e.status, err);
        } catch (com.google.gson.JsonParseException | IllegalStateException | NumberFormatException e) {
            send(ex, 400, obj("code", "invalid_request", "messages", List.of("Malformed request: " + e.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, obj("code", "server_error", "messages", List.of(String.valueOf(e))));
        }
    }

    private Object dispatch(Req r) throws Exception {
        runSchedules();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            r.match = m;
            authorize(r, route);
            return route.handler.handle(r);
        }
        if (pathKnown) {
            throw new ApiError(405, "method_not_allowed", r.method + " is not served for " + r.path + ".");
        }
        throw new ApiError(404, "not_found", "No endpoint " + r.path + ".");
    }

    private void authorize(Req r, Route route) {
        String h = r.exchange.getRequestHeaders().getFirst("Authorization");
        if (h != null && h.startsWith("AccessToken ")) {
            r.token = h.substring("AccessToken ".length()).trim();
            Session s = sessions.get(r.token);
            if (s != null && s.expires > System.currentTimeMillis()) {
                r.me = find("users", s.userId);
            }
        }
        if (route.anonymous) {
            return;
        }
        if (r.me == null) {
            throw new ApiError(401, "unauthorized", r.token == null ? "An access token is required."
                    : "The access token is unknown or has expired.");
        }
        if (bool(r.me, "_suspended")) {
            throw new ApiError(401, "unauthorized", "This account is suspended.");
        }
        if (!route.beforeCompliance && bool(r.me, "_complianceRequired")) {
            throw new ApiError(403, "usage_compliance_required", "The usage terms must be accepted first.",
                    community.getAsJsonObject("_usageCompliance").deepCopy());
        }
    }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** /media/<id>/... and /files/<id>/...: uploaded bytes, seed document text, or a plain picture. */
    private void serveFile(HttpExchange ex, String rawPath) throws IOException {
        String[] parts = rawPath.split("/");
        String id = parts.length > 2 ? parts[2] : "";
        byte[] b;
        String type;
        synchronized (lock) {
            b = mediaBytes.get(id);
            type = mediaTypes.get(id);
            if (b == null && rawPath.startsWith("/files/")) {
                JsonObject d = find("documents", id);
                if (d != null && d.has("_text")) {
                    b = str(d, "_text").getBytes(StandardCharsets.UTF_8);
                    type = str(d, "mimeType");
                }
            }
        }
        if (b == null && rawPath.startsWith("/media/") && !rawPath.endsWith(".mp4")) {
            Map<String, List<String>> q = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            b = picture(id, q.containsKey("Size") ? q.get("Size").get(0) : null);
            type = "image/png";
        }
        if (b == null) {
            send(ex, 404, obj("code", "not_found", "messages", List.of("No file " + id + ".")));
            return;
        }
        sendBytes(ex, 200, type, b);
    }

    // ---------------------------------------------------------------------------------------------
    // Users and sessions

    private boolean isManager(JsonObject u) {
        return u != null && "Manager".equals(str(u, "_role"));
    }

    private String displayName(JsonObject u) {
        String d = str(u, "displayName");
        if (d != null && !d.isEmpty()) {
            return d;
        }
        String n = ((str(u, "firstName") == null ? "" : str(u, "firstName")) + " "
                + (str(u, "lastName") == null ? "" : str(u, "lastName"))).trim();
        return n.isEmpty() ? str(u, "email") : n;
    }

    private JsonObject overview(JsonObject u) {
        if (u == null) {
            return null;
        }
        return obj("userId", lng(u, "id"), "displayName", displayName(u), "isActive", !bool(u, "_suspended"),
                "profilePictureImages", u.get("profilePictureImages"), "title", str(u, "title"));
    }

    private long points(long userId, long since) {
        long sum = 0;
        for (JsonObject p : all("points")) {
            if (lng(p, "userId") == userId && time(p, "date") >= since) {
                sum += lng(p, "points");
            }
        }
        return sum;
    }

    private void award(long userId, long pts, String reason, String ref) {
        if (pts != 0) {
            add("points", obj("userId", userId, "points", pts, "date", now(), "reason", reason, "ref", ref));
        }
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject o = pub(u);
        long id = lng(u, "id");
        o.addProperty("userId", id);
        o.addProperty("displayName", displayName(u));
        long balance = points(id, 0);
        o.addProperty("pointBalance", balance);
        o.addProperty("unredeemedPoints", balance);
        if (bool(u, "_suspended")) {
            o.addProperty("status", "Suspended");
        }
        o.addProperty("canManageOrganization", isManager(u));
        o.addProperty("canSubmitPosts", bool(u.getAsJsonObject("privileges"), "canSubmitPosts"));
        o.addProperty("postsRequireApproval", bool(community.getAsJsonObject("settings"), "postsRequireApproval") && !isManager(u));
        JsonArray ch = new JsonArray();
        for (JsonObject c : where("channels", c -> lng(c, "userId") == id)) {
            ch.add(pub(c));
        }
        o.add("channels", ch);
        long shares = where("shares", s -> lng(s, "userId") == id).size();
        long likes = where("postLikes", s -> lng(s, "userId") == id).size();
        long comments = where("comments", s -> lng(s, "userId") == id).size();
        long clicks = all("shortUrls").stream().filter(s -> lng(s, "userId") == id).mapToLong(s -> lng(s, "clicks")).sum();
        // The reach of the user's shares: how often the posts they shared were viewed.
        Set<String> shared = where("shares", s -> lng(s, "userId") == id).stream().map(s -> str(s, "postId")).collect(Collectors.toSet());
        long impressions = where("views", v -> shared.contains(str(v, "postId"))).size();
        o.add("statistics", obj("shareCount", shares, "likeCount", likes, "commentCount", comments, "clickCount", clicks,
                "impressionCount", impressions, "reactionCount", where("reactions", x -> lng(x, "userId") == id).size()));
        JsonArray divisions = new JsonArray();
        for (long d : longs(u.getAsJsonArray("_divisionIds"))) {
            JsonObject div = find("divisions", d);
            if (div != null) {
                divisions.add(pub(div));
            }
        }
        o.add("divisions", divisions);
        return o;
    }

    private JsonObject issueLogin(long userId, String deviceId) {
        String t = token();
        String rt = token();
        long exp = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String dev = deviceId == null || deviceId.isEmpty() ? "d" + token().substring(0, 16) : deviceId;
        Session s = new Session(userId, exp, dev, rt);
        sessions.put(t, s);
        refreshTokens.put(rt, s);
        return obj("token", t, "expiration", fmt(exp), "refreshToken", rt, "deviceId", dev, "userId", userId);
    }

    private JsonObject userByLogin(String name) {
        if (name == null) {
            return null;
        }
        for (JsonObject u : all("users")) {
            if (name.trim().equalsIgnoreCase(str(u, "email")) || name.trim().equalsIgnoreCase(str(u, "handle"))) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Web sign-in page

    private void signInPage(Req r) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        String returnUrl;
        String error = null;
        if (r.method.equals("POST")) {
            parseQuery(new String(r.raw, StandardCharsets.UTF_8), form);
            returnUrl = form.containsKey("returnUrl") ? form.get("returnUrl").get(0) : null;
            String email = form.containsKey("email") ? form.get("email").get(0) : null;
            String password = form.containsKey("password") ? form.get("password").get(0) : "";
            JsonObject login = null;
            synchronized (lock) {
                JsonObject u = userByLogin(email);
                if (u == null || !password.equals(str(u, "_password"))) {
                    error = "The e-mail address or password is not correct.";
                } else if (bool(u, "_suspended")) {
                    error = "This account is suspended.";
                } else {
                    login = issueLogin(lng(u, "id"), null);
                }
            }
            if (login != null && returnUrl != null && !returnUrl.isEmpty()) {
                String sep = returnUrl.contains("?") ? "&" : "?";
                String location = returnUrl + sep + "token=" + enc(str(login, "token"))
                        + "&expiration=" + enc(str(login, "expiration"))
                        + "&refreshToken=" + enc(str(login, "refreshToken"))
                        + "&deviceId=" + enc(str(login, "deviceId"));
                r.exchange.getResponseHeaders().set("Location", location);
                sendBytes(r.exchange, 302, "text/html; charset=utf-8",
                        ("<html><body><a href=\"" + esc(location) + "\">Continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (login != null) {
                error = "Signed in, but the page was opened without a returnUrl.";
            }
        } else {
            // returnUrl comes last and may hold its own unencoded query, so everything after it is kept.
            String q = r.exchange.getRequestURI().getRawQuery();
            int at = q == null ? -1 : q.indexOf("returnUrl=");
            returnUrl = at < 0 ? null : URLDecoder.decode(q.substring(at + "returnUrl=".length()), StandardCharsets.UTF_8);
            if (q != null) {
                parseQuery(at < 0 ? q : q.substring(0, at), form);
            }
        }
        String email = form.containsKey("email") ? form.get("email").get(0) : "";
        String name;
        synchronized (lock) {
            name = str(community.getAsJsonObject("info"), "translatedName");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Sign in</title></head><body><h1>Sign in to " + esc(name) + "</h1>"
                + (error == null ? "" : "<p id=\"error\" style=\"color:#b00\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/v1/Auth/LogIn\">"
                + "<p><label>E-mail or user name<br><input type=\"text\" name=\"email\" value=\"" + esc(email) + "\"></label></p>"
                + "<p><label>Password<br><input type=\"password\" name=\"password\"></label></p>"
                + "<input type=\"hidden\" name=\"returnUrl\" value=\"" + esc(returnUrl) + "\">"
                + "<p><button type=\"submit\">Sign in</button></p></form></body></html>";
        sendBytes(r.exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The page that connects a social account (in place of the network's own authorisation): the
     * form names the account, and its POST adds the channel to the token's user and sends the
     * browser back to returnUrl with success and userChannelId (or success=false and a message).
     */
    private void socialPopupPage(Req r) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        parseQuery(r.method.equals("POST") ? new String(r.raw, StandardCharsets.UTF_8) : r.exchange.getRequestURI().getRawQuery(), form);
        String channel = form.containsKey("channel") ? form.get("channel").get(0) : "";
        String token = form.containsKey("accessToken") ? form.get("accessToken").get(0) : "";
        String returnUrl = form.containsKey("returnUrl") ? form.get("returnUrl").get(0) : "";
        if (r.method.equals("POST")) {
            String account = form.containsKey("account") ? form.get("account").get(0).trim() : "";
            String result;
            synchronized (lock) {
                Session session = sessions.get(token);
                if (session == null || session.expires <= System.currentTimeMillis()) {
                    result = "success=false&message=" + enc("The access token is unknown or has expired.");
                } else if (!root.getAsJsonObject("providers").has(channel) || account.isEmpty()) {
                    result = "success=false&message=" + enc("Choose a network and name the account.");
                } else {
                    JsonObject c = add("channels", obj("userId", session.userId, "provider", channel, "displayName", account,
                            "sharable", true, "sharingDefault", false, "authRequired", false));
                    result = "success=true&userChannelId=" + lng(c, "userChannelId");
                }
            }
            String location = returnUrl + (returnUrl.contains("?") ? "&" : "?") + result;
            r.exchange.getResponseHeaders().set("Location", location);
            sendBytes(r.exchange, 302, "text/html; charset=utf-8",
                    ("<html><body><a href=\"" + esc(location) + "\">Continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Connect " + esc(channel) + "</title></head><body>"
                + "<h1>Connect your " + esc(channel) + " account</h1><form method=\"post\" action=\"/v1/Api/MobileSocialPopup\">"
                + "<p><label>Account name<br><input type=\"text\" name=\"account\"></label></p>"
                + "<input type=\"hidden\" name=\"channel\" value=\"" + esc(channel) + "\">"
                + "<input type=\"hidden\" name=\"accessToken\" value=\"" + esc(token) + "\">"
                + "<input type=\"hidden\" name=\"returnUrl\" value=\"" + esc(returnUrl) + "\">"
                + "<p><button type=\"submit\">Connect</button></p></form></body></html>";
        sendBytes(r.exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------
    // Relay event stream

    static final class RelayConnection {
        static final String CLOSE = "\u0000close";
        final long userId;
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        RelayConnection(long userId) {
            this.userId = userId;
        }
    }

    /** Holds the connection open; sends "event: <name>\ndata: <json>\n\n" blocks and heartbeats. */
    private void relayStream(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String h = ex.getRequestHeaders().getFirst("Authorization");
        Long userId;
        synchronized (lock) {
            userId = h != null && h.startsWith("AccessToken ") ? relayTokens.get(h.substring(12).trim()) : null;
        }
        if (userId == null) {
            send(ex, 401, obj("code", "unauthorized", "messages", List.of("A relay token is required.")));
            return;
        }
        RelayConnection c = new RelayConnection(userId);
        relayConnections.add(c);
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(": heartbeat\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (true) {
                String msg = c.queue.poll(20, TimeUnit.SECONDS);
                if (RelayConnection.CLOSE.equals(msg)) {
                    break;
                }
                out.write((msg == null ? ": heartbeat\n" : msg).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException ignored) {
            // the app closed the stream
        } finally {
            relayConnections.remove(c);
            try {
                out.close();
            } catch (IOException ignored) {
            }
            ex.close();
        }
    }

    private void relay(long userId, String event, JsonElement data) {
        String block = "event: " + event + "\ndata: " + GSON.toJson(data) + "\n\n";
        for (RelayConnection c : relayConnections) {
            if (c.userId == userId) {
                c.queue.offer(block);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Posts

    private boolean listed(JsonObject p, JsonObject me) {
        String state = str(p, "approvalState");
        if (state != null && !state.equals("Approved")) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (time(p, "startDate") > now || (str(p, "endDate") != null && time(p, "endDate") < now)) {
            return false;
        }
        return me == null || !contains(arr(me, "_excludedPosts"), str(p, "postId"));
    }

    private List<JsonObject> feed(JsonObject me, Predicate<JsonObject> p) {
        return all("posts").stream().filter(x -> listed(x, me) && p.test(x))
                .sorted(Comparator.comparing((JsonObject x) -> !bool(x, "pinned")).thenComparing(x -> -time(x, "publishDate")))
                .collect(Collectors.toList());
    }

    private Set<Long> withChildren(long categoryId) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(categoryId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : all("categories")) {
                if (ids.contains(lng(c, "parentCategoryId")) && ids.add(lng(c, "id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    private boolean inCategories(JsonObject p, Set<Long> ids) {
        for (long c : longs(arr(p, "_categoryIds"))) {
            if (ids.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /** A post that the caller may open: listed ones, and pending ones to their creator and managers. */
    private JsonObject readablePost(String id, JsonObject me) {
        JsonObject p = need("posts", id, "Post");
        if (!listed(p, null) && !(me != null && (lng(p, "_creatorId") == lng(me, "id") || isManager(me)))) {
            throw new ApiError(404, "not_found", "Post " + id + " was not found.");
        }
        return p;
    }

    private JsonObject postStatistics(String id) {
        long likes = where("postLikes", x -> id.equals(str(x, "postId"))).size();
        long comments = where("comments", x -> id.equals(str(x, "postId"))).size();
        long shares = where("shares", x -> id.equals(str(x, "postId"))).size();
        long views = where("views", x -> id.equals(str(x, "postId"))).size();
        long clicks = all("shortUrls").stream().filter(x -> id.equals(str(x, "postId"))).mapToLong(x -> lng(x, "clicks")).sum()
                + where("events", x -> "click".equals(str(x, "kind")) && id.equals(str(x, "postId"))).size();
        long reactions = where("reactions", x -> id.equals(str(x, "postId"))).size();
        return obj("likeCount", likes, "commentCount", comments, "shareCount", shares, "viewedCount", views,
                "impressionCount", views, "clickCount", clicks, "reactionCount", reactions);
    }

    private JsonObject postJson(JsonObject p, JsonObject me, Set<String> include) {
        JsonObject o = pub(p);
        String id = str(p, "postId");
        long meId = me == null ? 0 : lng(me, "id");
        JsonObject creator = find("users", lng(p, "_creatorId"));
        if (creator != null) {
            o.add("creatorInfo", overview(creator));
        }
        JsonArray cats = new JsonArray();
        for (long c : longs(arr(p, "_categoryIds"))) {
            JsonObject cat = find("categories", c);
            if (cat != null) {
                cats.add(obj("id", c, "name", str(cat, "name")));
            }
        }
        o.add("categories", cats);
        o.add("statistics", postStatistics(id));
        o.addProperty("isLikedByUser", find("postLikes", id + "|" + meId) != null);
        o.addProperty("isBookmarkedByUser", !where("bookmarks", b -> lng(b, "userId") == meId && id.equals(str(b, "postId"))).isEmpty());
        o.addProperty("isCommentedByUser", !where("comments", c -> lng(c, "userId") == meId && id.equals(str(c, "postId"))).isEmpty());
        o.addProperty("isSharedByUser", !where("shares", s -> lng(s, "userId") == meId && id.equals(str(s, "postId"))).isEmpty());
        o.addProperty("isViewedByUser", find("views", id + "|" + meId) != null);
        JsonObject privileges = me == null ? null : me.getAsJsonObject("privileges");
        o.addProperty("userLikeable", me != null && bool(p, "isLikeable") && bool(privileges, "canLikePosts"));
        o.addProperty("userCommentable", me != null && bool(p, "internalDiscussionsEnabled") && bool(privileges, "canCommentPosts"));
        o.addProperty("userShareable", me != null && bool(p, "sharable") && bool(privileges, "canSharePosts"));
        o.addProperty("userTranslatable", translationFor(p, me) != null);
        // Each provider's limit on a share comment, from its share reaction's limit.
        JsonArray rules = new JsonArray();
        for (Map.Entry<String, JsonElement> provider : root.getAsJsonObject("providers").entrySet()) {
            JsonObject providerJson = provider.getValue().getAsJsonObject();
            for (JsonElement reaction : providerJson.has("reactions") ? arr(providerJson, "reactions") : new JsonArray()) {
                if ("Share".equals(str(reaction.getAsJsonObject(), "reactionType")) && lng(reaction.getAsJsonObject(), "maxCharacterLimit") > 0) {
                    rules.add(obj("provider", provider.getKey(), "shareMaxCharacterLimit", lng(reaction.getAsJsonObject(), "maxCharacterLimit")));
                }
            }
        }
        o.add("shareCommentRules", rules);
        if (lng(p, "surveyId") != 0 && (include.isEmpty() || include.contains("survey"))) {
            JsonObject s = find("surveys", lng(p, "surveyId"));
            if (s != null) {
                o.add("survey", surveyJson(s, me, true));
            }
        }
        if (!include.isEmpty() && !include.contains("content")) {
            o.remove("content");
        }
        if (!include.isEmpty() && !include.contains("documents") && !include.contains("content")) {
            o.remove("documents");
        }
        List<JsonObject> mine = where("shares", s -> me != null && lng(s, "userId") == meId && id.equals(str(s, "postId")));
        String last = mine.stream().map(s -> str(s, "shareDate")).max(Comparator.comparingLong(CommunityServer::time)).orElse(null);
        o.add("userShareInfo", obj("shareCount", mine.size(), "mostRecentShareDate", last));
        // The app reads these without a null check: an author (empty for posts made in the
        // community) and both suggested share text lists.
        for (String k : new String[]{"suggestedShareTextList", "shortSuggestedShareTextList"}) {
            if (!o.has(k)) {
                o.add(k, new JsonArray());
            }
        }
        if (!o.has("author")) {
            o.add("author", new JsonObject());
        }
        return o;
    }

    /** The language the post can be translated into for this user: the first of theirs it has a translation in. */
    private static String translationFor(JsonObject p, JsonObject me) {
        JsonObject translations = p.getAsJsonObject("_translations");
        if (translations == null || me == null) {
            return null;
        }
        List<String> langs = new ArrayList<>();
        langs.add(str(me, "primaryLanguage"));
        if (me.has("languages") && me.get("languages").isJsonArray()) {
            me.getAsJsonArray("languages").forEach(l -> langs.add(l.getAsString()));
        }
        return langs.stream().filter(l -> l != null && translations.has(l)).findFirst().orElse(null);
    }

    private JsonArray postsJson(List<JsonObject> posts, JsonObject me, Req r) {
        JsonArray a = new JsonArray();
        Set<String> inc = r.include();
        boolean idsOnly = Boolean.TRUE.equals(r.b("idsOnly"));
        for (JsonObject p : posts) {
            a.add(idsOnly ? obj("postId", str(p, "postId")) : postJson(p, me, inc));
        }
        return a;
    }

    private JsonObject newPost(Req r, JsonObject creator) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"title", "description", "content", "tagLine", "creatorComments", "location", "permaLink",
                "memberVideoUrl", "provider", "displayMode", "suggestedShareText", "shortSuggestedShareText", "providerPostId",
                "classification", "language", "eventStartDate", "eventEndDate", "providerTimeStamp", "postBylineType"}) {
            if (r.s(k) != null) {
                p.addProperty(k, r.s(k));
            }
        }
        String type = r.s("postType");
        p.addProperty("postType", type == null ? (r.s("memberVideoUrl") != null ? "Video" : "Text") : type);
        if (!p.has("provider")) {
            // The app reads every post's provider as a ChannelTypeEnum name; a post made here is InApp.
            p.addProperty("provider", "InApp");
        }
        p.addProperty("publishDate", now());
        p.addProperty("startDate", r.s("startDate") != null ? r.s("startDate") : now());
        if (r.s("endDate") != null) {
            p.addProperty("endDate", r.s("endDate"));
        }
        p.addProperty("sharable", r.b("sharable") == null || r.b("sharable"));
        p.addProperty("isLikeable", r.b("isLikeable") == null || r.b("isLikeable"));
        p.addProperty("internalDiscussionsEnabled", r.b("internalDiscussionsEnabled") == null || r.b("internalDiscussionsEnabled"));
        p.addProperty("shareImagesOnly", Boolean.TRUE.equals(r.b("shareImagesOnly")));
        p.addProperty("sharePoints", r.l("sharePoints") == null ? lng(community.getAsJsonObject("settings"), "defaultSharePoints") : r.l("sharePoints"));
        boolean approvalNeeded = bool(community.getAsJsonObject("settings"), "postsRequireApproval") && !isManager(creator);
        String state = r.s("approvalState");
        p.addProperty("approvalState", approvalNeeded ? "Pending" : state == null ? "Approved" : state);
        p.addProperty("_creatorId", lng(creator, "id"));
        List<Long> cats = r.longList("categoryIds");
        if (cats.isEmpty()) {
            cats = List.of(lng(community.getAsJsonObject("settings"), "defaultSubmissionCategoryId"));
        }
        for (long c : cats) {
            need("categories", c, "Category");
        }
        p.add("_categoryIds", json(cats));
        for (long t : r.longList("targetIds")) {
            if (targetDefinition(t) == null) {
                throw new ApiError(404, "not_found", "Target " + t + " was not found.");
            }
        }
        p.add("_targetIds", json(r.longList("targetIds")));
        if (r.body != null) {
            for (String k : new String[]{"links", "tags", "author"}) {
                if (r.body.has(k)) {
                    p.add(k, r.body.get(k).deepCopy());
                }
            }
            if (r.body.has("imageGallery")) {
                JsonArray g = new JsonArray();
                for (JsonElement e : r.body.getAsJsonArray("imageGallery")) {
                    JsonObject gi = e.getAsJsonObject();
                    g.add(obj("url", str(gi, "url"), "width", lng(gi, "width"), "height", lng(gi, "height"),
                            "mimeType", str(gi, "mimeType"), "size", "Original"));
                }
                p.add("imageGallery", g);
            }
        }
        if (r.s("suggestedShareText") != null) {
            p.add("suggestedShareTextList", json(List.of(r.s("suggestedShareText"))));
        }
        JsonArray docs = new JsonArray();
        for (String d : r.list("documents")) {
            docs.add(pub(need("documents", d, "Document")));
        }
        p.add("documents", docs);
        if (r.s("largeImageAssetId") != null) {
            JsonObject up = need("uploads", r.s("largeImageAssetId"), "Image");
            p.add("images", images(str(up, "mediaId"), 1200, 800));
        }
        add("posts", p);
        String url = "https://" + host + "/post/" + str(p, "postId");
        if (!p.has("permaLink")) {
            p.addProperty("permaLink", url);
        }
        p.addProperty("cleanPermaLink", url);
        return p;
    }

    private void mayEditPost(JsonObject p, JsonObject me) {
        if (lng(p, "_creatorId") != lng(me, "id") && !isManager(me)) {
            throw new ApiError(403, "forbidden", "Only the creator of a post may change it.");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Comments, likes and lists with cursors

    private JsonObject commentJson(JsonObject c, JsonObject me) {
        JsonObject o = pub(c);
        long id = lng(c, "commentId");
        long meId = me == null ? 0 : lng(me, "id");
        o.add("creatorInfo", overview(find("users", lng(c, "userId"))));
        o.addProperty("numberOfLikes", where("commentLikes", l -> lng(l, "commentId") == id).size());
        o.addProperty("isLikedByUser", find("commentLikes", id + "|" + meId) != null);
        o.addProperty("numberOfReplies", where("comments", x -> lng(x, "parentCommentId") == id).size());
        o.addProperty("visibilityStatus", "Visible");
        return o;
    }

    /** Newest first; before/after are ids (seq for likes); beforeId is 0 when nothing older is left. */
    private JsonObject cursorPage(List<JsonObject> items, String idKey, Req r, String listName, java.util.function.Function<JsonObject, JsonElement> render) {
        items.sort(Comparator.comparingLong((JsonObject x) -> lng(x, idKey)).reversed());
        Long before = r.l("before"), after = r.l("after");
        Integer limit = r.i("limit");
        // A before cursor of 0 names no older item (the app's cursors are 0 when there are none).
        List<JsonObject> sel = items.stream()
                .filter(x -> (before == null || lng(x, idKey) < before) && (after == null || after == 0 || lng(x, idKey) > after))
                .collect(Collectors.toList());
        if (after != null && after != 0 && limit != null && sel.size() > limit) {
            sel = sel.subList(sel.size() - limit, sel.size());
        }
        List<JsonObject> pageItems = limit == null || limit <= 0 ? sel : sel.subList(0, Math.min(limit, sel.size()));
        JsonArray a = new JsonArray();
        for (JsonObject x : pageItems) {
            a.add(render.apply(x));
        }
        long oldest = pageItems.isEmpty() ? 0 : lng(pageItems.get(pageItems.size() - 1), idKey);
        boolean moreOlder = !pageItems.isEmpty() && items.stream().anyMatch(x -> lng(x, idKey) < oldest);
        long newest = pageItems.isEmpty() ? 0 : lng(pageItems.get(0), idKey);
        return obj(listName, a, "cursors", obj("beforeId", moreOlder ? oldest : 0L, "afterId", newest), "total", items.size());
    }

    private JsonObject notify(long userId, String type, String priority, JsonObject payload) {
        JsonObject n = obj("userId", userId, "notificationType", type, "priority", priority, "state", "New",
                "createdDate", now(), "readConfirmationRequested", false);
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
            n.add(e.getKey(), e.getValue());
        }
        add("notifications", n);
        relay(userId, "notification", obj("id", lng(n, "id"), "notificationType", type));
        return n;
    }

    // ---------------------------------------------------------------------------------------------
    // Surveys

    private JsonObject surveyResponse(long surveyId, long userId, boolean create) {
        JsonObject s = find("surveyResponses", surveyId + "-" + userId);
        if (s == null && create) {
            s = add("surveyResponses", obj("id", surveyId + "-" + userId, "surveyId", surveyId, "userId", userId,
                    "userStartDate", now(), "answers", new JsonArray()));
        }
        return s;
    }

    private boolean surveyEnded(JsonObject s) {
        String end = str(s.getAsJsonObject("settings"), "surveyEndDate");
        return end != null && time(end) < System.currentTimeMillis();
    }

    private JsonObject surveyJson(JsonObject s, JsonObject me, boolean withAnswers) {
        JsonObject o = pub(s);
        long id = lng(s, "id");
        o.addProperty("questionCount", arr(s, "questions").size());
        o.addProperty("totalCompleted", where("surveyResponses", x -> lng(x, "surveyId") == id && x.has("userCompleteDate")).size());
        JsonObject resp = me == null ? null : surveyResponse(id, lng(me, "id"), false);
        // The caller's progress: Finished once completed or when the survey has ended.
        o.addProperty("status", surveyEnded(s) || (resp != null && resp.has("userCompleteDate")) ? "Finished"
                : resp != null ? "Started" : "NotStarted");
        if (resp != null) {
            o.add("userStartDate", resp.get("userStartDate"));
            if (resp.has("userCompleteDate")) {
                o.add("userCompleteDate", resp.get("userCompleteDate"));
            }
            if (withAnswers) {
                o.add("answers", resp.getAsJsonArray("answers").deepCopy());
            }
        } else if (withAnswers) {
            o.add("answers", new JsonArray());
        }
        if (s.has("_image")) {
            o.add("images", images(str(s, "_image"), 1200, 800));
        }
        return o;
    }

    private JsonObject surveyResults(JsonObject s) {
        long id = lng(s, "id");
        List<JsonObject> responses = where("surveyResponses", x -> lng(x, "surveyId") == id);
        JsonArray qs = new JsonArray();
        for (JsonElement qe : arr(s, "questions")) {
            JsonObject q = qe.getAsJsonObject();
            long qid = lng(q, "id");
            JsonArray answers = new JsonArray();
            int total = 0;
            for (JsonElement oe : arr(q, "options")) {
                JsonObject opt = oe.getAsJsonObject();
                long oid = lng(opt, "optionId");
                int count = 0;
                for (JsonObject resp : responses) {
                    for (JsonElement ae : resp.getAsJsonArray("answers")) {
                        if (lng(ae.getAsJsonObject(), "questionId") == qid && lng(ae.getAsJsonObject(), "optionId") == oid) {
                            count++;
                        }
                    }
                }
                total += count;
                answers.add(obj("optionId", oid, "text", str(opt, "text"), "count", count));
            }
            qs.add(obj("questionId", qid, "id", qid, "text", str(q, "text"), "type", str(q, "type"), "answers", answers, "totalAnswers", total));
        }
        return obj("surveyId", id, "title", str(s, "title"), "participants", responses.size(),
                "totalCompleted", responses.stream().filter(x -> x.has("userCompleteDate")).count(), "questions", qs);
    }

    // ---------------------------------------------------------------------------------------------
    // Shares

    private void checkSharingCap(JsonObject me) {
        long cap = lng(community.getAsJsonObject("settings"), "sharingCapPerDay");
        if (cap <= 0) {
            return;
        }
        long dayStart = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long today = where("shares", s -> lng(s, "userId") == lng(me, "id") && time(s, "shareDate") >= dayStart).size();
        if (today >= cap) {
            throw new ApiError(400, "invalid_request", "You have reached today's sharing limit.", obj("Reason", "sharing_capped"));
        }
    }

    private JsonArray shareChannels(JsonObject user, List<Long> channelIds) {
        JsonArray a = new JsonArray();
        for (long id : channelIds) {
            JsonObject c = find("channels", id);
            if (c == null || lng(c, "userId") != lng(user, "id")) {
                throw new ApiError(404, "not_found", "Channel " + id + " was not found.");
            }
            if (bool(c, "authRequired")) {
                throw new ApiError(400, "invalid_request", "Channel " + id + " must be connected again.", obj("Reason", "channel_auth_required"));
            }
            a.add(obj("userChannelId", id, "provider", str(c, "provider"), "displayName", str(c, "displayName")));
        }
        return a;
    }

    private JsonObject doShare(JsonObject post, JsonObject user, JsonArray channels, String comment, String date, String type) {
        JsonObject s = add("shares", obj("postId", str(post, "postId"), "userId", lng(user, "id"), "comment", comment,
                "channels", channels, "createdDate", now(), "shareDate", date, "shareType", type));
        award(lng(user, "id"), lng(post, "sharePoints"), "share", str(post, "postId"));
        return s;
    }

    private JsonObject shareJson(JsonObject s) {
        String postId = str(s, "postId");
        long sid = lng(s, "id");
        return obj("id", sid, "shareId", sid, "postId", postId, "postUserId", lng(s, "userId"), "comment", str(s, "comment"),
                "createdDate", str(s, "createdDate"), "shareDate", List.of(str(s, "shareDate")), "channels", s.get("channels"),
                "statistics", obj("clickCount", all("shortUrls").stream().filter(x -> String.valueOf(sid).equals(str(x, "shareId")))
                        .mapToLong(x -> lng(x, "clicks")).sum()));
    }

    private JsonObject scheduledJson(JsonObject s) {
        JsonObject o = pub(s);
        List<String> dates = new ArrayList<>();
        for (JsonElement d : arr(s, "shareDates")) {
            dates.add(d.getAsString());
        }
        dates.sort(Comparator.comparingLong(CommunityServer::time));
        o.addProperty("nextShareDate", dates.isEmpty() ? null : dates.get(0));
        return o;
    }

    /** Scheduled shares whose date has come become shares. */
    private void runSchedules() {
        long now = System.currentTimeMillis();
        for (JsonObject s : new ArrayList<>(all("scheduledShares"))) {
            JsonArray left = new JsonArray();
            for (JsonElement d : arr(s, "shareDates")) {
                if (time(d.getAsString()) <= now) {
                    JsonObject post = find("posts", str(s, "postId"));
                    JsonObject user = find("users", lng(s, "userId"));
                    if (post != null && user != null) {
                        doShare(post, user, s.getAsJsonArray("channels"), str(s, "comment"), d.getAsString(), "Scheduled");
                    }
                } else {
                    left.add(d);
                }
            }
            if (left.size() == 0) {
                remove("scheduledShares", lng(s, "id"));
            } else {
                s.add("shareDates", left);
            }
        }
    }

    private JsonObject shortUrl(JsonObject user, String url, String postId, String shareId, String type) {
        JsonObject s = add("shortUrls", obj("url", url, "userId", user == null ? null : lng(user, "id"), "postId", postId,
                "shareId", shareId, "type", type, "clicks", 0));
        return obj("shortUrl", "https://" + host + "/s/" + str(s, "id"), "url", url);
    }

    // ---------------------------------------------------------------------------------------------
    // Conversations

    private boolean participant(JsonObject c, JsonObject me) {
        return contains(arr(c, "_participantIds"), lng(me, "id"));
    }

    private JsonObject conversationFor(String id, JsonObject me) {
        JsonObject c = need("conversations", id, "Conversation");
        if (!participant(c, me)) {
            throw new ApiError(404, "not_found", "Conversation " + id + " was not found.");
        }
        return c;
    }

    private List<JsonObject> messagesOf(String conversationId) {
        List<JsonObject> m = where("messages", x -> conversationId.equals(str(x, "conversationId")));
        m.sort(Comparator.comparingLong((JsonObject x) -> lng(x, "conversationMessageId")).reversed());
        return m;
    }

    private int unread(JsonObject c, JsonObject me) {
        long readUpTo = lng(c.getAsJsonObject("_readUpTo"), String.valueOf(lng(me, "id")));
        return (int) messagesOf(str(c, "conversationId")).stream()
                .filter(m -> lng(m, "conversationMessageId") > readUpTo && lng(m, "userId") != lng(me, "id")).count();
    }

    private void markRead(JsonObject c, JsonObject me) {
        List<JsonObject> m = messagesOf(str(c, "conversationId"));
        if (!c.has("_readUpTo")) {
            c.add("_readUpTo", new JsonObject());
        }
        c.getAsJsonObject("_readUpTo").addProperty(String.valueOf(lng(me, "id")), m.isEmpty() ? 0 : lng(m.get(0), "conversationMessageId"));
    }

    private JsonObject messageJson(JsonObject m, JsonObject me, boolean includePosts) {
        JsonObject o = pub(m);
        String text = str(m, "messageText");
        o.addProperty("messageTextPreview", text == null ? null : text.length() > 80 ? text.substring(0, 80) + "…" : text);
        JsonObject u = find("users", lng(m, "userId"));
        o.addProperty("userDisplayName", displayName(u));
        o.addProperty("userProfilePictureSquare40Url", square40(u));
        if (str(m, "postId") != null && includePosts) {
            JsonObject p = find("posts", str(m, "postId"));
            if (p != null) {
                o.add("post", postJson(p, me, Set.of()));
            }
        }
        return o;
    }

    private JsonArray participantsJson(JsonObject c) {
        JsonArray a = new JsonArray();
        for (long id : longs(arr(c, "_participantIds"))) {
            JsonObject u = find("users", id);
            a.add(obj("userId", id, "fullName", displayName(u), "isActive", !bool(u, "_suspended"),
                    "userProfilePictureSquare40Url", square40(u), "status", bool(u, "_suspended") ? "Suspended" : null,
                    "isManager", isManager(u)));
        }
        return a;
    }

    private JsonObject postMessage(JsonObject c, JsonObject me, String text, String textWithEntities, String postId) {
        if ((text == null || text.isEmpty()) && postId == null) {
            throw new ApiError(400, "invalid_request", "A message needs text or a post.");
        }
        if (postId != null) {
            readablePost(postId, me);
        }
        JsonObject m = add("messages", obj("conversationId", str(c, "conversationId"), "userId", lng(me, "id"), "messageText", text,
                "messageTextWithEntities", textWithEntities, "postId", postId, "createdDate", now()));
        c.addProperty("lastMessageDate", str(m, "createdDate"));
        c.add("_archivedBy", new JsonArray());
        markRead(c, me);
        for (long uid : longs(arr(c, "_participantIds"))) {
            if (uid != lng(me, "id")) {
                relay(uid, "message", messageJson(m, find("users", uid), false));
            }
        }
        return m;
    }

    // ---------------------------------------------------------------------------------------------
    // Broadcasts and notifications

    private JsonObject broadcastInfo(JsonObject b, JsonObject me) {
        JsonObject o = pub(b);
        // A broadcast carries only the lists it has, as the real server leaves the others out (arr
        // adds an empty list to a record it reads): the app takes the first list present as the
        // broadcast's kind.
        for (String list : new String[] {"newsletterIds", "surveyIds"}) {
            if (o.has(list) && o.getAsJsonArray(list).size() == 0) {
                o.remove(list);
            }
        }
        o.add("senderInfo", overview(find("users", lng(b, "_senderId"))));
        JsonArray posts = new JsonArray();
        for (JsonElement pid : arr(b, "_postIds")) {
            JsonObject p = find("posts", pid.getAsString());
            if (p != null) {
                posts.add(postJson(p, me, Set.of()));
            }
        }
        if (posts.size() > 0) {
            o.add("posts", posts);
        }
        if (b.has("_image")) {
            o.add("images", images(str(b, "_image"), 1200, 800));
        }
        JsonObject rec = me == null ? null : recipient(b, lng(me, "id"));
        o.addProperty("readConfirmationDate", rec == null ? null : str(rec, "readConfirmationDate"));
        return o;
    }

    private JsonObject recipient(JsonObject b, long userId) {
        JsonObject recipients = b.getAsJsonObject("_recipients");
        return recipients == null ? null : recipients.getAsJsonObject(String.valueOf(userId));
    }

    private JsonObject notificationBroadcast(JsonObject b, JsonObject me) {
        JsonObject o = obj("broadcastId", lng(b, "id"), "applicationNotificationId", lng(b, "id"), "headline", str(b, "headline"),
                "senderInfo", overview(find("users", lng(b, "_senderId"))));
        if (b.has("_image")) {
            o.add("images", images(str(b, "_image"), 1200, 800));
        }
        JsonArray pids = arr(b, "_postIds");
        if (pids.size() > 0) {
            JsonObject p = find("posts", pids.get(0).getAsString());
            if (p != null) {
                o.add("post", postJson(p, me, Set.of()));
            }
        }
        JsonArray nids = arr(b, "newsletterIds");
        if (nids.size() > 0) {
            JsonObject n = find("newsletters", nids.get(0).getAsString());
            if (n != null) {
                o.add("newsletter", obj("newsletterId", str(n, "id"), "title", str(n, "title")));
            }
        }
        JsonArray sids = arr(b, "surveyIds");
        if (sids.size() > 0) {
            JsonObject s = find("surveys", sids.get(0).getAsLong());
            if (s != null) {
                JsonObject sj = surveyJson(s, me, false);
                o.add("survey", obj("surveyId", lng(s, "id"), "status", str(sj, "status"), "settings", sj.get("settings"),
                        "userStartDate", sj.get("userStartDate"), "userCompleteDate", sj.get("userCompleteDate"),
                        "type", str(s, "type"), "title", str(s, "title")));
            }
        }
        return o;
    }

    private JsonObject notificationJson(JsonObject n, JsonObject me) {
        JsonObject o = pub(n);
        o.add("notificationIds", json(List.of(lng(n, "id"))));
        o.add("groupedCreatedDate", n.get("createdDate"));
        o.add("groupedReadDate", n.has("readDate") ? n.get("readDate") : JsonNull.INSTANCE);
        if (n.has("_broadcastId")) {
            JsonObject b = find("broadcasts", lng(n, "_broadcastId"));
            if (b != null) {
                o.add("broadcast", notificationBroadcast(b, me));
                JsonObject rec = recipient(b, lng(me, "id"));
                o.addProperty("readConfirmationRequested", bool(b, "readConfirmationRequested"));
                o.addProperty("readConfirmationDate", rec == null ? null : str(rec, "readConfirmationDate"));
                o.addProperty("priority", str(b, "priority"));
            }
        }
        if (n.has("_commentId")) {
            JsonObject c = find("comments", lng(n, "_commentId"));
            String type = str(n, "notificationType");
            if (c != null && "ArticleCommentReply".equals(type)) {
                JsonArray replies = new JsonArray();
                for (JsonElement rid : arr(n, "_replyIds")) {
                    JsonObject rc = find("comments", rid.getAsLong());
                    if (rc != null) {
                        replies.add(commentJson(rc, me));
                    }
                }
                o.add("replyToComment", obj("postId", str(c, "postId"), "originalComment", commentJson(c, me), "replies", replies));
            } else if (c != null && "ArticleCommentLike".equals(type)) {
                JsonArray likes = new JsonArray();
                long cid = lng(c, "commentId");
                for (JsonObject l : where("commentLikes", x -> lng(x, "commentId") == cid)) {
                    likes.add(overview(find("users", lng(l, "userId"))));
                }
                o.add("likeOnComment", obj("postId", str(c, "postId"), "originalComment", commentJson(c, me), "likes", likes,
                        "totalPointValue", likes.size() * lng(community.getAsJsonObject("settings"), "commentLikePoints")));
            } else if (c != null && "UserMention".equals(type)) {
                JsonObject p = find("posts", str(c, "postId"));
                o.add("mention", obj("postId", str(c, "postId"), "originalComment", commentJson(c, me),
                        "post", p == null ? null : postJson(p, me, Set.of())));
            }
        }
        if (n.has("_postId") && "PostApproval".equals(str(n, "notificationType"))) {
            JsonObject p = find("posts", str(n, "_postId"));
            o.add("postApproved", p == null ? obj("postId", str(n, "_postId")) : postJson(p, me, Set.of()));
        }
        return o;
    }

    private List<JsonObject> notificationsOf(JsonObject user, List<String> states) {
        long uid = lng(user, "id");
        return where("notifications", n -> lng(n, "userId") == uid && (states.isEmpty() || states.contains(str(n, "state"))));
    }

    private List<Long> audience(Req r) {
        Set<Long> ids = new LinkedHashSet<>(r.longList("userIds"));
        List<Long> divisions = r.longList("divisionIds");
        for (JsonObject u : all("users")) {
            for (long d : longs(u.getAsJsonArray("_divisionIds"))) {
                if (divisions.contains(d)) {
                    ids.add(lng(u, "id"));
                }
            }
        }
        for (JsonObject h : orgHierarchy(r)) {
            long manager = lng(h, "userId") != 0 ? lng(h, "userId") : lng(h, "managerUserId");
            boolean direct = "DirectReports".equals(orgSearchType(h));
            ids.addAll(direct ? directReports(manager) : allReports(manager));
        }
        if (ids.isEmpty() && r.list("groupIds").isEmpty()) {
            for (JsonObject u : all("users")) {
                ids.add(lng(u, "id"));
            }
        }
        for (Long id : ids) {
            need("users", id, "User");
        }
        return new ArrayList<>(ids);
    }

    /** The organization parts a broadcast goes to: one object, as the app sends it, or a list. */
    private List<JsonObject> orgHierarchy(Req r) {
        JsonElement h = r.body == null ? null : r.body.get("organizationalHierarchyRecipients");
        if (h == null || h.isJsonNull()) {
            return List.of();
        }
        return h.isJsonObject() ? List.of(h.getAsJsonObject()) : stream(h.getAsJsonArray()).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private String orgSearchType(JsonObject h) {
        return str(h, "searchType") != null ? str(h, "searchType") : str(h, "type") != null ? str(h, "type") : str(h, "organizationalSearchType");
    }

    private List<Long> directReports(long managerId) {
        return where("users", u -> lng(u, "managerUserId") == managerId).stream().map(u -> lng(u, "id")).collect(Collectors.toList());
    }

    private List<Long> allReports(long managerId) {
        List<Long> out = new ArrayList<>();
        List<Long> todo = new ArrayList<>(directReports(managerId));
        while (!todo.isEmpty()) {
            long id = todo.remove(0);
            if (!out.contains(id)) {
                out.add(id);
                todo.addAll(directReports(id));
            }
        }
        return out;
    }

    private void requireManager(Req r) {
        if (!isManager(r.me)) {
            throw new ApiError(403, "forbidden", "Only community managers may do this.");
        }
    }

    private JsonObject recipientsSummary(JsonObject b) {
        JsonObject recipients = b.getAsJsonObject("_recipients");
        int total = recipients.size(), viewed = 0, confirmed = 0, viewedPost = 0, sharedPost = 0;
        for (Map.Entry<String, JsonElement> e : recipients.entrySet()) {
            JsonObject rec = e.getValue().getAsJsonObject();
            viewed += rec.has("viewedDate") ? 1 : 0;
            confirmed += rec.has("readConfirmationDate") ? 1 : 0;
            viewedPost += viewedPost(b, Long.parseLong(e.getKey())) ? 1 : 0;
            sharedPost += sharedPost(b, Long.parseLong(e.getKey())) ? 1 : 0;
        }
        return obj("total", total, "views", viewed, "readConfirmations", confirmed, "uniquePostViews", viewedPost, "uniquePostShares", sharedPost);
    }

    private boolean viewedPost(JsonObject b, long userId) {
        for (JsonElement p : arr(b, "_postIds")) {
            if (find("views", p.getAsString() + "|" + userId) != null) {
                return true;
            }
        }
        return false;
    }

    private boolean sharedPost(JsonObject b, long userId) {
        for (JsonElement p : arr(b, "_postIds")) {
            String pid = p.getAsString();
            if (!where("shares", s -> lng(s, "userId") == userId && pid.equals(str(s, "postId"))).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Categories, leaderboards, profile

    private List<Long> subscribed(JsonObject u) {
        Set<Long> ids = new LinkedHashSet<>(longs(arr(u, "_subscriptions")));
        for (JsonObject c : all("categories")) {
            if (bool(c, "isForced")) {
                ids.add(lng(c, "id"));
            }
        }
        return new ArrayList<>(ids);
    }

    private JsonObject categoryJson(JsonObject c, JsonObject me, boolean children) {
        JsonObject o = pub(c);
        long id = lng(c, "id");
        o.addProperty("isSubscribed", me != null && subscribed(me).contains(id));
        if (children) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : where("categories", x -> lng(x, "parentCategoryId") == id)) {
                kids.add(categoryJson(k, me, true));
            }
            o.add("childCategories", kids);
        }
        return o;
    }

    private JsonObject categoriesJson(List<JsonObject> cats, JsonObject me, boolean children) {
        JsonArray a = new JsonArray();
        cats.sort(Comparator.comparingLong(c -> lng(c, "displayOrder")));
        for (JsonObject c : cats) {
            a.add(categoryJson(c, me, children));
        }
        JsonObject s = community.getAsJsonObject("settings");
        return obj("categories", a, "enableCategorySubscription", bool(s, "enableCategorySubscription"),
                "landingPageDefaultCategory", lng(s, "landingPageDefaultCategory"),
                "requireSubscriptionSelection", bool(s, "requireSubscriptionSelection"));
    }

    private JsonObject subscriptionsJson(JsonObject u) {
        List<Long> ids = subscribed(u);
        return categoriesJson(where("categories", c -> ids.contains(lng(c, "id"))), u, false);
    }

    private void subscribe(JsonObject u, List<Long> ids) {
        for (long id : ids) {
            JsonObject c = need("categories", id, "Category");
            if (!bool(c, "isUserSelectable") && !bool(c, "isForced")) {
                throw new ApiError(400, "invalid_request", "Category " + id + " cannot be chosen.");
            }
        }
    }

    private List<JsonObject> ranking(JsonObject board) {
        long since = board.has("_days") ? System.currentTimeMillis() - lng(board, "_days") * 86400000L : 0L;
        long division = lng(board, "_divisionId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : all("users")) {
            if (division != 0 && !contains(arr(u, "_divisionIds"), division)) {
                continue;
            }
            rows.add(obj("userId", lng(u, "id"), "points", points(lng(u, "id"), since)));
        }
        rows.sort(Comparator.comparingLong((JsonObject x) -> -lng(x, "points")).thenComparingLong(x -> lng(x, "userId")));
        long rank = 0, last = Long.MIN_VALUE;
        for (int i = 0; i < rows.size(); i++) {
            if (lng(rows.get(i), "points") != last) {
                rank = i + 1;
                last = lng(rows.get(i), "points");
            }
            rows.get(i).addProperty("rank", rank);
        }
        return rows;
    }

    /** The question without its possible answers (DsApiProfileQuestionInfo). */
    private JsonObject profileQuestionInfo(JsonObject q) {
        JsonObject o = pub(q);
        o.remove("answers");
        return o;
    }

    /** Each question with the answers the user gave. */
    private JsonObject userProfileQuestions(JsonObject u) {
        JsonArray a = new JsonArray();
        JsonObject answers = u.getAsJsonObject("_profileAnswers");
        for (JsonObject q : all("profileQuestions")) {
            JsonArray mine = new JsonArray();
            if (answers != null && answers.has(str(q, "questionId"))) {
                mine = answers.getAsJsonArray(str(q, "questionId")).deepCopy();
            }
            a.add(obj("question", profileQuestionInfo(q), "answers", mine));
        }
        return obj("profileQuestions", a);
    }

    /** The user's chosen targets. */
    private JsonObject targetsJson(JsonObject u) {
        JsonArray a = new JsonArray();
        List<Long> mine = longs(arr(u, "_targetIds"));
        for (JsonObject def : all("targetDefinitions")) {
            collectTargets(def.getAsJsonArray("childTargets"), mine, a);
        }
        return obj("targets", a);
    }

    private JsonArray overviews(JsonArray targets) {
        JsonArray a = new JsonArray();
        for (JsonElement e : targets) {
            JsonObject t = e.getAsJsonObject();
            // A leaf has no childTargets (null), as the submit screen reads it.
            a.add(obj("id", lng(t, "id"), "parentId", lng(t, "parentId"), "name", str(t, "name"),
                    "childTargets", arr(t, "childTargets").size() > 0 ? overviews(arr(t, "childTargets")) : null));
        }
        return a;
    }

    private void collectTargets(JsonArray targets, List<Long> mine, JsonArray into) {
        if (targets == null) {
            return;
        }
        for (JsonElement e : targets) {
            JsonObject t = e.getAsJsonObject();
            if (mine.contains(lng(t, "id"))) {
                into.add(obj("id", lng(t, "id"), "name", str(t, "name"), "parentId", lng(t, "parentId"), "definitionId", lng(t, "definitionId"),
                        "childTargets", new JsonArray()));
            }
            collectTargets(t.getAsJsonArray("childTargets"), mine, into);
        }
    }

    private Long targetDefinition(long targetId) {
        for (JsonObject def : all("targetDefinitions")) {
            JsonArray found = new JsonArray();
            collectTargets(def.getAsJsonArray("childTargets"), List.of(targetId), found);
            if (found.size() > 0) {
                return lng(def, "id");
            }
        }
        return null;
    }

    /**
     * The profile the app lists as fields (ProfileField): list-valued details carry strings and
     * are left out when empty, since the app reads their first entry unchecked.
     */
    private JsonObject profileJson(JsonObject u, JsonObject me) {
        JsonArray d = new JsonArray();
        long id = lng(u, "id");
        d.add(obj("type", "Email", "name", "Email", "value", str(u, "email"), "email", str(u, "email")));
        JsonObject phone = u.getAsJsonObject("phoneNumber");
        if (phone != null && str(phone, "primaryNumber") != null) {
            d.add(obj("type", "PhoneNumber", "name", "Phone", "value", str(phone, "primaryNumber"),
                    "phoneNumbers", List.of(str(phone, "primaryNumber"))));
        }
        d.add(obj("type", "TimeZone", "name", "Time zone", "value", str(u, "timeZone"), "timeZone", str(u, "timeZone")));
        List<String> divisions = new ArrayList<>();
        for (long div : longs(u.getAsJsonArray("_divisionIds"))) {
            JsonObject x = find("divisions", div);
            if (x != null) {
                divisions.add(str(x, "name"));
            }
        }
        if (!divisions.isEmpty()) {
            d.add(obj("type", "Division", "name", "Divisions", "divisions", divisions));
        }
        JsonObject manager = find("users", lng(u, "managerUserId"));
        if (manager != null) {
            d.add(obj("type", "OrganizationalManager", "name", "Manager", "userId", lng(manager, "id"), "id", lng(manager, "id"),
                    "displayName", displayName(manager), "value", displayName(manager)));
        }
        JsonArray reports = new JsonArray();
        for (long r : directReports(id)) {
            reports.add(overview(find("users", r)));
        }
        if (reports.size() > 0) {
            d.add(obj("type", "OrganizationalReports", "name", "Reports", "reports", reports));
        }
        JsonObject answers = u.getAsJsonObject("_profileAnswers");
        if (answers != null) {
            for (JsonObject q : all("profileQuestions")) {
                if (answers.has(str(q, "questionId")) && (bool(q, "isPubliclyVisible") || lng(u, "id") == lng(me, "id"))) {
                    List<String> texts = new ArrayList<>();
                    for (JsonElement a : answers.getAsJsonArray(str(q, "questionId"))) {
                        texts.add(str(a.getAsJsonObject(), "answer"));
                    }
                    if (!texts.isEmpty()) {
                        d.add(obj("type", "ProfileQuestion", "id", lng(q, "questionId"), "name", str(q, "name"),
                                "value", String.join(", ", texts), "answers", texts));
                    }
                }
            }
        }
        JsonArray targets = targetsJson(u).getAsJsonArray("targets");
        for (JsonObject def : all("targetDefinitions")) {
            List<String> names = new ArrayList<>();
            for (JsonElement x : targets) {
                if (lng(x.getAsJsonObject(), "definitionId") == lng(def, "id")) {
                    names.add(str(x.getAsJsonObject(), "name"));
                }
            }
            if (!names.isEmpty()) {
                d.add(obj("type", "Target", "id", lng(def, "id"), "name", str(def, "name"), "value", String.join(", ", names), "values", names));
            }
        }
        if (u.has("_tags") && u.getAsJsonArray("_tags").size() > 0) {
            d.add(obj("type", "Tags", "name", "Tags", "tags", u.get("_tags")));
        }
        return obj("userId", id, "user", userJson(u), "details", d);
    }

    private JsonObject typeahead(Req r, boolean manage) {
        String term = r.s("term") == null ? "" : r.s("term").trim().toLowerCase(Locale.US);
        String type = r.s("type");
        int take = r.i("take") == null ? 10 : r.i("take");
        JsonArray results = new JsonArray();
        if ("Post".equals(type)) {
            for (JsonObject p : feed(r.me, x -> true)) {
                if (str(p, "title") != null && str(p, "title").toLowerCase(Locale.US).contains(term)) {
                    results.add(obj("id", str(p, "postId"), "name", str(p, "title"), "type", "Post", "images", p.get("images"),
                            "post", postJson(p, r.me, Set.of())));
                }
            }
        } else {
            boolean members = r.b("includeMembers") == null || r.b("includeMembers");
            boolean managers = r.b("includeManagers") == null || r.b("includeManagers");
            List<Long> limitDivisions = r.longList("limitToDivisionIds");
            for (JsonObject u : all("users")) {
                if (lng(u, "id") == r.meId() || (isManager(u) ? !managers : !members)) {
                    continue;
                }
                if (!limitDivisions.isEmpty() && longs(arr(u, "_divisionIds")).stream().noneMatch(limitDivisions::contains)) {
                    continue;
                }
                if (Boolean.TRUE.equals(r.b("isOrganizationalManager")) && directReports(lng(u, "id")).isEmpty()) {
                    continue;
                }
                String hay = (displayName(u) + " " + str(u, "email")).toLowerCase(Locale.US);
                if (term.isEmpty() || hay.contains(term)) {
                    results.add(obj("id", String.valueOf(lng(u, "id")), "name", displayName(u), "title", str(u, "title"), "email", str(u, "email"),
                            "images", u.get("profilePictureImages"), "isWhitelisted", true, "type", "User"));
                }
            }
            if (manage) {
                for (JsonObject t : all("postTags")) {
                    if (str(t, "name").toLowerCase(Locale.US).contains(term)) {
                        results.add(obj("id", String.valueOf(lng(t, "id")), "name", str(t, "name"), "type", "Tag"));
                    }
                }
                for (JsonObject d : all("divisions")) {
                    if (str(d, "name").toLowerCase(Locale.US).contains(term)) {
                        results.add(obj("id", String.valueOf(lng(d, "divisionId")), "name", str(d, "name"), "type", "Group"));
                    }
                }
            }
            if (Boolean.TRUE.equals(r.b("includeEmails")) && term.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && userByLogin(term) == null) {
                String domain = term.substring(term.indexOf('@') + 1);
                results.add(obj("id", term, "name", term, "email", term, "type", "Email",
                        "isWhitelisted", contains(arr(community.getAsJsonObject("info"), "whiteListDomains"), domain)));
            }
        }
        JsonArray cut = new JsonArray();
        for (int i = 0; i < Math.min(take, results.size()); i++) {
            cut.add(results.get(i));
        }
        return obj("results", cut, "total", results.size());
    }

    /** A small AdaptiveCard: a title, a text and, with a form, a text input that Send posts to the ask-hr form. */
    private JsonObject adaptiveCard(String title, String text, boolean form) {
        JsonArray body = new JsonArray();
        body.add(obj("type", "TextBlock", "text", title, "size", "Large", "weight", "Bolder"));
        body.add(obj("type", "TextBlock", "text", text, "wrap", true));
        JsonObject card = obj("type", "AdaptiveCard", "version", "1.0", "body", body);
        if (form) {
            body.add(obj("type", "Input.Text", "id", "question", "placeholder", "Your question"));
            card.add("actions", json(List.of(obj("type", "Action.Submit", "title", "Send", "data", obj("dysi",
                    obj("submitUrl", "https://" + host + "/v1/forms/ask-hr", "successMessage", "HR will answer you soon."))))));
        }
        return card;
    }

    // ---------------------------------------------------------------------------------------------
    // Routes (paths relative to /v1)

    private void defineRoutes() {
        // Director: finds the community by e-mail domain, code or id.
        open("GET", "director/spheres", r -> {
            String email = r.s("email"), code = r.s("code");
            if (email == null && code == null) {
                throw new ApiError(400, "invalid_request", "email or code is required.");
            }
            String key = email != null ? email : code;
            boolean byDomain = key.contains("@");
            String domain = byDomain ? key.substring(key.indexOf('@') + 1).toLowerCase(Locale.US) : null;
            if (byDomain ? contains(arr(sphere, "_emailDomains"), domain)
                    : key.trim().equalsIgnoreCase(str(sphere, "code")) || key.trim().equalsIgnoreCase(str(sphere, "name"))) {
                return pub(sphere);
            }
            throw new ApiError(404, "not_found", "No community matches " + key + ".");
        });
        open("GET", "director/spheres/{id}", r -> {
            if (!r.g(1).equals(str(sphere, "id"))) {
                throw new ApiError(404, "not_found", "No community " + r.g(1) + ".");
            }
            return pub(sphere);
        });

        // Community
        open("GET", "community", r -> {
            Set<String> inc = r.include();
            JsonObject o = obj("id", lng(sphere, "id"), "name", str(sphere, "name"));
            for (String part : new String[]{"info", "legal", "security", "settings"}) {
                if (inc.isEmpty() || inc.contains(part)) {
                    o.add(part, pub(community.getAsJsonObject(part)));
                }
            }
            return o;
        });
        open("GET", "community/about", r -> pub(community.getAsJsonObject("about")));
        open("GET", "community/links", r -> {
            JsonArray menu = new JsonArray(), quick = new JsonArray();
            for (JsonObject l : all("customLinks")) {
                ("MobileMenu".equals(str(l, "type")) ? menu : quick).add(pub(l));
            }
            return obj("menu", menu, "quickLinks", quick);
        });
        open("GET", "pages", r -> {
            JsonArray pages = new JsonArray();
            JsonObject roles = new JsonObject();
            for (JsonObject p : all("pages")) {
                pages.add(obj("id", str(p, "id"), "name", str(p, "name"), "role", str(p, "role")));
                if (p.has("role")) {
                    roles.addProperty(str(p, "role"), str(p, "id"));
                }
            }
            return obj("pages", pages, "roles", roles);
        });
        open("GET", "pages/{id}/sections", r -> {
            JsonObject p = need("pages", r.g(1), "Page");
            String t = token();
            scriptTokens.add(t);
            JsonArray sections = new JsonArray();
            for (JsonElement s : arr(p, "sections")) {
                JsonObject section = pub(s.getAsJsonObject());
                if (s.getAsJsonObject().has("_image")) {
                    section.add("images", images(str(s.getAsJsonObject(), "_image"), 1280, 720));
                }
                sections.add(section);
            }
            return obj("id", str(p, "id"), "name", str(p, "name"), "scriptExecutionToken", t, "sections", sections);
        });
        open("POST", "scripts/{id}/run", r -> {
            JsonObject script = need("scripts", r.g(1), "Script");
            if (r.s("scriptExecutionToken") == null || !scriptTokens.contains(r.s("scriptExecutionToken"))) {
                throw new ApiError(401, "unauthorized", "The script execution token is missing or unknown.");
            }
            JsonElement input = r.body != null && r.body.has("data") ? r.body.get("data") : JsonNull.INSTANCE;
            // A script answers the lines of its section: {"data": [card, ...]}, each card an
            // AdaptiveCard or a "Stock" quote (the forms CustomPageViewModel parses).
            JsonArray cards = new JsonArray();
            if ("userCard".equals(str(script, "kind"))) {
                JsonObject me = r.me;
                cards.add(adaptiveCard(me == null ? "Welcome" : "Hello, " + str(me, "firstName"),
                        me == null ? "Sign in to see your points." : "You have " + points(lng(me, "id"), 0) + " points and "
                                + notificationsOf(me, List.of("New")).size() + " unread notifications.", false));
                JsonObject stocks = root.getAsJsonObject("content").getAsJsonObject("stocks");
                cards.add(stocks.getAsJsonArray("data").get(0).deepCopy());
            } else if ("echo".equals(str(script, "kind"))) {
                cards.add(adaptiveCard("Ask HR", input.isJsonNull() ? "Send us your question." : "We received: " + input, true));
            } else {
                for (JsonElement e : arr(script, "_rows")) {
                    cards.add(e.deepCopy());
                }
            }
            add("events", obj("kind", "scriptRun", "scriptId", r.g(1), "userId", r.me == null ? null : r.meId(), "date", now()));
            return obj("data", obj("data", cards));
        });
        // A custom page form posts its inputs (a=1, b=2) to its submitUrl; each submission is kept.
        open("POST", "forms/{name}", r -> {
            String body = new String(r.raw, StandardCharsets.UTF_8);
            add("events", obj("kind", "form", "form", r.g(1), "body", body, "date", now()));
            return SUCCESS;
        });
        open("GET", "content/{name}", r -> {
            JsonObject content = root.getAsJsonObject("content");
            if (content == null || !content.has(r.g(1))) {
                throw new ApiError(404, "not_found", "No content " + r.g(1) + ".");
            }
            return content.get(r.g(1));
        });

        // Sign-in, tokens, terms
        open("POST", "login/token", r -> {
            String t = r.require("token");
            Session s = refreshTokens.get(t);
            if (s == null) {
                s = sessions.get(t);
            }
            if (s == null || (sessions.get(t) == s && s.expires <= System.currentTimeMillis())) {
                throw new ApiError(401, "unauthorized", "The token is unknown or has expired.");
            }
            if (find("users", s.userId) == null || bool(find("users", s.userId), "_suspended")) {
                throw new ApiError(401, "login_failed", "The account cannot sign in.");
            }
            // A refresh token is used once; an access token from the sign-in callback stays valid.
            refreshTokens.remove(t);
            return issueLogin(s.userId, r.s("deviceId") != null ? r.s("deviceId") : s.deviceId);
        });
        preTerms("POST", "login/compliance", r -> {
            if (r.b("accept") == null) {
                throw new ApiError(400, "invalid_request", "accept is required.");
            }
            if (r.b("accept")) {
                r.me.remove("_complianceRequired");
                r.me.addProperty("_complianceAcceptedDate", now());
            } else {
                r.me.addProperty("_complianceRequired", true);
            }
            return SUCCESS;
        });
        preTerms("POST", "login/changepassword", r -> {
            if (!r.require("currentPassword").equals(str(r.me, "_password"))) {
                throw new ApiError(400, "invalid_password", "The current password is not correct.");
            }
            String pw = r.require("newPassword");
            JsonObject c = community.getAsJsonObject("security").getAsJsonObject("passwordComplexity");
            if (pw.length() < lng(c, "minLength") || pw.chars().filter(Character::isUpperCase).count() < lng(c, "minUpper")
                    || pw.chars().filter(Character::isLowerCase).count() < lng(c, "minLower")
                    || pw.chars().filter(Character::isDigit).count() < lng(c, "minNumber")
                    || pw.chars().filter(ch -> !Character.isLetterOrDigit(ch)).count() < lng(c, "minSpecial")) {
                throw new ApiError(400, "password_complexity", "The new password is not complex enough.", obj("Reason", "password_complexity"));
            }
            r.me.addProperty("_password", pw);
            sessions.values().removeIf(s -> s.userId == r.meId());
            return issueLogin(r.meId(), null);
        });
        preTerms("POST", "logout", r -> {
            Session s = sessions.remove(r.token);
            if (s != null) {
                refreshTokens.remove(s.refreshToken);
            }
            relayTokens.values().removeIf(id -> id == r.meId() && sessions.values().stream().noneMatch(x -> x.userId == r.meId()));
            return SUCCESS;
        });
        on("GET", "relay/auth", r -> {
            String t = token();
            relayTokens.put(t, r.meId());
            return obj("url", "https://" + host + "/relay/stream", "token", t);
        });
        open("POST", "register/sendverifyemail", r -> {
            JsonObject u = r.l("id") != null ? need("users", r.l("id"), "User") : userByLogin(r.require("email"));
            if (u == null) {
                throw new ApiError(404, "not_found", "No account for " + r.s("email") + ".");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            u.addProperty("_verificationCode", code);
            // A signed-in member verifying a new address gets it once the code is entered.
            if (r.l("id") != null && r.s("email") != null) {
                u.addProperty("_pendingEmail", r.s("email"));
            }
            add("events", obj("kind", "verificationEmail", "userId", lng(u, "id"), "email", r.s("email") != null ? r.s("email") : str(u, "email"),
                    "code", code, "date", now()));
            System.out.println("community stand-in: verification code for " + str(u, "email") + " is " + code);
            return SUCCESS;
        });
        open("POST", "register/verifyaccount", r -> {
            JsonObject u = need("users", r.l("id"), "User");
            if (!r.require("verificationCode").equals(str(u, "_verificationCode"))) {
                throw new ApiError(400, "invalid_verification_code", "The verification code is not correct.");
            }
            if (!Boolean.TRUE.equals(r.b("checkOnly"))) {
                u.remove("_verificationCode");
                u.addProperty("_verified", true);
                if (u.has("_pendingEmail")) {
                    u.add("email", u.remove("_pendingEmail"));
                }
            }
            return SUCCESS;
        });
        open("POST", "logging/integration", r -> {
            for (JsonElement e : r.objects("logs")) {
                add("logs", obj("type", r.s("type"), "userId", r.me == null ? null : r.meId(), "date", now(), "log", e));
            }
            return SUCCESS;
        });
        open("GET", "utility/languages", r -> obj("languages", root.get("languages")));
        open("GET", "utility/timezones", r -> obj("timeZones", root.get("timeZones")));

        // Devices, invitations, events
        on("POST", "private/mobile/device", r -> {
            String t = r.require("token");
            where("devices", d -> t.equals(str(d, "token"))).forEach(d -> remove("devices", lng(d, "id")));
            add("devices", obj("userId", r.meId(), "deviceType", r.s("deviceType"), "token", t, "appId", r.s("appId"), "date", now()));
            return SUCCESS;
        });
        on("POST", "private/mobile/device/remove", r -> {
            String t = r.require("token");
            List<JsonObject> d = where("devices", x -> t.equals(str(x, "token")) && lng(x, "userId") == r.meId());
            if (d.isEmpty()) {
                throw new ApiError(404, "not_found", "No device with this token.");
            }
            d.forEach(x -> remove("devices", lng(x, "id")));
            return SUCCESS;
        });
        on("POST", "private/mobile/invitecontacts", r -> {
            List<String> emails = r.list("emails");
            if (emails.isEmpty()) {
                throw new ApiError(400, "invalid_request", "emails is required.");
            }
            for (String e : emails) {
                if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new ApiError(400, "invalid_request", e + " is not an e-mail address.");
                }
            }
            emails.forEach(e -> add("invitations", obj("email", e, "invitedBy", r.meId(), "date", now())));
            return SUCCESS;
        });
        on("GET", "invite/link", r -> shortUrl(r.me, str(community.getAsJsonObject("info"), "downloadUrl"), null, null,
                r.s("type") == null ? "Downloads" : r.s("type")));
        for (String ev : new String[]{"event/invite/share", "event/login/biometric", "event/session", "event/click"}) {
            on("POST", ev, r -> {
                JsonObject e = obj("kind", r.path.substring(6).replace('/', '.'), "userId", r.actor().get("id"), "date", now(),
                        "body", r.body == null ? null : r.body.deepCopy());
                if (r.path.equals("event/click") && r.body != null && r.body.has("clickData")) {
                    // The app sends the clicked link's id as a plain string; a post's click data is an object.
                    JsonElement cd = r.body.get("clickData");
                    e.addProperty("kind", "click");
                    if (cd.isJsonObject()) {
                        e.addProperty("postId", str(cd.getAsJsonObject(), "postId"));
                    } else {
                        e.addProperty("linkId", cd.getAsString());
                    }
                }
                add("events", e);
                return SUCCESS;
            });
        }
        on("POST", "event/click/community/link/{id}", r -> {
            JsonObject l = need("customLinks", r.gl(1), "Link");
            l.addProperty("_clicks", lng(l, "_clicks") + 1);
            add("events", obj("kind", "linkClick", "linkId", r.gl(1), "location", r.s("location"), "userId", r.meId(), "date", now()));
            return SUCCESS;
        });
        on("POST", "event/documents/{id}/track", r -> {
            need("documents", r.g(1), "Document");
            add("events", obj("kind", "document", "documentId", r.g(1), "userId", r.meId(), "date", now()));
            return SUCCESS;
        });
        on("POST", "event/post/{id}/postview", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            long uid = lng(r.actor(), "id");
            if (find("views", str(p, "postId") + "|" + uid) == null) {
                add("views", obj("id", str(p, "postId") + "|" + uid, "postId", str(p, "postId"), "userId", uid, "date", now()));
            }
            return SUCCESS;
        });
        for (String ev : new String[]{"event/post/{id}/discussionview", "event/post/{id}/mediaview"}) {
            on("POST", ev, r -> {
                readablePost(r.g(1), r.me);
                add("events", obj("kind", ev.substring(ev.lastIndexOf('/') + 1), "postId", r.g(1), "eventType", r.s("eventType"),
                        "userId", r.actor().get("id"), "date", now()));
                return SUCCESS;
            });
        }
        on("PUT", "event/post/{id}/duration/{s}", r -> {
            readablePost(r.g(1), r.me);
            add("events", obj("kind", "duration", "postId", r.g(1), "seconds", r.gl(2), "userId", r.actor().get("id"), "date", now()));
            return SUCCESS;
        });

        // Users and profile
        on("GET", "user", r -> userJson(r.me));
        on("GET", "user/{id}", r -> userJson(r.pathUser(1, false)));
        on("POST", "user/{id}", r -> {
            JsonObject u = r.pathUser(1, true);
            JsonObject other = r.s("email") == null ? null : userByLogin(r.s("email"));
            if (other != null && other != u) {
                throw new ApiError(400, "email_in_use", "That e-mail address belongs to another account.");
            }
            if (r.s("timeZone") != null && stream(root.getAsJsonArray("timeZones"))
                    .noneMatch(t -> r.s("timeZone").equals(str(t.getAsJsonObject(), "id")))) {
                throw new ApiError(400, "invalid_request", "Unknown time zone " + r.s("timeZone") + ".");
            }
            if (r.l("managerUserId") != null && r.l("managerUserId") != 0) {
                need("users", r.l("managerUserId"), "User");
            }
            JsonArray divisionIds = null;
            if (r.body != null && r.body.has("divisions")) {
                divisionIds = new JsonArray();
                for (JsonElement d : r.body.getAsJsonArray("divisions")) {
                    long id = d.isJsonObject() ? lng(d.getAsJsonObject(), "divisionId") : d.getAsLong();
                    need("divisions", id, "Division");
                    divisionIds.add(id);
                }
                if (divisionIds.size() > 1 && !bool(root.getAsJsonObject("divisionSettings"), "allowMultipleDivisions")) {
                    throw new ApiError(400, "invalid_request", "Only one division may be chosen.");
                }
            }
            for (String k : new String[]{"firstName", "lastName", "title", "timeZone", "primaryLanguage", "location", "birthday",
                    "gender", "externalApiUserId", "email"}) {
                if (r.s(k) != null) {
                    u.addProperty(k, r.s(k));
                }
            }
            if (r.l("managerUserId") != null) {
                u.addProperty("managerUserId", r.l("managerUserId"));
            }
            if (r.body != null) {
                for (String k : new String[]{"address", "affiliations", "apiInfo", "languages", "phoneNumber", "profileUrls", "scheduleSettings"}) {
                    if (r.body.has(k)) {
                        u.add(k, r.body.get(k).deepCopy());
                    }
                }
            }
            if (divisionIds != null) {
                u.add("_divisionIds", divisionIds);
            }
            u.remove("displayName");
            return userJson(u);
        });
        on("DELETE", "user/{id}/email", r -> {
            JsonObject u = r.pathUser(1, true);
            if (str(u, "handle") == null) {
                throw new ApiError(400, "invalid_request", "An account without a user name must keep its e-mail address.");
            }
            u.remove("email");
            return userJson(u);
        });
        on("PUT", "user/{id}/profileimage", r -> {
            JsonObject u = r.pathUser(1, true);
            if (r.raw.length == 0) {
                throw new ApiError(400, "invalid_request", "The image is empty.");
            }
            String media = storeMedia(r.raw, r.contentType);
            u.add("profilePictureImages", images(media, 400, 400));
            u.addProperty("imageVersion", System.currentTimeMillis());
            return SUCCESS;
        });
        on("GET", "user/{id}/profile", r -> {
            JsonObject u = r.pathUser(1, false);
            if (lng(u, "id") != r.meId() && !bool(community.getAsJsonObject("settings"), "enableFullProfiles") && !isManager(r.me)) {
                throw new ApiError(403, "forbidden", "Profiles of other members are not shown in this community.");
            }
            return profileJson(u, r.me);
        });
        on("GET", "user/{id}/organization/counts", r -> {
            long id = lng(r.pathUser(1, false), "id");
            List<Long> all = allReports(id);
            return obj("directReports", directReports(id).size(), "extendedReports", Math.max(0, all.size() - directReports(id).size()),
                    "fullOrganization", all.size());
        });
        on("GET", "user/{id}/notifications/preferences", r -> notificationPreferences(r.pathUser(1, true)));
        on("POST", "user/{id}/notifications/preferences", r -> {
            JsonObject u = r.pathUser(1, true);
            JsonObject prefs = u.has("_preferences") ? u.getAsJsonObject("_preferences") : new JsonObject();
            if (r.body != null && r.body.has("preferences")) {
                for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject("preferences").entrySet()) {
                    if (stream(root.getAsJsonArray("notificationPreferences"))
                            .noneMatch(p -> e.getKey().equals(str(p.getAsJsonObject(), "id")))) {
                        throw new ApiError(400, "invalid_request", "Unknown preference " + e.getKey() + ".");
                    }
                    prefs.add(e.getKey(), e.getValue());
                }
            }
            u.add("_preferences", prefs);
            for (String k : new String[]{"subscribeToSms", "subscribeToEmails", "subscribeToDigests", "subscribeToShareFollowup"}) {
                if (r.b(k) != null) {
                    u.addProperty("_" + k, r.b(k));
                }
            }
            if (Boolean.TRUE.equals(r.b("subscribeToSms")) && r.s("smsPhoneNumber") == null && !u.has("_smsPhoneNumber")) {
                throw new ApiError(400, "invalid_request", "An SMS phone number is required.");
            }
            if (r.s("smsPhoneNumber") != null) {
                u.addProperty("_smsPhoneNumber", r.s("smsPhoneNumber"));
            }
            return notificationPreferences(u);
        });
        on("GET", "divisions", r -> {
            JsonObject o = pub(root.getAsJsonObject("divisionSettings"));
            JsonArray d = new JsonArray();
            all("divisions").forEach(x -> d.add(pub(x)));
            o.add("divisions", d);
            return o;
        });
        on("GET", "targets", r -> {
            JsonArray defs = new JsonArray();
            for (JsonObject d : all("targetDefinitions")) {
                JsonObject o = pub(d);
                if (Boolean.TRUE.equals(r.b("childTargetsOnly"))) {
                    o.remove("childTargets");
                }
                defs.add(o);
            }
            return obj("definitions", defs);
        });
        on("GET", "user/{id}/targets", r -> targetsJson(r.pathUser(1, false)));
        on("PUT", "user/{id}/targets", r -> {
            JsonObject u = r.pathUser(1, true);
            List<Long> ids = r.longList("targetIds");
            List<Long> defs = r.longList("definitionIds");
            for (long t : ids) {
                if (targetDefinition(t) == null) {
                    throw new ApiError(404, "not_found", "Target " + t + " was not found.");
                }
            }
            List<Long> kept = new ArrayList<>();
            for (long t : longs(arr(u, "_targetIds"))) {
                Long def = targetDefinition(t);
                if (!defs.isEmpty() && !defs.contains(def)) {
                    kept.add(t);
                }
            }
            kept.addAll(ids);
            u.add("_targetIds", json(new ArrayList<>(new LinkedHashSet<>(kept))));
            return SUCCESS;
        });
        on("GET", "profilequestions", r -> {
            JsonArray a = new JsonArray();
            all("profileQuestions").forEach(q -> a.add(obj("question", profileQuestionInfo(q), "answers", q.get("answers"))));
            return obj("profileQuestions", a);
        });
        on("GET", "user/{id}/profilequestions", r -> userProfileQuestions(r.pathUser(1, false)));
        on("POST", "user/profilequestions/{id}", r -> {
            JsonObject u = r.pathUser(1, true);
            JsonObject answers = u.has("_profileAnswers") ? u.getAsJsonObject("_profileAnswers") : new JsonObject();
            Map<String, JsonArray> updates = new LinkedHashMap<>();
            for (JsonElement e : r.objects("answers")) {
                JsonObject a = e.getAsJsonObject();
                long answerId = lng(a, "answerId");
                JsonObject q = null, choice = null;
                for (JsonObject pq : all("profileQuestions")) {
                    for (JsonElement c : arr(pq, "answers")) {
                        if (lng(c.getAsJsonObject(), "answerId") == answerId && (lng(a, "questionId") == 0 || lng(a, "questionId") == lng(pq, "questionId"))) {
                            q = pq;
                            choice = c.getAsJsonObject();
                        }
                    }
                    if (lng(a, "questionId") == lng(pq, "questionId") && answerId == 0) {
                        q = pq;
                    }
                }
                if (q == null) {
                    throw new ApiError(404, "not_found", "Profile answer " + answerId + " was not found.");
                }
                JsonArray list = updates.computeIfAbsent(str(q, "questionId"), k -> new JsonArray());
                if (!"MultipleAnswer".equals(str(q, "questionType")) && list.size() > 0) {
                    throw new ApiError(400, "invalid_request", "Question " + str(q, "questionId") + " takes one answer.");
                }
                boolean free = "FreeText".equals(str(q, "questionType"));
                if (free || answerId != 0) {
                    list.add(obj("answerId", answerId, "answer", free ? str(a, "freeText") : str(choice, "answer")));
                }
            }
            updates.forEach(answers::add);
            u.add("_profileAnswers", answers);
            return userProfileQuestions(u);
        });
        on("GET", "providers", r -> obj("providers", root.get("providers")));
        on("POST", "user/{id}/defaultsharingchannels", r -> {
            JsonObject u = r.pathUser(1, true);
            List<Long> ids = r.longList("userChannelIds");
            for (long id : ids) {
                JsonObject c = find("channels", id);
                if (c == null || lng(c, "userId") != lng(u, "id")) {
                    throw new ApiError(404, "not_found", "Channel " + id + " was not found.");
                }
            }
            for (JsonObject c : where("channels", c -> lng(c, "userId") == lng(u, "id"))) {
                c.addProperty("sharingDefault", ids.contains(lng(c, "userChannelId")));
            }
            return SUCCESS;
        });
        on("POST", "user/{id}/removechannel/{channel}", r -> {
            JsonObject u = r.pathUser(1, true);
            List<Long> ids = new ArrayList<>(r.longList("userChannelIds"));
            ids.add(r.gl(2));
            for (long id : ids) {
                JsonObject c = find("channels", id);
                if (c == null || lng(c, "userId") != lng(u, "id")) {
                    throw new ApiError(404, "not_found", "Channel " + id + " was not found.");
                }
            }
            ids.forEach(id -> remove("channels", id));
            return SUCCESS;
        });
        on("GET", "manage/user/{id}/permissions", r -> {
            JsonObject u = r.pathUser(1, false);
            // The divisions the user may send broadcasts to.
            List<Long> divisions = new ArrayList<>();
            if (isManager(u)) {
                all("divisions").forEach(d -> divisions.add(lng(d, "divisionId")));
            }
            return obj("editBroadcast", divisions);
        });
        on("GET", "manage/user/{id}/post/config", r -> {
            JsonObject u = r.pathUser(1, false);
            JsonArray open = new JsonArray(), managed = new JsonArray();
            for (JsonObject c : all("categories")) {
                JsonObject o = obj("id", lng(c, "id"), "parentCategoryId", lng(c, "parentCategoryId"), "name", str(c, "name"),
                        "isUserSelectable", bool(c, "isUserSelectable"));
                if (bool(c, "isUserSelectable")) {
                    open.add(o);
                }
                if (isManager(u)) {
                    managed.add(o.deepCopy());
                }
            }
            JsonArray targets = new JsonArray();
            for (JsonObject def : all("targetDefinitions")) {
                targets.add(obj("targetDefinitionId", lng(def, "id"), "targetDefinitionName", str(def, "name"),
                        "selectionMode", bool(def, "selectionRequired") ? "Required" : "Disabled", "targets", overviews(def.getAsJsonArray("childTargets"))));
            }
            return obj("defaults", u.get("defaults"), "openCategoryPermissions", open, "managedCategoryPermissions", managed,
                    "targetPermissions", targets, "postAutoNotification", isManager(u) ? "Enabled" : null);
        });
        on("POST", "directory/search", r -> {
            if (!bool(community.getAsJsonObject("settings"), "enableUserDirectory")) {
                throw new ApiError(403, "forbidden", "The user directory is turned off.");
            }
            String term = r.s("term") == null ? "" : r.s("term").toLowerCase(Locale.US);
            List<JsonObject> found = where("users", u -> !bool(u, "_suspended")
                    && (displayName(u) + " " + str(u, "email") + " " + str(u, "title")).toLowerCase(Locale.US).contains(term));
            found.sort(Comparator.comparing(u -> displayName(u).toLowerCase(Locale.US)));
            JsonArray users = new JsonArray();
            page(found, r.i("skip"), r.i("take")).forEach(u -> users.add(userJson(u)));
            return obj("users", users, "total", found.size());
        });
        on("POST", "typeahead", r -> typeahead(r, false));
        on("POST", "manage/typeahead", r -> {
            requireManager(r);
            return typeahead(r, true);
        });

        // Categories and subscriptions
        on("GET", "categories", r -> categoriesJson(where("categories", c -> lng(c, "parentCategoryId") == 0), r.me, true));
        on("GET", "categories/{id}", r -> categoryJson(need("categories", r.gl(1), "Category"), r.me, true));
        on("GET", "user/{id}/subscriptions", r -> subscriptionsJson(r.pathUser(1, true)));
        on("PUT", "user/{id}/subscriptions", r -> {
            JsonObject u = r.pathUser(1, true);
            List<Long> ids = r.longList("categoryIds");
            subscribe(u, ids);
            if (ids.isEmpty() && bool(community.getAsJsonObject("settings"), "requireSubscriptionSelection")) {
                throw new ApiError(400, "invalid_request", "At least one category must be chosen.");
            }
            u.add("_subscriptions", json(ids));
            return subscriptionsJson(u);
        });
        on("POST", "user/{id}/subscriptions", r -> {
            JsonObject u = r.pathUser(1, true);
            List<Long> ids = r.longList("categoryIds");
            subscribe(u, ids);
            Set<Long> now = new LinkedHashSet<>(longs(arr(u, "_subscriptions")));
            now.addAll(ids);
            u.add("_subscriptions", json(now));
            return subscriptionsJson(u);
        });
        on("DELETE", "user/{id}/subscriptions/{cat}", r -> {
            JsonObject u = r.pathUser(1, true);
            JsonObject c = need("categories", r.gl(2), "Category");
            if (bool(c, "isForced")) {
                throw new ApiError(400, "invalid_request", "Category " + r.gl(2) + " is assigned and cannot be left.");
            }
            List<Long> ids = longs(arr(u, "_subscriptions"));
            if (!ids.remove(Long.valueOf(r.gl(2)))) {
                throw new ApiError(404, "not_found", "Not subscribed to category " + r.gl(2) + ".");
            }
            u.add("_subscriptions", json(ids));
            return subscriptionsJson(u);
        });
        on("GET", "manage/categories/subscriptions/counts", r -> {
            // The submit screen warns when a post to these categories would reach more members
            // than the community's notification limit.
            JsonObject counts = new JsonObject();
            Set<Long> reached = new HashSet<>();
            for (long id : r.longList("categoryIds")) {
                need("categories", id, "Category");
                List<JsonObject> members = where("users", u -> subscribed(u).contains(id));
                members.forEach(u -> reached.add(lng(u, "id")));
                counts.addProperty(String.valueOf(id), members.size());
            }
            long limit = lng(community.getAsJsonObject("settings"), "_categorySubscriberLimit");
            return obj("counts", counts, "exceedsLimit", limit > 0 && reached.size() > limit);
        });
        on("GET", "posttags", r -> {
            JsonArray a = new JsonArray();
            all("postTags").forEach(t -> a.add(pub(t)));
            return obj("tags", a);
        });

        // Posts
        on("GET", "posts", r -> {
            JsonObject viewer = r.actor();
            List<String> ids = r.list("ids");
            List<JsonObject> found = new ArrayList<>();
            for (String id : ids) {
                JsonObject p = find("posts", id);
                if (p != null && (listed(p, null) || lng(p, "_creatorId") == lng(viewer, "id") || isManager(viewer))) {
                    found.add(p);
                }
            }
            if (!ids.isEmpty() && found.isEmpty()) {
                throw new ApiError(404, "not_found", "None of the posts " + ids + " was found.");
            }
            return obj("posts", postsJson(found, viewer, r));
        });
        on("GET", "posts/categories/{id}", r -> {
            need("categories", r.gl(1), "Category");
            Set<Long> cats = withChildren(r.gl(1));
            List<JsonObject> posts = feed(r.me, p -> inCategories(p, cats));
            return obj("posts", postsJson(page(posts, r.i("skip"), r.i("take")), r.me, r), "total", posts.size());
        });
        open("GET", "posts/public", r -> {
            List<JsonObject> posts = feed(r.me, p -> bool(p, "isPublic"));
            return obj("posts", postsJson(page(posts, r.i("skip"), r.i("take")), r.me, r), "total", posts.size());
        });
        on("GET", "posts/recommended", r -> {
            List<Long> subs = subscribed(r.me);
            Set<Long> cats = new HashSet<>();
            subs.forEach(c -> cats.addAll(withChildren(c)));
            List<JsonObject> posts = feed(r.me, p -> inCategories(p, cats) && find("views", str(p, "postId") + "|" + r.meId()) == null);
            int from = r.s("after") == null ? 0 : Integer.parseInt(r.s("after"));
            int take = r.i("take") == null ? 20 : r.i("take");
            List<JsonObject> sel = page(posts, from, take);
            return obj("posts", postsJson(sel, r.me, r), "next", from + take < posts.size() ? String.valueOf(from + take) : null);
        });
        on("GET", "posts/trending", r -> {
            long since = System.currentTimeMillis() - 30L * 86400000L;
            List<JsonObject> posts = feed(r.me, p -> time(p, "publishDate") >= since);
            Map<String, Long> score = new HashMap<>();
            for (JsonObject p : posts) {
                JsonObject s = postStatistics(str(p, "postId"));
                score.put(str(p, "postId"), lng(s, "likeCount") * 2 + lng(s, "commentCount") * 3 + lng(s, "shareCount") * 5 + lng(s, "viewedCount"));
            }
            posts.sort(Comparator.comparingLong((JsonObject p) -> -score.get(str(p, "postId"))).thenComparingLong(p -> -time(p, "publishDate")));
            return obj("posts", postsJson(page(posts, r.i("skip"), r.i("take")), r.me, r), "total", posts.size());
        });
        on("GET", "post/{id}", r -> {
            JsonObject viewer = r.actor();
            return postJson(readablePost(r.g(1), viewer), viewer, r.include());
        });
        on("POST", "post", r -> {
            if (!bool(r.me.getAsJsonObject("privileges"), "canSubmitPosts")) {
                throw new ApiError(403, "forbidden", "You may not submit posts.");
            }
            JsonObject creator = r.l("creatorId") != null ? need("users", r.l("creatorId"), "User") : r.me;
            if (creator != r.me) {
                requireManager(r);
            }
            if (r.s("title") == null && r.s("description") == null && r.list("links").isEmpty()) {
                throw new ApiError(400, "invalid_request", "A post needs a title, a description or a link.");
            }
            JsonObject p = newPost(r, creator);
            if ("Pending".equals(str(p, "approvalState"))) {
                for (JsonObject m : where("users", CommunityServer.this::isManager)) {
                    add("events", obj("kind", "approvalRequest", "postId", str(p, "postId"), "managerId", lng(m, "id"), "date", now()));
                }
            }
            return postJson(p, r.me, Set.of());
        });
        on("POST", "manage/post", r -> {
            requireManager(r);
            r.require("title");
            JsonObject p = newPost(r, r.me);
            return postJson(p, r.me, Set.of());
        });
        on("POST", "post/{id}/exclude", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonArray ex = arr(r.me, "_excludedPosts");
            if (!contains(ex, str(p, "postId"))) {
                ex.add(str(p, "postId"));
            }
            return SUCCESS;
        });
        on("POST", "post/import", r -> {
            String url = r.require("url");
            if (!url.matches("https?://[^\\s/]+.*")) {
                throw new ApiError(400, "invalid_request", url + " is not a web address.");
            }
            JsonObject user = r.actor();
            String hostName = url.replaceFirst("https?://", "").split("[/?#]")[0];
            String last = url.replaceFirst("https?://[^/]+", "").replaceAll("[?#].*", "").replaceAll("/+$", "");
            last = last.isEmpty() ? hostName : last.substring(last.lastIndexOf('/') + 1).replace('-', ' ').replace('_', ' ');
            String title = r.s("title") != null ? r.s("title") : Character.toUpperCase(last.charAt(0)) + last.substring(1);
            boolean duplicate = all("posts").stream().anyMatch(p -> url.equals(str(p, "permaLink"))
                    || (p.has("links") && stream(p.getAsJsonArray("links")).anyMatch(l -> url.equals(str(l.getAsJsonObject(), "url")))));
            boolean blacklisted = contains(arr(community.getAsJsonObject("settings"), "_blacklistedDomains"), hostName);
            String social = root.getAsJsonObject("providers").keySet().stream()
                    .filter(k -> hostName.toLowerCase(Locale.US).contains(k.toLowerCase(Locale.US))).findFirst().orElse(null);
            JsonArray images = new JsonArray();
            if (r.s("imageUrl") != null) {
                images.add(obj("url", r.s("imageUrl"), "width", 1200, "height", 630));
            }
            JsonObject result = obj("title", title, "description", "Imported from " + hostName, "postType", "Text",
                    "provider", social != null ? social : "InApp", "isPotentialDuplicate", duplicate, "isSharingBlacklisted", blacklisted,
                    "isSocialPostProvider", social != null, "candidateImages", images, "author", obj("author", hostName, "postSourceName", hostName),
                    "creatorInfo", overview(user), "url", url);
            if (Boolean.TRUE.equals(r.b("persist"))) {
                JsonObject p = add("posts", obj("title", title, "description", str(result, "description"), "postType", "Text",
                        "provider", str(result, "provider"),
                        "permaLink", url, "links", List.of(obj("url", url, "title", title)), "publishDate", now(), "startDate", now(),
                        "approvalState", Boolean.TRUE.equals(r.b("publish")) && isManager(user) ? "Approved" : "Pending",
                        "_creatorId", lng(user, "id"), "sharable", true, "isLikeable", true, "internalDiscussionsEnabled", true,
                        "_categoryIds", List.of(lng(community.getAsJsonObject("settings"), "defaultSubmissionCategoryId"))));
                result.addProperty("postId", str(p, "postId"));
            }
            return result;
        });
        on("POST", "post/{id}/translate", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            String lang = translationFor(p, r.me);
            if (lang == null) {
                throw new ApiError(400, "invalid_request", "No translation into the languages of this user is available.",
                        obj("Reason", "translation_unavailable"));
            }
            // The app lays the translation over a copy of the post (PostOverrideStore), so the
            // share text comes as a list like the post's own.
            JsonObject t = p.getAsJsonObject("_translations").getAsJsonObject(lang);
            JsonArray links = arr(p, "links");
            String shareText = str(t, "suggestedShareText");
            JsonObject o = obj("postId", str(p, "postId"), "language", lang, "title", str(t, "title"),
                    "description", str(t, "description"), "content", str(t, "content"),
                    "linkTitle", t.has("linkTitle") ? str(t, "linkTitle") : links.size() > 0 ? str(links.get(0).getAsJsonObject(), "title") : null,
                    "suggestedShareText", shareText,
                    "suggestedShareTextList", shareText != null ? json(List.of(shareText)) : arr(p, "suggestedShareTextList").deepCopy());
            Set<String> inc = r.include();
            if (!inc.isEmpty()) {
                for (String k : new String[]{"title", "description", "content", "suggestedShareText", "linkTitle"}) {
                    if (!inc.contains(k.toLowerCase(Locale.US))) {
                        o.remove(k);
                    }
                }
                if (!inc.contains("suggestedsharetext")) {
                    o.remove("suggestedShareTextList");
                }
            }
            return o;
        });
        on("POST", "post/{id}/imageurl", r -> {
            JsonObject p = need("posts", r.g(1), "Post");
            mayEditPost(p, r.me);
            String url = r.require("url");
            JsonObject im = new JsonObject();
            im.add("Original", obj("url", url, "width", 1200, "height", 800, "size", "Original"));
            p.add("images", im);
            return SUCCESS;
        });
        on("PUT", "post/{id}/image", r -> {
            JsonObject p = need("posts", r.g(1), "Post");
            mayEditPost(p, r.me);
            if (r.raw.length == 0) {
                throw new ApiError(400, "invalid_request", "The image is empty.");
            }
            p.add("images", images(storeMedia(r.raw, r.contentType), 1200, 800));
            return SUCCESS;
        });
        on("POST", "post/{id}/gallery", r -> {
            JsonObject p = need("posts", r.g(1), "Post");
            mayEditPost(p, r.me);
            JsonObject info;
            if (r.raw.length > 0) {
                info = imageInfo(storeMedia(r.raw, r.contentType), "Original", 1200, 800);
            } else if (r.s("url") != null) {
                info = obj("url", r.s("url"), "width", 1200, "height", 800, "size", "Original");
            } else {
                throw new ApiError(400, "invalid_request", "An image or url is required.");
            }
            arr(p, "imageGallery").add(info);
            p.addProperty("postType", "Gallery");
            return SUCCESS;
        });
        on("PUT", "post/{id}/documents", r -> {
            JsonObject p = need("posts", r.g(1), "Post");
            mayEditPost(p, r.me);
            String name = r.require("filename");
            if (r.raw.length == 0) {
                throw new ApiError(400, "invalid_request", "The document is empty.");
            }
            long maxMb = lng(community.getAsJsonObject("settings"), "documentAttachmentMaxFileSizeInMb");
            if (maxMb > 0 && r.raw.length > maxMb * 1024 * 1024) {
                throw new ApiError(400, "invalid_request", "The document is larger than " + maxMb + " MB.");
            }
            String media = storeMedia(r.raw, r.contentType);
            JsonObject d = add("documents", obj("fileName", name, "extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
                    "mimeType", r.contentType, "size", r.raw.length));
            mediaBytes.put(str(d, "id"), mediaBytes.remove(media));
            mediaTypes.put(str(d, "id"), mediaTypes.remove(media));
            d.addProperty("url", "https://" + host + "/files/" + str(d, "id") + "/" + enc(name));
            arr(p, "documents").add(pub(d));
            return pub(d);
        });
        on("POST", "post/{id}/startvideo", r -> {
            JsonObject p = need("posts", r.g(1), "Post");
            mayEditPost(p, r.me);
            String ticket = token().substring(0, 20);
            add("uploads", obj("id", ticket, "postId", str(p, "postId"), "contentType", r.s("contentType"),
                    "contentLength", r.l("contentLength"), "userId", r.meId()));
            return obj("ticket", ticket, "uploadUrl", "https://" + host + "/v1/upload/" + ticket, "postId", str(p, "postId"));
        });
        on("PUT", "upload/{ticket}", r -> {
            JsonObject up = need("uploads", r.g(1), "Upload");
            if (lng(up, "userId") != r.meId()) {
                throw new ApiError(403, "forbidden", "This upload belongs to someone else.");
            }
            up.addProperty("mediaId", storeMedia(r.raw, r.contentType != null ? r.contentType : str(up, "contentType")));
            return SUCCESS;
        });
        on("POST", "post/{id}/completevideo", r -> {
            JsonObject p = need("posts", r.g(1), "Post");
            mayEditPost(p, r.me);
            JsonObject up = need("uploads", r.require("ticket"), "Upload");
            if (!str(p, "postId").equals(str(up, "postId")) || !up.has("mediaId")) {
                throw new ApiError(400, "invalid_request", "The upload " + r.s("ticket") + " is not complete for this post.");
            }
            String media = str(up, "mediaId");
            p.add("media", json(List.of(obj("url", mediaUrl(media, "video.mp4"), "mimeType", r.s("mimeType") != null ? r.s("mimeType") : mediaTypes.get(media),
                    "width", r.l("width"), "height", r.l("height"), "duration", r.l("duration")))));
            p.addProperty("postType", "Video");
            return SUCCESS;
        });
        on("POST", "livestream/startview", r -> {
            JsonObject p = readablePost(r.require("id"), r.me);
            if (!bool(p, "isLiveStream")) {
                throw new ApiError(400, "invalid_request", "Post " + r.s("id") + " is not a live stream.");
            }
            if ("Completed".equals(str(p, "liveStreamState"))) {
                throw new ApiError(400, "already_completed", "The live stream has ended.");
            }
            add("events", obj("kind", "liveStreamView", "postId", str(p, "postId"), "connectionType", r.s("connectionType"),
                    "userId", r.meId(), "date", now()));
            return obj("id", str(p, "postId"), "streamName", str(p, "_streamName"), "statisticsHost", host);
        });
        on("GET", "documents/{id}", r -> {
            JsonObject d = need("documents", r.g(1), "Document");
            return pub(d);
        });
        on("GET", "newsletters/{id}", r -> {
            JsonObject n = need("newsletters", r.g(1), "Newsletter");
            if (r.l("broadcastId") != null) {
                JsonObject b = need("broadcasts", r.l("broadcastId"), "Broadcast");
                if (!contains(arr(b, "newsletterIds"), r.g(1))) {
                    throw new ApiError(404, "not_found", "Newsletter " + r.g(1) + " is not part of broadcast " + r.l("broadcastId") + ".");
                }
            }
            return pub(n);
        });

        // Likes
        on("POST", "post/{id}/like", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonObject user = r.actor();
            if (!bool(p, "isLikeable") || !bool(user.getAsJsonObject("privileges"), "canLikePosts")) {
                throw new ApiError(400, "invalid_request", "This post cannot be liked.");
            }
            String key = str(p, "postId") + "|" + lng(user, "id");
            if (find("postLikes", key) == null) {
                add("postLikes", obj("id", key, "postId", str(p, "postId"), "userId", lng(user, "id"), "createdDate", now(),
                        "seq", ++likeSeq));
                award(lng(user, "id"), lng(community.getAsJsonObject("settings"), "likePoints"), "like", str(p, "postId"));
            }
            return SUCCESS;
        });
        on("DELETE", "post/{id}/like", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonObject user = r.actor();
            String key = str(p, "postId") + "|" + lng(user, "id");
            if (find("postLikes", key) == null) {
                throw new ApiError(404, "not_found", "The post is not liked.");
            }
            remove("postLikes", key);
            award(lng(user, "id"), -lng(community.getAsJsonObject("settings"), "likePoints"), "unlike", str(p, "postId"));
            return SUCCESS;
        });
        on("GET", "post/{id}/like/list", r -> {
            String id = str(readablePost(r.g(1), r.me), "postId");
            return cursorPage(where("postLikes", l -> id.equals(str(l, "postId"))), "seq", r, "users",
                    l -> overview(find("users", lng(l, "userId"))));
        });
        on("POST", "post/{id}/reaction/{type}", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonObject user = r.actor();
            String type = r.g(2);
            if (!List.of("Like", "Comment", "Share").contains(type)) {
                throw new ApiError(400, "invalid_request", "Unknown reaction " + type + ".");
            }
            JsonArray channels = shareChannels(user, r.longList("userChannelIds"));
            if (type.equals("Comment") && (r.s("comment") == null || r.s("comment").isEmpty())) {
                throw new ApiError(400, "invalid_request", "A comment reaction needs text.");
            }
            add("reactions", obj("postId", str(p, "postId"), "userId", lng(user, "id"), "reactionType", type, "comment", r.s("comment"),
                    "channels", channels, "date", now()));
            return SUCCESS;
        });

        // Discussion
        on("GET", "post/{id}/discussion", r -> {
            String id = str(readablePost(r.g(1), r.me), "postId");
            long parent = r.l("parentCommentId") == null ? 0 : r.l("parentCommentId");
            return cursorPage(where("comments", c -> id.equals(str(c, "postId")) && lng(c, "parentCommentId") == parent),
                    "commentId", r, "comments", c -> commentJson(c, r.me));
        });
        on("POST", "post/{id}/discussion", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonObject user = r.actor();
            if (!bool(p, "internalDiscussionsEnabled") || !bool(user.getAsJsonObject("privileges"), "canCommentPosts")) {
                throw new ApiError(400, "invalid_request", "Comments are closed for this post.");
            }
            String text = r.require("commentText");
            long parent = r.l("parentCommentId") == null ? 0 : r.l("parentCommentId");
            JsonObject parentComment = null;
            if (parent != 0) {
                parentComment = need("comments", parent, "Comment");
                if (!str(p, "postId").equals(str(parentComment, "postId"))) {
                    throw new ApiError(400, "invalid_request", "Comment " + parent + " belongs to another post.");
                }
            }
            JsonObject c = add("comments", obj("postId", str(p, "postId"), "userId", lng(user, "id"), "parentCommentId", parent,
                    "commentText", text, "commentTextWithEntities", r.s("commentTextWithEntities") != null ? r.s("commentTextWithEntities") : text,
                    "createdDate", now(), "modifiedDate", now()));
            award(lng(user, "id"), lng(community.getAsJsonObject("settings"), "commentPoints"), "comment", str(p, "postId"));
            if (parentComment != null && lng(parentComment, "userId") != lng(user, "id")) {
                notify(lng(parentComment, "userId"), "ArticleCommentReply", "Normal",
                        obj("_commentId", parent, "_replyIds", List.of(lng(c, "commentId"))));
            }
            Matcher m = Pattern.compile("@\\[User:(\\d+):[^\\]]*\\]", Pattern.CASE_INSENSITIVE).matcher(str(c, "commentTextWithEntities"));
            while (m.find()) {
                long mentioned = Long.parseLong(m.group(1));
                if (find("users", mentioned) != null && mentioned != lng(user, "id")) {
                    notify(mentioned, "UserMention", "Normal", obj("_commentId", lng(c, "commentId")));
                }
            }
            return commentJson(c, r.me);
        });
        on("GET", "post/{id}/discussion/{cid}", r -> {
            readablePost(r.g(1), r.me);
            JsonObject c = need("comments", r.gl(2), "Comment");
            if (!r.g(1).equals(str(c, "postId"))) {
                throw new ApiError(404, "not_found", "Comment " + r.gl(2) + " was not found.");
            }
            return obj("comment", commentJson(c, r.actor()));
        });
        on("PUT", "post/{id}/discussion/{cid}", r -> {
            JsonObject c = need("comments", r.gl(2), "Comment");
            if (!r.g(1).equals(str(c, "postId"))) {
                throw new ApiError(404, "not_found", "Comment " + r.gl(2) + " was not found.");
            }
            if (lng(c, "userId") != lng(r.actor(), "id")) {
                throw new ApiError(403, "forbidden", "Only the author may edit a comment.");
            }
            String text = r.require("commentText");
            c.addProperty("commentText", text);
            c.addProperty("commentTextWithEntities", r.s("commentTextWithEntities") != null ? r.s("commentTextWithEntities") : text);
            c.addProperty("modifiedDate", now());
            return commentJson(c, r.me);
        });
        on("DELETE", "post/{id}/discussion/{cid}", r -> {
            JsonObject c = need("comments", r.gl(2), "Comment");
            if (!r.g(1).equals(str(c, "postId"))) {
                throw new ApiError(404, "not_found", "Comment " + r.gl(2) + " was not found.");
            }
            if (lng(c, "userId") != lng(r.actor(), "id") && !isManager(r.me)) {
                throw new ApiError(403, "forbidden", "Only the author or a manager may delete a comment.");
            }
            List<Long> gone = new ArrayList<>(List.of(r.gl(2)));
            for (int i = 0; i < gone.size(); i++) {
                long id = gone.get(i);
                where("comments", x -> lng(x, "parentCommentId") == id).forEach(x -> gone.add(lng(x, "commentId")));
            }
            for (long id : gone) {
                remove("comments", id);
                where("commentLikes", l -> lng(l, "commentId") == id).forEach(l -> remove("commentLikes", str(l, "id")));
                where("notifications", n -> lng(n, "_commentId") == id).forEach(n -> remove("notifications", lng(n, "id")));
            }
            return SUCCESS;
        });
        on("POST", "post/{id}/discussion/{cid}/like", r -> {
            JsonObject c = need("comments", r.gl(2), "Comment");
            JsonObject user = r.actor();
            String key = r.gl(2) + "|" + lng(user, "id");
            if (find("commentLikes", key) == null) {
                add("commentLikes", obj("id", key, "commentId", r.gl(2), "userId", lng(user, "id"), "createdDate", now(), "seq", ++likeSeq));
                award(lng(c, "userId"), lng(community.getAsJsonObject("settings"), "commentLikePoints"), "commentLiked", String.valueOf(r.gl(2)));
                if (lng(c, "userId") != lng(user, "id")) {
                    List<JsonObject> open = where("notifications", n -> lng(n, "_commentId") == r.gl(2)
                            && "ArticleCommentLike".equals(str(n, "notificationType")) && "New".equals(str(n, "state")));
                    if (open.isEmpty()) {
                        notify(lng(c, "userId"), "ArticleCommentLike", "Low", obj("_commentId", r.gl(2)));
                    } else {
                        open.get(0).addProperty("createdDate", now());
                    }
                }
            }
            return SUCCESS;
        });
        on("DELETE", "post/{id}/discussion/{cid}/like", r -> {
            JsonObject c = need("comments", r.gl(2), "Comment");
            String key = r.gl(2) + "|" + lng(r.actor(), "id");
            if (find("commentLikes", key) == null) {
                throw new ApiError(404, "not_found", "The comment is not liked.");
            }
            remove("commentLikes", key);
            award(lng(c, "userId"), -lng(community.getAsJsonObject("settings"), "commentLikePoints"), "commentUnliked", String.valueOf(r.gl(2)));
            return SUCCESS;
        });
        on("GET", "post/{id}/discussion/{cid}/like/list", r -> {
            need("comments", r.gl(2), "Comment");
            long cid = r.gl(2);
            return cursorPage(where("commentLikes", l -> lng(l, "commentId") == cid), "seq", r, "users",
                    l -> overview(find("users", lng(l, "userId"))));
        });

        // Bookmarks
        on("GET", "user/{id}/bookmarks", r -> {
            JsonObject u = r.pathUser(1, true);
            List<String> types = r.list("types");
            List<JsonObject> list = where("bookmarks", b -> lng(b, "userId") == lng(u, "id") && (types.isEmpty() || types.contains(str(b, "type"))));
            list.sort(Comparator.comparingLong((JsonObject b) -> -time(b, "createdDate")));
            JsonArray a = new JsonArray();
            for (JsonObject b : list) {
                JsonObject p = find("posts", str(b, "postId"));
                if (p == null) {
                    continue;
                }
                JsonObject im = p.getAsJsonObject("images");
                String base = im == null ? null : str(im.getAsJsonObject("Original"), "url");
                a.add(obj("id", lng(b, "id"), "bookmarkId", lng(b, "id"), "type", str(b, "type"), "createdDate", str(b, "createdDate"),
                        "post", obj("postId", str(p, "postId"), "title", str(p, "title"), "permaLink", str(p, "permaLink"),
                                "postImageUrlBase", base == null ? null : base.substring(0, base.lastIndexOf('/') + 1))));
            }
            return obj("bookmarks", a);
        });
        on("POST", "user/{id}/bookmarks", r -> {
            JsonObject u = r.pathUser(1, true);
            String type = r.s("type") == null ? "Post" : r.s("type");
            JsonObject p = readablePost(r.require("postId"), u);
            if (where("bookmarks", b -> lng(b, "userId") == lng(u, "id") && str(p, "postId").equals(str(b, "postId"))).isEmpty()) {
                add("bookmarks", obj("userId", lng(u, "id"), "type", type, "postId", str(p, "postId"), "createdDate", now()));
            }
            return SUCCESS;
        });
        on("DELETE", "user/{id}/bookmarks/{bid}", r -> {
            JsonObject u = r.pathUser(1, true);
            JsonObject b = need("bookmarks", r.gl(2), "Bookmark");
            if (lng(b, "userId") != lng(u, "id")) {
                throw new ApiError(404, "not_found", "Bookmark " + r.gl(2) + " was not found.");
            }
            remove("bookmarks", r.gl(2));
            return SUCCESS;
        });
        on("DELETE", "user/{id}/bookmarks/posts/{postId}", r -> {
            JsonObject u = r.pathUser(1, true);
            List<JsonObject> b = where("bookmarks", x -> lng(x, "userId") == lng(u, "id") && r.g(2).equals(str(x, "postId")));
            if (b.isEmpty()) {
                throw new ApiError(404, "not_found", "Post " + r.g(2) + " is not bookmarked.");
            }
            b.forEach(x -> remove("bookmarks", lng(x, "id")));
            return SUCCESS;
        });

        // Shares
        on("POST", "post/{id}/share", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonObject user = r.actor();
            if (!bool(p, "sharable") || !bool(user.getAsJsonObject("privileges"), "canSharePosts")) {
                throw new ApiError(400, "invalid_request", "This post cannot be shared.", obj("Reason", "not_sharable"));
            }
            JsonArray channels = shareChannels(user, r.longList("userChannelIds"));
            String comment = r.s("comment");
            List<String> dates = new ArrayList<>(r.list("requestedShareDates"));
            long after = r.s("shareAfterDate") != null ? time(r.s("shareAfterDate"))
                    : r.l("shareDelaySeconds") != null ? System.currentTimeMillis() + r.l("shareDelaySeconds") * 1000 : 0;
            if (after > System.currentTimeMillis()) {
                dates.add(fmt(after));
            }
            String type = r.s("shareType") == null ? "Now" : r.s("shareType");
            if (!dates.isEmpty() && !"Now".equals(type)) {
                for (String d : dates) {
                    time(d);
                }
                JsonObject s = add("scheduledShares", obj("postId", str(p, "postId"), "userId", lng(user, "id"), "comment", comment,
                        "userChannelIds", r.longList("userChannelIds"), "channels", channels, "shareDates", dates, "shareType", type,
                        "createdDate", now()));
                dates.sort(Comparator.comparingLong(CommunityServer::time));
                return obj("postId", str(p, "postId"), "postUserId", lng(user, "id"), "comment", comment, "createdDate", now(),
                        "shareDate", dates, "channels", channels, "scheduledShareId", lng(s, "id"));
            }
            checkSharingCap(user);
            return shareJson(doShare(p, user, channels, comment, now(), type));
        });
        on("GET", "post/{id}/shares/users", r -> {
            String id = str(readablePost(r.g(1), r.me), "postId");
            List<Long> users = new ArrayList<>();
            List<JsonObject> shares = where("shares", s -> id.equals(str(s, "postId")));
            shares.sort(Comparator.comparingLong((JsonObject s) -> -time(s, "shareDate")));
            shares.forEach(s -> {
                if (!users.contains(lng(s, "userId"))) {
                    users.add(lng(s, "userId"));
                }
            });
            int skip = r.i("skip") == null ? 0 : r.i("skip");
            List<Long> sel = page(users, skip, r.i("take"));
            JsonArray a = new JsonArray();
            sel.forEach(u -> a.add(overview(find("users", u))));
            return obj("users", a, "total", users.size(), "next", skip + sel.size() < users.size() ? skip + sel.size() : 0);
        });
        on("POST", "share/{id}/delete", r -> {
            // A scheduled share is deleted through the same path.
            String coll = find("shares", r.gl(1)) == null && find("scheduledShares", r.gl(1)) != null ? "scheduledShares" : "shares";
            JsonObject s = need(coll, r.gl(1), "Share");
            if (lng(s, "userId") != lng(r.actor(), "id") && !isManager(r.me)) {
                throw new ApiError(404, "not_found", "Share " + r.gl(1) + " was not found.");
            }
            remove(coll, r.gl(1));
            return SUCCESS;
        });
        on("GET", "share/scheduled", r -> {
            JsonObject u = r.actor();
            List<Long> ids = r.longList("ids");
            JsonArray a = new JsonArray();
            where("scheduledShares", s -> lng(s, "userId") == lng(u, "id") && (ids.isEmpty() || ids.contains(lng(s, "id"))))
                    .forEach(s -> a.add(scheduledJson(s)));
            return obj("shares", a);
        });
        on("POST", "share/scheduled/{id}", r -> {
            JsonObject s = need("scheduledShares", r.gl(1), "Scheduled share");
            if (lng(s, "userId") != r.meId()) {
                throw new ApiError(404, "not_found", "Scheduled share " + r.gl(1) + " was not found.");
            }
            List<String> dates = r.list("shareDates");
            for (String d : dates) {
                if (time(d) <= System.currentTimeMillis()) {
                    throw new ApiError(400, "invalid_request", "Share dates must lie in the future.");
                }
            }
            if (dates.isEmpty()) {
                remove("scheduledShares", r.gl(1));
                s.add("shareDates", new JsonArray());
                return scheduledJson(s);
            }
            s.add("shareDates", json(dates));
            return scheduledJson(s);
        });
        on("POST", "post/{id}/shorten", r -> {
            JsonObject p = readablePost(r.g(1), r.me);
            JsonObject user = r.actor();
            checkSharingCap(user);
            String type = r.s("urlType") != null ? r.s("urlType") : Boolean.TRUE.equals(r.b("email")) ? "Email"
                    : Boolean.TRUE.equals(r.b("cutAndPaste")) ? "CutAndPaste" : "ShareSheet";
            JsonObject share = doShare(p, user, shareChannels(user, r.longList("userChannelIds")), r.s("comment"), now(), type);
            return shortUrl(user, str(p, "permaLink"), str(p, "postId"), str(share, "id"), type);
        });
        on("GET", "user/{id}/comments", r -> {
            JsonObject u = r.pathUser(1, false);
            List<JsonObject> shares = where("shares", s -> lng(s, "userId") == lng(u, "id"));
            shares.sort(Comparator.comparingLong((JsonObject s) -> -time(s, "shareDate")));
            JsonArray a = new JsonArray();
            Set<String> inc = r.include();
            for (JsonObject s : page(shares, r.i("skip"), r.i("take"))) {
                JsonObject o = shareJson(s);
                JsonObject p = find("posts", str(s, "postId"));
                if (p != null) {
                    o.add("post", postJson(p, r.me, inc));
                }
                a.add(o);
            }
            return obj("comments", a, "total", shares.size());
        });
        on("GET", "user/{id}/posts/approved", r -> {
            JsonObject u = r.pathUser(1, false);
            List<JsonObject> posts = feed(r.me, p -> lng(p, "_creatorId") == lng(u, "id"));
            return obj("posts", postsJson(page(posts, r.i("skip"), r.i("take")), r.me, r), "total", posts.size());
        });

        // Search
        on("POST", "search", r -> {
            String term = r.require("term").toLowerCase(Locale.US);
            String type = r.s("type") == null ? "Post" : r.s("type");
            JsonArray results = new JsonArray();
            int total;
            if (type.equals("User")) {
                List<JsonObject> users = where("users", u -> (displayName(u) + " " + str(u, "email")).toLowerCase(Locale.US).contains(term));
                total = users.size();
                page(users, r.i("skip"), r.i("take")).forEach(u -> results.add(obj("user", userJson(u))));
            } else {
                List<JsonObject> hits = feed(r.me, p -> (str(p, "title") + " " + str(p, "description")).toLowerCase(Locale.US).contains(term));
                if ("Relevance".equals(r.s("sortBy"))) {
                    hits.sort(Comparator.comparing((JsonObject p) -> !String.valueOf(str(p, "title")).toLowerCase(Locale.US).contains(term)));
                }
                total = hits.size();
                Set<String> inc = r.include();
                for (JsonObject p : page(hits, r.i("skip"), r.i("take"))) {
                    JsonObject matches = new JsonObject();
                    for (String[] f : new String[][]{{"title", "PostTitle"}, {"description", "PostDescription"}}) {
                        String v = str(p, f[0]) == null ? "" : str(p, f[0]).toLowerCase(Locale.US);
                        JsonArray ranges = new JsonArray();
                        for (int i = v.indexOf(term); i >= 0; i = v.indexOf(term, i + 1)) {
                            ranges.add(obj("start", i, "length", term.length()));
                        }
                        if (ranges.size() > 0) {
                            matches.add(f[1], obj("ranges", ranges));
                        }
                    }
                    results.add(obj("post", postJson(p, r.me, inc), "matches", matches));
                }
            }
            return obj("results", results, "total", total);
        });

        // Surveys
        on("GET", "surveys/{id}", r -> surveyJson(need("surveys", r.gl(1), "Survey"), r.actor(), !Boolean.FALSE.equals(r.b("includeAnswers"))));
        on("POST", "surveys/{id}/answers", r -> {
            JsonObject s = need("surveys", r.gl(1), "Survey");
            JsonObject user = r.actor();
            if (surveyEnded(s)) {
                throw new ApiError(400, "already_completed", "The survey has ended.");
            }
            JsonObject resp = surveyResponse(lng(s, "id"), lng(user, "id"), true);
            if (resp.has("userCompleteDate") && !bool(s.getAsJsonObject("settings"), "isEditableAfterComplete")) {
                throw new ApiError(400, "already_completed", "The survey was already completed.");
            }
            long qid = r.l("questionId") == null ? 0 : r.l("questionId");
            JsonObject q = stream(arr(s, "questions")).map(JsonElement::getAsJsonObject)
                    .filter(x -> lng(x, "id") == qid).findFirst()
                    .orElseThrow(() -> new ApiError(404, "not_found", "Question " + qid + " was not found."));
            JsonArray given = r.objects("answers");
            String qtype = str(q, "type");
            if (given.size() == 0) {
                throw new ApiError(400, "invalid_request", "answers is required.");
            }
            if ((qtype.equals("MultipleChoice") || qtype.equals("NetPromoterScore") || qtype.equals("Rating")) && given.size() > 1) {
                throw new ApiError(400, "invalid_request", "Question " + qid + " takes one answer.");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement e : resp.getAsJsonArray("answers")) {
                if (lng(e.getAsJsonObject(), "questionId") != qid) {
                    kept.add(e);
                }
            }
            int rank = 0;
            for (JsonElement e : given) {
                JsonObject a = e.getAsJsonObject();
                long oid = lng(a, "optionId");
                JsonObject opt = stream(arr(q, "options")).map(JsonElement::getAsJsonObject)
                        .filter(x -> lng(x, "optionId") == oid).findFirst().orElse(null);
                if (opt == null && !qtype.equals("FreeForm")) {
                    throw new ApiError(404, "not_found", "Option " + oid + " was not found.");
                }
                JsonObject stored = a.deepCopy();
                stored.addProperty("questionId", qid);
                // The app shows a saved answer by its text; a free-form option's text is what the user wrote.
                boolean free = opt == null || bool(opt, "isFreeForm");
                stored.addProperty("isFreeForm", free);
                stored.addProperty("text", free ? str(a, "freeFormText") : str(opt, "text"));
                if (qtype.equals("Ranking") && !stored.has("rank")) {
                    stored.addProperty("rank", ++rank);
                }
                kept.add(stored);
            }
            resp.add("answers", kept);
            return obj("surveyId", lng(s, "id"), "answers", kept.deepCopy());
        });
        on("POST", "surveys/{id}/complete", r -> {
            JsonObject s = need("surveys", r.gl(1), "Survey");
            JsonObject user = r.actor();
            JsonObject resp = surveyResponse(lng(s, "id"), lng(user, "id"), false);
            if (resp == null || resp.getAsJsonArray("answers").size() == 0) {
                throw new ApiError(400, "invalid_request", "No answers were given.");
            }
            if (resp.has("userCompleteDate")) {
                throw new ApiError(400, "already_completed", "The survey was already completed.");
            }
            for (JsonElement qe : arr(s, "questions")) {
                JsonObject q = qe.getAsJsonObject();
                boolean answered = stream(resp.getAsJsonArray("answers")).anyMatch(a -> lng(a.getAsJsonObject(), "questionId") == lng(q, "id"));
                if (!bool(q, "isOptional") && !answered) {
                    throw new ApiError(400, "invalid_request", "Question " + lng(q, "id") + " must be answered.");
                }
            }
            resp.addProperty("userCompleteDate", now());
            award(lng(user, "id"), lng(s.getAsJsonObject("settings"), "pointsAwarded"), "survey", String.valueOf(lng(s, "id")));
            return SUCCESS;
        });
        on("GET", "surveys/{id}/results", r -> {
            JsonObject s = need("surveys", r.gl(1), "Survey");
            JsonObject resp = surveyResponse(lng(s, "id"), lng(r.actor(), "id"), false);
            if (!bool(s, "showResultsAfterCompletion") && !isManager(r.me)) {
                throw new ApiError(403, "forbidden", "The results of this survey are not shown.");
            }
            if (!"QuickPoll".equals(str(s, "type")) && (resp == null || !resp.has("userCompleteDate")) && !isManager(r.me)) {
                throw new ApiError(403, "forbidden", "Results are shown after completing the survey.");
            }
            return surveyResults(s);
        });

        // Conversations
        on("GET", "conversations", r -> {
            boolean archived = Boolean.TRUE.equals(r.b("archived"));
            String q = r.s("query") == null ? null : r.s("query").toLowerCase(Locale.US);
            // A conversation shows once it has a message: the list rows read the last one.
            List<JsonObject> list = where("conversations", c -> participant(c, r.me) && !messagesOf(str(c, "conversationId")).isEmpty()
                    && contains(arr(c, "_archivedBy"), r.meId()) == archived
                    && (q == null || q.isEmpty() || longs(arr(c, "_participantIds")).stream().anyMatch(id -> displayName(find("users", id)).toLowerCase(Locale.US).contains(q))
                    || messagesOf(str(c, "conversationId")).stream().anyMatch(m -> String.valueOf(str(m, "messageText")).toLowerCase(Locale.US).contains(q))));
            list.sort(Comparator.comparingLong((JsonObject c) -> -time(c, "lastMessageDate")));
            JsonArray a = new JsonArray();
            for (JsonObject c : page(list, r.i("skip"), r.i("take"))) {
                List<JsonObject> ms = messagesOf(str(c, "conversationId"));
                a.add(obj("conversationId", str(c, "conversationId"), "conversationType", str(c, "conversationType"),
                        "participants", participantsJson(c), "lastMessage", ms.isEmpty() ? null : messageJson(ms.get(0), r.me, false),
                        "unreadMessageCount", unread(c, r.me), "isArchived", archived, "lastMessageDate", str(c, "lastMessageDate")));
            }
            return obj("conversations", a, "total", list.size());
        });
        on("GET", "conversations/count", r -> obj("total",
                where("conversations", c -> participant(c, r.me) && !contains(arr(c, "_archivedBy"), r.meId()) && unread(c, r.me) > 0).size()));
        on("POST", "conversations", r -> {
            String type = r.s("conversationType") == null ? "MemberToMember" : r.s("conversationType");
            Set<Long> people = new LinkedHashSet<>();
            people.add(r.meId());
            if (type.equals("ManagerToMember")) {
                // A manager writes to the members named; with none named, to the community managers.
                if (isManager(r.me) && !r.longList("userIds").isEmpty()) {
                    people.addAll(r.longList("userIds"));
                } else {
                    where("users", CommunityServer.this::isManager).forEach(m -> people.add(lng(m, "id")));
                }
            } else if (type.equals("MemberToMember")) {
                if (!bool(community.getAsJsonObject("settings"), "enableMemberToMemberMessages")) {
                    throw new ApiError(403, "forbidden", "Member to member messages are turned off.");
                }
                people.addAll(r.longList("userIds"));
            } else {
                throw new ApiError(400, "invalid_request", "Unknown conversation type " + type + ".");
            }
            for (String e : r.list("inviteEmails")) {
                JsonObject u = userByLogin(e);
                if (u == null) {
                    add("invitations", obj("email", e, "invitedBy", r.meId(), "date", now()));
                } else {
                    people.add(lng(u, "id"));
                }
            }
            for (long id : people) {
                need("users", id, "User");
            }
            if (people.size() < 2) {
                throw new ApiError(400, "invalid_request", "A conversation needs another participant.");
            }
            JsonObject c = where("conversations", x -> type.equals(str(x, "conversationType"))
                    && new HashSet<>(longs(arr(x, "_participantIds"))).equals(people)).stream().findFirst().orElse(null);
            if (c == null) {
                c = add("conversations", obj("conversationType", type, "_participantIds", people, "createdDate", now(),
                        "lastMessageDate", now(), "_archivedBy", new JsonArray(), "_readUpTo", new JsonObject()));
            }
            if (r.s("messageText") != null || r.s("postId") != null) {
                postMessage(c, r.me, r.s("messageText"), r.s("messageTextWithEntities"), r.s("postId"));
            }
            return conversationJson(c, r, Boolean.TRUE.equals(r.b("includePosts")));
        });
        on("GET", "conversations/{id}", r -> {
            JsonObject c = conversationFor(r.g(1), r.me);
            return conversationJson(c, r, r.b("includePosts") == null || r.b("includePosts"));
        });
        on("POST", "conversations/{id}/reply", r -> {
            JsonObject c = conversationFor(r.g(1), r.me);
            JsonObject m = postMessage(c, r.me, r.s("messageText"), r.s("messageTextWithEntities"), r.s("postId"));
            return messageJson(m, r.me, Boolean.TRUE.equals(r.b("includePosts")));
        });
        on("POST", "conversations/{id}/read", r -> {
            markRead(conversationFor(r.g(1), r.me), r.me);
            return SUCCESS;
        });
        on("POST", "conversations/{id}/archive", r -> {
            JsonArray a = arr(conversationFor(r.g(1), r.me), "_archivedBy");
            if (!contains(a, r.meId())) {
                a.add(r.meId());
            }
            return SUCCESS;
        });
        on("POST", "conversations/{id}/unarchive", r -> {
            JsonObject c = conversationFor(r.g(1), r.me);
            JsonArray kept = new JsonArray();
            for (long id : longs(arr(c, "_archivedBy"))) {
                if (id != r.meId()) {
                    kept.add(id);
                }
            }
            c.add("_archivedBy", kept);
            return SUCCESS;
        });

        // Notifications
        on("GET", "user/notifications", r -> {
            JsonObject u = r.actor();
            return cursorPage(notificationsOf(u, r.list("states")), "id", r, "notifications", n -> notificationJson(n, u));
        });
        on("GET", "user/notifications/count", r -> {
            JsonObject u = r.actor();
            List<String> states = r.list("states");
            JsonObject totals = new JsonObject();
            for (String s : states.isEmpty() ? List.of("New", "Read") : states) {
                totals.addProperty(s, notificationsOf(u, List.of(s)).size());
            }
            return obj("totals", totals);
        });
        on("GET", "user/notifications/summary", r -> {
            JsonObject u = r.actor();
            Map<String, List<Long>> byPriority = new LinkedHashMap<>();
            for (JsonObject n : notificationsOf(u, List.of("New"))) {
                JsonObject rendered = notificationJson(n, u);
                byPriority.computeIfAbsent(str(rendered, "priority"), k -> new ArrayList<>()).add(lng(n, "id"));
            }
            JsonArray a = new JsonArray();
            byPriority.forEach((p, ids) -> a.add(obj("priority", p, "ids", ids)));
            return obj("notifications", a);
        });
        on("GET", "user/notifications/{id}", r -> {
            JsonObject u = r.actor();
            JsonObject n = need("notifications", r.gl(1), "Notification");
            if (lng(n, "userId") != lng(u, "id")) {
                throw new ApiError(404, "not_found", "Notification " + r.gl(1) + " was not found.");
            }
            return notificationJson(n, u);
        });
        on("POST", "user/notifications/read", r -> {
            JsonObject u = r.actor();
            List<Long> ids = r.longList("ids");
            long max = ids.stream().mapToLong(Long::longValue).max().orElse(Boolean.TRUE.equals(r.b("includePrevious")) ? Long.MAX_VALUE : 0);
            for (long id : ids) {
                JsonObject n = find("notifications", id);
                if (n == null || lng(n, "userId") != lng(u, "id")) {
                    throw new ApiError(404, "not_found", "Notification " + id + " was not found.");
                }
            }
            for (JsonObject n : notificationsOf(u, List.of("New"))) {
                if (ids.contains(lng(n, "id")) || (Boolean.TRUE.equals(r.b("includePrevious")) && lng(n, "id") <= max)) {
                    n.addProperty("state", "Read");
                    n.addProperty("readDate", now());
                    n.addProperty("_readSource", r.s("source"));
                }
            }
            return SUCCESS;
        });
        on("POST", "user/notifications/readconfirmation", r -> {
            JsonObject u = r.actor();
            for (long id : r.longList("ids")) {
                JsonObject n = find("notifications", id);
                if (n == null || lng(n, "userId") != lng(u, "id")) {
                    throw new ApiError(404, "not_found", "Notification " + id + " was not found.");
                }
                n.addProperty("state", "Read");
                n.addProperty("readDate", now());
                JsonObject b = find("broadcasts", lng(n, "_broadcastId"));
                JsonObject rec = b == null ? null : recipient(b, lng(u, "id"));
                if (rec != null && !rec.has("readConfirmationDate")) {
                    rec.addProperty("readConfirmationDate", now());
                }
            }
            return SUCCESS;
        });

        // Broadcasts
        on("GET", "broadcast/{id}", r -> {
            JsonObject b = need("broadcasts", r.gl(1), "Broadcast");
            if (recipient(b, r.meId()) == null && !isManager(r.me)) {
                throw new ApiError(404, "not_found", "Broadcast " + r.gl(1) + " was not found.");
            }
            return broadcastInfo(b, r.me);
        });
        on("POST", "broadcast/{id}/readconfirmation", r -> {
            JsonObject b = need("broadcasts", r.gl(1), "Broadcast");
            JsonObject rec = recipient(b, lng(r.actor(), "id"));
            if (rec == null) {
                throw new ApiError(404, "not_found", "Broadcast " + r.gl(1) + " was not found.");
            }
            if (!rec.has("readConfirmationDate")) {
                rec.addProperty("readConfirmationDate", now());
            }
            return SUCCESS;
        });
        on("POST", "broadcast/{id}/view", r -> {
            JsonObject b = need("broadcasts", r.gl(1), "Broadcast");
            JsonObject rec = recipient(b, lng(r.actor(), "id"));
            if (rec == null) {
                throw new ApiError(404, "not_found", "Broadcast " + r.gl(1) + " was not found.");
            }
            if (!rec.has("viewedDate")) {
                rec.addProperty("viewedDate", now());
            }
            return SUCCESS;
        });
        on("GET", "manage/broadcasts", r -> {
            requireManager(r);
            List<JsonObject> list = new ArrayList<>(all("broadcasts"));
            list.sort(Comparator.comparingLong((JsonObject b) -> -time(b, "sentDate")));
            JsonArray a = new JsonArray();
            page(list, r.i("skip"), r.i("take")).forEach(b -> a.add(broadcastInfo(b, r.me)));
            return obj("broadcasts", a, "total", list.size());
        });
        on("GET", "manage/broadcast/{id}", r -> {
            requireManager(r);
            JsonObject b = need("broadcasts", r.gl(1), "Broadcast");
            JsonObject o = broadcastInfo(b, r.me);
            JsonArray divisions = new JsonArray();
            for (long d : longs(arr(b, "_divisionIds"))) {
                JsonObject div = find("divisions", d);
                if (div != null) {
                    divisions.add(pub(div));
                }
            }
            o.add("divisions", divisions);
            JsonObject summary = recipientsSummary(b);
            o.add("stats", summary);
            o.add("recipients", obj("total", lng(summary, "total"), "orgHierarchyType", str(b, "_orgHierarchyType"),
                    "orgHierarchyManager", b.has("_orgHierarchyManagerId") ? overview(find("users", lng(b, "_orgHierarchyManagerId"))) : null));
            return o;
        });
        on("GET", "manage/broadcast/{id}/recipients", r -> {
            requireManager(r);
            JsonObject b = need("broadcasts", r.gl(1), "Broadcast");
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("_recipients").entrySet()) {
                long uid = Long.parseLong(e.getKey());
                JsonObject rec = e.getValue().getAsJsonObject();
                JsonObject row = obj("user", userJson(find("users", uid)), "hasViewed", rec.has("viewedDate"),
                        "hasReadConfirmed", rec.has("readConfirmationDate"), "hasViewedPost", viewedPost(b, uid),
                        "hasSharedPost", sharedPost(b, uid), "viewedDate", str(rec, "viewedDate"),
                        "readConfirmationDate", str(rec, "readConfirmationDate"));
                boolean keep = true;
                for (String f : new String[]{"hasViewed", "hasReadConfirmed", "hasViewedPost", "hasSharedPost"}) {
                    if (r.b(f) != null && r.b(f) != bool(row, f)) {
                        keep = false;
                    }
                }
                if (keep) {
                    rows.add(row);
                }
            }
            int skip = r.i("skip") == null ? 0 : r.i("skip");
            List<JsonObject> sel = page(rows, skip, r.i("take"));
            return obj("recipients", sel, "total", rows.size(), "next", skip + sel.size() < rows.size() ? skip + sel.size() : 0);
        });
        on("PUT", "manage/broadcast/image", r -> {
            requireManager(r);
            if (r.raw.length == 0) {
                throw new ApiError(400, "invalid_request", "The image is empty.");
            }
            String media = storeMedia(r.raw, r.contentType);
            JsonObject up = add("uploads", obj("id", "img" + media, "mediaId", media, "userId", r.meId()));
            return obj("imageIdentifier", str(up, "id"), "images", images(media, 1200, 800), "url", mediaUrl(media, "original.png"));
        });
        on("POST", "manage/broadcast", r -> {
            requireManager(r);
            String headline = r.s("heading") != null ? r.s("heading") : r.s("subject");
            if (headline == null || headline.isEmpty()) {
                throw new ApiError(400, "invalid_request", "A broadcast needs a heading.");
            }
            List<Long> people = audience(r);
            // Without a senderId the organization sends it: no user, so no senderInfo, and the app
            // shows the community's name.
            JsonObject sender = r.l("senderId") != null ? need("users", r.l("senderId"), "User") : null;
            List<String> posts = new ArrayList<>();
            if (r.s("postId") != null) {
                posts.add(str(readablePost(r.s("postId"), r.me), "postId"));
            }
            JsonArray docs = new JsonArray();
            for (String d : r.list("documents")) {
                docs.add(pub(need("documents", d, "Document")));
            }
            String priority = r.s("priority") == null ? "Normal" : r.s("priority");
            JsonObject recipients = new JsonObject();
            people.forEach(id -> recipients.add(String.valueOf(id), new JsonObject()));
            JsonObject b = add("broadcasts", obj("headline", headline, "subject", r.s("subject"), "customMessage",
                    r.s("message"), "message", r.s("message"), "priority", priority,
                    "readConfirmationRequested", Boolean.TRUE.equals(r.b("readConfirmationRequested")),
                    "sentDate", r.s("sendDate") != null ? r.s("sendDate") : now(), "_senderId", lng(sender, "id"), "_postIds", posts,
                    "documents", docs, "_divisionIds", r.longList("divisionIds"), "_recipients", recipients));
            if (r.s("imageIdentifier") != null) {
                b.addProperty("_image", str(need("uploads", r.s("imageIdentifier"), "Image"), "mediaId"));
            }
            if (!orgHierarchy(r).isEmpty()) {
                JsonObject h = orgHierarchy(r).get(0);
                b.addProperty("_orgHierarchyManagerId", lng(h, "userId") != 0 ? lng(h, "userId") : lng(h, "managerUserId"));
                b.addProperty("_orgHierarchyType", orgSearchType(h));
            }
            // Each recipient's notifications list the broadcast whatever sendMobileNotification says:
            // that flag asks only for a push, which no device here receives.
            for (long id : people) {
                notify(id, "ArticleBroadcast", priority, obj("_broadcastId", lng(b, "id"),
                        "readConfirmationRequested", Boolean.TRUE.equals(r.b("readConfirmationRequested"))));
            }
            return broadcastInfo(b, r.me);
        });

        // Leaderboards
        on("GET", "leaderboards", r -> {
            JsonArray a = new JsonArray();
            all("leaderboards").forEach(l -> a.add(obj("leaderboardId", lng(l, "leaderboardId"), "title", str(l, "title"),
                    "description", str(l, "description"), "userRanksLastUpdateDate", now())));
            return obj("leaderboards", a);
        });
        on("GET", "user/{id}/rankings", r -> {
            long uid = lng(r.pathUser(1, false), "id");
            JsonArray a = new JsonArray();
            for (JsonObject l : all("leaderboards")) {
                for (JsonObject row : ranking(l)) {
                    if (lng(row, "userId") == uid) {
                        a.add(obj("leaderboardId", lng(l, "leaderboardId"), "userId", uid, "rank", lng(row, "rank"), "points", lng(row, "points")));
                    }
                }
            }
            return obj("rankings", a);
        });
        on("GET", "leaderboard/{id}/rankings", r -> {
            JsonObject l = need("leaderboards", r.gl(1), "Leaderboard");
            List<JsonObject> rows = ranking(l);
            if ("Ascending".equals(r.s("sortMode"))) {
                java.util.Collections.reverse(rows);
            }
            int skip = r.i("skip") == null ? 0 : r.i("skip");
            List<JsonObject> sel = page(rows, skip, r.i("take"));
            JsonArray users = new JsonArray();
            for (JsonObject row : sel) {
                users.add(obj("rank", lng(row, "rank"), "points", lng(row, "points"), "user", userJson(find("users", lng(row, "userId")))));
            }
            return obj("leaderboardId", lng(l, "leaderboardId"), "title", str(l, "title"), "users", users, "total", rows.size(),
                    "next", skip + sel.size() < rows.size() ? skip + sel.size() : 0);
        });
    }

    private long likeSeq = 1000;

    private JsonObject conversationJson(JsonObject c, Req r, boolean includePosts) {
        List<JsonObject> ms = messagesOf(str(c, "conversationId"));
        if (r.s("beforeDate") != null) {
            long before = time(r.s("beforeDate"));
            ms.removeIf(m -> time(m, "createdDate") >= before);
        }
        if (Boolean.TRUE.equals(r.b("onlyUnread"))) {
            long readUpTo = lng(c.getAsJsonObject("_readUpTo"), String.valueOf(r.meId()));
            ms.removeIf(m -> lng(m, "conversationMessageId") <= readUpTo);
        }
        String q = r.s("query");
        if (q != null && !q.isEmpty() && !r.path.equals("conversations")) {
            ms.removeIf(m -> !String.valueOf(str(m, "messageText")).toLowerCase(Locale.US).contains(q.toLowerCase(Locale.US)));
        }
        int unread = unread(c, r.me);
        if (r.b("markAsRead") == null || r.b("markAsRead")) {
            markRead(c, r.me);
        }
        int skip = r.i("skip") == null ? 0 : r.i("skip");
        List<JsonObject> sel = page(ms, skip, r.i("take") == null ? 25 : r.i("take"));
        JsonArray a = new JsonArray();
        sel.forEach(m -> a.add(messageJson(m, r.me, includePosts)));
        return obj("conversationId", str(c, "conversationId"), "conversationType", str(c, "conversationType"),
                "participants", participantsJson(c), "messages", a, "unreadMessageCount", unread, "total", ms.size(),
                "next", skip + sel.size() < ms.size() ? skip + sel.size() : 0,
                "isArchived", contains(arr(c, "_archivedBy"), r.meId()));
    }

    private JsonObject notificationPreferences(JsonObject u) {
        JsonObject mine = u.has("_preferences") ? u.getAsJsonObject("_preferences") : new JsonObject();
        JsonArray prefs = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("notificationPreferences")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (mine.has(str(p, "id"))) {
                p.add("enabled", mine.get(str(p, "id")));
            }
            prefs.add(p);
        }
        return obj("preferences", prefs, "subscribeToSms", bool(u, "_subscribeToSms"), "smsPhoneNumber", str(u, "_smsPhoneNumber"),
                "subscribeToEmails", !u.has("_subscribeToEmails") || bool(u, "_subscribeToEmails"),
                "subscribeToDigests", bool(u, "_subscribeToDigests"), "subscribeToShareFollowup", bool(u, "_subscribeToShareFollowup"));
    }
}
