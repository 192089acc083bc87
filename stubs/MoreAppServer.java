/*
 * Stand-in for the more-apps server: java stubs/MoreAppServer.java [catalogue.tsv] [port]
 * On loopback port 8765 (pom.xml's moreapp.url), it answers a POST whose form field "package"
 * names a catalogue app with that app's settings and the other apps as moreApp and bannerAds.
 * The catalogue (a header, then package, name, update_status, api_url, redirect_url and
 * hidewebseries per line) is read for each request. Other packages get a plain-text 404.
 */
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.List;

public class MoreAppServer {
    static Path catalogue;

    public static void main(String[] args) throws IOException {
        catalogue = Path.of(args.length > 0 ? args[0] : "stubs/catalogue.tsv");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/moreapp", MoreAppServer::answer);
        server.start();
        System.out.println("More-apps stub server on http://127.0.0.1:" + port + "/moreapp with " + catalogue);
    }

    static void answer(HttpExchange exchange) throws IOException {
        String wanted = null;
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("package=")) {
                wanted = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
            }
        }
        List<String> lines = Files.readAllLines(catalogue);
        String[] own = null;
        StringBuilder others = new StringBuilder();
        for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
            String[] app = line.split("\t", -1);
            if (app.length < 6) {
                continue;
            } else if (app[0].equals(wanted)) {
                own = app;
            } else {
                others.append(others.length() > 0 ? "," : "").append("{\"app_name\":").append(quote(app[1]))
                        .append(",\"package_name\":").append(quote(app[0])).append('}');
            }
        }
        String body = own == null ? "unknown or missing package: " + wanted
                : "{\"data\":{\"update_status\":" + quote(own[2]) + ",\"api_url\":" + quote(own[3])
                + ",\"redirect_url\":" + quote(own[4]) + ",\"hidewebseries\":" + quote(own[5])
                + ",\"moreApp\":[" + others + "],\"bannerAds\":[" + others + "]}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", own == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(own == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
