/*
 * Immutable value for one launchable activity, holding its package, display name and icon,
 * compared field by field.
 */
package app.ui.animation;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class ChildData {
    public final String packageName;
    public final String activityName;
    public final Drawable icon;

    public ChildData(String packageName, String activityName, Drawable icon) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChildData)) {
            return false;
        }
        ChildData other = (ChildData) o;
        // areEqual treats two nulls as equal, so the fields are compared null-safely in the order
        // package, name, icon, and the first difference ends the check.
        if (!Intrinsics.areEqual(packageName, other.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(activityName, other.activityName)) {
            return false;
        }
        if (!Intrinsics.areEqual(icon, other.icon)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over the three fields; with hashes 1, 2 and 3 it gives
        // (1*31+2)*31+3 = 1026.
        int result = packageName.hashCode() * 31;
        result = (activityName.hashCode() + result) * 31;
        return icon.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("ChildData(packageName=").append(packageName).append(", activityName=").append(activityName)
                .append(", icon=").append(icon).append(')').toString();
    }
}
