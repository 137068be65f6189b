package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The dashboard screen's state: which modules it shows. The list is read once per screen.
 */
class DashboardFragmentViewModel(private val repository: DashboardFragmentRepository) : ViewModel() {

    private val _modules = MutableLiveData<List<DashboardModuleFactory.Module>>()
    val modules: LiveData<List<DashboardModuleFactory.Module>> = _modules

    init {
        viewModelScope.launch {
            _modules.value = repository.getModules()
        }
    }

    fun refresh() = repository.refresh()
}
