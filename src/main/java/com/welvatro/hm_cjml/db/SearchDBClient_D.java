/*
 * Stores a history of search terms in the single-column discover-search table. insert appends a
 * term, select lists the terms, delete removes rows matching a term, and clear and isEmpty work on
 * the whole table. Each method opens the writable database, runs one statement and closes it, so
 * no connection is held between calls.
 */
package com.welvatro.hm_cjml.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class SearchDBClient_D extends YlqxDBHelper{
	private static SearchDBClient_D mClient;
	private String tableName =SYS_CASCADE_DISCOVER_SEARCH; 
	
	/**
	 * The shared instance keeps the context given on the first call, and later contexts are
	 * ignored. The constructor stays public, so separate instances can still be made.
	 */
	public static SearchDBClient_D get(Context context){
		if(mClient == null){
			mClient = new SearchDBClient_D(context);
		}
		return mClient;
	}

	public SearchDBClient_D(Context context) {
		super(context);
	}
	
	/**
	 * Returns false only when the SQL throws. The table has no unique constraint, so repeating a
	 * term adds another row.
	 */
	public boolean insert(String searchname){
		boolean result = false;
		String sql = "insert into "+tableName+"(searchname"+") values (?)";
		Object[] args = new Object[] { searchname};
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql,args);
			result = true;
		} catch (SQLException e) {
			Log.w("insert", "insert e="+e);
		}
		db.close();
		return result;
	}
	
	public void clear(){
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("delete from "+tableName);
		} catch (SQLException e) {
		}
		db.close();
	}
	
	public boolean isEmpty(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("select * from "+tableName, null);
		int size =  c.getCount();
		c.close();
		db.close();
		return size == 0;
	}
	
	public ArrayList<String> select(){
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<String> searchArrayList=null;
		Cursor c =null;
		try {
			c = db.rawQuery("select * from "+tableName, null);
			// Returns null, not an empty list, when the table is empty or the query fails. Adding
			// each row at index 0 reverses cursor order: rows a, b, c become [c, b, a].
			if(c!=null&&c.getCount()>0){
				searchArrayList=new ArrayList<String>();
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					// newest entries first
					searchArrayList.add(0, c.getString(0));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.w("select", "select e="+e);
		}
		if(c!=null){
			c.close();
		}
		db.close();
		return searchArrayList;
	}
	
	/**
	 * Removes every row equal to text, so repeated entries go together. A null text is bound as
	 * the string "null" by String.valueOf.
	 */
	public boolean delete(String text){
		boolean result = false;
		String where = " where searchname=?";
		String sql = "delete from "+tableName+where;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql, new Object[] { String.valueOf(text) });
			result = true;
		} catch (Exception e) {
		}
		db.close();
		return result;
	}
	
}
