/*
 * Displays a list of strings, one label per row, diffs the lists with SimpleTextItemDiff, and
 * keeps no selection state of its own. Its holder still supplies item details keyed by row
 * position as Long, so a selection library attached to the list can map touches to rows.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class SimpleTextAdapter : ListAdapter<String, SimpleTextAdapter.SimpleTextHolder>(SimpleTextItemDiff) {
    public override fun getItem(position: Int): String {
        return currentList[position]
    }

    /**
     * Binding only sets the text; unlike TextItemAdapter, no selection styling is applied here.
     */
    override fun onBindViewHolder(holder: SimpleTextHolder, position: Int) {
        val item = getItem(position)
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleTextHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(2131492937, parent, false)
        return SimpleTextHolder(
                view
        )
    }

    class SimpleTextHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView), ItemDetailsProvider<Long> {

        val label: TextView = itemView.findViewById<TextView>(2131296929)

        override fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> {
            return object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = bindingAdapterPosition
                override fun getSelectionKey(): Long = bindingAdapterPosition.toLong()
            }
        }

        fun bindItem(
                item: String
        ) {
            label.text = item
        }
    }
}
