/*
 * Contract for sending an email to one address, using an Android context.
 */
package app.email2;

import android.content.Context;

public interface EmailRepository {
    void sendEmail(String emailAddress, Context context);
}
