// Stand-in for the maker's ads server (BuildConfig.SERVER_URL), which can't be had here. It answers each
// request from the data file that it is given, read anew for every request:
//   GET /homeads?package=P   the circle ads and full ads that the file holds for package P
//   GET /version?package=P   P's latest version code, as {"versionCode": N}
// A package that the file does not hold gets {}, which the app reads as no ads.
// Alone: java adsserver.AdsServer [data file, default stubs/ads-data.json] [port, default 8080]
package adsserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdsServer {

    private final File data;
    private final HttpServer server;

    /** Serves data on this machine's loopback address; port 0 takes a free one. */
    public AdsServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/homeads", this::answer);
        server.createContext("/version", this::answer);
        server.start();
    }

    /** The base URL that the app's ApiClient takes as "ads.server.url". */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject packages;
        try (Reader reader = Files.newBufferedReader(data.toPath())) {
            packages = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String packageName = packageOf(exchange.getRequestURI().getRawQuery());
        JsonObject record = packageName != null && packages.has(packageName)
                ? packages.getAsJsonObject(packageName) : new JsonObject();
        if (exchange.getRequestURI().getPath().equals("/version")) {
            JsonObject version = new JsonObject();
            if (record.has("versionCode")) {
                version.add("versionCode", record.get("versionCode"));
            }
            record = version;
        }
        byte[] body = record.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String packageOf(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("package=")) {
                    return URLDecoder.decode(pair.substring("package=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        AdsServer server = new AdsServer(new File(args.length > 0 ? args[0] : "stubs/ads-data.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Ads server at " + server.getUrl() + " (Ctrl-C stops it)");
    }
}
