/*
 * Concrete Room database for AppDatabase at schema version 1, with four tables: MAIN, CATEGORY,
 * LANGUAGE_HISTORY and DICTIONARY. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops and validates those tables, and passes it to the open helper factory set on the builder.
 * createInvalidationTracker registers the same four tables for change tracking. clearAllTables
 * empties them in one transaction. Each DAO getter builds its implementation once under a lock and
 * returns the cached object afterwards.
 */
package com.soltavan.voicetotext.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import storage.DictionaryDao;
import storage.DictionaryDaoImpl;
import storage.LanguageHistoryDao;
import storage.LanguageHistoryDaoImpl;
import storage.MainDao;
import storage.MainDaoImpl;

import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so a DAO stored inside the synchronized block is visible to the unlocked first read
  // in its getter on other threads.
  private volatile MainDao _mainDao;

  private volatile LanguageHistoryDao _languageHistoryDao;

  private volatile DictionaryDao _dictionaryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version, which RoomOpenHelper compares with the
    // file's version to choose between create, migrate and plain open. The first string after the
    // delegate is the identity hash, also written into room_master_table below. The second is a
    // legacy hash that RoomOpenHelper also accepts when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // No column has a default, so every NOT NULL integer column must be given on insert; only
        // title, content and category_name may be null. MAIN.sparam is INTEGER NOT NULL, while
        // CATEGORY.sparam is nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MAIN` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `create_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `iparam` INTEGER NOT NULL, `sparam` INTEGER NOT NULL, `category_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CATEGORY` (`name` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `color` INTEGER NOT NULL, `iparam` INTEGER NOT NULL, `sparam` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `LANGUAGE_HISTORY` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `modify_time` INTEGER NOT NULL)");
        // The unique index allows only one row per language code, so inserting a code that is
        // already present conflicts. SQLite still allows several rows whose code is NULL.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LANGUAGE_HISTORY_code` ON `LANGUAGE_HISTORY` (`code`)");
        // The column name is replece; entity mapping, validation and queries all use that
        // spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DICTIONARY` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original` TEXT, `replece` TEXT)");
        // room_master_table keeps a single row with id 42 holding the identity hash. INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e7d4bc1af0db22945b6768fc9caa49ba')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The drop order does not matter because no table declares a foreign key.
        db.execSQL("DROP TABLE IF EXISTS `MAIN`");
        db.execSQL("DROP TABLE IF EXISTS `CATEGORY`");
        db.execSQL("DROP TABLE IF EXISTS `LANGUAGE_HISTORY`");
        db.execSQL("DROP TABLE IF EXISTS `DICTIONARY`");
        // mCallbacks are the RoomDatabase.Callback objects added on the builder; it may be null.
        // Each one is told about the destructive migration after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this only for a newly created file, after createAllTables has run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the invalidation tracker set up before any user callback runs,
        // so callbacks see a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Before a migration, FTS sync triggers are dropped. This schema has no FTS tables, so
        // there is nothing to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each expected column gives its name, type affinity, NOT NULL flag, primary-key position
        // (1 for id, 0 otherwise) and no default. The TableInfo built from these columns is
        // compared with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsMAIN = new HashMap<String, TableInfo.Column>(10);
        _columnsMAIN.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("iparam", new TableInfo.Column("iparam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("sparam", new TableInfo.Column("sparam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMAIN.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMAIN = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMAIN = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMAIN = new TableInfo("MAIN", _columnsMAIN, _foreignKeysMAIN, _indicesMAIN);
        final TableInfo _existingMAIN = TableInfo.read(db, "MAIN");
        // A mismatch in columns, types, nullability, keys or indices fails validation. The message
        // names the table and its entity class, then shows the expected and found layouts.
        if (!_infoMAIN.equals(_existingMAIN)) {
          return new RoomOpenHelper.ValidationResult(false, "MAIN(com.soltavan.voicetotext.data.MainItem).\n"
                  + " Expected:\n" + _infoMAIN + "\n"
                  + " Found:\n" + _existingMAIN);
        }
        // CATEGORY is checked only after MAIN has passed; the first table that fails ends
        // validation.
        final HashMap<String, TableInfo.Column> _columnsCATEGORY = new HashMap<String, TableInfo.Column>(5);
        _columnsCATEGORY.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATEGORY.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATEGORY.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATEGORY.put("iparam", new TableInfo.Column("iparam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATEGORY.put("sparam", new TableInfo.Column("sparam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCATEGORY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCATEGORY = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCATEGORY = new TableInfo("CATEGORY", _columnsCATEGORY, _foreignKeysCATEGORY, _indicesCATEGORY);
        final TableInfo _existingCATEGORY = TableInfo.read(db, "CATEGORY");
        if (!_infoCATEGORY.equals(_existingCATEGORY)) {
          return new RoomOpenHelper.ValidationResult(false, "CATEGORY(com.soltavan.voicetotext.data.CategoryItem).\n"
                  + " Expected:\n" + _infoCATEGORY + "\n"
                  + " Found:\n" + _existingCATEGORY);
        }
        final HashMap<String, TableInfo.Column> _columnsLANGUAGEHISTORY = new HashMap<String, TableInfo.Column>(3);
        _columnsLANGUAGEHISTORY.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLANGUAGEHISTORY.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLANGUAGEHISTORY.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLANGUAGEHISTORY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLANGUAGEHISTORY = new HashSet<TableInfo.Index>(1);
        // The found index must match by name, uniqueness and column list, exactly as created in
        // createAllTables.
        _indicesLANGUAGEHISTORY.add(new TableInfo.Index("index_LANGUAGE_HISTORY_code", true, Arrays.asList("code")));
        final TableInfo _infoLANGUAGEHISTORY = new TableInfo("LANGUAGE_HISTORY", _columnsLANGUAGEHISTORY, _foreignKeysLANGUAGEHISTORY, _indicesLANGUAGEHISTORY);
        final TableInfo _existingLANGUAGEHISTORY = TableInfo.read(db, "LANGUAGE_HISTORY");
        if (!_infoLANGUAGEHISTORY.equals(_existingLANGUAGEHISTORY)) {
          return new RoomOpenHelper.ValidationResult(false, "LANGUAGE_HISTORY(com.soltavan.voicetotext.data.LanguageHistoryItem).\n"
                  + " Expected:\n" + _infoLANGUAGEHISTORY + "\n"
                  + " Found:\n" + _existingLANGUAGEHISTORY);
        }
        final HashMap<String, TableInfo.Column> _columnsDICTIONARY = new HashMap<String, TableInfo.Column>(3);
        _columnsDICTIONARY.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDICTIONARY.put("original", new TableInfo.Column("original", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDICTIONARY.put("replece", new TableInfo.Column("replece", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDICTIONARY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDICTIONARY = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDICTIONARY = new TableInfo("DICTIONARY", _columnsDICTIONARY, _foreignKeysDICTIONARY, _indicesDICTIONARY);
        final TableInfo _existingDICTIONARY = TableInfo.read(db, "DICTIONARY");
        if (!_infoDICTIONARY.equals(_existingDICTIONARY)) {
          return new RoomOpenHelper.ValidationResult(false, "DICTIONARY(com.soltavan.voicetotext.data.DictionaryItem).\n"
                  + " Expected:\n" + _infoDICTIONARY + "\n"
                  + " Found:\n" + _existingDICTIONARY);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e7d4bc1af0db22945b6768fc9caa49ba", "82d5a0b4a87c6639f90e7e66e443fc0e");
    // The configuration carries the name from the builder, which here is the absolute path built
    // in AppDatabase.getDatabase, together with this callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory only builds the helper; the file is opened when a readable or writable database
    // is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four tables are tracked, so observers are notified only about writes to them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MAIN","CATEGORY","LANGUAGE_HISTORY","DICTIONARY");
  }

  @Override
  public void clearAllTables() {
    // Empties every table in one transaction; Room refuses this on the main thread.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not already open; this happens before the
    // transaction starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through Room rather than the raw handle, so the invalidation tracker
      // learns of the deletes when it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MAIN`");
      _db.execSQL("DELETE FROM `CATEGORY`");
      _db.execSQL("DELETE FROM `LANGUAGE_HISTORY`");
      _db.execSQL("DELETE FROM `DICTIONARY`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, endTransaction rolls back all four deletes unless setTransactionSuccessful was
      // reached. The tables are either all cleared or all left as they were.
      super.endTransaction();
    }
  }

  @Override
  public DictionaryDao getDictionaryDao() {
    // Once the DAO exists it is returned without locking. The second null check inside the lock
    // stops two first callers from each building a DictionaryDaoImpl.
    if (_dictionaryDao != null) {
      return _dictionaryDao;
    } else {
      synchronized(this) {
        if(_dictionaryDao == null) {
          _dictionaryDao = new DictionaryDaoImpl(this);
        }
        return _dictionaryDao;
      }
    }
  }

  @Override
  public LanguageHistoryDao getLanguageHistoryDao() {
    // Same lazy, double-checked creation as the dictionary DAO, locking on this database object.
    if (_languageHistoryDao != null) {
      return _languageHistoryDao;
    } else {
      synchronized(this) {
        if(_languageHistoryDao == null) {
          _languageHistoryDao = new LanguageHistoryDaoImpl(this);
        }
        return _languageHistoryDao;
      }
    }
  }

  @Override
  public MainDao getMainDao() {
    // Same pattern again. All three getters share the one lock on this object, so the first
    // creation of one DAO briefly blocks the first creation of another.
    if (_mainDao != null) {
      return _mainDao;
    } else {
      synchronized(this) {
        if(_mainDao == null) {
          _mainDao = new MainDaoImpl(this);
        }
        return _mainDao;
      }
    }
  }
}
