// Stand-in for MaterialProgressBar's IndeterminateHorizontalProgressDrawable, which material-dialogs
// links for its progress dialogs: a plain bar of the tint colour. The app shows no progress dialog.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public class IndeterminateHorizontalProgressDrawable extends ColorDrawable {
    /**
     * Never animates, unlike the library's bar.
     */
    public IndeterminateHorizontalProgressDrawable(Context context) {
    }
}
