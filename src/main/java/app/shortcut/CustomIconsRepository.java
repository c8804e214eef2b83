/*
 * Process-wide holder for pending custom icons and the listeners that react to them; getInstance
 * creates the single repository on first call. reload empties the icon list and sends loaded
 * listeners an event wrapping that same list, so icons added later by addIcon show through the
 * event's list too. addIcon appends one icon and only tells changed listeners that something
 * changed, leaving them to read customIcons. The listener lists are copy-on-write, so a listener
 * may add or remove listeners while being notified without breaking the loop.
 */
package app.shortcut;

import com.evrelix.telreno.app.customtile.CustomIcon;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CustomIconsRepository {
    public static CustomIconsRepository instance;

    public static CustomIconsRepository getInstance() {
        if (instance == null) instance = new CustomIconsRepository();
        return instance;
    }

    public final void addListener(CustomIconsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public final void removeListener(CustomIconsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public final void addChangedListener(CustomIconsChangedListener listener) {
        changedListeners.add(listener);
    }

    public final void removeChangedListener(CustomIconsChangedListener listener) {
        changedListeners.remove(listener);
    }
    /**
     * Keeps insertion order; addIcon appends at the end.
     */
    public final LinkedList<CustomIcon.PendingIcon> customIcons = new LinkedList<>();
    public final List<CustomIconsChangedListener> changedListeners = new CopyOnWriteArrayList();
    public final List<CustomIconsLoadedListener> loadedListeners = new CopyOnWriteArrayList();

    /**
     * Equality and hash follow the wrapped list's contents, so two events over lists holding equal
     * icons in the same order are equal.
     */
    public static final class CustomIconsChangedEvent {
        public final LinkedList<CustomIcon.PendingIcon> customIcons;

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof CustomIconsChangedEvent)) {
                return false;
            }
            CustomIconsChangedEvent customIconsChangedEvent = (CustomIconsChangedEvent) object;
            if (!Intrinsics.areEqual(this.customIcons, customIconsChangedEvent.customIcons)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.customIcons.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("CustomIconsChangedEvent(customIcons=");
            sb.append(this.customIcons);
            sb.append(')');
            return sb.toString();
        }

        public CustomIconsChangedEvent(LinkedList<CustomIcon.PendingIcon> linkedList) {
            Intrinsics.checkNotNullParameter(linkedList, "customIcons");
            this.customIcons = linkedList;
        }
    }

    public interface CustomIconsChangedListener {
        void onChanged();
    }

    public interface CustomIconsLoadedListener {
        void onLoaded(CustomIconsChangedEvent customIconsChangedEvent);
    }

    public final void reload() {
        this.customIcons.clear();
        // The event holds the live list rather than a copy, so it is empty at delivery but fills
        // as icons are added.
        CustomIconsChangedEvent customIconsChangedEvent = new CustomIconsChangedEvent(this.customIcons);
        synchronized (this.loadedListeners) {
            for (CustomIconsLoadedListener onLoaded : this.loadedListeners) {
                onLoaded.onLoaded(customIconsChangedEvent);
            }
        }
    }

    /**
     * Listeners get no arguments, so they must read customIcons themselves to see the new icon.
     */
    public final void addIcon(CustomIcon.PendingIcon pendingIcon) {
        this.customIcons.add(pendingIcon);
        synchronized (this.changedListeners) {
            for (CustomIconsChangedListener onChanged : this.changedListeners) {
                onChanged.onChanged();
            }
        }
    }
}
