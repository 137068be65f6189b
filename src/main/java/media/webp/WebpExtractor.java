package media.webp;

import java.io.IOException;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

/**
 * Delegates all extraction and seeking to one SingleSampleExtractor set up for "image/webp". This
 * class only adds the check in sniff() for the RIFF/WEBP tags.
 */
public final class WebpExtractor implements Extractor {

    /** Scratch buffer used for reading the header into. */
    private final ParsableByteArray scratch = new ParsableByteArray(4);
    /** The WebP reader used under the hood. */
    private final SingleSampleExtractor webpReader = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, "image/webp");

    /** Constructs an instance. */
    public WebpExtractor() {
    }

    @Override
    public void seek(long position, long timeUs) {
        webpReader.seek(position, timeUs);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder output) throws IOException {
        return webpReader.read(input, output);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        if (scratch.readUnsignedInt() != 0x52494646 /* "RIFF" */) {
            return false;
        }
        input.advancePeekPosition(4);
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        return scratch.readUnsignedInt() == 0x57454250 /* "WEBP" */;
    }

    @Override
    public void init(ExtractorOutput output) {
        webpReader.init(output);
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
