/*
 * Declares one boolean flag, off by default, that gates instrumentation under its key.
 */
package ads.client;

public final class AdShieldFlags {
    public static final Flag<Boolean> adShieldInstrumentationFlag = Flag.ofBoolean("gads:adshield:enable_adshield_instrumentation", false);
}
