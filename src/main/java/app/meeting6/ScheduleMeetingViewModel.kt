/*
 * Holds the editable state of a meeting being scheduled, including title, description, start
 * calendar, duration, two recurrence rules, and LiveData lists of participants and contacts. The
 * secondary constructor copies a MeetingItem into these fields, and reset puts most of them back
 * to defaults. Contacts and a search query feed a MediatorLiveData that recomputes a
 * case-insensitive name filter whenever either changes. Some list updates set the value at once,
 * while others use postValue or a main-thread Handler, so they land later on the main thread. The
 * formatting methods turn the start calendar into labels through SimpleDateFormat or TimeUtils.
 */
package app.meeting6

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.meeting.request.RequestParticipant
import app.util2.Logger
import app.util2.TimeUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ScheduleMeetingViewModel(private val timeUtils: TimeUtils) {

    // region Fields
    companion object

    private val _participants = MutableLiveData<List<RequestParticipant>>()
    val participantsLiveData: LiveData<List<RequestParticipant>> = _participants

    private val _contacts = MutableLiveData<List<RequestParticipant>>()
    private val _searchQuery = MutableLiveData<String>()
    /**
     * Lets addContacts and addParticipants be called from any thread, because the posted block
     * sets the LiveData value on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Until _contacts has a value, filterContacts returns null, so a search change alone sets the
     * merged list to null.
     */
    val mergedContacts = MediatorLiveData<List<RequestParticipant>>().apply {
        addSource(_contacts) { value = filterContacts() }
        // Observe search and trigger update
        addSource(_searchQuery) { value = filterContacts() }
    }

    var title = ""
    var description = ""
        private set
    /**
     * This is the meeting start, and it defaults to the moment the view model is created.
     */
    var date: Calendar = Calendar.getInstance()
        private set
    var durationMinutes: Int = 30 // default 30 min
        private set

    var startSelection = RecurrenceRule()
        private set

    var end = RecurrenceRule()
        private set
    var meetingId: String? = null
        private set
    var isPublic: Boolean = false
    var hostExtension: String? = null
        private set
    // endregion

    // region Init
    constructor(
        meeting: MeetingItem,
        participants: List<RequestParticipant>,
        meetingId: String?,
        timeUtils: TimeUtils
    ) : this(timeUtils) {
        Logger.logDebug("ScheduleMeetingViewMode", "utcEndDateTime: ${meeting.utcEndDateTime}")
        this.meetingId = meetingId
        this.isPublic = meeting.isPublic

        // Setting value directly requires the main thread, so this constructor must run there.
        this._participants.value = participants

        this.title = meeting.name ?: ""
        this.description = meeting.description ?: ""
        this.hostExtension = meeting.hostExtension
        // startMillis is read as epoch milliseconds in the default time zone of Calendar.
        this.date = Calendar.getInstance().apply { time = Date(meeting.startMillis) }
        this.durationMinutes = meeting.duration ?: 30

        // Both rules are built from the same meeting, so they start out equal.
        this.startSelection = RecurrenceRule(meeting)
        this.end = RecurrenceRule(meeting)
    }
    // endregion

    // region Public Functions
    fun getFormattedTime(context: Context):String{
        Logger.logDebug("ScheduleMeetingViewMode", "getFormattedTime: ${date.get(Calendar.HOUR)}, ${date.get(Calendar.MINUTE)}")
        // For example, a start of 14:05 gives "14:05" in 24-hour mode and "2:05" plus the locale's
        // AM/PM marker otherwise.
        val format = if (android.text.format.DateFormat.is24HourFormat(context)) SimpleDateFormat("HH:mm", Locale.getDefault()) else SimpleDateFormat("h:mm aa", Locale.getDefault())
        Logger.logDebug("ScheduleMeetingViewMode", "time: ${date.time}")
        return format.format(date.time)
    }

    fun getDateLabel(): String {
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
        return dateFormat.format(date.time)
    }

    fun getDurationText(): String {
        return timeUtils.formatDuration(durationMinutes)
    }

    fun getFormattedDate(): String {
        return timeUtils.formatLocalDateTime(date)
    }

    fun getFormattedEndDate(): String {
        // This uses the same start calendar as getFormattedDate and differs only by going through
        // formatUtcDateTime.
        return timeUtils.formatUtcDateTime(date)
    }

    private fun formatDateFilter(date: RecurrenceEnd?): String {
         if (date == null) return ""
        // until is read as epoch milliseconds, and any option other than SortOrder.DATE yields an
        // empty string.
        return if (date.option == SortOrder.DATE && date.until != null) timeUtils.formatUtcDateTime(Calendar.getInstance().apply { time = Date(date.until!!) })
        else ""
    }

    /**
     * This reads the end of startSelection, not the separate end field.
     */
    fun getFormattedStartDate(): String = formatDateFilter(startSelection.end.value)

    fun getSearchQuery(): MutableLiveData<String> = _searchQuery
    // endregion

    // region Contact filtering
    private fun filterContacts(): List<RequestParticipant>? {
        // A null query counts as empty and returns all contacts.
        val query = _searchQuery.value.orEmpty()

        return _contacts.value?.let { contacts ->
            if (query.isEmpty()) contacts
            else contacts.filter {
                // Both sides are lowercased, so the query "AN" matches the name "Joan".
                it.name.lowercase().contains(query.lowercase())
            }
        }
    }

    fun isSelectedDateAfter(): Boolean {
        val endUntil = startSelection.end.value
        // When there is no date-limited end, any start passes.
        return if (endUntil != null && endUntil.option == SortOrder.DATE && endUntil.until != null) {
            // The check is strict, so a start of 1000 with until 1000 fails.
            date.time.time < endUntil.until!!
        } else {
            true
        }
    }

    fun isInFuture(): Boolean {
        // A start equal to the current time counts as not in the future.
        return date.time.time > System.currentTimeMillis()
    }

    fun removeParticipant(position: Int) {
        // This does nothing when the list is null and throws when position is out of range, and
        // the removal shows up only after the post runs.
        _participants.value?.toMutableList()?.let {
            it.removeAt(position)
            _participants.postValue(it)
        }
    }

    fun removeContact(position: Int) {
        _contacts.value?.toMutableList()?.let {
            it.removeAt(position)
            _contacts.postValue(it)
        }
    }

    /**
     * meetingId, isPublic, hostExtension and contacts keep their values.
     */
    fun reset() {
        _participants.value = listOf()
        title = ""
        description = ""
        // A new Calendar replaces the old one instead of being changed in place, so earlier
        // references to date keep their time.
        this.date = Calendar.getInstance()
        durationMinutes = 30
        startSelection.reset()
        end.reset()
    }

    fun resetParticipants(){
        // This posts the contacts list itself, which may be null, as the participants value.
        _participants.postValue(_contacts.value)
    }

    fun setParticipants(newList: List<RequestParticipant>?) {
        // A null list leaves the participants unchanged.
        newList?.let {
            _participants.value = it
        }
    }

    fun setDuration(minutes: Int) {
        durationMinutes = minutes
    }

    fun getContacts(): List<RequestParticipant>? {
        return _contacts.value
    }

    fun isParticipantMatch(position: Int, profileExtension: String): Boolean {
        val current = _contacts.value?.toMutableList()
        // This returns false when contacts are null or the extension is null, and throws when
        // position is out of range.
        var item = current?.get(position)?.extension
        return item == profileExtension
    }

    fun updateContactRole(position: Int, role: Int) {
        val current = _contacts.value?.toMutableList() ?: return

        // A new participant is built so the old list's element is left as it was, unlike
        // updateParticipantRole.
        current[position] = RequestParticipant(
            email = current[position].email,
            extension = current[position].extension,
            role = role,
            avatarFileName = current[position].avatarFileName,
            name = current[position].name,
            isEdited = true
        )
        _contacts.postValue(current)
    }

    /**
     * The list is updated on the main thread later, so a read of the value right after this call
     * still sees the old list. Duplicates are kept.
     */
    fun addContacts(newUsers: List<RequestParticipant>) {
        mainHandler.post {
            val current = _contacts.value ?: emptyList()
            // New users are appended after the existing ones, and the existing order is kept.
            _contacts.value = current + newUsers
        }
    }

    // Clear all contacts
    fun clearContacts() {
        // Both mediator sources fire here, so mergedContacts is recomputed twice and ends as an
        // empty list.
        _contacts.value = emptyList()
        _searchQuery.value = ""
    }

    // Update role of a specific user by position
    fun updateParticipantRole(position: Int, role: Int) {
        val current = participantsLiveData.value?.toMutableList() ?: return
        // toMutableList copies only the references, so the participant object in the old list
        // value also gets the new role and flag.
        current[position].role = role
        current[position].isEdited = true
        _participants.postValue(current)
    }

    // Add new users to list
    fun addParticipants(newUsers: List<RequestParticipant>) {
        mainHandler.post {
            // Like addContacts, this runs later on the main thread and keeps duplicates.
            val current = participantsLiveData.value ?: emptyList()
            _participants.value = current + newUsers
        }
    }

    fun getMergedExtensions(): ArrayList<String> {
        val result = arrayListOf<String>()
        // This reads the filtered list, so contacts hidden by the current search are left out, and
        // contacts without an extension are skipped.
        mergedContacts.value?.forEach {
            if (it.extension != null) result.add(it.extension!!)
        }
        return result
    }

    fun getParticipantExtensions(): ArrayList<String> {
        val result = arrayListOf<String>()
        // Extensions follow participant order, and participants with a null extension are skipped.
        participantsLiveData.value?.forEach {
            if (it.extension != null) result.add(it.extension!!)
        }
        return result
    }
    // endregion
}
