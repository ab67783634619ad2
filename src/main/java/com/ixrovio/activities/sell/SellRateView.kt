/*
 * A quantity picker with minus and plus buttons around a number that shows in an animated
 * TextSwitcher, or in an EditText while the user types. The selected value lives in the count
 * LiveData. Button taps, typed input committed on focus loss, and setQuantityAvailable all write
 * count first, then call _countChanged to update the button icons and _updateCount to redraw the
 * number. The editing and focused flags choose which of the two views is visible and whether the
 * edit field is filled or cleared. A null count is read as zero throughout.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug

import kotlin.math.max

/**
 * Default upper bound for maxRateQuantity; _countChanged also caps against it when choosing the
 * plus icon.
 */
const val MAX_RATE_QUANTITY = 50

@DebugLoggingEnabled(enabled = false)
class SellRateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Starts with no value; each tap or commit assigns it, so observers are notified once per
     * change.
     */
    val count = MutableLiveData<Int>()
    /**
     * Set by tapping the value container and cleared when the edit field loses focus; it decides
     * which of the EditText and the switcher is shown.
     */
    var editing = false
    var focused = false
    private var disabled = false
    var minRateQuantity = 1
    var maxRateQuantity = MAX_RATE_QUANTITY

    private val inAnim = AnimationUtils.loadAnimation(context, R.anim.in_right)
    private val inAnimRev = AnimationUtils.loadAnimation(context, R.anim.in_left)
    private val outAnim = AnimationUtils.loadAnimation(context, R.anim.out_left)
    private val outAnimRev = AnimationUtils.loadAnimation(context, R.anim.out_right)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sell_rate, this, true)
        this.setBackgroundResource(R.drawable.rounded_orbit)

        // Losing focus commits the typed number to count and redraws without animation. Gaining
        // focus while editing empties the field, so the user types a fresh value.
        findViewById<EditText>(R.id.editText).setOnFocusChangeListener { _, hasFocus ->
            this.focused = hasFocus
            if (!hasFocus) {
                this.editing = false
                val num = _getInputCount()
                count.value = num
                _countChanged()
                _updateCount(false)
            } else if (editing) {
                findViewById<EditText>(R.id.editText).setText("")
                _updateCount(hideIme = true)
            } else {
                _updateCount()
            }
            // Runs after editing may have been cleared above, so losing focus swaps the switcher
            // back into view.
            findViewById<EditText>(R.id.editText).visibility = if (editing) View.VISIBLE else View.GONE
            findViewById<TextSwitcher>(R.id.textValueSwitcher).visibility = if (editing) View.GONE else View.VISIBLE

        }
        findViewById<RelativeLayout>(R.id.textValueContainer).setOnClickListener {
            if (disabled) return@setOnClickListener
            if (!editing) {
                editing = true
            }
            findViewById<EditText>(R.id.editText).visibility = if (editing) View.VISIBLE else View.GONE
            findViewById<TextSwitcher>(R.id.textValueSwitcher).visibility = if (editing) View.GONE else View.VISIBLE
            // requestFocus returns true only when focus was taken, so the keyboard is shown only
            // then; the focus listener has already run by this point and emptied the field.
            if (editing && findViewById<EditText>(R.id.editText).requestFocus()) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<EditText>(R.id.editText), InputMethodManager.SHOW_IMPLICIT)
            }
            // When the field did not newly gain focus, the focus listener did not redraw, so the
            // redraw happens here.
            if (!focused) {
                _updateCount()
            }
        }
        findViewById<ImageView>(R.id.plusButtonImageView).setOnClickListener {
            if (disabled) return@setOnClickListener
            val num = count.value ?: 0
            // The first step up from zero jumps to the minimum. With min 5 and max 20, a count of
            // 0 becomes max(1, 5) = 5, and a count of 20 stays unchanged.
            if (num < maxRateQuantity) {
                count.value = max((num + 1), minRateQuantity)
            }
            _countChanged()
            _updateCount(hideIme = false)
        }
        findViewById<ImageView>(R.id.minusButtonImageView).setOnClickListener {
            if (disabled) return@setOnClickListener
            // At zero nothing changes, but the icons and the number are still refreshed.
            val num = count.value ?: 0
            if (num > 0) {
                // Stepping down from the minimum quantity goes straight to zero
                if (count.value == minRateQuantity) {
                    count.value = 0
                } else {
                    count.value = num - 1
                }
            }
            _countChanged()
            _updateCount(hideIme = false, isDecrease = true)
        }
        // Done clears focus, which commits the value through the focus listener. Returning false
        // leaves the default handling of the action in place.
        findViewById<EditText>(R.id.editText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<EditText>(R.id.editText).clearFocus()
            }
            false
        }
    }

    private fun _countChanged() {
        val num = count.value ?: 0
        if (num == 0) {
            findViewById<ImageView>(R.id.minusButtonImageView).setImageDrawable(ResourcesCompat.getDrawable(this.resources, com.ixrovio.library.R.drawable.ic_minus_disabled, null))
        } else {
            findViewById<ImageView>(R.id.minusButtonImageView).setImageDrawable(ResourcesCompat.getDrawable(this.resources, com.ixrovio.library.R.drawable.ic_minus_active, null))
        }
        // The plus icon is greyed when the count reaches the smaller of maxRateQuantity and 50.
        // For example, with max 10 it greys at 10.
        if (num == maxRateQuantity.coerceAtMost(MAX_RATE_QUANTITY)) {
            findViewById<ImageView>(R.id.plusButtonImageView).setImageDrawable(ResourcesCompat.getDrawable(this.resources, com.ixrovio.library.R.drawable.ic_plus_disabled, null))
        } else {
            findViewById<ImageView>(R.id.plusButtonImageView).setImageDrawable(ResourcesCompat.getDrawable(this.resources, com.ixrovio.library.R.drawable.ic_plus_active, null))
        }
    }

    /**
     * An empty field keeps the current count, and text that is not a whole number, or overflows
     * Int, gives 0. With min 5 and max 20: "3" gives 5, "25" gives 20, "0" stays 0, and "-4" gives
     * 0 through the last line.
     */
    private fun _getInputCount(): Int {
        if (findViewById<EditText>(R.id.editText).text.isNullOrEmpty()) {
            return if ((count.value ?: 0) > 0) { count.value ?: 0 } else 0
        }

        var num: Int
        try {
            num = (findViewById<EditText>(R.id.editText).text.toString()).toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            num = 0
        }

        if (num > maxRateQuantity) {
            num = maxRateQuantity
        } else if (num in 1 until minRateQuantity) {
            num = minRateQuantity
        }
        return if (num >= 0) num else 0
    }

    /**
     * Shows the current count; [switch] animates the switcher, [isDecrease] uses the reverse
     * animations and [hideIme] clears the edit field instead of filling it.
     */
    private fun _updateCount(switch: Boolean = true, isDecrease: Boolean = false, hideIme: Boolean = false) {
        val num = count.value ?: 0
        // While editing, only the edit field is touched; the switcher keeps its old text until
        // editing ends.
        if (editing) {
            val s = findViewById<EditText>(R.id.editText)?.text?.toString()
            if (s != num.toString()) {
                // hideIme empties the field even when it already shows the count.
                if (hideIme) {
                    findViewById<EditText>(R.id.editText).setText("")
                } else {
                    findViewById<EditText>(R.id.editText).setText(num.toString())
                }
            } else if (hideIme) {
                findViewById<EditText>(R.id.editText).setText("")
            }
        } else if ((findViewById<TextSwitcher>(R.id.textValueSwitcher)?.currentView as TextView?)?.text?.equals(num.toString()) != true) {
            // Reached only when the shown text differs from the count, so repeated calls do not
            // replay the animation.
            if (!switch) {
                findViewById<TextSwitcher>(R.id.textValueSwitcher).inAnimation = null
                findViewById<TextSwitcher>(R.id.textValueSwitcher).outAnimation = null
            } else {
                if (isDecrease) {
                    findViewById<TextSwitcher>(R.id.textValueSwitcher).inAnimation = inAnimRev
                    findViewById<TextSwitcher>(R.id.textValueSwitcher).outAnimation = outAnimRev
                }
            }
            findViewById<TextSwitcher>(R.id.textValueSwitcher).setText(num.toString())
            // A no-animation or reverse pair is only for this one switch; the forward slide is put
            // back for the next change.
            if (!switch || isDecrease) {
                findViewById<TextSwitcher>(R.id.textValueSwitcher).inAnimation = inAnim
                findViewById<TextSwitcher>(R.id.textValueSwitcher).outAnimation = outAnim
            }
        }
    }

    /**
     * For the host to call on touches outside the view. Clearing focus runs the focus listener,
     * which commits the typed value.
     */
    fun outsideFocus() {
        if (editing) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
            findViewById<EditText>(R.id.editText).clearFocus()
        }
    }

    /**
     * The disabled flag makes all three click listeners return early, and the disabledContainer
     * view is shown over the control.
     */
    fun setEventSelected(isEventSelected: Boolean) {
        disabled = !isEventSelected
        if (isEventSelected) {
            findViewById<View>(R.id.disabledContainer).visibility = View.GONE
        } else {
            findViewById<View>(R.id.disabledContainer).visibility = View.VISIBLE
        }
    }

    /**
     * A null min falls back to 1, a null max to MAX_RATE_QUANTITY, and a null countSelected to 0.
     * count is assigned only when it differs, which avoids a redundant LiveData notification.
     */
    fun setQuantityAvailable(maxRateQuantity: Int?, minRateQuantity: Int?,  countSelected: Int?) {
        if ((countSelected ?: 0) > 1) {
            logDebug { "setQuantityAvailable: $countSelected, range: [$minRateQuantity, $maxRateQuantity]" }
        }
        this.minRateQuantity = minRateQuantity ?: 1
        this.maxRateQuantity = maxRateQuantity ?: MAX_RATE_QUANTITY
        if (countSelected != null) {
            if (count.value != countSelected) {
                count.value = countSelected
            }
        } else if (count.value != 0) {
            count.value = 0
        }
        _countChanged()
        _updateCount(false)

        // _updateCount(false) restores the forward animations only when the text actually changed,
        // so they are set here in every case.
        findViewById<TextSwitcher>(R.id.textValueSwitcher).inAnimation = inAnim
        findViewById<TextSwitcher>(R.id.textValueSwitcher).outAnimation = outAnim
    }
}
