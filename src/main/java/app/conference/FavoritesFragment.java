/*
 * An empty Fragment subclass that adds nothing to Fragment's own behavior.
 */
package app.conference;

import androidx.fragment.app.Fragment;

public class FavoritesFragment extends Fragment {
}
