/*
 * Shows a read-only alert dialog with a registered device's name, IP address and port, and a
 * country flag image. newInstance copies the three values from the model into the fragment's
 * arguments bundle. onCreateDialog inflates the layout and keeps its three views in lateinit
 * fields. onActivityCreated, which runs after the dialog is created, fills those views from the
 * bundle, so it relies on onCreateDialog having set the fields first.
 */
package com.zenvavan.glocomgo.ui.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zenvavan.glocomgo6play.R

class RegisteredDeviceInfoDialogFragment : DialogFragment() {

    companion object {
        private const val EXTRA_USER_AGENT = "RegisteredDeviceInfoDialogFragment.EXTRA_USER_AGENT"
        private const val EXTRA_IP_AND_PORT = "RegisteredDeviceInfoDialogFragment.EXTRA_IP_AND_PORT"
        private const val EXTRA_COUNTRY_CODE = "RegisteredDeviceInfoDialogFragment.EXTRA_COUNTRY_CODE"

        /**
         * The values go into the arguments bundle rather than fields so that they survive the
         * framework recreating the fragment, since the framework restores a recreated fragment's
         * arguments.
         */
        fun newInstance(registeredDeviceModel: RegisteredDeviceModel): RegisteredDeviceInfoDialogFragment {
            val dialog = RegisteredDeviceInfoDialogFragment()
            val bundle = Bundle()
            // The device name is stored under the user-agent key and ends up in the user-agent
            // view.
            bundle.putString(EXTRA_USER_AGENT, registeredDeviceModel.getDeviceName())
            bundle.putString(EXTRA_IP_AND_PORT, registeredDeviceModel.getIpAddrAndPort())
            bundle.putString(EXTRA_COUNTRY_CODE, registeredDeviceModel.getCountryCode())
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var userAgentTextView: TextView
    private lateinit var ipAddrAndPortTextView: TextView
    private lateinit var countryFlagImageView: ImageView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // The layout is inflated with a null parent because the view is handed to the dialog
        // builder instead of being attached to a container.
        val view = inflater.inflate(R.layout.view_registered_device_info, null)

        userAgentTextView = view.findViewById<TextView>(R.id.view_dashboard_registered_device_user_agent)!!
        ipAddrAndPortTextView = view.findViewById<TextView>(R.id.view_dashboard_registered_device_ip)!!
        countryFlagImageView = view.findViewById<ImageView>(R.id.view_dashboard_registered_device_country_flag)!!

        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
        builder.setView(view)
        builder.setTitle(R.string.device_info)
        // With a null listener, the button only dismisses the dialog.
        builder.setPositiveButton(R.string.close, null)
        return builder.create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no arguments, as with an instance built without newInstance, the views keep
        // whatever the layout gives them.
        val bundle = arguments
        if (bundle != null) {
            // A missing key falls back to a single space.
            userAgentTextView.text = bundle.getString(EXTRA_USER_AGENT, " ")
            ipAddrAndPortTextView.text = bundle.getString(EXTRA_IP_AND_PORT, " ")
            val countryCode = bundle.getString(EXTRA_COUNTRY_CODE)
            // The country code is the name of its flag drawable
            val countryFlagResourceId = resources.getIdentifier(
                    countryCode,
                    "drawable",
                    requireContext().packageName
            )
            // getIdentifier looks up the drawable by name at runtime and gives 0 when no drawable
            // has that name; that result is passed here unchanged.
            countryFlagImageView.setImageResource(countryFlagResourceId)
        }
    }
}
