/*
 * Shows a screen that sends a password reset link for the stored account email, either as a dialog
 * or inside a host activity's layout. onCreate sets the dialog style, onCreateView finds the
 * message text and send button, and onActivityCreated reads the decrypted email, puts it into the
 * message and wires the button. A tap shows a blocking progress dialog and posts the email as a
 * form to the server's recovery URL. The Retrofit callback then closes the progress dialog and
 * opens a result dialog. Only an HTTP reply closes the fragment itself; a failed call leaves it
 * open so the user can tap again.
 */
package app.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClients;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo6play.R;

import java.util.HashMap;
import java.util.Map;

import app.credentials.CredentialsCrypto;
import app.util2.Logger;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "h";

    private TextView messageView;
    private TextView sendButton;
    private String email;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_password_reset, container, false);
        Logger.debug(TAG, "onCreateView called");

        messageView = (TextView) v.findViewById(R.id.fragment_password_reset_message);
        sendButton = (TextView) v.findViewById(R.id.fragment_password_reset_btn);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated savedInstanceState is null:" + (savedInstanceState == null));

        // Shown as a dialog (the login screen) or hosted in PasswordResetActivity's layout.
        if (getShowsDialog()) requireDialog().setTitle(R.string.dialog_title_password_reset);
        else requireActivity().setTitle(R.string.dialog_title_password_reset);

        // Kept in a field because sendResetRequest posts this same value, so the address shown is
        // the address sent.
        email = CredentialsCrypto.INSTANCE.getDecryptedEmail();
        Object[] params = {email};
        // The email is the string's format argument, and the result may hold HTML markup, which
        // fromHtml turns into styled text.
        messageView.setText(Html.fromHtml(getString(R.string.label_reset_password_message, params)));

        // Wired last so a click cannot reach sendResetRequest before email has been read.
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect when called before the dialog is built, which is why it sits
        // in onCreate.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.ResetPasswordAlertDialog;
        setStyle(style, theme);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_password_reset_btn:
                // The progress dialog opens before the request is queued and cannot be cancelled,
                // so the button cannot be tapped again while a request is pending.
                showProgress();
                sendResetRequest();
                break;
        }
    }

    /**
     * Does nothing when no progress dialog exists or it is already closed, so both callback paths
     * can call it without checking.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.dialog_message_requesting_reset_link));
        progressDialog.show();
    }

    private void sendResetRequest() {
        Logger.log(TAG, "sendResetRequest");
        final String server = App.getInstance().profile.getServerAddress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);

        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can show dialogs directly.
        ApiClients.getUploadService()
                .postFormUrlEncoded(Profile.buildPasswordRecoveryUrl(server), params)
                .enqueue(
                        new Callback<JsonObject>() {
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // No HTTP reply arrived; the throwable's own message is shown and
                                // the fragment stays open.
                                Logger.log(TAG, "requestPasswordRest onFailure " + t);
                                dismissProgress();
                                showErrorMessage(t.getMessage());
                            }

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                Logger.log(TAG, "requestPasswordRest onResponse " + response.body());
                                dismissProgress();
                                int code = response.code();
                                Logger.debug(TAG, "responseCode: " + code);
                                // Only exactly 200 counts as success; any other status, such as
                                // 201 or 400, goes to showErrorForCode.
                                if (code == 200) {
                                    showLinkSentMessage();
                                } else {
                                    showErrorForCode(code);
                                }
                                // Exceptions from closing the body are swallowed so that dismiss()
                                // below always runs after a reply.
                                try {
                                    response.raw().body().close();
                                } catch (Exception e) {
                                    // ignore
                                }
                                // Runs after every HTTP reply, success or error; the result dialog
                                // was built on the activity, so it stays on screen after the
                                // fragment closes.
                                dismiss();
                            }
                        }
                );
    }

    private void showErrorForCode(int errorCode) {
        Logger.log(TAG, "showErrorMessage errorCode=" + errorCode);
        // Starts as the same text the success dialog uses. Codes 409, 501 and 503 replace it,
        // while 404 and every other code keep it, so a 400 reply shows the same wording as a 200.
        int message = R.string.account_enumeration_password_reset;
        switch (errorCode) {
            case 409:
                // 409 Conflict
                message = R.string.dialog_message_password_reset_conflict;
                break;
            case 501:
                // 501 Not implemented
                message = R.string.dialog_message_password_reset_multitenant;
                break;
            case 503:
                // 503 Service Unavailable
                message = R.string.dialog_message_password_reset_limit_exceeded;
                break;
            case 404:
                // 404 Not found
                // fall-through and show default error message
            default:
                // show default error message
        }

        // Not cancelable, so the user must press OK, whose null listener just closes the dialog.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog).setTitle(R.string.confirmation_message).setCancelable(false).setMessage(message).setPositiveButton(R.string.dialog_button_ok, null).show();
    }

    private void showErrorMessage(String errorMessage) {
        Logger.log(TAG, "showErrorMessage errorMessage=" + errorMessage);

        new AlertDialog.Builder(getActivity(), R.style.AlertDialog).setTitle(R.string.confirmation_message).setCancelable(false).setMessage(errorMessage).setPositiveButton(R.string.dialog_button_ok, null).show();
    }

    private void showLinkSentMessage() {
        Logger.log(TAG, "showLinkSentMessage");

        new AlertDialog.Builder(getActivity(), R.style.AlertDialog).setTitle(R.string.confirmation_message).setCancelable(false).setMessage(R.string.account_enumeration_password_reset).setPositiveButton(R.string.dialog_button_ok, null).show();
    }

}
