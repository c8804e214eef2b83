/*
 * Process-wide singleton that creates a client registry, a client store and a d_2 instance once,
 * at class load. It exposes them as final fields, so every caller shares the same three objects.
 */
package ads.client;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public final ClientRegistry registry;
    public final ClientStore store;
    public final com.google.android.gms.internal.ads.d_2 internalAds;

    public ServiceLocator() {
        ClientRegistry registry = new ClientRegistry();
        ClientStore store = new ClientStore();
        com.google.android.gms.internal.ads.d_2 internalAds = new com.google.android.gms.internal.ads.d_2();
        this.registry = registry;
        this.store = store;
        this.internalAds = internalAds;
    }
}
