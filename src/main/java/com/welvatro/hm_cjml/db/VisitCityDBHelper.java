/*
 * Keeps a local table of District rows matched by id string, with upsert, replace, delete, clear
 * and list operations. insertOrUpdate and reInsert call isExist first and then one write, so each
 * call opens and closes the database twice. The values bound in insert and update and the cursor
 * indexes read in select all follow the order id, name, parentid, charindex. The table has no key,
 * so insert on its own can leave several rows with one id.
 */
package com.welvatro.hm_cjml.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welvatro.hm_cjml.model.District;

import java.util.ArrayList;

public class VisitCityDBHelper extends YlqxDBHelper {
	private String tableName = VISIT_CITYS;
	String columns = "id,name,parentid,charindex";
    /**
     * id is in the set list too, so update writes the id back to the value it is matched on.
     */
    String updateColumns = "id=?,name=?,parentid=?,charindex=?";

	public VisitCityDBHelper(Context context) {
		super(context);
	}

	public boolean insertOrUpdate(District district){
		if(isExist(district)){
			return update(district);
		}
		return insert(district);
	}
	
	/**
	 * Unlike insertOrUpdate, this deletes every row with the id before inserting, so duplicates
	 * left by earlier inserts collapse to one row.
	 */
	public boolean reInsert(District district){
		if(isExist(district)){
			delete(district);
		}
		return insert(district);
	}
	
	
	public boolean insert(District district) {
		boolean result = false;
		String id = district.getId();
		String name = district.getName();
		String parentid = district.getParentid();
		String charindex = district.getCharindex();
		String sql = "insert into " + tableName + " ("+ columns +") values (?,?,?,?)";
		Object[] args = new Object[] { id ,name,parentid,charindex};
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql, args);
			result = true;
		} catch (SQLException e) {
		}
		db.close();
		return result;
	}

	/**
	 * Returns true even when no row matches, because execSQL reports no count of changed rows.
	 */
	public boolean update(District district) {
		boolean result = false;
		String id = district.getId();
		String where = " where id=?";
		String name = district.getName();
		String parentid = district.getParentid();
		String charindex = district.getCharindex();
		String sql = "update " + tableName + " set "+ updateColumns + where;
		// The fifth value binds the where clause. With id "7", the statement sets id=7, name,
		// parentid and charindex where id=7.
		Object[] args = new Object[] { id ,name,parentid,charindex,String.valueOf(id)};
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql, args);
			result = true;
		} catch (SQLException e) {
		}
		db.close();
		return result;
	}

	public boolean isExist(District district) {
		String id = district.getId();
		String sql = "select * from "+tableName+" where id=?";
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
		int size =  c.getCount();
		c.close();
		db.close();
		return size > 0;
	}
	
	/**
	 * Unlike the other writes, an SQLException here is not caught and reaches the caller.
	 */
	public void clear(){
		String sql = "delete from "+tableName;
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
	
	public boolean delete(District district){
		boolean result = false;
		String where = " where id=?";
		String sql = "delete from "+tableName+where;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql, new Object[] { String.valueOf(district.getId()) });
			result = true;
		} catch (Exception e) {
		}
		db.close();
		return result;
	}
	
	public boolean isEmpty(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("select * from "+tableName, null);
		int size =  c.getCount();
		c.close();
		db.close();
		return size == 0;
		
	}
	
	/**
	 * Returns an empty list, never null, when there are no rows. This differs from
	 * SearchDBClient_D.select.
	 */
	public ArrayList<District> select(){
		String sql = "select "+columns+" from "+tableName;
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<District> districts = new ArrayList<District>();
		Cursor c = db.rawQuery(sql, null);
		if(c!=null&&c.getCount()>0){
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				districts.add(new District(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
				c.moveToNext();
			}
		}
		if(c!=null){
			c.close();
		}
		db.close();
		return districts;
	}
}
