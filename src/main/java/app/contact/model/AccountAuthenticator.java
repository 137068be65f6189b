/*
 * Plugs the app into Android's AccountManager as an account authenticator. Adding an account
 * returns an intent that opens LoginActivity with the caller's response object attached. A token
 * request returns only the account name and a fixed account type, and feature checks answer false.
 * The remaining callbacks return null, except property editing, which throws.
 */
package app.contact.model;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvavan.glocomgo.ui.setup.LoginActivity;

/**
 * Account authenticator whose sign-in happens in LoginActivity. Most credential operations
 * are unsupported or return null.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Kept so addAccount can build the LoginActivity intent.
     */
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Property editing is not supported, so callers get this exception rather than a screen.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options)
            throws NetworkErrorException {
        // The returned intent makes AccountManager start LoginActivity. The response
        // object rides along so the activity can report back.
        Intent i = new Intent(context, LoginActivity.class);
        // This key has the same value as AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, so a
        // login screen reading that constant finds the response to report to.
        i.putExtra("accountAuthenticatorResponse", response);
        Bundle b = new Bundle();
        // KEY_INTENT tells AccountManager the result is a screen to start rather than a finished
        // account.
        b.putParcelable(AccountManager.KEY_INTENT, i);
        return b;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                     Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                               String authTokenType, Bundle options) throws NetworkErrorException {
        Bundle result = new Bundle();
        // The bundle carries no KEY_AUTHTOKEN, only the account's own name and the fixed type
        // string, so a caller reading a token from it gets none.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.zenvavan.glocomgo6play");
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
                              String[] features) {
        final Bundle result = new Bundle();
        // Every feature query gets false, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
