/*
 * Bindable wrapper around one LicenceModel. Each getter returns null until a licence is set.
 */
package com.zenvavan.glocomgo.ui.settings.licences;

import androidx.databinding.BaseObservable;

public final class LicenceViewModel extends BaseObservable {

	private LicenceModel licence;

	public final String getLicenceText() {
		LicenceModel current = this.licence;
		return current != null ? current.getLicenceText() : null;
	}

	public final String getLink() {
		LicenceModel current = this.licence;
		return current != null ? current.getLink() : null;
	}

	public final String getName() {
		LicenceModel current = this.licence;
		return current != null ? current.getName() : null;
	}

	public final String getType() {
		LicenceModel current = this.licence;
		return current != null ? current.getType() : null;
	}

	/**
	 * notifyChange tells data binding that every property may have changed, so all bound views
	 * read the new licence.
	 */
	public final void setLicence(LicenceModel model) {
		this.licence = model;
		notifyChange();
	}
}
