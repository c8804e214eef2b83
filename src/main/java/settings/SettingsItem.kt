package settings

import androidx.annotation.DrawableRes

/** One Android settings screen of the settings list: its title, icon and id. */
class SettingsItem(val title: String, @DrawableRes val icon: Int, val id: Int)
