/*
 * Declares the data-binding contract for a licence detail view: a name text view plus a licence
 * variable, whose setter the subclass implements to store the value and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel;

public abstract class LicenceDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameTextView;

  /**
   * Written by setLicence in the subclass; getLicence returns whatever was last set, which may be
   * null.
   */
  protected LicenceViewModel licence;

  protected LicenceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTextView = nameTextView;
  }

  public abstract void setLicence(@Nullable LicenceViewModel licence);

  @Nullable
  public LicenceViewModel getLicence() {
    return licence;
  }
}
