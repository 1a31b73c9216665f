/*
 * Stores and reads word pairs in the DICTIONARY table through Room. The constructor prepares
 * adapters that bind a DictionaryWord's fields to SQL parameters. The Object-typed interface
 * methods cast their argument and forward it to insertItem or deleteItem, and each of those runs
 * one adapter call inside a transaction. getAll runs a plain query and maps each cursor row into a
 * new DictionaryWord.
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

import entity.DictionaryWord;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DictionaryDaoImpl implements DictionaryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DictionaryWord> __insertionAdapterOfDictionaryWord;

  private final EntityDeletionOrUpdateAdapter<DictionaryWord> __deletionAdapterOfDictionaryWord;

  // Full-row update keyed on id; OR ABORT makes a constraint conflict fail the statement rather
  // than skip or replace.
  private final EntityDeletionOrUpdateAdapter<DictionaryWord> __updateAdapterOfDictionaryWord;

  public DictionaryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDictionaryWord = new EntityInsertionAdapter<DictionaryWord>(__db) {
      @Override
      public String createQuery() {
        // nullif sends a bound id of 0 as NULL, so the id is left for the database to fill. OR
        // REPLACE makes a row that clashes on a unique key be replaced instead of rejected.
        return "INSERT OR REPLACE INTO `DICTIONARY` (`id`,`original`,`replece`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DictionaryWord value) {
        statement.bindLong(1, value.getId());
        // A null string is bound as SQL NULL through its own branch rather than passed to
        // bindString.
        if (value.getOriginal() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getOriginal());
        }
        if (value.getReplacement() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getReplacement());
        }
      }
    };
    this.__deletionAdapterOfDictionaryWord = new EntityDeletionOrUpdateAdapter<DictionaryWord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DICTIONARY` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DictionaryWord value) {
        // Only the id is bound, so the delete matches on id alone and ignores the word text.
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDictionaryWord = new EntityDeletionOrUpdateAdapter<DictionaryWord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DICTIONARY` SET `id` = ?,`original` = ?,`replece` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DictionaryWord value) {
        statement.bindLong(1, value.getId());
        if (value.getOriginal() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getOriginal());
        }
        if (value.getReplacement() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getReplacement());
        }
        // The fourth parameter is the WHERE id, so the row is located by its current id. That same
        // id is also written back as the first parameter, so the id never changes.
        statement.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public long insert(final Object item) {
    // Any argument that is not a DictionaryWord throws ClassCastException before the database is
    // touched.
    return insertItem((DictionaryWord) item);
  }

  @Override
  public void delete(final Object item) {
    deleteItem((DictionaryWord) item);
  }

  @Override
  public DictionaryWord[] getAll() {
    // Sorted by original; in SQLite's ascending order, NULL values come first.
    final String _sql = "SELECT * from DICTIONARY ORDER BY original";
    // Pooled statement with zero arguments; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfReplece = CursorUtil.getColumnIndexOrThrow(_cursor, "replece");
      // The array is sized by the row count and filled in cursor order, so an empty table yields a
      // zero-length array, not null.
      final DictionaryWord[] _result = new DictionaryWord[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final DictionaryWord _item;
        _item = new DictionaryWord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOriginal;
        _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        _item.setOriginal(_tmpOriginal);
        final String _tmpReplece;
        _tmpReplece = _cursor.getString(_cursorIndexOfReplece);
        _item.setReplacement(_tmpReplece);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed even when column lookup or mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public void deleteItem(final DictionaryWord item) {
    __db.assertNotSuspendingTransaction();
    // The deletion runs in its own transaction; an id with no row deletes nothing and raises no
    // error.
    __db.beginTransaction();
    try {
      __deletionAdapterOfDictionaryWord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public long insertItem(final DictionaryWord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row, which identifies the new row when the id was 0.
      final long _result = __insertionAdapterOfDictionaryWord.insertAndReturnId(item);
      // The transaction is marked successful only after the insert returns; if the insert throws,
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
