/*
 * Mutable record for one app group in the dropdown: a fixed package, name and icon, plus a
 * replaceable children list and an expanded flag that the row holder writes back.
 */
package app.ui.animation;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class ParentData {
	public final String packageName;
	public final String appName;
	public final Drawable icon;
	public LinkedList<ChildData> children;
	public boolean expanded;
	
	/**
	 * Rejects a null package, name, icon or children list at construction, which hashCode relies
	 * on because it calls hashCode on each of them directly.
	 */
	public ParentData(String packageName, String appName, Drawable icon, LinkedList<ChildData> children, boolean expanded) {
		Intrinsics.checkNotNullParameter(packageName, "packageName");
		Intrinsics.checkNotNullParameter(appName, "appName");
		Intrinsics.checkNotNullParameter(icon, "icon");
		Intrinsics.checkNotNullParameter(children, "children");
		
		this.packageName = packageName;
		this.appName = appName;
		this.icon = icon;
		this.children = children;
		this.expanded = expanded;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ParentData)) {
			return false;
		}
		ParentData other = (ParentData) o;
		if (!Intrinsics.areEqual(packageName, other.packageName)) {
			return false;
		}
		if (!Intrinsics.areEqual(appName, other.appName)) {
			return false;
		}
		if (!Intrinsics.areEqual(icon, other.icon)) {
			return false;
		}
		// LinkedList equality compares children element by element in order, so the same children
		// in a different order make the parents unequal.
		if (!Intrinsics.areEqual(children, other.children)) {
			return false;
		}
		return expanded == other.expanded;
	}
	
	@Override
	public int hashCode() {
		int result = packageName.hashCode() * 31;
		result = (appName.hashCode() + result) * 31;
		result = (icon.hashCode() + result) * 31;
		result = (children.hashCode() + result) * 31;
		// Expanded adds 1 and collapsed adds 0, so two otherwise identical parents that differ
		// only in the flag hash exactly one apart and are also unequal.
		return result + (expanded ? 1 : 0);
	}
	
	@Override
	public String toString() {
		return new StringBuilder("ParentData(packageName=").append(packageName).append(", appName=").append(appName)
				.append(", icon=").append(icon).append(", children=").append(children).append(", isExpanded=").append(expanded)
				.append(')').toString();
	}
}
