/*
 * Draws one connector segment of a tree layout as a stroked path with rounded corners. A segment
 * either starts at an inner x and turns down at a side edge, comes down from the top at an edge
 * and runs across to an inner x, or crosses from one edge to the other and drops to the next
 * level. Each onDraw rebuilds the path from type through a point-list builder and a path builder,
 * then strokes it. colorType picks the stroke colour; when it is Separated, a filled-colour
 * overlay is also drawn up to the x chosen by separatePoint. X positions come from the view width,
 * y positions from startOffset, and type can be set from a layout attribute.
 */
package com.drasavio.x.android.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drasavio.R
import com.drasavio.x.android.util.dpToPx

/**
 * Рисует путь у виджета Дерева тем `chip`, занавтый соответствующим {@property type}.
 * Цвет зависит от заполненности этого chip-а цветом {@property colorType}.
 * */

class TreeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke for the main path; paintConfig sets its colour from colorType and its stroke
     * settings.
     */
    private val paint: Paint = Paint()
    /**
     * Stroke for the overlay; it always uses the filled colour and is drawn only when colorType is
     * Separated.
     */
    private val separatePaint: Paint = Paint()
    /**
     * Built anew in every onDraw from type; separatePath holds the overlay the same way.
     */
    private val path: Path = Path()
    private val separatePath: Path = Path()
    private val colorEmpty: Int
    private val colorFilled: Int

    /**
     * The setter reapplies colours through paintConfig before invalidate, so the next draw uses
     * the new colour; Separated also makes onDraw add the overlay.
     */
    var colorType: ColorType = ColorType.Empty
        set(value) {
            field = value
            paintConfig()
            invalidate()
        }
    /**
     * paint.reset clears colour, style and width, so paintConfig must run after it to restore them
     * before the next draw.
     */
    var type: Type = Type.None
        set(value) {
            paint.reset()
            path.reset()
            paintConfig()
            field = value
            invalidate()
        }
    /**
     * Values above 4 are clamped, so 7 becomes 4; values below 0 are kept and reach the centre
     * branch in pathSeparate.
     */
    var separatePoint: Int = 2
        set(value) {
            field = if (value > 4) 4 else value
            invalidate()
        }

    /**
     * Both are in dp and get their values in init; the lazy x points read them only on first
     * access.
     */
    private var startOffset: Int = 0
    private var commonMargin: Int = 0

    /**
     * Each lazy point is computed once, on first access (normally the first onDraw), from the
     * width at that moment, and is kept afterwards. The integer division runs before toFloat, so
     * width 401 gives 200.0.
     */
    private val centerXPoint: Float by lazy { (width/2).toFloat() }
    /**
     * Three quarters of the width, e.g. 300.0 for width 400; used by the LeftTwoOrTreeTopic types.
     */
    private val centerWithLeftOffsetXPoint: Float by lazy { (width * 3/4).toFloat() }
    /**
     * One quarter of the width, e.g. 100.0 for width 400; used by the RightTwoOrTreeTopic types.
     */
    private val centerWithRightOffsetXPoint: Float by lazy { (width * 1/4).toFloat() }
    /**
     * With startOffset 70 and commonMargin 6, the overlay end positions are as follows: leftXPoint
     * is 76dp and leftWithOffsetXPoint is 82dp; rightWithOffsetXPoint is width minus 76dp, and
     * rightXPoint is width minus 76dp minus 12dp.
     */
    private val leftXPoint: Float by lazy { dpToPx(commonMargin + startOffset) }
    private val leftWithOffsetXPoint: Float by lazy { dpToPx(commonMargin + startOffset) + dpToPx(commonMargin) }
    private val rightXPoint: Float by lazy { width.toFloat() - dpToPx(commonMargin + startOffset) - dpToPx(commonMargin * 2) }
    private val rightWithOffsetXPoint: Float by lazy { width.toFloat() - dpToPx(commonMargin + startOffset) }

    init {
        // Colours must be loaded before paintConfig and before the attribute block, because the
        // type setter also calls paintConfig.
        colorEmpty = ContextCompat.getColor(context, R.color.treeCommonDark)
        colorFilled = ContextCompat.getColor(context, R.color.treePathFilled)
        startOffset = 70
        commonMargin = 6

        // onDraw is skipped while willNotDraw is set, so it is cleared here.
        setWillNotDraw(false)
        paintConfig()


        attrs?.let {
            val attributes: TypedArray = context.obtainStyledAttributes(it, R.styleable.TreeView)
            // Attribute values 0 to 11 follow Type's declaration order; a missing attribute or
            // another value leaves type as None.
            if (attributes.hasValue(R.styleable.TreeView_type)) {
                val levelType: Int = attributes.getInt(R.styleable.TreeView_type, 0)
                when(levelType) {
                    0 -> type = Type.None
                    1 -> type = Type.Start
                    2 -> type = Type.FinishRight
                    3 -> type = Type.FinishLeft
                    4 -> type = Type.LeftToRight
                    5 -> type = Type.RightToLeft
                    6 -> type = Type.FinishLeftTwoOrTreeTopic
                    7 -> type = Type.FinishRightTwoOrTreeTopic
                    8 -> type = Type.StartRight
                    9 -> type = Type.StartLeft
                    10 -> type = Type.StartLeftTwoOrTreeTopic
                    11 -> type = Type.StartRightTwoOrTreeTopic
                }
            }
            // Returns the TypedArray for reuse, so it must come after every read.
            attributes.recycle()
        }
    }

    /**
     * Empty and Separated both give the main stroke the empty colour, so under Separated only the
     * overlay shows the filled colour. Both paints use a 6dp stroke with square caps.
     */
    private fun paintConfig() {
        paint
                .apply {
                    color = when (colorType) {
                        ColorType.Empty -> colorEmpty
                        ColorType.Filled -> colorFilled
                        ColorType.Separated -> colorEmpty
                    }
                }
                .also {
                    it.style = Paint.Style.STROKE
                    it.strokeCap = Paint.Cap.SQUARE
                    it.strokeWidth = dpToPx(6)
                    it.isAntiAlias = true
                }


        separatePaint.also {
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.SQUARE
            it.strokeWidth = dpToPx(6)
            it.isAntiAlias = true
            it.color = colorFilled
        }

    }

    /**
     * Paths are rebuilt from the current type on each call, and the base is stroked before the
     * overlay so the overlay lies on top. With a null canvas the paths are still built but nothing
     * is drawn.
     */
    override fun onDraw(canvas: Canvas?) {
        when (colorType) {
            ColorType.Filled, ColorType.Empty -> {
                pathFull()
            }
            ColorType.Separated -> {
                pathWithSeparate()
            }
        }

        canvas?.drawPath(path, paint)
        if (colorType == ColorType.Separated) {
            canvas?.drawPath(separatePath, separatePaint)
        }
    }

    /**
     * The full segment is built first; the overlay then traces part of the same route.
     */
    private fun pathWithSeparate() {
        pathFull()
        pathSeparate()
    }

    private fun pathSeparate() {
        // The overlay is built anew on each draw, so an old one is not drawn with it.
        separatePath.reset()
        separatePaint.color = colorFilled

        // Indices 0 to 4 pick left, left plus margin, centre, right minus offset and right minus
        // double margin; any other value uses the centre.
        val separateWidth: Float = when (separatePoint) {
            0 -> { leftXPoint }
            1 -> { leftWithOffsetXPoint }
            2 -> { centerXPoint }
            3 -> { rightWithOffsetXPoint }
            4 -> { rightXPoint }
            else -> {centerXPoint}
        }
        // RightToLeft shares FinishRight's overlay and LeftToRight shares FinishLeft's. Both trace
        // the top corner and run across to separateWidth; for example, LeftToRight with
        // separatePoint 2 is filled from the top-left down to the centre.
        val levelType: Type = when (type) {
            Type.RightToLeft,
            Type.FinishRight -> {
                Type.FinishRight
            }
            Type.LeftToRight,
            Type.FinishLeft -> {
                Type.FinishLeft
            }
            Type.Start -> {
                Type.Start
            }
            Type.None -> {
                Type.None
            }
            else -> {
                Type.None
            }
        }
        // Start, None and every other type reach the else branch, so separatePath stays empty.
        when (levelType) {
            Type.FinishLeft -> { pathFinishLine(pointListFromLeft(startOffset, separateWidth), separatePath) }
            Type.FinishRight -> { pathFinishLine(pointListFromRight(startOffset, separateWidth), separatePath) }
            else -> {}
        }
    }

    /**
     * Start and StartLeft begin at the centre; the TwoOrTreeTopic variants begin or end at a
     * quarter point instead.
     */
    private fun pathFull() {
        // The path is built anew on each draw, so it does not grow with every redraw.
        path.reset()
        val startPoint: Float = centerXPoint
        when (type) {
            Type.None -> {}
            Type.Start -> { pathStartLine(pointListToLeft(startOffset, startPoint), path) }
            Type.StartLeft -> { pathStartLine(pointListToLeft(startOffset, startPoint), path) }
            Type.StartRight -> { pathStartLine(pointListToRight(startOffset, startPoint), path) }
            Type.StartLeftTwoOrTreeTopic -> { pathStartLine(pointListToLeft(startOffset, centerWithLeftOffsetXPoint), path) }
            Type.StartRightTwoOrTreeTopic -> { pathStartLine(pointListToRight(startOffset, centerWithRightOffsetXPoint), path) }
            Type.FinishLeft -> { pathFinishLine(pointListFromLeft(startOffset, startPoint), path) }
            Type.FinishRight -> { pathFinishLine(pointListFromRight(startOffset, startPoint), path) }
            Type.FinishRightTwoOrTreeTopic -> { pathFinishLine(pointListFromRight(startOffset, centerWithRightOffsetXPoint), path) }
            Type.FinishLeftTwoOrTreeTopic -> { pathFinishLine(pointListFromLeft(startOffset, centerWithLeftOffsetXPoint), path) }
            Type.LeftToRight -> { pathLineToNextLevel(pointListLeftToRight(startOffset), path) }
            Type.RightToLeft -> { pathLineToNextLevel(pointListRightToLeft(startOffset), path) }
        }
    }

    /**
     * Expects at least four points: the start, the point before the corner, the corner control and
     * the lower end; the pointListTo builders give exactly four.
     */
    private fun pathStartLine(pointList: List<Pair<Float, Float>>, path: Path) {
        path.moveTo(pointList[0].first, pointList[0].second)
        // Horizontal line towards the corner
        path.lineTo(pointList[1].first, pointList[1].second)
        // Rounded corner down to the vertical end
        path.quadTo(pointList[2].first, pointList[2].second, // control point
                pointList[3].first, pointList[3].second) // end point

    }

    /**
     * Expects four points: the top start, the corner control, the curve end and the finish x.
     */
    private fun pathFinishLine(pointList: List<Pair<Float, Float>>, path: Path) {
        path.moveTo(pointList[0].first, pointList[0].second)
        // Rounded corner from the vertical start into the horizontal line
        path.quadTo(pointList[1].first, pointList[1].second, // control point
                pointList[2].first, pointList[2].second) // end point
        // Horizontal line to the finish point
        path.lineTo(pointList[3].first, pointList[3].second)

    }

    /**
     * Expects six points, as built by pointListLeftToRight and pointListRightToLeft.
     */
    private fun pathLineToNextLevel(pointList: List<Pair<Float, Float>>, path: Path) {
        path.moveTo(pointList[0].first, pointList[0].second)
        // Rounded corner into the horizontal line
        path.quadTo(pointList[1].first, pointList[1].second, // control point
                pointList[2].first, pointList[2].second) // end point
        // Horizontal line across
        path.lineTo(pointList[3].first, pointList[3].second)
        // Rounded corner down to the next level
        path.quadTo(pointList[4].first, pointList[4].second, // control point
                pointList[5].first, pointList[5].second) // end point

    }

    /**
     * Runs from startPoint at y 70dp right to width minus 94dp, then curves around the control at
     * width minus 6dp and ends at width minus 6dp, 140dp.
     */
    private fun pointListToRight(startOffset: Int, startPoint: Float): List<Pair<Float, Float>> {
        return listOf(
                Pair(startPoint, dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin * 4 + startOffset), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin), dpToPx(startOffset * 2))
        )
    }

    /**
     * The mirror of pointListToRight: the line ends at x 94dp, the control is at 6dp, 70dp and the
     * curve ends at 6dp, 140dp, giving a corner 88dp wide and 70dp tall.
     */
    private fun pointListToLeft(startOffset: Int, startPoint: Float): List<Pair<Float, Float>> {
        return listOf(
                Pair(startPoint, dpToPx(startOffset)),
                Pair(dpToPx(commonMargin * 4 + startOffset), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin), dpToPx(startOffset * 2))
        )
    }

    /**
     * Starts at the top at x 6dp, curves around the control at 6dp, 70dp to 94dp, 70dp, then runs
     * to finishXPoint.
     */
    private fun pointListFromLeft(startOffset: Int, finishXPoint: Float): List<Pair<Float, Float>> {
        return listOf(
                Pair(dpToPx(commonMargin), dpToPx(0)),
                Pair(dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin * 4 + startOffset), dpToPx(startOffset)),
                Pair(finishXPoint, dpToPx(startOffset))
        )
    }

    /**
     * The mirror of pointListFromLeft; the curve ends at width minus 24dp minus 70dp, each part
     * converted on its own.
     */
    private fun pointListFromRight(startOffset: Int, finishXPoint: Float): List<Pair<Float, Float>> {
        return listOf(
                Pair(width - dpToPx(commonMargin), dpToPx(0)),
                Pair(width - dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin * 4) - dpToPx(startOffset), dpToPx(startOffset)),
                Pair(finishXPoint, dpToPx(startOffset))
        )
    }

    /**
     * Joins the top-left corner of pointListFromLeft to the right-edge drop of pointListToRight,
     * ending at y 140dp.
     */
    private fun pointListLeftToRight(startOffset: Int): List<Pair<Float, Float>> {
        return listOf(
                Pair(dpToPx(commonMargin), dpToPx(0)),
                Pair(dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin * 4 + startOffset), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin * 4 + startOffset), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin), dpToPx(startOffset * 2))
        )
    }

    /**
     * The mirror of pointListLeftToRight: it comes down at the right edge, crosses and drops at x
     * 6dp.
     */
    private fun pointListRightToLeft(startOffset: Int): List<Pair<Float, Float>> {
        return listOf(
                Pair(width - dpToPx(commonMargin), dpToPx(0)),
                Pair(width - dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(width - dpToPx(commonMargin * 4) - dpToPx(startOffset), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin * 4 + startOffset), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin), dpToPx(startOffset)),
                Pair(dpToPx(commonMargin), dpToPx(startOffset * 2))
        )
    }

    /**
     * Only Filled changes the main stroke colour; Separated adds the overlay.
     */
    enum class ColorType {
        Empty,
        Filled,
        Separated
    }

    /**
     * Attribute values map to these by declaration order, so the when in init must follow any
     * reordering.
     */
    enum class Type {
        None,
        Start,
        FinishRight,
        FinishLeft,
        LeftToRight,
        RightToLeft,
        FinishLeftTwoOrTreeTopic,
        FinishRightTwoOrTreeTopic,
        StartRight,
        StartLeft,
        StartLeftTwoOrTreeTopic,
        StartRightTwoOrTreeTopic
    }

}
