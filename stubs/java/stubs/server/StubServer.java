package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import authurl.AppVersionUrl;
import authurl.DeviceRegisterUrl;
import authurl.SignInUrl;
import config.ServerUrls;
import settingurl.AppCompatibilityUrl;
import settingurl.MaintenanceUrl;
import settingurl.SafetyNetAttestUrl;
import settingurl.SafetyNetNonceUrl;

/**
 * Stand-in for the app's own backend (the real one is not reachable): a small JDK HTTP server with
 * in-memory state that answers the app's auth, settings and card calls on the paths of the app's
 * URL/endpoint classes, in the {encryptedKey, encryptedData, plainPayload} envelope, with Ota-*
 * headers, errors as status 480/490/590 with Ota-Status-Code and X-Session-Tracker, and the
 * ota-auth-skey header. Also serves generated PDFs (any path ending .pdf) and PNGs (/images/).
 * Run: main [port]; point the app at it with -Dtourist.server=http://127.0.0.1:PORT (ServerUrls).
 */
public class StubServer {
    /** A failed call: HTTP status, T-code and an optional plainPayload for the error body. */
    public static class Failure extends RuntimeException {
        final int status;
        final String code;
        final JsonObject plain;

        public Failure(int status, String code, JsonObject plain) {
            super(code);
            this.status = status;
            this.code = code;
            this.plain = plain;
        }
    }

    /** One incoming call, its envelope opened. */
    public static class Call {
        public String method, path, id, baseUrl;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public JsonObject plain = new JsonObject();
        public JsonObject enc;
        public Session session;

