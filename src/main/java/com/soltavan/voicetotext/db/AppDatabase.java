/*
 * Room database entry point whose files live in a db subfolder of the app's external files
 * directory, exposing three DAOs. getDatabase builds one shared instance on first call at an
 * absolute path in that folder, which ensureDbDirectory creates. isOldDatabaseAvailable and
 * copyOldDatabase move a database from StorageUtil's storage path. The check wants no file of the
 * new set and all three files of the old set. The copy then duplicates app-db and its -shm and
 * -wal files and renames each source with a .old suffix.
 */
package com.soltavan.voicetotext.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.MainApplication;

import storage.StorageUtil;

import storage.DictionaryDao;
import storage.LanguageHistoryDao;
import storage.MainDao;

import util.Logger;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract MainDao getMainDao();
    public abstract LanguageHistoryDao getLanguageHistoryDao();
    public abstract DictionaryDao getDictionaryDao();

    public static  void copyFile(File src,File dst) throws IOException
    {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; data moves in chunks of at
                // most 1024 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    public static AppDatabase getDatabase() {
        if (instance == null) {
            Context appContext = MainApplication.getAppContext();
            String externalDir = appContext.getExternalFilesDir(null).getAbsolutePath();
            // An absolute path given as the name makes Room open the file at that path instead of
            // the app's default database folder.
            instance = Room.databaseBuilder(appContext,
                    AppDatabase.class, (externalDir + "/db/app-db")).build();
        }
        return instance;
    }

    public static void ensureDbDirectory() {
        Context appContext = MainApplication.getAppContext();
        String externalDir = appContext.getExternalFilesDir(null).getAbsolutePath();
        File dbDir = new File(externalDir + "/db");
        // mkdir creates only the last folder. That is enough because getExternalFilesDir creates
        // its own directory before returning it.
        if (!dbDir.exists()) dbDir.mkdir();
    }

    // Copies the database files from the old storage location and marks the originals as ".old"
    public static void copyOldDatabase() {
        Logger.debug("copyOldDatabase called");
        Context context = MainApplication.getAppContext();
        try {
            String externalDir = context.getExternalFilesDir(null).getAbsolutePath();
            File dbDir = new File(externalDir + "/db");
            String srcFileNameWal = StorageUtil.getStoragePath() + "/db/app-db";
            String srcFileNameWalShm = StorageUtil.getStoragePath() + "/db/app-db-shm";
            String srcFileNameWalWal = StorageUtil.getStoragePath() + "/db/app-db-wal";
            File oldFileMainDB = new File(srcFileNameWal);
            File oldFileMainDBShm = new File(srcFileNameWalShm);
            File oldFileMainDBWal = new File(srcFileNameWalWal);
            // All three old files must exist; if any is missing, nothing is copied or renamed.
            if ((oldFileMainDB.exists()) && (oldFileMainDBShm.exists()) && (oldFileMainDBWal.exists())) {

                File newFileMainDB = new File(externalDir + "/db/app-db");
                File oldFileMainDBShmNew = new File(externalDir + "/db/app-db-shm");
                File oldFileMainDBWalNew = new File(externalDir + "/db/app-db-wal");
                // All three copies finish before any rename. If a copy throws, the renames are
                // skipped and the old files keep their names.
                copyFile(oldFileMainDB, newFileMainDB);
                copyFile(oldFileMainDBShm, oldFileMainDBShmNew);
                copyFile(oldFileMainDBWal, oldFileMainDBWalNew);

                // renameTo results are ignored. Once all three files are renamed,
                // isOldDatabaseAvailable no longer finds an old set; it also returns false as soon
                // as any new file exists.
                oldFileMainDB.renameTo(new File(srcFileNameWal+".old"));
                oldFileMainDBShm.renameTo(new File(srcFileNameWalShm+".old"));
                oldFileMainDBWal.renameTo(new File(srcFileNameWalWal+".old"));

            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            // A failed copy leaves no partial files, which would count as a migrated database.
            for (String name : new String[]{"app-db", "app-db-shm", "app-db-wal"})
                new File(context.getExternalFilesDir(null), "db/" + name).delete();
        }
    }

    // True only when no database exists yet in the current location but a complete one exists in the old location
    public static boolean isOldDatabaseAvailable() {
        // Both checks build full file paths, so a missing file simply reads as not existing rather
        // than throwing.
        Logger.debug("copyOldDatabase called");
        try {
            Context context = MainApplication.getAppContext();
            String externalDir = context.getExternalFilesDir(null).getAbsolutePath();
            String srcFileNameWal = externalDir + "/db/app-db";
            String srcFileNameWalShm = externalDir + "/db/app-db-shm";
            String srcFileNameWalWal = externalDir + "/db/app-db-wal";
            File oldFileMainDB = new File(srcFileNameWal);
            File oldFileMainDBShm = new File(srcFileNameWalShm);
            File oldFileMainDBWal = new File(srcFileNameWalWal);
            // Any file of the new set, even just a -shm or -wal file, means no migration is
            // offered.
            if ((oldFileMainDB.exists()) || (oldFileMainDBShm.exists()) || (oldFileMainDBWal.exists())) return false;

            String srcFileNameWalOld = StorageUtil.getStoragePath() + "/db/app-db";
            String srcFileNameWalShmOld = StorageUtil.getStoragePath() + "/db/app-db-shm";
            String srcFileNameWalWalOld = StorageUtil.getStoragePath() + "/db/app-db-wal";
            File oldFileMainDBOld = new File(srcFileNameWalOld);
            File oldFileMainDBShmOld = new File(srcFileNameWalShmOld);
            File oldFileMainDBWalOld = new File(srcFileNameWalWalOld);
            // Unlike the new-set check, the old set counts only when all three files are present.
            if ((oldFileMainDBOld.exists()) && (oldFileMainDBShmOld.exists()) && (oldFileMainDBWalOld.exists())) return true;
        } catch (Exception e) {
            // Any error is logged and reported as no old database available.
            Logger.error(e.getMessage());
        }
        return false;
    }

}
