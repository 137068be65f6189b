/*
 * Holds the state for the meeting list, detail and chat screens and forwards each action to a
 * MeetingStore. searchUpcomingMeetings and searchPastMeetings fetch a first page of 30 on a fresh
 * job-bound IO scope and wrap it in a PagedList whose inner data source pages onward through
 * pagination keys, filtering each page by the search query. Meeting details flow from the store
 * through MeetingDetailsCollector into _meetingDetails. From init, six store event flows are
 * mirrored into LiveData for the lifetime of viewModelScope. A page counter builds the default
 * filter for message retrieval.
 */
package app.meeting5

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callbacks.UiCallbacks
import app.conference2.ConferenceFilter
import app.meeting.MeetingMessage
import app.meeting.request.RequestParticipant
import app.meeting.request.RequestParticipantPayload
import app.meeting.request.ParticipantMappersKt
import app.meeting2.AddParticipantMultiEvent
import app.meeting2.CreateEvent
import app.meeting2.DeleteEvent
import app.meeting2.EndEvent
import app.meeting2.InviteEvent
import app.meeting2.StartEvent
import app.meeting4.BaseModel
import app.meeting4.DirectNumber
import app.meeting4.MeetingFetchResult
import app.meeting4.MeetingList
import app.meeting4.MeetingListResult
import app.meeting4.MeetingMapper
import app.meeting4.StartMeeting
import app.meeting4.UpdateMeeting
import app.meeting6.MeetingItem
import app.meeting6.MeetingWithParticipantsState
import app.meeting6.ScheduleMeetingViewModel
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.util2.Logger
import app.util2.TimeUtils
import com.zenvavan.glocomgo.roomdb.Extension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.TimeZone
import java.util.concurrent.Executors
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * meetingRepository is internal so that MeetingDataSourceFactory can hand it to the inner data
 * source.
 */
class MeetingViewModel2(internal val meetingRepository: MeetingStore) : ViewModel() {

    // Page index to track pagination
    private val _currentPage = MutableLiveData(0)
    /**
     * _currentPage starts at 0 and changes only through resetPageIndex and incrementPageIndex,
     * which use setValue and so must run on the main thread; buildPageFilter reads it each time a
     * default message filter is built.
     */
    private val currentPage: LiveData<Int> = _currentPage

    // Configuration for paged list
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(30)
        .setEnablePlaceholders(false)
        .build()

    /**
     * Single background thread used as the PagedList fetch executor; loadAfter and loadBefore only
     * launch coroutines on loadingScope from it, and onCleared shuts it down.
     */
    private val executor = Executors.newSingleThreadExecutor()

    // LiveData for upcoming meetings
    private val _upcomingMeetings = MutableLiveData<PagedList<MeetingItem>>()
    /**
     * Posted by loadMeetingsPaged for the UPCOMING filter; each search replaces the whole
     * PagedList rather than updating the old one.
     */
    private val upcomingMeetings: LiveData<PagedList<MeetingItem>> = _upcomingMeetings

    // LiveData for past meetings
    private val _pastMeetings = MutableLiveData<PagedList<MeetingItem>>()
    /**
     * Posted by loadMeetingsPaged for the PAST filter, replaced in full on each past search.
     */
    private val pastMeetings: LiveData<PagedList<MeetingItem>> = _pastMeetings

    // LiveData for meeting details and participants
    internal val _meetingDetails = MutableLiveData<MeetingWithParticipantsState?>()
    /**
     * Internal so MeetingDetailsCollector can post to it from a background thread.
     */
    val meetingDetails: LiveData<MeetingWithParticipantsState?> = _meetingDetails

    // LiveData to manage start meeting events
    private val _startMeeting = MutableLiveData<StartEvent>()
    /**
     * This pair and the four that follow are written only by the collectors started in init, each
     * mirroring one store event flow.
     */
    private val startMeeting: LiveData<StartEvent> = _startMeeting

    // LiveData to manage end meeting events
    private val _endMeeting = MutableLiveData<EndEvent>()
    private val endMeeting: LiveData<EndEvent> = _endMeeting

    // LiveData to manage delete meeting events
    private val _deleteMeeting = MutableLiveData<DeleteEvent>()
    private val deleteMeeting: LiveData<DeleteEvent> = _deleteMeeting

