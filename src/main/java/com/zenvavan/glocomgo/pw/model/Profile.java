/*
 * Keeps the signed-in user's account, PBX connection, presence and feature settings in memory,
 * loaded once by the constructor from the private "profile" SharedPreferences file. Most setters
 * change only a field and return this so calls can be chained; those values reach disk when save()
 * writes every field in one editor. Some setters write their own key at once instead, with apply()
 * or, for the chat and SMS sync timestamps and the custom statuses, with commit(). Setters for
 * user-facing state also copy the new value into featureSettings, a UserPresenceState. clear()
 * resets the login-related fields in memory only, so a save() must follow to persist the logout.
 * The remaining members derive SIP URIs, the host and port, the presence text and the server
 * capability flags, or are further names for the same getters.
 */
package com.zenvavan.glocomgo.pw.model;

import app.presence.ExtensionCustomStatus;
import app.presence.ExtensionPresence;
import app.profile.PhoneNumber;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.ServerMode;
import com.zenvavan.glocomgo.pwcommand.UserPresenceState;
import com.google.gson.reflect.TypeToken;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.credentials.CredentialsCrypto;

import app.util2.ChatSession;
import app.util2.SsoSessionCallback;
import app.util2.Logger;

public class Profile {
    /**
     * Tag passed to Logger.log; checkSmsSyncVersion is its only user here.
     */
    public static final String logTag = "Profile";

    /**
     * The private "profile" file that the constructor reads and that save() and every persisting
     * setter write; getPreferences hands out this same instance, so other code can read or edit
     * keys in it directly.
     */
    SharedPreferences preferences;
    SharedPreferences defaultPreferences;

    /**
     * Kept as a string. getPort falls back to it when the server address carries no port, and the
     * constructor uses this initializer's value as its default, so a profile that never stored one
     * still yields "443".
     */
    private String sslPort = "443";
    private String email = "";
    /**
     * emailIv and passwordIv sit beside email and password and are stored under their own "_iv"
     * keys; this class only holds and returns them and does no decryption with them.
     */
    private String emailIv = "";
    private String password = "";
    private String passwordIv = "";
    private String name = "";
    private String userId = "";
    private String serverAddress = "";
    private String countryCode = "";
    private boolean useNativeDialer;
    private String phoneNumber = "";
    private String extension = "";
    private String secret = "";
    private String protocolVersion = "";
    private int edition;
    /**
     * Read together with loggedOut by isLoggedIn. On a fresh install completed loads as false and
     * loggedOut as true, so a new profile counts as logged out on both counts.
     */
    private boolean completed = false;
    private int voicemailCount = 0;
    private int unreadChatMessageCount = 0;
    private int unreadSmsMessageCount = 0;
    private String formattedNumber = "";
    private String avatarUri = "android.resource://com.zenvavan.glocomgo/2131231222";
    private String sipProxy = "";
    private String pwProxyApiVersion = "";
    private String license = "";
    private int sipPort;
    /**
     * Held in memory only: neither the constructor nor save() reads or writes it, so it is null
     * after every restart until setPrivateKey runs, and clear() leaves it as it is.
     */
    private PrivateKey privateKey;
    /**
     * voicemailCommand, vmTransferCommand, musicOnHoldCommand and monitoringCommand start as null,
     * and the constructor passes the current field as the default, so a missing key keeps them
     * null; the getCallMonitorPrefix and getVoicemailTransferNumber aliases map that null to "".
     */
    private String voicemailCommand;
    private String vmTransferCommand;
    private String cidListCommand = "";
    private String musicOnHoldCommand;
    private String monitoringCommand;
    private boolean sipTls;
    /**
     * Public, so code may assign it directly; that changes memory only, the same as
     * setInternationalPrefix, and reaches disk under "international" on the next save().
     */
    public String internationalPrefix = "";
    private boolean chatDisabled;
    private boolean smsPermissionsEnabled;
    private String filedSmsNumber = "";
    private boolean loggedOut;
    private String tenantCode = "";
    private String displayMessageText = "";
    private int displayMessageCode = 0;
    private long displayMessageTimestamp = 0;
    private int missedCallCount = 0;
    /**
     * The "N/A" default also reaches getDepartmentList, which then returns the one-item list
     * ["N/A"] rather than an empty list.
     */
    private String departments = "N/A";
    private String latestLogFileName;
    /**
     * Stored as a JSON array of objects with "label" and "number" under the "phoneNumbers" key;
     * parsePhoneNumbers and serializePhoneNumbers are the two ends of that round trip.
     */
    private List<PhoneNumber> phoneNumbers = new ArrayList<>();
    private String avatarFileName = "";
    private String publicKey;
    private int pbxCountryPrefix = 0;
    /**
     * -1 means no override for both ports: getSipAddress and getSipAddressWithUser then derive the
     * port from sipPort, using sipPort for TCP and sipPort + 1 for TLS. clear() sets both back to
     * -1.
     */
    private int tcpPort = -1;
    private int tlsPort = -1;
    private String extensionsPwChecksum = "";
    private String pbxVersion = "";
    /**
     * The presence fields belong together. Code and message decide getPresenceStatusText, and the
     * code, message and icon setters also refresh featureSettings. The online and mobile statuses
     * default to 1 and the desktop status to 0, both in the constructor and in clear().
     */
    private int presenceStatusCode = 0;
    private String presenceStatusMessage = "";
    private long presenceOnlineStatus;
    private long presenceDesktopStatus;
    private int presenceMobileStatus;
    private int presenceStatusIcon = 0;
    /**
     * Stays null until custom statuses are stored or loaded, and getCustomStatuses returns that
     * null as it is. This list is the only value save() does not write; it reaches disk only
     * through setPresenceCustomStatuses.
     */
    private ArrayList<ExtensionCustomStatus> presenceCustomStatuses = null;
    private long chatSyncTimestamp;
    private long smsSyncTimestamp;
    private int fssMaxFilesize;
    private long voicemailSyncTimestamp;
    private String pwProxyAuthVersion = "";
    private boolean allowE164 = false;
    private boolean glocomDeviceSwitch = false;
    private boolean callHistoryEnabled = false;
    private boolean mmsEnabled = false;
    private long recentsSyncTimestamp = 0;
    /**
     * -1 is what is stored while no privacy-policy choice exists. PrivacyPolicyState.Companion
     * converts between this int and the state in both directions, and clear() does not reset it.
     */
    private int privacyPolicy = -1;
    private long solsaBexSyncTimestamp = 0;
    private String lastServerDomainName = "";
    /**
     * The default 10009 appears here, in the constructor and in clear(), so a change to it has to
     * be made in all three places.
     */
    private int pwApiPort = 10009;
    /**
     * Stored as ServerMode.getCode() and restored through ServerMode.Factory.fromInt, with 0 as
     * the default code. getProxyOrServerAddress tests the ServerMode passed to it, not this field.
     */
    private ServerMode sipConnectionType = ServerMode.LEGACY;
    /**
     * Long.MAX_VALUE has every bit set except the sign bit, which is bits 0 to 62. The AtomicLong
     * makes each get and set atomic by itself, but applyFeatureFlags updates this value and the
     * featureSettings copy as two separate steps.
     */
    private AtomicLong featureFlags = new AtomicLong(Long.MAX_VALUE); // default is all set to true
    private String lastDialedCallee = "";
    private int themeMode;
    /**
     * Public copy of user-facing state. Setters that mirror a value call the matching
     * featureSettings setter right after assigning the field; setters that do not, such as
     * setCallHistoryEnabled or setMmsEnabled, change only this class.
     */
    public UserPresenceState featureSettings = new UserPresenceState();
    private boolean modifiedMessagesSyncPresent;
    private boolean smsSyncServicePresent;
    /**
     * The meeting and dialer-source flags are copied into featureSettings at load and in their
     * setters, and each of those setters calls save() at once. clear() leaves these fields as they
     * are.
     */
    private boolean meetingEnabledModified = false;
    private boolean meetingEnabled = false;
    private boolean meetingEnabledInLicense = false;
    private boolean meetingMultipleOrganizers = false;
    private boolean meetingChatHistoryEnabled = false;
    private boolean dialerExtensionSourceEnabled = true;
    private boolean dialerLocalPhoneBookSourceEnabled = true;
    private boolean dialerSolsaBexSourceEnabled = true;
    private boolean surveillanceEnabled = false;
    private String surveillanceUrl = "";
    /**
     * -1 stands for no timestamp recorded; the constructor and clear() both use it as the reset
     * value.
     */
    private long lastAskForAttentionTimestamp = -1;
    private String authToken = "";
    /**
     * When nothing is stored, the constructor derives the default from loggedOut; see there.
     */
    private boolean allowAllCertificates;
    /**
     * Always assigned by the constructor, so clear() and getSsoCredentials can rely on it being
     * non-null; updateSsoCredentials still checks for null.
     */
    private ChatSession ssoCredentials;
    /**
     * True until setFirstRun(false) stores otherwise; clear() does not reset it, so it survives a
     * logout.
     */
    private boolean firstRun = true;
    private long loginTime;
    private String pwProxyCallbackNumber = "";

    /**
     * The three log settings are written at once by their own setters and again by every save();
     * clear() leaves them unchanged.
     */
    private boolean fileLogEnabled = false;
    private boolean logcatEnabled = false;
    private boolean onlyShowLogs = false;

