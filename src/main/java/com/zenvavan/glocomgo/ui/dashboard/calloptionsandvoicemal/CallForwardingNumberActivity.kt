/*
 * Shows the call-forwarding numbers reported over EventBus and hands the chosen one back to the
 * caller. onCreate posts a GetCallForwardingStatus request; the activity is subscribed only
 * between onStart and onStop, and the CallForwardingStatusResponse handler fills the adapter and
 * swaps the empty message for the list. Tapping a number or the toolbar back arrow finishes with
 * RESULT_OK and a PHONE_NUMBER extra.
 */
package com.zenvavan.glocomgo.ui.dashboard.calloptionsandvoicemal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvavan.glocomgo.pw.model.CallForwardingStatusResponse
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo6play.R
import app.databinding.CallForwardingNumberBinding
import app.conference.LineDividerDecoration
import app.util2.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallForwardingNumberActivity : AppCompatActivity() {

    private lateinit var binding: CallForwardingNumberBinding
    /**
     * Tapping a row returns that number as the PHONE_NUMBER extra and closes the screen.
     */
    private val adapter = NumberListAdapter(object : NumberListAdapter.OnNumberClickListener {
        override fun onNumberClick(number: String) {
            val intent = Intent().apply {
                putExtra("PHONE_NUMBER", number)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    })

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CallForwardingNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()

        EventBus.getDefault().post(PwEvents.GetCallForwardingStatus())
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { onNavigateClick(it) }
        }
    }

    private fun setupRecyclerView() {
        // The empty message shows until a response with numbers arrives.
        binding.emptyTextView.visibility = android.view.View.VISIBLE
        binding.recyclerView.visibility = android.view.View.GONE

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(baseContext)
        binding.recyclerView.addItemDecoration(LineDividerDecoration(baseContext))
    }

    private fun onNavigateClick(view: View) {
        Logger.log("CallForwardingNumberAct", "initToolbar()")
        // Back also reports RESULT_OK, so callers tell it apart only by the empty PHONE_NUMBER.
        val intent = Intent().apply {
            putExtra("PHONE_NUMBER", "")
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun registerEventBus() {
        val bus = EventBus.getDefault()
        // EventBus throws when an object registers twice, hence the isRegistered check.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    private fun unregisterEventBus() {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(this)) {
            bus.unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        // Unsubscribing before super.onStop keeps responses from reaching a stopped screen.
        unregisterEventBus()
        super.onStop()
    }

    /**
     * Delivered on the main thread so views can be changed; visibility follows the adapter's list
     * after setNumbers, not the event directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallForwardingResponse(event: CallForwardingStatusResponse) {
        adapter.setNumbers(event.numbers)
        val hasItems = adapter.getNumbers().isNotEmpty()
        if (hasItems) {
            binding.emptyTextView.visibility = android.view.View.GONE
            binding.recyclerView.visibility = android.view.View.VISIBLE
        } else {
            binding.emptyTextView.visibility = android.view.View.VISIBLE
            binding.recyclerView.visibility = android.view.View.GONE
        }
    }
}
