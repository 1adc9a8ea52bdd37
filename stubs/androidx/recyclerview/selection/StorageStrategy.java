// Stand-in for androidx.recyclerview.selection (not served): keeps a selection's keys in a Bundle
// across recreation.
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class StorageStrategy<K> {
    static final String KEYS = "androidx.recyclerview.selection.keys";

    abstract Bundle asBundle(Selection<K> selection);

    abstract List<K> asKeys(Bundle state);

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            @Override
            Bundle asBundle(Selection<String> selection) {
                Bundle b = new Bundle();
                b.putStringArrayList(KEYS, new ArrayList<>(selection.keys));
                return b;
            }

            @Override
            List<String> asKeys(Bundle state) {
                return state.getStringArrayList(KEYS);
            }
        };
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<Long>() {
            @Override
            Bundle asBundle(Selection<Long> selection) {
                long[] keys = new long[selection.size()];
                int i = 0;
                for (Long k : selection) keys[i++] = k;
                Bundle b = new Bundle();
                b.putLongArray(KEYS, keys);
                return b;
            }

            @Override
            List<Long> asKeys(Bundle state) {
                List<Long> keys = new ArrayList<>();
                for (long k : state.getLongArray(KEYS)) keys.add(k);
                return keys;
            }
        };
    }
}
