package com.ixrovio.library.common;

import java.io.ByteArrayOutputStream;

/**
 * An implementation of {@link java.io.ByteArrayOutputStream} that exposes its buffer.
 */
public class RecyclingByteArrayOutputStream extends ByteArrayOutputStream {

    /**
     * Returns the buffer.
     * <b>Note</b>: The buffer may not be full. Use size() for occupancy.
     */
    @Override
    public synchronized byte[] toByteArray() {
        return buf;
    }
}
