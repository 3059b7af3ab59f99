/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves here. It reports
 * nothing (see io.fabric.sdk.android.Fabric).
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
