package com.zenvavan.glocomgo.service;

/**
 * The answer to a check for updates: RESULT_UPDATE_AVAILABLE (0) when a newer version is stored,
 * RESULT_NO_UPDATE otherwise.
 */
public class UpdateCheckEvent {
    public static final int RESULT_UPDATE_AVAILABLE = 0;
    public static final int RESULT_NO_UPDATE = 1;

    private final int result;

    public UpdateCheckEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
