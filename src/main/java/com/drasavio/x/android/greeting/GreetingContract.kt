package com.drasavio.x.android.greeting

import android.os.Bundle
import com.drasavio.x.android.mvp.BasePresenter
import com.drasavio.x.android.mvp.MvpView

/**
 * Pairs the greeting screen's view with its presenter. GreetingActivity implements View.
 */
interface GreetingContract {
    interface View : MvpView {
        /**
         * Функция которая отрисовывает для пользователя
         * экран авторизации
         */
        fun showAuth()

        /**
         * Функция которая отвечает за старт онбординга
         */
        fun goOnboarding()

        /**
         * Функция которая вызывает закрытие Activity
         */
        fun finishActivity(isFinish: Boolean)

        /**
         * При нажатии на Back button, свернуть приложение
         */
        fun goToBack()

        /**
         * Opens the React Native screen. initialBundle is passed to it.
         */
        fun openReact(initialBundle: Bundle)
    }

    /**
     * BasePresenter supplies attachView and detachView. GreetingActivity calls them in onStart and
     * onStop.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Обработчик нажатий на кнопку "У меня есть аккаунт"
         */
        fun onHaveAccountClicked()

        /**
         * Обработчик нажатий на кнопку "Начать"
         */
        fun onGetStartedClicked()

        /**
         * Обработчик нажатий на кнопку "Назад"
         */
        fun onBackButtonClicked()

        /**
         * Функция которая закрывет активити
         * (если это не первый запуск приложения)
         */
        fun finishIfNotFirstStart()
    }
}
