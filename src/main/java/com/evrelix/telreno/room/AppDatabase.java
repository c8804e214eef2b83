/*
 * Room database over the tile, shortcut item and shortcut folder tables, kept as one process-wide
 * instance. getDatabase creates it on the first call from the application context, so a passed
 * activity is not retained. getTileDao builds its DAO by hand on first use instead of declaring it
 * abstract for Room.
 */
package com.evrelix.telreno.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.tiles.TileDao;
import app.data.tiles.TileDaoImpl;
import app.data.tiles.TileEntity;

import data.ShortcutEntity;
import data.ShortcutFolderDao;
import data.ShortcutFolderEntity;
import data.ShortcutFolderItemDao;

@Database(entities = {TileEntity.class, ShortcutEntity.class, ShortcutFolderEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;
    // Created lazily and reused; getTileDao is synchronized, so concurrent first calls on one
    // database create only one DAO.
    private TileDao tileDao;

    public synchronized TileDao getTileDao() {
        if (tileDao == null) tileDao = new TileDaoImpl(this);
        return tileDao;
    }

    public abstract ShortcutFolderItemDao getShortcutFolderItemDao();

    public abstract ShortcutFolderDao getShortcutFolderDao();

    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "telreno_database").build();
        }
        return instance;
    }
}
