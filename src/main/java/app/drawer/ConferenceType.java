/*
 * Three conference kinds, each paired with a fixed int code from 0 to 2.
 */
package app.drawer;

import lombok.Getter;

public enum ConferenceType {
    Regular(0),
    StaticConference(1),
    DynamicConference(2);

    @Getter
    private final int code;

    ConferenceType(int code) {
        this.code = code;
    }
}
