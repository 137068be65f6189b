// Stand-in for the PBX server's chat and SMS part, written from the app's own chat_* and sms_*
// requests and event handlers (app/util, app/chat, ui/chat/ChatManager, pw/events); used for
// running and testing the app on this machine.
package stub.pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.pbx.PbxServer.Cmd;
import stub.pbx.PbxServer.Conn;
import stub.pbx.PbxServer.PbxError;
import stub.pbx.PbxServer.User;

import static stub.pbx.PbxServer.event;
import static stub.pbx.PbxServer.need;
import static stub.pbx.PbxServer.newId;
import static stub.pbx.PbxServer.num;
import static stub.pbx.PbxServer.str;
import static stub.pbx.PbxServer.strings;

/**
 * Chat sessions (one-to-one "chat" and "group_chat"), their messages, threads, reactions, pins,
 * seen and delivered marks, and SMS conversations, all in memory. Every change is relayed to the
 * other logged-in users of the conversation as the events the app's handlers read. Call methods
 * only under the server's lock.
 */
final class ChatService {
    private final PbxServer s;
    final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, SmsConv> smsConvs = new LinkedHashMap<>();
    private long seq;

    static final class Session {
        String id, type, name = "", admin = "", groupType = "standard";
        JsonElement icon;
        final List<String> participants = new ArrayList<>();
        final Set<String> former = new HashSet<>(), mutedBy = new HashSet<>(), markedUnread = new HashSet<>();
        final Map<String, Long> pinnedBy = new HashMap<>(), deletedFor = new HashMap<>();
        final List<Msg> messages = new ArrayList<>();
        final Map<String, ChatThread> threads = new LinkedHashMap<>();
        Msg pinned;
        String pinnedByUser, typing;
        long pinnedAt, modified;
    }

    static final class Msg {
        String id, session, thread, type, msgType, body, from, replyTo, subtype;
        JsonObject event;
        List<String> mentions = new ArrayList<>();
        long ts, modified, seq;
        boolean deleted, threadRoot;
        final Map<String, Long> delivered = new LinkedHashMap<>(), seen = new LinkedHashMap<>();
        final Map<String, long[]> reactions = new LinkedHashMap<>();
    }

    static final class ChatThread {
        String id, session, title = "", origin = "";
        long ts;
        boolean deleted;
        final Set<String> mutedBy = new HashSet<>();
    }

    static final class SmsConv {
        String id, owner, remote;
        final List<JsonObject> messages = new ArrayList<>();
        long modified;
        boolean deleted;
    }

    ChatService(PbxServer s) {
        this.s = s;
    }

    // ---- lookups ----

    private Session session(String id, User u) {
        Session ss = sessions.get(id);
        if (ss == null || !(ss.participants.contains(u.user_id) || ss.former.contains(u.user_id)))
            throw new PbxError(404, "No such session");
        return ss;
    }

    private Session active(String id, User u) {
        Session ss = session(id, u);
        if (!ss.participants.contains(u.user_id)) throw new PbxError(403, "Not a participant");
        return ss;
    }

    private static Msg find(Session ss, String msgId) {
        for (Msg m : ss.messages) if (m.id.equals(msgId)) return m;
        throw new PbxError(404, "No such message");
    }

    private User resolve(String userIdOrExt) {
        User u = s.usersById.get(userIdOrExt);
        if (u == null) u = s.byExtension(userIdOrExt);
        if (u == null) throw new PbxError(404, "No such user: " + userIdOrExt);
        return u;
    }

    private void toSession(Session ss, JsonObject ev, Conn except) {
        for (String p : ss.participants) s.toUser(p, ev, except);
    }

    /** Chat times are in nanoseconds since the epoch, as the app keeps them (sentTimestamp / 1000000 is a Date). */
    private static long now() {
        return System.currentTimeMillis() * 1_000_000L;
    }

    /** SMS times are in nanoseconds too, as the app stamps its own outgoing SMS (AppUtils.nowNanos). */
    private static long smsNow() {
        return now();
    }

    private static String hash(Session ss) {
        return PbxServer.sha(String.join(",", new TreeSet<>(ss.participants)));
    }

    // ---- JSON built for the app ----

    String status(Session ss, Msg m, String viewer) {
        if (!m.from.equals(viewer)) return m.seen.containsKey(viewer) ? "seen" : "delivered";
        boolean allSeen = ss.participants.size() > 1, anyDelivered = false;
        for (String p : ss.participants) {
            if (p.equals(viewer)) continue;
            allSeen &= m.seen.containsKey(p);
            anyDelivered |= m.delivered.containsKey(p) || m.seen.containsKey(p);
        }
        return allSeen ? "seen" : anyDelivered ? "delivered" : "sent";
    }

    /** One message as fetched (the BaseFetchedChatMessage shapes: text, file and event). */
    JsonObject fetched(Session ss, Msg m, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("session_id", ss.id);
        if (m.thread != null) o.addProperty("thread_id", m.thread);
        o.addProperty("type", m.type);
        o.addProperty("msg_type", m.msgType);
        o.addProperty("timestamp", m.ts);
        o.addProperty("seq", m.seq);
        o.addProperty("edit_timestamp", m.modified);
        Msg quoted = m.replyTo == null ? null : ss.messages.stream().filter(x -> x.id.equals(m.replyTo)).findFirst().orElse(null);
        if (quoted != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("message_id", quoted.id);
            reply.addProperty("sender_id", quoted.from);
            reply.addProperty("text", quoted.deleted ? "" : quoted.body);
            o.add("reply_to", reply);
        }
        if (m.subtype != null) o.addProperty("subtype", m.subtype);
        o.addProperty("thread_root", m.threadRoot);
        o.addProperty("deleted", m.deleted);
        o.add("reactions", reaction(m, viewer));
        JsonObject body;
        if (m.event != null) {
            body = m.event.deepCopy();
        } else {
            body = new JsonObject();
            body.addProperty("from", m.from);
            body.addProperty("content", m.deleted ? "" : m.body);
            body.addProperty("deleted", m.deleted);
        }
        body.addProperty("status", status(ss, m, viewer));
        o.add("body", body);
        return o;
    }

