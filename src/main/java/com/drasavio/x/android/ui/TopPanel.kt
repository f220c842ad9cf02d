/*
 * Builds a header bar by inflating top_panel into itself and configuring it from TopPanel XML
 * attributes: texts, title gravity, a back button, a background colour and up to three icons. Init
 * first reads every attribute into fields and recycles the TypedArray. It then applies the texts,
 * the back-button margins, the background and the icons, in that order. The public setters change
 * the same child views later. Each icon setter also widens the end margin of all three texts by 38
 * dp, so the margins grow with every call. Clicks reach callers through the nested
 * OnClickListener, one per container.
 */
package com.drasavio.x.android.ui

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drasavio.R
import kotlin.jvm.JvmOverloads

class TopPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var title = ""
    private var centerTitle = ""
    private var subtitle = ""
    /**
     * -1 means the attribute was absent; init applies only the values that differ from it.
     */
    private var firstIc = -1
    private var secondIc = -1
    private var thirdIc = -1
    private var bgColorInt = -1

    /**
     * When true, init shows the back views and halves the start margins of the title and subtitle.
     */
    private var isWithBack = false

    init {
        // attachToRoot true places the layout's children under this view, so findViewById reaches
        // them.
        LayoutInflater.from(context).inflate(R.layout.top_panel, this, true)
        if (attrs != null) {
            val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.TopPanel)
            isWithBack = attrsArray.getBoolean(R.styleable.TopPanel_isWithBack, false)

            if (attrsArray.hasValue(R.styleable.TopPanel_title)) {
                title = attrsArray.getString(R.styleable.TopPanel_title)!!
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_centerTitle)) {
                centerTitle = attrsArray.getString(R.styleable.TopPanel_centerTitle)!!
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_subtitle)) {
                subtitle = attrsArray.getString(R.styleable.TopPanel_subtitle)!!
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_titleGravity)) {
                // This runs before recycle and changes the layout params of the views inflated
                // above. Only the value "center" has any effect.
                setTitleGravity(attrsArray.getString(R.styleable.TopPanel_titleGravity)!!)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_firstIcon)) {
                firstIc = attrsArray.getResourceId(R.styleable.TopPanel_firstIcon, -1)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_secondIcon)) {
                secondIc = attrsArray.getResourceId(R.styleable.TopPanel_secondIcon, -1)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_thirdIcon)) {
                thirdIc = attrsArray.getResourceId(R.styleable.TopPanel_thirdIcon, -1)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_bgColor)) {
                // Read as a resource id, which init later resolves with getColor.
                bgColorInt = attrsArray.getResourceId(R.styleable.TopPanel_bgColor, -1)
            }
            attrsArray.recycle()
        }

        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.center_title).text = centerTitle
        findViewById<TextView>(R.id.subtitle).text = subtitle

        // Halving uses integer division: a start margin of 33 px becomes 16.
        if (isWithBack) {
            findViewById<FrameLayout>(R.id.back).visibility = View.VISIBLE
            findViewById<View>(R.id.back_for_subtitle).visibility = View.VISIBLE
            val titleLayoutParams = this.findViewById<TextView>(R.id.title).layoutParams as RelativeLayout.LayoutParams
            val subTitleLayoutParams = this.findViewById<TextView>(R.id.subtitle).layoutParams as RelativeLayout.LayoutParams
            titleLayoutParams.marginStart = (titleLayoutParams.marginStart / 2)
            subTitleLayoutParams.marginStart = (subTitleLayoutParams.marginStart / 2)
        }
        if (bgColorInt != -1) {
            findViewById<ImageView>(R.id.top_panel_bg).setBackgroundColor(context.resources.getColor(bgColorInt))
        }
        // Each of these calls adds 38 dp to the text end margins, so all three icons reserve 114
        // dp in total.
        if (firstIc != -1) setFirstIc(firstIc)
        if (secondIc != -1) setSecondIc(secondIc)
        if (thirdIc != -1) setThirdIc(thirdIc)
    }

    /**
     * Shows only the back frame. Unlike isWithBack, it leaves back_for_subtitle and the text
     * margins unchanged.
     */
    fun backIcEnable() {
        findViewById<FrameLayout>(R.id.back).visibility = View.VISIBLE
    }

    /**
     * These setters change only the displayed text; the title, centerTitle and subtitle fields
     * keep their init values.
     */
    fun setTitle(title: String){
        findViewById<TextView>(R.id.title).text = title
    }

    fun setCenterTitle(title: String){
        findViewById<TextView>(R.id.center_title).text = title
    }

    fun setSubTitle(subTitle: String){
        findViewById<TextView>(R.id.subtitle).text = subTitle
    }

    /**
     * Applies the same gravity to all three texts; any value other than "center" leaves them as
     * they are.
     */
    fun setTitleGravity(gravity: String){
        setLayoutParams(gravity, findViewById(R.id.title))
        setLayoutParams(gravity, findViewById(R.id.subtitle))
        setLayoutParams(gravity, findViewById(R.id.center_title))
    }

    /**
     * Adds CENTER_HORIZONTAL to the existing RelativeLayout params and never removes it. The cast
     * throws if the params are of another type or the view is null.
     */
    private fun setLayoutParams(gravity: String, view: TextView?) {
        when (gravity) {
            "center" -> {
                val layoutParams = view?.layoutParams
                (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }

    /**
     * Not idempotent: every call, even one that sets the same icon again, adds another 38 dp to
     * each text's end margin.
     */
    fun setFirstIc(resourceId: Int){
        addMarginEndForTexts()
        findViewById<ImageView>(R.id.first_icon).setImageResource(resourceId)
    }

    fun setSecondIc(resourceId: Int){
        addMarginEndForTexts()
        findViewById<ImageView>(R.id.second_icon).setImageResource(resourceId)
    }

    fun setThirdIc(resourceId: Int){
        addMarginEndForTexts()
        findViewById<ImageView>(R.id.third_icon).setImageResource(resourceId)
    }

    /**
     * Changes the image only, not its clickable container.
     */
    fun setSecondPicAlpha(alpha: Float) {
        findViewById<ImageView>(R.id.second_icon).alpha = alpha
    }

    /**
     * Returns the same FrameLayout that setOnBackClickListener attaches to.
     */
    fun getBackIcView(): View = findViewById<FrameLayout>(R.id.back)

    /**
     * Each call replaces the earlier listener; the panel's OnClickListener is wrapped in a View
     * click lambda.
     */
    fun setOnBackClickListener(clickListener: OnClickListener) {
        findViewById<FrameLayout>(R.id.back).setOnClickListener { clickListener.click() }
    }

    /**
     * The listener goes on the container, not the ImageView, so the tap area is the container's
     * bounds.
     */
    fun setOnFirstIcClickListener(clickListener: OnClickListener) {
        findViewById<FrameLayout>(R.id.first_icon_container)
            .setOnClickListener { clickListener.click() }
    }

    fun setOnSecondIcClickListener(clickListener: OnClickListener) {
        findViewById<FrameLayout>(R.id.second_icon_container)
            .setOnClickListener { clickListener.click() }
    }

    fun setOnThirdIcClickListener(clickListener: OnClickListener) {
        findViewById<FrameLayout>(R.id.third_icon_container)
            .setOnClickListener { clickListener.click() }
    }

    /**
     * Scales dp by densityDpi / 160; for example, at 480 dpi, 38 dp becomes 114 px.
     */
    private fun Int.dpToPx(): Float {
        return this * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * toInt truncates each increment, so at 420 dpi, 38 × 2.625 = 99.75 adds 99 px per call.
     */
    private fun addMarginEndForTexts() {
        val titleLayoutParams = this.findViewById<TextView>(R.id.title).layoutParams as RelativeLayout.LayoutParams
        val subTitleLayoutParams = this.findViewById<TextView>(R.id.subtitle).layoutParams as RelativeLayout.LayoutParams
        val centerTitleLayoutParams = this.findViewById<TextView>(R.id.center_title).layoutParams as RelativeLayout.LayoutParams
        titleLayoutParams.marginEnd = (titleLayoutParams.marginEnd.plus(38.dpToPx().toInt()))
        subTitleLayoutParams.marginEnd = subTitleLayoutParams.marginEnd.plus(38.dpToPx().toInt())
        centerTitleLayoutParams.marginEnd = centerTitleLayoutParams.marginEnd.plus(38.dpToPx().toInt())
    }

    /**
     * A single-method callback whose click() receives no View, so a shared listener cannot tell
     * which container was tapped.
     */
    interface OnClickListener {
        fun click()
    }
}
