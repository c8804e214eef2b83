/*
 * Subclass of a_2 that declares nothing but a constructor. The constructor passes the context, the
 * three strings, both bundles, the flag, the location and the two ints to the a_2 constructor in
 * their received order.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class c_2 extends a_2 {

    public c_2(@RecentlyNonNull Context context, @RecentlyNonNull String str, @RecentlyNonNull Bundle bundle, @RecentlyNonNull Bundle bundle2, boolean z, Location location, int i,
            int i2, @RecentlyNonNull String str2, m3.e_2 requestConfiguration, @RecentlyNonNull String str3) {
        super(context, str, bundle, bundle2, z, location, i, i2, str2, str3);
    }

}
