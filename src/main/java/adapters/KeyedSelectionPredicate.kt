/*
 * Allows only one selected key at a time. It refuses UNSELECTABLE_KEY and refuses every request to
 * clear a key, while position checks allow everything; for example, selecting 3 passes, but
 * deselecting 3 or selecting 10000 fails.
 */
package adapters

import androidx.recyclerview.selection.SelectionTracker

class KeyedSelectionPredicate: SelectionTracker.SelectionPredicate<Long>() {
    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean  {
        return true
    }

    override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean = isSelectable(key, nextState)

    fun isSelectable(key: Long, nextState: Boolean): Boolean = nextState && (key != UNSELECTABLE_KEY)

    override fun canSelectMultiple(): Boolean = false

    companion object {
        const val UNSELECTABLE_KEY = 10000L
    }
}
