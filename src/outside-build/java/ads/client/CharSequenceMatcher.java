/*
 * Builds a matcher over a character sequence by passing the pattern and the sequence straight to
 * the base class constructor.
 */
package ads.client;

import text.SequenceSplitter;

public final class CharSequenceMatcher extends com.google.android.gms.internal.ads.i_2 {
    public CharSequenceMatcher(SequenceSplitter splitter, CharPattern pattern, CharSequence charSequence) {
        super(pattern, charSequence);
    }
}
