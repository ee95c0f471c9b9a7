/*
 * Shows the user's record list and falls back to an empty-state panel when nothing can be shown.
 * onResume starts a TrafficDetails load only while the list is empty and passes it a
 * RecordLoadCallback. The static handleResult takes the activity and a BaseResult, dismisses the
 * loading dialog, and then either appends the returned details through showRecords or calls
 * showEmptyState with one of two panels. The records list is shared with RecordAdapter, so
 * appending to it and notifying the adapter is how new rows appear.
 */
package com.milalix.locker.clientapp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.TrafficDetails;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.ArrayList;

public class MyAccountRecord extends TopBarActivity {
	
    private String tag = "MyAccountRecord";
    
    ListView recordList;
    View emptyView;//异常view
    TextView emptyText;//异常提示
    /**
     * Backing list owned by this activity and handed to RecordAdapter in onCreate; rows are only
     * ever appended here, never cleared.
     */
    ArrayList records;
    RecordAdapter recordAdapter;
    private View noDataView;//没有数据的情况
    private View networkErrorView;//网络错误的情况
    Dialog loadingDialog;
    BaseResult pendingResult = null;
    Handler handler = new RecordHandler(this);
    private TextView noDataText;//刷新记录没有数据
    
    // 处理加载结果
    static void handleResult(MyAccountRecord record, BaseResult result) {
    	// Dismissed first so the dialog never stays over whichever view is shown next.
    	if (record.loadingDialog != null && record.loadingDialog.isShowing()) {
    		record.loadingDialog.dismiss();
    	}
    	if (result != null) {
    		switch (result.getStateId()) {
    		case -203:
    			if (result instanceof TrafficDetails
    					&& ((TrafficDetails) result).getDetails() != null
    					&& ((TrafficDetails) result).getDetails().size() > 0) {
    				record.showRecords(((TrafficDetails) result).getDetails());
    				break;
    			}
    			record.showEmptyState(record.getString(R.string.nodata_jfmx), true);
    			break;
    		case 0:
    			if (result instanceof TrafficDetails
    					&& ((TrafficDetails) result).getDetails() != null
    					&& ((TrafficDetails) result).getDetails().size() > 0) {
    				record.showRecords(((TrafficDetails) result).getDetails());
    				break;
    			}
    			record.showEmptyState(record.getString(R.string.nodata_fwqfm), false);
    			break;
    		default:
    			// When connected, a result string of "nodata" (any case) gets nodata_jfmx1. Every
    			// other default case, online or offline, gets nodata_fwqfm in the no-data panel.
    			if (CommonUtils.isNetworkConnected(record)) {
    				if ("nodata".equalsIgnoreCase(result.getResult())) {
    					record.showEmptyState(record.getString(R.string.nodata_jfmx1), false);
    					break;
    				}
    				record.showEmptyState(record.getString(R.string.nodata_fwqfm), false);
    				break;
    			}
    			record.showEmptyState(record.getString(R.string.nodata_fwqfm), false);
    			break;
    		}
    	} else {
    		// A null result is treated like a failed request: no-data panel with nodata_fwqfm.
    		record.showEmptyState(record.getString(R.string.nodata_fwqfm), false);
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_record);
        
        initTopBar(Integer.valueOf(R.string.exchanged_items), null);
        
        recordList = (ListView) findViewById(R.id.myaccount_record_listview);
        
        emptyView = findViewById(R.id.myaccount_record_nodata);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_nodata);
        networkErrorView = emptyView.findViewById(R.id.nodata_net);
        noDataView = emptyView.findViewById(R.id.nodata_data);
        noDataText = (TextView) emptyView.findViewById(R.id.tv_nodata_data);
        
        
        records = new ArrayList();
        // The adapter wraps the same list object, so later addAll plus notifyDataSetChanged is
        // enough to refresh it.
        recordAdapter = new RecordAdapter(this, records, "0");
        recordList.setAdapter(recordAdapter);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Loads only when nothing is shown yet, so coming back to a filled screen does not fetch
    	// and append the same rows again. Load type 3 is used when connected and 2 when offline.
    	if (records.size() <= 0) {
    		int loadType = CommonUtils.isNetworkConnected(this) ? 3 : 2;
    		RecordLoadCallback callback = new RecordLoadCallback(this);
    		new TrafficDetails().loadDetails(this, loadType, callback, "0", "0");
    	}
    }
    
    // 没有数据的情况
    private void showEmptyState(String text, boolean isNetError) {
    	recordList.setVisibility(View.GONE);
    	emptyView.setVisibility(View.VISIBLE);
    	if (isNetError) {
    		networkErrorView.setVisibility(View.VISIBLE);
    		noDataView.setVisibility(View.GONE);
    		emptyText.setText(text);
    	} else {
    		networkErrorView.setVisibility(View.GONE);
    		noDataView.setVisibility(View.VISIBLE);
    		noDataText.setText(text);
    	}
    }
    
    // 显示兑换记录
    final void showRecords(ArrayList incoming) {
    	if (incoming != null) {
    		records.addAll(incoming);
    	}
    	int adSize = records.size();
    	if (adSize > 0) {
    		recordAdapter.notifyDataSetChanged();
    		recordList.setVisibility(View.VISIBLE);
    		emptyView.setVisibility(View.GONE);
    	} else {
    		recordList.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	}
    }
}
