package com.zenvavan.glocomgo.ui.phone.dialer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvavan.glocomgo6play.R
import app.databinding.DialerBinding
import app.level.KeyToneListener

class DialerView : ConstraintLayout {

    private lateinit var binding: DialerBinding
    private var callback: DialerListener? = null
    private var keyTones: KeyToneListener? = null
    private var extraOptionsEnabled = false

    private var callButtonState = CallButtonState.CONNECTED

    /**
     * Only this constructor exists, so the view must be created with attributes, for example when
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    /**
     * On [DialerBinding.addToContactsButton] click.
     */
    private fun notifyClear() {
        callback?.onClearClick()
    }

    /**
     * Clear all digits on long click of the backspace view.
     */
    private fun clearDialedNumber() {
        binding.dialedNumberTextView.setText("")
        setDialedNumberOptionsVisibility(binding.dialedNumberTextView.text.isNotEmpty())
    }

    /**
     * Delete one digit on click of the backspace view.
     */
    private fun backspaceDigit() {
        // Only ACTION_DOWN is sent. The view deletes the character before the cursor, and nothing
        // happens when the text is empty.
        binding.dialedNumberTextView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        setDialedNumberOptionsVisibility(binding.dialedNumberTextView.text.isNotEmpty())
    }

    /**
     * On call button long click.
     *
     * @return always true, the long click is consumed.
     */
    private fun notifyCallLongClicked(): Boolean {
        callback?.onCallLongClick()
        return true
    }

    /**
     * On call button click.
     */
    private fun notifyCallClicked() {
        callback?.onCallClick()
    }

    /**
     * Play the key tone and dispatch the given key code to the dialed number view.
     */
    private fun sendKeyPress(code: Int) {
        // The tone plays before the digit is inserted, and it plays even if the view ignores the
        // key.
        keyTones?.playKeyTone(code)
        binding.dialedNumberTextView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
    }

