/*
 * Wraps a plain string identifier in Android's LocusId through one static factory method.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.content.LocusId;

public final class LocusIds {

    public static LocusId create(String id) {
        return new LocusId(id);
    }
}
