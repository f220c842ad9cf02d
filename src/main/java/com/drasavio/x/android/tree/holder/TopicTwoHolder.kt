/*
 * Binds a row of up to two topics. When constructed, it caches two parallel sets of views plus a
 * shared container and tree view. On bind it walks the topic list and sends each of the first two
 * topics, with its slot's views, to TreeHolderHelper.bind. The helper is called once per bound
 * topic, so the row-wide arguments and the shared tree reach it once or twice per bind.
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

class TopicTwoHolder(itemView: ViewGroup): RecyclerView.ViewHolder(itemView) {

    /**
     * Views are resolved once per holder instance. Because the fields are non-null, a missing id
     * in the inflated layout throws at construction.
     */
    private val itemContainer: ConstraintLayout = itemView.findViewById(R.id.item_container)
    /**
     * Numbered fields pair up by digit: slot 1 serves the topic at index 0, and slot 2 serves the
     * topic at index 1.
     */
    private val clickArea1: ImageButton = itemView.findViewById(R.id.click_area_1)
    private val clickArea2: ImageButton = itemView.findViewById(R.id.click_area_2)
    private val containerBg1: ImageView = itemView.findViewById(R.id.container_bg_1)
    private val containerBg2: ImageView = itemView.findViewById(R.id.container_bg_2)
    private val progressContainer1: FrameLayout = itemView.findViewById(R.id.progress_container_1)
    private val progressContainer2: FrameLayout = itemView.findViewById(R.id.progress_container_2)
    private val progress1: ImageView = itemView.findViewById(R.id.progress_1)
    private val progress2: ImageView = itemView.findViewById(R.id.progress_2)
    private val pic1: SimpleDraweeView = itemView.findViewById(R.id.pic_1)
    private val pic2: SimpleDraweeView = itemView.findViewById(R.id.pic_2)
    private val imageView1: ImageView = itemView.findViewById(R.id.imageView_1)
    private val imageView2: ImageView = itemView.findViewById(R.id.imageView_2)
    private val imageView1New: ImageView = itemView.findViewById(R.id.imageView_1_new)
    private val imageView2New: ImageView = itemView.findViewById(R.id.imageView_2_new)
    private val title1: TextView = itemView.findViewById(R.id.title_1)
    private val title2: TextView = itemView.findViewById(R.id.title_2)
    private val starText1: TextView = itemView.findViewById(R.id.star_text_1)
    private val starText2: TextView = itemView.findViewById(R.id.star_text_2)
    private val tree: TreeView = itemView.findViewById(R.id.tree)

    /**
     * Every parameter except topicItem is forwarded unchanged to each helper call, so both slots
     * see the same position, type, separatePoint, userModule, userLvl and listeners.
     */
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
        // Topics at index 2 or higher match no branch of the when and are left unbound. An empty
        // list makes no helper call at all.
        topicItem.topics.forEachIndexed { index, topic ->
            when (index) {
                0 ->
                    TreeHolderHelper.bind(position, topicItem, topic, type, separatePoint, userModule, userLvl, topicClickListener, itemClickListener, itemContainer, clickArea1,
                        containerBg1, progressContainer1, progress1, pic1, title1, starText1, imageView1, tree, imageView1New)
                1 ->
                    TreeHolderHelper.bind(position, topicItem, topic, type, separatePoint, userModule, userLvl, topicClickListener, itemClickListener, itemContainer, clickArea2,
                        containerBg2, progressContainer2, progress2, pic2, title2, starText2, imageView2, tree, imageView2New)
            }
        }
    }
}
