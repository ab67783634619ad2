/*
 * Cell for a loading state with no model binding. Both hooks are empty, so it shows only its
 * inflated layout, and any model it is given, even null, is stored but never read.
 */
package com.ixrovio.library.cells;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A UI cell shown while content is loading.
 */
public final class LoadingCell extends RelativeLayoutCell<Object> {

    public LoadingCell(Context context) {
        super(context);
    }

    public LoadingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onModelChange(Object model) {
    }
}
