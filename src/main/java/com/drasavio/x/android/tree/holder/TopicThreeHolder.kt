/*
 * Binds one list row that shows up to three topics side by side, each in its own numbered slot of
 * views. Every view reference is looked up once when the holder is built, and each later bind
 * reuses them. For each topic, bind picks the slot that matches the topic's index. It passes that
 * slot's views to TreeHolderHelper.bind, together with the row-wide container and tree view, and
 * the helper fills them. Row data such as position, background type and user level goes into every
 * one of those calls unchanged.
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

class TopicThreeHolder(itemView: ViewGroup): RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup runs once, when the holder is constructed. Because every field is declared
     * non-null, a layout missing one of these ids fails here with a NullPointerException rather
     * than later in bind.
     */
    private val itemContainer: ConstraintLayout = itemView.findViewById(R.id.item_container)
    /**
     * Fields ending in 1, 2 and 3 form three parallel slots. A slot is the set of views that share
     * a digit, and only one slot is handed to the helper per topic.
     */
    private val clickArea1: ImageButton = itemView.findViewById(R.id.click_area_1)
    private val clickArea2: ImageButton = itemView.findViewById(R.id.click_area_2)
    private val clickArea3: ImageButton = itemView.findViewById(R.id.click_area_3)
    private val containerBg1: ImageView = itemView.findViewById(R.id.container_bg_1)
    private val containerBg2: ImageView = itemView.findViewById(R.id.container_bg_2)
    private val containerBg3: ImageView = itemView.findViewById(R.id.container_bg_3)
    private val progressContainer1: FrameLayout = itemView.findViewById(R.id.progress_container_1)
    private val progressContainer2: FrameLayout = itemView.findViewById(R.id.progress_container_2)
    private val progressContainer3: FrameLayout = itemView.findViewById(R.id.progress_container_3)
    private val progress1: ImageView = itemView.findViewById(R.id.progress_1)
    private val progress2: ImageView = itemView.findViewById(R.id.progress_2)
    private val progress3: ImageView = itemView.findViewById(R.id.progress_3)
    private val pic1: SimpleDraweeView = itemView.findViewById(R.id.pic_1)
    private val pic2: SimpleDraweeView = itemView.findViewById(R.id.pic_2)
    private val pic3: SimpleDraweeView = itemView.findViewById(R.id.pic_3)
    private val imageView1: ImageView = itemView.findViewById(R.id.imageView_1)
    private val imageView2: ImageView = itemView.findViewById(R.id.imageView_2)
    private val imageView3: ImageView = itemView.findViewById(R.id.imageView_3)
    private val imageView1New: ImageView = itemView.findViewById(R.id.imageView_1_new)
    private val imageView2New: ImageView = itemView.findViewById(R.id.imageView_2_new)
    private val imageView3New: ImageView = itemView.findViewById(R.id.imageView_3_new)
    private val title1: TextView = itemView.findViewById(R.id.title_1)
    private val title2: TextView = itemView.findViewById(R.id.title_2)
    private val title3: TextView = itemView.findViewById(R.id.title_3)
    private val starText1: TextView = itemView.findViewById(R.id.star_text_1)
    private val starText2: TextView = itemView.findViewById(R.id.star_text_2)
    private val starText3: TextView = itemView.findViewById(R.id.star_text_3)
    /**
     * Like itemContainer, this tree view belongs to the whole row, so every slot's helper call
     * receives the same instance.
     */
    private val tree: TreeView = itemView.findViewById(R.id.tree)

    fun bind(
        position: Int,
        topicItem: TopicListItem,
        type: TreeAdapter.BgItemType,
        separatePoint: Int,
        userModule: Int,
        userLvl: Int,
        topicClickListener: (topic: Topic, coordinates: Pair<Float, Float>?, isEnabled: Boolean, position: Int) -> Unit,
        itemClickListener: () -> Unit
    ) {
        // Indices 0 to 2 select a slot. A list of five topics binds only the first three, because
        // the when has no branch for 3 or 4. With one topic, only slot 1 is touched by this call.
        topicItem.topics.forEachIndexed { index, topic ->
            when (index) {
                0 ->
                    TreeHolderHelper.bind(position, topicItem, topic, type, separatePoint, userModule, userLvl, topicClickListener, itemClickListener, itemContainer, clickArea1,
                        containerBg1, progressContainer1, progress1, pic1, title1, starText1, imageView1, tree, imageView1New)
                1 ->
                    TreeHolderHelper.bind(position, topicItem, topic, type, separatePoint, userModule, userLvl, topicClickListener, itemClickListener, itemContainer, clickArea2,
                        containerBg2, progressContainer2, progress2, pic2, title2, starText2, imageView2, tree, imageView2New)
                2 ->
                    TreeHolderHelper.bind(position, topicItem, topic, type, separatePoint, userModule, userLvl, topicClickListener, itemClickListener, itemContainer, clickArea3,
                        containerBg3, progressContainer3, progress3, pic3, title3, starText3, imageView3, tree, imageView3New)
            }
        }
    }
}
