package app.meeting3;

import meeting.MeetingEvent;

/**
 * What a meeting invitation notification shows: the meeting, its title and UTC start time
 * ("yyyy-MM-dd HH:mm:ss"), the extension that invites and the description, taken from a meeting
 * that the meeting server sends. The notifications manager shows it as the invitation that a
 * meeting push brings.
 */
public final class MeetingNotification extends MeetingEvent {
    private final String meetingId;
    private final String title;
    private final String startTime;
    private final String from;
    private final String description;

    public MeetingNotification(String meetingId, String title, String startTime, String from, String description) {
        this.meetingId = meetingId;
        this.title = title;
        this.startTime = startTime;
        this.from = from;
        this.description = description;
    }

    @Override
    public final String getMeetingId() {
        return meetingId;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getStartTime() {
        return startTime;
    }

    @Override
    public final String getFrom() {
        return from;
    }

    @Override
    public final String getDescription() {
        return description;
    }
}
