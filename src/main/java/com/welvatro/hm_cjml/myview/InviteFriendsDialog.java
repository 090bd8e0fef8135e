package com.welvatro.hm_cjml.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.RushGoodListModel;

import xtom.frame.XtomObject;

/**
 * 邀请拼团框：显示推荐的抢购商品（图片、名称、价格），"邀请好友"按钮，isBuy 为 true 时另有"直接购买"按钮；
 * 两个按钮交给 OnDialogClickListener。setData 显示商品：先是推荐的，调用方收到 EventBus 的 CHANGE_GOODS 时
 * 换上另选的。
 */
public class InviteFriendsDialog extends XtomObject implements OnClickListener {
	private Dialog mDialog;
	private ImageView imgGood;
	private TextView tvName, tvPrice;
	private View btnBuy, btnInvite;
	private String id;// 当前商品 id
	private OnDialogClickListener onDialogClickListener;

	public InviteFriendsDialog(Context context, boolean isBuy) {
		mDialog = new Dialog(context, R.style.custom_dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friends, null);
		imgGood = (ImageView) layout.findViewById(R.id.iv_invite_img);
		tvName = (TextView) layout.findViewById(R.id.tv_invite_name);
		tvPrice = (TextView) layout.findViewById(R.id.tv_invite_price);
		btnBuy = layout.findViewById(R.id.btn_invite_buy);
		btnInvite = layout.findViewById(R.id.btn_invite_invite);
		btnBuy.setVisibility(isBuy ? View.VISIBLE : View.GONE);
		btnBuy.setOnClickListener(this);
		btnInvite.setOnClickListener(this);
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = MyUntil.getScreenWidth(context) * 4 / 5;
		mDialog.onWindowAttributesChanged(lp);
	}

	public void setData(RushGoodListModel model) {
		id = model.getId();
		tvName.setText(model.getName());
		tvPrice.setText("¥" + model.getPrice());
		MyUntil.loadBitmap(model.getImg(), R.drawable.cj_logo, imgGood);
	}

	public String getId() {
		return id;
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		if (onDialogClickListener != null) {
			if (v == btnBuy) {
				onDialogClickListener.clickBuy();
			} else {
				onDialogClickListener.clickInvite();
			}
		}
	}

	public interface OnDialogClickListener {
		void clickBuy();

		void clickInvite();
	}
}
