/*
 * Supplies a fixed list of fragments to a view pager and names the first three tabs. The titles
 * depend only on position, so the fragment list must be ordered directory, contacts, favorites.
 */
package app.contacts2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavan.glocomgo6play.R;

import java.util.List;

public class ContactsPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    List<Fragment> fragments;

    public ContactsPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }
    //This method returns the title of the tab according to the position.
    @Override
    public String getPageTitle(int position) {

        // Positions 0 to 2 map to string resources, and any other position gets an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.directory);
            case 1:
                return context.getString(R.string.contacts);
            case 2:
                return context.getString(R.string.favorites);
            default:
                return "";
        }
    }

}
