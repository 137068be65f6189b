package app.meeting5;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.r_2;

import com.zenvavan.glocomgo6play.R;

import java.util.List;

public final class MeetingPagerAdapter extends r_2 {
    private final Context context;
    private final m_2 fragmentManager;
    private final List<Fragment> fragments;

    @SuppressWarnings("unchecked")
    public MeetingPagerAdapter(
            Context context,
            m_2 fragmentManager,
            List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        // The cast is unchecked; this class only reads from the list and never adds to it.
        this.fragments = (List<Fragment>) fragments;
    }

    /**
     * Page count follows the list size, read on each call.
     */
    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence e(int position) {
        // Titles cover two pages: position 0 is meeting info, and every other position gets the
        // chat records title.
        if (position == 0) {
            return context.getString(R.string.meeting_info);
        }
        return context.getString(R.string.chat_records);
    }

    @Override
    public Fragment p(int position) {
        return fragments.get(position);
    }
}
