/*
 * Shows and edits the schedule form of a meeting (title, description, date, start time, duration
 * and repeat rule), all held in the upcomingMeetingState of a MeetingViewModel2 taken from the
 * host activity's store. onViewCreated gets the view model, resets the state unless in edit mode,
 * applies a title from the arguments and then binds the views. The pickers and dialogs write the
 * chosen values back into that state and refresh the matching label. The save menu item checks the
 * title and then, in a coroutine, either sends an update payload for the meeting id or creates a
 * new meeting with the other participants. It closes through the activity's MeetingCallback on
 * success and shows a toast on failure.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentCreateMeetingScheduleBinding
import app.meeting4.BaseModel
import app.meeting5.MeetingCallback
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.MeetingViewModel2
import app.meeting5.ViewModelHost
import app.util2.Logger
import com.google.gson.JsonObject
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch
import ui.recurrence.RecurringDialogFragment

class CreateMeetingScheduleFragment : Fragment() {

    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private var isEditMode = false
    private var _binding: FragmentCreateMeetingScheduleBinding? = null
    /**
     * Read from the arguments in onViewCreated before bindViewData, which uses it to decide
     * between greying out the repeat row and attaching its click listener.
     */
    private var isRecurringDisabled = false

    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    // Removes the input filters of the picker's internal EditText
    @SuppressLint("DiscouragedPrivateApi")
    private fun NumberPicker.removeInputFilters() {
        // Reads the picker's private mInputText field through reflection and clears its input
        // filters, so the text field no longer restricts what can be typed into it. If the field
        // is missing or is not an EditText, the exception is printed and the picker keeps its
        // filters.
        try {
            val inputTextField = NumberPicker::class.java.getDeclaredField("mInputText")
            inputTextField.isAccessible = true
            val inputText = inputTextField.get(this) as EditText
            inputText.filters = emptyArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViewModel() {
        // The meeting state is set up for this activity before its meeting context is read, and
        // the factory below is built from that context.
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext = App.getInstance().sessionController.getMeetingContext(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        // The store comes from the activity, which must implement ViewModelHost or the cast
        // throws. ViewModelProvider.get returns the MeetingViewModel2 already in that store if
        // there is one, so the state outlives this fragment's view for as long as the store holds
        // it.
        val viewModelStore = (requireActivity() as ViewModelHost).getViewModel()
        val viewModelProvider = ViewModelProvider(viewModelStore, meetingViewModelFactory)
        viewModel = viewModelProvider.get(MeetingViewModel2::class.java)
    }

    private fun bindViewData() {
        binding.titleEditText.setText(viewModel.upcomingMeetingState.title)
        binding.descriptionEditText.setText(viewModel.upcomingMeetingState.description)
        binding.dateCreateMeetingTextView.setText(viewModel.upcomingMeetingState.getDateLabel())
        binding.startsAtTextView.text = viewModel.upcomingMeetingState.getFormattedTime(requireContext())
        binding.durationTextView.text = viewModel.upcomingMeetingState.getDurationText()
        // Re-describes the whole startSelection rule each time its repeatMode LiveData changes;
        // the observer is tied to the view lifecycle, so it stops at onDestroyView.
        viewModel.upcomingMeetingState.startSelection.repeatMode.observe(viewLifecycleOwner) {
            val rule = viewModel.upcomingMeetingState.startSelection
            val description = rule.describe(requireContext())
            binding.repeatTypeTextView.text = description
        }

        binding.dateCreateMeetingLayout.setOnClickListener {
            showDatePicker(it)
        }

        binding.startsAtLayout.setOnClickListener {
            showTimePicker(it)
        }

        binding.durationLayout.setOnClickListener {
            showDurationPicker()
        }

        // When recurring is disabled no click listener is attached, so the row cannot open the
        // repeat dialog, and its label, value and drawable tint all take the disabled colour.
        if (isRecurringDisabled) {
            binding.recurringLayout.isEnabled = false

            val color = ContextCompat.getColor(requireContext(), R.color.disabledColor)

            binding.recurringLabel.setTextColor(color)
            binding.repeatTypeTextView.setTextColor(color)
            binding.repeatTypeTextView.compoundDrawableTintList = ColorStateList.valueOf(color)
        } else {
            binding.recurringLayout.setOnClickListener {
                showRecurringDialog()
            }
        }
    }

    private fun showDatePicker(view: View) {
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so January passes
        // as 0 in both directions.
        val year = viewModel.upcomingMeetingState.date.get(Calendar.YEAR)
        val month = viewModel.upcomingMeetingState.date.get(Calendar.MONTH)
        val day = viewModel.upcomingMeetingState.date.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(view.context, { _, selectedYear, selectedMonth, selectedDay ->
            Logger.log(
                TAG,
                "onDateClick: year($selectedYear), month($selectedMonth), day($selectedDay)"
            )
            // set(year, month, day) changes only the date fields of the state's calendar, so the
            // time chosen in showTimePicker is kept.
            viewModel.upcomingMeetingState.date.set(selectedYear, selectedMonth, selectedDay)
            binding.dateCreateMeetingTextView.text = viewModel.upcomingMeetingState.getDateLabel()
        }, year, month, day)

        val today = Calendar.getInstance()
        // minDate is the current moment, so days before today cannot be picked while today itself
        // stays selectable.
        datePickerDialog.datePicker.minDate = today.timeInMillis

        datePickerDialog.show()
    }

    private fun formatMinutes(value: Int): String {
        // Turns a picker index into the minute label it stands for: index 7 shows as 35 and index
        // 11 as 55.
        return (value * 5).toString()
    }

    private fun showDurationPicker() {
        val layoutInflater = LayoutInflater.from(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_duration_picker, null)

        val hourNumberPicker = dialogView.findViewById<NumberPicker>(R.id.hourNumberPicker)!!
        val minutesNumberPicker = dialogView.findViewById<NumberPicker>(R.id.minutesNumberPicker)!!

        // Minutes are picked in steps of 5
        minutesNumberPicker.setFormatter {
            formatMinutes(it)
        }
        minutesNumberPicker.removeInputFilters()

        // Splits the stored duration into picker positions. For 95 minutes the hour is 1 and the
        // minute index is 35 / 5 = 7. Minutes that are not a multiple of 5 are truncated, so 97
        // minutes also gives index 7.
        val hourPickerValue = viewModel.upcomingMeetingState.durationMinutes / 60
        val minutesPickerValue = viewModel.upcomingMeetingState.durationMinutes % 60 / 5

        Logger.log(TAG, "hourPickerValue: $hourPickerValue")
        Logger.log(TAG, "minutesPickerValue: $minutesPickerValue")

        hourNumberPicker.apply {
            maxValue = 23
            minValue = 0
            wrapSelectorWheel = true
            value = hourPickerValue
        }

        minutesNumberPicker.apply {
            // Indices 0 to 11 cover 0 to 55 minutes in steps of 5, so with hours capped at 23 the
            // longest duration that can be picked is 23 hours 55 minutes, or 1435 minutes.
            maxValue = 11
            minValue = 0
            wrapSelectorWheel = true
            value = minutesPickerValue
        }

        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.duration)
            .setView(dialogView)
            .setPositiveButton(R.string.ok) { _, _ ->
                val hoursToMinutes = hourNumberPicker.value * 60
                val minutesToMinutes = minutesNumberPicker.value * 5

                // For example, hour 2 and index 3 give 120 + 15 = 135 minutes; setDuration stores
                // this value and the label is then refreshed from the state.
                val totalMinutesDuration = hoursToMinutes + minutesToMinutes

                viewModel.upcomingMeetingState.setDuration(totalMinutesDuration)
                binding.durationTextView.text = viewModel.upcomingMeetingState.getDurationText()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    private fun showRecurringDialog() {
        val dialog = RecurringDialogFragment.newInstance()
        dialog.show(parentFragmentManager, "RecurringDialogFragment")
    }

    private fun showTimePicker(view: View) {
        val calendar = viewModel.upcomingMeetingState.date
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // The dialog starts from the stored HOUR_OF_DAY and MINUTE and shows a 24-hour or 12-hour
        // clock to match the device setting. calendar is the state's date object itself, so the
        // set calls below change the meeting time directly.
        val timePickerDialog = TimePickerDialog(context, { p0, hour, minute ->
            Logger.log(TAG, "p0: $p0, hour: $hour, minute: $minute")
            // Converts the dialog's 24-hour value into the AM_PM and 12-hour HOUR fields: hour 14
            // sets PM and HOUR 2, while hour 0 sets AM and HOUR 0.
            if (hour >= 12) {
                calendar.set(Calendar.AM_PM, Calendar.PM)
            } else {
                calendar.set(Calendar.AM_PM, Calendar.AM)
            }
            calendar.set(Calendar.HOUR, hour % 12)
            calendar.set(Calendar.MINUTE, minute)

            val formattedTime = viewModel.upcomingMeetingState.getFormattedTime(requireContext())
            Logger.log(TAG, "formattedTime: $formattedTime")
            binding.startsAtTextView.text = formattedTime
        }, hour, minute, DateFormat.is24HourFormat(context))
        timePickerDialog.show()
    }

    fun getDateText(): String {
        // Returns the description field, which bindViewData fills from description.
        return binding.descriptionEditText.text.toString()
    }

    /**
     * Returns the title as typed; when it is empty, it also shows the required-field error on the
     * title field, and saveMeeting treats the empty string as a failed check.
     */
    fun validateName(): String {
        val title = binding.titleEditText.text.toString()

        if (title.isEmpty()) {
            binding.titleEditText.error = getString(R.string.label_field_neccessary)
        }
        return title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateMeetingScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        // Missing arguments count as a new meeting with recurring enabled.
        isEditMode = arguments?.getBoolean(BUNDLE_IS_EDIT) ?: false
        // A new schedule starts empty; an edit keeps the meeting that the details filled in.
        if (!isEditMode) viewModel.upcomingMeetingState.reset()
        isRecurringDisabled = arguments?.getBoolean(BUNDLE_DISABLE_RECURRING) ?: false
        // Applied after the reset so that a name from the arguments survives it; a null name
        // leaves the state's title unchanged.
        arguments?.getString(BUNDLE_MEETING_NAME)?.let {
            viewModel.upcomingMeetingState.title = it
        }

        bindViewData()
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_schedule_meeting, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is handled here; any other item goes to the default handling.
        if (item.itemId != R.id.menu_item_save) return super.onOptionsItemSelected(item)
        saveMeeting()
        return true
    }

    /**
     * Schedules the meeting of this form with the chosen participants, or in edit mode changes the
     * edited meeting at the server; back once it is done.
     */
    private fun saveMeeting() {
        val title = validateName()
        // An empty title stops the save before any request, and the error stays shown on the
        // field.
        if (title.isEmpty()) return
        val state = viewModel.upcomingMeetingState
        // The coroutine runs in the fragment's lifecycle scope and is cancelled if the fragment is
        // destroyed before the request returns.
        lifecycleScope.launch {
            val saved = if (isEditMode) {
                // The edit payload sends the duration in minutes and the formatted start date,
                // along with the device's default time zone id.
                val payload = JsonObject().apply {
                    addProperty("name", title)
                    addProperty("description", getDateText())
                    addProperty("duration", state.durationMinutes)
                    addProperty("date_time", state.getFormattedDate())
                    addProperty("date_time_location", TimeZone.getDefault().id)
                }
                // Counts as saved only when the update returns a result with a non-null id; a null
                // meetingId is sent as an empty string.
                viewModel.updateMeeting(state.meetingId.orEmpty(), payload)?.id != null
            } else {
                // Counts as saved only when the returned status is RESPONSE_SUCCESS; the
                // participants come from getOtherParticipants on the view model.
                viewModel.createMeeting(1, false, viewModel.getOtherParticipants(),
                    title = title, duration = state.durationMinutes, description = getDateText()
                ).status == BaseModel.Status.RESPONSE_SUCCESS
            }
            // On success, the activity (which must implement MeetingCallback) is told to dismiss;
            // on failure, the toast text depends on whether this was an edit or a new meeting.
            if (saved) (requireActivity() as MeetingCallback).onDismiss()
            else Toast.makeText(requireContext(), if (isEditMode) R.string.failed else R.string.failed_to_create_meeting,
                Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view hierarchy, so binding must not be read after
        // this.
        _binding = null
    }

    companion object {

        private const val TAG = "CreateMeetingScheduleFr"
        private const val BUNDLE_IS_EDIT = "BUNDLE_IS_EDIT"
        private const val BUNDLE_DISABLE_RECURRING = "BUNDLE_DISABLE_RECURRING"
        private const val BUNDLE_MEETING_NAME = "BUNDLE_MEETING_NAME"

        /**
         * Builds the fragment with its arguments. meetingName may be null, in which case
         * onViewCreated keeps the state's existing title.
         */
        fun newInstance(isEdit: Boolean, isRecurringDisabled: Boolean, meetingName: String?): CreateMeetingScheduleFragment {
            val fragment = CreateMeetingScheduleFragment()
            val bundle = Bundle().apply {
                putBoolean(BUNDLE_IS_EDIT, isEdit)
                putBoolean(BUNDLE_DISABLE_RECURRING, isRecurringDisabled)
                putString(BUNDLE_MEETING_NAME, meetingName)
            }

            fragment.arguments = bundle

            return fragment
        }
    }
}
