/*
 * Implements ContactViewModel.Listener but declares no members besides an empty companion.
 */
package app.settings

import com.zenvavan.glocomgo.ContactViewModel

class SettingsStore  : ContactViewModel.Listener {
    companion object
}
