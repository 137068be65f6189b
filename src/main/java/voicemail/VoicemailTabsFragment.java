/*
 * Hosts the voicemail screen: a toolbar installed as the activity's action bar with up navigation,
 * and a pager with two VoicemailFragment tabs built with first arguments 0 and 1. onCreateView
 * inflates the layout and keeps the tab and pager views. onActivityCreated then syncs the drawer
 * toggle and sets the notification area when the host is a DrawerBaseActivity, and builds the tabs
 * last.
 */
package voicemail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.drawer.DrawerBaseActivity;

import app.util2.AppUtils;

public class VoicemailTabsFragment extends Fragment {

    public static final String TAG = "j";

    VoicemailPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_voicemail_main, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.activity_voicemail_view_pager);
        // The host must be an AppCompatActivity, because the casts below depend on it.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.voicemail);
        toolbar.setSubtitle(null);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        return view;
    }

    /**
     * Pages are created with the child fragment manager, so they belong to this fragment. The tabs
     * are linked after the adapter is set, so they are built from its pages.
     */
    void initTabs() {
        List<VoicemailFragment> fragmentList = new ArrayList<>();
        fragmentList.add(VoicemailFragment.newInstance(0, false));
        fragmentList.add(VoicemailFragment.newInstance(1, false));
        pagerAdapter = new VoicemailPagerAdapter(getContext(), getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        AppUtils.applyTabTypeface(tabLayout, App.getInstance().regularFont);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof DrawerBaseActivity) {
            ((DrawerBaseActivity) getActivity()).drawerToggle.syncState();
            FrameLayout notifWrapper = getView().findViewById(R.id.notif_wrapper);
            ((DrawerBaseActivity) getActivity()).setNotificationArea(notifWrapper);
        }

        // Run last because it uses the pager and tab views found in onCreateView.
        initTabs();
    }

}
