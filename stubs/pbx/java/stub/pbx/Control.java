// Stand-in for the PBX server: its control input, written for the app's own chat, call and presence
// handlers, lets a test or a person act as another user; used for running and testing the app on this machine.
package stub.pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import stub.pbx.PbxServer.User;

/*
 * Control lines, read from a local TCP port (127.0.0.1) and, when run by main, from standard
 * input. One command a line; words are separated by spaces and the last argument may hold spaces.
 * Each line is answered with one line starting "OK" or "ERR". A user is named by extension or
 * chat user id.
 *
 *   msg <user> <session-id|user> <text>   send a chat message as <user> to a session, or to the
 *                                         one-to-one chat with another user; answers "OK <msg-id> <session-id>"
 *   file <user> <session-id|user> <name>  as msg, a file message: a small text file of that name is stored on
 *                                         the file server first; answers "OK <msg-id> <session-id> <file-id>"
 *   voice <user> <session-id|user> <name> as file, a voice message
 *   typing <user> <session-id>            show <user> typing in a session
 *   typed <session-id>                    answer the user who typed last in a session
 *   seen <user> <session-id> <msg-id>     <user> has seen a message (and the earlier ones) of a session
 *   react <user> <session-id> <msg-id> <type>  <user> reacts to a message (1 heart, 2 like, ... as the app's
 *                                         ReactionsView codes)
 *   messages <session-id>                 list a session's messages: id sender status-for-sender [in thread-id] body
 *                                         [mentions <user-ids>]; ...
 *   group <user> <u1,u2,...> <name>       create a group as <user>; answers the session id
 *   ring <ext> [<from-number> [<name>]]   ring a registered extension from a far side played here
 *                                         (SIP line INVITE); answers the call id
 *   hangup <call-id>                      hang up a call from the PBX side
 *   presence <user> <code> [<message>]    set a presence (0 available, 1-2 busy, 3 away)
 *   presence <user>                       answer the user's presence: "<code> <message>"
 *   avatar <user> <name>                  a small picture of that name, stored on the file server, becomes the
 *                                         user's avatar; answers its file id
 *   dnd <user> on|off                     switch do-not-disturb
 *   dnd <user>                            answer the user's do-not-disturb: 1 on, 0 off
 *   sms <to-user> <from-number> <text>    an SMS from outside reaches the user's SMS number
 *   mms <to-user> <from-number> <name> [<text>]  as sms, an MMS with a file of that name (a small picture for
 *                                         an image name, else text), stored on the file server first
 *   smslist <user>                        list the user's SMS: remote type text [file names]; ...
 *   smsdid <user> [<number>]              give the user an SMS number, or take it away (SMS refused)
 *   version <pbxware-version>             the PBX's version from the next login (6.x: no SMS sync service)
 *   update <app-version>                  offer that version of the app to clients that check for updates, as a
 *                                         small file from the plain-HTTP port
 *   missed <user>                         the number of the user's missed calls not marked seen
 *   vm <user> <from-number> <seconds>     leave a new voicemail
 *   sessions <user>                       list the user's chat sessions: id type participants [group name]
 *   calls                                 list the calls in progress: id from->to ringing|up [recording]; ...
 *   online                                list the users logged in or registered
 */
final class Control {
    private final PbxServer s;
    private ServerSocket server;

    Control(PbxServer s) {
        this.s = s;
    }

