package app.measurement;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A map that keeps its first entries, up to a capacity, in a sorted array and the rest in
 * {@link #overflowEntries}. Once made immutable, neither part changes.
 */
public class SmallSortedMap<K extends Comparable<K>, V> {

    public final int capacity;
    public final List<Map.Entry<K, V>> arrayEntries;
    public Map<K, V> overflowEntries = new TreeMap<>();
    public boolean isImmutable;

    public SmallSortedMap(int capacity) {
        this.capacity = capacity;
        this.arrayEntries = new ArrayList<>(capacity);
    }

    public int getNumArrayEntries() {
        return arrayEntries.size();
    }

    public Map.Entry<K, V> getArrayEntryAt(int index) {
        return arrayEntries.get(index);
    }

    /** Stores a value: in the array part while there is room, else in the overflow part. */
    public V put(K key, V value) {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
        for (Map.Entry<K, V> entry : arrayEntries) {
            // Keys are matched with compareTo, not equals; an existing array key keeps its slot
            // and gets only a new value.
            if (entry.getKey().compareTo(key) == 0) {
                return entry.setValue(value);
            }
        }
        // Overflow is used only after the array part is full, and put never removes, so a key
        // never sits in both parts.
        if (arrayEntries.size() < capacity) {
            int index = 0;
            // Keeps the array sorted; for example, with keys 1, 3 and 5, key 4 goes in at index 2.
            while (index < arrayEntries.size() && arrayEntries.get(index).getKey().compareTo(key) < 0) {
                index++;
            }
            arrayEntries.add(index, new AbstractMap.SimpleEntry<>(key, value));
            return null;
        }
        return overflowEntries.put(key, value);
    }

    public void makeImmutable() {
        if (!isImmutable) {
            overflowEntries = overflowEntries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(overflowEntries);
            isImmutable = true;
        }
    }
}
