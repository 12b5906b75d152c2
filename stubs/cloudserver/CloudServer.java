// Stand-in for the maker's cloud server, which can't be had here. It accepts the player's web socket (either
// handler type's address), answers its "login" with a token as CloudWebSocket/CloudClient expect, sends the
// commands given on its standard input (one JSON object per line) to the connected players and prints all that
// the players send. Beside it, an HTTP port answers the phone's /api/api/device/addDev. It computes nothing on
// the player's behalf.
package cloudserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Usage: java cloudserver.CloudServer [socket port [http port]]   (defaults 7200 and 7280)
 * The player is pointed at it with setKaresHost host=127.0.0.1:7200 (the phone's cloud address), the phone's
 * "add device" with the address 127.0.0.1:7280.
 */
public class CloudServer extends WebSocketServer {
    /** Registered devices: sn -> name, as addDev gave them. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();

    public CloudServer(int port) {
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7200;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7280;
        CloudServer server = new CloudServer(port);
        server.start();
        server.startHttp(httpPort);
        System.out.println("cloud socket on " + port + ", addDev on " + httpPort);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.broadcast(line);
                System.out.println("> " + line);
            }
        }
    }

    /** POST /api/api/device/addDev (form: sn, name, username, password, ...): status 0 when added. */
    public void startHttp(int port) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/api/api/device/addDev", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            System.out.println("addDev " + form.get("sn") + " " + form.get("name") + " by " + form.get("username"));
            JsonObject answer = new JsonObject();
            String sn = form.get("sn");
            if (sn == null || sn.isEmpty() || form.get("username") == null || form.get("password") == null) {
                answer.addProperty("status", 100000001);
                answer.addProperty("tips", "missing sn, username or password");
            } else if (devices.putIfAbsent(sn, String.valueOf(form.get("name"))) != null) {
                answer.addProperty("status", 999999997);
                answer.addProperty("tips", "device " + sn + " is already added");
            } else {
                answer.addProperty("status", 0);
                answer.addProperty("tips", "device " + sn + " added");
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("player connected " + conn.getRemoteSocketAddress() + " " + handshake.getResourceDescriptor());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("< " + message);
        try {
            JsonObject request = JsonParser.parseString(message).getAsJsonObject();
            if (request.has("type") && "login".equals(request.get("type").getAsString()) && !request.has("status")) {
                JsonObject answer = new JsonObject();
                answer.add("id", request.get("id"));
                answer.addProperty("type", "login");
                answer.addProperty("status", 1);
                JsonObject data = new JsonObject();
                data.addProperty("token", UUID.randomUUID().toString());
                answer.add("data", data);
                conn.send(answer.toString());
                System.out.println("login of " + request.get("sn"));
            }
        } catch (RuntimeException e) {
            System.out.println("not JSON: " + e);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("player gone " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("error " + ex);
    }

    @Override
    public void onStart() {
    }
}
