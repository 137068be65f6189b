// Stand-in for the PBX's conferences (the users file's meetme rooms and dynamic conferences), written from the
// app's conference requests and events (pwcommand/PwRequestHandler, PwEventRouter, pw/model/Conference).
package stub.pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.pbx.PbxServer.Cmd;
import stub.pbx.PbxServer.PbxError;
import stub.pbx.PbxServer.User;

import static stub.pbx.PbxServer.event;
import static stub.pbx.PbxServer.need;
import static stub.pbx.PbxServer.num;
import static stub.pbx.PbxServer.str;
import static stub.pbx.PbxServer.strings;

/**
 * Conferences and who is in them. A registered user is rung from the conference's number and is
 * in it while that call lasts; any other number is dialled out by the PBX and stays until kicked.
 * Starts, ends, joins, leaves and mutes go to every client as event_conf_* events. Runs under the
 * server's lock.
 */
final class Conferences {
    static final class Conf {
        String uid, number, name;
        boolean dynamic;
        final Map<String, Part> parts = new LinkedHashMap<>();
    }

    static final class Part {
        String uid, num, name, callId;
        int mute;
    }

    private final PbxServer s;
    private final Map<String, Conf> confs = new LinkedHashMap<>();
    private int nextNumber = 8100;

    Conferences(PbxServer s) {
        this.s = s;
        for (JsonObject o : s.data.conferences) {
            Conf c = new Conf();
            c.number = str(o, "number", "");
            c.name = str(o, "name", c.number);
            c.uid = "conf-" + c.number;
            confs.put(c.uid, c);
        }
    }

    /** The meetme rooms as cmd_meetme_list and cmd_calls give them, each with who is in it now. */
    JsonArray rooms() {
        JsonArray list = new JsonArray();
        for (Conf c : confs.values()) if (!c.dynamic) list.add(json(c));
        return list;
    }

    /** The conference the call is in, "" for none (a call's confid). */
    String confOf(String callId) {
        for (Conf c : confs.values()) for (Part p : c.parts.values()) if (callId.equals(p.callId)) return c.uid;
        return "";
    }

    /** A call that ended leaves the conference it was in. */
    void callEnded(String callId) {
        for (Conf c : new ArrayList<>(confs.values()))
            for (Part p : new ArrayList<>(c.parts.values())) if (callId.equals(p.callId)) leave(c, p);
    }

    /** A user dialled a room's number: the call is that user's place in it. */
    void dialled(String number, String callId, String fromNumber, String fromName) {
        for (Conf c : confs.values()) {
            if (!c.number.equals(number)) continue;
            Part p = part(c, fromNumber, fromName);
            p.callId = callId;
            join(c, p);
        }
    }

