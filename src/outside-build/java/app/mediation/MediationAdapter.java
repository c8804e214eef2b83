/*
 * Declares no members and is final, so all behavior is inherited from its superclass.
 */
package app.mediation;

public final class MediationAdapter extends com.google.ads.mediation.a_2 {}
