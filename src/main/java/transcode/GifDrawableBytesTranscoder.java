package transcode;

import image.pipeline.h_2;

import cd.v_2;

import java.nio.ByteBuffer;

import app.data.b_2;

import nd.c_2;

import util.cache.a_2;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<c_2, byte[]> {
    @Override
    public v_2<byte[]> transcode(v_2<c_2> toTranscode, h_2 options) {
        // Unlike the bitmap encoder, this transcoder does not recycle its input.
        c_2 gifData = toTranscode.get();
        ByteBuffer buffer = gifData.c();
        return new b_2(a_2.d(buffer));
    }
}
