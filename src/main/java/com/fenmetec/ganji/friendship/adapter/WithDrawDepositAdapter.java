/*
 * Renders a list of CommissionInfo withdrawal records as rows in one of two layouts, chosen from
 * each record's jiaoyi_status: a plain transferred row or a pending row with a three-step progress
 * display. getView asks getItemViewType for the row's type. For a new row it inflates the matching
 * layout and stores a holder in the view's tag; for a recycled row it reads the holder back from
 * the tag. It then hands holder and record to transferedView or transferedLoadingView. The mList,
 * mInflater and instance fields are inherited from HZBaseAdapter.
 */
package com.fenmetec.ganji.friendship.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.R;
import com.fenmetec.ganji.friendship.hz_core_library.base.HZBaseAdapter;
import com.fenmetec.ganji.friendship.net.model.CommissionInfo;

import java.util.List;

public class WithDrawDepositAdapter<T> extends HZBaseAdapter {

	/**
	 * Replaced in the constructor by the list size, and reported by getViewTypeCount with 2 as its
	 * lower bound.
	 */
	private int TYPE_COUNT = 2;
	/**
	 * These ids are what getItemViewType returns; ListView requires each one to stay below the
	 * value of getViewTypeCount.
	 */
	private final int TYPE_TRANSFERED = 0;
	private final int TYPE_TRANSFER_LOADING = 1;
	
	/**
	 * Keeps the transferred layout's views found once, so a recycled row skips findViewById.
	 */
	class WithDrawDepositTransferedHolder
	{
		public TextView withdraw_item_tv_transfered_title;
		public TextView withdraw_item_tv_transfered_time;
		public TextView process_tv_transfered_money;
		public TextView process_tv_transfered_balance;
		
