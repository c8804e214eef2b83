// Stand-in for the Google Mobile Ads AdRequest and its Builder, called members only: no ad loads, so
// the network extras it is built with are not kept.
package ads;

import android.os.Bundle;

public final class AdRequestSpec {

    public AdRequestSpec(Builder builder) {
    }

    public static final class Builder {

        public Builder addNetworkExtras(Class<?> adapter, Bundle extras) {
            return this;
        }
    }
}
