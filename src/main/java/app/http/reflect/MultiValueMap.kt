/*
 * Wraps a map from keys to value lists, so each key collects its values in insertion order. The
 * default LinkedHashMap also keeps keys in first-insertion order. put creates a key's list on
 * first use, and the bulk and replace methods build on it. The backing map is public, and keys and
 * entrySet return live views of it.
 */
package app.http.reflect

/**
 * Map in which a key can have multiple values.
 */
open class MultiValueMap<K, V>(val map: MutableMap<K, MutableList<V>> = LinkedHashMap()) {
    open fun put(key: K, value: V) {
        // takeUnless yields null when the key exists, so a new list is created only for a new key.
        map.takeUnless { map.containsKey(key) }?.put(key, ArrayList())
        map[key]?.add(value)
    }

    /**
     * Removing first discards all earlier values, leaving a list with one value.
     */
    open fun replace(key: K, value: V) {
        map.remove(key)
        put(key, value)
    }

    open val isEmpty: Boolean
        get() = map.isEmpty()

    open fun keys(): MutableSet<K> {
        return map.keys
    }

    open val size: Int
        get() = map.size

    open operator fun contains(key: K): Boolean {
        return map.containsKey(key)
    }

    open fun replaceValues(key: K, values: MutableList<V>) {
        // The given list itself is stored, so later changes to it show up in the map.
        map[key] = values
    }

    open fun clear() {
        map.clear()
    }

    open val entrySet: MutableSet<MutableMap.MutableEntry<K, MutableList<V>>>
        get() = map.entries

    open fun putAllValues(key: K, value: List<V>) {
        value.forEach {
            put(key, it)
        }
    }

    fun putAll(source: MutableMap<K, MutableList<V>>) {
        // mapKeys only walks the entries; its resulting map is not used
        source.mapKeys {
            putAllValues(it.key, it.value)
        }
    }
}
