// Stands in for the app's API server: a small JSON server on 127.0.0.1 with in-memory state seeded from seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Answers the POST endpoints of the app's FlawlessApiService, the data paths that getSections/
 * hands out (/products/KEY/ and /groups/KEY/), GET /img/NAME.png (an uploaded image, else a solid
 * colour placeholder made from the name) and GET /buy/ID (a plain product page).
 * Lists are paged by "page": 0 and 1 are the first page, then 2, 3 ...
 */
public final class ApiServer {
    private static final int PAGE_SIZE = 4;
    /** textSearch/'s page: the results screen asks for the next page only once it holds 25. */
    private static final int TEXT_PAGE_SIZE = 25;
    /** my_colors/' and userPhotos/' page: the photo grid asks for the next page only once it holds 25. */
    private static final int PHOTO_PAGE_SIZE = 25;
    private static final double NEARBY_METRES = 50000;
    private static final int MAX_COLOR_DISTANCE = 150;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ApiServer running;
    /** The port of the first start; later starts reuse it, so a client built before a restart still reaches it. */
    private static int port;

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    /** Accounts by user id, as getSettings/ returns them (updateProfile/ and uploadProfilePhoto/ change them). */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, String> brandNames = new HashMap<>();
    /** Product ids each user likes. */
    public final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> likeCounts = new HashMap<>();
    private final Map<String, Integer> shareCounts = new HashMap<>();
    /** Each user's own photos (userPhotos/) and colour matches (my_colors/), newest first. */
    public final Map<String, List<JsonObject>> photos = new HashMap<>();
    public final Map<String, List<JsonObject>> matches = new HashMap<>();
    public final Map<String, JsonObject> onboardingAnswers = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Recorded requests that have no other effect, for tests to read. */
    public final Map<String, String> pushTokens = new HashMap<>();
    public final List<JsonObject> notifyRequests = new ArrayList<>();
    public final List<JsonObject> checkIns = new ArrayList<>();
    public final List<String> passwordResets = new ArrayList<>();
    private int nextId = 1;

