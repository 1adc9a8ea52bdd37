/*
 * Diffs CaptureMode lists by equality alone, so a changed mode shows as a removal plus an
 * insertion, never an update.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.mibelio.litchipilot.ui.viewmodel.CaptureMode

object FlightItemDiff : DiffUtil.ItemCallback<CaptureMode>() {
    override fun areItemsTheSame(oldItem: CaptureMode, newItem: CaptureMode) = oldItem == newItem

    override fun areContentsTheSame(oldItem: CaptureMode, newItem: CaptureMode) = oldItem == newItem
}
