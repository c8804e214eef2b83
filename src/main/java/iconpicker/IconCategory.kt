package iconpicker

import iconlist.PresetIcon
import java.util.LinkedList

/** The icons of one asset folder, with the folder's title. */
class IconCategory(val title: String, val iconData: LinkedList<PresetIcon>)
