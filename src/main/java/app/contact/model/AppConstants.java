/*
 * Holds the app's display name, read once from resources at class load.
 */
package app.contact.model;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

public class AppConstants {

    public static final String appName = App.getInstance().getString(R.string.app_name);
}
