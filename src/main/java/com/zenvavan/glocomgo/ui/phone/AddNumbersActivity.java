/*
 * Lets the user type phone numbers to invite into a conference and returns the collected list to
 * the calling activity. The conference number arrives as an intent extra from createIntent and is
 * used to reject numbers already taking part. Each accepted number becomes a ContactInfo in
 * selectedContacts, mirrored by a row in selectedContainer, and the two are kept in step on add
 * and delete. Invite returns the list with RESULT_OK, and any other exit leaves the
 * RESULT_CANCELED set in onCreate. The activity registers for call updates in onCreate and
 * unregisters in onDestroy.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;

import org.pjsip.call.CallInfo;

import app.contact.model.ContactInfo;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import app.locale.LocaleContextWrapper;
import app.util2.AppUtils;
import app.util2.GlideHelper;
import app.util2.Logger;

public class AddNumbersActivity extends AppCompatActivity implements View.OnClickListener, PwService.CallInfoListener {
	private static final String TAG = "AddNumbersActivity";
	private Button cancelButton;
	private Button addButton;
	private Button inviteButton;
	private EditText numberInput;
	private ViewGroup selectedContainer;

	private String conferenceNumber;
	/**
	 * Compared with incoming call ids in onCallInfo. It starts at -1.
	 */
	private int activeCallId = -1;
	private ArrayList<ContactInfo> selectedContacts = new ArrayList<ContactInfo>();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the options menu has no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public static Intent createIntent(Context context, String conferenceNumber) {
		Intent intent = new Intent(context, AddNumbersActivity.class);
		intent.putExtra("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
		// REORDER_TO_FRONT brings an existing instance of this activity forward instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	/**
	 * Checks whether number is already part of the conference
	 * @param number Number to check
	 * @return returns true if number is in the conference
	 */
	private boolean isInConference(String number) {
		// Without a conference number there is nothing to compare against, so every number counts
		// as new.
		if (TextUtils.isEmpty(conferenceNumber)) {
			return false;
		}

		Conference conference = App.getInstance().conferenceRegistry.getConference(conferenceNumber);
		if (conference != null) {
			return conference.hasParticipant(number);
		}

		return false;
	}

	private void showOwnNumberError() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
				.setTitle(R.string.conference)
				.setMessage(R.string.cannot_add_your_own_number)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	private void showAlreadyAddedError() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
				.setTitle(R.string.conference)
				.setMessage(R.string.number_already_added)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	private void showInCallError() {
		new AlertDialog.Builder(this, R.style.AlertDialog)
				.setTitle(R.string.conference)
				.setMessage(R.string.number_already_in_call)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	@Override
	public void onCallInfo(CallInfo info) {
		Logger.debug(TAG, "onCallStateChanged " + info);
		// Closes the screen when an update arrives for the call id held in activeCallId.
		if (info.getId() == activeCallId) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_add_numbers_cancel:
				finish();
				break;
			case R.id.activity_add_numbers_add:
				// The checks run in order: empty input is ignored, then the user's own number is
				// rejected, then numbers already in the conference, then numbers already picked.
				// Every rejection after the empty check clears the field and shows a dialog.
				String number = numberInput.getText().toString();
				if (number.length() == 0) {
					return;
				}
				if (number.equals(App.getInstance().profile.getNumber())) {
					numberInput.setText("");
					showOwnNumberError();
					return;
				} else if (isInConference(number)) {
					numberInput.setText("");
					showInCallError();
					return;
				}

				// Duplicate detection goes through ArrayList.contains, so it depends on how
				// ContactInfo defines equals for a contact that holds only a number.
				final ContactInfo contact = new ContactInfo();
				contact.setNumber(number);
				if(selectedContacts.contains(contact)) {
					numberInput.setText("");
					showAlreadyAddedError();
					return;
				}

				// The contact is added before its name and avatar are filled in. The list holds
				// the same object, so the later setters still show up in the returned result.
				selectedContacts.add(contact);
				// A number that is also a key in extensionsById takes that extension's name and
				// avatar URL, so typing an extension id shows its name above the number.
				Extension ext = App.getInstance().extensionsById.get(number);
				if (ext != null) {
					contact.setName(ext.getName());
					contact.setAvatarUri(AppUtils.buildAvatarUrl(ext.getAvatar()));
				}
				// Index 0 puts the newest entry at the top of the container.
				addSelectedContactView(contact, 0);

				// Clearing the field also fires the text watcher, which disables the add button as
				// well.
				numberInput.setText("");
				inviteButton.setEnabled(true);
				addButton.setEnabled(false);
				break;
			case R.id.activity_add_numbers_invite:
				Intent intent = new Intent();
				Logger.debug(TAG, "contacts=" + selectedContacts);
				// The caller receives the picked contacts as a parcelable list together with the
				// conference number it passed in.
				intent.putParcelableArrayListExtra("SELECTED_CONTACTS", selectedContacts);
				intent.putExtra("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	private void addSelectedContactView(final ContactInfo contact, int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.view_invite_selected_contact, selectedContainer, false);
		final ImageView avatarView = view.findViewById(R.id.view_invite_selected_contact_avatar);
		TextView nameView = view.findViewById(R.id.view_invite_selected_contact_name);
		TextView numberView = view.findViewById(R.id.view_invite_selected_contact_number);

		nameView.setText(contact.getName());
		numberView.setText(contact.getNumber());
		// A number type is shown after the number, so 555 with type Work reads "555 (Work)".
		if (!TextUtils.isEmpty(contact.getNumberType())) {
			numberView.append(" (" + contact.getNumberType() + ")");
		}
		if (TextUtils.isEmpty(contact.getName())) {
			nameView.setVisibility(View.GONE);
		}
		GlideHelper.with(this).load(contact.getAvatarUri())
				.transition(DrawableTransitionOptions.withCrossFade())
				.placeholder(R.drawable.ic_profile)
				.apply(RequestOptions.circleCropTransform())
				.into(avatarView);

		// Deleting removes the contact from both the list and the container, and disables invite
		// once no rows remain.
		view.findViewById(R.id.view_invite_selected_contact_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedContacts.remove(contact);
				selectedContainer.removeView(view);
				if (selectedContainer.getChildCount() == 0) {
					inviteButton.setEnabled(false);
				}
			}
		});

		// A negative index appends the row at the end, and zero or more inserts it at that
		// position.
		if (index > -1) {
			selectedContainer.addView(view, index);
		} else {
			selectedContainer.addView(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		conferenceNumber = getIntent().getStringExtra("EXTRA_CONFERENCE_NUMBER");
		Logger.debug(TAG, "conferenceNumber=" + conferenceNumber);

		setContentView(R.layout.activity_add_numbers);

		Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		selectedContainer = findViewById(R.id.activity_add_numbers_wrapper);
		numberInput = findViewById(R.id.activity_add_numbers_number);
		cancelButton = findViewById(R.id.activity_add_numbers_cancel);
		addButton = findViewById(R.id.activity_add_numbers_add);
		inviteButton = findViewById(R.id.activity_add_numbers_invite);

		numberInput.clearFocus();

		// Both buttons start disabled. Add turns on while the field has text, and invite turns on
		// once a number is accepted.
		addButton.setEnabled(false);
		inviteButton.setEnabled(false);

		cancelButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);

		App.getInstance().pwService.registerCallStateListener(this);

		numberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				addButton.setEnabled(s.toString().length() > 0);
			}
		});

		// Makes cancel, back and up return RESULT_CANCELED unless invite replaces it with
		// RESULT_OK.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "onDestroy");
		// The listener registered in onCreate is removed here, skipped only when the service is
		// already null at teardown.
		if (App.getInstance().pwService != null) {
			App.getInstance().pwService.unregisterCallStateListener(this);
		}
		super.onDestroy();
	}
}
