/*
 * Fetches the news list with a "getAllDataByType" action of type "news" and shows the reply
 * through InfoListAdapter. init runs from onCreate and again on each "main_info" broadcast, and
 * every run fetches the list anew. When the activity was started with a non-empty "levels" list
 * and a non-zero "detailId", init also opens ECInfoDetailsActivity with that id as "intent.id". A
 * single progress dialog, made on first use, is shown during each fetch and closed by the reply,
 * an error or a timer.
 */
package com.jaldevex.kongtiaofuwu.newview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.jaldevex.kongtiaofuwu.R;
import com.jaldevex.kongtiaofuwu.protocol.action.AllDataAction2;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataResult2;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECInfoDetailsActivity;

import java.util.ArrayList;

public class InfoActivity_Two extends Activity {
	
	private ListView ls;
	private ArrayList<AllDataItem> items;
	private Context context = this;
	private AlertDialog mProgressDialog;
	/**
	 * abortBroadcast stops an ordered broadcast from reaching lower-priority receivers.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("main_info".equals(action)) {
				init();
			}
			abortBroadcast();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.info_two);
		init();
		IntentFilter filter = new IntentFilter("main_info");
		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * getIntent returns the same launch intent on every run, so each "main_info" broadcast opens
	 * the detail screen again when that intent has levels and a non-zero detailId.
	 */
	private void init() {
		
		ArrayList<Integer> levels = getIntent().getIntegerArrayListExtra("levels");
		final int detailId = getIntent().getIntExtra("detailId", 0);

		//somebody startActivity to this view
		if (levels != null && !levels.isEmpty()) {
			initnews();
			if(detailId != 0){
				Intent intent = new Intent(this,ECInfoDetailsActivity.class);
				intent.putExtra("intent.id",detailId);
				startActivity(intent);
			}
		} else {//onClick tab
			initnews();
		}
	}
	
	
	private void initnews() {
		ls = (ListView) findViewById(R.id.info2_ls);
		// 加载数据
		showProgress();
		// showProgress runs before the action is submitted, so mProgressDialog is set by the time
		// either callback checks it.
		AllDataAction2 action = new AllDataAction2(SoapAction.ACTION_TYPE.ACTION_COMMON, "getAllDataByType");
		action.addJsonParam("type", "news");
		action.setActionListener(new SoapAction.ActionListener<AllDataResult2>() {
			
			@Override
			public void onSucceed(AllDataResult2 result) {
				// The adapter is replaced on each success, so a refresh shows only the latest
				// list.
				items = (ArrayList<AllDataItem>) result.listall2;
				ls.setAdapter(new InfoListAdapter(context,items));
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
			
			@Override
			public void onError(int resultCode) {
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
		});
		
		ProtocolManager.getProtocolManager().submitAction(action);
	}
	// shows the loading dialog and closes it after 16 seconds at the latest
		protected void showProgress() {
			if(mProgressDialog==null){
				mProgressDialog = ProgressDialog.show(context,null, context.getString(R.string.loading));
			}else if(!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
			
			Handler handler = new Handler();
			// Every call posts a separate timer, so one left from an earlier fetch can close a
			// later fetch's dialog early; any exception from dismiss is ignored.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						mProgressDialog.dismiss();
					}catch(Exception e){
						
					}
				}
			}, 16000);
	}
}
