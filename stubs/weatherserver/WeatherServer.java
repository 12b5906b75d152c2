// Stand-in for the two outside weather services that WeatherView asks, which can't be had here. From a data file
// of places it answers "WeatherApi?citykey=" with the XML the phone parses and "data/2.5/weather?lat=&lon=" with
// the JSON it reads (nearest place, temperature in Kelvin as that service gives it when no unit is asked).
// Point the phone at it with -Dweather.city.url=http://<this machine>:<port> -Dweather.iso.url=<the same>
package weatherserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import updateserver.UpdateServer;

/**
 * Usage: java weatherserver.WeatherServer <data file> [port]   (default port 18095)
 * Data file: one place a line, fields separated by '|':
 *   city key|name|latitude|longitude|weather|temperature °C|humidity %|wind speed m/s|wind direction degrees
 * Lines starting with '#' are skipped. An unknown city key answers 404.
 */
public class WeatherServer {
    static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    static final float[] BEAUFORT = {0.3f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f, 20.8f, 24.5f, 28.5f, 32.7f};

    public final List<String[]> places = new ArrayList<>();
    HttpServer http;

    public WeatherServer(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                places.add(line.trim().split("\\|"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18095;
        new WeatherServer(new File(args[0])).start(port);
        System.out.println("weather server on port " + port);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/WeatherApi", this::byCity);
        http.createContext("/data/2.5/weather", this::byPosition);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public void byCity(HttpExchange exchange) throws IOException {
        String key = UpdateServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("citykey");
        for (String[] p : places) {
            if (p[0].equals(key)) {
                float deg = Float.parseFloat(p[8]);
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<resp><city>" + p[1] + "</city>"
                        + "<updatetime>" + new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date())
                        + "</updatetime><wendu>" + p[5] + "</wendu><fengli>" + beaufort(Float.parseFloat(p[7]))
                        + "级</fengli><shidu>" + p[6] + "%</shidu><fengxiang>"
                        + DIRECTIONS[(int) ((deg + 22.5f) / 45f) % 8] + "</fengxiang><forecast><weather>"
                        + "<day><type>" + p[4] + "</type></day><night><type>" + p[4] + "</type></night>"
                        + "</weather></forecast></resp>";
                send(exchange, 200, "text/xml;charset=utf-8", xml);
                return;
            }
        }
        send(exchange, 404, "text/plain", "unknown citykey");
    }

    public void byPosition(HttpExchange exchange) throws IOException {
        Map<String, String> query = UpdateServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            for (String[] p : places) {
                double d = Math.pow(Double.parseDouble(p[2]) - lat, 2) + Math.pow(Double.parseDouble(p[3]) - lon, 2);
                if (d < best) {
                    best = d;
                    nearest = p;
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            send(exchange, 400, "application/json", "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            return;
        }
        if (nearest == null) {
            send(exchange, 404, "application/json", "{\"cod\":\"404\",\"message\":\"no place\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", Float.parseFloat(nearest[3]));
        coord.addProperty("lat", Float.parseFloat(nearest[2]));
        answer.add("coord", coord);
        JsonArray weather = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("main", nearest[4]);
        first.addProperty("description", nearest[4]);
        weather.add(first);
        answer.add("weather", weather);
        answer.addProperty("base", "stations");
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round((Float.parseFloat(nearest[5]) + 273.15f) * 100) / 100f);
        main.addProperty("humidity", Integer.parseInt(nearest[6]));
        answer.add("main", main);
        answer.addProperty("visibility", 10000);
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", Float.parseFloat(nearest[7]));
        wind.addProperty("deg", Float.parseFloat(nearest[8]));
        answer.add("wind", wind);
        answer.addProperty("name", nearest[1]);
        send(exchange, 200, "application/json;charset=utf-8", answer.toString());
    }

    static int beaufort(float speed) {
        int force = 0;
        while (force < BEAUFORT.length && speed >= BEAUFORT[force]) {
            force++;
        }
        return force;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