    /**
     * Handle long click on the zero key (types a plus) and the one key (notifies the callback).
     *
     * @return true when long click was handled.
     */
    private fun handleKey(code: Int): Boolean {
        var result = true
        when (code) {
            KeyEvent.KEYCODE_0 -> binding.dialedNumberTextView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS))
            KeyEvent.KEYCODE_1 -> callback?.onKey1LongClick()
            else -> result = false
        }
        return result
    }

    /**
     * Notify that options button clicked.
     */
    private fun notifyOptionsClicked() {
        callback?.onOptionsClick()
    }

    /**
     * Disable the soft keyboard and attach text watcher to the dialed number view.
     */
    private fun attachTextWatcher() {
        // The on-screen keypad is the only input. The field can still take focus and show a
        // cursor, but no soft keyboard opens.
        binding.dialedNumberTextView.showSoftInputOnFocus = false
        binding.dialedNumberTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                setDialedNumberOptionsVisibility(binding.dialedNumberTextView.text.isNotEmpty())
                callback?.onDialedNumberChanged(binding.dialedNumberTextView.text.toString())
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
    }

    /**
     * Inflate the layout and initialize all view widgets.
     */
    private fun initViews(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DialerBinding.inflate(layoutInflater, this, true)
        attachTextWatcher()
        // The watchers only react to later changes, so any text already in the view needs this
        // explicit call to set the initial state.
        setDialedNumberOptionsVisibility(binding.dialedNumberTextView.text.isNotEmpty())
        setupKeypadListeners()
        setupBackspaceListeners()
        binding.callButton.setOnClickListener { this.notifyCallClicked() }
        binding.callButton.setOnLongClickListener { this.notifyCallLongClicked() }
        binding.addToContactsButton.setOnClickListener { this.notifyClear() }
        binding.sendSmsButton.setOnClickListener { this.notifyOptionsClicked() }

        binding.dialedNumberTextView.addTextChangedListener(DialedNumberWatcher())
    }

    private fun setupBackspaceListeners() {
        //Backspace: short press removes one digit, long press removes all
        binding.backspaceView.setOnClickListener { backspaceDigit() }
        binding.backspaceView.setOnLongClickListener {
            clearDialedNumber()
            true
        }
    }

    private fun setupKeypadListeners() {
        // The numbers are the Android key codes: 7 is KEYCODE_0, 8 to 16 are KEYCODE_1 to
        // KEYCODE_9, 17 is KEYCODE_STAR and 18 is KEYCODE_POUND. They must match the codes that
        // handleKey checks.
        binding.numberOneView.setOnClickListener { sendKeyPress(8) }
        binding.numberTwoView.setOnClickListener { sendKeyPress(9) }
        binding.numberThreeView.setOnClickListener { sendKeyPress(10) }
        binding.numberFourView.setOnClickListener { sendKeyPress(11) }
        binding.numberFiveView.setOnClickListener { sendKeyPress(12) }
        binding.numberSixView.setOnClickListener { sendKeyPress(13) }
        binding.numberSevenView.setOnClickListener { sendKeyPress(14) }
        binding.numberEightView.setOnClickListener { sendKeyPress(15) }
        binding.numberNineView.setOnClickListener { sendKeyPress(16) }
        binding.numberStarView.setOnClickListener { sendKeyPress(17) }
        binding.numberZeroView.setOnClickListener { sendKeyPress(7) }
        binding.numberPoundView.setOnClickListener { sendKeyPress(18) }

        //Long click listeners
        binding.numberZeroView.setOnLongClickListener { handleKey(7) }
        binding.numberOneView.setOnLongClickListener { handleKey(8) }
    }

    /**
     * Set [DialerBinding.addToContactsButton] and [DialerBinding.sendSmsButton] visibility, depends on
     * given parameter, and on [extraOptionsEnabled] value.
     */
    private fun setDialedNumberOptionsVisibility(visible: Boolean) {
        binding.addToContactsButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        // The SMS button needs both a dialed number and extraOptionsEnabled. INVISIBLE keeps its
        // layout space, so the other views do not move.
        binding.sendSmsButton.visibility = if (!visible || !extraOptionsEnabled) View.INVISIBLE else View.VISIBLE
    }

    /**
     * @return The text currently in the dialed number view.
     */
    val dialedNumber: String
        get() = binding.dialedNumberTextView.text.toString()

    /**
     * Set if [DialerBinding.addToContactsButton] should be visible; it is shown only when a number is dialed.
     */
    fun setClearButtonVisible(visible: Boolean) {
        // This value is not stored. The next text change resets the button to depend only on
        // whether a number is dialed.
        if (visible && dialedNumber.isNotEmpty()) {
            binding.addToContactsButton.visibility = View.VISIBLE
        } else {
            binding.addToContactsButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Set if extra options are enabled; [DialerBinding.sendSmsButton] is shown only when enabled
     * and a number is dialed.
     */
    fun setExtraOptionsEnabled(enabled: Boolean) {
        // The value is stored so that later text changes keep respecting it in
        // setDialedNumberOptionsVisibility.
        extraOptionsEnabled = enabled
        if (enabled && dialedNumber.isNotEmpty()) {
            binding.sendSmsButton.visibility = View.VISIBLE
        } else {
            binding.sendSmsButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Set state of the call button. Image resource depends on this state.
     */
    fun setCallButtonState(state: CallButtonState) {
        // The image only changes here. Until this is called, the default CONNECTED state is not
        // reflected in the icon.
        this.callButtonState = state
        when (callButtonState) {
            CallButtonState.CONNECTED -> binding.callButton.setImageResource(R.drawable.ic_dialer_call)
            CallButtonState.CALLBACK -> binding.callButton.setImageResource(R.drawable.ic_dialer_call_warning)
            CallButtonState.DISCONNECTED -> binding.callButton.setImageResource(R.drawable.ic_dialer_call_disabled)
        }
    }

    fun setCallback(callback: DialerListener) {
        this.callback = callback
    }

    fun setDialedNumber(dialedNumber: String) {
        // Clearing and then appending fires the text watchers twice, so onDialedNumberChanged
        // first gets an empty string and then the new number.
        binding.dialedNumberTextView.setText("")
        binding.dialedNumberTextView.append(dialedNumber)
    }

    fun setKeyTones(keyTones: KeyToneListener?) {
        this.keyTones = keyTones
    }

    enum class CallButtonState {
        CONNECTED, DISCONNECTED, CALLBACK
    }

    interface DialerListener {
        fun onCallClick()
        fun onCallLongClick()
        fun onClearClick()
        fun onKey1LongClick()
        fun onOptionsClick()
        fun onDialedNumberChanged(newNumber: String)
    }

    private inner class DialedNumberWatcher : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(text: CharSequence?, i: Int, i1: Int, i2: Int) {
            // Backspace uses GONE rather than INVISIBLE, so its space collapses when the number is
            // empty.
            if (text.isNullOrEmpty()) {
                binding.backspaceView.visibility = View.GONE
                binding.backspaceButton.visibility = View.GONE
            } else {
                binding.backspaceView.visibility = View.VISIBLE
                binding.backspaceButton.visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(editable: Editable?) {}
    }
}
