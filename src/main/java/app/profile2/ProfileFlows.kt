package app.profile2

import com.zenvavan.glocomgo.pw.model.Profile
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's own card on the dashboard: name, extension, avatar and presence, read from the
 * state flows the profile keeps up to date. Each flow starts with the value the profile holds now.
 */
class ProfileFlows(private val profile: Profile) {

    fun getAvatarFlow(): StateFlow<String> = profile.featureSettings.userAvatarFlow

    fun getNameFlow(): StateFlow<String> = profile.featureSettings.userNameFlow

    fun getExtensionFlow(): StateFlow<String> = profile.featureSettings.userExtensionFlow

    /** Presence status code: 0 available, 1 busy, 2 do not disturb, 3 away. */
    fun getStatusCodeFlow(): StateFlow<Int> = profile.featureSettings.presenceStateFlow

    /** Presence icon status, as ContactIconView.setPresenceIcon reads it (-1 ringing to 5 on a call). */
    fun getStatusIconFlow(): StateFlow<Int> = profile.featureSettings.presenceDetailFlow

    fun getStatusTextFlow(): StateFlow<String> = profile.featureSettings.presenceStatusTextFlow
}
