/*
 * Loads language pairs and shows them as expandable groups, then acts on the pair the user picks.
 * onCreateView first asks the server for pairs, then always reads them from the local db and
 * passes the groups to setAdapter, which wires the three click listeners. In non-tree mode a pick
 * is saved and followed by a profile sign-in that leads to the tree screen. In tree mode it
 * patches the profile, drops local data and recreates the activity. root, mp and listPairsRecycler
 * are set only in onCreateView, so every other method needs it to have run first.
 */
package com.drasavio.x.android.onboarding

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.github.silvestrpredko.dotprogressbar.DotProgressBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.jakewharton.rxbinding2.view.RxView
import com.drasavio.R
import com.drasavio.x.android.api.scheme.response.Pairs
import com.drasavio.x.android.api.scheme.response.PairsResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.login.LoginResponseCode
import com.drasavio.x.android.mvp.BaseActivityView
import com.drasavio.x.android.pairs.PairsInteractor
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.repo.TreeRepository
import com.drasavio.x.android.tree.TreeActivity
import com.drasavio.x.android.ui.FadingEdgeLayout
import com.drasavio.x.android.ui.TopPanel
import com.drasavio.x.android.ui.expandableRecyclerView.GroupRecyclerViewAdapter
import com.drasavio.x.android.util.AppAnalyticsLog
import com.drasavio.x.android.util.MyItemAnimatorRecyclerView
import com.drasavio.x.android.util.disposedBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * args must carry the boolean "isTree"; Bundle.getBoolean returns false when the key is absent, so
 * a missing key means non-tree mode.
 */
class LangPairChoiceController(private val args: Bundle): Controller(), KoinComponent {

    private val TAG = LangPairChoiceController::class.java.name

    /**
     * Holds the load and back-button subscriptions so that onDestroy can stop them together.
     */
    private val bag = CompositeDisposable()

    private lateinit var root: View
    /**
     * Created in onCreateView and released in onDestroy; clickSound before onCreateView fails
     * because the lateinit is still unset.
     */
    private lateinit var mp: MediaPlayer
    private lateinit var listPairsRecycler: RecyclerView
    /**
     * Chooses which pairs the interactor fetches and which save path a child tap takes.
     */
    private var isTreeFlag: Boolean = false

    /**
     * Koin resolves the injected fields lazily, on first access, not when the controller is built.
     */
    internal val dbProvider: DbProvider by inject()
    internal val profileRepository: ProfileRepository by inject()
    private val treeRepository: TreeRepository by inject()
    internal val prefProvider: PrefProvider by inject()
    private val pairsInteractor: PairsInteractor by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        root = inflater.inflate(R.layout.controller_lang_pair_choice_new, container, false)

        // The loader stays visible and the list hidden until the first db result arrives.
        root.findViewById<DotProgressBar>(R.id.dotLoader).visibility = View.VISIBLE
        root.findViewById<FadingEdgeLayout>(R.id.fadingEdgeLayoutPairs).visibility = View.INVISIBLE

        isTreeFlag = args.getBoolean("isTree")

        listPairsRecycler = root.findViewById(R.id.listPairs)
        listPairsRecycler.layoutManager = LinearLayoutManager(activity)

        setClickListeners()

        mp = MediaPlayer.create(activity, R.raw.click)

