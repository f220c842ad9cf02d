/*
 * Fills one tree row's views from a topic and the user's current module and level, and wires the
 * row's two click handlers. bind sets texts and star visibility, derives three flags from the
 * topic, and passes them to setProgress, whose result decides whether the "new" badge can show.
 * handleLearnStatus then picks the background and the icon's colour filter by comparing the
 * topic's module and level with the user's. The filter is set before Glide loads the image into
 * the same icon view. Both colour filters are built once in the singleton and shared by every row.
 */
package com.drasavio.x.android.tree.holder

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.facebook.drawee.view.SimpleDraweeView
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.pojo.TopicListItem
import com.drasavio.x.android.tree.TreeAdapter
import com.drasavio.x.android.tree.configTreeBg
import com.drasavio.x.android.ui.TreeView
import com.drasavio.x.android.util.TinyDB
import com.drasavio.x.android.util.dpToPx
import com.drasavio.x.android.util.toCorrectAmazon

object TreeHolderHelper {

    /**
     * Used only through blackAndWhiteFilter, for topics the user has not reached.
     */
    private val arrayForBlackAndWhiteMatrix = floatArrayOf(
        0f, 0f, 0f, 1f, 1f,
        0f, 0f, 0f, 1f, 1f,
        0f, 0f, 0f, 1f, 1f,
        0f, 1f, 0f, 0f, 0f,
    )

    @Suppress("MemberVisibilityCanBePrivate")
    private val colorFilter = ColorMatrixColorFilter(ColorMatrix())

    @Suppress("MemberVisibilityCanBePrivate")
    private val blackAndWhiteFilter = ColorMatrixColorFilter(ColorMatrix(arrayForBlackAndWhiteMatrix))

