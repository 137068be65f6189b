// Stand-in for the meeting server (ws(s)://host/ignoows), written from the app's own requests, used for
// running and testing the app on this machine. Not the real server: state lives in memory only.
package stub.meeting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

/**
 * The meeting server as ConnectorWebSocketClient and the meetingrequest classes speak to it.
 *
 * <p>Login: the client sends {"action":"get_nonce"}; the reply's "nonce" is the hex of
 * rot13(random) + ":" + rot13(iv). The client then sends "auth" (email, webauth) or "api_token_auth"
 * (device_uid, webauth), webauth being the hex of AES/CBC of {"email","password"} (or {"api_token"},
 * a token that the PBX issued at SSO login, see setApiTokens), keyed by SHA-256 of email (or device
 * uid) + random, with iv; the reply carries success 1 or 0.
 *
 * <p>Every other request carries "action" and "action_id" and is answered with the same two and a
 * "payload": the model the app parses, or {"error": "unauthorized" | "forbidden" | "not_found" |
 * "ended" | "bad_request" | "no_license" | "unknown_action"}. A meeting is sent as id, meeting_id,
 * uuid, number, name, alias, description, type, status (0 not started, 1 in progress, 2 ended),
 * is_public, duration, date_time, date_time_location, utc_date_time, utc_end_time,
 * utc_end_date_time, recurrence, utc_started_at_time, host_extension, host_email, host_uuid,
 * join_link, tenant_id, participant_count, co_organizers and participants (meeting_id, uuid,
 * extension, email, name, role: 10 participant, 15 co-organizer, 20 host). Times are UTC
 * "yyyy-MM-dd HH:mm:ss".
 *
 * <p>Events go to the other connections of the meeting's members, without action_id:
 * {"action": "createEvent" | "inviteEvent" | "startEvent" | "endEvent" | "deleteEvent" |
 * "addParticipantMultiEvent" | "deleteParticipantEvent", "id": meeting id, "payload": ...}.
 */
public final class MeetingServer {
    /** Password of the key store and of the trust store that a TLS server writes. */
    public static final String STORE_PASSWORD = "changeit";

    private static final DateTimeFormatter UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'][ ]HH:mm[:ss]");
    private static final int PARTICIPANT = 10;
    private static final int CO_ORGANIZER = 15;
    private static final int HOST = 20;

    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final List<String> dids = new ArrayList<>();
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private final boolean tls;
    private final Socket socket;
    private final CountDownLatch started = new CountDownLatch(1);
    private Path trustStore;
    private Function<String, String> apiTokens = token -> null;
    private long nextMessageId = 1;

