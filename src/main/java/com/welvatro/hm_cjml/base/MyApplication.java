/*
 * Holds app-wide state for the process: the signed-in user, system init data, top-level categories
 * and city data. Only the user is persisted: it is loaded from the user table in onCreate and
 * written back on each setUser call. The other three values live only in memory and are null after
 * a restart until they are set again.
 */
package com.welvatro.hm_cjml.base;

import android.app.Application;

import com.welvatro.hm_cjml.db.UserDBHelper;
import com.welvatro.hm_cjml.model.City;
import com.welvatro.hm_cjml.model.Classify;
import com.welvatro.hm_cjml.model.SysInitInfo;
import com.welvatro.hm_cjml.model.User;

import java.util.ArrayList;

/**
 * 应用：当前用户（保存在user表中，重启后仍在）、系统初始化信息、一级分类、省市区信息
 */
public class MyApplication extends Application {
	private static MyApplication application;
	private User user;
	private SysInitInfo sysInitInfo;
	private ArrayList<Classify> classifies;
	private City cityInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run, so no code may use it before the
		// Application is created.
		application = this;
		user = new UserDBHelper(this).select();
	}

	public static MyApplication getInstance() {
		return application;
	}

	/**
	 * 当前登录的用户，未登录时为null
	 */
	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		UserDBHelper helper = new UserDBHelper(this);
		// Passing null logs the user out by clearing the stored row, so the next launch also
		// starts signed out.
		if (user == null) {
			helper.clear();
		} else {
			helper.insertOrUpdate(user);
		}
	}

	public SysInitInfo getSysInitInfo() {
		return sysInitInfo;
	}

	public void setSysInitInfo(SysInitInfo sysInitInfo) {
		this.sysInitInfo = sysInitInfo;
	}

	public ArrayList<Classify> getClassifies() {
		return classifies;
	}

	public void setClassifies(ArrayList<Classify> classifies) {
		this.classifies = classifies;
	}

	public City getCityInfo() {
		return cityInfo;
	}

	public void setCityInfo(City cityInfo) {
		this.cityInfo = cityInfo;
	}
}
