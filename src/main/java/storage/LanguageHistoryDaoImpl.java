/*
 * Records language codes with a modification time in the LANGUAGE_HISTORY table through Room.
 * Adapters bind a LanguageHistory's id, code and modify_time to SQL parameters. insert casts its
 * argument and forwards it to insertItem, which runs the insertion in a transaction. getAll reads
 * back only the most recent rows.
 */
package storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.LanguageHistory;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageHistoryDaoImpl implements LanguageHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanguageHistory> __insertionAdapterOfLanguageHistory;

  private final EntityDeletionOrUpdateAdapter<LanguageHistory> __deletionAdapterOfLanguageHistory;

  // Full-row update keyed on id; OR ABORT makes a constraint conflict fail the statement.
  private final EntityDeletionOrUpdateAdapter<LanguageHistory> __updateAdapterOfLanguageHistory;

  public LanguageHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageHistory = new EntityInsertionAdapter<LanguageHistory>(__db) {
      @Override
      public String createQuery() {
        // A bound id of 0 becomes NULL through nullif, so the database fills in the id. A clash on
        // a unique key replaces the old row instead of raising a conflict.
        return "INSERT OR REPLACE INTO `LANGUAGE_HISTORY` (`id`,`code`,`modify_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LanguageHistory value) {
        statement.bindLong(1, value.getId());
        if (value.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCode());
        }
        // modify_time is bound with bindLong and has no null branch, unlike code.
        statement.bindLong(3, value.getModifyTime());
      }
    };
    this.__deletionAdapterOfLanguageHistory = new EntityDeletionOrUpdateAdapter<LanguageHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LANGUAGE_HISTORY` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LanguageHistory value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLanguageHistory = new EntityDeletionOrUpdateAdapter<LanguageHistory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LANGUAGE_HISTORY` SET `id` = ?,`code` = ?,`modify_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LanguageHistory value) {
        statement.bindLong(1, value.getId());
        if (value.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCode());
        }
        statement.bindLong(3, value.getModifyTime());
        // The same id fills both SET and WHERE, so the update keeps the row's id.
        statement.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public long insert(final Object item) {
    // A non-LanguageHistory argument throws ClassCastException.
    return insertItem((LanguageHistory) item);
  }

  @Override
  public LanguageHistory[] getAll() {
    // Rows come back newest first by modify_time, capped at five. Rows with equal modify_time come
    // back in no guaranteed order.
    final String _sql = "SELECT * from LANGUAGE_HISTORY ORDER BY modify_time DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      // The array is sized from the cursor's count, so the result holds between zero and five
      // entries.
      final LanguageHistory[] _result = new LanguageHistory[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final LanguageHistory _item;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        // The code is passed through the constructor, and id and modify_time are set afterwards
        // through setters.
        _item = new LanguageHistory(_tmpCode);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public long insertItem(final LanguageHistory item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row, which identifies the new row when the id was 0.
      final long _result = __insertionAdapterOfLanguageHistory.insertAndReturnId(item);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
