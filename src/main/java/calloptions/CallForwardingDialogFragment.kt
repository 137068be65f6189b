/*
 * Shows a dialog for choosing a call-forwarding number and on/off state, seeded from the app
 * dashboard's stored values and submitted as EventBus posts. onCreateDialog inflates the layout,
 * bindViews fills the fields and ties the save button and switch to whether the number field has
 * text, and setupListeners wires the buttons plus a touch on the field's end icon that opens a
 * number picker, whose pick returns through onActivityResult. The fragment stays registered on the
 * default EventBus from onCreate to onDestroy, and closes itself if an enhanced-services update
 * reports "call_forward" disabled. Saving and opening the picker both need a connection, otherwise
 * a toast appears.
 */
package calloptions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PbxwareConfig
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.dashboard.calloptionsandvoicemal.CallForwardingNumberActivity
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallForwardingDialogFragment : DialogFragment() {
    companion object {}

    private lateinit var numberEditText: EditText

    private lateinit var switchCompat: SwitchCompat

    private lateinit var positiveButton: TextView
    private lateinit var negativeButton: TextView

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        var dialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialog)

        dialogBuilder.setTitle(R.string.set_call_forwarding_number)
        var inflater = LayoutInflater.from(requireActivity())
        // The view is inflated with no parent, which the lint suppression above covers, and then
        // handed to the dialog builder.
        var v = inflater.inflate(R.layout.dialog_call_forwarding, null)
        // bindViews must run before setupListeners, because the listeners use the lateinit views
        // that it assigns.
        bindViews(v)
        setupListeners()

        dialogBuilder.setView(v)

        return dialogBuilder.create()
    }

    private fun bindViews(v: View) {

        numberEditText = v.findViewById(R.id.callForwardingNumberEditText)
        switchCompat = v.findViewById(R.id.callForwardingSwitch)
        positiveButton = v.findViewById(R.id.positiveButton)
        negativeButton = v.findViewById(R.id.negativeButton)

        // The stored number is set before the watcher is attached, so this initial text does not
        // go through onTextChanged.
        numberEditText.setText(App.getInstance().dashboard.getCallForwardingNumber())
        switchCompat.isChecked = App.getInstance().dashboard.isCallForwarding()
        // Applies the enabled state once for the initial text, since the watcher below only reacts
        // to later edits.
        setActionsEnabled(numberEditText.text.isNotEmpty())
        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) = Unit
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                p0 ?: return
                // Each edit re-checks emptiness, so clearing the field disables saving and turns
                // the switch off.
                setActionsEnabled(p0.isNotEmpty())
            }
        })
    }

    private fun onNumberTouched(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {

            // A touch on the end drawable opens the forwarding number picker
            val touchX = event.x
            // Index 2 of compoundDrawables is the right-hand drawable.
            val drawableWidth = numberEditText.compoundDrawables[2].bounds.width().toFloat()

            // A release counts as a tap on the picker icon when its x lies within the drawable's
            // width plus 40 px of the field's right edge; e.g. width 900 and drawable 48 give a
            // threshold of 812.
            if (touchX >= numberEditText.width - drawableWidth - 40) {

                if (App.getInstance().networkState.isConnected()) {
                    Logger.debug("CallForwardingDialogFra", "openCallForwardNumbers clicked")
                    val intent = Intent(requireActivity(), CallForwardingNumberActivity::class.java)
                    // Request code 200 is the value that onActivityResult checks for.
                    startActivityForResult(intent, 200)
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.check_network_connection,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Returning true consumes the release on the icon; a release elsewhere returns
                // false so the EditText handles it normally.
                return true
            }
            return false
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            // The picked number comes from the "PHONE_NUMBER" extra; a missing or empty value
            // leaves the field unchanged.
            val mCallNumber = data?.getStringExtra("PHONE_NUMBER")
            if (!TextUtils.isEmpty(mCallNumber)) {
                // Setting the text fires the watcher, so a picked number re-enables the save
                // button and switch.
                numberEditText.setText(mCallNumber.toString())
            }
        }
    }

    private fun registerBus() {
        // The isRegistered check keeps a repeated call from registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setupListeners() {
        negativeButton.setOnClickListener {
            dismiss()
        }

        positiveButton.setOnClickListener {
            if (App.getInstance().networkState.isConnected()) {
                val isActive = switchCompat.isChecked
                val number = numberEditText.text.toString()
                // The new state is posted first and a status request second, then the dialog
                // closes without waiting for any reply.
                EventBus.getDefault().post(PwEvents.SetCallForwardingEnabled(isActive, number))
                EventBus.getDefault().post(PwEvents.GetCallForwardingStatus())
                dismiss()
            } else {
                Toast.makeText(
                    requireActivity(),
                    R.string.check_network_connection,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        numberEditText.setOnTouchListener { v, event ->
            onNumberTouched(v, event)
        }
    }

    private fun unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            registerBus()
    }

    /**
     * Disabling also forces the switch off, but enabling does not turn it back on. For example,
     * clearing the field and retyping a number leaves forwarding unchecked.
     */
    private fun setActionsEnabled(isEnabled: Boolean) {
        positiveButton.isEnabled = isEnabled
        switchCompat.isEnabled = isEnabled
        if (!isEnabled) {
            switchCompat.isChecked = isEnabled
        }
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, where dismiss can run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnhancedServicesUpdated(event: PwEvents.EnhancedServicesUpdated) {
        Logger.debug("CallOptionsRepo", "onEnhancedServicesUpdated")
        if (!PbxwareConfig.getInstance(requireActivity()).isEnhancedServiceEnabled("call_forward")) {
            dismiss()
        }
    }

    override fun onDestroy() {
        // Unregistering here matches the registration in onCreate, so the bus stops delivering
        // events to the destroyed fragment.
        unregisterBus()
        super.onDestroy()
    }

}
