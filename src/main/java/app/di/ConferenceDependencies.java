/*
 * Holds the services that a ConferencesContractImpl needs and builds that contract once, on first
 * request. The constructor stores the passed-in services and creates its own ConferenceNavigator
 * and CreateConference. The static getters expose the private fields so that the lazy initializer
 * can read them. getConferenceViewModel triggers that initializer: the first call builds the
 * contract from the current field values, and every later call on the same instance returns that
 * same object.
 */
package app.di;

import app.conference.ConferencesContract;
import app.conference.ConferencesContractImpl;
import app.conference.nav.CreateConference;
import app.conference.nav.ConferenceNavigator;

import com.zenvavan.glocomgo.pwcommand.CallRegistry;
import com.zenvavan.glocomgo.pwcommand.ConferenceListStore;
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry;
import com.zenvavan.glocomgo.pwcommand.DynamicConferencesManager;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConferenceDependencies {

    /**
     * Each static getter takes the instance as an explicit argument and returns one private field
     * unchanged; the lazy initializer below reads all ten fields through these getters.
     */
    public static final ConferenceListStore getStaticConferencesManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.staticConferencesManager;
    }

    public static final ConferenceRegistry getConferencesManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.conferencesManager;
    }

    public static final DynamicConferencesManager getDynamicConferencesManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.dynamicConferencesManager;
    }

    public static final EventBus getEventBus(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.eventBus;
    }

    public static final Profile getProfile(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.profile;
    }

    public static final CallRegistry getCallsManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.callsManager;
    }

    public static final ConferenceNavigator getConferenceNavigator(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.conferenceNavigator;
    }

    public static final CreateConference getCreateConference(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.createConference;
    }

    public static final PwService getPwService(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.pwService;
    }

    public static final PbxwareConfig getPbxwareConfig(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.pbxwareConfig;
    }

    private final ConferenceRegistry conferencesManager;
    private final DynamicConferencesManager dynamicConferencesManager;
    private final ConferenceListStore staticConferencesManager;
    private final EventBus eventBus;
    private final Profile profile;
    private final CallRegistry callsManager;
    private final ConferenceNavigator conferenceNavigator;
    private final CreateConference createConference;
    private final PwService pwService;
    private final PbxwareConfig pbxwareConfig;
    /**
     * Kotlin's lazy with no mode argument synchronizes its first call, so invoke runs at most once
     * per instance and later getValue calls return the cached object. This field initializer runs
     * before the constructor body, but invoke only runs on getValue, and by then every field has
     * been assigned.
     */
    private final Lazy<ConferencesContractImpl> conferenceViewModelLazy = LazyKt.lazy(
            new kotlin.jvm.functions.Function0<ConferencesContractImpl>() {
                @Override
                public final ConferencesContractImpl invoke() {
                    // Arguments are positional in the order ConferencesContractImpl declares,
                    // which differs from this class's constructor: the dynamic, static and then
                    // plain conference managers come first. Profile is passed whole and also as
                    // its extension; the extension is read only once, when the contract is built.
                    return new ConferencesContractImpl(
                            getDynamicConferencesManager(ConferenceDependencies.this),
                            getStaticConferencesManager(ConferenceDependencies.this),
                            getConferencesManager(ConferenceDependencies.this),
                            getEventBus(ConferenceDependencies.this),
                            getProfile(ConferenceDependencies.this),
                            getCallsManager(ConferenceDependencies.this),
                            getConferenceNavigator(ConferenceDependencies.this),
                            getCreateConference(ConferenceDependencies.this),
                            getProfile(ConferenceDependencies.this).getExtension(),
                            getPwService(ConferenceDependencies.this),
                            getPbxwareConfig(ConferenceDependencies.this));

                }
            });

    /**
     * Every argument except pwService goes through Intrinsics.checkNotNullParameter before it is stored.
     */
    public ConferenceDependencies(ConferenceRegistry conferencesManager, DynamicConferencesManager dynamicConferencesManager, ConferenceListStore staticConferencesManager, EventBus eventBus, Profile profile, CallRegistry callsManager, PwService pwService, PbxwareConfig pbxwareConfig) {
        // Every check runs before any field is assigned, so a null argument throws, naming the
        // parameter, before the object holds any of its values.
        Intrinsics.checkNotNullParameter(conferencesManager, "conferencesManager");
        Intrinsics.checkNotNullParameter(dynamicConferencesManager, "dynamicConferencesManager");
        Intrinsics.checkNotNullParameter(staticConferencesManager, "staticConferencesManager");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(callsManager, "callsManager");
        Intrinsics.checkNotNullParameter(pbxwareConfig, "pbxwareConfig");

        this.conferencesManager = conferencesManager;
        this.dynamicConferencesManager = dynamicConferencesManager;
        this.staticConferencesManager = staticConferencesManager;
        this.eventBus = eventBus;
        this.profile = profile;
        this.callsManager = callsManager;
        // pwService is stored exactly as given, so a null here reaches the contract unchanged.
        this.pwService = pwService;
        this.pbxwareConfig = pbxwareConfig;
        // conferenceNavigator and createConference are not passed in. Each ConferenceDependencies instance
        // creates its own pair, and the contract receives that pair.
        this.conferenceNavigator = new ConferenceNavigator();
        this.createConference = new CreateConference();
    }

    /**
     * Returns the contract typed as the ConferencesContract interface; repeated calls on one
     * instance return the same object.
     */
    public final ConferencesContract getConferenceViewModel() {
        return this.conferenceViewModelLazy.getValue();
    }
}
