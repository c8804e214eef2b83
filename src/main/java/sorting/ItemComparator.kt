package sorting

import settings.SettingsItem

/** Android settings list order: by title. */
object ItemComparator : Comparator<SettingsItem> {
    /**
     * Case is ignored, so titles differing only in case compare equal.
     */
    override fun compare(a: SettingsItem, b: SettingsItem): Int = a.title.compareTo(b.title, ignoreCase = true)
}
