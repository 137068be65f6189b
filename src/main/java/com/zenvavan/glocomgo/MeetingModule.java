/*
 * Collects what a MeetingRepositoryImpl needs (meeting connector, meeting helpers, the user's
 * email and name, and UiCallbacks) and checks each for null. It builds the repository lazily on
 * the first getMeetingRepository call. Kotlin's synchronized lazy keeps that one instance for the
 * module's lifetime, so every later call returns the same repository.
 */
package com.zenvavan.glocomgo;

import app.callbacks.UiCallbacks;
import app.meeting3.MeetingUtils;
import app.meeting5.MeetingRepository;
import app.meeting5.MeetingRepositoryImpl;

import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MeetingModule {
    private final UiCallbacks analyticsRepository;
    private final MeetingConnector2 meetingConnector;
    private final Lazy<MeetingRepository> meetingRepositoryLazy;
    private final MeetingUtils meetingUtils;
    private final String userEmail;
    private final String userName;

    /**
     * userEmail and userName are stored as final strings, so a user change after construction
     * reaches a repository only through a new module.
     */
    public MeetingModule(MeetingConnector2 meetingConnector, MeetingUtils meetingUtils, String userEmail, String userName, UiCallbacks analyticsRepository) {
        Intrinsics.checkParameterIsNotNull(meetingConnector, "meetingConnector");
        Intrinsics.checkParameterIsNotNull(meetingUtils, "meetingUtils");
        Intrinsics.checkParameterIsNotNull(userEmail, "userEmail");
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        Intrinsics.checkParameterIsNotNull(analyticsRepository, "analyticsRepository");
        this.meetingConnector = meetingConnector;
        this.meetingUtils = meetingUtils;
        this.userEmail = userEmail;
        this.userName = userName;
        this.analyticsRepository = analyticsRepository;
        this.meetingRepositoryLazy = LazyKt.lazy(new MeetingRepositoryProvider());
    }

    private final class MeetingRepositoryProvider extends Lambda<MeetingRepositoryImpl> implements Function0<MeetingRepositoryImpl> {
        MeetingRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public MeetingRepositoryImpl invoke() {
            // Arguments follow MeetingRepositoryImpl's constructor order; the two String values
            // sit next to each other, so swapping email and name would still compile.
            return new MeetingRepositoryImpl(MeetingModule.this.meetingConnector, MeetingModule.this.meetingUtils, MeetingModule.this.userEmail, MeetingModule.this.userName, MeetingModule.this.analyticsRepository);
        }
    }

    /**
     * Returns the interface type, and only the first call pays the construction cost.
     */
    public final MeetingRepository getMeetingRepository() {
        return this.meetingRepositoryLazy.getValue();
    }
}
