package com.jalrera.xumi.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.bean.server.DoctorEntity;
import com.jalrera.xumi.common.ImageUtils;

import java.util.List;

/**
 * Rows of a chat, oldest first: the user's own messages on the right, the doctor's on the left
 * with the doctor's picture. It works on the list it is given, which the chat screen shares.
 */
public class MessageAdapter extends BaseAdapter {
    private final List<AVIMMessage> messages;
    private final ListView listView;
    private final Bitmap doctorHead;
    private final Bitmap userHead;

    public MessageAdapter(List<AVIMMessage> messages, ListView listView, DoctorEntity doctor) {
        this.messages = messages;
        this.listView = listView;
        doctorHead = decode(doctor == null ? null : doctor.getHeadPortrait());
        UserInfoModel user = UserSession.get().getUserInfoModel();
        userHead = decode(user == null ? null : user.getHeadPortrait());
    }

    private static Bitmap decode(String base64Image) {
        byte[] bytes = ImageUtils.loadBase64ImageBytes(base64Image);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A new message at the end. */
    public void append(AVIMMessage message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Messages from a query, oldest first. refresh: older ones pulled in above the shown ones, the
     * rows in view stay in place; otherwise the first page, shown from its end.
     */
    public void append(List<AVIMMessage> list, boolean refresh) {
        if (refresh) {
            messages.addAll(0, list);
            notifyDataSetChanged();
            listView.setSelection(list.size());
        } else {
            messages.addAll(list);
            notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
        }
    }

    /** The oldest shown message, or null. */
    public AVIMMessage getFirstMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    private boolean isMine(AVIMMessage message) {
        String userId = UserSession.get().getUserId();
        return userId != null && userId.equals(message.getFrom());
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public AVIMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isMine(getItem(position)) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AVIMMessage message = getItem(position);
        boolean mine = isMine(message);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    mine ? R.layout.item_message_mine : R.layout.item_message_doctor, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.message_tv)).setText(
                message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : "");
        Bitmap head = mine ? userHead : doctorHead;
        if (head != null) {
            ((ImageView) convertView.findViewById(R.id.message_head_iv)).setImageBitmap(head);
        }
        return convertView;
    }
}
