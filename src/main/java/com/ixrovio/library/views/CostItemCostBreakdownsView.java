/*
 * Builds a row that shows a quantity, a rate name and a price for a list of cost breakdowns.
 * newInstance inflates the view_cost_items layout, whose root must be this class for the cast to
 * succeed, then calls onCreate to fill the child text views. The constructors add no children, so
 * onCreate only finds its views after that inflation.
 */
package com.ixrovio.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrovio.library.R;
import com.ixrovio.library.data.entities.CostItemCostBreakdown;

import java.util.List;
import java.util.Locale;

public class CostItemCostBreakdownsView extends RelativeLayout {
  public CostItemCostBreakdownsView(final Context context) {
    super(context);
  }

  public CostItemCostBreakdownsView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public CostItemCostBreakdownsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static CostItemCostBreakdownsView newInstance(Context context, List<CostItemCostBreakdown> costBreakdowns) {
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    CostItemCostBreakdownsView view = (CostItemCostBreakdownsView) layoutInflater.inflate(R.layout.view_cost_items, null, false);
    view.onCreate(costBreakdowns);
    return view;
  }

  /**
   * Each pass writes to the same text views, so later breakdowns overwrite earlier ones and the
   * last one decides what is shown. An empty list leaves the layout's own text.
   */
  public void onCreate(List<CostItemCostBreakdown> costBreakdowns) {
    TextView descriptionTextView = (TextView) findViewById(R.id.description_text_view);
    TextView amountTextView = (TextView) this.findViewById(R.id.amount_text_view);
    TextView priceTextView = (TextView) this.findViewById(R.id.price_text_view);

    if (costBreakdowns.size() > 0) {
      for (CostItemCostBreakdown breakdown : costBreakdowns) {
        if (breakdown.rate != null) {
          // The quantity shown is the number of breakdowns in the list; for example, three
          // breakdowns show 3.
          int amount = costBreakdowns.size();

          amountTextView.setText(String.format(Locale.getDefault(), "%d", amount));

          descriptionTextView.setText(breakdown.rate.getName());
        }

        priceTextView.setText(breakdown.getPriceString(false));

        // Within this call the discount colour, once set, is not reset by a later breakdown with a
        // non-zero price.
        if (breakdown.sourcePrice.doubleValue() == 0.0) {
          priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_discount));
        }
      }
    }
  }
}
