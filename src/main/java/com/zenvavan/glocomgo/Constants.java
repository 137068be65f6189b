/*
 * Boxed Integer constants: an item limit of ten and a starting index of zero.
 */
package com.zenvavan.glocomgo;

public final class Constants {
    public static final Integer MAX_ITEMS = 10;
    public static final Integer INITIAL_INDEX = 0;
}
