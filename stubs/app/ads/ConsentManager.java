// Stand-in for the GDPR consent library's singleton (MFlisar GDPRDialog's GDPR), called members only:
// TelreNoApp hands it the app context and the consent preferences file. checkIfNeedsToBeShown answers the
// stored choice, or asks in a plain dialog (personalised or non-personalised ads) and stores the answer.
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.evrelix.telreno.R;

public final class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();
    private static final String KEY_PERSONAL_CONSENT = "personal_consent";

    public Context context;
    public SharedPreferences preferences;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public interface ConsentCallback {
        void onConsentInfoUpdate(boolean personalConsent, boolean isNewState);
    }

    public void checkIfNeedsToBeShown(Activity activity, ConsentCallback callback) {
        if (preferences.contains(KEY_PERSONAL_CONSENT)) {
            callback.onConsentInfoUpdate(preferences.getBoolean(KEY_PERSONAL_CONSENT, false), false);
            return;
        }
        AdNetwork network = AdNetworkRegistry.network;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(activity.getString(R.string.gdpr_dialog_message, network.name, network.privacyUrl))
                .setPositiveButton(R.string.gdpr_dialog_personal, (dialog, which) -> store(true, callback))
                .setNegativeButton(R.string.gdpr_dialog_non_personal, (dialog, which) -> store(false, callback))
                .setCancelable(false)
                .show();
    }

    private void store(boolean personalConsent, ConsentCallback callback) {
        preferences.edit().putBoolean(KEY_PERSONAL_CONSENT, personalConsent).apply();
        callback.onConsentInfoUpdate(personalConsent, true);
    }
}
