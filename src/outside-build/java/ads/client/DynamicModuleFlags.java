/*
 * Declares one boolean flag, on by default, that selects use of the dynamic module.
 */
package ads.client;

public final class DynamicModuleFlags {
    public static final Flag<Boolean> dynamicModuleFlag = Flag.ofBoolean("gads:sdk_use_dynamic_module", true);
}
