/*
 * Stand-in for the native pjsua library (libpjsua.so) behind org.pjsip.Pjsua, used for running the app
 * on the JVM. No audio is processed; calls and registrations travel over the line protocol of PROTOCOL.md.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <time.h>
#include <unistd.h>

/* The values of the Java side's constant classes (PjsuaStateType, InvState, MediaStatusType, ...). */
enum { ST_NULL, ST_CREATED, ST_INIT, ST_STARTING, ST_RUNNING, ST_CLOSING };
enum { INV_NULL, INV_CALLING, INV_INCOMING, INV_EARLY, INV_CONNECTING, INV_CONFIRMED, INV_DISCONNECTED };
enum { MEDIA_NONE, MEDIA_ACTIVE, MEDIA_LOCAL_HOLD, MEDIA_REMOTE_HOLD };
enum { DIR_NONE = 0, DIR_ENCODING = 1, DIR_DECODING = 3, DIR_ENCODING_DECODING = 6 };
enum { ROLE_UAC, ROLE_UAS };
enum { IPC_RESTART_LIS = 1, IPC_ACC_SHUTDOWN_TP, IPC_ACC_UPDATE_CONTACT, IPC_ACC_HANGUP_CALLS, IPC_ACC_REINVITE_CALLS };
#define CALL_UNHOLD 1           /* Pjsua.PJSUA_CALL_UNHOLD */
#define DESTROY_NO_TX 3         /* DestroyFlags.PJSUA_DESTROY_NO_TX_MSG | PJSUA_DESTROY_NO_NETWORK */
#define TP_IPV6 8               /* TransportType.PJSIP_TRANSPORT_IPV6 */
#define H_CONTACT 9             /* HeaderType.PJSIP_H_CONTACT */
#define CAP_OUTPUT_ROUTE 256    /* AudioDeviceCapabilityType.PJMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE */
#define ROUTES_ALL 7            /* AudioDeviceRouteType LOUDSPEAKER | EARPIECE | BLUETOOTH */

/* pj_status_t values, numbered as pjlib and pjsip number them (the app tests 70013, 171140, 171141). */
#define PJ_EINVAL 70004
#define PJ_ENOTFOUND 70006
#define PJ_ETIMEDOUT 70009
#define PJ_ETOOMANY 70010
#define PJ_ENOTSUP 70012
#define PJ_EINVALIDOP 70013
#define PJ_ERRNO_START_SYS 120000
#define PJSIP_ERRNO_START 170000
#define PJSIP_ESESSIONTERMINATED 171140
#define PJSIP_ESESSIONSTATE 171141

#define MAX_ACC 8
#define MAX_CALLS 32
#define MAX_PORTS 254
#define MAX_TP 8
#define MAX_PLAYERS 32
#define MAX_RECORDERS 32
#define SIP_TIMEOUT_MS 32000    /* no answer to REGISTER or INVITE within this: 408 */
#define CONNECT_TIMEOUT_MS 5000
#define IP_UDP_HEADER 28        /* per-packet IPv4 + UDP bytes in the statistics */

struct account {
    int used, closing, is_default, online;
    char uri[256], user[128], password[128], domain[128];
    char host[128], port[16];   /* the registrar; an empty host means no registration */
    int reg_timeout, transport_id, srtp_use, ipc_shutdown_tp, ipc_hangup_calls, ipc_pending;
    /* the connection to the registrar, read by its own thread */
    int fd, connected, thread_live, has_thread;
    pthread_t thread;
    char local_contact[256], rbuf[4096];
    size_t rlen;
    /* registration */
    int want_reg, reg_pending, sent_expires, registered, reg_code, reg_status;
    char reg_reason[128];
    long long reg_sent_ms, reg_sent_us;
    double rtt_last, rtt_min, rtt_max, rtt_sum;   /* REGISTER round trips, in ms */
    int rtt_n;
};

struct call {
    int used, acc, role, state, last_status, sent;
    char cid[64], last_text[128], local_info[256], local_contact[256];
    char remote_info[256], remote_contact[320], remote_user[128];
    int media, local_hold, remote_hold, conf_slot, codec, xfer_other;
    long long t_start, t_sent, t_first_resp, t_connect, t_end, media_ms, media_since, snap_ms;
};

/* A conference bridge port; on_ms counts the time it had a link, which drives players and recorders. */
struct port {
    int used, rate, channels, on;
    char name[256];
    float tx_level, rx_level;
    unsigned char sink[MAX_PORTS];
    long long on_ms, on_since;
};

struct player { int used, slot, no_loop, rate, channels, bits, data_bytes; long long offset; };
struct recorder { int used, slot, rate; long long limit; FILE *f; };
struct transport { int used, type, port, enabled; char host[64]; };

/* Codecs with their clock rates and bytes per second (opus takes its bit rate from OpusCodecConfig). */
static struct codec { const char *id; int prio, rate, bytes_per_sec; } codecs[] = {
    {"opus/48000/2", 130, 48000, 0},    {"G722/16000/1", 129, 16000, 8000}, {"PCMU/8000/1", 128, 8000, 8000},
    {"PCMA/8000/1", 127, 8000, 8000},   {"speex/16000/1", 126, 16000, 3475}, {"speex/8000/1", 125, 8000, 1875},
    {"iLBC/8000/1", 124, 8000, 1667},   {"GSM/8000/1", 123, 8000, 1650},
};
#define NCODECS ((int)(sizeof codecs / sizeof codecs[0]))

enum { EV_REG, EV_INCOMING, EV_STATE, EV_MEDIA, EV_TSX, EV_STATS, EV_DTMF, EV_ELSEWHERE, EV_BITRATE, EV_IPCHANGE };

/* One listener callback, with a copy of the call as it was when the event happened. */
struct event {
    struct event *next;
    int kind, acc, call;
    struct call snap;
    double rtt[4];                                         /* EV_STATS: last, min, mean, max */
    int code, status, expiration, unreg, renew;            /* EV_REG */
    char reason[128];
    int digit;                                             /* EV_DTMF */
    int op, ok, a, b, c;                                   /* EV_IPCHANGE */
};

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;    /* guards everything below */
static pthread_cond_t ev_cond = PTHREAD_COND_INITIALIZER;
static JavaVM *jvm;
static int pj_inits, state;
static jobject listener, snd_setting;
static int max_calls = 4, max_ports = MAX_PORTS;
static char user_agent[128];
static int log_level = 5, console_level = 4, msg_logging = 1;
static FILE *log_file;
static int clock_rate = 8000, snd_clock_rate = 8000, channel_count = 1, ptime = 20;
static int ec_options, ec_tail, no_vad, cap_dev = -1, play_dev = -2;
static struct { int sample_rate, channels, bit_rate, packet_loss, complexity, cbr, initial_bitrate; } opus =
    {16000, 2, 32000, 1, 5, 1, 16000};
static struct account accs[MAX_ACC];
static struct call calls[MAX_CALLS];
static struct port ports[MAX_PORTS];
static struct player players[MAX_PLAYERS];
static struct recorder recorders[MAX_RECORDERS];
static struct transport tps[MAX_TP];
static struct event *ev_head, *ev_tail;
static pthread_t dispatcher;
static int dispatcher_live, dispatcher_stop, dispatcher_gen;
static unsigned cid_counter;

static void lock(void) { pthread_mutex_lock(&mu); }
static void unlock(void) { pthread_mutex_unlock(&mu); }

static long long now_ms(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static long long now_us(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000000LL + t.tv_nsec / 1000;
}

static void copy(char *dst, size_t n, const char *src)
{
    snprintf(dst, n, "%s", src ? src : "");
}

/* pjsua's log: console up to LoggingConfig.consoleLevel, the log file up to its level. */
static void slog(int level, const char *fmt, ...)
{
    char line[1200];
    va_list ap;
    if (level > console_level && !(log_file && level <= log_level))
        return;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    if (level <= console_level)
        fprintf(stderr, "pjsua: %s\n", line);
    if (log_file && level <= log_level) {
        fprintf(log_file, "%s\n", line);
        fflush(log_file);
    }
}

/* ---------------------------------------------------------------- texts */

static const char *sip_text(int code)
{
    switch (code) {
    case 100: return "Trying";
    case 180: return "Ringing";
    case 181: return "Call Is Being Forwarded";
    case 182: return "Queued";
    case 183: return "Session Progress";
    case 200: return "OK";
    case 202: return "Accepted";
    case 300: return "Multiple Choices";
    case 301: return "Moved Permanently";
    case 302: return "Moved Temporarily";
    case 380: return "Alternative Service";
    case 400: return "Bad Request";
    case 401: return "Unauthorized";
    case 402: return "Payment Required";
    case 403: return "Forbidden";
    case 404: return "Not Found";
    case 405: return "Method Not Allowed";
    case 406: return "Not Acceptable";
    case 407: return "Proxy Authentication Required";
    case 408: return "Request Timeout";
    case 410: return "Gone";
    case 415: return "Unsupported Media Type";
    case 420: return "Bad Extension";
    case 423: return "Interval Too Brief";
    case 480: return "Temporarily Unavailable";
    case 481: return "Call/Transaction Does Not Exist";
    case 482: return "Loop Detected";
    case 483: return "Too Many Hops";
    case 484: return "Address Incomplete";
    case 485: return "Ambiguous";
    case 486: return "Busy Here";
    case 487: return "Request Terminated";
    case 488: return "Not Acceptable Here";
    case 491: return "Request Pending";
    case 500: return "Server Internal Error";
    case 501: return "Not Implemented";
    case 502: return "Bad Gateway";
    case 503: return "Service Unavailable";
    case 504: return "Server Time-out";
    case 600: return "Busy Everywhere";
    case 603: return "Decline";
    case 604: return "Does Not Exist Anywhere";
    case 606: return "Not Acceptable";
    default: return "Unknown Status";
    }
}

static void err_desc(int st, char *buf, size_t n)
{
    switch (st) {
    case 0: copy(buf, n, "Success"); return;
    case PJ_EINVAL: copy(buf, n, "Invalid argument (PJ_EINVAL)"); return;
    case PJ_ENOTFOUND: copy(buf, n, "Not found (PJ_ENOTFOUND)"); return;
    case PJ_ETIMEDOUT: copy(buf, n, "Operation timed out (PJ_ETIMEDOUT)"); return;
    case PJ_ETOOMANY: copy(buf, n, "Too many objects of the specified type (PJ_ETOOMANY)"); return;
    case PJ_ENOTSUP: copy(buf, n, "Option/operation is not supported (PJ_ENOTSUP)"); return;
    case PJ_EINVALIDOP: copy(buf, n, "Invalid operation (PJ_EINVALIDOP)"); return;
    case PJSIP_ESESSIONTERMINATED: copy(buf, n, "INVITE session already terminated (PJSIP_ESESSIONTERMINATED)"); return;
    case PJSIP_ESESSIONSTATE: copy(buf, n, "Invalid INVITE session state (PJSIP_ESESSIONSTATE)"); return;
    }
    if (st > PJ_ERRNO_START_SYS && st < PJSIP_ERRNO_START)
        copy(buf, n, strerror(st - PJ_ERRNO_START_SYS));
    else if (st > PJSIP_ERRNO_START && st < PJSIP_ERRNO_START + 700)
        copy(buf, n, sip_text(st - PJSIP_ERRNO_START));
    else
        snprintf(buf, n, "Unknown error %d", st);
}

/* ---------------------------------------------------------------- JNI helpers */

static int utf8_put(char *t, unsigned cp)
{
    if (cp < 0x80) { t[0] = cp; return 1; }
    if (cp < 0x800) { t[0] = 0xC0 | cp >> 6; t[1] = 0x80 | (cp & 0x3F); return 2; }
    if (cp < 0x10000) { t[0] = 0xE0 | cp >> 12; t[1] = 0x80 | (cp >> 6 & 0x3F); t[2] = 0x80 | (cp & 0x3F); return 3; }
    t[0] = 0xF0 | cp >> 18; t[1] = 0x80 | (cp >> 12 & 0x3F); t[2] = 0x80 | (cp >> 6 & 0x3F); t[3] = 0x80 | (cp & 0x3F);
    return 4;
}

/* A Java string as standard UTF-8 (JNI's own form is modified UTF-8); "" for null. */
static char *jstr(JNIEnv *env, jstring s, char *buf, size_t n)
{
    size_t o = 0;
    buf[0] = 0;
    if (!s)
        return buf;
    jsize len = (*env)->GetStringLength(env, s);
    const jchar *u = (*env)->GetStringChars(env, s, NULL);
    if (!u)
        return buf;
    for (jsize i = 0; i < len; i++) {
        unsigned cp = u[i];
        char t[4];
        if (cp >= 0xD800 && cp < 0xDC00 && i + 1 < len && u[i + 1] >= 0xDC00 && u[i + 1] < 0xE000) {
            cp = 0x10000 + ((cp - 0xD800) << 10) + (u[i + 1] - 0xDC00);
            i++;
        }
        int k = utf8_put(t, cp);
        if (o + k >= n)
            break;
        memcpy(buf + o, t, k);
        o += k;
    }
    buf[o] = 0;
    (*env)->ReleaseStringChars(env, s, u);
    return buf;
}

/* A Java string from standard UTF-8; bad bytes become U+FFFD. */
static jstring new_jstr(JNIEnv *env, const char *s)
{
    const unsigned char *p = (const unsigned char *)s;
    jchar *u = s ? malloc((strlen(s) + 1) * sizeof(jchar)) : NULL;
    jsize k = 0;
    if (!u)
        return NULL;
    while (*p) {
        unsigned cp = *p;
        int len = cp < 0x80 ? 1 : (cp & 0xE0) == 0xC0 ? 2 : (cp & 0xF0) == 0xE0 ? 3 : (cp & 0xF8) == 0xF0 ? 4 : 0;
        if (len == 0) {
            cp = 0xFFFD;
            len = 1;
        } else if (len > 1) {
            cp &= 0x7F >> len;
            for (int i = 1; i < len; i++) {
                if ((p[i] & 0xC0) != 0x80) {
                    cp = 0xFFFD;
                    len = i;
                    break;
                }
                cp = cp << 6 | (p[i] & 0x3F);
            }
        }
        p += len;
        if (cp >= 0x10000) {
            cp -= 0x10000;
            u[k++] = 0xD800 + (cp >> 10);
            u[k++] = 0xDC00 + (cp & 0x3FF);
        } else {
            u[k++] = cp;
        }
    }
    jstring r = (*env)->NewString(env, u, k);
    free(u);
    return r;
}

/*
 * The classes the callbacks build, looked up once from a Java thread: a native thread's FindClass only
 * sees the system class loader, not the one that loaded the app (Robolectric's, for one).
 */
static struct { const char *name; jclass ref; } classes[] = {
    {"java/util/ArrayList"}, {"java/lang/Integer"},
    {"org/pjsip/call/CallInfo"}, {"org/pjsip/call/CallInfo$CallMediaInfo"}, {"org/pjsip/call/CallInfo$Stream"},
    {"org/pjsip/call/CallInfo$Stream$Audio"}, {"org/pjsip/call/CallSetting"}, {"org/pjsip/call/CallStats"},
    {"org/pjsip/call/CallStats$RtcpStreamStats"}, {"org/pjsip/call/CallStats$RttStats"},
    {"org/pjsip/RegInfo"}, {"org/pjsip/RegInfo$CbParam"}, {"org/pjsip/ContactHeader"},
    {"org/pjsip/transport/IpChangeOpInfo"}, {"org/pjsip/transport/IpChangeOpInfo$ListenerRestartInfo"},
    {"org/pjsip/transport/IpChangeOpInfo$AccountShutdownTransportInfo"},
    {"org/pjsip/transport/IpChangeOpInfo$AccountUpdateContactInfo"},
    {"org/pjsip/transport/IpChangeOpInfo$AccountHangupCallsInfo"},
    {"org/pjsip/transport/IpChangeOpInfo$AccountReinviteCallsInfo"},
    {"org/pjsip/AccountInfo"}, {"org/pjsip/CodecInfo"}, {"org/pjsip/PjsuaStateType"},
    {"org/pjsip/transport/TransportInfo"}, {"org/pjsip/media/ConfPortInfo"}, {"org/pjsip/media/MediaFormat"},
    {"org/pjsip/media/AudioFormatDetail"}, {"org/pjsip/media/WavPlayerInfo"}, {"org/pjsip/media/AudioDeviceInfo"},
    {"org/pjsip/media/SrtpInfo"}, {"org/pjsip/media/AudioDeviceCapabilityValue"},
};

static jclass cls(JNIEnv *env, const char *name)
{
    for (size_t i = 0; i < sizeof classes / sizeof classes[0]; i++) {
        if (strcmp(classes[i].name, name))
            continue;
        if (!classes[i].ref) {
            jclass c = (*env)->FindClass(env, name);
            if (!c)
                return NULL;
            classes[i].ref = (*env)->NewGlobalRef(env, c);
            (*env)->DeleteLocalRef(env, c);
        }
        return classes[i].ref;
    }
    return NULL;
}

static void cache_classes(JNIEnv *env)
{
    for (size_t i = 0; i < sizeof classes / sizeof classes[0] && !(*env)->ExceptionCheck(env); i++)
        cls(env, classes[i].name);
}

static jobject jnew(JNIEnv *env, const char *name)
{
    jclass c = cls(env, name);
    jmethodID m = c ? (*env)->GetMethodID(env, c, "<init>", "()V") : NULL;
    jobject o = m ? (*env)->NewObject(env, c, m) : NULL;
    return (*env)->ExceptionCheck(env) ? NULL : o;
}

/* Calls a void method (a setter or a listener callback); nothing once a Java exception is pending. */
static void jvoid(JNIEnv *env, jobject o, const char *name, const char *sig, ...)
{
    va_list ap;
    if (!o || (*env)->ExceptionCheck(env))
        return;
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (!m)
        return;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, o, m, ap);
    va_end(ap);
    (*env)->ExceptionCheck(env);   /* JNI asks for a check after each call; the next helper stops on it */
}

