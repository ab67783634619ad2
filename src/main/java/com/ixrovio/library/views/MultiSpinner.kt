/*
 * Shows the items chosen from a SpinnerAdapter as one line of text in a MaterialTextInput. The
 * user changes them in a single- or multi-choice AlertDialog. setAdapter must be called first: it
 * sizes the selection arrays, registers the data set observer and attaches the tap handler. The
 * dialog callbacks write into _selected in place, and oldSelection holds a copy taken when the
 * dialog opens so that cancelling can restore it. refreshSpinner rebuilds the text and the end
 * icon from the selection, the adapter, the enabled flag and the display mode.
 */
package com.ixrovio.library.views

import android.content.Context
import android.content.DialogInterface
import android.database.DataSetObserver
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SpinnerAdapter

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.PixelHelper

 class MultiSpinner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr, defStyleRes), DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {
    /**
     * Holds one flag per adapter position. Both onClick overrides and the multi-choice dialog
     * write into this same array, and selected and the listener receive it without copying.
     */
    private var _selected: BooleanArray = booleanArrayOf()
    private var adapter: SpinnerAdapter? = null
    private var listener: MultiSpinnerListener? = null
    /**
     * A snapshot of _selected taken each time the dialog opens. It is copied back on cancel or on
     * the negative button.
     */
    private var oldSelection: BooleanArray = booleanArrayOf()
    private var allSelected = false
    private var inputEnabled: Boolean = true
    /**
     * Shown instead of the item list when every item is selected. This does not happen when
     * allText is null or empty or the display mode is DisplayAllItems.
     */
    var allText: String? = null
    var defaultText: String? = null
    /**
     * refreshSpinner only checks for DisplayAllItems, so null behaves like UseAllText.
     */
    private var allSelectedDisplayMode: AllSelectedDisplayMode? = null
    val selected: BooleanArray
        get() = _selected

    /**
     * Whether only single item is selectable.
     */
    var singleSelection = false

    /**
     * The new selection starts with every flag equal to allSelected. The text is set directly from
     * allText or defaultText rather than through refreshSpinner, so the end icon stays as it was
     * until the next refresh.
     */
    fun setAdapter(adapter: SpinnerAdapter,
                   allSelected: Boolean,
                   listener: MultiSpinnerListener) {
        val oldAdapter = this.adapter

        this.adapter = adapter
        this.listener = listener
        this.allSelected = allSelected

        // The old observer is unregistered before the new one is registered, so passing the same
        // adapter again leaves a single registration.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver)
        }

        if (this.adapter != null) {
            this.adapter?.registerDataSetObserver(dataSetObserver)

            oldSelection = BooleanArray(this.adapter?.count ?: 0)
            _selected = BooleanArray(this.adapter?.count ?: 0)

            for (i in _selected.indices) {
                oldSelection[i] = false
                _selected[i] = allSelected
            }

            // The tap handler is attached only here, so taps do nothing until an adapter is set.
            findViewById<View>(R.id.clickable_view).setOnClickListener(this.onClickListener)
        }

        findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setText(if (allSelected) allText else defaultText)
    }

    /**
     * A null array, or one whose size differs from the current selection, is ignored. A matching
     * array is stored by reference and the text refreshed, without calling the listener.
     */
    fun setSelected(selected: BooleanArray?) {
        // the length should be the same, otherwise we will get a array out of bound exception
        if (selected != null && _selected.size == selected.size) {
            this._selected = selected
            refreshSpinner()
        }
    }

    /**
     * Also resets the error tint and refreshes, so the end icon follows the new state.
     */
    fun setEnable(enable: Boolean) {
        inputEnabled = enable
        findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setEditable(enable)
        setError(false)
        refreshSpinner()
    }

    /**
     * Set whether the field is tinted with the error colour.
     */
    fun setError(isError: Boolean) {
        // The background tint is skipped when the view has no background drawable.
        if (isError) {
            findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setTextColor(
                ContextCompat.getColor(context, R.color.common_red_error)
            )
            background?.setColorFilter(ContextCompat.getColor(context, R.color.common_red_error),
                    PorterDuff.Mode.SRC_ATOP)
        } else {
            if (inputEnabled) {
                findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.ink
                    )
                )
                background?.setColorFilter(ContextCompat.getColor(context, R.color.ink),
                        PorterDuff.Mode.SRC_ATOP)
            } else {
                findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setTextColor(
                    ContextCompat.getColor(context, R.color.ink)
                )
                background?.setColorFilter(ContextCompat.getColor(context, R.color.ink),
                        PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Needs _selected to be at least adapter.count long, which setAdapter, the observer and
     * setSelected keep true. Example: items A, B, C with [true, false, true] build "A, C, ".
     * someUnselected is then true, and the trailing ", " is cut to give "A, C". All three selected
     * with allText "All" gives "All", and none selected gives defaultText.
     */
    private fun refreshSpinner() {
        val spinnerBuffer = StringBuffer()
        val count = adapter?.count ?: 0
        var someUnselected = false
        var noneSelected = true
        for (i in 0 until count) {
            if (_selected[i]) {
                spinnerBuffer.append(adapter?.getItem(i))
                spinnerBuffer.append(", ")
                noneSelected = false
            } else {
                someUnselected = true
            }
        }

        val spinnerText =
            if (!noneSelected) {
                if (someUnselected || allText == null || allText?.isEmpty() ?: true
                    || allSelectedDisplayMode == AllSelectedDisplayMode.DisplayAllItems) {
                    if (spinnerBuffer.length > 2) spinnerBuffer.substring(0,
                        spinnerBuffer.length - 2)
                    else spinnerBuffer.toString()
                } else {
                    allText
                }
            } else {
                defaultText
            }

        findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setText(spinnerText)

        // When disabled, there is no icon. When nothing is selected, the down arrow shows.
        // Otherwise the default icon shows, with a handler that clears every flag, refreshes and
        // notifies the listener.
        if (!inputEnabled) {
            findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).removeEndIcon()
            updateClickableAreaMargin(0)
        } else {
            if (noneSelected) {
                updateClickableAreaMargin(0)
                findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setDown(R.drawable.arrow_down_grey)
            } else {
                // The clickable view's end margin grows to 32 dp only while the clearing icon is
                // shown, so that view does not catch taps at the end.
                updateClickableAreaMargin(32)
                findViewById<MaterialTextInput>(R.id.multi_spinner_text_input).setDown(null, View.OnClickListener {
                    for (k in _selected.indices) {
                        _selected[k] = false
                    }
                    refreshSpinner()
                    listener?.onItemsSelected(_selected)
                })
            }
        }
    }

    private fun updateClickableAreaMargin(marginDp: Int) {
        val params = findViewById<View>(R.id.clickable_view).layoutParams as RelativeLayout.LayoutParams
        // PixelHelper converts the dp value to pixels, and the params are reassigned so the view
        // lays out again.
        params.marginEnd = PixelHelper.fromDp(marginDp)
        findViewById<View>(R.id.clickable_view).layoutParams = params
    }

    private val onClickListener = View.OnClickListener {
        if (!inputEnabled) return@OnClickListener

        val builder = AlertDialog.Builder(context, R.style.updatedDialogTheme)
        val dialogItems = arrayOfNulls<String>(adapter?.count ?: 0)
        for (i in dialogItems.indices) {
            dialogItems[i] = adapter?.getItem(i)?.toString() ?: ""
        }
        // The snapshot is taken before the dialog can change _selected.
        System.arraycopy(_selected, 0, oldSelection, 0, _selected.size)
        if (singleSelection) {
            // The dialog starts with no item checked (-1), whatever the current selection is.
            // Picking an item goes through onClick(dialog, which).
            builder.setSingleChoiceItems(dialogItems, -1, this@MultiSpinner)
        } else {
            builder.setMultiChoiceItems(dialogItems, _selected, this@MultiSpinner)
        }

        builder.setOnCancelListener {
            System.arraycopy(oldSelection, 0, _selected, 0, _selected.size)
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, which: Int ->
            System.arraycopy(oldSelection, 0, _selected, 0, _selected.size)
            dialog.dismiss()
        }

        // The selection already holds the dialog's choices at this point, so confirm only rebuilds
        // the text and notifies the listener.
        builder.setPositiveButton(R.string.common_confirm) { dialog: DialogInterface, which: Int ->
            refreshSpinner()
            if (listener != null) {
                listener?.onItemsSelected(_selected)
            }
            dialog.dismiss()
        }

        val alertDialog = builder.create()
        // The buttons exist only once the dialog is shown, which is why they are coloured in the
        // show listener.
        alertDialog.setOnShowListener {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ink_light
                )
            )
        }
        alertDialog.show()
    }

    private var dataSetObserver: DataSetObserver =
        object : DataSetObserver() {
            // Any change in the adapter's data replaces both arrays with ones of the new count.
            // This drops the user's choices and resets every flag to allSelected. The text is not
            // refreshed here.
            override fun onChanged() {
                oldSelection = BooleanArray(adapter?.count ?: 0)
                _selected = BooleanArray(adapter?.count ?: 0)
                for (i in _selected.indices) {
                    oldSelection[i] = false
                    _selected[i] = allSelected
                }
            }
        }

    /**
     * Single-choice callback: clears every flag and sets only the picked index. For example, which
     * 2 on four items gives [false, false, true, false].
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        for (i in _selected.indices) {
            _selected[i] = false
        }
        _selected[which] = true
    }

    /**
     * Multi-choice callback: copies the checkbox state at that index into the selection.
     */
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        _selected[which] = isChecked
    }

    interface MultiSpinnerListener {
        /**
         * Receives the live selection array, not a copy.
         */
        fun onItemsSelected(selected: BooleanArray?)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_multi_spinner, this, true)

        findViewById<MaterialTextInput>(R.id.multi_spinner_text_input)
            .setTextColor(ContextCompat.getColor(context, R.color.blue))
        findViewById<MaterialTextInput>(R.id.multi_spinner_text_input)
            .setDown(R.drawable.arrow_down_grey)
    }

    enum class AllSelectedDisplayMode {
        /**
         * Show a custom message instead of concatenating the items.
         */
        UseAllText,

        /**
         * Show all items in the display text even when all items are selected.
         */
        DisplayAllItems
    }
}
