/*
 * Joins messages into one string, one message per line.
 */
package com.ixrovio.library.common;

/**
 * Builds a newline-separated list of messages.
 */
public class BulletListBuilder {
    private StringBuilder _stringBuilder;

    public BulletListBuilder() {
        _stringBuilder = new StringBuilder();
    }

    public void appendError(String message) {
        // A newline goes in only when text already exists, so there is none at the start or end:
        // "a" then "b" gives "a\nb".
        if (_stringBuilder.length() > 0) {
            _stringBuilder.append("\n");
        }
        _stringBuilder.append(message);
    }

    @Override
    public String toString() {
        return _stringBuilder.toString();
    }
}
