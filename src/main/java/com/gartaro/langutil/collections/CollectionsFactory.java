package com.gartaro.langutil.collections;

import com.gartaro.langutil.templates.UnaryFunction;
import com.gartaro.langutil.templates.UnaryPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates collections with their type arguments inferred from the assignment, and builds,
 * filters and transforms collections through functions and predicates.
 */
public final class CollectionsFactory {

    private CollectionsFactory() {
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> newArrayList(int initialCapacity) {
        return new ArrayList<T>(initialCapacity);
    }

    public static <T> ArrayList<T> newArrayList(Collection<? extends T> contents) {
        return new ArrayList<T>(contents);
    }

    public static <T> LinkedList<T> newLinkedList() {
        return new LinkedList<T>();
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> HashMap<K, V> newHashMap(int initialCapacity) {
        return new HashMap<K, V>(initialCapacity);
    }

    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> contents) {
        return new HashMap<K, V>(contents);
    }

    /** A hash map that holds the given number of entries without growing. */
    public static <K, V> HashMap<K, V> newHashMapToFit(int size) {
        return new HashMap<K, V>(hashMapRequiredCapacity(size));
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<K, V>();
    }

    public static <K, V> TreeMap<K, V> newTreeMap() {
        return new TreeMap<K, V>();
    }

    public static <K, V> TreeMap<K, V> newTreeMap(Comparator<? super K> comparator) {
        return new TreeMap<K, V>(comparator);
    }

    public static <K, V> ConcurrentHashMap<K, V> newConcurrentHashMap() {
        return new ConcurrentHashMap<K, V>();
    }

    /** A map of changes over the given base, which it never changes. */
    public static <K, V> DeltaMap<K, V> newDeltaMap(Map<K, V> base) {
        return new DeltaMap<K, V>(base);
    }

    public static <T> HashSet<T> newHashSet() {
        return new HashSet<T>();
    }

    public static <T> HashSet<T> newHashSet(int initialCapacity) {
        return new HashSet<T>(initialCapacity);
    }

    public static <T> HashSet<T> newHashSet(Collection<? extends T> contents) {
        return new HashSet<T>(contents);
    }

    /** A hash set that holds the given number of elements without growing. */
    public static <T> HashSet<T> newHashSetToFit(int size) {
        return new HashSet<T>(hashMapRequiredCapacity(size));
    }

    public static <T> TreeSet<T> newTreeSet(Collection<? extends T> contents) {
        return new TreeSet<T>(contents);
    }

    /** The capacity a hash map or set with the default load factor (0.75) needs for size entries. */
    public static int hashMapRequiredCapacity(int size) {
        return size * 4 / 3 + 1;
    }

    /** The remaining elements of the iterator, in order. */
    public static <T> List<T> buildList(Iterator<? extends T> iterator) {
        List<T> result = new ArrayList<T>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    /** Maps each value under the key the function gives it; a later value replaces an earlier one with the same key. */
    public static <K, V, E extends Exception> Map<K, V> buildMap(Collection<? extends V> values,
            UnaryFunction<? super V, ? extends K, E> keyFunction) throws E {
        Map<K, V> result = newHashMapToFit(values.size());
        for (V value : values) {
            result.put(keyFunction.execute(value), value);
        }
        return result;
    }

    /** Groups the values by the key the function gives each, keeping their order within each list. */
    public static <K, V, E extends Exception> Map<K, List<V>> buildMapOfLists(Collection<? extends V> values,
            UnaryFunction<? super V, ? extends K, E> keyFunction) throws E {
        Map<K, List<V>> result = new HashMap<K, List<V>>();
        for (V value : values) {
            K key = keyFunction.execute(value);
            List<V> list = result.get(key);
            if (list == null) {
                list = new ArrayList<V>();
                result.put(key, list);
            }
            list.add(value);
        }
        return result;
    }

    /** Swaps keys and values; where values repeat, the last key seen wins. */
    public static <K, V> Map<V, K> reverseMap(Map<K, V> map) {
        Map<V, K> result = newHashMapToFit(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            result.put(entry.getValue(), entry.getKey());
        }
        return result;
    }

    /** A new list of the elements the predicate accepts, in iteration order. */
    public static <T> List<T> filterCollection(Collection<? extends T> collection, UnaryPredicate<? super T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T element : collection) {
            if (predicate.execute(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /** Removes from the collection every element the predicate rejects. */
    public static <T> void filterCollectionInPlace(Collection<T> collection, UnaryPredicate<? super T> predicate) {
        for (Iterator<T> it = collection.iterator(); it.hasNext();) {
            if (!predicate.execute(it.next())) {
                it.remove();
            }
        }
    }

    /** A new list of the function's results for each element, in iteration order. */
    public static <I, O, E extends Exception> List<O> transformCollection(Collection<? extends I> collection,
            UnaryFunction<? super I, ? extends O, E> function) throws E {
        List<O> result = new ArrayList<O>(collection.size());
        for (I element : collection) {
            result.add(function.execute(element));
        }
        return result;
    }
}