static void jset_str(JNIEnv *env, jobject o, const char *name, const char *v)
{
    jstring s = new_jstr(env, v);
    jvoid(env, o, name, "(Ljava/lang/String;)V", s);
    (*env)->DeleteLocalRef(env, s);
}

static void jadd(JNIEnv *env, jobject list, jobject item)
{
    jclass c = cls(env, "java/util/ArrayList");
    jmethodID m = c ? (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z") : NULL;
    if (m && list) {
        (*env)->CallBooleanMethod(env, list, m, item);
        (*env)->ExceptionCheck(env);
    }
}

static jmethodID getter(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    if (!o || (*env)->ExceptionCheck(env))
        return NULL;
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return m;
}

static jint jget_int(JNIEnv *env, jobject o, const char *name, jint def)
{
    jmethodID m = getter(env, o, name, "()I");
    jint v = m ? (*env)->CallIntMethod(env, o, m) : def;
    return (*env)->ExceptionCheck(env) ? def : v;
}

static jboolean jget_bool(JNIEnv *env, jobject o, const char *name, jboolean def)
{
    jmethodID m = getter(env, o, name, "()Z");
    jboolean v = m ? (*env)->CallBooleanMethod(env, o, m) : def;
    return (*env)->ExceptionCheck(env) ? def : v;
}

static jobject jget_obj(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jmethodID m = getter(env, o, name, sig);
    jobject v = m ? (*env)->CallObjectMethod(env, o, m) : NULL;
    return (*env)->ExceptionCheck(env) ? NULL : v;
}

static char *jget_str(JNIEnv *env, jobject o, const char *name, char *buf, size_t n)
{
    jstring s = jget_obj(env, o, name, "()Ljava/lang/String;");
    jstr(env, s, buf, n);
    if (s)
        (*env)->DeleteLocalRef(env, s);
    return buf;
}

/* Throws org.pjsip.utils.PjSipException(message, status) with the native location on top of its trace. */
static void throw_pj(JNIEnv *env, int st, const char *where, int line)
{
    char desc[160], msg[320];
    err_desc(st, desc, sizeof desc);
    snprintf(msg, sizeof msg, "%s: %s [status=%d]", where, desc, st);
    slog(3, "%s", msg);
    if ((*env)->ExceptionCheck(env))
        return;
    jclass c = (*env)->FindClass(env, "org/pjsip/utils/PjSipException");
    if (!c)
        return;
    jstring jm = new_jstr(env, msg);
    jobject ex = NULL;
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;I)V");
    if (m) {
        ex = (*env)->NewObject(env, c, m, jm, st);
    } else {
        (*env)->ExceptionClear(env);
        m = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;)V");
        if (m)
            ex = (*env)->NewObject(env, c, m, st, jm);
    }
    if (!ex || (*env)->ExceptionCheck(env))
        return;
    jmethodID loc = (*env)->GetMethodID(env, c, "__jni_setLocation", "(Ljava/lang/String;Ljava/lang/String;I)V");
    if (loc)
        (*env)->CallVoidMethod(env, ex, loc, new_jstr(env, where), new_jstr(env, __FILE__), line);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);   /* a JniException without the location is thrown as it is */
    (*env)->Throw(env, ex);
}
#define FAIL(st, where) do { if (st) { throw_pj(env, (st), (where), __LINE__); } } while (0)

/* ---------------------------------------------------------------- URIs */

/* The part after "sip:"/"sips:"/"tel:" (and after a '<'), or the whole string. */
static const char *after_scheme(const char *uri)
{
    const char *p = strchr(uri, '<');
    p = p ? p + 1 : uri;
    while (*p == ' ')
        p++;
    if (!strncasecmp(p, "sip:", 4) || !strncasecmp(p, "tel:", 4))
        return p + 4;
    if (!strncasecmp(p, "sips:", 5))
        return p + 5;
    return p;
}

static int is_sip_uri(const char *uri)
{
    const char *p = strchr(uri, '<');
    p = p ? p + 1 : uri;
    while (*p == ' ')
        p++;
    return !strncasecmp(p, "sip:", 4) || !strncasecmp(p, "sips:", 5);
}

/* The user part of a URI ("sip:100@host" gives 100); a bare "1002" or "sip:1002" gives 1002. */
static void uri_user(const char *uri, char *out, size_t n)
{
    const char *p = after_scheme(uri);
    size_t len = strcspn(p, strchr(p, '@') ? "@;>" : ";>:?");
    snprintf(out, n, "%.*s", (int)len, p);
}

/* Host and port of a URI such as "sip:host:5060;transport=tcp" or "<sip:user@[::1]:5080>". */
static int uri_hostport(const char *uri, char *host, size_t hn, char *port, size_t pn)
{
    const char *p = after_scheme(uri), *at = strchr(p, '@'), *e;
    if (at && at < p + strcspn(p, ";>"))
        p = at + 1;
    if (*p == '[') {
        e = strchr(p, ']');
        if (!e)
            return -1;
        snprintf(host, hn, "%.*s", (int)(e - p - 1), p + 1);
        p = e + 1;
    } else {
        size_t len = strcspn(p, ":;>?");
        snprintf(host, hn, "%.*s", (int)len, p);
        p += len;
    }
    if (*p == ':')
        snprintf(port, pn, "%.*s", (int)strspn(p + 1, "0123456789"), p + 1);
    else
        copy(port, pn, "5060");
    return host[0] && port[0] ? 0 : -1;
}

/* ---------------------------------------------------------------- events */

static struct event *ev_new(int kind)
{
    struct event *e = calloc(1, sizeof *e);
    if (e)
        e->kind = kind;
    return e;
}

static void ev_push(struct event *e)
{
    if (!e)
        return;
    if (ev_tail)
        ev_tail->next = e;
    else
        ev_head = e;
    ev_tail = e;
    pthread_cond_signal(&ev_cond);
}

static int media_flowing(const struct call *c)
{
    return c->media && !c->local_hold && !c->remote_hold;
}

static long long media_ms_now(const struct call *c)
{
    return c->media_ms + (media_flowing(c) ? now_ms() - c->media_since : 0);
}

static void push_call(int kind, struct call *c)
{
    struct event *e = ev_new(kind);
    if (!e)
        return;
    e->acc = c->acc;
    e->call = c - calls;
    e->snap = *c;
    e->snap.media_ms = media_ms_now(c);
    e->snap.snap_ms = now_ms();
    ev_push(e);
}

static void push_reg(struct account *a, int code, int status, const char *reason, int expiration, int unreg)
{
    struct event *e = ev_new(EV_REG);
    if (!e)
        return;
    e->acc = a - accs;
    e->code = code;
    e->status = status;
    e->expiration = expiration;
    e->unreg = unreg;
    e->renew = !unreg;
    copy(e->reason, sizeof e->reason, reason);
    ev_push(e);
}

static void push_ipc(int op, int ok, int a, int b, int c)
{
    struct event *e = ev_new(EV_IPCHANGE);
    if (!e)
        return;
    e->op = op;
    e->ok = ok;
    e->a = a;
    e->b = b;
    e->c = c;
    ev_push(e);
}

/* ---------------------------------------------------------------- conference bridge */

static int port_linked(int i)
{
    for (int j = 0; j < max_ports; j++)
        if (ports[i].sink[j] || (ports[j].used && ports[j].sink[i]))
            return 1;
    return 0;
}

/* Closes the running link period of a port and starts the next one. */
static void port_update(int i)
{
    long long t = now_ms();
    if (ports[i].on)
        ports[i].on_ms += t - ports[i].on_since;
    ports[i].on = port_linked(i);
    ports[i].on_since = t;
}

static long long port_on_ms(int i)
{
    return ports[i].on_ms + (ports[i].on ? now_ms() - ports[i].on_since : 0);
}

static int port_alloc(const char *name, int rate, int channels)
{
    for (int i = 0; i < max_ports; i++) {
        if (ports[i].used)
            continue;
        memset(&ports[i], 0, sizeof ports[i]);
        ports[i].used = 1;
        ports[i].rate = rate;
        ports[i].channels = channels;
        ports[i].tx_level = ports[i].rx_level = 1.0f;
        copy(ports[i].name, sizeof ports[i].name, name);
        return i;
    }
    return -1;
}

static int port_valid(int slot)
{
    return slot >= 0 && slot < max_ports && ports[slot].used;
}

/* Removes a port with its links both ways; the ports it was linked to may fall idle. */
static void port_free(int slot)
{
    if (!port_valid(slot))
        return;
    memset(&ports[slot], 0, sizeof ports[slot]);
    for (int j = 0; j < max_ports; j++) {
        if (ports[j].used) {
            ports[j].sink[slot] = 0;
            port_update(j);
        }
    }
}

/* ---------------------------------------------------------------- calls */

static int best_codec(void)
{
    int best = -1;
    for (int i = 0; i < NCODECS; i++)
        if (codecs[i].prio > 0 && (best < 0 || codecs[i].prio > codecs[best].prio))
            best = i;
    return best;
}

static int codec_bytes_per_sec(int i)
{
    return i < 0 ? 0 : codecs[i].bytes_per_sec ? codecs[i].bytes_per_sec : opus.bit_rate / 8;
}

static void set_status(struct call *c, int code, const char *reason)
{
    c->last_status = code;
    copy(c->last_text, sizeof c->last_text, reason && *reason ? reason : sip_text(code));
}

static void media_start(struct call *c)
{
    c->media = 1;
    c->codec = best_codec();
    c->conf_slot = port_alloc(c->remote_info, clock_rate, channel_count);
    c->media_since = now_ms();
}

/* The far side or this side answered: CONNECTING, the media comes up, CONFIRMED. */
static void call_confirm(struct call *c, int code)
{
    c->state = INV_CONNECTING;
    c->t_connect = now_ms();
    set_status(c, code, NULL);
    push_call(EV_STATE, c);
    media_start(c);
    push_call(EV_MEDIA, c);
    c->state = INV_CONFIRMED;
    push_call(EV_STATE, c);
    slog(4, "call %d %s confirmed", (int)(c - calls), c->cid);
}

