// Stand-in for Amplituda (com.github.lincollincol:amplituda, served by no registry): the outcome of processAudio, read with get.
package linc.com.amplituda;

import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.callback.AmplitudaSuccessListener;
import linc.com.amplituda.exceptions.AmplitudaException;

public final class AmplitudaProcessingOutput<T> {

    private final AmplitudaResult<T> result;
    private final AmplitudaException error;

    AmplitudaProcessingOutput(AmplitudaResult<T> result, AmplitudaException error) {
        this.result = result;
        this.error = error;
    }

    /** The result; an audio file that could not be read or decoded throws UnsupportedOperationException. */
    public AmplitudaResult<T> get() {
        if (error != null) {
            throw new UnsupportedOperationException(error.getMessage(), error);
        }
        return result;
    }

    /** Hands the result to onSuccess, or the reason there is none to onError. */
    public void get(AmplitudaSuccessListener<T> onSuccess, AmplitudaErrorListener onError) {
        if (error != null) {
            if (onError != null) onError.onError(error);
        } else if (onSuccess != null) {
            onSuccess.onSuccess(result);
        }
    }
}