    /** A message's reactions as fetched (MessageReaction): how many, the newest one's type and the viewer's own. */
    private static JsonObject reaction(Msg m, String viewer) {
        long[] last = null, mine = m.reactions.get(viewer);
        for (long[] r : m.reactions.values()) if (last == null || r[1] >= last[1]) last = r;
        JsonObject o = new JsonObject();
        o.addProperty("reaction_count", m.reactions.size());
        o.addProperty("reaction_type", last == null ? 0 : last[0]);
        o.addProperty("my_reaction_type", mine == null ? 0 : mine[0]);
        return o;
    }

    private static JsonArray reactions(Msg m) {
        Map<Long, JsonArray> byType = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> e : m.reactions.entrySet()) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", e.getKey());
            u.addProperty("timestamp", e.getValue()[1]);
            byType.computeIfAbsent(e.getValue()[0], k -> new JsonArray()).add(u);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : byType.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("reaction_type", e.getKey());
            r.add("users", e.getValue());
            a.add(r);
        }
        return a;
    }

    private int unread(Session ss, String viewer, String thread) {
        int n = 0;
        for (Msg m : ss.messages) {
            boolean here = thread == null ? m.thread == null : thread.equals(m.thread);
            if (here && !m.deleted && m.event == null && !m.from.equals(viewer) && !m.seen.containsKey(viewer)) n++;
        }
        return n;
    }

    private Msg last(Session ss, String thread) {
        for (int i = ss.messages.size() - 1; i >= 0; i--) {
            Msg m = ss.messages.get(i);
            if (thread == null ? m.thread == null : thread.equals(m.thread)) return m;
        }
        return null;
    }

    private JsonObject threadJson(Session ss, ChatThread t, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.title);
        o.addProperty("unread", unread(ss, viewer, t.id));
        o.addProperty("muted", t.mutedBy.contains(viewer));
        o.addProperty("session_id", ss.id);
        o.addProperty("origin", t.origin);
        Msg last = last(ss, t.id);
        o.addProperty("last_delivered_msg_id", last == null ? "" : last.id);
        if (last != null) o.add("message", fetched(ss, last, viewer));
        return o;
    }

    /** SessionResponse, or with messages the SessionWithMessagesResponse of a sync file. */
    JsonObject sessionJson(Session ss, String viewer, boolean withMessages) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ss.id);
        o.addProperty("type", ss.type);
        o.addProperty("unread", unread(ss, viewer, null));
        if ("chat".equals(ss.type)) {
            for (String p : ss.participants) if (!p.equals(viewer)) o.addProperty("remote", p);
        } else {
            JsonObject g = new JsonObject();
            g.addProperty("participant_count", ss.participants.size());
            g.addProperty("muted", ss.mutedBy.contains(viewer));
            g.addProperty("name", ss.name);
            if (ss.icon != null) g.add("icon", ss.icon);
            g.addProperty("admin", ss.admin);
            g.addProperty("active", ss.participants.contains(viewer));
            g.addProperty("group_type", ss.groupType);
            g.addProperty("participants_hash", hash(ss));
            o.add("group", g);
        }
        Msg last = last(ss, null);
        String lastDelivered = "";
        for (Msg m : ss.messages) if (m.from.equals(viewer) && !m.delivered.isEmpty()) lastDelivered = m.id;
        o.addProperty("last_delivered_msg_id", lastDelivered);
        o.addProperty("pinned_timestamp", ss.pinnedBy.getOrDefault(viewer, 0L));
        if (ss.pinned != null) o.add("pinned_message", pinEvent(ss, viewer));
        o.addProperty("marked_unread", ss.markedUnread.contains(viewer));
        JsonArray deleted = new JsonArray(), deletedThreads = new JsonArray(), deletedThreadMsgs = new JsonArray();
        for (Msg m : ss.messages) if (m.deleted) (m.thread == null ? deleted : deletedThreadMsgs).add(m.id);
        o.add("deleted_messages", deleted);
        JsonArray threads = new JsonArray();
        for (ChatThread t : ss.threads.values()) {
            if (t.deleted) {
                deletedThreads.add(t.id);
            } else if (withMessages) {
                JsonObject tw = new JsonObject();
                tw.add("thread", threadJson(ss, t, viewer));
                tw.add("messages", messages(ss, t.id, viewer, 0));
                tw.add("deleted_thread_messages", deletedThreadMsgs);
                threads.add(tw);
            } else {
                threads.add(threadJson(ss, t, viewer));
            }
        }
        o.add("threads", threads);
        o.add("deleted_threads", deletedThreads);
        if (withMessages) {
            o.add("messages", messages(ss, null, viewer, 0));
        } else {
            if (last != null) o.add("message", fetched(ss, last, viewer));
            o.add("deleted_thread_messages", deletedThreadMsgs);
        }
        return o;
    }

    private JsonArray messages(Session ss, String thread, String viewer, long modifiedAfter) {
        JsonArray a = new JsonArray();
        for (Msg m : ss.messages)
            if ((thread == null ? m.thread == null : thread.equals(m.thread)) && m.modified > modifiedAfter)
                a.add(fetched(ss, m, viewer));
        return a;
    }

    private JsonObject pinEvent(Session ss, String viewer) {
        JsonObject e = event("chat_event_message_pinned");
        e.addProperty("user_id", ss.pinnedByUser);
        e.addProperty("id", ss.pinned.id);
        e.addProperty("session_id", ss.id);
        e.addProperty("timestamp", ss.pinnedAt);
        e.add("message", fetched(ss, ss.pinned, viewer));
        return e;
    }

    // ---- changes ----

    private Msg add(Session ss, Msg m) {
        m.session = ss.id;
        m.seq = ++seq;
        if (m.ts == 0) m.ts = now();
        m.modified = m.ts;
        ss.messages.add(m);
        ss.modified = m.ts;
        ss.deletedFor.clear();
        return m;
    }

    /**
     * Stores a group event as an event message of the session and sends it to the given users as
     * a live event; the event body carries id, session_id and timestamp.
     */
    private JsonObject groupEvent(Session ss, String name, String from, JsonObject fields, List<String> to) {
        Msg m = new Msg();
        m.id = newId();
        m.type = "event";
        m.msgType = "event";
        m.from = from;
        add(ss, m);
        JsonObject ev = event(name);
        ev.addProperty("id", m.id);
        ev.addProperty("session_id", ss.id);
        ev.addProperty("timestamp", m.ts);
        if (from != null && !fields.has("from")) ev.addProperty("from", from);
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) ev.add(f.getKey(), f.getValue());
        m.event = ev.deepCopy();
        m.event.remove("type");
        for (String p : to) s.toUser(p, ev, null);
        return ev;
    }

    /** Finds or opens the one-to-one session of two users and tells both when it is new. */
    Session direct(User a, User b) {
        for (Session ss : sessions.values())
            if ("chat".equals(ss.type) && ss.participants.contains(a.user_id) && ss.participants.contains(b.user_id)) return ss;
        Session ss = new Session();
        ss.id = newId();
        ss.type = "chat";
        ss.participants.add(a.user_id);
        if (b != a) ss.participants.add(b.user_id);
        ss.modified = now();
        sessions.put(ss.id, ss);
        for (User[] pair : new User[][]{{a, b}, {b, a}}) {
            JsonObject ev = event("chat_event_session_created");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("remote", pair[1].user_id);
            s.toUser(pair[0].user_id, ev, null);
        }
        return ss;
    }

    Session group(User admin, String name, List<String> members, String groupType) {
        Session ss = new Session();
        ss.id = newId();
        ss.type = "group_chat";
        ss.name = name;
        ss.admin = admin.user_id;
        ss.groupType = groupType;
        ss.participants.add(admin.user_id);
        for (String p : members) {
            String id = resolve(p).user_id;
            if (!ss.participants.contains(id)) ss.participants.add(id);
        }
        sessions.put(ss.id, ss);
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("participant_count", ss.participants.size());
        f.addProperty("admin", admin.user_id);
        f.addProperty("group_type", groupType);
        f.addProperty("participants_hash", hash(ss));
        groupEvent(ss, "chat_event_group_created", admin.user_id, f, ss.participants);
        return ss;
    }

    /**
     * A message from a user (a logged-in client or the control input): stored, acknowledged to
     * the sender's connection, copied to the sender's other devices and relayed to the others.
     */
    Msg send(User from, Session ss, JsonObject q, Conn sender) {
        if (!ss.participants.contains(from.user_id)) throw new PbxError(403, "Not a participant");
        Msg m = new Msg();
        m.id = str(q, "msg_id", newId());
        for (Msg x : ss.messages) if (x.id.equals(m.id)) return x; // a resend of a stored message
        m.msgType = str(q, "msg_type", "text");
        m.type = "file".equals(m.msgType) || "voice".equals(m.msgType) ? "file" : "text";
        m.body = str(q, "body", "");
        m.from = from.user_id;
        m.replyTo = str(q, "reply_msg_id", null);
        m.subtype = "text".equals(m.msgType) || "file".equals(m.msgType) ? null : m.msgType;
        m.thread = str(q, "thread_id", null);
        JsonElement payload = q.get("payload");
        if (payload != null && payload.isJsonPrimitive()) payload = JsonParser.parseString(payload.getAsString());
        if (payload != null && payload.isJsonObject()) m.mentions = strings(payload.getAsJsonObject(), "user_ids");
        if (m.thread != null) {
            ChatThread t = ss.threads.get(m.thread);
            if (t == null || t.deleted) throw new PbxError(404, "No such thread");
        }
        add(ss, m);
        if (sender != null) {
            JsonObject sent = event("chat_event_sent");
            sent.addProperty("msg_id", m.id);
            sent.addProperty("session_id", ss.id);
            sent.addProperty("timestamp", m.ts);
            s.emit(sender, sent);
        }
        JsonObject carbon = liveMessage(m, "chat_event_carbon_copy", null);
        carbon.remove("from");
        s.toUser(from.user_id, carbon, sender);
        for (String p : ss.participants) if (!p.equals(from.user_id)) s.toUser(p, liveMessage(m, null, p), null);
        return m;
    }

    /** The MessageReceivedEvent fields of a message. */
    private JsonObject liveMessage(Msg m, String name, String forUser) {
        JsonObject ev = event(name != null ? name : m.thread != null ? "chat_event_thread_msg" : "chat_event_msg");
        ev.addProperty("body", m.body);
        ev.addProperty("msg_id", m.id);
        ev.addProperty("session_id", m.session);
        ev.addProperty("msg_type", m.msgType);
        ev.addProperty("from", m.from);
        ev.addProperty("timestamp", m.ts);
        if (m.replyTo != null) ev.addProperty("reply_msg_id", m.replyTo);
        if (m.subtype != null) ev.addProperty("subtype", m.subtype);
        ev.addProperty("mentioned", forUser != null && m.mentions.contains(forUser));
        if (m.thread != null) ev.addProperty("thread_id", m.thread);
        ev.addProperty("thread_root", m.threadRoot);
        return ev;
    }

    /** A user's reaction to a message (status as chat_action_msg_reaction gives it), told to the session. */
    void react(User u, Session ss, String msgId, long status, long type) {
        Msg m = find(ss, msgId);
        long t = now();
        if (status == 2) m.reactions.remove(u.user_id);
        else m.reactions.put(u.user_id, new long[]{type, t});
        m.modified = t;
        JsonObject ev = event("chat_event_msg_reaction");
        ev.addProperty("session_id", ss.id);
        ev.addProperty("msg_id", m.id);
        ev.addProperty("from", u.user_id);
        ev.addProperty("reaction_status", status);
        ev.addProperty("reaction_type", type);
        ev.addProperty("timestamp", t);
        if (m.thread != null) ev.addProperty("thread_id", m.thread);
        toSession(ss, ev, null);
    }

    /** Marks messages seen or delivered by a user and tells their senders and the user's other devices. */
    void mark(Session ss, User u, List<String> ids, boolean seen, Conn c) {
        long t = now();
        for (String id : ids) {
            Msg m = find(ss, id);
            // seen covers every earlier message of the same conversation
            for (Msg x : ss.messages) {
                if (x.seq > m.seq || x.from.equals(u.user_id) || !java.util.Objects.equals(x.thread, m.thread)) continue;
                x.delivered.putIfAbsent(u.user_id, t);
                if (seen) x.seen.putIfAbsent(u.user_id, t);
            }
            if (m.from.equals(u.user_id)) continue;
            JsonObject ev = event(seen ? "chat_event_seen" : "chat_event_delivered");
            ev.addProperty("msg_id", m.id);
            ev.addProperty("session_id", ss.id);
            ev.addProperty("timestamp", t);
            if (m.thread != null) ev.addProperty("thread_id", m.thread);
            s.toUser(m.from, ev, null);
            if (seen) {
                JsonObject carbon = event("chat_event_carbon_seen");
                carbon.addProperty("msg_id", m.id);
                carbon.addProperty("session_id", ss.id);
                carbon.addProperty("timestamp", t);
                carbon.addProperty("user_id", u.user_id);
                if (m.thread != null) carbon.addProperty("thread_id", m.thread);
                s.toUser(u.user_id, carbon, c);
            }
        }
        ss.markedUnread.remove(u.user_id);
    }

    private void removeParticipant(Session ss, String userId, String eventName, String by) {
        List<String> to = new ArrayList<>(ss.participants);
        ss.participants.remove(userId);
        ss.former.add(userId);
        JsonObject f = new JsonObject();
        f.addProperty("participant", userId);
        f.addProperty("participants_hash", hash(ss));
        groupEvent(ss, eventName, by, f, to);
        if (ss.admin.equals(userId) && !ss.participants.isEmpty()) {
            ss.admin = ss.participants.get(0);
            JsonObject ev = event("chat_event_admin_assigned");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("admin", ss.admin);
            toSession(ss, ev, null);
        }
    }

    /** A zip holding content.json, stored on the file server; the reply of chat_action_sync. */
    private void syncFile(JsonObject content, JsonObject r) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("content.json"));
            zip.write(content.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject file = s.files.store("sync.zip", bytes.toByteArray());
        file.addProperty("url", file.get("id").getAsString());
        r.add("file", file);
        r.addProperty("timestamp", now());
    }

    // ---- commands ----

    void register(Map<String, Cmd> cmds) {
        // app/util/SendChatMessage and app/chat/thread/DefaultThreadManager
        Cmd sendMsg = (c, q, r) -> {
            Msg m = send(c.user, active(need(q, "session_id"), c.user), q, c);
            r.addProperty("msg_id", m.id);
            r.addProperty("timestamp", m.ts);
        };
        for (String a : new String[]{"chat_action_send_msg", "chat_action_send_subtype_msg", "chat_action_send_thread_msg", "chat_action_send_subtype_thread_msg"})
            cmds.put(a, sendMsg);
        // ui/chat/ChatManager.handleSyncResponse (SessionResponse list since a timestamp)
        cmds.put("chat_action_sessions", (c, q, r) -> {
            long since = num(q, "timestamp", 0);
            JsonArray list = new JsonArray(), deleted = new JsonArray();
            for (Session ss : sessions.values()) {
                if (!ss.participants.contains(c.user.user_id) && !ss.former.contains(c.user.user_id)) continue;
                Long del = ss.deletedFor.get(c.user.user_id);
                if (del != null) {
                    if (del > since) deleted.add(ss.id);
                } else if (ss.modified > since) {
                    list.add(sessionJson(ss, c.user.user_id, false));
                }
            }
            r.add("sessions", list);
            r.add("deleted_sessions", deleted);
            r.addProperty("timestamp", now());
        });
        // ui/chat/ChatManager.importSyncFile: all sessions with messages, or one session's / thread's messages
        cmds.put("chat_action_sync", (c, q, r) -> {
            JsonObject content = new JsonObject();
            String sid = str(q, "session_id", null);
            if (sid != null) {
                content.add("messages", messages(session(sid, c.user), str(q, "thread_id", null), c.user.user_id, 0));
            } else {
                JsonArray list = new JsonArray(), deleted = new JsonArray();
                for (Session ss : sessions.values()) {
                    if (ss.deletedFor.containsKey(c.user.user_id)) deleted.add(ss.id);
                    else if (ss.participants.contains(c.user.user_id) || ss.former.contains(c.user.user_id))
                        list.add(sessionJson(ss, c.user.user_id, true));
                }
                content.add("sessions", list);
                content.add("deleted_sessions", deleted);
            }
            syncFile(content, r);
        });
        cmds.put("chat_action_fetch_session", (c, q, r) -> r.add("session", sessionJson(session(need(q, "session_id"), c.user), c.user.user_id, false)));
        cmds.put("chat_action_fetch_thread", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            ChatThread t = ss.threads.get(need(q, "thread_id"));
            if (t == null) throw new PbxError(404, "No such thread");
            r.add("thread", threadJson(ss, t, c.user.user_id));
        });
        cmds.put("chat_action_fetch_messages", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            JsonArray all = messages(ss, str(q, "thread_id", null), c.user.user_id, 0), out = new JsonArray();
            long limit = num(q, "limit", Long.MAX_VALUE);
            for (int i = Math.max(0, all.size() - (int) Math.min(limit, all.size())); i < all.size(); i++) out.add(all.get(i));
            r.add("messages", out);
        });
        cmds.put("chat_action_fetch_modified_messages", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            r.add("messages", messages(ss, str(q, "thread_id", null), c.user.user_id, num(q, "timestamp", 0)));
            r.addProperty("last_timestamp", now());
        });
        // app/util/FetchSingleChatMessageAction and FetchSingleMessage
        Cmd fetchOne = (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            r.add("message", fetched(ss, find(ss, need(q, "msg_id")), c.user.user_id));
        };
        cmds.put("chat_action_fetch_message", fetchOne);
        cmds.put("chat_action_fetch_thread_message", fetchOne);
        // app/util/FetchMessageInfoAction (FetchMessageInfoResponse)
        cmds.put("chat_action_message_info", (c, q, r) -> {
            Msg m = find(session(need(q, "session_id"), c.user), need(q, "msg_id"));
            JsonArray seen = new JsonArray(), delivered = new JsonArray();
            for (Map.Entry<String, Long> e : m.seen.entrySet()) seen.add(userTs(e.getKey(), e.getValue()));
            for (Map.Entry<String, Long> e : m.delivered.entrySet()) delivered.add(userTs(e.getKey(), e.getValue()));
            r.add("seen", seen);
            r.add("delivered", delivered);
            r.add("reacted", reactions(m));
        });
        cmds.put("chat_action_fetch_participants", (c, q, r) -> {
            JsonArray list = new JsonArray();
            Session ss = session(need(q, "session_id"), c.user);
            for (String p : ss.participants) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", p);
                o.addProperty("admin", p.equals(ss.admin));
                list.add(o);
            }
            r.add("participants", list);
            r.addProperty("participants_hash", hash(ss));
        });
        cmds.put("chat_action_start_session", (c, q, r) -> {
            Session ss = direct(c.user, resolve(need(q, "remote")));
            ss.deletedFor.remove(c.user.user_id);
            r.addProperty("session_id", ss.id);
            r.addProperty("remote", str(q, "remote", ""));
        });
        cmds.put("chat_action_create_group", (c, q, r) -> r.addProperty("session_id", group(c.user, need(q, "name"), strings(q, "participants"), "standard").id));
        // app/util/CreateSharedGroupAction
        cmds.put("chat_action_create_shared_group", (c, q, r) -> r.addProperty("session_id", group(c.user, need(q, "name"), strings(q, "participants"), "shared").id));
        cmds.put("chat_action_rename_group", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            ss.name = need(q, "name");
            JsonObject f = new JsonObject();
            f.addProperty("name", ss.name);
            groupEvent(ss, "chat_event_group_renamed", c.user.user_id, f, ss.participants);
        });
        cmds.put("chat_action_add_participants", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            List<String> added = new ArrayList<>(), before = new ArrayList<>(ss.participants);
            for (String p : strings(q, "participants")) {
                String id = resolve(p).user_id;
                if (!ss.participants.contains(id)) {
                    ss.participants.add(id);
                    ss.former.remove(id);
                    added.add(id);
                }
            }
            if (added.isEmpty()) return;
            JsonObject f = new JsonObject();
            f.add("participants", PbxServer.GSON.toJsonTree(added));
            f.addProperty("participants_hash", hash(ss));
            groupEvent(ss, "chat_event_participants_joined", c.user.user_id, f, before);
            JsonObject a = new JsonObject();
            a.addProperty("name", ss.name);
            a.addProperty("participant_count", ss.participants.size());
            a.addProperty("participants_hash", hash(ss));
            groupEvent(ss, "chat_event_added", c.user.user_id, a, added);
        });
        cmds.put("chat_action_leave_session", (c, q, r) ->
                removeParticipant(active(need(q, "session_id"), c.user), c.user.user_id, "chat_event_participant_left", c.user.user_id));
        cmds.put("chat_action_kick_participant", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            if (!ss.admin.equals(c.user.user_id)) throw new PbxError(403, "Only the admin may remove participants");
            String p = resolve(need(q, "participant")).user_id;
            if (!ss.participants.contains(p)) throw new PbxError(404, "Not a participant");
            removeParticipant(ss, p, "chat_event_participant_kicked", c.user.user_id);
        });
        // app/util/AssignAdminAction
        cmds.put("chat_action_assign_admin", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            if (!ss.admin.equals(c.user.user_id)) throw new PbxError(403, "Only the admin may assign an admin");
            String p = resolve(need(q, "user_id")).user_id;
            if (!ss.participants.contains(p)) throw new PbxError(404, "Not a participant");
            ss.admin = p;
            ss.modified = now();
            JsonObject ev = event("chat_event_admin_assigned");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("admin", p);
            toSession(ss, ev, null);
        });
        // app/util/UpdateGroupIcon (the body names a file uploaded to fss/group-icon)
        cmds.put("chat_action_update_group_icon", (c, q, r) -> updateIcon(active(need(q, "session_id"), c.user), c.user, need(q, "body")));
        // app/util/TransformGroup: a shared group becomes a standard one
        cmds.put("chat_action_transform_group", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            if (!"shared".equals(ss.groupType)) throw new PbxError(409, "Not a shared group");
            ss.groupType = "standard";
            groupEvent(ss, "chat_event_group_transformed", c.user.user_id, new JsonObject(), ss.participants);
        });
        cmds.put("chat_action_delete_session", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            ss.deletedFor.put(c.user.user_id, now());
            JsonObject ev = event("chat_event_sessions_deleted");
            ev.add("sessions", PbxServer.GSON.toJsonTree(List.of(ss.id)));
            s.toUser(c.user.user_id, ev, c);
        });
        cmds.put("chat_action_mute_session", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            boolean muted = num(q, "muted", 0) != 0;
            if (muted) ss.mutedBy.add(c.user.user_id);
            else ss.mutedBy.remove(c.user.user_id);
            JsonObject ev = event("chat_event_session_muted");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("muted", muted);
            s.toUser(c.user.user_id, ev, c);
        });
        Cmd pinSession = (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            long position = num(q, "position", now());
            ss.pinnedBy.put(c.user.user_id, position);
            r.addProperty("session_id", ss.id);
            r.addProperty("position", position);
        };
        cmds.put("chat_action_pin_session", pinSession);
        cmds.put("chat_action_pin_reorder_session", pinSession);
        cmds.put("chat_action_unpin_session", (c, q, r) -> session(need(q, "session_id"), c.user).pinnedBy.remove(c.user.user_id));
        cmds.put("chat_action_mark_unread", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            ss.markedUnread.add(c.user.user_id);
            r.addProperty("session_id", ss.id);
        });
        cmds.put("chat_action_typing", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            ss.typing = c.user.user_id;
            JsonObject ev = event("chat_event_typing");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("user_id", c.user.user_id);
            for (String p : ss.participants) if (!p.equals(c.user.user_id)) s.toUser(p, ev, null);
        });
        cmds.put("chat_action_seen", (c, q, r) -> mark(session(need(q, "session_id"), c.user), c.user, List.of(need(q, "msg_id")), true, c));
        cmds.put("chat_action_delivered", (c, q, r) -> mark(session(need(q, "session_id"), c.user), c.user, List.of(need(q, "msg_id")), false, c));
        cmds.put("chat_action_list_delivered", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            List<String> ids = strings(q, "msg_ids");
            mark(ss, c.user, ids, false, c);
            Map<String, JsonArray> bySender = new HashMap<>();
            for (String id : ids) {
                Msg m = find(ss, id);
                if (!m.from.equals(c.user.user_id)) bySender.computeIfAbsent(m.from, k -> new JsonArray()).add(id);
            }
            for (Map.Entry<String, JsonArray> e : bySender.entrySet()) {
                JsonObject ev = event("chat_event_list_delivered");
                ev.add("msg_ids", e.getValue());
                ev.addProperty("session_id", ss.id);
                if (q.has("thread_id")) ev.add("thread_id", q.get("thread_id"));
                s.toUser(e.getKey(), ev, null);
            }
        });
        cmds.put("chat_action_delete_msg", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            List<String> ids = q.has("msg_ids") ? strings(q, "msg_ids") : List.of(need(q, "msg_id"));
            String thread = null;
            for (String id : ids) {
                Msg m = find(ss, id);
                if (!m.from.equals(c.user.user_id)) throw new PbxError(403, "Only the sender may delete a message");
                m.deleted = true;
                m.modified = now();
                thread = m.thread;
            }
            ss.modified = now();
            JsonObject ev = event("chat_event_msgs_deleted");
            ev.add("msg_ids", PbxServer.GSON.toJsonTree(ids));
            ev.addProperty("session_id", ss.id);
            if (thread != null) ev.addProperty("thread_id", thread);
            toSession(ss, ev, null);
        });
        cmds.put("chat_action_pin_msg", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            ss.pinned = find(ss, need(q, "msg_id"));
            ss.pinnedByUser = c.user.user_id;
            ss.pinnedAt = now();
            ss.modified = ss.pinnedAt;
            for (String p : ss.participants) s.toUser(p, pinEvent(ss, p), null);
        });
        cmds.put("chat_action_unpin_msg", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            if (ss.pinned == null) throw new PbxError(404, "No pinned message");
            JsonObject ev = event("chat_event_message_unpinned");
            ev.addProperty("id", ss.pinned.id);
            ev.addProperty("session_id", ss.id);
            ev.addProperty("timestamp", now());
            ev.addProperty("user_id", c.user.user_id);
            ss.pinned = null;
            ss.modified = now();
            toSession(ss, ev, null);
        });
        // app/util/ChatMessageReaction: reaction_status 0 new, 1 update, 2 delete
        cmds.put("chat_action_msg_reaction", (c, q, r) -> react(c.user, active(need(q, "session_id"), c.user),
                need(q, "msg_id"), num(q, "reaction_status", 0), num(q, "reaction_type", 0)));
        // app/chat/thread/DefaultThreadManager: a thread opened on a message of the session
        cmds.put("chat_action_create_thread", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            String id = need(q, "thread_id");
            if (ss.threads.containsKey(id)) return;
            ChatThread t = new ChatThread();
            t.id = id;
            t.session = ss.id;
            t.ts = now();
            t.origin = str(q, "origin", c.user.user_id);
            for (Msg m : ss.messages) {
                if (m.id.equals(id)) {
                    m.threadRoot = true;
                    t.title = m.body;
                }
            }
            t.title = str(q, "title", t.title);
            ss.threads.put(id, t);
            ss.modified = t.ts;
            JsonObject ev = event("chat_event_thread_created");
            ev.addProperty("id", newId());
            ev.addProperty("session_id", ss.id);
            ev.addProperty("thread_id", id);
            ev.addProperty("title", t.title);
            ev.addProperty("origin", t.origin);
            ev.addProperty("timestamp", t.ts);
            toSession(ss, ev, null);
        });
        cmds.put("chat_action_delete_conversation_thread", (c, q, r) -> {
            Session ss = active(need(q, "session_id"), c.user);
            ChatThread t = ss.threads.get(need(q, "thread_id"));
            if (t == null) throw new PbxError(404, "No such thread");
            t.deleted = true;
            ss.modified = now();
            JsonObject ev = event("chat_event_thread_deleted");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("thread_id", t.id);
            toSession(ss, ev, null);
        });
        cmds.put("chat_action_mute_thread", (c, q, r) -> {
            Session ss = session(need(q, "session_id"), c.user);
            ChatThread t = ss.threads.get(need(q, "thread_id"));
            if (t == null) throw new PbxError(404, "No such thread");
            boolean muted = num(q, "muted", 0) != 0;
            if (muted) t.mutedBy.add(c.user.user_id);
            else t.mutedBy.remove(c.user.user_id);
            JsonObject ev = event("chat_event_thread_muted");
            ev.addProperty("session_id", ss.id);
            ev.addProperty("thread_id", t.id);
            ev.addProperty("muted", muted);
            s.toUser(c.user.user_id, ev, c);
        });
        registerSms(cmds);
    }

    private static JsonObject userTs(String user, long ts) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user);
        o.addProperty("timestamp", ts);
        return o;
    }

    void updateIcon(Session ss, User by, String body) {
        JsonElement icon;
        try {
            icon = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            icon = new JsonPrimitive(body);
        }
        ss.icon = icon;
        JsonObject f = new JsonObject();
        f.addProperty("body", body);
        groupEvent(ss, "chat_event_group_icon_updated", by.user_id, f, ss.participants);
    }

    // ---- SMS ----

    private SmsConv conv(User owner, String remote) {
        for (SmsConv v : smsConvs.values()) if (v.owner.equals(owner.user_id) && v.remote.equals(remote)) return v;
        SmsConv v = new SmsConv();
        v.id = newId();
        v.owner = owner.user_id;
        v.remote = remote;
        v.modified = smsNow();
        smsConvs.put(v.id, v);
        return v;
    }

    /** An SMS reaching a user's number (from the control input, or sent by another user). */
    void smsIn(User to, String fromNumber, String text, JsonArray files) {
        SmsConv v = conv(to, fromNumber);
        JsonObject m = smsMessage(v, text, files, true, null);
        JsonObject ev = event("sms_event_received");
        ev.addProperty("uid", m.get("uid").getAsString());
        ev.addProperty("session_id", v.id);
        ev.addProperty("from_number", fromNumber);
        ev.addProperty("timestamp", m.get("timestamp").getAsLong());
        ev.addProperty("message_type", m.get("type").getAsString());
        ev.addProperty("message", text);
        ev.add("files", files);
        if (s.data.pbxware_version.startsWith("6.")) {
            // a PBX without the SMS sync service (SmsReceivedEventOld): its own id, the sender, the time in seconds
            ev.addProperty("id", ++oldSmsIds);
            ev.addProperty("from", fromNumber);
            ev.addProperty("timestamp", System.currentTimeMillis() / 1000);
        }
        s.toUser(to.user_id, ev, null);
    }

    private int oldSmsIds;

    /** A user's SMS conversations: remote type text [file names]; ... */
    String smsList(User u) {
        StringBuilder b = new StringBuilder();
        for (SmsConv v : smsConvs.values()) {
            if (!v.owner.equals(u.user_id)) continue;
            for (JsonObject m : v.messages) {
                b.append(v.remote).append(' ').append(m.get("type").getAsString()).append(' ').append(m.get("message").getAsString());
                for (JsonElement f : m.getAsJsonArray("files"))
                    b.append(" [").append(f.isJsonObject() && f.getAsJsonObject().has("name") ? f.getAsJsonObject().get("name").getAsString() : f.toString()).append(']');
                b.append("; ");
            }
        }
        return b.toString();
    }

    /** SmsMessageDto fields; status 1 sent, 2 delivered, 0 received unread, 3 read. */
    private JsonObject smsMessage(SmsConv v, String text, JsonArray files, boolean inbound, String uid) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid != null ? uid : newId());
        m.addProperty("session_id", v.id);
        m.addProperty("timestamp", smsNow());
        m.addProperty("status", inbound ? 0 : 1);
        m.addProperty("type", files.size() > 0 ? "MMS" : "SMS");
        m.addProperty("message", text);
        m.add("files", files);
        m.addProperty("deleted", false);
        m.addProperty("inbound", inbound);
        if (!inbound) m.addProperty("sender_user_id", v.owner);
        v.messages.add(m);
        v.modified = smsNow();
        v.deleted = false;
        return m;
    }

    private SmsConv ownConv(String id, User u) {
        SmsConv v = smsConvs.get(id);
        if (v == null || !v.owner.equals(u.user_id)) throw new PbxError(404, "No such SMS session");
        return v;
    }

    private void registerSms(Map<String, Cmd> cmds) {
        cmds.put("sms_action_create_session", (c, q, r) -> {
            if (c.user.sms_did == null) throw new PbxError(403, "SMS is not enabled for this extension");
            SmsConv v = conv(c.user, need(q, "number"));
            r.addProperty("session_id", v.id);
            r.addProperty("number", v.remote);
        });
        cmds.put("sms_action_send_sms", (c, q, r) -> {
            if (c.user.sms_did == null) throw new PbxError(403, "SMS is not enabled for this extension");
            SmsConv v = q.has("session_id") ? ownConv(need(q, "session_id"), c.user) : conv(c.user, need(q, "number"));
            JsonArray files = q.has("files") && q.get("files").isJsonArray() ? q.getAsJsonArray("files") : new JsonArray();
            String text = str(q, "message", "");
            JsonObject m = smsMessage(v, text, files, false, str(q, "uid", null));
            r.addProperty("uid", m.get("uid").getAsString());
            r.addProperty("session_id", v.id);
            JsonObject sent = event("sms_event_sent");
            sent.addProperty("session_id", v.id);
            sent.addProperty("msg_uid", m.get("uid").getAsString());
            sent.addProperty("to_number", v.remote);
            sent.addProperty("timestamp", m.get("timestamp").getAsLong());
            sent.addProperty("message_type", m.get("type").getAsString());
            sent.addProperty("message", text);
            sent.addProperty("status", 1);
            sent.add("files", files);
            sent.addProperty("sender_user_id", c.user.user_id);
            s.toUser(c.user.user_id, sent, c);
            // a number held by another user is delivered to that user; any other is delivered by the far network
            for (User u : s.data.users) if (v.remote.equals(u.sms_did)) smsIn(u, c.user.sms_did, text, files);
            m.addProperty("status", 2);
            JsonObject status = event("sms_event_status");
            status.addProperty("session_id", v.id);
            status.addProperty("msg_uid", m.get("uid").getAsString());
            status.addProperty("status", 2);
            s.toUser(c.user.user_id, status, null);
        });
        cmds.put("sms_action_sync_sessions", (c, q, r) -> {
            long since = num(q, "timestamp", 0);
            JsonArray list = new JsonArray(), deleted = new JsonArray();
            for (SmsConv v : smsConvs.values()) {
                if (!v.owner.equals(c.user.user_id) || v.modified <= since) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", v.id);
                o.addProperty("remote_number", v.remote);
                int unread = 0;
                for (JsonObject m : v.messages) {
                    if (m.get("deleted").getAsBoolean()) deleted.add(m.get("uid"));
                    else if (m.get("inbound").getAsBoolean() && m.get("status").getAsInt() == 0) unread++;
                }
                JsonObject last = v.messages.isEmpty() ? null : v.messages.get(v.messages.size() - 1);
                if (last != null) {
                    o.add("last_message_uid", last.get("uid"));
                    o.add("last_message", last);
                }
                o.addProperty("unread", unread);
                o.addProperty("deleted", v.deleted);
                list.add(o);
            }
            r.addProperty("timestamp", smsNow());
            r.add("conversations", list);
            r.add("deleted_messages", deleted);
        });
        cmds.put("sms_action_fetch_messages", (c, q, r) -> {
            SmsConv v = ownConv(need(q, "session_id"), c.user);
            long since = num(q, "timestamp", 0);
            JsonArray list = new JsonArray();
            for (JsonObject m : v.messages) if (m.get("timestamp").getAsLong() > since) list.add(m);
            r.addProperty("session_id", v.id);
            r.add("messages", list);
            r.addProperty("timestamp", smsNow());
        });
        cmds.put("sms_action_mark_read", (c, q, r) -> {
            SmsConv v = ownConv(need(q, "session_id"), c.user);
            for (JsonObject m : v.messages) if (m.get("inbound").getAsBoolean()) m.addProperty("status", 3);
            v.modified = smsNow();
        });
        cmds.put("sms_action_delete_session", (c, q, r) -> {
            SmsConv v = ownConv(need(q, "session_id"), c.user);
            for (JsonObject m : v.messages) m.addProperty("deleted", true);
            v.deleted = true;
            v.modified = smsNow();
        });
    }
}
