/*
 * Binds a tree row whose test button uses the disabled-feature colour set. It tints the button,
 * draws the tree background through configTreeBg, and makes the whole row clickable. Views are
 * looked up once, when RecyclerView creates the holder. bind can run many times as the holder is
 * reused, and each call replaces the row click listener.
 */
package com.drasavio.x.android.tree.holder

import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.pojo.TopicListItem
import com.drasavio.x.android.tree.TreeAdapter
import com.drasavio.x.android.tree.configTreeBg
import com.drasavio.x.android.ui.FButton
import com.drasavio.x.android.ui.TreeView

class TestDisabledFeatureHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
    private val itemContainer: FrameLayout = itemView.findViewById(R.id.item_container)
    private val tree: TreeView = itemView.findViewById(R.id.tree)
    private val buttonDisabledFeature: FButton = itemView.findViewById(R.id.btnTestDisabledFeature)

    fun bind(
            position: Int,
            topicItem: TopicListItem,
            type: TreeAdapter.BgItemType,
            separatePoint: Int,
            itemClickListener: () -> Unit
    ) {
        // Colours are read from the application context on every bind, so a recycled holder always
        // gets this row's tint.
        buttonDisabledFeature.setButtonColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_disabled_feature_button_color)
        )
        buttonDisabledFeature.setShadowColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_disabled_feature_button_shadow_color)
        )
        buttonDisabledFeature.setTextColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_disabled_feature_text_color)
        )

        // The background uses BgItemType.None here, not the type argument, so the row is drawn as
        // a plain segment split at separatePoint.
        configTreeBg(tree, topicItem.colorType, separatePoint, TreeAdapter.BgItemType.None)

        itemContainer.setOnClickListener {
            // The click sound plays only when PrefProvider.isSoundClickEnabled() reads true. The
            // row callback runs either way.
            if (PrefProvider(App.appContext).isSoundClickEnabled()){
                // Each tap creates a new MediaPlayer, and the completion listener releases it once
                // playback ends. Without that listener, every click would leave a player holding
                // native resources.
                val mp = MediaPlayer.create(itemContainer.context, R.raw.click)
                mp.start()
                mp.setOnCompletionListener { it.release() }
            }
            itemClickListener()
        }
    }
}
