/*
 * Feeds the address list screen: each AddressList row shows recipient, phone, address and whether
 * it is the default. An empty or null list yields a single placeholder row from the base class's
 * empty view. Row actions are handed back to AddressListActivity: ticking a non-default entry
 * calls setDefault, delete calls AddressRemove and a row tap calls returnAddress. Edit starts
 * CompileAddressActivity with the address, then calls changeAc. Each action finds its address
 * through a captured variable or a view tag set during binding.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.AddressListActivity;
import com.welvatro.hm_cjml.activity.CompileAddressActivity;
import com.welvatro.hm_cjml.model.AddressList;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

/**
 * 地址的listview显示
 */
public class AddrAdapter extends HemaAdapter {
    private XtomImageWorker imageWorker;
    private ArrayList<AddressList> tts;
    AddressListActivity activity;

    public AddrAdapter(Context context, AddressListActivity activity, ArrayList<AddressList> tts) {
        super(context);
        this.tts = tts;
        this.activity = activity;
        imageWorker = new XtomImageWorker(context);
    }

    @Override
    public int getCount() {
        // A null or empty list still reports one row so the list can show the empty view; 0
        // addresses give 1, 3 addresses give 3.
        int count = (tts == null ? 0 : tts.size());
        return count == 0 ? 1 : count;
    }

    @Override
    public Object getItem(int position) {
        // This adapter's rows reach their data through view tags and captured variables rather
        // than through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pairs with getCount: when the list is empty, the single row it reports, position 0,
        // becomes the empty view.
        if (tts.size() == 0) {
            return getEmptyView(parent);
        } else {
            // A new row is inflated on every call and convertView is replaced, so a row never
            // keeps the listeners or non-clickable state bound for another address.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_address, null);
            ViewHolder viewHolder = new ViewHolder();
            findView(convertView, viewHolder);
            setDate(position, viewHolder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvDelete;
        private TextView tvEdit;
        private TextView tvAddr;
        private TextView tvName;
        private TextView tvPhone;
        private CheckBox ck;
        private TextView tvSetDefault;
        View v_all;

    }

    private void findView(View convertView, ViewHolder viewHolder) {
        viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tvDel);
        viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        viewHolder.tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);
        viewHolder.tvSetDefault = (TextView) convertView.findViewById(R.id.tvSetDefault);
        viewHolder.ck = (CheckBox) convertView.findViewById(R.id.checkbox1);
        viewHolder.v_all = convertView.findViewById(R.id.v_all);
    }

    private void setDate(int position, ViewHolder viewHolder) {
        final AddressList addr = tts.get(position);
        viewHolder.v_all.setTag(addr);
        viewHolder.tvPhone.setText("电话：" + addr.getTel());
        viewHolder.tvName.setText("收件人：" + addr.getName());

        // Only "1" counts as default; any other flag, null included, shows the unchecked prompt to
        // set it.
        if ("1".equals(addr.getDefaultflag())) {
            viewHolder.tvSetDefault.setText("默认地址");
            viewHolder.ck.setChecked(true);
        } else {
            viewHolder.tvSetDefault.setText("设置为默认地址");
            viewHolder.ck.setChecked(false);
        }

        // The change listener is attached just for flag "0" and fires setDefault whichever way the
        // box turns; a default row's box is made unclickable instead.
        if ("0".equals(addr.getDefaultflag())) {
            viewHolder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    activity.setDefault(addr.getId());

                }
            });
        } else {
            viewHolder.ck.setClickable(false);
        }

        viewHolder.tvAddr.setText(addr.getAddress());
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.AddressRemove(addr.getId());
            }
        });
        viewHolder.tvEdit.setTag(addr);
        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is read back from the tag set on tvEdit, which shadows the captured
                // variable of the same name.
                AddressList addr = (AddressList) v.getTag();
                Intent intent = new Intent(mContext,
                        CompileAddressActivity.class);
                // Passing the whole AddressList as an extra needs it to be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("object", addr);
                mContext.startActivity(intent);
                activity.changeAc();

            }
        });

        viewHolder.v_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressList addr = (AddressList) v.getTag();
                activity.returnAddress(addr);
            }
        });
    }


}
