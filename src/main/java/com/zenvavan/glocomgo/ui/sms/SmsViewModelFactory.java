/*
 * Creates the SmsListViewModel for a ViewModelProvider and passes it the container's lazily built
 * history exporter. Any other requested class throws IllegalArgumentException.
 */
package com.zenvavan.glocomgo.ui.sms;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class SmsViewModelFactory implements ViewModelProvider.Factory {
    private final SmsListContainer smsListContainer;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Because of isAssignableFrom, asking for SmsListViewModel or any of its supertypes, such
        // as ViewModel itself, returns an SmsListViewModel.
        if (modelClass.isAssignableFrom(SmsListViewModel.class)) {
            return (T) new SmsListViewModel(this.smsListContainer.getHistoryExporter());
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }

    public SmsViewModelFactory(SmsListContainer smsListContainer) {
        super();

        this.smsListContainer = smsListContainer;
    }
}
