/*
 * Shows the details of one order, fetched by the id passed in the intent, and offers actions that
 * depend on the order's status. onCreate requests the order; the success callback stores the
 * OrderDetail, and setData fills the text views, adds one row per goods item into vHot and wires
 * the two action buttons. A button either opens another screen or calls showDialog, which stores
 * the order id and an operation code in fields. onRightButtonClick later reads those fields to
 * send orderOperate or setOrderFlag. When either request succeeds, the screen shows a toast and
 * sends a broadcast.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.GoodsList;
import com.welvatro.hm_cjml.model.OrderDetail;
import com.welvatro.hm_cjml.model.OrderList;
import com.welvatro.hm_cjml.myview.MyTwoButtonDialog;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/**
 * 待评价订单
 */
public class WaitToValueActivity_S extends MyActivity implements View.OnClickListener,
		MyTwoButtonDialog.OnButtonListener{

	private ImageView img_back;
	/**
	 * Created on the first showDialog call and reused afterwards; this activity is its button
	 * listener.
	 */
	private MyTwoButtonDialog operateDialog;
	private TextView tvtitle, tv_number, tv_status, tv_name, tv_addr,
			tv_time, tv_black, tv_red,tv_order_time,tv_order_num,tv_order_price,tv_order_fee;
	
	/**
	 * order_id and operateType hold the pending operation between showDialog and the confirm
	 * click; orderid is the intent extra used to fetch the order.
	 */
	private String order_id,orderid,operateType;
	
	private LinearLayout vHot;
	private OrderDetail orderDetail;
	
	/**
	 * Replaced by the order's goods list in setData; the starting empty list is never rendered.
	 */
	private ArrayList<GoodsList> lists = new ArrayList<GoodsList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_detail);
		super.onCreate(savedInstanceState);
		// Uses the orderid field, so that field must be filled before this line runs; it is read
		// from the intent in getExras.
		getNetWorker().ordersGet(MyApplication.getInstance().getCurrentUser().getToken(), orderid);
	}
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// A progress dialog is shown only for the order fetch; the order operations run without
		// one.
		switch (information) {
			case ORDERS_GET:
				showProgressDialog("");
				break;
			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case ORDERS_GET:
				cancelProgressDialog();
				break;

			default:
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case ORDERS_GET:
				// Only the first element of the array result is used; an empty result list would
				// throw IndexOutOfBoundsException here.
				orderDetail = (OrderDetail) ((HemaArrayResult)baseResult).getObjects().get(0);
				setData();
				break;
			case ORDER_OPERATE:
			// Both operation results share this handling. The screen is not reloaded; it only
			// sends the action as a broadcast so components registered for it can react.
			case SET_ORDER_FLAG:
				XtomToastUtil.showShortToast(mContext, "操作成功");
				Intent intent = new Intent();
				intent.setAction("com.welvatro.cjml.order");
				sendBroadcast(intent);
				break;
			default:
				break;
		}
	}
	private void setData(){
		tv_number.setText("订单号:"+orderDetail.getOrdernum());
        tv_name.setText(orderDetail.getClientname() + "   " + orderDetail.getTel());
		tv_addr.setText(orderDetail.getAddress());
        tv_time.setText(orderDetail.getTimes());
        tv_order_time.setText("下单时间："+orderDetail.getOrdertime());
        tv_order_num.setText("数量："+orderDetail.getGoodsnum());
        tv_order_price.setText("总价：¥"+orderDetail.getGoodsprice());
        tv_order_fee.setText("运费：¥"+orderDetail.getFreight());
		lists = orderDetail.getGoodsLists();
		addView(lists);
		// The status must be non-null, because a switch on a null String throws. tv_red, hidden
		// by setListener until the order is loaded, shows unless the status hides it.
		tv_red.setVisibility(View.VISIBLE);
		// Status codes 1 to 5 each set the status label and the buttons. Any other value changes
		// neither, so tv_red stays visible with its layout text. For example, status "3" makes
		// tv_black call showDialog(id, "2"), which on confirm sends orderOperate(token, "2", id).
		switch (orderDetail.getStatus()) {
			case "1":
				tv_status.setText("待付款");
				tv_black.setText("取消订单");
				tv_red.setText("付款");
				tv_black.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog(orderDetail.getId(),"1");
					}
				});
				tv_red.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, PayActivity_Order.class);
						intent.putExtra("order_id", orderDetail.getId());
						intent.putExtra("total", orderDetail.getGoodsprice());
						mContext.startActivity(intent);
					}
				});
				break;
			case "2":
				tv_status.setText("待发货");
				// INVISIBLE keeps the button's space in the row, unlike the GONE used for tv_red
				// below.
				tv_black.setVisibility(View.INVISIBLE);
				tv_red.setText("确认收货");
				tv_red.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog(orderDetail.getId(), "3");
					}
				});
				break;
			case "3":
				tv_status.setText("待评价");
				tv_black.setText("删除订单");
				tv_red.setText("去评价");
				tv_black.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog(orderDetail.getId(),"2");
					}
				});
				tv_red.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext,ValueActivity.class);
						// The evaluate screen receives an OrderList built from the order id and
						// its goods, not the full OrderDetail.
						intent.putExtra("object", new OrderList(orderDetail.getId(), orderDetail.getGoodsLists()));
						mContext.startActivity(intent);
					}
				});
				break;
			case "4":
				tv_status.setText("已完成");
				tv_black.setText("删除订单");
				tv_red.setVisibility(View.GONE);
				tv_black.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog(orderDetail.getId(), "2");
					}
				});
				break;
			case "5":
				tv_status.setText("已关闭");
				tv_black.setText("删除订单");
				tv_red.setVisibility(View.GONE);
				tv_black.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog(orderDetail.getId(), "2");
					}
				});
				break;
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// Only a failed fetch reports the server's message; failed order operations show nothing
		// here.
		switch (information) {
            case ORDERS_GET:
                XtomToastUtil.showLongToast(mContext, baseResult.getMsg());
                break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// No case reacts to a transport-level failure, so a failed fetch leaves the screen
		// unfilled.
		switch (information) {
			case ORDERS_GET:
				break;
			case ORDER_OPERATE:
				break;
			default:
				break;
		}
	}

	@Override
	protected void findView() {
		img_back = (ImageView) this.findViewById(R.id.img_back);
		tvtitle = (TextView) this.findViewById(R.id.tvtitle);
        tv_number = (TextView) this.findViewById(R.id.tv_number);
        tv_status = (TextView) this.findViewById(R.id.tv_status);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_addr = (TextView) this.findViewById(R.id.tv_addr);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_order_time = (TextView) this.findViewById(R.id.tv_order_time);
		tv_order_num = (TextView) this.findViewById(R.id.tv_order_num);
        tv_order_price = (TextView) this.findViewById(R.id.tv_order_price);
        tv_order_fee = (TextView) this.findViewById(R.id.tv_order_fee);
        tv_black = (TextView) this.findViewById(R.id.tv_black);
        tv_red = (TextView) this.findViewById(R.id.tv_red);
		vHot = (LinearLayout) this.findViewById(R.id.vHot);
	}

	@Override
	protected void getExras() {
		orderid = mIntent.getStringExtra("orderid");
	}

	@Override
	protected void setListener() {
		tvtitle.setText("订单详情");
		img_back.setOnClickListener(this);
		// This listener does nothing for tv_black, because onClick handles only img_back. setData
		// replaces it for every status except "2", which hides the button instead.
		tv_black.setOnClickListener(this);
		tv_red.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		default:
			break;
		}
		
	}

	private void findView_G(ViewHolder_G holder, View view) {

		holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
		holder.iv_good = (ImageView) view.findViewById(R.id.iv_good);
		holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
		holder.tv_value = (TextView) view.findViewById(R.id.tv_value);
	}

	private class ViewHolder_G {
		View view;
		TextView tv_content, tv_price, tv_num, tv_value;
		ImageView iv_good;
	}

	/**
	 * The goods item is stored as the tag of tv_value, and the click listener reads it back from
	 * the clicked view. This lets one listener shape serve every row.
	 */
	private void setData_G(ViewHolder_G holder, GoodsList goodsList)
			throws ParseException {
		holder.tv_value.setTag(goodsList);
		
		MyUntil.loadBitmap(goodsList.getImgurl(),0, holder.iv_good);
		holder.tv_content.setText(goodsList.getName());
		holder.tv_price.setText("¥" + goodsList.getGoodsprice());
		holder.tv_num.setText("数量：" + goodsList.getBuycount());
        holder.tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsList goods = (GoodsList) view.getTag();
                Intent intent = new Intent(mContext,ValueActivity_S.class);
                // orderDetail is read when the row is clicked; it is the order already loaded by
                // the fetch that built these rows.
                intent.putExtra("order_id", orderDetail.getId());
                intent.putExtra("good_id", goods.getGoodsid());
                mContext.startActivity(intent);
            }
        });
	}

	private void addView(ArrayList<GoodsList> goodsLists) throws ParseException {
		// Clearing first means a second call with a new list replaces the rows instead of
		// appending to them. A null list would throw NullPointerException in the loop.
		vHot.removeAllViews();
		for (GoodsList goodsList : goodsLists) {
			// Inflating with a null parent means the item's root layout params are not applied;
			// vHot.addView then gives the row default params.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_value, null);
			ViewHolder_G holder = new ViewHolder_G();
			findView_G(holder, view);
			setData_G(holder, goodsList);
			vHot.addView(view);
		}

	}
    /**
     * The dialog text is chosen only when the dialog is created. The id and operation code are
     * stored on every call, so the confirm click always uses the most recent request.
     */
    public void showDialog(String order_id,String operateType) {
		if (operateDialog == null) {
			operateDialog = new MyTwoButtonDialog(mContext);
			switch (operateType) {
				case "1":
					operateDialog.setText("确定要取消此订单吗？");
					break;
				case "2":
					operateDialog.setText("确定要删除此订单吗？");
					break;
				case "3":
					operateDialog.setText("确认收货？");
					break;
				case "1-2":
					operateDialog.setText("确定消费此订单？");
					break;
			}
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(this);
		}
        this.order_id = order_id;
        this.operateType = operateType;
		operateDialog.show();
	}
	@Override
	public void onLeftButtonClick(MyTwoButtonDialog dialog) {
		// Cancelling leaves order_id and operateType as they are; the next showDialog call
		// overwrites them.
		operateDialog.cancel();
		
	}

	@Override
	public void onRightButtonClick(MyTwoButtonDialog dialog) {
		// Operation codes: "1" and "2" come from the cancel and delete buttons, and "3" comes from
		// the confirm-receipt button. Code "1-2" sends no request.
		operateDialog.cancel();
        // "1" and "2" send an order operation with their own code as the operation type; "3"
        // confirms the receipt.
        if(operateType.equals("1")) {
            getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "1", order_id);
        }else if(operateType.equals("2")){
            getNetWorker().orderOperate(MyApplication.getInstance().getCurrentUser().getToken(), "2", order_id);
        }else if(operateType.equals("1-2")){
		}else if(operateType.equals("3")){
			getNetWorker().setOrderFlag(MyApplication.getInstance().getCurrentUser().getToken(), order_id);
		}
    }


}
