/*
 * Gathers the user's identity, app and device details and the feedback text into one object, then
 * turns it into a flat JSON object for the upload request. Fields with initializers read the
 * profile and the stored email when the object is created. The constructor body then adds the
 * version, tenant, device and OS values. toParams copies every public field under a lowercase key,
 * with snake_case for multi-word names, and toString lists the same fields.
 */
package app.feedback2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.Constants;

import app.credentials.CredentialsCrypto;

import com.google.gson.JsonObject;

public class FeedbackPayload
{

    /**
     * Initializers run at construction in declaration order, so each payload captures the profile
     * as it stands at that moment.
     */
    public String hash = App.getInstance().profile.getHash();
    public String ext = App.getInstance().profile.getExtension();
    public String email = CredentialsCrypto.INSTANCE.getDecryptedEmail();
    public String host = App.getInstance().profile.getHost();
    /**
     * Fixed values sent with every payload rather than read from the profile.
     */
    public int edition = 8;
    public int brand = Constants.INITIAL_INDEX;
    public String version;
    public String pwproxyApiVersion;
    public String tenantCode;
    public String phoneModel;
    public String osVersion;
    public String feedback;
    private Context context;

    public FeedbackPayload(Context ct, String feedback)
    {
        // A null context yields the fixed fallback version rather than an exception.
        version = getAppVersion(ct);
        pwproxyApiVersion = App.getInstance().profile.getPwproxyApiVersion();
        tenantCode = App.getInstance().profile.getTenantCode();
        phoneModel = App.getInstance().getDeviceModel();
        osVersion = App.getInstance().getOsVersion();
        this.feedback = feedback;
        this.context = ct;
    }

    public static String getAppVersion(Context ctx)
    {
        if(ctx != null)
        {
            PackageManager pm = ctx.getPackageManager();
            try
            {
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
                // versionName comes from the app manifest and can itself be null.
                return pi.versionName;
            }
            catch(PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        // Reached when the context is null or the package lookup fails.
        return "7";
    }

    public JsonObject toParams()
    {

        JsonObject eventPayload = new JsonObject();
        // Gson stores a null string as JSON null, so missing profile values still appear as keys.
        eventPayload.addProperty("hash", hash);
        eventPayload.addProperty("ext", ext);
        eventPayload.addProperty("email", email);
        eventPayload.addProperty("host", host);
        eventPayload.addProperty("edition", edition);
        eventPayload.addProperty("brand", brand);
        eventPayload.addProperty("version", version);
        eventPayload.addProperty("pwproxy_api_version", pwproxyApiVersion);
        eventPayload.addProperty("tenant_code", tenantCode);
        eventPayload.addProperty("phone_model", phoneModel);
        eventPayload.addProperty("os_version", osVersion);
        // Sent exactly as passed in; the dialog passes text that is already URL-encoded.
        eventPayload.addProperty("feedback", feedback);
        return eventPayload;
    }

    @Override
    public String toString()
    {
        return "Feedback" +
                '{' +
                "hash='" + hash + '\'' +
                ", ext='" + ext + '\'' +
                ", email='" + email + '\'' +
                ", host='" + host + '\'' +
                ", edition=" + edition +
                ", brand=" + brand +
                ", version='" + version + '\'' +
                ", pwproxyApiVersion='" + pwproxyApiVersion + '\'' +
                ", tenantCode='" + tenantCode + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", feedback='" + feedback + '\'' +
                '}';
    }
}
