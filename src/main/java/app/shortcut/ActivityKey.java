/*
 * Immutable, serializable key naming one activity by its package name and activity name, for
 * equality checks and hashing. Both names must be non-null at construction. Equality and the hash
 * code both use both fields, so two keys match only when both strings match.
 */
package app.shortcut;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityKey implements Serializable {
    public final String activityName;
    public final String packageName;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ActivityKey)) {
            return false;
        }
        ActivityKey activityKey = (ActivityKey) object;
        if (!Intrinsics.areEqual(this.packageName, activityKey.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activityName, activityKey.activityName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * hash(packageName) + hash(activityName), so swapping the
        // two names gives a different hash. This stays consistent with equals because both use the
        // same two fields.
        return (this.packageName.hashCode() * 31) + this.activityName.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityInfo(packageName=");
        sb.append(this.packageName);
        sb.append(", activityName=");
        sb.append(this.activityName);
        sb.append(')');
        return sb.toString();
    }

    public ActivityKey(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "packageName");
        Intrinsics.checkNotNullParameter(str2, "activityName");
        this.packageName = str;
        this.activityName = str2;
    }
}
