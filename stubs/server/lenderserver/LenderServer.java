package lenderserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the lender's HTTP server (the real one cannot be had): serves every endpoint of the
 * app's network.Api on 127.0.0.1 through the JDK's built-in HTTP server. Requests are the app's
 * JSON bodies (multipart for the image upload) with the login token in the header "token";
 * answers are {"status", "message", "data"} computed by LenderState from its memory, which is
 * seeded at start from stubs/server/seed.json (relative to the working directory, the project
 * root). Uploaded images are served at img/ID, the newest APK at apk/FILE.
 */
public class LenderServer {

    /** The seed data file, relative to the project root. */
    private static final String SEED = "stubs/server/seed.json";

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer mServer;
    private final LenderState mState;

    private LenderServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mState = new LenderState(new File(SEED), baseUrl());
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        mServer.start();
    }

    /**
     * Starts a server with fresh state from the seed file; port 0 takes a free port.
     */
    public static LenderServer start(int port) {
        try {
            return new LenderServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The URL to give the app's base-URL setting, e.g. "http://127.0.0.1:8080/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The last verification code sent to the phone, or null.
     */
    public String lastCode(String phone) {
        return mState.lastCode(phone);
    }

    /**
     * The last location the user uploaded, as JSON {"longitude", "latitude"}, or null.
     */
    public String location(String phone) {
        return mState.location(phone);
    }

    public static void main(String[] args) {
        LenderServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Lender server stand-in listening on " + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = read(exchange.getRequestBody());
        // GET serves the files: uploaded images and the APK.
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = mState.file(path);
            String type = path.startsWith("apk/") ? "application/vnd.android.package-archive" : "image/jpeg";
            send(exchange, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body;
        byte[] file = null;
        if (contentType != null && contentType.startsWith("multipart/")) {
            Map<String, byte[]> parts = parts(raw, contentType.substring(contentType.indexOf("boundary=") + 9));
            file = parts.get("file");
            body = json(parts.get("data"));
        } else {
            body = json(raw);
        }
        String answer = mState.answer(path, exchange.getRequestHeaders().getFirst("token"), body, file);
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The JSON object of a body; a JSON string holding the object (Gson's form of a String part)
     * is read twice.
     */
    private static JsonObject json(byte[] raw) {
        if (raw == null || raw.length == 0) {
            return new JsonObject();
        }
        JsonElement element = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
        if (element.isJsonPrimitive()) {
            element = new JsonParser().parse(element.getAsString());
        }
        return element.getAsJsonObject();
    }

    /**
     * The parts of a multipart body by their form name.
     */
    private static Map<String, byte[]> parts(byte[] raw, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(raw, delimiter, headEnd);
            if (next < 0) {
                break;
            }
            Matcher name = PART_NAME.matcher(new String(raw, start, headEnd - start, StandardCharsets.ISO_8859_1));
            if (name.find()) {
                // The content ends with the CRLF before the next delimiter.
                parts.put(name.group(1), Arrays.copyOfRange(raw, headEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        for (int i = from; i <= data.length - target.length; i++) {
            int j = 0;
            while (j < target.length && data[i + j] == target[j]) {
                j++;
            }
            if (j == target.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
        exchange.getResponseBody().write(content);
        exchange.close();
    }
}
