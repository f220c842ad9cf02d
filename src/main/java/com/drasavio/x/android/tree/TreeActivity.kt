/*
 * Shows the main lesson-tree screen. It has a topic list over a background list that follows its
 * scroll, a top panel with energy, a flag, an avatar and an offer timer, two reusable popups, and
 * a Conductor router for controllers shown on top. A TreePresenter that shares this activity's
 * CompositeDisposable does the data work: lifecycle hooks and taps call into it, and it calls back
 * through the TreeContract.View methods to fill the list, popups and counters and to navigate.
 * Each onResume runs showTree, which reattaches the presenter, the scroll listener and the tap
 * subscriptions; onPause detaches them and onStop clears the bag. A flag set in onNewIntent makes
 * one showTree do nothing, so a recreate or re-login can run first.
 */
package com.drasavio.x.android.tree

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ironsource.mediationsdk.IronSource
import com.jakewharton.rxbinding2.view.RxView
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.di.getAllModules
import com.drasavio.x.android.login.LoginController
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.onboarding.LangPairChoiceController
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.settings.SettingsController
import com.drasavio.x.android.ui.FButton
import com.drasavio.x.android.util.AppAnalyticsLog
import com.drasavio.x.android.util.TinyDB
import com.drasavio.x.android.util.disposedBy
import com.drasavio.x.android.util.getLocalizedResources
import com.drasavio.x.android.util.toCorrectAmazon
import com.drasavio.x.android.util.windowHeight
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.activity_tree.*
import org.joda.time.DateTime
import org.koin.android.ext.android.startKoin
import org.koin.standalone.StandAloneContext

/**
 * Serves as the View side of TreeContract, so most public overrides are called by TreePresenter
 * rather than by the activity itself.
 */
class TreeActivity : BaseActivityView(), TreeContract.View {
    /**
     * The body is empty, so the presenter calling this has no visible effect on this screen.
     */
    override fun setProfileEnabled(isEnabled: Boolean) {
    }

    /**
     * The flag makes showTree, which runs from onResume right after this, skip its reload. The
     * zero-delay post runs after that resume, then clears the flag. "reg" recreates the activity,
     * and "auth" clears the old login data first. Any other value shows the tree again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Switches to the loader state before the posted block decides between recreating and
        // reloading, so the old tree is not shown in the meantime.
        showDots()
        val controller = intent?.getStringExtra(EXTRA_CONTROLLER)
        loginOrSignUpClicked = true
        Handler().postDelayed({
            loginOrSignUpClicked = false
            if (controller == EXTRA_CONTROLLER_REG) {
                openRecreate()
            } else if (controller == EXTRA_CONTROLLER_AUTH) {
                presenter.clearDataForNewLogin()
                openRecreate()
            } else {
                showTree()
            }
        }, 0)
    }

    /**
     * The review dialog opens at most once. It needs more than two days between today's
     * day-of-year and the stored install day number, and a splash launch count above 2. For
     * example, an install day of 40 passes on day 43 (43 - 40 = 3) but not on day 42. Once the
     * dialog opens, the stored flag blocks it from then on. hideDots is the only caller.
     */
    private fun checkReviewDialog() {

        val dateNow = DateTime.now()
        if (dateNow.dayOfYear().get() - prefProvider.getInstalledDayNumber() > 2) {
            if (prefProvider.getFirstLaunchStatusSplash() > 2) {
                if (!prefProvider.isReviewDialogShow()) {
                    presenter.openReviewDialog()
                    prefProvider.setReviewDialogShow(true)
                }
            }
        }
    }

    /**
     * Replays the single MediaPlayer created in onCreate, and only when the click-sound preference
     * is on; onDestroy releases that player.
     */
    private fun clickSound() {
        if (prefProvider.isSoundClickEnabled()) {
            mp.start()
        }
    }

    private val TAG: String = TreeActivity::class.java.name
    private val bag: CompositeDisposable = CompositeDisposable()
    /**
     * The presenter is given the same bag that initClickers fills, so bag.clear() in onStop and
     * onDestroy disposes the tap subscriptions and anything the presenter adds to it.
     */
    private val presenter: TreePresenter = TreePresenter(bag)

    /**
     * onNewIntent reads this intent extra key and the two values below it; onCreate checks only
     * whether the key is present.
     */
    private val EXTRA_CONTROLLER = "controller"
    private val EXTRA_CONTROLLER_REG = "reg"
    private val EXTRA_CONTROLLER_AUTH = "auth"
    /**
     * The pattern turns a Date into an eight-digit day string, so two strings are equal exactly
     * when they fall on the same calendar day; hideDots uses that to run the premium prompt once a
     * day.
     */
    private val sdf = SimpleDateFormat("yyyyMMdd")

    /**
     * Attached in onCreate. openPairs, openLogin and openSettings put controllers on it, and
     * onBackPressed pops them.
     */
    private lateinit var router: Router
    /**
     * While true, showTree returns without doing anything. onNewIntent sets it and its zero-delay
     * post clears it.
     */
    private var loginOrSignUpClicked: Boolean = false
    /**
     * Inflated once in initPopupLessonStart and reused for every topic tap; showTopicInfo rewrites
     * its texts, colors and listeners each time.
     */
    private var popupStartLesson: FrameLayout? = null
    private lateinit var popupInitLesson: FrameLayout
    /**
     * Checked at the end of each half of the premium icon loop. When true, the loop stops and the
     * icon is hidden instead of moving on to the next half.
     */
    private var animationPremiumButtonStop = false
    private lateinit var mp: MediaPlayer  // for sound click
    /**
     * Set by the offer and energy taps before they leave the screen. The next showTree skips
     * retreiveTopics once and resets it to false.
     */
    private var reactScreenOpen = false

    /**
     * Remembers whether the offer button should be visible, including while showDots hides it, so
     * hideDots and showTimeToRefillOffer can bring it back.
     */
    private var specialOfferVisibleFlag = false

    /**
     * Set by loadAnimations so the six countdown animations are loaded only on the first
     * setTimeRemaining call.
     */
    private var mAnimationsLoaded = false
    /**
     * Each Primary flag says which of the two stacked views for that unit takes the next value; it
     * flips every time animateValue reports a swap.
     */
    private var mHoursPrimary = true
    private var mMinutesPrimary = true
    private var mSecondsPrimary = true
    /**
     * Hours, minutes and seconds each get their own in/out pair, so the three units can animate at
     * the same time without sharing Animation objects.
     */
    private lateinit var mHoursIn: Animation
    private lateinit var mHoursOut: Animation
    private lateinit var mMinutesIn: Animation
    private lateinit var mMinutesOut: Animation
    private lateinit var mSecondsIn: Animation
    private lateinit var mSecondsOut: Animation
    /**
     * "00" pads to two digits (5 becomes "05", 12 stays "12"). "#.#" keeps at most one decimal and
     * drops a trailing zero (3.333 becomes "3.3", 4.0 becomes "4").
     */
    private val mDF = DecimalFormat("00")
    private val mDF2 = DecimalFormat("#.#")
    /**
     * True until the first setTimeRemaining call finishes. That first call writes the value into
     * both views of every unit without swapping.
     */
    private var initialRound = true

