package app.util2;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class SsoSessionCallback implements ChatSession {
    private final Profile profile;
    private String apiToken;
    private String ssoToken;
    private String ssoDeviceUid;


    public SsoSessionCallback(Profile profile, String ssoToken, String ssoDeviceUid) {
        iq.n.g(profile, "profile");
        iq.n.g(ssoToken, "ssoToken");
        iq.n.g(ssoDeviceUid, "ssoDeviceUid");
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
        return this.ssoToken.length() > 0 && this.ssoDeviceUid.length() > 0;
    }

    @Override
    public String getOrCreateDeviceUid(String deviceId, Sha256Helper sha256Helper) {
        iq.n.g(deviceId, "deviceId");
        iq.n.g(sha256Helper, "sha256Helper");

        if (this.ssoDeviceUid.length() == 0) {
            this.ssoDeviceUid = sha256Helper
                    .hash(deviceId + "." + (System.currentTimeMillis() / 1000L) + "." + this.profile.getServerAddress());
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
        iq.n.g(ssoToken, "ssoToken");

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
        iq.n.g(apiToken, "apiToken");

        this.apiToken = apiToken;
    }

    @Override
    public String getSsoToken() {
        return this.ssoToken;
    }


}
