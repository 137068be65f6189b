/*
 * Shows a feedback form as a dialog. Once the view exists, the views are bound, the toolbar gets a
 * send action and a back arrow, and the text box takes focus with the keyboard requested. Sending
 * checks the network and the trimmed length. It then locks input, shows progress and posts a
 * payload built from the encoded text through the upload service. The pending request is kept in
 * call so that onDestroy can cancel it. Both callbacks restore input and hide progress, and only
 * an HTTP 200 reply thanks the user and closes the dialog.
 */
package app.feedback2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClients;
import com.zenvavan.glocomgo6play.R;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackDialogFragment extends androidx.fragment.app.DialogFragment
{

    /**
     * Holds the request in flight, or null before any send; onDestroy cancels it.
     */
    Call<JsonElement> call;
    private Toolbar toolbar;
    private EditText feedbackEditText;
    private ProgressBar progressBar;
    private TextView textView;

    public FeedbackDialogFragment()
    {
        call = null;
    }

    @Override
    public int getTheme()
    {
        // Supplies the style used when the dialog window is built.
        return R.style.DialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Lets the back key dismiss the dialog.
        setCancelable(true);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.dialog_fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setup, since every setup step uses the fields this fills.
        bindViews(view);
        setupViews();
    }

    private void setupViews()
    {
        setupToolbar();
        adjustTextViews();
        focusEditTextAndShowKeyboard();
    }

    private void focusEditTextAndShowKeyboard()
    {
        feedbackEditText.requestFocus();
        Dialog mDialog = getDialog();
        if(mDialog != null)
        {
            Window window = mDialog.getWindow();
            if(window != null)
            {
                // Asks the window to show the soft keyboard together with the focused text box.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    private void adjustTextViews()
    {
        textView.setTypeface(null, Typeface.BOLD);
    }

    private void setupToolbar()
    {
        Context context = getContext();
        // Without an attached context getString would throw, so setup stops here and the toolbar
        // stays bare.
        if(context == null) return;
        toolbar.setTitle(getString(R.string.feedback));
        toolbar.inflateMenu(R.menu.menu_feedback);
        // Index 0 is the first item of the inflated feedback menu, which acts as the send button.
        getMenuItem(0).setOnMenuItemClickListener(this::onSendMenuClick);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private boolean onSendMenuClick(MenuItem item)
    {
        return submitFeedback();
    }

    private void onNavigationClick(View v)
    {
        closeDialog();
    }

    private MenuItem getMenuItem(int index)
    {
        // Returns null when the views are not bound yet or the toolbar has no menu, which is why
        // sendFeedback checks the result.
        if(toolbar == null) return null;
        final Menu menu = toolbar.getMenu();
        if(menu == null) return null;
        return menu.getItem(index);
    }

    private void closeDialog()
    {
        Dialog dialog = getDialog();
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }

    private boolean submitFeedback()
    {
        // The untrimmed text is what gets sent; only the checks below trim it.
        String feedbackMessage = feedbackEditText.getText().toString();
        Context ctx = getContext();
        // Checks run in order and the first one that fails wins, so with no network even empty
        // text only shows the network toast.
        if(!App.getInstance().isNetworkAvailable())
        {
            showToast(getContext(), R.string.check_network_connection);
        }
        else if(feedbackMessage.trim().isEmpty())
        {
            // The error text needs a context; when the fragment is detached the check still blocks
            // sending but shows nothing.
            if(ctx != null)
            {
                feedbackEditText.setError(ctx.getString(R.string.please_enter_feedback));
            }
        }
        else if(feedbackMessage.trim().length() < 10)
        {
            if(ctx != null)
            {
                // Example: "  short  " trims to 5 characters, which is under 10, so this error
                // shows and nothing is sent.
                feedbackEditText.setError(ctx.getString(R.string.feedback_minimal_length, 10));
            }
        }
        else if(feedbackMessage.trim().length() > 10000)
        {
            if(ctx != null)
            {
                // Text longer than 10000 characters after trimming is refused; exactly 10000
                // passes.
                feedbackEditText.setError(ctx.getString(R.string.feedback_maximum_length, 10000));
            }
        }
        else
        {
            sendFeedback(feedbackMessage);
        }
        // Returns true in every branch, so the toolbar treats the click as handled.
        return true;
    }

    private void sendFeedback(String message)
    {
        // The send item and text box are locked only when the item is found, and both callbacks
        // unlock them under the same condition.
        final MenuItem menuItem = getMenuItem(0);
        if(menuItem != null)
        {
            menuItem.setEnabled(false);
            feedbackEditText.setEnabled(false);
        }
        // getContext may be null here, in which case the payload's version falls back to its fixed
        // value.
        FeedbackPayload feedback = new FeedbackPayload(getContext(), encodeText(message));
        showProgress();
        hideKeyboard();
        // Stored before enqueue so that onDestroy can cancel the request if the dialog goes away
        // mid-send.
        call = ApiClients.getUploadService().postPayload("https://feedback.example/feedback", feedback.toParams());
        call.enqueue(new Callback<JsonElement>()
        {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response)
            {
                hideProgress();
                if(menuItem != null)
                {
                    menuItem.setEnabled(true);
                    feedbackEditText.setEnabled(true);
                }
                int code = response.code();
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // shows the failure toast and keeps the dialog open with the text intact.
                if(code == HttpURLConnection.HTTP_OK)
                {
                    // getContext is null once the fragment is detached, and showToast then skips
                    // the toast.
                    showToast(getContext(), R.string.thank_for_feedback);
                    dismissDialog();
                }
                else
                {
                    showToast(getContext(), R.string.failed_to_send_feedback);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t)
            {
                // A network error and a cancelled call both land here, so input is unlocked and
                // the dialog stays open.
                if(menuItem != null)
                {
                    menuItem.setEnabled(true);
                    feedbackEditText.setEnabled(true);
                }
                hideProgress();
                showToast(getContext(), R.string.failed_to_send_feedback);
            }
        });
    }

    private String encodeText(String text)
    {
        String returnedText;
        try
        {
            // Percent-encodes the text as UTF-8 form data, so "a b&c" becomes "a+b%26c", and the
            // server receives this encoded form inside the JSON body.
            returnedText = URLEncoder.encode(text, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // UTF-8 is always supported on Java platforms, so this raw-text fallback should not be
            // reached.
            returnedText = text;
        }
        return returnedText;
    }

    private void showProgress()
    {
        if(progressBar != null)
        {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress()
    {
        if(progressBar != null)
        {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view)
    {
        toolbar = view.findViewById(R.id.dialog_fragment_feedback_toolbar);
        feedbackEditText = view.findViewById(R.id.dialog_fragment_feedback_edittext);
        progressBar = view.findViewById(R.id.dialog_fragment_feedback_progressbar);
        textView = view.findViewById(R.id.dialog_fragment_feedback_textview);
    }

    private void showToast(Context ct, int resId)
    {
        if(ct != null)
        {
            Toast.makeText(ct, "" + ct.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard()
    {
        Context context = feedbackEditText.getContext();
        if(context == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        if(inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(feedbackEditText.getApplicationWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void dismissDialog()
    {
        Dialog dialog = getDialog();
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        // Null until the first send. Cancelling a pending request makes Retrofit report it through
        // onFailure, where a null context suppresses the toast.
        if(call != null)
        {
            call.cancel();
        }
        super.onDestroy();
    }
}
