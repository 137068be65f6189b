/*
 * Edits a meeting's recurrence rule in a full-screen dialog backed by the activity-scoped
 * MeetingViewModel2. On open, saved values are read from upcomingMeetingState.startSelection and
 * pushed into the widgets. Each edit is written to upcomingMeetingState.end, and the summary text
 * is rebuilt from that object. Only the Done menu item copies the widgets back into
 * startSelection, so closing by the navigation icon leaves startSelection unchanged. The code uses
 * several fixed encodings: repeat mode 0/1/2, frequency 0/1/2 for day/week/month, weekday arrays
 * indexed Monday=0 to Sunday=6, and a month detail that is either a day number or an (occurrence,
 * day-code) pair.
 */
package ui.recurrence

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import app.databinding.RecurringDialogBinding
import app.drawer.DrawerBaseActivity
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.MeetingViewModel2
import app.meeting5.ViewModelHost
import app.meeting6.RecurrenceEnd
import app.meeting6.SortOrder
import app.util2.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Takes no arguments; every value it shows or saves goes through the shared view model. The
 * binding is only valid between onCreateView and onDestroyView, and every binding!! access relies
 * on that window.
 */
public class RecurringDialogFragment : DialogFragment() {
    private lateinit var viewModel: MeetingViewModel2
    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private var binding: RecurringDialogBinding? = null
    /**
     * Holds the end date for the "by date" option. It defaults to now and is replaced by a
     * restored end date or by a date picked in the picker.
     */
    private var selectedDate: Calendar = Calendar.getInstance()

    /**
     * Applies DialogTheme to the dialog window created for this fragment.
     */
    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * Set-up order matters here. The toolbar needs the binding. The view model must exist before
     * any saved value is read. The repeat-unit spinner must have its adapter and restored
     * selection before the week or month section is chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        initViewModel()

        // A missing repeat mode counts as 0, which hides the month options section.
        val savedRepeatMode = viewModel.upcomingMeetingState.startSelection.repeatMode.value ?: 0
        updateMonthOptionsVisibility(savedRepeatMode)

        setupEndTypeRadios()
        setupRepeatInterval()
        // Called directly with the restored spinner position, so the week or month section is
        // visible and filled in during set-up, without waiting for the spinner's selection
        // callback.
        onRepeatUnitSelected(binding!!.repeatEveryInclude.repeatSpinner.selectedItemPosition)
        setupEndSection()

