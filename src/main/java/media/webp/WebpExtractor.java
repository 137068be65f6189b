package media.webp;

import java.io.IOException;

import k5.i0_2;
import k5.l0_2;
import k5.q_2;
import k5.r_2;
import k5.s_2;

import t4.b0_2;

/**
 * Delegates all extraction and seeking to one l0_2 set up for "image/webp". This class only adds
 * the check in d() for the RIFF/WEBP tags.
 */
public final class WebpExtractor implements q_2 {

    /** Scratch buffer used for reading the header into. */
    private final b0_2 scratch = new b0_2(4);
    /** The WebP reader used under the hood. */
    private final l0_2 webpReader = new l0_2(-1, -1, "image/webp");

    /** Constructs an instance. */
    public WebpExtractor() {
    }

    @Override
    public void a(long position, long timeUs) {
        webpReader.a(position, timeUs);
    }

    @Override
    public int b(r_2 input, i0_2 output) throws IOException {
        return webpReader.b(input, output);
    }

    @Override
    public boolean d(r_2 input) throws IOException {
        scratch.Q(4);
        input.o(scratch.e(), 0, 4);
        if (scratch.J() != 0x52494646 /* "RIFF" */) {
            return false;
        }
        input.j(4);
        scratch.Q(4);
        input.o(scratch.e(), 0, 4);
        return scratch.J() == 0x57454250 /* "WEBP" */;
    }

    @Override
    public void i(s_2 output) {
        webpReader.i(output);
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
