// Stand-in for the GDPR consent library's singleton (MFlisar GDPRDialog's GDPR), called members only:
// TelreNoApp hands it the app context and the consent preferences file. It shows no dialog.
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();

    public Context context;
    public SharedPreferences preferences;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }
}
