/*
 * Binds a tree row whose test button uses the disabled-past colour set. It draws the tree
 * background with configTreeBg, tints the button from colour resources, and sets a row click
 * listener that plays the optional click sound and then calls itemClickListener. Views are found
 * once, in the constructor. Each bind overwrites the colours and the listener on the reused views.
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

class TestDisabledPastHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
    private val itemContainer: FrameLayout = itemView.findViewById(R.id.item_container)
    private val tree: TreeView = itemView.findViewById(R.id.tree)
    private val buttonDisabledPast: FButton = itemView.findViewById(R.id.btnTestDisabledPast)

    fun bind(
            position: Int,
            topicItem: TopicListItem,
            type: TreeAdapter.BgItemType,
            separatePoint: Int,
            itemClickListener: () -> Unit
    ) {
        // Background is configured before the button tint, with BgItemType.None rather than the
        // passed type. Only colorType and separatePoint vary between rows.
        configTreeBg(tree, topicItem.colorType, separatePoint, TreeAdapter.BgItemType.None)

        buttonDisabledPast.setButtonColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_disabled_past_button_color)
        )
        buttonDisabledPast.setShadowColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_disabled_past_button_shadow_color)
        )
        buttonDisabledPast.setTextColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_disabled_past_text_color)
        )

        itemContainer.setOnClickListener {
            // The click sound plays only when PrefProvider.isSoundClickEnabled() reads true. The
            // row callback runs either way.
            if (PrefProvider(App.appContext).isSoundClickEnabled()){
                // A fresh player is created for each tap and released in its completion listener.
                // Otherwise repeated taps would leak players.
                val mp = MediaPlayer.create(itemContainer.context, R.raw.click)
                mp.start()
                mp.setOnCompletionListener { it.release() }
            }
            itemClickListener()
        }
    }
}
