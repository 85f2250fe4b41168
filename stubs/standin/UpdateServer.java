// Stand-in for the update and statistics server (GET /api/version, POST /api/heartbeat and the APK
// download under /jiluyi/download/), on 127.0.0.1 only. Runs and tests point the app at it with the
// system property "jiluyi.server" (see net.HeartbeatApi).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UpdateServer {
    public final HttpServer server;
    public final int port;
    public final String baseUrl;
    public final File versionFile;
    public final File apk;
    /** Bodies of the POST /api/heartbeat requests received, oldest first. */
    public final List<String> heartbeats = Collections.synchronizedList(new ArrayList<>());
    /** The X-Device-Token header of each heartbeat, in the same order. */
    public final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    /** When set (main() sets it), each request is printed with its status, and heartbeats with their body. */
    public volatile boolean verbose;

    private UpdateServer(File versionFile, File apk, int port) throws IOException {
        this.versionFile = versionFile;
        this.apk = apk;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        this.baseUrl = "http://127.0.0.1:" + this.port;
    }

    /** Starts on a random loopback port; the version file is read again on every request. */
    public static UpdateServer start(File versionFile, File apk) throws IOException {
        return new UpdateServer(versionFile, apk, 0);
    }

    public void stop() {
        server.stop(0);
    }

    /** The /api/version JSON that describes apk (url on the download host, sha256, bytes). */
    public static String describe(File apk, int versionCode, String version, String notes) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(Files.readAllBytes(apk.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return "{\"version_code\":" + versionCode + ",\"version\":\"" + version + "\",\"notes\":\"" + notes
                + "\",\"url\":\"https://downloads.example/jiluyi/download/" + apk.getName() + "\",\"sha256\":\""
                + hex + "\",\"bytes\":" + apk.length() + "}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if ("GET".equals(method) && "/api/version".equals(path) && versionFile != null && versionFile.isFile()) {
            body = Files.readAllBytes(versionFile.toPath());
        } else if ("POST".equals(method) && "/api/heartbeat".equals(path)) {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(received);
            }
            tokens.add(exchange.getRequestHeaders().getFirst("X-Device-Token"));
            heartbeats.add(received.toString(StandardCharsets.UTF_8));
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else if ("GET".equals(method) && apk != null && path.equals("/jiluyi/download/" + apk.getName())) {
            body = Files.readAllBytes(apk.toPath());
            type = "application/vnd.android.package-archive";
        }
        if (body == null) {
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        if (verbose) {
            System.out.println(method + " " + path + " " + exchange.getResponseCode()
                    + ("/api/heartbeat".equals(path) ? " " + heartbeats.get(heartbeats.size() - 1) : ""));
        }
    }

    /**
     * java standin.UpdateServer VERSION_JSON APK [CODE NAME]: with CODE and NAME, first writes
     * VERSION_JSON describing APK; prints the base URL and serves until killed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: UpdateServer VERSION_JSON APK [CODE NAME]");
            System.exit(2);
        }
        if (args.length == 4) {
            Files.write(new File(args[0]).toPath(), describe(new File(args[1]), Integer.parseInt(args[2]), args[3], "")
                    .getBytes(StandardCharsets.UTF_8));
        }
        UpdateServer server = start(new File(args[0]), new File(args[1]));
        server.verbose = true;
        System.out.println(server.baseUrl);
        Thread.currentThread().join();
    }
}
