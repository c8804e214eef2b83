package range;

import java.util.NoSuchElementException;

import iterators.IntIterator;

/** Iterator of a progression as int values. */
public final class IntProgressionIterator extends IntIterator {
    public final int last;
    public int next;
    public boolean more;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        super();
        boolean hasElements;

        this.step = step;
        this.last = last;
        if (this.step > 0) hasElements = first <= last;
        else hasElements = first >= last;
        this.more = hasElements;

        // When there are no elements, next equals last, so nextInt hits the !more check and
        // throws.
        if (more == false) first = this.last;
        next = first;
    }

    /** Returns true if there remain elements to iterate. */
    @Override
    public boolean hasNext() {
        return more;
    }
    
    /** Returns the next int value in the progression. */
    @Override
    public int nextInt() {
        int value = next;
        // Stops only on exact equality, so last must be reachable from the start by whole steps;
        // for example 0, 2, 4, 6 ends at last 6.
        if (value == last) {
            if (!more) throw new NoSuchElementException();
            more = false;
        } else {
            next += step;
        }
        return value;
    }
}
