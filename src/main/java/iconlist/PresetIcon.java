package iconlist;

import android.graphics.drawable.Drawable;

/** One preset icon: its display name and its image. */
public final class PresetIcon {
    public final String name;
    public final Drawable image;

    /**
     * name also becomes the content description of the icon's view.
     */
    public PresetIcon(String name, Drawable image) {
        this.name = name;
        this.image = image;
    }
}