        binding!!.recurrenceLabel.setTypeface(null, Typeface.BOLD)
        setHasOptionsMenu(true)
    }

    /**
     * Creates the binding that every later method reads through binding!!. The view is not
     * attached to the container here.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecurringDialogBinding.inflate(inflater, container, false)
        val view = binding!!.root
        return view
    }

    /**
     * Drops the binding so the fragment does not keep the destroyed view tree. Any binding!! call
     * after this point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Clears whatever the host activity placed in the menu, so only the Done item from menu_done
     * is shown while the dialog is open.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        val menuItem = menu.findItem(R.id.menu_item_done)
        if (menuItem != null)
            menuItem.setOnMenuItemClickListener { item -> onDoneMenuClicked(item) }
    }

    /**
     * Makes the dialog's toolbar the activity's support action bar, with an up arrow that
     * dismisses the dialog. The cast throws if the host activity is not an AppCompatActivity.
     */
    fun setupToolbar() {
        val toolbar = binding!!.toolbarInclude.activityModuleToolbar
        toolbar.setTitle(R.string.recurring)
        toolbar.subtitle = null

        (requireActivity() as AppCompatActivity?)?.setSupportActionBar(toolbar)
        (requireActivity() as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)

        // Only a DrawerBaseActivity is given this toolbar's notification area. Other hosts skip
        // this step.
        if (requireActivity() is DrawerBaseActivity)
            (requireActivity() as? DrawerBaseActivity)?.setNotificationArea(binding!!.toolbarInclude.notificationArea)

        binding!!.toolbarInclude.activityModuleToolbar.setNavigationOnClickListener { view -> onToolbarNavigationClick(view) }
        setHasOptionsMenu(true)
    }
    /**
     * Dismisses without saving, so startSelection keeps its previous values.
     */
    private fun onToolbarNavigationClick(view: View) {
        dismiss()
    }
    /**
     * Sets up the session's meeting state for this activity before asking for its meeting context,
     * which the factory then uses to build the view model.
     */
    private fun initViewModel() {
        App.getInstance().sessionController.initMeetingState(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(App.getInstance().sessionController.getMeetingContext(requireActivity()))
        // The ViewModel is scoped to the activity's meetings-screen store, so other screens using
        // that store share it. The cast requires the activity to implement
        // ViewModelHost.
        viewModel = ViewModelProvider((requireActivity() as ViewModelHost).getViewModel(), meetingViewModelFactory).get(MeetingViewModel2::class.java)
    }

    /**
     * Checks the radio button that matches the saved repeat mode: 0 never, 1 every day, 2 custom.
     * If the mode is null, none of the three matches, so none is checked.
     */
    private fun setupEndTypeRadios() {
        val include = binding!!.segmentedButtonsInclude
        include.neverRadioButton.isChecked = viewModel.upcomingMeetingState.startSelection.repeatMode.value == 0
        include.customRadioButton.isChecked = viewModel.upcomingMeetingState.startSelection.repeatMode.value == 2
        include.everydayRadioButton.isChecked = viewModel.upcomingMeetingState.startSelection.repeatMode.value == 1
        include.radioGroup.setOnCheckedChangeListener { _, checkedId -> onEndTypeChanged(checkedId) }
    }

    /**
     * Stores the new mode in the working rule and shows the month options only for mode 2
     * (custom).
     */
    private fun onEndTypeChanged(checkedId: Int) {
        val newMode = endTypeFromRadioId(checkedId)
        viewModel.upcomingMeetingState.end.repeatMode.value = newMode
        updateMonthOptionsVisibility(newMode)
    }

    /**
     * Restores the interval and the unit (0 day, 1 week, 2 month). A change to either updates the
     * working rule and the summary.
     */
    private fun setupRepeatInterval() {
        val repeatInclude = binding!!.repeatEveryInclude
        repeatInclude.repeatEveryLabel.setTypeface(null, Typeface.BOLD)

        // The order of these entries fixes the frequency codes: position 0 is day, 1 is week, 2 is
        // month.
        val entries = listOf(getString(R.string.day), getString(R.string.week), getString(R.string.month))
        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_meeting_item, entries)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        repeatInclude.repeatSpinner.adapter = spinnerAdapter

        repeatInclude.repeatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(a:AdapterView<*>?, v:View?, p:Int, id:Long) {
                Logger.debug(TAG, "onItemSelected: p")
                // Switches the visible week or month section and stores the frequency before the
                // summary is rebuilt.
                onRepeatUnitSelected(p)
                updateSummaryText()
            }

            override fun onNothingSelected(p0:AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }

        }

        // Fills in the text before the watcher is attached, so restoring the saved interval does
        // not trigger a write to the working rule.
        repeatInclude.repeatNumberEditText.setText(viewModel.upcomingMeetingState.startSelection.interval.value.toString())
        val savedFrequency = viewModel.upcomingMeetingState.startSelection.frequency.value ?: 0
        // A missing frequency falls back to position 0 (day).
        repeatInclude.repeatSpinner.setSelection(savedFrequency)

        repeatInclude.repeatNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s:Editable?) {}
            override fun beforeTextChanged(s:CharSequence?, start:Int, count:Int, after:Int) {}
            // Parses the interval on every keystroke. Text that is not a number, such as an empty
            // field while the user deletes "12", is stored as 1.
            override fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {
                val newInterval = try {
                    s.toString().toInt()
                } catch (e:NumberFormatException) {
                    e.printStackTrace()
                    1
                }
                viewModel.upcomingMeetingState.end.interval.value = newInterval
                updateSummaryText()
            }
        })
    }

    /**
     * Shows the weekday row only for position 1 and the month section only for position 2, and
     * records the position as the working frequency. Positions outside 0 to 2 change nothing.
     */
    private fun onRepeatUnitSelected(selected: Int) {
        val inc = binding!!.weekdaysRepeatOnInclude
        val specify = binding!!.monthRepeatOnInclude

        when (selected) {
            0 -> {
                inc.weekLayout.visibility = View.GONE
                specify.containerLayout.visibility = View.GONE
                viewModel.upcomingMeetingState.end.frequency.value = 0
            }
            1 -> {
                inc.weekLayout.visibility = View.VISIBLE
                specify.containerLayout.visibility = View.GONE
                viewModel.upcomingMeetingState.end.frequency.value = 1
                // Each time week is chosen, the weekday buttons are rewired and the saved days are
                // selected again.
                restoreWeekdaySelection()
            }
            2 -> {
                inc.weekLayout.visibility = View.GONE
                specify.containerLayout.visibility = View.VISIBLE
                viewModel.upcomingMeetingState.end.frequency.value = 2
                // Each time month is chosen, the spinners are rebuilt and their selections are
                // reset before the saved month detail is restored.
                setupRepeatOnOptions()
            }
        }
    }

    /**
     * Builds the month options: a day-of-month spinner (1 to 31), an occurrence spinner and a
     * weekday-name spinner. A radio group decides whether the month detail is the chosen day
     * number or an (occurrence, day-code) pair.
     */
    private fun setupRepeatOnOptions() {
        val include = binding!!.monthRepeatOnInclude
        include.occurrenceLabel.setTypeface(null, Typeface.BOLD)
        include.dayNumberSpinner.setSelection(0)
        include.occurrenceSpinner.setSelection(0)
        include.dayNameSpinner.setSelection(0)
        // Seeds the working rule from whichever month radio button is already checked. If neither
        // is checked, this stores null.
        viewModel.upcomingMeetingState.end.monthDetail.value = buildRepeatOnValue(include.monthRepeatOnGroup.checkedRadioButtonId)
        updateSummaryText()

        // Switching between the two month modes rebuilds the month detail from the current spinner
        // positions.
        include.monthRepeatOnGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.upcomingMeetingState.end.monthDetail.value = buildRepeatOnValue(checkedId)
            updateSummaryText()
        }

        // Position p in this list holds the day number p+1, which buildRepeatOnValue relies on.
        val dayNumbers = ArrayList<String>()
        for (i in 1..31) dayNumbers.add(i.toString())
        val dayAdapter = ArrayAdapter(requireContext(), R.layout.spinner_meeting_item, dayNumbers)
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        include.dayNumberSpinner.adapter = dayAdapter
        include.dayNumberSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(a:AdapterView<*>?, v:View?, p:Int, id:Long) {
                val repeatOn = buildRepeatOnValue(include.monthRepeatOnGroup.checkedRadioButtonId)
                // A null value means neither month radio button is checked, so a spinner change
                // does not overwrite the working rule in that case.
                if (repeatOn != null) {
                    viewModel.upcomingMeetingState.end.monthDetail.value = repeatOn
                    updateSummaryText()
                }
            }
            override fun onNothingSelected(p0:AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }

        // The position of each occurrence entry is mapped to a number by buildRepeatOnValue:
        // positions 0 to 3 become 1 to 4, and any later position becomes -1.
        val occurrenceAdapter = ArrayAdapter(requireContext(), R.layout.spinner_meeting_item, resources.getStringArray(R.array.occurence))
        occurrenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        include.occurrenceSpinner.adapter = occurrenceAdapter
        include.occurrenceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(a:AdapterView<*>?, v:View?, p:Int, id:Long) {
                val repeatOn = buildRepeatOnValue(include.monthRepeatOnGroup.checkedRadioButtonId)
                if (repeatOn != null) {
                    viewModel.upcomingMeetingState.end.monthDetail.value = repeatOn
                    updateSummaryText()
                }
            }
            override fun onNothingSelected(p0:AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }

        // Positions 0 to 6 of the weekdays array are read as MO to SU by buildRepeatOnValue.
        val dayNameAdapter = ArrayAdapter(requireContext(), R.layout.spinner_meeting_item, resources.getStringArray(R.array.weekdays))
        dayNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        include.dayNameSpinner.adapter = dayNameAdapter
        include.dayNameSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(a:AdapterView<*>?, v:View?, p:Int, id:Long) {
                val repeatOn = buildRepeatOnValue(include.monthRepeatOnGroup.checkedRadioButtonId)
                if (repeatOn != null) {
                    viewModel.upcomingMeetingState.end.monthDetail.value = repeatOn
                    updateSummaryText()
                }
            }
            override fun onNothingSelected(p0:AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }

        // restore saved selection if present
        val saved = viewModel.upcomingMeetingState.startSelection.monthDetail.value
        // An Int is a day of the month. For example, a saved 15 selects spinner position 14 and
        // checks the day-of-month radio button.
        if (saved is Int) {
            include.dayNumberSpinner.setSelection(saved - 1)
            include.monthDayRepeatOnRadioButton.isChecked = true
        } else if (saved is Pair<*, *>) {
            val occurrence = saved.first
            val day = saved.second
            if (occurrence is Int && day is String) {
                if (occurrence == -1) {
                    include.occurrenceSpinner.setSelection(4)
                } else {
                    include.occurrenceSpinner.setSelection(occurrence - 1)
                }
                // This mapping must mirror the one in buildRepeatOnValue. An unknown code falls
                // back to Monday.
                val dayIndex = when (day) {
                    "MO" -> 0
                    "TU" -> 1
                    "WE" -> 2
                    "TH" -> 3
                    "FR" -> 4
                    "SA" -> 5
                    "SU" -> 6
                    else -> 0
                }
                include.dayNameSpinner.setSelection(dayIndex)
                include.occurrenceMonthRepeatOnRadioButton.isChecked = true
            }
        }
    }

    /**
     * Wires all seven day buttons and marks the saved days. A missing array counts as seven false
     * values, so no button is preselected.
     */
    private fun restoreWeekdaySelection() {
        val include = binding!!.weekdaysRepeatOnInclude
        include.titleText.setTypeface(null, Typeface.BOLD)
        setupDayButton(include.mondayButton)
        setupDayButton(include.tuesdayButton)
        setupDayButton(include.wednesdayButton)
        setupDayButton(include.thursdayButton)
        setupDayButton(include.fridayButton)
        setupDayButton(include.saturdayButton)
        setupDayButton(include.sundayButton)

        val days = viewModel.upcomingMeetingState.startSelection.weekdays.value ?: BooleanArray(7)
        // Buttons are only ever set to selected here, never cleared, so a button already selected
        // in this view stays selected.
        if (days[0]) include.mondayButton.isSelected = true
        if (days[1]) include.tuesdayButton.isSelected = true
        if (days[2]) include.wednesdayButton.isSelected = true
        if (days[3]) include.thursdayButton.isSelected = true
        if (days[4]) include.fridayButton.isSelected = true
        if (days[5]) include.saturdayButton.isSelected = true
        if (days[6]) include.sundayButton.isSelected = true
    }

    private fun setupDayButton(btn: Button) {
        btn.setOnClickListener { view -> onDayButtonClicked(view) }
    }

    /**
     * The button's selected state is the only record of a day's choice. The full array is rebuilt
     * from all seven buttons after each toggle.
     */
    private fun onDayButtonClicked(view: View) {
        view.isSelected = !view.isSelected
        viewModel.upcomingMeetingState.end.weekdays.value = collectWeekdaySelection()
        updateSummaryText()
    }

    /**
     * Index 0 is Monday and index 6 is Sunday, the same order restoreWeekdaySelection reads.
     */
    private fun collectWeekdaySelection(): BooleanArray {
        val include = binding!!.weekdaysRepeatOnInclude
        val days = BooleanArray(7) { false }
        days[0] = include.mondayButton.isSelected
        days[1] = include.tuesdayButton.isSelected
        days[2] = include.wednesdayButton.isSelected
        days[3] = include.thursdayButton.isSelected
        days[4] = include.fridayButton.isSelected
        days[5] = include.saturdayButton.isSelected
        days[6] = include.sundayButton.isSelected
        // If no day is selected, Monday is stored, so the result always has at least one true
        // entry.
        if (days.none { it }) {
            days[0] = true
        }
        return days
    }

    /**
     * Describes the working rule in end, not the saved startSelection. The text therefore reflects
     * unsaved edits as soon as each listener has written them.
     */
    private fun updateSummaryText() {
        val rule = viewModel.upcomingMeetingState.end
        binding!!.recurrenceTextView.text = rule.describe(requireContext())
    }

    /**
     * Restores the end choice. DATE reads until as epoch milliseconds, COUNT reads until as an
     * occurrence count, and anything else, including null, checks "never".
     */
    private fun setupEndSection() {
        val endInclude = binding!!.endRecurringInclude
        endInclude.repeatLabel.setTypeface(null, Typeface.BOLD)

        val endOption = viewModel.upcomingMeetingState.startSelection.end.value
        when (endOption?.option) {
            SortOrder.DATE -> {
                val until = endOption?.until
                selectedDate = if (until != null) {
                    val cal = Calendar.getInstance()
                    // Converts the stored milliseconds back into a calendar. For example, 0 would
                    // show 01 Jan 1970 in UTC.
                    cal.time = Date(until)
                    cal
                } else {
                    Calendar.getInstance()
                }
                endInclude.byRadioButton.isChecked = true
            }
            SortOrder.COUNT -> {
                // A COUNT end of 5 puts "5" in the occurrence field.
                endInclude.occurrenceTextView.setText(endOption?.until.toString())
                endInclude.afterRadioButton.isChecked = true
            }
            else -> {
                endInclude.neverRadioButton.isChecked = true
            }
        }

        // The date label is always filled in, even if another end option is checked, so it is
        // ready if the user switches to "by date".
        endInclude.byDateText.text = formatDate(selectedDate)
        endInclude.byDateText.setOnClickListener { view -> onEndDateClicked(view) }
        // Changing the end type rebuilds the end option from the current occurrence text and
        // selectedDate.
        endInclude.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.upcomingMeetingState.end.end.value = buildEndOption(checkedId)
            updateSummaryText()
        }

        endInclude.occurrenceTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s:Editable?) {}
            override fun beforeTextChanged(s:CharSequence?, start:Int, count:Int, after:Int) {}
            // Editing the count rebuilds the end option for whichever end radio button is checked,
            // so typing while "never" is checked still stores the default RecurrenceEnd.
            override fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {
                viewModel.upcomingMeetingState.end.end.value = buildEndOption(endInclude.radioGroup.checkedRadioButtonId)
                updateSummaryText()
            }
        })
    }

    /**
     * Turns the checked end radio button into a RecurrenceEnd. "After" stores the typed count (1
     * if the text is not a number), "by" stores selectedDate in epoch milliseconds, and anything
     * else uses the default constructor.
     */
    private fun buildEndOption(checkedRadioButtonId: Int): RecurrenceEnd {
        return when (checkedRadioButtonId) {
            R.id.afterRadioButton -> {
                val occurrenceCount = try {
                    binding!!.endRecurringInclude.occurrenceTextView.text.toString().toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    1
                }
                RecurrenceEnd(SortOrder.COUNT, occurrenceCount.toLong())
            }
            R.id.byRadioButton -> RecurrenceEnd(SortOrder.DATE, selectedDate.time.time)
            else -> RecurrenceEnd()
        }
    }

    /**
     * Returns an Int day (1 to 31), a Pair(occurrence, day code), or null when neither month radio
     * button is checked. setupRepeatOnOptions restores these same three shapes.
     */
    private fun buildRepeatOnValue(checkedRadioButtonId: Int): Any? {
        return when (checkedRadioButtonId) {
            // Spinner position 0 becomes day 1, so position 30 becomes day 31.
            R.id.monthDayRepeatOnRadioButton -> binding!!.monthRepeatOnInclude.dayNumberSpinner.selectedItemPosition + 1
            R.id.occurrenceMonthRepeatOnRadioButton -> {
                val occurrenceIndex = binding!!.monthRepeatOnInclude.occurrenceSpinner.selectedItemPosition
                val occurrenceValue = when (occurrenceIndex) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    else -> -1
                }
                val dayIndex = binding!!.monthRepeatOnInclude.dayNameSpinner.selectedItemPosition
                val dayString = when (dayIndex) {
                    0 -> "MO"
                    1 -> "TU"
                    2 -> "WE"
                    3 -> "TH"
                    4 -> "FR"
                    5 -> "SA"
                    6 -> "SU"
                    else -> "MO"
                }
                // For example, occurrence position 4 with day position 6 gives Pair(-1, "SU").
                Pair(occurrenceValue, dayString)
            }
            else -> null
        }
    }

    // 0 = never, 1 = every day, 2 = custom
    private fun endTypeFromRadioId(checkedId: Int): Int {
        // Any id other than the two listed, including -1 when nothing is checked, gives mode 0.
        return when (checkedId) {
            R.id.everydayRadioButton -> 1
            R.id.customRadioButton -> 2
            else -> 0
        }
    }

    /**
     * Only mode 2 (custom) shows the recurring options layout. Modes 0 and 1 hide it, and so does
     * any other value except 2.
     */
    private fun updateMonthOptionsVisibility(repeatOption: Int) {
        if (repeatOption == 0 || repeatOption == 1) {
            binding!!.recurringLinearLayout.visibility = View.GONE
        } else {
            binding!!.recurringLinearLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Formats with the device locale, for example "05 Mar 2025" in English. A new formatter is
     * created on every call.
     */
    private fun formatDate(date: Calendar): String {
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return format.format(date.time)
    }

    /**
     * Opens the picker on the current selectedDate. Dates before now are blocked because minDate
     * is set to the current time.
     */
    private fun showDatePicker() {
        val year = selectedDate.get(Calendar.YEAR)
        val month = selectedDate.get(Calendar.MONTH)
        val dayOfMonth = selectedDate.get(Calendar.DAY_OF_MONTH)

        val listener = DatePickerDialog.OnDateSetListener { view, year1, monthOfYear, dayOfMonth1 -> onDatePicked(view, year1, monthOfYear, dayOfMonth1) }

        val datePickerDialog = DatePickerDialog(
                requireContext(), listener, year, month, dayOfMonth
        )
        val calendar = Calendar.getInstance()
        datePickerDialog.datePicker.minDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    /**
     * The clicked view is not used; the picker is always opened from selectedDate.
     */
    private fun onEndDateClicked(view: View) {
        showDatePicker()
    }

    /**
     * Starts from the current time and then sets only the year, month and day, so the stored end
     * time keeps the time of day at which the date was picked.
     */
    private fun onDatePicked(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        selectedDate = Calendar.getInstance()
        selectedDate.set(year, monthOfYear, dayOfMonth)
        binding!!.endRecurringInclude.byDateText.text = formatDate(selectedDate)
        // The date is written into the end option only if "by date" is checked. Otherwise the end
        // option is rebuilt for whichever button is checked.
        viewModel.upcomingMeetingState.end.end.value = buildEndOption(binding!!.endRecurringInclude.radioGroup.checkedRadioButtonId)
        updateSummaryText()
    }

    /**
     * Saves before dismissing, while the binding still exists. Returning true marks the menu click
     * as handled.
     */
    private fun onDoneMenuClicked(menuItem: MenuItem): Boolean {
        saveMeetingItem()
        dismiss()
        return true
    }

    /**
     * save meeting item data while clicking menu done.
     */
    private fun saveMeetingItem() {
        // Copies the widget state into startSelection, the values that set-up reads the next time
        // the dialog opens. A non-numeric interval is saved as 1.
        viewModel.upcomingMeetingState.startSelection.frequency.setValue(binding!!.repeatEveryInclude.repeatSpinner.selectedItemPosition)
        val interval = try {
            binding!!.repeatEveryInclude.repeatNumberEditText.text.toString().toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            1
        }
        viewModel.upcomingMeetingState.startSelection.interval.setValue(interval)
        viewModel.upcomingMeetingState.startSelection.end.setValue(buildEndOption(binding!!.endRecurringInclude.radioGroup.checkedRadioButtonId))
        // The weekdays are saved even when the unit is not week, and they include at least one day
        // because of the Monday fallback.
        viewModel.upcomingMeetingState.startSelection.weekdays.setValue(collectWeekdaySelection())
        viewModel.upcomingMeetingState.startSelection.monthDetail.setValue(buildRepeatOnValue(binding!!.monthRepeatOnInclude.monthRepeatOnGroup.checkedRadioButtonId))
        // The repeat mode is read from the radio group that is currently checked, not from the
        // working rule.
        viewModel.upcomingMeetingState.startSelection.repeatMode.setValue(endTypeFromRadioId(binding!!.segmentedButtonsInclude.radioGroup.checkedRadioButtonId))
    }

    companion object {
        private const val TAG = "RecurringDialogFragment"

        /**
         * Passes no arguments; the dialog gets all of its data from the activity-scoped view
         * model.
         */
        fun newInstance(): RecurringDialogFragment {
            return RecurringDialogFragment()
        }
    }

}
