/*
 * Orders CustomTile objects by ascending tile position, so position 2 sorts before 5. The shared
 * INSTANCE holds no state.
 */
package manager;

import app.adapter.CustomTile;

import java.util.Comparator;

public final class TileOrderComparator implements Comparator {
    public static final TileOrderComparator INSTANCE = new TileOrderComparator();

    @Override
    public final int compare(Object p1, Object p2) {
        CustomTile l = (CustomTile)p1; CustomTile r = (CustomTile)p2;
        int position1 = l.tileEntity.position, position2 = r.tileEntity.position;
        return position1 - position2;
    }
}
