// Stand-in for the reader update library's RangeListener (com.stripe.bbota01z): receives the
// byte ranges of an image as they are written, then a flush.
package com.stripe.bbota01z;

public interface RangeListener {
    void write(long start, byte[] data);

    void flush();
}
