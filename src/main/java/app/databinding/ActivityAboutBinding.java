/*
 * Gives typed access to the child views of the activity_about layout, so callers can reach them
 * without repeated ID lookups. inflate builds the layout from its resource and hands the root to
 * bind. bind finds each required child by ID, in the order the fields are declared. Only when
 * every child is present does it call the private constructor, which just stores them. A missing
 * child ends the search with a NullPointerException naming its ID, so a half-filled binding is
 * never returned; the root must be a LinearLayout, which getRoot hands back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding {
    /**
     * The view that bind received, kept private and exposed through getRoot; every public view
     * below was found beneath it.
     */
    private final LinearLayout rootView;
    public final TextView changelogTextView;
    public final TextView companyTextView;
    public final TextView copyTextView;
    public final TextView helpTextView;
    public final TextView licenseTextView;
    public final TextView privacyTextView;
    public final TextView privacyUrlTextView;
    public final TextView versionTextView;
    public final TextView appNameTextView;
    public final ImageView companyLogoImageView;
    public final ImageView image;
    public final TextView pbxVersionTextView;

    /**
     * Private and called only from bind after every lookup returned non-null, so each public field
     * of a built binding is non-null.
     */
    private ActivityAboutBinding(LinearLayout rootView, TextView changelogTextView, TextView companyTextView, TextView copyTextView, TextView helpTextView, TextView licenseTextView, TextView privacyTextView, TextView privacyUrlTextView,
            TextView versionTextView, TextView appNameTextView, ImageView companyLogoImageView, ImageView image, TextView pbxVersionTextView) {
        this.rootView = rootView;
        this.changelogTextView = changelogTextView;
        this.companyTextView = companyTextView;
        this.copyTextView = copyTextView;
        this.helpTextView = helpTextView;
        this.licenseTextView = licenseTextView;
        this.privacyTextView = privacyTextView;
        this.privacyUrlTextView = privacyUrlTextView;
        this.versionTextView = versionTextView;
        this.appNameTextView = appNameTextView;
        this.companyLogoImageView = companyLogoImageView;
        this.image = image;
        this.pbxVersionTextView = pbxVersionTextView;
    }

    /**
     * Each lookup is nested inside the success branch of the one before, so the first null skips
     * all later lookups. A view that has the right ID but is of another class fails at its cast
     * with ClassCastException instead of the missing-view error.
     */
    public static ActivityAboutBinding bind(View view) {
        // Assigned before each lookup, so when the checks fall through, id names the first view
        // that was missing rather than the last one declared.
        int id = R.id.activity_about_changelog;
        TextView changelogTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_changelog);
        if (changelogTextView != null) {
            id = R.id.activity_about_company;
            TextView companyTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_company);
            if (companyTextView != null) {
                id = R.id.activity_about_copy;
                TextView copyTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_copy);
                if (copyTextView != null) {
                    id = R.id.activity_about_help;
                    TextView helpTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_help);
                    if (helpTextView != null) {
                        id = R.id.activity_about_lic;
                        TextView licenseTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_lic);
                        if (licenseTextView != null) {
                            id = R.id.activity_about_privacy;
                            TextView privacyTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_privacy);
                            if (privacyTextView != null) {
                                id = R.id.activity_about_privacy_url;
                                TextView privacyUrlTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_privacy_url);
                                if (privacyUrlTextView != null) {
                                    id = R.id.activity_about_version;
                                    TextView versionTextView = (TextView) ViewBindings.findChildViewById(view, R.id.activity_about_version);
                                    if (versionTextView != null) {
                                        id = R.id.appName;
                                        TextView appNameTextView = (TextView) ViewBindings.findChildViewById(view, R.id.appName);
                                        if (appNameTextView != null) {
                                            id = R.id.company_logo;
                                            ImageView companyLogoImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.company_logo);
                                            if (companyLogoImageView != null) {
                                                id = R.id.image;
                                                ImageView image = (ImageView) ViewBindings.findChildViewById(view,
                                                        R.id.image);
                                                if (image != null) {
                                                    id = R.id.pbx_version;
                                                    TextView pbxVersionTextView = (TextView) ViewBindings.findChildViewById(view, R.id.pbx_version);
                                                    if (pbxVersionTextView != null) {
                                                        // The root is cast only here, after all children are
                                                        // found, so a root that is not a LinearLayout shows
                                                        // up as ClassCastException only when every child
                                                        // exists.
                                                        return new ActivityAboutBinding((LinearLayout) view, changelogTextView, companyTextView, copyTextView, helpTextView,
                                                                licenseTextView, privacyTextView, privacyUrlTextView, versionTextView, appNameTextView, companyLogoImageView, image,
                                                                pbxVersionTextView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a view is missing. Example: if the changelog and company views exist
        // but activity_about_copy does not, id still holds R.id.activity_about_copy, and
        // getResourceName turns it into a full name of the form package:id/activity_about_copy for
        // the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // group is passed only so the inflater can build layout params for the root, and
        // attachToRoot is false. When attachToParent is true the view is added on the next line,
        // so group must then be non-null.
        View view = inflater.inflate(R.layout.activity_about, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        // Binding runs after any attach, so a missing view throws after the root is already in
        // group.
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
