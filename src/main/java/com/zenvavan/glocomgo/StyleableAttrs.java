package com.zenvavan.glocomgo;

/**
 * Groups of raw int attribute ids, one group per field. The entries are literal values, so they
 * change only when edited here. Callers that index into an array depend on the order of its
 * entries.
 */
public final class StyleableAttrs {
    public static final int[] attrIdsA = {
            2130969927
    };
    public static final int[] attrIdsB = {
            2130968654,
            2130968655,
            2130969061
    };
    public static final int[] attrIdsC = {
            2130969525,
            2130969655,
            2130969810
    };
    public static final int[] attrIdsD = {
            2130969754
    };
    public static final int[] attrIdsE = {
            2130969753
    };
    public static final int[] circleProgressBar = {
            2130968825,
            2130969499,
            2130969520,
            2130969679,
            2130969680,
            2130969681,
            2130969682
    };
    public static final int[] contactIconView = {
            2130968933,
            2130968934,
            2130968935
    };
    public static final int[] dialpadAttrs = {
            2130969047,
            2130969774,
            2130969785
    };
    public static final int[] iconButtonAttrs = {
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251
    };
    public static final int[] keypadButtonAttrs = {
            2130969321,
            2130969322,
            2130969323,
            2130969324
    };
    public static final int[] scaleFrameLayoutAttrs = {
            2130969758,
            2130969759
    };
    public static final int[] attrIdsL = {
            2130969282
    };
}
