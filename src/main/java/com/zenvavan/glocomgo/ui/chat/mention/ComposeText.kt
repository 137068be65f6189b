/*
 * Provides a chat compose field where each mention is a span pair over "@name": an Annotation
 * keyed "mention" whose value is the user ID, plus an accent ForegroundColorSpan. Typing and
 * cursor moves go through findMentionStart to find a pending '@' query at the cursor, whose text,
 * or null, is pushed to the listener. insertMention swaps that query for a finished mention, the
 * text watcher strips spans from broken mentions, and selection changes are pushed out of mention
 * bodies. getMentionText serializes mentions to bracketed text.
 */
package com.zenvavan.glocomgo.ui.chat.mention

import android.content.Context
import android.text.Annotation
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.zenvavan.glocomgo6play.R

class ComposeText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    /**
     * Receives the text between '@' and the cursor (empty right after typing '@'), or null when
     * the cursor is in no query or text is selected.
     */
    interface MentionQueryChangedListener {
        fun onMentionQueryChanged(query: String?)
    }

    var mentionQueryChangedListener: MentionQueryChangedListener? = null

    init {
        addMentionWatcher()
    }

    fun getMentionText(): Editable? {
        if (text == null) {
            return null
        }

        // Works on a copy so the displayed text keeps its mention spans.
        val serialized = SpannableStringBuilder(text)
        val spans = serialized.getSpans(0, serialized.length, Annotation::class.java)
        for (annotation in spans) {
            if (MentionSpans.isMention(annotation)) {
                val start = serialized.getSpanStart(annotation)
                val end = serialized.getSpanEnd(annotation)
                // start + 1 skips the '@'; a mention "@Ann" with value "u1" is replaced by
                // "[u1:Ann]".
                val mucName = serialized.subSequence(start + 1, end).toString()
                val userId = annotation.value
                serialized.replace(start, end, formatMention(userId, mucName))
            }
        }

        return serialized
    }

    /**
     * Distinct user IDs of all mention spans, in the order getSpans returns them; empty when there
     * is no text.
     */
    val mentionUserIds: List<String>
        get() {
            val result = mutableListOf<String>()
            val source = text ?: return result
            val spans = source.getSpans(0, source.length, Annotation::class.java)
            for (annotation in spans) {
                if (MentionSpans.isMention(annotation) && !result.contains(annotation.value)) {
                    result.add(annotation.value)
                }
            }
            return result
        }

    fun hasMentions(): Boolean {
        val source = text ?: return false
        val spans = source.getSpans(0, source.length, Annotation::class.java)
        for (annotation in spans) {
            if (MentionSpans.isMention(annotation)) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps selection ends out of a mention's body, the part after its '@'. For a mention over
     * 5..9 and a cursor at 7, 6 <= 7 < 9 holds, so the cursor moves to 9; setSelection re-enters
     * onSelectionChanged, where 9 is no longer inside, so it does not repeat. A range with one end
     * inside is widened over the whole mention. True means the selection was moved.
     */
    private fun adjustSelectionForMentions(spanned: Spanned, selStart: Int, selEnd: Int): Boolean {
        val mentions = spanned.getSpans(0, spanned.length, Annotation::class.java)
        for (mention in mentions) {
            if (MentionSpans.isMention(mention)) {
                val start = spanned.getSpanStart(mention)
                val end = spanned.getSpanEnd(mention)
                // Check to see if we're inside the body of the mention
                val startInText = start + 1 <= selStart && selStart < end
                val endInText = start + 1 <= selEnd && selEnd < end
                if (startInText || endInText) {
                    if (selStart == selEnd) {
                        // Only a cursor, force an adjust to the end of the mention
                        setSelection(end, end)
                    } else {
                        setSelection(if (startInText) start else selStart, if (endInText) end else selEnd)
                    }
                    return true
                }
            }
        }
        return false
    }

    private fun formatMention(userId: String, mucName: String): String {
        return "[$userId:$mucName]"
    }

    private fun buildMentionSpan(mucName: CharSequence, userId: String): CharSequence {
        val spannable = SpannableStringBuilder().append('@')
        if (mucName is Spanned) {
            val formatted = SpannableString("$mucName ")
            TextUtils.copySpansFrom(mucName, 0, mucName.length, Any::class.java, formatted, 0)
            spannable.append(formatted)
        } else {
            spannable.append(mucName).append(" ")
        }

        val color = androidx.core.content.ContextCompat.getColor(context, R.color.accentColor)
        val colorSpan = ForegroundColorSpan(color)
        spannable.setSpan(Annotation("mention", userId), 0, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(colorSpan, 0, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    fun addMentionWatcher() {
        addTextChangedListener(MentionTextWatcher())
    }

    private fun updateMentionQuery(editable: Editable) {
        if (hasMentionQueryAt(editable)) {
            notifyMentionQuery(editable)
        } else {
            dispatchMentionQuery(null)
        }
    }

    private fun hasMentionQueryAt(editable: Editable): Boolean {
        val selectionEnd = selectionEnd
        if (selectionEnd < 0) {
            return false
        }
        return findMentionStart(editable, selectionEnd) != -1
    }

    private fun notifyMentionQuery(editable: Editable) {
        val selectionEnd = selectionEnd
        val mentionStart = findMentionStart(editable, selectionEnd)
        val query = editable.subSequence(mentionStart, selectionEnd).toString()
        dispatchMentionQuery(query)
    }

    private fun dispatchMentionQuery(query: String?) {
        mentionQueryChangedListener?.onMentionQueryChanged(query)
    }

    private fun findMentionStart(s: CharSequence, selectionEnd: Int): Int {
        if (selectionEnd == 0) {
            return -1
        }

        // Look back at most 30 characters for the '@'
        var index = selectionEnd - 1
        var remaining = 30
        while (index >= 0 && s[index] != '@' && remaining > 0) {
            remaining--
            index--
        }

        if (index < 0 || s[index] != '@') {
            return -1
        }

        // Rejecting a non-space before '@' keeps text such as an e-mail address from opening a
        // query.
        val beforeAt = index - 1
        if (beforeAt >= 0 && !s[beforeAt].isWhitespace()) {
            return -1
        }

        // A cursor after a finished mention, right after it or past words typed since, must not
        // reopen a query for it.
        if (s is Spanned && isMentionSpanBefore(s, index, selectionEnd)) {
            return -1
        }
        return index + 1
    }

    /**
     * True when a mention span begins at this '@' and ends at or before the cursor.
     */
    private fun isMentionSpanBefore(spanned: Spanned, start: Int, end: Int): Boolean {
        val annotations = MentionSpans.getMentionAnnotations(spanned, start, end)
        for (annotation in annotations) {
            val annotationStart = spanned.getSpanStart(annotation)
            val annotationEnd = spanned.getSpanEnd(annotation)
            if (start == annotationStart && end >= annotationEnd) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the '@' and the query typed so far with the finished mention; clearComposingText
     * first ends the keyboard's pending composition over that text.
     */
    fun insertMention(mucName: String, userId: String) {
        val editable = text ?: return
        clearComposingText()

        val selectionEnd = selectionEnd
        val mentionStart = findMentionStart(editable, selectionEnd)
        editable.replace(mentionStart - 1, selectionEnd, buildMentionSpan(mucName, userId))
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val editable = text
        if (editable == null) {
            return
        }

        if (adjustSelectionForMentions(editable, selStart, selEnd)) {
            return
        }
        if (selStart == selEnd) {
            updateMentionQuery(editable)
        } else {
            dispatchMentionQuery(null)
        }
    }

    /**
     * Drops a mention that an edit has broken (its text no longer starts with '@' or is empty),
     * keeping the typed text, then updates the mention query for the cursor.
     */
    inner class MentionTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable) {
            val annotations = editable.getSpans(0, editable.length, Annotation::class.java)
            for (annotation in annotations) {
                if (!MentionSpans.isMention(annotation)) continue
                val start = editable.getSpanStart(annotation)
                val end = editable.getSpanEnd(annotation)
                // An empty span, or one whose first character is no longer '@', is broken; start
                // >= end is tested first, so an empty span at the very end is never read past the
                // text.
                if (start >= end || editable[start] != '@') {
                    for (color in editable.getSpans(start, end, ForegroundColorSpan::class.java)) {
                        editable.removeSpan(color)
                    }
                    editable.removeSpan(annotation)
                }
            }
            // Typing moves the cursor inside a query, so the query is refreshed here as well as on
            // selection change.
            updateMentionQuery(editable)
        }
    }

    companion object
}
