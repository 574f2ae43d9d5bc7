/*
 * Stands in for the maker's backend: the replacement server the app talks to. It answers the API
 * under /app/api/v1/ (GET or POST, parameters from the query string or a form, JSON or multipart
 * body; always HTTP 200 with the {status, msg, data} envelope) and serves the H5 pages under /h5/.
 * State is kept in memory per user; uploads go to the data folder given, else a temporary one.
 *
 * Run: java -cp <classes>:<gson jar> com.caldania.server.HealthServer <port> [data folder]
 * then start the app with -Dzhushou.api.url=<API base> -Dzhushou.h5.url=<H5 base> as printed.
 */
package com.caldania.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HealthServer {

    public static final String API_PATH = "/app/api/v1/";
    public static final String H5_PATH = "/h5/";

    /** Nulls are written, so a HabitBean's meTime goes out as null while unset. */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Api api;
    private final H5Pages pages;
    private HttpServer server;
    private ExecutorService executor;
    private boolean log;

    public HealthServer() throws IOException {
        this(null);
    }

    /** dataDir, when given, keeps the uploaded files. */
    public HealthServer(File dataDir) throws IOException {
        Path uploads = dataDir == null
                ? Files.createTempDirectory("health-server-uploads")
                : Files.createDirectories(dataDir.toPath().resolve("uploads"));
        Catalogue catalogue = Catalogue.load();
        api = new Api(catalogue, uploads);
        pages = new H5Pages(catalogue, uploads);
    }

    /** Starts on the loopback address; port 0 takes a free port. Returns the port bound. */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** Sets the clock the server takes today from (by default the system's), e.g. to move it a day on. */
    public void setClock(Clock clock) {
        api.clock = clock;
    }

    /** The value for zhushou.api.url. */
    public String getApiUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + API_PATH;
    }

    /** The value for zhushou.h5.url. */
    public String getH5Url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + H5_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) host = exchange.getLocalAddress().getAddress().getHostAddress() + ":" + getPort();
            Urls urls = new Urls("http://" + host + H5_PATH);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith(API_PATH)) {
                String method = path.substring(API_PATH.length());
                Api.Reply reply;
                try {
                    RequestParams params = RequestParams.parse(exchange.getRequestURI().getRawQuery(),
                            exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    reply = api.call(method, token(exchange), params, urls);
                } catch (Api.Refusal r) {
                    reply = new Api.Reply(r.status, r.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = new Api.Reply("500", "服务器开小差了，请稍后重试", null);
                }
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("status", reply.status());
                envelope.put("msg", reply.msg());
                envelope.put("data", reply.data());
                byte[] json = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
                if (log) System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.status() + " " + reply.msg());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
            } else if (path.startsWith(H5_PATH)) {
                pages.handle(exchange, urls, path.substring(H5_PATH.length()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /** The Authorization header holds the raw token; of several values the first non-blank one counts. */
    private String token(HttpExchange exchange) {
        List<String> values = exchange.getRequestHeaders().get("Authorization");
        if (values == null) return null;
        for (String v : values) {
            if (!v.isBlank()) return v.trim();
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HealthServer s = new HealthServer(args.length > 1 ? new File(args[1]) : null);
        s.log = true;
        s.start(port);
        System.out.println("Health server (stand-in for the maker's backend) is running.");
        System.out.println("API base: " + s.getApiUrl());
        System.out.println("H5 base:  " + s.getH5Url());
        System.out.println("Start the app with -Dzhushou.api.url=" + s.getApiUrl() + " -Dzhushou.h5.url=" + s.getH5Url());
    }
}
