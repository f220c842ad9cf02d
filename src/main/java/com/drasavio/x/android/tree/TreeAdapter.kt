package com.drasavio.x.android.tree

import com.drasavio.x.android.ui.TreeView

/**
 * Maps a background item type to the matching TreeView type, then redraws.
 */
fun configTreeBg(tree: TreeView, colorType: TreeView.ColorType, separatePoint: Int, type: TreeAdapter.BgItemType) {
    // The separate point is applied only for Separated, and before the color type is set.
    if (colorType == TreeView.ColorType.Separated) tree.setSeparatePoint(separatePoint)
    tree.setColorType(colorType)
    // Item types not listed here draw as TreeView.Type.None.
    when (type) {
        TreeAdapter.BgItemType.Start -> tree.setType(TreeView.Type.Start)
        TreeAdapter.BgItemType.FinishRight -> tree.setType(TreeView.Type.FinishRight)
        TreeAdapter.BgItemType.FinishLeft -> tree.setType(TreeView.Type.FinishLeft)
        TreeAdapter.BgItemType.RightLeft -> tree.setType(TreeView.Type.RightToLeft)
        TreeAdapter.BgItemType.LeftRight -> tree.setType(TreeView.Type.LeftToRight)
        TreeAdapter.BgItemType.FinishRightTwoOrTreeTopic -> tree.setType(TreeView.Type.FinishRightTwoOrTreeTopic)
        TreeAdapter.BgItemType.FinishLeftTwoOrTreeTopic -> tree.setType(TreeView.Type.FinishLeftTwoOrTreeTopic)
        TreeAdapter.BgItemType.StartLeft -> tree.setType(TreeView.Type.StartLeft)
        TreeAdapter.BgItemType.StartRight -> tree.setType(TreeView.Type.StartRight)
        TreeAdapter.BgItemType.StartLeftTwoOrTreeTopic -> tree.setType(TreeView.Type.StartLeftTwoOrTreeTopic)
        TreeAdapter.BgItemType.StartRightTwoOrTreeTopic -> tree.setType(TreeView.Type.StartRightTwoOrTreeTopic)
        else -> tree.setType(TreeView.Type.None)
    }
    // One redraw after all settings are applied.
    tree.invalidate()
}
