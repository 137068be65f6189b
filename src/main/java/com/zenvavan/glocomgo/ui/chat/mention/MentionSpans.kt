/*
 * Recognizes mention annotations by their key and lists those overlapping a range, for
 * ComposeText.
 */
package com.zenvavan.glocomgo.ui.chat.mention

import android.text.Annotation
import android.text.Spanned
import java.util.ArrayList

class MentionSpans {
    companion object {
        fun isMention(annotation: Annotation): Boolean {
            return "mention" == annotation.key
        }

        /**
         * Returns the mention annotations overlapping start..end as a new list, skipping all other
         * annotations.
         */
        fun getMentionAnnotations(spanned: Spanned, start: Int, end: Int): List<Annotation> {
            val annotations = spanned.getSpans(start, end, Annotation::class.java)
            val result = ArrayList<Annotation>()
            for (annotation in annotations) {
                if (isMention(annotation)) {
                    result.add(annotation)
                }
            }
            return result.toList()
        }
    }
}
