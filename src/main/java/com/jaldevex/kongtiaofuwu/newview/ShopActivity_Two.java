/*
 * Loads the shop category list with the "getAllDataByType" request for type "shop" and binds the
 * result to a MyListAdapter. It follows the same flow as ShopActivity3: onCreate and each
 * "main_shop" broadcast call init, which shows the loading dialog, submits the request and, given
 * a non-empty "levels" extra and a non-zero "detailId", also starts ECShopsDetailsActivity. The
 * request callbacks set the adapter and close the dialog.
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
import com.jaldevex.kongtiaofuwu.WiseSiteApplication;
import com.jaldevex.kongtiaofuwu.protocol.action.AllDataAction;
import com.jaldevex.kongtiaofuwu.protocol.base.ProtocolManager;
import com.jaldevex.kongtiaofuwu.protocol.base.SoapAction;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataItem;
import com.jaldevex.kongtiaofuwu.protocol.result.AllDataResult;
import com.jaldevex.kongtiaofuwu.view.ecommerce.ECShopsDetailsActivity;

import java.util.ArrayList;

public class ShopActivity_Two extends Activity{

	private ListView ls;
	private ArrayList<AllDataItem> items;
	/**
	 * showProgress builds this lazily on its first call, and both callbacks read it, so it must
	 * exist before submitAction runs.
	 */
	private AlertDialog mProgressDialog;
	/**
	 * Assigned during construction, so it refers to this activity when the inner listeners use it.
	 */
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_two);
		WiseSiteApplication.getContext().addActivity(this);
		init();
		IntentFilter filter = new IntentFilter("main_shop"); 
        // Paired with unregisterReceiver in onDestroy. A "main_shop" broadcast repeats the whole
        // load.
        registerReceiver(mBroadcastReceiver, filter); 
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) { 
         String action = intent.getAction();
         if("main_shop".equals(action)){
        	 init();
         }
        } 
    };
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void init(){
		ArrayList<Integer> levels = getIntent().getIntegerArrayListExtra("levels");
		// getIntExtra returns 0 when "detailId" is absent, and 0 means no detail screen. Example:
		// levels [1, 3] with detailId 7 loads the list and opens the shop with "intent.id" 7.
		int detailId = getIntent().getIntExtra("detailId", 0);
		if(levels == null || levels.isEmpty() ){
			initView();
		}else{
			initView();
			if(detailId!=0){
				Intent intent = new Intent(this, ECShopsDetailsActivity.class);
				intent.putExtra("intent.id", detailId);
				startActivity(intent);
			}
		}
	}
	
	private void initView(){
		ls = (ListView) this.findViewById(R.id.shop2_ls);
		showProgress();
		AllDataAction action = new AllDataAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "getAllDataByType");
		action.addJsonParam("type", "shop");
		action.setActionListener(new SoapAction.ActionListener<AllDataResult>() {
			
			@Override
			public void onSucceed(AllDataResult result) {
				// result.listall must really be an ArrayList, or this cast throws.
				items = (ArrayList<AllDataItem>) result.listall;
				ls.setAdapter(new MyListAdapter(context, items));
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
			
			@Override
			public void onError(int resultCode) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
		
	}

	protected void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(context, null, 
                context.getString(R.string.loading));
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
        
        // A fixed 16000 ms fallback that closes the dialog even if neither callback arrives.
        // Exceptions from dismiss are ignored.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() 
            {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }, 16000);
    }

}
