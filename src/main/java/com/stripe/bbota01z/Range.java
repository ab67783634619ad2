/*
 * Holds an address range as a start and an inclusive end derived from a length, so length 0 gives
 * end = start - 1. Ranges order by start, then by end, and extend lets the same package grow the
 * end in place.
 */
package com.stripe.bbota01z;

import java.util.Locale;

public class Range implements Comparable<Range> {
    private long start;
    private long end;

    public Range(long start, long length) {
        this.start = start;
        this.end = start + length - 1;
    }

    @Override
    public int compareTo(Range other) {
        if (this.start == other.start) {
            return Long.compare(this.end, other.end);
        }
        return Long.compare(this.start, other.start);
    }

    public long getStart() {
        return start;
    }

    public long getLength() {
        return end - start + 1;
    }

    public long getEnd() {
        return end;
    }

    void extend(long length) {
        this.end += length;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "0x%08x:0x%08x (%dB 0x%08X)", start, 
            end, getLength(), getLength());
    }
}
