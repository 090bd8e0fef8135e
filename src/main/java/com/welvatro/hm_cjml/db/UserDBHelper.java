/*
 * Keeps the logged-in user as the single row of the user table. insertOrUpdate deletes every row
 * before inserting, select reads the first row back into a User, and clear empties the table. Each
 * method opens its own database handle and closes it before returning.
 */
package com.welvatro.hm_cjml.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatro.hm_cjml.model.User;

/**
 * 当前登录的用户，保存在user表中（只有一行）。只存User带有的列：id、token、keytype、content
 */
public class UserDBHelper extends YlqxDBHelper {
	private String tableName = USER;

	public UserDBHelper(Context context) {
		super(context);
	}

	/**
	 * 保存当前用户，替换表中原有的用户
	 */
	public void insertOrUpdate(User user) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first keeps at most one row, so the first row that select reads is the current
		// user.
		db.delete(tableName, null, null);
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("token", user.getToken());
		values.put("keytype", user.getKeytype());
		values.put("content", user.getContent());
		db.insert(tableName, null, values);
		db.close();
	}

	/**
	 * 保存的用户，没有时为null
	 */
	public User select() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(tableName, new String[] { "id", "token", "keytype", "content" },
				null, null, null, null, null);
		User user = null;
		if (c.moveToFirst()) {
			// Column indexes follow the projection order: id, token, keytype, content.
			user = new User(c.getString(0), c.getString(1), c.getString(2), c.getString(3));
		}
		c.close();
		db.close();
		return user;
	}

	/**
	 * 删除保存的用户
	 */
	public void clear() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tableName, null, null);
		db.close();
	}
}
