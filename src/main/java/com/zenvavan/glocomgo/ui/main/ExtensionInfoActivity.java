/*
 * Shows the details screen for one extension: its name, number, avatar with presence, phone
 * numbers and email, plus buttons to call, chat, mail, call voicemail and mark it as a favorite.
 * onCreate reads the extension from the launching intent, swaps it for the instance held in
 * App.getInstance().extensions, and finishes if either is missing; every later method relies on
 * that field being non-null. Presence is redrawn on resume and on EventBus presence events, which
 * arrive only between onResume and onPause. Favorites are rows in the extensions_favorites SQLite
 * table, keyed by extension number. Numbers for SMS are normalized and validated before the SMS
 * screen opens, with a NumberEditDialog shown when validation fails.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.zenvavan.glocomgo.App;
import app.presence.ExtensionPresence;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.Extension;
import app.sms.PhoneContact;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.chat.dialogs.NumberEditDialog;
import app.calls.CallbackDialogs;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.ui.widgets.IconButton;
import app.util2.AppUtils;
import app.util2.Logger;
import com.zenvavan.glocomgo.utils.PhoneNumberUtils;
import com.zenvavan.glocomgo6play.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every button in the header, dispatching on view id; per-row buttons get
 * their own listeners. The two NumberEditDialog interfaces supply validation and submit callbacks
 * for the dialog that showInvalidNumberDialog opens.
 */
public class ExtensionInfoActivity extends AppCompatActivity implements View.OnClickListener, NumberEditDialog.NumberValidator, NumberEditDialog.NumberSubmitListener {
    /**
     * Extra sent to the activity to show info on this extension. This should be an object of type
     * {@link Extension}
     */
    public static final String EXTRA_EXTENSION = "ContactInfoActivity.EXTRA_EXTENSION";

    /** Log tag */
    public static final String TAG = ExtensionInfoActivity.class.getSimpleName();

    /** Number of pixels to scroll down for call to bottom button */
    static final int CALL_TO_BOTTOM_DELTA = 200;

    /** The extension to show information for */
    Extension extension;

    /** Views */
    private ConstraintLayout contentLayout;
    private ScrollView scrollView;
    private View favoriteButton;
    private TextView extensionText;
    private TextView presenceText;
    private TextView nameText;
    ContactIconView avatarView;
    private LinearLayout textsLayout;
    private LinearLayout buttonsLayout;
    private FrameLayout callFrame;
    private LinearLayout extrasLayout;
    private LinearLayout presenceDetailsLayout;
    private LinearLayout statusMessageLayout;
    private LinearLayout lastSeenLayout;
    private LinearLayout devicesLayout;
    private TextView statusMessageText;
    private TextView lastSeenText;
    private TextView devicesText;
    /**
     * Unread-count badge on the chat button; observeUnreadCount shows it only while the observed
     * chat has unread messages.
     */
    private TextView chatBadge;

    /** Flag noting if this extension is a favorite */
    private boolean favorite;

    /** Start intent for this activity. */
    public static Intent createIntent(Context context, Extension extension) {
        // Only the extension number of this copy matters, because onCreate looks up the app-held
        // instance by that number and uses that instead.
        Intent intent = new Intent(context, ExtensionInfoActivity.class);
        intent.putExtra(EXTRA_EXTENSION, extension);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so view inflation in this activity passes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_info);

        // toolbar
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        // find views
        contentLayout = findViewById(R.id.content);
        favoriteButton = contentLayout.findViewById(R.id.activity_extension_info_favorite);
        extensionText = contentLayout.findViewById(R.id.activity_extension_info_ext);
        contentLayout = findViewById(R.id.content);
        extrasLayout = findViewById(R.id.activity_extension_info_extras);
        avatarView = contentLayout.findViewById(R.id.activity_extension_info_avatar);
        avatarView.setPresenceIconScaleFactor(6);
        presenceText = contentLayout.findViewById(R.id.activity_extension_info_presence_main);
        textsLayout = contentLayout.findViewById(R.id.linear_layout_extension_info_texts);
        buttonsLayout = contentLayout.findViewById(R.id.linear_layout_extension_info_buttons);
        callFrame = contentLayout.findViewById(R.id.frame_layout_extension_info_call);
        presenceDetailsLayout = findViewById(R.id.linear_layout_extension_info_presence_details);
        statusMessageLayout = findViewById(R.id.linear_layout_extension_info_presence_status_message);
        lastSeenLayout = findViewById(R.id.linear_layout_extension_info_presence_last_seen);
        devicesLayout = findViewById(R.id.linear_layout_extension_info_presence_devices);
        lastSeenText = findViewById(R.id.textview_activity_extension_info_last_seen);
        devicesText = findViewById(R.id.textview_activity_extension_info_presence_devices);
        statusMessageText = findViewById(R.id.textview_activity_extension_info_status_message);
        chatBadge = findViewById(R.id.activity_extension_info_chat_notification);

