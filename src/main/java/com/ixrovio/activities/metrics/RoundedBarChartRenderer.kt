/*
 * Draws bar charts with rounded bars by overriding the library's per-data-set draw step. The
 * radius is converted from dp to pixels once. drawDataSet can paint full-height shadow columns,
 * then fills the bar buffer and draws each visible bar twice: as a rounded rectangle, and as a
 * square one over its lower half, so only the top corners look rounded. Borders repeat both shapes
 * with the border paint.
 */
package com.ixrovio.activities.metrics

import android.graphics.Canvas
import android.graphics.RectF
import android.util.TypedValue
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.ixrovio.library.managers.ContextManager

class RoundedBarChartRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    radiusDp: Float,
) :
    BarChartRenderer(chart, animator, viewPortHandler) {
    private var radius: Float

    /**
     * Reused for every shadow column; only its horizontal edges come from the data.
     */
    private val barShadowRectBuffer: RectF = RectF()

    init {
        // Convert radius in pixels
        val r = ContextManager.getInstance().appContext.resources
        val dimension = TypedValue.COMPLEX_UNIT_DIP
        // For example, radiusDp 4 on a density-2.0 display gives 8 px. Resources come from the app
        // context held by ContextManager.
        radius = TypedValue.applyDimension(
            dimension,
            radiusDp,
            r.displayMetrics,
        )
    }


    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        // Initialize the paint.
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // Draw the shadow of graph.
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.color = dataSet.barShadowColor
            // Half the data bar width, so each shadow spans x ± barWidth.
            val barWidth: Float = mChart.barData.barWidth / 2.0f
            // Only entries revealed by the X animation get a shadow: 10 entries at phaseX 0.35
            // gives ceil(3.5) = 4.
            val count = Math.min(
                Math.ceil((dataSet.entryCount * phaseX).toDouble())
                    .toInt(), dataSet.entryCount,
            )
            for (i in 0 until count) {
                val x: Float = dataSet.getEntryForIndex(i).x
                barShadowRectBuffer.left = x - barWidth
                barShadowRectBuffer.right = x + barWidth
                trans.rectValueToPixel(barShadowRectBuffer)
                // Entries run left to right, so columns ending left of the viewport are skipped
                // and the first one starting past its right edge ends the loop.
                if (!mViewPortHandler.isInBoundsLeft(barShadowRectBuffer.right)) continue
                if (!mViewPortHandler.isInBoundsRight(barShadowRectBuffer.left)) break
                barShadowRectBuffer.top = mViewPortHandler.contentTop()
                barShadowRectBuffer.bottom = mViewPortHandler.contentBottom()
                c.drawRoundRect(
                    barShadowRectBuffer,
                    radius,
                    radius,
                    mShadowPaint,
                )
            }
        }

        // Initialize the buffer.
        val buffer = mBarBuffers[index]
        // Phases, index, inversion and width must be set before feed computes the bar corners;
        // pointValuesToPixel then converts them in place.
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        val isSingleColor = dataSet.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        // The buffer holds four floats per bar (left, top, right, bottom), so j steps by 4 and j /
        // 4 is the colour index.
        var j = 0
        while (j < buffer.size()) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.color = dataSet.getColor(j / 4)
            }
            // Half the bar's pixel height: for top 100 and bottom 300, x is 100, so the square
            // rect covers 200–300 and hides the rounded bottom corners.
            val x: Float = (buffer.buffer[j + 3] - buffer.buffer[j + 1]) / 2
            c.drawRect(
                buffer.buffer[j],
                buffer.buffer[j + 1] + x,
                buffer.buffer[j + 2],
                buffer.buffer[j + 3],
                mRenderPaint,
            )
            c.drawRoundRect(
                buffer.buffer[j],
                buffer.buffer[j + 1],
                buffer.buffer[j + 2],
                buffer.buffer[j + 3],
                radius,
                radius,
                mRenderPaint,
            )
            if (drawBorder) {
                c.drawRect(
                    buffer.buffer[j],
                    buffer.buffer[j + 1] + x,
                    buffer.buffer[j + 2],
                    buffer.buffer[j + 3],
                    mBarBorderPaint,
                )
                c.drawRoundRect(
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    buffer.buffer[j + 2],
                    buffer.buffer[j + 3],
                    radius,
                    radius,
                    mBarBorderPaint,
                )
            }
            j += 4
        }
    }
}
