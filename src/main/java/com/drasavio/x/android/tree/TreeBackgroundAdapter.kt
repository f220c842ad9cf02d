/*
 * Shows one background item per icon id, in list order.
 */
package com.drasavio.x.android.tree

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavio.R
import com.drasavio.x.android.tree.holder.TreeBackgroundHolder

class TreeBackgroundAdapter(private val iconsIds: List<Int>) : RecyclerView.Adapter<TreeBackgroundHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeBackgroundHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tree_background, parent, false)
        return TreeBackgroundHolder(view)
    }

    override fun getItemCount(): Int = iconsIds.size

    override fun onBindViewHolder(holder: TreeBackgroundHolder, position: Int) {
        // The holder gets the icon and whether the position is odd, so positions 0, 1, 2 pass
        // false, true, false and the items alternate.
        holder.bind(position % 2 == 1, iconsIds[position])
    }
}
