// Stand-in for Amplituda (com.github.lincollincol:amplituda, served by no registry): receives the amplitudes of a processed file.
package linc.com.amplituda.callback;

import linc.com.amplituda.AmplitudaResult;

public interface AmplitudaSuccessListener<T> {
    void onSuccess(AmplitudaResult<T> result);
}
