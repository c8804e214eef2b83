/*
 * Routes a dialog click to one of five actions chosen by the constructor that built the listener.
 * Each constructor fixes kind and stores its argument in target, and onClick switches on kind and
 * casts target back to that type. Kind 0 notifies an ActionCallback. Kind 1 applies the chosen app
 * theme, saves it and recreates the activity. Kinds 2 and 3 finish an edit-tile activity, and kind
 * 4 opens an email draft about an invalid purchase.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.migration.ActivityTracker;
import base.BaseActivity;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;
import util.DeviceInfo;
import prefs.PreferenceUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // selects which dialog action this listener performs
    public final int kind;
    /**
     * Holds the constructor argument; its runtime type must match kind, or the cast in onClick
     * throws ClassCastException.
     */
    public final Object target;

    /**
     * Kind 0.
     */
    public DialogClickListener(ActionCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    /**
     * Kind 1, the theme chooser.
     */
    public DialogClickListener(Activity activity) {
        this.kind = 1;
        this.target = activity;
    }

    /**
     * Kind 2.
     */
    public DialogClickListener(AdvancedEditTileActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    /**
     * Kind 3.
     */
    public DialogClickListener(EditTileActivity activity) {
        this.kind = 3;
        this.target = activity;
    }

    /**
     * Kind 4, handled by the default branch.
     */
    public DialogClickListener(PurchasePremiumActivity activity) {
        this.kind = 4;
        this.target = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.kind) {
            case 0: {
                ActionCallback callback = (ActionCallback) this.target;
                callback.onDone();
                return;
            }
            case 1: {
                Activity activity = (Activity) this.target;
                // Any index other than 0, 1 or 2 keeps SYSTEM, so a third-party button index such
                // as -1 also selects the system theme.
                ActivityTracker.ThemeMode theme = ActivityTracker.ThemeMode.SYSTEM;
                if (i == 0) {
                    theme = ActivityTracker.ThemeMode.LIGHT;
                } else if (i == 1) {
                    theme = ActivityTracker.ThemeMode.DARK;
                } else if (i == 2) {
                    theme = ActivityTracker.ThemeMode.BLACK;
                }
                // The mode is set on the shared tracker first, so it takes effect before the
                // preference write and the recreate below.
                ActivityTracker manager = ActivityTracker.ActivityTrackerBuilder.getInstance(activity);
                manager.setThemeMode(theme);
                Context context = activity.getApplicationContext();
                SharedPreferences.Editor editor = PreferenceUtils.getDefaultPreferences(context).edit();
                String key = context.getString(R.string.key_app_theme);
                String value;
                // Maps by ordinal, so ThemeMode must keep the order LIGHT, DARK, BLACK, SYSTEM; a
                // fifth constant would reach the throw.
                switch (theme.ordinal()) {
                    case 0:
                        value = context.getString(R.string.key_app_theme_light);
                        break;
                    case 1:
                        value = context.getString(R.string.key_app_theme_dark);
                        break;
                    case 2:
                        value = context.getString(R.string.key_app_theme_black);
                        break;
                    case 3:
                        value = context.getString(R.string.key_app_theme_system);
                        break;
                    default:
                        throw new IllegalStateException();
                }
                // apply writes asynchronously, so the stored value may land after recreate has
                // started.
                editor.putString(key, value).apply();
                dialog.dismiss();
                // Recreating the activity makes it rebuild under the newly set theme; the dialog
                // is dismissed first so it is not left attached.
                activity.recreate();
                return;
            }
            case 2: {
                // The activity is closed before the dialog is dismissed.
                BaseActivity activity = (AdvancedEditTileActivity) this.target;
                activity.finish();
                dialog.dismiss();
                return;
            }
            case 3: {
                BaseActivity activity = (EditTileActivity) this.target;
                activity.finish();
                dialog.dismiss();
                return;
            }
            // Reached for kind 4 and for any other kind value, though the constructors only
            // produce 0 to 4.
            default: {
                PurchasePremiumActivity activity = (PurchasePremiumActivity) this.target;
                String subject = activity.getString(R.string.app_name) + " - " + activity.getString(R.string.purchase_invalid);
                // The device summary starts the body, and the two newlines leave room for the
                // user's own text.
                String body = DeviceInfo.getSummary(activity) + "\n\n";
                Intent intent = new Intent("android.intent.action.SENDTO").setData(Uri.parse("mailto:"))
                        .putExtra("android.intent.extra.EMAIL", new String[]{"support@app.example"})
                        .putExtra("android.intent.extra.SUBJECT", subject).putExtra("android.intent.extra.TEXT", body);
                // resolveActivity returns null when no app handles mailto, and startActivity would
                // then throw ActivityNotFoundException, so the click does nothing instead.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }
}
