package phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.util2.AppUtils;

/**
 * PhoneUtils over the application context: the install id kept by AppUtils, Build's
 * manufacturer and model, and the connectivity service's active network.
 */
public final class PhoneUtilsImpl implements PhoneUtils {
    private final Context context;

    public PhoneUtilsImpl(Context context) {
        this.context = context;
    }

    @Override
    public String uniqueId() {
        return AppUtils.getUniqueId(context);
    }

    /**
     * The model alone when it already starts with the manufacturer's name.
     */
    @Override
    public String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
