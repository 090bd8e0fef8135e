/*
 * Binds a list of Mobile_L contacts into listitem_contact rows for InviteToRegisterActivity.
 * getView inflates a new row on every call, findView stores the row's child views in a ViewHolder,
 * and setData fills in the avatar, nickname and invite state from the contact at that position.
 * Tapping the invite image calls back into the held activity with that contact's account.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.view.RoundedImageView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.InviteToRegisterActivity;
import com.welvatro.hm_cjml.model.Mobile_L;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

public class MobileAdapter extends HemaAdapter {
    /**
     * getCount and setData both read this list, so it must be non-null. It is stored without
     * copying, so changes the caller makes appear once the list is redrawn.
     */
    private ArrayList<Mobile_L> tts;
    private XtomImageWorker imgWorker;
    private InviteToRegisterActivity activity;

    public MobileAdapter(Context context, ArrayList<Mobile_L> tts, InviteToRegisterActivity activity) {
        super(context);
        this.tts = tts;
        this.activity = activity;
        imgWorker = new XtomImageWorker(context);
    }

    @Override
    public int getCount() {
        // Unlike the other adapters here, there is no placeholder row, so an empty list gives zero
        // rows.
        return tts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEmpty()) return getEmptyView(parent);
        // convertView is ignored and a fresh row is inflated each time. setData only hides the
        // invite image and shows the label, and never does the reverse, so a reused row could keep
        // the registered look of an earlier contact.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.listitem_contact, null);
        ViewHolder holder = new ViewHolder();
        findView(holder, view);
        view.setTag(R.id.TAG_VIEWHOLDER, holder);
        setData(holder, position, view);
        return view;
    }

    private void setData(ViewHolder holder, int position, View view) {
        final Mobile_L contact = tts.get(position);
        holder.imgHead.setCornerRadius(100.0f);
        try {
            // If the avatar string is not a valid URL, such as one with no protocol,
            // MalformedURLException is thrown and the row shows the default head image instead.
            imgWorker.loadImage(new XtomImageTask(holder.imgHead,
                    new URL(contact.getAvatar()), mContext));
        } catch (MalformedURLException e) {
            holder.imgHead.setImageResource(R.drawable.cj_default_head);
        }
        // Any non-null isclient other than "0" counts as registered. The invite image is hidden
        // and the label keeps its layout text.
        if (!isNull(contact.getIsclient()) && !contact.getIsclient().equals("0")) {//已经注册
            holder.imgInvite.setVisibility(View.GONE);
            holder.tvRegister.setVisibility(View.VISIBLE);
        }
        // This check runs after the registered check, so its label text wins. For example, a
        // contact with isclient "1" and issend "1" shows 已邀请. issend must be non-null because
        // equals is called on it directly.
        if (contact.getIssend().equals("1")) {
            holder.imgInvite.setVisibility(View.GONE);
            holder.tvRegister.setVisibility(View.VISIBLE);
            holder.tvRegister.setText("已邀请");
        }
        holder.tvName.setText(contact.getNickname());
        // The listener is attached even when the image is hidden. contact is captured per row, so
        // each tap invites that row's account.
        holder.imgInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.invite(contact.getAccount());
            }
        });
    }

    private void findView(ViewHolder holder, View view) {
        holder.tvRegister = (TextView) view.findViewById(R.id.tvRegister);
        holder.tvName = (TextView) view.findViewById(R.id.tvName);
        holder.imgInvite = (ImageView) view.findViewById(R.id.imgInvite);
        holder.imgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
    }

    private class ViewHolder {
        RoundedImageView imgHead;
        TextView tvName, tvRegister;
        ImageView imgInvite;

    }
}
