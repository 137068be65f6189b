/*
 * Hands ViewModelProvider a DirectoryViewModel built on the repository passed to the constructor.
 */
package com.zenvavan.glocomgo.ui.main.directory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.directory.DirectoryViewModel
import app.directory.DirectoryRepository

/**
 * Builds the directory's DirectoryViewModel over the session's directory repository.
 */
class DirectoryViewModelFactory(private val repository: DirectoryRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for DirectoryViewModel or any supertype of it, such as ViewModel; any other
        // requested class reaches the exception below.
        if (modelClass.isAssignableFrom(DirectoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DirectoryViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel not found")
    }
}