    /** Starts a fresh server (stopping any running one) and returns its base URL, ending in "/". */
    public static synchronized String start() throws IOException {
        stop();
        running = new ApiServer();
        return running.base;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized ApiServer instance() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = http.getAddress().getPort();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/apiserver/seed.json");
        try (InputStream seedIn = in) {
            String text = new String(seedIn.readAllBytes(), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            brandNames.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(str(p, "id"), p);
            likeCounts.put(str(p, "id"), p.get("likes").getAsInt());
            shareCounts.put(str(p, "id"), p.get("shares").getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("matches").entrySet()) {
            for (JsonElement look : e.getValue().getAsJsonArray()) list(matches, e.getKey()).add(look.getAsJsonObject());
        }
        http.createContext("/", this::handle);
        http.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5).replaceFirst("\\.png$", ""));
            } else if (path.startsWith("/buy/")) {
                JsonObject p = products.get(path.substring(5));
                String html = p == null ? "<html><body>No such product</body></html>"
                        : "<html><body><h1>" + str(p, "product_name") + "</h1><p>" + str(p, "retailer_name")
                        + ", $" + str(p, "price") + "</p></body></html>";
                send(ex, p == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, fail("Use POST"));
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonObject reply = route(path, body);
                sendJson(ex, reply == null ? 404 : 200, reply == null ? fail("Not found: " + path) : reply);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 400, fail("Bad request: " + e));
        }
    }

    private JsonObject route(String path, JsonObject body) {
        String uid = str(body, "user_id");
        JsonObject user = uid == null ? null : accounts.get(uid);
        JsonObject r;
        switch (path) {
            case "/login/":
                user = byEmail(str(body, "email"));
                if (user == null || str(user, "password") == null || !str(user, "password").equals(str(body, "password"))) {
                    return fail("Wrong email or password");
                }
                return session(user, "Welcome back, " + str(user, "first_name"));
            case "/user/": {
                String email = str(body, "email");
                String password = str(body, "password");
                String facebookId = str(body, "id");
                JsonObject known = byEmail(email);
                if (facebookId != null && known != null && facebookId.equals(str(known, "facebook_id"))) {
                    return session(known, "Welcome back, " + str(known, "first_name"));
                }
                if (email == null || !email.contains("@")
                        || (facebookId == null && (password == null || password.length() < 6))) {
                    return fail("An email and a password of at least 6 characters are needed");
                }
                if (known != null) return fail("An account with " + email + " already exists");
                user = new JsonObject();
                user.addProperty("id", "u" + (accounts.size() + 1));
                for (String key : new String[] {"first_name", "last_name", "email", "password", "zipcode",
                        "birthday", "timezone", "locale"}) {
                    if (body.has(key)) user.add(key, body.get(key));
                }
                if (facebookId != null) user.addProperty("facebook_id", facebookId);
                user.addProperty("email_verified", 0);
                accounts.put(str(user, "id"), user);
                return session(user, "Account created");
            }
            case "/forgotPassword/": {
                String email = str(body, "email");
                if (byEmail(email) == null) return fail("No account uses " + email);
                passwordResets.add(email);
                return ok("We sent a link to reset your password to " + email);
            }
            case "/updateAPN/":
                if (user == null || str(body, "token") == null) return fail("Unknown user or empty token");
                pushTokens.put(uid, str(body, "token"));
                return ok("Token saved");
            case "/onboarding/":
                r = ok("");
                r.add("pages", seed.get("survey"));
                return r;
            case "/saveOnboarding/":
                if (user == null) return fail("Unknown user");
                onboardingAnswers.put(uid, body);
                return ok("Thanks, your picks are saved");
            case "/getSections/":
                r = new JsonObject();
                r.add("sections", seed.get("sections"));
                return r;
            case "/getCategories/":
                r = new JsonObject();
                r.add("categories", seed.get("categories"));
                return r;
            case "/getProfile/":
                user = accounts.get(str(body, "profileId"));
                if (user == null) return null;
                r = new JsonObject();
                r.addProperty("username", str(user, "first_name") + " " + str(user, "last_name"));
                r.addProperty("userImage", str(user, "userImage"));
                r.addProperty("userBackgroundImage", str(user, "userBackgroundImage"));
                r.addProperty("location", str(user, "location"));
                r.addProperty("short_bio", str(user, "short_bio"));
                r.addProperty("verified", str(user, "email_verified"));
                r.addProperty("countPhotos", list(photos, str(user, "id")).size());
                r.addProperty("countProducts", liked(str(user, "id")).size());
                r.addProperty("countFollowers", 0);
                return r;
            case "/getSettings/": {
                if (user == null) return null;
                JsonObject account = user.deepCopy();
                account.remove("password");
                account.remove("userImage");
                account.remove("userBackgroundImage");
                account.addProperty("user_id", uid);
                r = new JsonObject();
                r.add("user", account);
                return r;
            }
            case "/updateProfile/":
                if (user == null) return fail("Unknown user");
                JsonObject other = byEmail(str(body, "email"));
                if (other != null && other != user) return fail(str(body, "email") + " belongs to another account");
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getValue().isJsonNull() && !Set.of("id", "user_id", "signature", "password").contains(e.getKey())) {
                        user.add(e.getKey(), e.getValue());
                    }
                }
                return ok("Profile saved");
            case "/uploadProfilePhoto/": {
                String name = user == null ? null : saveImage(body);
                if (name == null) return fail("Unknown user or no image");
                String url = base + "img/" + name + ".png";
                user.addProperty("userImage", url);
                user.addProperty("userBackgroundImage", url);
                r = ok("Profile photo saved");
                r.addProperty("img_url", url);
                r.addProperty("userBackgroundImage", url);
                return r;
            }
            case "/uploadUserPhoto/": {
                JsonObject look = user == null ? null : newLook(user, body, new JsonArray());
                r = new JsonObject();
                if (look == null) return r;
                list(photos, uid).add(0, look);
                r.add("items", array(List.of(look)));
                return r;
            }
            case "/androidUpload/": {
                Map<Integer, String> byPriority = new TreeMap<>();
                JsonArray swatches = body.has("app_detected_colors") ? body.getAsJsonArray("app_detected_colors") : new JsonArray();
                for (JsonElement e : swatches) {
                    String hex = str(e.getAsJsonObject(), "color_hex").replace("#", "").toUpperCase();
                    byPriority.put(e.getAsJsonObject().get("color_priority").getAsInt(), "#" + (hex.length() == 6 ? "FF" : "") + hex);
                }
                JsonArray palette = new JsonArray();
                for (String hex : byPriority.values()) palette.add(hex);
                JsonObject look = user == null ? null : newLook(user, body, palette);
                if (look == null) return fail("Unknown user or no image");
                list(matches, uid).add(0, look);
                r = ok("Photo saved");
                r.addProperty("img_url", str(look, "img_url"));
                r.add("palette", swatches);
                return r;
            }
            case "/userPhotos/":
                r = new JsonObject();
                r.add("items", array(page(list(photos, uid), body, PHOTO_PAGE_SIZE)));
                return r;
            case "/my_colors/":
                r = new JsonObject();
                r.add("items", array(page(list(matches, uid), body, PHOTO_PAGE_SIZE)));
                return r;
            case "/deleteUserPhoto/": {
                String photoId = str(body, "photoId");
                boolean removed = list(photos, uid).removeIf(l -> str(l, "id").equals(photoId))
                        | list(matches, uid).removeIf(l -> str(l, "id").equals(photoId));
                return removed ? ok("Photo deleted") : fail("No such photo");
            }
            case "/like/":
            case "/unlike/": {
                String itemId = str(body, "item_id");
                if (user == null || !"product".equals(str(body, "type")) || !products.containsKey(itemId)) {
                    return fail("Unknown user or product");
                }
                boolean like = path.equals("/like/");
                if (like ? liked(uid).add(itemId) : liked(uid).remove(itemId)) {
                    likeCounts.put(itemId, likeCounts.get(itemId) + (like ? 1 : -1));
                }
                return ok(like ? "Liked" : "Unliked");
            }
            case "/saveShare/": {
                String itemId = str(body, "item_id");
                if (!products.containsKey(itemId)) return fail("Unknown product");
                shareCounts.put(itemId, shareCounts.get(itemId) + 1);
                return ok("Shared");
            }
            case "/item/": {
                JsonObject p = products.get(str(body, "item_id"));
                if (p == null) return null;
                r = ok("");
                r.add("item", views(List.of(p), uid));
                return r;
            }
            case "/getLikedProducts/": {
                List<JsonObject> list = new ArrayList<>();
                for (String id : liked(uid)) list.add(products.get(id));
                r = productResponse(list, uid);
                r.addProperty("message", list.isEmpty() ? "Tap the heart on a product to keep it here." : "");
                return r;
            }
            case "/textSearch/": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : products.values()) {
                    if (inCategory(p, str(body, "category")) && matchesBrand(p, str(body, "brand"))
                            && matchesTerms(p, str(body, "terms"))) found.add(p);
                }
                List<JsonObject> page = page(found, body, TEXT_PAGE_SIZE);
                // A page past the end is not found: the app stops asking for more on that error.
                if (page.isEmpty() && body.has("page") && body.get("page").getAsInt() > 1) return null;
                r = ok(found.size() + " products");
                r.add("products", views(page, uid));
                return r;
            }
            case "/search/": {
                int[] wanted = rgb(str(body, "color"));
                TreeMap<Double, JsonObject> near = new TreeMap<>();
                for (JsonObject p : products.values()) {
                    int[] c = rgb(str(p, "color"));
                    double d = Math.sqrt(Math.pow(c[0] - wanted[0], 2) + Math.pow(c[1] - wanted[1], 2) + Math.pow(c[2] - wanted[2], 2));
                    if (d <= MAX_COLOR_DISTANCE && inCategory(p, str(body, "category"))) near.put(d + near.size() * 1e-9, p);
                }
                r = productResponse(new ArrayList<>(near.values()), uid);
                JsonArray list = r.getAsJsonArray("products");
                int i = 0;
                for (Double d : near.keySet()) {
                    list.get(i++).getAsJsonObject().addProperty("color_match", Math.round(100 - d * 100 / 441.7));
                }
                r.addProperty("message", near.isEmpty() ? "No products close to this colour" : "");
                return r;
            }
            case "/nearbyStores/": {
                r = new JsonObject();
                JsonArray stores = new JsonArray();
                for (Map.Entry<Double, JsonObject> e : nearby(body, seed.getAsJsonArray("stores")).entrySet()) {
                    JsonObject s = e.getValue().deepCopy();
                    s.remove("pin");
                    s.addProperty("latitude", str(s, "latitude"));
                    s.addProperty("longitude", str(s, "longitude"));
                    s.addProperty("distance", Math.round(e.getKey()));
                    s.addProperty("show_checkin", e.getValue().has("pin"));
                    stores.add(s);
                }
                r.add("locations", stores);
                return r;
            }
            case "/getMyMUA/": {
                TreeMap<Double, JsonObject> cities = nearby(body, seed.getAsJsonArray("cities"));
                r = new JsonObject();
                r.addProperty("success", !cities.isEmpty());
                if (cities.isEmpty()) {
                    r.addProperty("message", "Flawless is not in your city yet");
                } else {
                    JsonObject city = cities.firstEntry().getValue();
                    r.addProperty("backgroundImageUrl", str(city, "image"));
                    r.addProperty("heading", str(city, "heading"));
                    r.addProperty("copy", str(city, "copy"));
                }
                return r;
            }
            case "/notifyMe/": {
                JsonObject request = new JsonObject();
                for (String key : new String[] {"user_id", "city", "latitude", "longitude"}) request.add(key, body.get(key));
                notifyRequests.add(request);
                String city = str(body, "city");
                return ok("We will let you know when Flawless comes to " + (city == null ? "your area" : city) + ".");
            }
            case "/artistVerify/": {
                String pin = str(body, "artist_secret");
                for (JsonElement e : seed.getAsJsonArray("stores")) {
                    JsonObject s = e.getAsJsonObject();
                    if (user != null && pin != null && pin.equals(str(s, "pin"))) {
                        JsonObject checkIn = new JsonObject();
                        checkIn.addProperty("user_id", uid);
                        checkIn.addProperty("store_id", str(s, "id"));
                        checkIns.add(checkIn);
                        return ok("Checked in at " + str(s, "name"));
                    }
                }
                return fail("That PIN does not match any store");
            }
            default:
                if (path.startsWith("/groups/")) {
                    JsonElement groups = seed.getAsJsonObject("groups").get(path.split("/")[2]);
                    if (groups == null) return null;
                    r = ok("");
                    r.add("groups", groups);
                    return r;
                }
                if (path.startsWith("/products/")) return collection(path.split("/")[2], uid);
                return null;
        }
    }

    /** "new" is every product, "for-me" the onboarding picks, anything else a category or brand id. */
    private JsonObject collection(String key, String uid) {
        JsonObject answers = onboardingAnswers.get(uid);
        Set<String> picks = new HashSet<>();
        if (answers != null) {
            for (String list : new String[] {"favorite_brands", "favorite_stores"}) {
                if (!answers.has(list)) continue;
                for (JsonElement e : answers.getAsJsonArray(list)) picks.add(str(e.getAsJsonObject(), "value"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            boolean wanted;
            if (key.equals("for-me")) {
                wanted = answers != null && (picks.isEmpty() || picks.contains(str(p, "brand_id")) || picks.contains(str(p, "retailer_name")));
            } else {
                wanted = key.equals("new") || key.equals(str(p, "category")) || key.equals(str(p, "brand_id"));
            }
            if (wanted) list.add(p);
        }
        JsonObject r = productResponse(list, uid);
        if (r.get("products") == null) r.add("products", new JsonArray());
        r.addProperty("message", "");
        r.addProperty("showOnboardingButton", key.equals("for-me") && answers == null);
        return r;
    }

    /** A ProductResponse: products is left out when there are none, as the screens expect. */
    private JsonObject productResponse(List<JsonObject> list, String uid) {
        JsonObject r = new JsonObject();
        if (!list.isEmpty()) r.add("products", views(list, uid));
        r.addProperty("showOnboardingButton", false);
        return r;
    }

    private JsonArray views(List<JsonObject> list, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            String id = str(p, "id");
            JsonObject v = p.deepCopy();
            int stores = v.remove("stores").getAsJsonArray().size();
            v.addProperty("brand_name", brandNames.get(str(p, "brand_id")));
            v.addProperty("price_formatted", "$" + str(p, "price"));
            v.addProperty("price_currency", "USD");
            v.addProperty("buy_now_url", base + "buy/" + id);
            v.addProperty("share_url", base + "buy/" + id);
            v.addProperty("likes", String.valueOf(likeCounts.get(id)));
            v.addProperty("shares", String.valueOf(shareCounts.get(id)));
            v.addProperty("nearby_store_count", String.valueOf(stores));
            v.addProperty("available_nearby", stores > 0);
            v.addProperty("is_liked", uid != null && liked(uid).contains(id));
            out.add(v);
        }
        return out;
    }

    private boolean inCategory(JsonObject p, String category) {
        return category == null || category.isEmpty() || category.equals("all") || category.equals(str(p, "category"));
    }

    private boolean matchesBrand(JsonObject p, String brand) {
        return brand == null || brand.isEmpty() || brand.equals(str(p, "brand_id"))
                || brand.equalsIgnoreCase(brandNames.get(str(p, "brand_id")));
    }

    /** Every word of terms must occur in the name, brand, category or product type. */
    private boolean matchesTerms(JsonObject p, String terms) {
        String text = (str(p, "product_name") + " " + brandNames.get(str(p, "brand_id")) + " " + str(p, "category")
                + " " + str(p, "product_type")).toLowerCase();
        for (String word : (terms == null ? "" : terms).toLowerCase().trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /** Places (stores or cities) within NEARBY_METRES of the body's latitude/longitude, nearest first. */
    private static TreeMap<Double, JsonObject> nearby(JsonObject body, JsonArray places) {
        TreeMap<Double, JsonObject> out = new TreeMap<>();
        if (!body.has("latitude") || !body.has("longitude")) return out;
        double lat = body.get("latitude").getAsDouble();
        double lng = body.get("longitude").getAsDouble();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double dLat = Math.toRadians(p.get("latitude").getAsDouble() - lat);
            double dLng = Math.toRadians(p.get("longitude").getAsDouble() - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(p.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            double metres = 2 * 6371000 * Math.asin(Math.sqrt(h));
            if (metres <= NEARBY_METRES) out.put(metres + out.size() * 1e-9, p);
        }
        return out;
    }

    private JsonObject newLook(JsonObject user, JsonObject body, JsonArray palette) {
        String name = saveImage(body);
        if (name == null) return null;
        String url = base + "img/" + name + ".png";
        JsonObject look = new JsonObject();
        look.addProperty("id", name);
        look.addProperty("username", str(user, "first_name") + " " + str(user, "last_name"));
        look.addProperty("title", str(body, "title"));
        look.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        look.addProperty("likes", "0");
        look.addProperty("shares", 0);
        look.addProperty("userImageUrl", str(user, "userImage"));
        look.addProperty("img_url", url);
        look.addProperty("img_url_thumb", url);
        look.addProperty("img_url_large", url);
        look.add("palette", palette);
        return look;
    }

    /** Keeps the body's base64 "image" under a new name, or returns null when there is none. */
    private String saveImage(JsonObject body) {
        String data = str(body, "image");
        if (data == null || data.isEmpty()) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String name = "photo" + nextId++;
        images.put(name, bytes);
        return name;
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color((name.hashCode() * 0x9E3779B9) >>> 8));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        send(ex, 200, bytes.length > 0 && bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png", bytes);
    }

    private JsonObject session(JsonObject user, String message) {
        JsonObject r = ok(message);
        r.addProperty("user_id", str(user, "id"));
        r.addProperty("firstName", str(user, "first_name"));
        r.addProperty("lastName", str(user, "last_name"));
        r.addProperty("userImage", str(user, "userImage"));
        return r;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(str(a, "email"))) return a;
        }
        return null;
    }

    private Set<String> liked(String uid) {
        return likes.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String uid) {
        return map.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static <T> List<T> page(List<T> all, JsonObject body) {
        return page(all, body, PAGE_SIZE);
    }

    private static <T> List<T> page(List<T> all, JsonObject body, int size) {
        int from = (Math.max(body.has("page") ? body.get("page").getAsInt() : 0, 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JsonArray array(Collection<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    /** "#AARRGGBB", "rrggbb" and the like: the last six hex digits. */
    private static int[] rgb(String hex) {
        int v = Integer.parseInt(hex.substring(hex.length() - 6), 16);
        return new int[] {v >> 16 & 255, v >> 8 & 255, v & 255};
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = ok(message);
        r.addProperty("success", false);
        return r;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
