/*
 * Shows chat messages as rows that are laid out either on the right, for the signed-in user's own
 * messages, or on the left, for everyone else's. The adapter keeps its own copy of the message
 * list. upData replaces that copy and redraws the list, and the row count is read from the copy.
 * For each row, convert compares the message's uid with the uid held by the owning ChatActivity,
 * then fills one side and hides the other.
 */
package com.mitavo.custapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.activity.ChatActivity;
import com.mitavo.custapp.model.ChatMsg;
import com.mitavo.custapp.u.GlideUtil;
import com.mitavo.custapp.view.roundImage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends XrecyclerAdapter {

    @Bind(R.id.left_msg)
    TextView leftMsg;
    @Bind(R.id.left_layout)
    RelativeLayout leftLayout;
    @Bind(R.id.right_msg)
    TextView rightMsg;
    @Bind(R.id.right_layout)
    RelativeLayout rightLayout;
    @Bind(R.id.img_left)
    RoundedImageView imgLeft;
    @Bind( R.id.img_right )
    RoundedImageView imgRight;
    /**数据集合*/
    private List<ChatMsg> mMsgList = new ArrayList<>();
    /**
     * Supplies the uid that convert uses to decide which side a message goes on.
     */
    ChatActivity mChatActivity;

    /**
     * The cast means the context must be a ChatActivity, or construction throws
     * ClassCastException.
     */
    public MsgAdapter(List datas, Context context, ViewOnItemClick viewOnItemClick, ViewOnItemLongClick onItemLongClick) {
        super(datas, context, viewOnItemClick,onItemLongClick);
        mChatActivity = (ChatActivity) context;
        mMsgList.clear();
        mMsgList.addAll(datas);
    }

    /**
     * 刷新数据
     */
    public void upData(List<ChatMsg> msgList) {
        // The list is copied, so changes the caller makes to its own list show up only after
        // another upData call.
        mMsgList.clear();
        mMsgList.addAll(msgList);
        notifyDataSetChanged();
    }

    @Override
    public void convert(XrecyclerViewHolder holder, int position, Context context) {
        ChatMsg chatMsg = mMsgList.get(position);
        // If the activity's uid is "42" and the message's uid is "42", the right side is shown
        // with the current user's head image; any other uid shows the left side with the head
        // image stored on the message.
        if (mChatActivity.uid.equals(chatMsg.getUid())) {
            // Both layouts are set on every bind because each row shows exactly one side.
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightMsg.setText(chatMsg.getContent());
            imgRight.setScaleType( ImageView.ScaleType.CENTER_CROP );
            GlideUtil.getBitmap( UserManager.getInstent().userData.getHeadImage(),imgRight );
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            leftMsg.setText(chatMsg.getContent());
            imgLeft.setScaleType( ImageView.ScaleType.CENTER_CROP );
            GlideUtil.getBitmap( chatMsg.getHeadImage(),imgLeft );
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chat_item_layout;
    }

    @Override
    public int getItemCount() {
        // Counts mMsgList, so the number of rows tracks only the adapter's own copy of the
        // messages.
        return mMsgList.size();
    }
}
