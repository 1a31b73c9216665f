/*
 * Persists notes in the MAIN table through Room and answers search and id lookups. The constructor
 * prepares entity adapters for insert, update and delete, plus three shared statements for
 * category and create_time changes. The Object-typed interface methods cast their argument to Note
 * and forward it to typed methods, and each of those runs one adapter call inside a transaction.
 * searchMain runs a single parameterised query whose filter and sort are both chosen inside SQL
 * from its two string arguments. Both readers map cursor rows into new Note objects.
 */
package storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.Note;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MainDaoImpl implements MainDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter<Note> __deletionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter<Note> __updateAdapterOfNote;

  // Shared statement that resets category_id to 0 for every note in the bound category.
  private final SharedSQLiteStatement __preparedStmtOfClearCategory;

  // Shared statement that sets category_id on every note with the given create_time. Parameter 1
  // is the category and parameter 2 the time.
  private final SharedSQLiteStatement __preparedStmtOfMoveCategory;

  // Shared statement that deletes every note with the bound create_time, which may be more than
  // one row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCreateTime;

  public MainDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // There are ten columns and ten parameters, bound in the same order below. A bound id of 0
        // becomes NULL through nullif so the database fills it in. A clash on a unique key
        // replaces the whole existing row.
        return "INSERT OR REPLACE INTO `MAIN` (`id`,`title`,`content`,`create_time`,`modify_time`,`category_id`,`favorite`,`iparam`,`sparam`,`category_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Note value) {
        statement.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getContent());
        }
        // These six values are bound with bindLong and have no null branch, unlike the three text
        // columns.
        statement.bindLong(4, value.getCreateTime());
        statement.bindLong(5, value.getModifyTime());
        statement.bindLong(6, value.getCategoryId());
        statement.bindLong(7, value.getFavorite());
        statement.bindLong(8, value.getIparam());
        statement.bindLong(9, value.getSparam());
        if (value.getCategoryName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getCategoryName());
        }
      }
    };
    this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone; the other note fields play no part.
        return "DELETE FROM `MAIN` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Note value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters: the ten SET values in column order, then the id again for the WHERE.
        return "UPDATE OR ABORT `MAIN` SET `id` = ?,`title` = ?,`content` = ?,`create_time` = ?,`modify_time` = ?,`category_id` = ?,`favorite` = ?,`iparam` = ?,`sparam` = ?,`category_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Note value) {
        statement.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getContent());
        }
        statement.bindLong(4, value.getCreateTime());
        statement.bindLong(5, value.getModifyTime());
        statement.bindLong(6, value.getCategoryId());
        statement.bindLong(7, value.getFavorite());
        statement.bindLong(8, value.getIparam());
        statement.bindLong(9, value.getSparam());
        if (value.getCategoryName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getCategoryName());
        }
        // Same id as parameter 1, so the row is located by the note's current id and that id is
        // kept.
        statement.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfClearCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MAIN SET category_id=0 WHERE category_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMoveCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MAIN SET category_id = ? WHERE create_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCreateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MAIN WHERE create_time=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Object item) {
    // A non-Note argument throws ClassCastException before any database work.
    return insertItem((Note) item);
  }

  @Override
  public void update(final Object item) {
    updateItem((Note) item);
  }

  @Override
  public void delete(final Object item) {
    deleteItem((Note) item);
  }

  @Override
  public Note[] searchMain(final String order, final String search) {
    // The filter is chosen in SQL. An empty search gives 1=1 and returns every row; otherwise the
    // lowercased title||content must contain the search text. A NULL search matches no WHEN branch
    // and makes the LIKE pattern NULL, so no rows return. A note with a NULL title or content
    // concatenates to NULL and never matches a non-empty search. Example: title 'Shop' with
    // content 'milk' becomes 'shopmilk', so the search 'pmi' matches across the join.
    final String _sql = "SELECT MAIN.id, MAIN.title, MAIN.content,  MAIN.create_time, MAIN.modify_time, MAIN.category_id, MAIN.favorite, MAIN.iparam, MAIN.sparam "
            + " from MAIN "
            + " WHERE  CASE ? WHEN '' THEN 1=1 else LOWER(MAIN.title||MAIN.content) LIKE '%'||?||'%' end "
            + " ORDER BY  CASE ? WHEN 'date_asc' THEN MAIN.modify_time END ASC , CASE ? WHEN 'date_desc' THEN MAIN.modify_time END DESC , CASE ? WHEN 'title_asc' THEN LOWER(MAIN.title||MAIN.content) END ASC , CASE ? WHEN 'title_desc' THEN LOWER(MAIN.title||MAIN.content) END DESC ";
    // Six placeholders: two for search and four for order, one per sort key. Each sort CASE yields
    // a value only when order equals its keyword and yields NULL otherwise, so the unused keys are
    // constant for every row. For 'title_desc' the first three keys are all NULL and rows sort by
    // lowercased title||content, descending. An unknown or NULL order leaves every key NULL, and
    // the row order is then unspecified.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // The same search string fills both the CASE selector and the LIKE pattern, so parameters 1
    // and 2 must stay identical.
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    // order is bound four times, once for each sort CASE, in the order those CASEs appear in the
    // SQL.
    if (order == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, order);
    }
    if (order == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, order);
    }
    if (order == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, order);
    }
    if (order == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // category_name is not selected by this query, so it is not looked up here, and returned
      // notes keep whatever category name a new Note holds.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIparam = CursorUtil.getColumnIndexOrThrow(_cursor, "iparam");
      final int _cursorIndexOfSparam = CursorUtil.getColumnIndexOrThrow(_cursor, "sparam");
      // The array is sized from the match count and filled in sort order; no match yields an empty
      // array.
      final Note[] _result = new Note[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final int _tmpIparam;
        _tmpIparam = _cursor.getInt(_cursorIndexOfIparam);
        _item.setIparam(_tmpIparam);
        final int _tmpSparam;
        _tmpSparam = _cursor.getInt(_cursorIndexOfSparam);
        _item.setSparam(_tmpSparam);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Note[] findById(final int id) {
    // Selects every column, including category_name, which searchMain leaves out.
    final String _sql = "SELECT * FROM MAIN WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // With no matching row, the method returns an empty array rather than null.
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIparam = CursorUtil.getColumnIndexOrThrow(_cursor, "iparam");
      final int _cursorIndexOfSparam = CursorUtil.getColumnIndexOrThrow(_cursor, "sparam");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      // The result is an array sized by the match count, so callers must handle a length of zero.
      final Note[] _result = new Note[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Note _item;
        _item = new Note();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final int _tmpIparam;
        _tmpIparam = _cursor.getInt(_cursorIndexOfIparam);
        _item.setIparam(_tmpIparam);
        final int _tmpSparam;
        _tmpSparam = _cursor.getInt(_cursorIndexOfSparam);
        _item.setSparam(_tmpSparam);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        // Only this reader fills the category name from the table.
        _item.setCategoryName(_tmpCategoryName);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void deleteItem(final Note note) {
    __db.assertNotSuspendingTransaction();
    // Runs the id-keyed delete in its own transaction; a note whose id has no row deletes nothing
    // and raises no error.
    __db.beginTransaction();
    try {
      __deletionAdapterOfNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public long insertItem(final Note note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row, which identifies the new row when the note's id was
      // 0.
      final long _result = __insertionAdapterOfNote.insertAndReturnId(note);
      // Success is marked only after the insert returns; an exception skips this call, and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void updateItem(final Note note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no row updates nothing. Because SET and WHERE use the same id, the row's id
      // never changes.
      __updateAdapterOfNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  
}
