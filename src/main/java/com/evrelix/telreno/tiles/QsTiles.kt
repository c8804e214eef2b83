/*
 * Declares the Quick Settings tile services, one class per slot, each differing from the others
 * only by the number it returns as tileCount. All shared behaviour lives in ShortcutTileService,
 * so no subclass holds state of its own. Android identifies each Quick Settings tile by its
 * service component, so a distinct class is needed per slot rather than one class with a
 * parameter.
 */
package com.evrelix.telreno.tiles

import app.telreno.tile.ShortcutTileService

// The 30 Quick Settings tiles; QsTileN shows the active tile at slot N-1.
class QsTile1 : ShortcutTileService() { override val tileCount = 1 }
/**
 * tileCount is one more than the zero-based slot: QsTile2 returns 2 and so maps to slot 1. Each
 * value must stay distinct across these classes, and adding a tile means a new subclass with the
 * next number.
 */
class QsTile2 : ShortcutTileService() { override val tileCount = 2 }
class QsTile3 : ShortcutTileService() { override val tileCount = 3 }
class QsTile4 : ShortcutTileService() { override val tileCount = 4 }
class QsTile5 : ShortcutTileService() { override val tileCount = 5 }
class QsTile6 : ShortcutTileService() { override val tileCount = 6 }
class QsTile7 : ShortcutTileService() { override val tileCount = 7 }
class QsTile8 : ShortcutTileService() { override val tileCount = 8 }
class QsTile9 : ShortcutTileService() { override val tileCount = 9 }
class QsTile10 : ShortcutTileService() { override val tileCount = 10 }
class QsTile11 : ShortcutTileService() { override val tileCount = 11 }
class QsTile12 : ShortcutTileService() { override val tileCount = 12 }
class QsTile13 : ShortcutTileService() { override val tileCount = 13 }
class QsTile14 : ShortcutTileService() { override val tileCount = 14 }
class QsTile15 : ShortcutTileService() { override val tileCount = 15 }
class QsTile16 : ShortcutTileService() { override val tileCount = 16 }
class QsTile17 : ShortcutTileService() { override val tileCount = 17 }
class QsTile18 : ShortcutTileService() { override val tileCount = 18 }
class QsTile19 : ShortcutTileService() { override val tileCount = 19 }
class QsTile20 : ShortcutTileService() { override val tileCount = 20 }
class QsTile21 : ShortcutTileService() { override val tileCount = 21 }
class QsTile22 : ShortcutTileService() { override val tileCount = 22 }
class QsTile23 : ShortcutTileService() { override val tileCount = 23 }
class QsTile24 : ShortcutTileService() { override val tileCount = 24 }
class QsTile25 : ShortcutTileService() { override val tileCount = 25 }
class QsTile26 : ShortcutTileService() { override val tileCount = 26 }
class QsTile27 : ShortcutTileService() { override val tileCount = 27 }
class QsTile28 : ShortcutTileService() { override val tileCount = 28 }
class QsTile29 : ShortcutTileService() { override val tileCount = 29 }
/**
 * The highest tileCount here is 30, which maps to slot 29.
 */
class QsTile30 : ShortcutTileService() { override val tileCount = 30 }
