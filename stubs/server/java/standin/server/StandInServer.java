// Stand-in for the app's server, for tests and the start command: a small HTTP server on loopback
// that answers every path the app posts to from the data in /standin/server/data.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Each answer is computed from the request and the data file; what the app changes (passwords,
 * SMS codes, points, destinations sent to a car) is kept in memory for the life of the server.
 */
public class StandInServer {

    private interface Route {
        JsonObject answer(Map<String, String> p);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String DAS = "/api/jv-das/";
    private static final String PARKING = "/api/jv-connected-car/jvconnectedcar/parkingMa/";
    private static final String CHARGING = "/api/jv-connected-car/jvconnectedcar/chargingMa/";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> destinations = new HashMap<>();
    private final Random random = new SecureRandom();
    private int changeId;

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // account
        routes.put(DAS + "account/login", this::login);
        routes.put(DAS + "account/hasReg", this::hasReg);
        routes.put(DAS + "account/sendSMSCode", this::sendSmsCode);
        routes.put(DAS + "account/resetPwd", this::resetPwd);
        routes.put(DAS + "account/positioning", this::positioning);
        routes.put(DAS + "account/sendToCar", this::sendToCar);
        routes.put(DAS + "account/getProvinceList", this::provinces);
        routes.put(DAS + "dealer/selectRecommendCity", this::recommendCities);
        routes.put(DAS + "integral/IncreaseIntegral", this::increaseIntegral);
        routes.put("/api/account/accountChangeCheck", this::accountChangeCheck);
        // parking
        routes.put(PARKING + "queryParkingLotList", this::parkingLots);
        routes.put(PARKING + "queryParkingLotStatus", this::parkingLotStatus);
        routes.put(PARKING + "debts", this::debts);
        routes.put(PARKING + "checkspauthorizationstatus", this::spAuthorization);
        routes.put(PARKING + "status", this::parkingStatus);
        // charging
        routes.put(CHARGING + "findByLocation", this::stations);
        routes.put(CHARGING + "findByPoiName", this::stations);
        routes.put(CHARGING + "chargeSummary", this::chargeSummary);
        // shared cars
        routes.put("/sharedcar/vehicle/searchVehicleResource", this::vehicles);
        routes.put("/sharedcar/vehicleResourceIncoming/searchVehicleResourceIncomingListAPP", this::usableTimes);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on the port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example "http://127.0.0.1:8089"; the value for the system property server.url. */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stand-in] server at " + server.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                send(exchange, 404, "{\"errcode\":404,\"errmsg\":\"not found\"}");
                return;
            }
            Map<String, String> params = params(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = route.answer(params);
            }
            send(exchange, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"errcode\":500,\"errmsg\":" + GSON.toJson(String.valueOf(e)) + "}");
        } finally {
            exchange.close();
        }
    }

    /** Query fields, then the body's: JSON object members or form fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ((type != null && type.contains("json")) || body.startsWith("{")) {
            if (!body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- account, dealers, provinces, points (errcode/errmsg/retobj answers) ----

    private JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "phone", p.get("username"));
        if (user == null) {
            return das("1002", "用户不存在");
        }
        if (!text(user, "password").equalsIgnoreCase(String.valueOf(p.get("password")))) {
            return das("1001", "用户名或密码错误");
        }
        JsonObject account = new JsonObject();
        account.addProperty("user_id", text(user, "userId"));
        account.addProperty("user_name", text(user, "phone"));
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject r = das("0", "登录成功");
        r.add("account", account);
        r.addProperty("tsp_userid", text(user, "tspUserId"));
        r.addProperty("nick_name", text(user, "nickName"));
        return r;
    }

    private JsonObject hasReg(Map<String, String> p) {
        return find("users", "phone", p.get("userName")) != null ? das("205", "该手机号已注册") : das("0", "该手机号未注册");
    }

    private JsonObject sendSmsCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return das("1", "手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
        return das("0", "验证码已发送");
    }

    private JsonObject resetPwd(Map<String, String> p) {
        String mobile = p.get("mobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("validateCode"))) {
            return das("1003", "验证码错误");
        }
        JsonObject user = find("users", "phone", mobile);
        if (user == null) {
            return das("1002", "用户不存在");
        }
        String password = p.get("passWord");
        if (password == null || password.isEmpty()) {
            return das("1004", "密码不能为空");
        }
        user.addProperty("password", password.toLowerCase());
        smsCodes.remove(mobile);
        return das("0", "密码修改成功");
    }

    private JsonObject positioning(Map<String, String> p) {
        JsonObject car = find("cars", "vin", p.get("vin"));
        if (car == null) {
            return das(1, "未找到车辆");
        }
        JsonObject r = das(0, "成功");
        r.add("latitude", car.get("latitude"));
        r.add("longitude", car.get("longitude"));
        return r;
    }

    private JsonObject sendToCar(Map<String, String> p) {
        String vin = p.get("vin");
        if (find("cars", "vin", vin) == null) {
            return das(1, "未找到车辆");
        }
        JsonObject destination = new JsonObject();
        destination.addProperty("latitude", number(p, "latitude"));
        destination.addProperty("longitude", number(p, "longitude"));
        destination.addProperty("describe", p.get("describe"));
        destinations.put(vin, destination);
        JsonObject r = das(0, "推送成功");
        r.addProperty("retobj", p.get("describe"));
        return r;
    }

    private JsonObject provinces(Map<String, String> p) {
        String level = p.containsKey("level") ? p.get("level") : "1";
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (text(region, "level").equals(level)) {
                JsonObject item = new JsonObject();
                item.add("name", region.get("name"));
                item.add("code", region.get("code"));
                list.add(item);
            }
        }
        JsonObject r = das(0, list.size() > 0 ? "成功" : "无数据");
        r.add("retobj", list);
        return r;
    }

    /** The dealers within dealerRadius metres of the point, nearest first. */
    private JsonObject recommendCities(Map<String, String> p) {
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return das(1, "缺少经纬度");
        }
        double radius = data.get("dealerRadius").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("dealers")) {
            JsonObject dealer = e.getAsJsonObject();
            double d = metres(lat, lng, dealer);
            if (d <= radius) {
                JsonObject copy = dealer.deepCopy();
                copy.addProperty("distance", Math.round(d));
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonObject r = das(0, "成功");
        r.add("retobj", GSON.toJsonTree(found));
        return r;
    }

    /** Adds the points of the action type (integralTypes) to the user. */
    private JsonObject increaseIntegral(Map<String, String> p) {
        JsonObject user = find("users", "userId", p.get("userId"));
        if (user == null) {
            return das(1, "用户不存在");
        }
        JsonElement points = data.getAsJsonObject("integralTypes").get(String.valueOf(p.get("type")));
        if (points == null) {
            return das(1, "未知积分类型");
        }
        int amount = user.get("points").getAsInt() + points.getAsInt();
        user.addProperty("points", amount);
        JsonObject r = das(0, "成功");
        r.addProperty("chg_id", ++changeId);
        r.addProperty("user_id", Integer.parseInt(text(user, "userId")));
        r.addProperty("amount", amount);
        r.addProperty("chg_amount", points.getAsInt());
        r.addProperty("chg_dat", System.currentTimeMillis());
        r.addProperty("direct", 1);
        r.addProperty("chg_desc", "分享奖励");
        r.addProperty("chg_type", Integer.parseInt(p.get("type")));
        r.addProperty("interface_code", "IncreaseIntegral");
        return r;
    }

    private JsonObject accountChangeCheck(Map<String, String> p) {
        JsonObject user = find("users", "tspUserId", p.get("tspUserId"));
        JsonObject retobj = new JsonObject();
        retobj.addProperty("accountChange", user != null && !text(user, "phone").equals(p.get("mobilePhoneNo")));
        JsonObject r = das(0, "成功");
        r.add("retobj", retobj);
        return r;
    }

    // ---- parking lots (code / data.respCode / data.data answers) ----

    /** Lots within radius metres, keyword in name or address, parkType "1"/"2" ("3" is both). */
    private JsonObject parkingLots(Map<String, String> p) {
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return reply(1, "缺少经纬度");
        }
        double radius = number(p, "radius");
        String type = p.get("parkType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("parkingLots")) {
            JsonObject lot = e.getAsJsonObject();
            double d = metres(lat, lng, lot);
            String lotType = text(lot, "parkType");
            if ((radius > 0 && d > radius) || !matches(p.get("keyword"), lot, "parkName", "address")
                    || (type != null && !type.isEmpty() && !lotType.equals(type) && !lotType.equals("3"))) {
                continue;
            }
            JsonObject copy = lot.deepCopy();
            copy.remove("totalSpace");
            copy.remove("freeSpace");
            copy.addProperty("distance", Math.round(d));
            found.add(copy);
        }
        if ("distance".equals(p.get("sortBy"))) {
            found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        }
        return success("parkingLotList", GSON.toJsonTree(found));
    }

    private JsonObject parkingLotStatus(Map<String, String> p) {
        JsonObject lot = find("parkingLots", "parkId", p.get("parkId"));
        if (lot == null || (p.get("spId") != null && !p.get("spId").equals(text(lot, "spId")))) {
            return reply(1, "未找到停车场");
        }
        JsonObject status = new JsonObject();
        for (String key : new String[]{"parkId", "spId", "parkName", "capacityStatus"}) {
            status.add(key, lot.get(key));
        }
        status.addProperty("totalSpace", text(lot, "totalSpace"));
        status.addProperty("freeSpace", text(lot, "freeSpace"));
        return success(status);
    }

    /** data.data only when the user (by TSP id) has unpaid parking fees. */
    private JsonObject debts(Map<String, String> p) {
        JsonObject user = find("users", "tspUserId", p.get("userId"));
        if (user == null) {
            return reply(1, "用户不存在");
        }
        JsonArray debts = user.getAsJsonArray("debts");
        if (debts.size() == 0) {
            return success(null);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : debts) {
            total = total.add(new BigDecimal(text(e.getAsJsonObject(), "amount")));
        }
        JsonObject owed = new JsonObject();
        owed.addProperty("totalAmount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        owed.add("debts", debts.deepCopy());
        return success(owed);
    }

    private JsonObject spAuthorization(Map<String, String> p) {
        JsonObject car = find("cars", "plateNo", p.get("plateNo"));
        if (car == null) {
            return reply(1, "未找到车牌");
        }
        JsonObject result = new JsonObject();
        result.add("plateNo", car.get("plateNo"));
        result.add("isAuthorized", car.get("authorized"));
        return success(result);
    }

    private JsonObject parkingStatus(Map<String, String> p) {
        JsonObject car = p.get("plateNo") != null ? find("cars", "plateNo", p.get("plateNo")) : find("cars", "vin", p.get("vin"));
        if (car == null) {
            return reply(1, "未找到车辆");
        }
        boolean parking = car.get("parking").getAsBoolean();
        JsonObject status = new JsonObject();
        status.add("plateNo", car.get("plateNo"));
        status.add("vin", car.get("vin"));
        status.addProperty("parking", parking);
        status.addProperty("parkId", parking ? text(car, "parkId") : "");
        return success(status);
    }

    // ---- charging stations ----

    /**
     * Stations within radius metres, keyword in name or address, filter "Sort:distance|price|default"
     * and "chargeMode:1" (DC guns) or "2" (AC guns); distance in kilometres.
     */
    private JsonObject stations(Map<String, String> p) {
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return reply(1, "缺少经纬度");
        }
        double radius = number(p, "radius");
        String sort = "default";
        String mode = "0";
        for (String part : String.valueOf(p.get("filter")).split(",")) {
            String[] kv = part.split(":", 2);
            if (kv.length == 2 && kv[0].trim().equals("Sort")) {
                sort = kv[1].trim();
            } else if (kv.length == 2 && kv[0].trim().equals("chargeMode")) {
                mode = kv[1].trim();
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            double d = metres(lat, lng, station);
            if ((radius > 0 && d > radius) || !matches(p.get("keyword"), station, "stationName", "address")
                    || (mode.equals("1") && station.get("DCTotalNumber").getAsInt() == 0)
                    || (mode.equals("2") && station.get("ACTotalNumber").getAsInt() == 0)) {
                continue;
            }
            JsonObject copy = station.deepCopy();
            copy.remove("ratings");
            copy.addProperty("distance", BigDecimal.valueOf(d / 1000).setScale(3, RoundingMode.HALF_UP).doubleValue());
            found.add(copy);
        }
        if (sort.equals("distance")) {
            found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        } else if (sort.equals("price")) {
            found.sort(Comparator.comparingDouble(StandInServer::price));
        }
        return success("stationinfos", GSON.toJsonTree(found));
    }

    /** Price per kWh; an unknown price ("--" or 0) sorts last. */
    private static double price(JsonObject station) {
        try {
            double price = Double.parseDouble(text(station.getAsJsonObject("detail_info"), "price"));
            return price > 0 ? price : Double.MAX_VALUE;
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** The average of the station's ratings as avegrageRate; none without ratings. */
    private JsonObject chargeSummary(Map<String, String> p) {
        JsonObject station = find("stations", "stationId", p.get("stationId"));
        if (station == null || (p.get("CPO_id") != null && !p.get("CPO_id").equals(text(station, "CPO_Id")))) {
            return reply(1, "未找到充电站");
        }
        JsonArray ratings = station.getAsJsonArray("ratings");
        JsonObject summary = new JsonObject();
        summary.add("stationId", station.get("stationId"));
        summary.addProperty("commentCount", ratings.size());
        if (ratings.size() > 0) {
            double sum = 0;
            for (JsonElement rating : ratings) {
                sum += rating.getAsDouble();
            }
            summary.addProperty("avegrageRate", BigDecimal.valueOf(sum / ratings.size())
                    .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        }
        return success(summary);
    }

    // ---- shared cars ----

    /** One page (sharedcarPageSize) of the park's vehicles; page "current" counts from 1. */
    private JsonObject vehicles(Map<String, String> p) {
        JsonObject park = find("sharedcarParks", "no", p.get("no"));
        JsonArray vehicles = park == null ? new JsonArray() : park.getAsJsonArray("vehicles");
        int size = data.get("sharedcarPageSize").getAsInt();
        double asked = number(p, "current");
        int current = Double.isNaN(asked) || asked < 1 ? 1 : (int) asked;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(current * size, vehicles.size()); i++) {
            JsonObject vehicle = vehicles.get(i).getAsJsonObject().deepCopy();
            vehicle.remove("usableTimes");
            vehicle.addProperty("parkNo", p.get("no"));
            records.add(vehicle);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", vehicles.size());
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("pages", (vehicles.size() + size - 1) / size);
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "success");
        r.add("data", page);
        return r;
    }

    private JsonObject usableTimes(Map<String, String> p) {
        JsonArray times = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sharedcarParks")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("vehicles")) {
                if (text(v.getAsJsonObject(), "no").equals(p.get("vehicleNo"))) {
                    times = v.getAsJsonObject().getAsJsonArray("usableTimes").deepCopy();
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "success");
        r.add("data", times);
        return r;
    }

    // ---- helpers ----

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** NaN when missing or not a number. */
    private static double number(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.get(key).trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static boolean matches(String keyword, JsonObject o, String... keys) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        for (String key : keys) {
            if (text(o, key).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres from the point to the item's latitude/longitude. */
    private static double metres(double lat, double lng, JsonObject item) {
        double lat2 = item.get("latitude").getAsDouble();
        double lng2 = item.get("longitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject das(String errcode, String errmsg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", errcode);
        r.addProperty("errmsg", errmsg);
        r.addProperty("runflag", "0".equals(errcode));
        return r;
    }

    private static JsonObject das(int errcode, String errmsg) {
        JsonObject r = das(String.valueOf(errcode), errmsg);
        r.addProperty("errcode", errcode);
        return r;
    }

    /** {code:0, data:{respCode:0, respMsg, data:{key: value}}}. */
    private static JsonObject success(String key, JsonElement value) {
        JsonObject inner = new JsonObject();
        inner.add(key, value);
        return success(inner);
    }

    /** {code:0, data:{respCode:0, respMsg, data}}; no data.data when null. */
    private static JsonObject success(JsonObject inner) {
        JsonObject r = reply(0, "success");
        if (inner != null) {
            r.getAsJsonObject("data").add("data", inner);
        }
        return r;
    }

    /** {code, data:{respCode, respMsg}}. */
    private static JsonObject reply(int code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("respCode", code);
        data.addProperty("respMsg", message);
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", message);
        r.add("data", data);
        return r;
    }
}
