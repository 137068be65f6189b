/*
 * Checks both arguments for null and hands the address and context unchanged to the injected
 * EmailSender, adding no logic of its own.
 */
package app.email2;

import android.content.Context;

import app.email.EmailSender;

import kotlin.jvm.internal.Intrinsics;

public final class EmailRepositoryImpl implements EmailRepository {
    private final EmailSender emailSender;

    public EmailRepositoryImpl(EmailSender emailSender) {
        Intrinsics.checkNotNullParameter(emailSender, "sendEmailUtils");
        this.emailSender = emailSender;
    }

    @Override
    public void sendEmail(String emailAddress, Context context) {
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(context, "context");
        this.emailSender.sendEmail(emailAddress, context);
    }
}
