/*
 * Parses scanned login text as JSON into a QR-code login model and picks the login type from it.
 * It returns ERROR for malformed JSON or for a null or invalid model, PASSWORD_LOGIN when the
 * model has no SSO server, and SSO_LOGIN otherwise.
 */
package app.credentials;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class LoginResponseParserImpl implements LoginTypeResolver {
    private final Gson gson;

    public LoginResponseParserImpl(Gson gson) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.gson = gson;
    }

    @Override
    public LoginTypeResolver.LoginType resolveLoginType(String text) {
        LoginTypeResolver.LoginType loginType;
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            LoginTypeResolver.QrCodeLoginModel qrCodeLoginModel = this.gson.fromJson(text, LoginTypeResolver.QrCodeLoginModel.class);
            if (!(qrCodeLoginModel != null && qrCodeLoginModel.isValid())) {
                return LoginTypeResolver.LoginType.ERROR;
            }
            boolean noSsoServer = true;
            CharSequence ssoServer = qrCodeLoginModel.getSsoServer();
            // A null SSO server and an empty one both count as no server.
            if (!(ssoServer == null || ssoServer.length() == 0)) {
                noSsoServer = false;
            }
            if (noSsoServer) {
                loginType = LoginTypeResolver.LoginType.PASSWORD_LOGIN;
                // Enum constants are single instances, so this model stays on PASSWORD_LOGIN for
                // any later reader until another call sets a new one.
                loginType.setModel(qrCodeLoginModel);
                return loginType;
            }
            loginType = LoginTypeResolver.LoginType.SSO_LOGIN;
            loginType.setModel(qrCodeLoginModel);
            return loginType;
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught; other exceptions from parsing or validation
            // propagate.
            return LoginTypeResolver.LoginType.ERROR;
        }
    }
}
