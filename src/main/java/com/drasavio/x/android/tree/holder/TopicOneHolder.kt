/*
 * Holds the views of a tree row that shows a single topic. The views are looked up once at
 * construction. bind does no work of its own: it forwards the row's first topic, the callbacks,
 * the user's module and level, and every cached view to TreeHolderHelper.bind. Keeping the lookups
 * here lets a reused holder skip findViewById on each bind.
 */
package com.drasavio.x.android.tree.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.drasavio.R
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.pojo.TopicListItem
import com.drasavio.x.android.tree.TreeAdapter
import com.drasavio.x.android.ui.TreeView

class TopicOneHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {

    private val itemContainer: ConstraintLayout = itemView.findViewById(R.id.item_container)

    /**
     * The views suffixed 1 make up the one topic slot this layout has. Each comes from an id
     * ending in _1.
     */
    private val clickArea1: ImageButton = itemView.findViewById(R.id.click_area_1)
    private val containerBg1: ImageView = itemView.findViewById(R.id.container_bg_1)
    private val progressContainer1: FrameLayout = itemView.findViewById(R.id.progress_container_1)
    private val progress1: ImageView = itemView.findViewById(R.id.progress_1)
    private val pic1: SimpleDraweeView = itemView.findViewById(R.id.pic_1)
    private val title1: TextView = itemView.findViewById(R.id.title_1)
    private val starText1: TextView = itemView.findViewById(R.id.star_text_1)
    private val imageView1: ImageView = itemView.findViewById(R.id.imageView_1)
    private val imageView1New: ImageView = itemView.findViewById(R.id.imageView_1_new)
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
      // Arguments are positional, so their order must match TreeHolderHelper.bind. Note that tree
      // comes before imageView1New, not next to the other tree arguments. topics[0] is read here,
      // so the item needs at least one topic.
      TreeHolderHelper.bind(
                position,
                topicItem,
                topicItem.topics[0],
                type,
                separatePoint,
                userModule,
                userLvl,
                topicClickListener,
                itemClickListener,
                itemContainer,
                clickArea1,
                containerBg1,
                progressContainer1,
                progress1,
                pic1,
                title1,
                starText1,
                imageView1,
                tree,
                imageView1New
        )
    }
}
