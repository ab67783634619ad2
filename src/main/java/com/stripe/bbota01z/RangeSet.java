/*
 * Keeps ranges in insertion order, joining a new range onto the last one when it starts exactly
 * where that one ends. merge sorts the list and coalesces neighbours that touch, and getSpan
 * reports the smallest range covering every stored range, gaps included.
 */
package com.stripe.bbota01z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * RangeSet stores a list of Ranges, and identifies the start and length.
 * There are no requirements that the Ranges are contiguous, or sorted
 * when they are added to the RangeSet.
 */
public class RangeSet {
    private final List<Range> ranges;

    public RangeSet() {
        this.ranges = new ArrayList<>();
    }

    public void add(long start, long length) {
        if (ranges.size() > 0) {
            Range last = ranges.get(ranges.size() - 1);
            // Only the last range is checked: add(0,4), add(8,4), add(4,4) leaves three ranges
            // until merge sorts them and joins them into one of 12 bytes.
            if (last.getStart() + last.getLength() == start) {
                last.extend(length);
                return;
            }
        }
        ranges.add(new Range(start, length));
    }

    public Range getSpan() {
        long start = 0;
        long length = 0;
        // An empty set reports a span with start 0 and length 0.
        if (!ranges.isEmpty()) {
            start = Long.MAX_VALUE;
            long end = Long.MIN_VALUE;
            for (Range range : ranges) {
                start = Math.min(start, range.getStart());
                end = Math.max(end, range.getStart() + range.getLength());
            }
            length = end - start;
        }
        return new Range(start, length);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        for (Range range : ranges) {
            builder.append(range.toString()).append("\r\n");
        }

        return builder.toString();
    }

    public void merge() {
        Collections.sort(ranges);
        Range last = null;

        Iterator<Range> iterator = ranges.iterator();
        while (iterator.hasNext()) {
            Range range = iterator.next();
            if (last == null) {
                last = range;
                continue;
            }
            // Only exactly adjacent ranges are joined, and overlapping ones stay separate. Joining
            // grows the kept Range object in place.
            if (range.getStart() == last.getStart() + last.getLength()) {
                last.extend(range.getLength());
                iterator.remove();
            } else {
                last = range;
            }
        }
    }
}