    /**
     * While true, a user drag does not hide the lesson popup. showTopicInfo sets it when it
     * scrolls the list to fit the popup, and animatePopupShowing clears it 400 ms later.
     */
    private var isPopupShowingDuringScroll = false
    /**
     * Stored by showUserInfo and read by hideDots to pick the premium icon state and to skip the
     * offers.
     */
    private var isPremium = false


    /**
     * List of background icons for tree lesson items
     */
    private val backgroundIconsIds = listOf(
            R.drawable.ic_cloud_with_sun,
            R.drawable.ic_cloud_1,
            R.drawable.ic_cloud_2,
            R.drawable.ic_cloud_3,
            R.drawable.ic_tree_1,
            R.drawable.ic_tree_2,
            R.drawable.ic_tree_3,
            R.drawable.ic_tree_4,
            R.drawable.ic_sea_1,
            R.drawable.ic_sea_2,
            R.drawable.ic_sea_3,
            R.drawable.ic_sea_4,
            R.drawable.ic_city_1,
            R.drawable.ic_city_2,
            R.drawable.ic_city_3,
            R.drawable.ic_city_4
    )

    /**
     * Keeps the background list aligned with the tree by scrolling it by the same dx and dy on
     * every scroll event. A drag that starts while no popup is being placed hides the lesson
     * popup.
     */
    private val treeScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val recyclerViewBackground: RecyclerView = findViewById(R.id.recyclerViewBackground)
            recyclerViewBackground.scrollBy(dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                // The idle state only logs; settling after a fling does not hide the popup, only a
                // drag does.
                RecyclerView.SCROLL_STATE_IDLE -> // The RecyclerView is not currently scrolling.
                    Log.d("TreeRecycler", "State SCROLL_STATE_IDLE")
                RecyclerView.SCROLL_STATE_DRAGGING -> // The RecyclerView is currently being dragged by outside input such as user touch input.
                    if (!isPopupShowingDuringScroll) {
                        hideLessonInfo()
                    }
            }
        }
    }

    // Swallows all touches on the tree while the initial test popup is shown
    private val disableTouchListener = View.OnTouchListener { _, _ -> true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If loading the modules into the running Koin context throws, Koin is stopped and started
        // again from the application context with the same module list.
        try {
            StandAloneContext.loadKoinModules(getAllModules())
        } catch (e: Exception) {
            StandAloneContext.stopKoin()
            startKoin(applicationContext, getAllModules())
        }
        // The layout must be set before any synthetic view such as container or mainLayout below
        // is touched.
        setContentView(R.layout.activity_tree)

        mp = MediaPlayer.create(this, R.raw.click)
        // The launch counter goes up on every creation of this activity, including the recreate
        // that openRecreate starts.
        prefProvider.setFirstLaunchStatus(prefProvider.getFirstLaunchStatus() + 1)


        // attachRouter restores any saved controller backstack. setPopsLastView(true) lets the
        // last controller be popped, which removes its view and leaves the tree visible.
        router = Conductor.attachRouter(this, container, savedInstanceState)
        router.setPopsLastView(true)
        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
                // The container takes clicks and focus only while a controller is on the
                // backstack. With an empty backstack it stays inert, so touches reach the tree
                // drawn beneath it.
                if (router.backstackSize > 0) {
                    container.isClickable = true
                    container.isFocusable = true
                } else {
                    container.isClickable = false
                    container.isFocusable = false
                }
            }

            override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
            }
        })


        // Both popups are inflated once, hidden at zero scale and alpha, and reused; they must
        // exist before any presenter callback can show them.
        initPopupLessonStart()
        initPopupInitTest()


        // Topics are requested here, and the first onResume's showTree requests them again unless
        // reactScreenOpen or loginOrSignUpClicked stops it.
        presenter.retreiveTopics()
        presenter.setUserIdentifier()
        presenter.offerLoad()
        // A CLEAR_TASK start with the "controller" extra creates this activity anew.
        if (intent.hasExtra(EXTRA_CONTROLLER)) onNewIntent(intent)
    }

    /**
     * The flag is set before the animation is cancelled, so any listener that still fires sees it,
     * hides the icon and does not start the other half of the loop.
     */
    private fun stopAnimationPremiumIcon() {
        val premiumButton = findViewById<ImageView>(R.id.premiumButton)
        if (premiumButton.animation != null) {
            premiumButton.animation.cancel()
        }
        animationPremiumButtonStop = true
        premiumButton.clearAnimation()
        premiumButton.visibility = View.GONE
    }

    /**
     * Runs an endless two-step loop on the premium icon. anim1 waits 2000 ms, then lifts the icon
     * 50 px in 200 ms. When it ends, bounceAnim drops it back over 1200 ms with a bounce, and when
     * that ends anim1 starts again, so one cycle lasts about 3400 ms. Each end checks
     * animationPremiumButtonStop before going on.
     */
    private fun initAndStartPremiumIconAnimation() {

        // Cleared first; otherwise a stop from an earlier stopAnimationPremiumIcon call would end
        // the new loop after its first lift.
        animationPremiumButtonStop = false

        val premiumButton = findViewById<ImageView>(R.id.premiumButton)
        premiumButton.visibility = View.VISIBLE
        // Removes any animation still attached from an earlier call before the new loop is
        // attached.
        premiumButton.clearAnimation()

        val anim1 = TranslateAnimation(0f, 0f, 0f, -50f)
        anim1.startOffset = 2000
        anim1.duration = 200
        // fillAfter keeps the icon at -50 after the lift, so the bounce, which starts from -50,
        // continues without a jump.
        anim1.fillAfter = true
        anim1.interpolator = AccelerateDecelerateInterpolator()

        val bounceAnim = TranslateAnimation(0f, 0f, -50f, 0f)
        bounceAnim.duration = 1200
        bounceAnim.fillAfter = true
        bounceAnim.interpolator = BounceInterpolator()


        anim1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (animationPremiumButtonStop) {
                    premiumButton.clearAnimation()
                    premiumButton.visibility = View.GONE
                } else {
                    premiumButton.startAnimation(bounceAnim)
                }
            }
        })


        bounceAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (animationPremiumButtonStop) {
                    premiumButton.clearAnimation()
                    premiumButton.visibility = View.GONE
                } else {
                    premiumButton.startAnimation(anim1)
                }
            }
        })


        premiumButton.startAnimation(anim1)
    }


    ////
    // Callbacks
    ////
    override fun onResume() {
        super.onResume()
        // Every return to this activity, including from ReactNativeActivity screens, goes through
        // showTree to rebind and usually reload.
        showTree()
    }

    /**
     * Asks the presenter to update topics, then runs the same rebind and reload path as onResume.
     */
    fun updateTopics() {
        presenter.updateTopics()
        showTree()
    }


    override fun showTree() {
        // IronSource is resumed even when the flag below skips the rest, so it is paired with the
        // onPause call whatever the flag's value.
        IronSource.onResume(this)
        if (!loginOrSignUpClicked) {
            Log.d("showTree", "showTree")

            // Passes true when the list has no adapter or no items, so the presenter knows nothing
            // is shown yet.
            presenter.checkLoadingData(checkRecyclerState())

            presenter.attachView(this)
            // The listener added here is removed in onPause, matching the attachView and
            // detachView pair.
            recycler.addOnScrollListener(treeScrollListener)

            // Subscriptions must be rebuilt here because onStop clears the bag, which disposes the
            // previous ones.
            initClickers()
            if (!reactScreenOpen) {
                presenter.retreiveTopics()
            } else {
                reactScreenOpen = false
            }
        }
    }

    override fun onPause() {
        IronSource.onPause(this)
        // Undoes showTree in the same order: the scroll listener goes before the presenter lets go
        // of the view.
        recycler.removeOnScrollListener(treeScrollListener)
        presenter.detachView()
        super.onPause()
    }

    override fun onStop() {
        Log.d("ActivityTree", "onStop")
        // Disposing the bag ends the tap streams; they come back only when a later showTree calls
        // initClickers.
        bag.clear()
        presenter.destroy()
        super.onStop()
    }

    override fun onDestroy() {
        Log.d("ActivityTree", "onDestroy")
        // After release the MediaPlayer cannot be used, so clickSound must not run after this
        // point.
        mp.release()
        bag.clear()
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Each tap on the avatar, flag, premium icon, offer button and energy panel goes through
     * throttleFirst(1 s), which drops further taps within a second of the last accepted one. Taps
     * at 0, 0.4 and 1.2 s let through the first and the third. If a stream errors, its handler
     * logs and that stream ends; taps on that view are ignored until the next initClickers.
     */
    private fun initClickers() {
        RxView.clicks(imageViewCostume)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    clickSound()
                    presenter.onCostumeClicked()
                }, {
                    Log.e(TAG, "tree activity click costume error", it)
                })
                .disposedBy(bag)

        RxView.clicks(flagIconTree)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    clickSound()
                    presenter.onFlagClicked()
                }, {
                    Log.e(TAG, "tree activity click flag error", it)
                })
                .disposedBy(bag)

        RxView.clicks(premiumButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    clickSound()
                    presenter.onPremiumButtonClicked()
                }, {
                    Log.e(TAG, "tree activity click flag error", it)
                })
                .disposedBy(bag)

        RxView.clicks(specialOfferButtonTree)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    // Set before the presenter opens the offer screen, so the showTree on return
                    // skips reloading the topics.
                    reactScreenOpen = true
                    clickSound()
                    presenter.onOfferButtonClicked()
                }, {
                    Log.e(TAG, "tree activity click offer button error", it)
                })
                .disposedBy(bag)

        RxView.clicks(treeTopPanelEnergyLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    // Set for the same reason as the offer tap: the energy screen is left and
                    // re-entered without a topic reload.
                    reactScreenOpen = true
                    clickSound()
                    presenter.onEnergyClicked()
                }, {
                    Log.e(TAG, "tree activity click energy error", it)
                })
                .disposedBy(bag)
    }

    private fun checkRecyclerState(): Boolean {
        // True both before the first showTopicList (no adapter) and when the adapter has no
        // topics.
        return recycler.adapter == null || recycler.adapter!!.itemCount == 0
    }

    private fun initPopupLessonStart() {
        // Attached to mainLayout with zero scale and alpha, so animatePopupShowing can grow it
        // from nothing the first time it is shown.
        popupStartLesson = layoutInflater.inflate(R.layout.popup_lesson_start, mainLayout, false) as FrameLayout
        mainLayout.addView(popupStartLesson)
        popupStartLesson?.visibility = View.GONE
        popupStartLesson?.alpha = 0f
        popupStartLesson?.scaleX = 0f
        popupStartLesson?.scaleY = 0f
    }

    private fun initPopupInitTest() {
        // Same setup as the lesson popup, for the choice between starting from the beginning and
        // taking the test.
        popupInitLesson = layoutInflater.inflate(R.layout.popup_initial_test, mainLayout, false) as FrameLayout
        mainLayout.addView(popupInitLesson)
        popupInitLesson.visibility = View.GONE
        popupInitLesson.alpha = 0f
        popupInitLesson.scaleX = 0f
        popupInitLesson.scaleY = 0f
    }

    override fun showTopicList(sortedTopics: Map<Int, Map<Int, List<Topic>>>,
                               userExpModule: Int,
                               userExpLevel: Int) {
        Log.d("ActivityTree", "showTopicList")

        // Each call installs a new layout manager and a new TreeAdapter, replacing the whole list;
        // reShowProgress updates progress without doing this.
        recycler.layoutManager = LinearLayoutManager(this)
        val adapter = TreeAdapter(
                sortedTopics = sortedTopics,
                userExpModule = userExpModule,
                userExpLevel = userExpLevel,
                onTopicClicked = { topic, pair, isEnabled, index ->
                    presenter.onTopicClicked(applicationContext.getLocalizedResources(Locale(prefProvider.getLocale(), Locale.getDefault().country)), pair, topic, isEnabled, index)
                },
                onAnyScroll = {
                    hideLessonInfo()
                })
        recycler.adapter = adapter

        recycler.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready, and the drawing cache is turned on for the
        // tree rows.
        recycler.setItemViewCacheSize(20)
        recycler.isDrawingCacheEnabled = true
        recycler.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        // The background list is rebuilt to fit the new topic count.
        initBackground(adapter.itemCount)
    }

    fun clickDownloadButtonPairs() {
        presenter.onDownloadClicked()
    }

    /**
     * Fills count - 1 background slots, cycling through the 16 icons. With count 20, indices 0 to
     * 18 are used and index 16 wraps back to the first icon. With count 1 the loop never runs and
     * the adapter gets an empty list. With count 0 no new adapter is set, so the previous one
     * stays.
     */
    private fun initBackground(count: Int) {

        recyclerViewBackground.layoutManager = LinearLayoutManager(this)
        val backgroundIds = ArrayList<Int>()
        if (count > 0) {
            var index = 0
            while (backgroundIds.size != count - 1) {
                backgroundIds += backgroundIconsIds[index % (backgroundIconsIds.size)]
                index++
            }
            recyclerViewBackground.adapter = TreeBackgroundAdapter(
                    iconsIds = backgroundIds)
        }
    }

    /**
     * Updates progress inside the current TreeAdapter. If showTopicList has not run yet, no
     * adapter exists and the call does nothing.
     */
    override fun reShowProgress(progressList: List<Progress>, userExpModule: Int, userExpLevel: Int) {

        val adapter = recycler.adapter

        if (adapter != null) {
            (adapter as TreeAdapter).updateProgress(progressList, userExpModule, userExpLevel)
        }

    }

    /**
     * pair holds the tapped item's screen x and y: x places the pointer and y the popup top. The
     * popup takes one of three styles. Practice is blue with a practice button, enabled is green
     * with a start button, and disabled is dark with an OK button that only closes the popup.
     * Every call rewrites texts, colors, stars and click listeners, because the same view serves
     * all topics.
     */
    override fun showTopicInfo(pair: Pair<Float, Float>, topic: Topic, lessonTitle: String, isEnabled: Boolean, isPractice: Boolean) {

        popupStartLesson?.visibility = View.VISIBLE
        Log.d("showTopicInfo", "visible")

        if (topic.status == "new") {

        }

        if (isPractice) {
            popupStartLesson?.findViewById<TextView>(R.id.description)?.setTextColor(resources.getColor(R.color.treePopupLessonStartTextDescription))
            popupStartLesson?.findViewById<TextView>(R.id.lessonStartTitle)?.setTextColor(resources.getColor(R.color.white))

            popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setTextColor(resources.getColor(R.color.popup_practice_start_btn))

            popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setText(R.string.tree_popup_practice_start_btn)

            popupStartLesson?.findViewById<TextView>(R.id.description)?.setText(R.string.tree_popup_practice_description)

            popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setButtonColor(resources.getColor(R.color.GrayPopupVersionTwo))
            popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setShadowColor(resources.getColor(R.color.WhitePopupShadow))

            popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.setButtonColor(resources.getColor(R.color.BluePopupDarkVersionTwo))
            popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.setShadowColor(resources.getColor(R.color.BluePopupShadow))

        } else {
            if (isEnabled) {
                popupStartLesson?.findViewById<TextView>(R.id.description)?.setTextColor(resources.getColor(R.color.treePopupLessonStartTextDescription))
                popupStartLesson?.findViewById<TextView>(R.id.lessonStartTitle)?.setTextColor(resources.getColor(R.color.white))

                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setShadowColor(resources.getColor(R.color.WhitePopupShadow))
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setButtonColor(resources.getColor(R.color.white))
                popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.setButtonColor(resources.getColor(R.color.GreenPopupDarkVersionTwo))
                popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.setShadowColor(resources.getColor(R.color.GreenPopupShadow))

                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setButtonColor(resources.getColor(R.color.GrayPopupVersionTwo))
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setShadowColor(resources.getColor(R.color.WhitePopupShadow))

                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setTextColor(resources.getColor(R.color.popup_practice_start_btn))
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setText(R.string.tree_popup_lesson_start_btn)

                popupStartLesson?.findViewById<TextView>(R.id.description)?.setText(R.string.tree_popup_lesson_description)
            } else {
                // A disabled topic swaps the texts: description and title take the inactive
                // strings, and the theory button is hidden.
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setText(R.string.ok)
                popupStartLesson?.findViewById<TextView>(R.id.description)?.setTextColor(resources.getColor(R.color.GrayPopup))
                popupStartLesson?.findViewById<TextView>(R.id.description)?.setText(R.string.tree_popup_inactive_title_text)
                popupStartLesson?.findViewById<TextView>(R.id.lessonStartTitle)?.setText(R.string.tree_popup_inactive_body_text)
                popupStartLesson?.findViewById<TextView>(R.id.lessonStartTitle)?.setTextColor(resources.getColor(R.color.popup_practice_start_btn))
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setShadowColor(resources.getColor(R.color.treeTopicButtonDisableShadow))
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setButtonColor(resources.getColor(R.color.treeTopicButtonDisable))
                popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.visibility = View.GONE
                popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setTextColor(resources.getColor(R.color.white))
            }
        }
        // Setting the listener replaces the one from the previous topic. Practice stores the topic
        // id in prefs before the presenter starts it; a disabled topic only hides the popup.
        popupStartLesson?.findViewById<FButton>(R.id.lessonStartBtn)?.setOnClickListener {
            clickSound()
            if (isPractice) {
                prefProvider.saveTopicIdPractice(topic.id)
                presenter.onStartPracticeClicked(topic)
            } else if (isEnabled) {
                presenter.onStartClicked(topic)
            } else {
                popupStartLesson?.visibility = View.GONE
            }
        }

        var popupY = pair.second
        val windowHeight = windowHeight()

        // Difficulty sets how many of the three stars are filled, counted from the left: 0 leaves
        // all empty, 2 fills the first two, and 3 or more fills all three.
        if (topic.progress.difficulty > 0) {
            popupStartLesson?.findViewById<ImageView>(R.id.starStart)?.setImageDrawable(resources.getDrawable(R.drawable.ic_tree_popup_star_filled))
        } else {
            popupStartLesson?.findViewById<ImageView>(R.id.starStart)?.setImageDrawable(resources.getDrawable(R.drawable.ic_tree_popup_star_empty))
        }

        if (topic.progress.difficulty > 1) {
            popupStartLesson?.findViewById<ImageView>(R.id.starCenter)?.setImageDrawable(resources.getDrawable(R.drawable.ic_tree_popup_star_filled))
        } else {
            popupStartLesson?.findViewById<ImageView>(R.id.starCenter)?.setImageDrawable(resources.getDrawable(R.drawable.ic_tree_popup_star_empty))
        }

        if (topic.progress.difficulty > 2) {
            popupStartLesson?.findViewById<ImageView>(R.id.starEnd)?.setImageDrawable(resources.getDrawable(R.drawable.ic_tree_popup_star_filled))
        } else {
            popupStartLesson?.findViewById<ImageView>(R.id.starEnd)?.setImageDrawable(resources.getDrawable(R.drawable.ic_tree_popup_star_empty))
        }

        // If the popup's bottom would go past the window, it is moved up to end at the window's
        // bottom and the list is scrolled by the overflow. With y 1700, height 500 and window
        // 2000, popupY becomes 1500 and the list scrolls 200. The height is measuredHeight from
        // the latest layout pass, so before the first layout it reads 0 and nothing shifts.
        if (pair.second + (popupStartLesson?.measuredHeight ?: 0) > windowHeight) {
            popupY = windowHeight - (popupStartLesson?.measuredHeight ?: 0).toFloat()
            recycler.smoothScrollBy(0, (pair.second + (popupStartLesson?.measuredHeight
                    ?: 0) - windowHeight).toInt())
            // Keeps the drag handler in treeScrollListener from hiding the popup while it is
            // placed after this scroll.
            isPopupShowingDuringScroll = true
        }

        if (isEnabled || isPractice) {
            // Only enabled and practice topics get the lesson title; a disabled topic keeps the
            // inactive text set above.
            popupStartLesson?.findViewById<TextView>(R.id.lessonStartTitle)?.text = lessonTitle
        }

        // The theory button appears only when the topic has non-empty theory and the popup is
        // enabled or practice; in all other cases it is hidden, whatever an earlier call left.
        if (topic.theory != null && topic.theory != "" && (isEnabled || isPractice)) {
            popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.visibility = View.VISIBLE
            popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.setOnClickListener {
                clickSound()
                presenter.onTheoryClicked(topic)
            }
        } else {
            popupStartLesson?.findViewById<FButton>(R.id.lessonTheoryBtn)?.visibility = View.GONE
        }

        // Chooses the pointer triangle and the background to match the text and button colors set
        // above.
        if (isPractice) {
            setPopupEnabledBlue()
        } else if (isEnabled) {
            setPopupEnabledGreen()
        } else {
            setPopupDisabled()
        }

        animatePopupShowing(popupStartLesson, popupY, pair)
    }

    private fun setPopupEnabledGreen() {
        popupStartLesson?.findViewById<ImageView>(R.id.pointer)?.setImageResource(R.drawable.shape_triangle_green)
        popupStartLesson?.findViewById<ImageView>(R.id.lessonStartBg)?.setImageResource(R.drawable.bg_popup_lesson_start)
    }

    private fun setPopupEnabledBlue() {
        popupStartLesson?.findViewById<ImageView>(R.id.pointer)?.setImageResource(R.drawable.shape_triangle_blue)
        popupStartLesson?.findViewById<ImageView>(R.id.lessonStartBg)?.setImageResource(R.drawable.bg_popup_lesson_start_blue)
    }

    private fun setPopupDisabled() {
        popupStartLesson?.findViewById<ImageView>(R.id.pointer)?.setImageResource(R.drawable.shape_triangle_dark)
        popupStartLesson?.findViewById<ImageView>(R.id.lessonStartBg)?.setImageResource(R.drawable.bg_popup_lesson_disabled)
    }

    /**
     * The six animations load once from the application context, because setTimeRemaining calls
     * this on every tick.
     */
    private fun loadAnimations() {
        if (!mAnimationsLoaded) {

            val context = App.appContext

            mHoursIn = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_bottom)
            mHoursOut = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_top)

            mMinutesIn = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_bottom)
            mMinutesOut = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_top)

            mSecondsIn = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_bottom)
            mSecondsOut = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_top)

            mAnimationsLoaded = true
        }

    }

    fun setTimeRemaining(hoursRemaining: Int, minutesRemaining: Int, secondsRemaining: Int) {

        // All three at zero returns early and leaves the last shown digits as they are.
        if (hoursRemaining == 0 && minutesRemaining == 0 && secondsRemaining == 0)
            return

        loadAnimations()

        // Hours
        val hours = mDF.format(hoursRemaining.toLong())

        var hours1: AppCompatTextView = findViewById(R.id.countdown_hours_1)
        var hours2: AppCompatTextView = findViewById(R.id.countdown_hours_2)

        // Each unit is formatted to two digits and handed to animateValue. The Primary flag flips
        // only when a swap actually ran, so the next new value goes into the other view.
        if (animateValue(hours, hours1, hours2, mHoursIn, mHoursOut, mHoursPrimary, initialRound)) {
            mHoursPrimary = !mHoursPrimary
        }

        // Minutes
        val minutes = mDF.format(minutesRemaining.toLong())

        var minutes1: AppCompatTextView = findViewById(R.id.countdown_minutes_1)
        var minutes2: AppCompatTextView = findViewById(R.id.countdown_minutes_2)

        if (animateValue(minutes, minutes1, minutes2, mMinutesIn, mMinutesOut, mMinutesPrimary, initialRound)) {
            mMinutesPrimary = !mMinutesPrimary
        }

        // Seconds
        val seconds = mDF.format(secondsRemaining.toLong())

        var seconds1: AppCompatTextView = findViewById(R.id.countdown_seconds_1)
        var seconds2: AppCompatTextView = findViewById(R.id.countdown_seconds_2)

        if (animateValue(seconds, seconds1, seconds2, mSecondsIn, mSecondsOut, mSecondsPrimary, initialRound)) {
            mSecondsPrimary = !mSecondsPrimary
        }

        // Cleared after all three units have run, so every unit gets its first no-swap write on
        // the same call.
        if (initialRound) {
            initialRound = false
        }
    }

    /**
     * Swaps a value between two stacked views. isPrimary true means textView2 shows the current
     * value and the new one goes into textView1; false means the reverse. Returns true only when a
     * swap ran, so the caller flips its flag. An unchanged value starts no animation.
     */
    private fun animateValue(value: String, textView1: TextView?, textView2: TextView?,
                             animIn: Animation, animOut: Animation, isPrimary: Boolean, initialRound: Boolean): Boolean {

        if (textView1 == null || textView2 == null)
            return false

        // On the first round both views get the same value, so whichever one is shown displays it.
        // Returning false leaves the caller's flag as it is.
        if (initialRound) {

            textView1.text = value
            textView1.contentDescription = textView1.text

            textView2.text = value
            textView2.contentDescription = textView2.text

            textView1.startAnimation(animIn)
            textView2.startAnimation(animOut)

            return false

        } else {

            val text1 = textView1.text.toString()
            val text2 = textView2.text.toString()

            if (isPrimary) {
                // Compares with the view that holds the current value. Seconds going from "42" to
                // "41" with isPrimary true puts "41" into textView1 and returns true; the caller
                // flips the flag, so "40" is then compared with textView1 and goes into textView2.
                if (value.compareTo(text2) != 0) {

                    textView1.text = value
                    textView1.contentDescription = textView1.text

                    textView1.clearAnimation()
                    textView1.startAnimation(animIn)

                    textView2.clearAnimation()
                    textView2.startAnimation(animOut)

                    return true
                }
            } else {
                if (value.compareTo(text1) != 0) {

                    textView2.text = value
                    textView2.contentDescription = textView2.text

                    textView2.clearAnimation()
                    textView2.startAnimation(animIn)

                    textView1.clearAnimation()
                    textView1.startAnimation(animOut)

                    return true
                }
            }
        }
        return false
    }

    /**
     * With a null topic, after 400 ms the view holder for the adapter's item id at position 1 is
     * looked up and its first click area is tapped in code. The TinyDB "isAudioPopup" flag is
     * written before the tap, even if no holder is found. With a topic, the test-choice popup is
     * wired and shown.
     */
    override fun showInitTestInfo(pair: Pair<Float, Float>, topic: Topic?, title: String) {
        if (topic == null) {
            recycler.postDelayed({
                val itemId = recycler.adapter?.getItemId(1)
                val viewHolder = itemId?.let { recycler.findViewHolderForItemId(it) }
                val view = viewHolder?.itemView
                val click = view?.findViewById<ImageButton>(R.id.click_area_1)
                val tiny = TinyDB(App.appContext)
                tiny.putBoolean("isAudioPopup", true)
                click?.callOnClick()
            }, 400)
        } else {
            popupInitLesson.findViewById<TextView>(R.id.title)?.text = title

            popupInitLesson.findViewById<Button>(R.id.startLesson)?.setOnClickListener {
                AppAnalyticsLog.createAnalyticsLog("Onboarding Beginner Click", "Нажата кнопка начать сначала")
                clickSound()
                presenter.hideInitPopup()
            }

            popupInitLesson.findViewById<Button>(R.id.startTest)?.setOnClickListener {
                AppAnalyticsLog.createAnalyticsLog("Onboarding Test Click", "Нажата кнопка пройти тест")
                clickSound()
                presenter.onTestClicked()
            }

            // The popup is raised by the pointer's top margin, so the pointer tip rather than the
            // popup edge lines up with the item's y.
            val adjustOffset = resources.getDimensionPixelSize(R.dimen.popup_initial_test_pointer_top_margin)
            val popupY = pair.second - adjustOffset
            // The listener returns true for every touch, so the tree takes no input until
            // hideInitTestInfo or hideInitTestInfoPopup clears it.
            recycler.setOnTouchListener(disableTouchListener)


            val background = findViewById<FrameLayout>(R.id.backgroundAlphaBlue)
            if (background.visibility != View.VISIBLE) {
                background.visibility = View.VISIBLE
            }

            // Only a popup that is not already shown is logged and animated, so repeated calls do
            // not replay the grow animation.
            if (!popupInitLesson.isShown) {
                AppAnalyticsLog.createAnalyticsLog("Onboarding Show", "Показана плашка с выбором начало / пройти тест")
                popupInitLesson.visibility = View.VISIBLE
                animatePopupShowing(popupInitLesson, popupY, pair)
            }
        }

    }

    override fun showUserSpecialOfferInfo(timeToRefillRemainingOffer: String?, offerIconUrl: String?) {
        // Null or "0" means there is no running offer. Visibility itself is set later by hideDots
        // or showTimeToRefillOffer from this flag.
        if (timeToRefillRemainingOffer == null || timeToRefillRemainingOffer.equals("0")) {
            Log.d("visibleOffer", "showUserSpecialOfferInfo GONE")
            specialOfferVisibleFlag = false
        } else {
            specialOfferVisibleFlag = true
            Log.d("visibleOffer", "showUserSpecialOfferInfo GONE")
            specialOfferTextViewTree.text = timeToRefillRemainingOffer
        }
        // The offer icon falls back to button_offer both while loading and on error; without a
        // URL, the local drawable is set directly.
        if (offerIconUrl != null) {
            val requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.button_offer)
                    .error(R.drawable.button_offer)
            Glide.with(this)
                    .load(offerIconUrl.toCorrectAmazon())
                    .apply(requestOptions)
                    .into(specialOfferButtonTree)
        } else {
            specialOfferButtonTree.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_offer))
        }
    }

    override fun showUserInfo(stars: Int, login: String, energyAvailable: Int, timeToRefillRemainingHearts: String?, isPremium: Boolean, userIconUrl: String?) {
        val foreignLocale = prefProvider.getForeign()

        // The flag image depends on the stored foreign language. "es" has its own image; "en" and
        // every other value keep the default.
        var resId = R.drawable.icon_3988454326
        when (foreignLocale) {
            "en" -> resId = R.drawable.icon_3988454326
            "es" -> resId = R.drawable.icon_2961693384

        }

        flagIconTree.setImageResource(resId)

        this.isPremium = isPremium



        // Without premium, the energy panel stays tappable and shows the real count in white. With
        // premium it is disabled, shows ∞ and turns gold.
        if (!isPremium) {

            treeTopPanelEnergy.isEnabled = true
            energyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.energy_white))
            ViewCompat.setBackgroundTintList(energyIcon, ColorStateList.valueOf(this.resources.getColor(R.color.white)))
            treeTopPanelEnergy.visibility = View.VISIBLE




            Log.d(TAG, """
                |set energy count = $energyAvailable,
                |thread = ${Thread.currentThread()},
                |activity = $this,
                |visibility = ${energyCount.visibility == View.VISIBLE}
                |isShown = ${energyCount.isShown}
                """)

            energyCount.text = energyAvailable.toString()


        } else {
            treeTopPanelEnergy.isEnabled = false
            energyCount.text = "∞"
            energyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_tree_panel_energy))
            ViewCompat.setBackgroundTintList(energyIcon, ColorStateList.valueOf(this.resources.getColor(R.color.popupEnergyGold)))
            treeTopPanelEnergy.visibility = View.VISIBLE
        }

        // The refill countdown, plus button and refill-rate label appear only for non-premium
        // users who have a refill time; otherwise all of them are hidden and the panel background
        // is removed.
        if (timeToRefillRemainingHearts != null && !isPremium) {
            countdown_numbers_container.visibility = View.VISIBLE
            energyPlusBtn.visibility = View.VISIBLE
            energyPlusBtnFake.visibility = View.INVISIBLE
            icon_energy.visibility = View.VISIBLE
            icon_energy_text.visibility = View.VISIBLE
            // Divides 60*60*3 = 10800 by refillInterval. An interval of 3600 gives 3.0, shown as
            // "3"; 3240 gives 3.333..., shown as "3.3".
            icon_energy_text.text = mDF2.format((60 * 60 * 3).toFloat() / prefProvider.getEnergyFromPref().refillInterval)
            treeTopPanelEnergy.setBackgroundResource(R.drawable.bg_tree_top_panel_blue_new)



        } else {
            countdown_numbers_container.visibility = View.GONE
            energyPlusBtn.visibility = View.GONE
            energyPlusBtnFake.visibility = View.GONE
            icon_energy.visibility = View.GONE
            icon_energy_text.visibility = View.GONE
            treeTopPanelEnergy.background = null

        }

        // The avatar shows a transparent placeholder and falls back to default_icon_2 on error;
        // without a URL, default_icon_2 is loaded directly.
        val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(android.R.color.transparent)
                .error(R.drawable.default_icon_2)
        if (userIconUrl != null) {
            Glide.with(this)
                    .load(userIconUrl.toCorrectAmazon())
                    .apply(requestOptions)
                    .into(imageViewCostume)
        } else {
            Glide.with(this)
                    .load(R.drawable.default_icon_2)
                    .apply(requestOptions)
                    .into(imageViewCostume)
        }
    }

    /**
     * Resets the popup to zero scale and alpha at the new y, then grows and fades it to full over
     * 400 ms with a mild overshoot (tension 0.7). isPopupShowingDuringScroll is cleared after the
     * same 400 ms. The pointer is centered on the tap x inside a one-shot pre-draw listener, where
     * its width is known: a tap x of 540 with a 40 px pointer gives x 520.
     */
    private fun animatePopupShowing(view: ViewGroup?, newPopupY: Float, coords: Pair<Float, Float>) {
        view?.apply {
            scaleX = 0f
            scaleY = 0f
            alpha = 0f
            y = newPopupY

            animate()
                    .setDuration(400)
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(OvershootInterpolator(0.7f))
                    .start()

            postDelayed({
                isPopupShowingDuringScroll = false
            }, 400)
        }
        view?.findViewById<ImageView>(R.id.pointer)?.apply {
            val observer = viewTreeObserver
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Centers the pointer on the tapped item
                    x = coords.first - width / 2f
                    // The observer captured earlier can stop being alive after the view is
                    // re-attached; in that case the listener is removed through the view's current
                    // observer instead.
                    if (observer.isAlive) {
                        observer.removeOnPreDrawListener(this)
                    } else {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            })
        }
    }

    override fun hideLessonInfo() {
        // Starts the hide animation even when the popup is already hidden, which leaves it GONE.
        popupStartLesson?.let { animateHiding(it) }
    }

    /**
     * Hides the test popup and the dim background only if they are showing, then gives touch back
     * to the tree.
     */
    override fun hideInitTestInfo() {
        if (popupInitLesson.isShown)
            animateHiding(popupInitLesson)

        if (backgroundAlphaBlue.visibility == View.VISIBLE) {
            animateHiding(backgroundAlphaBlue)
        }

        recycler.setOnTouchListener(null)
    }

    /**
     * Runs the same three steps as hideInitTestInfo.
     */
    override fun hideInitTestInfoPopup() {
        if (popupInitLesson.isShown)
            animateHiding(popupInitLesson)

        if (backgroundAlphaBlue.visibility == View.VISIBLE) {
            animateHiding(backgroundAlphaBlue)
        }

        recycler.setOnTouchListener(null)
    }

    /**
     * Shrinks and fades the view over 200 ms, then sets it GONE after the same delay. It stays at
     * zero scale and alpha, which is why animatePopupShowing resets them before growing.
     */
    private fun animateHiding(view: FrameLayout) {
        view.animate()
                .setDuration(200)
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(AccelerateInterpolator())
                .start()

        view.postDelayed({
            view.visibility = View.GONE
        }, 200)
    }


    override fun showToast(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show()
    }


    /**
     * Expects "H:M:S" with at least three colon-separated integers, for example "2:05:09" gives 2,
     * 5, 9. Fewer parts or parts that are not numbers throw.
     */
    override fun showTimeToRefill(s: String) {
        val hrs = s.split(":")[0].toInt()
        val min = s.split(":")[1].toInt()
        val sec = s.split(":")[2].toInt()
        setTimeRemaining(hrs, min, sec)
    }

    override fun showTimeToRefillOffer(s: String) {

        // "0" ends the offer: the flag is cleared and both offer views are hidden.
        if (s == "0") {
            specialOfferVisibleFlag = false
            specialOfferButtonTree.visibility = View.GONE
            specialOfferTextViewTree.visibility = View.GONE
            Log.d("visibleOffer", "showTimeToRefillOffer GONE")
        } else if (!specialOfferVisibleFlag) {
            // A new offer becomes visible only while the flag icon is VISIBLE. showDots makes that
            // icon INVISIBLE, so the offer does not appear over the loader.
            if (flagIconTree.visibility == View.VISIBLE) {
                specialOfferVisibleFlag = true
                specialOfferButtonTree.visibility = View.VISIBLE
                specialOfferTextViewTree.visibility = View.VISIBLE
                Log.d("visibleOffer", "showTimeToRefillOffer VISIBLE")
            }
        }
        // Shows the offer views again if something hid them while the flag stayed true, again only
        // outside the loader state.
        if (specialOfferVisibleFlag) {
            if (specialOfferButtonTree.visibility != View.VISIBLE || specialOfferTextViewTree.visibility != View.VISIBLE) {
                if (flagIconTree.visibility == View.VISIBLE) {
                    specialOfferButtonTree.visibility = View.VISIBLE
                    specialOfferTextViewTree.visibility = View.VISIBLE
                    Log.d("visibleOffer", "showTimeToRefillOffer VISIBLE")
                }
            }
        }

        // The text is set on every call, including "0", after visibility is decided.
        specialOfferTextViewTree.text = s
    }


    /**
     * Puts the screen into its loading state. The flag icon becomes INVISIBLE rather than GONE,
     * which keeps its space and is the signal showTimeToRefillOffer checks.
     * specialOfferVisibleFlag is left untouched so hideDots can restore the offer.
     */
    override fun showDots() {
        energyPlusBtn.visibility = View.GONE
        treeTopPanelEnergy.visibility = View.GONE
        flagIconTree.visibility = View.INVISIBLE
        imageViewCostume.visibility = View.GONE

        dotLoader.visibility = View.VISIBLE
        recycler.visibility = View.GONE

        stopAnimationPremiumIcon()

        Log.d("visibleOffer", "showDots GONE")
        findViewById<ImageView>(R.id.specialOfferButtonTree).visibility = View.GONE
        findViewById<TextView>(R.id.specialOfferTextViewTree).visibility = View.GONE

        recyclerViewBackground.visibility = View.GONE
    }

    override fun hideDots() {
        // Runs only when the tree is hidden, so it does its work once per showDots and hideDots
        // cycle, even if the presenter calls it again.
        if (recycler.visibility != View.VISIBLE) {
            AppAnalyticsLog.createAnalyticsLog("Tree Show", "Показан экран с деревом")
            Log.d("TreeActivity", "hideDots")
            imageViewCostume.visibility = View.VISIBLE
            treeTopPanelEnergy.visibility = View.VISIBLE
            dotLoader.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            flagIconTree.visibility = View.VISIBLE
            recyclerViewBackground.visibility = View.VISIBLE
            if (specialOfferVisibleFlag) {
                Log.d("visibleOffer", "hideDots Visible")
                specialOfferButtonTree.visibility = View.VISIBLE
                specialOfferTextViewTree.visibility = View.VISIBLE
            } else {
                Log.d("visibleOffer", "hideDots GONE")
                specialOfferButtonTree.visibility = View.GONE
                specialOfferTextViewTree.visibility = View.GONE
            }
            // A non-premium user who has not seen the initial offer gets it when the tree first
            // appears.
            if (!prefProvider.isInitialShow() && !isPremium) {
                presenter.openInitialOffer()
            } else if (!prefProvider.isYearOfferShow() && prefProvider.getFirstLaunchStatusSplash() > 2) {
            }

            val currentDate = sdf.format(Date())

            // The day string is stored before the premium flow opens, so for a non-premium user it
            // opens at most once per calendar day.
            if (!prefProvider.getNotPremiumOfferDate().equals(currentDate) && !isPremium) {
                prefProvider.setNotPremiumOfferDate(currentDate)
                presenter.onPremiumButtonClicked()
            }

            if (isPremium) {
                stopAnimationPremiumIcon()
            } else {
                // Non-premium users see the bouncing premium icon only after progress exists;
                // otherwise the icon is stopped and hidden.
                if (!prefProvider.getIsProgressEmpty()) {
                    initAndStartPremiumIconAnimation()
                } else {
                    stopAnimationPremiumIcon()
                }
            }

            checkReviewDialog()

            // Scrolls to the stored last topic's row, capped at the last index: row 30 with 25
            // items becomes 24. Row 0 or below causes no scroll. The cast expects showTopicList to
            // have set a TreeAdapter.
            val rowById = (recycler.adapter as TreeAdapter).getRowById(prefProvider.getLastTopic())
            val rowByIdNew = Math.min(rowById, (recycler.adapter as TreeAdapter).itemCount - 1)

            if (rowByIdNew > 0) {
                // Posted, so the scroll runs after the list, just made VISIBLE, has been laid out.
                recycler.post {
                    recycler.smoothScrollToPosition(rowByIdNew)
                }
            }
        }


    }

    override fun setDownloadButtonByState(state: DownloadState, percent: Float?) {
        // Every DownloadState is matched, but no branch changes the screen.
        when (state) {
            DownloadState.Downloaded -> {

            }
            DownloadState.Downloading -> {

            }
            DownloadState.Start, DownloadState.Pause -> {

            }
        }
    }


    ////
    // Navigation
    ////
    override fun openCostumes(initialBundle: Bundle) {
        // Costumes, offers, training, theory, react and paywall all open ReactNativeActivity
        // through startNavigation with withFinish false, passing the presenter's bundle.
        startNavigation(false, this, ReactNativeActivity::class, mainLayout, initialBundle)
    }

    override fun openSpecialOffers(initialBundle: Bundle) {
        startNavigation(false, this, ReactNativeActivity::class, mainLayout, initialBundle)
    }

    override fun openPairs() {
        // Both popups are hidden before the language-pair controller fades in. The isTree flag in
        // its bundle tells it it was opened from the tree.
        val initialBundle = bundleOf("isTree" to true)
        hideInitTestInfo()
        hideLessonInfo()
        AppAnalyticsLog.createAnalyticsLog("Pair Select Show", "Показан экран смены языковой пары")
        router.pushController(RouterTransaction.with(LangPairChoiceController(initialBundle))
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler()))
    }

    override fun openLogin(type: LoginController.LoginType) {
        // Pushes the login controller with the given type onto the router, with fades on push and
        // pop.
        router.pushController(RouterTransaction.with(LoginController(type))
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler()))
    }

    override fun openTraining(initialBundle: Bundle) {
        startNavigation(false, this, ReactNativeActivity::class, mainLayout, initialBundle)
    }

    override fun openTheory(initialBundle: Bundle) {
        startNavigation(false, this, ReactNativeActivity::class, mainLayout, initialBundle)
    }

    override fun openRecreate() {
        hideInitTestInfo()
        // Passes withFinish true with this same class and an empty bundle, so the tree starts
        // again from a new instance.
        startNavigation(true, this, TreeActivity::class, mainLayout, bundleOf())
    }

    override fun openSettings() {
        // setRoot replaces the whole controller backstack with settings.
        router.setRoot(RouterTransaction.with(SettingsController())
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler()))
    }

    override fun openReact(initialBundle: Bundle) {
        startNavigation(false, this, ReactNativeActivity::class, mainLayout, initialBundle)
    }

    override fun openPaywall(initialBundle: Bundle) {
        startNavigation(false, this, ReactNativeActivity::class, mainLayout, initialBundle)
    }


    /**
     * Lets controllers shown on the router start an activity through the same startNavigation
     * path, using mainLayout.
     */
    override fun startNavigationFromController(withFinish: Boolean, clazz: KClass<out Activity>, bundle: Bundle) {
        startNavigation(withFinish, this, clazz, mainLayout, bundle)
    }

    override fun onBackPressed() {
        // While a controller is shown, back pops it. Because setPopsLastView is true, popping the
        // last one returns to the tree instead of leaving a blank container.
        if (router.hasRootController()) {
            router.popCurrentController()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Shows the no-connection banner when hasInternet is false and hides it otherwise;
     * internetCheck forwards its result here.
     */
    fun isInternetConnect(hasInternet: Boolean) {
        if (hasInternet) {
            noInternetConnection.visibility = View.GONE
        } else {
            noInternetConnection.visibility = View.VISIBLE
        }
    }

    override fun internetCheck(isSuccess: Boolean) {
        isInternetConnect(isSuccess)
    }
}
