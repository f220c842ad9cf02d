/*
 * Binds the row that shows an enabled test button under the tree. It tints the button, sets the
 * tree background, and wires two click targets. A tap on the row plays the optional click sound
 * and calls itemClickListener. A tap on the button plays the sound and passes four values to
 * topicClickListener: the row's first topic, a point just below the button's centre in window
 * coordinates, whether the user has reached that topic, and the adapter position.
 */
package com.drasavio.x.android.tree.holder

import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.pojo.TopicListItem
import com.drasavio.x.android.tree.TreeAdapter
import com.drasavio.x.android.tree.configTreeBg
import com.drasavio.x.android.ui.FButton
import com.drasavio.x.android.ui.TreeView

class TestEnabledHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
    private val itemContainer: FrameLayout = itemView.findViewById(R.id.item_container)
    private val buttonEnabled: FButton = itemView.findViewById(R.id.btnTestEnabled)
    private val tree: TreeView = itemView.findViewById(R.id.tree)

    fun bind(
            position: Int,
            topicItem: TopicListItem,
            type: TreeAdapter.BgItemType,
            separatePoint: Int,
            userModule: Int,
            userLvl: Int,
            topicClickListener: (Topic, Pair<Float, Float>, Boolean, Int) -> Unit,
            itemClickListener: () -> Unit
    ) {
        buttonEnabled.setButtonColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_enabled_button_color)
        )
        buttonEnabled.setShadowColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_enabled_button_shadow_color)
        )
        buttonEnabled.setTextColor(
                App.appContext.resources.getColor(R.color.fb_blue_tree_test_enabled_text_color)
        )

        configTreeBg(tree, topicItem.colorType, separatePoint, TreeAdapter.BgItemType.None)

        itemContainer.setOnClickListener {
            // Each click creates its own MediaPlayer and releases it when playback completes.
            if (PrefProvider(App.appContext).isSoundClickEnabled()){
                val mp = MediaPlayer.create(itemContainer.context, R.raw.click)
                mp.start()
                mp.setOnCompletionListener { it.release() }
            }
            itemClickListener()
        }
        // The button has its own listener, so a tap on the button does not also fire the row
        // container's itemClickListener.
        buttonEnabled.setOnClickListener {
            if (PrefProvider(App.appContext).isSoundClickEnabled()){
                val mp = MediaPlayer.create(itemContainer.context, R.raw.click)
                mp.start()
                mp.setOnCompletionListener { it.release() }
            }
            // getLocationInWindow fills the button's top-left corner. The point sent is
            // horizontally centred and at the bottom edge. For example, a corner of (100, 400) on
            // an 80×40 button gives (140f, 440f).
            val location = IntArray(2)
            buttonEnabled.getLocationInWindow(location)
            // Reads topics[0], so bind relies on the row holding at least one topic.
            topicClickListener(
                    topicItem.topics[0],
                    Pair(
                            (location[0] + buttonEnabled.width / 2).toFloat(),
                            (location[1] + buttonEnabled.height).toFloat()
                    ),
                    checkTopicEnabled(topicItem, userModule, userLvl),
                    position
            )
        }

    }

    /**
     * Since && binds tighter than ||, a topic counts as reached when its module is below the
     * user's module, or when it is in the same module at a level no higher than the user's. With
     * userModule 2 and userLvl 3: module 1 at level 9 gives true, module 2 at level 3 gives true,
     * module 2 at level 4 gives false, and module 3 gives false.
     */
    private fun checkTopicEnabled(topicItem: TopicListItem, userModule: Int, userLvl: Int): Boolean {
        return topicItem.topics[0].module < userModule ||
                topicItem.topics[0].module == userModule &&
                topicItem.topics[0].level <= userLvl

    }
}
