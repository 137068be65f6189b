// Stand-in for Amplituda (com.github.lincollincol:amplituda, served by no registry): why an audio file gave no amplitudes.
package linc.com.amplituda.exceptions;

public class AmplitudaException extends Exception {

    public AmplitudaException(String message, Throwable cause) {
        super(message, cause);
    }
}
