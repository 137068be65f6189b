/*
 * Wires an EmailSender into an EmailRepositoryImpl through a Kotlin lazy whose provider reads the
 * module's emailSender field when it first runs. The repository is handed out through the
 * EmailRepository interface.
 */
package com.zenvavan.glocomgo;

import app.email.EmailSender;
import app.email2.EmailRepository;
import app.email2.EmailRepositoryImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Exposes one EmailRepository, built from the given EmailSender on the first getEmailRepository call
 * and reused afterwards.
 */
public final class EmailModule {
    private final Lazy<EmailRepository> emailRepositoryLazy;
    private final EmailSender emailSender;

    public EmailModule(EmailSender emailSender) {
        // Throws if null, and the message names sendEmailUtils rather than the parameter.
        Intrinsics.checkParameterIsNotNull(emailSender, "sendEmailUtils");
        this.emailSender = emailSender;
        // Created after emailSender is assigned; the default synchronized lazy builds the
        // repository at most once across threads.
        this.emailRepositoryLazy = LazyKt.lazy(new EmailRepositoryProvider());
    }

    private final class EmailRepositoryProvider extends Lambda<EmailRepositoryImpl> implements Function0<EmailRepositoryImpl> {
        EmailRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public EmailRepositoryImpl invoke() {
            return new EmailRepositoryImpl(EmailModule.this.emailSender);
        }
    }

    public final EmailRepository getEmailRepository() {
        return this.emailRepositoryLazy.getValue();
    }
}
