/*
 * Packs four byte values into an int with the first in the lowest byte: ('A','B','C','D') gives
 * 0x44434241.
 */
package org.pjsip.utils;

public class FourCC {
    public static int get(int a, int b, int c, int d) {
        return (a | (b << 8) | (c << 16) | (d << 24));
    }
}
