/*
 * Stand-in for the app's back end in host tests: the meta server (accounts, tokens, SMS/e-mail
 * codes, user-watch relations, relation attributes and time series, firmware reports, dial store),
 * the OTA server (newest app version) and the weather server. One instance serves all three base
 * URLs: point the system properties app.net.meta.url, app.net.ota.url and app.net.weather.url at
 * baseUrl(). Written from the app's callers (app.net.ApiClient, com.dravolor.app.api.ApiRequests
 * and the entity classes they parse into). All state lives in memory per instance; answers are
 * computed from that state and the request. SMS codes and e-mail reset tokens are printed to
 * System.out instead of being sent, and tests read them with lastSmsCode / lastEmailToken.
 *
 * Errors are JSON {"code":N,"message":"..."}: 1000 missing/unknown/expired access token (401),
 * 1008 bad refresh token (401), 1004 someone else's data (403), 1010 wrong password, 2001 account
 * not registered, 2002 already registered/taken, 2050 bad or expired SMS code or reset token,
 * 2097 too many SMS (429), 2098 SMS cannot be sent (malformed phone), 400 bad request, 404/405.
 */
package com.dravolor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    private static final long SMS_CODE_TTL_MS = Duration.ofMinutes(5).toMillis();
    private static final long RESET_TOKEN_TTL_MS = Duration.ofMinutes(30).toMillis();
    private static final long REFRESH_TTL_MS = Duration.ofDays(30).toMillis();
    /** At most SMS_LIMIT codes per phone within SMS_WINDOW_MS; the next one answers 2097. */
    private static final int SMS_LIMIT = 5;
    private static final long SMS_WINDOW_MS = Duration.ofHours(1).toMillis();
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{6,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern LAT_LON = Pattern.compile("(-?\\d+(?:\\.\\d+)?):(-?\\d+(?:\\.\\d+)?)");
    private static final Set<String> AGGS = Set.of("avg", "sum", "min", "max", "count");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    // ---- state ----
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Deque<Long>> smsSent = new HashMap<>();
    private final Map<String, Code> resetTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Relation> relations = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonElement>> attributes = new HashMap<>();
    private final Map<String, Map<String, TreeMap<Long, JsonElement>>> series = new HashMap<>();
    private final Map<String, String> firmware = new HashMap<>();
    private final List<Collection> collections = new ArrayList<>();
    private final List<Dial> dials = new ArrayList<>();
    private long accessTtlMs = Duration.ofHours(2).toMillis();
    private long sessionSerial, expiredUpToSerial;
    private int latestVersionCode = 710;
    private String latestVersionName = "V1.8.0";

    private static final class User {
        String id, email, phone, salt, passwordHash, nickname, picture, regApp;
    }

    /** A login: serial counts issued sessions, so expireAllAccessTokens can cut off all issued so far. */
    private record Session(String userId, String access, String refresh, long serial, long accessExpiresAt,
                           long refreshExpiresAt) {}

    private static final class Relation {
        String id, fromId, toId, name;
    }

    private record Code(String value, long expiresAt) {}

    private record Collection(String id, String name, String status) {}

    private record Dial(String id, String name, String collection, String majorVersion, String category,
                        List<String> devices, Map<String, String> attributes) {
        String variantId() {
            return "var-" + id;
        }
    }

    /** An answer that is not JSON (stored files). */
    private record FileBody(byte[] bytes, String contentType) {}

    private static final class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static ApiError bad(String message) {
        return new ApiError(400, 400, message);
    }

    /** One request as the handlers see it. */
    private final class Req {
        final HttpExchange ex;
        final String[] params;
        final Map<String, String> query;
        User user;
        Session session;
        private JsonObject body;

        Req(HttpExchange ex, String[] params, Map<String, String> query) {
            this.ex = ex;
            this.params = params;
            this.query = query;
        }

        JsonObject body() throws IOException {
            if (body == null) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    body = new JsonObject();
                } else {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (!parsed.isJsonObject()) throw bad("body must be a JSON object");
                    body = parsed.getAsJsonObject();
                }
            }
            return body;
        }

        String str(String key) throws IOException {
            JsonElement e = body().get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String required(String key) throws IOException {
            String v = str(key);
            if (v == null || v.isBlank()) throw bad("missing field " + key);
            return v.trim();
        }

        String queryRequired(String key) {
            String v = query.get(key);
            if (v == null || v.isBlank()) throw bad("missing parameter " + key);
            return v;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern path, boolean auth, Handler handler) {}

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        seedStore();

        // Accounts and tokens (no access token needed).
        route("POST", "/api/v1/auth/register", false, this::register);
        route("POST", "/api/v1/auth/register/sms", false, this::registerBySms);
        route("POST", "/api/v1/auth/login", false, this::login);
        route("POST", "/api/v1/auth/login/sms", false, this::loginBySms);
        route("POST", "/api/v1/auth/login/one", false, this::loginOneTap);
        route("POST", "/api/v1/auth/token", false, this::refresh);
        route("POST", "/api/v1/users/sms", false, this::sendSms);
        route("POST", "/api/v1/users/sms/verify", false, this::verifySms);
        route("POST", "/api/v1/users/password/sms", false, this::sendPasswordSms);
        route("POST", "/api/v1/users/password/email", false, this::sendResetEmail);
        route("POST", "/api/v1/users/password/reset", false, this::resetPassword);
        // Files are fetched by image loaders and downloaders that send no token.
        route("GET", "/api/v1/files/([^/]+)", false, this::getFile);
        route("GET", "/store/files/variants/([^/]+)\\.bin", false, this::getVariantFile);
        // Weather and the OTA update check: served without a token (the check may run before login).
        route("GET", "/v2/daily", false, this::dailyWeather);
        route("POST", "/api/v1/apps/latest", false, this::latestApp);

        // Everything below needs "Authorization: Bearer <access token>".
        route("POST", "/api/v1/auth/logout", true, this::logout);
        route("GET", "/api/v1/users/current", true, r -> userJson(r.user));
        route("PUT", "/api/v1/users/([^/]+)", true, this::updateUser);
        route("POST", "/api/v1/users/([^/]+)/picture", true, this::uploadPicture);
        route("POST", "/api/v1/users/([^/]+)/phone", true, this::bindPhone);
        route("POST", "/api/v1/users/password/change", true, this::changePassword);
        route("POST", "/api/v1/relations", true, this::bind);
        route("POST", "/api/v1/relations/batch", true, this::relationsBatch);
        route("GET", "/api/v1/relations/search/fromId/([^/]+)", true, this::relationsOfUser);
        // The app reads the detail, like the stats below, as raw text, which it only takes from an array.
        route("GET", "/api/v1/relations/([^/]+)", true, r -> {
            JsonArray one = new JsonArray();
            one.add(relationJson(ownRelation(r, r.params[0])));
            return one;
        });
        route("PATCH", "/api/v1/relations/([^/]+)", true, this::renameRelation);
        route("GET", "/api/v1/attributes/([^/]+)/([^/]+)", true, this::getAttributes);
        route("POST", "/api/v1/attributes/([^/]+)/([^/]+)", true, this::postAttributes);
        route("POST", "/api/v1/attributes/([^/]+)/([^/]+)/ts", true, this::postSeries);
        route("GET", "/api/v1/attributes/([^/]+)/([^/]+)/ts/stat", true, this::seriesStats);
        route("POST", "/api/v1/devices/([^/]+)/firmware", true, this::reportFirmware);
        // The store name in the path is not checked: there is one catalogue.
        route("GET", "/store/api/v1/stores/([^/]+)/collections", true, this::listCollections);
        route("POST", "/store/api/v1/stores/([^/]+)/products", true, this::queryProducts);
        route("GET", "/api/v1/dials", true, this::listDials);
        route("GET", "/api/v1/dials/search/id/([^/]+)", true, this::dialsById);
        route("POST", "/store/api/v1/variants/([^/]+)/download", true, this::variantDownload);
    }

    // ---- lifecycle and test controls ----

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The newest SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        Code c = smsCodes.get(phone);
        return c == null ? null : c.value();
    }

    /** The newest password-reset token mailed to the address, or null. */
    public synchronized String lastEmailToken(String email) {
        Code c = resetTokens.get(email.trim().toLowerCase(Locale.ROOT));
        return c == null ? null : c.value();
    }

    /** Life of access tokens issued from now on (default 2 h). */
    public synchronized void setAccessTokenTtl(Duration ttl) {
        accessTtlMs = ttl.toMillis();
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public synchronized void expireAllAccessTokens() {
        expiredUpToSerial = sessionSerial;
    }

    /** The app version the OTA update check reports as newest (default 710 / "V1.8.0"). */
    public synchronized void setLatestVersion(int versionCode, String versionName) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
    }

    /** The firmware version last reported for the device, or null. */
    public synchronized String firmwareOf(String deviceId) {
        return firmware.get(deviceId);
    }

    // ---- dispatch ----

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            int status = 200;
            Object answer;
            try {
                synchronized (this) {
                    answer = handle(ex);
                }
            } catch (ApiError e) {
                status = e.status;
                answer = obj("code", e.code, "message", e.getMessage());
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                status = 400;
                answer = obj("code", 400, "message", "malformed request: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                answer = obj("code", 500, "message", String.valueOf(e));
            }
            if (answer == null) {
                ex.sendResponseHeaders(status, -1);
                return;
            }
            byte[] bytes;
            if (answer instanceof FileBody f) {
                ex.getResponseHeaders().set("Content-Type", f.contentType());
                bytes = f.bytes();
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                bytes = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private Object handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(ex.getRequestMethod())) continue;
            String[] params = new String[m.groupCount()];
            for (int i = 0; i < params.length; i++) params[i] = m.group(i + 1);
            Req r = new Req(ex, params, parseQuery(ex.getRequestURI().getRawQuery()));
            if (route.auth()) authenticate(r);
            return route.handler().handle(r);
        }
        if (pathKnown) throw new ApiError(405, 405, "method not allowed");
        throw new ApiError(404, 404, "no such path " + path);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private void authenticate(Req r) {
        String header = r.ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) throw new ApiError(401, 1000, "access token missing");
        Session s = byAccess.get(header.substring(7).trim());
        if (s == null) throw new ApiError(401, 1000, "access token unknown");
        if (s.accessExpiresAt() <= now() || s.serial() <= expiredUpToSerial) throw new ApiError(401, 1000, "access token expired");
        User u = users.get(s.userId());
        if (u == null) throw new ApiError(401, 1000, "user gone");
        r.user = u;
        r.session = s;
    }

    // ---- accounts ----

    private Object register(Req r) throws IOException {
        String email = normEmail(r.required("email"));
        String password = r.required("password");
        if (userByEmail(email) != null) throw new ApiError(400, 2002, "email already registered");
        User u = newUser(password, r.str("nickname"), r.str("regApp"));
        u.email = email;
        return userJson(u);
    }

    private Object registerBySms(Req r) throws IOException {
        String phone = r.required("phone");
        String code = r.required("code");
        String password = r.required("password");
        if (!PHONE.matcher(phone).matches()) throw bad("malformed phone");
        if (userByPhone(phone) != null) throw new ApiError(400, 2002, "phone already registered");
        takeSmsCode(phone, code);
        User u = newUser(password, r.str("nickname"), r.str("regApp"));
        u.phone = phone;
        return userJson(u);
    }

    private Object login(Req r) throws IOException {
        String username = r.required("username");
        String password = r.required("password");
        User u = username.contains("@") ? userByEmail(username.toLowerCase(Locale.ROOT)) : userByPhone(username);
        if (u == null) throw new ApiError(400, 2001, "account not registered");
        if (!u.passwordHash.equals(hash(u.salt, password))) throw new ApiError(400, 1010, "wrong password");
        return issueTokens(u);
    }

    private Object loginBySms(Req r) throws IOException {
        String phone = r.required("phone");
        String code = r.required("code");
        User u = userByPhone(phone);
        if (u == null) throw new ApiError(400, 2001, "phone not registered");
        takeSmsCode(phone, code);
        return issueTokens(u);
    }

    /**
     * One-tap login trades a carrier's token for the phone number. The stand-in has no carrier to
     * ask, so it cannot verify any token and always refuses with 400.
     */
    private Object loginOneTap(Req r) throws IOException {
        r.required("loginToken");
        throw bad("carrier token cannot be verified");
    }

    /** Rotates the pair: the old refresh token stops working, the old access token runs out on its own. */
    private Object refresh(Req r) throws IOException {
        String token = r.str("refreshToken");
        Session old = token == null ? null : byRefresh.remove(token);
        if (old == null || old.refreshExpiresAt() <= now() || !users.containsKey(old.userId())) {
            throw new ApiError(401, 1008, "refresh token unknown, used or expired");
        }
        return issueTokens(users.get(old.userId()));
    }

    /** Ends the caller's session and the session of the refresh token in the body, if it is the caller's. */
    private Object logout(Req r) throws IOException {
        endSession(r.session);
        String token = r.str("token");
        Session other = token == null ? null : byRefresh.get(token);
        if (other != null && other.userId().equals(r.user.id)) endSession(other);
        return null;
    }

    private Object sendSms(Req r) throws IOException {
        String phone = r.required("phone");
        issueSmsCode(phone, r.str("action"));
        return null;
    }

    private Object verifySms(Req r) throws IOException {
        String phone = r.required("phone");
        Code c = smsCodes.get(phone);
        if (c == null || c.expiresAt() <= now() || !c.value().equals(r.required("code"))) {
            throw new ApiError(400, 2050, "wrong or expired code");
        }
        return null;   // the code stays valid for the step that follows (register, reset, ...)
    }

    private Object sendPasswordSms(Req r) throws IOException {
        String phone = r.required("phone");
        if (!PHONE.matcher(phone).matches()) throw new ApiError(400, 2098, "cannot send SMS to " + phone);
        if (userByPhone(phone) == null) throw new ApiError(400, 2001, "phone not registered");
        issueSmsCode(phone, "password");
        return null;
    }

    private Object sendResetEmail(Req r) throws IOException {
        String email = normEmail(r.required("email"));
        if (userByEmail(email) == null) throw new ApiError(400, 2001, "email not registered");
        String token = randomHex(16);
        resetTokens.put(email, new Code(token, now() + RESET_TOKEN_TTL_MS));
        System.out.println("[backend stand-in] password reset token for " + email + ": " + token);
        return null;
    }

    /** Phone resets take the SMS code as token, e-mail resets the mailed token; either is used up. */
    private Object resetPassword(Req r) throws IOException {
        String token = r.required("token");
        String password = r.required("password");
        User u;
        if (r.str("phone") != null) {
            String phone = r.required("phone");
            u = userByPhone(phone);
            if (u == null) throw new ApiError(400, 2001, "phone not registered");
            takeSmsCode(phone, token);
        } else {
            String email = normEmail(r.required("email"));
            u = userByEmail(email);
            if (u == null) throw new ApiError(400, 2001, "email not registered");
            Code c = resetTokens.get(email);
            if (c == null || c.expiresAt() <= now() || !c.value().equals(token)) {
                throw new ApiError(400, 2050, "wrong or expired reset token");
            }
            resetTokens.remove(email);
        }
        setPassword(u, password);
        return null;
    }

    private Object changePassword(Req r) throws IOException {
        String oldPassword = r.required("oldPassword");
        String newPassword = r.required("newPassword");
        if (!r.user.passwordHash.equals(hash(r.user.salt, oldPassword))) {
            throw new ApiError(400, 1010, "old password wrong");
        }
        setPassword(r.user, newPassword);
        return null;
    }

    /** Only nickname and email can be changed here; "email" equal to the current one is no change. */
    private Object updateUser(Req r) throws IOException {
        User u = ownUser(r, r.params[0]);
        for (Map.Entry<String, JsonElement> e : r.body().entrySet()) {
            String value = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            switch (e.getKey()) {
                case "nickname" -> u.nickname = value;
                case "email" -> {
                    if (value == null || value.isBlank() || value.equalsIgnoreCase(u.email)) break;
                    String email = normEmail(value);
                    User holder = userByEmail(email);
                    if (holder != null && holder != u) throw new ApiError(400, 2002, "email already registered");
                    u.email = email;
                }
                default -> throw bad("field " + e.getKey() + " cannot be changed here");
            }
        }
        return userJson(u);
    }

    private Object uploadPicture(Req r) throws IOException {
        User u = ownUser(r, r.params[0]);
        String data = r.required("attachment");
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) data = data.substring(comma + 1);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw bad("attachment is not base64");
        }
        if (bytes.length == 0) throw bad("attachment is empty");
        String name = randomHex(12) + ".jpg";
        files.put(name, bytes);
        if (u.picture != null) files.remove(u.picture.substring(u.picture.lastIndexOf('/') + 1));
        u.picture = "api/v1/files/" + name;
        return userJson(u);
    }

    private Object getFile(Req r) {
        byte[] bytes = files.get(r.params[0]);
        if (bytes == null) throw new ApiError(404, 404, "no such file");
        return new FileBody(bytes, "image/jpeg");
    }

    private Object bindPhone(Req r) throws IOException {
        User u = ownUser(r, r.params[0]);
        String phone = r.required("phone");
        String code = r.required("code");
        if (!PHONE.matcher(phone).matches()) throw bad("malformed phone");
        User holder = userByPhone(phone);
        if (holder != null && holder != u) throw new ApiError(400, 2002, "phone already registered");
        takeSmsCode(phone, code);
        u.phone = phone;
        return userJson(u);
    }

    // ---- relations, attributes, firmware ----

    /** Binding the same watch again returns the existing relation, renamed. */
    private Object bind(Req r) throws IOException {
        String fromId = r.required("fromId");
        String toId = r.required("toId");
        if (!fromId.equals(r.user.id)) throw new ApiError(403, 1004, "fromId is not the caller");
        Relation rel = relations.values().stream()
                .filter(x -> x.fromId.equals(fromId) && x.toId.equals(toId)).findFirst().orElse(null);
        if (rel == null) {
            rel = new Relation();
            rel.id = randomHex(12);
            rel.fromId = fromId;
            rel.toId = toId;
            relations.put(rel.id, rel);
        }
        rel.name = r.str("name");
        return relationJson(rel);
    }

    private Object relationsOfUser(Req r) {
        if (!r.params[0].equals(r.user.id)) throw new ApiError(403, 1004, "not the caller's relations");
        JsonArray out = new JsonArray();
        relations.values().stream().filter(x -> x.fromId.equals(r.user.id)).forEach(x -> out.add(relationJson(x)));
        return out;
    }

    /** Unknown ids are left out; another user's relation refuses the whole request. */
    private Object relationsBatch(Req r) throws IOException {
        JsonElement ids = r.body().get("id");
        if (ids == null || !ids.isJsonArray()) throw bad("missing array id");
        JsonArray out = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            Relation rel = relations.get(id.getAsString());
            if (rel == null) continue;
            if (!rel.fromId.equals(r.user.id)) throw new ApiError(403, 1004, "relation " + rel.id + " is not the caller's");
            out.add(relationJson(rel));
        }
        return out;
    }

    private Object renameRelation(Req r) throws IOException {
        Relation rel = ownRelation(r, r.params[0]);
        rel.name = r.required("name");
        return obj("id", rel.id, "name", rel.name);
    }

    private Object getAttributes(Req r) {
        JsonObject out = new JsonObject();
        attributes.getOrDefault(attributeOwner(r), Map.of()).forEach((k, v) -> out.add(k, v.deepCopy()));
        return out;
    }

    private Object postAttributes(Req r) throws IOException {
        String rid = attributeOwner(r);
        if (r.body().size() == 0) throw bad("no attributes given");
        Map<String, JsonElement> stored = attributes.computeIfAbsent(rid, k -> new LinkedHashMap<>());
        r.body().entrySet().forEach(e -> stored.put(e.getKey(), e.getValue()));
        return null;
    }

    /** Body {key: {ts in ms: value, ...}, ...}; a point at an existing ts replaces it. */
    private Object postSeries(Req r) throws IOException {
        String rid = attributeOwner(r);
        if (r.body().size() == 0) throw bad("no series given");
        Map<String, TreeMap<Long, JsonElement>> perKey = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.body().entrySet()) {
            if (!e.getValue().isJsonObject()) throw bad("series " + e.getKey() + " must be an object of ts: value");
            TreeMap<Long, JsonElement> points = new TreeMap<>();
            for (Map.Entry<String, JsonElement> p : e.getValue().getAsJsonObject().entrySet()) {
                points.put(Long.parseLong(p.getKey().trim()), p.getValue());
            }
            perKey.put(e.getKey(), points);
        }
        Map<String, TreeMap<Long, JsonElement>> stored = series.computeIfAbsent(rid, k -> new HashMap<>());
        perKey.forEach((k, pts) -> stored.computeIfAbsent(k, x -> new TreeMap<>()).putAll(pts));
        return null;
    }

    /**
     * Aggregates the numeric points with startTs <= ts <= endTs per key into buckets, answering
     * [{"key": key, "ts": bucketStart, agg: value, ...}, ...] with empty buckets left out. intervalType
     * "m" makes interval a count of calendar months (the server's zone); with an empty type,
     * interval is in milliseconds, and 0 puts the whole range in one bucket.
     */
    private Object seriesStats(Req r) {
        String rid = attributeOwner(r);
        List<String> keys = csv(r.queryRequired("keys"));
        List<String> aggs = csv(r.queryRequired("aggs"));
        for (String agg : aggs) if (!AGGS.contains(agg)) throw bad("unknown aggregate " + agg);
        long start = Long.parseLong(r.queryRequired("startTs"));
        long end = Long.parseLong(r.queryRequired("endTs"));
        long interval = Long.parseLong(r.query.getOrDefault("interval", "0"));
        String type = r.query.getOrDefault("intervalType", "");
        if (!type.isEmpty() && !type.equals("m")) throw bad("unknown intervalType " + type);
        if (interval < 0 || (type.equals("m") && interval < 1)) throw bad("bad interval");
        if (end < start) throw bad("endTs before startTs");
        JsonArray out = new JsonArray();
        Map<String, TreeMap<Long, JsonElement>> stored = series.getOrDefault(rid, Map.of());
        for (String key : keys) {
            TreeMap<Long, List<Double>> buckets = new TreeMap<>();
            NavigableMap<Long, JsonElement> points = stored.getOrDefault(key, new TreeMap<>()).subMap(start, true, end, true);
            for (Map.Entry<Long, JsonElement> p : points.entrySet()) {
                Double v = number(p.getValue());
                if (v != null) buckets.computeIfAbsent(bucketStart(p.getKey(), start, interval, type), b -> new ArrayList<>()).add(v);
            }
            buckets.forEach((ts, values) -> {
                JsonObject row = obj("key", key, "ts", ts);
                for (String agg : aggs) row.addProperty(agg, aggregate(agg, values));
                out.add(row);
            });
        }
        return out;
    }

    private static long bucketStart(long ts, long start, long interval, String type) {
        if (type.equals("m")) {
            ZonedDateTime first = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault())
                    .truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1);
            long months = ChronoUnit.MONTHS.between(first, Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()));
            return first.plusMonths(months / interval * interval).toInstant().toEpochMilli();
        }
        return interval == 0 ? start : start + (ts - start) / interval * interval;
    }

    private static Number aggregate(String agg, List<Double> values) {
        return switch (agg) {
            case "count" -> values.size();
            case "sum" -> values.stream().mapToDouble(Double::doubleValue).sum();
            case "min" -> values.stream().mapToDouble(Double::doubleValue).min().orElse(0);
            case "max" -> values.stream().mapToDouble(Double::doubleValue).max().orElse(0);
            default -> values.stream().mapToDouble(Double::doubleValue).average().orElse(0);
        };
    }

    /** A point's value as a number (numbers and numeric strings), else null. */
    private static Double number(JsonElement e) {
        try {
            return e.isJsonPrimitive() && !e.getAsJsonPrimitive().isBoolean() ? Double.valueOf(e.getAsString().trim()) : null;
        } catch (NumberFormatException notNumeric) {
            return null;
        }
    }

    private Object reportFirmware(Req r) throws IOException {
        String version = r.required("firmware");
        firmware.put(r.params[0], version);
        System.out.println("[backend stand-in] device " + r.params[0] + " runs firmware " + version);
        return null;
    }

    // ---- dial store ----

    private void seedStore() {
        collections.add(new Collection("col-classic", "Classic", "ACTIVE"));
        collections.add(new Collection("col-sport", "Sport", "ACTIVE"));
        collections.add(new Collection("col-retired", "Retired", "INACTIVE"));
        dials.add(new Dial("dial-01", "Marble", "col-classic", "1", "WATCH_DIAL", List.of(), Map.of("shape", "round")));
        dials.add(new Dial("dial-02", "Analog Blue", "col-classic", "1", "WATCH_DIAL", List.of(), Map.of("shape", "round")));
        dials.add(new Dial("dial-03", "Runner", "col-sport", "1", "WATCH_DIAL", List.of(), Map.of("shape", "round")));
        dials.add(new Dial("dial-04", "Pulse", "col-sport", "2", "WATCH_DIAL", List.of("W2"), Map.of("shape", "square")));
        dials.add(new Dial("dial-05", "Zen", "col-classic", "2", "WATCH_DIAL", List.of(), Map.of("shape", "square")));
        dials.add(new Dial("dial-06", "Old Digital", "col-retired", "1", "WATCH_DIAL", List.of(), Map.of("shape", "round")));
    }

    private Object listCollections(Req r) {
        String status = r.query.get("status");
        List<JsonObject> items = new ArrayList<>();
        for (Collection c : collections) {
            if (status == null || status.isEmpty() || status.equals(c.status())) {
                items.add(obj("id", c.id(), "name", c.name(), "status", c.status()));
            }
        }
        return page(items, intParam(r.query.get("page"), 1), intParam(r.query.get("size"), 20));
    }

    /** Dials of active collections, filtered by deviceId (a dial without devices fits all), majorVersion, category. */
    private Object listDials(Req r) {
        String deviceId = r.query.getOrDefault("deviceId", "");
        String major = r.query.getOrDefault("majorVersion", "");
        String category = r.query.getOrDefault("category", "");
        List<Dial> found = new ArrayList<>();
        for (Dial d : activeDials()) {
            if (!deviceId.isEmpty() && !d.devices().isEmpty() && !d.devices().contains(deviceId)) continue;
            if (!major.isEmpty() && !major.equals(d.majorVersion())) continue;
            if (!category.isEmpty() && !category.equals(d.category())) continue;
            found.add(d);
        }
        String sort = r.query.getOrDefault("sort", "name:asc");
        if (!sort.startsWith("name")) throw bad("can only sort by name");
        Comparator<Dial> byName = Comparator.comparing(d -> d.name().toLowerCase(Locale.ROOT));
        found.sort(sort.endsWith(":desc") ? byName.reversed() : byName);
        return page(found.stream().map(this::dialJson).toList(), intParam(r.query.get("page"), 1), intParam(r.query.get("size"), 20));
    }

    /** Body: productId, collection, majorVersion (arrays, each optional), attribute (object), page, size. */
    private Object queryProducts(Req r) throws IOException {
        JsonObject b = r.body();
        List<String> ids = stringList(b.get("productId"));
        List<String> cols = stringList(b.get("collection"));
        List<String> majors = stringList(b.get("majorVersion"));
        JsonElement attr = b.get("attribute");
        List<JsonObject> items = new ArrayList<>();
        for (Dial d : activeDials()) {
            if (ids != null && !ids.contains(d.id())) continue;
            if (cols != null && !cols.contains(d.collection())) continue;
            if (majors != null && !majors.contains(d.majorVersion())) continue;
            if (attr != null && attr.isJsonObject() && !attr.getAsJsonObject().entrySet().stream()
                    .allMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(d.attributes().get(e.getKey())))) {
                continue;
            }
            items.add(dialJson(d));
        }
        return page(items, b.has("page") ? b.get("page").getAsInt() : 1, b.has("size") ? b.get("size").getAsInt() : 20);
    }

    /** ids is one path segment, comma-separated; unknown ids are left out. */
    private Object dialsById(Req r) {
        JsonArray out = new JsonArray();
        for (String id : csv(r.params[0])) {
            dials.stream().filter(d -> d.id().equals(id)).findFirst().ifPresent(d -> out.add(dialJson(d)));
        }
        return out;
    }

    private Object variantDownload(Req r) {
        Dial d = dialByVariant(r.params[0]);
        byte[] bytes = variantBytes(d);
        return obj("url", baseUrl() + "/store/files/variants/" + d.variantId() + ".bin",
                "name", d.name() + ".bin", "size", bytes.length, "md5", HexFormat.of().formatHex(digest("MD5", bytes)));
    }

    private Object getVariantFile(Req r) {
        return new FileBody(variantBytes(dialByVariant(r.params[0])), "application/octet-stream");
    }

    private Dial dialByVariant(String variantId) {
        return dials.stream().filter(d -> d.variantId().equals(variantId)).findFirst()
                .orElseThrow(() -> new ApiError(404, 404, "no such variant " + variantId));
    }

    /** The dial's file: 2-6 KiB derived from its name by chained SHA-256, the same on every call. */
    private static byte[] variantBytes(Dial d) {
        byte[] seed = digest("SHA-256", d.name().getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[2048 + (seed[0] & 0xff) * 16];
        byte[] block = seed;
        for (int i = 0; i < out.length; i += block.length) {
            block = digest("SHA-256", block);
            System.arraycopy(block, 0, out, i, Math.min(block.length, out.length - i));
        }
        return out;
    }

    private List<Dial> activeDials() {
        return dials.stream().filter(d -> collections.stream()
                .anyMatch(c -> c.id().equals(d.collection()) && c.status().equals("ACTIVE"))).toList();
    }

    private JsonObject dialJson(Dial d) {
        return obj("id", d.id(), "name", d.name(), "collection", d.collection(), "majorVersion", d.majorVersion(),
                "variantId", d.variantId(), "preview", "store/previews/" + d.id() + ".png");
    }

    private static JsonObject page(List<JsonObject> items, int page, int size) {
        if (page < 1 || size < 1) throw bad("page and size start at 1");
        int from = (int) Math.min((long) (page - 1) * size, items.size());
        int to = (int) Math.min((long) from + size, items.size());
        JsonArray content = new JsonArray();
        items.subList(from, to).forEach(content::add);
        return obj("page", page, "size", size, "totalElements", items.size(), "content", content);
    }

    // ---- OTA and weather ----

    private Object latestApp(Req r) throws IOException {
        String pkg = r.required("package");
        r.required("versionCode");
        int current = r.body().get("versionCode").getAsInt();   // tolerates 700, "700" and 700.0
        return obj("hasNew", latestVersionCode > current, "versionName", latestVersionName,
                "versionCode", latestVersionCode,
                "url", baseUrl() + "/api/v1/apps/" + pkg + "/" + latestVersionCode + ".apk");
    }

    /** Day weather codes with their English and Chinese text; rain turns to snow (22) at or below 0 degrees. */
    private static final int[] DAY_CODES = {0, 4, 9, 10, 13, 14, 22};
    private static final String[] TEXT_EN = {"Sunny", "Cloudy", "Overcast", "Shower", "Light rain", "Moderate rain", "Light snow"};
    private static final String[] TEXT_ZH = {"晴", "多云", "阴", "阵雨", "小雨", "中雨", "小雪"};

    /**
     * location is "lat:lon" or a place name (whose coordinates are derived from the name). Each
     * day's code, high and low come from a hash of place and date around a base temperature set
     * by latitude and season, so the same request on the same day always gives the same answer.
     */
    private Object dailyWeather(Req r) {
        int days = intParam(r.query.get("days"), 3);
        if (days < 1 || days > 15) throw bad("days must be 1..15");
        String lang = r.query.getOrDefault("language", "en");
        String location = r.queryRequired("location").trim();
        double lat, lon;
        String name;
        Matcher m = LAT_LON.matcher(location);
        if (m.matches()) {
            lat = Double.parseDouble(m.group(1));
            lon = Double.parseDouble(m.group(2));
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw bad("coordinates out of range");
            name = String.format(Locale.ROOT, "%.2f,%.2f", lat, lon);
        } else {
            int h = location.toLowerCase(Locale.ROOT).hashCode();
            lat = Math.floorMod(h, 12000) / 100.0 - 60;
            lon = Math.floorMod(h / 12000, 36000) / 100.0 - 180;
            name = location;
        }
        boolean zh = lang.toLowerCase(Locale.ROOT).startsWith("zh");
        JsonArray daily = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < days; i++) {
            LocalDate date = today.plusDays(i);
            int h = (name + "|" + date).hashCode() * 0x9E3779B1;
            double season = -Math.cos(2 * Math.PI * (date.getDayOfYear() - 20) / 365.0) * lat / 6;
            int high = (int) Math.round(30 - Math.abs(lat) * 0.45 + season) + Math.floorMod(h, 7) - 3;
            int low = high - 4 - Math.floorMod(h >>> 8, 6);
            int kind = Math.floorMod(h >>> 16, DAY_CODES.length - 1);
            if (DAY_CODES[kind] >= 10 && low <= 0) kind = DAY_CODES.length - 1;
            daily.add(obj("date", date.toString(), "textDay", (zh ? TEXT_ZH : TEXT_EN)[kind], "codeDay", DAY_CODES[kind],
                    "high", high, "low", low));
        }
        return obj("location", obj("name", name, "lat", lat, "lon", lon), "daily", daily,
                "lastUpdate", OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
    }

    // ---- helpers ----

    private User newUser(String password, String nickname, String regApp) {
        User u = new User();
        u.id = randomHex(12);
        u.nickname = nickname;
        u.regApp = regApp;
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    private void setPassword(User u, String password) {
        u.salt = randomHex(8);
        u.passwordHash = hash(u.salt, password);
    }

    private User userByEmail(String email) {
        return users.values().stream().filter(u -> email.equals(u.email)).findFirst().orElse(null);
    }

    private User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private static String normEmail(String email) {
        String e = email.trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(e).matches()) throw bad("malformed email");
        return e;
    }

    private User ownUser(Req r, String id) {
        if (!id.equals(r.user.id)) throw new ApiError(403, 1004, "not the caller's account");
        return r.user;
    }

    private Relation ownRelation(Req r, String rid) {
        Relation rel = relations.get(rid);
        if (rel == null) throw new ApiError(404, 404, "no such relation " + rid);
        if (!rel.fromId.equals(r.user.id)) throw new ApiError(403, 1004, "relation " + rid + " is not the caller's");
        return rel;
    }

    /** Attributes are kept for relations only (the only owner type the app uses). */
    private String attributeOwner(Req r) {
        if (!r.params[0].equals("relation")) throw new ApiError(404, 404, "no attributes for type " + r.params[0]);
        return ownRelation(r, r.params[1]).id;
    }

    private JsonObject issueTokens(User u) {
        Session s = new Session(u.id, randomHex(24), randomHex(24), ++sessionSerial, now() + accessTtlMs, now() + REFRESH_TTL_MS);
        byAccess.put(s.access(), s);
        byRefresh.put(s.refresh(), s);
        return obj("accessToken", s.access(), "refreshToken", s.refresh(), "expiresIn", accessTtlMs / 1000);
    }

    private void endSession(Session s) {
        byAccess.remove(s.access());
        byRefresh.remove(s.refresh());
    }

    private void issueSmsCode(String phone, String action) {
        if (!PHONE.matcher(phone).matches()) throw new ApiError(400, 2098, "cannot send SMS to " + phone);
        Deque<Long> sent = smsSent.computeIfAbsent(phone, k -> new ArrayDeque<>());
        while (!sent.isEmpty() && sent.peekFirst() <= now() - SMS_WINDOW_MS) sent.pollFirst();
        if (sent.size() >= SMS_LIMIT) throw new ApiError(429, 2097, "too many SMS for " + phone);
        sent.addLast(now());
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new Code(code, now() + SMS_CODE_TTL_MS));
        System.out.println("[backend stand-in] SMS code for " + phone + " (" + action + "): " + code);
    }

    /** Checks and uses up the phone's code. */
    private void takeSmsCode(String phone, String code) {
        Code c = smsCodes.get(phone);
        if (c == null || c.expiresAt() <= now() || !c.value().equals(code)) {
            throw new ApiError(400, 2050, "wrong or expired code");
        }
        smsCodes.remove(phone);
    }

    private static JsonObject userJson(User u) {
        return obj("id", u.id, "email", u.email, "phone", u.phone, "nickname", u.nickname,
                "picture", u.picture, "regApp", u.regApp);
    }

    private static JsonObject relationJson(Relation rel) {
        return obj("id", rel.id, "fromId", rel.fromId, "toId", rel.toId, "name", rel.name);
    }

    /** Builds an object from name/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static List<String> csv(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
    }

    private static List<String> stringList(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else out.add(e.getAsString());
        return out;
    }

    private static int intParam(String value, int fallback) {
        return value == null || value.isBlank() ? fallback : Integer.parseInt(value.trim());
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        return HexFormat.of().formatHex(digest("SHA-256", (salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
