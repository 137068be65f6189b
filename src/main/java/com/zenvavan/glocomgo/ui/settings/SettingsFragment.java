/*
 * Builds the top-level settings list and turns taps into navigation: entries start their own
 * activity, open SubSettingsActivity with the tapped item, or, for theme and feedback, show a
 * dialog. Each item's numeric id doubles as its type, so the ids assigned in onActivityCreated and
 * the cases in onItemClick must stay in step. The factory methods put one boolean into the
 * arguments. onCreate copies it into a flag, and onActivityCreated acts on that flag once the list
 * exists. The theme dialog saves the chosen night mode to the profile, applies it app-wide and
 * refreshes the theme row's summary.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.Constants;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.MyPhoneNumbersActivity;
import com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsActivity;
import com.zenvavan.glocomgo.ui.settings.licences.LicencesActivity;
import com.zenvavan.glocomgo.ui.settings.phone.PhoneSettingsActivity;
import com.zenvavan.glocomgo6play.R;

import app.profile.SettingsAdapter;

import app.feedback2.FeedbackDialogFragment;

import dorbetor.DorbeTorDialogFragment;

import app.settings.SettingsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.util2.Logger;

public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "a";

    /**
     * Both are set in onCreate from the hosting activity and its application; they serve as the
     * context for the adapter and for launching screens.
     */
    AppCompatActivity activity;
    App app;
    private SettingsAdapter adapter;
    private ListView listView;

    /**
     * All three flags default to false, so a fragment created without arguments, or restored from
     * saved state, opens nothing by itself.
     */
    private boolean showGeneralSettings;
    private boolean showFeedback = false;
    private boolean showVideo = false;

    /**
     * Maps the dialog row index to a night mode: 0 is light, 1 is dark and 2 follows the system.
     * The mode is saved to the profile before AppCompatDelegate applies it, then the theme row's
     * summary is refreshed and the dialog is closed. Any other index is ignored and leaves the
     * dialog open.
     */
    private void setThemeFromChoice(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                refreshThemeItem();
                dialog.dismiss();
                break;
            case 1:
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                refreshThemeItem();
                dialog.dismiss();
                break;
            case 2:
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                refreshThemeItem();
                dialog.dismiss();
                break;
        }
    }

    private void showThemeDialog() {
        Context context = requireContext();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setTitle(getString(R.string.theme));

        String[] modes;
        // The follow-system choice is offered only from Android 10 (Q) on, so older versions get a
        // two-row list.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            modes = new String[]{
                    getString(R.string.light),
                    getString(R.string.dark),
                    getString(R.string.system_default)};
        } else {
            modes = new String[]{
                    getString(R.string.light),
                    getString(R.string.dark)};
        }

        // The pre-checked row mirrors the saved mode through the same 0, 1, 2 mapping that
        // setThemeFromChoice uses. A saved mode matching none of the three leaves -1, so no row is
        // checked; for example, a saved MODE_NIGHT_YES checks row 1, Dark.
        int theme = -1;
        int themeFromProfile = App.getInstance().profile.getThemeMode();
        if(themeFromProfile == AppCompatDelegate.MODE_NIGHT_NO)
            theme = 0;
        if(themeFromProfile == AppCompatDelegate.MODE_NIGHT_YES)
            theme = 1;
        if(themeFromProfile == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            theme = 2;

        builder.setSingleChoiceItems(modes, theme, this::setThemeFromChoice);
        // Cancel only dismisses the dialog; the theme stays as saved because a mode is written
        // only when a row is picked.
        builder.setNegativeButton(R.string.cancel, SettingsFragment::dismissDialog);

        AlertDialog dialog = builder.create();

        // Touching outside also dismisses without changing the theme.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens one of two dialog fragments under the same tag. DorbeTorDialogFragment is chosen only
     * when INITIAL_INDEX is 0 and the profile's server host equals the fixed host string below;
     * otherwise FeedbackDialogFragment is shown. Nothing happens while the fragment is detached,
     * since getContext is then null.
     */
    private void showMainSettingsDialog() {
        Context context = getContext();
        if(context != null) {
            // The context is cast to AppCompatActivity, so the host must be one;
            // SettingsActivity's onActivityResult forwards picker results to the
            // DorbeTorDialogFragment shown here.
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            String currentServer = App.getInstance().profile.getServerHost();
            // Objects.equals keeps a null server host from throwing; a null host selects the
            // feedback dialog.
            if (Constants.INITIAL_INDEX.intValue() == 0 && Objects.equals(currentServer, "pbx.vendor.example"))
                new DorbeTorDialogFragment().show(fragmentManager, "MainSettingsFragment");
            else
                new FeedbackDialogFragment().show(fragmentManager, "MainSettingsFragment");
        }
    }

    /**
     * Each factory sets one flag key; onCreate reads all three keys, and getBoolean gives false
     * for the two that are absent.
     */
    public static SettingsFragment newFeedbackInstance() {
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_FEEDBACK", true);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SettingsFragment newGeneralInstance() {
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_GENERAL", true);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SettingsFragment newVideoInstance() {
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_VIDEO", true);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the theme row after a mode change by finding it by id 13. It does nothing when the
     * adapter is not built yet or when the row was left out of the list, which happens when
     * INITIAL_INDEX is 7.
     */
    private void refreshThemeItem() {
        if (adapter != null) {
            SettingsItem themeItem = adapter.findById(13);
            if (themeItem != null) {
                themeItem.setSummary(SettingsItem.themeSummary(requireContext()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "[onResume]");
        // app is set in onCreate, which the fragment lifecycle runs before onResume, so it is
        // non-null here.
        Logger.debug(TAG, "phone number=" + app.profile.getPhoneNumber());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG, "onActivityCreated");

        String generalSummary = getString(R.string.prefs_general_summary);
        String aboutSummary = getString(R.string.prefs_info_summary);
        String feedbackSummary = getString(R.string.feedback_summary);

        // Branded summaries replace the defaults only when the soft-brand preference is on and
        // INITIAL_INDEX is 1; the company name is an empty string when none is stored.
        if(App.getInstance().prefs.getBoolean("SOFT_BRAND_ENABLED", false) && Constants.INITIAL_INDEX.intValue() == 1) {
            String company = App.getInstance().prefs.getString("SOFTBRAND_COMPANY", "");
            generalSummary = getString(R.string.preferences_general_settings, company);
            aboutSummary = getString(R.string.preferences_about_app, company);
            feedbackSummary = getString(R.string.preferences_feedback, company);
        }

        // The ids given here are the types that onItemClick switches on. The meetings (15), theme
        // (13) and developer options (14) rows are added only when their condition holds, so
        // positions can shift while ids stay fixed.
        adapter = new SettingsAdapter(activity);

        List<SettingsItem> items = new ArrayList<>();
        items.add(new SettingsItem(0, getString(R.string.prefs_general), generalSummary, R.drawable.sht_ic_settings_blue));
        items.add(new SettingsItem(16, getString(R.string.phone), getString(R.string.phone_and_dialer_options), R.drawable.sht_ic_keypad_blue));
        if(App.getInstance().profile.isMeetingFeatureEnabled())
            items.add(new SettingsItem(15, getString(R.string.meetings), getString(R.string.meetings_settings_description), R.drawable.ic_meeting_accent_color));
        items.add(new SettingsItem(12, getString(R.string.security_settings_item), getString(R.string.security_settings_item_summary), R.drawable.ic_security));
        items.add(new SettingsItem(11, getString(R.string.my_phone_numbers), getString(R.string.add_or_edit_phone_numbers), R.drawable.ic_bulleted));
        items.add(new SettingsItem(1, getString(R.string.callback), getString(R.string.callback_summary), R.drawable.ic_callback));
        items.add(new SettingsItem(2, getString(R.string.prefs_profile), getString(R.string.prefs_profile_summary), R.drawable.ic_profile_blue));
        if(Constants.INITIAL_INDEX.intValue() != 7)
            items.add(new SettingsItem(13, getString(R.string.theme), SettingsItem.themeSummary(requireContext()), R.drawable.ic_theme));
        items.add(new SettingsItem(3, getString(R.string.prefs_sounds), getString(R.string.prefs_sounds_summary), R.drawable.sht_ic_sounds));
        items.add(new SettingsItem(17, getString(R.string.video), getString(R.string.survailance), R.drawable.ic_settings_video));
        items.add(new SettingsItem(9, getString(R.string.prefs_licences), getString(R.string.prefs_licences_summary), R.drawable.sht_ic_licences));
        items.add(new SettingsItem(10, getString(R.string.storage_and_media), getString(R.string.storage_and_media_desc), R.drawable.ic_baseline_storage));
        items.add(new SettingsItem(5, getString(R.string.feedback), feedbackSummary, R.drawable.sht_ic_send_feedback));
        items.add(new SettingsItem(4, getString(R.string.prefs_info), aboutSummary, R.drawable.sht_ic_about));
        if(App.getInstance().profile.isDeveloperOptionsEnabled())
            items.add(new SettingsItem(14, "Developer Options", "Developer options", R.drawable.ic_dev_options));


        adapter.setItems(items);
        // listView was assigned in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if(showGeneralSettings) {
            showGeneralSettings = false;
            // items.get(0) is always the general row with id 0, because it is added first and
            // unconditionally.
            SubSettingsActivity.start(activity, items.get(0));
        }

        // These flags come from the arguments and are cleared once used, so each auto-open runs
        // only once for the same arguments.
        if(showFeedback) {
            showFeedback = false;
            showMainSettingsDialog();
        }

        if(showVideo) {
            showVideo = false;
            // Opens the same screen as tapping the video row, id 17.
            Intent intent = VideoActivity.Companion.createIntent(activity);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "onCreate");

        // getActivity is read in onCreate, while the fragment is attached; the cast requires an
        // AppCompatActivity host.
        activity = (AppCompatActivity) getActivity();
        app = (App)activity.getApplication();

        // The arguments are read only on first creation. On recreation the flags stay false, so a
        // screen that was already auto-opened is not opened again after, for example, a rotation.
        if(savedInstanceState == null && getArguments() != null) {
            showGeneralSettings = getArguments().getBoolean("EXTRA_SHOW_GENERAL");
            showFeedback = getArguments().getBoolean("EXTRA_SHOW_FEEDBACK");
            showVideo = getArguments().getBoolean("EXTRA_SHOW_VIDEO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_main_settings, container, false);

        listView = rootView.findViewById(R.id.fragment_main_settings_list);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition asks the adapter, so a position resolves to whichever row is there;
        // for example, with meetings hidden, position 2 is the security row, id 12.
        SettingsItem item = (SettingsItem) parent.getItemAtPosition(position);

        Intent intent;

        // Item types match the ids given to the items in onActivityCreated
        switch (item.getType()) {
            // These types all open SubSettingsActivity, which passes the whole item on to the
            // app.profile SettingsFragment.
            case 0:
            case 15:
            case 3:
            case 8:
            case 10:
            case 12:
                SubSettingsActivity.start(activity, item);
                break;

            case 4:
                intent = AboutActivity.createIntent(activity);
                startActivity(intent);
                break;

            // Feedback uses the same dialog choice as the feedback auto-open in onActivityCreated.
            case 5:
                showMainSettingsDialog();
                break;
            case 2:
                intent = ProfileActivity.newIntent(activity);
                startActivity(intent);
                break;
            case 13:
                showThemeDialog();
                break;
            case 16:
                intent = PhoneSettingsActivity.Companion.createIntent(activity);
                startActivity(intent);
                break;
            case 1:
                intent = CountryAndPhoneActivity.createIntent(activity);
                startActivity(intent);
                break;
            case 9:
                intent = LicencesActivity.Companion.createIntent(activity);
                startActivity(intent);
                break;
            case 11:
                intent = MyPhoneNumbersActivity.Companion.createIntent(activity, false);
                startActivity(intent);
                break;
            case 14:
                intent = DevOptionsActivity.Launcher.createIntent(activity);
                startActivity(intent);
                break;
            case 17:
                intent = VideoActivity.Companion.createIntent(activity);
                startActivity(intent);
                break;
        }
    }
}
