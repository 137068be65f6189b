/*
 * Turns chat text holding "[userId:text]" mention markup into styled "@name" text. formatText
 * scans the markup and looks up each id through extensionByUserId. stripMarkup has it mark
 * mentions with an accent color and a "mention" annotation. sanitize has it add clickable spans,
 * bold self-mentions and a warning color for archived extensions. tokenize reads the same pattern
 * to list the mentioned ids.
 */
package app.favorites

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo6play.R
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class MentionFormatter(
        private val context: Context,
    private val myProfile: Profile,
    private val extensionByUserId: (String) -> Extension?
) : TextProcessor {

    /**
     * Archived extensions get no spans here, so their mention stays plain. Each span runs from
     * start to the current end of findings, which here is the end of the mention.
     */
    private fun applyMentionStyle(findings: SpannableStringBuilder, start: Int, ext: Extension) {
        if (!ext.isArchived) {
            val fgSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.accentColor))
            findings.setSpan(Annotation("mention", ext.userId), start, findings.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findings.setSpan(fgSpan, start, findings.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Replaces "[userId:text]" mention markup with "@name" of the matching extension.
    private fun formatText(text: CharSequence?, isDryRun: Boolean): CharSequence {
        if (text == null) return ""

        val matchString = StringBuffer()
        val findings = SpannableStringBuilder()
        val matcher = Pattern.compile("\\[([0-9a-zA-Z-]+):(.*?)\\]").matcher(text)
        // Ids with no extension are skipped without appendReplacement, so their markup stays
        // literally in the output, copied by the next replacement or by appendTail. For example,
        // "hi [a:x] and [b:y]" with only a known, as Ann, gives "hi @Ann and [b:y]".
        while (matcher.find() && matcher.groupCount() == 2) {
            val userId = matcher.group(1)
            val extForMention = extensionByUserId(userId)

            if (extForMention != null) {
                // appendReplacement writes the text since the previous match plus the replacement,
                // so the buffer is cleared first to add only that new piece to findings.
                matchString.setLength(0)
                var displayName = "@${extForMention.name}"
                if (extForMention.isArchived) {
                    displayName += " ${context.getString(R.string.extension_deleted)}"
                }

                // quoteReplacement keeps a $ or backslash in a name from being read as a group
                // reference.
                matcher.appendReplacement(matchString, Matcher.quoteReplacement(displayName))
                findings.append(matchString.toString())

                // Styles skip the plain text copied before the match and cover only "@name",
                // including the deleted suffix for archived extensions.
                val start = findings.length - displayName.length
                if (isDryRun) {
                    applyMentionStyle(findings, start, extForMention)
                } else {
                    addClickableSpan(findings, start, extForMention)
                }
            }
        }
        matchString.setLength(0)
        matcher.appendTail(matchString)
        findings.append(matchString.toString())

        return findings
    }

    private fun addClickableSpan(findings: SpannableStringBuilder, start: Int, ext: Extension) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping one's own mention opens nothing; any other mention opens that
                // extension's directory page.
                if (myProfile.userId != ext.userId) {
                    DirectoryItemActivity.createExtensionIntent(widget.context, ext.extension).run {
                        widget.context.startActivity(this)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context, R.color.accentColor)
            }
        }

        if (!ext.isArchived) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended after it.
            findings.setSpan(clickableSpan, start, findings.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (myProfile.userId == ext.userId) {
                findings.setSpan(StyleSpan(Typeface.BOLD), start, findings.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            val strikeSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondaryWarningColor))
            findings.setSpan(strikeSpan, start, findings.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun stripMarkup(input: CharSequence?): CharSequence {
        return formatText(input, true)
    }

    override fun tokenize(input: CharSequence): List<String> {
        val result = arrayListOf<String>()
        val matcher = Pattern.compile("\\[([0-9a-zA-Z-]+):(.*?)\\]").matcher(input)

        // Each id is kept once, in order of first appearance, even when it has no extension:
        // "[a:1][b:2][a:3]" gives a and b.
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                val userId = matcher.group(1)
                if (userId != null) {
                    if (!result.contains(userId)) {
                        result.add(userId)
                    }
                }
            }
        }

        return result
    }

    override fun sanitize(input: CharSequence?): CharSequence {
        return formatText(input, false)
    }
}
