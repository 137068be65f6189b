/*
 * Null-checks the activity, then passes it and the code unchanged to the application singleton's
 * logout.
 */
package app.login;

import android.app.Activity;

import com.zenvavan.glocomgo.App;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutHelperImpl implements LogoutHelper {
    @Override
    public void logout(Activity activity, int code) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        App.getInstance().logout(activity, code);
    }
}
