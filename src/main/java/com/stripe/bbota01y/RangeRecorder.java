package com.stripe.bbota01y;

import com.stripe.bbota01z.Range;
import com.stripe.bbota01z.RangeListener;
import com.stripe.bbota01z.RangeSet;

/**
 * RangeRecorder records the ranges written to it,
 * and reports the span covered by those ranges.
 */
public class RangeRecorder implements RangeListener {
    private final RangeSet ranges;

    public RangeRecorder() {
        this.ranges = new RangeSet();
    }

    @Override
    public void write(long start, byte[] data) {
        ranges.add(start, data.length);
    }

    @Override
    public void flush() {
        ranges.merge();
    }

    public Range getRanges() {
        return ranges.getSpan();
    }
}
