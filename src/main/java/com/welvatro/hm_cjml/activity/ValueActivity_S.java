/*
 * Reviews one goods item of one order with ValueActivity's screen and upload chain. It reads its
 * own order_id and good_id extras, and its comment override always submits type "1" with them.
 */
package com.welvatro.hm_cjml.activity;

/**
 * 评价商品：订单 order_id 中的商品 good_id（界面和提交过程同 ValueActivity）
 */
public class ValueActivity_S extends ValueActivity {
	private String order_id; // 订单id
	private String good_id; // 商品id

	@Override
	protected void getExras() {
		order_id = mIntent.getStringExtra("order_id");
		good_id = mIntent.getStringExtra("good_id");
	}

	@Override
	protected void comment(String token, String star, String content, String images) {
		getNetWorker().orderComment(token, "1", order_id, good_id, star, content, images);
	}
}
