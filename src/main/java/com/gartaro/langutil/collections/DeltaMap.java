package com.gartaro.langutil.collections;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map read through to a base map that it never changes: it keeps its own added, replaced and
 * removed entries over the base. Its entry set is a read-only view.
 */
public class DeltaMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, V> base;
    private final Map<K, V> additional = new HashMap<K, V>();
    private final Map<K, V> replaced = new HashMap<K, V>();
    private final Set<K> removed = new HashSet<K>();

    public DeltaMap(Map<K, V> base) {
        this.base = base;
    }

    @Override
    public V get(Object key) {
        if (additional.containsKey(key)) {
            return additional.get(key);
        }
        if (replaced.containsKey(key)) {
            return replaced.get(key);
        }
        return removed.contains(key) ? null : base.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return additional.containsKey(key) || (!removed.contains(key) && base.containsKey(key));
    }

    @Override
    public V put(K key, V value) {
        V old = get(key);
        if (base.containsKey(key)) {
            removed.remove(key);
            replaced.put(key, value);
        } else {
            additional.put(key, value);
        }
        return old;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V remove(Object key) {
        V old = get(key);
        if (additional.containsKey(key)) {
            additional.remove(key);
        } else if (base.containsKey(key)) {
            replaced.remove(key);
            removed.add((K) key);
        }
        return old;
    }

    @Override
    public int size() {
        return base.size() - removed.size() + additional.size();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            public Iterator<Map.Entry<K, V>> iterator() {
                List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(size());
                for (Map.Entry<K, V> entry : base.entrySet()) {
                    K key = entry.getKey();
                    if (replaced.containsKey(key)) {
                        entries.add(new SimpleImmutableEntry<K, V>(key, replaced.get(key)));
                    } else if (!removed.contains(key)) {
                        entries.add(new SimpleImmutableEntry<K, V>(entry));
                    }
                }
                for (Map.Entry<K, V> entry : additional.entrySet()) {
                    entries.add(new SimpleImmutableEntry<K, V>(entry));
                }
                return Collections.unmodifiableList(entries).iterator();
            }

            public int size() {
                return DeltaMap.this.size();
            }
        };
    }

    public boolean hasChanges() {
        return !additional.isEmpty() || !replaced.isEmpty() || !removed.isEmpty();
    }

    /** The keys of the base that this map removed. */
    public Set<K> getRemovedKeys() {
        return Collections.unmodifiableSet(removed);
    }

    /** The value the base holds for the key. */
    public V getOriginalValue(K key) {
        return base.get(key);
    }

    /** The new values of keys of the base. */
    public Map<K, V> getReplacedValues() {
        return Collections.unmodifiableMap(replaced);
    }

    /** The entries of keys the base does not hold. */
    public Map<K, V> getAdditionalValues() {
        return Collections.unmodifiableMap(additional);
    }

    /**
     * This map's changes followed by those of next (a delta over this map's content), as one delta
     * over this map's base.
     */
    public DeltaMap<K, V> add(DeltaMap<K, V> next) {
        DeltaMap<K, V> rc = new DeltaMap<K, V>(base);
        rc.additional.putAll(additional);
        rc.replaced.putAll(replaced);
        rc.removed.addAll(removed);
        for (K key : next.removed) {
            rc.remove(key);
        }
        for (Map.Entry<K, V> entry : next.replaced.entrySet()) {
            rc.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<K, V> entry : next.additional.entrySet()) {
            rc.put(entry.getKey(), entry.getValue());
        }
        return rc;
    }
}
