/*
 * Copies a collection's elements into arrays in the way Collection.toArray does, trusting the
 * iterator rather than the reported size. If the iterator yields fewer elements, the result is
 * trimmed. If it yields more, the array grows by about half each time it fills. toObjectArray
 * returns either a new array or the shared empty one. toArrayInto reuses the caller's array when
 * it is large enough.
 */
package app.util.arrays

object CollectionArrays {
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toObjectArray(result: Collection<*>): Array<Any?> {
        val size = result.size
        if (size != 0) {
            val i = result.iterator()
            if (i.hasNext()) {
                var r = arrayOfNulls<Any>(size)
                var index = 0
                while (true) {
                    // Example: size is 4 and the iterator yields 5. After the 4th element, next is
                    // 4 and the next line computes (13 ushr 1) = 6. After the 5th element, next is
                    // 5 and the array is trimmed with copyOf(5).
                    val next = index + 1
                    r[index] = i.next()
                    if (next >= r.size) {
                        if (!i.hasNext()) return r
                        // The collection yielded more than its size: grow by half
                        var newSize = (next * 3 + 1) ushr 1
                        // If next * 3 + 1 overflows, newSize may come out no larger than next, so
                        // it is capped at 2147483645; reaching that cap throws instead.
                        if (newSize <= next) {
                            if (next >= 2147483645) throw OutOfMemoryError()
                            newSize = 2147483645
                        }
                        r = r.copyOf(newSize)
                    } else if (!i.hasNext()) {
                        return r.copyOf(next)
                    }
                    index = next
                }
            }
        }
        return EMPTY_ARRAY
    }

    @JvmStatic
    fun toArrayInto(result: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = result.size
        if (size == 0) {
            // For an empty collection the caller's array is returned, with only its first slot
            // cleared.
            if (array.size > 0) array[0] = null
            return array
        }
        val i = result.iterator()
        if (!i.hasNext()) {
            if (array.size > 0) array[0] = null
            return array
        }
        @Suppress("UNCHECKED_CAST")
        var r = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        var index = 0
        while (true) {
            val next = index + 1
            r[index] = i.next()
            if (next >= r.size) {
                if (!i.hasNext()) return r
                // The collection yielded more than its size: grow by half
                var newSize = (next * 3 + 1) ushr 1
                if (newSize <= next) {
                    if (next >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                r = r.copyOf(newSize)
            } else if (!i.hasNext()) {
                // In the caller's own array, a null written after the last element marks the end;
                // the slots beyond it are left untouched.
                if (r === array) {
                    array[next] = null
                    return array
                }
                return r.copyOf(next)
            }
            index = next
        }
    }
}
