package phonebook;

import com.zenvavan.glocomgo.App;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import encoding.Base642;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs central phone book requests of an SSO login with its API token ("SSO-AUTH" and the token
 * and the time in Base64), read anew for each request so that a refreshed token is used.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = App.getInstance().profile.getSsoCredentials().getToken();
        String auth = "SSO-AUTH " + Base642.encode((token + "." + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        return chain.proceed(chain.request().newBuilder().header("Authorization", auth).build());
    }
}
