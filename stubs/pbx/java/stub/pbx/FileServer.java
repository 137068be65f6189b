// Stand-in for the PBX server's HTTPS file server, written from the app's own requests (api/FileService,
// api/ApiService, ui/setup/DefaultLoginRepository's sso/enabled check); used for running and testing
// the app on this machine.
package stub.pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * fss/file (POST upload with ?name=, GET download with ?id=), fss/group-icon (POST with ?name= and
 * ?session_id=), phonebook/contacts (?since=), branding/{license}[/{tenant}], sso/enabled, the SSO sign-in page
 * sso/auth and password-recovery/ (POST email=), over HTTPS and, when a plain-HTTP
 * port is given, over HTTP as well (the app checks sso/enabled over plain HTTP). Uploaded files
 * are kept in memory.
 */
final class FileServer {
    private final PbxServer s;
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    /** When the users were loaded, in seconds: the central phone book's contacts change then. */
    private final long phoneBookChanged = System.currentTimeMillis() / 1000;
    private HttpsServer https;
    private HttpServer http;

    FileServer(PbxServer s) {
        this.s = s;
    }

    void start(SSLContext ssl, int httpsPort, int httpPort) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https);
        if (httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress(httpPort), 0);
            serve(http);
        }
    }

    private void serve(HttpServer server) {
        HttpHandler h = this::handle;
        server.createContext("/", h);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> PbxServer.daemon(r, "pbx-http")));
        server.start();
    }

    void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
    }

    int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    boolean has(String id) {
        return files.containsKey(id);
    }

    /** Keeps a file and returns its FileUploadResponse fields. */
    JsonObject store(String name, byte[] bytes) {
        String id = PbxServer.newId().replace("-", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = ext.equals("gif") ? "gif"
                : ext.matches("jpe?g|png|webp|bmp|heic") ? "image"
                : ext.matches("mp4|3gp|mkv|webm|mov") ? "video" : "other";
        files.put(id, new Object[]{name, bytes});
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("size", bytes.length);
        o.addProperty("type", type);
        String dim = "";
        try {
            BufferedImage img = type.equals("image") || type.equals("gif") ? ImageIO.read(new ByteArrayInputStream(bytes)) : null;
            if (img != null) dim = img.getWidth() + "x" + img.getHeight();
        } catch (IOException ignored) {
        }
        o.addProperty("dimensions", dim);
        o.addProperty("thumbnail", "");
        o.addProperty("thumb_size", 0);
        o.addProperty("thumb_dim", "");
        return o;
    }

    private static Map<String, String> query(HttpExchange x) {
        return fields(x.getRequestURI().getRawQuery());
    }

    /** The fields of a query or of a posted form (name=value&amp;..., URL-encoded). */
    private static Map<String, String> fields(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Basic e-mail:password, or "SSO-AUTH " base64(token.millis.time) with a token the server issued. */
    private PbxServer.User user(HttpExchange x) {
        String h = x.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        synchronized (s) {
            if (h.startsWith("Basic ")) {
                String[] up = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                for (PbxServer.User u : s.data.users)
                    if (up.length == 2 && u.email.equalsIgnoreCase(up[0]) && u.password.equals(up[1])) return u;
            } else if (h.startsWith("SSO-AUTH ")) {
                String token = new String(Base64.getDecoder().decode(h.substring(9).trim()), StandardCharsets.UTF_8).split("\\.")[0];
                for (PbxServer.User u : s.data.users)
                    if (token.equals(u.sso_token) || u.authTokens.contains(token)) return u;
            }
        }
        return null;
    }

    private PbxServer.User queryUser(Map<String, String> q) {
        synchronized (s) {
            for (PbxServer.User u : s.data.users)
                if (u.email.equalsIgnoreCase(q.getOrDefault("username", "")) && u.password.equals(q.get("password"))
                        || q.containsKey("token") && (q.get("token").equals(u.sso_token) || u.authTokens.contains(q.get("token")))) return u;
        }
        return null;
    }

    private static void reply(HttpExchange x, int code, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange x, int code, Object o) throws IOException {
        reply(x, code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath().replaceAll("^/+", "");
            String method = x.getRequestMethod();
            Map<String, String> q = query(x);
            if (path.equals("sso/enabled")) {
                boolean enabled = s.data.users.stream().anyMatch(u -> u.sso_token != null);
                reply(x, enabled ? 200 : 404, null, new byte[0]);
                return;
            }
            if (path.equals("sso/auth")) {
                // the sign-in page that the app's SSO web view opens (a sign-in service is not rebuilt): a user's e-mail
                // and password get a fresh token, which the page hands back to the app's own address for sso_auth
                Map<String, String> form = fields(method.equals("POST") ? new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null);
                String token = null;
                synchronized (s) {
                    for (PbxServer.User u : s.data.users)
                        if (u.email.equalsIgnoreCase(form.getOrDefault("email", "")) && u.password.equals(form.get("password")))
                            token = u.sso_token = PbxServer.newId();
                }
                if (token != null) {
                    x.getResponseHeaders().set("Location", "com.zenvavan.glocomgo6play://sso?sso_token=" + token);
                    reply(x, 302, null, new byte[0]);
                } else {
                    reply(x, 200, "text/html", ("<html><body><form method=\"post\"><p>" + (form.isEmpty() ? "Sign in" : "Wrong e-mail or password")
                            + "</p><input name=\"email\" type=\"email\"> <input name=\"password\" type=\"password\"> <button>Sign in</button>"
                            + "</form></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("branding/")) {
                String[] parts = path.split("/");
                if (!parts[1].equals(s.data.license) || s.data.branding == null) {
                    reply(x, 404, null, new byte[0]);
                    return;
                }
                JsonObject soft = s.data.branding.deepCopy();
                soft.addProperty("platform", "android");
                JsonObject o = new JsonObject();
                o.add("colors", new JsonArray());
                o.add("softbrand", soft);
                String etag = PbxServer.sha(o.toString());
                x.getResponseHeaders().set("Etag", etag);
                if (etag.equals(x.getRequestHeaders().getFirst("If-None-Match"))) reply(x, 304, null, new byte[0]);
                else json(x, 200, o);
                return;
            }
            if (path.equals("password-recovery/") && method.equals("POST")) {
                // the password-reset form (app/profile/PasswordResetFragment): a link for a known e-mail, else 404
                String email = URLDecoder.decode(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                        .replaceFirst("^.*?\\bemail=([^&]*).*$", "$1"), StandardCharsets.UTF_8);
                boolean known;
                synchronized (s) {
                    known = s.data.users.stream().anyMatch(u -> u.email.equalsIgnoreCase(email));
                }
                json(x, known ? 200 : 404, new JsonObject());
                return;
            }
            if (path.equals("app/" + s.data.app_version + ".apk") && !s.data.app_version.isEmpty()) {
                // the app version that cmd_check_for_updates offers (an app package is not rebuilt: a line of text)
                reply(x, 200, "application/vnd.android.package-archive", ("An app, version " + s.data.app_version + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("avatars/") && method.equals("GET")) {
                // users' avatars (cmd_set_avatar names the file), shown to anyone like the directory
                Object[] f = files.get(path.substring("avatars/".length()));
                if (f == null) reply(x, 404, null, new byte[0]);
                else reply(x, 200, "application/octet-stream", (byte[]) f[1]);
                return;
            }
            PbxServer.User u = user(x);
            // the phone book's requests name the user in their query: e-mail and password, or an API token
            if (u == null && path.equals("phonebook/contacts")) u = queryUser(q);
            if (u == null) {
                reply(x, 401, null, new byte[0]);
                return;
            }
            if (path.equals("fss/file") && method.equals("GET")) {
                Object[] f = files.get(q.getOrDefault("id", ""));
                if (f == null) reply(x, 404, null, new byte[0]);
                else {
                    x.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f[0] + "\"");
                    reply(x, 200, "application/octet-stream", (byte[]) f[1]);
                }
            } else if ((path.equals("fss/file") || path.equals("fss/group-icon")) && method.equals("POST")) {
                if (path.equals("fss/group-icon")) {
                    // the icon is announced by chat_action_update_group_icon, which names this upload
                    ChatService.Session ss;
                    synchronized (s) {
                        ss = s.chat.sessions.get(q.getOrDefault("session_id", ""));
                    }
                    if (ss == null || !ss.participants.contains(u.user_id)) {
                        reply(x, 404, null, new byte[0]);
                        return;
                    }
                }
                json(x, 200, store(q.getOrDefault("name", "file"), x.getRequestBody().readAllBytes()));
            } else if (path.equals("phonebook/contacts") && method.equals("GET")) {
                json(x, 200, phoneBook(q.getOrDefault("since", "")));
            } else {
                reply(x, 404, null, new byte[0]);
            }
        }
    }

    /**
     * The central phone book (phonebook/contacts): the users as global contacts keyed by their
     * extension, with the extension as a work number and their mobile phones by label; no personal
     * contacts. The users are loaded once, so none has changed since a sync at or after the start.
     */
    private JsonObject phoneBook(String since) {
        JsonObject global = new JsonObject();
        if (since.isEmpty() || Long.parseLong(since) < phoneBookChanged) synchronized (s) {
            for (PbxServer.User u : s.data.users) {
                String[] names = u.name.split(" ", 2);
                JsonObject c = new JsonObject();
                c.addProperty("first_name", names[0]);
                c.addProperty("middle_name", "");
                c.addProperty("last_name", names.length > 1 ? names[1] : "");
                c.addProperty("email", u.email == null ? "" : u.email);
                c.addProperty("company", s.data.branding == null ? "" : s.data.branding.get("company_name").getAsString());
                JsonArray numbers = new JsonArray();
                numbers.add(number("work", u.extension));
                for (Map<String, String> phones : u.mobile_phones)
                    for (Map.Entry<String, String> e : phones.entrySet())
                        numbers.add(number(e.getValue().toLowerCase(Locale.ROOT), e.getKey()));
                c.add("numbers", numbers);
                global.add(u.extension, c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("global", global);
        o.add("personal", new JsonObject());
        return o;
    }

    private static JsonObject number(String type, String number) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("number", number);
        return n;
    }
}
