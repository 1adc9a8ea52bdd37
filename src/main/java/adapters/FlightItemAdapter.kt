/*
 * Lists CaptureMode entries as icon-and-label rows and shows the selected one in the primary
 * colour. Selection keys are row positions as Long. The holder's getItemDetails produces them, and
 * onBindViewHolder checks them the same way, so a selection stays on a position rather than on a
 * mode when the list changes. Call setSelectionTracker before binding, since every bind reads the
 * lateinit tracker.
 */
package adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.litchipilot.ui.viewmodel.CaptureMode
import com.google.android.material.color.MaterialColors
import com.mibelio.litchipilot.R

class FlightItemAdapter: ListAdapter<CaptureMode, FlightItemAdapter.FlightItemHolder>(FlightItemDiff) {

    lateinit var mSelectionTracker: SelectionTracker<Long>

    public override fun getItem(position: Int): CaptureMode {
        return currentList[position]
    }

    override fun onBindViewHolder(holder: FlightItemHolder, position: Int) {
        val item = getItem(position)
        // position.toLong() has to match the key from getSelectionKey; otherwise a selected row
        // would not show as selected.
        holder.bindItem(item, mSelectionTracker.isSelected(position.toLong()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlightItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(2131492934, parent, false)
        return FlightItemHolder(
                view
        )
    }

    fun setSelectionTracker(selectionTracker: SelectionTracker<Long>) {
        this.mSelectionTracker = selectionTracker
    }

    class FlightItemHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView), ItemDetailsProvider<Long> {

        val label: TextView = itemView.findViewById<TextView>(2131296419)
        val icon: ImageView = itemView.findViewById<ImageView>(2131296418)

        /**
         * Fulfils ItemDetailsProvider by reporting the current adapter position as both the
         * position and the selection key.
         */
        override fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> {
            return object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = bindingAdapterPosition
                override fun getSelectionKey(): Long = bindingAdapterPosition.toLong()
            }
        }

        fun bindItem(
                item: CaptureMode, isSelected: Boolean
        ) {
            icon.setImageResource(item.iconId)
            // One accent colour drives both the icon tint and the label text: colorPrimary when
            // the row is selected, colorOnSurfaceVariant otherwise.
            val accentColor = MaterialColors.getColor(
                    label, if (isSelected) R.attr.colorPrimary else R.attr.colorOnSurfaceVariant
            )
            icon.setImageTintList(
                    ColorStateList.valueOf(accentColor)
            )
            label.setTextColor(accentColor)
            // nameId and iconId are resource ids carried by the CaptureMode and resolved against
            // the views' context.
            label.text = label.context.resources.getString(item.nameId)
        }
    }
}
