// Stand-in for Crashlytics' crash reporting (no service here): it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty: unlike the real kit, it reports no crashes.
 */
public class Crashlytics extends Kit {
}
