/*
 * A list entry for AppListAdapter carrying a title and an icon, which the adapter shows, plus a
 * url stored with them. Equality and hashing cover all three fields, so two packs match only when
 * title, icon and url all match.
 */
package app.picker;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendedIconPack extends AppListAdapter.ListItem {
    public final String title;
    public final Drawable icon;

        public final String url;

        public RecommendedIconPack(String title, Drawable icon, String url)
                {

            this.title = title;
            this.icon = icon;
            this.url = url;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public Drawable getIcon() {
            return this.icon;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof RecommendedIconPack)) {
                return false;
            } else {
                RecommendedIconPack that = (RecommendedIconPack) other;
                if (!Intrinsics.areEqual(this.title, that.title)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.icon, that.icon)) {
                    return false;
                }else {
                    return Intrinsics.areEqual(url, that.url);
                }
            }
        }

        @Override
        public int hashCode() {
            // Folds the three hash codes as (title * 31 + icon) * 31 + url. Each field is
            // dereferenced, so all three must be non-null when this runs.
            int result = this.title.hashCode();
            result *= 31;
            result += this.icon.hashCode();
            result *= 31;
            result += this.url.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "RecommendedIconPack(title=" + this.title + ", icon=" + this.icon + ", url=" + this.url + ')';
        }
}
