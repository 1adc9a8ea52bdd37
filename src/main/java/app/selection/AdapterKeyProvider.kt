/*
 * Maps selection keys to adapter positions and back, using item ids as the string keys.
 */
package app.selection

import adapters.FlightChooserAdapter
import androidx.recyclerview.selection.ItemKeyProvider

/**
 * [ItemKeyProvider] for [FlightChooserAdapter] items.
 */
class AdapterKeyProvider(private val adapter: FlightChooserAdapter) :
    ItemKeyProvider<String>(ItemKeyProvider.SCOPE_MAPPED) {
    override fun getKey(position: Int) = adapter.getItem(position).id

    override fun getPosition(key: String) = adapter.indexOfKey(key)
}