/* The round trips of the account's REGISTERs stand for the call's RTT: last, min, mean, max (ms). */
static void acc_rtt(const struct account *a, double rtt[4])
{
    if (!a->rtt_n)
        return;
    rtt[0] = a->rtt_last;
    rtt[1] = a->rtt_min;
    rtt[2] = a->rtt_sum / a->rtt_n;
    rtt[3] = a->rtt_max;
}

/* Ends a call: its statistics (when it had media), then DISCONNECTED; the slot is freed once that is told. */
static void call_end(struct call *c, int code, const char *reason)
{
    if (c->state == INV_DISCONNECTED)
        return;
    if (c->media) {
        c->media_ms = media_ms_now(c);
        c->media = 0;
        port_free(c->conf_slot);
        c->conf_slot = -1;
    }
    c->state = INV_DISCONNECTED;
    c->t_end = now_ms();
    set_status(c, code, reason);
    if (c->t_connect) {
        struct event *e = ev_new(EV_STATS);
        if (e) {
            e->acc = c->acc;
            e->call = c - calls;
            e->snap = *c;
            e->snap.snap_ms = c->t_end;
            acc_rtt(&accs[c->acc], e->rtt);
            ev_push(e);
        }
    }
    push_call(EV_STATE, c);
    slog(4, "call %d %s disconnected: %d %s", (int)(c - calls), c->cid, c->last_status, c->last_text);
}

static void set_hold(struct call *c, int local, int on)
{
    c->media_ms = media_ms_now(c);
    c->media_since = now_ms();
    if (local)
        c->local_hold = on;
    else
        c->remote_hold = on;
    push_call(EV_TSX, c);
    push_call(EV_MEDIA, c);
}

static struct call *find_call(struct account *a, const char *cid)
{
    for (int i = 0; i < max_calls; i++)
        if (calls[i].used && calls[i].acc == a - accs && calls[i].state != INV_DISCONNECTED && !strcmp(calls[i].cid, cid))
            return &calls[i];
    return NULL;
}

static struct call *call_alloc(struct account *a, int role, const char *cid)
{
    for (int i = 0; i < max_calls; i++) {
        struct call *c = &calls[i];
        if (c->used)
            continue;
        memset(c, 0, sizeof *c);
        c->used = 1;
        c->acc = a - accs;
        c->role = role;
        c->conf_slot = -1;
        c->codec = -1;
        c->xfer_other = -1;
        c->t_start = now_ms();
        copy(c->cid, sizeof c->cid, cid);
        copy(c->local_info, sizeof c->local_info, a->uri);
        copy(c->local_contact, sizeof c->local_contact, a->local_contact);
        return c;
    }
    return NULL;
}

/* Looks up a call for a native: PJ_EINVAL for a bad id, PJSIP_ESESSIONTERMINATED once it is gone. */
static int get_call(int id, struct call **c, int live)
{
    if (state < ST_INIT)
        return PJ_EINVALIDOP;
    if (id < 0 || id >= max_calls)
        return PJ_EINVAL;
    *c = &calls[id];
    if (!calls[id].used || (live && calls[id].state == INV_DISCONNECTED))
        return PJSIP_ESESSIONTERMINATED;
    return 0;
}

static int get_acc(int id, struct account **a)
{
    if (state < ST_INIT)
        return PJ_EINVALIDOP;
    if (id < 0 || id >= MAX_ACC || !accs[id].used || accs[id].closing)
        return PJ_EINVAL;
    *a = &accs[id];
    return 0;
}

/* ---------------------------------------------------------------- the line protocol */

static void send_line(struct account *a, const char *fmt, ...)
{
    char line[1100];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line - 1, fmt, ap);
    va_end(ap);
    if (!a->connected) {
        slog(4, "%s: not connected, not sent: %s", a->user, line);
        return;
    }
    if (msg_logging)
        slog(5, "TX %s: %s", a->user, strncmp(line, "REGISTER ", 9) ? line : "REGISTER (user, password, expires)");
    size_t n = strlen(line), off = 0;
    line[n++] = '\n';
    while (off < n) {
        ssize_t w = send(a->fd, line + off, n - off, MSG_NOSIGNAL);
        if (w < 0 && errno == EINTR)
            continue;
        if (w <= 0)
            break;
        off += w;
    }
}

static void send_register(struct account *a, int expires)
{
    a->sent_expires = expires;
    a->reg_pending = 1;
    a->reg_sent_ms = now_ms();
    a->reg_sent_us = now_us();
    send_line(a, "REGISTER %s %s %d", a->user, a->password, expires);
}

static void send_invite(struct call *c)
{
    struct account *a = &accs[c->acc];
    c->sent = 1;
    c->t_sent = now_ms();
    copy(c->local_contact, sizeof c->local_contact, a->local_contact);
    send_line(a, "INVITE %s %s %s", c->cid, a->user, c->remote_user);
}

/* Hangs up as pjsua_call_hangup does: code 0 is 200 once confirmed, else 603 (incoming) or 487 (outgoing). */
static void hangup(struct call *c, int code, const char *reason)
{
    if (c->role == ROLE_UAC && c->state < INV_CONNECTING)
        code = 487;
    else if (!code)
        code = c->state == INV_CONFIRMED ? 200 : 603;
    if (c->sent)
        send_line(&accs[c->acc], "BYE %s %d", c->cid, code);
    call_end(c, code, reason);
}

/* After an IP change the account re-registered (or failed to): report it and hang up or re-invite its calls. */
static void finish_ip_change(struct account *a, int ok, int code)
{
    if (!a->ipc_pending)
        return;
    a->ipc_pending = 0;
    push_ipc(IPC_ACC_UPDATE_CONTACT, ok, a - accs, 1, code);
    for (int i = 0; i < max_calls; i++) {
        struct call *c = &calls[i];
        if (!c->used || c->acc != a - accs || c->state == INV_DISCONNECTED)
            continue;
        if (a->ipc_hangup_calls) {
            hangup(c, 0, NULL);
            push_ipc(IPC_ACC_HANGUP_CALLS, 1, a - accs, i, 0);
        } else if (c->state == INV_CONFIRMED) {
            push_call(EV_TSX, c);
            push_call(EV_MEDIA, c);
            push_ipc(IPC_ACC_REINVITE_CALLS, 1, a - accs, i, 0);
        }
    }
}

/* The registrar can't be reached or the connection broke: the registration fails, the calls end. */
static void conn_failed(struct account *a, int code, int status, const char *reason)
{
    if (a->want_reg || a->registered || a->reg_pending) {
        a->registered = a->reg_pending = 0;
        a->reg_code = code;
        a->reg_status = status;
        copy(a->reg_reason, sizeof a->reg_reason, reason);
        push_reg(a, code, status, reason, 0, a->sent_expires == 0 && !a->want_reg);
        slog(3, "%s: registration failed: %d %s", a->user, code, reason);
    }
    finish_ip_change(a, 0, code);
    for (int i = 0; i < max_calls; i++)
        if (calls[i].used && calls[i].acc == a - accs && calls[i].state != INV_DISCONNECTED)
            call_end(&calls[i], 503, NULL);
}

static void on_reg(struct account *a, int code, const char *reason)
{
    double rtt = (now_us() - a->reg_sent_us) / 1000.0;
    if (a->reg_pending) {
        a->rtt_last = rtt;
        a->rtt_min = a->rtt_n && a->rtt_min < rtt ? a->rtt_min : rtt;
        a->rtt_max = a->rtt_max > rtt ? a->rtt_max : rtt;
        a->rtt_sum += rtt;
        a->rtt_n++;
    }
    a->reg_pending = 0;
    a->reg_code = code;
    a->reg_status = 0;
    copy(a->reg_reason, sizeof a->reg_reason, *reason ? reason : sip_text(code));
    if (a->sent_expires == 0) {
        if (code / 100 == 2)
            a->registered = 0;
        push_reg(a, code, 0, a->reg_reason, 0, 1);
    } else {
        a->registered = code / 100 == 2;
        push_reg(a, code, 0, a->reg_reason, a->registered ? a->reg_timeout : 0, 0);
    }
    slog(4, "%s: %s: %d %s", a->user, a->sent_expires ? "registration" : "unregistration", code, a->reg_reason);
    finish_ip_change(a, code / 100 == 2, code);
}

/* The far side is reached through the registrar's connection. */
static void set_remote_contact(struct call *c, struct account *a, const char *user)
{
    snprintf(c->remote_contact, sizeof c->remote_contact, "<sip:%s@%s:%s;transport=tcp>", user, a->host, a->port);
}

static void on_invite(struct account *a, const char *cid, const char *from, const char *name)
{
    const char *domain = a->domain[0] ? a->domain : a->host;
    if (find_call(a, cid))
        return;
    struct call *c = state == ST_RUNNING ? call_alloc(a, ROLE_UAS, cid) : NULL;
    if (!c) {
        send_line(a, "BYE %s 486", cid);
        return;
    }
    c->state = INV_INCOMING;
    c->sent = 1;
    copy(c->remote_user, sizeof c->remote_user, from);
    if (*name)
        snprintf(c->remote_info, sizeof c->remote_info, "\"%s\" <sip:%s@%s>", name, from, domain);
    else
        snprintf(c->remote_info, sizeof c->remote_info, "<sip:%s@%s>", from, domain);
    set_remote_contact(c, a, from);
    push_call(EV_INCOMING, c);
    slog(4, "call %d %s incoming from %s", (int)(c - calls), cid, c->remote_info);
}

/* NOTIFY of a transfer: told through onCallTsxState; a 2xx ends the transferred call (and an attended one's partner). */
static void on_notify(struct call *c, int code)
{
    struct event *e = ev_new(EV_TSX);
    if (e) {
        e->acc = c->acc;
        e->call = c - calls;
        e->snap = *c;
        e->snap.media_ms = media_ms_now(c);
        e->snap.snap_ms = now_ms();
        set_status(&e->snap, code, NULL);
        ev_push(e);
    }
    if (code / 100 != 2) {
        if (code >= 300)
            c->xfer_other = -1;
        return;
    }
    int other = c->xfer_other;
    hangup(c, 200, NULL);
    if (other >= 0 && calls[other].used && calls[other].state != INV_DISCONNECTED)
        hangup(&calls[other], 200, NULL);
}

static char *field(char **p)
{
    char *s = *p, *e;
    if (!*s)
        return NULL;
    e = strchr(s, ' ');
    if (e) {
        *e = 0;
        *p = e + 1;
    } else {
        *p = s + strlen(s);
    }
    return s;
}

static void handle_line(struct account *a, char *line)
{
    char *p = line, *verb, *id;
    struct call *c;
    if (msg_logging)
        slog(5, "RX %s: %s", a->user, line);
    verb = field(&p);
    id = field(&p);
    if (!verb || !id)
        return;
    if (!strcmp(verb, "REG")) {
        char *code = field(&p);
        if (code)
            on_reg(a, atoi(code), p);
        return;
    }
    if (!strcmp(verb, "INVITE")) {
        char *from = field(&p);
        if (from)
            on_invite(a, id, from, p);
        return;
    }
    c = find_call(a, id);
    if (!c) {
        slog(4, "%s: %s for no call %s", a->user, verb, id);
        return;
    }
    if (!strcmp(verb, "RINGING")) {
        if (c->role == ROLE_UAC && c->state == INV_CALLING) {
            c->state = INV_EARLY;
            c->t_first_resp = now_ms();
            set_status(c, 180, NULL);
            set_remote_contact(c, a, c->remote_user);
            push_call(EV_STATE, c);
        }
    } else if (!strcmp(verb, "ANSWERED")) {
        if (c->role == ROLE_UAC && c->state < INV_CONNECTING) {
            if (!c->t_first_resp)
                c->t_first_resp = now_ms();
            set_remote_contact(c, a, c->remote_user);
            call_confirm(c, 200);
        }
    } else if (!strcmp(verb, "HOLD") || !strcmp(verb, "UNHOLD")) {
        if (c->state == INV_CONFIRMED)
            set_hold(c, 0, verb[0] == 'H');
    } else if (!strcmp(verb, "DTMF")) {
        char *digits = field(&p);
        for (; digits && *digits; digits++) {
            struct event *e = strchr("0123456789*#ABCDabcd", *digits) ? ev_new(EV_DTMF) : NULL;
            if (e) {
                e->acc = c->acc;
                e->call = c - calls;
                e->digit = (unsigned char)*digits;
                ev_push(e);
            }
        }
    } else if (!strcmp(verb, "NOTIFY")) {
        char *code = field(&p);
        if (code)
            on_notify(c, atoi(code));
    } else if (!strcmp(verb, "BYE")) {
        char *code = field(&p);
        int sc = code ? atoi(code) : 200;
        if (c->role == ROLE_UAS && c->state < INV_CONNECTING && sc == 200) {
            struct event *e = ev_new(EV_ELSEWHERE);   /* an unanswered call ended with 200: answered elsewhere */
            if (e) {
                e->acc = c->acc;
                e->call = c - calls;
                ev_push(e);
            }
        }
        call_end(c, sc, p);
    }
}

/* No answer to a REGISTER, or to an INVITE before any RINGING, within SIP_TIMEOUT_MS: 408. */
static void check_timeouts(struct account *a)
{
    long long t = now_ms();
    if (a->reg_pending && t - a->reg_sent_ms > SIP_TIMEOUT_MS) {
        a->reg_pending = 0;
        if (a->sent_expires)
            a->registered = 0;
        a->reg_code = 408;
        a->reg_status = PJ_ETIMEDOUT;
        copy(a->reg_reason, sizeof a->reg_reason, sip_text(408));
        push_reg(a, 408, PJ_ETIMEDOUT, a->reg_reason, 0, a->sent_expires == 0);
        finish_ip_change(a, 0, 408);
    }
    for (int i = 0; i < max_calls; i++) {
        struct call *c = &calls[i];
        if (c->used && c->acc == a - accs && c->role == ROLE_UAC && c->state == INV_CALLING && c->sent
            && t - c->t_sent > SIP_TIMEOUT_MS)
            call_end(c, 408, NULL);
    }
}

