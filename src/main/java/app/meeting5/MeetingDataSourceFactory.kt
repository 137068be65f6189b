/*
 * Lets the paging library create meeting list data sources: each create call returns a new
 * page-keyed source from the view model, seeded with the already fetched first page, scope, job
 * and query.
 */
package app.meeting5

import app.meeting4.MeetingList
import app.meeting6.MeetingItem
import androidx.paging.DataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class MeetingDataSourceFactory(
    private val viewModel: MeetingViewModel2,
    private val meetingList: MeetingList,
    private val scope: CoroutineScope,
    private val job: Job,
    private val searchPrefix: String
) : DataSource.Factory<String, MeetingItem>() {
    override fun create(): DataSource<String, MeetingItem> {
        return viewModel.MeetingListPageKeyedDataSource(
            viewModel.meetingRepository,
            meetingList,
            scope,
            job,
            searchPrefix
        )
    }
}