    @Suppress("LocalVariableName")
    fun bind(
        position: Int,
        topicListItem: TopicListItem,
        topic: Topic,
        type: TreeAdapter.BgItemType,
        separatePoint: Int,
        userModule: Int,
        userLvl: Int,
        topicClickListener: (
            Topic,
            Pair<Float, Float>,
            Boolean,
            Int,
        ) -> Unit,
        itemClickListener: () -> Unit,
        itemContainer: ConstraintLayout,
        clickArea: ImageButton,
        containerBg: ImageView,
        progressContainer: FrameLayout,
        progress: ImageView,
        iconView: SimpleDraweeView,
        title: TextView,
        starText: TextView,
        imageView: ImageView,
        tree: TreeView,
        imageViewNew: ImageView,
    ) {
        // Tapping the row plays the click sound only when enabled in preferences, then always
        // calls itemClickListener.
        itemContainer.setOnClickListener(object : View.OnClickListener {
            @Suppress("DEPRECATION")
            override fun onClick(v: View?) {
                if (PrefProvider(App.appContext).isSoundClickEnabled()) {
                    MediaPlayer.create(itemContainer.context, R.raw.click).apply {
                        start()
                        // Each tap creates its own player, which frees itself once playback ends.
                        setOnCompletionListener { it.release() }
                    }
                }
                itemClickListener()
            }
        })
        configTreeBg(tree, topicListItem.colorType, separatePoint, type)
        title.text = topic.name

        // A difficulty of 0 hides both the star count and its image.
        if (topic.progress.difficulty == 0) {
            starText.visibility = View.GONE
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            starText.text = topic.progress.difficulty.toString()
            starText.visibility = View.VISIBLE
        }

        // A topic is "green" only when it sits at exactly the user's module and level.
        val flagTopicIsGreen = topic.level == userLvl && topic.module == userModule

        // Without trainings the maximum difficulty is taken as 3
        val flagTopicMaxDifficulity =
            (topic.trainings?.maxByOrNull { it.difficulty }?.difficulty ?: 3) == topic.progress.difficulty

        // A topic counts as new only if it is not ahead of the user. For example, with userModule
        // 2 and userLvl 3, a new topic at module 2 level 4 gives false, while one at module 1
        // level 9 gives true.
        val flagNewTopic = topic.module <= userModule &&
                !(userModule <= topic.module && userLvl < topic.level) &&
                topic.status == "new"

        setProgress(
            progressContainer,
            progress,
            topic.progress.progress,
            topic.progress.difficulty,
            flagTopicIsGreen,
            flagTopicMaxDifficulity,
            flagNewTopic
        ).also { progressShown ->
            if (progressShown.not()) {
                imageViewNew.visibility = View.GONE
            } else {
                // The badge needs both a visible progress bar and a new topic that has no
                // difficulty yet.
                if (topic.status == "new" && topic.progress.difficulty == 0) {
                    imageViewNew.visibility = View.VISIBLE
                } else {
                    imageViewNew.visibility = View.GONE
                }
            }
        }

        handleLearnStatus(topic, containerBg, iconView, userModule, userLvl)

        // Prefers the round picture and falls back to the plain picture.
        Glide.with(itemContainer.context)
            .load(
                topic.pictureRound?.toCorrectAmazon()
                    ?: topic.picture?.toCorrectAmazon()
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(iconView)

        clickArea.setOnClickListener(object : View.OnClickListener {
            @Suppress("DEPRECATION")
            override fun onClick(v: View?) {
                val tinyDB = TinyDB(App.appContext)
                // A pending audio-popup flag is cleared and this click plays no sound. The sound
                // plays only when no popup flag is pending and the click sound is enabled.
                if (tinyDB.getBoolean("isAudioPopup") || !PrefProvider(App.appContext).isSoundClickEnabled()) {
                    tinyDB.putBoolean("isAudioPopup", false)
                } else {
                    MediaPlayer.create(itemContainer.context, R.raw.click).apply {
                        start()
                        setOnCompletionListener { it.release() }
                    }
                }
                // The reported point is the button's horizontal centre and bottom edge, in window
                // coordinates. The width / 2 is integer division before the float addition.
                val coords = IntArray(2)
                clickArea.getLocationInWindow(coords)
                topicClickListener(
                    topic,
                    Pair(
                        coords[0].toFloat() + clickArea.width / 2,
                        coords[1].toFloat() + clickArea.height
                    ),
                    topicListItem.checkTopicEnabled(userModule, userLvl),
                    position
                )
            }
        })
    }

    /**
     * @return whether the progress bar is shown
     * */
    private fun setProgress(
        progressContainer: FrameLayout,
        progressView: ImageView,
        progress: Double,
        difficulty: Int,
        flagTopicIsGreen: Boolean,
        flagTopicMaxDifficulty: Boolean,
        flagNewTopic: Boolean
    ): Boolean {

        // && binds tighter than ||. The bar hides for an untouched, non-green topic or for one at
        // max difficulty, but a new topic always shows it.
        if ((progress == 0.0 && difficulty == 0 && !flagTopicIsGreen || flagTopicMaxDifficulty) && !flagNewTopic) {
            progressContainer.visibility = View.INVISIBLE
            return false
        }

        progressContainer.visibility = View.VISIBLE

        // The cast requires progressView's parent to be a FrameLayout.
        val layoutParams = progressView.layoutParams as FrameLayout.LayoutParams
        // The bar's width scales from 44 dp: a progress of 0.5 gives 22 dp, and 1.0 gives 44 dp.
        val width = progressView.dpToPx((44 * progress).toInt()).toInt()
        layoutParams.width = width

        // Reassigning the params makes the view lay out again with the new width.
        progressView.layoutParams = layoutParams

        return true
    }

    private fun handleLearnStatus(
        topic: Topic,
        containerBg: ImageView,
        iconView: SimpleDraweeView,
        userModule: Int,
        userLvl: Int
    ) {
        // Within the user's module, earlier levels get blue, the current level gets green, and
        // later levels get inactive with a black-and-white icon.
        if (topic.module == userModule) {
            containerBg.background = when {
                topic.level < userLvl -> {
                    iconView.colorFilter = colorFilter
                    ContextCompat.getDrawable(containerBg.context, R.drawable.bg_item_tree_blue)
                }
                topic.level == userLvl -> {
                    iconView.colorFilter = colorFilter
                    ContextCompat.getDrawable(containerBg.context, R.drawable.bg_item_tree_green)
                }
                else -> {
                    iconView.colorFilter = blackAndWhiteFilter
                    ContextCompat.getDrawable(containerBg.context, R.drawable.bg_item_tree_inactive)
                }
            }
        } else if (topic.module > userModule) {
            iconView.colorFilter = blackAndWhiteFilter
            containerBg.background = ContextCompat.getDrawable(
                containerBg.context,
                R.drawable.bg_item_tree_inactive
            )
        } else if (topic.module < userModule) {
            iconView.colorFilter = colorFilter
            containerBg.background = ContextCompat.getDrawable(
                containerBg.context,
                R.drawable.bg_item_tree_blue
            )
        }
    }

    /**
     * Reads only the first topic, so the list must not be empty. It is enabled for any earlier
     * module, or for the same module at a level up to the user's. For example, with userModule 2
     * and userLvl 3, a first topic at module 2 level 3 gives true and one at level 4 gives false.
     */
    private fun TopicListItem.checkTopicEnabled(userModule: Int, userLvl: Int): Boolean {
        return (topics[0].module < userModule) ||
                (topics[0].module == userModule &&
                        (topics[0].level <= userLvl))
    }

}
