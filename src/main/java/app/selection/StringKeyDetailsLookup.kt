/*
 * Resolves a touch to the details of the FlightChooserHolder under it, if any. It returns null
 * when no child view is hit or the holder is of another type.
 */
package app.selection

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import adapters.FlightChooserAdapter

/**
 * Retrieves item details from [FlightChooserAdapter] holder.
 */
class StringKeyDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        recyclerView.findChildViewUnder(
            e.x,
            e.y
        )?.let {
            return (recyclerView.getChildViewHolder(
                it
            ) as? FlightChooserAdapter.FlightChooserHolder)?.getItemDetails()
        }
        return null
    }
}
