/*
 * Shows an alert dialog with an optional message and a single text field, and reports the trimmed
 * entry to a ConfirmListener once an optional InputValidator accepts it. The factories put the
 * title, message, initial value, required flag and button labels in the arguments bundle, and set
 * the listeners directly on the instance. onCreateDialog reads these back, takes any missing
 * listener from the target fragment or activity, and builds the dialog. onStart then routes the
 * positive button to handleConfirm, which shows validation errors and dismisses only accepted
 * input.
 */
package app.chatinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo6play.R;

/**
 * Edit text dialog fragment class.
 *
 */
public class EditTextDialogFragment extends DialogFragment {
    /**
     * Compared with the trimmed entry in handleConfirm to decide whether anything changed.
     */
    private String initialValue = null;
    private TextView messageView;
    private EditText valueView;
    /**
     * When true, the entry is validated and confirmed even if it equals the initial value.
     */
    private Boolean required = false;
    /**
     * -1 means the layout's own input type is kept; setInputType must be called before the dialog
     * is created to have any effect.
     */
    private int inputType = -1;
    /**
     * Set directly by the factories and not stored in the bundle. When it is null, onCreateDialog
     * falls back to getTargetFragment() and then getActivity() if either implements the interface.
     */
    private ConfirmListener confirmListener;
    /**
     * Invoked only from the negative button handler, after the dialog is dismissed.
     */
    private CancelListener cancelListener = null;
    private InputValidator validator;

    /**
     * Swaps the argument order for handleConfirm; this is the handler onStart installs on the
     * positive button.
     */
    private void onPositiveClick(AlertDialog dialog, View view) {
        handleConfirm(view, dialog);
    }

    /**
     * Edit text interface class.
     */
    public interface ConfirmListener {
        void onConfirm(String value);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Input validator interface class.
     */
    public interface InputValidator {
        String validate(String value);
    }

    /**
     * Creates new instance of EditTextDialogFragment.
     *
     * @param title   Dialog title
     * @param message Message string
     * @param value   Initial value
     * @return new dialog fragment
     */
    public static EditTextDialogFragment newInstance(final String title, final String message, final String value) {
        // Delegates with required set to false, so an unchanged entry is not confirmed.
        return newInstanceRequired(title, message, value, false);
    }

    /**
     * The keys written here must match those read in onCreateDialog. No button labels are stored,
     * so the dialog falls back to Cancel and OK.
     */
    public static EditTextDialogFragment newInstanceRequired(final String title, final String message, final String value, final Boolean required) {
        EditTextDialogFragment frag = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("value", value);
        args.putBoolean("treq", required);
        frag.setArguments(args);
        return frag;
    }

    public static EditTextDialogFragment newInstanceWithButtons(final String title, final String message, final String value,
                                                                final Boolean required, final String negative_button_text, final String positive_button_text,
                                                                final ConfirmListener confirmListener, final InputValidator validator) {
        EditTextDialogFragment frag = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("value", value);
        args.putBoolean("treq", required);
        // A null label is stored as null, and onCreateDialog's getString default then turns it
        // into Cancel or OK.
        args.putString("negative_button_text", negative_button_text);
        args.putString("positive_button_text", positive_button_text);
        frag.setArguments(args);
        frag.confirmListener = confirmListener;
        frag.validator = validator;

        return frag;
    }

