package com.zenvavan.glocomgo;

/**
 * The build's configuration fields that the code reads, which an Android build generates and this
 * Maven build does not. INITIAL_INDEX is the brand index: the same value as Constants.INITIAL_INDEX.
 */
public final class BuildConfig {
    public static final int INITIAL_INDEX = Constants.INITIAL_INDEX;
}