        nameText = contentLayout.findViewById(R.id.activity_extension_info_name);
        // The scroll view is reset to the top on every resume and scrolled by a fixed step from
        // the call-to-bottom button.
        scrollView = findViewById(R.id.activity_extension_info_parallax_scroll);

        // set to have home button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow this enables is handled in onOptionsItemSelected under android.R.id.home,
        // which simply finishes.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // set listeners
        contentLayout.findViewById(R.id.activity_extension_info_call).setOnClickListener(this);
        // A long press opens the callback dialog for the extension number instead of dialing
        // directly as a tap does.
        contentLayout.findViewById(R.id.activity_extension_info_call).setOnLongClickListener(this::onCallLongClick);
        contentLayout.findViewById(R.id.activity_extension_info_call_voicemail).setOnClickListener(this);
        contentLayout.findViewById(R.id.activity_extension_info_call_email).setOnClickListener(this);
        contentLayout.findViewById(R.id.activity_extension_info_favorite).setOnClickListener(this);
        contentLayout.findViewById(R.id.activity_extension_info_call_to_bottom).setOnClickListener(this);
        contentLayout.findViewById(R.id.activity_extension_info_chat).setOnClickListener(this);

        // check/get extension
        extension = getIntent().getParcelableExtra(EXTRA_EXTENSION);
        // Finishing and returning here keeps the binding code below from running with no
        // extension.
        if (extension == null) {
            finish();
            return;
        }

        // use the extension instance held by the app
        extension = App.getInstance().extensions.get(extension.getExtension());
        // A second null check is needed because the app-held map may have no entry for the number
        // that was parceled in.
        if (extension == null) {
            finish();
            return;
        }

        // check if is favorite
        favorite = isFavorite();
        // Seeds the favorite button from the database lookup; bindExtension sets the same state
        // again from the field.
        contentLayout.findViewById(R.id.activity_extension_info_favorite).setSelected(favorite);

        // bind
        bindExtension();

        // Set up chat button: hide it if chat is disabled, otherwise observe unread count change
        setupChatButton();

