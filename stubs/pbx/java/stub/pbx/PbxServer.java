// Stand-in for the PBX server, written from the app's own requests and reply handlers (pwcommand/,
// pw/model, pw/events, ui/setup, failover/); used for running and testing the app on this machine.
package stub.pbx;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * The PBX: a TLS socket speaking newline-delimited JSON as PwConnection writes and reads it, the
 * HTTPS file server ({@link FileServer}), the SIP line protocol ({@link SipRouter}) and a control
 * input ({@link Control}). Every reply is built from the state read from the users file and what
 * the clients did since. Port 0 binds any free port; -1 leaves the plain-HTTP or control port off.
 */
public class PbxServer {
    static final Gson GSON = new Gson();
    /** Actions a connection may send before it is logged in. */
    private static final Set<String> OPEN = Set.of("auth", "tfa_auth", "sso_auth", "tfa_verify_otp");

    final Data data;
    final Map<String, User> usersById = new LinkedHashMap<>();
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    final Map<String, Cmd> cmds = new HashMap<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "pbx-timer"));
    final ChatService chat;
    final FileServer files;
    final SipRouter sip;
    final Conferences conferences;
    final Control control;
    /** Lines to write once the state lock is released: a reply first, then the events it caused. */
    private final List<Object[]> pending = new ArrayList<>();
    private final int[] wanted;
    private int depth;
    /** When the latest call history entry was recorded (ms, each entry later than the one before): a fetch's sync mark, so that an entry recorded after a fetch comes with the next. */
    private long recorded;
    private SSLContext ssl;
    private ServerSocket socketServer;
    private int socketPort;
    private volatile boolean running;

    interface Cmd {
        void run(Conn c, JsonObject q, JsonObject r);
    }

    /** A failed command: the reply carries success 0 with this error_code and message. */
    static final class PbxError extends RuntimeException {
        final int code;

        PbxError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The users file: global settings and the users. */
    static class Data {
        String license = "";
        String pbxware_version = "";
        double protocol_version = 7.0;
        String tenant_code = "";
        String country_code = "";
        String country_prefix = "";
        List<String> features = new ArrayList<>();
        List<String> enhanced_services = new ArrayList<>();
        int sms_permissions;
        List<JsonObject> conferences = new ArrayList<>();
        JsonObject branding;
        /** The newest app version offered to clients that check for updates, and where it is. */
        String app_version = "", app_link = "";
        List<User> users = new ArrayList<>();
    }

    static class User {
        String user_id, extension, name, email, password, sip_secret, tfa_secret, sso_token, sms_did;
        String description = "";
        /** The avatar: a file of the file server, "" for none. */
        String avatar = "";
        boolean first_login;
        List<String> departments = new ArrayList<>();
        /** Enhanced services offered to this user beside the PBX's own (e.g. "dnd"). */
        List<String> enhanced_services = new ArrayList<>();
        List<Map<String, String>> mobile_phones = new ArrayList<>();
        List<Voicemail> voicemail = new ArrayList<>();
        // state kept while the server runs
        transient int dnd, presenceCode, callerIdBlock, callerIdNext;
        transient String presenceMessage = "";
        transient long lastSeen;
        transient boolean forwardEnabled;
        transient List<String> forwardNumbers = new ArrayList<>();
        transient Set<String> authTokens = new HashSet<>();
        transient List<JsonObject> history = new ArrayList<>();
        transient long historyDeleted, missedSeen;
        transient Map<String, String> devices = new LinkedHashMap<>();
        /** Push tokens by device. */
        transient Map<String, String> pushTokens = new LinkedHashMap<>();
    }

    static class Voicemail {
        String folder = "new", file_name, callerid = "";
        int duration;
        long timestamp;
    }

    /** One TLS client: reads JSON lines and hands each to {@link #handle}. */
    final class Conn implements Runnable {
        final Socket socket;
        User user;
        boolean authed, pendingTfa;
        String deviceUid = "", deviceName = "", clientType = "";
        /** The two-factor device token or SSO API token this connection logged in with. */
        String authToken;
        final Set<String> deniedEvents = new HashSet<>();

        Conn(Socket socket) {
            this.socket = socket;
        }

        void write(JsonObject o) {
            synchronized (this) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((o + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isBlank()) continue;
                    JsonObject q;
                    try {
                        q = JsonParser.parseString(line).getAsJsonObject();
                    } catch (RuntimeException e) {
                        continue;
                    }
                    handle(this, q);
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (conns.remove(this) && authed) {
                locked(() -> presenceChanged(user));
            }
        }
    }

    public PbxServer(Path dataFile, int socketPort, int httpsPort, int sipPort) throws IOException {
        this(dataFile, socketPort, httpsPort, sipPort, -1, -1);
    }

    public PbxServer(Path dataFile, int socketPort, int httpsPort, int sipPort, int httpPort, int controlPort) throws IOException {
        data = GSON.fromJson(Files.readString(dataFile), Data.class);
        for (User u : data.users) {
            if (u.sip_secret == null) u.sip_secret = UUID.randomUUID().toString().substring(0, 8);
            usersById.put(u.user_id, u);
        }
        wanted = new int[]{socketPort, httpsPort, sipPort, httpPort, controlPort};
        chat = new ChatService(this);
        files = new FileServer(this);
        sip = new SipRouter(this);
        conferences = new Conferences(this);
        control = new Control(this);
        registerCommands();
        chat.register(cmds);
        conferences.register(cmds);
    }

    public void start() throws Exception {
        ssl = selfSignedContext();
        running = true;
        SSLServerSocket server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(wanted[0], 50, InetAddress.getByName("0.0.0.0"));
        socketServer = server;
        socketPort = server.getLocalPort();
        Thread accept = daemon(() -> {
            while (running) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    daemon(c, "pbx-conn").start();
                } catch (IOException e) {
                    if (!running) return;
                }
            }
        }, "pbx-accept");
        accept.start();
        files.start(ssl, wanted[1], wanted[3]);
        sip.start(wanted[2]);
        if (wanted[4] >= 0) control.start(wanted[4]);
    }

    public void stop() {
        running = false;
        try {
            if (socketServer != null) socketServer.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
        files.stop();
        sip.stop();
        control.stop();
        timer.shutdownNow();
    }

    public int getSocketPort() { return socketPort; }

    public int getHttpsPort() { return files.httpsPort(); }

    public int getHttpPort() { return files.httpPort(); }

    public int getSipPort() { return sip.port(); }

    public int getControlPort() { return control.port(); }

    /** Runs one control line as {@link Control} does and returns its answer; for in-process tests. */
    public String control(String line) {
        return control.execute(line);
    }

    /**
     * Usage: PbxServer users.json [socketPort [httpsPort [sipPort [httpPort [controlPort]]]]].
     * Defaults are the app's own defaults (10009, 443, 5060, 80) and any free control port. The
     * control commands are also read from standard input.
     */
    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/pbx/users.json");
        int[] p = {10009, 443, 5060, 80, 0};
        for (int i = 1; i < args.length && i <= p.length; i++) p[i - 1] = Integer.parseInt(args[i]);
        PbxServer s = new PbxServer(file, p[0], p[1], p[2], p[3], p[4]);
        s.start();
        System.out.println("socket=" + s.getSocketPort() + " https=" + s.getHttpsPort() + " sip=" + s.getSipPort()
                + " http=" + s.getHttpPort() + " control=" + s.getControlPort());
        System.out.flush();
        s.control.serve(System.in, System.out);
        Thread.currentThread().join();
    }

    // ---- plumbing ----

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Runs a change under the state lock, then writes the lines it queued. */
    void locked(Runnable r) {
        List<Object[]> out = List.of();
        synchronized (this) {
            depth++;
            try {
                r.run();
            } finally {
                depth--;
            }
            if (depth == 0) {
                out = new ArrayList<>(pending);
                pending.clear();
            }
        }
        for (Object[] o : out) ((Conn) o[0]).write((JsonObject) o[1]);
    }

    /** Queues an event for one connection, unless that connection asked not to get it. */
    void emit(Conn c, JsonObject event) {
        String name = event.has("event") ? event.get("event").getAsString() : "";
        if (!c.deniedEvents.contains(name)) pending.add(new Object[]{c, event});
    }

    static JsonObject event(String name) {
        JsonObject e = new JsonObject();
        e.addProperty("type", "event");
        e.addProperty("event", name);
        return e;
    }

    List<Conn> connsOf(User u) {
        List<Conn> l = new ArrayList<>();
        for (Conn c : conns) if (c.authed && c.user == u) l.add(c);
        return l;
    }

    void toUser(String userId, JsonObject event, Conn except) {
        User u = usersById.get(userId);
        if (u != null) for (Conn c : connsOf(u)) if (c != except) emit(c, event);
    }

    void toAll(JsonObject event) {
        for (Conn c : conns) if (c.authed) emit(c, event);
    }

    void handle(Conn c, JsonObject q) {
        String action = str(q, "action", "");
        JsonObject r = new JsonObject();
        r.addProperty("type", "response");
        r.addProperty("action", action);
        if (q.has("actionid")) r.add("actionid", q.get("actionid"));
        locked(() -> {
            int mark = pending.size();
            try {
                Cmd cmd = cmds.get(action);
                if (cmd == null) throw new PbxError(1000, "Action not supported: " + action);
                if (!c.authed && !OPEN.contains(action)) throw new PbxError(101, "Not logged in");
                r.addProperty("success", 1);
                cmd.run(c, q, r);
            } catch (PbxError e) {
                r.addProperty("success", 0);
                r.addProperty("error_code", e.code);
                r.addProperty("message", e.getMessage());
            } catch (RuntimeException e) {
                r.addProperty("success", 0);
                r.addProperty("error_code", 400);
                r.addProperty("message", String.valueOf(e));
            }
            if (!r.has("init")) pending.add(mark, new Object[]{c, r});
            r.remove("init");
        });
    }

    static String str(JsonObject q, String key, String def) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static String need(JsonObject q, String key) {
        String v = str(q, key, null);
        if (v == null) throw new PbxError(400, "Missing " + key);
        return v;
    }

    static long num(JsonObject q, String key, long def) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) return def;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        return (long) e.getAsDouble();
    }

    static List<String> strings(JsonObject q, String key) {
        List<String> l = new ArrayList<>();
        JsonElement e = q.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** HMAC-SHA256 as hex, the way the app's Sha256Hasher.convertWithKey makes its tokens. */
    static String hmac(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A voicemail's audio: seconds of a quiet 440 Hz tone, 8 kHz 16-bit mono WAV. */
    static byte[] wav(int seconds) {
        int samples = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    User byExtension(String ext) {
        for (User u : data.users) if (u.extension.equals(ext)) return u;
        return null;
    }

    /** A self-signed RSA certificate for 127.0.0.1 and localhost, made by keytool at start. */
    private SSLContext selfSignedContext() throws Exception {
        Path dir = Files.createTempDirectory("pbx-cert");
        Path store = dir.resolve("pbx.p12");
        char[] pass = "standin".toCharArray();
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "pbx", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=localhost, O=PBX stand-in", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + log);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            ks.load(in, pass);
        }
        Files.delete(store);
        Files.delete(dir);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- login ----

    /** RFC 6238: six digits of HMAC-SHA1 over the 30-second step, allowing one step either side. */
    static boolean totpValid(String base32Secret, String code) {
        byte[] key = base32(base32Secret);
        long step = System.currentTimeMillis() / 30000;
        for (long t = step - 1; t <= step + 1; t++) {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(key, "HmacSHA1"));
                byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(t).array());
                int o = h[h.length - 1] & 0xf;
                int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
                if (String.format("%06d", bin % 1000000).equals(code)) return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    static byte[] base32(String s) {
        String a = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buf = 0, bits = 0;
        for (char ch : s.toUpperCase().replace("=", "").replace(" ", "").toCharArray()) {
            buf = (buf << 5) | a.indexOf(ch);
            bits += 5;
            if (bits >= 8) {
                out.write((buf >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    private User byEmail(JsonObject q) {
        String email = need(q, "email");
        for (User u : data.users) if (u.email.equalsIgnoreCase(email)) return u;
        throw new PbxError(110, "Wrong e-mail or password");
    }

    /** Fills a LoginResponse and, unless a second factor is still owed, marks the connection logged in. */
    private void loggedIn(Conn c, JsonObject q, JsonObject r, User u, boolean tfaPending) {
        c.user = u;
        c.deviceUid = str(q, "device_uid", "");
        c.deviceName = str(q, "device_name", "");
        c.clientType = str(q, "client_type", "");
        r.addProperty("extension", u.extension);
        r.addProperty("chat_user_id", u.user_id);
        r.addProperty("email", u.email);
        r.addProperty("license", data.license);
        r.addProperty("pbxware_version", data.pbxware_version);
        r.addProperty("protocol_version", data.protocol_version);
        r.addProperty("secret", u.sip_secret);
        r.addProperty("tenant_code", data.tenant_code);
        r.addProperty("editions", "8");
        r.addProperty("tfa_required", tfaPending);
        c.pendingTfa = tfaPending;
        if (tfaPending) return;
        c.authed = true;
        c.deniedEvents.clear();
        JsonObject ev = q.has("events") && q.get("events").isJsonObject() ? q.getAsJsonObject("events") : null;
        if (ev != null && num(ev, "allow", 1) == 0) c.deniedEvents.addAll(strings(ev, "list"));
        if (!c.deviceUid.isEmpty()) u.devices.put(c.deviceUid, c.deviceName);
        JsonObject features = event("chat_event_features");
        JsonArray flags = new JsonArray();
        for (int id = 1; id <= 25; id++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("enabled", true);
            flags.add(f);
        }
        features.add("flags", flags);
        emit(c, features);
        presenceChanged(u);
    }

    private String issueToken(User u) {
        String token = hex(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)).substring(0, 40);
        u.authTokens.add(token);
        return token;
    }

    private void registerCommands() {
        // ui/setup/DefaultLoginRepository, DefaultLoginNewPasswordRepository, PwConnection.login
        cmds.put("auth", (c, q, r) -> {
            User u = byEmail(q);
            if (!u.password.equals(str(q, "password", ""))) throw new PbxError(110, "Wrong e-mail or password");
            String newPassword = str(q, "new_password", null);
            if (newPassword != null) {
                u.password = newPassword;
                u.first_login = false;
            } else if (u.first_login) {
                throw new PbxError(104, "A new password must be set at first login");
            }
            loggedIn(c, q, r, u, u.tfa_secret != null);
        });
        // DefaultTwoFactorAuthRepository.sendOtpCode: the second step on a connection that passed "auth"
        cmds.put("tfa_verify_otp", (c, q, r) -> {
            if (!c.pendingTfa) throw new PbxError(186, "No two-factor login in progress");
            if (!totpValid(c.user.tfa_secret, need(q, "otp_code"))) throw new PbxError(184, "Invalid code");
            c.authToken = issueToken(c.user);
            r.addProperty("auth_token", c.authToken);
            loggedIn(c, q, r, c.user, false);
        });
        // PwConnection.login (remembered device) and DefaultTwoFactorAuthRepository.tfaLogin (with otp_code)
        cmds.put("tfa_auth", (c, q, r) -> {
            User u = byEmail(q);
            String ts = need(q, "timestamp"), given = need(q, "tfa_token");
            String token = null;
            for (String t : u.authTokens) if (hmac(t + "." + ts, t).equals(given)) token = t;
            if (token == null) throw new PbxError(186, "Device not found");
            if (q.has("otp_code") && !totpValid(u.tfa_secret, str(q, "otp_code", ""))) throw new PbxError(184, "Invalid code");
            r.addProperty("auth_token", token);
            c.authToken = token;
            loggedIn(c, q, r, u, false);
        });
        // DefaultLoginRepository.performSsoLogin and PwConnection.login with SSO
        cmds.put("sso_auth", (c, q, r) -> {
            String ts = need(q, "timestamp"), given = need(q, "sso_token");
            for (User u : data.users) {
                if (u.sso_token != null && hmac(u.sso_token + "." + ts, u.sso_token).equals(given)) {
                    c.authToken = issueToken(u);
                    r.addProperty("api_token", c.authToken);
                    loggedIn(c, q, r, u, false);
                    return;
                }
            }
            throw new PbxError(191, "Invalid SSO token");
        });
        cmds.put("init", this::init);
        // pwcommand/PwConnection.initializeSession: each request of the init bundle
        cmds.put("cmd_meetme_list", (c, q, r) -> r.add("conferences", conferences.rooms()));
        cmds.put("extensions", (c, q, r) -> {
            JsonArray list = new JsonArray();
            for (User u : data.users) list.add(extensionJson(u));
            String checksum = sha(list.toString());
            r.addProperty("checksum", checksum);
            r.addProperty("checksum_result", checksum.equals(str(q, "checksum", "")) ? 1 : 0);
            r.add("extensions", list);
            r.add("archived", new JsonArray());
        });
        cmds.put("cmd_vm_list", (c, q, r) -> {
            JsonArray fresh = new JsonArray(), old = new JsonArray();
            for (Voicemail v : c.user.voicemail) {
                JsonObject o = GSON.toJsonTree(v).getAsJsonObject();
                o.remove("folder");
                ("new".equals(v.folder) ? fresh : old).add(o);
            }
            r.add("new", fresh);
            r.add("old", old);
        });
        cmds.put("sys_info", (c, q, r) -> {
            r.addProperty("api_version", data.protocol_version);
            r.addProperty("license", data.license);
            r.addProperty("pbxware_version", data.pbxware_version);
        });
        cmds.put("cmd_sys_features", (c, q, r) -> r.add("features", GSON.toJsonTree(data.features)));
        cmds.put("cmd_pbxware_config", (c, q, r) -> {
            JsonObject sipConfig = new JsonObject();
            String host = c.socket.getLocalAddress().getHostAddress();
            sipConfig.addProperty("server", host);
            sipConfig.addProperty("tcp_port", sip.port());
            sipConfig.addProperty("tls_port", sip.port());
            sipConfig.addProperty("udp_port", sip.port());
            sipConfig.addProperty("srv_domain", host);
            sipConfig.addProperty("external", false);
            r.add("sip_config", sipConfig);
            JsonArray fields = new JsonArray();
            for (String[] f : new String[][]{{"country_code", data.country_code}, {"country_prefix", data.country_prefix}, {"use_native_dialer", "no"}}) {
                JsonObject o = new JsonObject();
                o.addProperty("name", f[0]);
                o.addProperty("value", f[1]);
                fields.add(o);
            }
            r.add("fields", fields);
            JsonObject extra = new JsonObject();
            extra.addProperty("hide_call_recording", "0");
            extra.addProperty("hide_conferences", "0");
            extra.addProperty("sip_send_expiry_in_contact_header", "0");
            r.add("additional_options", extra);
        });
        cmds.put("cmd_get_dashboard_data", (c, q, r) -> dashboard(c.user, r));
        cmds.put("cmd_get_enhanced_services", (c, q, r) -> {
            Set<String> enabled = new HashSet<>(data.enhanced_services);
            enabled.addAll(c.user.enhanced_services);
            r.add("enabled", GSON.toJsonTree(enabled));
        });
        cmds.put("cmd_calls", (c, q, r) -> {
            r.add("calls", sip.callsOf(c.user));
            r.add("conferences", conferences.rooms());
            r.add("parked_calls", new JsonArray());
        });
        cmds.put("cmd_get_sms_permissions", (c, q, r) -> {
            r.addProperty("permissions", c.user.sms_did == null ? 0 : data.sms_permissions);
            r.addProperty("sms_number", c.user.sms_did == null ? "" : c.user.sms_did);
        });
        cmds.put("cmd_get_mobile_phones", (c, q, r) -> r.add("phones", GSON.toJsonTree(c.user.mobile_phones)));
        cmds.put("cmd_get_call_history", (c, q, r) -> {
            long since = num(q, "last_fetch", 0), limit = num(q, "limit", 200);
            JsonArray calls = new JsonArray();
            int missed = 0;
            for (JsonObject h : c.user.history) {
                if (num(h, "recorded", 0) > since && calls.size() < limit) calls.add(h);
                if (num(h, "direction", 0) == 1 && num(h, "timestamp", 0) > c.user.missedSeen) missed++;
            }
            r.add("calls", calls);
            r.addProperty("last_deleted", c.user.historyDeleted);
            r.addProperty("missed_calls_count", missed);
            r.addProperty("sync_timestamp", recorded);
        });
        // Later PBX commands; their senders live in the app's call service (PwEvents requests).
        cmds.put("cmd_delete_call_history", (c, q, r) -> {
            List<String> ids = strings(q, "ids");
            c.user.history.removeIf(h -> ids.isEmpty() || ids.contains(str(h, "id", "")));
            c.user.historyDeleted = System.currentTimeMillis() / 1000;
        });
        cmds.put("cmd_mark_missed_calls_seen", (c, q, r) -> c.user.missedSeen = System.currentTimeMillis() / 1000);
        cmds.put("cmd_fetch_presence", (c, q, r) -> {
            JsonArray list = new JsonArray();
            for (User u : data.users) list.add(presenceJson(u));
            r.add("extensions", list);
            r.addProperty("my_expiry", 0);
            r.add("statuses", new JsonArray());
        });
        cmds.put("cmd_set_presence", (c, q, r) -> setPresence(c.user, (int) num(q, "status", 0), str(q, "message", "")));
        cmds.put("cmd_set_dnd", (c, q, r) -> setDnd(c.user, num(q, "dnd", 0) != 0));
        cmds.put("cmd_get_call_forwarding", (c, q, r) -> {
            r.addProperty("enabled", c.user.forwardEnabled ? 1 : 0);
            r.add("numbers", GSON.toJsonTree(c.user.forwardNumbers));
        });
        cmds.put("cmd_set_call_forwarding", (c, q, r) -> {
            c.user.forwardEnabled = num(q, "enabled", 0) != 0;
            if (q.has("numbers")) c.user.forwardNumbers = strings(q, "numbers");
            r.addProperty("enabled", c.user.forwardEnabled ? 1 : 0);
            r.add("numbers", GSON.toJsonTree(c.user.forwardNumbers));
        });
        cmds.put("cmd_get_callerid_status", (c, q, r) -> {
            r.addProperty("block", c.user.callerIdBlock);
            r.addProperty("next", c.user.callerIdNext);
        });
        cmds.put("cmd_set_callerid_block", (c, q, r) -> {
            c.user.callerIdBlock = (int) num(q, "block", c.user.callerIdBlock);
            c.user.callerIdNext = (int) num(q, "next", c.user.callerIdNext);
            r.addProperty("block", c.user.callerIdBlock);
            r.addProperty("next", c.user.callerIdNext);
        });
        cmds.put("cmd_get_callerid_numbers", (c, q, r) -> {
            JsonArray list = new JsonArray();
            for (String n : new String[]{c.user.extension, c.user.sms_did}) {
                if (n == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("number", n);
                o.addProperty("name", c.user.name);
                list.add(o);
            }
            r.add("numbers", list);
        });
        cmds.put("cmd_set_mobile_phones", (c, q, r) -> {
            List<Map<String, String>> phones = new ArrayList<>();
            for (JsonElement e : q.getAsJsonArray("phones")) {
                Map<String, String> m = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), x.getValue().getAsString());
                phones.add(m);
            }
            c.user.mobile_phones = phones;
            JsonObject ev = event("mobile_phones_changed");
            ev.addProperty("from", c.user.extension);
            ev.add("phones", GSON.toJsonTree(phones));
            toAll(ev);
        });
        cmds.put("cmd_callback", (c, q, r) -> r.addProperty("call_id", sip.callback(c.user, need(q, "number"))));
        cmds.put("cmd_vm_delete", (c, q, r) -> voicemailChange(c.user, strings(q, "file_names"), null));
        cmds.put("cmd_vm_move", (c, q, r) -> voicemailChange(c.user, strings(q, "file_names"), need(q, "folder")));
        cmds.put("cmd_get_devices", (c, q, r) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> d : c.user.devices.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("device_uid", d.getKey());
                o.addProperty("device_name", d.getValue());
                boolean online = false;
                for (Conn x : connsOf(c.user)) online |= x.deviceUid.equals(d.getKey());
                o.addProperty("online", online);
                list.add(o);
            }
            r.add("devices", list);
        });
        cmds.put("cmd_remove_device", (c, q, r) -> {
            String uid = need(q, "device_uid");
            if (c.user.devices.remove(uid) == null) throw new PbxError(186, "Device not found");
            for (Conn x : connsOf(c.user)) if (x.deviceUid.equals(uid) && x != c) x.close();
        });
        cmds.put("cmd_change_password", (c, q, r) -> {
            if (!c.user.password.equals(need(q, "old_password"))) throw new PbxError(110, "Wrong password");
            c.user.password = need(q, "new_password");
        });
        // PwRequestHandler: voicemail audio, avatar, push token, devices, events, updates, recording, switching
        cmds.put("cmd_vm_get_file", (c, q, r) -> {
            String name = need(q, "file_name");
            for (Voicemail v : c.user.voicemail) {
                if (!v.file_name.equals(name)) continue;
                r.addProperty("file_id", files.store(name + ".wav", wav(Math.max(1, v.duration))).get("id").getAsString());
                return;
            }
            throw new PbxError(404, "No such voicemail " + name);
        });
        cmds.put("cmd_set_avatar", (c, q, r) -> {
            String id = str(q, "file_id", "");
            if (!id.isEmpty() && !files.has(id)) throw new PbxError(404, "No such file " + id);
            setAvatar(c.user, id);
        });
        cmds.put("cmd_set_push_token", (c, q, r) -> c.user.pushTokens.put(c.deviceUid, need(q, "token")));
        cmds.put("cmd_delete_push_token", (c, q, r) -> c.user.pushTokens.remove(c.deviceUid));
        Cmd forgetDevice = (c, q, r) -> {
            if (c.authToken != null) c.user.authTokens.remove(c.authToken);
            c.user.devices.remove(c.deviceUid);
        };
        cmds.put("cmd_remove_tfa_device", forgetDevice);
        cmds.put("cmd_remove_sso_device", forgetDevice);
        cmds.put("cmd_set_events", (c, q, r) -> {
            JsonObject ev = q.has("events") && q.get("events").isJsonObject() ? q.getAsJsonObject("events") : new JsonObject();
            c.deniedEvents.clear();
            if (num(ev, "allow", 1) == 0) c.deniedEvents.addAll(strings(ev, "list"));
        });
        cmds.put("cmd_check_for_updates", (c, q, r) -> {
            r.addProperty("version", data.app_version);
            r.addProperty("link", data.app_link);
        });
        cmds.put("cmd_call_recording", (c, q, r) -> {
            String id = need(q, "call_uid");
            int state = sip.record(c.user, id, (int) num(q, "recording", 0));
            JsonObject ev = event("call_recording");
            ev.addProperty("uid", id);
            ev.addProperty("state", state);
            for (Conn x : connsOf(c.user)) emit(x, ev);
        });
        cmds.put("cmd_switch_device", (c, q, r) -> sip.switchTo(c.user, need(q, "call_uid"), str(q, "number", "")));
        cmds.put("logout", (c, q, r) -> {
            c.user.devices.remove(c.deviceUid);
            timer.schedule(c::close, 200, TimeUnit.MILLISECONDS);
        });
    }

    /**
     * InitSession collects everything between the "begin" and "end" replies of "init"; each
     * bundled request gets its own reply, built by the same command as when sent alone.
     */
    private void init(Conn c, JsonObject q, JsonObject r) {
        JsonObject begin = r.deepCopy();
        begin.addProperty("state", "begin");
        pending.add(new Object[]{c, begin});
        JsonElement actions = q.get("actions");
        if (actions != null && actions.isJsonArray()) {
            for (JsonElement a : actions.getAsJsonArray()) {
                JsonObject sub = a.getAsJsonObject();
                JsonObject sr = new JsonObject();
                String name = str(sub, "action", "");
                sr.addProperty("type", "response");
                sr.addProperty("action", name);
                try {
                    Cmd cmd = cmds.get(name);
                    if (cmd == null || "init".equals(name)) throw new PbxError(1000, "Action not supported: " + name);
                    sr.addProperty("success", 1);
                    cmd.run(c, sub, sr);
                } catch (RuntimeException e) {
                    sr.addProperty("success", 0);
                    sr.addProperty("error_code", e instanceof PbxError ? ((PbxError) e).code : 400);
                    sr.addProperty("message", e.getMessage());
                }
                pending.add(new Object[]{c, sr});
            }
        }
        JsonObject end = r.deepCopy();
        end.addProperty("state", "end");
        end.addProperty("success", 1);
        pending.add(new Object[]{c, end});
        r.addProperty("init", true);
    }

    JsonObject extensionJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.user_id);
        o.addProperty("extension", u.extension);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("description", u.description);
        o.add("departments", GSON.toJsonTree(u.departments));
        o.addProperty("dnd", u.dnd);
        o.addProperty("protocol", "sip");
        o.addProperty("voicemail", u.extension);
        o.addProperty("avatar", u.avatar);
        o.add("mobile_phones", GSON.toJsonTree(u.mobile_phones));
        o.addProperty("show_in_app", 1);
        if (u.sms_did != null) o.addProperty("sms_did", u.sms_did);
        o.addProperty("suspend", 0);
        return o;
    }

    boolean online(User u) {
        return !connsOf(u).isEmpty() || sip.registered(u);
    }

    /** ExtensionPresence keys: ex, sc, sm, os (1 online, else last seen in seconds), ds, ms, ws, si. */
    JsonObject presenceJson(User u) {
        JsonObject o = new JsonObject();
        int mobile = 0, desktop = 0;
        for (Conn c : connsOf(u)) {
            if (c.clientType.contains("android") || c.clientType.contains("ios")) mobile = 1;
            else desktop = 1;
        }
        o.addProperty("ex", u.extension);
        o.addProperty("sc", u.presenceCode);
        o.addProperty("sm", u.presenceMessage);
        o.addProperty("os", online(u) ? 1 : u.lastSeen);
        o.addProperty("ds", desktop);
        o.addProperty("ms", mobile);
        o.addProperty("ws", 0);
        o.addProperty("si", u.presenceCode);
        return o;
    }

    /** Tells everyone logged in the user's presence and online state (call under the lock). */
    void presenceChanged(User u) {
        if (!online(u)) u.lastSeen = System.currentTimeMillis() / 1000;
        JsonObject p = presenceJson(u);
        p.addProperty("type", "event");
        p.addProperty("event", "presence");
        toAll(p);
        JsonObject s = event("extension_status");
        s.addProperty("extension", u.extension);
        s.addProperty("status", online(u) ? "on" : "off");
        toAll(s);
    }

    void setPresence(User u, int code, String message) {
        u.presenceCode = code;
        u.presenceMessage = message;
        presenceChanged(u);
    }

    void setAvatar(User u, String id) {
        u.avatar = id;
        JsonObject ev = event("avatar_changed");
        ev.addProperty("from", u.extension);
        ev.addProperty("file_name", id);
        toAll(ev);
    }

    void setDnd(User u, boolean on) {
        u.dnd = on ? 1 : 0;
        JsonObject e = event("dnd");
        e.addProperty("extension", u.extension);
        e.addProperty("dnd", on ? "on" : "off");
        toAll(e);
    }

    private void voicemailChange(User u, List<String> names, String folder) {
        if (folder == null) u.voicemail.removeIf(v -> names.contains(v.file_name));
        else for (Voicemail v : u.voicemail) if (names.contains(v.file_name)) v.folder = folder;
        vmWaiting(u);
    }

    /** VmWaitingEvent: the user's new and old voicemail counts. */
    void vmWaiting(User u) {
        JsonObject e = event("vm_waiting");
        e.addProperty("ext", u.extension);
        e.addProperty("new", u.voicemail.stream().filter(v -> "new".equals(v.folder)).count());
        e.addProperty("old", u.voicemail.stream().filter(v -> !"new".equals(v.folder)).count());
        toUser(u.user_id, e, null);
    }

    private void dashboard(User u, JsonObject r) {
        long answered = 0, time = 0;
        for (JsonObject h : u.history) {
            if (num(h, "direction", 0) != 1 && num(h, "duration", 0) > 0) answered++;
            time += num(h, "duration", 0);
        }
        r.addProperty("answered_calls", String.valueOf(answered));
        r.addProperty("total_calls", String.valueOf(u.history.size()));
        r.addProperty("time_on_call", String.valueOf(time));
        r.addProperty("billing", "0");
        r.addProperty("total_bill", "0");
        r.addProperty("call_forwarding", u.forwardEnabled ? "1" : "0");
        r.addProperty("call_forwarding_number", u.forwardNumbers.isEmpty() ? "" : u.forwardNumbers.get(0));
        r.addProperty("caller_id_blocked", String.valueOf(u.callerIdBlock));
        r.addProperty("dnd", String.valueOf(u.dnd));
        r.addProperty("voicemail", String.valueOf(u.voicemail.stream().filter(v -> "new".equals(v.folder)).count()));
        JsonObject info = new JsonObject();
        info.add("contacts", sip.contactsOf(u));
        info.addProperty("online", online(u));
        info.addProperty("protocol", "sip");
        r.add("ext_info", info);
    }

    /** Adds one entry to a user's call history (Recent: timestamp in seconds, direction 0 in, 1 missed, 2 out). */
    void addHistory(User u, String remoteNumber, String remoteName, int direction, long startMs, long durationS) {
        JsonObject h = new JsonObject();
        h.addProperty("id", newId());
        h.addProperty("remoteNumber", remoteNumber);
        h.addProperty("remoteName", remoteName);
        h.addProperty("duration", durationS);
        h.addProperty("timestamp", startMs / 1000);
        h.addProperty("direction", direction);
        h.addProperty("type", 0);
        h.addProperty("recorded", recorded = Math.max(recorded + 1, System.currentTimeMillis()));
        u.history.add(0, h);
    }
}
