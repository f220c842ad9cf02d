package com.drasavio.x.android.onboarding

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.drasavio.R
import com.drasavio.x.android.mvp.BaseActivityView
import android.app.Activity
import kotlinx.android.synthetic.main.activity_controller_container.*
import kotlin.reflect.KClass

class OnBoardingActivity : BaseActivityView() {
    private lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller_container)
        // Passing savedInstanceState lets Conductor restore the controller backstack after the
        // activity is recreated.
        router = Conductor.attachRouter(this, container, savedInstanceState)
        val args = bundleOf(
            "isTree" to false
        )
        // Language pair choice is the root screen, with a fade on both push and pop. A restored
        // backstack is kept.
        if (!router.hasRootController()) router
            .setRoot(
                RouterTransaction.with(
                    LangPairChoiceController(args)
                )
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            )
    }

    override fun startNavigationFromController(
        withFinish: Boolean,
        clazz: KClass<out Activity>,
        bundle: Bundle
    ) {
        startNavigation(withFinish, this, clazz, container, bundle)
    }

    override fun onBackPressed() {
        // stay here only if the router handled back and still has a root controller
        if (!router.handleBack() || !router.hasRootController()) {
            super.onBackPressed()
        }
    }
}
