/*
 * Draws a repeating pulse of three concentric circles while an endless two-second linear animator
 * runs. Each animator tick stores a phase in [0, 1] and invalidates the view. onDraw offsets each
 * circle by a third of a cycle, growing its radius from the centre toward half the smaller side
 * while its alpha falls from opaque to clear. startPulse ignores repeat calls, and finishPulse
 * cancels, resets the phase and redraws, which then draws nothing.
 */
package com.valsaro.devedgecompanionapp.pairing

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.valsaro.devedgecompanionapp.R

/**
 * The searching animation: circles that grow from the centre and fade out, one after another.
 */
class PulseView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.pulseColor) }
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    fun startPulse() {
        if (!animator.isStarted) animator.start()
    }

    fun finishPulse() {
        animator.cancel()
        phase = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A cancelled animator is no longer started, so the redraw after finishPulse leaves the
        // view empty.
        if (!animator.isStarted) return
        val maxRadius = minOf(width, height) / 2f
        for (i in 0 until CIRCLES) {
            // With phase 0.5 the circles are at progress 0.5, 0.833 and 0.167, giving alphas 127,
            // 42 and 212 and radii at those fractions of maxRadius.
            val progress = (phase + i.toFloat() / CIRCLES) % 1f
            paint.alpha = ((1f - progress) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, progress * maxRadius, paint)
        }
    }

    private companion object {
        const val CIRCLES = 3
    }
}
