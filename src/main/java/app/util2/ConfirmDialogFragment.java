/*
 * Shows an alert dialog whose title, HTML message and up to three buttons come from the fragment
 * arguments that newInstance sets. Because these arguments live in the Bundle, onCreateDialog can
 * rebuild the same dialog after the fragment is recreated. The listener is held only in a field
 * and has to be supplied through setListener. Each button dismisses the dialog and then reports
 * which button was pressed.
 */
package app.util2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo6play.R;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Not saved with the arguments, so a recreated fragment has no listener until setListener is
     * called again; until then, clicks only dismiss the dialog.
     */
    private ConfirmListener listener;

    /**
     * A null button text leaves that key out of the Bundle, and onCreateDialog then adds no such
     * button.
     */
    public static ConfirmDialogFragment newInstance(String title, String msg, String positiveBtnText, String negativeBtnText, String neutralBtnText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", msg);
        if (positiveBtnText != null)
            arguments.putString("positiveBtnText", positiveBtnText);
        if (negativeBtnText != null)
            arguments.putString("negativeBtnText", negativeBtnText);
        if (neutralBtnText != null)
            arguments.putString("neutralBtnText", neutralBtnText);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = requireArguments().getString("title");
        String message = requireArguments().getString("message");
        String positiveBtnText = requireArguments().getString("positiveBtnText");
        String negativeBtnText = requireArguments().getString("negativeBtnText");
        String neutralBtnText = requireArguments().getString("neutralBtnText");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialog);
        builder.setTitle(title);
        // The message is parsed as HTML, so tags such as <b> format it and characters such as <
        // must be escaped to appear literally.
        builder.setMessage(Html.fromHtml(message));
        if(positiveBtnText != null) {
            builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // dialog already closing.
                    if (dialog != null) dialog.dismiss();
                    if (listener != null) listener.onPositiveClick();
                }
            });
        }
        if(negativeBtnText != null) {
            builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) dialog.dismiss();
                    if (listener != null) listener.onNegativeClick();
                }
            });
        }
        if(neutralBtnText != null) {
            builder.setNeutralButton(neutralBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) dialog.dismiss();
                    if (listener != null) listener.onNeutralClick();
                }
            });
        }
        return builder.create();
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface ConfirmListener {
        void onNeutralClick();

        void onPositiveClick();

        void onNegativeClick();
    }
}
