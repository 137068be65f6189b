package phonebook;

import java.io.IOException;

import app.credentials.CredentialsCrypto;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs central phone book requests with the user's stored e-mail and password (Basic auth), as
 * the file server expects them.
 */
public class CentralPhoneBookInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String auth = Credentials.basic(CredentialsCrypto.INSTANCE.getDecryptedEmail(), CredentialsCrypto.INSTANCE.getDecryptedPassword());
        return chain.proceed(chain.request().newBuilder().header("Authorization", auth).build());
    }
}