        // The list is filled from the local db once the server's pairs are saved there. A failed
        // server call is only logged, and the list then shows what the db already holds.
        pairsInteractor.getPairsFromServer(isTreeFlag)
            .doOnError { Log.e(TAG, "getPairs error") }
            .onErrorReturnItem(emptyList())
            .flatMap { pairsInteractor.getPairsFromLocalDb(isTreeFlag) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pairGroups ->
                    root.findViewById<DotProgressBar>(R.id.dotLoader).visibility = View.GONE
                    // Swapped only in the success branch, so if the db read fails the loader stays
                    // on screen.
                    root.findViewById<FadingEdgeLayout>(R.id.fadingEdgeLayoutPairs).visibility = View.VISIBLE
                    setAdapter(pairGroups)
                },
                {
                    Log.e(TAG, "getPairs error")
                }
            )
            .disposedBy(bag)

        return root
    }

    override fun onDestroy() {
        // Subscriptions are cleared before the player is released, so a pending back tap can no
        // longer reach clickSound after release.
        bag.clear()
        mp.release()
        super.onDestroy()
    }

    /**
     * Each PairsResponse becomes one group whose first pair is duplicated at index 1: pairsList
     * [A, B] gives [A, A, B]. An empty pairsList throws IndexOutOfBoundsException on the [0]
     * access.
     */
    private fun setAdapter(dataPairs: List<PairsResponse>) {

        val dataForGroupList: MutableList<List<Pairs>> = mutableListOf()
        for (data in dataPairs) {
            val dataList = data.pairsList.toMutableList()
            dataList.add(1, data.pairsList[0])
            // the group whose native language matches the device locale goes first
            if (data.pairsList[0].native == Locale.getDefault().language) {
                // Every match is inserted at index 0, so with locale "en" and groups G1(en),
                // G2(de), G3(en) the result is [G3, G1, G2].
                dataForGroupList.add(0, dataList)
            } else {
                dataForGroupList.add(dataList)
            }
        }

        val expandableAdapter = ExpandCollapseGroupAdapter(activity, dataForGroupList, isTreeFlag)

        listPairsRecycler.itemAnimator = MyItemAnimatorRecyclerView()
        listPairsRecycler.adapter = expandableAdapter

        // A header tap toggles its group. A child tap first checks the connection and only then
        // stores and saves the pair.
        expandableAdapter.setOnItemClickListener(object : GroupRecyclerViewAdapter.OnItemClickListener<Pairs> {
            override fun onItemClick(adapter: GroupRecyclerViewAdapter<*>, data: Pairs,
                                     groupPosition: Int, childPosition: Int) {
                clickSound()
                if (adapter.isHeader(groupPosition, childPosition)) {
                    if (expandableAdapter.isExpand(groupPosition)) {
                        expandableAdapter.collapseGroup(groupPosition, true)

                    } else {
                        expandableAdapter.expandGroup(groupPosition, true)
                    }
                    // Passes the header's current item back so the adapter updates that position
                    // after the toggle.
                    expandableAdapter.updateItem(groupPosition, childPosition,
                        expandableAdapter.getItem(groupPosition, childPosition))
                } else {
                    (activity as BaseActivityView).hasInternetConnection()
                        .subscribe({ hasInternet: Boolean ->
                            if (hasInternet) {
                                isInternetConnect(true)

                                // Prefs are set before the save because savePairToDb builds its
                                // error snackbar text from prefProvider.getLocale(), which is then
                                // the chosen native language.
                                prefProvider.setLocale(data.native)
                                prefProvider.setForeign(data.foreign)

                                if (!isTreeFlag) {
                                    savePairToDb(data.native, data.foreign)
                                } else {
                                    savePairToDbAndPatch(data.native, data.foreign)
                                }
                            } else {
                                isInternetConnect(false)
                            }
                        })

                }
            }
        })

        // The button path always uses savePairToDb, whatever isTreeFlag is, and hides the
        // no-internet notice after starting the save.
        expandableAdapter.setOnButtonClickListener(object : GroupRecyclerViewAdapter.OnItemClickListener<Pairs> {
            override fun onItemClick(adapter: GroupRecyclerViewAdapter<*>, data: Pairs,
                                     groupPosition: Int, childPosition: Int) {
                (activity as BaseActivityView).hasInternetConnection()
                    .subscribe({ hasInternet: Boolean ->
                        if (hasInternet) {
                            prefProvider.setLocale(data.native)
                            prefProvider.setForeign(data.foreign)
                            savePairToDb(data.native, data.foreign)
                            isInternetConnect(true)
                        } else {
                            isInternetConnect(false)
                        }
                    })
            }
        })

        // The safe cast makes this a no-op unless the host activity is a TreeActivity.
        expandableAdapter.setOnButtonDownloadClickListener(object : GroupRecyclerViewAdapter.OnItemClickListener<Pairs> {
            override fun onItemClick(adapter: GroupRecyclerViewAdapter<*>, data: Pairs,
                                     groupPosition: Int, childPosition: Int) {

                (activity as? TreeActivity)?.clickDownloadButtonPairs()
            }
        })
    }

    private fun setClickListeners() {
        val topPanel = root.findViewById<TopPanel>(R.id.topPanel)

        // throttleFirst drops taps within one second of an accepted one, so a double tap cannot
        // pop or finish twice.
        RxView.clicks(topPanel.getBackIcView())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                clickSound()
                goBack()
            }, {
                Log.e(TAG, "go back", it)
            })
            .disposedBy(bag)
    }

    private fun showSnackbar(message: String) {
        val snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * When detached or inside TreeActivity the controller pops itself off the router. Any other
     * host activity is finished instead.
     */
    private fun goBack() {
        if (activity == null || activity is TreeActivity) {

            AppAnalyticsLog.createAnalyticsLog(
                "Pair Select Back Click",
                "\u041d\u0430\u0436\u0430\u0442\u0430 \u043a\u043b\u0430\u0432\u0438\u0448\u0430 \u043d\u0430\u0437\u0430\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d\u0435 \u0441\u043c\u0435\u043d\u044b \u044f\u0437\u044b\u043a\u043e\u0432\u043e\u0439 \u043f\u0430\u0440\u044b"
            )

            router.popCurrentController()
        } else {
            (activity as BaseActivityView).finish()
        }
    }

    /**
     * Does nothing once the controller is detached from its activity.
     */
    private fun goTree() {
        if (activity != null) {
            (activity as BaseActivityView).startNavigationFromController(true, TreeActivity::class)
        }
    }

    /**
     * For each item the temp save emits, oAuthProfile runs and its result decides the outcome.
     * Success opens the tree screen, while any other code shows its text in a snackbar. A failure
     * in either step is only logged.
     */
    internal fun savePairToDb(nativeLang: String, foreignLang: String): Unit {
        dbProvider.saveTempUserInfoPairLang(nativeLang, foreignLang)
            .flatMapSingle {
                profileRepository.oAuthProfile("void", null)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it is LoginResponseCode.Success) {
                        goTree()
                    } else {
                        showSnackbar(it.text(prefProvider.getLocale(), applicationContext))
                    }
                },
                {
                    Log.e("LangPairChoiceControlle", "savePairToDb -> saveTempUserInfoPairLang error", it)
                }
            )
    }

    /**
     * Saves the pair, then patches the profile on the server. Only after a successful patch does
     * it reset topic state, drop the local base and reload the profile. A patch failure is only
     * logged and leaves the local save in place.
     */
    internal fun savePairToDbAndPatch(nativeLang: String, foreignLang: String): Unit {

        val jsonProfile = JsonObject()
        jsonProfile.addProperty("native", nativeLang)
        jsonProfile.addProperty("foreign", foreignLang)

        val analyticsParams = mutableListOf(Pair("pair", nativeLang + "-" + foreignLang))
        AppAnalyticsLog.createAnalyticsLog(
            "Pair Select Pair Click",
            "\u0412\u044b\u0431\u0440\u0430\u043d\u0430 \u043f\u0430\u0440\u0430 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d\u0435 \u0441\u043c\u0435\u043d\u044b \u044f\u0437\u044b\u043a\u043e\u0432\u043e\u0439 \u043f\u0430\u0440\u044b",
            analyticsParams
        )

        // The local save is made before, and independently of, the server patch.
        dbProvider.saveUserInfoPairLang(nativeLang, foreignLang)

        profileRepository.patchProfile(nativeLang, foreignLang)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Clearing the last-modified value and dropping the base follow the patch, so
                    // data for the previous pair is not kept.
                    prefProvider.saveTopicLastModified(null)
                    prefProvider.saveShowInitPopup(true)
                    dbProvider.dropBaseForSwitchPairs()

                    // The error handler is empty, so a failed update ends the flow silently with
                    // no recreate.
                    profileRepository.updateProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            // Runs on the main thread 200 ms after the profile update succeeds.
                            root.postDelayed({
                                // The recreate happens only if the host is still a TreeActivity.
                                // The prefs are set again just before it, so the recreated
                                // activity reads the new pair.
                                if (activity is TreeActivity) {

                                    prefProvider.setLocale(nativeLang)
                                    prefProvider.setForeign(foreignLang)

                                    (activity as TreeActivity).openRecreate()
                                }

                                // trackDevice runs whether or not the activity was recreated; its
                                // result is ignored and only errors are logged.
                                profileRepository.trackDevice(prefProvider.getUUID())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe({
                                    }, {
                                        Log.e("SplashActivity", "trackDevice", it)
                                    })

                            }, 200)

                        }, {

                        })

                },
                {
                    Log.e(TAG, "savePairToDbAndPatch", it)
                }
            )
    }

    internal fun clickSound() {
        // The click plays only when the click-sound preference is on.
        if (prefProvider.isSoundClickEnabled()) {
            mp.start()
        }
    }

    fun isInternetConnect(isConnected: Boolean) {
        // true hides the no-internet notice and false shows it; both click paths call this after
        // checking the connection.
        if (isConnected) {
            root.findViewById<View>(R.id.noInternetConnection).visibility = View.GONE
        } else {
            root.findViewById<View>(R.id.noInternetConnection).visibility = View.VISIBLE
        }
    }
}
