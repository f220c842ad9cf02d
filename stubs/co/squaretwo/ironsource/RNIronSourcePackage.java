// Stand-in for a React Native plugin's package: React Native can't run on the JVM, so, like the core
// package here, it adds no modules or views.
package co.squaretwo.ironsource;

import com.facebook.react.shell.MainReactPackage;

public class RNIronSourcePackage extends MainReactPackage {
}
