/*
 * Exposes the repository's device lists as LiveData for the UI: construction registers with the
 * repository and starts collecting its devices, and clearing unregisters.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvavan.glocomgo.ui.settings.RegisteredDeviceModel
import com.zenvavan.glocomgo.ui.settings.RegisteredDevicesViewModel
import kotlinx.coroutines.launch

class DeviceListViewModel(
    private val repository: RegisteredDevicesViewModel,
) : ViewModel() {

    private val mutableDevices = MutableLiveData<List<RegisteredDeviceModel>>()
    val devices: LiveData<List<RegisteredDeviceModel>> = mutableDevices

    init {
        repository.register()
        consumeRegisteredDevices()
    }

    private fun consumeRegisteredDevices() {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main thread, and
            // collection stops when that scope is cancelled on clearing.
            repository.devices.collect { list ->
                mutableDevices.value = list
            }
        }
    }

    override fun onCleared() {
        repository.unregister()
        super.onCleared()
    }

    fun refresh() {
        // New lists reach devices only through the collection started in init, not through a
        // return value here.
        repository.refresh()
    }
}
