/*
 * Supplies ViewModelProvider with a LicencesViewModel that has the asset manager and Gson it
 * needs.
 */
package com.zenvavan.glocomgo.ui.settings.licences;

import android.content.res.AssetManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

public final class LicencesViewModelFactory implements ViewModelProvider.Factory {

	private final AssetManager assetManager;
	private final Gson gson;

	public LicencesViewModelFactory(AssetManager assetManager, Gson gson) {
		this.assetManager = assetManager;
		this.gson = gson;
	}

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		// modelClass is not checked; this always returns a new LicencesViewModel, so only requests
		// for that class get a matching instance.
		return (T) new LicencesViewModel(this.assetManager, this.gson);
	}
}
