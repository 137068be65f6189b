/*
 * Renders the signed-in user's profile card on the dashboard: inflates the profile layout, caches
 * its child views, wires clicks, then subscribes to the view model. Setup order matters, because
 * the click and update code reads the cached view fields, and while a field is null its safe-call
 * steps do nothing. The view model pushes avatar, name, extension and presence values through
 * lifecycle-bound observers, and each value is written into one view. Avatar clicks open the
 * profile screen, and presence clicks show a presence dialog.
 */
package app.profile2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.dashboard.DashboardModule
import app.presence.ExtensionPresence
import app.profile.PresenceDialogFragment
import com.zenvavan.glocomgo.ui.settings.ProfileActivity
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R

class ProfileDashboardModule(
    private val viewModel: ProfileDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment,
) : DashboardModule() {

    /**
     * Each view field stays null until createContent runs, so every update before then is skipped
     * rather than failing.
     */
    private var avatarView: ContactIconView? = null
    private var nameView: TextView? = null
    private var extensionView: TextView? = null
    private var presenceText: TextView? = null
    private var presenceView: View? = null

    override fun createContent(context: Context, root: ViewGroup, fragment: Fragment) {
        // Passing attachToRoot as true makes inflate return root, not the inflated layout, so the
        // lookups below search the whole root.
        val v = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.dashboard_module_profile,
            root,
            true
        )

        avatarView = v.findViewById(R.id.profileDashboardModuleImageViewAvatar)
        nameView = v.findViewById(R.id.profileDashboardModuleTextViewName)
        extensionView = v.findViewById(R.id.profileDashboardModuleTextViewExtension)
        presenceText = v.findViewById(R.id.profileDashboardModuleTextViewPresence)
        presenceView = v.findViewById(R.id.profileDashboardModuleViewPresence)

        // Clicks are bound before observation starts, and both need the view fields that were just
        // looked up.
        bindClicks()
        observeViewModel()
    }

    /**
     * The handlers use the fragment from the constructor, not the one passed to createContent.
     */
    private fun bindClicks() {
        avatarView?.setOnClickListener(::openProfile)
        presenceView?.setOnClickListener(::openPresenceDialog)
    }

    private fun openProfile(view: View) {
        val intent = ProfileActivity.newIntent(fragment.requireContext())
        fragment.startActivity(intent)
    }

    private fun openPresenceDialog(view: View) {
        // Uses the child fragment manager so that the dialog is owned by the hosting fragment;
        // passing a null tag means no tag is set for a later lookup.
        PresenceDialogFragment.newInstance().show(fragment.childFragmentManager, null)
    }

    private fun observeViewModel() {
        viewModel.run {
            observeData(avatar, lifecycleOwner, object : Observer<String> {
                override fun onChanged(value: String) {
                    this@ProfileDashboardModule.updateAvatar(value)
                }
            })
            observeData(extension, lifecycleOwner, object : Observer<String> {
                override fun onChanged(value: String) {
                    this@ProfileDashboardModule.updateExtension(value)
                }
            })
            // A name drives both the name label and the avatar letter, and the full name string is
            // passed to setLetter.
            observeData(name, lifecycleOwner, object : Observer<String> {
                override fun onChanged(value: String) {
                    this@ProfileDashboardModule.updateName(value)
                    this@ProfileDashboardModule.updateLetter(value)
                }
            })
            observeData(presenceStatusCode, lifecycleOwner, object : Observer<Int> {
                override fun onChanged(value: Int) {
                    this@ProfileDashboardModule.updatePresenceColor(value)
                }
            })
            observeData(presenceText, lifecycleOwner, object : Observer<String> {
                override fun onChanged(value: String) {
                    this@ProfileDashboardModule.updatePresenceText(value)
                }
            })
            // The value is a resource id that goes to the avatar, not to the presence text view.
            observeData(presenceStatusIcon, lifecycleOwner, object : Observer<Int> {
                override fun onChanged(value: Int) {
                    this@ProfileDashboardModule.updatePresenceIcon(value)
                }
            })
        }
    }

    /**
     * An empty string clears the avatar: for example, "" calls resetAvatar, while any non-empty
     * URL is loaded.
     */
    private fun updateAvatar(avatarUrl: String) {
        avatarView?.apply {
            if (avatarUrl.isNotEmpty()) {
                setAvatarUrl(avatarUrl)
            } else {
                resetAvatar()
            }
        }
    }

    private fun updateLetter(letter: String) {
        avatarView?.setLetter(letter)
    }

    private fun updateExtension(extension: String) {
        extensionView?.text = extension
    }

    private fun updateName(name: String) {
        nameView?.text = name
    }

    private fun updatePresenceIcon(iconRes: Int) {
        avatarView?.setPresenceIcon(iconRes)
    }

    private fun updatePresenceText(text: String) {
        presenceText?.text = text
    }

    /**
     * The presence label becomes visible only once a status code arrives, and nothing here hides
     * it again. The code is mapped to a color resource by ExtensionPresence.getColorForStatus,
     * then resolved with a null theme.
     */
    private fun updatePresenceColor(colorCode: Int) {
        presenceText?.apply {
            visibility = View.VISIBLE
            val color = ResourcesCompat.getColor(
                resources,
                ExtensionPresence.getColorForStatus(colorCode),
                null
            )
            setTextColor(color)
        }
    }
}
