/*
 * Shows a dialog for choosing the caller ID number and turns the choice into stored preferences
 * and bus events. onCreate takes the view model from the parent fragment and builds the adapter,
 * onCreateDialog inflates the layout and adds the profile number, and setupDialog starts observing
 * the blocked state and requests further numbers, which arrive in onEvent. A tap enables the apply
 * button only when the tapped number differs from the stored one. Applying follows one of three
 * paths: the profile number, anonymous, or another number after a duration prompt.
 */
package calloptions

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.pw.model.CallerIdNumbersResponse
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo6play.R
import app.conference.LineDividerDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.profile.PhoneNumber
import app.util2.Logger
import voice.CallerIdChangedEvent

class CallerIdDialogFragment : DialogFragment(), CallerIdAdapter.ClickListener {

  companion object {

    fun newInstance() : CallerIdDialogFragment {
      return CallerIdDialogFragment()
    }
  }

  /**
   * The parent fragment must implement this, because onCreate reads viewModel only from it.
   */
  interface Callback {
    fun getViewModel(): CallOptionsDashboardModuleViewModel
  }

  private lateinit var viewModel: CallOptionsDashboardModuleViewModel

  lateinit var adapter: CallerIdAdapter

  /**
   * Kept so onNumberSelected and onEvent can reach views later; before onCreateDialog it is null
   * and their safe calls do nothing.
   */
  private var dialogView: View? = null

  /**
   * Turns off the custom number, marks the setting as always, and posts a block event before
   * storing the anonymous string as the selection.
   */
  private fun blockCallerId() {
    viewModel.sharedPreferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", false).apply()
    viewModel.sharedPreferences.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", true).apply()
    EventBus.getDefault().post(PwEvents.BlockCallerId(true, false))

    this.saveSelection()
  }

  /**
   * Used for the profile number: the custom number flag is switched off and the settings store
   * synced before the selection is saved.
   */
  private fun disableCallerIdNumber() {
    val prefs = viewModel.sharedPreferences
    prefs.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", false).apply()
    viewModel.settingsStore.sync()

    this.saveSelection()
  }

  private fun promptDuration() {
    val context = requireContext()

    this.showDurationDialog(context)
  }

  private fun applyChanges() {
    // Without callback support a toast is shown and the dialog stays open with nothing stored.
    if (viewModel.isCallbackEnabled == false) {
      Toast.makeText(getContext(), R.string.check_network_connection, Toast.LENGTH_SHORT).show()
      return
    }

    val prefs = viewModel.sharedPreferences
    val selectedNumberBeforeUpdates = prefs.getString("CALLER_ID_NUMBER", "")
    // An unchanged selection returns without dismissing.
    if (selectedNumberBeforeUpdates == this.adapter.selectedNumber) {
      return
    }

    val profileNumber = viewModel.profileExtension()
    val anonymous = requireContext().getString(R.string.anonymous)

    // When leaving the anonymous choice, the block is lifted and announced before the new choice
    // is stored: here for the profile number, for another number once its duration is chosen.
    if (this.adapter.selectedNumber == profileNumber) {
      this.liftBlockIfAnonymous(requireContext())
    }

    val selectedNumber = this.adapter.selectedNumber
    if (selectedNumber == profileNumber) {
      this.disableCallerIdNumber()
    } else if (selectedNumber == anonymous) {
      this.blockCallerId()
    } else {
      this.promptDuration()
    }

    // The duration dialog is a separate window, so it stays up after this one closes, and its
    // buttons finish the save.
    this.dismiss()
  }

  /**
   * Each apply path calls this last, after its own flags are written, so listeners of the change
   * event see them.
   */
  private fun saveSelection() {
    viewModel.sharedPreferences.edit().putString("CALLER_ID_NUMBER", this.adapter.selectedNumber).apply()
    EventBus.getDefault().post(PwEvents.CallerIdNumberChanged(true))
  }

