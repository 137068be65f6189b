/*
 * Lets the user choose where to transfer the call whose id arrives as EXTRA_SOURCE_CALL_ID, either
 * by typing a number or by picking one through PickContactsActivity. Both transfer buttons stay
 * disabled and grey until a number is typed or a contact is picked. A direct transfer formats the
 * number, posts a CallTransferEvent on the default EventBus and closes. A supervised transfer
 * opens SupervisedCallTransferActivity, and this screen closes only when that screen returns
 * RESULT_OK.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.call.transfer.SupervisedCallTransferActivity;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.contacts2.PhoneNumber;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.util2.PhoneNumberUtils2;
import app.util2.GlideHelper;
import app.util2.AppUtils;
import app.util2.Logger;

import app.contact.model.ContactInfo;
import app.events.CallTransferEvent;
import app.locale.LocaleContextWrapper;
import org.greenrobot.eventbus.EventBus;

public class TransferActivity extends AppCompatActivity implements View.OnClickListener {

	public static final String TAG = TransferActivity.class.getSimpleName();

	private View selectedContactWrapper;
	private View numberWrapper;
	private EditText numberInput;
	private TextView selectedContactName;
	private TextView selectedContactNumber;
	private ImageView selectedContactAvatar;
	private Button directButton;
	private Button supervisedButton;
	/**
	 * Id of the call being transferred, or -1 if the extra was missing. It is passed unchanged to
	 * the picker, the event and the supervised screen.
	 */
	private int sourceCallId = -1;

	public TransferActivity() {
	}

	/**
	 * REORDER_TO_FRONT brings an existing instance forward instead of starting another. Only
	 * onCreate reads the call id, so an existing instance keeps its first id.
	 */
	public static Intent createIntent(Context context, int callId) {
		Intent intent = new Intent(context, TransferActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("EXTRA_SOURCE_CALL_ID", callId);
		return intent;
	}

	/**
	 * Formatting happens only when AUTO_NUMBER_FORMATTING is on, the number is longer than the
	 * user's extension, does not start with '*' and is possible for the profile's country. Even
	 * then, a format type of 0 leaves the number unchanged. Every other number is only passed
	 * through cleanNumber. E.g. with extension "101", "1234" may be normalized, while "123" and
	 * "*72" are only cleaned.
	 */
	private String formatNumber(String number) {
		if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false) && (number.length() > App.getInstance().profile.getExtension().length())
				&& !number.startsWith("*") && PhoneNumberUtils2.isPossible(number, App.getInstance().profile.getCountryCode())) {
			if (App.getInstance().profile.getNumberFormatType() != 0) {
				number = PhoneNumberUtils2.normalizeForCountry(number, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getNumberFormatType());
			}
			Logger.info(TAG, "Formatted number: " + number);
		} else {
			number = PhoneNumberUtils2.cleanNumber(number);
		}
		return number;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleContextWrapper.wrap(base));
	}

	/**
	 * Only RESULT_OK counts. Request 2 is the supervised transfer and closes this screen. Request
	 * 1 is the picker: the first extension wins over the first contact, which wins over the first
	 * number, and all other entries are ignored. If all three lists are empty or missing, the card
	 * shows "N/A".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);

		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				finish();
			}
			if (requestCode == 1) {
				List<Extension> selectedExtensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
				List<ContactInfo> selectedContacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
				List<PhoneNumber> selectedNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");

				Logger.debug(TAG, "extensions=" + selectedExtensions + " contacts=" + selectedContacts);

				List<String> combinedNumbers = new ArrayList<>();
				// Extensions supply a built avatar request and contacts supply a photo URI. Glide
				// loads the request when one exists, otherwise the URI.
				Object requestOptions = null;
				String photoUri = "";
				String name = "N/A";
				String number = "N/A";
				if (selectedExtensions != null && selectedExtensions.size() > 0) {
					name = selectedExtensions.get(0).getName();
					number = selectedExtensions.get(0).getNumber();
					requestOptions = AppUtils.buildAvatarRequest(selectedExtensions.get(0).getAvatar());
				} else if (selectedContacts != null && selectedContacts.size() > 0) {
					name = selectedContacts.get(0).getName();
					number = selectedContacts.get(0).getNumber();
					photoUri = selectedContacts.get(0).getAvatarUri();
				} else if (selectedNumbers != null && selectedNumbers.size() > 0) {
					name = selectedNumbers.get(0).getName();
					number = selectedNumbers.get(0).getFormattedNumber();
					photoUri = null;
				}

				// Clearing the field fires afterTextChanged, which disables and greys the buttons.
				// So the buttons are tinted and enabled only after the clear, or they would end up
				// disabled.
				selectedContactWrapper.setVisibility(View.VISIBLE);
				numberWrapper.setVisibility(View.GONE);
				numberInput.setText("");
				ViewCompat.setBackgroundTintList(directButton, ContextCompat.getColorStateList(this, R.color.approveColor));
				ViewCompat.setBackgroundTintList(supervisedButton, ContextCompat.getColorStateList(this, R.color.accentColor));
				directButton.setEnabled(true);
				supervisedButton.setEnabled(true);

				selectedContactName.setText(name);
				selectedContactNumber.setText(number);

				GlideHelper.with(this)
						.load(requestOptions != null ? requestOptions : photoUri)
						.placeholder(R.drawable.ic_profile)
						.transition(DrawableTransitionOptions.withCrossFade())
						.apply(new RequestOptions().circleCrop())
						.into(selectedContactAvatar);
			}
		}
	}

	/**
	 * The typed number wins. Only an empty field falls back to the picked contact's shown number,
	 * and picking always clears the field, so a picked contact is what gets transferred.
	 */
	@Override
	public void onClick(final View view) {
		String number = numberInput.getText().toString();
		if (number.isEmpty()) {
			number = selectedContactNumber.getText().toString();
		}

		switch (view.getId()) {
			// The picker's result comes back in onActivityResult under request code 1.
			case R.id.activity_transfer_select_contact_wrapper:
				startActivityForResult(PickContactsActivity.createCallPickerIntent(this, sourceCallId), 1);
				break;
			// The field was emptied when the contact was picked, so the buttons stay disabled
			// until the user types again.
			case R.id.activity_transfer_selected_contact_delete:
				selectedContactWrapper.setVisibility(View.GONE);
				numberWrapper.setVisibility(View.VISIBLE);
				directButton.setEnabled(false);
				supervisedButton.setEnabled(false);
				break;
			// This screen does not transfer the call itself. It posts the event for its
			// subscribers and closes.
			case R.id.activity_transfer_direct:
				Logger.debug(TAG, "Analytics: activity_transfer_direct");
				App.getInstance().sessionController.getAnalytics().trackTransfer(true);

				number = formatNumber(number);
				EventBus.getDefault().post(new CallTransferEvent(number, sourceCallId));
				finish();
				break;
			// Request code 2 lets onActivityResult close this screen on RESULT_OK. Any other
			// result leaves the user here to choose again.
			case R.id.activity_transfer_supervised:
				Logger.debug(TAG, "Analytics: activity_transfer_supervised");
				App.getInstance().sessionController.getAnalytics().trackTransfer(false);

				number = formatNumber(number);
				startActivityForResult(SupervisedCallTransferActivity.createIntent(this, sourceCallId, number, ""), 2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		sourceCallId = intent.getIntExtra("EXTRA_SOURCE_CALL_ID", -1);

		setContentView(R.layout.activity_transfer);
		Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
		setSupportActionBar(toolbar);

		// The action bar is not null because the toolbar was installed just above. The up arrow is
		// handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		selectedContactWrapper = findViewById(R.id.activity_transfer_selected_contact_wrapper);
		selectedContactName = findViewById(R.id.activity_transfer_selected_contact_name);
		selectedContactNumber = findViewById(R.id.activity_transfer_selected_contact_number);
		numberInput = findViewById(R.id.activity_transfer_number);
		numberWrapper = findViewById(R.id.activity_transfer_number_wrapper);
		selectedContactAvatar = findViewById(R.id.activity_transfer_selected_contact_avatar);
		directButton = findViewById(R.id.activity_transfer_direct);
		supervisedButton = findViewById(R.id.activity_transfer_supervised);

		numberInput.clearFocus();

		findViewById(R.id.activity_transfer_select_contact_wrapper).setOnClickListener(this);
		findViewById(R.id.activity_transfer_selected_contact_delete).setOnClickListener(this);
		findViewById(R.id.activity_transfer_direct).setOnClickListener(this);
		findViewById(R.id.activity_transfer_supervised).setOnClickListener(this);

		selectedContactWrapper.setVisibility(View.GONE);
		directButton.setEnabled(false);
		supervisedButton.setEnabled(false);
		ViewCompat.setBackgroundTintList(directButton, ContextCompat.getColorStateList(this, R.color.secondarySurfaceColor));
		ViewCompat.setBackgroundTintList(supervisedButton, ContextCompat.getColorStateList(this, R.color.secondarySurfaceColor));

		// Enables and colours both buttons while the field has text, and greys them when it
		// empties, including when onActivityResult clears it.
		numberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					directButton.setEnabled(true);
					supervisedButton.setEnabled(true);
					ViewCompat.setBackgroundTintList(directButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.approveColor));
					ViewCompat.setBackgroundTintList(supervisedButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.accentColor));
				} else {
					directButton.setEnabled(false);
					supervisedButton.setEnabled(false);
					ViewCompat.setBackgroundTintList(directButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.secondarySurfaceColor));
					ViewCompat.setBackgroundTintList(supervisedButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.secondarySurfaceColor));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the toolbar carries only the up arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes the screen without transferring.
			case android.R.id.home:
				finish();
				return true;
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug(TAG, "onStop");
	}
}
