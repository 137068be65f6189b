/*
 * Declares the child views and the bindable licence model of a licence row layout built on
 * ViewDataBinding from the data binding library. The constructor passes the binding component, the
 * root and the local field count to the superclass and stores ten child views in final fields. A
 * concrete subclass must implement setLicence. mLicence is the protected bindable field such a
 * subclass can keep the model in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel;

public abstract class LicencesBinding extends ViewDataBinding {
  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ConstraintLayout row3;

  @NonNull
  public final ConstraintLayout row2;

  @NonNull
  public final ConstraintLayout row1;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView value;

  /**
   * Protected and marked Bindable, so only this class, its subclasses and its package can assign
   * it.
   */
  @Bindable
  protected LicenceViewModel mLicence;

  protected LicencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView caption, TextView badge, TextView title, TextView footer, ConstraintLayout row3,
      ConstraintLayout row2, ConstraintLayout row1, TextView detail, TextView subtitle,
      TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caption = caption;
    this.badge = badge;
    this.title = title;
    this.footer = footer;
    this.row3 = row3;
    this.row2 = row2;
    this.row1 = row1;
    this.detail = detail;
    this.subtitle = subtitle;
    this.value = value;
  }

  /**
   * The parameter is Nullable, so implementations must accept null as well as a model.
   */
  public abstract void setLicence(@Nullable LicenceViewModel licence);
}
