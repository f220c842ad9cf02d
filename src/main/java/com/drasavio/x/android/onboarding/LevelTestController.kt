package com.drasavio.x.android.onboarding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bluelinelabs.conductor.Controller
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.tree.TreeActivity
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * The placement test page in a WebView made in code. The page calls Android.testCompleted(level)
 * (LevelTestWebViewInterface); the level is stored like the beginner choice and the tree opens.
 */
class LevelTestController : Controller(), KoinComponent {

    private val dbProvider: DbProvider by inject()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        WebView(container.context).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(LevelTestWebViewInterface { level ->
                // The bridge runs on a WebView thread; saving and navigation go to the main thread.
                post {
                    dbProvider.saveTempUserInfoLevel(level)
                    (activity as BaseActivityView).startNavigationFromController(true, TreeActivity::class)
                }
            }, "Android")
        }
}
