package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo6play.R;

/**
 * Groups of attribute ids, one group per field. The arrays that the custom views read name the
 * app's own attributes (R.attr); the rest are literal values. Callers that index into an array depend on the order of its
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
            R.attr.cpb_progress,
            R.attr.cpb_max,
            R.attr.cpb_min,
            R.attr.cpb_strokeWidth,
            R.attr.cpb_innerColor,
            R.attr.cpb_innerBackgroundColor,
            R.attr.cpb_progressColor
    };
    public static final int[] contactIconView = {
            R.attr.civ_aspectRatio,
            R.attr.civ_aspectRatioEnabled,
            R.attr.civ_dominantMeasurement
    };
    public static final int[] dialpadAttrs = {
            R.attr.dialpad_compactLayout,
            R.attr.dialpad_showAddNumber,
            R.attr.dialpad_showSendSms
    };
    public static final int[] iconButtonAttrs = {
            R.attr.ib_iconBackground,
            R.attr.ib_padding,
            R.attr.ib_size,
            R.attr.ib_icon,
            R.attr.ib_label,
            R.attr.ib_portraitSizeDivisor,
            R.attr.ib_landscapeSizeDivisor
    };
    public static final int[] keypadButtonAttrs = {
            R.attr.kb_number,
            R.attr.kb_icon,
            R.attr.kb_text,
            R.attr.kb_sizeDivisor
    };
    public static final int[] scaleFrameLayoutAttrs = {
            R.attr.sfl_portraitScale,
            R.attr.sfl_landscapeScale
    };
    public static final int[] attrIdsL = {
            2130969282
    };
}
