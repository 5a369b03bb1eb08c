// Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
// HttpServer and gson) on 127.0.0.1 over backend/data.json, changed in memory by the calls.
// Every answer is the envelope {code, msg, data}; code 200 is success.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    public static final int PORT = 8321;
    /** The data as the calls changed it; tests may read and set it. */
    public static JsonObject data;
    private static final List<JsonObject> lines = new ArrayList<>();
    private static final Set<String> tokens = new HashSet<>();
    private static HttpServer server;
    private static String base;

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts with fresh data; a running server stays as it is. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        data = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("calls", new JsonArray());
        JsonArray fields = data.getAsJsonArray("lineFields");
        lines.clear();
        for (JsonElement row : data.getAsJsonArray("lines")) {
            JsonObject line = new JsonObject();
            for (int i = 0; i < fields.size(); i++) {
                line.add(fields.get(i).getAsString(), row.getAsJsonArray().get(i));
            }
            for (String kind : new String[]{"heavy", "light"}) {
                String unit = kind.equals("heavy") ? "%.2f元/公斤" : "%.0f元/方";
                for (String[] key : new String[][]{{kind, kind + "Price"}, {kind + "Promo", kind + "PromotionPrice"}}) {
                    if (line.get(key[0]).getAsDouble() > 0) {
                        line.addProperty(key[1], String.format(Locale.US, unit, line.get(key[0]).getAsDouble()));
                    }
                }
            }
            line.addProperty("departureCityName", cityName(num(line, "departure")));
            line.addProperty("destinationCityName", cityName(num(line, "destination")));
            lines.add(line);
        }
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonElement result = null;
        try {
            result = answer(exchange.getRequestURI().getPath().replaceFirst("^/bluewhale-shipper", ""),
                    body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(),
                    tokens.contains(exchange.getRequestHeaders().getFirst("token")));
            answer.addProperty("code", 200);
            answer.add("data", result);
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(result == null && !answer.has("msg") ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized JsonElement answer(String path, JsonObject request, boolean login) {
        check(login || !path.matches("/(cargo/private|message|user/myInfo|user/verifyCompany|line/call).*"), 220010, "请先登录");
        JsonObject user = data.getAsJsonObject("user");
        switch (path) {
            case "/line/searchLineList":
            case "/line/searchRecommendLineList": {
                int departure = num(request, "departure");
                int destination = num(request, "destination");
                check(cityName(departure) != null, 220001, "请选择正确的出发城市");
                boolean recommend = path.contains("Recommend");
                check(recommend || login || num(request, "pageNo") <= 1, 220009, "登录后查看更多专线");
                // Recommendations are the departure's lines to other cities.
                List<JsonObject> found = filter(lines, l -> num(l, "departure") == departure && (recommend
                        ? destination != 0 && num(l, "destination") != destination
                        : destination == 0 || num(l, "destination") == destination));
                found.forEach(l -> l.addProperty("distance", String.format(Locale.US, "%.1fkm", distance(request, l))));
                found.sort(order(num(request, "orderBy"), request));
                JsonObject page = page(found, request);
                if (recommend && data.has("recommendPicture")) {
                    JsonObject extension = new JsonObject();
                    extension.addProperty("showPictureUrl", base + data.get("recommendPicture").getAsString());
                    page.add("extension", extension);
                }
                return page;
            }
            case "/cargo/private/list": {
                List<JsonObject> found = filter(cargo(), c -> num(c, "status") == num(request, "type"));
                for (JsonObject c : found) {
                    c.addProperty("departureName", cityName(num(c, "departure")));
                    c.addProperty("destinationName", cityName(num(c, "destination")));
                }
                return page(found, request);
            }
            case "/cargo/private/delete":
            case "/cargo/private/refresh": {
                List<JsonObject> found = filter(cargo(), c -> num(c, "id") == num(request, "cargoId") && num(c, "status") == 1);
                check(!found.isEmpty(), 220004, "货源不存在");
                JsonObject c = found.get(0);
                if (path.endsWith("delete")) {
                    c.addProperty("status", 2);
                } else {
                    c.addProperty("refreshTime", new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    cargo().remove(c);
                    cargo().add(0, c);
                }
                return new JsonPrimitive(true);
            }
            case "/cargo/assign": {
                List<JsonObject> found = filter(cargo(), c -> num(c, "id") == num(request, "cargoId"));
                check(!found.isEmpty() && !filter(lines, l -> num(l, "id") == num(request, "lineId")).isEmpty(),
                        220005, "专线或货源不存在");
                found.get(0).add("assignedLineId", request.get("lineId"));
                return new JsonPrimitive(true);
            }
            case "/message/unreadCnt": {
                JsonObject count = new JsonObject();
                count.add("unreadCnt", user.get("unreadCnt"));
                return count;
            }
            case "/common/voiceSplit": {
                // The first two cities of the table named in the words, in the order said.
                String words = request.has("voiceWords") ? request.get("voiceWords").getAsString() : "";
                List<JsonArray> named = filter(cities(), c -> words.contains(c.get(1).getAsString()));
                named.sort(Comparator.comparingInt(c -> words.indexOf(c.get(1).getAsString())));
                JsonObject split = new JsonObject();
                split.addProperty("startCityCode", named.size() < 2 ? 0 : named.get(0).get(0).getAsInt());
                split.addProperty("endCityCode", named.size() < 2 ? 0 : named.get(1).get(0).getAsInt());
                return split;
            }
            case "/common/recommendCity": {
                double lat = request.has("lat") ? request.get("lat").getAsDouble() : 0;
                double lon = request.has("lon") ? request.get("lon").getAsDouble() : 0;
                check(lat != 0 || lon != 0, 220002, "无法获取定位");
                List<JsonArray> all = cities();
                all.sort(Comparator.comparingDouble(c -> km(lat, lon, c.get(2).getAsDouble(), c.get(3).getAsDouble())));
                JsonObject city = new JsonObject();
                city.add("cityCode", all.get(0).get(0));
                city.add("cityName", all.get(0).get(1));
                return city;
            }
            case "/common/ads": {
                JsonArray ads = data.getAsJsonArray("ads").deepCopy();
                for (JsonElement ad : ads) {
                    for (String key : new String[]{"imageUrl", "linkUrl"}) {
                        ad.getAsJsonObject().addProperty(key, base + ad.getAsJsonObject().get(key).getAsString());
                    }
                }
                return ads;
            }
            case "/user/login": {
                // Any 11-digit mobile number with a code; no SMS is sent.
                check(request.has("phone") && request.get("phone").getAsString().matches("1\\d{10}")
                        && request.has("code") && !request.get("code").getAsString().isEmpty(), 220003, "手机号或验证码不正确");
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return new JsonPrimitive(token);
            }
            case "/user/myInfo": {
                JsonObject info = user.deepCopy();
                JsonObject order = new JsonObject();
                order.addProperty("cargoNum", filter(cargo(), c -> num(c, "status") == 1).size());
                order.add("orderNum", user.get("orderNum"));
                info.add("order", order);
                return info;
            }
            case "/user/verifyCompany": {
                String name = request.has("companyName") ? request.get("companyName").getAsString().trim() : "";
                check(!name.isEmpty(), 220006, "请输入企业名称");
                user.addProperty("companyName", name);
                user.addProperty("companyAuth", 1);
                return new JsonPrimitive(true);
            }
            case "/line/callRecord":
                data.getAsJsonArray("calls").asList().add(0, request);
                return new JsonPrimitive(true);
            case "/line/callHistory":
                return data.get("calls");
            default:
                return null;
        }
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        return all.stream().filter(keep).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<JsonArray> cities() {
        return filter((List<JsonArray>) (List<?>) data.getAsJsonArray("cities").asList(), c -> true);
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> cargo() {
        return (List<JsonObject>) (List<?>) data.getAsJsonArray("cargo").asList();
    }

    private static String cityName(int code) {
        List<JsonArray> found = filter(cities(), c -> c.get(0).getAsInt() == code);
        return found.isEmpty() ? null : found.get(0).get(1).getAsString();
    }

    /** Kilometres between two points (equirectangular: fine at city scale). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(x, Math.toRadians(lat2 - lat1)) * 6371;
    }

    /** From the caller's location, else from the centre of the departure city. */
    private static double distance(JsonObject request, JsonObject line) {
        JsonArray city = filter(cities(), c -> c.get(0).getAsInt() == num(line, "departure")).get(0);
        double lat = request.has("latitude") ? request.get("latitude").getAsDouble() : city.get(2).getAsDouble();
        double lon = request.has("longitude") ? request.get("longitude").getAsDouble() : city.get(3).getAsDouble();
        return km(lat, lon, line.get("lat").getAsDouble(), line.get("lon").getAsDouble());
    }

    /** The price to pay: the promotion price where there is one; no price sorts last. */
    private static double price(JsonObject line, String kind) {
        double promotion = line.get(kind + "Promo").getAsDouble();
        double price = promotion > 0 ? promotion : line.get(kind).getAsDouble();
        return price > 0 ? price : Double.MAX_VALUE;
    }

    /** 1 punctual then popular, 2 direct first, 3 heavy, 4 light price up, 5 nearest, 6 most popular. */
    private static Comparator<JsonObject> order(int orderBy, JsonObject request) {
        Comparator<JsonObject> popular = Comparator.comparingInt(l -> -num(l, "popularValue"));
        switch (orderBy) {
            case 2:
                return Comparator.comparingInt(l -> num(l, "arrivalType") == 1 ? 0 : 1);
            case 3:
                return Comparator.comparingDouble(l -> price(l, "heavy"));
            case 4:
                return Comparator.comparingDouble(l -> price(l, "light"));
            case 5:
                return Comparator.comparingDouble(l -> distance(request, l));
            case 6:
                return popular;
            default:
                return Comparator.<JsonObject>comparingInt(l -> -num(l, "punctuality")).thenComparing(popular);
        }
    }

    private static JsonObject page(List<JsonObject> all, JsonObject request) {
        int pageNo = Math.max(1, num(request, "pageNo"));
        int pageSize = num(request, "pageSize") > 0 ? num(request, "pageSize") : 20;
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(item -> list.add(item.deepCopy()));
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("hasNext", to < all.size() ? 1 : 0);
        page.addProperty("nextPageNo", pageNo + 1);
        page.addProperty("totalCount", all.size());
        page.add("dataList", list);
        return page;
    }
}
