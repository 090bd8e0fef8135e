/*
 * Names one SQLite database file at version 1 and creates its five tables. Table helpers extend
 * this class and reuse its table-name constants. Android calls onCreate when the file does not
 * exist yet, and onUpgrade has an empty body.
 */
package com.welvatro.hm_cjml.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YlqxDBHelper extends SQLiteOpenHelper {

	protected static final String SYSINITINFO = "sysinfo";
	protected static final String USER = "user";
	protected static final String VISIT_CITYS = "visit_citys";
	protected static final String SYS_CASCADE_SEARCH = "sys_cascade_search";
	protected static final String SYS_CASCADE_DISCOVER_SEARCH = "sys_cascade_discover_search";
	private static final String DBNAME = "ylqx3.db";

	/**
	 * Every subclass instance opens the same file name, so all helpers share one database.
	 */
	public YlqxDBHelper(Context context) {
		super(context, DBNAME , null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only sysinfo gets an integer primary key. The other four tables have no key or
		// constraint, which is why the helpers check for existing rows themselves.
		String id = "id integer primary key";
		String sql1 ="create table "+SYSINITINFO+" ("+ id+","+
				"sys_web_service text,sys_plugins text,start_img text,android_must_update text,android_last_version text,"
				+ "iphone_must_update text,iphone_last_version text,sys_chat_ip text,sys_chat_port text,sys_pagesize text,sys_service_phone text,sys_service_qq text,"
				+"android_update_url text,iphone_update_url text,apad_update_url"
				+" text,ipad_update_url text,iphone_comment_url text,msg_invite text" 
				+")";
		db.execSQL(sql1);
		String sql2 = "create table "+USER+" ("+
			"id text,username text,email text,nickname text,mobile text,password text,paypassword text,sex text,selfsign text,realname text,company_id text,dept_id text,"
			+ "worker text,sealflag text,adminflag text,viptype text,vipenddate text,level text,score text,feeaccount text,avatar text,avatarbig text,district_name text,"
			+"validflag text,devicetype text,deviceid text,chanelid text,lastlogintime text,lastloginversion text,regdate text,token text,companyname text,"
			+"deptname text,level_name text,away_score text,redbag_flag text,xcard_flag text,xprice text,fcard_flag text,fprice text,keytype text,content text"
			+")";
		db.execSQL(sql2);
		String sql3 = "create table "+VISIT_CITYS+" ("+ "id text,name text,parentid text,charindex text" +")";
		db.execSQL(sql3);
		// Both search tables have the same single searchname column. SearchDBClient_D works on the
		// discover one.
		String sql4 ="create table "+SYS_CASCADE_SEARCH+" ("+ "searchname text" +")";
		db.execSQL(sql4);
		String sql5 ="create table "+SYS_CASCADE_DISCOVER_SEARCH+" ("+ "searchname text" +")";
		db.execSQL(sql5);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