        public String str(String key) {
            JsonElement e = plain.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public interface Route {
        /** Returns the reply: a JsonObject {plainPayload?, encryptedObject?} or top-level JSON, or byte[]. */
        Object handle(Call call) throws Exception;
    }

    public static class Device {
        public String deviceToken, deviceTokenId, hardwareId, deviceModel, installId, deviceDesc, pushToken, appVersion, osVersion, deviceType;
        public String customerNumber;
    }

    public static class Session {
        public String key;
        public Device device;
        public long expiresAt;
    }

    public static class Card {
        public String cardId, seId, alias, cardHolderName = "", customerName, emailAddress, regTime;
        public Integer productId;
        public boolean allowNotification = true;
        public BigDecimal balance = BigDecimal.ZERO, deposit = BigDecimal.ZERO;
        public String customerNumber;
        /** A blocked card: the card system refuses its delete-with-refund (status R5). */
        public boolean blocked;
        /** The card's transaction log as the enquiry reports it (spKey, txnDate yyyyMMddHHmm, txnAmount, transactionType...). */
        public final List<JsonObject> transactions = new ArrayList<>();
    }

    /** Product, payment, issue request and pending action records are kept as the JSON they are sent as. */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, Card> cards = new ConcurrentHashMap<>();
    public final Map<Integer, JsonObject> products = new ConcurrentHashMap<>();
    public final Map<String, BigDecimal> rates = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> payments = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> issueRequests = new ConcurrentHashMap<>();
    public final Map<String, List<JsonObject>> pendingActions = new ConcurrentHashMap<>();
    public final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> operations = new ConcurrentHashMap<>();
    public final Map<String, Long> nonces = new ConcurrentHashMap<>();
    /** What each fee enquiry page post carried (opened). */
    public final List<JsonObject> feeEnquiries = new java.util.concurrent.CopyOnWriteArrayList<>();
    public volatile boolean maintenance;
    public volatile String maintenanceMessage = "";
    public volatile String minAppVersion = "1";
    public volatile String latestAppVersion = "1.0";

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Envelope envelope;
    private HttpServer server;

    public StubServer() throws Exception {
        envelope = new Envelope();
        rates.put("CNY", new BigDecimal("0.92"));
        rates.put("MOP", new BigDecimal("1.03"));
        rates.put("SGD", new BigDecimal("5.80"));
        addProduct(1, "t_tsh_ocl02001", "Tourist Card", "#1E88E5");
        addProduct(2, "t_tsh_ocl02002", "Tourist Card (elder)", "#43A047");
        addAuthRoutes();
        addSettingRoutes();
        CardRoutes.add(this);
        // The fee enquiry page (AppInfoProvider's fee-enquiry URL): a form post of the card's enquiry data, as a
        // hex string (appData) or sealed with the server's public key (appDataSo/appKeySo).
        route("/tourist/fee-enquiry", c -> {
            JsonObject data = c.form.containsKey("appDataSo")
                    ? JsonParser.parseString(new String(envelope.open(c.form.get("appKeySo"), c.form.get("appDataSo")), StandardCharsets.UTF_8)).getAsJsonObject()
                    : obj("appData", c.form.get("appData"));
            data.addProperty("langCode", c.form.get("__langCode"));
            feeEnquiries.add(data);
            return ("<html><body><h1>Fee enquiry</h1><p>" + data + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    public static void main(String[] args) throws Exception {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + " (app: -D" + ServerUrls.SERVER_PROPERTY + "=http://127.0.0.1:" + port + ")");
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a route: an exact path, or a prefix ending with "/" whose rest becomes Call.id. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static String api(String path) {
        return ServerUrls.API_PATH + path;
    }

    public static String card(String path) {
        return ServerUrls.CARD_PATH + path;
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static JsonObject plain(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.add("plainPayload", payload);
        return reply;
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) o.add((String) keyValues[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) keyValues[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) keyValues[i], (Boolean) v);
            else if (v != null) o.addProperty((String) keyValues[i], v.toString());
        }
        return o;
    }

    /** The session named by Ota-Auth-SKey, or a T0101/T0102 failure. */
    public Session requireSession(Call call) {
        if (call.session == null) {
            throw new Failure(480, sessions.isEmpty() ? "T0101" : "T0102", null);
        }
        return call.session;
    }

    /** A product is named by the issuer id of its wallet cards. */
    private void addProduct(int id, String name, String desc, String colour) {
        JsonObject images = obj("1x", "/images/product_" + id + "_1x.png", "2x", "/images/product_" + id + "_2x.png", "3x", "/images/product_" + id + "_3x.png");
        products.put(id, obj("productId", id, "productName", name,
                "productDesc", obj("en_US", desc, "zh_HK", desc, "zh_CN", desc),
                "provisioningAvailable", true, "maxRv", 3000, "depositAmount", 50, "negativeLimit", 35,
                "minProvisionTopupAmount", 100, "maxProvisionTopupAmount", 1000, "minTopupAmount", 50, "maxTopupAmount", 1000,
                "provisionTopupAmountOptions", new Gson().toJsonTree(new int[] {100, 200, 500}),
                "topupAmountOptions", new Gson().toJsonTree(new int[] {50, 100, 200}),
                "productImage", obj("phone", obj("large", images)), "colour", colour));
    }

    private void addAuthRoutes() {
        route(api(DeviceRegisterUrl.PATH), call -> {
            if (call.str("hardwareId") == null) throw new Failure(480, "T0003", null);
            Device d = new Device();
            d.deviceToken = newId() + newId();
            d.deviceTokenId = newId();
            d.hardwareId = call.str("hardwareId");
            d.deviceModel = call.str("deviceModel");
            d.installId = call.str("installId");
            d.deviceDesc = call.str("deviceDesc");
            d.pushToken = call.str("pushNotificationToken");
            d.customerNumber = devices.values().stream().filter(o -> o.hardwareId.equals(d.hardwareId))
                    .map(o -> o.customerNumber).findFirst().orElse(String.valueOf(10000000 + devices.size()));
            devices.put(d.deviceToken, d);
            return plain(obj("deviceToken", d.deviceToken, "deviceTokenId", d.deviceTokenId));
        });
        route(api(SignInUrl.PATH), call -> {
            Device d = call.str("authResponse") == null ? null : devices.get(call.str("authResponse"));
            if (d == null || !"SIGN_IN_WITH_NOTHING".equals(call.str("authType"))) throw new Failure(480, "T0101", null);
            Session s = new Session();
            s.key = newId() + newId();
            s.device = d;
            s.expiresAt = System.currentTimeMillis() + 1800_000L;
            sessions.put(s.key, s);
            call.session = s;
            return plain(obj("authId", newId(), "customerNumber", d.customerNumber, "sessionKey", s.key, "sessionExpireSecond", 1800));
        });
        route(api(AppVersionUrl.PATH), call -> {
            Device d = devices.values().stream().filter(o -> o.deviceTokenId.equals(call.headers.get("ota-auth-devicetokenid"))
                    || o.hardwareId.equals(call.str("hardwareId"))).findFirst().orElseThrow(() -> new Failure(480, "T0101", null));
            d.deviceType = call.str("deviceType");
            d.appVersion = call.str("appVersion");
            d.osVersion = call.str("osVersion");
            if (call.str("pushNotificationToken") != null) d.pushToken = call.str("pushNotificationToken");
            return plain(new JsonObject());
        });
    }

    private void addSettingRoutes() {
        route(api(AppCompatibilityUrl.PATH), call -> {
            String version = call.headers.getOrDefault("ota-app-version", "0");
            return plain(obj("isCompatibleAppVersion", compareVersions(version, minAppVersion) >= 0, "newAppVersion", latestAppVersion));
        });
        route(api(MaintenanceUrl.PATH), call -> obj("status", maintenance ? "MAINTENANCE" : "NORMAL", "message", maintenanceMessage));
        route(api(SafetyNetNonceUrl.PATH), call -> {
            String nonce = Base64.getEncoder().encodeToString(newId().getBytes(StandardCharsets.UTF_8));
            long expiry = System.currentTimeMillis() + 300_000L;
            nonces.put(nonce, expiry);
            return obj("nonce", nonce, "expireTimestampMs", expiry);
        });
        // The statement is a JWS (header.payload.signature) whose payload names the nonce and the verdict.
        route(api(SafetyNetAttestUrl.PATH), call -> {
            String[] parts = call.form.getOrDefault("signedAttestationStatement", "").split("\\.");
            if (parts.length < 2) throw new Failure(480, "T0003", null);
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            String nonce = claims.has("nonce") ? new String(Base64.getDecoder().decode(claims.get("nonce").getAsString()), StandardCharsets.UTF_8) : "";
            Long expiry = nonces.remove(nonce);
            if (expiry == null || expiry < System.currentTimeMillis()) throw new Failure(480, "T0003", null);
            boolean cts = claims.has("ctsProfileMatch") && claims.get("ctsProfileMatch").getAsBoolean();
            boolean basic = claims.has("basicIntegrity") && claims.get("basicIntegrity").getAsBoolean();
            if (!cts || !basic) throw new Failure(480, "T0403", null);
            return obj("ctsProfileMatch", true, "basicIntegrity", true,
                    "apkCertificateDigestSha256", call.form.getOrDefault("apkCertificateDigestSha256", ""));
        });
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        String tracker = newId();
        Call call = new Call();
        try {
            call.method = ex.getRequestMethod();
            call.path = ex.getRequestURI().getPath();
            call.baseUrl = "http://" + ex.getRequestHeaders().getFirst("Host");
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            Session s = sessions.get(call.headers.getOrDefault("ota-auth-skey", ""));
            if (s != null && s.expiresAt > System.currentTimeMillis()) {
                s.expiresAt = System.currentTimeMillis() + 1800_000L;
                call.session = s;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (call.path.endsWith(".pdf")) {
                send(ex, 200, "application/pdf", pdf(call.path), call, tracker);
                return;
            }
            if (call.path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(call.path), call, tracker);
                return;
            }
            Route route = routes.get(call.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && call.path.startsWith(e.getKey()) && call.path.length() > e.getKey().length()) {
                        route = e.getValue();
                        call.id = call.path.substring(e.getKey().length());
                    }
                }
            }
            if (route == null) {
                throw new Failure(490, "T0400", null);
            }
            readBody(call, body, ex.getRequestHeaders().getFirst("Content-Type"));
            Object reply = route.handle(call);
            if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply, call, tracker);
                return;
            }
            JsonObject json = (JsonObject) reply;
            if (json.has("encryptedObject")) {
                String[] sealed = envelope.seal(json.remove("encryptedObject").toString().getBytes(StandardCharsets.UTF_8));
                json.addProperty("encryptedKey", sealed[0]);
                json.addProperty("encryptedData", sealed[1]);
            }
            send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8), call, tracker);
        } catch (Failure f) {
            ex.getResponseHeaders().add("Ota-Status-Code", f.code);
            ex.getResponseHeaders().add("X-Session-Tracker", tracker);
            send(ex, f.status, "application/json", f.plain == null ? new byte[0] : plain(f.plain).toString().getBytes(StandardCharsets.UTF_8), call, tracker);
        } catch (Exception e) {
            e.printStackTrace();
            ex.getResponseHeaders().add("Ota-Status-Code", "T0001");
            ex.getResponseHeaders().add("X-Session-Tracker", tracker);
            send(ex, 590, "application/json", new byte[0], call, tracker);
        }
    }

    private void readBody(Call call, String body, String contentType) throws Exception {
        if (body.isEmpty()) return;
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                call.form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            return;
        }
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (json.has("plainPayload")) call.plain = json.getAsJsonObject("plainPayload");
        if (json.has("encryptedKey") && json.has("encryptedData")) {
            try {
                byte[] opened = envelope.open(json.get("encryptedKey").getAsString(), json.get("encryptedData").getAsString());
                call.enc = JsonParser.parseString(new String(opened, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.security.GeneralSecurityException e) {
                throw new Failure(480, "T0401", null);
            }
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body, Call call, String tracker) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        if (call.session != null) ex.getResponseHeaders().add("ota-auth-skey", call.session.key);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** A one-page PDF naming the document. */
    static byte[] pdf(String path) {
        String title = path.substring(path.lastIndexOf('/') + 1).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A solid PNG in the product's colour (grey for unknown names). */
    byte[] png(String path) throws IOException {
        JsonObject product = products.values().stream().filter(p -> path.contains("product_" + p.get("productId").getAsInt() + "_")).findFirst().orElse(null);
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        Color colour = product == null ? Color.GRAY : Color.decode(product.get("colour").getAsString());
        for (int x = 0; x < 64; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Gives a card a pending reward or refund (REFUND_PICKUP, OCTOPUS_DOLLAR_REFUND, OCTOPUS_DOLLAR_BONUS). */
    public void addPendingAction(String cardId, String type, BigDecimal amount, String title) {
        pendingActions.computeIfAbsent(cardId, k -> new ArrayList<>()).add(obj("pendingActionType", type, "dispString", title, "dispTitle", title,
                "businessEntity", "TOURIST", "detail", title, "sortDate", time(), "amount", amount, "token", newId()));
    }

    /** HKD amount in a foreign currency at today's rate, to the currency's minor units (2). */
    public BigDecimal toForeign(BigDecimal hkd, String currency) {
        BigDecimal rate = rates.get(currency);
        if (rate == null) throw new Failure(480, "T0111", null);
        return hkd.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }

    /** Now, in the app's server date form (AmountFormatter.parseDate). */
    public static String time() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    public JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
