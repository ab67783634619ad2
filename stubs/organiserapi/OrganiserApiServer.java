/*
 * Stand-in for the organiser's HTTP API: the server that UniverseClient (through UniverseHttpClient
 * and Volley), SyncProcessor, BoxOfficeUpdateManager and SlackManager talk to. It is a small
 * JDK HttpServer that keeps the organiser's data in memory, seeded from stubs/organiserapi/seed.json
 * (or the file named by the system property "organiserapi.seed"), and computes every answer from
 * that state and the request: sign-in and tokens, sync, check-ins, bookings and estimates,
 * cancellations, discount codes, reader locations, join-team codes and their QR images, the update
 * version file and bug reports. Access tokens are taken from "Authorization: Bearer <token>" (the
 * last word of the header) or an "access_token" query parameter.
 */
package organiserapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class OrganiserApiServer {

    public static final int DEFAULT_PORT = 8089;
    static final String INVALID_TOKEN = "Invalid authentication token.";
    static final String DISCOUNT_NOT_AVAILABLE =
            "translation missing: en.mongoid.errors.models.ticket.attributes.discount_code.not_available";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Object lock = new Object();
    private final Map<String, Pattern> patterns = new HashMap<>();

    // State, rebuilt from the seed by reset().
    private ObjectNode settings;
    private ObjectNode organization;
    private ObjectNode appVersions;
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, ObjectNode> listings = new LinkedHashMap<>();
    private final Map<String, ObjectNode> events = new LinkedHashMap<>();
    private final Map<String, ObjectNode> rates = new LinkedHashMap<>();
    private final Map<String, ObjectNode> tickets = new LinkedHashMap<>();
    private final Map<String, ObjectNode> costItems = new LinkedHashMap<>();
    private final Map<String, ObjectNode> discountCodes = new LinkedHashMap<>();
    private final Map<String, ObjectNode> readerLocations = new LinkedHashMap<>();
    private final Map<String, ObjectNode> joinCodes = new LinkedHashMap<>();
    private final Map<String, ObjectNode> estimates = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final List<ObjectNode> historyEntries = new ArrayList<>();
    private final List<ObjectNode> outbox = new ArrayList<>();
    private final List<ObjectNode> devices = new ArrayList<>();
    private final Map<String, ObjectNode> paymentIntents = new LinkedHashMap<>();
    private final Set<String> readerSessions = new HashSet<>();
    private final List<ObjectNode> bugReports = new ArrayList<>();
    private ObjectNode exclusions;
    private long exclusionsUpdated;
    private int nextId;

    private static final class Session {
        final String userId, accessToken, refreshToken;
        final long expiresAt;

        Session(String userId, String accessToken, String refreshToken, long expiresAt) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private OrganiserApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "organiser-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the loopback interface; port 0 takes a free port. */
    public static OrganiserApiServer start(int port) {
        try {
            return new OrganiserApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the organiser-API stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The bug reports received so far (fields and attached file sizes). */
    public List<JsonNode> bugReports() {
        synchronized (lock) {
            return new ArrayList<>(bugReports);
        }
    }

    /** A card payment intent as it stands, or null. */
    public JsonNode paymentIntent(String id) {
        synchronized (lock) {
            ObjectNode intent = paymentIntents.get(id);
            return intent == null ? null : intent.deepCopy();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        OrganiserApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Organiser-API stand-in listening on " + server.url());
        Thread.currentThread().join();
    }

    // region Seed

    /** Drops all state and sessions and loads the seed file again. */
    public void reset() {
        synchronized (lock) {
            ObjectNode seed = readSeed();
            long now = System.currentTimeMillis();
            for (Map<String, ObjectNode> map : List.of(users, listings, events, rates, tickets, costItems,
                    discountCodes, readerLocations, joinCodes, estimates, paymentIntents)) {
                map.clear();
            }
            accessTokens.clear();
            refreshTokens.clear();
            historyEntries.clear();
            outbox.clear();
            devices.clear();
            readerSessions.clear();
            bugReports.clear();
            nextId = 5000;
            settings = (ObjectNode) seed.path("settings");
            organization = (ObjectNode) seed.path("organization");
            appVersions = (ObjectNode) seed.path("app_versions");
            exclusions = seed.has("excluded_rate_event_ids") ? (ObjectNode) seed.get("excluded_rate_event_ids") : obj();
            exclusionsUpdated = now;
            index(seed, "users", users, now);
            index(seed, "listings", listings, now);
            index(seed, "rates", rates, now);
            index(seed, "discount_codes", discountCodes, now);
            index(seed, "reader_locations", readerLocations, now);
            for (JsonNode node : seed.path("events")) {
                ObjectNode event = ((ObjectNode) node).deepCopy();
                long start = now + (long) (num(event, "start_offset_hours", 0) * 3_600_000L);
                event.put("start_ms", start);
                event.put("end_ms", start + (long) (num(event, "duration_hours", 2) * 3_600_000L));
                event.put("_updated", now);
                events.put(str(event, "id"), event);
            }
            for (JsonNode node : seed.path("join_codes")) {
                joinCodes.put(str(node, "code"), ((ObjectNode) node).deepCopy());
            }
            for (JsonNode node : seed.path("tickets")) {
                seedTicket((ObjectNode) node, now);
            }
            for (JsonNode node : seed.path("history_entries")) {
                ObjectNode entry = ((ObjectNode) node).deepCopy();
                entry.put("id", "he_" + (++nextId));
                entry.put("timestamp", iso(now + (long) (num(entry, "offset_minutes", 0) * 60_000L)));
                entry.remove("offset_minutes");
                historyEntries.add(entry);
            }
        }
    }

    private ObjectNode readSeed() {
        String configured = System.getProperty("organiserapi.seed");
        try {
            if (configured != null) {
                return (ObjectNode) JSON.readTree(new File(configured));
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File file = new File(dir, "stubs/organiserapi/seed.json");
                if (file.isFile()) {
                    return (ObjectNode) JSON.readTree(file);
                }
            }
            try (InputStream in = OrganiserApiServer.class.getResourceAsStream("seed.json")) {
                if (in != null) {
                    return (ObjectNode) JSON.readTree(in);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the organiser-API seed", e);
        }
        throw new IllegalStateException("No seed: stubs/organiserapi/seed.json not found (set -Dorganiserapi.seed=<file>)");
    }

    private static void index(ObjectNode seed, String key, Map<String, ObjectNode> target, long now) {
        for (JsonNode node : seed.path(key)) {
            ObjectNode copy = ((ObjectNode) node).deepCopy();
            copy.put("_updated", now);
            target.put(str(copy, "id"), copy);
        }
    }

    private void seedTicket(ObjectNode seedTicket, long now) {
        ObjectNode ticket = seedTicket.deepCopy();
        ObjectNode event = events.get(str(ticket, "event_id"));
        ObjectNode listing = listings.get(str(event, "listing_id"));
        JsonNode buyer = ticket.path("buyer");
        String state = ticket.has("state") ? str(ticket, "state") : "paid";
        ticket.put("listing_id", str(listing, "id"));
        ticket.put("state", state);
        ticket.put("payment_state", "paid".equals(state) || "cancelled".equals(state) ? "success" : "pending");
        ticket.put("buyer_email", str(buyer, "email"));
        ticket.put("created_at", iso(now + (long) (num(ticket, "created_offset_hours", 0) * 3_600_000L)));
        ArrayNode ids = ticket.putArray("cost_item_ids");
        List<Line> lines = new ArrayList<>();
        for (JsonNode node : seedTicket.path("cost_items")) {
            ObjectNode item = ((ObjectNode) node).deepCopy();
            ObjectNode rate = rates.get(str(item, "rate_id"));
            item.put("event_id", str(event, "id"));
            item.put("ticket_id", str(ticket, "id"));
            if (!item.has("state")) item.put("state", state);
            if (!item.has("guest_first_name")) item.put("guest_first_name", str(buyer, "first_name"));
            if (!item.has("guest_last_name")) item.put("guest_last_name", str(buyer, "last_name"));
            if (!item.has("guest_email")) item.put("guest_email", str(buyer, "email"));
            if (ticket.has("import_source")) item.put("import_source", str(ticket, "import_source"));
            if (!item.has("check_in_state")) item.put("check_in_state", "checked_out");
            if (item.has("checked_in_offset_minutes")) {
                item.put("checked_in_ms", now + (long) (num(item, "checked_in_offset_minutes", 0) * 60_000L));
                item.remove("checked_in_offset_minutes");
            }
            if (!item.has("redemption_balance")) item.put("redemption_balance", item.has("checked_in_ms") ? 1 : 0);
            item.put("src_price", item.has("price") ? num(item, "price", 0) : ratePrice(rate));
            item.put("discount", 0.0);
            if (!item.has("answers")) item.putObject("answers");
            item.put("_updated", now);
            costItems.put(str(item, "id"), item);
            ids.add(str(item, "id"));
            lines.add(new Line(rate, num(item, "src_price", 0), null));
        }
        ticket.remove("cost_items");
        ticket.set("cost_breakdown", breakdown(listing, lines, null, str(ticket, "id")));
        tickets.put(str(ticket, "id"), ticket);
    }

    // endregion

    // region HTTP plumbing

    private static final class Request {
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final String authorization, contentType, host;
        final byte[] body;
        JsonNode json;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            parsePairs(exchange.getRequestURI().getRawQuery(), query);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            host = exchange.getRequestHeaders().getFirst("Host");
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (contentType.contains("x-www-form-urlencoded")) {
                parsePairs(text, form);
            } else if (text.startsWith("{") || text.startsWith("[")) {
                json = JSON.readTree(text);
            }
        }

        /** A parameter from the JSON body, the form body or the query, in that order. */
        String param(String name) {
            String value = json != null && json.hasNonNull(name) ? json.get(name).asText() : form.get(name);
            return value != null ? value : query.get(name);
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (lock) {
                reply = route(request);
            }
        } catch (Exception e) {
            reply = error(e instanceof IOException ? 400 : 500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((key, value) -> exchange.getResponseHeaders().set(key, value));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply json(int status, JsonNode node) {
        try {
            return new Reply(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(node));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply error(int status, String message) {
        return json(status, obj().put("error", message));
    }

    /** A field error in the {"errors": {field: [message]}} form. */
    private static Reply fieldError(String field, String message) {
        ObjectNode body = obj();
        body.putObject("errors").putArray(field).add(message);
        return json(422, body);
    }

    /** Matches "METHOD /path/with/*" patterns; each * is one path segment (or the rest of one). */
    private String[] match(Request request, String method, String pattern) {
        if (!request.method.equals(method)) return null;
        Pattern compiled = patterns.computeIfAbsent(pattern,
                p -> Pattern.compile(("\\Q" + p + "\\E").replace("*", "\\E([^/]+?)\\Q")));
        Matcher matcher = compiled.matcher(request.path);
        if (!matcher.matches()) return null;
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) groups[i] = matcher.group(i + 1);
        return groups;
    }

    private Reply route(Request r) throws IOException {
        String[] m;
        // Open endpoints.
        if (match(r, "POST", "/oauth/token") != null) return oauthToken(r);
        if (match(r, "POST", "/api/v2/password.json") != null) return resetPassword(r);
        if ((m = match(r, "POST", "/tm/join/*")) != null) return joinTeam(m[0]);
        if ((m = match(r, "GET", "/*/android_app_version.json")) != null) return versionFile(r, m[0]);
        if ((m = match(r, "GET", "/*/box-office-*.apk")) != null) return apk(m[0], m[1]);
        if (match(r, "POST", "/slack/bug_report") != null) return bugReport(r);
        // The card payment API the reader SDK calls (its base URL is the stripe.terminal.baseUrl setting).
        if (match(r, "POST", "/v1/terminal/readers/activate") != null) return activateReader(r);
        if (r.path.startsWith("/v1/") && !readerSessions.contains(String.valueOf(r.authorization).replaceFirst("^Bearer ", ""))) {
            return paymentError(401, "invalid_session_token", "No active reader session.", null);
        }
        if (match(r, "POST", "/v1/payment_intents") != null) return createPaymentIntent(r);
        if ((m = match(r, "GET", "/v1/payment_intents/*")) != null) return paymentIntentReply(m[0]);
        if ((m = match(r, "POST", "/v1/payment_intents/*/confirm")) != null) return confirmPaymentIntent(r, m[0]);
        if ((m = match(r, "POST", "/v1/payment_intents/*/cancel")) != null) return cancelPaymentIntent(m[0]);

        ObjectNode user = currentUser(r);
        if (user == null) return error(401, INVALID_TOKEN);
        if (match(r, "GET", "/api/v2/current_user.json") != null) return json(200, obj().set("current_user", userJson(user)));
        if ((m = match(r, "GET", "/admin/v1/users/*/su")) != null) return su(user, m[0]);
        if ((m = match(r, "DELETE", "/api/v2/sessions/*")) != null) return signOut(r, user, m[0]);
        if (match(r, "GET", "/tm/sync.json") != null) return sync(r);
        if (match(r, "GET", "/tm/excluded_rate_event_ids.json") != null) return excludedRateEventIds(r);
        if (match(r, "POST", "/tm/check_in") != null) return checkIn(r.json, user);
        if ((m = match(r, "GET", "/tm/check_in/*.json")) != null) return validate(r, m[0]);
        if (match(r, "POST", "/tm/batch_check_in") != null) return batchCheckIn(r, user);
        if (match(r, "GET", "/tm/history_entries.json") != null) return history(r);
        if (match(r, "GET", "/tm/unsold_availability.json") != null) return unsoldAvailability(r);
        if (match(r, "POST", "/api/v2/tickets/estimate.json") != null) return priceOrBook(r, user, false);
        if (match(r, "POST", "/api/v2/tickets.json") != null) return priceOrBook(r, user, true);
        if ((m = match(r, "GET", "/api/v2/tickets/*.json")) != null) return ticket(m[0]);
        if ((m = match(r, "DELETE", "/api/v2/tickets/*/void_cost_items")) != null) return voidCostItems(r, m[0]);
        if ((m = match(r, "POST", "/api/v2/tickets/*/resend_notifications")) != null) return resendReceipt(m[0]);
        if ((m = match(r, "POST", "/api/v2/cost_items/*/resend_notifications")) != null) return resendTicket(m[0]);
        if ((m = match(r, "PUT", "/api/v2/cost_items/*")) != null) return updateCostItem(r, m[0].replaceFirst("\\.json$", ""));
        if (match(r, "GET", "/tm/discount_codes") != null || match(r, "GET", "/tm/discount_codes.json") != null) return discountCodes(r);
        if (match(r, "POST", "/tm/add.png") != null) return joinTeamImage(r, user);
        if (match(r, "GET", "/tm/reader_locations.json") != null) return readerLocations(r);
        if (match(r, "POST", "/tm/reader_locations.json") != null) return createReaderLocation(r);
        if (match(r, "POST", "/tm/register_device") != null) return registerDevice(r, user);
        return error(404, "No route for " + r.method + " " + r.path);
    }

    // endregion

    // region Sign-in, sessions, team

    private Reply oauthToken(Request r) {
        String grant = r.param("grant_type");
        if ("password".equals(grant)) {
            String email = String.valueOf(r.param("username")).trim();
            ObjectNode user = users.values().stream()
                    .filter(u -> email.equalsIgnoreCase(str(u, "email"))).findFirst().orElse(null);
            if (user == null || !str(user, "password").equals(r.param("password"))) {
                return json(400, obj().put("error", "invalid_grant")
                        .put("error_description", "The email or password you entered is incorrect."));
            }
            return json(200, tokenJson(newSession(str(user, "id"))));
        }
        if ("refresh_token".equals(grant)) {
            Session old = refreshTokens.remove(String.valueOf(r.param("refresh_token")));
            if (old == null) {
                return json(400, obj().put("error", "invalid_grant")
                        .put("error_description", "The refresh token is invalid, expired or revoked."));
            }
            accessTokens.remove(old.accessToken);
            return json(200, tokenJson(newSession(old.userId)));
        }
        return json(400, obj().put("error", "unsupported_grant_type")
                .put("error_description", "grant_type must be password or refresh_token."));
    }

    private Session newSession(String userId) {
        long ttl = settings.path("access_token_ttl_seconds").asLong(7200);
        Session session = new Session(userId, randomToken(32), randomToken(32), System.currentTimeMillis() + ttl * 1000);
        accessTokens.put(session.accessToken, session);
        refreshTokens.put(session.refreshToken, session);
        return session;
    }

    private ObjectNode tokenJson(Session session) {
        ObjectNode body = obj().put("access_token", session.accessToken).put("token_type", "Bearer")
                .put("expires_in", (session.expiresAt - System.currentTimeMillis()) / 1000)
                .put("refresh_token", session.refreshToken)
                .put("created_at", System.currentTimeMillis() / 1000);
        body.set("current_user", userJson(users.get(session.userId)));
        return body;
    }

    private ObjectNode currentUser(Request r) {
        String token = r.query.get("access_token");
        if (r.authorization != null && !r.authorization.isBlank()) {
            String[] words = r.authorization.trim().split("\\s+");
            token = words[words.length - 1];
        }
        Session session = token == null ? null : accessTokens.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) return null;
        return users.get(session.userId);
    }

    private ObjectNode userJson(ObjectNode user) {
        ObjectNode json = obj();
        for (String key : List.of("id", "slug", "email", "first_name", "last_name", "is_admin")) json.set(key, user.get(key));
        json.put("locale", "en");
        json.set("organization", obj().put("id", str(organization, "id")).put("name", str(organization, "name"))
                .set("features", organization.path("features")));
        json.set("stripe_connect_permissions", user.path("stripe_connect_permissions"));
        return json;
    }

    private Reply resetPassword(Request r) {
        String email = r.json == null ? null : str(r.json.path("user"), "email");
        boolean known = email != null && users.values().stream().anyMatch(u -> email.equalsIgnoreCase(str(u, "email")));
        if (!known) return fieldError("email", "not found");
        outbox.add(obj().put("kind", "password_reset").put("to", email).put("at", iso(System.currentTimeMillis())));
        return json(201, obj());
    }

    private Reply su(ObjectNode admin, String slugOrId) {
        if (!admin.path("is_admin").asBoolean()) return error(403, "You are not authorized to perform this action.");
        ObjectNode target = users.values().stream()
                .filter(u -> slugOrId.equals(str(u, "slug")) || slugOrId.equals(str(u, "id"))).findFirst().orElse(null);
        if (target == null) return error(404, "No user with slug " + slugOrId);
        return json(200, tokenJson(newSession(str(target, "id"))));
    }

    private Reply signOut(Request r, ObjectNode user, String userId) {
        if (!userId.equals(str(user, "id"))) return error(403, "You are not authorized to perform this action.");
        accessTokens.values().removeIf(s -> s.userId.equals(userId) && (r.authorization == null || r.authorization.endsWith(s.accessToken)));
        refreshTokens.values().removeIf(s -> !accessTokens.containsKey(s.accessToken));
        return json(200, obj());
    }

    private Reply joinTeam(String code) {
        ObjectNode join = joinCodes.get(code);
        if (join == null || (join.has("expires_ms") && join.get("expires_ms").asLong() < System.currentTimeMillis())) {
            return error(404, "This team code is invalid or has expired.");
        }
        join.put("uses", join.path("uses").asInt() + 1);
        ObjectNode body = tokenJson(newSession(str(join, "user_id")));
        body.set("metadata", join.get("metadata"));
        return json(200, body);
    }

    /** Makes a join-team code carrying the posted team configuration, answered as its QR code in a PNG. */
    private Reply joinTeamImage(Request r, ObjectNode user) throws IOException {
        JsonNode config;
        try {
            config = JSON.readTree(String.valueOf(r.param("metadata")));
        } catch (IOException e) {
            config = null;
        }
        if (config == null || !config.isObject()) return fieldError("metadata", "must be a team configuration object");
        String code;
        do {
            code = randomCode(10);
        } while (joinCodes.containsKey(code));
        long expires = System.currentTimeMillis() + settings.path("join_code_ttl_seconds").asLong(900) * 1000;
        joinCodes.put(code, obj().put("code", code).put("user_id", str(user, "id")).put("expires_ms", expires).set("metadata", config));
        Reply reply = new Reply(200, "image/png", qrPng(code));
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        reply.headers.put("Expires", format.format(new Date(expires)));
        reply.headers.put("Cache-Control", "no-store");   // a new code each request: not to be kept by a cache
        reply.headers.put("X-Join-Code", code);
        return reply;
    }

    /** The code encoded as a QR code by ZXing's encoder, 8 pixels a module with a 4-module quiet zone. */
    private static byte[] qrPng(String code) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.MARGIN, 4));
        } catch (WriterException e) {
            throw new IOException(e);
        }
        int scale = 8;
        BufferedImage image = new BufferedImage(matrix.getWidth() * scale, matrix.getHeight() * scale, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++)
            image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // endregion

    // region Sync

    private Reply sync(Request r) {
        Long since = since(r);
        if (since != null && since == Long.MIN_VALUE) return error(400, "since must be an ISO 8601 date-time");
        ObjectNode body = obj();
        ArrayNode eventArray = body.putArray("events"), rateArray = body.putArray("rates"), listingArray = body.putArray("listings");
        ArrayNode costItemArray = body.putArray("cost_items"), addOns = body.putArray("add_ons"), thirdParty = body.putArray("third_party_tickets");
        for (ObjectNode event : events.values()) if (changed(event, since)) eventArray.add(eventJson(event));
        for (ObjectNode rate : rates.values()) if (changed(rate, since)) rateArray.add(rateJson(rate));
        for (ObjectNode listing : listings.values()) if (changed(listing, since)) listingArray.add(listingJson(listing));
        for (ObjectNode item : costItems.values()) {
            if (!changed(item, since)) continue;
            ArrayNode target = item.has("import_source") ? thirdParty : isAddOn(item) ? addOns : costItemArray;
            target.add(costItemSyncJson(item));
        }
        body.put("synced_at", iso(System.currentTimeMillis()));
        return json(200, body);
    }

    private Reply excludedRateEventIds(Request r) {
        Long since = since(r);
        if (since != null && since == Long.MIN_VALUE) return error(400, "since must be an ISO 8601 date-time");
        boolean include = since == null || exclusionsUpdated >= since;
        return json(200, obj().set("excluded_rate_event_ids", include ? exclusions : obj()));
    }

    /** The "since" query as epoch millis; null when absent, Long.MIN_VALUE when unreadable. */
    private static Long since(Request r) {
        String since = r.query.get("since");
        if (since == null || since.isBlank()) return null;
        try {
            return OffsetDateTime.parse(since.trim().replace(' ', '+')).toInstant().toEpochMilli();
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    private static boolean changed(ObjectNode node, Long since) {
        return since == null || node.path("_updated").asLong() >= since;
    }

    private ObjectNode listingJson(ObjectNode listing) {
        ObjectNode json = copy(listing, "id", "title", "description", "base_currency", "src_currency", "tz", "provider",
                "provider_key", "price", "slug", "host_id", "state");
        json.put("slug_param", str(listing, "slug"));
        json.set("host_fields", listing.path("host_fields").deepCopy());
        return json;
    }

    private ObjectNode eventJson(ObjectNode event) {
        ObjectNode json = copy(event, "id", "listing_id");
        long start = event.get("start_ms").asLong(), end = event.get("end_ms").asLong();
        int available = event.path("capacity").asInt(0) - soldForEvent(str(event, "id"));
        json.put("state", event.has("state") ? str(event, "state") : end < System.currentTimeMillis() ? "ended" : "normal");
        json.put("start_stamp", String.valueOf(start / 1000)).put("end", String.valueOf(end / 1000));
        json.put("start_time", iso(start)).put("end_time", iso(end));
        json.put("count_available", Math.max(available, 0)).put("full", available <= 0);
        return json;
    }

    private ObjectNode rateJson(ObjectNode rate) {
        ObjectNode json = copy(rate, "id", "listing_id", "name", "option_name", "description", "capacity", "max_tickets", "min_tickets");
        ObjectNode listing = listings.get(str(rate, "listing_id"));
        json.put("type", str(rate, "type")).put("_type", str(rate, "type"));
        json.put("state", rate.has("state") ? str(rate, "state") : "active");
        json.put("client_group", rate.has("client_group") ? str(rate, "client_group") : "all");
        json.put("src_currency", str(listing, "src_currency"));
        json.put("price", ratePrice(rate)).put("src_price", ratePrice(rate));
        json.put("max_redemptions", rate.path("max_redemptions").asInt(1));
        return json;
    }

    private static ObjectNode costItemSyncJson(ObjectNode item) {
        ObjectNode json = copy(item, "id", "state", "guest_first_name", "guest_last_name", "guest_email", "check_in_state",
                "qr_code", "import_source", "redemption_balance", "rate_id", "event_id", "ticket_id");
        json.put("checked_in_at", item.has("checked_in_ms") ? iso(item.get("checked_in_ms").asLong()) : null);
        return json;
    }

    /** A cost item as the API's cost_item objects: sync fields plus prices, rate, ticket and host fields. */
    private ObjectNode costItemJson(ObjectNode item, boolean withTicket, boolean withHostFields) {
        ObjectNode json = costItemSyncJson(item);
        ObjectNode ticket = tickets.get(str(item, "ticket_id"));
        ObjectNode event = events.get(str(item, "event_id"));
        double price = num(item, "src_price", 0), discount = num(item, "discount", 0);
        json.put("src_price", price).put("discount", discount).put("discount_price", round2(price - discount));
        json.put("src_currency", str(listings.get(str(event, "listing_id")), "src_currency"));
        json.set("prev_check_in_state", item.get("prev_check_in_state"));
        json.put("prev_checked_in_at", item.has("prev_checked_in_ms") ? iso(item.get("prev_checked_in_ms").asLong()) : null);
        json.put("release_state", "released").put("ticket_state", str(ticket, "state"));
        json.set("rate", rateJson(rates.get(str(item, "rate_id"))));
        if (withTicket) json.set("ticket", copy(ticket, "id", "state", "payment_state", "provider_source_type",
                "provider_source_client", "buyer_email", "listing_id", "event_id"));
        if (withHostFields) json.set("host_fields", hostFieldsJson(item));
        return json;
    }

    /** The listing's cost-item host fields that apply to the item's rate, with this item's answers. */
    private ArrayNode hostFieldsJson(ObjectNode item) {
        ArrayNode fields = JSON.createArrayNode();
        String rateId = str(item, "rate_id");
        ObjectNode listing = listings.get(str(events.get(str(item, "event_id")), "listing_id"));
        for (JsonNode field : listing.path("host_fields")) {
            JsonNode rateIds = field.path("rate_ids");
            if (!"CostItem".equals(str(field, "context")) || (rateIds.size() > 0 && !contains(rateIds, rateId))) continue;
            ObjectNode json = ((ObjectNode) field).deepCopy();
            json.put("id", str(item, "id") + "-" + str(field, "id"));
            json.put("included", true);
            json.put("value", answer(item, field));
            fields.add(json);
        }
        return fields;
    }

    private static String answer(ObjectNode item, JsonNode field) {
        switch (String.valueOf(str(field, "name")).toLowerCase(Locale.ROOT)) {
            case "first name": return str(item, "guest_first_name");
            case "last name": return str(item, "guest_last_name");
            case "email": return str(item, "guest_email");
            default: return str(item.path("answers"), str(field, "id"));
        }
    }

    // endregion

    // region Check-in

    private ObjectNode costItemByToken(String token) {
        return token == null ? null : costItems.values().stream()
                .filter(ci -> token.equals(str(ci, "qr_code"))).findFirst().orElse(null);
    }

    /** Applies one check-in payload (token, check_in_type, check_in_action, value, force, filters). */
    private Reply checkIn(JsonNode payload, ObjectNode user) {
        if (payload == null) return fieldError("token", "can't be blank");
        ObjectNode item = costItemByToken(str(payload, "token"));
        if (item == null) return error(404, "Ticket not found");
        String ticketState = str(tickets.get(str(item, "ticket_id")), "state");
        if (List.of("cancelled", "disputed").contains(str(item, "state")) || "cancelled".equals(ticketState)) {
            return json(409, obj().put("error", "This ticket has been " + str(item, "state") + ".")
                    .set("cost_item", costItemJson(item, true, false)));
        }
        boolean scan = "scan".equals(str(payload, "check_in_type"));
        if (scan && !isAddOn(item) && !inList(str(payload, "event_ids"), str(item, "event_id"))) {
            return checkInError("invalid_event_filters", "This ticket is for another time slot.", item);
        }
        if (scan && !inList(str(payload, "rate_ids"), str(item, "rate_id"))) {
            return checkInError("invalid_rate_filters", "This ticket type is not part of the scan filters.", item);
        }
        boolean force = "true".equalsIgnoreCase(str(payload, "force"));
        boolean reset = "reset".equals(str(payload, "check_in_action"));
        int balance = item.path("redemption_balance").asInt(0);
        int max = rates.get(str(item, "rate_id")).path("max_redemptions").asInt(1);
        int value = reset ? -balance : payload.path("value").asInt(1);
        int newBalance = balance + value;
        if (newBalance < 0 || (value > 0 && newBalance > max && !force)) {
            return checkInError("insufficient_redemption_balance",
                    value > 0 ? "This ticket has no check-ins left." : "This ticket is not checked in.", item);
        }
        long at = parseTime(str(payload, "timestamp"));
        String action = reset ? "reset_check_in" : value > 0 ? (scan ? "scan_in" : "check_in") : (scan ? "scan_out" : "check_out");
        item.set("prev_check_in_state", item.get("check_in_state"));
        if (item.has("checked_in_ms")) item.put("prev_checked_in_ms", item.get("checked_in_ms").asLong());
        item.put("redemption_balance", newBalance);
        if (value > 0) {
            item.put("check_in_state", scan ? "scanned_in" : "manually_checked_in");
            item.put("checked_in_ms", at);
        } else if (newBalance == 0) {
            item.put("check_in_state", scan ? "scanned_out" : "checked_out");
        }
        touch(item);
        ObjectNode extras = obj().put("source_name", str(payload, "scanner_device_name")).put("source_email", str(user, "email"));
        if (payload.has("scanner_device_id")) extras.put("scanner_device_id", str(payload, "scanner_device_id"));
        addHistory(str(item, "qr_code"), at, action, extras);
        return json(200, obj().set("cost_item", costItemJson(item, true, false)));
    }

    private Reply checkInError(String code, String message, ObjectNode item) {
        ObjectNode body = obj().put("error_code", code).put("error", message);
        body.set("cost_item", costItemJson(item, true, false));
        return json(422, body);
    }

    /** An empty or missing comma list admits every id. */
    private static boolean inList(String commaList, String id) {
        if (commaList == null || commaList.isBlank()) return true;
        for (String part : commaList.split(",")) if (part.trim().equals(id)) return true;
        return false;
    }

    private Reply batchCheckIn(Request r, ObjectNode user) {
        JsonNode checkIns = r.json == null ? null : r.json.get("check_ins");
        if (checkIns == null || !checkIns.isArray()) return fieldError("check_ins", "can't be blank");
        ObjectNode body = obj();
        ArrayNode items = body.putArray("cost_items"), results = body.putArray("results");
        for (JsonNode payload : checkIns) {
            Reply reply = checkIn(payload, user);
            ObjectNode result = results.addObject().put("token", str(payload, "token")).put("status", reply.status);
            try {
                JsonNode answer = JSON.readTree(reply.body);
                if (answer.has("error_code")) result.set("error_code", answer.get("error_code"));
                if (answer.has("cost_item")) items.add(answer.get("cost_item"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return json(200, body);
    }

    private Reply validate(Request r, String token) {
        ObjectNode item = costItemByToken(token);
        if (item == null) return error(404, "Ticket not found");
        boolean hostFields = String.valueOf(r.query.get("include")).contains("host_fields");
        return json(200, obj().set("cost_item_check_in", costItemJson(item, true, hostFields)));
    }

    private void addHistory(String token, long at, String action, ObjectNode extras) {
        Map<String, String> descriptions = Map.of("check_in", "Check In (Manual)", "check_out", "Check Out (Manual)",
                "reset_check_in", "Check Out", "scan_in", "Check In (Scan)", "scan_out", "Check Out (Scan)",
                "ticket_purchase", "Ticket Purchase");
        historyEntries.add(obj().put("id", "he_" + (++nextId)).put("token", token).put("timestamp", iso(at))
                .put("action", action).put("description", descriptions.getOrDefault(action, "Unknown")).set("extras_json", extras));
    }

    private Reply history(Request r) {
        String token = r.query.get("token");
        if (token == null || costItemByToken(token) == null) return error(404, "Ticket not found");
        ArrayNode entries = JSON.createArrayNode();
        historyEntries.stream().filter(e -> token.equals(str(e, "token")))
                .sorted((a, b) -> str(b, "timestamp").compareTo(str(a, "timestamp"))).forEach(entries::add);
        return json(200, obj().set("history_entries", entries));
    }

    // endregion

    // region Selling

    private int soldForEvent(String eventId) {
        return (int) costItems.values().stream().filter(ci -> eventId.equals(str(ci, "event_id")) && !isAddOn(ci)
                && !"cancelled".equals(str(ci, "state"))).count();
    }

    /** Places left for a rate at an event: the rate's and (for admissions) the event's remaining capacity. */
    private int unsold(ObjectNode rate, ObjectNode event) {
        String rateId = str(rate, "id"), eventId = str(event, "id");
        int left = Integer.MAX_VALUE;
        if (rate.has("capacity")) {
            long sold = costItems.values().stream().filter(ci -> rateId.equals(str(ci, "rate_id"))
                    && eventId.equals(str(ci, "event_id")) && !"cancelled".equals(str(ci, "state"))).count();
            left = (int) (rate.get("capacity").asInt() - sold);
        }
        if (!"AddOnRate".equals(str(rate, "type")) && event.has("capacity")) {
            left = Math.min(left, event.get("capacity").asInt() - soldForEvent(eventId));
        }
        return Math.max(left, 0);
    }

    private boolean excluded(ObjectNode rate, ObjectNode event) {
        return contains(exclusions.path(str(rate, "id")), str(event, "id"));
    }

    private Reply unsoldAvailability(Request r) {
        ObjectNode event = events.get(r.query.get("event_id"));
        String rateId = r.query.containsKey("add_on_rate_id") ? r.query.get("add_on_rate_id") : r.query.get("rate_id");
        ObjectNode rate = rates.get(rateId);
        if (event == null || rate == null) return error(404, "Event or rate not found");
        int left = excluded(rate, event) ? 0 : unsold(rate, event);
        return json(200, obj().put("event_id", str(event, "id")).put("rate_id", rateId)
                .put("unsold_availability", String.valueOf(left == Integer.MAX_VALUE ? 9999 : left))
                .put("display_price", ratePrice(rate)));
    }

    private static double ratePrice(ObjectNode rate) {
        return "FreeRate".equals(str(rate, "type")) ? 0.0 : num(rate, "price", 0);
    }

    private boolean isAddOn(ObjectNode item) {
        return "AddOnRate".equals(str(rates.get(str(item, "rate_id")), "type"));
    }

    private static final class Line {
        final ObjectNode rate;
        final double price;
        final JsonNode hostFields;
        double discount;

        Line(ObjectNode rate, double price, JsonNode hostFields) {
            this.rate = rate;
            this.price = price;
            this.hostFields = hostFields;
        }
    }

    private static boolean discountApplies(ObjectNode code, ObjectNode rate) {
        JsonNode rateIds = code.path("rate_ids");
        return rateIds.size() == 0 || contains(rateIds, str(rate, "id"));
    }

    /** The cost breakdown of a set of lines: prices, discount, listing fees and taxes, service charge. */
    private ObjectNode breakdown(ObjectNode listing, List<Line> lines, ObjectNode code, String id) {
        String currency = str(listing, "src_currency");
        double price = 0, discount = 0, fees = 0, taxes = 0;
        ObjectNode json = obj();
        ArrayNode items = JSON.createArrayNode();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if (code != null && discountApplies(code, line.rate)) {
                line.discount = round2("percent".equals(str(code, "discount_type"))
                        ? line.price * num(code, "percent", 0) : Math.min(num(code, "fixed", 0), line.price));
            }
            price += line.price;
            discount += line.discount;
            items.add(obj().put("id", id + "-ci" + i).put("cost_item_id", id + "-ci" + i).put("rate_id", str(line.rate, "id")).put("description", str(line.rate, "name"))
                    .put("option_name", str(line.rate, "option_name")).put("src_currency", currency)
                    .put("src_price", line.price).put("src_discount", line.discount)
                    .put("src_subtotal", round2(line.price - line.discount)).put("src_payment", round2(line.price - line.discount)));
        }
        double subtotal = round2(price - discount);
        ArrayNode feeArray = JSON.createArrayNode(), taxArray = JSON.createArrayNode();
        for (JsonNode fee : listing.path("fees")) {
            double amount = 0;
            for (Line line : lines) {
                double net = line.price - line.discount;
                if (net > 0) amount += num(fee, "flat", 0) + net * num(fee, "percent", 0) / 100;
            }
            amount = round2(amount);
            fees += amount;
            if (amount > 0) feeArray.add(taxFeeJson("fee", str(fee, "description"), amount));
        }
        for (JsonNode tax : listing.path("taxes")) {
            double amount = round2((subtotal + fees) * num(tax, "percent", 0) / 100);
            taxes += amount;
            if (amount > 0) taxArray.add(taxFeeJson("tax", str(tax, "description"), amount));
        }
        double service = round2(subtotal * num(organization, "service_charge_percent", 0) / 100);
        json.put("id", id + "-cb").put("src_currency", currency).put("src_price", round2(price))
                .put("src_discount", round2(discount)).put("src_subtotal", subtotal).put("src_fee", round2(fees))
                .put("src_service_charge", service).put("src_fulfillment", round2(subtotal + fees + taxes))
                .put("src_payment", round2(subtotal + fees + taxes + service));
        json.set("fees", feeArray);
        json.set("taxes", taxArray);
        json.set("cost_item_cost_breakdowns", items);
        ArrayNode discounts = json.putArray("discount_cost_breakdowns");
        if (code != null && discount > 0) {
            discounts.add(obj().put("id", id + "-dc").put("description", "Discount code \"" + str(code, "code") + "\"")
                    .put("src_price", round2(discount)).put("base_price", round2(discount)));
        }
        return json;
    }

    private static ObjectNode taxFeeJson(String type, String description, double amount) {
        return obj().put("type", type).put("description", description).put("amount", amount).put("src_amount", amount)
                .put("src_price", amount).put("base_amount", amount).put("base_price", amount);
    }

    /** POST /api/v2/tickets/estimate.json (book=false) and POST /api/v2/tickets.json (book=true). */
    private Reply priceOrBook(Request r, ObjectNode user, boolean book) {
        JsonNode t = r.json == null ? null : r.json.get("ticket");
        if (t == null || !t.isObject()) return fieldError("ticket", "can't be blank");
        ObjectNode event = events.get(str(t, "event_id"));
        if (event == null) return fieldError("event_id", "not found");
        ObjectNode listing = listings.get(str(event, "listing_id"));
        if (t.hasNonNull("listing_id") && !str(listing, "id").equals(str(t, "listing_id"))) {
            return fieldError("listing_id", "does not match the event");
        }
        JsonNode requested = t.path("cost_items");
        if (requested.size() == 0) return fieldError("cost_items", "can't be blank");
        List<Line> lines = new ArrayList<>();
        Map<ObjectNode, Integer> wanted = new LinkedHashMap<>();
        for (JsonNode item : requested) {
            ObjectNode rate = rates.get(str(item, "rate_id"));
            if (rate == null || !str(listing, "id").equals(str(rate, "listing_id"))) return fieldError("rate_id", "not found");
            String name = str(rate, "name");
            if (rate.has("state") && !"active".equals(str(rate, "state"))) return error(422, name + " is not on sale.");
            if (excluded(rate, event)) return error(422, name + " is not offered for this time slot.");
            if ("online_only".equals(str(rate, "client_group"))) return error(422, name + " is sold online only.");
            double price = ratePrice(rate);
            if ("PwywRate".equals(str(rate, "type")) && item.hasNonNull("amount")) {
                if (item.get("amount").asDouble() + 0.005 < price) {
                    return error(422, "The amount for " + name + " must be at least " + price + ".");
                }
                price = round2(item.get("amount").asDouble());
            }
            lines.add(new Line(rate, price, item.get("host_fields")));
            wanted.merge(rate, 1, Integer::sum);
        }
        for (Map.Entry<ObjectNode, Integer> entry : wanted.entrySet()) {
            int left = unsold(entry.getKey(), event);
            String name = str(entry.getKey(), "name");
            if (entry.getValue() > left) return error(422, left == 0 ? name + " is sold out." : "Only " + left + " left for " + name + ".");
            Integer most = entry.getKey().has("max_tickets") ? entry.getKey().get("max_tickets").asInt() : null;
            if (most != null && entry.getValue() > most) return error(422, "At most " + most + " " + name + " per order.");
        }
        ObjectNode code = null;
        String codeText = str(t, "discount_code");
        if (codeText != null && !codeText.isBlank()) {
            code = discountCodes.values().stream().filter(d -> codeText.trim().equalsIgnoreCase(str(d, "code"))
                    && str(listing, "id").equals(str(d, "listing_id"))).findFirst().orElse(null);
            final ObjectNode found = code;
            if (found == null || remaining(found) <= 0 || lines.stream().noneMatch(l -> discountApplies(found, l.rate))) {
                return error(422, DISCOUNT_NOT_AVAILABLE);
            }
        }
        String id = (book ? "tkt_" : "est_") + (++nextId);
        ObjectNode breakdown = breakdown(listing, lines, code, id);
        double payment = breakdown.get("src_payment").asDouble();
        if (!book) {
            ObjectNode estimate = obj().put("id", id).put("estimate_id", id).put("state", "checkout")
                    .put("listing_id", str(listing, "id")).put("event_id", str(event, "id")).put("price", payment);
            estimate.set("cost_breakdown", breakdown);
            estimates.put(id, estimate);
            return json(200, obj().set("ticket", estimate));
        }
        return book(t, user, listing, event, lines, code, id, breakdown, payment);
    }

    private Reply book(JsonNode t, ObjectNode user, ObjectNode listing, ObjectNode event, List<Line> lines, ObjectNode code,
                       String id, ObjectNode breakdown, double payment) {
        if (t.hasNonNull("src_payment") && Math.abs(t.get("src_payment").asDouble() - payment) > 0.005) {
            return error(422, "The total is now " + payment + "; please review the order.");
        }
        boolean offline = "offline".equals(str(t, "provider")) || "offline".equals(str(t, "provider_source_type"));
        boolean card = t.hasNonNull("stripe_payment_intent_id") || t.hasNonNull("token");
        boolean square = "android_square_reader".equals(str(t, "provider_source_client"));   // charged in the point-of-sale app
        if (payment > 0 && !offline && !card && !square) return error(422, "A payment method is required for this order.");
        ObjectNode intent = paymentIntents.get(String.valueOf(str(t, "stripe_payment_intent_id")));
        if (intent != null && !"succeeded".equals(str(intent, "status"))) {
            return error(422, "The card payment " + str(intent, "id") + " has not succeeded.");
        }
        boolean paid = payment == 0 || offline || square;
        long now = System.currentTimeMillis();
        JsonNode buyer = t.path("user");
        String first = firstNonBlank(str(buyer, "first_name"), fieldValue(t.get("host_fields"), "First Name"));
        String last = firstNonBlank(str(buyer, "last_name"), fieldValue(t.get("host_fields"), "Last Name"));
        // A booking with no buyer email is the signed-in host's own booking
        String email = firstNonBlank(firstNonBlank(str(buyer, "email"), fieldValue(t.get("host_fields"), "Email")), str(user, "email"));
        ObjectNode ticket = obj().put("id", id).put("listing_id", str(listing, "id")).put("event_id", str(event, "id"))
                .put("state", paid ? "paid" : "unpaid").put("payment_state", paid ? "success" : "pending")
                .put("buyer_email", email).put("provider_source_type", offline ? "offline" : "card")
                .put("provider_source_client", str(t, "provider_source_client")).put("estimate_id", str(t, "estimate_id"))
                .put("stripe_payment_intent_id", str(t, "stripe_payment_intent_id")).put("created_at", iso(now))
                .put("booked_by", str(user, "id"));
        ticket.set("buyer", obj().put("first_name", first).put("last_name", last).put("email", email));
        ticket.set("cost_breakdown", breakdown);
        ArrayNode ids = ticket.putArray("cost_item_ids");
        for (Line line : lines) {
            String qr;
            do {
                qr = randomCode(12);
            } while (costItemByToken(qr) != null);
            ObjectNode item = obj().put("id", "ci_" + (++nextId)).put("rate_id", str(line.rate, "id"))
                    .put("event_id", str(event, "id")).put("ticket_id", id).put("qr_code", qr)
                    .put("state", paid ? "paid" : "unpaid").put("check_in_state", "checked_out").put("redemption_balance", 0)
                    .put("guest_first_name", firstNonBlank(fieldValue(line.hostFields, "First Name"), first))
                    .put("guest_last_name", firstNonBlank(fieldValue(line.hostFields, "Last Name"), last))
                    .put("guest_email", firstNonBlank(fieldValue(line.hostFields, "Email"), email))
                    .put("src_price", line.price).put("discount", line.discount).put("_updated", now);
            ObjectNode answers = item.putObject("answers");
            for (JsonNode field : listing.path("host_fields")) {
                String value = fieldValue(line.hostFields, str(field, "name"));
                if (value != null) answers.put(str(field, "id"), value);
            }
            costItems.put(str(item, "id"), item);
            ((ObjectNode) breakdown.get("cost_item_cost_breakdowns").get(ids.size())).put("cost_item_id", str(item, "id"));
            ids.add(str(item, "id"));
            addHistory(qr, now, "ticket_purchase", obj().put("source_email", str(user, "email")));
        }
        if (code != null) {
            code.put("used", code.path("used").asInt() + 1);
            touch(code);
        }
        touch(event);
        tickets.put(id, ticket);
        return json(201, obj().set("ticket", ticketJson(ticket)));
    }

    /** A value from the app's host-field map {"0": {name, value}, ...} (or array), by field name. */
    private static String fieldValue(JsonNode hostFields, String name) {
        if (hostFields == null || name == null) return null;
        for (JsonNode field : hostFields) {
            if (name.equalsIgnoreCase(str(field, "name")) && field.hasNonNull("value")) {
                JsonNode value = field.get("value");
                if (!value.isArray()) return value.asText();
                List<String> parts = new ArrayList<>();
                value.forEach(v -> parts.add(v.asText()));
                return String.join(", ", parts);
            }
        }
        return null;
    }

    private static String firstNonBlank(String first, String second) {
        return first != null && !first.isBlank() ? first : second;
    }

    private static int remaining(ObjectNode code) {
        return code.hasNonNull("quantity") ? code.get("quantity").asInt() - code.path("used").asInt() : Integer.MAX_VALUE;
    }

    private ObjectNode ticketJson(ObjectNode ticket) {
        ObjectNode json = copy(ticket, "id", "state", "payment_state", "buyer_email", "provider_source_type",
                "provider_source_client", "listing_id", "event_id", "estimate_id", "stripe_payment_intent_id");
        ObjectNode event = events.get(str(ticket, "event_id"));
        json.put("price", ticket.path("cost_breakdown").path("src_payment").asDouble());
        json.put("start", iso(event.get("start_ms").asLong())).put("end", iso(event.get("end_ms").asLong()));
        json.set("cost_breakdown", ticket.get("cost_breakdown"));
        ArrayNode items = json.putArray("cost_items");
        for (JsonNode id : ticket.path("cost_item_ids")) items.add(costItemJson(costItems.get(id.asText()), false, true));
        return json;
    }

    /** The booking poller's read; a card payment still pending is confirmed by this look (the processor answered). */
    private Reply ticket(String id) {
        ObjectNode ticket = tickets.get(id);
        if (ticket == null) return error(404, "Ticket not found");
        if ("unpaid".equals(str(ticket, "state"))) {
            ticket.put("state", "paid").put("payment_state", "success");
            for (JsonNode itemId : ticket.path("cost_item_ids")) touch(costItems.get(itemId.asText()).put("state", "paid"));
        }
        return json(200, obj().set("ticket", ticketJson(ticket)));
    }

    private Reply voidCostItems(Request r, String ticketId) {
        ObjectNode ticket = tickets.get(ticketId);
        if (ticket == null) return error(404, "Ticket not found");
        JsonNode params = r.json == null ? null : r.json.get("refund_params");
        if (params == null || params.size() == 0) return fieldError("refund_params", "can't be blank");
        List<ObjectNode> items = new ArrayList<>();
        double paid = 0;
        for (JsonNode param : params) {
            ObjectNode item = costItems.get(str(param, "id"));
            if (item == null || !ticketId.equals(str(item, "ticket_id"))) {
                return fieldError("refund_params", "cost item " + str(param, "id") + " is not part of this ticket");
            }
            if (item.has("import_source")) return error(422, "Tickets sold by a third party can't be cancelled here.");
            if ("cancelled".equals(str(item, "state"))) return error(422, "This ticket is already cancelled.");
            items.add(item);
            paid += num(item, "src_price", 0) - num(item, "discount", 0);
        }
        boolean refund = !r.json.path("cancel_no_refund").asBoolean(false);
        double returning = r.json.path("total_returning").asDouble(0);
        if (refund && returning > round2(paid) + 0.005) return error(422, "The refund is larger than the amount paid.");
        ObjectNode body = obj();
        ArrayNode voided = body.putArray("cost_items");
        for (ObjectNode item : items) {
            touch(item.put("state", "cancelled"));
            voided.add(costItemJson(item, true, false));
        }
        if (refund && returning > 0) {
            (ticket.has("refunds") ? (ArrayNode) ticket.get("refunds") : ticket.putArray("refunds")).add(obj().put("amount", returning).put("at", iso(System.currentTimeMillis())));
        }
        boolean allCancelled = true;
        for (JsonNode id : ticket.path("cost_item_ids")) allCancelled &= "cancelled".equals(str(costItems.get(id.asText()), "state"));
        if (allCancelled) ticket.put("state", "cancelled");
        touch(events.get(str(ticket, "event_id")));
        body.set("ticket", ticketJson(ticket));
        return json(200, body);
    }

    private Reply resendReceipt(String ticketId) {
        ObjectNode ticket = tickets.get(ticketId);
        if (ticket == null) return error(404, "Ticket not found");
        return send("receipt", str(ticket, "buyer_email"), ticketId);
    }

    private Reply resendTicket(String costItemId) {
        ObjectNode item = costItems.get(costItemId);
        if (item == null) return error(404, "Cost item not found");
        return send("ticket", str(item, "guest_email"), costItemId);
    }

    private Reply send(String kind, String to, String about) {
        if (to == null || to.isBlank()) return error(422, "There is no email address to send to.");
        outbox.add(obj().put("kind", kind).put("to", to).put("about", about).put("at", iso(System.currentTimeMillis())));
        return json(200, obj().put("sent_to", to).put("kind", kind));
    }

    /** PUT /api/v2/cost_items/{id}: host_fields_attributes [{id, name, value}]; name fields set the guest's name and email. */
    private Reply updateCostItem(Request r, String id) {
        ObjectNode item = costItems.get(id);
        if (item == null) return error(404, "Cost item not found");
        JsonNode attributes = r.json == null ? null : r.json.path("cost_item").get("host_fields_attributes");
        if (attributes == null || !attributes.isArray()) return fieldError("host_fields_attributes", "can't be blank");
        ObjectNode listing = listings.get(str(events.get(str(item, "event_id")), "listing_id"));
        for (JsonNode attribute : attributes) {
            String attributeId = String.valueOf(str(attribute, "id")), value = str(attribute, "value");
            JsonNode field = null;
            for (JsonNode candidate : listing.path("host_fields")) {
                if (attributeId.equals(str(item, "id") + "-" + str(candidate, "id")) || attributeId.equals(str(candidate, "id"))
                        || String.valueOf(str(candidate, "name")).equalsIgnoreCase(str(attribute, "name"))) field = candidate;
            }
            if (field == null) return fieldError("host_fields_attributes", "unknown host field " + attributeId);
            switch (String.valueOf(str(field, "name")).toLowerCase(Locale.ROOT)) {
                case "first name": item.put("guest_first_name", value); break;
                case "last name": item.put("guest_last_name", value); break;
                case "email": item.put("guest_email", value); break;
                default: ((ObjectNode) item.get("answers")).put(str(field, "id"), value);
            }
        }
        touch(item);
        return json(200, obj().set("cost_item", costItemJson(item, true, true)));
    }

    private Reply discountCodes(Request r) {
        Long since = since(r);
        if (since != null && since == Long.MIN_VALUE) return error(400, "since must be an ISO 8601 date-time");
        ArrayNode codes = JSON.createArrayNode();
        for (ObjectNode code : discountCodes.values()) {
            if (!changed(code, since)) continue;
            ObjectNode json = copy(code, "id", "code", "listing_id", "discount_type", "percent", "fixed", "quantity", "used");
            json.set("rate_ids", code.path("rate_ids"));
            int left = remaining(code);
            if (left != Integer.MAX_VALUE) json.put("available", Math.max(left, 0));
            codes.add(json);
        }
        return json(200, obj().set("discount_codes", codes));
    }

    // endregion

    // region Card reader, update, bug reports

    private Reply readerLocations(Request r) {
        ArrayNode data = JSON.createArrayNode();
        for (ObjectNode location : readerLocations.values()) {
            if (matchesAccount(location, r.query.get("pos_account_type"), r.query.get("pos_device_currency"))) {
                data.add(locationJson(location));
            }
        }
        return json(200, obj().set("result", obj().set("data", data)));
    }

    private static boolean matchesAccount(JsonNode node, String accountType, String currency) {
        return (accountType == null || accountType.equalsIgnoreCase(str(node, "pos_account_type")))
                && (currency == null || currency.equalsIgnoreCase(str(node, "pos_device_currency")));
    }

    private static ObjectNode locationJson(ObjectNode location) {
        ObjectNode address = obj();
        for (String key : List.of("line1", "line2", "city", "state", "country", "postal_code")) {
            address.put(key, String.valueOf(location.path("address").path(key).asText("")));
        }
        return (ObjectNode) obj().put("id", str(location, "id")).put("display_name", str(location, "display_name")).set("address", address);
    }

    private Reply createReaderLocation(Request r) {
        String name = r.param("display_name");
        if (name == null || name.isBlank()) return fieldError("display_name", "can't be blank");
        JsonNode address = r.json == null ? obj() : r.json.path("address");
        if (!address.hasNonNull("line1") || !address.hasNonNull("country")) return fieldError("address", "needs line1 and country");
        ObjectNode location = obj().put("id", "tml_" + (++nextId)).put("display_name", name)
                .put("pos_account_type", r.param("pos_account_type")).put("pos_device_currency", r.param("pos_device_currency"));
        location.set("address", address.deepCopy());
        readerLocations.put(str(location, "id"), location);
        return json(201, obj().set("result", locationJson(location)));
    }

    private Reply registerDevice(Request r, ObjectNode user) {
        String accountType = String.valueOf(r.param("pos_account_type")), currency = String.valueOf(r.param("pos_device_currency"));
        if (!List.of("stripe", "connect").contains(accountType)) return fieldError("pos_account_type", "is not supported");
        if (!List.of("GBP", "EUR", "CAD", "USD").contains(currency.toUpperCase(Locale.ROOT))) {
            return fieldError("pos_device_currency", "is not supported");
        }
        String secret = "pst_test_" + randomToken(24);
        devices.add(obj().put("user_id", str(user, "id")).put("pos_account_type", accountType)
                .put("pos_device_currency", currency).put("secret", secret).put("at", iso(System.currentTimeMillis())));
        return json(200, obj().set("result", obj().put("secret", secret).put("pos_account_type", accountType)
                .put("pos_device_currency", currency)));
    }

    // region Card payment API (payment intents)

    private static final String DECLINED_TEST_CARD = "4000000000000002";

    private static Reply paymentError(int status, String code, String message, ObjectNode intent) {
        ObjectNode error = obj().put("type", "card_declined".equals(code) ? "card_error" : "invalid_request_error")
                .put("code", code).put("message", message);
        if (intent != null) error.set("payment_intent", intent);
        return json(status, obj().set("error", error));
    }

    /** A reader connected with a connection token issued by POST /tm/register_device gets a session for the payment API. */
    private Reply activateReader(Request r) {
        String token = String.valueOf(r.authorization).replaceFirst("^Bearer ", "");
        if (devices.stream().noneMatch(d -> token.equals(str(d, "secret")))) {
            return paymentError(401, "invalid_connection_token", "The connection token is not valid.", null);
        }
        String session = "rst_" + randomToken(24);
        readerSessions.add(session);
        return json(200, obj().put("readerId", "tmr_" + randomToken(12)).put("stripeSessionToken", "sst_" + randomToken(24))
                .put("sdkRpcSessionToken", session).put("livemode", false));
    }

    private Reply createPaymentIntent(Request r) {
        long amount;
        try {
            amount = Long.parseLong(String.valueOf(r.param("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String currency = String.valueOf(r.param("currency")).toLowerCase(Locale.ROOT);
        // Any positive amount is accepted here, while Stripe's API also refuses amounts below a
        // minimum charge for each currency (50 cents for usd, for example).
        if (amount <= 0) return paymentError(400, "parameter_invalid_integer", "Amount must be a positive integer.", null);
        // Only these four currencies are accepted here, while Stripe's API takes many more
        // lowercase three-letter currency codes.
        if (!List.of("gbp", "eur", "cad", "usd").contains(currency)) return paymentError(400, "parameter_invalid", "Unsupported currency.", null);
        String id = "pi_" + randomToken(24);
        ObjectNode metadata = obj();
        // Metadata is copied here with no limits, while Stripe's API refuses more than 50 keys,
        // keys longer than 40 characters and values longer than 500 characters.
        r.form.forEach((key, value) -> {
            if (key.startsWith("metadata[") && key.endsWith("]")) metadata.put(key.substring(9, key.length() - 1), value);
        });
        ObjectNode intent = obj().put("id", id).put("object", "payment_intent").put("amount", amount).put("currency", currency)
                .put("client_secret", id + "_secret_" + randomToken(16)).put("status", "requires_payment_method")
                .put("created", System.currentTimeMillis() / 1000);
        // The fee is kept on any intent here, while Stripe's API refuses application_fee_amount
        // unless the intent is a direct charge on a connected account or a destination charge.
        if (r.param("application_fee_amount") != null) intent.put("application_fee_amount", Long.parseLong(r.param("application_fee_amount")));
        intent.set("metadata", metadata);
        paymentIntents.put(id, intent);
        return json(200, intent);
    }

    private Reply paymentIntentReply(String id) {
        ObjectNode intent = paymentIntents.get(id);
        return intent == null ? paymentError(404, "resource_missing", "No such payment_intent: " + id, null) : json(200, intent);
    }

    /** The card number in a card read: EMV tag 5A (padded with F), else the swiped track as hex text. */
    private static String cardNumber(String emvData, String track2) {
        if (emvData != null) {
            for (int i = 0; i + 4 <= emvData.length(); ) {
                String tag = (Integer.parseInt(emvData.substring(i, i + 2), 16) & 0x1F) == 0x1F ? emvData.substring(i, i + 4) : emvData.substring(i, i + 2);
                i += tag.length();
                int length = Integer.parseInt(emvData.substring(i, i + 2), 16) * 2;
                i += 2;
                if (tag.equalsIgnoreCase("5A")) return emvData.substring(i, Math.min(i + length, emvData.length())).replaceAll("[Ff]+$", "");
                i += length;
            }
        }
        if (track2 != null && track2.matches("([0-9A-Fa-f]{2})+")) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < track2.length(); i += 2) text.append((char) Integer.parseInt(track2.substring(i, i + 2), 16));
            return text.toString().replaceAll("[^0-9].*$", "");
        }
        return null;
    }

    private Reply confirmPaymentIntent(Request r, String id) {
        ObjectNode intent = paymentIntents.get(id);
        if (intent == null) return paymentError(404, "resource_missing", "No such payment_intent: " + id, null);
        String status = str(intent, "status");
        if (!"requires_payment_method".equals(status) && !"requires_confirmation".equals(status)) {
            return paymentError(400, "payment_intent_unexpected_state", "This PaymentIntent's status is " + status + ".", intent);
        }
        String card;
        try {
            card = cardNumber(r.param("payment_method_data[card_present][emv_data]"), r.param("payment_method_data[card_present][track2]"));
        } catch (RuntimeException e) {
            card = null;
        }
        if (card == null || card.length() < 12) return paymentError(400, "parameter_missing", "No card data was sent.", intent);
        intent.put("status", "requires_confirmation");
        ObjectNode cardPresent = obj().put("last4", card.substring(card.length() - 4));
        String emv = String.valueOf(r.param("payment_method_data[card_present][emv_data]"));
        java.util.regex.Matcher expiry = Pattern.compile("5F2403(\\d\\d)(\\d\\d)\\d\\d").matcher(emv);
        if (expiry.find()) cardPresent.put("exp_year", 2000 + Integer.parseInt(expiry.group(1))).put("exp_month", Integer.parseInt(expiry.group(2)));
        ObjectNode charge = obj().put("id", "ch_" + randomToken(24)).put("amount", intent.path("amount").asLong());
        charge.set("payment_method_details", obj().put("type", "card_present").set("card_present", cardPresent));
        // Only this card is declined here, while Stripe's test mode also fails its other decline
        // test cards, such as insufficient funds or an expired card; those succeed here.
        if (DECLINED_TEST_CARD.equals(card)) {
            intent.put("status", "requires_payment_method");
            intent.set("last_payment_error", obj().put("code", "card_declined").put("message", "Your card was declined."));
            return paymentError(402, "card_declined", "Your card was declined.", intent);
        }
        intent.put("status", "succeeded").remove("last_payment_error");
        intent.set("charges", obj().set("data", JSON.createArrayNode().add(charge.put("status", "succeeded"))));
        return json(200, intent);
    }

    private Reply cancelPaymentIntent(String id) {
        ObjectNode intent = paymentIntents.get(id);
        if (intent == null) return paymentError(404, "resource_missing", "No such payment_intent: " + id, null);
        if ("succeeded".equals(str(intent, "status")) || "canceled".equals(str(intent, "status"))) {
            return paymentError(400, "payment_intent_unexpected_state", "This PaymentIntent's status is " + str(intent, "status") + ".", intent);
        }
        intent.put("status", "canceled");
        return json(200, intent);
    }

    // endregion

    private Reply versionFile(Request r, String flavor) {
        JsonNode version = appVersions.get(flavor);
        if (version == null) return error(404, "No version file for " + flavor);
        String latest = str(version, "latestVersion");
        return json(200, obj().put("latestVersion", latest).put("force", str(version, "force"))
                .put("updateUrl", "http://" + (r.host != null ? r.host : "127.0.0.1:" + port()) + "/" + flavor + "/box-office-" + latest + ".apk"));
    }

    /** The update download: a small archive naming the version (not an installable build). */
    private Reply apk(String flavor, String version) throws IOException {
        JsonNode known = appVersions.get(flavor);
        if (known == null || !version.equals(str(known, "latestVersion"))) return error(404, "No such build");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((flavor + " " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** A bug report as multipart/form-data, a form or JSON; text fields are kept, files by name and size. */
    private Reply bugReport(Request r) {
        ObjectNode report = obj().put("id", "br_" + (++nextId)).put("received_at", iso(System.currentTimeMillis()));
        ObjectNode fields = report.putObject("fields");
        ArrayNode files = report.putArray("files");
        int boundaryAt = r.contentType.indexOf("boundary=");
        if (r.contentType.startsWith("multipart/") && boundaryAt >= 0) {
            String boundary = "--" + r.contentType.substring(boundaryAt + 9).replace("\"", "").split(";")[0].trim();
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    files.addObject().put("name", name.group(1)).put("filename", file.group(1)).put("size", content.length());
                } else {
                    fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (r.json != null && r.json.isObject()) {
            r.json.fields().forEachRemaining(e -> fields.set(e.getKey(), e.getValue()));
        } else {
            r.form.forEach(fields::put);
        }
        if (fields.size() == 0 && files.size() == 0) return json(400, obj().put("ok", false).put("error", "empty report"));
        bugReports.add(report);
        return json(200, obj().put("ok", true).put("id", str(report, "id")));
    }

    // endregion

    // region Small helpers

    private static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    private static ObjectNode copy(ObjectNode from, String... keys) {
        ObjectNode to = obj();
        for (String key : keys) if (from != null && from.has(key)) to.set(key, from.get(key));
        return to;
    }

    private static String str(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static double num(JsonNode node, String field, double fallback) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() ? fallback : value.asDouble(fallback);
    }

    private static boolean contains(JsonNode array, String value) {
        for (Iterator<JsonNode> it = array.elements(); it.hasNext(); ) if (it.next().asText().equals(value)) return true;
        return false;
    }

    private static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    private static ObjectNode touch(ObjectNode node) {
        return node.put("_updated", System.currentTimeMillis());
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static long parseTime(String iso) {
        try {
            return OffsetDateTime.parse(iso).toInstant().toEpochMilli();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static String randomToken(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder builder = new StringBuilder();
        for (byte b : data) builder.append(String.format("%02x", b));
        return builder.toString();
    }

    private static String randomCode(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) builder.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        return builder.toString();
    }

    // endregion
}
