// Stand-in for the PBX server's SIP side, written from the app's own call requests and the stand-ins'
// SIP line protocol (plain TCP, one message a line) that the pjsua stand-in (stubs/pjsua) also speaks;
// used for running and testing the app on this machine.
package stub.pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.pbx.PbxServer.User;

/**
 * Registers users' SIP lines and routes calls between them, relaying each message to the other
 * leg under the same call id. A call to a number that no user holds is played here: it rings at
 * once and answers a second later. A leg that is null is such a played far side. Runs under the
 * server's lock.
 */
final class SipRouter {
    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 404, "Not Found", 408, "Request Timeout",
            480, "Temporarily Unavailable", 486, "Busy Here", 487, "Request Terminated", 603, "Decline", 403, "Forbidden", 481, "Call Does Not Exist");
    private final PbxServer s;
    private final List<Line> lines = new ArrayList<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private ServerSocket server;

    SipRouter(PbxServer s) {
        this.s = s;
    }

    /** One client connection; user is set while it is registered. */
    final class Line implements Runnable {
        final Socket socket;
        User user;

        Line(Socket socket) {
            this.socket = socket;
        }

        void send(String msg) {
            synchronized (this) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String l = line.trim();
                    if (!l.isEmpty()) s.locked(() -> onLine(this, l.split(" ")));
                }
            } catch (IOException ignored) {
            } finally {
                s.locked(() -> closed(this));
            }
        }
    }

    static final class Call {
        String id, fromNumber, fromName, to, toName;
        Line a, b;
        User caller, callee;
        long start = System.currentTimeMillis(), answered;
        /** Recording: 0 off, 1 recording, 2 paused. */
        int record;
    }

    void start(int port) throws IOException {
        server = new ServerSocket(port);
        PbxServer.daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Line l = new Line(server.accept());
                    PbxServer.daemon(l, "pbx-sip-line").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "pbx-sip-accept").start();
    }

    void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        synchronized (s) {
            for (Line l : lines) {
                try {
                    l.socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    boolean registered(User u) {
        return line(u) != null;
    }

    private Line line(User u) {
        for (Line l : lines) if (l.user == u) return l;
        return null;
    }

    private static String bye(String id, int code) {
        return "BYE " + id + " " + code + " " + REASONS.getOrDefault(code, "Unknown");
    }

    private void onLine(Line l, String[] m) {
        String verb = m[0];
        if (verb.equals("REGISTER") && m.length >= 4) {
            User u = s.byExtension(m[1]);
            if (u == null) u = s.usersById.get(m[1]);
            if (u == null) {
                l.send("REG " + m[1] + " 404 Not Found");
            } else if (!m[2].equals(u.sip_secret)) {
                l.send("REG " + m[1] + " 403 Forbidden");
            } else {
                lines.remove(l);
                l.user = Long.parseLong(m[3]) > 0 ? u : null;
                if (l.user != null) lines.add(l);
                l.send("REG " + m[1] + " 200 OK");
                s.presenceChanged(u);
            }
            return;
        }
        if (m.length < 2) return;
        String id = m[1];
        if (verb.equals("INVITE") && m.length >= 4) {
            if (l.user == null) {
                l.send(bye(id, 403));
                return;
            }
            Call c = new Call();
            c.id = id;
            c.a = l;
            c.caller = l.user;
            c.fromNumber = l.user.extension;
            c.fromName = l.user.name;
            calls.put(id, c);
            route(c, m[3].replaceFirst("^sips?:", "").replaceFirst("@.*$", ""), 0);
            return;
        }
        Call c = calls.get(id);
        if (c == null) {
            if (!verb.equals("BYE")) l.send(bye(id, 481));
            return;
        }
        // the leg that referred the call away has left it: its own BYE ends nothing of the new call
        if (l != c.a && l != c.b) return;
        Line other = c.a == l ? c.b : c.a;
        switch (verb) {
            case "RINGING" -> { if (other != null) other.send("RINGING " + id); }
            case "ANSWER" -> {
                answered(c);
                if (other != null) other.send("ANSWERED " + id);
            }
            case "HOLD", "UNHOLD" -> { if (other != null) other.send(verb + " " + id); }
            case "DTMF" -> { if (other != null && m.length > 2) other.send("DTMF " + id + " " + m[2]); }
            case "REFER" -> refer(c, l, m.length > 2 ? m[2] : "");
            case "BYE" -> end(c, other, m.length > 2 ? Integer.parseInt(m[2]) : 200);
            default -> { }
        }
    }

    /** Sends a call to a number: a registered user's line, or a far side played here. */
    private void route(Call c, String number, int hops) {
        User callee = s.byExtension(number);
        c.to = number;
        c.toName = callee != null ? callee.name : number;
        if (callee != null && callee.forwardEnabled && !callee.forwardNumbers.isEmpty() && hops < 3) {
            route(c, callee.forwardNumbers.get(0), hops + 1);
            return;
        }
        c.callee = callee;
        if (callee == null) {
            s.conferences.dialled(number, c.id, c.fromNumber, c.fromName);
            // played far side: rings now, answers about a second later
            if (c.a != null) c.a.send("RINGING " + c.id);
            s.timer.schedule(() -> s.locked(() -> {
                if (calls.get(c.id) == c && c.answered == 0) {
                    answered(c);
                    if (c.a != null) c.a.send("ANSWERED " + c.id);
                }
            }), 1, TimeUnit.SECONDS);
            return;
        }
        Line target = line(callee);
        int refuse = target == null ? 480 : callee.dnd != 0 ? 486 : 0;
        if (refuse != 0) {
            if (c.a != null) c.a.send(bye(c.id, refuse));
            end(c, null, refuse);
            return;
        }
        c.b = target;
        target.send("INVITE " + c.id + " " + c.fromNumber + " " + c.fromName);
    }

    /** Blind transfer: the leg that refers leaves, the other leg is sent on to the target. */
    private void refer(Call c, Line from, String target) {
        from.send("NOTIFY " + c.id + " 200");
        from.send(bye(c.id, 200));
        history(c, 200);
        Call n = new Call();
        n.id = c.id;
        n.a = from == c.a ? c.b : c.a;
        User stays = from == c.a ? c.callee : c.caller;
        n.caller = stays;
        n.fromNumber = stays != null ? stays.extension : from == c.a ? c.to : c.fromNumber;
        n.fromName = stays != null ? stays.name : n.fromNumber;
        calls.put(n.id, n);
        if (n.a == null) {
            // both sides are now far sides of this PBX: the staying side is played, ring the target from it
            User t = s.byExtension(target);
            Line tl = t == null ? null : line(t);
            if (tl == null) {
                calls.remove(n.id);
                return;
            }
            n.a = null;
            n.callee = t;
            n.to = target;
            n.toName = t.name;
            n.b = tl;
            tl.send("INVITE " + n.id + " " + n.fromNumber + " " + n.fromName);
        } else {
            route(n, target, 0);
        }
    }

    private void end(Call c, Line other, int code) {
        if (calls.get(c.id) == c) calls.remove(c.id);
        s.conferences.callEnded(c.id);
        if (other != null) other.send(bye(c.id, code));
        history(c, code);
    }

    private void history(Call c, int code) {
        long duration = c.answered == 0 ? 0 : (System.currentTimeMillis() - c.answered) / 1000;
        if (c.caller != null) s.addHistory(c.caller, c.to, c.toName, 2, c.start, duration);
        if (c.callee != null) s.addHistory(c.callee, c.fromNumber, c.fromName, c.answered == 0 ? 1 : 0, c.start, duration);
    }

    private void closed(Line l) {
        for (Call c : new ArrayList<>(calls.values())) {
            if (c.a == l) end(c, c.b, 487);
            else if (c.b == l) end(c, c.a, 487);
        }
        if (lines.remove(l) && l.user != null) s.presenceChanged(l.user);
    }

    /** Rings a user from a far side played here; returns the call id. */
    String ring(User u, String fromNumber, String fromName) {
        Line target = line(u);
        if (target == null) throw new PbxServer.PbxError(480, u.extension + " is not registered");
        Call c = new Call();
        c.id = "pbx-" + ids.incrementAndGet();
        c.fromNumber = fromNumber;
        c.fromName = fromName;
        c.callee = u;
        c.to = u.extension;
        c.toName = u.name;
        c.b = target;
        calls.put(c.id, c);
        target.send("INVITE " + c.id + " " + fromNumber + " " + fromName);
        return c.id;
    }

    /** The PBX rings the user and plays the far number once the user answers. */
    String callback(User u, String number) {
        return ring(u, number, number);
    }

    /** Hangs up a call from the PBX side. */
    void hangup(String id) {
        Call c = calls.get(id);
        if (c == null) throw new PbxServer.PbxError(404, "No such call " + id);
        if (c.a != null) c.a.send(bye(id, 200));
        end(c, c.b, 200);
    }

    JsonArray callsOf(User u) {
        JsonArray a = new JsonArray();
        for (Call c : calls.values()) if (c.caller == u || c.callee == u) a.add(json(c, u));
        return a;
    }

    /** A call as its user sees it (cmd_calls, event_call_updated): state 1 ringing, 3 up (what the call screen acts on). */
    private JsonObject json(Call c, User u) {
        boolean out = c.caller == u;
        JsonObject o = new JsonObject();
        o.addProperty("uid", c.id);
        o.addProperty("cdr_uid", c.id);
        o.addProperty("sip_call_id", c.id);
        o.addProperty("number", out ? c.to : c.fromNumber);
        o.addProperty("connectedNum", out ? c.to : c.fromNumber);
        o.addProperty("connectedName", out ? c.toName : c.fromName);
        o.addProperty("state", c.answered == 0 ? 1 : 3);
        o.addProperty("ctype", 0);
        o.addProperty("pbx_user", (out ? c.callee : c.caller) != null ? 1 : 0);
        o.addProperty("callrecord", c.record);
        o.addProperty("confid", s.conferences.confOf(c.id));
        return o;
    }

    /** An answered call: each of its users' clients is told (event_call_updated). */
    private void answered(Call c) {
        c.answered = System.currentTimeMillis();
        for (User u : new User[]{c.caller, c.callee}) {
            if (u == null) continue;
            JsonObject e = PbxServer.event("event_call_updated");
            json(c, u).entrySet().forEach(f -> e.add(f.getKey(), f.getValue()));
            s.toUser(u.user_id, e, null);
        }
    }

    boolean isCallOf(String id, User u) {
        Call c = calls.get(id);
        return c != null && (c.caller == u || c.callee == u);
    }

    private Call callOf(User u, String id) {
        Call c = calls.get(id);
        if (c == null || c.caller != u && c.callee != u) throw new PbxServer.PbxError(404, "No such call " + id);
        return c;
    }

    /** Starts, pauses, resumes or stops (1 to 4) the recording of a user's call; returns the new state. */
    int record(User u, String id, int action) {
        Call c = callOf(u, id);
        if (action < 1 || action > 4) throw new PbxServer.PbxError(400, "Unknown recording action " + action);
        if (action != 1 && c.record == 0) throw new PbxServer.PbxError(141, "The call is not being recorded");
        c.record = action == 4 ? 0 : action == 2 ? 2 : 1;
        return c.record;
    }

    /**
     * Moves a user's call to a number, or back to the user's own extension (which rings the
     * user's devices): the user's leg leaves and the other side is sent on.
     */
    void switchTo(User u, String id, String number) {
        Call c = callOf(u, id);
        Line mine = c.caller == u ? c.a : c.b;
        if (mine == null) throw new PbxServer.PbxError(404, "No line for call " + id);
        refer(c, mine, number == null || number.isEmpty() ? u.extension : number);
    }

    JsonArray contactsOf(User u) {
        JsonArray a = new JsonArray();
        for (Line l : lines) {
            if (l.user != u) continue;
            JsonObject o = new JsonObject();
            o.addProperty("online", true);
            o.addProperty("protocol", "sip");
            o.addProperty("contact", "sip:" + u.extension + "@" + l.socket.getInetAddress().getHostAddress() + ":" + l.socket.getPort());
            o.addProperty("ip", l.socket.getInetAddress().getHostAddress());
            o.addProperty("iso_code", "");
            o.addProperty("port", l.socket.getPort());
            o.addProperty("ua", "sip line");
            a.add(o);
        }
        return a;
    }

    String list() {
        StringBuilder b = new StringBuilder();
        for (Call c : calls.values())
            b.append(c.id).append(' ').append(c.fromNumber).append("->").append(c.to).append(c.answered == 0 ? " ringing" : " up").append(c.record == 1 ? " recording" : "").append("; ");
        return b.toString();
    }
}
