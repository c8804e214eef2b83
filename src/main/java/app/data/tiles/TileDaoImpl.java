/*
 * Stores and reads TileEntity rows in the tiles table of a RoomDatabase. The constructor builds
 * two reusable statements: an insert-or-replace adapter that binds all eleven fields, and a delete
 * statement keyed on `key`. Each of the three write methods first asserts it is off the main
 * thread and outside a suspending transaction. It then runs inside one transaction that commits
 * only if every step finished. The two read methods acquire a RoomSQLiteQuery and run it through
 * DBUtil.query. They turn each row back into a TileEntity by looking columns up by name, and close
 * the cursor and release the query in finally.
 */
package app.data.tiles;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class TileDaoImpl implements TileDao {
    /**
     * Database shared by every method; all transactions and queries go through it.
     */
    public final RoomDatabase __db;
    /**
     * Built once and reused by insertAll and insertMany, so the insert SQL and the column bindings
     * live in one place.
     */
    public final EntityInsertionAdapter<TileEntity> __insertionAdapterOfTileEntity;
    /**
     * delete() uses this only as a shared statement: it acquires it, binds the key itself and
     * executes it.
     */
    public final EntityDeletionOrUpdateAdapter<TileEntity> __deletionAdapterOfTileEntity;

    public TileDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTileEntity = new EntityInsertionAdapter<TileEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list, so bind() must fill index 1 with key
                // through index 11 with close_qs_panel_on_tap in this same order. OR REPLACE means
                // a tile whose key already exists overwrites the whole stored row instead of
                // failing on the primary key.
                return "INSERT OR REPLACE INTO `tiles` (`key`,`name`,`show_as_enabled`,`active_local`,`type`,`on_click_uri`,`vibrate_on_touch`,`use_colored_icon`,`package_name`,`position`,`close_qs_panel_on_tap`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TileEntity entity) {
                // Null strings are bound as SQL NULL. Booleans are stored as integers:
                // showAsEnabled true binds 1 and false binds 0, and the readers turn them back
                // with a non-zero test.
                if (entity.key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.key);
                }
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                final int _tmp = entity.showAsEnabled ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1 = entity.isActiveLocal ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                // tileType here and position at index 10 are bound as plain integers.
                statement.bindLong(5, entity.tileType);
                if (entity.clickIntentUri == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.clickIntentUri);
                }
                final int _tmp_2 = entity.vibrateOnTouch ? 1 : 0;
                statement.bindLong(7, _tmp_2);
                final int _tmp_3 = entity.useColoredIcon ? 1 : 0;
                statement.bindLong(8, _tmp_3);
                if (entity.packageName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.packageName);
                }
                statement.bindLong(10, entity.position);
                final int _tmp_4 = entity.closeQsPanelOnTap ? 1 : 0;
                statement.bindLong(11, _tmp_4);
            }
        };
        this.__deletionAdapterOfTileEntity = new EntityDeletionOrUpdateAdapter<TileEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on the primary key only, so the other fields of the passed tile play no
                // part in which row is removed.
                return "DELETE FROM `tiles` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TileEntity entity) {
                if (entity.key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.key);
                }
            }
        };
    }

    @Override
    public void insertAll(List<TileEntity> tiles) {
        // Both checks throw before any work if called from a suspending transaction or from the
        // main thread.
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call. An empty list commits with
        // nothing written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTileEntity.insert(tiles);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMany(TileEntity... tiles) {
        // Same contract as insertAll, for a varargs array; zero tiles commit an empty transaction.
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // One statement is acquired and rebound per tile, and released even when an insert
            // throws.
            __insertionAdapterOfTileEntity.insert(tiles);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TileEntity tile) {
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The deletion adapter is a SharedSQLiteStatement, so its compiled statement is
            // borrowed here and must be handed back with release on both paths below.
            final SharedSQLiteStatement _sharedStatement = __deletionAdapterOfTileEntity;
            final SupportSQLiteStatement _stmt = _sharedStatement.acquire();
            try {
                if (tile.key == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, tile.key);
                }
                // A key with no matching row deletes nothing and raises no error; the returned row
                // count is ignored.
                _stmt.executeUpdateDelete();
            } catch (Throwable _e) {
                _sharedStatement.release(_stmt);
                throw _e;
            }
            _sharedStatement.release(_stmt);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<TileEntity> getAll() {
        final String _sql = "SELECT * FROM tiles";
        // The query takes no bind arguments, hence zero. With no ORDER BY, rows come back in
        // whatever order SQLite returns them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is looked up by column name once, before the loop, so the physical column
            // order of the table does not matter; a missing column throws here.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShowAsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "show_as_enabled");
            final int _cursorIndexOfIsActiveLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "active_local");
            final int _cursorIndexOfTileType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfClickIntentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "on_click_uri");
            final int _cursorIndexOfVibrateOnTouch = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate_on_touch");
            final int _cursorIndexOfUseColoredIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "use_colored_icon");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCloseQsPanelOnTap = CursorUtil.getColumnIndexOrThrow(_cursor, "close_qs_panel_on_tap");
            // Sized to the row count. An empty table yields an empty list, never null.
            final List<TileEntity> _result = new ArrayList<TileEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TileEntity _item;
                final String _tmpKey;
                // Nullable text columns are checked with isNull first, so a SQL NULL maps to a
                // Java null.
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final boolean _tmpShowAsEnabled;
                final int _tmp;
                // Flags map to booleans by a non-zero test, so any stored value other than 0, not
                // just 1, reads as true.
                _tmp = _cursor.getInt(_cursorIndexOfShowAsEnabled);
                _tmpShowAsEnabled = _tmp != 0;
                final boolean _tmpIsActiveLocal;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActiveLocal);
                _tmpIsActiveLocal = _tmp_1 != 0;
                final int _tmpTileType;
                _tmpTileType = _cursor.getInt(_cursorIndexOfTileType);
                final String _tmpClickIntentUri;
                if (_cursor.isNull(_cursorIndexOfClickIntentUri)) {
                    _tmpClickIntentUri = null;
                } else {
                    _tmpClickIntentUri = _cursor.getString(_cursorIndexOfClickIntentUri);
                }
                final boolean _tmpVibrateOnTouch;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVibrateOnTouch);
                _tmpVibrateOnTouch = _tmp_2 != 0;
                final boolean _tmpUseColoredIcon;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfUseColoredIcon);
                _tmpUseColoredIcon = _tmp_3 != 0;
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpCloseQsPanelOnTap;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCloseQsPanelOnTap);
                _tmpCloseQsPanelOnTap = _tmp_4 != 0;
                // Constructor arguments are passed in the same order as the insert columns.
                _item = new TileEntity(_tmpKey,_tmpName,_tmpShowAsEnabled,_tmpIsActiveLocal,_tmpTileType,_tmpClickIntentUri,_tmpVibrateOnTouch,_tmpUseColoredIcon,_tmpPackageName,_tmpPosition,_tmpCloseQsPanelOnTap);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on exceptions alike, so the cursor is always closed and the
            // query is always returned to RoomSQLiteQuery's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TileEntity getByPosition(int position, boolean isActiveLocal) {
        // Both conditions must hold. For example, position 3 with isActiveLocal true binds 3 and
        // 1.
        final String _sql = "\n        SELECT * FROM tiles\n        WHERE `position` = ? AND `active_local` = ?\n        ";
                int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        _statement.bindLong(1, position);
        int _argIndex = 2;
        // The flag is bound as 1 or 0, matching how the insertion adapter stored it.
        final int _tmp = isActiveLocal ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShowAsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "show_as_enabled");
            final int _cursorIndexOfIsActiveLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "active_local");
            final int _cursorIndexOfTileType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfClickIntentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "on_click_uri");
            final int _cursorIndexOfVibrateOnTouch = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate_on_touch");
            final int _cursorIndexOfUseColoredIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "use_colored_icon");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCloseQsPanelOnTap = CursorUtil.getColumnIndexOrThrow(_cursor, "close_qs_panel_on_tap");
            final TileEntity _result;
            // Only the first matching row is read. When several rows share the position and flag,
            // which comes first is not fixed, since there is no ORDER BY. No match returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final boolean _tmpShowAsEnabled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowAsEnabled);
                _tmpShowAsEnabled = _tmp_1 != 0;
                final boolean _tmpIsActiveLocal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsActiveLocal);
                _tmpIsActiveLocal = _tmp_2 != 0;
                final int _tmpTileType;
                _tmpTileType = _cursor.getInt(_cursorIndexOfTileType);
                final String _tmpClickIntentUri;
                if (_cursor.isNull(_cursorIndexOfClickIntentUri)) {
                    _tmpClickIntentUri = null;
                } else {
                    _tmpClickIntentUri = _cursor.getString(_cursorIndexOfClickIntentUri);
                }
                final boolean _tmpVibrateOnTouch;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfVibrateOnTouch);
                _tmpVibrateOnTouch = _tmp_3 != 0;
                final boolean _tmpUseColoredIcon;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUseColoredIcon);
                _tmpUseColoredIcon = _tmp_4 != 0;
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpCloseQsPanelOnTap;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfCloseQsPanelOnTap);
                _tmpCloseQsPanelOnTap = _tmp_5 != 0;
                _result = new TileEntity(_tmpKey,_tmpName,_tmpShowAsEnabled,_tmpIsActiveLocal,_tmpTileType,_tmpClickIntentUri,_tmpVibrateOnTouch,_tmpUseColoredIcon,_tmpPackageName,_tmpPosition,_tmpCloseQsPanelOnTap);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