/* A TCP connection to host:port within CONNECT_TIMEOUT_MS; -1 with a pj status and reason. */
static int dial(const char *host, const char *port, int *status, char *why, size_t wn)
{
    struct addrinfo hints = {0}, *res, *ai;
    int fd = -1, err = ECONNREFUSED;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int g = getaddrinfo(host, port, &hints, &res);
    if (g) {
        *status = PJ_ERRNO_START_SYS + EHOSTUNREACH;
        copy(why, wn, gai_strerror(g));
        return -1;
    }
    for (ai = res; ai && fd < 0; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype | SOCK_CLOEXEC, ai->ai_protocol);
        if (fd < 0) {
            err = errno;
            continue;
        }
        int flags = fcntl(fd, F_GETFL);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) < 0) {
            struct pollfd p = {fd, POLLOUT, 0};
            socklen_t len = sizeof err;
            err = errno;
            if (err == EINPROGRESS) {
                if (poll(&p, 1, CONNECT_TIMEOUT_MS) <= 0)
                    err = ETIMEDOUT;
                else if (getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) < 0)
                    err = errno;
            }
            if (err) {
                close(fd);
                fd = -1;
                continue;
            }
        }
        fcntl(fd, F_SETFL, flags);
    }
    freeaddrinfo(res);
    if (fd < 0) {
        *status = err == ETIMEDOUT ? PJ_ETIMEDOUT : PJ_ERRNO_START_SYS + err;
        copy(why, wn, err == ETIMEDOUT ? sip_text(408) : strerror(err));
    }
    return fd;
}

/* The thread of one account's connection: connects, registers, sends waiting INVITEs, then reads lines. */
static void *conn_main(void *arg)
{
    struct account *a = arg;
    char why[128], addr[64] = "";
    int status = 0;
    int fd = dial(a->host, a->port, &status, why, sizeof why);
    lock();
    if (fd >= 0 && a->closing) {
        close(fd);
        fd = -1;
    }
    if (fd < 0) {
        if (!a->closing) {
            slog(3, "%s: cannot reach %s:%s: %s", a->user, a->host, a->port, why);
            conn_failed(a, status == PJ_ETIMEDOUT ? 408 : 503, status, why);
        }
        a->thread_live = 0;
        unlock();
        return NULL;
    }
    struct sockaddr_storage ss;
    socklen_t sl = sizeof ss;
    int lport = 0;
    if (getsockname(fd, (struct sockaddr *)&ss, &sl) == 0) {
        if (ss.ss_family == AF_INET6) {
            inet_ntop(AF_INET6, &((struct sockaddr_in6 *)&ss)->sin6_addr, addr + 1, sizeof addr - 2);
            addr[0] = '[';
            strcat(addr, "]");
            lport = ntohs(((struct sockaddr_in6 *)&ss)->sin6_port);
        } else {
            inet_ntop(AF_INET, &((struct sockaddr_in *)&ss)->sin_addr, addr, sizeof addr);
            lport = ntohs(((struct sockaddr_in *)&ss)->sin_port);
        }
    }
    a->fd = fd;
    a->connected = 1;
    a->rlen = 0;
    snprintf(a->local_contact, sizeof a->local_contact, "<sip:%s@%s:%d;transport=tcp>", a->user, addr, lport);
    slog(4, "%s: connected to %s:%s", a->user, a->host, a->port);
    if (a->want_reg)
        send_register(a, a->reg_timeout);
    for (int i = 0; i < max_calls; i++)
        if (calls[i].used && calls[i].acc == a - accs && calls[i].state == INV_CALLING && !calls[i].sent)
            send_invite(&calls[i]);
    unlock();

    for (;;) {
        struct pollfd p = {fd, POLLIN, 0};
        int r = poll(&p, 1, 1000);
        if (r < 0 && errno != EINTR)
            break;
        lock();
        check_timeouts(a);
        int stop = a->closing;
        unlock();
        if (stop)
            break;
        if (r <= 0)
            continue;
        ssize_t n = recv(fd, a->rbuf + a->rlen, sizeof a->rbuf - 1 - a->rlen, 0);
        if (n < 0 && errno == EINTR)
            continue;
        if (n <= 0)
            break;
        a->rlen += n;
        a->rbuf[a->rlen] = 0;
        char *start = a->rbuf, *nl;
        lock();
        while ((nl = strchr(start, '\n'))) {
            *nl = 0;
            if (nl > start && nl[-1] == '\r')
                nl[-1] = 0;
            handle_line(a, start);
            start = nl + 1;
        }
        unlock();
        a->rlen -= start - a->rbuf;
        memmove(a->rbuf, start, a->rlen);
        if (a->rlen == sizeof a->rbuf - 1)
            a->rlen = 0;   /* a line longer than the buffer: dropped */
    }

    lock();
    a->connected = 0;
    a->fd = -1;
    close(fd);
    a->local_contact[0] = 0;
    if (!a->closing) {
        slog(3, "%s: connection to %s:%s lost", a->user, a->host, a->port);
        conn_failed(a, 503, PJ_ERRNO_START_SYS + ECONNRESET, "Connection reset by peer");
    }
    a->thread_live = 0;
    unlock();
    return NULL;
}

/* Starts the connection thread unless one is running (it then sends what waits once it is connected). */
static void start_conn(struct account *a)
{
    if (a->thread_live || !a->host[0])
        return;
    if (a->has_thread)
        pthread_join(a->thread, NULL);   /* it has ended: thread_live is cleared as it returns */
    a->thread_live = 1;
    a->has_thread = pthread_create(&a->thread, NULL, conn_main, a) == 0;
    if (!a->has_thread) {
        a->thread_live = 0;
        conn_failed(a, 503, PJ_ERRNO_START_SYS + EAGAIN, "Cannot start the connection thread");
    }
}

/* Closes an account's connection (unregistering first when asked); the caller joins its thread unlocked. */
static void close_account(struct account *a, int tx)
{
    a->closing = 1;
    if (!a->connected)
        return;
    if (tx && (a->registered || a->reg_pending))
        send_register(a, 0);
    shutdown(a->fd, SHUT_RDWR);
}

/* ---------------------------------------------------------------- building the Java objects */

static jobject call_info(JNIEnv *env, const struct call *s, int id)
{
    jobject o = jnew(env, "org/pjsip/call/CallInfo"), setting = jnew(env, "org/pjsip/call/CallSetting");
    jobject media = jnew(env, "java/util/ArrayList"), prov = jnew(env, "java/util/ArrayList");
    jobject mi = jnew(env, "org/pjsip/call/CallInfo$CallMediaInfo"), stream = jnew(env, "org/pjsip/call/CallInfo$Stream");
    jobject audio = jnew(env, "org/pjsip/call/CallInfo$Stream$Audio");
    static const char *names[] = {"NULL", "CALLING", "INCOMING", "EARLY", "CONNECTING", "CONFIRMED", "DISCONNCTD"};
    int mstatus = !s->media ? MEDIA_NONE : s->local_hold ? MEDIA_LOCAL_HOLD : s->remote_hold ? MEDIA_REMOTE_HOLD : MEDIA_ACTIVE;
    int dir = mstatus == MEDIA_ACTIVE ? DIR_ENCODING_DECODING : mstatus == MEDIA_LOCAL_HOLD ? DIR_ENCODING
            : mstatus == MEDIA_REMOTE_HOLD ? DIR_DECODING : DIR_NONE;
    long long end = s->state == INV_DISCONNECTED ? s->t_end : s->snap_ms;

    jvoid(env, setting, "setAudioCount", "(I)V", 1);
    jvoid(env, setting, "setVideoCount", "(I)V", 0);
    jvoid(env, audio, "setConfPort", "(I)V", s->conf_slot);
    jvoid(env, stream, "setAudio", "(Lorg/pjsip/call/CallInfo$Stream$Audio;)V", audio);
    jvoid(env, mi, "setIndex", "(I)V", 0);
    jvoid(env, mi, "setType", "(I)V", 1);   /* MediaType.PJMEDIA_TYPE_AUDIO */
    jvoid(env, mi, "setDirection", "(I)V", dir);
    jvoid(env, mi, "setStatus", "(I)V", mstatus);
    jvoid(env, mi, "setStream", "(Lorg/pjsip/call/CallInfo$Stream;)V", stream);
    jadd(env, media, mi);

    jvoid(env, o, "setId", "(I)V", id);
    jvoid(env, o, "setRole", "(I)V", s->role);
    jvoid(env, o, "setAccountId", "(I)V", s->acc);
    jset_str(env, o, "setLocalInfo", s->local_info);
    jset_str(env, o, "setLocalContact", s->local_contact);
    jset_str(env, o, "setRemoteInfo", s->remote_info);
    jset_str(env, o, "setRemoteContact", s->remote_contact);
    jset_str(env, o, "setCallId", s->cid);
    jvoid(env, o, "setCallSetting", "(Lorg/pjsip/call/CallSetting;)V", setting);
    jvoid(env, o, "setInvState", "(I)V", s->state);
    jset_str(env, o, "setStateText", names[s->state]);
    jvoid(env, o, "setLastStatus", "(I)V", s->last_status);
    jset_str(env, o, "setLastStatusText", s->last_text);
    jvoid(env, o, "setCallMediaStatus", "(I)V", mstatus);
    jvoid(env, o, "setMediaDirection", "(I)V", dir);
    jvoid(env, o, "setConfSlot", "(I)V", s->conf_slot);
    jvoid(env, o, "setMedia", "(Ljava/util/ArrayList;)V", media);
    jvoid(env, o, "setProvMediaCount", "(I)V", 0);
    jvoid(env, o, "setProvMedia", "(Ljava/util/ArrayList;)V", prov);
    jvoid(env, o, "setConnectDuration", "(J)V", (jlong)(s->t_connect ? (end - s->t_connect) / 1000 : 0));
    jvoid(env, o, "setTotalDuration", "(J)V", (jlong)((end - s->t_start) / 1000));
    jvoid(env, o, "setRemoteOffer", "(Z)V", (jboolean)(s->role == ROLE_UAS));
    jvoid(env, o, "setRemoteAudioCount", "(I)V", 1);
    jvoid(env, o, "setRemoteVideoCount", "(I)V", 0);
    jvoid(env, o, "setPjsuaResultCode", "(I)V", 0);
    return o;
}

/* A silent stream's counters: one packet per ptime of flowing media, both ways, nothing lost. */
static jobject rtcp_stats(JNIEnv *env, const struct call *s)
{
    jobject o = jnew(env, "org/pjsip/call/CallStats$RtcpStreamStats");
    int bps = codec_bytes_per_sec(s->codec), pps = 1000 / ptime;
    long long packets = s->media_ms / ptime, bytes = s->media_ms * bps / 1000;
    int flowing = media_flowing(s);
    jvoid(env, o, "setTotalPackets", "(I)V", (int)packets);
    jvoid(env, o, "setTotalBytes", "(J)V", (jlong)bytes);
    jvoid(env, o, "setTotalIpBytes", "(J)V", (jlong)(bytes + packets * IP_UDP_HEADER));
    jvoid(env, o, "setAvgBps", "(I)V", flowing ? bps : 0);
    jvoid(env, o, "setAvgIpBps", "(I)V", flowing ? bps + pps * IP_UDP_HEADER : 0);
    return o;
}

static jobject call_stats(JNIEnv *env, const struct call *s, int id, const double *rtt)
{
    jobject o = jnew(env, "org/pjsip/call/CallStats"), r = jnew(env, "org/pjsip/call/CallStats$RttStats");
    long long end = s->state == INV_DISCONNECTED ? s->t_end : s->snap_ms;
    jvoid(env, o, "setCallId", "(I)V", id);
    jvoid(env, o, "setResponseDelay", "(J)V", (jlong)(s->t_first_resp ? s->t_first_resp - s->t_start : 0));
    jvoid(env, o, "setConnectionDelay", "(J)V", (jlong)(s->t_connect ? s->t_connect - s->t_start : 0));
    jvoid(env, o, "setDuration", "(J)V", (jlong)(s->t_connect ? end - s->t_connect : 0));   /* ms */
    if (s->codec >= 0) {
        char name[32];
        snprintf(name, sizeof name, "%.*s", (int)strcspn(codecs[s->codec].id, "/"), codecs[s->codec].id);
        jset_str(env, o, "setCodecName", name);
        jvoid(env, o, "setCodecClockRate", "(D)V", (double)codecs[s->codec].rate);
    }
    if (s->t_connect) {
        jvoid(env, o, "setRxRtcpStreamStats", "(Lorg/pjsip/call/CallStats$RtcpStreamStats;)V", rtcp_stats(env, s));
        jvoid(env, o, "setTxRtcpStreamStats", "(Lorg/pjsip/call/CallStats$RtcpStreamStats;)V", rtcp_stats(env, s));
    }
    jvoid(env, r, "setLast", "(D)V", rtt[0]);
    jvoid(env, r, "setMin", "(D)V", rtt[1]);
    jvoid(env, r, "setMean", "(D)V", rtt[2]);
    jvoid(env, r, "setMax", "(D)V", rtt[3]);
    jvoid(env, o, "setRttStats", "(Lorg/pjsip/call/CallStats$RttStats;)V", r);
    return o;
}

static jobject reg_info(JNIEnv *env, const struct event *e)
{
    jobject o = jnew(env, "org/pjsip/RegInfo"), p = jnew(env, "org/pjsip/RegInfo$CbParam");
    jobject list = jnew(env, "java/util/ArrayList");
    if (e->expiration > 0) {
        jobject h = jnew(env, "org/pjsip/ContactHeader");
        jset_str(env, h, "setName", "Contact");
        jset_str(env, h, "setsName", "m");
        jvoid(env, h, "setType", "(I)V", H_CONTACT);
        jvoid(env, h, "setExpires", "(I)V", e->expiration);
        jadd(env, list, h);
    }
    jvoid(env, p, "setCode", "(I)V", e->code);
    jvoid(env, p, "setStatus", "(I)V", e->status);
    jset_str(env, p, "setReason", e->reason);
    jvoid(env, p, "setExpiration", "(I)V", e->expiration);
    jvoid(env, p, "setContactCount", "(I)V", e->expiration > 0 ? 1 : 0);
    jvoid(env, p, "setContactHeaders", "(Ljava/util/ArrayList;)V", list);
    jvoid(env, p, "setUnReg", "(Z)V", (jboolean)e->unreg);
    jvoid(env, o, "setCbParam", "(Lorg/pjsip/RegInfo$CbParam;)V", p);
    jvoid(env, o, "setRenew", "(Z)V", (jboolean)e->renew);
    return o;
}

