/*
 * Answers come only from the fixed city table in weather.json and from StandInStore; unlike the
 * real weather service, which refuses requests without a valid key, no apiKey, language or format
 * parameter is ever read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the outside servers the app calls: the IP lookup, the weather service, the store's
 * config and the theme and wallpaper store. It listens on loopback and answers from the data files
 * stubs/standin/weather.json and store.json by the request's parameters. The app reaches it when
 * the system property prime.server holds its address (see com.brironia.util.HttpUtil): the
 * original host becomes the first part of the path. The config it serves points the store at
 * its store paths.
 */
public final class StandInServer implements HttpHandler {
    private final HttpServer server;
    private final JSONArray cities;
    private final StandInStore store;
    private final String previousSetting = System.getProperty("prime.server");

    private StandInServer(HttpServer server, JSONArray cities, JSONObject storeData) {
        this.server = server;
        this.cities = cities;
        this.store = new StandInStore(storeData, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on a free loopback port and points the app at it. */
    public static StandInServer start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String data = new String(Files.readAllBytes(Paths.get("stubs/standin/weather.json")), StandardCharsets.UTF_8);
        String storeData = new String(Files.readAllBytes(Paths.get("stubs/standin/store.json")), StandardCharsets.UTF_8);
        StandInServer standIn = new StandInServer(http, new JSONObject(data).getJSONArray("cities"), new JSONObject(storeData));
        http.createContext("/", standIn);
        http.start();
        System.setProperty("prime.server", standIn.address());
        return standIn;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops, and the app goes back to the server it was pointed at before. */
    public void stop() {
        if (previousSetting == null) {
            System.clearProperty("prime.server");
        } else {
            System.setProperty("prime.server", previousSetting);
        }
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] file;
        try {
            file = store.file(path);
        } catch (Exception e) {
            file = null;
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JSONObject answer;
        try {
            answer = answer(path, query == null ? "" : query, exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (Exception e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, String query, String client) throws Exception {
        if (path.startsWith("/store-config.example/")) {
            return store.config();
        }
        if (path.startsWith("/theme-server/") || path.startsWith("/wallpaper-server/")) {
            return store.answer(path, query);
        }
        // The real ip-api.com locates the caller's public address and returns more fields, such as
        // country, region and timezone; here only status, city, lat and lon come back, and only
        // for a client address listed under "ip" in the table, else fail.
        if (path.equals("/ip-api.com/json")) {
            JSONObject city = cityWith("ip", client);
            JSONObject result = new JSONObject().put("status", city == null ? "fail" : "success");
            if (city != null) {
                result.put("city", city.getString("city")).put("lat", city.getDouble("lat")).put("lon", city.getDouble("lon"));
            }
            return result;
        }
        if (path.equals("/api.weather.com/v3/location/search")) {
            return search(param(query, "query"));
        }
        // The real point lookup resolves the coordinates themselves; here the answer is just the
        // city of the nearest table entry, with no other location fields.
        if (path.equals("/api.weather.com/v3/location/point")) {
            String[] geocode = param(query, "geocode").split(",");
            JSONObject city = nearest(Double.parseDouble(geocode[0]), Double.parseDouble(geocode[1]));
            return new JSONObject().put("location", new JSONObject().put("city", city.getString("city")));
        }
        if (path.startsWith("/api.weather.com/v1/geocode/")) {
            String[] parts = path.split("/");
            JSONObject city = nearest(Double.parseDouble(parts[4]), Double.parseDouble(parts[5]));
            // Current conditions are the table's fixed values with far fewer fields than a real
            // observation, and day_ind compares the table's sunrise and sunset with this machine's
            // local clock, not the city's time.
            if (path.endsWith("/observations/current.json")) {
                return current(city);
            } else if (path.endsWith("/forecast/daily/7day.json")) {
                return daily(city);
            } else if (path.endsWith("/forecast/hourly/24hour.json")) {
                return hourly(city);
            }
        }
        return null;
    }

    /** Cities whose name starts with the query; none is a 404, as the real service answers. */
    private JSONObject search(String query) throws Exception {
        JSONArray names = new JSONArray(), addresses = new JSONArray(), lats = new JSONArray(), lons = new JSONArray();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (!query.isEmpty() && city.getString("city").toLowerCase().startsWith(query.toLowerCase())) {
                names.put(city.getString("city"));
                addresses.put(city.getString("address"));
                lats.put(city.getDouble("lat"));
                lons.put(city.getDouble("lon"));
            }
        }
        if (names.length() == 0) {
            return null;
        }
        return new JSONObject().put("location", new JSONObject().put("city", names).put("address", addresses)
                .put("latitude", lats).put("longitude", lons));
    }

    private JSONObject current(JSONObject city) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        boolean day = minute >= minutes(city.getString("sunrise")) && minute < minutes(city.getString("sunset"));
        return new JSONObject().put("observation", new JSONObject()
                .put("temp", city.getInt("temp")).put("wx_icon", city.getInt("icon"))
                .put("wspd", city.getInt("wspd")).put("wdir_cardinal", city.getString("wdir"))
                .put("day_ind", day ? "D" : "N")
                .put("sunrise", today + "T" + city.getString("sunrise") + ":00")
                .put("sunset", today + "T" + city.getString("sunset") + ":00"));
    }

    private JSONObject daily(JSONObject city) throws Exception {
        JSONArray forecasts = new JSONArray();
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        for (int i = 0; i < city.getJSONArray("high").length(); i++) {
            forecasts.put(new JSONObject().put("fcst_valid", noon.getTimeInMillis() / 1000)
                    .put("max_temp", city.getJSONArray("high").getInt(i)).put("min_temp", city.getJSONArray("low").getInt(i))
                    .put("day", new JSONObject().put("icon_code", city.getJSONArray("codes").getInt(i))));
            noon.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new JSONObject().put("forecasts", forecasts);
    }

    /** The next 24 hours: today's low at 4 in the morning rising to the high at 4 in the afternoon. */
    private JSONObject hourly(JSONObject city) throws Exception {
        JSONArray forecasts = new JSONArray();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.MINUTE, 0);
        int high = city.getJSONArray("high").getInt(0);
        int low = city.getJSONArray("low").getInt(0);
        for (int i = 0; i < 24; i++) {
            time.add(Calendar.HOUR_OF_DAY, 1);
            // Each entry holds only its time and this made-up temperature, far less than a real
            // hourly forecast, and the curve repeats unchanged every day.
            double phase = Math.cos((time.get(Calendar.HOUR_OF_DAY) - 16) * Math.PI / 12);
            forecasts.put(new JSONObject().put("fcst_valid", time.getTimeInMillis() / 1000)
                    .put("temp", (int) Math.round(low + (high - low) * (phase + 1) / 2)));
        }
        return new JSONObject().put("forecasts", forecasts);
    }

    private JSONObject cityWith(String key, String value) throws Exception {
        for (int i = 0; i < cities.length(); i++) {
            if (value.equals(cities.getJSONObject(i).optString(key))) {
                return cities.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject nearest(double lat, double lon) throws Exception {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            double distance = Math.pow(city.getDouble("lat") - lat, 2) + Math.pow(city.getDouble("lon") - lon, 2);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    static String param(String query, String name) throws Exception {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }
}
