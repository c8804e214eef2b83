package app.shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evrelix.telreno.R;

import app.loading.LoadingDialog;
import app.migration.UrlValidator;
import tile.favicon.FaviconTask;
import util.ActivityUtils;

/**
 * The URL tile's dialog: asks for an address and a name, then fetches the site's icon
 * (FaviconTask) while progressDialog shows, and hands the site to the callback.
 */
public final class UrlDialogHelper {
    public final Activity activity;
    public Dialog progressDialog;

    public abstract static class SiteCallback {
        public abstract void onResult(SiteInfo siteInfo);
    }

    /** The picked site; icon is set once the fetch is done (the site's icon or the link icon). */
    public static final class SiteInfo {
        public String url;
        public String name;
        public Bitmap icon;

        public SiteInfo(String url, String name, Bitmap icon) {
            this.url = url;
            this.name = name;
            this.icon = icon;
        }
    }

    public UrlDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /** Prefills the fields from siteInfo when editing; pass null for an empty dialog. */
    public void showUrlDialog(Activity activity, SiteCallback callback, SiteInfo siteInfo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_url, null);
        EditText urlInput = view.findViewById(R.id.url);
        EditText nameInput = view.findViewById(R.id.name);
        if (siteInfo != null) {
            urlInput.setText(siteInfo.url);
            nameInput.setText(siteInfo.name);
        }
        // A null positive listener still shows the button. getButton returns it only after show,
        // which is why it is set in the show listener.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.url))
                .setView(view)
                .setPositiveButton(activity.getString(android.R.string.ok), null)
                .setNegativeButton(activity.getString(android.R.string.cancel), CancelClickListener.INSTANCE)
                .create();
        // The OK button is replaced on show, so an invalid address keeps the dialog open.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Only the address is trimmed; the name is kept as typed, spaces included.
            String url = urlInput.getText().toString().trim();
            String name = nameInput.getText().toString();
            if (!UrlValidator.isValidUrl(url)) {
                ActivityUtils.showToast(activity, activity.getString(R.string.invalid_url));
                return;
            }
            // The input dialog closes before the loading dialog opens, so only one is on screen.
            dialog.dismiss();
            // Not cancelable, so it stays up while the fetch runs. It is kept in the field so it
            // can be dismissed outside this method.
            progressDialog = new LoadingDialog(activity, null, activity.getString(R.string.loading_icon), false).getDialog();
            progressDialog.show();
            // A new SiteInfo is built, so a siteInfo passed in for editing is never changed. Its
            // icon starts null.
            SiteIconTask listener = new SiteIconTask(activity, this, callback, new SiteInfo(url, name, null));
            // Only the host is sent, so the address's path and query do not change which icon is
            // fetched.
            new FaviconTask(activity, Uri.parse(url).getHost(), listener, this).execute(activity);
        }));
        dialog.show();
    }
}
