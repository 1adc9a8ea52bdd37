/*
 * Displays strings as labels and shows the selected row in bold and in the primary colour.
 * Selection keys are row positions as Long: getItemDetails reports bindingAdapterPosition and
 * onBindViewHolder checks position.toLong(), so the two agree. A selection therefore stays on a
 * position when the list changes. Set the tracker through setSelectionTracker before the first
 * bind, because the bind reads the lateinit field.
 */
package adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.mibelio.litchipilot.R

class TextItemAdapter : ListAdapter<String, TextItemAdapter.TextItemHolder>(TextItemDiff) {

    lateinit var mSelectionTracker: SelectionTracker<Long>

    public override fun getItem(position: Int): String {
        return currentList[position]
    }

    override fun onBindViewHolder(holder: TextItemHolder, position: Int) {
        val item = getItem(position)
        holder.bindItem(item, mSelectionTracker.isSelected(position.toLong()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(2131492935, parent, false)
        return TextItemHolder(
                view
        )
    }

    fun setSelectionTracker(selectionTracker: SelectionTracker<Long>) {
        this.mSelectionTracker = selectionTracker
    }

    class TextItemHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView), ItemDetailsProvider<Long> {

        val label: TextView = itemView.findViewById<TextView>(2131296421)

        override fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> {
            return object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = bindingAdapterPosition
                override fun getSelectionKey(): Long = bindingAdapterPosition.toLong()
            }
        }

        fun bindItem(
                item: String, isSelected: Boolean
        ) {
            // Colour and weight are set on every bind because holders are recycled; without the
            // unselected branch, a reused row could stay bold and primary-coloured.
            label.setTextColor(MaterialColors.getColor(label, if (isSelected) R.attr.colorPrimary else R.attr.colorOnSurface))
            // A null typeface keeps the default family and applies only the style.
            label.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            label.text = item
        }
    }
}
