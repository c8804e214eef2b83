package app.shortcut;

import android.app.Activity;

import tile.favicon.FaviconTask;

/** What a favicon fetch reports to: the site it is for, the dialog helper and the callback. */
public final class SiteIconTask extends FaviconTask.Listener {
    public final Activity activity;
    public final UrlDialogHelper owner;
    public final UrlDialogHelper.SiteCallback callback;
    public final UrlDialogHelper.SiteInfo site;

    /**
     * One listener is made per fetch. UrlDialogHelper passes a site whose icon is still null.
     */
    public SiteIconTask(Activity activity, UrlDialogHelper owner, UrlDialogHelper.SiteCallback callback, UrlDialogHelper.SiteInfo site) {
        this.activity = activity;
        this.owner = owner;
        this.callback = callback;
        this.site = site;
    }
}
