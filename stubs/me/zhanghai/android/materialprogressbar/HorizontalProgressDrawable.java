// Stand-in for MaterialProgressBar's HorizontalProgressDrawable, which material-dialogs
// links for its progress dialogs: a plain bar of the tint colour. The app shows no progress dialog.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public class HorizontalProgressDrawable extends ColorDrawable {
    /**
     * Draws no track or progress.
     */
    public HorizontalProgressDrawable(Context context) {
    }
}
