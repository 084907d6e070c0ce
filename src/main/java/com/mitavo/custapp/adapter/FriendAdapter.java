package com.mitavo.custapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mitavo.custapp.R;
import com.mitavo.custapp.model.UserData;
import com.mitavo.custapp.u.U;

import java.util.ArrayList;

/**
 * List adapter for user rows. Each row shows one action button, btnAdd or btnAdd2, chosen by type
 * and by the row's isFriend state.
 */
public class FriendAdapter extends BaseAdapter {


	private Context mContext;
	private ArrayList<UserData> userDatas=new ArrayList<>();
	public IonClick btnClick;
	private int type;

	public FriendAdapter(Context mContext, ArrayList<UserData> userDatas) {
		this.mContext = mContext;
		// Copies the caller's list, so later changes to that list show only after notifyChange.
		this.userDatas.addAll(userDatas);
	}

	public FriendAdapter(Context mContext, ArrayList<UserData> userDatas, int type) {
		this.mContext = mContext;
		this.userDatas.clear();
		this.userDatas.addAll(userDatas);
		this.type = type;
	}

	/**
	 * Replaces every row and redraws. An empty list empties the view.
	 */
	public void  notifyChange ( ArrayList<UserData> userDatas){
		this.userDatas.clear();
		this.userDatas.addAll( userDatas);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userDatas.size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Holder holder;
		// Child views are looked up once per inflated row. The Holder kept in the tag lets
		// recycled rows skip the lookups.
		if(convertView==null){
			holder=new Holder();
			convertView=View.inflate(mContext, R.layout.item_friend,null);
			holder.ivIcon=convertView.findViewById(R.id.iv_icon);
			holder.tvName=convertView.findViewById(R.id.tv_name);
			holder.tvMobile=convertView.findViewById(R.id.tv_mobile);
			holder.tvCompanyName=convertView.findViewById(R.id.tv_company_name);
			holder.btnAdd=convertView.findViewById(R.id.btn_add);
			holder.btnAdd2=convertView.findViewById(R.id.btn_add_2);
			holder.btnCall=convertView.findViewById(R.id.btn_call);
			holder.btnTel= convertView.findViewById(R.id.btn_tel);

			holder.btnAdd.setVisibility(View.VISIBLE);
			holder.btnCall.setVisibility(View.GONE);
			holder.btnTel.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Visibility is set on every bind because a recycled row keeps what its previous item set.
		// Type 1 starts with btnAdd2, any other type with btnAdd.
		if (type==1 ){
			holder.btnAdd.setVisibility(View.GONE);
			holder.btnAdd2.setVisibility(View.VISIBLE);
		}else{
			holder.btnAdd.setVisibility(View.VISIBLE);
			holder.btnAdd2.setVisibility(View.GONE);
		}

		final UserData data = userDatas.get(position);
		// The target is bound to ivIcon, so a reused row cancels its earlier load.
		Glide.with( mContext )
				.load( data.headImage ).asBitmap().into( new BitmapImageViewTarget( holder.ivIcon ) {
			@Override
			public void onResourceReady( Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation ) {
				holder.ivIcon.setImageBitmap( resource );
			}
		} );

		// The "" + concatenation shows a null field as the text "null".
		holder.tvName.setText(""+data.nickname);
		holder.tvMobile.setText(""+data.mobile);
		holder.tvCompanyName.setText(""+data.job);
		// State 0 labels both buttons and states 1 to 3 label btnAdd. Any other value keeps the label
		// a recycled row already had.
		switch (data.isFriend) {
			case 0:// 未添加
				holder.btnAdd2.setText("添加为联系人");
				holder.btnAdd.setText("添加为联系人");
				break;
			case 1:// 已添加
				holder.btnAdd.setText("已添加");
				break;
			case 2:// 等待验证
				holder.btnAdd.setText("等待验证");
				break;
			case 3:// 同意
				holder.btnAdd.setText("同意");
				break;
		}
		// States 1 to 3 force btnAdd even when type is 1, so btnAdd2 shows only for other states
		// under type 1.
		if (data.isFriend == 1 ||data.isFriend == 2 || data.isFriend == 3) {
			holder.btnAdd.setVisibility(View.VISIBLE);
			holder.btnAdd2.setVisibility(View.GONE);
		}
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A sent request marks the row as waiting (state 2), so neither a second tap nor a
				// rebound row sends it again. btnClick must be set through setIonClick before any
				// tap.
				if (data.isFriend == 0 && !holder.btnAdd.getText().toString().equals("等待验证")) {// 未添加  添加好友
					if(!data.uid.equals( U.getPreferences( "uid", "" ) )){
						btnClick.IonBtnClick( data.id,data.uid, 1 );
						data.isFriend = 2;
						holder.btnAdd.setText( "等待验证" );
					}else{
						U.ShowToast("你不能添加自己到通讯录");
					}
				} else if (data.isFriend == 3 && holder.btnAdd.getText().toString().equals("同意")) {// 同意 同意添加
					btnClick.IonBtnClick( data.id,data.uid, 2 );
				}
			}
		});
		holder.btnAdd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.isFriend == 0 && !holder.btnAdd2.getText().toString().equals( "等待验证" )) {// 未添加  添加好友
					if(!data.uid.equals( U.getPreferences( "uid", "" ) )){
						btnClick.IonBtnClick( data.id,data.uid, 1 );
						data.isFriend = 2;
						holder.btnAdd2.setText( "等待验证" );
					}else{
						U.ShowToast("你不能添加自己到通讯录");
					}
				}
			}
		});
		return convertView;
	}

	public void setIonClick(IonClick click){
		this.btnClick=click;
	}

	/**
	 * Receives the row's id and uid plus the action: 1 sends a request, 2 agrees to one.
	 */
	public interface IonClick{
		public void IonBtnClick(String id, String uid, int type);
	}

	class Holder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvCompanyName;
		TextView tvMobile;
		Button btnAdd;
		Button btnAdd2;
		Button btnCall;
		Button btnTel;
	}

}
