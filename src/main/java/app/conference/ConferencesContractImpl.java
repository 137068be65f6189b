/*
 * Implements the conferences contract mostly by forwarding: lists come from the dynamic conference
 * manager and the static list store, identity from Profile, visibility from PbxwareConfig, and
 * navigation goes to ConferenceNavigation and CreateConference. The one state it owns is a loading
 * flag. tryRestartService sets it to true and asks PwService to fetch calls; it goes back to false
 * at once if there is no active connection, otherwise when an ActiveCallsFetched event reaches
 * onActiveCallsFetchedEvent. That event only arrives while this object is registered on the
 * EventBus, so registerEvents must run before tryRestartService or the flag stays true.
 */
package app.conference;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.pwcommand.ConferenceListStore;
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry;
import com.zenvavan.glocomgo.pwcommand.CallRegistry;
import com.zenvavan.glocomgo.pwcommand.DynamicConferencesManager;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import app.conference.nav.ConferenceNavigation;
import app.conference.nav.CreateConference;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConferencesContractImpl implements ConferencesContract
{
    /**
     * Written only by this class; screens observe it through the read-only loading view, which
     * always reflects its current value.
     */
    private final MutableStateFlow<Boolean> loadingState;
    private final StateFlow<Boolean> loading;
    private final DynamicConferencesManager dynamicConferencesManager;
    private final ConferenceListStore staticConferencesManager;
    private final ConferenceRegistry conferencesManager;
    private final EventBus eventBus;
    private final Profile profile;
    private final CallRegistry callsManager;
    private final ConferenceNavigation conferenceUtils;
    private final CreateConference createConference;
    /**
     * Fixed at construction and used for joining; getUserExtension reads the profile on each call
     * instead, so the two can differ if the profile changes.
     */
    private final String currentUserExtension;
    private final PbxwareConfig pbxwareConfig;
    /**
     * May be null: it is the one dependency not checked in the constructor, and every use below
     * tests it first.
     */
    private final PwService pwService;
    public ConferencesContractImpl(final DynamicConferencesManager dynamicConferencesManager, final ConferenceListStore staticConferencesManager, final ConferenceRegistry conferencesManager, final EventBus eventBus,
                                   final Profile profile, final CallRegistry callsManager, final ConferenceNavigation conferenceUtils, final CreateConference createConference,
                                   final String currentUserExtension, final PwService pwService, final PbxwareConfig pbxwareConfig) {
        Intrinsics.checkNotNullParameter(dynamicConferencesManager, "dynamicConferencesManager");
        Intrinsics.checkNotNullParameter(staticConferencesManager, "staticConferencesManager");
        Intrinsics.checkNotNullParameter(conferencesManager, "conferencesManager");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(callsManager, "callsManager");
        Intrinsics.checkNotNullParameter(conferenceUtils, "conferenceUtils");
        Intrinsics.checkNotNullParameter(createConference, "createConference");
        Intrinsics.checkNotNullParameter(currentUserExtension, "currentUserExtension");
        Intrinsics.checkNotNullParameter(pbxwareConfig, "pbxwareConfig");
        this.dynamicConferencesManager = dynamicConferencesManager;
        this.staticConferencesManager = staticConferencesManager;
        this.conferencesManager = conferencesManager;
        this.eventBus = eventBus;
        this.profile = profile;
        this.callsManager = callsManager;
        this.conferenceUtils = conferenceUtils;
        this.createConference = createConference;
        this.currentUserExtension = currentUserExtension;
        this.pwService = pwService;
        this.pbxwareConfig = pbxwareConfig;
        // Starts false so nothing shows as loading until tryRestartService runs.
        this.loadingState = StateFlowKt.MutableStateFlow(false);
        this.loading = FlowKt.asStateFlow(this.loadingState);
    }

    @Override
    public void openConferenceForResult(final Fragment fragment, final int requestCode) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.conferenceUtils.openConferenceForResult(fragment, requestCode);
    }

    @Override
    public boolean joinConference(final Context context, final ConferenceModel conferenceModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(conferenceModel, "conference");
        // The current call list goes along with the join; it is null when there is no service or
        // the stack cannot list its calls.
        return this.conferenceUtils.joinConference(this.eventBus, context, conferenceModel, this.currentUserExtension, this.pwService != null ? currentCalls(this.pwService) : null);
    }

    /**
     * The calls the SIP stack holds now; null when the stack can't list them.
     */
    private static List<org.pjsip.call.CallInfo> currentCalls(PwService pwService) {
        try {
            return pwService.getCalls();
        } catch (org.pjsip.utils.PjSipException e) {
            return null;
        }
    }

    @Override
    public void unregisterEvents() {
        // The isRegistered checks here and in registerEvents make both calls repeatable;
        // greenrobot's EventBus throws if an object registers twice.
        if (this.eventBus.isRegistered(this)) {
            this.eventBus.unregister(this);
        }
    }

    @Override
    public StateFlow<List<ConferenceModel>> getConferences() {
        return this.dynamicConferencesManager.getModels();
    }

    @Override
    public String getUserExtension() {
        final String extension = this.profile.getExtension();
        // A null extension from the profile throws here rather than reaching callers that expect a
        // non-null String.
        Intrinsics.checkNotNullExpressionValue(extension, "profile.extension");
        return extension;
    }

    @Override
    public boolean isConferencesVisible() {
        // Only the exact HIDDEN setting hides conferences; every other value keeps them visible.
        return this.pbxwareConfig.getAdditionalConfig().getHideConferences() != PbxwareConfig.AdditionalConfig.HideConferences.HIDDEN;
    }

    @Override
    public StateFlow<Boolean> getLoadingState() {
        return this.loading;
    }

    @Override
    public void registerEvents() {
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
    }

    @Override
    public StateFlow<List<ConferenceModel>> getStaticConferences() {
        return this.staticConferencesManager.getItems();
    }

    @Override
    public void openConferenceInfo(final Context context, final ConferenceModel conferenceModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(conferenceModel, "conference");
        this.conferenceUtils.openConferenceInfo(this.eventBus, context, conferenceModel);
    }

    @Override
    public String getUserId() {
        final String userId = this.profile.getUserId();
        Intrinsics.checkNotNullExpressionValue(userId, "profile.userId");
        return userId;
    }

    @Override
    public boolean tryRestartService() {
        // Raised before the check so observers see loading for the whole attempt.
        this.loadingState.setValue(true);
        // False when there is no service or its connection is not active; the flag then drops back
        // right away and the caller gets false.
        final boolean started = this.pwService != null&&pwService.isPwConnectionActive();
        if (started) {
            // The flag stays true after this; the fetch's completion is seen only through
            // onActiveCallsFetchedEvent, which clears it.
            pwService.fetchCalls();
        } else {
            this.loadingState.setValue(false);
        }
        return started;
    }

    @Override
    public void openCreateConference(final Fragment fragment, final int requestCode, final boolean isServer) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.createConference.openCreateConference(fragment, requestCode, isServer);
    }

    @Override
    public void openConferenceChat(final Context context, final String conferenceUid) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(conferenceUid, "conferenceUid");
        this.conferenceUtils.openConferenceChat(context, conferenceUid);
    }

    @Override
    public void handleConferenceResult(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "data");
        this.conferenceUtils.handleConferenceResult(intent, this.eventBus);
    }

    /**
     * Runs on the main thread and only while registered; it clears the flag on any
     * ActiveCallsFetched event, whether or not tryRestartService started that fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActiveCallsFetchedEvent(final PwEvents.ActiveCallsFetched activeCallsFetched) {
        Intrinsics.checkNotNullParameter(activeCallsFetched, "event");
        this.loadingState.setValue(false);
    }

    @Override
    public void handleCreateResult(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "data");
        // Hands the result to CreateConference together with the conference and call registries,
        // the profile and the bus.
        this.createConference.handleCreateResult(intent, this.conferencesManager, this.callsManager, this.profile, this.eventBus);
    }
}
