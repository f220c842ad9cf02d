// Stand-in for React Native (its JS engine and renderer can't run on the JVM): a native view type for the JS side.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
}