    /**
     * Reads the users (a JSON array, or an object with "users" and optionally "meeting_dids", the
     * dial-in numbers of public meetings) of the PBX stand-in's data file: extension, name, email
     * and password.
     */
    public MeetingServer(Path usersFile, int port, boolean tls) throws IOException {
        JsonElement root = JsonParser.parseString(Files.readString(usersFile));
        JsonArray list = root.isJsonArray() ? root.getAsJsonArray() : root.getAsJsonObject().getAsJsonArray("users");
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            users.add(new User(str(o, "extension"), str(o, "name"), str(o, "email"), str(o, "password"), token(24)));
        }
        if (root.isJsonObject() && root.getAsJsonObject().has("meeting_dids")) {
            for (JsonElement e : root.getAsJsonObject().getAsJsonArray("meeting_dids")) {
                dids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "number") : e.getAsString());
            }
        }
        this.tls = tls;
        this.socket = new Socket(new InetSocketAddress("127.0.0.1", port));
    }

    public MeetingServer(Path usersFile, int port) throws IOException {
        this(usersFile, port, false);
    }

    /** Binds and returns once the server accepts connections. */
    public void start() throws Exception {
        if (tls) {
            socket.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(selfSignedContext()));
        }
        socket.setReuseAddr(true);
        socket.start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("meeting server did not start");
        }
    }

    public int getPort() {
        return socket.getPort();
    }

    /** With TLS, a PKCS12 store (password STORE_PASSWORD) holding the self-signed certificate. */
    public Path getTrustStore() {
        return trustStore;
    }

    /** Whose API token this is (the PBX issues them at SSO login): token to extension, or null. */
    public void setApiTokens(Function<String, String> extensionOfToken) {
        apiTokens = extensionOfToken;
    }

    public void stop() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A chat line sent inside the running meeting (the React Native meeting's own chat, which
     * can't run here); it joins the meeting's chat history. Returns false for no such member.
     */
    public synchronized boolean postChatMessage(String meetingId, String extension, String body) {
        Meeting m = meetings.get(meetingId);
        Participant p = m == null ? null : m.find(extension, null);
        if (p == null) {
            return false;
        }
        if (p.utcJoinTime == null) {
            p.utcJoinTime = now();
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextMessageId++);
        msg.addProperty("meeting_id", m.id);
        msg.addProperty("sender_uuid", p.uuid);
        msg.addProperty("type", 0);
        msg.addProperty("created_at", now());
        msg.addProperty("updated_at", now());
        msg.addProperty("body", body);
        m.messages.add(msg);
        return true;
    }

    public static void main(String[] args) throws Exception {
        List<String> a = new ArrayList<>(List.of(args));
        boolean tls = a.remove("--tls");
        if (a.isEmpty()) {
            System.err.println("usage: MeetingServer <users.json> [port, 0 = any free] [--tls]");
            System.exit(2);
        }
        MeetingServer server = new MeetingServer(Path.of(a.get(0)), a.size() > 1 ? Integer.parseInt(a.get(1)) : 0, tls);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("meeting server on " + (tls ? "wss" : "ws") + "://127.0.0.1:" + server.getPort() + "/ignoows"
                + (tls ? ", trust store " + server.getTrustStore() : ""));
    }

    private final class Socket extends WebSocketServer {
        Socket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            if (!handshake.getResourceDescriptor().startsWith("/ignoows")) {
                conn.close(1008, "unknown path");
                return;
            }
            String host = handshake.getFieldValue("Host");
            conn.setAttachment(new Session(host.isEmpty() ? "127.0.0.1:" + getPort() : host));
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            handle(conn, text);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private synchronized void handle(WebSocket conn, String text) {
        Session s = conn.getAttachment();
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = str(msg, "action");
        if (s == null || action == null) {
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        if (action.equals("get_nonce")) {
            s.random = token(32);
            s.iv = token(16);
            String nonce = rot13(s.random) + ":" + rot13(s.iv);
            reply.addProperty("nonce", HexFormat.of().formatHex(nonce.getBytes(StandardCharsets.UTF_8)));
            conn.send(reply.toString());
            return;
        }
        String actionId = str(msg, "action_id");
        if (actionId == null) {
            return;
        }
        reply.addProperty("action_id", actionId);
        if (action.equals("auth") || action.equals("api_token_auth")) {
            s.user = authenticate(s, msg, action.equals("api_token_auth"));
            s.random = null;
            reply.addProperty("success", s.user != null ? 1 : 0);
            if (s.user != null) {
                reply.addProperty("token", token(32));
            }
            conn.send(reply.toString());
            return;
        }
        JsonElement payload;
        try {
            if (s.user == null) {
                throw new Failure("unauthorized");
            }
            payload = answer(conn, s, action, msg);
        } catch (Failure f) {
            payload = error(f.getMessage());
        } catch (RuntimeException e) {
            payload = error("bad_request");
        }
        reply.add("payload", payload);
        conn.send(reply.toString());
    }

    private User authenticate(Session s, JsonObject msg, boolean byDevice) {
        if (s.random == null) {
            return null;
        }
        try {
            String id = str(msg, byDevice ? "device_uid" : "email");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("SHA-256").digest((id + s.random).getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(s.iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(HexFormat.of().parseHex(str(msg, "webauth")));
            JsonObject body = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            String tokenOwner = byDevice ? apiTokens.apply(str(body, "api_token")) : null;
            for (User u : users) {
                boolean ok = byDevice
                        ? u.extension.equals(tokenOwner)
                        : u.email.equalsIgnoreCase(id) && u.email.equalsIgnoreCase(str(body, "email"))
                                && u.password.equals(str(body, "password"));
                if (ok) {
                    return u;
                }
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            // a wrong key, a wrong nonce or a malformed body: not authenticated
        }
        return null;
    }

    private JsonElement answer(WebSocket conn, Session s, String action, JsonObject msg) {
        User me = s.user;
        Meeting m;
        switch (action) {
            case "create":
                return create(conn, s, msg.getAsJsonObject("payload"));
            case "update":
                m = organized(me, msg);
                apply(m, msg.getAsJsonObject("payload"));
                return meetingJson(m, s);
            case "delete":
                m = visible(me, meetings.get(str(msg, "id")));
                if (m.role(me) != HOST) {
                    throw new Failure("forbidden");
                }
                push(m, conn, event("deleteEvent", m, meetingJson(m, s)));
                m.cancelled = true;
                JsonObject deleted = new JsonObject();
                deleted.addProperty("deleted", 1);
                return deleted;
            case "start":
                m = organized(me, msg);
                m.status = 1;
                m.utcEndTime = null;
                m.utcStartedAt = now();
                Participant starter = m.find(me.extension, me.email);
                starter.utcJoinTime = starter.utcJoinTime != null ? starter.utcJoinTime : now();
                push(m, conn, event("startEvent", m, meetingJson(m, s)));
                return meetingJson(m, s);
            case "end":
                m = organized(me, msg);
                m.status = 2;
                m.utcEndTime = now();
                for (Participant p : m.participants) {
                    if (p.utcJoinTime != null && p.utcLeaveTime == null) {
                        p.utcLeaveTime = m.utcEndTime;
                    }
                }
                push(m, conn, event("endEvent", m, meetingJson(m, s)));
                return meetingJson(m, s);
            case "get":
                return meetingJson(visible(me, meetings.get(str(msg, "id"))), s);
            case "list":
                return list(me, s, str(msg, "filter"));
            case "getByNumber":
            case "joinByNumber":
                return join(me, s, str(msg, "number"), str(msg, "email"), action.equals("joinByNumber"));
            case "listParticipant":
                return participantsJson(visible(me, meetings.get(str(msg, "id"))), p -> p.invited);
            case "addParticipantMulti":
            case "updateParticipantMulti":
                return addParticipants(conn, organized(me, msg), msg.getAsJsonArray("payload"),
                        action.equals("updateParticipantMulti"));
            case "deleteParticipant":
                return deleteParticipant(conn, organized(me, msg), msg);
            case "kick":
            case "mute":
            case "muteAll":
            case "removeFromAudio":
                return control(organized(me, msg), action, msg.getAsJsonObject("payload"));
            case "listDID":
                m = visible(me, meetings.get(str(msg, "id")));
                JsonArray numbers = new JsonArray();
                for (String number : m.isPublic == 1 ? dids : List.<String>of()) {
                    JsonObject did = new JsonObject();
                    did.addProperty("number", number);
                    numbers.add(did);
                }
                return numbers;
            case "getCalendarURI":
                JsonObject uri = new JsonObject();
                uri.addProperty("uri", (tls ? "https://" : "http://") + s.host + "/calendar/" + me.calendarToken + ".ics");
                return uri;
            case "getLicenseInfo":
                // a licence stand-in always refuses
                throw new Failure("no_license");
            case "getChatHistory":
                return chatHistory(visible(me, meetings.get(str(msg, "id"))), str(msg, "filter"));
            case "getParticipantHistory":
                return participantsJson(visible(me, meetings.get(str(msg, "id"))), p -> p.utcJoinTime != null);
            default:
                throw new Failure("unknown_action");
        }
    }

    private JsonElement create(WebSocket conn, Session s, JsonObject payload) {
        Meeting m = new Meeting();
        m.id = UUID.randomUUID().toString();
        m.uuid = UUID.randomUUID().toString();
        do {
            m.number = String.valueOf(100000 + random.nextInt(900000));
        } while (byNumber(m.number) != null);
        m.host = s.user;
        m.participants.add(new Participant(s.user.extension, s.user.email, s.user.name, HOST, true));
        apply(m, payload);
        JsonArray invited = payload.has("participants") ? payload.getAsJsonArray("participants") : new JsonArray();
        for (JsonElement e : invited) {
            add(m, e.getAsJsonObject());
        }
        meetings.put(m.id, m);
        JsonObject json = meetingJson(m, s);
        push(m, conn, event("createEvent", m, json));
        for (WebSocket other : socket.getConnections()) {
            Session o = other.getAttachment();
            if (other != conn && o != null && o.user != null && o.user != m.host && m.role(o.user) > 0) {
                other.send(event("inviteEvent", m, json).toString());
            }
        }
        return json;
    }

    /** Copies the fields of a create or update payload that the app sends. */
    private void apply(Meeting m, JsonObject p) {
        m.name = p.has("name") ? str(p, "name") : m.name;
        m.alias = p.has("alias") ? str(p, "alias") : m.alias;
        m.description = p.has("description") ? str(p, "description") : m.description;
        m.pin = p.has("pin") ? str(p, "pin") : m.pin;
        m.recurrence = p.has("recurrence") ? str(p, "recurrence") : m.recurrence;
        m.utcEndDateTime = p.has("utc_end_date_time") ? str(p, "utc_end_date_time") : m.utcEndDateTime;
        m.type = p.has("type") ? p.get("type").getAsInt() : m.type;
        m.isPublic = p.has("is_public") ? p.get("is_public").getAsInt() : m.isPublic;
        m.tenantId = p.has("tenant_id") ? str(p, "tenant_id") : m.tenantId;
        m.duration = p.has("duration") ? p.get("duration").getAsInt() : m.duration;
        m.dateTime = p.has("date_time") ? str(p, "date_time") : m.dateTime;
        m.dateTimeLocation = p.has("date_time_location") ? str(p, "date_time_location") : m.dateTimeLocation;
        m.utcDateTime = m.dateTime == null ? now() : toUtc(m.dateTime, m.dateTimeLocation);
    }

    /** A local date and time in the given zone (UTC when absent) as UTC text; unreadable text stays as it is. */
    private static String toUtc(String dateTime, String zone) {
        try {
            ZoneId id = zone == null || zone.isEmpty() ? ZoneOffset.UTC : ZoneId.of(zone);
            return UTC.format(LocalDateTime.parse(dateTime.trim(), LOCAL).atZone(id));
        } catch (RuntimeException e) {
            return dateTime;
        }
    }

    private JsonElement list(User me, Session s, String filter) {
        Map<String, String> q = query(filter);
        int type = Integer.parseInt(q.getOrDefault("list_type", "1"));
        String email = q.get("email");
        String tenant = q.get("tenant_id");
        String from = q.get("date_from");
        String to = q.get("date_to");
        if (to != null && to.length() == 10) {
            to += " 23:59:59";
        }
        List<Meeting> found = new ArrayList<>();
        for (Meeting m : meetings.values()) {
            boolean kind;
            switch (type) {
                case 2: kind = !m.cancelled && m.status == 2; break;
                case 3: kind = !m.cancelled; break;
                case 4: kind = !m.cancelled && m.status == 1; break;
                case 5: kind = m.cancelled; break;
                case 6: kind = !m.cancelled && m.status == 1 && m.present() == 0; break;
                default: kind = !m.cancelled && m.status != 2;
            }
            if (kind && m.role(me) > 0 && (email == null || m.find(null, email) != null)
                    && (tenant == null || tenant.equals(m.tenantId))
                    && (from == null || m.utcDateTime.compareTo(from) >= 0)
                    && (to == null || m.utcDateTime.compareTo(to) <= 0)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((Meeting m) -> m.utcDateTime));
        if ("desc".equals(q.get("sort_order"))) {
            Collections.reverse(found);
        }
        JsonArray data = new JsonArray();
        JsonObject pagination = new JsonObject();
        page(q, found.size(), "previous", "next", pagination, (i) -> data.add(meetingJson(found.get(i), s)));
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("pagination", pagination);
        return result;
    }

    /** Adds the items of page "page" (size "p_size") and the filters of the pages around it. */
    private static void page(Map<String, String> q, int count, String prevKey, String nextKey, JsonObject links,
                             IntConsumer item) {
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("p_size", "20")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) {
            item.accept(i);
        }
        links.addProperty(prevKey, page > 1 ? "list?" + withPage(q, page - 1) : null);
        links.addProperty(nextKey, page * size < count ? "list?" + withPage(q, page + 1) : null);
    }

    private static String withPage(Map<String, String> q, int page) {
        Map<String, String> copy = new LinkedHashMap<>(q);
        copy.put("page", String.valueOf(page));
        StringBuilder sb = new StringBuilder();
        copy.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sb.toString();
    }

    private static Map<String, String> query(String filter) {
        Map<String, String> q = new LinkedHashMap<>();
        if (filter != null) {
            String text = filter.substring(filter.indexOf('?') + 1);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return q;
    }

    private JsonElement join(User me, Session s, String number, String email, boolean join) {
        Meeting m = byNumber(number);
        if (m == null) {
            throw new Failure("not_found");
        }
        Participant p = m.find(me.extension, me.email);
        if (p == null && email != null && !email.isEmpty()) {
            p = m.find(null, email);
        }
        if (p == null && m.isPublic != 1) {
            throw new Failure("unauthorized");
        }
        if (join && m.status == 2) {
            throw new Failure("ended");
        }
        if (join) {
            if (p == null) {
                p = new Participant(me.extension, me.email, me.name, PARTICIPANT, false);
                m.participants.add(p);
            }
            p.utcJoinTime = now();
            p.utcLeaveTime = null;
        }
        JsonObject json = meetingJson(m, s);
        json.remove("participants");
        json.addProperty("meeting_id", m.id);
        json.addProperty("email", p != null ? p.email : me.email);
        json.addProperty("name", m.name);
        json.addProperty("role", p != null ? p.role : PARTICIPANT);
        json.addProperty("uuid", p != null ? p.uuid : null);
        json.addProperty("is_external", p != null && p.extension == null);
        json.addProperty("utc_join_time", p != null ? p.utcJoinTime : null);
        JsonArray numbers = new JsonArray();
        for (String did : m.isPublic == 1 ? dids : List.<String>of()) {
            JsonObject o = new JsonObject();
            o.addProperty("number", did);
            numbers.add(o);
        }
        json.add("dids", numbers);
        return json;
    }

    private JsonElement addParticipants(WebSocket conn, Meeting m, JsonArray entries, boolean update) {
        JsonArray added = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            Participant old = m.find(str(o, "extension"), str(o, "email"));
            if (old != null && update && old.role != HOST && o.has("role")) {
                old.role = o.get("role").getAsInt();
            }
            if (old == null && add(m, o) != null) {
                added.add(o);
            } else if (old != null && !old.invited) {
                old.invited = true;
                added.add(o);
            }
        }
        if (added.size() > 0) {
            push(m, conn, event("addParticipantMultiEvent", m, added));
        }
        return participantsJson(m, p -> p.invited);
    }

    private JsonElement deleteParticipant(WebSocket conn, Meeting m, JsonObject msg) {
        JsonObject who = msg.has("payload") && msg.get("payload").isJsonObject() ? msg.getAsJsonObject("payload") : msg;
        Participant p = m.find(str(who, "extension"), str(who, "email"));
        if (p == null || !p.invited) {
            throw new Failure("not_found");
        }
        if (p.role == HOST) {
            throw new Failure("forbidden");
        }
        JsonObject event = event("deleteParticipantEvent", m, who);
        event.addProperty("extension", p.extension);
        push(m, conn, event);
        p.invited = false;
        if (p.utcJoinTime == null) {
            m.participants.remove(p);
        }
        JsonObject deleted = new JsonObject();
        deleted.addProperty("deleted", 1);
        return deleted;
    }

    /**
     * kick, mute, removeFromAudio and muteAll name participants by uuid; muteAll mutes everyone present but those
     * named; taken off the audio, a participant stays in the meeting muted.
     */
    private JsonElement control(Meeting m, String action, JsonObject payload) {
        List<String> named = new ArrayList<>();
        JsonElement list = payload.has("participants") ? payload.get("participants") : payload.get("participant_id");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(e -> named.add(e.getAsString()));
        } else if (list != null) {
            named.add(list.getAsString());
        }
        JsonArray done = new JsonArray();
        for (Participant p : m.participants) {
            boolean present = p.utcJoinTime != null && p.utcLeaveTime == null;
            boolean hit = action.equals("muteAll") ? present && !named.contains(p.uuid) : named.contains(p.uuid);
            if (hit && action.equals("kick")) {
                if (present) {
                    p.utcLeaveTime = now();
                    done.add(p.uuid);
                }
            } else if (hit) {
                p.muted = true;
                done.add(p.uuid);
            }
        }
        JsonObject result = new JsonObject();
        result.add(action.equals("kick") ? "kicked" : "muted", done);
        return result;
    }

    private JsonElement chatHistory(Meeting m, String filter) {
        Map<String, String> q = query(filter);
        List<JsonObject> messages = new ArrayList<>(m.messages);
        if ("desc".equals(q.get("sort_order"))) {
            Collections.reverse(messages);
        }
        JsonArray data = new JsonArray();
        JsonObject pagination = new JsonObject();
        page(q, messages.size(), "prev", "next", pagination, i -> data.add(messages.get(i)));
        JsonObject result = new JsonObject();
        result.add("pagination", pagination);
        result.add("data", data);
        return result;
    }

    /** Adds a participant named by extension or e-mail; null when neither is given or one is there. */
    private Participant add(Meeting m, JsonObject o) {
        String extension = str(o, "extension");
        String email = str(o, "email");
        if ((extension == null && email == null) || m.find(extension, email) != null) {
            return null;
        }
        User u = null;
        for (User x : users) {
            if (x.extension.equals(extension) || (email != null && email.equalsIgnoreCase(x.email))) {
                u = x;
            }
        }
        int role = o.has("role") && !o.get("role").isJsonNull() ? o.get("role").getAsInt() : PARTICIPANT;
        Participant p = u != null
                ? new Participant(u.extension, u.email, u.name, Math.min(role, CO_ORGANIZER), true)
                : new Participant(extension, email, email, Math.min(role, CO_ORGANIZER), true);
        m.participants.add(p);
        return p;
    }

    private Meeting visible(User me, Meeting m) {
        if (m == null || m.cancelled || (m.role(me) == 0 && m.isPublic != 1)) {
            throw new Failure("not_found");
        }
        return m;
    }

    private Meeting organized(User me, JsonObject msg) {
        Meeting m = visible(me, meetings.get(str(msg, "id")));
        if (m.role(me) < CO_ORGANIZER) {
            throw new Failure("forbidden");
        }
        return m;
    }

    private Meeting byNumber(String number) {
        for (Meeting m : meetings.values()) {
            if (!m.cancelled && m.number.equals(number)) {
                return m;
            }
        }
        return null;
    }

    /** Sends an event to every other authenticated connection of the meeting's members. */
    private void push(Meeting m, WebSocket actor, JsonObject event) {
        String text = event.toString();
        for (WebSocket conn : socket.getConnections()) {
            Session s = conn.getAttachment();
            if (conn != actor && s != null && s.user != null && m.role(s.user) > 0) {
                conn.send(text);
            }
        }
    }

    private static JsonObject event(String name, Meeting m, JsonElement payload) {
        JsonObject event = new JsonObject();
        event.addProperty("action", name);
        event.addProperty("id", m.id);
        event.add("payload", payload);
        return event;
    }

    private JsonObject meetingJson(Meeting m, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("meeting_id", m.id);
        o.addProperty("uuid", m.uuid);
        o.addProperty("number", m.number);
        o.addProperty("name", m.name);
        o.addProperty("alias", m.alias);
        o.addProperty("description", m.description);
        o.addProperty("type", m.type);
        o.addProperty("status", m.status);
        o.addProperty("is_public", m.isPublic);
        o.addProperty("duration", m.duration);
        o.addProperty("date_time", m.dateTime);
        o.addProperty("date_time_location", m.dateTimeLocation);
        o.addProperty("utc_date_time", m.utcDateTime);
        o.addProperty("utc_end_time", m.utcEndTime != null ? m.utcEndTime : plusMinutes(m.utcDateTime, m.duration));
        o.addProperty("utc_end_date_time", m.utcEndDateTime);
        o.addProperty("recurrence", m.recurrence);
        o.addProperty("utc_started_at_time", m.utcStartedAt);
        o.addProperty("host_extension", m.host.extension);
        o.addProperty("host_email", m.host.email);
        o.addProperty("host_uuid", m.participants.get(0).uuid);
        o.addProperty("join_link", (tls ? "https://" : "http://") + s.host + "/join?number=" + m.number);
        o.addProperty("tenant_id", m.tenantId);
        JsonArray co = new JsonArray();
        m.participants.stream().filter(p -> p.invited && p.role == CO_ORGANIZER && p.extension != null)
                .forEach(p -> co.add(p.extension));
        o.add("co_organizers", co);
        JsonArray participants = participantsJson(m, p -> p.invited);
        o.addProperty("participant_count", participants.size());
        o.add("participants", participants);
        return o;
    }

    private static JsonArray participantsJson(Meeting m, Predicate<Participant> which) {
        JsonArray list = new JsonArray();
        for (Participant p : m.participants) {
            if (which.test(p)) {
                JsonObject o = new JsonObject();
                o.addProperty("meeting_id", m.id);
                o.addProperty("uuid", p.uuid);
                o.addProperty("extension", p.extension);
                o.addProperty("email", p.email);
                o.addProperty("name", p.name);
                o.addProperty("role", p.role);
                o.addProperty("muted", p.muted);
                o.addProperty("utc_join_time", p.utcJoinTime);
                o.addProperty("utc_leave_time", p.utcLeaveTime);
                list.add(o);
            }
        }
        return list;
    }

    private static String plusMinutes(String utc, int minutes) {
        try {
            return UTC.format(LocalDateTime.parse(utc, UTC).toInstant(ZoneOffset.UTC).plusSeconds(60L * minutes));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A self-signed certificate for 127.0.0.1 and localhost, made with the JDK's keytool. */
    private SSLContext selfSignedContext() throws Exception {
        Path dir = Files.createTempDirectory("meeting-tls");
        Path keys = dir.resolve("server.p12");
        trustStore = dir.resolve("trust.p12");
        for (Path p : List.of(dir, keys, trustStore)) {
            p.toFile().deleteOnExit();
        }
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "meeting", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        char[] password = STORE_PASSWORD.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            keyStore.load(in, password);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("meeting", keyStore.getCertificate("meeting"));
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trust.store(out, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static JsonObject error(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String now() {
        return UTC.format(Instant.now());
    }

    private String token(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String rot13(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isLetter(c) && c < 128) {
                char base = Character.isUpperCase(c) ? 'A' : 'a';
                c = (char) (base + (c - base + 13) % 26);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Failure(String code) {
            super(code);
        }
    }

    private static final class User {
        final String extension, name, email, password, calendarToken;

        User(String extension, String name, String email, String password, String calendarToken) {
            this.extension = extension;
            this.name = name;
            this.email = email;
            this.password = password;
            this.calendarToken = calendarToken;
        }
    }

    /** One connection: the nonce parts it was given and the user it logged in as. */
    private static final class Session {
        final String host;
        String random, iv;
        User user;

        Session(String host) {
            this.host = host;
        }
    }

    private static final class Participant {
        final String uuid = UUID.randomUUID().toString();
        final String extension, email, name;
        int role;
        boolean invited, muted;
        String utcJoinTime, utcLeaveTime;

        Participant(String extension, String email, String name, int role, boolean invited) {
            this.extension = extension;
            this.email = email;
            this.name = name;
            this.role = role;
            this.invited = invited;
        }
    }

    private static final class Meeting {
        String id, uuid, number, name, alias, description, pin, recurrence, tenantId;
        String dateTime, dateTimeLocation, utcDateTime, utcEndDateTime, utcStartedAt, utcEndTime;
        int type, status, isPublic, duration;
        boolean cancelled;
        User host;
        final List<Participant> participants = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();

        Participant find(String extension, String email) {
            for (Participant p : participants) {
                if ((extension != null && extension.equals(p.extension))
                        || (email != null && email.equalsIgnoreCase(p.email))) {
                    return p;
                }
            }
            return null;
        }

        /** The user's role on the invitation list, 0 for none. */
        int role(User u) {
            Participant p = find(u.extension, u.email);
            return p != null && p.invited ? p.role : 0;
        }

        int present() {
            return (int) participants.stream().filter(p -> p.utcJoinTime != null && p.utcLeaveTime == null).count();
        }
    }
}
