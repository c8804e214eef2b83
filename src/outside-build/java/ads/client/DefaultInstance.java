/*
 * Provides one shared instance of the base type, created when the class loads.
 */
package ads.client;

public final class DefaultInstance extends InstanceBase {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
