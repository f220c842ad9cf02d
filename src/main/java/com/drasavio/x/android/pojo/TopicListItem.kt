/*
 * Groups a list of topics with a tree item type and a color type, which defaults to Empty.
 */
package com.drasavio.x.android.pojo

import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.tree.TreeAdapter
import com.drasavio.x.android.ui.TreeView

data class TopicListItem(
    val type: TreeAdapter.TopicItemType,
    val colorType: TreeView.ColorType = TreeView.ColorType.Empty,
    val topics: List<Topic>)
