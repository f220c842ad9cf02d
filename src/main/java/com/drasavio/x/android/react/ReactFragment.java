/*
 * Embeds a React Native root view in a platform Fragment and drives it with the application's
 * React instance manager. onAttach creates the root view and takes the manager from the App's
 * React Native host. onCreateView hands that view to the fragment, and onActivityCreated starts
 * the component that the subclass names. Resume, pause and destroy are passed on to the manager.
 * The hosting activity must belong to an App and must implement DefaultHardwareBackBtnHandler,
 * because both are cast without checks.
 */
package com.drasavio.x.android.react;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.drasavio.x.android.App;

import java.util.Objects;

public abstract class ReactFragment extends Fragment {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        mReactRootView = new ReactRootView(context);

        // requireNonNull throws if the fragment has no activity yet, and the cast throws unless
        // the application is an App.
        App application = (App) Objects.requireNonNull(getActivity()).getApplication();

        mReactInstanceManager = application.getReactNativeHost().getReactInstanceManager();

        // keep the React root view transparent
        mReactRootView.getRootView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setBackgroundResource(android.R.color.transparent);
        // The activity is cast to the back-button handler, so an activity that does not implement
        // it fails here on every resume.
        mReactInstanceManager.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        mReactRootView.getRootView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public ReactRootView onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        mReactRootView.getRootView().setBackgroundResource(android.R.color.transparent);

        return mReactRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has returned the same root view, so the component mounts into
        // the fragment's view; the null argument means no initial props.
        mReactRootView.startReactApplication(
                mReactInstanceManager,
                getMainComponentName(),
                null
        );

        getView().setBackgroundResource(android.R.color.transparent);
        mReactRootView.getRootView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmounts the React tree before telling the manager the host is gone, so the view
        // detaches while the instance is still live.
        mReactRootView.unmountReactApplication();
        mReactInstanceManager.onHostDestroy(getActivity());
    }

    /**
     * The name must match a component registered on the JavaScript side; it is read once, in
     * onActivityCreated.
     */
    public abstract String getMainComponentName();

}
