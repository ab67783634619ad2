package com.ixrovio.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrovio.library.R;
import com.ixrovio.library.common.helpers.CurrencyHelper;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * View class for displaying a summary that includes total sold, total capacity and total sales for a check-in type.
 */
public class CheckInTypeSalesView extends LinearLayout {

    /*
        Member variables.
     */
    private TextView _titleTextView;
    private TextView _soldTextView;
    private TextView _capacityTextView;
    private TextView _salesTextView;

    /**
     * Basic constructor, can also be called from code.
     */
    public CheckInTypeSalesView(Context context) {
        super(context);
        _initialize(context);
    }

    /**
     * Used to construct a layout from a predefined XML file.
     */
    public CheckInTypeSalesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        _initialize(context);
    }

    public CheckInTypeSalesView(Context context, AttributeSet attributeSet, int defaultStyle) {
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

        // Inflate view with the sales template.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.view_check_in_type_sales, null, false);
        addView(contentView);

        // Cache instances of the Views that may be populated.
        _titleTextView = (TextView) contentView.findViewById(R.id.title_text_view);
        _soldTextView = (TextView) contentView.findViewById(R.id.sold_text_view);
        _capacityTextView = (TextView) contentView.findViewById(R.id.capacity_text_view);
        _salesTextView = (TextView) contentView.findViewById(R.id.sales_text_view);
    }

    /**
     * Updates content within the view.
     */
    public void setContent(String title, int amountSold, BigDecimal totalSales, int capacity, String currencyCode) {
        _titleTextView.setText(title);

        _soldTextView.setText(String.format(Locale.getDefault(), "%d", amountSold));
        _capacityTextView.setText(capacity == 0 ? "" : String.format(Locale.getDefault(), "/ %d", capacity));

        _salesTextView.setText(CurrencyHelper.toCurrencyString(totalSales.doubleValue(), currencyCode, false, false));
    }

}
