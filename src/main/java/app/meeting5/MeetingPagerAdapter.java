/*
 * Feeds a caller-supplied list of fragments to a FragmentPagerAdapter, so list order is page order
 * and the page count is the list size; page titles come from string resources by position.
 */
package app.meeting5;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavan.glocomgo6play.R;

import java.util.List;

public final class MeetingPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    @SuppressWarnings("unchecked")
    public MeetingPagerAdapter(
            Context context,
            FragmentManager fragmentManager,
            List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        // The cast is unchecked; it holds because this class only reads from the list and never
        // adds to it.
        this.fragments = (List<Fragment>) fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 has its own title; every other position gets the chat-records title.
        if (position == 0) {
            return context.getString(R.string.meeting_info);
        }
        return context.getString(R.string.chat_records);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
