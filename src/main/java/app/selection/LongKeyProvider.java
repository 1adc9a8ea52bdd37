/*
 * Selection key provider whose keys are adapter positions widened to Long, so getKey and
 * getPosition convert directly between key and position.
 */
package app.selection;

import androidx.recyclerview.selection.ItemKeyProvider;

import org.jetbrains.annotations.NotNull;

public final class LongKeyProvider extends ItemKeyProvider<Long> {

    public int toPosition(long $this$toPosition) {
        // The cast keeps only the low 32 bits, which round-trips exactly for every key produced by
        // getKey.
        return (int)$this$toPosition;
    }

    @Override
    public int getPosition(Long key) {
        return this.toPosition((long)key.longValue());
    }

    @Override
    @NotNull
    public Long getKey(int position) {
        return (long)position;
    }

    public LongKeyProvider() {
        super(0);
    }
}
