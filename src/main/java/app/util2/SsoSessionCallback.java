/*
 * Holds the SSO token, the SSO device UID and the API token in memory for one profile, with an
 * empty string meaning absent. Creating the device UID or setting the SSO token calls
 * profile.updateSsoCredentials, while setApiToken and clear do not.
 */
package app.util2;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class SsoSessionCallback implements ChatSession {
    private final Profile profile;
    /**
     * Never null: the constructor and setters reject null arguments, so the length checks below
     * can't meet null.
     */
    private String apiToken;
    private String ssoToken;
    private String ssoDeviceUid;


    public SsoSessionCallback(Profile profile, String ssoToken, String ssoDeviceUid) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(profile, "profile");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ssoToken, "ssoToken");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ssoDeviceUid, "ssoDeviceUid");
        this.profile = profile;
        this.apiToken = "";
        this.ssoToken = ssoToken;
        this.ssoDeviceUid = ssoDeviceUid;
    }

    @Override
    public void clear() {
        this.ssoToken = "";
        this.ssoDeviceUid = "";
        this.apiToken = "";
    }


    @Override
    public boolean hasCredentials() {
        // Credentials count only when both the SSO token and the device UID are non-empty.
        return this.ssoToken.length() > 0 && this.ssoDeviceUid.length() > 0;
    }

    @Override
    public String getOrCreateDeviceUid(String deviceId, StringTransformer sha256Helper) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sha256Helper, "sha256Helper");

        // Created only while the UID is empty. It is the helper's conversion of deviceId + "." +
        // seconds since epoch + "." + server address, so it stays fixed until clear empties it,
        // and the next call then builds a new one.
        if (this.ssoDeviceUid.length() == 0) {
            this.ssoDeviceUid = sha256Helper
                    .convert(deviceId + "." + (System.currentTimeMillis() / 1000L) + "." + this.profile.getServerAddress());
            this.profile.updateSsoCredentials();
        }
        return this.ssoDeviceUid;

    }

    @Override
    public String getDeviceUid() {
        return this.ssoDeviceUid;
    }

    @Override
    public void setSsoToken(String ssoToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ssoToken, "ssoToken");

        this.ssoToken = ssoToken;
        this.profile.updateSsoCredentials();

    }

    @Override
    public boolean hasApiToken() {
        return this.apiToken.length() > 0;
    }

    @Override
    public String getApiToken() {
        return this.apiToken;
    }

    @Override
    public boolean hasSsoToken() {
        return this.ssoToken.length() > 0;
    }

    @Override
    public void setApiToken(String apiToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiToken, "apiToken");

        this.apiToken = apiToken;
    }

    @Override
    public String getSsoToken() {
        return this.ssoToken;
    }


}
