/*
 * Plain serializable holder for a tile's settings, identified by a string key. A new instance
 * starts shown as enabled, active locally and with type 0.
 */
package app.adapter;

import java.io.Serializable;

public class TileData implements Serializable {

    public String key;
    public String name; //label
    public boolean showAsEnabled = true;
    public boolean isActiveLocal = true; //enabled
    public int tileType = 0; //type
    public String clickIntentUri; //intentUri
    public boolean vibrateOnTouch; //vibrate
    public boolean useColoredIcon; //coloredIcon
    public String packageName;
    public int position;

    public TileData(String key) {
        this.key = key;
    }

}
