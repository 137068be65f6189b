/*
 * Holds the caller ID choices for a list: the profile number at position 0, an optional anonymous
 * entry at position 1, then numbers appended later. It also tracks the selected number, which
 * starts from the stored "CALLER_ID_NUMBER" preference. Tapping a row updates the selection,
 * reports it to the click listener, and rebinds every row so the checkbox follows the new choice.
 * The insert and remove methods notify only the positions they change.
 */
package calloptions

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo6play.R
import app.databinding.CallerIdItemBinding
import app.profile.PhoneNumber
import app.util2.Logger

class CallerIdAdapter(
  val clickListener: ClickListener,
  context: Context,
  prefs: SharedPreferences,
  profileName: String,
  profileExtension: String
): RecyclerView.Adapter<CallerIdAdapter.ViewHolder>() {

  companion object

  interface ClickListener {
    fun onNumberSelected(selectedNumber: String)
  }

  private val context = context
  private val prefs = prefs

  private val items: MutableList<PhoneNumber> = mutableListOf()

  private val callerIdDefaultLabel = profileName
  private val callerIdDefaultNumber = profileExtension

  /**
   * Empty string when nothing is stored; each row whose number equals this string is drawn
   * selected.
   */
  var selectedNumber: String? = prefs.getString("CALLER_ID_NUMBER", "")

  fun insertAnonymous() {
    Logger.log("CallerIdAdapter", "insertAnonymous")
    val anonymous = this.context.getString(R.string.anonymous)
    // The check skips a second anonymous row when the blocked state is reported again. Position 1
    // is used because setupRecyclerView puts the profile number at 0 first.
    if (this.items.size > 1 && this.items[1].number == anonymous) {
      return
    }

    val phoneNumber = PhoneNumber(anonymous, context.getString(R.string.block_caller_ID))

    this.items.add(1, phoneNumber)
    this.notifyItemInserted(1)
  }

  fun insertProfileNumber() {
    // The label is the profile name, then the default_lowercase string in parentheses, then a
    // trailing space.
    val callerIdDefaultLabel = this.callerIdDefaultLabel + " (" + this.context.getString(R.string.default_lowercase) + ") "

    val phoneNumber = PhoneNumber(this.callerIdDefaultNumber, callerIdDefaultLabel)

    this.items.add(0, phoneNumber)
    this.notifyItemInserted(0)
  }

  fun insertOtherNumbers(otherNumbers: List<PhoneNumber>) {
    Logger.log("CallerIdAdapter", "insertOtherNumbers")
    val previousSize = this.items.size
    this.items.addAll(otherNumbers)
    // New rows start at the old size: with 2 rows and 3 new numbers, positions 2 to 4 are
    // reported.
    this.notifyItemRangeInserted(previousSize, otherNumbers.size)
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    viewHolder.bind(this.items[position])
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
    val inflater = LayoutInflater.from(viewGroup.context)
    val binding = CallerIdItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
    return ViewHolder(binding)
  }

  fun removeAnonymous() {
    Logger.log("CallerIdAdapter", "removeAnonymous")
    // Removes only when row 1 holds the anonymous string, so a call with no anonymous row leaves
    // the list unchanged.
    if (this.items.size > 1) {
      val anonymous = this.context.getString(R.string.anonymous)
      if (this.items[1].number == anonymous) {
        this.items.removeAt(1)
        this.notifyItemRemoved(1)
      }
    }
  }

  override fun getItemCount(): Int {
    return this.items.size
  }

  inner class ViewHolder(itemView: CallerIdItemBinding): RecyclerView.ViewHolder(itemView.root) {

    private val binding = itemView

    fun bind(phoneNumber: PhoneNumber) {
      this.binding.label.text = phoneNumber.label
      this.binding.number.text = phoneNumber.number
      this.binding.checkbox.isSelected = phoneNumber.number == this@CallerIdAdapter.selectedNumber

      this.itemView.setOnClickListener {
        this@CallerIdAdapter.selectedNumber = phoneNumber.number
        this@CallerIdAdapter.clickListener.onNumberSelected(phoneNumber.number)
        // Every row is rebound so the previously selected row loses its checkbox state.
        this@CallerIdAdapter.notifyDataSetChanged()
      }
    }
  }
}
