/*
 * Provides an in-message search bar: a SearchView field plus previous and next buttons and a
 * current-of-total counter, all inflated from a layout. Submitting a query sends the field's text
 * to every registered SearchQueryListener. The caller then reports the hit count through
 * setSearchResults, which resets the counter to the first hit and registers a
 * SearchPositionListener. The arrow buttons move currentPosition within 1..maxPosition, keep their
 * enabled state in step with the two ends, and notify every position listener. Listeners sit in
 * concurrent maps under random UUID keys and are dropped when the lifecycle passed with them is
 * destroyed.
 */
package com.zenvavan.glocomgo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zenvavan.glocomgo6play.R
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The three constructor parameters go straight to RelativeLayout, so the view can be inflated from
 * XML as well as built in code.
 */
class MessageSearchView @JvmOverloads constructor(
        private val context: Context, private val attributes: AttributeSet? = null,
        private val defStyle: Int = 0
) : RelativeLayout(context, attributes, defStyle) {

    private val tag = MessageSearchView::class.java.simpleName

    /**
     * maxPosition is the hit count and currentPosition is the 1-based index of the hit shown; both
     * are 0 after a result count of zero.
     */
    private var maxPosition = 0
    private var currentPosition = 0

    /**
     * Each registration gets its own random UUID, so its lifecycle observer removes only its own
     * entry. Iterating the concurrent map does not throw if entries are removed at the same time.
     */
    private val positionListeners = ConcurrentHashMap<UUID, SearchPositionListener>()
    private val queryListeners = ConcurrentHashMap<UUID, SearchQueryListener>()

    private lateinit var searchView: SearchView

    private lateinit var previousButton: Button
    private lateinit var nextButton: Button
    private lateinit var currentPositionView: TextView
    private lateinit var maxPositionView: TextView
    private lateinit var positionLayout: LinearLayout

    init {
        gravity = Gravity.FILL_HORIZONTAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root adds the layout's children directly to this view, so the
        // findViewById lookups below can find them.
        inflater.inflate(R.layout.view_message_search, this)

        searchView = findViewById(R.id.editText_message_search)
        previousButton = findViewById(R.id.button_down_message_search)
        nextButton = findViewById(R.id.button_up_message_search)
        currentPositionView = findViewById(R.id.textView_message_search_number_current_search_position)
        maxPositionView = findViewById(R.id.textView_message_search_max_number_search)
        positionLayout = findViewById(R.id.layout_message_search_position)

        previousButton.setOnClickListener(::onPreviousClick)

        nextButton.setOnClickListener(::onNextClick)

        // Attaching the view focuses the field at once. Detaching wipes the state so the next
        // attach starts empty.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                expandSearch()
            }
            override fun onViewDetachedFromWindow(v: View) {
                resetSearch()
                // Passing false clears the text without submitting it, so query listeners get
                // onDetached rather than an empty query.
                searchView.setQuery("", false)
                queryListeners.forEach { (_, listener) -> listener.onDetached() }
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Typing alone triggers nothing; a search runs only on submit.
            override fun onQueryTextChange(newText: String?): Boolean {
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query is ignored. The text sent to listeners is read back from the field,
                // not taken from this argument.
                query?.let {
                    submitQuery()
                    searchView.clearFocus()
                }
                return true
            }

        })
    }

    /**
     * Moves back one hit. Example with 3 hits at position 2: the position becomes 1, next stays
     * enabled, previous is disabled, and each position listener gets previous().
     */
    private fun onPreviousClick(view: View) {
        // Position 1 is the lower end, so clicks there do nothing.
        if (currentPosition != 1) {
            currentPosition--
            if (currentPosition < maxPosition) {
                nextButton.isEnabled = true
            }
            if (currentPosition == 1) {
                previousButton.isEnabled = false
            }
            currentPositionView.text = currentPosition.toString()

            positionListeners.forEach { (_, value) ->
                value.previous()
            }
        }
    }

    /**
     * Moves forward one hit. Example at position 2 of 3: the position becomes 3, next is disabled,
     * and each position listener gets next(). Previous is re-enabled when leaving position 1.
     */
    private fun onNextClick(view: View) {
        if (currentPosition < maxPosition) {
            if (currentPosition == 1) {
                previousButton.isEnabled = true
            }
            currentPosition++
            if (currentPosition == maxPosition) {
                nextButton.isEnabled = false
            }
            currentPositionView.text = currentPosition.toString()

            positionListeners.forEach { (_, value) ->
                value.next()
            }
        }
    }

    private fun submitQuery() {
        queryListeners.forEach { (_, listener) ->
            listener.onQueryChanged(searchView.query.toString())
        }
    }

    /**
     * Empties the field without submitting and collapses it back to its icon.
     */
    fun clearSearch() {
        searchView.setQuery("", false)
        searchView.isIconified = true
    }

    /**
     * Hides the counter, disables both arrows and forgets every position listener; query listeners
     * are kept.
     */
    fun resetSearch() {
        positionLayout.visibility = View.INVISIBLE
        nextButton.isEnabled = false
        previousButton.isEnabled = false
        positionListeners.clear()
    }

    fun expandSearch() {
        searchView.isFocusable = true
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
    }

    /**
     * The listener stays registered until the given lifecycle reaches ON_DESTROY.
     */
    fun addQueryListener(lifecycle: Lifecycle, searchButtonListener: SearchQueryListener) {
        val uuid = UUID.randomUUID()
        queryListeners[uuid] = searchButtonListener
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun removeObserver() {
                queryListeners.remove(uuid)
            }
        })
    }

    /**
     * Called with the hit count for a query. Zero results leave the position at 0, drawn in the
     * disabled colour; otherwise the counter starts at 1 in the accent colour. Example: 3 results
     * enable only next, and 1 result enables neither arrow.
     */
    fun setSearchResults(results: Int, lifecycle: Lifecycle, searchPositionButtonListener: SearchPositionListener) {
        maxPosition = results

        val uuid = UUID.randomUUID()
        positionListeners[uuid] = searchPositionButtonListener

        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun removeObserver() {
                positionListeners.remove(uuid)
            }
        })

        if (maxPosition == 0) {
            currentPosition = 0
            currentPositionView.setTextColor(ContextCompat.getColor(context,
                    R.color.disabledColor))
        } else {
            currentPosition = 1
            currentPositionView.setTextColor(ContextCompat.getColor(context, R.color.accentColor))
        }

        nextButton.isEnabled = maxPosition > 1
        // Previous is enabled only when currentPosition is above 1, which does not hold right
        // after it is set to 0 or 1 above.
        previousButton.isEnabled = maxPosition > 1 && currentPosition > 1

        maxPosition = results

        currentPositionView.text = currentPosition.toString()
        maxPositionView.text = maxPosition.toString()
        // The counter appears only once results are known; resetSearch hides it again.
        positionLayout.visibility = View.VISIBLE
    }

    /**
     * onDetached tells query listeners that the view left the window and its query was cleared.
     */
    interface SearchQueryListener {
        fun onQueryChanged(query: String)
        fun onDetached()
    }

    interface SearchPositionListener {
        fun next()
        fun previous()
    }

}
