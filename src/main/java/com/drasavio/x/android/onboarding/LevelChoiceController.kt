/*
 * Runs a level-choice screen as a Conductor controller: it inflates its layout, then wires three
 * click streams, each throttled and collected in one disposable bag that is cleared on destroy.
 * The beginner button stores a level in the database and then hands navigation to the host
 * activity. The test button makes the level test screen the new router root, and the back icon
 * pops this controller.
 */
package com.drasavio.x.android.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jakewharton.rxbinding2.view.RxView
import com.drasavio.R
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.tree.TreeActivity
import com.drasavio.x.android.ui.TopPanel
import com.drasavio.x.android.util.disposedBy
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class LevelChoiceController : Controller(), KoinComponent {

    private lateinit var root: View
    private val TAG = LevelChoiceController::class.java.name
    /**
     * Holds every click subscription so that onDestroy can drop them all at once.
     */
    private val bag = CompositeDisposable()
    private val dbProvider: DbProvider by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        root = inflater.inflate(R.layout.controller_level_choice, container, false)
        // This must run after root is assigned, because it looks up the buttons in root.
        setClickListener()
        return root
    }

    override fun onDestroy() {
        bag.clear()
        super.onDestroy()
    }

    private fun setClickListener() {
        // throttleFirst keeps the first click and drops the rest for one second. For example, taps
        // at 0 ms and 300 ms handle only the first, so the level is not saved twice.
        RxView.clicks(root.findViewById<RelativeLayout>(R.id.btnBeginner))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The level is saved before goMain starts navigation.
                this.saveLevelToDb()
                this.regTempUser()
            }
            .disposedBy(bag)

        RxView.clicks(root.findViewById<RelativeLayout>(R.id.btnTest))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                this.goTest()
            }
            .disposedBy(bag)

        RxView.clicks(root.findViewById<TopPanel>(R.id.topPanel).getBackIcView())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                this.goBack()
            }
            .disposedBy(bag)
    }

    private fun saveLevelToDb() {
        dbProvider.saveTempUserInfoLevel(1)
    }

    private fun regTempUser() {
        this.goMain()
    }

    private fun goBack() {
        this.router.popCurrentController()
    }

    /**
     * The host activity must be a BaseActivityView, or this cast throws.
     */
    private fun goMain() {
        (activity as BaseActivityView)
            .startNavigationFromController(true, TreeActivity::class)
    }

    private fun goTest() {
        // setRoot replaces the back stack, so going back from the test screen does not return
        // here.
        router.setRoot(
            RouterTransaction.with(LevelTestController())
                .popChangeHandler(FadeChangeHandler())
                .pushChangeHandler(FadeChangeHandler())
        )
    }

}
