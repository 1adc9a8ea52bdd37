/*
 * Finds the view under a touch and asks its holder for Long-keyed details. It falls back to one
 * fixed sentinel instead of returning null.
 */
package app.selection

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemDetailsProvider

/**
 * Retrieves item details from recycler view.
 */
class LongKeyDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<Long> {
        recyclerView.findChildViewUnder(
            e.x,
            e.y
        )?.let {
            // The holder must implement ItemDetailsProvider; otherwise, or if it yields null
            // details, the sentinel is used.
            return (recyclerView.getChildViewHolder(
                it
            ) as? ItemDetailsProvider<*>)?.getItemDetails() as ItemDetails<Long>? ?: sentinelDetails
        }
        return sentinelDetails
    }

    /**
     * A single sentinel instance is shared by every lookup call.
     */
    private val sentinelDetails = SentinelDetails()

    private class SentinelDetails : ItemDetails<Long>() {
        override fun getSelectionKey() = 10_000.toLong()

        override fun getPosition() = 10_000
    }
}
