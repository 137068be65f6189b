// Stand-in for Amplituda (com.github.lincollincol:amplituda, served by no registry): receives the reason a file could not be processed.
package linc.com.amplituda.callback;

import linc.com.amplituda.exceptions.AmplitudaException;

public interface AmplitudaErrorListener {
    void onError(AmplitudaException exception);
}
