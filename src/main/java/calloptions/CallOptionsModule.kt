/*
 * Builds a dashboard card with four sections (callback, call forwarding, caller ID and voicemail),
 * wires their clicks and binds them to LiveData from the view model. createContent must run first:
 * it fills the four nullable view fields, and every setup, click and observer method after it
 * reaches its views through safe calls, so before that call they do nothing. Data flows one way,
 * from view-model LiveData through observeData into the views. Clicks open an activity or a
 * dialog, or flip a shared preference and post an event on the default EventBus.
 */
package calloptions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardModule
import app.util2.Logger
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.Voicemail
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus

/**
 * The fragment passed here is held but not read in the shown methods; the dialogs use the fragment
 * given to createContent instead.
 */
class CallOptionsModule(
    private val viewModel: CallOptionsDashboardModuleViewModel,
    private val fragment: Fragment,
    private val lifecycleOwner: LifecycleOwner,
) : DashboardModule(), VoicemailAdapter.OnVoicemailClickListener {

    /**
     * Each section view stays null until createContent finds it in the inflated layout; all later
     * lookups hang off these four fields.
     */
    private var callbackView: View? = null
    private var callForwardingView: View? = null
    private var callerIdView: View? = null
    private var voicemailView: View? = null

    /**
     * One adapter lives for the whole module and is handed this module as its voicemail click
     * listener; each list emission replaces its data rather than creating a new adapter.
     */
    private val voicemailAdapter = VoicemailAdapter(this)

    /**
     * Delegates to the voicemail section's own listener, so the whole card opens the voice
     * messages screen; before createContent sets that listener it does nothing.
     */
    override fun onClick() {
        Logger.log(TAG, "Voicemail block click")
        voicemailView?.performClick()
    }

    override fun createContent(context: Context, containerLayout: ViewGroup, fragment: Fragment) {
        Logger.log(TAG, "create: ")
        // With attachToRoot true, inflate returns containerLayout, so the findViewById calls below
        // search the whole container, which now holds the inflated card.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dashboard_module_call_options, containerLayout, true)
        this.callbackView = view.findViewById(R.id.callbackModuleView)
        callForwardingView = view.findViewById(R.id.callForwardingModuleView)
        callerIdView = view.findViewById(R.id.callerIdModuleView)
        voicemailView = view.findViewById(R.id.voicemailModuleView)

        // The list is attached and set to its placeholder state before the observers are
        // registered, so an emission delivered at once on observe lands on a ready adapter.
        setUpVoicemailList(context)
        bindClickListeners(context, fragment)
        observeViewModel(context)
    }

    private fun bindClickListeners(context: Context, fragment: Fragment) {
        setUpCallbackClick(context)
        setUpCallForwardingClick(context, fragment)
        setUpCallerIdClick(context, fragment)
        setUpVoicemailClicks(context)
    }

    private fun observeViewModel(context: Context) {
        observeCallback()
        observeCallForwarding(context)
        observeCallerId()
        observeVoicemails()
    }

    private fun setUpVoicemailClicks(context: Context) {
        val voicemailRecyclerView: RecyclerView? = voicemailView?.findViewById(R.id.voicemailRecyclerView)
        val noVoicemailTextView: TextView? = voicemailView?.findViewById(R.id.noVoicemailTextView)
        // The list and placeholder listeners below call performClick on their parent, which
        // reaches this listener when the voicemail section is that parent.
        voicemailView?.setOnClickListener {
            context.startActivity(MainActivity.newVoiceMessagesIntent(context, true))
        }
        // Clicks on the list or its placeholder are forwarded to the module view
        voicemailRecyclerView?.setOnClickListener {
            Logger.log(TAG, "Clicking on recyclerView")
            (it.parent as View).performClick()
        }
        noVoicemailTextView?.setOnClickListener {
            Logger.log(TAG, "Clicking on noVoicemail placeholder")
            (it.parent as View).performClick()
        }
    }

    private fun observeVoicemails() {
        val voicemailRecyclerView: RecyclerView? = voicemailView?.findViewById(R.id.voicemailRecyclerView)
        val noVoicemailTextView: TextView? = voicemailView?.findViewById(R.id.noVoicemailTextView)
        val voicemailNumberTextView: TextView? = voicemailView?.findViewById(R.id.voicemailNumberTextView)
        // After each update the adapter's list, not the raw argument, decides visibility: empty
        // shows only the placeholder, anything else shows only the list.
        observeData(viewModel.localContactsLive, lifecycleOwner, object : Observer<List<Voicemail>> {
            override fun onChanged(voicemailsData: List<Voicemail>) {
                voicemailAdapter.setVoicemails(voicemailsData)
                if (voicemailAdapter.getVoicemails().isEmpty()) {
                    voicemailRecyclerView?.visibility = View.GONE
                    noVoicemailTextView?.visibility = View.VISIBLE
                } else {
                    voicemailRecyclerView?.visibility = View.VISIBLE
                    noVoicemailTextView?.visibility = View.GONE
                }
            }
        })
        // A count of 3 shows " (3)" beside the title; 0 or a negative count clears the text.
        observeData(viewModel.badgeCountLive, lifecycleOwner, object : Observer<Int> {
            override fun onChanged(count: Int) {
                if (count > 0) {
                    voicemailNumberTextView?.text = " ($count)"
                } else {
                    voicemailNumberTextView?.text = ""
                }
            }
        })
    }

    private fun setUpVoicemailList(context: Context) {
        val voicemailRecyclerView: RecyclerView? = voicemailView?.findViewById(R.id.voicemailRecyclerView)
        val noVoicemailTextView: TextView? = voicemailView?.findViewById(R.id.noVoicemailTextView)
        val voicemailText: TextView? = voicemailView?.findViewById(R.id.titleTextView)

        // Starts in the empty state, which holds until the first voicemail emission arrives.
        voicemailRecyclerView?.visibility = View.GONE
        noVoicemailTextView?.visibility = View.VISIBLE

        voicemailText?.text = context.getString(R.string.voicemail)
        val layoutManager = LinearLayoutManager(context)
        voicemailRecyclerView?.adapter = voicemailAdapter
        voicemailRecyclerView?.layoutManager = layoutManager
    }

    /**
     * Shown through the given fragment's child fragment manager under a fixed tag.
     */
    private fun showCallForwardingDialog(fragment: Fragment) {
        val ft = fragment.childFragmentManager
        val callForwardingFragmentDialog: CallForwardingDialogFragment = CallForwardingDialogFragment()
        callForwardingFragmentDialog.show(ft, "CallForwardingDialogFragment")
    }

    private fun setUpCallForwardingClick(context: Context, fragment: Fragment) {
        callForwardingView?.setOnClickListener {
            // isCallbackEnabled is read at click time; when false no dialog opens and a short
            // toast asks the user to check the network connection.
            if (viewModel.isCallbackEnabled) {
                showCallForwardingDialog(fragment)
            }
            else {
                Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun observeCallForwarding(context: Context) {
        val powerImageView: ImageView? = callForwardingView?.findViewById(R.id.powerImageView)
        val stateTextView: TextView? = callForwardingView?.findViewById(R.id.stateTextView)
        val titleTextView: TextView? = callForwardingView?.findViewById(R.id.titleTextView)
        val numberTextView: TextView? = callForwardingView?.findViewById(R.id.callForwardingNumberTextView)
        // This observer toggles the enabled state of the whole section. The one at
        // callForwardingStateLive also writes the state text and the power icon, so for those two
        // views whichever LiveData emits last wins.
        observeData(viewModel.forwardingEnhancedEnabledLive, lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(forwardingEnabled: Boolean) {
                if (!forwardingEnabled) {
                    stateTextView?.text = context.getString(R.string.disabled)
                }
                else {
                    stateTextView?.text = context.getString(R.string.enabled)
                }
                powerImageView?.isEnabled = forwardingEnabled
                callForwardingView?.isEnabled = forwardingEnabled
                titleTextView?.isEnabled = forwardingEnabled
                numberTextView?.isEnabled = forwardingEnabled
                stateTextView?.isEnabled = forwardingEnabled
            }
        })
        // The forwarding number text is written as received, with no formatting.
        observeData(viewModel.callForwardingTextLive, lifecycleOwner, object : Observer<String> {
            override fun onChanged(numberText: String) {
                numberTextView?.text = numberText
            }
        })
        observeData(viewModel.callForwardingStateLive, lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(callbackEnabled: Boolean) {
                if (!callbackEnabled) {
                    stateTextView?.text = context.getString(R.string.disabled)
                }
                else {
                    stateTextView?.text = context.getString(R.string.enabled)
                }
                powerImageView?.isEnabled = callbackEnabled
            }
        })
    }

    private fun observeCallback() {
        val subtitleTextView: TextView? = callbackView?.findViewById(R.id.subtitleTextView)
        val toggleIndicator: ImageView? = callbackView?.findViewById(R.id.toggleIndicator)
        observeData(viewModel.callbackInfoTextLive, lifecycleOwner, object : Observer<String> {
            override fun onChanged(numberText: String) {
                subtitleTextView?.text = numberText
            }
        })
        // The indicator's enabled state mirrors the checked value, e.g. true lights it and false
        // dims it.
        observeData(viewModel.callbackSwitchCheckLive, lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(checked: Boolean) {
                toggleIndicator?.isEnabled = checked
            }
        })
        // Only a false value has effect: it forces the indicator off. A later true does not
        // restore it; the next checked emission does.
        observeData(viewModel.callbackSwitchEnabledLive, lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(enabled: Boolean) {
                if (!enabled) {
                    toggleIndicator?.isEnabled = false
                }
            }
        })
    }

    private fun observeCallerId() {
        val callerIdTextView: TextView? = callerIdView?.findViewById(R.id.callerIdTextView)
        val callerIdSubtextView: TextView? = callerIdView?.findViewById(R.id.callerIdSubtextTextView)
        observeData(viewModel.callerIdNumberLive, lifecycleOwner, object : Observer<String> {
            override fun onChanged(numberText: String) {
                // When the caller ID text equals the profile display name, the line shows the
                // profile number before it, e.g. number "100" and name "Office" give "100 -
                // Office", and the subtext is shown; any other text appears alone with the subtext
                // hidden.
                if (numberText == viewModel.profileDisplayName) {
                    callerIdTextView?.text = viewModel.profileNumber + " - " + numberText
                } else {
                    callerIdTextView?.text = numberText
                }
                if (numberText == viewModel.profileDisplayName) {
                    callerIdSubtextView?.visibility = View.VISIBLE
                } else {
                    callerIdSubtextView?.visibility = View.GONE
                }
            }
        })
    }

    private fun showCallerIdDialog(fragment: Fragment) {
        val ft = fragment.childFragmentManager
        val callerIdDialog: CallerIdDialogFragment = CallerIdDialogFragment.newInstance()
        callerIdDialog.show(ft, "CallerIdDialogFragment")
    }

    /**
     * Uses the same isCallbackEnabled gate and toast as the call forwarding click.
     */
    private fun setUpCallerIdClick(context: Context, fragment: Fragment) {
        callerIdView?.setOnClickListener {
            if (viewModel.isCallbackEnabled) {
                showCallerIdDialog(fragment)
            }
            else {
                Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setUpCallbackClick(context: Context) {
        // Tapping anywhere on the section outside the switch opens the country and phone settings
        // screen.
        callbackView?.setOnClickListener {
            context.startActivity(CountryAndPhoneActivity.createIntent(context))
        }

        val callbackSwitch = callbackView?.findViewById<SwitchCompat>(R.id.forceCallbackSwitch)
        // The stored preference, not the switch's current state, is the source of truth: a stored
        // false sets the switch checked and writes true. apply updates the in-memory value at once
        // and writes to disk in the background. The event is then posted so other listeners can
        // react to the change.
        callbackSwitch?.setOnClickListener {
            val sharedPreferences = viewModel.sharedPreferences
            val useCallbackAlways =
                sharedPreferences.getBoolean("useCallbackAlways", false)
            callbackSwitch.isChecked = !useCallbackAlways

            sharedPreferences.edit().putBoolean("useCallbackAlways", !useCallbackAlways).apply()
            EventBus.getDefault().post(PwEvents.CallbackForcedChanged())
        }
    }

    companion object {
        /**
         * Tag passed to Logger for every log line in this module.
         */
        private const val TAG = "CallOptionsAndVoicemail"
    }
}
