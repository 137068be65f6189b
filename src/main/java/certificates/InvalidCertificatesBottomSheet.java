/*
 * Shows a bottom sheet where the user turns acceptance of all certificates on or off and confirms
 * it with a proceed button. onCreateView inflates the binding. onViewCreated then opens a session
 * on the app's session controller, builds the view model factory from that session's container and
 * sets the switch and button from the current flag. Turning the switch off clears the flag at
 * once, while turning it on only enables proceed, which sets the flag and dismisses. onDestroyView
 * releases the session opened in onViewCreated.
 */
package certificates;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.InvalidCertificatesSheetBinding;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class InvalidCertificatesBottomSheet extends BottomSheetDialogFragment {

    private InvalidCertificatesSheetBinding binding;
    private InvalidCertificatesViewModelFactory viewModelFactory;
    /**
     * Resolved on the first getValue. The store is this fragment's own, and the factory provider
     * throws while viewModelFactory is unset, so getViewModel must not run before onViewCreated
     * assigns it. The factory is consulted only when the store holds no instance yet; a view model
     * kept across a recreation is reused without it.
     */
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(InvalidCertificatesViewModel.class), new ViewModelStoreSource(new FragmentSource(this)), this::getDefaultViewModelCreationExtras, new Function0<>() {
        @Override
        public ViewModelProvider.Factory invoke() {
            if (viewModelFactory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            }
            return viewModelFactory;
        }
    });

    private InvalidCertificatesSheetBinding requireBinding() {
        // Throws NullPointerException when called before onCreateView has inflated the binding.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private InvalidCertificatesViewModel getViewModel() {
        return (InvalidCertificatesViewModel) viewModel.getValue();
    }

    private static void onProceedClicked(InvalidCertificatesBottomSheet fragment, View view) {
        fragment.getViewModel().allow();
        fragment.dismiss();
    }

    private static void onCancelClicked(InvalidCertificatesBottomSheet fragment, View view) {
        fragment.dismiss();
    }

    private static void onAllowSwitchChanged(InvalidCertificatesBottomSheet fragment, CompoundButton buttonView, boolean isToggled) {
        // Turning the switch off clears the flag immediately and greys out proceed. Turning it on
        // does not set the flag; it only enables proceed, and the proceed click calls allow.
        // Example: toggling on and then cancelling leaves isAllowed false.
        if (!isToggled) {
            fragment.getViewModel().disallow();

            fragment.requireBinding().proceedButton.setClickable(false);
            fragment.requireBinding().proceedButton.setFocusable(false);
            fragment.requireBinding().proceedButtonText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.secondaryColor));
        } else {
            fragment.requireBinding().proceedButton.setClickable(true);
            fragment.requireBinding().proceedButton.setFocusable(true);
            // A fresh listener is set each time the switch turns on; setOnClickListener also makes
            // the view clickable again.
            fragment.requireBinding().proceedButton.setOnClickListener(button -> onProceedClickedFromSwitch(fragment, button));
            fragment.requireBinding().proceedButtonText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.accentColor));
        }
    }

    private static void onProceedClickedFromSwitch(InvalidCertificatesBottomSheet fragment, View button) {
        fragment.getViewModel().allow();
        fragment.dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        this.requireBinding().titleText.setTypeface(App.getInstance().boldFont);
        this.requireBinding().bodyText.setTypeface(App.getInstance().regularFont);
        this.requireBinding().allowSwitch.setTypeface(App.getInstance().boldFont);
        this.requireBinding().proceedButtonText.setTypeface(App.getInstance().regularFont);
        this.requireBinding().cancelButtonText.setTypeface(App.getInstance().regularFont);


        // Must run before the container is read, because the container comes from the prepared
        // session and checkNotNull throws if it is still null; the matching releaseSession is in
        // onDestroyView.
        App.getInstance().sessionController.prepareSession();
        final var invalidCertificatesBottomSheetContainer = App.getInstance().sessionController.getInvalidCertificatesContainer();
        Intrinsics.checkNotNull(invalidCertificatesBottomSheetContainer);
        // Assigned before the first getViewModel call below, which is the earliest point at which
        // the lazy view model may be created.
        this.viewModelFactory = new InvalidCertificatesViewModelFactory(invalidCertificatesBottomSheetContainer);

        if (this.getViewModel().isAllowed()) {
            this.requireBinding().proceedButton.setClickable(true);
            this.requireBinding().proceedButton.setFocusable(true);
            this.requireBinding().proceedButton.setOnClickListener(button -> onProceedClicked(this, button));
            this.requireBinding().proceedButtonText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.accentColor));
        } else {
            this.requireBinding().proceedButton.setClickable(false);
            this.requireBinding().proceedButton.setFocusable(false);
            this.requireBinding().proceedButtonText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.secondaryColor));
        }
        // Set before the change listener is attached, so restoring the stored state does not call
        // onAllowSwitchChanged or disallow.
        this.requireBinding().allowSwitch.setChecked(this.getViewModel().isAllowed());

        this.requireBinding().cancelButton.setOnClickListener(button -> onCancelClicked(this, button));
        this.requireBinding().allowSwitch.setOnCheckedChangeListener((buttonView, isToggled) -> onAllowSwitchChanged(this, buttonView, isToggled));

        Dialog dialog = getDialog();
        // getBehavior exists only on BottomSheetDialog; any other or absent dialog leaves the
        // sheet in its default state.
        BottomSheetBehavior<FrameLayout> bottomSheet = dialog instanceof BottomSheetDialog ? ((BottomSheetDialog) dialog).getBehavior() : null;
        // Expand the bottom sheet
        if (null != bottomSheet)
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window background
        // is cleared only when a dialog exists.
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        this.binding = InvalidCertificatesSheetBinding.inflate(inflater, container, false);
        return requireBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        // Closes the session opened in onViewCreated before the view is torn down.
        App.getInstance().sessionController.releaseSession();
        super.onDestroyView();
    }
}
