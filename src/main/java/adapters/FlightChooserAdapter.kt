/*
 * Shows a list of ListItem entries, both folders and flights, as cards, and reflects a
 * SelectionTracker keyed by each item's string id. ListAdapter diffs submitted lists with
 * FlightChooserDiff. onCreateViewHolder inflates a row, and onBindViewHolder looks up the item and
 * asks the tracker whether its id is selected. The holder then sets text, icons and colours from
 * the item's folder, shared, synced and type flags. Assign the tracker through setSelectionTracker
 * before the first bind, because every bind reads the lateinit field. The holder's getItemDetails
 * gives the selection library the row position and the id used as the key.
 */
package adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCFlightType
import com.mibelio.litchipilot.ui.viewmodel.ListItem
import com.mibelio.litchipilot.util.UnitFormatter
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

class FlightChooserAdapter: ListAdapter<ListItem, FlightChooserAdapter.FlightChooserHolder>(FlightChooserDiff) {

    /**
     * Keys are item ids, so selection follows the item rather than its row.
     */
    lateinit var mSelectionTracker: SelectionTracker<String>

    /**
     * Public so callers outside the adapter can read an item by position; a position outside the
     * current list throws from the list lookup.
     */
    public override fun getItem(position: Int): ListItem {
        return currentList[position]
    }

    /**
     * Maps a selection key back to its row: it returns the first position whose id equals key, or
     * -1 when no item in the current list has that id.
     */
    fun indexOfKey(key: String): Int {
        return currentList.indexOfFirst { it.id == key }
    }

    override fun onBindViewHolder(holder: FlightChooserHolder, position: Int) {
        val item = getItem(position)
        // Reading mSelectionTracker here throws if neither setSelectionTracker nor a direct
        // assignment has set it yet.
        holder.bindItem(item, mSelectionTracker.isSelected(item.id))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlightChooserHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false so the RecyclerView, not the inflater, adds the view, while parent
        // still supplies the layout params.
        val view = inflater.inflate(2131492936, parent, false)
        return FlightChooserHolder(
                view
        )
    }

    fun setSelectionTracker(selectionTracker: SelectionTracker<String>) {
        this.mSelectionTracker = selectionTracker
    }

    class FlightChooserHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById<TextView>(2131296547)
        val icon: ImageView = itemView.findViewById<ImageView>(2131296545)
        val subtitle: TextView = itemView.findViewById<TextView>(2131296546)
        val statusIcon: ImageView = itemView.findViewById<ImageView>(2131296544)
        val card: MaterialCardView = itemView.findViewById<MaterialCardView>(2131296427)

        fun getItemDetails(): ItemDetailsLookup.ItemDetails<String> {
            return object : ItemDetailsLookup.ItemDetails<String>() {
                override fun getPosition(): Int = bindingAdapterPosition
                /**
                 * The key is read from the adapter's current list at this holder's position, so it
                 * uses the same ids that onBindViewHolder checks and indexOfKey searches.
                 */
                override fun getSelectionKey(): String = (bindingAdapter as FlightChooserAdapter).currentList[bindingAdapterPosition].id
            }
        }

        fun bindItem(
                item: ListItem, isSelected: Boolean
        ) {
            title.text = item.name
            // A timestamp of zero or earlier counts as unknown and leaves the date part empty.
            val dateString = if (item.lastUpdateTime.time > 0) UnitFormatter.relativeTime(item.lastUpdateTime) else ""
            val countString = if (item.isFolder) itemView.context.resources.getQuantityString(2131755009, item.subItemsCount, item.subItemsCount) else ""
            // The separator appears only when both parts exist: date D and count C give "D - C",
            // and a flight with no timestamp gets an empty subtitle.
            val connector = if (dateString.isNotEmpty() && countString.isNotEmpty()) " - " else ""
            subtitle.text = dateString + connector + countString
            // The status icon marks only unsynced items; synced items set it to GONE, so it takes
            // no space in the row.
            statusIcon.visibility = if (item.isSynced) View.GONE else View.VISIBLE
            // Folders always use one icon; other items pick one of two icons depending on whether
            // flightType is GRID.
            icon.setImageResource(if (item.isFolder) 2131230980 else if (item.flightType == LCFlightType.GRID) 2131230981 else 2131230982)
            val cardColor = if (item.isFolder) {
                if (item.isShared) MaterialColors.getColor(itemView, R.attr.sharedColor) else MaterialColors.getColor(itemView, R.attr.colorPrimary)
            } else {
                if (item.isShared) {
                    val color = MaterialColors.getColor(itemView, R.attr.sharedColor)
                    // A shared flight keeps the shared colour's RGB but replaces its alpha with
                    // (255 * 0.7).toInt() = 178, while a shared folder uses the colour unchanged.
                    Color.argb(
                            (255 * 0.7).toInt(),
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                    )
                } else MaterialColors.getColor(itemView, R.attr.colorSurfaceContainerLow)
            }

            // The foreground colour follows the same split, except that every shared item takes
            // sharedOnColor whatever its kind; it tints the title, subtitle and both icons against
            // cardColor.
            val onColor = if (item.isFolder) {
                if (item.isShared) MaterialColors.getColor(itemView, R.attr.sharedOnColor) else MaterialColors.getColor(itemView, R.attr.colorOnPrimary)
            } else {
                if (item.isShared) MaterialColors.getColor(itemView, R.attr.sharedOnColor) else MaterialColors.getColor(itemView, R.attr.colorOnSurface)
            }

            card.setCardBackgroundColor(cardColor)
            title.setTextColor(onColor)
            subtitle.setTextColor(onColor)
            icon.setColorFilter(onColor)
            statusIcon.setColorFilter(onColor)

            // The card's checked state is the only visible sign of selection.
            card.isChecked = isSelected
        }
    }
}
