/*
 * Feeds a ViewPager with message-info tabs taken from a caller-built list. Each item pairs a tab
 * type, a title and a ready-made fragment. The adapter returns those fragments as they are. It
 * builds tab titles from each fragment's list size, and MessageInfoType maps reaction types to tab
 * kinds.
 */
package messageinfo

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util2.Logger
import com.zenvavan.glocomgo.ReactionsView.ReactionType

class ViewPagerAdapter : FragmentPagerAdapter {

    companion object

    private val context: Context
    private val items: MutableList<MessageInfoItem>

    /**
     * The fragment manager must not be null; the !! throws otherwise.
     */
    constructor(
        context: Context,
        supportFragmentManager: FragmentManager?,
        items: MutableList<MessageInfoItem>
    ) : super(supportFragmentManager!!, 1 /* resume only the current fragment */) {
        this.context = context
        // Keeps the caller's list itself, not a copy, so later changes to it affect the count and
        // the pages.
        this.items = items
    }

    override fun getCount(): Int {
        Logger.log("ViewPagerAdapter", "getCount()")
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        Logger.log("ViewPagerAdapter", "getPageTitle()")
        val item = items[position]
        // A null or empty list gives the bare title.
        if (item.fragment.list == null || item.fragment.list.isEmpty()) return item.title
        // Seen and delivered show the count in brackets, for example "Seen (3)". Reaction tabs
        // append it after a space, for example an emoji followed by " 2".
        return if (item.type == MessageInfoType.SEEN || item.type == MessageInfoType.DELIVERED) {
            item.title + " (" + item.fragment.list.size + ")"
        } else {
            item.title + " " + item.fragment.list.size
        }
    }

    /**
     * Hands back the same fragment instance held in the item instead of creating a new one.
     */
    override fun getItem(position: Int): Fragment {
        Logger.log("ViewPagerAdapter", "getItem()")
        val item = items[position]
        return item.fragment
    }

    /**
     * Message info list tab names.
     */
    enum class MessageInfoType {
        SEEN,
        DELIVERED,
        HEART,
        LIKE,
        DISLIKE,
        CELEBRATE,
        LAUGH,
        SAD,
        CLAP,
        SURPRISED;

        companion object {
            /**
             * NONE has no tab and returns null, which the sheet uses to skip that reaction.
             */
            fun fromReaction(value: ReactionType): MessageInfoType? {
                return when (value) {
                    ReactionType.NONE -> null
                    ReactionType.HEART -> HEART
                    ReactionType.LIKE -> LIKE
                    ReactionType.DISLIKE -> DISLIKE
                    ReactionType.CELEBRATE -> CELEBRATE
                    ReactionType.LAUGH -> LAUGH
                    ReactionType.SAD -> SAD
                    ReactionType.SURPRISED -> SURPRISED
                    ReactionType.CLAP -> CLAP
                }
            }
        }
    }

    class MessageInfoItem(
        val type: MessageInfoType,
        val title: String,
        val fragment: MessageInfoFragment
    ) {

        /**
         * Fragments are compared with their own equals, so two items match only when type, title
         * and fragment all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MessageInfoItem) return false
            if (type != other.type) return false
            return if (title != other.title) false else fragment == other.fragment
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + title.hashCode()
            return 31 * result + fragment.hashCode()
        }

        override fun toString(): String {
            return "MessageInfoItem(type=$type, title=$title, fragment=$fragment)"
        }

    }


}
