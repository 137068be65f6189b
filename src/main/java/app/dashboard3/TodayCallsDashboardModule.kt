/*
 * Dashboard card that shows today's call totals, answered calls, talk time and call rating.
 * `createContent` inflates the layout into the given root, caches the four TextViews and then
 * binds observers. Each view-model source is routed through its own setter into one view.
 */
package app.dashboard3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.dashboard.DashboardModule
import com.zenvavan.glocomgo6play.R

class TodayCallsDashboardModule(
    private val viewModel: TodayCallsDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment
):
    DashboardModule()
{

    /**
     * These stay null until `createContent` runs. Until then the setters' safe calls do nothing.
     */
    private var totalCallsTextView: TextView? = null
    private var answeredCallsTextView: TextView? = null
    private var talkTimeTextView: TextView? = null
    private var callRatingTextView: TextView? = null

    private fun setTotalCalls(value: String){
        totalCallsTextView?.text = value
    }
    private fun setAnsweredCalls(value: String){
        answeredCallsTextView?.text = value
    }
    private fun setTalkTime(value: String){
        talkTimeTextView?.text = value
    }
    /**
     * `first` decides visibility; GONE removes the view from layout. `second` becomes the text,
     * which is set even while hidden.
     */
    private fun setCallRating(data: Pair<Boolean, String>){
        callRatingTextView?.let{ textView ->
            textView.visibility = if(data.first) View.VISIBLE else View.GONE
            textView.text = data.second
        }
    }

    override fun createContent(
        context: Context,
        root: ViewGroup,
        fragment: Fragment
    ) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.dashboard_module_today_calls,
            root,
            true
        )
            .apply {
                // With attachToRoot true, `inflate` returns the root, so these lookups search the
                // whole root, not only the inflated layout.
                totalCallsTextView = findViewById(R.id.todayCallsDashboardModuleTextViewTotalCalls)
                answeredCallsTextView = findViewById(R.id.todayCallsDashboardModuleTextViewAnsweredCalls)
                talkTimeTextView = findViewById(R.id.todayCallsDashboardModuleTextViewTalkTime)
                callRatingTextView = findViewById(R.id.todayCallsDashboardModuleTextViewCallRating)
            }

        // Runs after the views are assigned so that the first delivered values have somewhere to
        // go.
        bindObservers()
    }

    /**
     * Passes each of the four view-model sources to `observeData` together with the constructor's
     * `lifecycleOwner`.
     */
    fun bindObservers(){
        observeData(
            viewModel.totalCallsCount,
            lifecycleOwner
        ) { totalCallsCount ->
            setTotalCalls(totalCallsCount)
        }

        observeData(
            viewModel.answeredCallsCount,
            lifecycleOwner
        ){ answeredCallsCount ->
            setAnsweredCalls(answeredCallsCount)
        }

        // The talk-time value is shown exactly as the view model supplies it. No formatting
        // happens here.
        observeData(
            viewModel.talkTimeInSeconds,
            lifecycleOwner
        ){ talkTime ->
            setTalkTime(talkTime)
        }

        observeData(
            viewModel.callRating,
            lifecycleOwner
        ) { callRating ->
            setCallRating(callRating)
        }
    }
}
