// Stand-in for the daily forecast service that ForecastManager asks, which this machine can't
// reach: a small HTTP server on this machine's loopback address. It answers a request to
// /data/2.5/forecast/daily with {"list":[...]}: the first cnt days of the forecast file named at
// its start, read anew for each request. The file holds a day a line,
// "dt;min;max;id;description;rain;snow" (dt in seconds, temperatures in Celsius, rain and snow
// left empty where not given); lines starting with # are skipped. Temperatures are turned into
// Fahrenheit when the request asks for units=imperial.
// Start: java -cp target/classes forecastservice.ForecastService FILE [PORT]
package forecastservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ForecastService {
    public static HttpServer start(int port, final Path forecastFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/forecast/daily", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                int count = Integer.parseInt(parameter(query, "cnt", "16"));
                boolean imperial = "imperial".equals(parameter(query, "units", "metric"));
                StringBuilder json = new StringBuilder("{\"list\":[");
                for (String line : Files.readAllLines(forecastFile, StandardCharsets.UTF_8)) {
                    if (count == 0 || line.trim().isEmpty() || line.startsWith("#")) continue;
                    String[] day = line.split(";", -1);
                    if (json.charAt(json.length() - 1) == '}') json.append(',');
                    json.append("{\"dt\":").append(day[0])
                        .append(",\"temp\":{\"min\":").append(temperature(day[1], imperial))
                        .append(",\"max\":").append(temperature(day[2], imperial))
                        .append("},\"weather\":[{\"id\":").append(day[3])
                        .append(",\"description\":\"").append(day[4].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}]");
                    if (day.length > 5 && !day[5].isEmpty()) json.append(",\"rain\":").append(day[5]);
                    if (day.length > 6 && !day[6].isEmpty()) json.append(",\"snow\":").append(day[6]);
                    json.append('}');
                    count--;
                }
                byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static String parameter(String query, String name, String fallback) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return fallback;
    }

    private static double temperature(String celsius, boolean imperial) {
        double value = Double.parseDouble(celsius);
        return imperial ? value * 9 / 5 + 32 : value;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, Paths.get(args[0]));
        System.out.println("Forecast service on 127.0.0.1:" + (args.length > 1 ? args[1] : "8080"));
    }
}
