// Replacement of the vendor API server the app calls: loopback only, state in memory, always HTTP 200.
// Seed login: username 9876543210, password secret123. Run: java -cp gson.jar:. vendorapi.VendorApiServer 8080
package vendorapi;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class VendorApiServer {
    /** What a route requires: the JWT of generate_token as a Bearer header, the access_token of login. */
    static final int JWT = 1, AT = 2;

    /** A failed request: answered HTTP 200 with this err_code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    record Part(String name, String filename, String type, byte[] bytes) {}

    /** A request's form fields (URL-encoded or multipart), its file parts and its Bearer token. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final String bearer;

        Req(HttpExchange ex) throws IOException {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && b.find()) {
                multipart(body, ("--" + b.group(1)).getBytes(ISO_8859_1));
            } else if (body.length > 0) {
                for (String pair : new String(body, UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        /** The trimmed field, "" when absent. */
        String get(String key) {
            return params.getOrDefault(key, "").trim();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, UTF_8);
        }

        private void multipart(byte[] body, byte[] delimiter) {
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2, next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) return;
                String head = new String(body, start, headEnd - start, UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name"), filename = attribute(head, "filename");
                Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                if (filename != null) {
                    files.put(name, new Part(name, filename, ct.find() ? ct.group(1) : "", content));
                } else if (name != null) {
                    params.put(name, new String(content, UTF_8));
                }
                at = next;
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final VendorState state;
    private final Routes routes;
    private final byte[] jwtKey = new byte[32];

    private VendorApiServer(int port) throws IOException {
        new SecureRandom().nextBytes(jwtKey);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        state = new VendorState(url());
        routes = new Routes(this, state);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at this port (0 = any free port). */
    public static VendorApiServer start(int port) {
        try {
            return new VendorApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL, e.g. for the app's api.host setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The live state (read it, or change it, under synchronized (state)). */
    public VendorState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        VendorApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Vendor API server on " + server.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                VendorState.Upload file;
                synchronized (state) {
                    file = state.uploads.get(path.substring("/uploads/".length()));
                }
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", file.type());
                ex.sendResponseHeaders(200, file.bytes().length);
                ex.getResponseBody().write(file.bytes());
                return;
            }
            Req req = new Req(ex);
            byte[] out;
            synchronized (state) {
                out = GSON.toJson(answer(path, req)).getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private Map<String, Object> answer(String path, Req req) {
        try {
            Routes.Route route = routes.table.get(path);
            if (route == null) throw new Fail("invalid", "Unknown path " + path);
            if ((route.needs() & JWT) != 0 && !jwtValid(req.bearer)) {
                throw new Fail("invalid_token", "Invalid or expired token");
            }
            if ((route.needs() & AT) != 0 && !state.accessTokens.contains(req.get("access_token"))) {
                throw new Fail("invalid_access_token", "Session expired, please login again");
            }
            return route.handler().handle(req);
        } catch (Fail f) {
            return Routes.reply(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Routes.reply("invalid", "Server error: " + e, null);
        }
    }

    /** An HS256 JWT valid for one hour. */
    String newJwt(String type) {
        long now = System.currentTimeMillis() / 1000;
        String head = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
        String body = base64("{\"type\":\"" + type + "\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}");
        return head + "." + body + "." + sign(head + "." + body);
    }

    boolean jwtValid(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3
                || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(UTF_8), parts[2].getBytes(UTF_8))) {
            return false;
        }
        JsonObject body = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8))
                .getAsJsonObject();
        return body.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private static String base64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(UTF_8));
    }

    private String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(s.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