        // update call button's drawable
        updateCallButton();
    }

    /**
     * Fills the header views and appends the phone and email sections to extrasLayout. Rows are
     * added with addView, so calling this more than once would duplicate every section.
     */
    void bindExtension() {
        // fill in data
        nameText.setText(extension.getName());
        extensionText.setText(extension.getExtension());
        favoriteButton.setSelected(favorite);
        avatarView.setLetter(extension.getName());
        avatarView.setAvatarUrl(extension.getAvatar());

        // phone numbers
        Logger.debug(TAG, "phone numbers size: " + extension.getPhoneNumbers().size());
        // The phone section is built when there are listed numbers or a non-empty SMS DID. With
        // zero listed numbers and a DID while SMS is disabled in settings, only the section title
        // is added.
        if (extension.getPhoneNumbers().size() > 0 || (extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()))
            addPhoneNumbers();

        // email
        if (!TextUtils.isEmpty(extension.getEmail())) {
            addEmailRow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The call-monitor item is inflated only when the server config reports the call_monitor
        // feature; returning true still lets an empty menu be shown.
        PbxwareConfig website = PbxwareConfig.getInstance(this);
        if (website.hasFeature("call_monitor"))
            getMenuInflater().inflate(R.menu.activity_extension_info, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.activity_extension_info_call_monitor:
                // With no call-monitor prefix configured, the tap falls through to the default
                // handling and nothing is dialed.
                if (App.getInstance().settings.getCallMonitorPrefix().isEmpty())
                    return super.onOptionsItemSelected(item);

                // The dialed string is the prefix followed by the extension number, so prefix *9
                // with extension 1001 dials *91001, and the call screen shows the name with a Call
                // Monitor suffix.
                startActivity(OngoingCallActivity.createIntent(this, App.getInstance().settings.getCallMonitorPrefix() + extension.getExtension(), extension.getName() + " (Call Monitor)", false));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on both gaining and losing focus; by then the layouts have been measured, so the
        // measured heights used for sizing the avatar are available.
        adjustContentHeight();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is paired with the unregister in onPause; EventBus throws if a subscriber
        // is registered twice, so the two must stay balanced.
        EventBus.getDefault().register(this);

        // update presence visuals
        updatePresence();

        // scroll back to top after a short delay
        scrollView.postDelayed(new Runnable() {
            @Override public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 300);
    }
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    // region EVENT HANDLING
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionPresenceUpdated event) {
        Logger.debug(TAG, "[onEvent ExtensionPresenceUpdated]");

        // if this was presence update for our user, update presence visuals
        if (extension != null && Objects.equals(extension.getExtension(), event.getExtension())) {
            updatePresence();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        Logger.debug(TAG, "[onEvent ExtensionsPresenceRefreshed]");

        // check if current user's presence was updated
        updatePresence();
    }
    // endregion

    // region CONTENT ADJUSTING
    public int getAvailableHeight() {
        // Available height is the display height minus the content view's top offset and the
        // action bar height. For example, a 1920 px display with a 72 px top offset and a 168 px
        // bar leaves 1680 px.
        WindowManager wm = getWindowManager();
        Point size = new Point();

        // get action bar height
        int actionbarHeight = 0;
        if (getSupportActionBar() != null) {
            actionbarHeight = getSupportActionBar().getHeight();
        }

        // get top margin
        ViewGroup content = findViewById(android.R.id.content);
        // The top of android.R.id.content is zero until the window has been laid out, so this is
        // meaningful only after layout, as in onWindowFocusChanged.
        int topMargin = content.getTop();

        Display display = wm.getDefaultDisplay();
        display.getSize(size);

        return size.y - topMargin - actionbarHeight;
    }

    private void adjustContentHeight() {
        // Gives the avatar whatever height is left after the text, button and call blocks, each
        // counted with its vertical margins.
        int height = getAvailableHeight();

        ViewGroup.MarginLayoutParams buttonsParams = (ViewGroup.MarginLayoutParams) buttonsLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams callParams = (ViewGroup.MarginLayoutParams) callFrame.getLayoutParams();
        ViewGroup.MarginLayoutParams textsParams = (ViewGroup.MarginLayoutParams) textsLayout.getLayoutParams();

        int buttonsHeight = buttonsLayout.getMeasuredHeight() + buttonsParams.topMargin + buttonsParams.bottomMargin;
        int callHeight = callFrame.getMeasuredHeight() + callParams.topMargin + callParams.bottomMargin;
        int textsHeight = textsLayout.getMeasuredHeight() + textsParams.topMargin + textsParams.bottomMargin;

        // Example: 1680 px available, buttons 300 px, call frame 200 px and texts 400 px (margins
        // included) leave 780 px for the avatar.
        int contentHeight = height - buttonsHeight - callHeight - textsHeight;

        ((LinearLayout.LayoutParams) avatarView.getLayoutParams()).height = contentHeight;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, contentHeight);
        avatarView.setLayoutParams(lParams);
        // requestLayout makes the new height take effect on the next layout pass.
        avatarView.requestLayout();
    }
    // endregion

    private void addPhoneNumbers() {
        // add title
        View view = LayoutInflater.from(this).inflate(R.layout.view_ext_info_title, extrasLayout, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.phone_numbers);
        // The section title is appended first, so the number rows that follow appear beneath it in
        // extrasLayout.
        extrasLayout.addView(view);

        // add phone number for SMS
        if (extension != null && extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()) {
            // The SMS DID row appears only when SMS is enabled and an SMS number is configured. It
            // is added with canCall false, so it has no call button.
            if (App.getInstance().settings.isSmsEnabled() && !App.getInstance().settings.getSmsNumber().isEmpty()) {
                addPhoneNumberRow(getString(R.string.sms_number), extension.getSmsDid(), false);
            }
        }

        // add phone numbers entries
        if (extension.getPhoneNumbers() != null && !extension.getPhoneNumbers().isEmpty()) {
            // Every listed number gets a callable row, using its label as the caller name shown on
            // the call screen.
            for (app.profile.PhoneNumber phoneNumber : extension.getPhoneNumbers()) {
                addPhoneNumberRow(phoneNumber.label, phoneNumber.number, true);
            }
        }
    }

    private void addPhoneNumberRow(String label, String number, boolean canCall) {

        // Inflated with attachToRoot false so the row gets its layout params from extrasLayout but
        // is attached only by the addView at the end.
        View view = LayoutInflater.from(this).inflate(R.layout.list_item_phone_numbers, extrasLayout, false);
        TextView nrView = view.findViewById(R.id.list_item_phone_numbers_number);
        TextView labelView = view.findViewById(R.id.list_item_phone_numbers_label);
        ImageView smsButton = view.findViewById(R.id.list_item_sms_button);
        ImageView callButton = view.findViewById(R.id.list_item_call_button);

        nrView.setText(number);
        labelView.setText(label);

        // The SMS button is made visible only under the same SMS settings check used for the DID
        // row; otherwise it keeps the visibility set in the layout.
        if (App.getInstance().settings.isSmsEnabled() && !App.getInstance().settings.getSmsNumber().isEmpty()) {
            smsButton.setVisibility(View.VISIBLE);
            smsButton.setOnClickListener(v -> sendSmsTo(number, v));
        }

        if (canCall) {
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    startActivity(OngoingCallActivity.createIntent(ExtensionInfoActivity.this, number, label, false));
                }
            });
            // A long press on the call button offers the callback dialog for this number, as the
            // header call button does for the extension.
            callButton.setOnLongClickListener(v -> {
                Context context = v.getContext();

                CallbackDialogs.INSTANCE.createCallbackDialog(context, number, label)
                        .create()
                        .show();

                return true;
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows with and without a call
            // button keep the same layout.
            callButton.setVisibility(View.INVISIBLE);
        }

        // A long press anywhere on the row copies the number to the clipboard.
        view.setOnLongClickListener(v -> copyPhoneNumber(number, v));

        extrasLayout.addView(view);
    }

    private void addEmailRow() {
        // add title
        View view = LayoutInflater.from(this).inflate(R.layout.view_ext_info_title, extrasLayout, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.email_adress);
        // Same title layout as the phone section; the email entry row follows it.
        extrasLayout.addView(view);

        // add an entry
        view = LayoutInflater.from(this).inflate(R.layout.view_ext_info_entry, extrasLayout, false);
        TextView titleTextView = view.findViewById(R.id.view_ext_info_entry_title);
        TextView valueTextView = view.findViewById(R.id.view_ext_info_entry_value);
        ImageView iconView = view.findViewById(R.id.view_ext_info_entry_icon);

        // The entry's own title is hidden because the section title above already labels it.
        titleTextView.setVisibility(View.GONE);
        valueTextView.setText(extension.getEmail());
        iconView.setImageResource(R.drawable.sht_ic_email_blue);

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Uri.fromParts encodes the address into a mailto URI, so special characters in
                // the email do not break the URI.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", extension.getEmail(), null));
                // resolveActivity returns null when no app handles mailto, and a toast is shown
                // instead of starting the chooser.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                } else {
                    Toast.makeText(ExtensionInfoActivity.this, R.string.no_emai_client_found, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A long press copies the address rather than opening a mail app.
        view.setOnLongClickListener(this::copyEmail);

        extrasLayout.addView(view);
    }

    /**
     * Copies email address to clipboard
     * @param view Clicked view
     * @return True to consume this event, false otherwise.
     */
    private boolean copyEmail(View view) {
        // The clipboard label is the localized copied string; the clip content is the extension's
        // email.
        Context context = getBaseContext();
        String copied = context.getString(R.string.copied);
        AppUtils.copyToClipboard(context, copied, extension.getEmail());
        return true;
    }

    /**
     * Handles long click event on call button.
     * Opens dialog for selecting between calling phone or extension.
     *
     * @param view Clicked view
     * @return Always true, meaning this event is consumed
     */
    private boolean onCallLongClick(View view) {
        // show dialog for selecting where to call
        CallbackDialogs.INSTANCE.createCallbackDialog(view.getContext(), extension.getExtension(), extension.getName())
                .create()
                .show();
        // Returning true stops the long press from also being treated as a click.
        return true;
    }

    /**
     * Copies given phone number to clipboard
     * @param number Phone number to copy
     * @param view Clicked view
     * @return True to consume this event, false otherwise.
     */
    private boolean copyPhoneNumber(String number, View view) {
        Context context = getBaseContext();
        String copied = context.getString(R.string.copied);
        AppUtils.copyToClipboard(context, copied, number);
        return true;
    }

    /**
     * The field is updated before the database write, so the button state set by the caller
     * follows the requested value. Unfavoriting deletes every row with this number; favoriting
     * inserts one row, and isFavorite counts the extension as a favorite if any row exists.
     */
    private void setFavorite(boolean isFavorite) {
        favorite = isFavorite;
        SQLiteDatabase db;

        if (!isFavorite) {
            db = App.getInstance().dbHelper.getReadableDatabase();
            db.delete("extensions_favorites",
                    "fav_extension=?", new String[] {extension.getExtension()});
        } else {
            db = App.getInstance().dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("fav_extension", extension.getExtension());
            db.insert("extensions_favorites", null, values);
        }
    }

    /** @return True if this extension is marked as favorite. False otherwise. */
    private boolean isFavorite() {
        if (extension == null || extension.getExtension() == null)
            return false;

        SQLiteDatabase db = App.getInstance().dbHelper.getReadableDatabase();
        Cursor cursor = db.query("extensions_favorites", null,
                "fav_extension=?", new String[]{extension.getExtension()}, null, null, null);

        // moveToFirst is true when at least one matching row exists. The cursor is closed right
        // after, before the result is returned.
        boolean favorite = cursor.moveToFirst();
        cursor.close();

        return favorite;
    }

    /**
     * Updates call button's background. Uses yellow if callback is enabled and always preferred,
     * green if out-dial is enabled, yellow if only callback is enabled and grey otherwise.
     */
    private void updateCallButton() {
        IconButton callButton = contentLayout.findViewById(R.id.activity_extension_info_call);

        // SIP connection stands for direct out-dial, and isPwConnected for callback availability.
        boolean outDial = App.getInstance().connectionStatus.isSipConnected();
        boolean callbackEnabled = App.getInstance().connectionStatus.isPwConnected();
        boolean callbackPreferred = App.getInstance().preferences.getBoolean("useCallbackAlways", false);

        // Example: network up, SIP connected, callback not connected gives green; both connected
        // with useCallbackAlways set gives yellow; no network gives grey regardless. This runs
        // only from onCreate, so the color does not change later while the screen stays open.
        if (App.getInstance().isNetworkAvailable() &&                 // PBX has call options
                (outDial || callbackEnabled)) {    // Out-dial or callback is enabled
            if (callbackEnabled && callbackPreferred) {
                callButton.setIconBackground(R.drawable.yellow_button);
            } else if (outDial) {
                callButton.setIconBackground(R.drawable.green_button);
            } else if (callbackEnabled) {
                callButton.setIconBackground(R.drawable.yellow_button);
            }
        } else {
            // no call option available
            callButton.setIconBackground(R.drawable.grey_button);
        }
    }

    /**
     * Sets up chat button. Hides it if chat is disabled. If chat is enabled, observes unread count
     * changes.
     */
    private void setupChatButton() {
        IconButton chatButton = findViewById(R.id.activity_extension_info_chat);
        // When chat is disabled the button is hidden and no unread-count observer is started.
        if (App.getInstance().settings.isChatDisabled()) {
            chatButton.setVisibility(View.GONE);
        } else {
            observeUnreadCount();
        }
    }

    /**
     * Observes unread count of the chat with this extension's user and updates badge text.
     */
    private void observeUnreadCount() {
        // LiveData is observed with this activity as lifecycle owner, so updates are delivered
        // only while it is started and the observer is removed on destroy.
        App.getInstance().database.getChatDao().findLiveByRemote(extension.getUserId()).observe(this, new Observer<Chat>() {
            @Override
            public void onChanged(Chat chatEntity) {
                if (chatEntity != null && chatEntity.unreadCount > 0) {
                    int unreadCount = chatEntity.unreadCount;
                    String count = String.valueOf(unreadCount);
                    // Example: 150 unread shows 99+, 42 shows 42, and a missing chat or zero
                    // unread hides the badge.
                    if (unreadCount > 99)
                        count = "99+";
                    chatBadge.setVisibility(View.VISIBLE);
                    chatBadge.setText(count);
                } else {
                    chatBadge.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Shows/hides presence details depending on user presence info. Updates presence info text. */
    private void updatePresence() {
        // Presence is looked up by extension number in the app-wide map; with no entry, the else
        // branch clears the icon and hides the details.
        ExtensionPresence presence = App.getInstance().presences.get(extension.getExtension());
        // if we have presence info
        if (presence != null) {
            // show hide status message
            if (presence.getStatusIcon() == 4 &&
                    presence.getStatusCode() == 0 &&
                    (presence.getStatusMessage() == null || presence.getStatusMessage().isEmpty()))
                statusMessageLayout.setVisibility(View.GONE);
            else
                statusMessageLayout.setVisibility(View.VISIBLE);

            // presence status icon
            avatarView.setPresenceIcon(presence.getStatusIcon());

            // The display status is colored with the status color only while online status equals
            // 1; otherwise the plain text is shown.
            String statusText = presence.getDisplayStatus();

            // set status text (use status code color if online)
            presenceText.setText(presence.getOnlineStatus() == 1 ? AppUtils.coloredText(statusText,
                    androidx.core.content.ContextCompat.getColor(this, presence.getStatusColor())) : statusText);
            statusMessageText.setText(AppUtils.coloredText(presence.getStatusLabel(),
                    androidx.core.content.ContextCompat.getColor(this, presence.getStatusColor())));
            presenceDetailsLayout.setVisibility(View.VISIBLE);
            presenceText.setVisibility(View.VISIBLE);

            // Online extensions show their devices label and hide last seen; any other online
            // status shows last seen and hides devices.
            if (presence.getOnlineStatus() == 1) {
                // show devices
                devicesText.setText(presence.getPresenceLabel(this));
                lastSeenLayout.setVisibility(View.GONE);
                devicesLayout.setVisibility(View.VISIBLE);
            } else {
                // show last seen
                lastSeenText.setText(presence.getLastSeenText());
                lastSeenLayout.setVisibility(View.VISIBLE);
                devicesLayout.setVisibility(View.GONE);
            }
        } else {
            avatarView.setPresenceIcon(0);
            presenceDetailsLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the presence text's space, so the header layout does not shift when
            // presence is missing.
            presenceText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String validateNumber(String number) {
        // Returns null when the number is acceptable, otherwise the message to show; an empty or
        // null number returns the empty-number message without any parsing.
        if (number == null || number.isEmpty()){
            return getString(R.string.sms_validate_empty_number);
        }else{
            String formattedNumber, validationMessage = null;
            String countryCode = App.getInstance().settings.getCountryCode();
            formattedNumber = PhoneContact.Companion.normalize(number);

            // After normalization the number must be an optional plus, a first digit from 1 to 9,
            // then 1 to 14 more digits: +38591234567 passes, while +0123 and a single digit fail.
            // Only numbers passing this check reach the country-based check below.
            if (!formattedNumber.matches("^\\+?[1-9]\\d{1,14}$")) {
                validationMessage = getString(R.string.sms_validate_e164);
            } else if (!PhoneNumberUtils.isValidNumber(formattedNumber, countryCode)) {
                validationMessage = getString(R.string.sms_number_corrected_invalid);
            }
            return validationMessage;
        }
    }

    @Override
    public void onNumberSubmitted(String number) {
        // Empty submissions are ignored without feedback.
        if (number == null || number.isEmpty()) {
            return;
        }

        String formattedNumber = PhoneContact.Companion.normalize(number);
        String countryCode = App.getInstance().settings.getCountryCode();

        // A number that passes isValidNumber for the configured country is formatted and opens the
        // SMS screen; otherwise a long toast is shown and nothing opens.
        if (PhoneNumberUtils.isValidNumber(formattedNumber, countryCode)) {
            PhoneContact phoneNumber = new PhoneContact(PhoneNumberUtils.format(formattedNumber, countryCode));
            SmsActivityOld.Companion.start(getBaseContext(), phoneNumber);
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.sms_number_corrected_invalid), Toast.LENGTH_LONG).show();
        }
    }

    private void showInvalidNumberDialog(String number) {
        FragmentManager fm = getSupportFragmentManager();

        // The description names the region for the configured country code, and the dialog is
        // pre-filled with the number that failed.
        NumberEditDialog numberDialog = NumberEditDialog.newInstance(getString(R.string.sms_number_invalid),
                getString(R.string.sms_number_invalid_description,
                        PhoneNumberUtils.getRegionName(App.getInstance().settings.getCountryCode())), number, true);
        numberDialog.setMode(3);
        // The tag identifies the dialog in the support fragment manager.
        numberDialog.show(fm, "fragment_edit_number");
    }

    private void sendSmsTo(String numberToSend, View view) {
        String countryCode = App.getInstance().settings.getCountryCode();
        // Normalization happens before the check, so the dialog on failure is pre-filled with the
        // normalized form rather than the raw row text.
        String formattedNumber = PhoneContact.Companion.normalize(numberToSend);

        // check number validity
        if (!PhoneNumberUtils.isValidSmsNumber(formattedNumber, countryCode)) {
            showInvalidNumberDialog(formattedNumber);
            return;
        }

        // Only a number that passed the check is formatted for the configured country before the
        // SMS screen opens.
        formattedNumber = PhoneNumberUtils.format(formattedNumber, countryCode);
        PhoneContact phoneNumber = new PhoneContact(formattedNumber);
        SmsActivityOld.Companion.start(getBaseContext(), phoneNumber);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_extension_info_chat: {
                // check if chat with this user already exist, if yes open it
                Chat oldChat = App.getInstance().database.getChatDao().getSessionByRemote(extension.getUserId());
                // An existing chat is reused only when it also has a session id; otherwise a chat
                // is started by the extension's user id.
                if (oldChat != null && oldChat.sessionId != null)
                    ChatActivity.startWithChatId(this, oldChat.chatId);
                else
                    ChatActivity.startWithUserId(this, extension.getUserId());
                break;
            }
            case R.id.activity_extension_info_favorite: {
                // set new favorite flag
                setFavorite(!favorite);
                favoriteButton.setSelected(favorite);

                // notify about update
                EventBus.getDefault().post(new PwEvents.ExtensionsPresenceRefreshed());
                break;
            }

            case R.id.activity_extension_info_call_to_bottom: {
                // scroll to bottom
                scrollView.smoothScrollBy(0, CALL_TO_BOTTOM_DELTA);
                break;
            }

            case R.id.activity_extension_info_call: {
                // call the extension
                startActivity(OngoingCallActivity.createIntent(this, extension.getExtension(), extension.getName(), false));
                // Finishing after starting the call means back from the call screen does not
                // return here.
                finish();
                break;
            }

            case R.id.activity_extension_info_call_voicemail: {
                // The voicemail number is used as a prefix joined to the extension number; with
                // none configured, a toast is shown and nothing is dialed.
                if (App.getInstance().settings.getVoicemailNumber().isEmpty()) {
                    Toast.makeText(this, R.string.voicemail_number_not_configured, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(OngoingCallActivity.createIntent(this, App.getInstance().settings.getVoicemailNumber() + extension.getExtension(), extension.getName(), false));
                    finish();
                }
                break;
            }

            case R.id.activity_extension_info_call_email: {
                // send e-mail
                if (!extension.getEmail().isEmpty()) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", extension.getEmail(), null));
                    if (emailIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                    } else {
                        Toast.makeText(this, R.string.no_emai_client_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.no_email_specified, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
