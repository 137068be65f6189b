/*
 * Shows the user's callback phone numbers from a Room DAO as LiveData in a RecyclerView, where
 * rows can be reordered by dragging a handle, and switches the toolbar between a view state and an
 * edit state. Editing and deleting go through dialogs. An edit re-reads the list on a background
 * executor and posts it as a SetPhoneNumbers event. A delete is passed to the DAO together with
 * the default EventBus. Leaving through Done, Back or Up posts the adapter's current order, but
 * only while the network is connected. The activity subscribes to EventBus from onStart until
 * onDestroy, and a CallbackPhonesChangedEvent closes whichever dialog has a pending action
 * flagged.
 */
package com.zenvavan.glocomgo.ui.settings.countryphonecallback

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EditPhoneNumbersBinding
import app.country.Attachment
import app.util2.AppUtils
import app.util2.Logger
import app.util2.PermissionUtils
import app.util2.PhoneUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.CallbackPhoneNumberDao
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both listeners of its own adapter, so the adapter calls back into onStartDrag,
 * onEditNumber and onDeleteNumber.
 */
@Suppress("TooManyFunctions")
class MyPhoneNumbersActivity : AppCompatActivity(R.layout.activity_edit_phone_numbers), SortableNumbersAdapter.DragListener, SortableNumbersAdapter.ItemActionListener {
    /**
     * Built during construction with this activity as both listeners; the drag callback reaches it
     * later through getPhoneNumbersAdapter.
     */
    private val adapter: SortableNumbersAdapter = SortableNumbersAdapter(this, this)
    private lateinit var binding: EditPhoneNumbersBinding

    private var toolbar: Toolbar? = null
    /**
     * Set when an edit or delete has been sent, and read and cleared in onEvent to decide whether
     * the matching dialog may close.
     */
    private var numberUpdated = false
    private var numberDeleted = false
    private var editDialog: AlertDialog? = null
    private var deleteDialog: AlertDialog? = null

    /**
     * Read from App.roomDb while the instance is being constructed, so the database must already
     * exist before the activity is created.
     */
    private val callbackNumberDao: CallbackPhoneNumberDao = App.roomDb.callbackPhoneNumberDao
    /**
     * Built at field initialisation, before onCreate; the callback looks up the adapter only when
     * a move happens, so it is ready by then.
     */
    private val itemTouchHelper = ItemTouchHelper(createItemTouchCallback())

    // region Ui
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize binding
        binding = EditPhoneNumbersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup UI
        setupToolbar()
        // The toolbar is set up before the menu is created, and the adapter is attached before
        // observation starts, so the first emission has a list to fill.
        setupRecyclerView()
        setupAddButton()

