package adapters

import androidx.recyclerview.widget.DiffUtil
import com.mibelio.litchipilot.ui.viewmodel.ListItem

/**
 * The same mission or folder is the same id; its card is redrawn when any field differs.
 */
object FlightChooserDiff : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
}
