/*
 * Holds two message strings, an action URL and a drawable, with no behavior.
 */
package com.ixrovio.library.data.models;

import android.graphics.drawable.Drawable;

public class EmptyItem {
    public String message, subMessage, actionUrl;
    public Drawable drawable;
}