        // Observe data
        observeCallbackNumbers()
    }

    /**
     * Set up the toolbar
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.activity_module_toolbar)

        toolbar?.setTitle(R.string.my_phone_numbers)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Set up the RecyclerView
     */
    private fun setupRecyclerView() {
        // The extra defaults to false, so an intent without it opens in view mode.
        val enableEdit = intent.getBooleanExtra(EXTRA_IS_EDIT_ENABLED, false)
        adapter.setEditMode(enableEdit)

        binding.callbackNumbersRecyclerView.layoutManager = LinearLayoutManager(baseContext)
        binding.callbackNumbersRecyclerView.adapter = adapter
        itemTouchHelper.attachToRecyclerView(binding.callbackNumbersRecyclerView)
    }

    /**
     * Create the ItemTouchHelper callback.
     * @return The ItemTouchHelper callback to enable dragging items.
     */
    private fun createItemTouchCallback(): ItemTouchHelper.SimpleCallback {
        // All four directions are allowed for dragging, and the swipe flags are 0, so a swipe
        // never removes a row.
        return object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // One drag past several rows can call onMove several times, each call moving one
                // step in the adapter; returning true accepts every step.
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                getPhoneNumbersAdapter().moveItem(fromPosition, toPosition)

                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // No swipe action
            }

            /**
             * With long-press dragging off, a drag starts only when the adapter calls onStartDrag.
             */
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }
    }

    /**
     * Set up the add button
     */
    private fun setupAddButton() {
        binding.addNewNumberButton.setOnClickListener { onAddButtonClick() }
    }

    /**
     *  Observe the callback numbers
     */
    private fun observeCallbackNumbers() {
        // Bound to this activity's lifecycle; every emission, including an empty list, switches
        // the empty state and replaces the adapter's data, so changes made in Room refresh the
        // list.
        callbackNumberDao.getAllLive().observe(this, { numbers ->
            setNoNumbersVisibility(numbers.isEmpty())
            getPhoneNumbersAdapter().setNumbers(numbers)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_phone_numbers, menu)

        val addMenuItem = menu.findItem(R.id.menu_item_add_number)
        val editMenuItem = menu.findItem(R.id.menu_item_edit_number)
        val doneMenuItem = menu.findItem(R.id.menu_item_done)

        // Each item gets its own click listener that returns true, which consumes the click, so
        // these three items never reach onOptionsItemSelected.
        addMenuItem?.setOnMenuItemClickListener { onAddMenuItemClick(it) }
        editMenuItem?.setOnMenuItemClickListener { onEditMenuItemClick(it) }
        doneMenuItem?.setOnMenuItemClickListener { onDoneMenuItemClick(it) }

        // Set the initial edit mode based on the intent
        val enableEdit = intent.getBooleanExtra(EXTRA_IS_EDIT_ENABLED, false)
        // Runs the menu half of the initial mode here because the menu does not exist yet when
        // setupRecyclerView applies the adapter half.
        setEditMode(enableEdit)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Set the edit mode for the menu.
     * @param enableEdit True to enable edit mode, false to disable.
     */
    private fun setEditMode(enableEdit: Boolean) {
        // toolbar!! throws if this runs before setupToolbar, and findItem results are used without
        // checks, so the menu must contain all three ids.
        val doneMenuItem = toolbar!!.menu.findItem(R.id.menu_item_done)
        val addMenuItem = toolbar!!.menu.findItem(R.id.menu_item_add_number)
        val editMenuItem = toolbar!!.menu.findItem(R.id.menu_item_edit_number)

        // Edit mode shows only Done; view mode shows Add and Edit and hides Done.
        if (enableEdit) {
            doneMenuItem.isVisible = true
            addMenuItem.isVisible = false
            editMenuItem.isVisible = false
        } else {
            doneMenuItem.isVisible = false
            addMenuItem.isVisible = true
            editMenuItem.isVisible = true
        }
    }

    /**
     * Handle menu item click for adding a number.
     * @param item The menu item clicked.
     * @return True if the event was handled, false otherwise.
     */
    private fun onAddMenuItemClick(item: MenuItem): Boolean {
        openAddNumber()
        return true
    }

    /**
     * Open the add number activity.
     */
    private fun openAddNumber() {
        // Passes whatever getSimPhoneNumber returns, which is an empty string when the permission
        // is missing.
        val addNumberIntent = AddPhoneNumberActivity.createIntent(baseContext, getSimPhoneNumber())
        startActivity(addNumberIntent)
    }

    /**
     * Get the SIM card's phone number.
     * @return The SIM card's phone number, or an empty string if it cannot be retrieved.
     */
    private fun getSimPhoneNumber():String {
        // SDK 27 and above checks READ_PHONE_NUMBERS; at SDK 26 (O) and below it checks
        // READ_PHONE_STATE.
        val permission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Manifest.permission.READ_PHONE_NUMBERS
        } else {
            Manifest.permission.READ_PHONE_STATE
        }

        // Only checks the permission and never requests it, so a denied permission quietly yields
        // an empty string.
        return if (PermissionUtils.hasPermission(baseContext, permission)) {
            PhoneUtils.getSimCountryCode(baseContext)
        } else {
            ""
        }
    }

    /**
     * Handle menu item click for editing a number.
     * @param item The menu item clicked.
     * @return True if the event was handled, false otherwise.
     */
    private fun onEditMenuItemClick(item: MenuItem): Boolean {
        // Switches the adapter and the menu together so the rows and the toolbar show the same
        // mode.
        adapter.setEditMode(true)
        setEditMode(true)
        return true
    }

    /**
     * Handle menu item click for done action.
     * @param item The menu item clicked.
     * @return True if the event was handled, false otherwise.
     */
    private fun onDoneMenuItemClick(item: MenuItem): Boolean {
        Logger.logDebug(MyPhoneNumbersActivity::class.java.simpleName, "donePressed")

        adapter.setEditMode(false)
        setEditMode(false)
        // Offline, edit mode still ends on screen, but the new order is not posted.
        if (App.getInstance().networkState.isConnected) {
            EventBus.getDefault().post(PwEvents.SetPhoneNumbers(adapter.getNumbers()))
        }
        return true
    }

    /**
     * Handle the confirmation of a delete action.
     * @param dialog The dialog that is closed.
     * @param which The button that was clicked.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface?, which: Int) {
        // Do nothing, handled in showDeleteConfirmation()
    }

    /**
     * Handle the cancellation of a delete action.
     * @param dialog The dialog that is closed.
     * @param which The button that was clicked.
     */
    private fun onDeleteCancelled(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    /**
     * Toggle the empty state views and the number list.
     * @param showNoNumbers True to show the empty state, false to show the list.
     */
    private fun setNoNumbersVisibility(showNoNumbers: Boolean) {
        // Looks up both views on every emission; !! throws if the layout lacks either id.
        val noNumberTextView = findViewById<TextView>(R.id.noAddedNumber)!!
        val noAddedText = findViewById<TextView>(R.id.noAddedNumberText)!!

        if (showNoNumbers) {
            noNumberTextView.visibility = View.VISIBLE
            noAddedText.visibility = View.VISIBLE
            binding.callbackNumbersRecyclerView.visibility = View.GONE
        } else {
            noNumberTextView.visibility = View.GONE
            noAddedText.visibility = View.GONE
            binding.callbackNumbersRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Handle the back press event.
     */
    override fun onBackPressed() {
        // Posts the same way as Done and Up, so each of the three exits sends the current order.
        if (App.getInstance().networkState.isConnected) {
            EventBus.getDefault().post(PwEvents.SetPhoneNumbers(adapter.getNumbers()))
        }

        super.onBackPressed()
    }

    override fun onEditNumber(callbackNumber: Attachment) {
        showEditNumberDialog(callbackNumber)
    }

    private fun showEditNumberDialog(callbackNumber: Attachment) {
        // A new dialog is built on each call and replaces the stored reference, so onEvent only
        // ever sees the latest edit dialog.
        editDialog = AlertDialog.Builder(this, R.style.AlertDialog).create()
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_number, null)
        val nameEditText = dialogView.findViewById<EditText>(R.id.dialog_edit_number_label)!!
        val numberEditText = dialogView.findViewById<EditText>(R.id.dialog_edit_number_number)!!

        nameEditText.setText(callbackNumber.number)
        numberEditText.setText(callbackNumber.name)

        // OK does not dismiss; the dialog stays open until onEvent closes it after a successful
        // update, or until Cancel is pressed.
        dialogView.findViewById<View>(R.id.dialog_edit_number_ok)!!.setOnClickListener {
            saveEditedNumber(nameEditText, numberEditText, callbackNumber)
        }

        dialogView.findViewById<View>(R.id.dialog_edit_number_cancel)!!.setOnClickListener {
            dismissEditDialog()
        }

        editDialog?.setView(dialogView)
        editDialog?.show()
        AppUtils.toggleKeyboard(this, numberEditText)
    }

    private fun saveEditedNumber(nameEditText: EditText, numberEditText: EditText, phoneNumber: Attachment) {
        // Checked before validation, so offline the user sees a toast and the dialog stays open
        // with its fields untouched.
        val connected = App.getInstance().networkState.isConnected

        if (!connected) {
            Toast.makeText(baseContext, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            return
        }

        val name = nameEditText.text.toString()
        val number = numberEditText.text.toString()

        // Checks only for emptiness, so " " counts as a value.
        if (name.isEmpty()) {
            nameEditText.error = getString(R.string.label_field_neccessary)
            return
        }

        if (number.isEmpty()) {
            numberEditText.error = getString(R.string.label_field_neccessary)
            return
        }

        val updatedPhoneNumber = Attachment(number, name, phoneNumber.size).apply {
            position = phoneNumber.position
        }

        // The DAO is read synchronously in updateNumber, so the work runs on the background
        // executor.
        App.getInstance().executorProvider.background().execute {
            updateNumber(name, number, phoneNumber, numberEditText)
        }
    }

    private fun updateNumber(name: String, number: String, phoneNumber: Attachment, numberEditText: EditText) {
        val numbers = App.roomDb.callbackPhoneNumberDao.getAll()

        // Skips the entry at the edited position, so saving an entry with its own current value is
        // not reported as a duplicate.
        val newNumberPresentInList = numbers.any { it.name == number && it.position != phoneNumber.position }

        if (newNumberPresentInList) {
            // The error touches a view, so it is posted back to the main thread.
            App.getInstance().executorProvider.mainThread().execute {
                showUpdateError(numberEditText)
            }
        } else {
            // Changes the loaded list in place, matched by position; if no entry has that
            // position, the unchanged list is still posted.
            numbers.find { it.position == phoneNumber.position }?.apply {
                this.number = name
                this.name = number
            }
            numberUpdated = true
            // The list is only posted as an event and not written to Room here; the dialog closes
            // when CallbackPhonesChangedEvent arrives.
            EventBus.getDefault().post(PwEvents.SetPhoneNumbers(numbers))
        }
    }

    private fun showUpdateError(numberEditText: EditText) {
        numberEditText.error = baseContext.getString(R.string.could_not_update_number_present)
    }

    private fun dismissEditDialog() {
        editDialog?.dismiss()
    }

    private fun onAddButtonClick() {
        openAddNumber()
    }

    override fun onDeleteNumber(callbackNumber: Attachment) {
        showDeleteConfirmation(callbackNumber)
    }

    private fun showDeleteConfirmation(callbackNumber: Attachment) {
        // onDeleteConfirmed does nothing; the real delete is wired to the positive button after
        // show().
        deleteDialog = AlertDialog.Builder(this, R.style.AlertDialog)
            .setTitle(R.string.really_delete_number)
            .setMessage(getString(R.string.number_will_be_deleted_confirmation, callbackNumber.name))
            .setPositiveButton(R.string.delete) { dialog, which -> onDeleteConfirmed(dialog, which) }
            .setNegativeButton(R.string.cancel) { dialog, which -> onDeleteCancelled(dialog, which) }
            .create()

        deleteDialog?.show()
        // Replacing the button's click listener after show() stops the automatic dismiss, so the
        // dialog stays open until onEvent sees numberDeleted.
        deleteDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            deleteNumber(callbackNumber)
        }
    }

    private fun deleteNumber(callbackNumber: Attachment) {
        // Offline, no flag is set and the dialog stays open.
        if (!App.getInstance().networkState.isConnected) {
            Toast.makeText(baseContext, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            return
        }
        numberDeleted = true
        // The DAO receives the default EventBus as well as the number.
        App.roomDb.callbackPhoneNumberDao.removePwProxyCallbackNumber(callbackNumber, EventBus.getDefault())
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        Logger.logDebug(MyPhoneNumbersActivity::class.java.simpleName, "onStartDrag()")

        // Works because the helper was attached in setupRecyclerView; the adapter calls this when
        // the row's drag handle is touched.
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the guarded register in onStart; the subscription lasts from the first
        // onStart until destroy, including while the activity is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread so the dialogs can be dismissed; each dialog closes only if it
     * is showing and its own flag is set, so an event arriving during an unconfirmed delete leaves
     * that dialog open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: PwEvents.CallbackPhonesChangedEvent) {
        editDialog?.let {
            if (it.isShowing && numberUpdated) {
                it.dismiss()
                numberUpdated = false
            }
        }

        deleteDialog?.let {
            if (it.isShowing && numberDeleted) {
                it.dismiss()
                numberDeleted = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up posts like Back but ends with finish(); any other item id also returns true, so
        // nothing falls through to super.
        when (item.itemId) {
            android.R.id.home -> {
                if (App.getInstance().networkState.isConnected) {
                    EventBus.getDefault().post(PwEvents.SetPhoneNumbers(adapter.getNumbers()))
                }

                finish()
                return true
            }
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        
        // The check stops a second register when onStart runs again after a stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // endregion

    // region Getters
    fun getPhoneNumbersAdapter(): SortableNumbersAdapter {
        // Public so the drag callback object can reach the adapter.
        return this.adapter
    }
    // endregion

    companion object {
        /**
         * The same key is written by createIntent and read in setupRecyclerView and
         * onCreateOptionsMenu.
         */
        private const val EXTRA_IS_EDIT_ENABLED = "EXTRA_IS_EDIT_ENABLED"

        // region Statics
        fun createIntent(context: Context, isEditEnabled: Boolean): Intent {
            // For example, createIntent(context, true) opens with adapter edit mode on and only
            // Done visible in the toolbar.
            val intent = Intent(context, MyPhoneNumbersActivity::class.java)
            intent.putExtra(EXTRA_IS_EDIT_ENABLED, isEditEnabled)
            return intent
        }
        // endregion
    }
}
