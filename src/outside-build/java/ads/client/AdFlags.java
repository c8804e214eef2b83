/*
 * Defines flags as static constants, each pairing a string key with a default value. There is a
 * numeric sample rate for failed dynamic loads, a traffic multiplier held as text, and three
 * crash-report settings; the boolean crash-report flags default to off.
 */
package ads.client;

public final class AdFlags {
    public static final Flag<Long> sampleRateFlag = new Flag<>("gads:dynamite_load:fail:sample_rate", 10000L, 2);
    public static final Flag<String> trafficMultiplierFlag = Flag.ofString("gads:public_beta:traffic_multiplier", "1.0");
    public static final Flag<String> crashReportClassPrefixFlag = Flag.ofString("gads:sdk_crash_report_class_prefix", "com.google.");
    public static final Flag<Boolean> crashReportEnabledFlag = Flag.ofBoolean("gads:sdk_crash_report_enabled", false);
    public static final Flag<Boolean> crashReportFullStacktraceFlag = Flag.ofBoolean("gads:sdk_crash_report_full_stacktrace", false);
}
