package com.ixrovio.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrovio.library.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * View class for displaying a summary that includes total sold and total capacity for a check-in type.
 */
public class CheckInTypeSummaryView extends LinearLayout {

    /*
        Member variables.
     */
    private TextView _titleTextView;
    private TextView _topTextView;
    private TextView _bottomTextView;
    private TextView _percentTextView;

    /**
     * Basic constructor, can also be called from code.
     */
    public CheckInTypeSummaryView(Context context) {
        super(context);
        _initialize(context);
    }

    /**
     * Used to construct a layout from a predefined XML file.
     */
    public CheckInTypeSummaryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        _initialize(context);
    }

    public CheckInTypeSummaryView(Context context, AttributeSet attributeSet, int defaultStyle) {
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

        // Inflate view with the summary template.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.view_check_in_type_summary, null, false);
        addView(contentView);

        // Cache instances of the Views that may be populated.
        _titleTextView = (TextView) contentView.findViewById(R.id.title_text_view);
        _topTextView = (TextView) contentView.findViewById(R.id.top_number_text_view);
        _bottomTextView = (TextView) contentView.findViewById(R.id.bottom_number_text_view);
        _percentTextView = (TextView) contentView.findViewById(R.id.percent_text_view);
    }

    /**
     * Updates content within the view.
     */
    public void setContent(String title, int amountSold, int capacity) {
        _titleTextView.setText(title);

        _topTextView.setText(String.format(Locale.getDefault(), "%d", amountSold));
        _bottomTextView.setText(String.format(Locale.getDefault(), "/ %d", capacity));

        BigDecimal scaledDecimal = capacity == 0 ? BigDecimal.ZERO
                : BigDecimal.valueOf(amountSold).divide(BigDecimal.valueOf(capacity), 2, RoundingMode.FLOOR);
        scaledDecimal = scaledDecimal.movePointRight(2);

        _percentTextView.setText(String.format("%s%%", scaledDecimal.toPlainString()));
    }

}
