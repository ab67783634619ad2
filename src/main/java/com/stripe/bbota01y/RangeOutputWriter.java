/*
 * Captures the bytes written into one fixed address range. The constructor sizes a buffer to the
 * range and fills it with 0xFF. Each write copies its overlapping part into the buffer and raises
 * a high-water mark. Flush then emits either the whole buffer or the buffer up to that mark.
 */
package com.stripe.bbota01y;

import com.stripe.bbota01z.Range;
import com.stripe.bbota01z.RangeListener;
import com.stripe.bbota01z.RangeSet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * RangeOutputWriter collects the bytes written inside a range into a buffer
 * pre-filled with 0xFF, and writes that buffer to the output stream on flush.
 */
public class RangeOutputWriter implements RangeListener {
    private final Range range;
    private final OutputStream out;
    private final boolean useRangeEnd;

    private final byte[] buffer;
    private final RangeSet ranges;

    /**
     * Inclusive highest address written so far. It starts one below the range start, so flush
     * emits zero bytes if useRangeEnd is set and nothing landed in the range.
     */
    private long end;

    public RangeOutputWriter(Range range, OutputStream out, boolean useRangeEnd) {
        this.range = range;
        this.out = out;
        this.useRangeEnd = useRangeEnd;
        this.buffer = new byte[(int) range.getLength()];
        Arrays.fill(buffer, (byte) 0xFF);
        this.ranges = new RangeSet();
        this.end = range.getStart() - 1;
    }

    @Override
    public void write(long start, byte[] data) {
        ranges.add(start, data.length);

        // Writes wholly outside the range are skipped. Example with range 0x100..0x10F: a 16-byte
        // write at 0xF8 gives skip 8 and copies 8 bytes to buffer offset 0. An 8-byte write at
        // 0x10C is clipped to 4 bytes at offset 12.
        if (start + data.length > range.getStart() && start <= range.getEnd()) {
            int skip = (int) Math.max(0, range.getStart() - start);
            int dataLength = data.length - skip;
            if (start + data.length > range.getEnd()) {
                dataLength = (int) (range.getEnd() - start + 1) - skip;
            }
            System.arraycopy(data, skip, buffer, (int) (start + skip - range.getStart()), dataLength);
            if (end < start + skip + dataLength - 1) {
                end = start + skip + dataLength - 1;
            }
        }
    }

    @Override
    public void flush() {
        try {
            if (!useRangeEnd) {
                end = range.getEnd();
            }
            // Unwritten gaps below the mark go out as 0xFF. An IOException is logged, not
            // rethrown.
            out.write(buffer, 0, (int) (end - range.getStart() + 1));
        } catch (IOException ex) {
            Logger.getLogger(RangeOutputWriter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
