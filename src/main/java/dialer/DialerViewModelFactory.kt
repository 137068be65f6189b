package dialer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.PhoneServices
import com.zenvavan.glocomgo.ui.phone.dialer.PhoneDialerViewModel

/**
 * Builds the phone dialer's view model on the phone services' call helper, which is the dialer
 * repository.
 */
class DialerViewModelFactory(private val phoneServices: PhoneServices) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(PhoneDialerViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel not found")
        }
        @Suppress("UNCHECKED_CAST")
        return PhoneDialerViewModel(phoneServices.callHelper as DialerRepository) as T
    }
}
