/*
 * Runs the greeting screen: on construction it resolves the injected remote config and saves the
 * device timezone id as temporary user info, then turns view events into navigation calls on the
 * view. The "have account" path serializes the system language and the stored block, rewards and
 * tier values to JSON for a React screen opened at "login". Every view call uses the nullable
 * mvpView, so events arriving with no view attached do nothing.
 */
package com.drasavio.x.android.greeting

import android.os.Bundle

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.drasavio.x.android.App
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.mvp.BasePresenterImpl
import com.drasavio.x.android.pojo.InitialData
import com.drasavio.x.android.pojo.ScreenAndUaCongigProperties
import com.drasavio.x.android.pojo.UaConfigProperty
import com.drasavio.x.android.pref.PrefProvider

import java.util.Locale
import java.util.TimeZone

import org.koin.standalone.inject

class GreetingPresenter : BasePresenterImpl<GreetingContract.View>(), GreetingContract.Presenter {

    private val dbProvider: DbProvider by inject()
    private val prefProvider:PrefProvider by inject()
    private val remoteConfig:FirebaseRemoteConfig by inject()


    init {
        // touching the delegate forces the remote config to be resolved early
        remoteConfig.toString()
        dbProvider.saveTempUserInfoTimezone(TimeZone.getDefault().id)
    }


    override fun finishIfNotFirstStart() {
        // The flag is true only when the stored first-launch status is above zero.
        mvpView?.finishActivity(prefProvider.getFirstLaunchStatus() > 0)
    }

    override fun onHaveAccountClicked() {
        val systemLocale: Locale = App.appContext.resources.configuration.locale
        // The no-argument toLowerCase applies the default locale's case rules.
        val lang = systemLocale.language.toLowerCase()
        mvpView?.openReact(
                Bundle().apply {
                    // The React side reads this JSON under the "string_props" key.
                    putString("string_props", Gson().toJson(InitialData(ScreenAndUaCongigProperties(
                            "login",
                            lang,
                            UaConfigProperty(
                                    prefProvider.getBlock(),
                                    prefProvider.getRewards(),
                                    prefProvider.getTier())))))
                })
    }

    override fun onGetStartedClicked() {
        mvpView?.goOnboarding()
    }

    override fun onBackButtonClicked() {
        mvpView?.goToBack()
    }

}