  private fun liftBlockIfAnonymous(context: Context) {
    val anonymous = context.getString(R.string.anonymous)
    // Compares the stored number, not the new selection, so this acts only when leaving anonymous.
    // It must run before saveSelection overwrites the stored number.
    if (viewModel.sharedPreferences.getString("CALLER_ID_NUMBER", "") == anonymous) {
      viewModel.dashboardResponse?.setCallerIdBlocked(false)
      EventBus.getDefault().post(PwEvents.BlockCallerId(false, false))
      EventBus.getDefault().post(CallerIdChangedEvent())
    }
  }

  private fun registerEventBus() {
    // EventBus rejects registering the same subscriber twice, so registration is checked first.
    if (EventBus.getDefault().isRegistered(this) == false) {
      EventBus.getDefault().register(this)
    }
  }

  private fun unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this) == true) {
      EventBus.getDefault().unregister(this)
    }
  }

  private fun showDurationDialog(context: Context) {
    // "Always" stores enabled and always, "one time" stores enabled and not always, and both first
    // lift any anonymous block. Cancel only dismisses and leaves the preferences unchanged.
    val durationDialog = androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialog)
      .setCancelable(true)
      .setTitle(R.string.caller_id_duration)
      .setMessage(R.string.caller_id_always)
      .setPositiveButton(R.string.always) { _, _ ->
        this.liftBlockIfAnonymous(context)
        viewModel.sharedPreferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", true).apply()
        viewModel.sharedPreferences.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", true).apply()
        viewModel.settingsStore.sync()
        this.saveSelection()
      }.setNegativeButton(R.string.one_time) { _, _ ->
        this.liftBlockIfAnonymous(context)
        viewModel.sharedPreferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", true).apply()
        viewModel.sharedPreferences.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", false).apply()
        viewModel.settingsStore.sync()
        this.saveSelection()
      }.setNeutralButton(R.string.cancel) { _, _ ->
        this@CallerIdDialogFragment.dismiss()
      }.show()
  }

  /*
  * UI Setup
  * */

  private fun setupRecyclerView(dialogView: View) {
    val recyclerView = dialogView.findViewById<RecyclerView>(R.id.callerIdRecyclerView)
    // Added before any blocked state or fetched numbers arrive, so it stays at position 0 and
    // anonymous goes to 1.
    this.adapter.insertProfileNumber()
    val layoutManager = LinearLayoutManager(dialogView.context)
    recyclerView.adapter = this.adapter
    recyclerView.layoutManager = layoutManager
    recyclerView.addItemDecoration(LineDividerDecoration(dialogView.context))
  }

  private fun setupButtons(dialogView: View) {
    val positiveButton = dialogView.findViewById<TextView>(R.id.positiveButton)
    val negativeButton = dialogView.findViewById<TextView>(R.id.negativeButton)

    // Stays disabled until onNumberSelected sees a number different from the stored one.
    positiveButton.isEnabled = false

    positiveButton.setOnClickListener {
      this.applyChanges()
    }

    negativeButton.setOnClickListener {
      this.dismiss()
    }
  }

  private fun setupLayoutHeight(dialogView: View) {
    val mainConstraintView = dialogView.findViewById<ConstraintLayout>(R.id.mainConstraintView)
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels
    Logger.log("CallerIdDialogFragment", "screenHeight: $screenHeight")
    // Half the full display height, e.g. 2000 px gives a minimum of 1000 px.
    mainConstraintView.minHeight = screenHeight / 2
  }

  private fun observeCallerIdBlockEnabled() {
    viewModel.callerIdBlockedLive.observe(this, object: Observer<Boolean> {
      // True adds the anonymous row and false removes it. The adapter's position 1 checks make
      // repeated values harmless.
      override fun onChanged(isInputBlocked: Boolean) {
        Logger.log("CallerIdDialogFragment", "observeCallerIdBlockEnabled: $isInputBlocked")
        if (isInputBlocked == true) {
          adapter.insertAnonymous()
        } else {
          adapter.removeAnonymous()
        }
      }
    })
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    Logger.log("CallerIdDialogFragment", "onCreateDialog")

    val builder = AlertDialog.Builder(getActivity(), R.style.AlertDialog)

    val inflater = LayoutInflater.from(getContext())
    // Inflated without a parent because the AlertDialog places the view itself.
    val dialogView = inflater.inflate(R.layout.dialog_caller_id, null, false)
    this.dialogView = dialogView

    setupLayoutHeight(dialogView)
    setupRecyclerView(dialogView)
    setupButtons(dialogView)

    // Set up the title.
    builder.setTitle(R.string.select_caller_id)
      .setView(dialogView)

    val customDialog = builder.create()
    customDialog.setCanceledOnTouchOutside(true)
    return customDialog
  }

  override fun onNumberSelected(selectedNumber: String) {
    Logger.log("CallerIdDialogFragment", "onClick")
    val prefs = this@CallerIdDialogFragment.viewModel.sharedPreferences
    val selectedNumberBeforeUpdates = prefs.getString("CALLER_ID_NUMBER", "")

    // With "101" stored, tapping "101" disables the button and tapping "202" enables it.
    this@CallerIdDialogFragment.dialogView?.findViewById<TextView>(R.id.positiveButton)?.isEnabled = selectedNumberBeforeUpdates != selectedNumber
  }

  override fun setupDialog(dialog: Dialog, style: Int) {
    Logger.log("CallerIdDialogFragment", "setupDialog: ")
    observeCallerIdBlockEnabled()

    // With no service nothing is fetched. A reply comes back as a CallerIdNumbersResponse event
    // handled in onEvent.
    viewModel.pwService?.fetchCallerIdNumbers()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Logger.log("CallerIdDialogFragment", "onCreate")
    super.onCreate(savedInstanceState)

    // requireParentFragment throws when this dialog is not hosted by a fragment.
    if (requireParentFragment() is Callback) {
      viewModel = (requireParentFragment() as Callback).getViewModel()
    }

    registerEventBus()

    val context = this.requireContext()
    val prefs = viewModel.sharedPreferences
    val callerIdDefaultLabel = viewModel.profileName()
    val callerIdDefaultNumber = viewModel.profileExtension()
    // Profile name and extension must be non-null here or the assertions throw.
    this.adapter = CallerIdAdapter(this, context, prefs, callerIdDefaultLabel!!, callerIdDefaultNumber!!)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(callerIdNumbersResponse: CallerIdNumbersResponse?) {
    Logger.log("CallerIdDialogFragment", "callerIdNumbersResponse: $callerIdNumbersResponse")
    // Null and unsuccessful responses leave the list and views untouched.
    if (callerIdNumbersResponse == null) {
      return
    }
    if (callerIdNumbersResponse.isSuccess == false) {
      return
    }

    val noCallerIdTextView = this.dialogView?.findViewById<TextView>(R.id.noCallerIdTextView)
    val recyclerView = this.dialogView?.findViewById<RecyclerView>(R.id.callerIdRecyclerView)

    if (this.adapter.itemCount == 0) {
      noCallerIdTextView?.visibility = View.VISIBLE
      recyclerView?.visibility = View.GONE
    } else {
      noCallerIdTextView?.visibility = View.GONE
      recyclerView?.visibility = View.VISIBLE
    }

    val phoneNumbers: MutableList<PhoneNumber> = mutableListOf()

    for (numbers in callerIdNumbersResponse.numbers) {
      // Each element is a map whose first entry gives the number as key and the label as value,
      // e.g. {"5551234": "Office"} becomes PhoneNumber("5551234", "Office").
      val entry = numbers.entries.toTypedArray()[0]
      val number = PhoneNumber(entry.key, entry.value)
      phoneNumbers.add(number)
      Logger.log("CallerIdDialogFragment", "phoneNumber: $number")
    }

    // Appended after the profile and any anonymous row.
    this@CallerIdDialogFragment.adapter.insertOtherNumbers(phoneNumbers)
  }

  override fun onDestroy() {
    // Unregistering before super.onDestroy stops bus events from reaching a destroyed fragment.
    this.unregisterEventBus()

    super.onDestroy()
  }
}
