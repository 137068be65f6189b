/*
 * Holds sixteen collaborators and builds one PhoneDialerRepository from all of them when
 * getCallHelper is first called. The constructor only stores references, so creating this object
 * does no dialer work. The repository is created once and returned on each later call, exposed to
 * callers as a PhoneDialer.
 */
package com.zenvavan.glocomgo;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import app.calls.CallbackDialogs;
import app.contact.InsertContactUtil;
import dialer.EmergencyDialerHelper;
import dialer.PhoneDialer;
import dialer.PhoneDialerRepository;
import app.call.CallInitiator;
import app.call.MissingPhoneNumberDialogProvider;
import app.notify.ConnectionStatus;
import notify.NotificationsManager;
import phone.PhoneUtils;
import app.phonebook2.SolsaBexDao;
import sms.SmsMmsSender;
import app.level.KeyToneListener;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ExtensionDao;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PhoneServices {
    private final PhoneUtils phoneUtils;
    private final SharedPreferences sharedPreferences;
    private final ConnectionStatus connectionStatus;
    private final Profile profile;
    private final CallInitiator makeCallUtils;
    private final CallbackDialogs callbackUtil;
    private final MissingPhoneNumberDialogProvider makeCallDialogs;
    private final SmsMmsSender sendSmsMms;
    private final InsertContactUtil insertContactUtil;
    private final KeyToneListener keyTonePlayer;
    private final EventBus eventBus;
    private final NotificationsManager commonNotificationsManager;
    private final EmergencyDialerHelper emergencyDialerHelper;
    private final ExtensionDao extensionDao;
    private final ContentResolver contentResolver;
    private final SolsaBexDao solsaBexDao;
    /**
     * Kotlin's default lazy is synchronized, so the repository is built at most once even if
     * threads race on first access; if its constructor throws, nothing is cached and the next call
     * tries again.
     */
    private final Lazy lazyCallHelper;

    /**
     * The lambda below passes arguments in this same order, while the field declarations use a
     * different order, so match a new dependency against this parameter list, not the fields.
     */
    public PhoneServices(
            ConnectionStatus connectionStatus,
            SharedPreferences sharedPreferences,
            PhoneUtils phoneUtils,
            Profile profile,
            CallInitiator makeCallUtils,
            CallbackDialogs callbackUtil,
            MissingPhoneNumberDialogProvider makeCallDialogs,
            SmsMmsSender sendSmsMms,
            InsertContactUtil insertContactUtil,
            KeyToneListener keyTonePlayer,
            EventBus eventBus,
            NotificationsManager commonNotificationsManager,
            SolsaBexDao solsaBexDao,
            ExtensionDao extensionDao,
            ContentResolver contentResolver,
            EmergencyDialerHelper emergencyDialerHelper) {
        this.connectionStatus = connectionStatus;
        this.sharedPreferences = sharedPreferences;
        this.phoneUtils = phoneUtils;
        this.profile = profile;
        this.makeCallUtils = makeCallUtils;
        this.callbackUtil = callbackUtil;
        this.makeCallDialogs = makeCallDialogs;
        this.sendSmsMms = sendSmsMms;
        this.insertContactUtil = insertContactUtil;
        this.keyTonePlayer = keyTonePlayer;
        this.eventBus = eventBus;
        this.commonNotificationsManager = commonNotificationsManager;
        this.solsaBexDao = solsaBexDao;
        this.extensionDao = extensionDao;
        this.contentResolver = contentResolver;
        this.emergencyDialerHelper = emergencyDialerHelper;

        // Reads the final fields, all assigned above; the lambda runs only on the first
        // getCallHelper call, after construction has finished.
        this.lazyCallHelper = LazyKt.lazy(
                () -> new PhoneDialerRepository(
                        this.connectionStatus,
                        this.sharedPreferences,
                        this.phoneUtils,
                        this.profile,
                        this.makeCallUtils,
                        this.callbackUtil,
                        this.makeCallDialogs,
                        this.sendSmsMms,
                        this.insertContactUtil,
                        this.keyTonePlayer,
                        this.eventBus,
                        this.commonNotificationsManager,
                        this.solsaBexDao,
                        this.extensionDao,
                        this.contentResolver,
                        this.emergencyDialerHelper));
    }

    /**
     * The cast is needed because the field is a raw Lazy; the value it holds is a
     * PhoneDialerRepository, returned here typed as PhoneDialer.
     */
    public final PhoneDialer getCallHelper() {
        return (PhoneDialer) this.lazyCallHelper.getValue();
    }
}
