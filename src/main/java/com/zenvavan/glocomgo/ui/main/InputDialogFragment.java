/*
 * Shows a modal text prompt with an optional message and hands the trimmed entry back to the
 * hosting activity. The caller builds it through newInstance, which stores the title and message
 * in the fragment arguments that onCreateDialog reads later. The activity is cast to
 * InputDialogListener when the dialog is built. It first validates the value, and it receives the
 * value through onValueSubmitted only if validation returned null. The OK button and the keyboard
 * action both go through submit. The OK click handler is replaced in onStart so that a failed
 * check leaves the dialog open.
 */
package com.zenvavan.glocomgo.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo6play.R;

public class InputDialogFragment extends DialogFragment {
    private EditText inputField;

    public interface InputDialogListener {
        void onValueSubmitted(String newValue);
        String validateValue(String value);
    }

    private InputDialogListener listener;
    private TextView messageView;

    /**
     * Clears any earlier error, trims the text and asks the listener to validate it. A non-null
     * result is shown as the field error and the dialog stays open. A null result passes the value
     * on and dismisses the dialog. With no listener the dialog just closes and the value is
     * dropped.
     */
    private void submit() {
        inputField.setError(null);

        String value = inputField.getText().toString().trim();

        if (listener != null) {
            String error = listener.validateValue(value);
            if (error != null) {
                inputField.setError(error);
                return;
            }

            listener.onValueSubmitted(value);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The positive button exists only once the dialog is shown, so its click listener is
        // swapped here rather than at build time. The replacement does not dismiss on its own,
        // which leaves that choice to submit.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            View button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
            }
        }
    }

    public static InputDialogFragment newInstance(String title, String message) {
        InputDialogFragment fragment = new InputDialogFragment();

        Bundle args = new Bundle();
        // Keeping the title and message in the arguments lets them survive the system recreating
        // the fragment.
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hosting activity must implement InputDialogListener, or this cast throws
        // ClassCastException.
        listener = (InputDialogListener) getActivity();

        String title = getArguments().getString("title", null);
        String message = getArguments().getString("message", null);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.alert_dialog_picker_add_number, null);
        messageView = dialogView.findViewById(R.id.text_view_edit_fragment_message);
        inputField = dialogView.findViewById(R.id.edit_text_edit_fragment_value);
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search or an Enter key-down all submit. Returning true consumes the action
                // so the editor's default handling is skipped, and any other action returns false
                // and is left alone.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    submit();
                    return true;
                }
                return false;
            }
        });

        // A null message hides the message view with GONE, so it takes no space in the layout.
        if(message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(title)
                .setView(dialogView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // handled in H2 so the dialog stays open when validation fails
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != dialog) {
                            if (((AlertDialog)dialog).isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog window appears, so the user
        // can type straight away.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
