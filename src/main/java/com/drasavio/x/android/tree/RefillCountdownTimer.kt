/*
 * Drives the presenter's refill timer: each tick shows the remaining millis as text in the view
 * and stores them in realTimerTime; on finish it clears isTimerLaunched, then calls
 * updateTimerInfo.
 */
package com.drasavio.x.android.tree

import android.os.CountDownTimer
import com.drasavio.x.android.util.millisToString

internal class RefillCountdownTimer(private val presenter: TreePresenter, private val currentTimeTimer: Long, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        presenter.isTimerLaunched = false
        presenter.updateTimerInfo()
    }

    override fun onTick(millisUntilFinished: Long) {
        presenter.mvpView?.showTimeToRefill(millisUntilFinished.millisToString())
        presenter.realTimerTime = millisUntilFinished
    }
}
