// Stand-in for Crashlytics, which can't be had here: nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
