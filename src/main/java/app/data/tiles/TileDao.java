/*
 * Tile table operations: read all, look up by position and local flag, insert, delete.
 */
package app.data.tiles;

import java.util.List;

public interface TileDao {
    public List<TileEntity> getAll();

    public void insertAll(List<TileEntity> tiles);

    public TileEntity getByPosition(int position, boolean isActiveLocal);

    void delete(TileEntity tile);

    void insertMany(TileEntity... tiles);
}
