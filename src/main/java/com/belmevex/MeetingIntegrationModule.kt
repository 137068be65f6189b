/*
 * Exposes meeting actions to JavaScript as a React Native native module registered under the name
 * TAG. Each call logs its arguments through Logger and then hands off to native code, mostly by
 * building an event from its arguments and posting it to the default EventBus. The module keeps no
 * state between calls, and calls need no set order. The App passed to the constructor is used only
 * to finish the main activity.
 */
package com.belmevex

import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import meetingevents.AddParticipantsToMeeting
import meetingevents.AssignCoOrganizer
import meetingevents.KickParticipantFromMeeting
import meetingevents.MuteAllParticipantsInMeeting
import meetingevents.MuteChanged
import meetingevents.MuteParticipantInMeeting
import meetingevents.RemoveParticipantFromMeeting
import meetingevents.ReturnFromGuestLogin
import meetingevents.SwitchMeetingPrivacy
import meetingevents.VideoChanged
import org.greenrobot.eventbus.EventBus

/**
 * Bridge between the React Native layer and native code. Every method except
 * returnFromEndedMeeting only logs and posts one event to the default EventBus, so any real
 * work happens in that event's subscribers.
 */
class MeetingIntegrationModule(context: ReactApplicationContext, val app: App): ReactContextBaseJavaModule(context) {


    companion object {

        /**
         * TAG is both the log tag and the value getName returns, so renaming it also changes the
         * name JavaScript uses to look this module up.
         */
        const val TAG = "MeetingIntegrationModule"
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun addParticipantToMeeting(meetingId: String) {
        Logger.log(TAG, "Add participants $meetingId")
        EventBus.getDefault().post(AddParticipantsToMeeting(meetingId))
    }

    @ReactMethod
    fun assignCoOrganizer(meetingId: String, participantId: String, assign: Boolean) {
        Logger.log(TAG, "Assing CoOrganizer $meetingId, participantId: $participantId, assign: $assign")
        EventBus.getDefault().post(AssignCoOrganizer(meetingId, participantId, assign))
    }

    @ReactMethod
    fun muteAll(meetingId: String, userId: String) {
        Logger.log(TAG, "Mute all participatns in the meeting $meetingId, exclude user $userId")
        // The log describes userId as the user left out of the mute, and it is passed on as the
        // event's second argument.
        EventBus.getDefault().post(MuteAllParticipantsInMeeting(meetingId, userId))
    }

    @ReactMethod
    fun muteChanged(muted: Boolean) {
        Logger.log(TAG, "Mute changed. Muted: $muted")
        EventBus.getDefault().post(MuteChanged(muted))
    }

    @ReactMethod
    fun muteParticipant(meetingId: String, participantId: String) {
        Logger.log(TAG, "Mute participant in the meeting $meetingId, userID: $participantId")
        EventBus.getDefault().post(MuteParticipantInMeeting(meetingId, participantId))
    }

    @ReactMethod
    fun removeFromAudio(meetingId: String, participantId: String) {
        Logger.log(TAG, "Remove from audio $meetingId, participantId $participantId")
        // This posts KickParticipantFromMeeting, not the RemoveParticipantFromMeeting that
        // removeFromMeeting posts, so the two calls reach different subscribers.
        EventBus.getDefault().post(KickParticipantFromMeeting(meetingId, participantId))
    }

    @ReactMethod
    fun removeFromMeeting(meetingId: String, participantId: String) {
        Logger.log(TAG, "Remove from meeting $meetingId, participantId: $participantId")
        EventBus.getDefault().post(RemoveParticipantFromMeeting(meetingId, participantId))
    }

    @ReactMethod
    fun returnFromEndedMeeting(meetingId: String) {
        Logger.log(TAG, "Return from meeting $meetingId")
        // This is the one call that acts directly instead of posting an event, and meetingId is
        // only logged.
        app.finishMainActivity()
    }

    @ReactMethod
    fun returnFromGuestLogin() {
        Logger.log(TAG, "Return from guest login")
        // The event carries no data, so subscribers get only the signal.
        EventBus.getDefault().post(ReturnFromGuestLogin())
    }

    @ReactMethod
    fun switchMeetingPrivacy(meetingId: String, isPublic: Boolean) {
        Logger.log(TAG, "Switch meetingPrivacy $meetingId, isPublic $isPublic")
        EventBus.getDefault().post(SwitchMeetingPrivacy(meetingId, isPublic))
    }

    @ReactMethod
    fun videoChanged(videoOff: Boolean) {
        Logger.log(TAG, "Video changed. Video off: $videoOff")
        EventBus.getDefault().post(VideoChanged(videoOff))
    }
}
