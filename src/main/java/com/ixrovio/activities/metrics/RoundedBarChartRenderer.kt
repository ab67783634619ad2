package com.ixrovio.activities.metrics

import android.graphics.Canvas
import android.graphics.RectF
import android.util.TypedValue
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.ixrovio.library.managers.ContextManager
import q2.i_2
import q2.j_2

class RoundedBarChartRenderer(
    chart: n2.a_2,
    animator: h2.a_2,
    viewPortHandler: j_2,
    radiusDp: Float,
) :
    BarChartRenderer(chart, animator, viewPortHandler) {
    private var radius: Float

    private val barShadowRectBuffer: RectF = RectF()

    init {
        // Convert radius in pixels
        val r = ContextManager.getInstance().appContext.resources
        val dimension = TypedValue.COMPLEX_UNIT_DIP
        radius = TypedValue.applyDimension(
            dimension,
            radiusDp,
            r.displayMetrics,
        )
    }


    override fun drawDataSet(c: Canvas, dataSet: o2.a_2, index: Int) {
        // Initialize the paint.
        val trans = mChart.e(dataSet.g0())
        mBarBorderPaint.color = dataSet.l()
        mBarBorderPaint.strokeWidth = i_2.e(dataSet.r())
        val drawBorder = dataSet.r() > 0f
        val phaseX = mAnimator.a()
        val phaseY = mAnimator.b()

        // Draw the shadow of graph.
        if (mChart.b()) {
            mShadowPaint.color = dataSet.L()
            val barWidth: Float = mChart.barData.r() / 2.0f
            val count = Math.min(
                Math.ceil((dataSet.h0() * phaseX).toDouble())
                    .toInt(), dataSet.h0(),
            )
            for (i in 0 until count) {
                val x: Float = dataSet.B(i).g()
                barShadowRectBuffer.left = x - barWidth
                barShadowRectBuffer.right = x + barWidth
                trans.j(barShadowRectBuffer)
                if (!mViewPortHandler.z(barShadowRectBuffer.right)) continue
                if (!mViewPortHandler.A(barShadowRectBuffer.left)) break
                barShadowRectBuffer.top = mViewPortHandler.j()
                barShadowRectBuffer.bottom = mViewPortHandler.f()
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
        buffer.b(phaseX, phaseY)
        buffer.g(index)
        buffer.h(mChart.a(dataSet.g0()))
        buffer.f(mChart.barData.r())
        buffer.e(dataSet)
        trans.e(buffer.b)
        val isSingleColor = dataSet.R().size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        var j = 0
        while (j < buffer.c()) {
            if (!mViewPortHandler.z(buffer.b[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.A(buffer.b[j])) break
            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.color = dataSet.G(j / 4)
            }
            val x: Float = (buffer.b[j + 3] - buffer.b[j + 1]) / 2
            c.drawRect(
                buffer.b[j],
                buffer.b[j + 1] + x,
                buffer.b[j + 2],
                buffer.b[j + 3],
                mRenderPaint,
            )
            c.drawRoundRect(
                buffer.b[j],
                buffer.b[j + 1],
                buffer.b[j + 2],
                buffer.b[j + 3],
                radius,
                radius,
                mRenderPaint,
            )
            if (drawBorder) {
                c.drawRect(
                    buffer.b[j],
                    buffer.b[j + 1] + x,
                    buffer.b[j + 2],
                    buffer.b[j + 3],
                    mBarBorderPaint,
                )
                c.drawRoundRect(
                    buffer.b[j],
                    buffer.b[j + 1],
                    buffer.b[j + 2],
                    buffer.b[j + 3],
                    radius,
                    radius,
                    mBarBorderPaint,
                )
            }
            j += 4
        }
    }
}
