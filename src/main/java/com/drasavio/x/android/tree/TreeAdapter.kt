/*
 * Shows the learning tree as a RecyclerView list. wrapDataForList flattens the module, level and
 * topic map into rows of up to three topics, each tagged with a row type that picks the layout and
 * holder, and with a colour type taken from the user's current module and level. At bind time
 * bgType reads neighbouring rows to choose the path shape. updateProgress runs the
 * ProgressAssigner, ProgressUpdateFunction and ProgressUpdateCallable helpers in an RxJava chain,
 * then notifies the list.
 */
package com.drasavio.x.android.tree

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drasavio.R
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.pojo.TopicListItem
import com.drasavio.x.android.tree.holder.TestDisabledFeatureHolder
import com.drasavio.x.android.tree.holder.TestDisabledHolder
import com.drasavio.x.android.tree.holder.TestDisabledPastHolder
import com.drasavio.x.android.tree.holder.TestEnabledHolder
import com.drasavio.x.android.tree.holder.TopicOneHolder
import com.drasavio.x.android.tree.holder.TopicThreeHolder
import com.drasavio.x.android.tree.holder.TopicTwoHolder
import com.drasavio.x.android.ui.TreeView
import io.reactivex.Observable

/**
 * Applies a row's path shape and colouring to a TreeView and redraws it; the separate point is
 * only written for Separated rows, so Filled and Empty rows keep the view's earlier value.
 */
fun configTreeBg(tree: TreeView, colorType: TreeView.ColorType, separatePoint: Int, type: TreeAdapter.BgItemType) {
    if (colorType == TreeView.ColorType.Separated) tree.separatePoint = separatePoint
    tree.colorType = colorType
    // Each BgItemType maps to the TreeView type of the same shape; only None reaches the else
    // branch.
    when (type) {
        TreeAdapter.BgItemType.Start -> tree.type = TreeView.Type.Start
        TreeAdapter.BgItemType.FinishRight -> tree.type = TreeView.Type.FinishRight
        TreeAdapter.BgItemType.FinishLeft -> tree.type = TreeView.Type.FinishLeft
        TreeAdapter.BgItemType.RightLeft -> tree.type = TreeView.Type.RightToLeft
        TreeAdapter.BgItemType.LeftRight -> tree.type = TreeView.Type.LeftToRight
        TreeAdapter.BgItemType.FinishRightTwoOrTreeTopic -> tree.type = TreeView.Type.FinishRightTwoOrTreeTopic
        TreeAdapter.BgItemType.FinishLeftTwoOrTreeTopic -> tree.type = TreeView.Type.FinishLeftTwoOrTreeTopic
        TreeAdapter.BgItemType.StartLeft -> tree.type = TreeView.Type.StartLeft
        TreeAdapter.BgItemType.StartRight -> tree.type = TreeView.Type.StartRight
        TreeAdapter.BgItemType.StartLeftTwoOrTreeTopic -> tree.type = TreeView.Type.StartLeftTwoOrTreeTopic
        TreeAdapter.BgItemType.StartRightTwoOrTreeTopic -> tree.type = TreeView.Type.StartRightTwoOrTreeTopic
        else -> tree.type = TreeView.Type.None
    }
    tree.invalidate()
}

/**
 * The tree: one row per level of each module (module keys, then level keys, ascending), a row
 * holding 1, 2 or 3 topics. A level whose topics are all non-"regular" is a test row. Module 0 holds
 * the placement test, so row 0 is that test and row 1 the first topic row.
 */
