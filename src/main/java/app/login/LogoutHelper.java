/*
 * Contract for logging out from an activity with an integer code.
 */
package app.login;

import android.app.Activity;

public interface LogoutHelper {
    void logout(Activity activity, int code);
}