    void start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        PbxServer.daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket c = server.accept();
                    PbxServer.daemon(() -> {
                        try (c) {
                            serve(c.getInputStream(), new PrintStream(c.getOutputStream(), true, StandardCharsets.UTF_8));
                        } catch (IOException ignored) {
                        }
                    }, "pbx-control").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "pbx-control-accept").start();
    }

    void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    void serve(InputStream in, PrintStream out) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            if (!line.isBlank()) out.println(execute(line.trim()));
        }
    }

    /** A file's bytes for the control input: a small picture for an image name, else a line of text. */
    static byte[] fileBytes(String name) {
        if (!name.matches(".*\\.(png|jpe?g)$")) return ("A file: " + name + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), name.endsWith("png") ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private User user(String name) {
        User u = s.usersById.get(name);
        if (u == null) u = s.byExtension(name);
        if (u == null) throw new PbxServer.PbxError(404, "no such user " + name);
        return u;
    }

    String execute(String line) {
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        String[] a = rest.split(" ", 3);
        String[] result = new String[1];
        try {
            s.locked(() -> result[0] = run(w[0], a, rest));
            return "OK" + (result[0] == null || result[0].isEmpty() ? "" : " " + result[0]);
        } catch (PbxServer.PbxError e) {
            return "ERR " + e.getMessage();
        } catch (RuntimeException e) {
            return "ERR " + e;
        }
    }

    private String run(String cmd, String[] a, String rest) {
        switch (cmd) {
            case "msg": {
                User from = user(a[0]);
                ChatService.Session ss = s.chat.sessions.get(a[1]);
                if (ss == null) ss = s.chat.direct(from, user(a[1]));
                JsonObject q = new JsonObject();
                q.addProperty("msg_type", "text");
                q.addProperty("body", a.length > 2 ? a[2] : "");
                return s.chat.send(from, ss, q, null).id + " " + ss.id;
            }
            case "file":
            case "voice": {
                User from = user(a[0]);
                ChatService.Session ss = s.chat.sessions.get(a[1]);
                if (ss == null) ss = s.chat.direct(from, user(a[1]));
                String name = a.length > 2 ? a[2] : "file.txt";
                JsonObject file = s.files.store(name, ("A file from " + from.name + ": " + name + "\n").getBytes(StandardCharsets.UTF_8));
                JsonObject q = new JsonObject();
                q.addProperty("msg_type", cmd);
                q.addProperty("body", file.toString());
                return s.chat.send(from, ss, q, null).id + " " + ss.id + " " + file.get("id").getAsString();
            }
            case "typing": {
                User u = user(a[0]);
                ChatService.Session ss = s.chat.sessions.get(a[1]);
                if (ss == null) throw new PbxServer.PbxError(404, "no such session");
                JsonObject ev = PbxServer.event("chat_event_typing");
                ev.addProperty("session_id", ss.id);
                ev.addProperty("user_id", u.user_id);
                for (String p : ss.participants) if (!p.equals(u.user_id)) s.toUser(p, ev, null);
                return "";
            }
            case "typed": {
                ChatService.Session ss = s.chat.sessions.get(a[0]);
                if (ss == null) throw new PbxServer.PbxError(404, "no such session");
                return ss.typing;
            }
            case "seen": {
                User u = user(a[0]);
                ChatService.Session ss = s.chat.sessions.get(a[1]);
                if (ss == null) throw new PbxServer.PbxError(404, "no such session");
                s.chat.mark(ss, u, java.util.List.of(a[2]), true, null);
                return "";
            }
            case "react": {
                String[] p = rest.split(" ");
                ChatService.Session ss = s.chat.sessions.get(p[1]);
                if (ss == null) throw new PbxServer.PbxError(404, "no such session");
                s.chat.react(user(p[0]), ss, p[2], 0, Long.parseLong(p[3]));
                return "";
            }
            case "messages": {
                ChatService.Session ss = s.chat.sessions.get(a[0]);
                if (ss == null) throw new PbxServer.PbxError(404, "no such session");
                StringBuilder b = new StringBuilder();
                for (ChatService.Msg m : ss.messages) {
                    b.append(m.id).append(' ').append(m.from).append(' ').append(s.chat.status(ss, m, m.from)).append(' ')
                            .append(m.thread == null ? "" : "in " + m.thread + " ").append(m.body);
                    if (!m.mentions.isEmpty()) b.append(" mentions ").append(String.join(",", m.mentions));
                    b.append("; ");
                }
                return b.toString();
            }
            case "group": {
                java.util.List<String> members = new java.util.ArrayList<>();
                for (String m : a[1].split(",")) members.add(user(m).user_id);
                return s.chat.group(user(a[0]), a.length > 2 ? a[2] : "Group", members, "standard").id;
            }
            case "ring": {
                String[] p = rest.split(" ", 3);
                return s.sip.ring(user(p[0]), p.length > 1 ? p[1] : "0038512345678", p.length > 2 ? p[2] : (p.length > 1 ? p[1] : "Caller"));
            }
            case "hangup":
                s.sip.hangup(a[0]);
                return "";
            case "presence":
                if (a.length < 2) return user(a[0]).presenceCode + " " + user(a[0]).presenceMessage;
                s.setPresence(user(a[0]), Integer.parseInt(a[1]), a.length > 2 ? a[2] : "");
                return "";
            case "avatar": {
                String id = s.files.store(a[1], fileBytes(a[1])).get("id").getAsString();
                s.setAvatar(user(a[0]), id);
                return id;
            }
            case "dnd":
                if (a.length < 2) return String.valueOf(user(a[0]).dnd);
                s.setDnd(user(a[0]), "on".equals(a[1]));
                return "";
            case "sms":
                s.chat.smsIn(user(a[0]), a[1], a.length > 2 ? a[2] : "", new JsonArray());
                return "";
            case "mms": {
                String[] m = rest.split(" ", 4);
                JsonArray files = new JsonArray();
                files.add(s.files.store(m[2], Control.fileBytes(m[2])));
                s.chat.smsIn(user(m[0]), m[1], m.length > 3 ? m[3] : "", files);
                return "";
            }
            case "smslist":
                return s.chat.smsList(user(a[0]));
            case "version":
                s.data.pbxware_version = a[0];
                return "";
            case "update":
                s.data.app_version = a[0];
                s.data.app_link = "http://127.0.0.1:" + s.files.httpPort() + "/app/" + a[0] + ".apk";
                return "";
            case "missed": {
                User u = user(a[0]);
                int n = 0;
                for (JsonObject h : u.history)
                    if (h.get("direction").getAsInt() == 1 && h.get("timestamp").getAsLong() > u.missedSeen) n++;
                return String.valueOf(n);
            }
            case "smsdid":
                user(a[0]).sms_did = a.length > 1 && !a[1].isEmpty() ? a[1] : null;
                return "";
            case "vm": {
                User u = user(a[0]);
                PbxServer.Voicemail v = new PbxServer.Voicemail();
                v.file_name = "msg" + System.currentTimeMillis();
                v.callerid = a[1];
                v.duration = Integer.parseInt(a[2]);
                v.timestamp = System.currentTimeMillis() / 1000;
                u.voicemail.add(v);
                s.vmWaiting(u);
                return v.file_name;
            }
            case "sessions": {
                User u = user(a[0]);
                StringBuilder b = new StringBuilder();
                for (ChatService.Session ss : s.chat.sessions.values())
                    if (ss.participants.contains(u.user_id))
                        b.append(ss.id).append(' ').append(ss.type).append(' ').append(String.join(",", ss.participants))
                                .append(ss.name.isEmpty() ? "" : " " + ss.name).append("; ");
                return b.toString();
            }
            case "calls":
                return s.sip.list();
            case "online": {
                StringBuilder b = new StringBuilder();
                for (User u : s.data.users) if (s.online(u)) b.append(u.extension).append(' ');
                return b.toString().trim();
            }
            default:
                throw new PbxServer.PbxError(400, "unknown command " + cmd);
        }
    }
}