static jobject ip_change_info(JNIEnv *env, const struct event *e)
{
    static const char *kinds[] = {NULL, "ListenerRestartInfo", "AccountShutdownTransportInfo",
        "AccountUpdateContactInfo", "AccountHangupCallsInfo", "AccountReinviteCallsInfo"};
    char name[96], setter[64], sig[128];
    jobject o = jnew(env, "org/pjsip/transport/IpChangeOpInfo");
    if (e->op < IPC_RESTART_LIS || e->op > IPC_ACC_REINVITE_CALLS)
        return o;
    snprintf(name, sizeof name, "org/pjsip/transport/IpChangeOpInfo$%s", kinds[e->op]);
    jobject part = jnew(env, name);
    if (e->op == IPC_RESTART_LIS) {
        jvoid(env, part, "setTransportId", "(I)V", e->a);
    } else {
        jvoid(env, part, "setAccountId", "(I)V", e->a);
        if (e->op == IPC_ACC_UPDATE_CONTACT) {
            jvoid(env, part, "setRegister", "(I)V", e->b);
            jvoid(env, part, "setCode", "(I)V", e->c);
        } else if (e->op != IPC_ACC_SHUTDOWN_TP) {
            jvoid(env, part, "setCallId", "(I)V", e->b);
        }
    }
    snprintf(setter, sizeof setter, "set%s", kinds[e->op]);
    snprintf(sig, sizeof sig, "(L%s;)V", name);
    jvoid(env, o, setter, sig, part);
    return o;
}

/* ---------------------------------------------------------------- the callback thread */

static void deliver(JNIEnv *env, jobject l, const struct event *e)
{
    if ((*env)->PushLocalFrame(env, 64) < 0)
        return;
    switch (e->kind) {
    case EV_REG:
        jvoid(env, l, "onRegState", "(ILorg/pjsip/RegInfo;)V", e->acc, reg_info(env, e));
        break;
    case EV_INCOMING:
        jvoid(env, l, "onIncomingCall", "(IILorg/pjsip/call/CallInfo;Ljava/lang/String;)V", e->acc, e->call,
              call_info(env, &e->snap, e->call), new_jstr(env, e->snap.remote_info));
        break;
    case EV_STATE:
        jvoid(env, l, "onCallState", "(ILorg/pjsip/call/CallInfo;)V", e->acc, call_info(env, &e->snap, e->call));
        break;
    case EV_MEDIA:
        jvoid(env, l, "onCallMediaState", "(ILorg/pjsip/call/CallInfo;)V", e->call, call_info(env, &e->snap, e->call));
        break;
    case EV_TSX:
        jvoid(env, l, "onCallTsxState", "(ILorg/pjsip/call/CallInfo;)V", e->call, call_info(env, &e->snap, e->call));
        break;
    case EV_STATS:
        jvoid(env, l, "onDisconnectedCallStats", "(ILorg/pjsip/call/CallStats;)V", e->call,
              call_stats(env, &e->snap, e->call, e->rtt));
        break;
    case EV_DTMF:
        jvoid(env, l, "onDtmf", "(II)V", e->call, e->digit);
        break;
    case EV_ELSEWHERE:
        jvoid(env, l, "onCallCompletedElsewhere", "(I)V", e->call);
        break;
    case EV_BITRATE:
        jvoid(env, l, "onBitrateChanged", "(I)V", e->call);
        break;
    case EV_IPCHANGE:
        jvoid(env, l, "onIpChangeProgress", "(IZLorg/pjsip/transport/IpChangeOpInfo;)V", e->op, (jboolean)e->ok,
              ip_change_info(env, e));
        break;
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->PopLocalFrame(env, NULL);
}

/* Calls the PjsuaListener back, in order, from one native thread attached to the JVM. */
static void *dispatch_main(void *arg)
{
    JNIEnv *env;
    JavaVMAttachArgs args = {JNI_VERSION_1_6, "pjsua-callbacks", NULL};
    int gen = (int)(intptr_t)arg;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, &args) != JNI_OK)
        return NULL;
    lock();
    for (;;) {
        while (!ev_head && !dispatcher_stop && gen == dispatcher_gen)
            pthread_cond_wait(&ev_cond, &mu);
        if (gen != dispatcher_gen || !ev_head)
            break;   /* torn down from inside a callback, or stopped with nothing left */
        struct event *e = ev_head;
        ev_head = e->next;
        if (!ev_head)
            ev_tail = NULL;
        jobject l = listener ? (*env)->NewLocalRef(env, listener) : NULL;
        unlock();
        if (l) {
            deliver(env, l, e);
            (*env)->DeleteLocalRef(env, l);
        }
        lock();
        if (gen == dispatcher_gen && e->kind == EV_STATE && e->snap.state == INV_DISCONNECTED)
            calls[e->call].used = 0;   /* pjsua frees the call id once DISCONNECTED has been told */
        free(e);
    }
    unlock();
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* ---------------------------------------------------------------- players and recorders */

static unsigned le16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned)p[3] << 24; }

static int wav_read(const char *file, struct player *p)
{
    unsigned char h[12], ch[8], fmt[16];
    FILE *f = fopen(file, "rb");
    int found = 0;
    if (!f)
        return PJ_ERRNO_START_SYS + errno;
    if (fread(h, 1, 12, f) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) {
        fclose(f);
        return PJ_EINVAL;
    }
    while (!found && fread(ch, 1, 8, f) == 8) {
        unsigned len = le32(ch + 4);
        if (!memcmp(ch, "fmt ", 4) && len >= 16 && fread(fmt, 1, 16, f) == 16) {
            p->channels = le16(fmt + 2);
            p->rate = le32(fmt + 4);
            p->bits = le16(fmt + 14);
            fseek(f, len - 16 + (len & 1), SEEK_CUR);
        } else if (!memcmp(ch, "data", 4)) {
            p->data_bytes = len;
            found = 1;
        } else {
            fseek(f, len + (len & 1), SEEK_CUR);
        }
    }
    fclose(f);
    return found && p->rate && p->bits >= 8 && p->channels ? 0 : PJ_EINVAL;
}

/* Samples played: the time the player's port was linked in the bridge, from the last set position. */
static long long player_pos(struct player *p)
{
    long long size = p->data_bytes / (p->bits / 8);
    long long pos = p->offset + port_on_ms(p->slot) * p->rate * p->channels / 1000;
    if (size <= 0)
        return 0;
    return p->no_loop ? (pos < size ? pos : size) : pos % size;
}

static void wav_header(FILE *f, int rate, unsigned data)
{
    unsigned char h[44] = "RIFF....WAVEfmt ";
    unsigned v[] = {36 + data, 16, 1 | 1 << 16, rate, rate * 2, 2 | 16 << 16};   /* PCM, mono, 16 bit */
    int at[] = {4, 16, 20, 24, 28, 32};
    for (int i = 0; i < 6; i++)
        for (int k = 0; k < 4; k++)
            h[at[i] + k] = v[i] >> (8 * k);
    memcpy(h + 36, "data", 4);
    for (int k = 0; k < 4; k++)
        h[40 + k] = data >> (8 * k);
    fseek(f, 0, SEEK_SET);
    fwrite(h, 1, 44, f);
}

/* A recording holds the silence of the time something was linked to it, up to its size limit. */
static void recorder_close(struct recorder *r)
{
    static const char zeros[8192];
    long long bytes = port_on_ms(r->slot) * r->rate / 1000 * 2;
    if (r->limit > 44 && bytes > r->limit - 44)
        bytes = (r->limit - 44) & ~1LL;
    wav_header(r->f, r->rate, (unsigned)bytes);
    for (long long left = bytes; left > 0; left -= sizeof zeros)
        fwrite(zeros, 1, left < (long long)sizeof zeros ? (size_t)left : sizeof zeros, r->f);
    fclose(r->f);
    port_free(r->slot);
    memset(r, 0, sizeof *r);
}

