/*
 * Supplies a fixed list of voicemail fragments to a ViewPager, one page per list entry, and labels
 * the tabs.
 */
package voicemail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavan.glocomgo6play.R;

import java.util.List;

public class VoicemailPagerAdapter extends FragmentPagerAdapter {
    List<VoicemailFragment> fragments;
    Context context;

    public VoicemailPagerAdapter(Context context, FragmentManager fm, List<VoicemailFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        String title;
        // Position 0 gets the "new" label and every other position the archive label, so the first
        // fragment in the list is the one titled as new voicemails.
        if (position == 0) {
            title = context.getString(R.string.label_new);
        } else {
            title = context.getString(R.string.label_archive);
        }
        return title;
    }
}
