// Stand-in for the Google Mobile Ads AdRequest and its Builder, called members only: it keeps the
// network extras it is built with.
package ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequestSpec {
    public final Map<Class<?>, Bundle> networkExtras;

    public AdRequestSpec(Builder builder) {
        networkExtras = builder.networkExtras;
    }

    public static final class Builder {
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtras(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }
    }
}
