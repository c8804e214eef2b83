package range;

/** An int progression with step 1. */
public final class IntRange extends IntProgression {
    public static final IntRange NULL = null;
    /**
     * Any first greater than last is empty; 1..0 is the canonical form.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);
    
    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    /** Checks if the range is empty. */
    @Override
    public boolean isEmpty() {
        return first > last;
    }

    /** Compares this object with other for equality. */
    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal whatever their bounds, which is why hashCode returns -1
            // for every empty range.
            if (isEmpty() && ((IntRange) other).isEmpty()) return true;
            if (first != ((IntRange) other).first) return false;
            if (last != ((IntRange) other).last) return false;
            return true;
        }
        return false;
    }

    /** Returns the hash code value of this range. */
    @Override
    public int hashCode() {
        if (isEmpty()) return -1;
        // For example, 2..5 gives 31*2+5 = 67.
        return 31 * first + last;
    }

    /** Returns a string representation of this range. */
    @Override
    public String toString() {
        // Bounds are printed as stored, so EMPTY shows as "1..0".
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append("..");
        return builder.append(last).toString();
    }
}
