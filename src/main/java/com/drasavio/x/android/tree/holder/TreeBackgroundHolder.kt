/*
 * Places an icon at the start or end edge of its frame and sets its drawable from a resource id
 * each time a row is bound.
 */
package com.drasavio.x.android.tree.holder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavio.R

class TreeBackgroundHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        isShowOnStart: Boolean,
        @DrawableRes iconDrawableId: Int,
    ) {
        val iconView = itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
        // The cast requires the icon's parent to be a FrameLayout. Reassigning the params below is
        // what makes the view lay out again with the new gravity.
        val layoutParams = (iconView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = if (isShowOnStart) Gravity.START else Gravity.END
        }
        itemView.findViewById<AppCompatImageView>(R.id.ivIcon).layoutParams = layoutParams
        itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
            .setImageDrawable(ContextCompat.getDrawable(itemView.context, iconDrawableId))
    }
}
