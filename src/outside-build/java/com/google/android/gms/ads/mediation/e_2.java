/*
 * Subclass of a_2 whose only member is a constructor that passes its first ten arguments to the
 * a_2 constructor in the same order.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class e_2 extends a_2 {

    public e_2(Context context, String str, Bundle bundle, Bundle bundle2, boolean z, Location location, int i, int i2, String str2, String str3, i4.p3_2 requestOptions) {
        super(context, str, bundle, bundle2, z, location, i, i2, str2, str3);
    }

}