/* ---------------------------------------------------------------- lifecycle */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    jvm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_pjInit(JNIEnv *env, jobject thiz)
{
    lock();
    pj_inits++;
    unlock();
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_pjShutdown(JNIEnv *env, jobject thiz)
{
    lock();
    if (pj_inits > 0)
        pj_inits--;
    unlock();
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_createPjsua(JNIEnv *env, jobject thiz)
{
    int st = 0;
    cache_classes(env);
    lock();
    if (state != ST_NULL) {
        st = PJ_EINVALIDOP;
    } else {
        state = ST_CREATED;
        max_calls = 4;
        clock_rate = snd_clock_rate = 8000;
        channel_count = 1;
        ptime = 20;
        max_ports = MAX_PORTS;
    }
    unlock();
    FAIL(st, "createPjsua");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_initPjsua(JNIEnv *env, jobject thiz, jobject cfg, jobject logcfg, jobject medcfg)
{
    char ua[128], logname[512];
    int st = 0;
    cache_classes(env);
    int calls_max = jget_int(env, cfg, "getMaxCalls", 4);
    jget_str(env, cfg, "getUserAgent", ua, sizeof ua);
    jobject l = jget_obj(env, cfg, "getPjsuaListener", "()Lorg/pjsip/PjsuaListener;");
    int level = jget_int(env, logcfg, "getLevel", 5), console = jget_int(env, logcfg, "getConsoleLevel", 4);
    int msgs = jget_bool(env, logcfg, "getMsgLogging", 1);
    jget_str(env, logcfg, "getLogFileName", logname, sizeof logname);
    int rate = jget_int(env, medcfg, "getClockRate", 8000), snd_rate = jget_int(env, medcfg, "getSndClockRate", 8000);
    int chans = jget_int(env, medcfg, "getChannelCount", 1), frame = jget_int(env, medcfg, "getAudioFramePtime", 20);
    int ports_max = jget_int(env, medcfg, "getMaxMediaPorts", 0);
    int ec_opt = jget_int(env, medcfg, "getEcOptions", 0), ec_len = jget_int(env, medcfg, "getEcTailLength", 0);
    int vad_off = jget_bool(env, medcfg, "getNoVad", 0);
    if ((*env)->ExceptionCheck(env))
        return;
    lock();
    if (state != ST_CREATED)
        st = PJ_EINVALIDOP;
    else if (calls_max < 1)
        st = PJ_EINVAL;
    else if (calls_max > MAX_CALLS)
        st = PJ_ETOOMANY;
    if (!st) {
        max_calls = calls_max;
        copy(user_agent, sizeof user_agent, ua);
        listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
        log_level = level;
        console_level = console;
        msg_logging = msgs;
        log_file = logname[0] ? fopen(logname, "a") : NULL;
        clock_rate = rate > 0 ? rate : 8000;
        snd_clock_rate = snd_rate > 0 ? snd_rate : clock_rate;
        channel_count = chans > 0 ? chans : 1;
        ptime = frame > 0 ? frame : 20;
        max_ports = ports_max > 0 && ports_max < MAX_PORTS ? ports_max : MAX_PORTS;
        ec_options = ec_opt;
        ec_tail = ec_len;
        no_vad = vad_off;
        port_alloc("Master/sound", snd_clock_rate, channel_count);   /* slot 0: the sound device */
        dispatcher_stop = 0;
        dispatcher_live = pthread_create(&dispatcher, NULL, dispatch_main, (void *)(intptr_t)dispatcher_gen) == 0;
        state = ST_INIT;
        slog(4, "pjsua initialized (%s), max calls %d", user_agent, max_calls);
    }
    unlock();
    FAIL(st, "initPjsua");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_startPjsua(JNIEnv *env, jobject thiz)
{
    int st = 0;
    lock();
    if (state != ST_INIT) {
        st = PJ_EINVALIDOP;
    } else {
        state = ST_STARTING;
        state = ST_RUNNING;
    }
    unlock();
    FAIL(st, "startPjsua");
}

/* pjsua_destroy2: hangs up, unregisters (unless DestroyFlags forbid sending), tells what is left, frees all. */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_destroy2(JNIEnv *env, jobject thiz, jint options)
{
    pthread_t threads[MAX_ACC];
    int n = 0, tx = !(options & DESTROY_NO_TX);
    lock();
    if (state == ST_NULL) {
        unlock();
        return;
    }
    state = ST_CLOSING;
    for (int i = 0; i < max_calls; i++) {
        if (calls[i].used && calls[i].state != INV_DISCONNECTED) {
            if (!tx)
                calls[i].sent = 0;
            hangup(&calls[i], 0, NULL);
        }
    }
    for (int i = 0; i < MAX_ACC; i++) {
        if (!accs[i].used)
            continue;
        close_account(&accs[i], tx);
        if (accs[i].has_thread)
            threads[n++] = accs[i].thread;
        accs[i].has_thread = 0;
    }
    unlock();
    for (int i = 0; i < n; i++)
        pthread_join(threads[i], NULL);

    lock();
    int self = dispatcher_live && pthread_equal(pthread_self(), dispatcher);
    dispatcher_stop = 1;
    pthread_cond_broadcast(&ev_cond);
    unlock();
    if (dispatcher_live && !self)
        pthread_join(dispatcher, NULL);   /* it tells what is queued first */
    else if (self)
        pthread_detach(dispatcher);

    lock();
    dispatcher_gen++;
    dispatcher_live = dispatcher_stop = 0;
    while (ev_head) {
        struct event *e = ev_head;
        ev_head = e->next;
        free(e);
    }
    ev_tail = NULL;
    for (int i = 0; i < MAX_RECORDERS; i++)
        if (recorders[i].used)
            recorder_close(&recorders[i]);
    memset(accs, 0, sizeof accs);
    memset(calls, 0, sizeof calls);
    memset(ports, 0, sizeof ports);
    memset(players, 0, sizeof players);
    memset(tps, 0, sizeof tps);
    if (listener)
        (*env)->DeleteGlobalRef(env, listener);
    if (snd_setting)
        (*env)->DeleteGlobalRef(env, snd_setting);
    listener = snd_setting = NULL;
    slog(4, "pjsua destroyed");
    if (log_file)
        fclose(log_file);
    log_file = NULL;
    state = ST_NULL;
    unlock();
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_destroy(JNIEnv *env, jobject thiz)
{
    Java_org_pjsip_Pjsua_destroy2(env, thiz, 0);
}

/* The Java type carries no value, so the state shows only as null (not created) or an instance. */
JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_getState(JNIEnv *env, jobject thiz)
{
    lock();
    int s = state;
    unlock();
    return s == ST_NULL ? NULL : jnew(env, "org/pjsip/PjsuaStateType");
}

JNIEXPORT jstring JNICALL Java_org_pjsip_Pjsua_getErrorDesc(JNIEnv *env, jobject thiz, jint status)
{
    char buf[160];
    err_desc(status, buf, sizeof buf);
    return new_jstr(env, buf);
}

JNIEXPORT jstring JNICALL Java_org_pjsip_Pjsua_getStatusText(JNIEnv *env, jobject thiz, jint code)
{
    return new_jstr(env, sip_text(code));
}

/* ---------------------------------------------------------------- accounts */

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_addAccount(JNIEnv *env, jobject thiz, jobject acc, jboolean is_default)
{
    char uri[256], reg[256], user[128] = "", password[128] = "", host[128] = "", port[16] = "", dhost[128], dport[16];
    int st = 0, id = -1;
    jget_str(env, acc, "getId", uri, sizeof uri);
    jget_str(env, acc, "getRegUri", reg, sizeof reg);
    jobject cred = jget_obj(env, acc, "getCredentials", "()Lorg/pjsip/Credentials;");
    jget_str(env, cred, "getUsername", user, sizeof user);
    jget_str(env, cred, "getData", password, sizeof password);
    int reg_timeout = jget_int(env, acc, "getRegTimeout", 300), reg_on_add = jget_bool(env, acc, "getRegisterOnAccountAdd", 1);
    int tp = jget_int(env, acc, "getTransportId", -1), srtp = jget_int(env, acc, "getSrtpUse", 0);
    jobject ipc = jget_obj(env, acc, "getIpChangeConfiguration", "()Lorg/pjsip/transport/IpChangeConfiguration;");
    int ipc_shutdown = ipc ? jget_bool(env, ipc, "isShutdownTransport", 1) : 1;
    int ipc_hangup = ipc ? jget_bool(env, ipc, "isHangupCalls", 0) : 0;
    if ((*env)->ExceptionCheck(env))
        return -1;
    if (!acc || !is_sip_uri(uri))
        st = PJ_EINVAL;   /* the account's id must be a SIP URI */
    else if (reg[0] && uri_hostport(reg, host, sizeof host, port, sizeof port))
        st = PJ_EINVAL;
    lock();
    if (!st && state < ST_INIT)
        st = PJ_EINVALIDOP;
    for (int i = 0; !st && i < MAX_ACC && id < 0; i++)
        if (!accs[i].used)
            id = i;
    if (!st && id < 0)
        st = PJ_ETOOMANY;
    if (!st) {
        struct account *a = &accs[id];
        int have_default = 0;
        memset(a, 0, sizeof *a);
        a->used = 1;
        a->fd = -1;
        copy(a->uri, sizeof a->uri, uri);
        if (!user[0])
            uri_user(uri, user, sizeof user);
        copy(a->user, sizeof a->user, user);
        copy(a->password, sizeof a->password, password);
        if (!uri_hostport(uri, dhost, sizeof dhost, dport, sizeof dport))
            copy(a->domain, sizeof a->domain, dhost);
        copy(a->host, sizeof a->host, host);
        copy(a->port, sizeof a->port, port);
        a->reg_timeout = reg_timeout;
        a->transport_id = tp;
        a->srtp_use = srtp;
        a->ipc_shutdown_tp = ipc_shutdown;
        a->ipc_hangup_calls = ipc_hangup;
        for (int i = 0; i < MAX_ACC; i++) {
            if (is_default && i != id)
                accs[i].is_default = 0;
            have_default |= accs[i].used && accs[i].is_default;
        }
        a->is_default = is_default || !have_default;
        slog(4, "account %d added: %s, registrar %s", id, uri, reg[0] ? reg : "(none)");
        if (a->host[0] && reg_on_add) {
            a->want_reg = 1;
            start_conn(a);
        }
    }
    unlock();
    FAIL(st, "addAccount");
    return id;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_accountDelete(JNIEnv *env, jobject thiz, jint id)
{
    struct account *a;
    pthread_t t;
    int join = 0;
    lock();
    int st = get_acc(id, &a);
    if (!st) {
        for (int i = 0; i < max_calls; i++)
            if (calls[i].used && calls[i].acc == id && calls[i].state != INV_DISCONNECTED)
                hangup(&calls[i], 0, NULL);
        close_account(a, 1);
        join = a->has_thread;
        t = a->thread;
    }
    unlock();
    if (join)
        pthread_join(t, NULL);
    if (!st) {
        lock();
        memset(a, 0, sizeof *a);
        a->fd = -1;
        slog(4, "account %d deleted", id);
        unlock();
    }
    FAIL(st, "accountDelete");
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_accountGetCount(JNIEnv *env, jobject thiz)
{
    int n = 0;
    lock();
    for (int i = 0; i < MAX_ACC; i++)
        n += accs[i].used && !accs[i].closing;
    unlock();
    return n;
}

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_accountGetInfo(JNIEnv *env, jobject thiz, jint id)
{
    struct account *a, c;
    lock();
    int st = get_acc(id, &a);
    if (!st)
        c = *a;
    unlock();
    if (st) {
        FAIL(st, "accountGetInfo");
        return NULL;
    }
    jobject o = jnew(env, "org/pjsip/AccountInfo");
    jvoid(env, o, "setId", "(I)V", id);
    jvoid(env, o, "setDefault", "(Z)V", (jboolean)c.is_default);
    jset_str(env, o, "setAccountUri", c.uri);
    jvoid(env, o, "setHasRegistration", "(Z)V", (jboolean)(c.host[0] != 0));
    jvoid(env, o, "setExpires", "(I)V", c.registered ? c.reg_timeout : -1);
    jvoid(env, o, "setStatusCode", "(I)V", c.reg_code);
    jvoid(env, o, "setLastRegistrationErrorCode", "(I)V", c.reg_status);
    jset_str(env, o, "setStatusText", c.reg_pending ? "In Progress" : c.reg_code ? c.reg_reason : "not registered");
    jvoid(env, o, "setOnlineStatus", "(Z)V", (jboolean)c.online);
    jset_str(env, o, "setOnlineStatusText", c.online ? "Online" : "Offline");
    jvoid(env, o, "setPjsuaResultCode", "(I)V", 0);
    return o;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_accountSetOnlineStatus(JNIEnv *env, jobject thiz, jint id, jboolean online)
{
    struct account *a;
    lock();
    int st = get_acc(id, &a);
    if (!st)
        a->online = online;
    unlock();
    FAIL(st, "accountSetOnlineStatus");
}

/* renew: (re-)register, connecting first when needed; else unregister (REGISTER with expires 0). */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_accountSetRegistration(JNIEnv *env, jobject thiz, jint id, jboolean renew)
{
    struct account *a;
    lock();
    int st = get_acc(id, &a);
    if (!st && !a->host[0])
        st = PJ_EINVALIDOP;
    if (!st && renew) {
        a->want_reg = 1;
        if (a->connected)
            send_register(a, a->reg_timeout);
        else
            start_conn(a);
    } else if (!st) {
        a->want_reg = 0;
        if (a->connected && (a->registered || a->reg_pending))
            send_register(a, 0);
    }
    unlock();
    FAIL(st, "accountSetRegistration");
}

/* ---------------------------------------------------------------- calls */

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_makeCall(JNIEnv *env, jobject thiz, jint acc_id, jstring dest)
{
    char uri[256], to[128], cid[64];
    struct account *a;
    struct call *c = NULL;
    int id = -1;
    jstr(env, dest, uri, sizeof uri);
    uri_user(uri, to, sizeof to);
    lock();
    int st = get_acc(acc_id, &a);
    if (!st && state != ST_RUNNING)
        st = PJ_EINVALIDOP;
    if (!st && (!to[0] || strchr(to, ' ')))
        st = PJ_EINVAL;
    if (!st) {
        snprintf(cid, sizeof cid, "%x%x-%u", (unsigned)time(NULL), (unsigned)getpid() ^ (unsigned)rand(), ++cid_counter);
        c = call_alloc(a, ROLE_UAC, cid);
        if (!c)
            st = PJ_ETOOMANY;
    }
    if (!st) {
        id = c - calls;
        c->state = INV_CALLING;
        copy(c->remote_info, sizeof c->remote_info, uri);
        copy(c->remote_user, sizeof c->remote_user, to);
        push_call(EV_STATE, c);
        slog(4, "call %d %s to %s", id, cid, uri);
        if (a->connected)
            send_invite(c);
        else if (a->host[0])
            start_conn(a);
        else
            call_end(c, 503, NULL);
    }
    unlock();
    FAIL(st, "makeCall");
    return id;
}

/* 1xx rings (RINGING), 2xx answers (ANSWER), 3xx and above reject (BYE with that code). */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_answerCall(JNIEnv *env, jobject thiz, jint id, jint code)
{
    struct call *c;
    lock();
    int st = get_call(id, &c, 1);
    if (!st && c->role != ROLE_UAS)
        st = PJ_EINVALIDOP;
    else if (!st && c->state >= INV_CONNECTING)
        st = PJSIP_ESESSIONSTATE;
    else if (!st && code < 100)
        st = PJ_EINVAL;
    if (!st && code < 200) {
        if (c->state == INV_INCOMING) {
            send_line(&accs[c->acc], "RINGING %s", c->cid);
            c->state = INV_EARLY;
            set_status(c, code, NULL);
            push_call(EV_STATE, c);
        }
    } else if (!st && code < 300) {
        send_line(&accs[c->acc], "ANSWER %s", c->cid);
        call_confirm(c, code);
    } else if (!st) {
        hangup(c, code, NULL);
    }
    unlock();
    FAIL(st, "answerCall");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_hangupCall(JNIEnv *env, jobject thiz, jint id, jint code, jstring reason)
{
    char why[128];
    struct call *c;
    jstr(env, reason, why, sizeof why);
    lock();
    int st = get_call(id, &c, 1);
    if (!st)
        hangup(c, code, why);
    unlock();
    FAIL(st, "hangupCall");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_callHangupAll(JNIEnv *env, jobject thiz)
{
    lock();
    for (int i = 0; state >= ST_INIT && i < max_calls; i++)
        if (calls[i].used && calls[i].state != INV_DISCONNECTED)
            hangup(&calls[i], 0, NULL);
    unlock();
}

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_callGetInfo(JNIEnv *env, jobject thiz, jint id)
{
    struct call *c, snap;
    lock();
    int st = get_call(id, &c, 0);
    if (!st) {
        snap = *c;
        snap.media_ms = media_ms_now(c);
        snap.snap_ms = now_ms();
    }
    unlock();
    if (st) {
        FAIL(st, "callGetInfo");
        return NULL;
    }
    return call_info(env, &snap, id);
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_callGetCount(JNIEnv *env, jobject thiz)
{
    int n = 0;
    lock();
    for (int i = 0; i < max_calls; i++)
        n += calls[i].used && calls[i].state != INV_DISCONNECTED;
    unlock();
    return n;
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_callGetMaxCount(JNIEnv *env, jobject thiz)
{
    lock();
    int n = max_calls;
    unlock();
    return n;
}

JNIEXPORT jintArray JNICALL Java_org_pjsip_Pjsua_enumCalls(JNIEnv *env, jobject thiz)
{
    jint ids[MAX_CALLS];
    int n = 0;
    lock();
    for (int i = 0; i < max_calls; i++)
        if (calls[i].used && calls[i].state != INV_DISCONNECTED)
            ids[n++] = i;
    unlock();
    jintArray r = (*env)->NewIntArray(env, n);
    if (r)
        (*env)->SetIntArrayRegion(env, r, 0, n, ids);
    return r;
}

JNIEXPORT jboolean JNICALL Java_org_pjsip_Pjsua_callHasMedia(JNIEnv *env, jobject thiz, jint id)
{
    struct call *c;
    lock();
    int has = !get_call(id, &c, 1) && c->media;
    unlock();
    return has;
}

JNIEXPORT jboolean JNICALL Java_org_pjsip_Pjsua_callIsActive(JNIEnv *env, jobject thiz, jint id)
{
    struct call *c;
    lock();
    int active = !get_call(id, &c, 1);
    unlock();
    return active;
}

static int hold_call(int id, int unhold)
{
    struct call *c;
    int st = get_call(id, &c, 1);
    if (!st && c->state != INV_CONFIRMED)
        st = PJSIP_ESESSIONSTATE;
    if (st)
        return st;
    if (unhold != c->local_hold) {   /* unchanged: a plain re-INVITE */
        push_call(EV_TSX, c);
        push_call(EV_MEDIA, c);
        return 0;
    }
    send_line(&accs[c->acc], "%s %s", unhold ? "UNHOLD" : "HOLD", c->cid);
    set_hold(c, 1, !unhold);
    return 0;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_callSetHold(JNIEnv *env, jobject thiz, jint id, jobject msg)
{
    lock();
    int st = hold_call(id, 0);
    unlock();
    FAIL(st, "callSetHold");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_callSetHold2(JNIEnv *env, jobject thiz, jint id, jint options, jobject msg)
{
    lock();
    int st = hold_call(id, options & CALL_UNHOLD);
    unlock();
    FAIL(st, "callSetHold2");
}

/* The re-INVITE that resumes a call held here (PJSUA_CALL_UNHOLD). */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_callReinvite(JNIEnv *env, jobject thiz, jint id)
{
    lock();
    int st = hold_call(id, 1);
    unlock();
    FAIL(st, "callReinvite");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_callDialDtmf(JNIEnv *env, jobject thiz, jint id, jstring digits)
{
    char d[64];
    struct call *c;
    jstr(env, digits, d, sizeof d);
    lock();
    int st = get_call(id, &c, 1);
    if (!st && !c->media)
        st = PJ_EINVALIDOP;
    if (!st && (!d[0] || strspn(d, "0123456789*#ABCDabcd") != strlen(d)))
        st = PJ_EINVAL;
    if (!st)
        send_line(&accs[c->acc], "DTMF %s %s", c->cid, d);
    unlock();
    FAIL(st, "callDialDtmf");
}

/* Blind transfer: REFER to the user part of destUri; the NOTIFYs come back through onCallTsxState. */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_transferCall(JNIEnv *env, jobject thiz, jint id, jstring dest)
{
    char uri[256], target[128];
    struct call *c;
    jstr(env, dest, uri, sizeof uri);
    uri_user(uri, target, sizeof target);
    lock();
    int st = get_call(id, &c, 1);
    if (!st && c->state != INV_CONFIRMED)
        st = PJSIP_ESESSIONSTATE;
    if (!st && (!target[0] || strchr(target, ' ')))
        st = PJ_EINVAL;
    if (!st) {
        c->xfer_other = -1;
        send_line(&accs[c->acc], "REFER %s %s", c->cid, target);
    }
    unlock();
    FAIL(st, "transferCall");
}

/*
 * Attended transfer: srcCallId's far side is referred to dstCallId's far side; when the NOTIFY tells
 * success both calls of this side end. The protocol's REFER carries no Replaces.
 */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_transferReplaceCall(JNIEnv *env, jobject thiz, jint dst_id, jint src_id)
{
    struct call *dst, *src;
    lock();
    int st = get_call(dst_id, &dst, 1);
    if (!st)
        st = get_call(src_id, &src, 1);
    if (!st && dst_id == src_id)
        st = PJ_EINVAL;
    if (!st && (dst->state != INV_CONFIRMED || src->state != INV_CONFIRMED))
        st = PJSIP_ESESSIONSTATE;
    if (!st) {
        src->xfer_other = dst_id;
        send_line(&accs[src->acc], "REFER %s %s", src->cid, dst->remote_user);
    }
    unlock();
    FAIL(st, "transferReplaceCall");
}

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_getCallStats(JNIEnv *env, jobject thiz, jint id)
{
    struct call *c, snap;
    double rtt[4] = {0};
    lock();
    int st = get_call(id, &c, 0);
    if (!st) {
        snap = *c;
        snap.media_ms = media_ms_now(c);
        snap.snap_ms = now_ms();
        acc_rtt(&accs[c->acc], rtt);
    }
    unlock();
    if (st) {
        FAIL(st, "getCallStats");
        return NULL;
    }
    return call_stats(env, &snap, id, rtt);
}

/* No media is encrypted here: SRTP is never active; srtpUse is the account's setting. */
JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_getCallSrtpInfo(JNIEnv *env, jobject thiz, jint id)
{
    struct call *c;
    int use = 0;
    lock();
    int st = get_call(id, &c, 0);
    if (!st)
        use = accs[c->acc].srtp_use;
    unlock();
    if (st) {
        FAIL(st, "getCallSrtpInfo");
        return NULL;
    }
    jobject o = jnew(env, "org/pjsip/media/SrtpInfo");
    jvoid(env, o, "setActive", "(Z)V", JNI_FALSE);
    jvoid(env, o, "setSrtpUse", "(I)V", use);
    jvoid(env, o, "setPeerSrtpUse", "(I)V", 0);
    return o;
}

/* ---------------------------------------------------------------- conference bridge */

static int conf_check(int slot)
{
    return state < ST_INIT ? PJ_EINVALIDOP : port_valid(slot) ? 0 : PJ_EINVAL;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_confConnect(JNIEnv *env, jobject thiz, jint src, jint sink)
{
    lock();
    int st = conf_check(src);
    if (!st)
        st = conf_check(sink);
    if (!st) {
        ports[src].sink[sink] = 1;
        port_update(src);
        port_update(sink);
    }
    unlock();
    FAIL(st, "confConnect");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_confDisconnect(JNIEnv *env, jobject thiz, jint src, jint sink)
{
    lock();
    int st = conf_check(src);
    if (!st)
        st = conf_check(sink);
    if (!st && !ports[src].sink[sink])
        st = PJ_ENOTFOUND;
    if (!st) {
        ports[src].sink[sink] = 0;
        port_update(src);
        port_update(sink);
    }
    unlock();
    FAIL(st, "confDisconnect");
}

static void adjust_level(JNIEnv *env, int slot, float level, int tx, const char *where)
{
    lock();
    int st = conf_check(slot);
    if (!st && level < 0)
        st = PJ_EINVAL;
    if (!st && tx)
        ports[slot].tx_level = level;
    else if (!st)
        ports[slot].rx_level = level;
    unlock();
    FAIL(st, where);
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_confAdjustRxLevel(JNIEnv *env, jobject thiz, jint slot, jfloat level)
{
    adjust_level(env, slot, level, 0, "confAdjustRxLevel");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_confAdjustTxLevel(JNIEnv *env, jobject thiz, jint slot, jfloat level)
{
    adjust_level(env, slot, level, 1, "confAdjustTxLevel");
}

/* The microphone is what a port sends into the bridge (rx), the speaker what it gets from it (tx). */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_adjustMicLevel(JNIEnv *env, jobject thiz, jint slot, jfloat level)
{
    adjust_level(env, slot, level, 0, "adjustMicLevel");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_adjustSpeakerLevel(JNIEnv *env, jobject thiz, jint slot, jfloat level)
{
    adjust_level(env, slot, level, 1, "adjustSpeakerLevel");
}

JNIEXPORT jintArray JNICALL Java_org_pjsip_Pjsua_confEnumPorts(JNIEnv *env, jobject thiz)
{
    jint ids[MAX_PORTS];
    int n = 0;
    lock();
    for (int i = 0; i < max_ports; i++)
        if (ports[i].used)
            ids[n++] = i;
    unlock();
    jintArray r = (*env)->NewIntArray(env, n);
    if (r)
        (*env)->SetIntArrayRegion(env, r, 0, n, ids);
    return r;
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_confGetActivePorts(JNIEnv *env, jobject thiz)
{
    int n = 0;
    lock();
    for (int i = 0; i < max_ports; i++)
        n += ports[i].used;
    unlock();
    return n;
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_confGetMaxPorts(JNIEnv *env, jobject thiz)
{
    lock();
    int n = max_ports;
    unlock();
    return n;
}

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_confGetPortInfo(JNIEnv *env, jobject thiz, jint slot)
{
    struct port p;
    jint sinks[MAX_PORTS];
    int n = 0;
    lock();
    int st = conf_check(slot);
    if (!st) {
        p = ports[slot];
        for (int j = 0; j < max_ports; j++)
            if (p.sink[j])
                sinks[n++] = j;
    }
    int frame = ptime;
    unlock();
    if (st) {
        FAIL(st, "confGetPortInfo");
        return NULL;
    }
    int spf = p.rate * frame / 1000 * p.channels;
    jobject o = jnew(env, "org/pjsip/media/ConfPortInfo"), fmt = jnew(env, "org/pjsip/media/MediaFormat");
    jobject det = jnew(env, "org/pjsip/media/AudioFormatDetail");
    jintArray listeners = (*env)->NewIntArray(env, n);
    if (listeners)
        (*env)->SetIntArrayRegion(env, listeners, 0, n, sinks);
    jvoid(env, det, "setClockRate", "(I)V", p.rate);
    jvoid(env, det, "setChannelCount", "(I)V", p.channels);
    jvoid(env, det, "setFrameTimeMicros", "(I)V", frame * 1000);
    jvoid(env, det, "setBitsPerSample", "(I)V", 16);
    jvoid(env, det, "setAvgBps", "(I)V", p.rate * p.channels * 16);
    jvoid(env, det, "setMaxBps", "(I)V", p.rate * p.channels * 16);
    jvoid(env, fmt, "setId", "(I)V", 0);   /* FormatIdType.PJMEDIA_FORMAT_L16 */
    jvoid(env, fmt, "setAudioDetails", "(Lorg/pjsip/media/AudioFormatDetail;)V", det);
    jvoid(env, o, "setSlotId", "(I)V", slot);
    jset_str(env, o, "setName", p.name);
    jvoid(env, o, "setFormat", "(Lorg/pjsip/media/MediaFormat;)V", fmt);
    jvoid(env, o, "setClockRate", "(I)V", p.rate);
    jvoid(env, o, "setChannelCount", "(I)V", p.channels);
    jvoid(env, o, "setSamplesPerFrame", "(I)V", spf);
    jvoid(env, o, "setBitsPerSample", "(I)V", 16);
    jvoid(env, o, "setTxLevelAdjust", "(F)V", (double)p.tx_level);
    jvoid(env, o, "setRxLevelAdjust", "(F)V", (double)p.rx_level);
    jvoid(env, o, "setListeners", "([I)V", listeners);
    jvoid(env, o, "setPjsuaResultCode", "(I)V", 0);
    return o;
}

/* Nothing is heard or said here: every port's level is that of silence. */
JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_confGetSignalLevel(JNIEnv *env, jobject thiz, jint slot)
{
    lock();
    int st = conf_check(slot);
    unlock();
    return st ? -1 : 0;
}

/* ---------------------------------------------------------------- audio devices and codecs */

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_enumAudioDevices(JNIEnv *env, jobject thiz)
{
    lock();
    int rate = snd_clock_rate;
    unlock();
    jobject list = jnew(env, "java/util/ArrayList"), d = jnew(env, "org/pjsip/media/AudioDeviceInfo");
    jset_str(env, d, "setName", "Null Audio");
    jset_str(env, d, "setDriver", "null");
    jvoid(env, d, "setInputCount", "(I)V", 1);
    jvoid(env, d, "setOutputCount", "(I)V", 1);
    jvoid(env, d, "setDefaultSamplesPerSec", "(I)V", rate);
    jvoid(env, d, "setCaps", "(I)V", CAP_OUTPUT_ROUTE);
    jvoid(env, d, "setRoutes", "(I)V", ROUTES_ALL);
    jvoid(env, d, "setExtendedFormats", "(Ljava/util/ArrayList;)V", jnew(env, "java/util/ArrayList"));
    jadd(env, list, d);
    return list;
}

JNIEXPORT jintArray JNICALL Java_org_pjsip_Pjsua_getSoundDevices(JNIEnv *env, jobject thiz)
{
    lock();
    jint devs[2] = {cap_dev, play_dev};
    unlock();
    jintArray r = (*env)->NewIntArray(env, 2);
    if (r)
        (*env)->SetIntArrayRegion(env, r, 0, 2, devs);
    return r;
}

/* Device ids: -1 and -2 are the default capture and playback devices, 0 the null device. */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_setSoundDevices(JNIEnv *env, jobject thiz, jint rec, jint play)
{
    int st = 0;
    lock();
    if (rec < -2 || rec > 0 || play < -2 || play > 0)
        st = PJ_EINVAL;
    else {
        cap_dev = rec;
        play_dev = play;
    }
    unlock();
    FAIL(st, "setSoundDevices");
}

/* AudioDeviceCapabilityType carries no value, so one setting is kept: the last one set (the route). */
JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_soundGetSetting(JNIEnv *env, jobject thiz, jobject type)
{
    jclass c = cls(env, "org/pjsip/media/AudioDeviceCapabilityValue"), ic = cls(env, "java/lang/Integer");
    jmethodID ctor = c ? (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/Object;)V") : NULL;
    jmethodID of = ic ? (*env)->GetStaticMethodID(env, ic, "valueOf", "(I)Ljava/lang/Integer;") : NULL;
    if (!ctor || !of)
        return NULL;
    lock();
    jobject v = snd_setting ? (*env)->NewLocalRef(env, snd_setting) : NULL;
    unlock();
    if (!v)
        v = (*env)->CallStaticObjectMethod(env, ic, of, 0);   /* AudioDeviceRouteType.PJMEDIA_AUD_DEV_ROUTE_DEFAULT */
    jobject o = (*env)->ExceptionCheck(env) ? NULL : (*env)->NewObject(env, c, ctor, v);
    return (*env)->ExceptionCheck(env) ? NULL : o;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_soundSetSetting(JNIEnv *env, jobject thiz, jobject type, jobject value, jboolean keep)
{
    jobject inner = jget_obj(env, value, "getValue", "()Ljava/lang/Object;");
    jobject v = inner ? (*env)->NewGlobalRef(env, inner) : NULL;
    lock();
    jobject old = snd_setting;
    snd_setting = v;
    unlock();
    if (old)
        (*env)->DeleteGlobalRef(env, old);
}

/* The sound device is open while something is linked to slot 0. */
JNIEXPORT jboolean JNICALL Java_org_pjsip_Pjsua_soundIsActive(JNIEnv *env, jobject thiz)
{
    lock();
    int on = ports[0].used && ports[0].on;
    unlock();
    return on;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_setEc(JNIEnv *env, jobject thiz, jint tail, jint options)
{
    int st = 0;
    lock();
    if (tail < 0)
        st = PJ_EINVAL;
    else {
        ec_tail = tail;
        ec_options = options;
    }
    unlock();
    FAIL(st, "setEc");
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_getEcTail(JNIEnv *env, jobject thiz)
{
    lock();
    int t = ec_tail;
    unlock();
    return t;
}

/* The codecs by falling priority (0 is disabled), as pjsua_enum_codecs lists them. */
JNIEXPORT jobjectArray JNICALL Java_org_pjsip_Pjsua_getCodecsInfo(JNIEnv *env, jobject thiz)
{
    int order[NCODECS], prio[NCODECS];
    lock();
    for (int i = 0; i < NCODECS; i++) {
        int j = i;
        for (; j > 0 && codecs[order[j - 1]].prio < codecs[i].prio; j--)
            order[j] = order[j - 1];
        order[j] = i;
    }
    for (int i = 0; i < NCODECS; i++)
        prio[i] = codecs[i].prio;
    unlock();
    jclass c = cls(env, "org/pjsip/CodecInfo");
    jobjectArray r = c ? (*env)->NewObjectArray(env, NCODECS, c, NULL) : NULL;
    for (int i = 0; r && i < NCODECS; i++) {
        jobject o = jnew(env, "org/pjsip/CodecInfo");
        jset_str(env, o, "setCodecId", codecs[order[i]].id);
        jvoid(env, o, "setCodecPriority", "(I)V", prio[order[i]]);
        (*env)->SetObjectArrayElement(env, r, i, o);
        (*env)->DeleteLocalRef(env, o);
    }
    return r;
}

/* Sets every codec whose id starts with codecId (case aside), as pjsua_codec_set_priority does. */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_setCodecPriority(JNIEnv *env, jobject thiz, jstring id, jint priority)
{
    char want[64];
    int st = PJ_ENOTFOUND;
    jstr(env, id, want, sizeof want);
    lock();
    if (priority < 0 || priority > 255)
        st = PJ_EINVAL;
    for (int i = 0; st != PJ_EINVAL && i < NCODECS; i++) {
        if (want[0] && !strncasecmp(codecs[i].id, want, strlen(want))) {
            codecs[i].prio = priority;
            st = 0;
        }
    }
    unlock();
    FAIL(st, "setCodecPriority");
}

/* A new opus bit rate changes the running opus streams: onBitrateChanged for each. */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_setOpusCodecConfig(JNIEnv *env, jobject thiz, jobject cfg)
{
    int rate = jget_int(env, cfg, "getSampleRate", 16000), ch = jget_int(env, cfg, "getChannelCount", 2);
    int bits = jget_int(env, cfg, "getBitRate", 32000), loss = jget_int(env, cfg, "getPacketLoss", 1);
    int cx = jget_int(env, cfg, "getComplexity", 5), cbr = jget_bool(env, cfg, "getConstantBitRate", 1);
    int init = jget_int(env, cfg, "getInitialBitrate", 16000);
    if ((*env)->ExceptionCheck(env))
        return;
    int st = !cfg || rate <= 0 || ch < 1 || ch > 2 || bits <= 0 ? PJ_EINVAL : 0;
    lock();
    if (!st) {
        int changed = bits != opus.bit_rate;
        opus.sample_rate = rate;
        opus.channels = ch;
        opus.bit_rate = bits;
        opus.packet_loss = loss;
        opus.complexity = cx;
        opus.cbr = cbr;
        opus.initial_bitrate = init;
        for (int i = 0; changed && i < max_calls; i++) {
            struct call *c = &calls[i];
            if (c->used && c->media && c->codec >= 0 && !strncmp(codecs[c->codec].id, "opus", 4)) {
                struct event *e = ev_new(EV_BITRATE);
                if (e) {
                    e->acc = c->acc;
                    e->call = i;
                    ev_push(e);
                }
            }
        }
    }
    unlock();
    FAIL(st, "setOpusCodecConfig");
}

/* ---------------------------------------------------------------- players and recorders */

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_playerCreate(JNIEnv *env, jobject thiz, jstring file, jint options)
{
    char path[512];
    struct player p = {0};
    int id = -1;
    jstr(env, file, path, sizeof path);
    int st = wav_read(path, &p);
    lock();
    if (!st && state < ST_INIT)
        st = PJ_EINVALIDOP;
    for (int i = 0; !st && i < MAX_PLAYERS && id < 0; i++)
        if (!players[i].used)
            id = i;
    if (!st && id < 0)
        st = PJ_ETOOMANY;
    if (!st && (p.slot = port_alloc(path, p.rate, p.channels)) < 0)
        st = PJ_ETOOMANY;
    if (!st) {
        p.used = 1;
        p.no_loop = options & 1;   /* PJMEDIA_FILE_NO_LOOP */
        players[id] = p;
    }
    unlock();
    FAIL(st, "playerCreate");
    return st ? -1 : id;
}

static int get_player(int id, struct player **p)
{
    if (id < 0 || id >= MAX_PLAYERS || !players[id].used)
        return PJ_EINVAL;
    *p = &players[id];
    return 0;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_playerDestroy(JNIEnv *env, jobject thiz, jint id)
{
    struct player *p;
    lock();
    int st = get_player(id, &p);
    if (!st) {
        port_free(p->slot);
        memset(p, 0, sizeof *p);
    }
    unlock();
    FAIL(st, "playerDestroy");
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_playerGetConfPort(JNIEnv *env, jobject thiz, jint id)
{
    struct player *p;
    lock();
    int slot = get_player(id, &p) ? -1 : p->slot;
    unlock();
    return slot;
}

/* The media port handle: the player's own id stands for it here. */
JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_playerGetPort(JNIEnv *env, jobject thiz, jint id)
{
    struct player *p;
    lock();
    int port = get_player(id, &p) ? -1 : id + 1;
    unlock();
    return port;
}

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_playerGetInfo(JNIEnv *env, jobject thiz, jint id)
{
    struct player *p, c;
    lock();
    int st = get_player(id, &p);
    if (!st)
        c = *p;
    unlock();
    if (st) {
        FAIL(st, "playerGetInfo");
        return NULL;
    }
    jobject o = jnew(env, "org/pjsip/media/WavPlayerInfo");
    jvoid(env, o, "setFormatId", "(I)V", 0);   /* FormatIdType.PJMEDIA_FORMAT_L16 */
    jvoid(env, o, "setPayloadBitsPerSample", "(I)V", c.bits);
    jvoid(env, o, "setSizeBytes", "(I)V", c.data_bytes);
    jvoid(env, o, "setSizeSamples", "(I)V", c.data_bytes / (c.bits / 8));
    jvoid(env, o, "setPjsuaResultCode", "(I)V", 0);
    return o;
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_playerGetPosition(JNIEnv *env, jobject thiz, jint id)
{
    struct player *p;
    lock();
    int pos = get_player(id, &p) ? -1 : (int)player_pos(p);
    unlock();
    return pos;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_playerSetPosition(JNIEnv *env, jobject thiz, jint id, jint samples)
{
    struct player *p;
    lock();
    int st = get_player(id, &p);
    if (!st && (samples < 0 || samples > p->data_bytes / (p->bits / 8)))
        st = PJ_EINVAL;
    if (!st) {
        p->offset = samples;
        ports[p->slot].on_ms = 0;
        ports[p->slot].on_since = now_ms();
    }
    unlock();
    FAIL(st, "playerSetPosition");
}

/* A WAV file (16-bit mono PCM) at clockRate, or the bridge's rate for 0; sizeLimit 0 is no limit. */
JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_recorderCreate(JNIEnv *env, jobject thiz, jstring file, jint rate,
                                                           jobject codec_params, jlong limit, jint options)
{
    char path[512];
    int id = -1, st = 0;
    jstr(env, file, path, sizeof path);
    lock();
    if (state < ST_INIT)
        st = PJ_EINVALIDOP;
    for (int i = 0; !st && i < MAX_RECORDERS && id < 0; i++)
        if (!recorders[i].used)
            id = i;
    if (!st && id < 0)
        st = PJ_ETOOMANY;
    FILE *f = st ? NULL : fopen(path, "wb");
    if (!st && !f)
        st = PJ_ERRNO_START_SYS + errno;
    if (!st) {
        struct recorder *r = &recorders[id];
        r->rate = rate > 0 ? rate : clock_rate;
        r->slot = port_alloc(path, r->rate, 1);
        if (r->slot < 0) {
            fclose(f);
            remove(path);
            st = PJ_ETOOMANY;
        } else {
            r->used = 1;
            r->f = f;
            r->limit = limit;
            wav_header(f, r->rate, 0);
        }
    }
    unlock();
    FAIL(st, "recorderCreate");
    return st ? -1 : id;
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_recorderDestroy(JNIEnv *env, jobject thiz, jint id)
{
    int st = 0;
    lock();
    if (id < 0 || id >= MAX_RECORDERS || !recorders[id].used)
        st = PJ_EINVAL;
    else
        recorder_close(&recorders[id]);
    unlock();
    FAIL(st, "recorderDestroy");
}

JNIEXPORT jint JNICALL Java_org_pjsip_Pjsua_recorderGetConfPort(JNIEnv *env, jobject thiz, jint id)
{
    lock();
    int slot = id < 0 || id >= MAX_RECORDERS || !recorders[id].used ? -1 : recorders[id].slot;
    unlock();
    return slot;
}

/* ---------------------------------------------------------------- transports */

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_transportCreate(JNIEnv *env, jobject thiz, jint type, jobject cfg)
{
    char bound[64], pub[64];
    int port = jget_int(env, cfg, "getPort", 0), id = -1, st = 0, base = type & ~TP_IPV6;
    jget_str(env, cfg, "getBoundAddress", bound, sizeof bound);
    jget_str(env, cfg, "getPublicAddress", pub, sizeof pub);
    if ((*env)->ExceptionCheck(env))
        return;
    lock();
    if (state < ST_INIT)
        st = PJ_EINVALIDOP;
    else if (base < 1 || base > 3 || (type & ~(TP_IPV6 | 3)))
        st = PJ_ENOTSUP;   /* UDP, TCP and TLS (and their IPv6 forms) only */
    for (int i = 0; !st && i < MAX_TP && id < 0; i++)
        if (!tps[i].used)
            id = i;
    if (!st && id < 0)
        st = PJ_ETOOMANY;
    if (!st) {
        tps[id].used = 1;
        tps[id].enabled = 1;
        tps[id].type = type;
        tps[id].port = port > 0 ? port : base == 3 ? 5061 : 5060;
        copy(tps[id].host, sizeof tps[id].host, pub[0] ? pub : bound[0] ? bound : type & TP_IPV6 ? "::1" : "127.0.0.1");
    }
    unlock();
    FAIL(st, "transportCreate");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_transportClose(JNIEnv *env, jobject thiz, jint id, jboolean force)
{
    int st = 0;
    lock();
    if (id < 0 || id >= MAX_TP || !tps[id].used)
        st = PJ_EINVAL;
    else
        memset(&tps[id], 0, sizeof tps[id]);
    unlock();
    FAIL(st, "transportClose");
}

JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_transportSetEnable(JNIEnv *env, jobject thiz, jint id, jboolean enabled)
{
    int st = 0;
    lock();
    if (id < 0 || id >= MAX_TP || !tps[id].used)
        st = PJ_EINVAL;
    else
        tps[id].enabled = enabled;
    unlock();
    FAIL(st, "transportSetEnable");
}

JNIEXPORT jobject JNICALL Java_org_pjsip_Pjsua_transportGetInfo(JNIEnv *env, jobject thiz, jint id)
{
    static const char *names[] = {"", "UDP", "TCP", "TLS"};
    static const int flags[] = {0, 4, 1, 3};   /* DATAGRAM; RELIABLE; RELIABLE | SECURE */
    struct transport t;
    char name[8], info[64];
    int st = 0;
    lock();
    if (id < 0 || id >= MAX_TP || !tps[id].used)
        st = PJ_EINVAL;
    else
        t = tps[id];
    unlock();
    if (st) {
        FAIL(st, "transportGetInfo");
        return NULL;
    }
    int base = t.type & 3;
    snprintf(name, sizeof name, "%s%s", names[base], t.type & TP_IPV6 ? "6" : "");
    snprintf(info, sizeof info, "SIP %s listener%s", name, t.enabled ? "" : " (disabled)");
    jobject o = jnew(env, "org/pjsip/transport/TransportInfo");
    jvoid(env, o, "setId", "(I)V", id);
    jvoid(env, o, "setTransportType", "(I)V", t.type);
    jset_str(env, o, "setTypeName", name);
    jset_str(env, o, "setInfo", info);
    jvoid(env, o, "setFlag", "(I)V", flags[base]);
    jset_str(env, o, "setHost", t.host);
    jvoid(env, o, "setPort", "(I)V", t.port);
    jvoid(env, o, "setPjsuaResultCode", "(I)V", 0);
    return o;
}

JNIEXPORT jintArray JNICALL Java_org_pjsip_Pjsua_enumTransports(JNIEnv *env, jobject thiz)
{
    jint ids[MAX_TP];
    int n = 0;
    lock();
    for (int i = 0; i < MAX_TP; i++)
        if (tps[i].used)
            ids[n++] = i;
    unlock();
    jintArray r = (*env)->NewIntArray(env, n);
    if (r)
        (*env)->SetIntArrayRegion(env, r, 0, n, ids);
    return r;
}

/*
 * pjsua_handle_ip_change: restarts the listeners, then each account re-registers (reconnecting when its
 * connection is gone) and, once answered, hangs up or re-invites its calls; each step is told through
 * onIpChangeProgress.
 */
JNIEXPORT void JNICALL Java_org_pjsip_Pjsua_handleIpChange(JNIEnv *env, jobject thiz, jobject param)
{
    int restart = jget_bool(env, param, "getRestartListener", 1), st = 0;
    if ((*env)->ExceptionCheck(env))
        return;
    lock();
    if (state != ST_RUNNING)
        st = PJ_EINVALIDOP;
    for (int i = 0; !st && restart && i < MAX_TP; i++)
        if (tps[i].used)
            push_ipc(IPC_RESTART_LIS, 1, i, 0, 0);
    for (int i = 0; !st && i < MAX_ACC; i++) {
        struct account *a = &accs[i];
        if (!a->used || a->closing)
            continue;
        if (a->ipc_shutdown_tp)
            push_ipc(IPC_ACC_SHUTDOWN_TP, 1, i, 0, 0);
        a->ipc_pending = 1;
        if (!a->want_reg)
            finish_ip_change(a, 1, 0);
        else if (a->connected)
            send_register(a, a->reg_timeout);
        else
            start_conn(a);
    }
    unlock();
    FAIL(st, "handleIpChange");
}
