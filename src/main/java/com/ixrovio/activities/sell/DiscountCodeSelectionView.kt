/*
 * Shows a searchable list of discount codes and reports which one the user taps, or that the user
 * closed the view without choosing. bindDiscountCodes stores the full list and the listener, and
 * every search change rebuilds a filtered copy that is handed to the adapter. The adapter keeps
 * its own list and uses DiffUtil to animate only the rows that changed. Each row tap looks up the
 * row's current position and passes that code to the listener.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import com.uniiverse.ticketmanager.R

class DiscountCodeSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout (
    context, attrs, defStyleAttr, defStyleRes
) {

    private val adapter = DiscountAdapter()
    /**
     * The complete list from the last bindDiscountCodes call; filtering never changes it.
     */
    private val discountCodes = mutableListOf<DiscountCodeViewModel>()
    /**
     * The subset matching searchQuery, rebuilt from scratch on every query change.
     */
    private val filteredDiscountCodes = mutableListOf<DiscountCodeViewModel>()

    private var listener: DiscountSelectionListener? = null
    private var searchQuery = ""

    /**
     * Matching is case-insensitive substring on title: the query "sum" keeps "Summer10" and "Big
     * Summer"; a blank or whitespace-only query keeps every code.
     */
    private fun updateFilteredDiscountCodes() {
        filteredDiscountCodes.clear()

        if (searchQuery.isBlank()) {
            filteredDiscountCodes.addAll(discountCodes)
        } else {
            val filteredList = discountCodes.filter { discountCodeViewModel ->
                discountCodeViewModel.title.lowercase().contains(searchQuery.lowercase())
            }
            filteredDiscountCodes.addAll(filteredList)
        }

        // The adapter copies the list into its own storage, so clearing filteredDiscountCodes on
        // the next call does not alter rows already on screen.
        adapter.updateList(filteredDiscountCodes)
    }


    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_discount_code_selection, this, true)
        orientation = VERTICAL
        setBackgroundColor(ResourcesCompat.getColor(resources, com.ixrovio.library.R.color.space_darker, null))
        findViewById<RecyclerView>(ResourceIds.discountCodesRecyclerView).adapter = adapter
        findViewById<RecyclerView>(ResourceIds.discountCodesRecyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<ImageButton>(ResourceIds.closeButton).setOnClickListener {
            // Closing reports "nothing selected"; before bindDiscountCodes sets a listener, the
            // tap does nothing.
            listener?.nothingSelected()
        }
        findViewById<SearchView>(ResourceIds.discountSearchView).queryHint = context.getString(com.ixrovio.library.R.string.search_discounts)
        // Setting both values keeps the search field expanded and ready for text, with no
        // collapsed icon state.
        findViewById<SearchView>(ResourceIds.discountSearchView).isIconified = false
        findViewById<SearchView>(ResourceIds.discountSearchView).setIconifiedByDefault(false)
        findViewById<SearchView>(ResourceIds.discountSearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Handle query text changes
                searchQuery = newText
                updateFilteredDiscountCodes()
                // Returning false leaves SearchView free to apply its default behavior for text
                // changes.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Handle the search action when a search is submitted
                searchQuery = query
                updateFilteredDiscountCodes()
                // Returning true tells SearchView the submit was handled, so it skips its default
                // submit action.
                return true
            }
        })
        // Clearing focus stops the field from taking focus, and possibly the keyboard, as soon as
        // the view is built.
        findViewById<SearchView>(ResourceIds.discountSearchView).clearFocus()
    }

    /**
     * Replaces the whole code list and the listener, then reapplies the current query, so a search
     * typed before rebinding still filters the new list.
     */
    fun bindDiscountCodes(displayedDiscounts: List<DiscountCodeViewModel>, listener: DiscountSelectionListener) {
        this.listener = listener
        discountCodes.clear()
        discountCodes.addAll(displayedDiscounts)
        updateFilteredDiscountCodes()
        adapter.notifyDataSetChanged()
    }

    /**
     * Lets outside code set the query directly; it filters the same way as typing but does not
     * change the text shown in the SearchView.
     */
    fun searchChanged(query: String) {
        this.searchQuery = query
        updateFilteredDiscountCodes()
    }


    interface DiscountSelectionListener {
        fun discountSelected(discountCode: DiscountCodeViewModel)
        fun nothingSelected()
    }

    inner class DiscountAdapter : RecyclerView.Adapter<DiscountAdapter.ViewHolder>() {

        val discountCodeList = mutableListOf<DiscountCodeViewModel>()

        /**
         * The diff must be computed against the old contents before they are cleared, because the
         * callback reads both lists while DiffUtil runs.
         */
        fun updateList(newList: List<DiscountCodeViewModel>) {
            val diffCallback = DiscountCodeDiffCallback(discountCodeList, newList)
            val diffResult = DiffUtil.calculateDiff(diffCallback)

            discountCodeList.clear()
            discountCodeList.addAll(newList)

            diffResult.dispatchUpdatesTo(this)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.view.findViewById<TextView>(R.id.discount_name_text_view).text = discountCodeList[position].title
            holder.view.findViewById<TextView>(R.id.discount_value_text_view).text = holder.view.context.getString(com.ixrovio.library.R.string.discount_amount_off, discountCodeList[position].amount)
            holder.view.setOnClickListener {
                // The position is read again when the row is tapped, because the bound position
                // can be out of date once the list has been filtered again.
                val clickedPosition = holder.adapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    listener?.discountSelected(discountCodeList[clickedPosition])
                }
            }
        }
        inner class ViewHolder(internal var view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_add_discount_code_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return discountCodeList.size
        }

    }

    inner class DiscountCodeDiffCallback(
        private val oldList: List<DiscountCodeViewModel>,
        private val newList: List<DiscountCodeViewModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        /**
         * Row identity uses title and amount together, so a code whose amount changes is treated
         * as one removal and one insertion, not an in-place update.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].title == newList[newItemPosition].title &&
                    oldList[oldItemPosition].amount == newList[newItemPosition].amount
        }
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].title == newList[newItemPosition].title &&
                    oldList[oldItemPosition].amount == newList[newItemPosition].amount
        }
    }
}
