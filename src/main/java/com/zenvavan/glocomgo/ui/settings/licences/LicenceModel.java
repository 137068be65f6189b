/*
 * Licence entry mapped by Gson from the JSON keys name, type, link and licence_text. Two entries
 * are equal when all four strings match.
 */
package com.zenvavan.glocomgo.ui.settings.licences;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class LicenceModel {

	@SerializedName("name")
	private String name;
	@SerializedName("type")
	private String type;
	@SerializedName("link")
	private String link;
	@SerializedName("licence_text")
	private String licenceText;

	public final String getLicenceText() {
		return this.licenceText;
	}

	public final String getLink() {
		return this.link;
	}

	public final String getName() {
		return this.name;
	}

	public final String getType() {
		return this.type;
	}

	@Override
	public boolean equals(Object object) {
		// Compares all four fields with Intrinsics.areEqual, which treats two nulls as equal and
		// null against a value as unequal.
		if (this == object) return true;

		if (!(object instanceof LicenceModel)) {
			return false;
		}

		LicenceModel that = (LicenceModel) object;

		if (!Intrinsics.areEqual(this.name, that.name)) {
			return false;
		}

		if (!Intrinsics.areEqual(this.type, that.type)) {
			return false;
		}

		if (!Intrinsics.areEqual(this.link, that.link)) {
			return false;
		}

		if (!Intrinsics.areEqual(this.licenceText, that.licenceText)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the four field hashes with the multiplier 31. Each field is dereferenced here,
		// so all four must be non-null.
		int result = name.hashCode();
		result = 31 * result + type.hashCode();
		result = 31 * result + link.hashCode();
		result = 31 * result + licenceText.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "LicenceModel(name=" + name + ", type=" + type + ", link=" + link + ", licenceText=" + licenceText + ")";
	}

}
