/*
 * Paged list adapter that adds up to three synthetic rows around the loaded items: an optional
 * header at position zero, a loading row while a page request runs, and an empty row when nothing
 * is loaded. Registering an observer starts the first load. loadMore asks the subclass for the
 * next page at an offset equal to the current item count, appends the results on the UI thread and
 * refreshes the list. getCount, getItem and getView must translate positions the same way, since
 * each one subtracts the header first.
 */
package com.ixrovio.library.common.adapters;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovio.library.R;
import com.ixrovio.library.cells.EmptyCell;
import com.ixrovio.library.cells.LoadingCell;
import com.ixrovio.library.cells.RelativeLayoutCell;
import com.ixrovio.library.common.Logger;
import com.ixrovio.library.common.PagingLoadListener;
import com.ixrovio.library.common.helpers.ThreadHelper;
import com.ixrovio.library.data.models.EmptyItem;
import com.ixrovio.library.managers.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<TItem, TCell extends RelativeLayoutCell<TItem>> extends android.widget.BaseAdapter {
    private final String _offlineMessage;
    private final Drawable _offlineDrawable;

    private final String _emptyMessage;
    private final String _emptySubMessage;
    private final String _emptyActionUrl;
    private final Drawable _emptyDrawable;
    private final EmptyItem _emptyItem;
    private final Object _loadingItem;
    private final Object _headerItem;
    private final int _headerCellId;
    private final int _cellId;
    private final List<TItem> _items;
    private boolean _loading;
    private boolean _hasMore;
    private boolean _hasHeader;
    private boolean _hasOfflineData;
    private EmptyCell _emptyCell;
    private View _headerCell;
    private LoadingCell _loadingCell;
    private OnSetModelListener _setModelListener;
    private boolean _suppressLoading;
    private NetworkManager _networkManager;
    /**
     * Looks up the network manager on first use and caches it, so the online checks in getView and
     * loadMore reuse one instance.
     */
    public boolean _isOnline() {
        if (_networkManager == null) _networkManager = NetworkManager.Companion.getInstance();
        return _networkManager.isOnline();
    }

    public BaseAdapter(int cellId,
                       final Drawable offlineDrawable,
                       final String offlineMessage,
                       final Drawable emptyDrawable,
                       final String emptyMessage,
                       final boolean hasHeader,
                       final int headerCellId,
                       final boolean hasOfflineData) {
        this(cellId, offlineDrawable, offlineMessage, emptyDrawable, emptyMessage, null, hasHeader, headerCellId, hasOfflineData, null);
    }

    public BaseAdapter(int cellId,
                       final Drawable offlineDrawable,
                       final String offlineMessage,
                       final Drawable emptyDrawable,
                       final String emptyMessage) {
        this(cellId, offlineDrawable, offlineMessage, emptyDrawable, emptyMessage, null, false, 0, false, null);
    }

    public BaseAdapter(final int cellId,
                       final Drawable offlineDrawable,
                       final String offlineMessage,
                       final Drawable emptyDrawable,
                       final String emptyMessage,
                       final String emptyActionUrl,
                       final boolean hasHeader,
                       final int headerCellId,
                       final boolean hasOfflineData,
                       final String emptySubMessage) {
        _offlineDrawable = offlineDrawable;
        _offlineMessage = offlineMessage;

        _emptyActionUrl = emptyActionUrl;
        _emptyDrawable = emptyDrawable;
        _emptyMessage = emptyMessage;
        _emptySubMessage = emptySubMessage;

        // The empty, loading and header rows each use one marker object for the adapter's
        // lifetime, and getView mutates the empty item in place each time it draws that row.
        _emptyItem = new EmptyItem();
        _loadingItem = new Object();
        _headerItem = new Object();
        _items = new ArrayList<>();
        _headerCellId = headerCellId;
        _cellId = cellId;
        _loading = false;
        // Starting with _hasMore true lets the first load go through; nothing in this class sets
        // it back to true once a page reports no more data.
        _hasMore = true;
        _hasHeader = hasHeader;
        _hasOfflineData = hasOfflineData;
    }

    @Override
    public int getCount() {
        int count = _items.size();

        // The loading row is appended after the items, while the empty row replaces the count.
        // With 3 items, a header and a load running, the count is 3 + 1 + 1 = 5; with no items and
        // no load, it is 1 + 1 = 2. A suppressed loading row with no items gives 0 plus the
        // header, because the empty row is also hidden while loading.
        if (_showLoadingCell()) {
            ++count;
        } else if (_showEmptyCell()) {
            count = 1;
        }

        if (_hasHeader) ++count;

        return count;
    }

    @Override
    public Object getItem(int position) {
        if (_hasHeader) {
            if (position == 0) return _headerItem;
            // Once the header is skipped, positions past the items map to the loading or empty
            // marker in the same order that getCount added them.
            --position;
        }

        if (position < _items.size()) {
            return _items.get(position);
        } else if (_showLoadingCell()) {
            return _loadingItem;
        } else if (_showEmptyCell()) {
            return _emptyItem;
        }

        // Reached when neither synthetic row applies, such as while loading with the loading row
        // suppressed.
        return new Object();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (_hasHeader) {
            if (position == 0) {
                _headerCell = RelativeLayoutCell.newOrUpdatedInstance(_headerItem, _headerCellId, convertView, parent);
                return _headerCell;
            }
            --position;
        }

        if (position < _items.size()) {
            RelativeLayoutCell<TItem> cell = RelativeLayoutCell.newOrUpdatedInstance(_items.get(position), _cellId, convertView, parent);

            if (_setModelListener != null) {
                _setModelListener.onSetModel(cell);
            }

            return cell;
        } else if (_showLoadingCell()) {
            // The loading and empty cells are kept in fields so getLoadingCell and getEmptyCell
            // return the most recently drawn instance.
            _loadingCell = (LoadingCell) RelativeLayoutCell.newOrUpdatedInstance(_loadingItem, R.layout.cell_loading_item, convertView, parent);
            return _loadingCell;
        } else if (_showEmptyCell()) {
            // Online state is read at draw time. While the device is offline, the empty row shows
            // the offline drawable and message with no sub message or action url.
            boolean online = _isOnline();
            Logger.d(this, online ? "Showing online empty state" : "Showing offline empty state");
            _emptyItem.drawable = online ? _emptyDrawable : _offlineDrawable;
            _emptyItem.message = online ? _emptyMessage : _offlineMessage;
            _emptyItem.subMessage = online ? _emptySubMessage : null;
            _emptyItem.actionUrl = online ? _emptyActionUrl : null;
            _emptyCell = (EmptyCell) RelativeLayoutCell.newOrUpdatedInstance(_emptyItem, R.layout.cell_empty_item, convertView, parent);
            return _emptyCell;
        }

        return new View(parent.getContext());
    }

    /**
     * Loads only when online or when offline data is allowed. A call made while a page is pending,
     * or after the last page, reports an empty, unsuccessful result at once instead of queueing.
     */
    protected void loadMore(final PagingLoadListener<TItem> listener) {
        if (_isOnline() || _hasOfflineData) {
            if (!_loading && _hasMore) {
                // Setting the flag before notifying makes the refresh show the loading row in
                // place of the empty row.
                _loading = true;
                this.notifyDataSetChanged();

                // The offset is the number of items already held, so with 20 loaded the next
                // request starts at 20.
                loadMore(_items.size(), new PagingLoadListener<TItem>() {

                    @Override
                    public void onLoaded(final List<TItem> results, final boolean success, final boolean hasMore) {
                        // Results are applied on the UI thread, where getView reads the list and
                        // the flags.
                        ThreadHelper.INSTANCE.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading = false;
                                _hasMore = hasMore;

                                // A failed or null result still clears the loading flag and takes
                                // the reported hasMore, so the list falls back to the item or
                                // empty rows.
                                if (success && results != null && _items != null) {
                                    Logger.d(this, "Adding " + results.size() + " items.");
                                    _items.addAll(results);
                                    Logger.d(this, "Items count: " + _items.size());
                                }

                                BaseAdapter.this.notifyDataSetChanged();

                                if (listener != null) {
                                    listener.onLoaded(results, success, hasMore);
                                }
                            }
                        });
                    }
                });
            } else {
                if (listener != null) listener.onLoaded(new ArrayList<TItem>(), false, false);
            }
        } else {
            // The refresh redraws the empty row, which then picks the offline message.
            this.notifyDataSetChanged();
            if (listener != null) listener.onLoaded(new ArrayList<TItem>(), false, false);
        }
    }

    protected abstract void loadMore(int offset, PagingLoadListener<TItem> pagingListener);

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Every observer registration attempts a page load with no listener.
        loadMore(null);
    }

    /**
     * Hidden while a load runs, so the empty message does not appear before the first page
     * arrives.
     */
    private boolean _showEmptyCell() {
        return !_loading && _items.size() == 0;
    }

    private boolean _showLoadingCell() {
        return _loading && !_suppressLoading;
    }

    public EmptyCell getEmptyCell() {
        return _emptyCell;
    }

    public View getHeaderCell() {
        return _headerCell;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LoadingCell getLoadingCell() {
        return _loadingCell;
    }

    @Override
    public boolean isEmpty() {
        return _items.size() == 0;
    }

    public void setModelListener(OnSetModelListener modelListener) {
        _setModelListener = modelListener;
    }

    /**
     * Suppressing leaves _loading unchanged but drops the loading row from counts and views.
     */
    public void setSuppressLoading(boolean suppress) {
        _suppressLoading = suppress;
    }

    public interface OnSetModelListener {
        void onSetModel(View cell);
    }
}
