/*
 * Wraps the fragment_new_password layout: two password EditTexts, a done button, a visibility
 * toggle button and a strength-info image under a LinearLayout root. inflate creates the layout
 * and passes the root to bind, which looks up all five children by id and builds the holder only
 * when each one exists, otherwise throwing with the name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class FragmentNewPasswordBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final EditText newPasswordEditText;

   @NonNull
   public final Button newPasswordDoneButton;

   /**
    * A Button, not an ImageButton or CheckBox, so anything using it gets only Button behaviour.
    */
   @NonNull
   public final Button visibilityToggleButton;

   @NonNull
   public final EditText retypePasswordEditText;

   @NonNull
   public final ImageView pwdStrengthInfo;

   /**
    * Private; only bind calls it, once every child is known to be non-null and correctly typed.
    */
   private FragmentNewPasswordBinding(@NonNull LinearLayout rootView,
       @NonNull EditText newPasswordEditText, @NonNull Button newPasswordDoneButton,
       @NonNull Button visibilityToggleButton, @NonNull EditText retypePasswordEditText,
       @NonNull ImageView pwdStrengthInfo) {
     this.rootView = rootView;
     this.newPasswordEditText = newPasswordEditText;
     this.newPasswordDoneButton = newPasswordDoneButton;
     this.visibilityToggleButton = visibilityToggleButton;
     this.retypePasswordEditText = retypePasswordEditText;
     this.pwdStrengthInfo = pwdStrengthInfo;
   }

   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so inflate returns the LinearLayout root for bind; the parent still gives
     // layout params and must be non-null when attachToParent is true.
     View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentNewPasswordBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // R.id.fragment_new_password is a view id, distinct from the layout of the same name. It
       // binds newPasswordEditText.
       id = R.id.fragment_new_password;
       // A view with this id that is not an EditText throws ClassCastException before the null
       // check.
       EditText newPasswordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
       if (newPasswordEditText == null) {
         break missingId;
       }

       id = R.id.fragment_new_password_done;
       Button newPasswordDoneButton = (Button) ViewBindings.findChildViewById(rootView, id);
       if (newPasswordDoneButton == null) {
         break missingId;
       }

       // Found only by this id; if it is missing, the error names it even when the remaining views
       // are present.
       id = R.id.fragment_new_password_visibility_toggle;
       Button visibilityToggleButton = (Button) ViewBindings.findChildViewById(rootView, id);
       if (visibilityToggleButton == null) {
         break missingId;
       }

       // The retype field is looked up fourth, so it is reported only when the three lookups
       // before it succeeded.
       id = R.id.fragment_retype_password;
       EditText retypePasswordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
       if (retypePasswordEditText == null) {
         break missingId;
       }

       // Last lookup; if only this image is missing, every earlier view was found but the holder
       // is still not built.
       id = R.id.pwd_strength_info;
       ImageView pwdStrengthInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (pwdStrengthInfo == null) {
         break missingId;
       }

       // The root must be a LinearLayout; any other root type throws ClassCastException here.
       return new FragmentNewPasswordBinding((LinearLayout) rootView, newPasswordEditText,
           newPasswordDoneButton, visibilityToggleButton, retypePasswordEditText, pwdStrengthInfo);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
