package com.zenvavan.glocomgo.encoding.base64;

import java.util.Base64;

/**
 * Decodes Base64 text as the update server sends it (the changelog), line breaks allowed.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
