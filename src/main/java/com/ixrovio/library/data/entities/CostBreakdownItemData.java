/*
 * Holds the display text for one row of a cost breakdown: a left label, an optional quantity
 * prefix, a right price string, a row type and an identifier. One constructor derives everything
 * from a list of breakdown entries, taking name, option and discount from the first entry and
 * using the list size as the quantity. The other constructor takes the type, label and price
 * directly.
 */
package com.ixrovio.library.data.entities;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class CostBreakdownItemData {

    public enum RowType {
        FEE,
        COMMISSION,
        DISCOUNT,
        COST,
        CODE,
        TAX
    }

    private RowType _type;
    private String _leftContent;
    private String _rightContent;
    private String _qty;
    private String _identifier;

    /**
     * An empty list leaves every field except the identifier null. Label and quantity are set only
     * when the first item has a rate. The type becomes DISCOUNT only for a positive discount and
     * otherwise stays null.
     */
    public CostBreakdownItemData(List<CostItemCostBreakdown> items, String identifier) {
        if (items.size() > 0) {
            CostItemCostBreakdown item = items.get(0);
            Rate r = item.rate;
            if (r != null){
                int qty = items.size();
                String name = items.get(0).description;
                // The description wins over the rate name, and a non-empty option name is appended
                // after a comma.
                if ( TextUtils.isEmpty(name)) {
                    name = r.getName();
                }
                if ( !TextUtils.isEmpty(items.get(0).optionName)) {
                    name += ", " + items.get(0).optionName;
                }
                // For example, three items give the prefix "3 x ".
                String qtyString = String.format(Locale.getDefault(),"%d x ", qty);
                _qty = qtyString;
                _leftContent = name;
            }
            Double discount = item.sourceDiscount;
            if (discount != null && discount > 0) {
                _type = RowType.DISCOUNT;
            }
            // The price is the first item's unit price less its discount, multiplied by the list
            // size.
            _rightContent = item.getPriceStringForQty(items.size());
        }
        _identifier = identifier;
    }

    /**
     * Leaves the quantity and identifier null.
     */
    public CostBreakdownItemData(RowType type, String label, String price) {
        _type = type;
        _leftContent = label;
        _rightContent = price;
    }

    public String getIdentifier() {
        return _identifier;
    }

    public String getLeftContent(){
        return _leftContent;
    }

    public String getQuantity(){
        return _qty;
    }

    public String getRightContent(){
        return _rightContent;
    }

    public RowType getType() {
        return _type;
    }
}
