package app.meeting4;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo6play.R;

/**
 * Base of the meeting server's replies: a refused request carries only "error" (unauthorized,
 * forbidden, not_found, ended, bad_request, no_license ...) in its payload.
 */
public class BaseModel {
    @SerializedName("error")
    private String error;

    public final String getError() {
        return error;
    }

    /**
     * The outcome of the request: success when the reply names no error.
     */
    public final Result getOutcome() {
        return new Result(error == null ? Status.RESPONSE_SUCCESS : Status.fromError(error), error, null);
    }

    /**
     * A text for the user when the request failed, null when it succeeded.
     */
    public final String getErrorMessage(Context context) {
        switch (getOutcome().getStatus()) {
            case RESPONSE_SUCCESS:
                return null;
            case RESPONSE_UNAUTHORIZED:
            case RESPONSE_FORBIDDEN:
                return context.getString(R.string.not_allowed_to_join_meeting);
            case RESPONSE_NOT_FOUND:
                return context.getString(R.string.meeting_not_found);
            case RESPONSE_ENDED:
                return context.getString(R.string.meeting_ended);
            default:
                return context.getString(R.string.failed_to_join_meeting);
        }
    }

    public enum Status {
        RESPONSE_SUCCESS,
        RESPONSE_UNAUTHORIZED,
        RESPONSE_FORBIDDEN,
        RESPONSE_NOT_FOUND,
        RESPONSE_ENDED,
        RESPONSE_FAILED;

        /**
         * The status for an error code of the server; no code (no reply) is a failure.
         */
        public static Status fromError(String error) {
            if (error == null) {
                return RESPONSE_FAILED;
            }
            switch (error) {
                case "unauthorized":
                    return RESPONSE_UNAUTHORIZED;
                case "forbidden":
                    return RESPONSE_FORBIDDEN;
                case "not_found":
                    return RESPONSE_NOT_FOUND;
                case "ended":
                    return RESPONSE_ENDED;
                default:
                    return RESPONSE_FAILED;
            }
        }
    }

    /**
     * What a meeting request gave: its status, the server's error code, and for a created meeting
     * its join link and id.
     */
    public static final class Result {
        private final Status status;
        private final String error;
        private final String joinUrl;
        private final String meetingId;

        public Result(Status status, String error, String joinUrl, String meetingId) {
            this.status = status;
            this.error = error;
            this.joinUrl = joinUrl;
            this.meetingId = meetingId;
        }

        public Result(Status status, String error, String joinUrl) {
            this(status, error, joinUrl, null);
        }

        public final Status getStatus() {
            return status;
        }

        public final String getError() {
            return error;
        }

        public final String getJoinUrl() {
            return joinUrl;
        }

        public final String getMeetingId() {
            return meetingId;
        }
    }
}
