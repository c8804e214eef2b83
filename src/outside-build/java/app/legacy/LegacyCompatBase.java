/*
 * Declares no members, so all behavior comes from CompatBase; the class is marked deprecated.
 */
package app.legacy;

import compatbase.CompatBase;

@Deprecated
public class LegacyCompatBase extends CompatBase {}
