/*
 * Phone keypad widget: it inflates a full or compact layout, inserts each key press at the cursor
 * of a number field, plays a tone per key, and reports digits, dial requests, voicemail,
 * add-number and send-SMS actions to a DialpadListener. setContent runs from the constructor and
 * assigns the view fields that every other method relies on. The field's focusable flag acts as an
 * editing mode: while it is off, digits append and deletes take the last character, and a touch on
 * the field turns it back on so the cursor position counts. A text watcher keeps the delete,
 * add-number and send-SMS views in step with the text. It also looks up a matching contact on the
 * disk executor and posts the label back to the main thread. The last dialed number is kept in
 * private SharedPreferences and is recalled when dialing with an empty field.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.bluetooth.audio.TonePlayer;
import app.calls.CallbackDialogs;
import app.contact.model.ContactInfo;
import app.util2.AppUtils;
import app.util2.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StyleableAttrs;
import com.zenvavan.glocomgo6play.R;

import me.grantland.widget.AutofitHelper;

public class Dialpad extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    public final static String TAG = Dialpad.class.getSimpleName();

    private EditText numberField;
    private View callButton;
    private View dialpadView;
    private DialpadListener listener;
    /**
     * Checked on each key click; setTonesEnabled toggles it, and digits are still inserted and
     * reported while it is off.
     */
    private boolean tonesEnabled = true;
    private boolean focusable = true;
    /**
     * playTone hands it the key's tone number from the view tag together with toneDurationMs.
     */
    private TonePlayer toneGenerator = new TonePlayer(AudioManager.STREAM_DTMF, 70);

    /**
     * Static, so every instance plays tones of the same 100 ms length.
     */
    private static int toneDurationMs = 100;
    /**
     * Opened in setContent on a file named after TAG; in this class it holds only
     * LAST_DIALED_NUMBER.
     */
    private SharedPreferences preferences;
    private ImageView delButton;
    View dialer1Button;
    private TextView addNumberView;
    private TextView sendSmsView;
    /**
     * Filled from styled attribute indices 0, 1 and 2 in setContent; all stay false when the view
     * is created without attributes.
     */
    boolean compactLayout;
    boolean showAddNumber = false;
    boolean showSendSms = false;

    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContent(attrs);
    }

    /**
     * Replaces the current selection with text and puts the cursor at start + 1, which fits
     * single-character inserts; e.g. "123" with the cursor at 1 and text "9" gives "1923" with the
     * cursor at 2. When the field is not focusable, or has no selection (start -1), the text is
     * appended instead, so the cursor is ignored until the user touches the field.
     */
    private void insertText(String text) {
        int start = numberField.getSelectionStart();
        int end = numberField.getSelectionEnd();
        if (start >= 0 && numberField.isFocusable()) {
            String currentNumber = numberField.getText().toString();
            String leftPart = currentNumber.substring(0, start);
            String rightPart = currentNumber.substring(end, currentNumber.length());
            numberField.setText(leftPart + text + rightPart);
            numberField.setSelection(start + 1);
        } else {
            numberField.append(text);
        }
    }

    /**
     * Positive button of the callback dialog; passes longDial true, whereas a plain click on the
     * call button passes false.
     */
    private void onConfirmDial(DialogInterface dialog, int which) {
        dial(true);
    }

    private void onAddNumberClick(View v) {
        String number = numberField.getText().toString();
        if (listener != null) {
            listener.onAddNumber(number);
        }
    }

    private void onSendSmsClick(View v) {
        String receiver = numberField.getText().toString();
        if (listener != null) {
            listener.onSendSms(receiver);
        }
    }


    /**
     * With an empty field nothing is dialed: the number stored under LAST_DIALED_NUMBER, or "" if
     * none, is put back in the field for the next press. Otherwise, and only when a listener is
     * set, the number is saved, the field is cleared and returned to append mode, and onDial is
     * called. Without a listener the text is left untouched.
     */
    private void dial(boolean longDial) {
        String number = numberField.getText().toString();
        if (number.isEmpty()) {
            numberField.setText(preferences.getString("LAST_DIALED_NUMBER", ""));
            return;
        }
        if (listener != null) {
            // Saved before the field is cleared so that a later press on an empty field can recall
            // it; apply writes in the background.
            preferences.edit().putString("LAST_DIALED_NUMBER", number).apply();
            numberField.setText("");
            numberField.setFocusable(false);
            listener.onDial(number, longDial);
        }
    }

    /**
     * Clears existing children first, so a second call does not stack a second layout; every view
     * field used elsewhere is assigned here.
     */
    private void setContent(AttributeSet attrs) {
        if (null != attrs) {
            // Index 0 selects the compact layout, 1 allows the add-number view and 2 allows the
            // send-SMS view.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.dialpadAttrs, 0, 0);
            compactLayout = a.getBoolean(0, false);
            showAddNumber = a.getBoolean(1, false);
            showSendSms = a.getBoolean(2, false);
            a.recycle();
        }

        removeAllViews();
        preferences = getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        LayoutParams dialpadViewParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        View dialpad = LayoutInflater.from(getContext()).inflate(compactLayout ? R.layout.view_dialpad_compact : R.layout.view_dialpad, this, true);

        callButton = findViewById(R.id.view_dialpad_call);
        numberField = findViewById(R.id.view_dialpad_number);
        addNumberView = findViewById(R.id.addNumberTextView);
        sendSmsView = findViewById(R.id.sendSMSTextView);
        delButton = findViewById(R.id.view_dialpad_del);
        // Cleared before the text watcher is attached, so no lookup or visibility update runs
        // here; the delete button's state is set by hand below.
        numberField.setText("");
        // Keeps the system keyboard from opening; input comes only from the keypad buttons.
        numberField.setShowSoftInputOnFocus(false);
        // A touch makes the field focusable in touch mode, which also makes it focusable, so
        // insertText and deleteDigit start honouring the cursor; returning false lets the EditText
        // still handle the touch and place the cursor.
        numberField.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getNumberField(Dialpad.this).setFocusableInTouchMode(true);
                return false;
            }
        });
        delButton.setVisibility(INVISIBLE);
        dialpadView = findViewById(R.id.dialpad);

        // AutofitHelper shrinks the text size so long numbers fit the field's width.
        AutofitHelper.create((TextView) numberField);

        View dialerView1 = dialpad.findViewById(R.id.dialer_1);
        View dialerView2 = dialpad.findViewById(R.id.dialer_2);
        View dialerView3 = dialpad.findViewById(R.id.dialer_3);
        View dialerView4 = dialpad.findViewById(R.id.dialer_4);
        View dialerView5 = dialpad.findViewById(R.id.dialer_5);
        View dialerView6 = dialpad.findViewById(R.id.dialer_6);
        View dialerView7 = dialpad.findViewById(R.id.dialer_7);
        View dialerView8 = dialpad.findViewById(R.id.dialer_8);
        View dialerView9 = dialpad.findViewById(R.id.dialer_9);
        View dialerViewStar = dialpad.findViewById(R.id.dialer_star);
        View dialerViewPound = dialpad.findViewById(R.id.dialer_pound);
        View dialerView0 = dialpad.findViewById(R.id.dialer_0);
        dialer1Button = dialerView1;

        // Each tag holds {tone, key code}
        dialerView1.setTag(new int[]{1, KeyEvent.KEYCODE_1});
        dialerView2.setTag(new int[]{2, KeyEvent.KEYCODE_2});
        dialerView3.setTag(new int[]{3, KeyEvent.KEYCODE_3});
        dialerView4.setTag(new int[]{4, KeyEvent.KEYCODE_4});
        dialerView5.setTag(new int[]{5, KeyEvent.KEYCODE_5});
        dialerView6.setTag(new int[]{6, KeyEvent.KEYCODE_6});
        dialerView7.setTag(new int[]{7, KeyEvent.KEYCODE_7});
        dialerView8.setTag(new int[]{8, KeyEvent.KEYCODE_8});
        dialerView9.setTag(new int[]{9, KeyEvent.KEYCODE_9});
        dialerViewStar.setTag(new int[]{10, KeyEvent.KEYCODE_STAR});
        dialerView0.setTag(new int[]{0, KeyEvent.KEYCODE_0});
        dialerViewPound.setTag(new int[]{11, KeyEvent.KEYCODE_POUND});

        // Every view that shares this click listener, apart from call and delete, must carry an
        // int[] tag, because onClick casts it.
        dialerView1.setOnClickListener(this);
        dialerView2.setOnClickListener(this);
        dialerView3.setOnClickListener(this);
        dialerView4.setOnClickListener(this);
        dialerView5.setOnClickListener(this);
        dialerView6.setOnClickListener(this);
        dialerView7.setOnClickListener(this);
        dialerView8.setOnClickListener(this);
        dialerView9.setOnClickListener(this);
        dialerViewStar.setOnClickListener(this);
        dialerView0.setOnClickListener(this);
        dialerViewPound.setOnClickListener(this);

        if (callButton != null) {
            callButton.setOnClickListener(this);
            // A long press opens the callback dialog instead of dialing directly.
            callButton.setOnLongClickListener(this::onCallLongClick);
        }
        if (addNumberView != null) {
            addNumberView.setOnClickListener(this::onAddNumberClick);
        }
        if (sendSmsView != null) {
            // With no SMS numbers in the profile, the SMS view is hidden and the add-number view
            // is centred. The SMS click listener is still attached.
            if (App.getInstance().profile.getSmsNumbers().isEmpty()) {
                sendSmsView.setVisibility(View.GONE);
                addNumberView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            sendSmsView.setOnClickListener(this::onSendSmsClick);
        }
        // The attribute flags override the above; the text watcher applies the same rules again on
        // every change.
        if (!showAddNumber && addNumberView != null) {
            addNumberView.setVisibility(View.GONE);
        }

        if (!showSendSms && sendSmsView != null) {
            sendSmsView.setVisibility(View.GONE);
        }

        delButton.setOnClickListener(this);

        // Only 1 (voicemail), 0 (plus sign) and delete (clear all) react to long presses.
        dialerView1.setOnLongClickListener(this);
        dialerView0.setOnLongClickListener(this);
        delButton.setOnLongClickListener(this);

        numberField.addTextChangedListener(new TextWatcher() {
            // Runs on the disk executor; the result is posted to the main thread, because views
            // may be changed only there.
            private void lookupContact(final String number) {
                ContactInfo contactInfo = AppUtils.findContactByNumber(number);
                App.getInstance().getExecutors()
                        .mainThread()
                        .execute(() -> setContactLabel(contactInfo));
            }

            // A match shows the contact's name in the primary colour and disables the view. No
            // match restores the add-number label, its selector colours and the enabled state.
            private void setContactLabel(ContactInfo contactInfo) {
                if (contactInfo != null) {
                    final int color = ContextCompat.getColor(getContext(), R.color.primaryColor);
                    getAddNumberView(Dialpad.this).setText(contactInfo.getName());
                    getAddNumberView(Dialpad.this).setTextColor(color);
                    getAddNumberView(Dialpad.this).setEnabled(false);
                } else {
                    getAddNumberView(Dialpad.this).setText(R.string.add_number);
                    getAddNumberView(Dialpad.this).setTextColor(getResources().getColorStateList(R.color.selector_text_button));
                    getAddNumberView(Dialpad.this).setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug(TAG, "onTextChanged: " + s);
                final String phoneNumber = s.toString();
                // An empty field starts no lookup; afterTextChanged hides the add-number view in
                // that case, so its label is left as it was.
                if (phoneNumber.isEmpty()) {
                    return;
                }
                // Each change starts a separate lookup with the text captured at that moment.
                App.getInstance().getExecutors()
                        .diskIO()
                        .execute(() -> lookupContact(phoneNumber));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is shown only while there is text.
                if (s.length() == 0) {
                    getDelButton(Dialpad.this).setVisibility(INVISIBLE);
                } else {
                    getDelButton(Dialpad.this).setVisibility(VISIBLE);
                }
                if (s.length() != 0 && showAddNumber) {
                    getAddNumberView(Dialpad.this).setVisibility(VISIBLE);
                } else {
                    getAddNumberView(Dialpad.this).setVisibility(GONE);
                }
                // Send-SMS needs text, the showSendSms flag and at least one SMS number in the
                // profile.
                if (s.length() != 0 && showSendSms && !App.getInstance().profile.getSmsNumbers().isEmpty()) {
                    getSendSmsView(Dialpad.this).setVisibility(VISIBLE);
                } else {
                    getSendSmsView(Dialpad.this).setVisibility(GONE);
                }
                // Emptying the field by any path, whether dial, delete or a long delete, returns
                // it to append mode.
                if (s.length() == 0) {
                    getNumberField(Dialpad.this).setFocusable(false);
                }
            }
        });
    }

    /**
     * These static accessors let the anonymous listeners read the outer instance's fields.
     */
    private static ImageView getDelButton(Dialpad dialpad) {
        return dialpad.delButton;
    }

    private static EditText getNumberField(Dialpad dialpad) {
        return dialpad.numberField;
    }

    private static TextView getAddNumberView(Dialpad dialpad) {
        return dialpad.addNumberView;
    }

    private static TextView getSendSmsView(Dialpad dialpad) {
        return dialpad.sendSmsView;
    }

    public String getNumber() {
        return numberField.getText().toString();
    }

    /**
     * Removes the character before the cursor, or the selected range if there is one; in append
     * mode the cursor counts as being at the end. E.g. "123" with the cursor at 2 becomes "13"
     * with the cursor at 1, and a selection from 0 to 2 leaves "3" with the cursor at 0. An empty
     * field, no selection (-1) or a cursor at 0 does nothing.
     */
    void deleteDigit() {
        String number = numberField.getText().toString();
        if (number.isEmpty()) {
            return;
        }
        int start = numberField.getSelectionStart();
        int end = numberField.getSelectionEnd();
        if (!numberField.isFocusable()) {
            end = numberField.length();
            start = end;
        }
        if (start == -1 || (start == end && start == 0)) {
            return;
        }
        if (start == end) {
            numberField.setText(number.substring(0, start - 1) + number.substring(start, number.length()));
            numberField.setSelection(start - 1);
        } else {
            numberField.setText(number.substring(0, start) + number.substring(end, number.length()));
            numberField.setSelection(start);
        }
    }

    /**
     * With text present, shows the callback dialog built for that number and consumes the press.
     * The confirm button, which dials through onConfirmDial, is added only when the profile has a
     * callback number. An empty field returns false, leaving the long press unconsumed.
     */
    public boolean onCallLongClick(View v) {
        String number = numberField.getText().toString();
        if (!number.isEmpty()) {
            Context context = getContext();
            if (context != null) {
                AlertDialog.Builder builder = CallbackDialogs.instance.createCallbackDialog(context, number, "");
                if (!App.getInstance().profile.getCallbackNumber().isEmpty()) {
                    builder.setPositiveButton(R.string.confirm, this::onConfirmDial);
                }
                builder.show();
            }
        } else {
            return false;
        }
        return true;
    }

    public void playTone(int tone) {
        toneGenerator.playTone(tone, toneDurationMs);
    }

    /**
     * Delete and call are matched by id; any other view is a key whose tag gives {tone, key code}.
     * The tone plays even without a listener, but the character is inserted and reported only when
     * a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_dialpad_del) {
            deleteDigit();
            return;
        }
        if (v.getId() == R.id.view_dialpad_call) {
            dial(false);
            return;
        }
        int[] tag = (int[]) v.getTag();
        if (tonesEnabled) {
            playTone(tag[0]);
        }
        if (listener != null) {
            String value = "";
            switch (tag[1]) {
                case KeyEvent.KEYCODE_0:
                    value = "0";
                    break;
                case KeyEvent.KEYCODE_1:
                    value = "1";
                    break;
                case KeyEvent.KEYCODE_2:
                    value = "2";
                    break;
                case KeyEvent.KEYCODE_3:
                    value = "3";
                    break;
                case KeyEvent.KEYCODE_4:
                    value = "4";
                    break;
                case KeyEvent.KEYCODE_5:
                    value = "5";
                    break;
                case KeyEvent.KEYCODE_6:
                    value = "6";
                    break;
                case KeyEvent.KEYCODE_7:
                    value = "7";
                    break;
                case KeyEvent.KEYCODE_8:
                    value = "8";
                    break;
                case KeyEvent.KEYCODE_9:
                    value = "9";
                    break;
                case KeyEvent.KEYCODE_POUND:
                    value = "#";
                    break;
                case KeyEvent.KEYCODE_STAR:
                    value = "*";
                    break;
            }
            insertText(value);
            listener.onDigit(value);
        }
    }

    /**
     * A long press on delete clears the field and returns it to append mode even without a
     * listener; long presses on keys need a listener. Every path returns true, so a long press is
     * consumed and no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.view_dialpad_del) {
            numberField.setText("");
            numberField.setFocusable(false);
            return true;
        }
        int[] tag = (int[]) v.getTag();
        if (listener == null) {
            return true;
        }
        if (tag[1] == KeyEvent.KEYCODE_1) {
            listener.onVoicemail();
        } else if (tag[1] == KeyEvent.KEYCODE_0) {
            insertText("+");
        }
        return true;
    }

    /**
     * Hides the wrapper around the call button rather than the button alone, so with GONE the
     * whole wrapper gives up its space.
     */
    public void setCallButtonShown(boolean shown) {
        findViewById(R.id.view_dialpad_call_wrapper).setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * State 0 gives green, 2 gives yellow, and 1 or any other value gives grey. A layout without a
     * call button ignores the call.
     */
    public void setConnectionState(int connectionState) {
        if (callButton == null) {
            return;
        }
        switch (connectionState) {
            case 0:
                callButton.setBackgroundResource(R.drawable.green_button);
                return;
            case 1:
                callButton.setBackgroundResource(R.drawable.grey_button);
                return;
            case 2:
                callButton.setBackgroundResource(R.drawable.yellow_button);
                return;
            default:
                callButton.setBackgroundResource(R.drawable.grey_button);
        }
    }

    public void setDelButtonIcon(@DrawableRes int resId) {
        delButton.setImageResource(resId);
    }

    public void setDialpadListener(DialpadListener listener) {
        this.listener = listener;
    }

    public void setNumberTextColor(int color) {
        numberField.setTextColor(color);
    }

    public void setTonesEnabled(boolean enabled) {
        this.tonesEnabled = enabled;
    }

    public interface DialpadListener {
        void onVoicemail();

        void onDial(String number, boolean longDial);

        void onAddNumber(String number);

        void onSendSms(String number);

        void onDigit(String digit);
    }


}
