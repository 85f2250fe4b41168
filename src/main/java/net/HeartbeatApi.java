/*
 * Every request opens a fresh HttpURLConnection against baseUrl() plus the path and disconnects it
 * in finally. Non-2xx statuses, I/O errors and JSON parse errors all reach the caller as
 * IOException, so one catch covers every failure.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP helper for the update and statistics server. The base URL is read at call time
 * from the system property "jiluyi.server" (default https://www.dashcam.example), so runs and
 * tests can point it at a local server.
 */
public final class HeartbeatApi {
    public static final String DEFAULT_SERVER = "https://www.dashcam.example";

    public static String baseUrl() {
        // Read on every call rather than cached, so a change to the property takes effect on the
        // next request.
        return System.getProperty("jiluyi.server", DEFAULT_SERVER);
    }

    // GET when body is null, else POST the body as UTF-8 JSON; the token goes in X-Device-Token.
    public static JSONObject postJson(String path, JSONObject body, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            // Both limits are 15 s, one for connecting and one for each read, so a stalled server
            // fails within that time per blocking step instead of hanging.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("X-Device-Token", token);
            }
            if (body == null) {
                connection.setRequestMethod("GET");
            } else {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The fixed length is the UTF-8 byte count, not the char count; a body with
                // non-ASCII text has more bytes than chars.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, for example 404 or 500, becomes an IOException such
            // as "HTTP 500", and the body is then not read.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            String text = answer.toString("UTF-8").trim();
            // An empty or all-whitespace body yields an empty JSONObject; a JSON array or plain
            // text throws JSONException, which is rewrapped below as IOException.
            return new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            connection.disconnect();
        }
    }
}
