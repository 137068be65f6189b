package com.zenvavan.glocomgo.ui.chat.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo6play.R;

/**
 * Lets the user correct a phone number. The host activity receives the number through
 * NumberSubmitListener; with validation on it first checks it through NumberValidator, and the
 * dialog stays open showing the returned message until the number passes.
 */
public class NumberEditDialog extends DialogFragment {

    public interface NumberValidator {
        /**
         * Returns an error message to show on the field, or null to accept the number.
         */
        String validateNumber(String number);
    }

    public interface NumberSubmitListener {
        void onNumberSubmitted(String number);
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_NUMBER = "number";
    private static final String ARG_VALIDATE = "validate";
    private static final String ARG_MODE = "mode";

    private EditText numberField;

    /**
     * @param title    dialog title
     * @param message  text above the number field, hidden when null
     * @param number   the number the field starts with
     * @param validate whether the host's NumberValidator checks the number before it is submitted
     */
    public static NumberEditDialog newInstance(String title, String message, String number, boolean validate) {
        NumberEditDialog dialog = new NumberEditDialog();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_NUMBER, number);
        args.putBoolean(ARG_VALIDATE, validate);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Sets the input type of the number field (an android.text.InputType value, e.g. 3 =
     * TYPE_CLASS_PHONE). It is kept in the arguments, so it also applies after the dialog is
     * recreated. Call before the dialog is shown.
     */
    public void setMode(int mode) {
        requireArguments().putInt(ARG_MODE, mode);
    }

    /**
     * With validation on, a non-null message from the validator is shown on the field and the
     * dialog stays open. An accepted number goes to the host's NumberSubmitListener, if it has one,
     * and the dialog closes.
     */
    private void submit() {
        numberField.setError(null);
        String number = numberField.getText().toString().trim();

        if (requireArguments().getBoolean(ARG_VALIDATE) && getActivity() instanceof NumberValidator) {
            String error = ((NumberValidator) getActivity()).validateNumber(number);
            if (error != null) {
                numberField.setError(error);
                return;
            }
        }

        if (getActivity() instanceof NumberSubmitListener) {
            ((NumberSubmitListener) getActivity()).onNumberSubmitted(number);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();

        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.alert_dialog_picker_add_number, null);
        TextView messageView = dialogView.findViewById(R.id.text_view_edit_fragment_message);
        numberField = dialogView.findViewById(R.id.edit_text_edit_fragment_value);

        String message = args.getString(ARG_MESSAGE);
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (args.containsKey(ARG_MODE)) {
            numberField.setInputType(args.getInt(ARG_MODE));
        }
        // A recreated dialog keeps what the user typed; only a new one starts from the number.
        if (savedInstanceState == null) {
            numberField.setText(args.getString(ARG_NUMBER));
        }

        return new AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                .setTitle(args.getString(ARG_TITLE))
                .setView(dialogView)
                // handled in onStart so the dialog stays open when validation fails
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // Replacing the button's click listener bypasses AlertDialog's dismiss after a
            // positive click, so submit() alone decides whether to close.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> submit());
        }
    }
}