    public static EditTextDialogFragment newInstanceWithCancel(final String title, final String message, final String value,
                                                               final Boolean required, final String negative_button_text, final String positive_button_text,
                                                               final ConfirmListener confirmListener, final InputValidator validator, final CancelListener cancelListener) {
        EditTextDialogFragment frag = newInstanceWithButtons(title, message, value, required, negative_button_text, positive_button_text, confirmListener, validator);
        // Only this factory sets a cancel listener; with the others, the negative button just
        // dismisses.
        frag.cancelListener = cancelListener;

        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() has already shown the dialog, so its buttons exist and getButton can
        // return them.
        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // replace the positive button handler so the dialog stays open on validation errors
            final View positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                // A listener set on the button view itself skips AlertDialog's automatic dismiss
                // after a click, so closing the dialog is left to handleConfirm.
                positiveButton.setOnClickListener(view -> onPositiveClick(d, (View) view));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // check confirmListener.
        if (confirmListener == null && getTargetFragment() != null && getTargetFragment() instanceof ConfirmListener) {
            // A listener not set by a factory is looked up in the target fragment first and then
            // in the activity; a listener that is already set is kept.
            confirmListener = (ConfirmListener) getTargetFragment();
        } else {
            if (confirmListener == null && getActivity() != null && getActivity() instanceof ConfirmListener) {
                confirmListener = (ConfirmListener) getActivity();
            }
        }
        // check validator.
        if (validator == null && getTargetFragment() != null && getTargetFragment() instanceof InputValidator) {
            validator = (InputValidator) getTargetFragment();
        } else {
            if (validator == null && getActivity() != null && getActivity() instanceof InputValidator) {
                validator = (InputValidator) getActivity();
            }
        }
        // arguments.
        final String title = getArguments().getString("title", null);
        final String message = getArguments().getString("message", null);
        initialValue = getArguments().getString("value", null);
        required = getArguments().getBoolean("treq", false);
        // Bundle.getString returns the default both when the key is missing and when it holds
        // null, so newInstance and a null label both give Cancel and OK.
        final String negative_button_text = getArguments().getString("negative_button_text", getString(R.string.cancel));
        final String positive_button_text = getArguments().getString("positive_button_text", getString(R.string.ok));
        // xml dialog layout.
        final View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_edit, null);
        // ui variables.
        messageView = (TextView) dialogLayout.findViewById(R.id.text_view_edit_fragment_message);
        valueView = (EditText) dialogLayout.findViewById(R.id.edit_text_edit_fragment_value);
        // input type
        if (inputType != -1) {
            valueView.setInputType(inputType);
        }
        // message.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // value.
        if (initialValue != null) {
            valueView.setText(initialValue);
            // Places the cursor after the prefilled text; for example, at index 4 for "Team".
            valueView.setSelection(initialValue.length());
        }

        // build dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog))
                .setTitle(title).setView(dialogLayout)
                .setPositiveButton(positive_button_text, new DialogInterface.OnClickListener() {
                    // Does nothing; taps reach handleConfirm through the handler that onStart
                    // installs on the button view.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(negative_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a showing dialog is dismissed, and only then is cancelListener
                        // called, so a tap after dismissal does nothing.
                        if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                            dialog.dismiss();
                            if (cancelListener != null)
                                cancelListener.onCancel();
                        }
                    }
                })
                .create();
        // Requests the soft keyboard when the dialog is shown.
        alertDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return alertDialog;
    }

    /**
     * Handles edit submit.
     *
     * @param view   view that triggered listener
     * @param dialog current dialog
     */
    private void handleConfirm(View view, AlertDialog dialog) {
        // Set when the validator rejects the entry; it keeps the dialog open and skips onConfirm.
        boolean cancel = false;
        View focusView = null;

        // Get the value.
        String value = valueView.getText().toString().trim();

        // Reset errors.
        valueView.setError(null);

        // Confirms only when a listener exists and the trimmed entry differs from the initial
        // value or input is required. For example, with initial "Team" the entry " Team " trims to
        // "Team": if not required, nothing is reported and the dialog closes; if required, it is
        // validated and confirmed. A null initial value never equals the entry, so even an empty
        // entry is confirmed.
        if (confirmListener != null && (!value.equals(initialValue) || required)) {
            // validate value
            if (validator != null) {
                String error = validator.validate(value);
                if (error != null) {
                    valueView.setError(error);
                    focusView = valueView;
                    cancel = true;
                }
            }
            if (cancel) {
                // Moves focus to the field that shows the error while the dialog stays open.
                focusView.requestFocus();
            } else {
                confirmListener.onConfirm(value);
            }
        }

        // Also reached when nothing was confirmed, so an unchanged entry simply closes the dialog.
        if (!cancel && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
