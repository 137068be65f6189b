// Stand-in for Amplituda (com.github.lincollincol:amplituda, served by no registry): the amplitudes computed for one audio source.
package linc.com.amplituda;

import java.util.ArrayList;
import java.util.List;

public final class AmplitudaResult<T> {

    private final T audioSource;
    private final int[] amplitudes;

    AmplitudaResult(T audioSource, int[] amplitudes) {
        this.audioSource = audioSource;
        this.amplitudes = amplitudes;
    }

    /** A new, modifiable list of the amplitudes (0 to 100, Amplituda.AMPLITUDES_PER_SECOND a second). */
    public List<Integer> amplitudesAsList() {
        List<Integer> list = new ArrayList<>(amplitudes.length);
        for (int a : amplitudes) list.add(a);
        return list;
    }
}
