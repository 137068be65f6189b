/*
 * Creates the developer options view model, handing it the debug log service taken from the
 * profile service module.
 */
package devoptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.ProfileServiceModule

/**
 * Builds the developer options view model on the repository the profile services hold.
 */
class DevOptionsViewModelFactory(private val profileServiceModule: ProfileServiceModule) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DevOptionsActivityViewModel::class.java)) {
            // The debug log service is fetched each time a view model is created; any other
            // requested class is refused with an exception.
            return DevOptionsActivityViewModel(profileServiceModule.getDebugLogService()) as T
        }
        throw IllegalArgumentException("ViewModel not found")
    }
}
