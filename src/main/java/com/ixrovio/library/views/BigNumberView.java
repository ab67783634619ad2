package com.ixrovio.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrovio.library.R;

/**
 * View class for displaying a big number.
 */
public class BigNumberView extends LinearLayout {

    /*
        Member variables.
     */
    private TextView _numberTextView;
    private TextView _captionTextView;

    /**
     * Basic constructor, can also be called from code.
     */
    public BigNumberView(Context context) {
        super(context);
        _initialize(context);
    }

    /**
     * Used to construct a layout from a predefined XML file.
     */
    public BigNumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        _initialize(context);
    }

    public BigNumberView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        _initialize(context);
    }

    /**
     * Finishes initializing the view; called from every constructor.
     */
    private void _initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Set background color to white.
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_white));

        // Inflate view with the big number template.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.view_big_number, null, false);
        addView(contentView);

        // Cache instances of the Views that may be populated.
        _numberTextView = (TextView) contentView.findViewById(R.id.number_text_view);
        _captionTextView = (TextView) contentView.findViewById(R.id.caption_text_view);
    }

    /**
     * Updates content within the view.
     */
    public void setContent(String number, String caption) {
        _numberTextView.setText(number);
        _captionTextView.setText(caption);
    }

}
