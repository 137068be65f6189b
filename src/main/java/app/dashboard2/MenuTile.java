/*
 * Describes one dashboard tile as an integer kind plus a label that is also a drawable name. The
 * kind is turned into a localized title and the label into an icon resource at runtime.
 */
package app.dashboard2;

import android.content.Context;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

public class MenuTile {
    /**
     * Kind codes are not contiguous: 5 to 7 have no constant, and getTitle also accepts 12, which
     * has no named constant.
     */
    public static final int phone = 0;
    public static final int directory = 1;
    public static final int meetings = 11;
    public static final int voicemail =3;
    public static final int dashboard = 4;
    public static final int chats = 8;
    public static final int peers = 9;
    public static final int sms = 10;
    public static final int conferences=2;
    public int kind;
    public    String label;
    /**  label is the same as icon name.
     * */
    public MenuTile(int kind, String label){
        this.kind = kind;
        this.label = label;
    }

    public int getIconResId(Context context){
        // Looks the drawable up by name in the app's own package; Android returns 0 when no
        // drawable matches the label, so callers get 0 rather than an exception.
        int imageRes = context.getResources().getIdentifier(label, "drawable",
                context.getPackageName());

        return imageRes;
    }

    public String getTitle() {
        // Strings come from the App singleton's application context, not from a caller's context,
        // so the title can be built without a view.
        Context context = App.getInstance().getApplicationContext();
        switch (kind) {
            case phone:
                return context.getString(R.string.phone);
            case directory:
                return context.getString(R.string.directory);
            case conferences:
                return context.getString(R.string.conferences);
            case meetings:
                return context.getString(R.string.meetings);
            case voicemail: {
                return context.getString(R.string.voicemail);
            }
            case dashboard: {
                return context.getString(R.string.dashboard);
            }
            case sms: {
                return context.getString(R.string.sms);
            }
            case chats: {
                return context.getString(R.string.chats);
            }
            case peers: {
                return context.getString(R.string.presence);
            }
            case 12:
                return context.getString(R.string.cctv);
            // Any kind without a case, such as 5, yields an empty title instead of failing.
            default:
                return "";

        }
    }
}
