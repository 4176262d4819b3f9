/*
 * Stand-in for the app's backend (AppConstants.BASE_URL) and for the weather service
 * (AppConstants.WEATHER_URL), which can't be had here. A plain HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) serving the paths of util.api_interfaces.Api that the app calls, and Weather, on
 * 127.0.0.1, with its state in memory, seeded from one data file (stubs/backend/data.json).
 * What a back office or the user's mailbox would do is done by the public methods below, in-process.
 * Run: java -cp <gson.jar>:<classes> stub.backend.BackendStub <port> [data file]
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class BackendStub {

    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static final long CODE_VALID_MS = 30 * DAY_MS;
    private static final long SUBSCRIPTION_CODE_VALID_MS = DAY_MS;
    /** A controller runs one wash at a time; a code activated within this time of another waits. */
    private static final long WASH_DURATION_MS = 5 * 60 * 1000L;
    private static final int MIN_PASSWORD_SIZE = 6;

    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Function<Request, JsonElement>> mRoutes = new HashMap<>();
    private HttpServer mServer;

    // catalogue, from the data file
    private final String mClientId;
    private final LinkedHashMap<String, JsonObject> mLocations = new LinkedHashMap<>();
    private final JsonObject mProducts;
    private final JsonObject mLoyalties;
    private final JsonObject mDisplays;
    private final JsonObject mPromos;
    private final JsonArray mOffers;
    private final JsonObject mConfig;
    private final JsonArray mWeather;
    private long mCatalogueTime;

    // users and what they did
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Session> mTokens = new HashMap<>();
    private final Map<String, List<String>> mMailbox = new HashMap<>();
    private final Map<String, Code> mCodes = new LinkedHashMap<>();
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, String[]> mPromoTokens = new HashMap<>();
    private long mNextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStub stub = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Backend stand-in on " + stub.url());
    }

    /** Starts on 127.0.0.1 (port 0: a free one) with the default data file. */
    public static BackendStub start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static BackendStub start(int port, Path data) throws IOException {
        BackendStub stub = new BackendStub(JsonParser.parseString(Files.readString(data)).getAsJsonObject());
        stub.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.mServer.createContext("/", stub::handle);
        stub.mServer.start();
        return stub;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** Base URL for both the backend and the weather service, e.g. http://127.0.0.1:4711/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    BackendStub(JsonObject data) {
        mClientId = data.get("clientId").getAsString();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("locations").entrySet()) {
            JsonObject location = e.getValue().getAsJsonObject();
            location.addProperty("locationId", e.getKey());
            mLocations.put(e.getKey(), location);
            mCatalogueTime = Math.max(mCatalogueTime, location.get("timeStamp").getAsLong());
        }
        mProducts = data.getAsJsonObject("products");
        mLoyalties = data.getAsJsonObject("loyalties");
        mDisplays = data.getAsJsonObject("displays");
        mPromos = data.getAsJsonObject("promos");
        mOffers = data.getAsJsonArray("offers");
        mConfig = data.getAsJsonObject("config");
        mWeather = data.getAsJsonArray("weather");
        if (data.has("users")) {
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject o = u.getAsJsonObject();
                User user = newUser(o.get("email").getAsString(), o.get("password").getAsString(),
                        o.get("firstName").getAsString(), o.get("lastName").getAsString());
                user.confirmed = true;
                if (o.has("points")) {
                    o.getAsJsonObject("points").entrySet().forEach(p -> user.points.put(p.getKey(), p.getValue().getAsInt()));
                }
            }
        }
        routes();
    }

    // ---- back office and mailbox, called in-process ----

    public synchronized void confirmAccount(String email) {
        userByEmail(email).confirmed = true;
    }

    /** The mails sent to the address: confirmations and temporary passwords. */
    public synchronized List<String> mailbox(String email) {
        return new ArrayList<>(mMailbox.getOrDefault(email.toLowerCase(), new ArrayList<>()));
    }

    public synchronized void grantPoints(String email, String programId, int points) {
        userByEmail(email).points.merge(programId, points, Integer::sum);
    }

    /** Inserts or replaces a location (its JSON in the data file's form); it counts as changed now. */
    public synchronized void putLocation(String locationId, String json) {
        JsonObject location = JsonParser.parseString(json).getAsJsonObject();
        location.addProperty("locationId", locationId);
        location.addProperty("timeStamp", touchCatalogue());
        mLocations.put(locationId, location);
    }

    public synchronized String getLocation(String locationId) {
        return mLocations.get(locationId).toString();
    }

    public synchronized void removeLocation(String locationId) {
        mLocations.remove(locationId);
        touchCatalogue();
    }

    /** Posts a message to one user (by e-mail). */
    public synchronized long postMessage(String email, String title, String contents) {
        return addMessage(userByEmail(email).id, title, contents);
    }

    // ---- HTTP ----

    private void routes() {
        mRoutes.put("POST sandbox", this::sandbox);
        mRoutes.put("POST user", this::profile);
        mRoutes.put("POST user/auth-challenge", this::authChallenge);
        mRoutes.put("POST user/register", this::register);
        mRoutes.put("POST user/login", this::login);
        mRoutes.put("POST user/logout", this::logout);
        mRoutes.put("POST user/change-password", this::changePassword);
        mRoutes.put("POST user/restore-password", this::restorePassword);
        mRoutes.put("POST user/custom-data", this::customData);
        mRoutes.put("POST user/custom-data/update", this::updateCustomData);
        mRoutes.put("POST codes", this::codes);
        mRoutes.put("POST transactions", this::transaction);
        mRoutes.put("POST subscription/code", this::subscriptionCode);
        mRoutes.put("POST subscription/cancel", this::cancelSubscription);
        mRoutes.put("POST qr/check", this::checkQr);
        mRoutes.put("POST card/add", this::addCard);
        mRoutes.put("POST card/delete", this::deleteCard);
        mRoutes.put("POST offers", this::offers);
        mRoutes.put("POST promo/my", r -> wrap(toArray(r.user().promos)));
        mRoutes.put("POST promo/test", this::testPromo);
        mRoutes.put("POST promo/apply", this::applyPromo);
        mRoutes.put("POST messages", this::messages);
        mRoutes.put("POST messages/acknowledge", this::acknowledge);
        mRoutes.put("POST config/additional", r -> {
            JsonElement config = mConfig.get(r.str("type"));
            if (config == null) throw new ApiError(404, "ConfigNotFound", "No configuration of this type");
            return wrap(config);
        });
        mRoutes.put("GET locations/v1/cities/geoposition/search", this::weatherLocation);
        mRoutes.put("GET forecasts/v1/daily/5day", this::forecast);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String param = null;
            Function<Request, JsonElement> route = mRoutes.get(exchange.getRequestMethod() + " " + path);
            if (route == null && path.contains("/")) {
                param = path.substring(path.lastIndexOf('/') + 1);
                route = mRoutes.get(exchange.getRequestMethod() + " " + path.substring(0, path.lastIndexOf('/')));
            }
            if (route == null) throw new ApiError(404, "NotFound", "No such endpoint");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            answer = route.apply(new Request(json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(),
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    query(exchange.getRequestURI().getRawQuery()), param));
        } catch (ApiError e) {
            status = e.status;
            answer = obj("error", obj("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            status = 400;
            answer = obj("error", obj("code", "InvalidRequest", "message", String.valueOf(e.getMessage())));
        }
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    // ---- accounts ----

    private JsonElement register(Request r) {
        String email = r.need("email").toLowerCase();
        String password = r.need("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "InvalidParameterException", "Invalid email address format.");
        }
        checkPassword(password);
        JsonObject attributes = r.body.has("userAttributes") ? r.body.getAsJsonObject("userAttributes") : new JsonObject();
        User user = mUsers.values().stream().filter(u -> u.email.equals(email)).findFirst().orElse(null);
        if (user != null && user.confirmed) {
            throw new ApiError(409, "UsernameExistsException", "An account with the given email already exists.");
        }
        if (user == null) {
            user = newUser(email, password, str(attributes, "given_name"), str(attributes, "family_name"));
        } else {
            user.password = password;
        }
        String promo = r.str("promoCode");
        if (promo != null && !promo.isEmpty()) {
            activePromo(promo);
            if (!user.promos.contains(promo.toUpperCase())) user.promos.add(promo.toUpperCase());
        }
        if (r.body.has("customData") && r.body.get("customData").isJsonObject()) {
            mergeCustomData(user, r.body.getAsJsonObject("customData"));
        }
        mail(email, "Confirm your account " + email);
        return wrap(obj("userSub", user.id, "userConfirmed", false));
    }

    private JsonElement login(Request r) {
        User user = userByEmail(r.need("email"));
        String password = r.need("password");
        if (user.tempPassword != null && user.tempPassword.equals(password)) {
            user.challengeSession = token("session");
            return wrap(obj("challengeName", "NEW_PASSWORD_REQUIRED", "session", user.challengeSession));
        }
        if (!user.password.equals(password)) {
            throw new ApiError(400, "NotAuthorizedException", "Incorrect username or password.");
        }
        if (!user.confirmed) {
            throw new ApiError(400, "UserNotConfirmedException", "User is not confirmed.");
        }
        return wrap(obj("authenticationResult", newSession(user)));
    }

    private JsonElement authChallenge(Request r) {
        User user = userByEmail(r.need("email"));
        if (!"NEW_PASSWORD_REQUIRED".equals(r.str("challengeName")) || user.challengeSession == null
                || !user.challengeSession.equals(r.str("session"))) {
            throw new ApiError(400, "NotAuthorizedException", "Invalid session for the user.");
        }
        String password = r.need("newPassword");
        checkPassword(password);
        user.password = password;
        user.tempPassword = null;
        user.challengeSession = null;
        user.confirmed = true;
        return wrap(obj("authenticationResult", newSession(user)));
    }

    /** An unconfirmed account gets its confirmation again; a confirmed one a temporary password. */
    private JsonElement restorePassword(Request r) {
        User user = userByEmail(r.need("email"));
        if (!user.confirmed) {
            mail(user.email, "Confirm your account " + user.email);
        } else {
            user.tempPassword = Long.toString(100000 + mRandom.nextInt(900000)) + "Tmp";
            mail(user.email, "Temporary password: " + user.tempPassword);
        }
        return obj("message", "success");
    }

    private JsonElement changePassword(Request r) {
        User user = r.user();
        Session session = mTokens.get(r.str("accessToken"));
        if (session == null || !session.userId.equals(user.id) || !user.password.equals(r.str("oldPassword"))) {
            throw new ApiError(400, "NotAuthorizedException", "Incorrect username or password.");
        }
        String password = r.need("newPassword");
        checkPassword(password);
        user.password = password;
        return obj("message", "success");
    }

    private JsonElement logout(Request r) {
        r.user();
        Session session = mTokens.get(r.auth);
        mTokens.values().removeIf(s -> s == session);
        return obj("message", "success");
    }

    private JsonElement profile(Request r) {
        User user = r.user();
        renewSubscriptions(user);
        JsonObject subscriptions = new JsonObject();
        for (Subscription s : user.subscriptions.values()) {
            subscriptions.add(s.productId + "|" + s.id, obj("subscriptionId", s.id, "cancelled", s.cancelled,
                    "renewDate", s.renewDate, "history", mGson.toJsonTree(s.history),
                    "sharing", obj("snapShots", toArray(s.locations))));
        }
        JsonObject data = obj("subscriptionSales", subscriptions, "ccInfo", cardInfo(user),
                "loyaltyPoints", mGson.toJsonTree(user.points));
        JsonObject answer = obj("role", "customer", "data", data, "userId", user.id,
                "timeStamp", System.currentTimeMillis(), "email", user.email, "clientId", mClientId, "type", "email",
                "newUser", user.newUser, "firstName", user.firstName, "lastName", user.lastName);
        user.newUser = false;
        return wrap(answer);
    }

    private JsonElement customData(Request r) {
        User user = r.user();
        return obj("errors", new JsonArray(), "warnings", new JsonArray(), "notices", new JsonArray(),
                "data", user.customData,
                "request", obj("authorizer", obj("user", obj("given_name", user.firstName, "family_name", user.lastName))));
    }

    /** Fields must be known to the config; required ones of a sent section can't be emptied. */
    private JsonElement updateCustomData(Request r) {
        User user = r.user();
        JsonObject sections = r.body.has("data") ? r.body.getAsJsonObject("data") : new JsonObject();
        JsonObject config = mConfig.getAsJsonObject("user");
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            for (JsonElement field : section.getValue().getAsJsonArray()) {
                String name = str(field.getAsJsonObject(), "name");
                JsonObject definition = fieldDefinition(config, name);
                if (definition == null) {
                    throw new ApiError(400, "UnknownField", "Unknown field " + name);
                }
                String value = str(field.getAsJsonObject(), "value");
                if (definition.has("required") && definition.get("required").getAsBoolean()
                        && (value == null || value.isBlank())) {
                    throw new ApiError(400, "RequiredField", definition.get("label").getAsString() + " is required");
                }
            }
        }
        mergeCustomData(user, sections);
        return obj("errors", new JsonArray(), "warnings", new JsonArray(), "notices", new JsonArray(),
                "data", obj("userId", user.id));
    }

    // ---- catalogue ----

    private JsonElement sandbox(Request r) {
        if (!mClientId.equals(r.str("clientId"))) {
            throw new ApiError(404, "ClientNotFound", "Unknown client");
        }
        long since = r.body.has("timeStamp") ? r.body.get("timeStamp").getAsLong() : 0;
        JsonObject known = r.body.has("locations") && r.body.get("locations").isJsonObject()
                ? r.body.getAsJsonObject("locations") : new JsonObject();
        JsonObject data = obj("timeStamp", mCatalogueTime, "clientId", mClientId);
        if (since != 0 && since >= mCatalogueTime) {
            data.addProperty("upToDate", true);
            return wrap(data);
        }
        JsonArray inserted = new JsonArray();
        JsonArray updated = new JsonArray();
        JsonArray deleted = new JsonArray();
        JsonObject locations = new JsonObject();
        for (JsonObject location : mLocations.values()) {
            String id = location.get("locationId").getAsString();
            boolean enabled = location.get("enabled").getAsBoolean();
            JsonElement seen = known.get(id);
            if (since == 0) {
                locations.add(id, location);
            } else if (enabled && (seen == null || seen.isJsonNull())) {
                inserted.add(id);
                locations.add(id, location);
            } else if (enabled && location.get("timeStamp").getAsLong() > seen.getAsLong()) {
                updated.add(id);
                locations.add(id, location);
            } else if (!enabled && seen != null) {
                deleted.add(id);
            }
        }
        known.keySet().stream().filter(id -> !mLocations.containsKey(id)).forEach(deleted::add);
        data.addProperty("upToDate", false);
        data.add("locationData", obj(mClientId, locations));
        data.add("productData", obj(mClientId, obj("products", mProducts)));
        data.add("loyaltyData", obj(mClientId, mLoyalties));
        data.add("locationDisplays", obj(mClientId, mDisplays));
        data.add("changes", obj("inserted", inserted, "deleted", deleted, "updated", updated));
        return wrap(data);
    }

    // ---- purchases and codes ----

    private JsonElement transaction(Request r) {
        User user = r.user();
        JsonObject location = location(r.need("locationId"));
        String productId = r.need("packageId");
        JsonObject product = product(productId);
        boolean subscription = "SUBSCRIPTION".equalsIgnoreCase(r.need("saleType"));
        JsonObject details = location.getAsJsonObject("details");
        boolean sold = subscription ? details.getAsJsonObject("subscriptionSales").has(productId)
                : contains(details.getAsJsonArray("singleSales"), productId);
        if (!sold) throw new ApiError(400, "ProductNotSold", "This package is not sold at this location");
        Subscription current = subscription ? findSubscription(user, productId) : null;
        if (current != null && !current.cancelled) {
            throw new ApiError(409, "AlreadySubscribed", "You already have this plan");
        }
        String programId = str(product, "programId");
        int pointsCost = product.get("pointsCost").getAsInt();
        String promo = r.str("promoCode");
        if (r.bool("usePoints")) {
            int points = programId == null ? 0 : user.points.getOrDefault(programId, 0);
            if (pointsCost <= 0) throw new ApiError(400, "PointsNotAccepted", "This package can't be paid with points");
            if (points < pointsCost) throw new ApiError(402, "NotEnoughPoints", "Not enough points");
            user.points.put(programId, points - pointsCost);
        } else {
            if (user.defaultCard == null) throw new ApiError(402, "NoCardException", "Please add a payment card");
            if (promo != null && !promo.isEmpty()) {
                redeemPromo(user, promo, r.str("promoCodeToken"), r.need("locationId"), productId);
            }
            if (programId != null && product.get("loyaltyParticipation").getAsInt() == 1) {
                user.points.merge(programId, product.get("pointsEarned").getAsInt(), Integer::sum);
            }
        }
        String transactionId = "T" + (mNextId++) + "-" + Long.toHexString(mRandom.nextLong() & 0xffffffL);
        String code = null;
        if (subscription) {
            if (current != null) user.subscriptions.remove(current.productId + "|" + current.id);
            Subscription s = new Subscription();
            s.id = "S" + (mNextId++);
            s.productId = productId;
            s.renewDate = nextMonth(System.currentTimeMillis() / 1000);
            s.locations = new ArrayList<>();
            for (JsonObject l : mLocations.values()) {
                if (l.get("enabled").getAsBoolean() && l.getAsJsonObject("details").getAsJsonObject("subscriptionSales").has(productId)) {
                    s.locations.add(l.get("locationId").getAsString());
                }
            }
            user.subscriptions.put(productId + "|" + s.id, s);
        } else {
            List<String> locations = new ArrayList<>();
            for (JsonObject l : mLocations.values()) {
                if (l.get("enabled").getAsBoolean() && contains(l.getAsJsonObject("details").getAsJsonArray("singleSales"), productId)) {
                    locations.add(l.get("locationId").getAsString());
                }
            }
            code = issueCode(user, productId, r.str("locationId"), transactionId, locations, false).code;
        }
        return wrap(obj("code", code, "transactionId", transactionId, "message", "success"));
    }

    private JsonElement subscriptionCode(Request r) {
        User user = r.user();
        renewSubscriptions(user);
        Subscription s = findSubscription(user, r.need("nsubscriptionid"));
        if (s == null) throw new ApiError(404, "SubscriptionNotFound", "You have no such plan");
        String locationId = r.need("locationId");
        JsonObject location = location(locationId);
        if (!s.locations.contains(locationId)) throw new ApiError(400, "wrong_location", "Your plan is not valid at this location");
        JsonObject product = product(s.productId);
        if (product.get("isUnlimited").getAsInt() != 1) {
            long offset = location.getAsJsonObject("data").get("gmtOffset").getAsLong();
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofTotalSeconds((int) offset));
            LocalDate today = now.toLocalDate();
            LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            int day = 0, week = 0, month = 0;
            for (long seconds : s.history) {
                LocalDate date = Instant.ofEpochSecond(seconds).atZone(now.getZone()).toLocalDate();
                if (date.equals(today)) day++;
                if (!date.isBefore(monday) && date.isBefore(monday.plusDays(7))) week++;
                if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth()) month++;
            }
            if (over(product, "frequencyDayWashes", day) || over(product, "frequencyWeekWashes", week)
                    || over(product, "frequencyMonthWashes", month)) {
                throw new ApiError(403, "LimitExceeded", "You have used all washes of your plan for this period");
            }
        }
        s.history.add(System.currentTimeMillis() / 1000);
        String transactionId = "T" + (mNextId++) + "-" + Long.toHexString(mRandom.nextLong() & 0xffffffL);
        Code code = issueCode(user, s.productId, locationId, transactionId, List.of(locationId), true);
        return wrap(obj("code", code.code, "transactionId", transactionId, "message", "success"));
    }

    private JsonElement cancelSubscription(Request r) {
        User user = r.user();
        Subscription s = findSubscription(user, r.need("targetId"));
        if (s == null) throw new ApiError(404, "SubscriptionNotFound", "You have no such plan");
        if (s.cancelled) throw new ApiError(409, "AlreadyCancelled", "This plan is already cancelled");
        s.cancelled = true;
        return wrap(obj("subscriptionId", s.id, "cancelled", true, "renewDate", s.renewDate));
    }

    /** The user's unused codes of purchased packages. */
    private JsonElement codes(Request r) {
        User user = r.user();
        JsonArray codes = new JsonArray();
        for (Code c : mCodes.values()) {
            if (!c.userId.equals(user.id) || c.used || c.subscription) continue;
            JsonObject displays = new JsonObject();
            c.locations.forEach(l -> displays.addProperty(l, display(l)));
            codes.add(obj("clientId", mClientId, "codeStr", c.code, "displayAs", c.displayAs,
                    "locations", toArray(c.locations), "productId", c.productId, "transactionId", c.transactionId,
                    "expiry", c.expiry, "locationDisplay", displays));
        }
        return wrap(obj("codes", codes));
    }

    /** A pay station's QR names its type and location; the code must be valid there. */
    private JsonElement checkQr(Request r) {
        User user = r.user();
        Code code = mCodes.get(r.need("transactionId"));
        if (code == null || !code.userId.equals(user.id)) throw new ApiError(404, "code_not_found", "No such code");
        long now = System.currentTimeMillis();
        if (code.used) throw new ApiError(409, "code_used", "This code was already used");
        if (code.expiry <= now) throw new ApiError(410, "code_expired", "This code has expired");
        String locationId = r.need("qrData");
        if (!code.locations.contains(locationId) || !mLocations.containsKey(locationId)
                || !display(locationId).equalsIgnoreCase(r.need("qrType"))) {
            throw new ApiError(400, "wrong_location", "This code can't be used at this pay station");
        }
        boolean busy = mCodes.values().stream().anyMatch(c -> c.used && locationId.equals(c.activatedAt)
                && now - c.activatedDate < WASH_DURATION_MS);
        code.used = true;
        code.activatedAt = locationId;
        code.activatedDate = now;
        return wrap(obj("qrType", display(locationId), "code",
                busy && "CONTROLLER".equals(display(locationId)) ? "queued" : "activated", "activatedDate", now));
    }

    // ---- cards ----

    private JsonElement addCard(Request r) {
        User user = r.user();
        JsonObject card = r.body.getAsJsonObject("ccInfo");
        if (card == null) throw new ApiError(400, "InvalidCard", "No card given");
        String number = String.valueOf(str(card, "cardNumber")).replaceAll("\\s", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            throw new ApiError(400, "InvalidCardNumber", "The card number is not valid");
        }
        int month;
        int year;
        try {
            month = Integer.parseInt(str(card, "month").trim());
            year = Integer.parseInt(str(card, "year").trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "InvalidExpiry", "The expiry date is not valid");
        }
        year = year < 100 ? 2000 + year : year;
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (month < 1 || month > 12 || LocalDate.of(year, month, 1).plusMonths(1).isBefore(today.plusDays(1))) {
            throw new ApiError(400, "CardExpired", "The card has expired");
        }
        if (str(card, "cvv") == null || !str(card, "cvv").matches("\\d{3,4}")) {
            throw new ApiError(400, "InvalidCvv", "The security code is not valid");
        }
        String id = "card-" + (mNextId++);
        user.cards.put(id, "**** **** **** " + number.substring(number.length() - 4));
        user.defaultCard = id;
        return cardAnswer(user);
    }

    private JsonElement deleteCard(Request r) {
        User user = r.user();
        if (user.cards.remove(r.need("cardId")) == null) throw new ApiError(404, "CardNotFound", "No such card");
        if (!user.cards.containsKey(user.defaultCard)) {
            user.defaultCard = user.cards.isEmpty() ? null : user.cards.keySet().iterator().next();
        }
        return cardAnswer(user);
    }

    private JsonElement cardAnswer(User user) {
        return obj("data", obj("userId", user.id, "data", obj("ccInfo", cardInfo(user))), "errors", new JsonArray());
    }

    /** The default card is given by its mask, as the app shows it. */
    private JsonObject cardInfo(User user) {
        JsonObject cards = new JsonObject();
        user.cards.forEach((id, mask) -> cards.add(id, obj("maskNumber", mask)));
        return obj("savedCards", toArray(user.cards.keySet()), "defaultCard",
                user.defaultCard == null ? null : user.cards.get(user.defaultCard), "cards", cards);
    }

    // ---- promotions and messages ----

    /** Offers running now whose code the user has not applied yet. */
    private JsonElement offers(Request r) {
        User user = r.user();
        long now = System.currentTimeMillis();
        JsonArray offers = new JsonArray();
        for (JsonElement e : mOffers) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("from").getAsLong() <= now && now < offer.get("to").getAsLong()
                    && !user.promos.contains(str(offer, "promoCode"))) {
                offers.add(obj("id", str(offer, "id"), "title", str(offer, "title"),
                        "description", str(offer, "description"), "promoCode", str(offer, "promoCode")));
            }
        }
        return obj("errors", null, "data", obj("offers", offers));
    }

    private JsonElement testPromo(Request r) {
        String code = r.need("promoCode").toUpperCase();
        JsonObject promo = activePromo(code);
        User user = r.auth == null ? null : mTokens.containsKey(r.auth) ? mUsers.get(mTokens.get(r.auth).userId) : null;
        if (user != null && user.usedPromos.contains(code)) {
            throw new ApiError(409, "PromoUsed", "You have already used this promo code");
        }
        String token = token("promo");
        mPromoTokens.put(token, new String[]{code, user == null ? null : user.id});
        return wrap(obj("promoCodeToken", token, "campaign", obj("data", promo.get("campaign"))));
    }

    private JsonElement applyPromo(Request r) {
        User user = r.user();
        String code = r.need("code").toUpperCase();
        activePromo(code);
        if (user.promos.contains(code)) throw new ApiError(409, "PromoUsed", "This promo code is already applied");
        user.promos.add(code);
        return obj("message", "success");
    }

    private JsonElement messages(Request r) {
        User user = r.user();
        JsonArray messages = new JsonArray();
        for (Message m : mMessages) {
            if (m.userId.equals(user.id) && !user.readMessages.contains(m.id)) {
                messages.add(obj("messageId", m.id, "messageTitle", m.title, "messageContents", m.contents));
            }
        }
        return wrap(messages);
    }

    private JsonElement acknowledge(Request r) {
        User user = r.user();
        long id = r.body.get("messageId").getAsLong();
        if (mMessages.stream().noneMatch(m -> m.id == id && m.userId.equals(user.id))) {
            throw new ApiError(404, "MessageNotFound", "No such message");
        }
        user.readMessages.add(id);
        return obj("message", "success");
    }

    // ---- weather ----

    /** The key of the weather place nearest to "lat,lng". */
    private JsonElement weatherLocation(Request r) {
        String[] latLng = String.valueOf(r.query.get("q")).split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "InvalidRequest", "q must be latitude,longitude");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : mWeather) {
            JsonObject place = e.getAsJsonObject();
            double d = Math.hypot(place.get("lat").getAsDouble() - lat,
                    (place.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)));
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest == null) throw new ApiError(404, "NotFound", "No place found");
        return obj("Key", str(nearest, "key"), "LocalizedName", str(nearest, "name"));
    }

    /** The place's days, dated from today in the place's time zone. */
    private JsonElement forecast(Request r) {
        for (JsonElement e : mWeather) {
            JsonObject place = e.getAsJsonObject();
            if (!place.get("key").getAsString().equals(r.param)) continue;
            ZoneOffset zone = ZoneOffset.ofTotalSeconds(place.get("gmtOffset").getAsInt());
            long start = LocalDate.now(zone).atTime(7, 0).toEpochSecond(zone);
            JsonArray days = new JsonArray();
            int i = 0;
            for (JsonElement d : place.getAsJsonArray("days")) {
                JsonObject day = d.getAsJsonObject();
                String unit = str(place, "unit");
                days.add(obj("EpochDate", start + i++ * 86400L,
                        "Temperature", obj("Minimum", obj("Value", day.get("min"), "Unit", unit),
                                "Maximum", obj("Value", day.get("max"), "Unit", unit)),
                        "Day", obj("Icon", day.get("icon"), "IconPhrase", day.get("phrase"))));
            }
            return obj("DailyForecasts", days);
        }
        throw new ApiError(404, "NotFound", "Unknown location key");
    }

    // ---- state helpers ----

    private User newUser(String email, String password, String firstName, String lastName) {
        User user = new User();
        user.id = "U" + (mNextId++);
        user.email = email.toLowerCase();
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        mUsers.put(user.id, user);
        return user;
    }

    private User userByEmail(String email) {
        return mUsers.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst()
                .orElseThrow(() -> new ApiError(400, "UserNotFoundException", "User does not exist."));
    }

    private JsonObject newSession(User user) {
        Session session = new Session();
        session.userId = user.id;
        session.idToken = token("id");
        session.accessToken = token("access");
        session.refreshToken = token("refresh");
        mTokens.put(session.idToken, session);
        mTokens.put(session.accessToken, session);
        return obj("idToken", session.idToken, "accessToken", session.accessToken, "refreshToken", session.refreshToken);
    }

    private String token(String kind) {
        return kind + "." + Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
    }

    private static void checkPassword(String password) {
        if (password.length() < MIN_PASSWORD_SIZE || !password.matches(".*\\d.*") || !password.matches(".*[A-Za-z].*")) {
            throw new ApiError(400, "InvalidPasswordException",
                    "Password must have at least " + MIN_PASSWORD_SIZE + " characters, with letters and digits.");
        }
    }

    private void mail(String email, String text) {
        mMailbox.computeIfAbsent(email.toLowerCase(), k -> new ArrayList<>()).add(text);
    }

    private long touchCatalogue() {
        mCatalogueTime = Math.max(System.currentTimeMillis(), mCatalogueTime + 1);
        return mCatalogueTime;
    }

    private long addMessage(String userId, String title, String contents) {
        Message message = new Message();
        message.id = mNextId++;
        message.userId = userId;
        message.title = title;
        message.contents = contents;
        mMessages.add(message);
        return message.id;
    }

    private JsonObject location(String id) {
        JsonObject location = mLocations.get(id);
        if (location == null || !location.get("enabled").getAsBoolean()) {
            throw new ApiError(404, "LocationNotFound", "Location has been deleted");
        }
        return location;
    }

    private JsonObject product(String id) {
        JsonElement product = mProducts.get(id);
        if (product == null) throw new ApiError(404, "ProductNotFound", "No such package");
        return product.getAsJsonObject();
    }

    private String display(String locationId) {
        return mDisplays.has(locationId) ? mDisplays.get(locationId).getAsString() : "DIGITS";
    }

    private Code issueCode(User user, String productId, String locationId, String transactionId,
                           List<String> locations, boolean subscription) {
        Code code = new Code();
        do {
            code.code = String.format("%06d", mRandom.nextInt(1000000));
        } while (mCodes.values().stream().anyMatch(c -> c.code.equals(code.code) && !c.used));
        code.userId = user.id;
        code.productId = productId;
        code.transactionId = transactionId;
        code.locations = locations;
        code.displayAs = display(locationId);
        code.subscription = subscription;
        code.expiry = System.currentTimeMillis() + (subscription ? SUBSCRIPTION_CODE_VALID_MS : CODE_VALID_MS);
        mCodes.put(transactionId, code);
        return code;
    }

    /** By the profile key "productId|subscriptionId", the subscription id or the product id. */
    private static Subscription findSubscription(User user, String key) {
        for (Subscription s : user.subscriptions.values()) {
            if (key.equals(s.productId + "|" + s.id) || key.equals(s.id) || key.equals(s.productId)) return s;
        }
        return null;
    }

    /** Plans renew monthly; a cancelled plan ends at its renew date. */
    private void renewSubscriptions(User user) {
        long now = System.currentTimeMillis() / 1000;
        user.subscriptions.values().removeIf(s -> s.cancelled && s.renewDate <= now);
        for (Subscription s : user.subscriptions.values()) {
            while (s.renewDate <= now) s.renewDate = nextMonth(s.renewDate);
        }
    }

    private static long nextMonth(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).plusMonths(1).toEpochSecond();
    }

    private static boolean over(JsonObject product, String limit, int used) {
        int max = product.has(limit) ? product.get(limit).getAsInt() : -1;
        return max >= 0 && used >= max;
    }

    private JsonObject activePromo(String code) {
        JsonElement promo = mPromos.get(code.toUpperCase());
        if (promo == null) throw new ApiError(404, "PromoNotFound", "Unknown promo code");
        long now = System.currentTimeMillis();
        if (promo.getAsJsonObject().get("validTo").getAsLong() <= now) {
            throw new ApiError(410, "PromoExpired", "This promo code has expired");
        }
        return promo.getAsJsonObject();
    }

    /** Checks a promo for a purchase (token from its test, location, package) and uses it up. */
    private void redeemPromo(User user, String promoCode, String token, String locationId, String productId) {
        String code = promoCode.toUpperCase();
        JsonObject campaign = activePromo(code).getAsJsonObject("campaign");
        String[] tested = token == null ? null : mPromoTokens.get(token);
        if (tested == null || !tested[0].equals(code) || (tested[1] != null && !tested[1].equals(user.id))) {
            throw new ApiError(400, "InvalidPromoToken", "Please apply the promo code again");
        }
        JsonObject payout = campaign.getAsJsonObject("rewards").getAsJsonObject("receiver").getAsJsonObject("payout");
        if (!contains(campaign.getAsJsonArray("participating"), locationId) || !contains(payout.getAsJsonArray("applies"), productId)) {
            throw new ApiError(400, "PromoNotApplicable", "This promo code does not apply to this purchase");
        }
        if (!user.usedPromos.add(code)) throw new ApiError(409, "PromoUsed", "You have already used this promo code");
        mPromoTokens.remove(token);
    }

    private void mergeCustomData(User user, JsonObject sections) {
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            JsonArray stored = user.customData.has(section.getKey()) ? user.customData.getAsJsonArray(section.getKey()) : new JsonArray();
            for (JsonElement field : section.getValue().getAsJsonArray()) {
                String name = str(field.getAsJsonObject(), "name");
                for (int i = stored.size() - 1; i >= 0; i--) {
                    if (name.equals(str(stored.get(i).getAsJsonObject(), "name"))) stored.remove(i);
                }
                stored.add(obj("name", name, "value", str(field.getAsJsonObject(), "value")));
            }
            user.customData.add(section.getKey(), stored);
        }
    }

    private static JsonObject fieldDefinition(JsonObject config, String name) {
        for (Map.Entry<String, JsonElement> section : config.entrySet()) {
            for (JsonElement field : section.getValue().getAsJsonArray()) {
                if (field.getAsJsonObject().get("name").getAsString().equals(name)) return field.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ---- JSON helpers ----

    private JsonObject wrap(JsonElement data) {
        return obj("data", data);
    }

    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : mGson.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray toArray(Iterable<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) return false;
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private final class Request {
        final JsonObject body;
        final String auth;
        final Map<String, String> query;
        final String param;

        Request(JsonObject body, String auth, Map<String, String> query, String param) {
            this.body = body;
            this.auth = auth;
            this.query = query;
            this.param = param;
        }

        /** The user whose id or access token is the Authorization header. */
        User user() {
            Session session = auth == null ? null : mTokens.get(auth);
            if (session == null) throw new ApiError(401, "NotAuthorizedException", "User is invalid or not provided.");
            return mUsers.get(session.userId);
        }

        String str(String key) {
            return BackendStub.str(body, key);
        }

        String need(String key) {
            String value = str(key);
            if (value == null || value.isEmpty()) throw new ApiError(400, "InvalidParameterException", key + " is required");
            return value;
        }

        boolean bool(String key) {
            return body.has(key) && body.get(key).getAsBoolean();
        }
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class User {
        String id, email, password, firstName, lastName, tempPassword, challengeSession, defaultCard;
        boolean confirmed;
        boolean newUser = true;
        final Map<String, Integer> points = new HashMap<>();
        final LinkedHashMap<String, String> cards = new LinkedHashMap<>();
        final LinkedHashMap<String, Subscription> subscriptions = new LinkedHashMap<>();
        final Set<Long> readMessages = new HashSet<>();
        final List<String> promos = new ArrayList<>();
        final Set<String> usedPromos = new HashSet<>();
        final JsonObject customData = new JsonObject();
    }

    private static final class Session {
        String userId, idToken, accessToken, refreshToken;
    }

    private static final class Subscription {
        String id, productId;
        boolean cancelled;
        long renewDate;
        final List<Long> history = new ArrayList<>();
        List<String> locations;
    }

    private static final class Code {
        String code, userId, productId, transactionId, displayAs, activatedAt;
        List<String> locations;
        boolean subscription, used;
        long expiry, activatedDate;
    }

    private static final class Message {
        long id;
        String userId, title, contents;
    }
}
