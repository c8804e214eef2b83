/*
 * Pairs a link title with its URL and can render them as an HTML anchor. It is passed as a
 * Parcelable whose title and url are written and read in that order.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkItem implements Parcelable {

    public String title;
    public String url;

    public LinkItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String toHtml() {
        // The values are joined as they are. For example, title Docs and url /docs give <a
        // href="/docs">Docs</a>.
        return "<a href=\"" + url + "\">" + title + "</a>";
    }


    /*
    Parcelable stuff
     */

    public LinkItem(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<LinkItem> CREATOR = new Creator<LinkItem>() {
        @Override
        public LinkItem createFromParcel(Parcel in) {
            return new LinkItem(in);
        }

        @Override
        public LinkItem[] newArray(int size) {
            return new LinkItem[size];
        }
    };
}
