package app.di;

import app.conference.ConferencesContract;
import app.conference.ConferencesContractImpl;
import app.conference.nav.ConferenceNavigation;
import app.conference.nav.ConferenceNavigator;

import com.zenvavan.glocomgo.pwcommand.CallRegistry;
import com.zenvavan.glocomgo.pwcommand.ConferenceListStore;
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry;
import com.zenvavan.glocomgo.pwcommand.DynamicConferencesManager;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;

import fr.c_2;

import iq.n;

import vp.h_2;
import vp.i_2;

/**
 * Keeps the conference collaborators and builds a ConferencesContractImpl from them when asked.
 * The static getters give the anonymous factory below access to the private fields.
 */
public final class ConferenceDependencies {

    public static final ConferenceListStore getStaticConferencesManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.staticConferencesManager;
    }

    public static final ConferenceRegistry getConferencesManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.conferencesManager;
    }

    public static final DynamicConferencesManager getDynamicConferencesManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.dynamicConferencesManager;
    }

    public static final c_2 getEventBus(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.eventBus;
    }

    public static final Profile getProfile(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.profile;
    }

    public static final CallRegistry getCallsManager(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.callsManager;
    }

    public static final ConferenceNavigator getMessageStore(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.messageStore;
    }

    public static final ConferenceNavigation getEventStore(ConferenceDependencies conferenceDependencies) {
        return conferenceDependencies.eventStore;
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
    private final c_2 eventBus;
    private final Profile profile;
    private final CallRegistry callsManager;
    private final ConferenceNavigator messageStore;
    private final ConferenceNavigation eventStore;
    private final PwService pwService;
    private final PbxwareConfig pbxwareConfig;
    /**
     * This field initializer runs before the constructor body assigns any field. If invoke() ran
     * here, every getter it calls would return null. It must not run until construction has
     * finished.
     */
    private final h_2<ConferencesContractImpl> conferenceViewModelLazy = i_2.a(
            new hq.a_2<ConferencesContractImpl>() {
                @Override
                public final ConferencesContractImpl invoke() {
                    // The argument order must match the ConferencesContractImpl constructor.
                    // Profile goes in twice, once whole and once as its extension.
                    return new ConferencesContractImpl(
                            getDynamicConferencesManager(ConferenceDependencies.this),
                            getStaticConferencesManager(ConferenceDependencies.this),
                            getConferencesManager(ConferenceDependencies.this),
                            getEventBus(ConferenceDependencies.this),
                            getProfile(ConferenceDependencies.this),
                            getCallsManager(ConferenceDependencies.this),
                            getMessageStore(ConferenceDependencies.this),
                            getEventStore(ConferenceDependencies.this),
                            getProfile(ConferenceDependencies.this).getExtension(),
                            getPwService(ConferenceDependencies.this),
                            getPbxwareConfig(ConferenceDependencies.this));

                }
            });

    /**
     * Every argument except pwService goes through n.g before it is stored.
     */
    public ConferenceDependencies(ConferenceRegistry conferencesManager, DynamicConferencesManager dynamicConferencesManager, ConferenceListStore staticConferencesManager, c_2 eventBus, Profile profile, CallRegistry callsManager, PwService pwService, PbxwareConfig pbxwareConfig) {
        n.g(conferencesManager, "conferencesManager");
        n.g(dynamicConferencesManager, "dynamicConferencesManager");
        n.g(staticConferencesManager, "staticConferencesManager");
        n.g(eventBus, "eventBus");
        n.g(profile, "profile");
        n.g(callsManager, "callsManager");
        n.g(pbxwareConfig, "pbxwareConfig");

        this.conferencesManager = conferencesManager;
        this.dynamicConferencesManager = dynamicConferencesManager;
        this.staticConferencesManager = staticConferencesManager;
        this.eventBus = eventBus;
        this.profile = profile;
        this.callsManager = callsManager;
        this.pwService = pwService;
        this.pbxwareConfig = pbxwareConfig;
        // messageStore and eventStore are not passed in. Each ConferenceDependencies instance
        // creates its own pair, and the contract receives that pair.
        this.messageStore = new ConferenceNavigator();
        this.eventStore = new ConferenceNavigation();
    }

    /**
     * Callers see only the ConferencesContract type. The object is the ConferencesContractImpl
     * returned by getValue().
     */
    public final ConferencesContract getConferenceViewModel() {
        return this.conferenceViewModelLazy.getValue();
    }
}
