/*
 * Declares no members, so all behavior comes from CompatHelper; the class is marked deprecated.
 */
package app.legacy;

import compathelper.CompatHelper;

@Deprecated
public class LegacyCompatHelper extends CompatHelper {}
