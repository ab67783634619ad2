/*
 * Backs an Android list with a private copy of an item list, building or reusing one cell per
 * position from a single layout id through RelativeLayoutCell.newOrUpdatedInstance. Callers
 * replace the whole list with setItems, which refreshes the attached views, and may register a
 * listener that sees each cell after it is bound.
 */
package com.ixrovio.library.common.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixrovio.library.cells.RelativeLayoutCell;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdapter<TItem, TCell extends RelativeLayoutCell<TItem>> extends android.widget.BaseAdapter {

    private final int _cellId;

    private List<TItem> _items = new ArrayList<>();

    private OnSetModelListener<TCell> _setModelListener;

    public ArrayAdapter(int cellId) {
        _cellId = cellId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TCell cell = (TCell) RelativeLayoutCell.newOrUpdatedInstance(_items.get(position), _cellId, convertView, parent);
        if (_setModelListener != null) {
            _setModelListener.onSetModel(cell);
        }

        return cell;
    }

    public void setItems(List<TItem> items) {
        // Copying the list means later changes to the caller's list do not alter what the adapter
        // shows until setItems is called again.
        _items = new ArrayList<>(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int position) {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setModelListener(OnSetModelListener<TCell> modelListener) {
        _setModelListener = modelListener;
    }

    public interface OnSetModelListener<TCell> {
        void onSetModel(TCell cell);
    }
}
