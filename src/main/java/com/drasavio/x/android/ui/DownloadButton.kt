/*
 * Inflates the top_panel layout and reads the TopPanel styleable attributes, then copies the
 * title, centre title and subtitle text into the inflated TextViews. Values are read once, in
 * init. There are no setters, so the text shown is fixed when the view is constructed.
 */
package com.drasavio.x.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.drasavio.R
import kotlin.jvm.JvmOverloads

class DownloadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var title = ""
    private var centerTitle = ""
    private var subtitle = ""
    private var firstIc = -1
    private var secondIc = -1
    private var thirdIc = -1
    private var bgColorInt = -1

    private var isWithBack = false

    init {
        // With attachToRoot true, the layout's children are added directly under this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.top_panel, this, true)
        if (attrs != null) {
            // When attrs is null, as for a view built in code, every field keeps its default:
            // empty text and -1 ids.
            val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.TopPanel)
            isWithBack = attrsArray.getBoolean(R.styleable.TopPanel_isWithBack, false)

            if (attrsArray.hasValue(R.styleable.TopPanel_title)) {
                // hasValue is checked first, yet the !! still throws a NullPointerException if
                // getString returns null.
                title = attrsArray.getString(R.styleable.TopPanel_title)!!
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_centerTitle)) {
                centerTitle = attrsArray.getString(R.styleable.TopPanel_centerTitle)!!
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_subtitle)) {
                subtitle = attrsArray.getString(R.styleable.TopPanel_subtitle)!!
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_firstIcon)) {
                // -1 marks "no resource"; getResourceId also returns it when the value is not a
                // resource reference.
                firstIc = attrsArray.getResourceId(R.styleable.TopPanel_firstIcon, -1)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_secondIcon)) {
                secondIc = attrsArray.getResourceId(R.styleable.TopPanel_secondIcon, -1)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_thirdIcon)) {
                thirdIc = attrsArray.getResourceId(R.styleable.TopPanel_thirdIcon, -1)
            }
            if (attrsArray.hasValue(R.styleable.TopPanel_bgColor)) {
                bgColorInt = attrsArray.getResourceId(R.styleable.TopPanel_bgColor, -1)
            }
            // The TypedArray has to be recycled, and no reads may come after this call.
            attrsArray.recycle()
        }

        // This runs whether or not attrs was given, so a missing attribute sets its TextView to an
        // empty string.
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.center_title).text = centerTitle
        findViewById<TextView>(R.id.subtitle).text = subtitle
    }

    interface OnClickListener {
        fun click()
    }
}
