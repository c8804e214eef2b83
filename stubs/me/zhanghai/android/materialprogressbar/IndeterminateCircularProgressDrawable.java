// Stand-in for MaterialProgressBar's IndeterminateCircularProgressDrawable, which material-dialogs
// links for its progress dialogs: a plain rectangle of the tint colour, no circle. The app shows no progress dialog.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public class IndeterminateCircularProgressDrawable extends ColorDrawable {
    /**
     * Draws no spinning circle.
     */
    public IndeterminateCircularProgressDrawable(Context context) {
    }
}
