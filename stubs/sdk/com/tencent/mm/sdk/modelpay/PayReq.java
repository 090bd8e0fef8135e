// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay, no registry serves it): a payment request
// filled by the app from the backend's prepay answer.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
