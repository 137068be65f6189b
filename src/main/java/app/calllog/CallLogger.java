/*
 * Turns finished calls into Recent rows and inserts them into the app's Room database on the IO
 * executor. logCall builds the row from a pjsip CallInfo wrapped in CallDisplayInfo. logCallEvent
 * builds it from a source number and extension string, and skips the voicemail number. Both derive
 * the stored name, number, type and serialized email list. Neither writes anything while the
 * profile suppresses logging.
 */
package app.calllog;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.Recent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.pjsip.call.CallInfo;

import app.util2.Logger;

import app.voice.CallDisplayInfo;

public class CallLogger {
    private static final String TAG = "c";
    /**
     * Created lazily by getInstance; the class keeps no other state.
     */
    private static CallLogger instance = null;

    private CallLogger() {
    }

    /**
     * Gives the display value as text: Strings pass through, Integers go through toString, and any
     * other type, including null, yields null.
     */
    private String extractValue(CallDisplayInfo info) {
        String cid = null;
        if (info.getValue() instanceof String) {
            cid = (String) info.getValue();
        } else if (info.getValue() instanceof Integer) {
            cid = info.getValue().toString();
        }
        return cid;
    }

    /*
     * Strips the "extension*callerIdNumber*" prefix from the remote number, if present.
     */
    private String extractNumber(CallDisplayInfo info) {
        // Example: extension 101 and stored caller id 5550 give the text 101*5550*, so
        // 101*5550*2000 becomes 2000; replace drops every occurrence of that text, not only the
        // leading one.
        String profId = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");
        String remoteNumber = info.getRemoteNumber();

        if (remoteNumber.startsWith(App.getInstance().profile.getExtension() + "*" + profId + "*" )) {
            return remoteNumber.replace(App.getInstance().profile.getExtension() + "*" + profId + "*", "");
        } else {
            return remoteNumber;
        }
    }

    public static CallLogger getInstance() {
        if (null == instance) {
            instance = new CallLogger();
        }
        return instance;
    }

    private static void saveCallRecent(Recent recent) {
        App.getInstance().roomDb.getRecentDao().insert(recent);
    }

    private static void saveVoicemailRecent(Recent recent) {
        App.getInstance().roomDb.getRecentDao().insert(recent);
    }

    public void logCall(CallInfo callInfo, int duration) {
        final CallDisplayInfo info = new CallDisplayInfo(callInfo);
        String caller = info.getRemoteName();
        String number = extractNumber(info);
        int typ = info.getType();
        String extension = extractValue(info);
        long epoch = System.currentTimeMillis();

        // a name equal to the number is stored as an empty name
        if (Objects.equals(caller, number)) {
            caller = "";
        }

        List<String> emails = new ArrayList<>();
        if (null != info.getEmails()) {
            emails = info.getEmails();
        }
        // The sixth slot gets the passed duration and the seventh the pjsip connect duration,
        // while logCallEvent puts 1 and its own duration in those slots.
        final Recent recent = new Recent(caller, number, typ, extension, epoch, duration, callInfo.getConnectDuration(), App.getInstance().jsonMapper.toJson(emails));

        if (!App.getInstance().profile.isLogSuppressed()) {
            // The insert runs asynchronously, so the row may not exist yet when logCall returns.
            App.getInstance().getExecutorProvider().getIoExecutor().execute(() -> saveCallRecent(recent));
        }
    }

    public void logCallEvent(String srcNumber, String extension, long duration) {
        if (srcNumber.equals(App.getInstance().profile.getVoicemailNumber())) {
            // calls to the voicemail number are not logged
            Logger.d(TAG, "voicemailNumber, not logging");
        } else {
            final CallDisplayInfo info = new CallDisplayInfo(extension, srcNumber);
            String strippedNumber = srcNumber.replace(App.getInstance().profile.getPrefix(), "");
            Extension e = App.getInstance().extensionsById.get(strippedNumber);
            // Type 0 means the number, with the profile prefix removed, is a known extension id;
            // anything else is type 1. Example: prefix 9 turns 9101 into 101 for the lookup.
            int typ = e != null ? 0 : 1;
            String extensionStr = extractValue(info);
            long epoch = System.currentTimeMillis();
            List<String> emails = new ArrayList<>();
            if (null != info.getEmails()) {
                emails = info.getEmails();
            }
            final Recent recent = new Recent(info.getRemoteName(), info.getRemoteNumber(), typ, extensionStr, epoch, 1, duration, App.getInstance().jsonMapper.toJson(emails));

            if (!App.getInstance().profile.isLogSuppressed()) {
                App.getInstance().getExecutorProvider().getIoExecutor().execute(() -> saveVoicemailRecent(recent));
            }
        }
    }
}
