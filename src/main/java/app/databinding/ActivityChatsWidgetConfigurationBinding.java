/*
 * Holds typed references to the views of the chats widget configuration screen: two recycler
 * views, status texts, two buttons and an included toolbar. inflate creates the layout and defers
 * to bind, which looks each view up by id under the root, builds a nested ToolbarLayoutBinding for
 * the toolbar, and only then constructs the holder. Because bind returns only after every lookup
 * succeeds, each public field is non-null for the life of the object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class ActivityChatsWidgetConfigurationBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final TextView chatDisabledTextView;

   @NonNull
   public final Button deselectButton;

   @NonNull
   public final Button doneButton;

   @NonNull
   public final TextView loggedOutTextView;

   @NonNull
   public final TextView noSessionsTextView;

   @NonNull
   public final ConstraintLayout selectWidgetChatsContainer;

   @NonNull
   public final RecyclerView selectedChatsRecyclerView;

   @NonNull
   public final TextView selectedWidgetChatsTextView;

   @NonNull
   public final RecyclerView selectionChatsRecyclerView;

   @NonNull
   public final LinearLayout selectionLayout;

   /**
    * Unlike the other fields, this is a binding object of its own rather than a view, built from
    * the included toolbar view found during bind.
    */
   @NonNull
   public final ToolbarLayoutBinding toolbarLayout;

   /**
    * Private, so instances come only from bind, which guarantees every argument has already been
    * found and cast.
    */
   private ActivityChatsWidgetConfigurationBinding(@NonNull FrameLayout rootView,
       @NonNull TextView chatDisabledTextView, @NonNull Button deselectButton,
       @NonNull Button doneButton, @NonNull TextView loggedOutTextView,
       @NonNull TextView noSessionsTextView,
       @NonNull ConstraintLayout selectWidgetChatsContainer,
       @NonNull RecyclerView selectedChatsRecyclerView,
       @NonNull TextView selectedWidgetChatsTextView,
       @NonNull RecyclerView selectionChatsRecyclerView, @NonNull LinearLayout selectionLayout,
       @NonNull ToolbarLayoutBinding toolbarLayout) {
     this.rootView = rootView;
     this.chatDisabledTextView = chatDisabledTextView;
     this.deselectButton = deselectButton;
     this.doneButton = doneButton;
     this.loggedOutTextView = loggedOutTextView;
     this.noSessionsTextView = noSessionsTextView;
     this.selectWidgetChatsContainer = selectWidgetChatsContainer;
     this.selectedChatsRecyclerView = selectedChatsRecyclerView;
     this.selectedWidgetChatsTextView = selectedWidgetChatsTextView;
     this.selectionChatsRecyclerView = selectionChatsRecyclerView;
     this.selectionLayout = selectionLayout;
     this.toolbarLayout = toolbarLayout;
   }

   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityChatsWidgetConfigurationBinding inflate(
       @NonNull LayoutInflater inflater) {
     // With no parent, the root keeps no parent layout params and is left detached for the caller
     // to add.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityChatsWidgetConfigurationBinding inflate(
       @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that inflate returns the layout root instead of the parent, which bind
     // needs; the parent still supplies layout params. attachToParent true with a null parent
     // fails at addView.
     View root = inflater.inflate(R.layout.activity_chats_widget_configuration, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityChatsWidgetConfigurationBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // Views are looked up in this fixed order, so when several are missing the error names the
       // first one in this list; for example, a missing chatDisabledTextView is reported ahead of
       // a missing doneButton.
       id = R.id.chatDisabledTextView;
       // The cast runs before the null check: a missing view yields null and passes through the
       // cast, but a view of the wrong type throws ClassCastException instead of the missing-view
       // error.
       TextView chatDisabledTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (chatDisabledTextView == null) {
         break missingId;
       }

       id = R.id.deselectButton;
       Button deselectButton = (Button) ViewBindings.findChildViewById(rootView, id);
       if (deselectButton == null) {
         break missingId;
       }

       id = R.id.doneButton;
       Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
       if (doneButton == null) {
         break missingId;
       }

       id = R.id.loggedOutTextView;
       TextView loggedOutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (loggedOutTextView == null) {
         break missingId;
       }

       id = R.id.noSessionsTextView;
       TextView noSessionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (noSessionsTextView == null) {
         break missingId;
       }

       id = R.id.selectWidgetChatsContainer;
       ConstraintLayout selectWidgetChatsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
       if (selectWidgetChatsContainer == null) {
         break missingId;
       }

       id = R.id.selectedChatsRecyclerView;
       RecyclerView selectedChatsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
       if (selectedChatsRecyclerView == null) {
         break missingId;
       }

       id = R.id.selectedWidgetChatsTextView;
       TextView selectedWidgetChatsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (selectedWidgetChatsTextView == null) {
         break missingId;
       }

       id = R.id.selectionChatsRecyclerView;
       RecyclerView selectionChatsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
       if (selectionChatsRecyclerView == null) {
         break missingId;
       }

       // The field is named selectionLayout, but the id searched is selectionLinearLayout;
       // renaming either side must keep this pairing.
       id = R.id.selectionLinearLayout;
       LinearLayout selectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (selectionLayout == null) {
         break missingId;
       }

       id = R.id.widgetChatsToolbar;
       // Fetched as a plain View because it is only passed on to ToolbarLayoutBinding.bind, which
       // wraps it.
       View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
       if (toolbarLayout == null) {
         break missingId;
       }
       ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

       // The root is cast to FrameLayout only after all lookups, so a root of another type throws
       // ClassCastException here even when every child is present.
       return new ActivityChatsWidgetConfigurationBinding((FrameLayout) rootView, chatDisabledTextView,
           deselectButton, doneButton, loggedOutTextView, noSessionsTextView,
           selectWidgetChatsContainer, selectedChatsRecyclerView, selectedWidgetChatsTextView,
           selectionChatsRecyclerView, selectionLayout, binding_toolbarLayout);
     }
     // id still holds the value set just before the break, which is the missing one;
     // getResourceName turns it into a readable package:type/entry name for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