    // LiveData to manage create meeting events
    private val _createMeeting = MutableLiveData<CreateEvent>()
    private val createMeeting: LiveData<CreateEvent> = _createMeeting

    // LiveData to manage invite meeting events
    private val _inviteMeeting = MutableLiveData<InviteEvent>()
    private val inviteMeeting: LiveData<InviteEvent> = _inviteMeeting

    // LiveData to manage add participant multiple meeting events
    private val _addParticipantMulti = MutableLiveData<AddParticipantMultiEvent>()
    private val addParticipantMulti: LiveData<AddParticipantMultiEvent> = _addParticipantMulti

    // Filter query for upcoming meetings
    var upcomingQuery = ""

    // Filter query for past meetings
    var pastQuery = ""

    // State for upcoming meetings
    var upcomingMeetingState: ScheduleMeetingViewModel =
        ScheduleMeetingViewModel(meetingRepository.getTimeUtils())

    // State for past meetings
    var pastMeetingState: ScheduleMeetingViewModel =
        ScheduleMeetingViewModel(meetingRepository.getTimeUtils())

    // LiveData for meeting list state
    private val _meetingsListState: MutableLiveData<MeetingListState>
    private val meetingsListState: LiveData<MeetingListState>

    // Job for upcoming meetings
    private var upcomingMeetingJob: Job? = null

    // Job for past meetings
    private var pastMeetingJob: Job? = null

    /**
     * LOADING while a first page is being fetched, EMPTY when no first page came back or it holds
     * no item after query filtering, NOT_EMPTY otherwise.
     */
    enum class MeetingListState {
        LOADING, EMPTY, NOT_EMPTY
    }

    init {
        // Assigned here instead of at its declaration; Kotlin runs this init after all property
        // initializers above it, so the store, the event LiveData fields and both job fields
        // already exist when the collectors start.
        _meetingsListState = MutableLiveData(MeetingListState.LOADING)
        meetingsListState = _meetingsListState

        // Launching coroutines to listen for changes and update LiveData
        viewModelScope.launch {
            // collectLatest cancels the previous block when a new event arrives, but each block
            // only posts, so every event reaches postValue; observers may still see only the last
            // of several events posted before the main thread runs.
            meetingRepository.getStartEvents().collectLatest { event ->
                _startMeeting.postValue(event)
            }
        }

        viewModelScope.launch {
            meetingRepository.getEndEvents().collectLatest { event ->
                _endMeeting.postValue(event)
            }
        }

        viewModelScope.launch {
            meetingRepository.getDeleteEvents().collectLatest { event ->
                _deleteMeeting.postValue(event)
            }
        }

        viewModelScope.launch {
            meetingRepository.getCreateEvents().collectLatest { event ->
                _createMeeting.postValue(event)
            }
        }

        viewModelScope.launch {
            meetingRepository.getInviteEvents().collectLatest { event ->
                _inviteMeeting.postValue(event)
            }
        }

        viewModelScope.launch {
            // All six collectors run until viewModelScope is cancelled when the view model is
            // cleared.
            meetingRepository.getAddParticipantEvents().collectLatest { event ->
                _addParticipantMulti.postValue(event)
            }
        }
    }

    // Default filter for meeting messages, built from the current page
    private fun buildPageFilter(): String =
        "p_size=20&page=" + _currentPage.value + "&sort_order=desc"

