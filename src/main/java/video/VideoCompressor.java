package video;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import androidx.work.ListenableWorker;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video as H.264 at a lower bit rate (half the original, at most MAX_BIT_RATE), keeping
 * its size and frame rate; the audio track is copied as it is. The result is written to
 * directory/fileName as MP4. A worker that is stopped ends the compression with no result.
 */
public final class VideoCompressor {
    static final int MAX_BIT_RATE = 2_000_000;
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10_000;

    private static VideoCompressor instance;

    private final Context context;

    private VideoCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCompressor(context);
        }
        return instance;
    }

    /**
     * True when the compressed file was written completely.
     */
    public boolean compress(Uri input, String directory, String fileName, ListenableWorker worker)
            throws URISyntaxException {
        if (input == null || fileName == null) {
            throw new URISyntaxException(String.valueOf(input), "no input or output");
        }
        File output = new File(directory, fileName);
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        boolean done = false;
        try {
            extractor.setDataSource(context, input, null);
            int videoTrack = findTrack(extractor, "video/");
            if (videoTrack < 0) {
                return false;
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int frameRate = inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
            int bitRate = inputFormat.containsKey(MediaFormat.KEY_BIT_RATE)
                    ? Math.min(inputFormat.getInteger(MediaFormat.KEY_BIT_RATE) / 2, MAX_BIT_RATE) : MAX_BIT_RATE;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();

            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            extractor.selectTrack(videoTrack);
            done = transcodeVideo(extractor, decoder, encoder, muxer, input, worker);
        } catch (IOException | RuntimeException e) {
            done = false;
        } finally {
            release(decoder);
            release(encoder);
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    done = false;
                }
                muxer.release();
            }
        }
        if (!done) {
            output.delete();
        }
        return done;
    }

    /**
     * Feeds the decoder, copies each decoded frame into the encoder and writes the encoded frames;
     * the muxer starts once the encoder's format is known, together with the audio track.
     */
    private boolean transcodeVideo(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, MediaMuxer muxer,
                                   Uri input, ListenableWorker worker) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        int videoTrackOut = -1;
        while (true) {
            if (worker != null && worker.isStopped()) {
                return false;
            }
            if (!inputDone) {
                int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            if (!decoderDone) {
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    int encIndex = encoder.dequeueInputBuffer(-1);
                    if (info.size > 0) {
                        Image frame = decoder.getOutputImage(outIndex);
                        Image target = encoder.getInputImage(encIndex);
                        copyImage(frame, target);
                        encoder.queueInputBuffer(encIndex, 0, target.getWidth() * target.getHeight() * 3 / 2,
                                info.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    } else {
                        encoder.queueInputBuffer(encIndex, 0, 0, info.presentationTimeUs,
                                end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                    decoder.releaseOutputBuffer(outIndex, false);
                    decoderDone = end;
                }
            }
            int encOut = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (encOut == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                videoTrackOut = muxer.addTrack(encoder.getOutputFormat());
                copyAudio(input, muxer);
            } else if (encOut >= 0) {
                ByteBuffer encoded = encoder.getOutputBuffer(encOut);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && videoTrackOut >= 0) {
                    muxer.writeSampleData(videoTrackOut, encoded, info);
                }
                encoder.releaseOutputBuffer(encOut, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return videoTrackOut >= 0;
                }
            }
        }
    }

    /**
     * Adds the input's audio track to the muxer, starts it, and copies every audio sample.
     */
    private void copyAudio(Uri input, MediaMuxer muxer) throws IOException {
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(context, input, null);
            int audioTrack = findTrack(audio, "audio/");
            int audioTrackOut = audioTrack >= 0 ? muxer.addTrack(audio.getTrackFormat(audioTrack)) : -1;
            muxer.start();
            if (audioTrack < 0) {
                return;
            }
            audio.selectTrack(audioTrack);
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = audio.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.set(0, size, audio.getSampleTime(), audio.getSampleFlags());
                muxer.writeSampleData(audioTrackOut, buffer, info);
                audio.advance();
            }
        } finally {
            audio.release();
        }
    }

    /**
     * Copies a YUV 4:2:0 frame plane by plane, honouring each plane's row and pixel strides.
     */
    private static void copyImage(Image source, Image target) {
        Image.Plane[] from = source.getPlanes();
        Image.Plane[] to = target.getPlanes();
        for (int p = 0; p < 3; p++) {
            int width = p == 0 ? target.getWidth() : target.getWidth() / 2;
            int height = p == 0 ? target.getHeight() : target.getHeight() / 2;
            ByteBuffer in = from[p].getBuffer();
            ByteBuffer out = to[p].getBuffer();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int inPos = y * from[p].getRowStride() + x * from[p].getPixelStride();
                    int outPos = y * to[p].getRowStride() + x * to[p].getPixelStride();
                    if (inPos < in.limit() && outPos < out.limit()) {
                        out.put(outPos, in.get(inPos));
                    }
                }
            }
        }
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // Never started; releasing is enough.
            }
            codec.release();
        }
    }
}
