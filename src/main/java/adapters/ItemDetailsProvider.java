/*
 * Supplies the RecyclerView selection library's item details, keyed by T, for one item.
 */
package adapters;

import androidx.recyclerview.selection.ItemDetailsLookup;

import org.jetbrains.annotations.NotNull;

public interface ItemDetailsProvider<T> {

    @NotNull
    ItemDetailsLookup.ItemDetails<T> getItemDetails();
}
