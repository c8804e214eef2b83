package maps

/** A map in insertion order whose keys can also be taken by position. */
class IndexedMap<K, V> : LinkedHashMap<K, V>() {
    /**
     * Copies the keys in insertion order on every read, so cache the list inside loops.
     */
    val keyList: List<K>
        get() = keys.toList()
}