    /**
     * Builds the whole in-memory state from the "profile" file, with a default for each missing
     * key. Keys are a mix of plain names and KEY_ constants and must match save() exactly, or a
     * value would stop surviving restarts. App.getInstance() must already be usable, because a
     * stored phone list or custom-status list is parsed with its jsonMapper and
     * getPresenceStatusText may read a string resource through it.
     */
    public Profile(Context application) {
        this.preferences = application.getSharedPreferences("profile", Context.MODE_PRIVATE);
        this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(application);

        // sslPort, avatarUri, departments, internationalPrefix and the command strings use the
        // field initializer as the default, so the initial values hold until something is stored.
        sslPort = preferences.getString("sslPort", sslPort);
        email = preferences.getString("email", "");
        emailIv = preferences.getString("email_iv", "");
        password = preferences.getString("password", "");
        passwordIv = preferences.getString("password_iv", "");
        serverAddress = preferences.getString("serverAddress", "");
        countryCode = preferences.getString("countryCode", "");
        useNativeDialer = preferences.getBoolean("KEY_USE_NATIVE_DIALER", false);
        phoneNumber = preferences.getString("phoneNumber", "");
        extension = preferences.getString("extension", "");
        secret = preferences.getString("secret", "");
        protocolVersion = preferences.getString("protocolVersion", "");
        edition = preferences.getInt("edition", 0);
        completed = preferences.getBoolean("completed", false);
        voicemailCount = preferences.getInt("voicemailCount", 0);
        unreadChatMessageCount = preferences.getInt("unreadChatMessageCount", 0);
        unreadSmsMessageCount = preferences.getInt("unreadSmsMessageCount", 0);
        formattedNumber = preferences.getString("formattedNumber", "");
        avatarUri = preferences.getString("avatarUri", avatarUri);
        sipProxy = preferences.getString("sipProxy", "");
        pwProxyApiVersion = preferences.getString("KEY_PW_PROXY_API_VERSION", "");
        license = preferences.getString("KEY_LICENSE", "");
        // The field starts at 0, but a profile with no stored port gets 5060 here, which
        // getSipAddress turns into 5060 for TCP or 5061 for TLS.
        sipPort = preferences.getInt("sipPort", 5060);
        name = preferences.getString("name", "");
        userId = preferences.getString("userId", "");
        departments = preferences.getString("departments", departments);
        internationalPrefix = preferences.getString("international", internationalPrefix);
        voicemailCommand = preferences.getString("cmd_voicemail", voicemailCommand);
        cidListCommand = preferences.getString("cmd_cidlist", cidListCommand);
        monitoringCommand = preferences.getString("cmd_monitoring", monitoringCommand);
        musicOnHoldCommand = preferences.getString("cmd_music_on_hold", musicOnHoldCommand);
        sipTls = preferences.getBoolean("glocom_sip_tls", false);
        vmTransferCommand = preferences.getString("cmd_vm_transfer", vmTransferCommand);
        chatDisabled = preferences.getBoolean("glocom_disable_chat", chatDisabled);
        smsPermissionsEnabled = preferences.getBoolean("cmd_get_sms_permissions", smsPermissionsEnabled);
        filedSmsNumber = preferences.getString("filed_sms_number", "");
        // The default is true, so a fresh install counts as logged out, and allowAllCertificates
        // below then defaults to false.
        loggedOut = preferences.getBoolean("loggedOut", true);
        tenantCode = preferences.getString("tenantCode", "");
        displayMessageText = preferences.getString("display_message_text", displayMessageText);
        displayMessageCode = preferences.getInt("display_message_code", displayMessageCode);
        displayMessageTimestamp = preferences.getLong("display_message_timestamp", displayMessageTimestamp);
        missedCallCount = preferences.getInt("missedCallCount", missedCallCount);
        // A missing key returns null, which parsePhoneNumbers turns into an empty list rather than
        // null.
        phoneNumbers = parsePhoneNumbers(preferences.getString("phoneNumbers", null));
        avatarFileName = preferences.getString("avatarFileName", "");
        publicKey = preferences.getString("publicKey", "");
        // This read replaces the value read from "sipProxy" above, even when the key is missing,
        // since the default here is ""; save() writes the proxy only under "glocom_sip_proxy", so
        // this key is the one that carries the proxy across restarts.
        sipProxy = preferences.getString("glocom_sip_proxy", "");
        pbxCountryPrefix = preferences.getInt("KEY_PBX_COUNTRY_PREFIX", 0);
        tcpPort = preferences.getInt("KEY_TCP_PORT", -1);
        tlsPort = preferences.getInt("KEY_TLS_PORT", -1);
        pbxVersion = preferences.getString("KEY_PBX_VERSION", "");
        extensionsPwChecksum = preferences.getString("KEY_EXTENSIONS_PW_CHECKSUM", "");
        pwProxyAuthVersion = preferences.getString("KEY_PW_PROXY_AUTH_VERSION", "");
        presenceStatusCode = preferences.getInt("KEY_PRESENCE_STATUS_CODE", 0);
        presenceStatusMessage = preferences.getString("KEY_PRESENCE_STATUS_MESSAGE", "");
        // The online and mobile statuses default to 1, the same values clear() assigns.
        presenceOnlineStatus = preferences.getLong("KEY_PRESENCE_ONLINE_STATUS", 1);
        presenceDesktopStatus = preferences.getLong("KEY_PRESENCE_DESKTOP_STATUS", 0);
        presenceMobileStatus = preferences.getInt("KEY_PRESENCE_MOBILE_STATUS", 1);
        presenceStatusIcon = preferences.getInt("KEY_PRESENCE_STATUS_ICON", 0);
        // When present, the JSON is turned back into an ExtensionCustomStatus list with the app's
        // Gson instance. A stored text of "null", which setPresenceCustomStatuses writes for a
        // null list, parses back to null.
        String jsonNumbers = preferences.getString("KEY_PRESENCE_CUSTOM_STATUSES", null);
        if (jsonNumbers != null) {
            presenceCustomStatuses = App.getInstance().jsonMapper.fromJson(jsonNumbers, new TypeToken<List<ExtensionCustomStatus>>() {
            }.getType());
        }
        chatSyncTimestamp = preferences.getLong("KEY_CHAT_SYNC_TIMESTAMP", 0);
        smsSyncTimestamp = preferences.getLong("KEY_SMS_SYNC_TIMESTAMP", 0);
        // 50 is the default file-size limit, and clear() assigns the same value again.
        fssMaxFilesize = preferences.getInt("KEY_FSS_MAX_FILESIZE", 50);
        voicemailSyncTimestamp = preferences.getLong("KEY_VOICEMAIL_SYNC_TIMESTAMP", 0);
        recentsSyncTimestamp = preferences.getLong("KEY_RECENTS_SYNC_TIMESTAMP", 0);
        privacyPolicy = preferences.getInt("KEY_PRIVACY_POLICY", -1);
        allowE164 = preferences.getBoolean("KEY_ALLOW_E164", false);
        glocomDeviceSwitch = preferences.getBoolean("KEY_GLOCOM_DEVICE_SWITCH", false);
        callHistoryEnabled = preferences.getBoolean("KEY_CALL_HISTORY_ENABLED", false);
        mmsEnabled = preferences.getBoolean("KEY_MMS", false);
        solsaBexSyncTimestamp = preferences.getLong("KEY_CENTRAL_PHONE_BOOK_SYNC_TIMESTAMP", 0);
        lastServerDomainName = preferences.getString("KEY_LAST_SRV_DOMAIN_NAME", "");
        pwApiPort = preferences.getInt("KEY_PW_API_PORT", 10009);
        // Code 0 is the default passed to ServerMode.Factory.fromInt when no connection type is
        // stored.
        sipConnectionType = ServerMode.Factory.fromInt(preferences.getInt("KEY_SIP_CONNECTION_TYPE", 0));
        // MODE_NIGHT_UNSPECIFIED is the value used when no theme mode has been stored.
        themeMode = preferences.getInt("KEY_THEME_MODE", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        lastDialedCallee = preferences.getString("KEY_LAST_DIALED_CALLEE", "");
        smsSyncServicePresent = preferences.getBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", false);
        modifiedMessagesSyncPresent = preferences.getBoolean("KEY_MODIFIED_MESSAGES_SYNC_PRESENT", false);
        // This call must stay after the fields it takes have been loaded: extension, avatar, name,
        // presence code and icon, chat and SMS flags, the missed-call count and
        // smsSyncServicePresent. getPresenceStatusText reads presenceStatusMessage and
        // presenceStatusCode, so both must already hold their stored values.
        featureSettings.updateUserPresence(extension, avatarFileName, name,
                presenceStatusCode, presenceStatusIcon, getPresenceStatusText(),
                chatDisabled, smsPermissionsEnabled, missedCallCount, smsSyncServicePresent);
        // The stored flags go into the AtomicLong first and are then copied to featureSettings, so
        // both hold the same value once the constructor returns.
        featureFlags.set(preferences.getLong("KEY_FEATURE_FLAGS", Long.MAX_VALUE));
        featureSettings.setFeatureFlags(featureFlags.get());
        // When no name is stored, a new one is built from the app name, a random UUID and ".txt"
        // on each construction, so the name changes from one start to the next until save() or
        // setLatestLogFileName stores it.
        latestLogFileName = preferences.getString("KEY_LATEST_LOG_FILE_NAME", application.getString(com.zenvavan.glocomgo6play.R.string.app_name) + "-" + UUID.randomUUID().toString() + ".txt");
        meetingEnabledModified = preferences.getBoolean("KEY_MEETING_ENABLED_MODIFY_FLAG", false);
        meetingEnabled = preferences.getBoolean("KEY_MEETING_ENABLED_FLAG", false);
        meetingEnabledInLicense = preferences.getBoolean("KEY_MEETING_ENABLED_IN_LICENSE_FLAG", false);
        meetingMultipleOrganizers = preferences.getBoolean("KEY_MEETING_MULTIPLE_ORGANIZERS", false);
        meetingChatHistoryEnabled = preferences.getBoolean("KEY_MEETING_CHAT_HISTORY_ENABLED", false);
        dialerExtensionSourceEnabled = preferences.getBoolean("KEY_PHONE_DIALER_EXTENSION_SOURCE_ENABLED", true);
        dialerLocalPhoneBookSourceEnabled = preferences.getBoolean("KEY_PHONE_DIALER_LOCAL_PHONE_BOOK_SOURCE_ENABLED", true);
        dialerSolsaBexSourceEnabled = preferences.getBoolean("KEY_PHONE_DIALER_CENTRAL_PHONE_BOOK_SOURCE_ENABLED", true);
        // The meeting and dialer values have just been loaded; passing them on here lets
        // featureSettings start out agreeing with this class.
        featureSettings.setMeetingEnabled(meetingEnabled);
        featureSettings.setMeetingEnabledInLicense(meetingEnabledInLicense);
        featureSettings.setMeetingEnabledModified(meetingEnabledModified);
        featureSettings.setMeetingMultipleOrganizers(meetingMultipleOrganizers);
        featureSettings.setMeetingChatHistoryEnabled(meetingChatHistoryEnabled);
        featureSettings.setDialerExtensionSourceEnabled(dialerExtensionSourceEnabled);
        featureSettings.setDialerLocalPhoneBookSourceEnabled(dialerLocalPhoneBookSourceEnabled);
        featureSettings.setDialerSolsaBexSourceEnabled(dialerSolsaBexSourceEnabled);
        surveillanceEnabled = preferences.getBoolean("KEY_SURVEILLANCE_ENABLED", false);
        surveillanceUrl = preferences.getString("KEY_SURVEILLANCE_URL", "");
        lastAskForAttentionTimestamp = preferences.getLong("KEY_LAST_ASK_FOR_ATTENTION_TIMESTAMP", -1);
        authToken = preferences.getString("KEY_AUTH_TOKEN", "");
        // With no stored value this defaults to true for a profile that is logged in (loggedOut
        // false) and to false otherwise, which is why it is read after loggedOut.
        allowAllCertificates =
                preferences.getBoolean("KEY_ALLOW_ALL_CERTIFICATES", !loggedOut);
        // The SSO token and device uid are stored encrypted, each next to its IV; setSsoToken and
        // setSsoDeviceUid write these keys, and this is the only place they are read back.
        String ssoTokenEncrypted = preferences.getString("KEY_SSO_TOKEN", "");
        String ssoTokenIvEncrypted = preferences.getString("KEY_SSO_TOKEN_IV", "");
        String deviceUidEncrypted = preferences.getString("KEY_SSO_DEVICE_UID", "");
        String deviceUidIvEncrypted = preferences.getString("KEY_SSO_DEVICE_UID_IV", "");
        CredentialsCrypto credentialsCrypto = CredentialsCrypto.INSTANCE;
        String ssoTokenDecrypted = credentialsCrypto.decrypt(ssoTokenEncrypted, ssoTokenIvEncrypted);
        String decryptedDeviceUid = credentialsCrypto.decrypt(deviceUidEncrypted, deviceUidIvEncrypted);
        // The decrypted token and uid, together with this profile, go to an SsoSessionCallback,
        // which is held through the ChatSession type.
        ssoCredentials = new SsoSessionCallback(this, ssoTokenDecrypted, decryptedDeviceUid);
        fileLogEnabled = preferences.getBoolean("KEY_FILE_LOG", false);
        logcatEnabled = preferences.getBoolean("KEY_LOGCAT_LOG", false);
        onlyShowLogs = preferences.getBoolean("KEY_ONLY_SHOW_LOGS", false);
        firstRun = preferences.getBoolean("KEY_FIRST_RUN", firstRun);
        loginTime = preferences.getLong("KEY_LOGIN_TIME", 0);
        pwProxyCallbackNumber = preferences.getString("KEY_PW_PROXY_CALLBACK_NUMBER", "");

    }

    public long getLastAskForAttentionTimestamp() {
        return lastAskForAttentionTimestamp;
    }

    public int getVoicemailCount() {
        return voicemailCount;
    }

    /**
     * Memory only, like most chained setters here; the value reaches disk under
     * KEY_FSS_MAX_FILESIZE on the next save().
     */
    public Profile setFssMaxFilesize(int fssMaxFilesize) {
        this.fssMaxFilesize = fssMaxFilesize;
        return this;
    }

    /**
     * Written with commit(), which finishes the disk write before returning, so the new sync mark
     * is stored even if the process ends right after this call; apply() would queue the write
     * instead.
     */
    public Profile setSmsSyncTimestamp(long smsSyncTimestamp) {
        this.smsSyncTimestamp = smsSyncTimestamp;
        preferences.edit().putLong("KEY_SMS_SYNC_TIMESTAMP", smsSyncTimestamp).commit();
        return this;
    }

    public String getLastDialedCallee() {
        return lastDialedCallee;
    }

    public String getVoicemailCommand() {
        return voicemailCommand;
    }

    /**
     * Written at once with apply() as well as kept in memory, so the flag does not wait for a
     * save().
     */
    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;

        preferences.edit().putBoolean("KEY_FIRST_RUN", firstRun).apply();
    }

