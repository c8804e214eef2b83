package sorting

import app.ui.animation.ParentData

/** Activity list order: apps by label. */
object ActivityLabelComparator : Comparator<ParentData> {
    /**
     * Case is ignored, so "camera" and "Camera" compare equal.
     */
    override fun compare(a: ParentData, b: ParentData): Int = a.appName.compareTo(b.appName, ignoreCase = true)
}
