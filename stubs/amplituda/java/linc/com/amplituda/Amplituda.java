// Stand-in for Amplituda (com.github.lincollincol:amplituda, served by no registry, FFmpeg inside): decodes an audio file with
// Android's MediaExtractor/MediaCodec, or reads PCM WAV directly, and computes its loudness over time.
package linc.com.amplituda;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

import linc.com.amplituda.exceptions.AmplitudaException;

public final class Amplituda {

    /** How many amplitudes a second of audio gives. */
    public static final int AMPLITUDES_PER_SECOND = 20;

    private static final long TIMEOUT_US = 10_000;

    public Amplituda(Context context) {
        // files are read straight from their paths: the context is not needed
    }

    public AmplitudaProcessingOutput<File> processAudio(File audio) {
        try {
            return new AmplitudaProcessingOutput<>(new AmplitudaResult<>(audio, decode(audio)), null);
        } catch (AmplitudaException e) {
            return new AmplitudaProcessingOutput<>(null, e);
        }
    }

    /** The audio file at a path. */
    public AmplitudaProcessingOutput<String> processAudio(String audioPath) {
        try {
            // The string is always taken as a local path, so a web address fails the isFile check
            // and returns an error output, unlike the library, which also accepts an audio URL.
            return new AmplitudaProcessingOutput<>(new AmplitudaResult<>(audioPath, decode(new File(audioPath))), null);
        } catch (AmplitudaException e) {
            return new AmplitudaProcessingOutput<>(null, e);
        }
    }

    private static int[] decode(File file) throws AmplitudaException {
        if (!file.isFile()) {
            throw new AmplitudaException("No audio file at " + file, null);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[12];
            int n = in.read(head);
            if (n == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF") && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                return readWav(new DataInputStream(in));
            }
        } catch (IOException e) {
            throw new AmplitudaException("Cannot read " + file, e);
        }
        try {
            return decodeWithMediaCodec(file);
        } catch (IOException | RuntimeException e) {
            throw new AmplitudaException("Cannot decode " + file, e);
        }
    }

    /** PCM WAV (8 or 16 bits a sample): the chunks after the RIFF header up to the data. */
    private static int[] readWav(DataInputStream in) throws IOException, AmplitudaException {
        int channels = 0, sampleRate = 0, bits = 0;
        byte[] id = new byte[4];
        while (true) {
            in.readFully(id);
            int size = Integer.reverseBytes(in.readInt());
            String chunk = new String(id, "US-ASCII");
            if (chunk.equals("fmt ")) {
                ByteBuffer fmt = ByteBuffer.wrap(readBytes(in, size)).order(ByteOrder.LITTLE_ENDIAN);
                int format = fmt.getShort(0);
                channels = fmt.getShort(2);
                sampleRate = fmt.getInt(4);
                bits = fmt.getShort(14);
                if (format != 1 || (bits != 8 && bits != 16) || channels < 1 || sampleRate < 1) {
                    throw new AmplitudaException("Unsupported WAV format " + format + ", " + bits + " bits", null);
                }
            } else if (chunk.equals("data")) {
                if (bits == 0) throw new AmplitudaException("WAV data before its format", null);
                byte[] data = readBytes(in, size);
                Loudness loudness = new Loudness(sampleRate, channels);
                if (bits == 16) {
                    ShortBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    while (samples.hasRemaining()) loudness.add(samples.get());
                } else {
                    for (byte b : data) loudness.add(((b & 0xff) - 128) << 8);
                }
                return loudness.finish();
            } else {
                in.skipBytes(size + (size & 1));
            }
        }
    }

    /** Reads up to size bytes (a truncated last chunk gives what there is). */
    private static byte[] readBytes(DataInputStream in, int size) throws IOException {
        byte[] bytes = new byte[Math.max(0, size)];
        int read = 0, n;
        while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0) read += n;
        return read == bytes.length ? bytes : Arrays.copyOf(bytes, read);
    }

    /** Any format Android decodes (AAC in MPEG-4, MP3, Ogg ...), to 16-bit PCM. */
    private static int[] decodeWithMediaCodec(File file) throws IOException, AmplitudaException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                }
            }
            if (format == null) {
                throw new AmplitudaException("No audio track in " + file, null);
            }
            Loudness loudness = new Loudness(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            int idle = 0;
            while (idle < 100) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    idle = 0;
                    ByteBuffer pcm = codec.getOutputBuffer(out);
                    if (pcm != null && info.size > 0) {
                        pcm.position(info.offset).limit(info.offset + info.size);
                        ShortBuffer samples = pcm.order(ByteOrder.nativeOrder()).asShortBuffer();
                        while (samples.hasRemaining()) loudness.add(samples.get());
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return loudness.finish();
                    }
                } else if (inputDone) {
                    idle++;
                }
            }
            return loudness.finish();
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /** Mean absolute sample over each 1/AMPLITUDES_PER_SECOND of a second, in percent of full scale. */
    private static final class Loudness {
        private final int window;
        private int[] amplitudes = new int[64];
        private int count;
        private long sum;
        private int inWindow;

        Loudness(int sampleRate, int channels) {
            window = Math.max(1, sampleRate * channels / AMPLITUDES_PER_SECOND);
        }

        void add(int sample) {
            sum += Math.abs(sample);
            if (++inWindow == window) flush();
        }

        private void flush() {
            if (count == amplitudes.length) amplitudes = Arrays.copyOf(amplitudes, count * 2);
            amplitudes[count++] = (int) Math.round(100.0 * sum / inWindow / 32768.0);
            sum = 0;
            inWindow = 0;
        }

        int[] finish() {
            if (inWindow > 0) flush();
            return Arrays.copyOf(amplitudes, count);
        }
    }
}