    public static class Editions {
    }

    /**
     * Memory only until save(), which writes it under "filed_sms_number".
     */
    public Profile setFiledSmsNumber(String filedSmsNumber) {
        this.filedSmsNumber = filedSmsNumber;
        return this;
    }

    public String getLastServerDomainName() {
        return lastServerDomainName;
    }

    public String getVmTransferCommand() {
        return vmTransferCommand;
    }

    public Profile setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
        return this;
    }

    /**
     * Package-private; checkSmsSyncVersion is its caller here. The Boolean is unboxed for
     * putBoolean, so a null argument throws a NullPointerException. The key is written at once and
     * featureSettings updated, so save() is not needed for this flag.
     */
    void setSmsSyncServicePresent(Boolean smsPresent) {
        smsSyncServicePresent = smsPresent;
        preferences.edit().putBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", smsPresent).apply();
        featureSettings.setSmsSyncServicePresent(smsPresent);
    }

    public String getLatestLogFileName() {
        return latestLogFileName;
    }

    public boolean isGlocomDeviceSwitch() {
        return glocomDeviceSwitch;
    }

    /**
     * Memory only until save().
     */
    public Profile setGlocomDeviceSwitch(boolean glocomDeviceSwitch) {
        this.glocomDeviceSwitch = glocomDeviceSwitch;
        return this;
    }

    /**
     * Persisted at once with apply(), so unlike most chained setters it needs no save().
     */
    public Profile setSurveillanceEnabled(boolean surveillanceEnabled) {
        this.surveillanceEnabled = surveillanceEnabled;
        preferences.edit().putBoolean("KEY_SURVEILLANCE_ENABLED", surveillanceEnabled).apply();
        return this;
    }

    public String getLicense() {
        return license;
    }

    /**
     * Raises the count in memory and in featureSettings only; the count reaches disk on the next
     * save(), and setMissedCallCount or clear() set it back.
     */
    public Profile incrementMissedCallCount() {
        missedCallCount++;
        featureSettings.setMissedCallCount(missedCallCount);
        return this;
    }

    public Profile setInternationalPrefix(String internationalPrefix) {
        this.internationalPrefix = internationalPrefix;
        return this;
    }

    /**
     * Persisted at once, the same as setSurveillanceEnabled.
     */
    public Profile setSurveillanceUrl(String surveillanceUrl) {
        this.surveillanceUrl = surveillanceUrl;
        preferences.edit().putString("KEY_SURVEILLANCE_URL", surveillanceUrl).apply();
        return this;
    }

    public int getMissedCallCount() {
        return missedCallCount;
    }

    public boolean isCallHistoryEnabled() {
        return callHistoryEnabled;
    }

    /**
     * Persisted at once; -1 is the value that clear() assigns.
     */
    public Profile setLastAskForAttentionTimestamp(long lastAskForAttentionTimestamp) {
        this.lastAskForAttentionTimestamp = lastAskForAttentionTimestamp;
        preferences.edit().putLong("KEY_LAST_ASK_FOR_ATTENTION_TIMESTAMP",
                lastAskForAttentionTimestamp).apply();
        return this;
    }

    public Profile setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
        return this;
    }

    public boolean isModifiedMessagesSyncPresent() {
        return modifiedMessagesSyncPresent;
    }

    public boolean isChatDisabled() {
        return chatDisabled;
    }

    /**
     * Calls the full save(), so any unsaved changes made earlier through memory-only setters are
     * written to disk at the same time.
     */
    public void setLastDialedCallee(String lastDialedCallee) {
        this.lastDialedCallee = lastDialedCallee;
        save();
    }

    public Profile setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
        return this;
    }

    public String getMusicOnHoldCommand() {
        return musicOnHoldCommand;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Memory only and returns nothing; the value reaches disk under KEY_LAST_SRV_DOMAIN_NAME with
     * the next save().
     */
    public void setLastServerDomainName(String lastServerDomainName) {
        this.lastServerDomainName = lastServerDomainName;
    }

    /**
     * Memory only; the constructor falls back to AppCompatDelegate.MODE_NIGHT_UNSPECIFIED when
     * nothing is stored, and clear() does not reset it.
     */
    public Profile setThemeMode(int themeMode) {
        this.themeMode = themeMode;
        return this;
    }

    /**
     * name can become null through setName(null); callers receive "" in that case.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public boolean isAllowE164() {
        return allowE164;
    }

    /**
     * Triggers the full save(), which also stores any other pending in-memory changes.
     */
    public void setLatestLogFileName(String latestLogFileName) {
        this.latestLogFileName = latestLogFileName;
        save();
    }

    public Profile setSipTls(boolean sipTls) {
        this.sipTls = sipTls;
        return this;
    }

    public String getPbxVersion() {
        return pbxVersion;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public Profile setLicense(String license) {
        this.license = license;
        return this;
    }

    public Profile setTlsPort(int tlsPort) {
        this.tlsPort = tlsPort;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    /**
     * Written at once with apply(); isDebugLogging and setDebugLogging are further names for this
     * flag.
     */
    public void setFileLogEnabled(boolean fileLogEnabled) {
        this.fileLogEnabled = fileLogEnabled;
        preferences.edit().putBoolean("KEY_FILE_LOG", fileLogEnabled).apply();

    }

    public Profile setUnreadChatMessageCount(int unreadChatMessageCount) {
        this.unreadChatMessageCount = unreadChatMessageCount;
        return this;
    }

    public String getPasswordIv() {
        return passwordIv;
    }

    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
        preferences.edit().putBoolean("KEY_LOGCAT_LOG", logcatEnabled).apply();

    }

    public Profile setUnreadSmsMessageCount(int unreadSmsMessageCount) {
        this.unreadSmsMessageCount = unreadSmsMessageCount;
        return this;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * Memory only; isLoggedIn and the chat-widget check read it, and it reaches disk only through
     * save().
     */
    public Profile setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
        return this;
    }

    public Profile setUseNativeDialer(boolean useNativeDialer) {
        this.useNativeDialer = useNativeDialer;
        return this;
    }

    public int getPbxCountryPrefix() {
        return pbxCountryPrefix;
    }

    public boolean isMmsEnabled() {
        return mmsEnabled;
    }

    public Profile setMmsEnabled(boolean mmsEnabled) {
        this.mmsEnabled = mmsEnabled;
        return this;
    }

    public Profile setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isMeetingChatHistoryEnabled() {
        return meetingChatHistoryEnabled;
    }

    /**
     * The featureSettings copy is updated before save() runs, so both are current by the time the
     * write is queued; the other meeting and dialer setters follow the same order.
     */
    public void setMeetingChatHistoryEnabled(boolean meetingChatHistoryEnabled) {
        this.meetingChatHistoryEnabled = meetingChatHistoryEnabled;
        featureSettings.setMeetingChatHistoryEnabled(meetingChatHistoryEnabled);
        save();
    }

    public Profile setVoicemailCount(int voicemailCount) {
        this.voicemailCount = voicemailCount;
        return this;
    }

    /**
     * Returns the list held here, not a copy, so a caller that changes it also changes what the
     * next save() serializes.
     */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public boolean isMeetingMultipleOrganizers() {
        return meetingMultipleOrganizers;
    }

    public void setMeetingEnabled(boolean meetingEnabled) {
        this.meetingEnabled = meetingEnabled;
        featureSettings.setMeetingEnabled(meetingEnabled);
        save();
    }

    public Profile setVoicemailCommand(String voicemailCommand) {
        this.voicemailCommand = voicemailCommand;
        return this;
    }

    /**
     * The same file the class reads and writes; keys written directly through it are seen by the
     * constructor on the next start only if they use the key names above.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isOnlyShowLogs() {
        return onlyShowLogs;
    }

    public void setMeetingEnabledInLicense(boolean meetingEnabledInLicense) {
        this.meetingEnabledInLicense = meetingEnabledInLicense;
        featureSettings.setMeetingEnabledInLicense(meetingEnabledInLicense);
        save();
    }

    public Profile setVmTransferCommand(String vmTransfer) {
        this.vmTransferCommand = vmTransfer;
        return this;
    }

    /**
     * May return null (see the field).
     */
    public ArrayList<ExtensionCustomStatus> getCustomStatuses() {
        return presenceCustomStatuses;
    }

    public boolean isSmsPermissionsEnabled() {
        return smsPermissionsEnabled;
    }

    public void setMeetingEnabledModified(boolean meetingEnabledModified) {
        this.meetingEnabledModified = meetingEnabledModified;
        featureSettings.setMeetingEnabledModified(meetingEnabledModified);
        save();
    }

    /**
     * Takes the first two digit runs of the version as major and minor, with 0 for a missing run.
     * For example "7.1.3" gives 7 and 1, so the flag is true; "6.5" gives false; "8" gives 8 and
     * 0, so true; text without digits gives 0 and 0, so false. A digit run beyond int range makes
     * Integer.parseInt throw NumberFormatException.
     */
    void checkModifiedMessagesSync(String pbxVersion) {
        Matcher matcher = Pattern.compile("\\d+").matcher(pbxVersion);
        int major = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
        int minor = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
        // Present from PBX version 7.1 onwards
        if (major > 7 || (major == 7 && minor >= 1)) {
            setModifiedMessagesSyncPresent(true);
        } else {
            setModifiedMessagesSyncPresent(false);
        }
    }

    public int getPresenceStatusCode() {
        return presenceStatusCode;
    }

    public boolean isSurveillanceEnabled() {
        return surveillanceEnabled;
    }

    public void setMeetingMultipleOrganizers(boolean meetingMultipleOrganizers) {
        this.meetingMultipleOrganizers = meetingMultipleOrganizers;
        featureSettings.setMeetingMultipleOrganizers(meetingMultipleOrganizers);
        save();
    }

    /**
     * Copies all six presence values and then runs the full save(). The code, message and icon
     * setters also refresh featureSettings along the way, and the message setter runs after the
     * code setter, so the final status text matches both.
     */
    public void applyPresenceStatus(ExtensionPresence extensionPresence) {
        setPresenceStatusCode(extensionPresence.getStatusCode());
        setPresenceStatusMessage(extensionPresence.getStatusMessage());
        setPresenceOnlineStatus(extensionPresence.getOnlineStatus());
        setPresenceDesktopStatus(extensionPresence.getDesktopStatus());
        setPresenceMobileStatus(extensionPresence.getMobileStatus());
        setPresenceStatusIcon(extensionPresence.getStatusIcon());
        save();
    }

    public int getPresenceStatusIcon() {
        return presenceStatusIcon;
    }

    public boolean isSipTls() {
        return sipTls;
    }

    /**
     * Unlike incrementMissedCallCount, this sets the count outright; it changes memory and
     * featureSettings only.
     */
    public Profile setMissedCallCount(int missedCallCount) {
        this.missedCallCount = missedCallCount;
        featureSettings.setMissedCallCount(missedCallCount);
        return this;
    }

    /**
     * Reads only the first digit run as the major version and defaults to 6 when there is none.
     * Major 6 turns the SMS sync service off and any other value turns it on; for example "6.2"
     * and "" give false, while "5.0" and "7.0" give true. The setter already writes the key and
     * updates featureSettings before the log line.
     */
    void checkSmsSyncVersion(String pbxVersion) {
        Matcher matcher = Pattern.compile("\\d+").matcher(pbxVersion);
        int major = matcher.find() ? Integer.parseInt(matcher.group()) : 6;
        if (major == 6) {
            // Setting smsSyncServicePresent
            setSmsSyncServicePresent(false);
        } else {
            setSmsSyncServicePresent(true);
        }
        featureSettings.setSmsSyncServicePresent(smsSyncServicePresent);

        Logger.log(logTag, "PBXv " + pbxVersion + " SMS sync present " + smsSyncServicePresent);
    }

    public String getPresenceStatusMessage() {
        return presenceStatusMessage;
    }

    public boolean isUseNativeDialer() {
        return useNativeDialer;
    }

    /**
     * The Boolean is unboxed, so null throws; the flag is stored at once and copied to
     * featureSettings.
     */
    void setModifiedMessagesSyncPresent(Boolean modifiedMessagesSync) {
        modifiedMessagesSyncPresent = modifiedMessagesSync;
        preferences.edit().putBoolean("KEY_MODIFIED_MESSAGES_SYNC_PRESENT", modifiedMessagesSync).apply();
        featureSettings.setModifiedMessagesSyncPresent(modifiedMessagesSync);
    }

    /**
     * A non-empty presence message is returned as it is. Otherwise the code selects a string
     * resource: 1 busy, 2 do-not-disturb, 3 away, and any other code, 0 included, available. For
     * example, code 3 with message "" yields the away text, and code 3 with message "lunch" yields
     * "lunch".
     */
    public String getPresenceStatusText() {
        if (presenceStatusMessage == null || presenceStatusMessage.isEmpty()) {
            int stringId;
            switch (presenceStatusCode) {
                case 1:
                    stringId = com.zenvavan.glocomgo6play.R.string.presence_busy;
                    break;
                case 2:
                    stringId = com.zenvavan.glocomgo6play.R.string.presence_dnd;
                    break;
                case 3:
                    stringId = com.zenvavan.glocomgo6play.R.string.presence_away;
                    break;
                default:
                    stringId = com.zenvavan.glocomgo6play.R.string.presence_available;
                    break;
            }
            return App.getInstance().getString(stringId);
        }
        return presenceStatusMessage != null ? presenceStatusMessage : "";
    }

    /**
     * Resets the login-bound fields for logout in memory only; a save() must follow to persist
     * them. Many fields are left as they are, for example email, serverAddress, sslPort, sipPort,
     * the avatar fields, phoneNumbers, publicKey, privacyPolicy, themeMode, the meeting and dialer
     * flags and the log settings.
     */
    public Profile clear() {
        password = passwordIv = "";
        countryCode = "";
        useNativeDialer = false;
        phoneNumber = "";
        extension = "";
        secret = "";
        userId = "";
        protocolVersion = "";
        edition = 0;
        completed = false;
        voicemailCount = 0;
        unreadChatMessageCount = 0;
        unreadSmsMessageCount = 0;
        formattedNumber = "";
        sipProxy = "";
        pwProxyApiVersion = "";
        license = "";
        name = "";
        internationalPrefix = "";
        voicemailCommand = "";
        vmTransferCommand = "";
        cidListCommand = "";
        monitoringCommand = "";
        musicOnHoldCommand = "";
        sipTls = false;
        chatDisabled = false;
        smsPermissionsEnabled = false;
        filedSmsNumber = "";
        // Not emptied: the tenant code goes back to the last value stored on disk, so an unsaved
        // in-memory tenant code is dropped while the saved one survives the logout.
        tenantCode = preferences.getString("tenantCode", "");
        displayMessageText = "";
        displayMessageCode = 0;
        displayMessageTimestamp = 0;
        // Together with completed = false, this makes isLoggedIn false right away.
        loggedOut = true;
        tcpPort = -1;
        tlsPort = -1;
        extensionsPwChecksum = "";
        pbxVersion = "";
        presenceStatusCode = 0;
        presenceStatusMessage = "";
        presenceMobileStatus = 1;
        presenceStatusIcon = 0;
        presenceOnlineStatus = 1;
        presenceDesktopStatus = 0;
        presenceCustomStatuses = null;
        chatSyncTimestamp = 0;
        smsSyncTimestamp = 0;
        fssMaxFilesize = 50;
        voicemailSyncTimestamp = 0;
        pwProxyAuthVersion = "";
        allowE164 = false;
        glocomDeviceSwitch = false;
        callHistoryEnabled = false;
        mmsEnabled = false;
        missedCallCount = 0;
        recentsSyncTimestamp = 0;
        solsaBexSyncTimestamp = 0;
        pwApiPort = 10009;
        sipConnectionType = ServerMode.LEGACY;
        featureFlags.set(Long.MAX_VALUE);
        lastDialedCallee = "";
        smsSyncServicePresent = false;
        authToken = "";
        // Resets the featureSettings copy only; the meeting and dialer fields here keep their
        // values, so featureSettings can hold different meeting or dialer values until the next
        // setter for them runs.
        featureSettings.resetDefaults();
        surveillanceUrl = "";
        surveillanceEnabled = false;
        lastAskForAttentionTimestamp = -1;
        allowAllCertificates = false;
        loginTime = 0;
        pwProxyCallbackNumber = "";
        // ssoCredentials is never null after the constructor, so this call cannot hit null. The
        // emptied credentials are passed on to CredentialsCrypto by updateSsoCredentials on the
        // next save().
        ssoCredentials.clear();

        return this;
    }

    /**
     * When the current login was first made (milliseconds); 0 until then and after clear().
     */
    public long getLoginTime() {
        return loginTime;
    }

    /**
     * Memory only until save(); clear() sets it back to 0.
     */
    public Profile setLoginTime(long loginTime) {
        this.loginTime = loginTime;
        return this;
    }

    /**
     * Logged in: a login completed and no logout followed.
     */
    public boolean isLoggedIn() {
        return completed && !loggedOut;
    }

    /**
     * Without a login the app can only join meetings as a guest.
     */
    public boolean isGuest() {
        return !isLoggedIn();
    }

    /**
     * The callback number that the PBX calls back on, as last chosen; empty when none is.
     */
    public String getPwProxyCallbackNumber() {
        return pwProxyCallbackNumber;
    }

    /**
     * Memory only; written under KEY_PW_PROXY_CALLBACK_NUMBER by the next save().
     */
    public void setPwProxyCallbackNumber(String pwProxyCallbackNumber) {
        this.pwProxyCallbackNumber = pwProxyCallbackNumber;
    }

    public Profile setMusicOnHoldCommand(String musicOnHoldCommand) {
        this.musicOnHoldCommand = musicOnHoldCommand;
        return this;
    }

    /**
     * The stored int, -1 by default, is turned into a PrivacyPolicyState each call; nothing is
     * cached.
     */
    public PrivacyPolicyState getPrivacyPolicyState() {
        return PrivacyPolicyState.Companion.fromValue(privacyPolicy);
    }

    /**
     * Writes every in-memory field in one editor and queues it with apply(), so this call returns
     * before the disk write finishes. Memory-only setters depend on it, and setLastDialedCallee,
     * setLatestLogFileName, applyPresenceStatus and the meeting and dialer setters call it
     * themselves. The custom statuses, debug mode, developer options and SSO keys are not part of
     * it.
     */
    public void save() {
        preferences.edit()
                .putString("sslPort", sslPort)
                .putString("email", email)
                .putString("email_iv", emailIv)
                .putString("password", password)
                .putString("password_iv", passwordIv)
                .putString("name", name)
                .putString("userId", userId)
                .putString("serverAddress", serverAddress)
                .putString("countryCode", countryCode)
                .putBoolean("KEY_USE_NATIVE_DIALER", useNativeDialer)
                .putString("phoneNumber", phoneNumber)
                .putString("extension", extension)
                .putString("secret", secret)
                .putString("protocolVersion", protocolVersion)
                .putInt("edition", edition)
                .putBoolean("completed", completed)
                .putBoolean("loggedOut", loggedOut)
                .putString("international", internationalPrefix)
                .putString("cmd_voicemail", voicemailCommand)
                .putString("cmd_vm_transfer", vmTransferCommand)
                .putString("cmd_cidlist", cidListCommand)
                .putString("cmd_monitoring", monitoringCommand)
                .putString("cmd_music_on_hold", musicOnHoldCommand)
                .putString("glocom_sip_proxy", sipProxy)
                .putString("avatarUri", avatarUri)
                .putString("KEY_PW_PROXY_API_VERSION", pwProxyApiVersion)
                .putString("KEY_LICENSE", license)
                .putBoolean("glocom_disable_chat", chatDisabled)
                .putBoolean("cmd_get_sms_permissions", smsPermissionsEnabled)
                .putString("filed_sms_number", filedSmsNumber)
                .putInt("voicemailCount", voicemailCount)
                .putInt("unreadChatMessageCount", unreadChatMessageCount)
                .putInt("unreadSmsMessageCount", unreadSmsMessageCount)
                .putString("formattedNumber", formattedNumber)
                .putString("departments", departments)
                .putString("phoneNumbers", serializePhoneNumbers(phoneNumbers))
                .putString("email", email)
                .putString("tenantCode", tenantCode)
                .putString("display_message_text", displayMessageText)
                .putInt("display_message_code", displayMessageCode)
                .putLong("display_message_timestamp", displayMessageTimestamp)
                .putInt("missedCallCount", missedCallCount)
                .putString("avatarFileName", avatarFileName)
                .putString("publicKey", publicKey)
                .putBoolean("glocom_sip_tls", sipTls)
                .putInt("KEY_PBX_COUNTRY_PREFIX", pbxCountryPrefix)
                .putInt("sipPort", sipPort)
                .putInt("KEY_TCP_PORT", tcpPort)
                .putInt("KEY_TLS_PORT", tlsPort)
                .putString("KEY_EXTENSIONS_PW_CHECKSUM", extensionsPwChecksum)
                .putString("KEY_PBX_VERSION", pbxVersion)
                .putInt("KEY_PRESENCE_STATUS_CODE", presenceStatusCode)
                .putString("KEY_PRESENCE_STATUS_MESSAGE", presenceStatusMessage)
                .putLong("KEY_PRESENCE_ONLINE_STATUS", presenceOnlineStatus)
                .putLong("KEY_PRESENCE_DESKTOP_STATUS", presenceDesktopStatus)
                .putInt("KEY_PRESENCE_MOBILE_STATUS", presenceMobileStatus)
                .putInt("KEY_PRESENCE_STATUS_ICON", presenceStatusIcon)
                .putLong("KEY_CHAT_SYNC_TIMESTAMP", chatSyncTimestamp)
                .putLong("KEY_SMS_SYNC_TIMESTAMP", smsSyncTimestamp)
                .putInt("KEY_FSS_MAX_FILESIZE", fssMaxFilesize)
                .putLong("KEY_VOICEMAIL_SYNC_TIMESTAMP", voicemailSyncTimestamp)
                .putString("KEY_PW_PROXY_AUTH_VERSION", pwProxyAuthVersion)
                .putBoolean("KEY_ALLOW_E164", allowE164)
                .putBoolean("KEY_GLOCOM_DEVICE_SWITCH", glocomDeviceSwitch)
                .putLong("KEY_RECENTS_SYNC_TIMESTAMP", recentsSyncTimestamp)
                .putInt("KEY_PRIVACY_POLICY", privacyPolicy)
                .putBoolean("KEY_CALL_HISTORY_ENABLED", callHistoryEnabled)
                .putBoolean("KEY_MMS", mmsEnabled)
                .putLong("KEY_CENTRAL_PHONE_BOOK_SYNC_TIMESTAMP", solsaBexSyncTimestamp)
                .putString("KEY_LAST_SRV_DOMAIN_NAME", lastServerDomainName)
                .putInt("KEY_PW_API_PORT", pwApiPort)
                .putInt("KEY_SIP_CONNECTION_TYPE", sipConnectionType.getCode())
                .putInt("KEY_THEME_MODE", themeMode)
                .putLong("KEY_FEATURE_FLAGS", featureFlags.get())
                .putString("KEY_LATEST_LOG_FILE_NAME", latestLogFileName)
                .putString("KEY_LAST_DIALED_CALLEE", lastDialedCallee)
                .putBoolean("KEY_MEETING_ENABLED_MODIFY_FLAG", meetingEnabledModified)
                .putBoolean("KEY_MEETING_ENABLED_FLAG", meetingEnabled)
                .putBoolean("KEY_MEETING_ENABLED_IN_LICENSE_FLAG", meetingEnabledInLicense)
                .putBoolean("KEY_MEETING_MULTIPLE_ORGANIZERS", meetingMultipleOrganizers)
                .putBoolean("KEY_MEETING_CHAT_HISTORY_ENABLED", meetingChatHistoryEnabled)
                .putBoolean("KEY_PHONE_DIALER_EXTENSION_SOURCE_ENABLED", dialerExtensionSourceEnabled)
                .putBoolean("KEY_PHONE_DIALER_LOCAL_PHONE_BOOK_SOURCE_ENABLED",
                        dialerLocalPhoneBookSourceEnabled)
                .putBoolean("KEY_PHONE_DIALER_CENTRAL_PHONE_BOOK_SOURCE_ENABLED",
                        dialerSolsaBexSourceEnabled)
                .putBoolean("KEY_SURVEILLANCE_ENABLED", surveillanceEnabled)
                .putString("KEY_SURVEILLANCE_URL", surveillanceUrl)
                .putLong("KEY_LAST_ASK_FOR_ATTENTION_TIMESTAMP", lastAskForAttentionTimestamp)
                .putBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", smsSyncServicePresent)
                .putBoolean("KEY_MODIFIED_MESSAGES_SYNC_PRESENT", modifiedMessagesSyncPresent)
                .putString("KEY_AUTH_TOKEN", authToken)
                .putBoolean("KEY_ALLOW_ALL_CERTIFICATES", allowAllCertificates)
                .putBoolean("KEY_FILE_LOG", fileLogEnabled)
                .putBoolean("KEY_LOGCAT_LOG", logcatEnabled)
                .putBoolean("KEY_ONLY_SHOW_LOGS", onlyShowLogs)
                .putBoolean("KEY_FIRST_RUN", firstRun)
                .putLong("KEY_LOGIN_TIME", loginTime)
                .putString("KEY_PW_PROXY_CALLBACK_NUMBER", pwProxyCallbackNumber)
                .apply();

        // Runs after the editor is queued and passes the current SSO token and device uid to
        // CredentialsCrypto, so every save() also refreshes those values.
        updateSsoCredentials();
    }

    /**
     * Also copies the name into featureSettings; memory only until save().
     */
    public Profile setName(String name) {
        this.name = name;
        featureSettings.setUserName(name);
        return this;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * Stores the already-encrypted uid and its IV as given, in two separate apply() edits. The
     * in-memory ssoCredentials is not refreshed; the constructor reads these keys on the next
     * start.
     */
    public void setSsoDeviceUid(String encryptedDeviceUid, String encryptedDeviceUidIv) {
        preferences.edit().putString("KEY_SSO_DEVICE_UID", encryptedDeviceUid).apply();
        preferences.edit().putString("KEY_SSO_DEVICE_UID_IV", encryptedDeviceUidIv).apply();
    }

    public void setOnlyShowLogs(boolean onlyShowLogs) {
        this.onlyShowLogs = onlyShowLogs;
        preferences.edit().putBoolean("KEY_ONLY_SHOW_LOGS", onlyShowLogs).apply();
    }

    /**
     * Returns the decrypted email from CredentialsCrypto, not the email field held in this class.
     */
    public String getSsoKeyAlias() {
        return CredentialsCrypto.INSTANCE.getDecryptedEmail();
    }

    /**
     * Same pattern as setSsoDeviceUid: the encrypted token and its IV go to disk in two apply()
     * edits, and ssoCredentials in memory is left as it is.
     */
    public void setSsoToken(String encryptedToken, String ivEncryptedToken) {
        preferences.edit().putString("KEY_SSO_TOKEN", encryptedToken).apply();
        preferences.edit().putString("KEY_SSO_TOKEN_IV", ivEncryptedToken).apply();
    }

    /**
     * The version itself stays in memory until save(), but both checks store their derived flags
     * at once, so the SMS-sync and modified-messages flags are on disk before the version is.
     */
    public Profile setPbxVersionAndCheck(String pbxVersion) {
        this.pbxVersion = pbxVersion;
        checkSmsSyncVersion(pbxVersion);
        checkModifiedMessagesSync(pbxVersion);
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * The list is serialized to JSON with the app's Gson instance and committed synchronously
     * before the field is assigned. A null list is written as the text "null", which the
     * constructor reads back as null.
     */
    public void setPresenceCustomStatuses(ArrayList<ExtensionCustomStatus> extensionCustomStatuses) {
        preferences
                .edit()
                .putString("KEY_PRESENCE_CUSTOM_STATUSES", App.getInstance().jsonMapper.toJson(extensionCustomStatuses))
                .commit()
        ;

        presenceCustomStatuses = extensionCustomStatuses;
    }

    public Profile setPassword(String password) {
        this.password = password;
        return this;
    }

    public int getPwApiPort() {
        return pwApiPort;
    }

    /**
     * Guarded for null, although the constructor always assigns ssoCredentials. The token and uid
     * go through CredentialsCrypto's own save methods, not the editor used by save().
     */
    public void updateSsoCredentials() {
        if (ssoCredentials != null) {
            CredentialsCrypto credentialsCrypto = CredentialsCrypto.INSTANCE;
            credentialsCrypto.saveSsoToken(ssoCredentials.getSsoToken());
            credentialsCrypto.saveSsoDeviceUid(ssoCredentials.getDeviceUid());
        }
    }

    /**
     * A new array is built on each call, so a caller may change it without affecting other
     * callers; getSmsMimeTypes returns the same list.
     */
    public static String[] getAllowedMimeTypes() {
        return new String[]{"audio/mpeg", "audio/ogg", "audio/amr", "application/pdf", "text/plain",
                "video/mp4", "image/jpeg", "image/png", "image/gif"};
    }

    public Profile setPasswordIv(String passwordIv) {
        this.passwordIv = passwordIv;
        return this;
    }

    public boolean isAllowAllCertificates() {
        return allowAllCertificates;
    }

    public String getPwProxyApiVersion() {
        return pwProxyApiVersion;
    }

    public Profile setPbxCountryPrefix(int pbxCountryPrefix) {
        this.pbxCountryPrefix = pbxCountryPrefix;
        return this;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getPwProxyAuthVersion() {
        return pwProxyAuthVersion;
    }

    /**
     * Written at once, so the choice survives a restart without a save().
     */
    public void setAllowAllCertificates(boolean allowAllCertificates) {
        this.allowAllCertificates = allowAllCertificates;
        preferences.edit().putBoolean("KEY_ALLOW_ALL_CERTIFICATES", allowAllCertificates).apply();
    }

    public void setDialerSolsaBexSourceEnabled(boolean dialerSolsaBexSourceEnabled) {
        this.dialerSolsaBexSourceEnabled = dialerSolsaBexSourceEnabled;
        featureSettings.setDialerSolsaBexSourceEnabled(dialerSolsaBexSourceEnabled);
        save();
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    /**
     * Builds a URI from the arguments only, with no user part and ignoring this profile's ports.
     * For example port 5061, proxy "h" and sipTls true give "sip:h:5061;transport=tls"; with
     * sipTls false the suffix is ";transport=tcp".
     */
    public String buildSipUri(int port, String proxy, boolean sipTls) {
        return "sip:" + proxy +
                ":" + port +
                (sipTls
                        ? ";transport=tls"
                        : ";transport=tcp");
    }

    /**
     * Written with commit(), so the chat sync mark is on disk when this returns; setSyncTimestamp
     * routes here.
     */
    public Profile setChatSyncTimestamp(long chatSyncTimestamp) {
        this.chatSyncTimestamp = chatSyncTimestamp;
        preferences.edit().putLong("KEY_CHAT_SYNC_TIMESTAMP", chatSyncTimestamp).commit();
        return this;
    }

    public void setDialerExtensionSourceEnabled(boolean dialerExtensionSourceEnabled) {
        this.dialerExtensionSourceEnabled = dialerExtensionSourceEnabled;
        featureSettings.setDialerExtensionSourceEnabled(dialerExtensionSourceEnabled);
        save();
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    /**
     * Starts from sipPort for TCP and sipPort + 1 for TLS, then applies the stored overrides when
     * they are above -1. The transport follows isSipTls(). With sipPort 5060, TLS on and tlsPort
     * -1 the result uses port 5061; with tlsPort 5071 it uses 5071; with TLS off and tcpPort 5080
     * it uses 5080. The proxy replaces serverAddress only when asked and sipProxy is not empty.
     */
    public String getSipAddress(boolean useSipProxyOverride) {
        int tcpPort = sipPort;
        int tlsPort = sipPort + 1;
        String transport = ";transport=tcp";

        if (isSipTls()) {
            transport = ";transport=tls";
            // The TLS override is read only when TLS is on; the TCP override below is applied
            // either way but used only when TLS is off.
            if (this.tlsPort > -1) {
                tlsPort = this.tlsPort;
            }
        }
        if (this.tcpPort > -1) {
            tcpPort = this.tcpPort;
        }

        if (useSipProxyOverride && !TextUtils.isEmpty(sipProxy)) {
            return "sip:" + sipProxy +
                    ":" + (isSipTls() ? tlsPort : tcpPort) +
                    transport;
        } else {
            return "sip:" + serverAddress +
                    ":" + (isSipTls() ? tlsPort : tcpPort) +
                    transport;
        }
    }

    /**
     * Updates memory and featureSettings through applyFeatureFlags and then writes only this key,
     * so the other in-memory fields are not saved by this call.
     */
    public void setFeatureFlags(long featureFlags) {
        applyFeatureFlags(featureFlags);
        preferences.edit().putLong("KEY_FEATURE_FLAGS", featureFlags).apply();
    }

    public void setDialerLocalPhoneBookSourceEnabled(boolean dialerLocalPhoneBookSourceEnabled) {
        this.dialerLocalPhoneBookSourceEnabled = dialerLocalPhoneBookSourceEnabled;
        featureSettings.setDialerLocalPhoneBookSourceEnabled(dialerLocalPhoneBookSourceEnabled);
        save();
    }

    public long getRecentsSyncTimestamp() {
        return recentsSyncTimestamp;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * Written at once with apply(), unlike the chat and SMS timestamps, which use commit().
     */
    public Profile setVoicemailSyncTimestamp(long voicemailSyncTimestamp) {
        this.voicemailSyncTimestamp = voicemailSyncTimestamp;
        preferences.edit().putLong("KEY_VOICEMAIL_SYNC_TIMESTAMP", this.voicemailSyncTimestamp).apply();
        return this;
    }

    /**
     * Memory only until save().
     */
    public Profile setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getMonitoringCommand() {
        return monitoringCommand;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * authToken, pwApiPort, lastServerDomainName and solsaBexSyncTimestamp are set in
     * memory only and reach disk only through save().
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Stores the caller's list itself. save() iterates it in serializePhoneNumbers, so it must not
     * be null by the time save() runs.
     */
    public Profile setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        return this;
    }

    public String getCidListCommand() {
        return cidListCommand;
    }

    public ServerMode getSipConnectionType() {
        return sipConnectionType;
    }

    public Profile setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
        featureSettings.setUserAvatar(avatarFileName);
        return this;
    }

    public Profile setPresenceDesktopStatus(long presenceDesktopStatus) {
        this.presenceDesktopStatus = presenceDesktopStatus;
        return this;
    }

    public long getSolsaBexSyncTimestamp() {
        return solsaBexSyncTimestamp;
    }

    /**
     * Uses sipProxy only when the passed mode is LEGACY and the proxy is not empty. For example
     * LEGACY with proxy "p" gives "p", LEGACY with "" gives serverAddress, and any other mode
     * gives serverAddress.
     */
    public String getProxyOrServerAddress(ServerMode serverConnectionType) {
        return serverConnectionType == ServerMode.LEGACY &&
                !TextUtils.isEmpty(sipProxy) ? sipProxy :
                serverAddress;
    }

    public Profile setCallHistoryEnabled(boolean callHistoryEnabled) {
        this.callHistoryEnabled = callHistoryEnabled;
        return this;
    }

    public Profile setPresenceMobileStatus(int presenceMobileStatus) {
        this.presenceMobileStatus = presenceMobileStatus;
        return this;
    }

    public long getChatSyncTimestamp() {
        return chatSyncTimestamp;
    }

    /**
     * Derives the port from sipPort alone (sipPort for TCP, sipPort + 1 for TLS); unlike
     * getSipAddress it does not consult the tcpPort and tlsPort values.
     */
    public int getSipPortForTransport() {
        return isSipTls() ? sipPort + 1 : sipPort;
    }

    public Profile setRecentsSyncTimestamp(long recentsSyncTimestamp) {
        this.recentsSyncTimestamp = recentsSyncTimestamp;
        preferences.edit().putLong("KEY_RECENTS_SYNC_TIMESTAMP", this.recentsSyncTimestamp).apply();
        return this;
    }

    public Profile setPresenceOnlineStatus(long presenceOnlineStatus) {
        this.presenceOnlineStatus = presenceOnlineStatus;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public Profile setMonitoringCommand(String monitoringCommand) {
        this.monitoringCommand = monitoringCommand;
        return this;
    }

    /**
     * The field must be assigned before getPresenceStatusText runs, since with an empty message
     * the text depends on this code; featureSettings then gets both the new state and the matching
     * text.
     */
    public Profile setPresenceStatusCode(int presenceStatusCode) {
        this.presenceStatusCode = presenceStatusCode;
        featureSettings.setPresenceState(presenceStatusCode);
        featureSettings.setPresenceStatusText(getPresenceStatusText());
        return this;
    }

    public String getDepartments() {
        return departments;
    }

    /**
     * Plain concatenation with no separator: tenant "t1" and extension "100" give "t1100", and an
     * empty tenant gives just the extension.
     */
    public String getSipUserInfo() {
        return tenantCode + extension;
    }

    public Profile setCidListCommand(String cidListCommand) {
        this.cidListCommand = cidListCommand;
        return this;
    }

    public Profile setPresenceStatusIcon(int presenceStatusIcon) {
        this.presenceStatusIcon = presenceStatusIcon;
        featureSettings.setPresenceDetail(presenceStatusIcon);
        return this;
    }

    /**
     * Splits on a comma followed by a space exactly, so "A, B" gives ["A", "B"] while "A,B" stays
     * one entry. The Arrays.asList result has a fixed size and rejects add or remove; the empty
     * case returns a new ArrayList instead.
     */
    public List<String> getDepartmentList() {
        if (!TextUtils.isEmpty(departments))
            return Arrays.asList(departments.split(", "));
        return new ArrayList<>();
    }

    public long getSmsSyncTimestamp() {
        return smsSyncTimestamp;
    }

    /**
     * Memory only and returns nothing; written under KEY_CENTRAL_PHONE_BOOK_SYNC_TIMESTAMP by the
     * next save().
     */
    public void setSolsaBexSyncTimestamp(long solsaBexSyncTimestamp) {
        this.solsaBexSyncTimestamp = solsaBexSyncTimestamp;
    }

    /**
     * The text pushed to featureSettings is recomputed, so an empty message falls back to the text
     * for the current code.
     */
    public Profile setPresenceStatusMessage(String presenceStatusMessage) {
        this.presenceStatusMessage = presenceStatusMessage;
        featureSettings.setPresenceStatusText(getPresenceStatusText());
        return this;
    }

    public int getDisplayMessageCode() {
        return displayMessageCode;
    }

    /**
     * Also updates featureSettings; memory only until save().
     */
    public Profile setChatDisabled(boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
        featureSettings.setChatDisabled(chatDisabled);

        return this;
    }

    /**
     * Converts the state to its int through PrivacyPolicyState.Companion and writes that single
     * key at once.
     */
    public Profile setPrivacyPolicy(PrivacyPolicyState privacyPolicyState) {
        privacyPolicy = PrivacyPolicyState.Companion.toValue(privacyPolicyState);
        preferences.edit().putInt("KEY_PRIVACY_POLICY", privacyPolicy).apply();
        return this;
    }

    public String getDisplayMessageText() {
        return displayMessageText;
    }

    public String getFiledSmsNumber() {
        return filedSmsNumber;
    }

    public Profile setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    /**
     * Memory only, with no persistence anywhere; see the field.
     */
    public Profile setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
        return this;
    }

    public long getDisplayMessageTimestamp() {
        return displayMessageTimestamp;
    }

    public boolean isSmsSyncServicePresent() {
        return smsSyncServicePresent;
    }

    public Profile setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public Profile setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public String getSslPort() {
        return sslPort;
    }

    public Profile setDepartments(String departments) {
        this.departments = departments;
        return this;
    }

    public Profile setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public String getEmailIv() {
        return emailIv;
    }

    public ChatSession getSsoCredentials() {
        return ssoCredentials;
    }

    /**
     * The SSO tokens and device uid, which are kept encrypted; logout clears them.
     */
    public ChatSession getSecurePreferences() {
        return getSsoCredentials();
    }

    /**
     * The user's login email, decrypted from where the login stored it ("" when none is stored).
     */
    public String getProfileEmail() {
        return CredentialsCrypto.INSTANCE.getDecryptedEmail();
    }

    /**
     * While the PBX keeps the call history, it counts the missed calls itself: each history fetch
     * brings its count and marking them seen goes to the PBX, so a missed call does not raise the
     * count kept here.
     */
    public boolean isMissedCallCountPaused() {
        return isCallHistoryEnabled();
    }

    /**
     * SMS to a number starts from the SMS create sheet when the PBX has its SMS sync service (the
     * new SMS schema), as the directory does; otherwise through the SMS sender.
     */
    public boolean shouldShowSmsCreateSheet() {
        return isSmsSyncServicePresent();
    }

    public Profile setDisplayMessageCode(int displayMessageCode) {
        this.displayMessageCode = displayMessageCode;
        return this;
    }

    public void setPwApiPort(int pwApiPort) {
        this.pwApiPort = pwApiPort;
    }

    public String getExtension() {
        return extension;
    }

    public String getSurveillanceUrl() {
        return surveillanceUrl;
    }

    public Profile setDisplayMessageText(String displayMessageText) {
        this.displayMessageText = displayMessageText;
        return this;
    }

    public Profile setPwProxyApiVersion(String pwProxyApiVersion) {
        this.pwProxyApiVersion = pwProxyApiVersion;
        return this;
    }

    public String getExtensionsPwChecksum() {
        return extensionsPwChecksum;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public Profile setDisplayMessageTimestamp(long displayMessageTimestamp) {
        this.displayMessageTimestamp = displayMessageTimestamp;
        return this;
    }

    public Profile setPwProxyAuthVersion(String pwProxyAuthVersion) {
        this.pwProxyAuthVersion = pwProxyAuthVersion;
        return this;
    }

    public long getFeatureFlags() {
        return featureFlags.get();
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public Profile setAllowE164(boolean allowE164) {
        this.allowE164 = allowE164;
        return this;
    }

    public Profile setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public int getFssMaxFilesize() {
        return fssMaxFilesize;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public Profile setEmail(String email) {
        this.email = email;
        return this;
    }

    public Profile setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public int getTlsPort() {
        return tlsPort;
    }

    public Profile setEmailIv(String emailIv) {
        this.emailIv = emailIv;
        return this;
    }

    /**
     * Memory only; save() stores getCode() of this value, so it should not be null when save()
     * runs.
     */
    public Profile setSipConnectionType(ServerMode sipConnectionType) {
        this.sipConnectionType = sipConnectionType;
        return this;
    }

    /**
     * Like buildSipUri but with getSipUserInfo() before "@": tenant "t1", extension "100", proxy
     * "h", port 5060 and TLS off give "sip:t1100@h:5060;transport=tcp".
     */
    public String buildSipUriWithUser(int port, String proxy, boolean sipTls) {
        return "sip:" + getSipUserInfo() +
                "@" + proxy +
                ":" + port +
                (sipTls
                        ? ";transport=tls"
                        : ";transport=tcp");
    }

    public int getUnreadChatMessageCount() {
        return unreadChatMessageCount;
    }

    public Profile setExtension(String extension) {
        this.extension = extension;
        featureSettings.setUserExtension(extension);
        return this;
    }

    public Profile setSipPort(int sipPort) {
        this.sipPort = sipPort;
        return this;
    }

    /**
     * The same port, transport and host choice as getSipAddress, with getSipUserInfo() and "@"
     * inserted after "sip:". Changes to the port rules have to be made in both methods.
     */
    public String getSipAddressWithUser(boolean useSipProxyOverride) {
        int tcpPort = sipPort;
        int tlsPort = sipPort + 1;
        String transport = ";transport=tcp";

        if (isSipTls()) {
            transport = ";transport=tls";
            if (this.tlsPort > -1) {
                tlsPort = this.tlsPort;
            }
        }
        if (this.tcpPort > -1) {
            tcpPort = this.tcpPort;
        }

        if (useSipProxyOverride && !TextUtils.isEmpty(sipProxy)) {
            return "sip:" + getSipUserInfo() +
                    "@" + sipProxy +
                    ":" + (isSipTls() ? tlsPort : tcpPort) +
                    transport;
        } else {
            return "sip:" + getSipUserInfo() +
                    "@" + serverAddress +
                    ":" + (isSipTls() ? tlsPort : tcpPort) +
                    transport;
        }
    }

    public int getUnreadSmsMessageCount() {
        return unreadSmsMessageCount;
    }

    public Profile setExtensionsPwChecksum(String extensionsPwChecksum) {
        this.extensionsPwChecksum = extensionsPwChecksum;
        return this;
    }

    public Profile setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
        return this;
    }

    public String getInternationalPrefix() {
        return internationalPrefix;
    }

    public String getUserId() {
        return userId;
    }

    /** The hashed device id that identifies this install in feedback. */
    public String getHash() {
        return App.getInstance().getHashedDeviceId();
    }

    /**
     * Memory and featureSettings only; setFeatureFlags is the variant that also persists the
     * flags.
     */
    public Profile applyFeatureFlags(long features) {
        featureFlags.set(features);
        featureSettings.setFeatureFlags(features);
        return this;
    }

    /**
     * Also updates featureSettings; memory only until save().
     */
    public Profile setSmsPermissionsEnabled(boolean smsPermissionsEnabled) {
        this.smsPermissionsEnabled = smsPermissionsEnabled;
        featureSettings.setSmsPermissionsEnabled(smsPermissionsEnabled);
        return this;
    }

    public static String buildPasswordRecoveryUrl(String serverHost) {
        return "https://" + serverHost + "/password-recovery/";
    }

    /**
     * null, meaning no stored list, gives an empty mutable list. Each element must be an object
     * with string "label" and "number" members; a missing member makes get() return null and
     * getAsString throw, and malformed JSON throws from Gson, in both cases out of the
     * constructor.
     */
    private List<PhoneNumber> parsePhoneNumbers(String s) {
        List<PhoneNumber> phoneNumbers = new ArrayList<>();
        if (s == null) {
            return phoneNumbers;
        }
        for (JsonElement jsonElement : App.getInstance().jsonMapper.fromJson(s, JsonArray.class)) {
            String label = jsonElement.getAsJsonObject().get("label").getAsString();
            String number = jsonElement.getAsJsonObject().get("number").getAsString();
            phoneNumbers.add(new PhoneNumber(number, label));
        }
        return phoneNumbers;
    }

    /**
     * Writes exactly the two members parsePhoneNumbers reads, in the same shape, so a saved list
     * loads back unchanged; an empty list becomes "[]".
     */
    private String serializePhoneNumbers(List<PhoneNumber> phoneNumbers) {
        JsonArray jsonArray = new JsonArray();
        for (PhoneNumber phoneNumber : phoneNumbers) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("label", phoneNumber.label);
            jsonObject.addProperty("number", phoneNumber.number);
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    // ---- the names the call, chat and settings screens read these values under

    /** The numbers the PBX may call back (the user's mobile phones). */
    public List<PhoneNumber> getCallbackNumbers() {
        return getPhoneNumbers();
    }

    /** The callback number chosen for calls through the PBX proxy. */
    public String getCallbackNumber() {
        return getPwProxyCallbackNumber();
    }

    /** The PBX's country calling code that dialled numbers are normalized to; 0 leaves them as dialled. */
    public int getFormattingMode() {
        return getPbxCountryPrefix();
    }

    public int getNumberFormatType() {
        return getPbxCountryPrefix();
    }

    /**
     * Routes to setLastDialedCallee, so each call runs the full save().
     */
    public void setLastDialedNumber(String number) {
        setLastDialedCallee(number);
    }

    public boolean isDeviceSwitchEnabled() {
        return isGlocomDeviceSwitch();
    }

    /** The PBX keeps the call history, so calls are not logged on the device. */
    public boolean isLogSuppressed() {
        return isCallHistoryEnabled();
    }

    public boolean usesServerCallHistory() {
        return isCallHistoryEnabled();
    }

    /**
     * Only a positive count counts as unseen; 0, and any negative value set through
     * setMissedCallCount, give false.
     */
    public boolean hasUnseenMissedCalls() {
        return getMissedCallCount() > 0;
    }

    public String getVoicemailNumber() {
        return getVoicemailCommand();
    }

    public String getMusicOnHoldNumber() {
        return getMusicOnHoldCommand();
    }

    /** The tenant's prefix of the PBX's numbers, taken off a number to find the extension. */
    public String getPrefix() {
        return getTenantCode();
    }

    public String getTenant() {
        return getTenantCode();
    }

    /** The chat features the PBX allows, as flags. */
    public long permissions() {
        return getFeatureFlags();
    }

    /** No chats can be chosen for the chat widget while logged out. */
    public boolean isChatWidgetEnabled() {
        return isLoggedOut();
    }

    public boolean isMeetingFeatureEnabled() {
        return meetingEnabled;
    }

    public String getPwProxy() {
        return getPwProxyApiVersion();
    }

    public String getUserName() {
        return getName();
    }

    /** The user's own number at the PBX: the extension. */
    public String getNumber() {
        return getExtension();
    }

    public String getDisplayName() {
        return getName();
    }

    /** The DID the PBX gives the user for SMS (cmd_get_sms_permissions), "" without one. */
    public String getSmsNumber() {
        return getFiledSmsNumber();
    }

    /**
     * Returns a new mutable list each call: empty when no SMS number is filed, otherwise a list
     * holding just that number.
     */
    public List<String> getSmsNumbers() {
        return TextUtils.isEmpty(filedSmsNumber) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(filedSmsNumber));
    }

    public boolean isSmsEnabled() {
        return isSmsPermissionsEnabled();
    }

    /** The file types an MMS may carry: those the file server takes. */
    public static String[] getSmsMimeTypes() {
        return getAllowedMimeTypes();
    }

    /** The chat sync mark: sessions and messages changed after it are fetched. */
    public Profile setSyncTimestamp(long timestamp) {
        return setChatSyncTimestamp(timestamp);
    }

    public long getSyncCursor() {
        return getChatSyncTimestamp();
    }

    /** The signed-in user's chat user id: messages whose sender is this id are the user's own. */
    public String getOwnUserId() {
        return getUserId();
    }

    public boolean isModifiedSyncEnabled() {
        return isModifiedMessagesSyncPresent();
    }

    public boolean isHistoryManaged() {
        return isCallHistoryEnabled();
    }

    /** The avatar's address on the file server, "" while the user has none. */
    public String getAvatarUrl() {
        // Empty when no avatar file name is set; otherwise the name is passed to
        // AppUtils.getAvatarUrl.
        return TextUtils.isEmpty(avatarFileName) ? "" : app.util2.AppUtils.getAvatarUrl(avatarFileName);
    }

    public int getPresenceIcon() {
        return getPresenceStatusIcon();
    }

    public int getPresenceCode() {
        return getPresenceStatusCode();
    }

    /** The prefix dialled before an extension to monitor its calls. */
    public String getCallMonitorPrefix() {
        // A null monitoring command, the state before one is loaded or set, comes back as "".
        return getMonitoringCommand() == null ? "" : getMonitoringCommand();
    }

    public String getCallMonitorNumber() {
        return getCallMonitorPrefix();
    }

    public String getCallPrefix() {
        return getCallMonitorPrefix();
    }

    /** The prefix dialled before an extension to send a call to its voicemail. */
    public String getVoicemailTransferNumber() {
        // Like getCallMonitorPrefix, maps a null command to "".
        return getVmTransferCommand() == null ? "" : getVmTransferCommand();
    }

    public int getPhoneFormat() {
        return getNumberFormatType();
    }

    public boolean isDialerExtensionSourceEnabled() {
        return dialerExtensionSourceEnabled;
    }

    public boolean isDialerLocalPhoneBookSourceEnabled() {
        return dialerLocalPhoneBookSourceEnabled;
    }

    public boolean isDialerSolsaBexSourceEnabled() {
        return dialerSolsaBexSourceEnabled;
    }

    /*
     * The names other screens use for members above: each gives exactly what the member it calls
     * gives.
     */

    public String getAvatar() {
        return getAvatarFileName();
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public String getExtensionId() {
        return getExtension();
    }

    /** Conference participants are known by their numbers: the user's is the extension. */
    public String getUsername() {
        return getExtension();
    }

    /** Extensions are as long as the user's own; the length is what callers read. */
    public String getExtensionPattern() {
        return getExtension();
    }

    /** The tenant's prefix, stripped from numbers of extension length. */
    public String getLocalPrefix() {
        return getTenantCode();
    }

    public String getDepartmentsText() {
        return getDepartments();
    }

    public String getPresenceMessage() {
        return getPresenceStatusText();
    }

    /** The chat features the PBX allows, as flags (PermissionChecker reads them). */
    public long getFeatures() {
        return getFeatureFlags();
    }

    public long getPermissions() {
        return getFeatureFlags();
    }

    public String getPwproxyApiVersion() {
        return getPwProxyApiVersion();
    }

    public String getServerHost() {
        return getHost();
    }

    public int getMaxFileSizeMb() {
        return getFssMaxFilesize();
    }

    public boolean isChatRestricted() {
        return isChatDisabled();
    }

    /** Changes go straight to the profile; save() persists them. */
    public Profile getEditor() {
        return this;
    }

    /** Debug mode, toggled by the dialer's debug number; kept in the preferences at once. */
    public boolean isDebugMode() {
        // Read from the preferences on each call rather than held in a field, so save() and
        // clear() never change it.
        return preferences.getBoolean("KEY_DEBUG_MODE", false);
    }

    public Profile setDebugMode(boolean debugMode) {
        preferences.edit().putBoolean("KEY_DEBUG_MODE", debugMode).apply();
        return this;
    }

    /** Debug logging writes the log to a file. */
    public boolean isDebugLogging() {
        return isFileLogEnabled();
    }

    public void setDebugLogging(boolean debugLogging) {
        setFileLogEnabled(debugLogging);
    }

    /** Whether the settings show the developer options. */
    public boolean isDeveloperOptionsEnabled() {
        // Read straight from the preferences on each call, like the debug mode;
        // setDebugOptionsEnabled writes the same key.
        return preferences.getBoolean("KEY_DEVELOPER_OPTIONS", false);
    }

    public void setDebugOptionsEnabled(boolean enabled) {
        preferences.edit().putBoolean("KEY_DEVELOPER_OPTIONS", enabled).apply();
    }

    /** The PBX's host: the server address without a scheme or port. */
    public String getHost() {
        String address = serverAddress == null ? "" : serverAddress.replaceFirst("^[a-z]+://", "");
        int colon = address.lastIndexOf(':');
        return colon > 0 && !address.endsWith("]") ? address.substring(0, colon) : address;
    }

    /** The file server's HTTPS port: the one in the server address, else the SSL port. */
    public String getPort() {
        // Uses the same parsing as getHost but keeps the part after the last colon, or falls back
        // to sslPort. For example "pbx:8443" gives "8443", while "pbx" or "[::1]" give sslPort,
        // "443" unless another value was stored.
        String address = serverAddress == null ? "" : serverAddress.replaceFirst("^[a-z]+://", "");
        int colon = address.lastIndexOf(':');
        return colon > 0 && !address.endsWith("]") ? address.substring(colon + 1) : sslPort;
    }
}
