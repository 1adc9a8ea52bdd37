// Stand-in for androidx.recyclerview.selection (not served): maps adapter positions to selection
// keys and back.
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    /** RecyclerView.NO_POSITION (-1) when no item has the key. */
    public abstract int getPosition(K key);
}
