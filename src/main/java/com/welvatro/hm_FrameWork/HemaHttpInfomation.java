package com.welvatro.hm_FrameWork;

/**
 * 网络请求信息（接口编号、地址、描述）
 */
public interface HemaHttpInfomation {
	/** 接口编号 */
	int getId();

	/** 接口的完整地址 */
	String getUrlPath();

	/** 接口描述 */
	String getDescription();

	/** 是否是根路径 */
	boolean isRootPath();
}
