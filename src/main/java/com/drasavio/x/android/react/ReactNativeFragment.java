/*
 * Concrete React fragment that mounts the component registered as "Parla".
 */
package com.drasavio.x.android.react;

public class ReactNativeFragment extends ReactFragment {
    @Override
    public String getMainComponentName() {
        return "Parla";
    }
}
