package com.ixrovio.library.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.ixrovio.library.managers.ContextManager;

/**
 * Base class for UI cells. Inflates a layout, and provides an interface for generic model binding.
 * <p>
 * This class supports extraction from a ListView, where it can support checked states.
 */
public abstract class RelativeLayoutCell<T> extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    protected int _cellId;

    private boolean _isChecked;

    private T _model;

    public RelativeLayoutCell(Context context) {
        super(context);
    }

    public RelativeLayoutCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns a new or updated instance of {@link RelativeLayoutCell}.
     * <p>
     * If a view is passed, and its current cell id matches the cell id provided, the cell will be
     * updated with the provided model. If no view is provided, or if the provided cell id is
     * different than the view's current cell id, a new cell will be inflated based on the id
     * provided and updated with the model. A passed view must be a {@link RelativeLayoutCell}.
     * <p>
     * For the most common example, this is used from within an {@link android.widget.Adapter}'s
     * {@link android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)}
     * call. In this scenario, the provided <code>cellId</code> corresponds to the model's current
     * cell id, and the <code>view</code> is passed. If the cell id does not match, the cell id
     * will be used to inflate this view. In either scenario, the cell will be updated with
     * whatever model was passed.
     *
     * @param model    The model to be applied to the cell.
     * @param cellId   The expected cell id.
     * @param view     The view to optionally use.
     * @param parent   The optional parent to pass into the inflation flow.
     * @param <C>      The cell type.
     * @param <M>      The model type, which should correspond to the cell type.
     * @return A new or updated cell instance.
     */
    @SuppressWarnings("unchecked")
    public static <C extends RelativeLayoutCell<M>, M> C newOrUpdatedInstance(M model, int cellId, View view, ViewGroup parent) {
        RelativeLayoutCell<M> cell = null;
        if (view != null && ((RelativeLayoutCell) view)._cellId == cellId) {
            cell = (RelativeLayoutCell<M>) view;
        }
        if (cell == null) {
            LayoutInflater layoutInflater = (LayoutInflater) ContextManager.Companion.getInstance().getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cell = (RelativeLayoutCell) layoutInflater.inflate(cellId, parent, false);
            cell._cellId = cellId;
            cell.onCreate();
        }
        cell.setModel(model);
        return (C) cell;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Called once after a new cell is inflated.
     * <p>
     * Queries are used to extract values from the cells views for later use.
     */
    protected abstract void onCreate();

    /**
     * Called when the cell's checked state changes.
     *
     * @param checked True if checked, false otherwise.
     */
    protected void onIsCheckedChange(boolean checked) {
    }

    /**
     * Called after the cell is properly created, or if an existing cell of the same type is
     * updated with a new instance of the model.
     *
     * @param model The new model.
     */
    protected abstract void onModelChange(T model);

    /**
     * Returns the cell's model.
     *
     * @return The cell's model.
     */
    public T getModel() {
        return _model;
    }

    @Override
    public boolean isChecked() {
        return _isChecked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        if (_isChecked != isChecked) {
            _isChecked = isChecked;
            refreshDrawableState();
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View v = getChildAt(i);
                if (v instanceof Checkable) {
                    ((Checkable) v).setChecked(_isChecked);
                }
            }
            onIsCheckedChange(isChecked);
        }
    }

    /**
     * Sets the cell's model.
     *
     * @param model The new model.
     */
    public void setModel(T model) {
        _model = model;
        onModelChange(model);
    }

    @Override
    public void toggle() {
        setChecked(!_isChecked);
    }
}
