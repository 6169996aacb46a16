/*
 * A single process-wide instance wraps one SQLiteOpenHelper that init creates or replaces, and
 * every other method reaches the database through db(), so init must run first. Reads map a fixed
 * projection to beans by column index, and writes build ContentValues from bean fields. Every
 * public method is synchronized on the one instance, so calls from several threads run one at a
 * time, including an init that swaps the helper.
 */
package com.dravolor.app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravolor.app.entity.AppInfoBean;
import com.dravolor.app.entity.AppViewListBean;
import com.dravolor.app.entity.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the apps whose notifications go to the watch, the signed-in user's
 * profile, the watch's app views and the records queued for upload. All values go in as
 * parameters.
 */
public class AppInfoStore {
    private static final int VERSION = 1;
    /**
     * Created when the class loads; usable only after init.
     */
    private static final AppInfoStore INSTANCE = new AppInfoStore();
    /**
     * Null until the first init; each later init replaces it.
     */
    private SQLiteOpenHelper helper;

    public static AppInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database with that name; a second call reopens it, for example after a restart.
     */
    public synchronized void init(Context context, String name) {
        // Closing the old helper releases its open database before the new helper takes its place.
        if (helper != null) {
            helper.close();
        }
        // The application context keeps a passed Activity from being held. The file is opened, and
        // onCreate run, lazily on the first db() call.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the file is new; on an existing file it is not rerun, so schema
                // changes there need VERSION raised.
                db.execSQL("CREATE TABLE app_info (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, hint TEXT,"
                        + " package_name TEXT, icon_res INTEGER, is_open INTEGER)");
                db.execSQL("CREATE TABLE user_info (id TEXT PRIMARY KEY, email TEXT, phone TEXT, nickname TEXT,"
                        + " picture TEXT, reg_app TEXT)");
                // No key: rows keep insertion order by rowid, and the same id can appear twice.
                db.execSQL("CREATE TABLE app_view (id INTEGER, name TEXT, in_use INTEGER)");
                db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, ts INTEGER, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * getWritableDatabase returns the already open database on repeat calls; before init, helper
     * is null and this throws NullPointerException.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public synchronized List<AppInfoBean> getAppInfoList() {
        List<AppInfoBean> list = new ArrayList<>();
        // The indices 0 to 4 below follow this projection's order, and sorting by the
        // autoincrement id gives insertion order. An empty table yields an empty list, and
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = db().query("app_info", new String[]{"name", "hint", "package_name", "icon_res", "is_open"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                AppInfoBean bean = new AppInfoBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                bean.setIsOpen(cursor.getInt(4));
                list.add(bean);
            }
        }
        return list;
    }

    public synchronized void insertAppInfo(AppInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.name);
        values.put("hint", bean.hint);
        values.put("package_name", bean.packageName);
        values.put("icon_res", bean.iconRes);
        values.put("is_open", bean.isOpen);
        // Only id is unique, so inserting the same package twice adds a second row, and both come
        // back from getAppInfoList.
        db().insert("app_info", null, values);
    }

    /**
     * Keeps one row per user id; a later profile replaces the earlier one.
     */
    public synchronized void saveUserInfo(UserInfoBean user) {
        // Without an id there is no key to replace on, so the profile is skipped.
        if (user == null || user.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("email", user.getEmail());
        values.put("phone", user.getPhone());
        values.put("nickname", user.getNickname());
        values.put("picture", user.getPicture());
        values.put("reg_app", user.getRegApp());
        // CONFLICT_REPLACE deletes the row with the same id, then inserts: saving one id with
        // nickname x and then y leaves a single row with y. Null getters store NULL.
        db().insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<AppViewListBean> getAppViewBeans() {
        List<AppViewListBean> list = new ArrayList<>();
        // Ordering by rowid returns the views in the order addAppViewBean inserted them.
        try (Cursor cursor = db().query("app_view", new String[]{"id", "name", "in_use"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                AppViewListBean bean = new AppViewListBean();
                bean.id = cursor.getInt(0);
                bean.name = cursor.getString(1);
                bean.using = cursor.getInt(2);
                // Derived, not stored: using 1 gives selected, and any other value, such as 0 or
                // 2, gives not selected.
                bean.isSelected = bean.using == 1;
                list.add(bean);
            }
        }
        return list;
    }

    public synchronized void addAppViewBean(AppViewListBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("name", bean.name);
        values.put("in_use", bean.using);
        // Nothing replaces an earlier row with the same id; clearAppView empties the table when a
        // fresh list is written.
        db().insert("app_view", null, values);
    }

    public synchronized void clearAppView() {
        // A null where clause deletes every row.
        db().delete("app_view", null, null);
    }

    public synchronized void clearRecords() {
        db().delete("record", null, null);
    }

    /**
     * Drops what belongs to the signed-in user: the profile, the app views and the queued records.
     * The app entries stay.
     */
    public synchronized void clear() {
        // The three deletes run as separate statements, not one transaction; synchronized only
        // keeps other store calls out until all three finish.
        db().delete("user_info", null, null);
        clearAppView();
        clearRecords();
    }
}
