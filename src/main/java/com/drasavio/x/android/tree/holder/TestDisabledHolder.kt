/*
 * Binds a list row whose tree graphic is styled by configTreeBg and whose container, when tapped,
 * can play a click sound before handing control to the caller's callback.
 */
package com.drasavio.x.android.tree.holder

import android.media.MediaPlayer
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.pojo.TopicListItem
import com.drasavio.x.android.tree.TreeAdapter
import com.drasavio.x.android.tree.configTreeBg
import com.drasavio.x.android.ui.TreeView

class TestDisabledHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {

    private val itemContainer: FrameLayout = itemView.findViewById(R.id.item_container)
    private val tree: TreeView = itemView.findViewById(R.id.tree)

    fun bind(position: Int, topicItem: TopicListItem, type: TreeAdapter.BgItemType, separatePoint: Int, itemClickListener: () -> Unit) {
        configTreeBg(tree, topicItem.colorType, separatePoint, type)
        itemContainer.setOnClickListener {
            // The sound preference is read on each tap, so a change takes effect without rebinding
            // the row.
            if (PrefProvider(App.appContext).isSoundClickEnabled()) {
                val mp = MediaPlayer.create(itemContainer.context, R.raw.click)
                // Free the player only once the click sound has finished
                mp.setOnCompletionListener { it.release() }
                mp.start()
            }
            // Runs on every tap, with or without sound, and does not wait for playback to finish.
            itemClickListener()
        }
    }

}
