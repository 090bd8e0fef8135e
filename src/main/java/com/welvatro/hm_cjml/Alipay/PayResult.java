package com.welvatro.hm_cjml.Alipay;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={…};memo={…};result={…}"。
 * resultStatus 为 "9000" 表示支付成功。
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
	}

	/**
	 * The text between key={ and the last } before the next ";name={" (or the end), so a value may
	 * itself hold braces and semicolons.
	 */
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start;
		if (rawResult.startsWith(prefix)) {
			start = prefix.length();
		} else {
			int i = rawResult.indexOf(";" + prefix);
			if (i < 0) {
				return null;
			}
			start = i + 1 + prefix.length();
		}
		int next = rawResult.length();
		for (String other : new String[] { "resultStatus", "memo", "result" }) {
			int i = rawResult.indexOf(";" + other + "={", start);
			if (i >= 0 && i < next) {
				next = i;
			}
		}
		int end = rawResult.lastIndexOf('}', next - 1);
		return end < start ? null : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