		public void initView(View convertView) 
		{
			withdraw_item_tv_transfered_title = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_title);
			withdraw_item_tv_transfered_time = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_time);
			process_tv_transfered_money = (TextView)convertView.findViewById(R.id.process_tv_transfered_money);
			process_tv_transfered_balance = (TextView)convertView.findViewById(R.id.process_tv_transfered_balance);
		
			
		}
	} 
	
	/**
	 * Keeps the pending layout's views: three ImageViews toggled by selection, two ImageViews
	 * coloured as connectors, three TextViews recoloured per step and three time TextViews.
	 */
	class WithDrawDepositTransferedLoadingHolder
	{
		public TextView withdraw_item_tv_transfered_loading_title;
		public TextView withdraw_item_tv_transfered_loading_time;
		public TextView withdraw_item_tv_transfered_loading_money;
		public TextView withdraw_item_tv_transfered_loading_balance;
		public TextView withdraw_item_tv_transfered_loading1_time;
		public TextView withdraw_item_tv_transfered_loading2_time;
		public TextView withdraw_item_tv_transfered_loading3_time;
		
		public ImageView v1;
		public ImageView v2;
		public ImageView v3;
		public ImageView v1_line;
		public ImageView v2_line;
		
		public TextView vv1;
		public TextView vv2;
		public TextView vv3;
		
		public void initView(View convertView) 
		{
			withdraw_item_tv_transfered_loading_title = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading_title);
			withdraw_item_tv_transfered_loading_time = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading_time);
			withdraw_item_tv_transfered_loading_money = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading_money);
			withdraw_item_tv_transfered_loading_balance = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading_balance);
			withdraw_item_tv_transfered_loading1_time = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading1_time);
			withdraw_item_tv_transfered_loading2_time = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading2_time);
			withdraw_item_tv_transfered_loading3_time = (TextView)convertView.findViewById(R.id.withdraw_item_tv_transfered_loading3_time);
				
			v1 = (ImageView)convertView.findViewById(R.id.v1);
			v2 = (ImageView)convertView.findViewById(R.id.v2);
			v3 = (ImageView)convertView.findViewById(R.id.v3);
			
			v1_line = (ImageView)convertView.findViewById(R.id.v1_line);
			v2_line = (ImageView)convertView.findViewById(R.id.v2_line);
			
			vv1 = (TextView)convertView.findViewById(R.id.vv1);
			vv2 = (TextView)convertView.findViewById(R.id.vv2);
			vv3 = (TextView)convertView.findViewById(R.id.vv3);
			
		}
}	
	/**
	 * mList must be non-null because size() is read here. A list of 5 records sets TYPE_COUNT to
	 * 5, and an empty list sets it to 0.
	 */
	public WithDrawDepositAdapter(Activity instance, List mList) {
		super(instance, mList);
		TYPE_COUNT = mList.size();
	}

	
	/**
	 * A list of 1 record returns 2, and a list of 10 returns 10.
	 */
	@Override
	public int getViewTypeCount() {
		// both item types must always fit
		if (TYPE_COUNT<2) {
			return 2;
		}else{
			return TYPE_COUNT;
		}
	}

	/**
	 * A jiaoyi_status of "1" maps to transferred, "2" maps to pending, and any other value falls
	 * back to transferred. A null status throws NullPointerException, because equals is called on
	 * it.
	 */
	@Override
	public int getItemViewType(int position) {
		CommissionInfo commissionInfo = (CommissionInfo) mList.get(position);
		String type = commissionInfo.jiaoyi_status;
		/**
		 * 分两种itemview：已出款、待出款
		 */
		if (type.equals("1")) {
			return TYPE_TRANSFERED;
		}else if(type.equals("2")){
			return TYPE_TRANSFER_LOADING;
		}
		return TYPE_TRANSFERED;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommissionInfo commissionInfo = (CommissionInfo) mList.get(position);

		int type = getItemViewType(position);
		
		WithDrawDepositTransferedHolder transferedHolder = null;
		WithDrawDepositTransferedLoadingHolder transferedLoadingHolder = null;
		
		// getItemViewType returns only 0 or 1, so the default branches in these switches are never
		// taken.
		if (convertView == null) {
			switch (type) {
			case TYPE_TRANSFERED://已出款	
				convertView = mInflater.inflate(R.layout.layout_withdraw_deposit_transfered_item, null);
				transferedHolder = new WithDrawDepositTransferedHolder();
				transferedHolder.initView(convertView);
				convertView.setTag(transferedHolder);
				
				break;
			case TYPE_TRANSFER_LOADING://待出款
				
				convertView = mInflater.inflate(R.layout.layout_withdraw_deposit_transfered_loading_item, null);
				transferedLoadingHolder = new WithDrawDepositTransferedLoadingHolder();
				transferedLoadingHolder.initView(convertView);
				convertView.setTag(transferedLoadingHolder);
				
				break;
			default:
				break;
			}
		}else{
			// This cast holds only because ListView recycles a view for a position of the same
			// view type, as getItemViewType reports it.
			switch (type) {
			case TYPE_TRANSFERED://已出款
				transferedHolder = (WithDrawDepositTransferedHolder) convertView.getTag();
				break;
			//待出款
			case TYPE_TRANSFER_LOADING:
				transferedLoadingHolder = (WithDrawDepositTransferedLoadingHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		
		// Filling runs for both new and recycled rows, so every field shown must be set again
		// here.
		switch (type) {
		case TYPE_TRANSFERED://已出款
			transferedView(transferedHolder,commissionInfo);
			break;		
		case TYPE_TRANSFER_LOADING://待出款
			transferedLoadingView(transferedLoadingHolder,commissionInfo);
			break;
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Sets time, amount and balance; a balance of "100.00" shows as the 账户余额： label, a tab, then
	 * 100.00.
	 */
	private void transferedView(WithDrawDepositTransferedHolder transferedHolder,CommissionInfo commissionInfo) {
		transferedHolder.withdraw_item_tv_transfered_time.setText(commissionInfo.start_time);
		transferedHolder.process_tv_transfered_money.setText(commissionInfo.jiaoyi);
		
		StringBuffer stringBuffer = new StringBuffer();
		transferedHolder.process_tv_transfered_balance.setText(stringBuffer.append("账户余额：\t").append(commissionInfo.balance).toString());
		

	}
	
	/**
	 * Steps one and two are always drawn as done: selected icons, blue labels and times, a blue
	 * first connector, and both times set from start_time. Only step three depends on pay_status.
	 * Because rows are reused, each view changed in one pay_status branch must be reset in the
	 * other.
	 */
	private void transferedLoadingView(WithDrawDepositTransferedLoadingHolder transferedLoadingHolder,CommissionInfo commissionInfo) {
		
            transferedLoadingHolder.withdraw_item_tv_transfered_loading_time.setText(commissionInfo.start_time);//申请提款时间 
            transferedLoadingHolder.withdraw_item_tv_transfered_loading_money.setText(commissionInfo.jiaoyi);////	打款金额
            StringBuffer stringBuffer = new StringBuffer();
            transferedLoadingHolder.withdraw_item_tv_transfered_loading_balance.setText(stringBuffer.append("账户余额：\t").append(commissionInfo.balance).toString());
            
            // Both the first and the second step times show the application's start_time.
            transferedLoadingHolder.withdraw_item_tv_transfered_loading1_time.setText(commissionInfo.start_time);
            transferedLoadingHolder.withdraw_item_tv_transfered_loading2_time.setText(commissionInfo.start_time);
            
            
            transferedLoadingHolder.v1.setSelected(true);
            transferedLoadingHolder.v2.setSelected(true);
 
            transferedLoadingHolder.vv1.setTextColor(instance.getResources().getColor(R.color.color_308eff));
            transferedLoadingHolder.vv2.setTextColor(instance.getResources().getColor(R.color.color_308eff));
            
            transferedLoadingHolder.withdraw_item_tv_transfered_loading1_time.setTextColor(instance.getResources().getColor(R.color.color_308eff));
            transferedLoadingHolder.withdraw_item_tv_transfered_loading2_time.setTextColor(instance.getResources().getColor(R.color.color_308eff));
            
            
            // The first connector is always blue here; only the second connector varies with
            // pay_status.
            transferedLoadingHolder.v1_line.setBackgroundColor(instance.getResources().getColor(R.color.color_308eff));
            
		   // Only pay_status "2" marks step three as paid; "3", an empty or any other status shows it
		   // as not yet paid.
			   if (!"2".equals(commissionInfo.pay_status)) {//pay_status打款状态（2：成功 3：待打款）
				   
				   // Pending payment hides the third time and clears step three, and puts back the
				   // layout's grey that a reused paid row had changed.
				   transferedLoadingHolder.withdraw_item_tv_transfered_loading3_time.setVisibility(View.INVISIBLE);
				   transferedLoadingHolder.v3.setSelected(false);
				   transferedLoadingHolder.v2_line.setSelected(false);
				   transferedLoadingHolder.v2_line.setBackgroundColor(instance.getResources().getColor(R.color.color_cccccc));
				   transferedLoadingHolder.vv3.setTextColor(instance.getResources().getColor(R.color.color_999999));
			   
			   }else {
				   // A paid record shows pay_time and turns step three's icon, label, time and the
				   // second connector blue. This undoes the grey and hidden state that a reused
				   // pending row left behind.
				   transferedLoadingHolder.withdraw_item_tv_transfered_loading3_time.setText(commissionInfo.pay_time);
				   transferedLoadingHolder.withdraw_item_tv_transfered_loading3_time.setVisibility(View.VISIBLE);
				   transferedLoadingHolder.v3.setSelected(true);
				  
				   transferedLoadingHolder.v2_line.setBackgroundColor(instance.getResources().getColor(R.color.color_308eff));
				   
				   transferedLoadingHolder.vv3.setTextColor(instance.getResources().getColor(R.color.color_308eff));
				   transferedLoadingHolder.withdraw_item_tv_transfered_loading3_time.setTextColor(instance.getResources().getColor(R.color.color_308eff));
	            
			}
			
	}
	
	
	
}
