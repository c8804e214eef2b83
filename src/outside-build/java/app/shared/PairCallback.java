/*
 * Callback receiving a non-null name and a non-null address together.
 */
package app.shared;

import androidx.annotation.RecentlyNonNull;

public interface PairCallback {
    void onPair(@RecentlyNonNull String name,
             @RecentlyNonNull String address);
}