    /**
     * job must be the Job inside scope: the data source cancels it on invalidate, which stops this
     * fetch and every later page load of the same search together.
     */
    private fun loadMeetingsPaged(query: String, filter: ConferenceFilter, job: Job, scope: CoroutineScope) {
        scope.launch {
            // Posted first so the screen shows loading again for each new search.
            _meetingsListState.postValue(MeetingListState.LOADING)

            // The page size "30" matches setPageSize(30) in pagedListConfig; the query is not sent
            // to the store but applied later to each page by the data source.
            val response = meetingRepository.getListOfMeetings(filter, null, null, null, null, "30")

            if (response != null) {
                // The factory is used once here, so each search gets exactly one data source; the
                // list is refreshed by the next search building a new PagedList, not by
                // invalidation.
                val factory = MeetingDataSourceFactory(
                    this@MeetingViewModel2,
                    response,
                    scope,
                    job,
                    query
                )
                // The new source's loadInitial is given the response fetched above, so it needs no
                // request and sets _meetingsListState from the filtered first page; later pages
                // are fetched through the single-thread executor and delivered on the main thread.
                val pagedList = PagedList.Builder(factory.create(), pagedListConfig)
                    .setFetchExecutor(executor)
                    .setNotifyExecutor(ArchTaskExecutor.getMainThreadExecutor())
                    .build()

                // For a filter other than UPCOMING or PAST the list is still built, which sets the
                // list state, but no LiveData receives it.
                if (filter == ConferenceFilter.UPCOMING) {
                    _upcomingMeetings.postValue(pagedList)
                } else if (filter == ConferenceFilter.PAST) {
                    _pastMeetings.postValue(pagedList)
                }
            } else {
                // A null first response leaves both posted lists as they were and only reports
                // EMPTY.
                _meetingsListState.postValue(MeetingListState.EMPTY)
            }
        }
    }

    suspend fun endMeeting(meetingId: String): MeetingFetchResult? = meetingRepository.endMeeting(meetingId)

