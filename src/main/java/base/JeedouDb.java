/*
 * Provides helpers over an SQLite database with a device table of name and address rows and an
 * effect table holding one settings row, id 0, with sound and vibration flags. Callers open it
 * with OpenDatabase, call CreateTable first, pass that handle to each method and finish with
 * CloseDatabase. LoadDB reports each device row to the registered listener. A null db or argument
 * is logged or ignored, and the lookups return null or 0 as defaults.
 */
package base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class JeedouDb
{

    private static final String TAG = "JeedouDb";

    /**
     * Called once for each stored device row during LoadDB.
     */
    public interface OnLoadListener
    {
        void OnLoad(String name, String addr);
    }

    OnLoadListener mlistener;

    public void setOnloadListener(OnLoadListener listener)
    {
        this.mlistener = listener;
    }

    /**
     * The path and name are joined with no separator, so dbPath must end with one; "/data/x/" plus
     * "a.db" gives "/data/x/a.db".
     */
    public SQLiteDatabase OpenDatabase(String dbPath, String dbName)
    {
        /*
         * Create the directory and open the database.
         */
        File file_path = new File(dbPath);

        if (!file_path.exists())
        {
            file_path.mkdirs();
        }

        /*
         * Open
         */
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath + dbName, null);

        return db;
    }

    public void CloseDatabase(SQLiteDatabase db)
    {
        if (db != null)
        {
            db.close();
        }
    }

    public void CreateTable(SQLiteDatabase db)
    {
        if (db == null)
        {
            Log.d(TAG, "CreateTable fail db:" + db);
            return;
        }

        // devaddr has no unique constraint, so InsertData can store an address twice. FindName
        // then returns the first such row, while UpdateName and DeleteData act on every row with
        // that address.
        String sql_dev = "create table if not exists dev_table(_id integer primary key autoincrement,"
                + "devname VARCHAR(20)," + "devaddr VARCHAR(20))";

        db.execSQL(sql_dev);

        // Only row id 0 is used: InsertData sets it and the update and find methods select it.
        String sql_effcet = "create table if not exists effect_table(id integer primary key,"
                + "sounden integer," + "vibrationen integer)";

        db.execSQL(sql_effcet);
    }

    public void InsertData(SQLiteDatabase db, String devname, String devaddr)
    {
        if ((db == null) || (devname == null) || (devaddr == null))
        {
            Log.d(TAG, "InsertData fail db:" + db + " name:" + devname + " addr:" + devaddr);
            return;
        }

        ContentValues cValue = new ContentValues();

        cValue.put("devname", devname);
        cValue.put("devaddr", devaddr);

        // insert returns -1 on error; the failure is only logged and not reported to the caller.
        if (db.insert("dev_table", null, cValue) == -1)
        {
            Log.d(TAG, "call InsertData fail");
        }
    }

    /**
     * Seeds the settings row only once. For example, a first call with (1, 0) stores sound 1 and
     * vibration 0; a later call with (0, 1) finds row 0 and changes nothing, so use UpdateSound or
     * UpdateVibration instead.
     */
    public void InsertData(SQLiteDatabase db, int sound, int vibration)
    {
        Cursor cursor;

        if (db == null)
        {
            Log.d(TAG, "InsertData fail db:" + db);
            return;
        }

        String selection = "id=?";
        String[] selectionArgs =
        {
            String.valueOf(0)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        cursor = db.query("effect_table", null, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.getCount() > 0)
        {
            cursor.close();
            return;
        }
        else
        {
            cursor.close();

            /*
             * Insert data to the effect_table.
             */
            ContentValues cValue = new ContentValues();

            cValue.put("id", 0);
            cValue.put("sounden", sound);
            cValue.put("vibrationen", vibration);

            if (db.insert("effect_table", null, cValue) == -1)
            {
                Log.d(TAG, "call InsertData fail");
            }
        }
    }

    public void DeleteData(SQLiteDatabase db, String addr)
    {
        if ((db == null) || (addr == null))
        {
            return;
        }
        String whereClause = "devaddr=?";
        String[] whereArgs =
        {
            addr
        };

        // Removes every row with this address; an unknown address deletes nothing and raises no
        // error.
        db.delete("dev_table", whereClause, whereArgs);
    }

    public void UpdateName(SQLiteDatabase db, String name, String addr)
    {
        if ((db == null) || (name == null) || (addr == null))
        {
            Log.d(TAG, "UpdateName fail db:" + db + " name:" + name + " addr:" + addr);
            return;
        }

        /*
         * Update data to the dev_table.
         */
        ContentValues values = new ContentValues();

        values.put("devname", name);

        String whereClause = "devaddr=?";
        String[] whereArgs =
        {
            addr
        };

        // An address with no row updates nothing and reports nothing.
        db.update("dev_table", values, whereClause, whereArgs);
    }

    public void UpdateSound(SQLiteDatabase db, int sound)
    {
        if (db == null)
        {
            Log.d(TAG, "UpdateName fail db:" + db);
            return;
        }

        /*
         * Update data to the effect_table.
         */
        ContentValues values = new ContentValues();

        // Changes row 0 only; before InsertData has seeded that row, this has no effect.
        values.put("sounden", sound);

        String whereClause = "id=?";
        String[] whereArgs =
        {
            String.valueOf(0)
        };

        db.update("effect_table", values, whereClause, whereArgs);
    }

    public void UpdateVibration(SQLiteDatabase db, int vibration)
    {
        if (db == null)
        {
            Log.d(TAG, "UpdateName fail db:" + db);
            return;
        }

        /*
         * Update data to the effect_table.
         */
        ContentValues values = new ContentValues();

        values.put("vibrationen", vibration);

        String whereClause = "id=?";
        String[] whereArgs =
        {
            String.valueOf(0)
        };

        db.update("effect_table", values, whereClause, whereArgs);
    }

    public String FindName(SQLiteDatabase db, String addr)
    {
        // Stays null when db or addr is null or no row matches, so callers cannot tell those cases
        // apart.
        String result = null;
        if ((db == null) || (addr == null))
        {
            return result;
        }
        Cursor cursor = null;

        String selection = "devaddr=?";
        String[] selectionArgs =
        {
            addr
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        cursor = db.query("dev_table", null, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                // A query with null columns returns all columns in table order (_id, devname,
                // devaddr), so index 1 is devname.
                result = cursor.getString(1);
            }
        }
        cursor.close();
        return result;
    }
    public int FindVibrationEn(SQLiteDatabase db)
    {
        // 0 is returned for a null db or a missing row, the same as a stored 0.
        int result = 0;

        if (db == null)
        {
            return result;
        }

        Log.d(TAG, "FindVibrationEn: call");

        Cursor cursor = null;

        String selection = "id=?";
        String[] selectionArgs =
        {
            String.valueOf(0)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        cursor = db.query("effect_table", null, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                // Index 2 is vibrationen in the column order id, sounden, vibrationen.
                result = cursor.getInt(2);
                Log.d(TAG, "FindVibrationEn:" + result);
            }
        }
        cursor.close();

        return result;
    }
    public int FindSoundEn(SQLiteDatabase db)
    {
        int result = 0;

        if (db == null)
        {
            return result;
        }

        Log.d(TAG, "FindSoundEn: call");

        Cursor cursor = null;

        String selection = "id=?";
        String[] selectionArgs =
        {
            String.valueOf(0)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        cursor = db.query("effect_table", null, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                // Index 1 is sounden in the column order id, sounden, vibrationen.
                result = cursor.getInt(1);
                Log.d(TAG, "FindSoundEn:" + result);
            }
        }
        cursor.close();

        return result;
    }

    public void LoadDB(SQLiteDatabase db)
    {
        if (db == null)
        {
            Log.d(TAG, "LoadDB fail db:" + db);
            return;
        }
        Cursor cursor = db.query("dev_table", null, null, null, null, null, null);

        Log.d(TAG, "dev number:" + cursor.getCount());

        // moveToFirst is false on an empty table, so no rows are reported.
        if (cursor.moveToFirst())
        {
            Log.d(TAG, "Loading dev");
            for (int i = 0; i < cursor.getCount(); i++)
            {
                cursor.moveToPosition(i);

                // Checked for each row: without a listener the rows are read but discarded.
                if (mlistener != null)
                {
                    Log.d(TAG, "dev index:" + i);
                    Log.d(TAG,
                            "On Load: Name is" + cursor.getString(cursor.getColumnIndex("devname")) + "Addr is"
                                    + cursor.getString(cursor.getColumnIndex("devaddr")));
                    mlistener.OnLoad(cursor.getString(cursor.getColumnIndex("devname")),
                            cursor.getString(cursor.getColumnIndex("devaddr")));
                }
            }
        }
        cursor.close();
    }
}
