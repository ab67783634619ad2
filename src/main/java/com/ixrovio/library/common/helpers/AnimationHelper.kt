package com.ixrovio.library.common.helpers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.ixrovio.library.common.runOnMainThreadDelayed
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/**
 * Animation helpers
 */
class AnimationHelper {
    companion object {
        /**
         * Duration of view animations in ms
         */
        private const val ANIMATION_DURATION: Long = 400

        // region View Animations ----------------------------------------------------------------------

        /**
         * Animates a view switch
         * @param animateIn             The view to animate in
         * @param animateOut            The view to animate out
         */
        fun animateViewSwitch(animateIn: View, animateOut: View) {
            animateOut.animate()
                .alpha(0f)
                .setDuration(ANIMATION_DURATION)

            runOnMainThreadDelayed(ANIMATION_DURATION) {
                animateIn.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
            }
        }

        // endregion View Animations

        // region Drawables ----------------------------------------------------------------------------

        /**
         * Cycles through a list of drawables
         * @param target                The target to update
         * @param images                The drawables to cycle through
         * @param duration              The time between image changes in ms
         */
        fun cycleDrawables(
            target: ImageView,
            images: List<Drawable>,
            duration: Long
        ): Timer? {
            if (images.isEmpty()) {
                return null
            }

            if (duration < 50) {
                throw RuntimeException("Duration too small")
            }

            var index = 0

            return fixedRateTimer("default", true, 0, duration) {
                try {
                    val drawable = images[index]
                    target.post { target.setImageDrawable(drawable) }
                    index++

                    if (index >= images.count()) {
                        index = 0
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }

        // endregion Drawables
    }
}