    private JsonObject json(Conf c) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", c.uid);
        o.addProperty("number", c.number);
        o.addProperty("name", c.name);
        o.addProperty("dynamic_conf", c.dynamic ? 1 : 0);
        JsonArray parts = new JsonArray();
        for (Part p : c.parts.values()) {
            JsonObject x = new JsonObject();
            x.addProperty("uid", p.uid);
            x.addProperty("cid", p.num);
            x.addProperty("cid_name", p.name);
            x.addProperty("muted", p.mute);
            x.addProperty("talking", "0");
            parts.add(x);
        }
        o.add("participants", parts);
        return o;
    }

    private void announce(Conf c, String name) {
        JsonObject e = event(name);
        e.addProperty("uid", c.uid);
        e.addProperty("number", c.number);
        e.addProperty("name", c.name);
        e.addProperty("dynamic_conf", c.dynamic ? 1 : 0);
        s.toAll(e);
    }

    private void announce(Conf c, Part p, String name) {
        JsonObject e = event(name);
        e.addProperty("uid", c.uid);
        e.addProperty("participant_uid", p.uid);
        e.addProperty("num", p.num);
        e.addProperty("name", p.name);
        e.addProperty("mute", p.mute);
        e.addProperty("talking", "0");
        s.toAll(e);
    }

    private Part part(Conf c, String number, String name) {
        Part p = new Part();
        p.uid = c.uid + "-" + PbxServer.newId().substring(0, 8);
        p.num = number;
        p.name = name;
        return p;
    }

    private void join(Conf c, Part p) {
        c.parts.put(p.uid, p);
        announce(c, p, "event_conf_joined");
    }

    private void leave(Conf c, Part p) {
        if (c.parts.remove(p.uid) == null) return;
        announce(c, p, "event_conf_left");
        if (c.dynamic && c.parts.isEmpty()) {
            confs.remove(c.uid);
            announce(c, "event_conf_ended");
        }
    }

    /**
     * Brings a number in: a registered user is rung from the conference, any other number is
     * dialled out; a user with no registered line can't be reached and stays out.
     */
    private void bring(Conf c, String number) {
        for (Part p : c.parts.values()) if (p.num.equals(number)) return;
        User u = s.byExtension(number);
        if (u != null && !s.sip.registered(u)) return;
        Part p = part(c, number, u != null ? u.name : number);
        if (u != null) p.callId = s.sip.ring(u, c.number, c.name);
        join(c, p);
    }

    private void needLine(User u) {
        if (!s.sip.registered(u)) throw new PbxError(480, u.extension + " is not registered");
    }

    private Conf byUid(String uid) {
        Conf c = confs.get(uid);
        if (c == null) throw new PbxError(404, "No such conference " + uid);
        return c;
    }

    private Conf byNumber(String number) {
        for (Conf c : confs.values()) if (c.number.equals(number)) return c;
        throw new PbxError(404, "No such conference " + number);
    }

    private Conf newDynamic(String name) {
        Conf c = new Conf();
        c.number = String.valueOf(nextNumber++);
        c.uid = "dyn-" + c.number;
        c.name = name == null || name.isEmpty() ? "Conference " + c.number : name;
        c.dynamic = true;
        confs.put(c.uid, c);
        announce(c, "event_conf_started");
        return c;
    }

    private static void reply(Conf c, JsonObject r) {
        r.addProperty("uid", c.uid);
        r.addProperty("number", c.number);
        r.addProperty("conf_number", c.number);
        r.addProperty("name", c.name);
    }

    void register(Map<String, Cmd> cmds) {
        // PwRequestHandler StartConference: a room by its number, or a new dynamic conference
        cmds.put("cmd_start_conference", (conn, q, r) -> {
            String number = str(q, "number", "");
            needLine(conn.user);
            Conf c = hasNumber(number) ? byNumber(number) : newDynamic(str(q, "name", ""));
            bring(c, conn.user.extension);
            for (String n : strings(q, "participants")) if (!n.equals(conn.user.extension)) bring(c, n);
            reply(c, r);
        });
        // PwRequestHandler JoinConference: the user is rung into the room, with the numbers given
        cmds.put("cmd_join_conference", (conn, q, r) -> {
            needLine(conn.user);
            Conf c = confs.containsKey(str(q, "conference_uid", "")) ? byUid(str(q, "conference_uid", "")) : byNumber(need(q, "number"));
            bring(c, conn.user.extension);
            for (String n : strings(q, "participants")) bring(c, n);
            reply(c, r);
        });
        // PwRequestHandler AddToCall: the call's conference, or a new one around the call
        cmds.put("cmd_add_to_call", (conn, q, r) -> {
            String callId = need(q, "call_uid");
            String uid = confOf(callId);
            Conf c;
            if (uid.isEmpty()) {
                if (!s.sip.isCallOf(callId, conn.user)) throw new PbxError(404, "No such call " + callId);
                c = newDynamic("");
                Part me = part(c, conn.user.extension, conn.user.name);
                me.callId = callId;
                join(c, me);
            } else {
                c = byUid(uid);
            }
            for (String n : strings(q, "participants")) bring(c, n);
            reply(c, r);
        });
        cmds.put("cmd_kick_participant", (conn, q, r) -> {
            Conf c = byUid(need(q, "conference_uid"));
            Part p = c.parts.get(need(q, "participant_uid"));
            if (p == null) throw new PbxError(404, "No such participant");
            leave(c, p);
            if (p.callId != null) s.sip.hangup(p.callId);
        });
        cmds.put("cmd_mute_participant", (conn, q, r) -> {
            Conf c = byUid(need(q, "conference_uid"));
            Part p = c.parts.get(need(q, "participant_uid"));
            if (p == null) throw new PbxError(404, "No such participant");
            p.mute = num(q, "mute", 0) != 0 ? 1 : 0;
            announce(c, p, "event_conf_muted");
        });
    }

    private boolean hasNumber(String number) {
        for (Conf c : confs.values()) if (c.number.equals(number)) return true;
        return false;
    }
}
