// Stand-in for a React Native plugin's package: React Native can't run on the JVM, so, like the core
// package here, it adds no modules or views.
package com.wenkesj.voice;

import com.facebook.react.shell.MainReactPackage;

public class VoicePackage extends MainReactPackage {
}
