/*
 * ViewModel that serves the licence list from a repository built over the app assets and tracks
 * which licence is selected.
 */
package com.zenvavan.glocomgo.ui.settings.licences;

import android.content.res.AssetManager;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.util.List;

public final class LicencesViewModel extends ViewModel {

	private final LicencesRepository repository;
	private int selectedIndex;

	public LicencesViewModel(AssetManager assetManager, Gson gson) {
		this.repository = new LicencesRepository(assetManager, gson);
	}

	public final List<LicenceModel> getLicences() {
		return this.repository.getLicences();
	}

	public final LicenceModel getSelectedLicence() {
		// selectedIndex starts at 0. An index outside the list makes List.get throw
		// IndexOutOfBoundsException.
		return this.repository.getLicences().get(this.selectedIndex);
	}

	public final void setSelectedIndex(int position) {
		this.selectedIndex = position;
	}
}
