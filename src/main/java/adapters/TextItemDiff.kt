/*
 * Compares list strings by value only; identical text counts as the same row, and its contents are
 * then unchanged.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

object TextItemDiff : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
