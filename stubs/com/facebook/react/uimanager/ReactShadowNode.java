// Stand-in for React Native (its JS engine and renderer can't run on the JVM): the layout node of a native view.
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
}
