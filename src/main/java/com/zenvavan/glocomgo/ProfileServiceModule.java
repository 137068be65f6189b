/*
 * Builds a ProfileDevOptionsRepository from the Profile, PwService and DebugLogAppender given to
 * the constructor. It creates the repository on the first getDebugLogService call and returns that
 * same object afterwards. All three inputs are null-checked up front, and the inner provider reads
 * them from the module's fields when the synchronized Kotlin lazy first runs.
 */
package com.zenvavan.glocomgo;

import devoptions.DevOptionsRepository;
import devoptions.ProfileDevOptionsRepository;
import app.util2.DebugLogAppender;

import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileServiceModule {
    private final DebugLogAppender debugLogAppender;
    /**
     * Holds the dev-options repository even though the field and getter are named for debug
     * logging; getDebugLogService returns what this lazy yields.
     */
    private final Lazy<DevOptionsRepository> debugLogLazy;
    private final Profile profile;
    private final PwService pwService;

    /**
     * Fields are assigned before the lazy is created, though the provider reads them only later.
     */
    public ProfileServiceModule(Profile profile, PwService pwService, DebugLogAppender debugLogAppender) {
        Intrinsics.checkParameterIsNotNull(profile, "profile");
        Intrinsics.checkParameterIsNotNull(pwService, "pwService");
        Intrinsics.checkParameterIsNotNull(debugLogAppender, "debugLogAppender");
        this.profile = profile;
        this.pwService = pwService;
        this.debugLogAppender = debugLogAppender;
        this.debugLogLazy = LazyKt.lazy(new DevOptionsRepositoryProvider());
    }

    private final class DevOptionsRepositoryProvider extends Lambda<ProfileDevOptionsRepository> implements Function0<ProfileDevOptionsRepository> {
        DevOptionsRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public ProfileDevOptionsRepository invoke() {
            return new ProfileDevOptionsRepository(ProfileServiceModule.this.profile, ProfileServiceModule.this.pwService, ProfileServiceModule.this.debugLogAppender);
        }
    }

    public final DevOptionsRepository getDebugLogService() {
        return this.debugLogLazy.getValue();
    }
}