    // Parses the stored numeric value, falling back to 1
    private fun readTenantId(): Int {
        val tenantCode = meetingRepository.getTenantCode()
        var tenantId = 1
        if (!tenantCode.isNullOrEmpty()) {
            try {
                // Example: a tenant code of "42" gives 42; "4a" throws NumberFormatException,
                // which is printed and leaves the default 1; null or "" skip parsing and also give
                // 1.
                tenantId = tenantCode.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return tenantId
    }

    fun getAddParticipantMultiEvent(): LiveData<AddParticipantMultiEvent> = addParticipantMulti

    fun getAnalyticsRepository(): UiCallbacks = meetingRepository.getAnalyticsRepository()

    suspend fun fetchCalendarUri(): MeetingListResult? = meetingRepository.getCalendarUri()

    fun getCreateMeetingEvent(): LiveData<CreateEvent> = createMeeting

    fun getCurrentPage(): LiveData<Int> = currentPage

    /**
     * Returns 20 when the past meeting's hostExtension equals the current user's extension. Otherwise it returns
     * the role of the first participant whose extension matches, or 15 if that role is null. With
     * no match it returns 20.
     */
    fun getCurrentUserRole(): Int {
        // Reads pastMeetingState, so the role is taken from the meeting last loaded into the
        // past-meeting state, not from upcomingMeetingState.
        if (pastMeetingState.hostExtension == getCurrentUserExtension()) {
            return 20
        }
        var result = 20
        pastMeetingState.participantsLiveData.value?.forEach { participant ->
            if (participant.extension == getCurrentUserExtension()) {
                result = participant.role ?: 15
                // Because forEach is inline, this returns from getCurrentUserRole itself and not just
                // from the lambda.
                return result
            }
        }
        return result
    }

    fun getDeleteMeetingEvent(): LiveData<DeleteEvent> = deleteMeeting

    fun getEndMeetingEvent(): LiveData<EndEvent> = endMeeting

    fun getGson(): Gson = meetingRepository.getGson()

    fun getInviteMeetingEvent(): LiveData<InviteEvent> = inviteMeeting

    suspend fun fetchDirectNumbers(meetingId: String): List<DirectNumber>? =
        meetingRepository.fetchDirectNumbers(meetingId)

    fun getPastMeetings(): LiveData<PagedList<MeetingItem>> = pastMeetings

    fun getUpcomingMeetings(): LiveData<PagedList<MeetingItem>> = upcomingMeetings

    fun getMeetingsListState(): LiveData<MeetingListState> = meetingsListState

    /**
     * Each call builds a new LiveData and paging pipeline over a new store factory, so two calls
     * give two independent lists. The local config of 20 with placeholders shadows the class
     * config of 30 and matches p_size=20 in buildPageFilter.
     */
    fun getMeetingMessages(meetingId: String): LiveData<PagedList<MeetingMessage>> {
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()
        val factory = meetingRepository.getPagedRecords(meetingId)
        return LivePagedListBuilder(factory, pagedListConfig).build()
    }

    /** The user's extension, as the meeting screens compare it with hosts and participants. */
    fun getCurrentUserId() = meetingRepository.getUserExtension()

    /**
     * Returns the same value as getCurrentUserId; getCurrentUserRole and createMeeting use this
     * one.
     */
    fun getCurrentUserExtension() = meetingRepository.getUserExtension()

    fun getCurrentUserName() = meetingRepository.getUserName()

    fun getStartMeetingEvent(): LiveData<StartEvent> = startMeeting

    /**
     * Returns the same TimeUtils that both ScheduleMeetingViewModel states were built with.
     */
    fun getConfigStore(): TimeUtils = meetingRepository.getTimeUtils()

    fun isOnline(): Boolean = meetingRepository.isConnected()

    fun isChatHistoryEnabled(): Boolean = meetingRepository.isChatHistoryEnabled()

    fun isMultipleOrganizersEnabled(): Boolean = meetingRepository.isMultipleOrganizersEnabled()

    override fun onCleared() {
        super.onCleared()
        // Invalidating each current data source also cancels its job through the override in
        // MeetingListPageKeyedDataSource; the explicit job cancels also cover a search whose
        // PagedList was never posted, since those scopes are not children of viewModelScope.
        _upcomingMeetings.value?.dataSource?.invalidate()
        _pastMeetings.value?.dataSource?.invalidate()
        upcomingMeetingJob?.cancel()
        pastMeetingJob?.cancel()
        executor.shutdown()
    }

    fun showDialog(fragment: Fragment) {
        meetingRepository.showDialog(fragment)
    }

    fun searchPastMeetings(query: String) {
        // Invalidating first cancels the old source's job, which is the current pastMeetingJob, so
        // pending page loads of the previous query never call back; cancelling it again has no
        // further effect but also stops a first-page fetch that has not yet produced a PagedList.
        _pastMeetings.value?.dataSource?.invalidate()
        pastMeetingJob?.cancel()
        // pastQuery is only stored for callers; the data source receives the query directly as its
        // filter.
        pastQuery = query
        // A fresh Job is needed because the previous one may already be cancelled, and a scope
        // with a cancelled job starts no new coroutines. This scope is not tied to viewModelScope,
        // so only onCleared, invalidation or the next search stops it.
        pastMeetingJob = Job()
        val scope = CoroutineScope(Dispatchers.IO + pastMeetingJob!!)
        loadMeetingsPaged(query, ConferenceFilter.PAST, pastMeetingJob!!, scope)
    }

    fun searchUpcomingMeetings(query: String) {
        _upcomingMeetings.value?.dataSource?.invalidate()
        upcomingMeetingJob?.cancel()
        upcomingQuery = query
        // Same sequence as searchPastMeetings, using the upcoming fields and a fresh Job for the
        // new scope.
        upcomingMeetingJob = Job()
        val scope = CoroutineScope(Dispatchers.IO + upcomingMeetingJob!!)
        loadMeetingsPaged(query, ConferenceFilter.UPCOMING, upcomingMeetingJob!!, scope)
    }

    fun resetPageIndex() {
        // Uses setValue, so it must run on the main thread; the next default filter then asks for
        // page=0.
        _currentPage.value = 0
    }

    fun getOtherParticipants(): List<RequestParticipantPayload> {
        // Excludes entries whose extension equals getUserExtension() or whose email equals
        // getUserEmail(). toList copies only the list, so setRole changes the participant objects
        // still held in the LiveData.
        val participants = upcomingMeetingState.participantsLiveData.value ?: mutableListOf()
        val otherParticipants = participants.toList().filter { participant ->
            participant.extension != meetingRepository.getUserExtension() &&
                    participant.email != meetingRepository.getUserEmail()
        }.map { participant: RequestParticipant ->
            if (participant.role == 20) {
                // Example: a remaining participant with role 20 is sent with role 10 and keeps 10
                // in the LiveData afterwards; roles 10, 15 or null pass through unchanged.
                participant.role = 10
            }
            // fromParticipant runs after the role change, so the payload carries the lowered role.
            ParticipantMappersKt.fromParticipant(participant)
        }
        return otherParticipants
    }

    fun getExtensionEntity(number: String?): Extension? = meetingRepository.getExtension(number)

    /**
     * The default is computed at each call from the current page index. Example: with the index at
     * 2 the filter is "p_size=20&page=2&sort_order=desc". The returned Job is a child of
     * viewModelScope, so the caller can wait for or cancel it, and it ends when the view model is
     * cleared.
     */
    fun retrieveMeetingMessagesWithParticipants(meetingId: String, filter: String = buildPageFilter()): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            meetingRepository.retrieveMeetingMessagesWithParticipants(meetingId, filter)
        }
    }