class TreeAdapter(
        private val sortedTopics: Map<Int, Map<Int, List<Topic>>>,
        private var userExpModule: Int,
        private var userExpLevel: Int,
        private val onTopicClicked: (Topic, Pair<Float, Float>, Boolean, Int) -> Unit,
        private val onAnyScroll: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order, replaced as a whole by init and by the progress update; every adapter
     * callback indexes into it by position.
     */
    var items: ArrayList<TopicListItem> = ArrayList()

    /** The placement test is offered only while no topic has any progress. Set by checkLvl. */
    private var isLvlTestEnabled = false

    /**
     * Adapts the click callback for the two- and three-topic holders, which pass a nullable point;
     * a null point becomes (0, 0).
     */
    private val onTopicClickedNullable = { topic: Topic, pair: Pair<Float, Float>?, enabled: Boolean, position: Int ->
        onTopicClicked(topic, pair ?: Pair(0f, 0f), enabled, position)
    }

    init {
        // RecyclerView allows this only while the adapter has no observers, so it runs here; the
        // ids come from getItemId.
        setHasStableIds(true)
        // Must come before wrapDataForList, which reads isLvlTestEnabled for module 0 rows.
        checkLvl()
        items = wrapDataForList()
    }

    fun checkLvl() {
        // True when no topic in any module has difficulty or progress above zero, and also when
        // there are no topics at all.
        isLvlTestEnabled = sortedTopics.values.flatMap { it.values }.flatten()
                .none { it.progress.difficulty > 0 || it.progress.progress > 0 }
    }

    fun wrapDataForList(): ArrayList<TopicListItem> {
        val list = ArrayList<TopicListItem>()
        sortedTopics.toSortedMap().forEach { (module, levels) ->
            levels.toSortedMap().forEach { (level, topics) ->
                val colorType = when {
                    // With the user at module 2, level 1: all levels of module 1 and level 0 of
                    // module 2 are Filled, module 2 level 1 is Separated, later levels and modules
                    // are Empty.
                    module < userExpModule || module == userExpModule && level < userExpLevel -> TreeView.ColorType.Filled
                    module == userExpModule && level == userExpLevel -> TreeView.ColorType.Separated
                    else -> TreeView.ColorType.Empty
                }
                // A level of 7 topics gives rows of 3, 3 and 1; a level with no topics adds no
                // row, so every row has one to three topics.
                topics.chunked(3).forEach { row ->
                    val type = when {
                        // One regular topic makes the whole row a topic row, and the row size then
                        // picks TopicOne, TopicTwo or TopicThree.
                        row.any { it.type == "regular" } -> TopicItemType.values()[row.size - 1]
                        // In test rows, module 0 depends only on the placement-test flag; other
                        // modules compare with the user's module as past, current or later.
                        module == 0 -> if (isLvlTestEnabled) TopicItemType.TestEnabled else TopicItemType.TestDisabled
                        module < userExpModule -> TopicItemType.TestDisabledPast
                        module == userExpModule -> TopicItemType.TestEnabled
                        else -> TopicItemType.TestDisabledFeature
                    }
                    list += TopicListItem(type, colorType, row)
                }
            }
        }
        return list
    }

    /** Topics get their new progress in place; the rows are then rebuilt and redrawn. */
    fun updateProgress(progressList: List<Progress>, userExpModule: Int, userExpLevel: Int) {
        // Both are set before the rebuild because wrapDataForList reads them for the colour types.
        this.userExpModule = userExpModule
        this.userExpLevel = userExpLevel
        // One emission per module, each assigning progress in place; last(Unit) waits for all of
        // them and still emits when the map is empty, then the rows are rebuilt and the list
        // notified. No scheduler is set, so this runs on the calling thread.
        Observable.fromIterable(sortedTopics.entries)
                .map(ProgressAssigner(progressList))
                .last(Unit)
                .flatMapCompletable(ProgressUpdateFunction(this))
                .subscribe({ notifyDataSetChanged() }, ProgressErrorLogger)
    }

    /** The row holding the topic, or -1. */
    fun getRowById(topicId: Int): Int = items.indexOfFirst { row -> row.topics.any { it.id == topicId } }

    override fun getItemCount(): Int = items.size

    /**
     * Every row has at least one topic, so topics[0] exists; that topic's id serves as the row's
     * stable id.
     */
    override fun getItemId(position: Int): Long = items[position].topics[0].id.toLong()

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = TopicItemType.values()[viewType]
        // The cast requires every row layout's root to be a ViewGroup.
        val view = LayoutInflater.from(parent.context).inflate(type.layoutId, parent, false) as ViewGroup
        return when (type) {
            TopicItemType.TopicOne -> TopicOneHolder(view)
            TopicItemType.TopicTwo -> TopicTwoHolder(view)
            TopicItemType.TopicThree -> TopicThreeHolder(view)
            TopicItemType.TestEnabled -> TestEnabledHolder(view)
            TopicItemType.TestDisabled -> TestDisabledHolder(view)
            TopicItemType.TestDisabledPast -> TestDisabledPastHolder(view)
            TopicItemType.TestDisabledFeature -> TestDisabledFeatureHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The path shape depends on neighbouring rows, so it is worked out at each bind rather
        // than stored in the item.
        val bg = bgType(position)
        // Only topic rows and the enabled test row get the click callback and the user's module
        // and level; disabled test rows get just the scroll callback.
        when (holder) {
            is TopicOneHolder -> holder.bind(position, item, bg, SEPARATE_POINT, userExpModule, userExpLevel, onTopicClicked, onAnyScroll)
            is TopicTwoHolder -> holder.bind(position, item, bg, SEPARATE_POINT, userExpModule, userExpLevel, onTopicClickedNullable, onAnyScroll)
            is TopicThreeHolder -> holder.bind(position, item, bg, SEPARATE_POINT, userExpModule, userExpLevel, onTopicClickedNullable, onAnyScroll)
            is TestEnabledHolder -> holder.bind(position, item, bg, SEPARATE_POINT, userExpModule, userExpLevel, onTopicClicked, onAnyScroll)
            is TestDisabledHolder -> holder.bind(position, item, bg, SEPARATE_POINT, onAnyScroll)
            is TestDisabledPastHolder -> holder.bind(position, item, bg, SEPARATE_POINT, onAnyScroll)
            is TestDisabledFeatureHolder -> holder.bind(position, item, bg, SEPARATE_POINT, onAnyScroll)
        }
    }

    /**
     * The path runs through the topic rows of one module: it starts at the first row heading left,
     * zigzags down, and finishes on the side the row above left it. Test rows and lone rows get none.
     */
    private fun bgType(position: Int): BgItemType {
        if (!items[position].type.isTopic) return BgItemType.None
        // A row's topics all come from one level, so its first topic gives the module of the whole
        // row.
        val module = items[position].topics[0].module
        fun inRun(i: Int) = items[i].type.isTopic && items[i].topics[0].module == module
        var first = position
        while (first > 0 && inRun(first - 1)) first--
        var last = position
        while (last < items.size - 1 && inRun(last + 1)) last++
        val k = position - first
        val many = items[position].topics.size > 1
        // For a run at positions 5 to 8: 5 starts, 6 is LeftRight, 7 is RightLeft, and 8 has k 3,
        // odd, so it finishes left; row width only changes the start and finish shapes.
        return when {
            first == last -> BgItemType.None
            k == 0 -> if (many) BgItemType.StartLeftTwoOrTreeTopic else BgItemType.Start
            position == last && k % 2 == 1 -> if (many) BgItemType.FinishLeftTwoOrTreeTopic else BgItemType.FinishLeft
            position == last -> if (many) BgItemType.FinishRightTwoOrTreeTopic else BgItemType.FinishRight
            k % 2 == 1 -> BgItemType.LeftRight
            else -> BgItemType.RightLeft
        }
    }

    enum class BgItemType {
        None, Start, StartLeft, StartRight, StartLeftTwoOrTreeTopic, StartRightTwoOrTreeTopic,
        LeftRight, RightLeft, FinishLeft, FinishRight, FinishLeftTwoOrTreeTopic, FinishRightTwoOrTreeTopic
    }

    /** TopicOne..TopicThree come first, so a row of n topics is values()[n - 1]. */
    enum class TopicItemType(val layoutId: Int, val isTopic: Boolean = false) {
        TopicOne(R.layout.item_tree_topic_one, true),
        TopicTwo(R.layout.item_tree_topic_two, true),
        TopicThree(R.layout.item_tree_topic_three, true),
        TestEnabled(R.layout.item_tree_test_enabled),
        TestDisabled(R.layout.item_tree_test_disabled),
        TestDisabledPast(R.layout.item_tree_test_disabled_past),
        TestDisabledFeature(R.layout.item_tree_test_disabled_feature)
    }

    companion object {
        /** The filled part of the current row's path stops at the centre. */
        private const val SEPARATE_POINT = 2
    }
}
