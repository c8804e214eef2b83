/*
 * Generic interface with two type parameters and one method, a, that takes a non-null m3.a_2
 * argument.
 */
package com.google.android.gms.ads.mediation;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface b_2<MediationAdT, MediationAdCallbackT> {
    void a(@RecentlyNonNull m3.a_2 adError);
}