    fun getMeetingDetails(meetingId: String) {
        // Each call starts its own collection on IO; the collector posts with postValue, which is
        // allowed off the main thread. A collection lasts until its flow completes or
        // viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            meetingRepository.retrieveMeetingWithParticipants(meetingId)
                .collect(MeetingDetailsCollector(this@MeetingViewModel2))
        }
    }

    suspend fun addParticipantMulti(meetingId: String, participants: List<RequestParticipantPayload>) {
        Logger.d("MeetingViewModel", "addParticipantMulti")
        meetingRepository.addParticipantMulti(meetingId, participants)
    }

    suspend fun startMeeting(meetingId: String): StartMeeting? = meetingRepository.startMeeting(meetingId)

    fun cancelNotification(meetingId: String) = meetingRepository.cancelNotification(meetingId)

    fun incrementPageIndex() {
        // Example: 0 becomes 1, so the default filter becomes "p_size=20&page=1&sort_order=desc".
        // Uses setValue, so it must run on the main thread.
        _currentPage.value = _currentPage.value?.plus(1)
    }

    fun clearMeetingDetails() {
        // Posts null, which observers can tell apart from the state with null fields that
        // MeetingDetailsCollector posts when the store has no data.
        _meetingDetails.postValue(null)
    }

    suspend fun updateMeeting(meetingId: String, payload: JsonObject): UpdateMeeting? {
        Logger.d("MeetingViewModel", "updateMeeting")
        return meetingRepository.updateMeeting(meetingId, payload)
    }

    suspend fun createMeeting(
        meetingType: Int,
        isPublic: Boolean,
        participants: List<RequestParticipantPayload>,
        alias: String = getCurrentUserName(),
        title: String = "",
        duration: Int = 0,
        description: String = "",
        password: String = "",
        startTime: String = upcomingMeetingState.getFormattedDate(),
        timeZone: String = TimeZone.getDefault().id
    ): BaseModel.Result {
        // Default arguments above are evaluated at each call: alias is the user's name, startTime
        // is formatted from upcomingMeetingState and timeZone is the device zone id. The store
        // receives the tenant id from readTenantId, two empty strings, the user's extension, and
        // isPublic as 1 or 0.
        val response = meetingRepository.createMeeting(
            alias,
            readTenantId(),
            "",
            getCurrentUserExtension(),
            "",
            meetingType,
            if (isPublic) 1 else 0,
            participants,
            title,
            duration,
            description,
            password,
            startTime,
            timeZone
        )
        // Also covers a null response, whose status and error then come from fromError(null). Once
        // this check passes, response is smart-cast to non-null, so response.meetingId below needs
        // no null handling.
        if (response?.meetingId == null) {
            val status = BaseModel.Status.fromError(response?.error)
            return BaseModel.Result(status, response?.error, null)
        }
        // Example: meetingType 1 returns success here with no URL or id, while type 2 goes on to
        // start the meeting.
        if (meetingType != 2) {
            return BaseModel.Result(BaseModel.Status.RESPONSE_SUCCESS, null, null)
        }
        // Meetings of type 2 (instant) are started right after creation
        startMeeting(response.meetingId)
        // The value returned by startMeeting is not used; the join URL and meeting id come from
        // the create response.
        return BaseModel.Result(BaseModel.Status.RESPONSE_SUCCESS, null, response.joinUrl, response.meetingId)
    }

    suspend fun updateParticipant(meetingId: String, participants: List<RequestParticipantPayload>) {
        Logger.d("MeetingViewModel", "updateParticipant")
        meetingRepository.updateParticipantMulti(meetingId, participants)
    }

    suspend fun deleteMeeting(meetingId: String): Boolean = meetingRepository.deleteMeeting(meetingId)

    suspend fun deleteParticipant(meetingId: String, participantId: String, email: String) {
        Logger.d("MeetingViewModel", "deleteParticipant")
        meetingRepository.deleteParticipant(meetingId, participantId, email)
    }

    /**
     * Inner so that loadInitial can post to the outer _meetingsListState. A page key is the text
     * after the last "?" of a pagination link: "/meetings?page=2&p_size=30" gives
     * "page=2&p_size=30", and a link without "?" is used whole.
     */
    inner class MeetingListPageKeyedDataSource(
        private val meetingRepository: MeetingStore,
        private val initialData: MeetingList,
        private val loadingScope: CoroutineScope,
        private val loadMeetingsJob: Job,
        val query: String
    ) : PageKeyedDataSource<String, MeetingItem>() {

        /**
         * loadMeetingsJob is the Job of loadingScope, so invalidating cancels every load launched
         * by this source and their callbacks are never called; invalidation comes from the next
         * search of the same kind or from onCleared.
         */
        override fun invalidate() {
            super.invalidate()
            loadMeetingsJob.cancel()
        }

        override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, MeetingItem>) {
            loadingScope.launch {
                // Runs on loadingScope's IO dispatcher, so this method returns at once and the
                // callback is made later from that coroutine; a null result makes no callback for
                // this page.
                val result = meetingRepository.getListOfMeetingsByUrl(params.key)
                if (result != null) {
                    // Page keys are the query part of the pagination links
                    var nextKey = result.pagination?.next?.split("?")?.last()
                    if (nextKey.isNullOrEmpty()) {
                        nextKey = null
                    }
                    var items = result.data?.map { MeetingMapper.toMeetingInfo(it) }
                    // Filtering is local and per page: an item stays if its name or description
                    // contains the query, ignoring case. Example: the query "sync" keeps "Weekly
                    // Sync". A page can shrink to zero items while still passing nextKey, so
                    // paging continues.
                    if (query.isNotEmpty()) {
                        items = items?.filter { item ->
                            item.name?.contains(query, true) == true ||
                                    item.description?.contains(query, true) == true
                        }
                    }
                    callback.onResult(items ?: emptyList(), nextKey)
                }
            }
        }

        override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, MeetingItem>) {
            loadingScope.launch {
                // Works like loadAfter but follows the previous link instead of the next one.
                val result = meetingRepository.getListOfMeetingsByUrl(params.key)
                if (result != null) {
                    var previousKey = result.pagination?.previous?.split("?")?.last()
                    if (previousKey.isNullOrEmpty()) {
                        previousKey = null
                    }
                    var items = result.data?.map { MeetingMapper.toMeetingInfo(it) }
                    if (query.isNotEmpty()) {
                        items = items?.filter { item ->
                            item.name?.contains(query, true) == true ||
                                    item.description?.contains(query, true) == true
                        }
                    }
                    callback.onResult(items ?: emptyList(), previousKey)
                }
            }
        }

        /**
         * Uses the initialData that loadMeetingsPaged already fetched and makes no request, so it
         * calls back before returning.
         */
        override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, MeetingItem>) {
            var previousKey = initialData.pagination?.previous?.split("?")?.last()
            if (previousKey.isNullOrEmpty()) {
                previousKey = null
            }
            var nextKey = initialData.pagination?.next?.split("?")?.last()
            if (nextKey.isNullOrEmpty()) {
                nextKey = null
            }
            var items = initialData.data?.map { MeetingMapper.toMeetingInfo(it) }
            if (query.isNotEmpty()) {
                items = items?.filter { item ->
                    item.name?.contains(query, true) == true ||
                            item.description?.contains(query, true) == true
                }
            }
            // The list state reflects only this filtered first page: 30 fetched meetings of which
            // none match the query give EMPTY even when nextKey points to more pages, and later
            // pages never change it.
            if (items.isNullOrEmpty()) {
                _meetingsListState.postValue(MeetingListState.EMPTY)
            } else {
                _meetingsListState.postValue(MeetingListState.NOT_EMPTY)
            }
            // previousKey and nextKey let the PagedList request loadBefore and loadAfter; a null
            // key on either side stops paging in that direction.
            callback.onResult(items ?: emptyList(), previousKey, nextKey)
        }
    }

    companion object
}
