/*
 * Draws a row of ring-shaped dots along the bottom of a RecyclerView, one per adapter item, and
 * marks the current item with a fully colored ring. getItemOffsets reserves a band under every
 * item so the dots have room. onDrawOver computes the row's start and height, draws all the faint
 * rings, then finds the first visible item and how far it has scrolled out to the left. From that
 * it slides the highlight between two dots. Both draw methods share one Paint, so each sets its
 * color before drawing, and the layout manager must be a LinearLayoutManager.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvolio.cwf.R

class CirclePagerIndicatorDecoration : RecyclerView.ItemDecoration {

    companion object {
        /**
         * Density comes from the system display metrics, not from the RecyclerView's context, and
         * is shared by every instance.
         */
        private val DP = Resources.getSystem().displayMetrics.density
    }

    /**
     * Height in pixels of the band reserved under each item; the dots are drawn at its vertical
     * middle.
     */
    private val mIndicatorHeight: Int = (DP * 30).toInt()

    private val mIndicatorStrokeWidth: Float = DP * 4

    /**
     * Diameter of each dot; the circles are drawn with half of this as radius.
     */
    private val mIndicatorItemLength: Float = DP * 6


    private val mIndicatorItemPadding = DP * 6

    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val mPaint: Paint = Paint()

    /**
     * Color used by the no-argument constructor; the View constructor replaces it.
     */
    private var colorActive = -0x22000000

    constructor() {
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }

    /**
     * Delegates to the no-argument constructor first, so the paint is configured before the color
     * is replaced.
     */
    constructor(view: View) : this() {
        colorActive = view.context.getColor(R.color.colorPrimary)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (parent.adapter == null) {
            return
        }

        // For zero items, max(0, -1) keeps the padding term at 0, so totalWidth is 0 and no rings
        // are drawn. For example, with density 2 and 3 items, width is 3*12 + 2*12 = 60, and on a
        // 400 px wide list the first dot's center x is 170.
        val itemCount = parent.adapter!!.itemCount

        val totalWidth =
            (mIndicatorItemLength * itemCount) + (mIndicatorItemPadding * Math.max(0, itemCount - 1))
        val indicatorStartX = (parent.width - totalWidth) / 2F

        val indicatorPosY = parent.height - mIndicatorHeight / 2F

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        val layoutManager = parent.layoutManager as LinearLayoutManager?

        val activePosition = layoutManager!!.findFirstVisibleItemPosition()
        // NO_POSITION is returned when nothing is laid out, so only the faint rings are shown.
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        //find offset of active item if view
        val activeChild = layoutManager.findViewByPosition(activePosition)
        val left = activeChild!!.left
        val width = activeChild.width
        // Progress is the share of the first visible child already scrolled off the left edge,
        // eased by the interpolator. For example, left = -50 and width = 100 give 0.5, which the
        // interpolator also maps to 0.5.
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }

    private fun drawInactiveIndicators(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {
        // The alpha is set after the color because assigning color also replaces the paint's
        // alpha.
        mPaint.color = colorActive
        mPaint.alpha = 20

        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding

        var start = indicatorStartX
        for (i in 0 until itemCount) {
            c.drawCircle(start, indicatorPosY, mIndicatorItemLength / 2F, mPaint)
            start += itemWidth
        }
    }

    private fun drawHighlights(
        c: Canvas, indicatorStartX: Float, indicatorPosY: Float,
        highlightPosition: Int, progress: Float
    ) {

        // Resetting the color restores the full alpha of colorActive after the inactive pass
        // lowered it to 20.
        mPaint.color = colorActive

        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding

        if (progress == 0F) {
            // no swipe, draw a normal indicator

            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2F, mPaint)
        } else {
            var highlightStart = indicatorStartX + itemWidth * highlightPosition

            // The offset is progress times one dot-plus-gap step. At progress 0.5, the highlight
            // sits halfway toward the next dot.
            val partialLength = mIndicatorItemLength * progress + mIndicatorItemPadding * progress
            highlightStart += partialLength
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2F, mPaint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets this bottom inset, not just the last one.
        outRect.bottom = mIndicatorHeight
    }
}
