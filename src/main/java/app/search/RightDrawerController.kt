/*
 * Connects the controls of a side drawer to the directory settings that DirectoryViewModel stores,
 * and opens or closes that drawer. Callers must call bindViews once, which finds the department
 * spinner, sort group, view mode group and close button inside drawerMainView. Each setup step
 * first shows the stored value and then attaches a listener, and every later user change is
 * written back through the matching viewModel save method with the activity.
 */
package app.search

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.directory.DirectoryViewModel
import com.zenvavan.glocomgo6play.R
import java.util.concurrent.atomic.AtomicInteger

class RightDrawerController(
    val activity: Activity,
    val viewModel: DirectoryViewModel,
    private val drawerLayout: DrawerLayout,
    private val drawerMainView: ScrollView
) {
    companion object

    private fun setupViewModeRadio(group: RadioGroup) {
        val viewMode = viewModel.resolveViewMode(activity)
        // The group is checked before the listener is attached, so showing the stored mode does
        // not save it again.
        group.check(if (viewMode.isGridView) R.id.glocom_right_drawer_viewGrid else R.id.glocom_right_drawer_viewList)

        group.setOnCheckedChangeListener { radioGroup, i -> onViewModeChanged(radioGroup, i) }
    }

    private fun onViewModeChanged(group: RadioGroup, checkedId: Int) {
        // Only the grid button gives true, and any other checked id is saved as list mode.
        val viewMode = checkedId == R.id.glocom_right_drawer_viewGrid
        viewModel.saveViewMode(activity, viewMode)
    }

    private fun setupDepartmentSpinner(spinner: Spinner) {
        val department = viewModel.getDepartment(activity)

        val departments = viewModel.getSortedDepartments(activity)
        val allDepartments = ArrayList<String>()
        // The two fixed labels always sit at positions 0 and 1, so stored departments start at 2;
        // for example, ["Sales", "Support"] occupy positions 2 and 3.
        allDepartments.add(activity.getString(R.string.all_departments))
        allDepartments.add(activity.getString(R.string.my_departments))
        allDepartments.addAll(departments)

        val adapter = ArrayAdapter(
            activity,
            R.layout.simple_spinner_dropdown_item,
            allDepartments
        )
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        var selectedDepartment = 0
        // The loop keeps the last match; if no entry matches the stored department, position 0
        // (all departments) is selected.
        for (i in allDepartments.indices) {
            if (department == allDepartments[i]) {
                selectedDepartment = i
            }
        }
        spinner.setSelection(selectedDepartment)

        // The first selection event comes from the initial setSelection and is ignored
        val call = AtomicInteger(0)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                //do nothing
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                // The counter moves from 0 to 1 once and never resets, so every selection after
                // the first saves the chosen label, including the two fixed entries.
                if (call.get() == 0) {
                    call.incrementAndGet()
                } else {
                    // The adapter holds only Strings, so this cast matches every position.
                    val selectedItem = parent.getItemAtPosition(pos) as String
                    viewModel.saveDepartment(activity, selectedItem)
                }
            }
        }
    }

    private fun onCloseClicked(v: View) {
        toggleDrawer()
    }

    private fun setupSortRadioGroup(group: RadioGroup) {
        val sortMode = viewModel.getSortMode(activity)
        // Only sort mode 1 selects online status, and every other stored value, such as 2, shows
        // alphabetical.
        group.check(
            if (sortMode == 1) R.id.glocom_right_drawer_sortByOnlineStatus else R.id.glocom_right_drawer_sortAlphabeticaly
        )
        group.setOnCheckedChangeListener { radioGroup, i -> onSortChanged(radioGroup, i) }
    }

    // Sort modes: 1 = by online status, 2 = alphabetical
    private fun onSortChanged(group: RadioGroup, checkedId: Int) {
        val alphabeticSort = checkedId == R.id.glocom_right_drawer_sortAlphabeticaly
        val sortMode: Int = if (alphabeticSort) {
            2
        } else {
            // Any checked id other than the alphabetical button is saved as mode 1.
            1
        }
        viewModel.saveSortMode(activity, sortMode)
    }

    fun bindViews() {
        val departmentSpinner = drawerMainView.findViewById<Spinner>(R.id.glocom_right_drawer_departmentsSpinner)
        val sortRadioGroup = drawerMainView.findViewById<RadioGroup>(R.id.glocom_right_drawer_sortRadioGroup)
        val viewModeRadio = drawerMainView.findViewById<RadioGroup>(R.id.glocom_right_drawer_viewRadioGroup)
        val closeButton = drawerMainView.findViewById<TextView>(R.id.glocom_right_drawer_closeButton)

        // Each control is set up from the stored state before any user input can reach its
        // listener.
        setupDepartmentSpinner(departmentSpinner)
        setupSortRadioGroup(sortRadioGroup)
        setupViewModeRadio(viewModeRadio)

        closeButton.setOnClickListener { v -> onCloseClicked(v) }
    }

    fun toggleDrawer() {
        // The close button and outside callers share this method, so it closes an open drawer and
        // opens a closed one.
        if (drawerLayout.isDrawerOpen(drawerMainView)) {
            drawerLayout.closeDrawer(drawerMainView)
        } else {
            drawerLayout.openDrawer(drawerMainView)
        }
    }
}
