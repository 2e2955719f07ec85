/*
 * Shows a paged list of Abnormal records for the token stored in the "loginUser" preferences,
 * split into two tabs that set type to "0" or "1". Pull-to-refresh, a tab click and onResume all
 * reset page to 1 and turn load-more back on, while load-more raises page by one. Every path ends
 * in getData, which runs a GetAbnormalListRunnable with a page size of "15" and tags its listener
 * with a fresh requestId, so a slow response from an earlier call is dropped. An accepted page 1
 * replaces listAll and later pages append to it. The t flag switches load-more off, and an empty
 * result swaps the list for the no-data layout.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.AbnormalRecyclerAdapter;
import com.easefun.polyvsdk.bean.Abnormal;
import com.easefun.polyvsdk.runnable.GetAbnormalListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AbnormalListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Tab filter: "0" for the txt_w tab and "1" for txt_y. It is sent with each request and handed
     * to the adapter whenever it changes.
     */
    private String type="0";
    private String token="";
    private SharedPreferences tSharedPreferences;
    private TextView txt_w;
    private TextView txt_y;
    private ImageView img_w;
    private ImageView img_y;
    private List<Abnormal> listAll=new ArrayList<>();
    private XRecyclerView recyclerView;
    /**
     * One-based page number, sent as text; refresh, tab clicks and onResume reset it to 1, and
     * load-more raises it by one before requesting.
     */
    private int page=1;
    /**
     * Counts every request sent; getData captures the new value so its listener can tell whether
     * it still belongs to the latest request.
     */
    private int requestId=0;
    private AbnormalRecyclerAdapter abnormalRecyclerAdapter;
    private ImageButton btn_back;
    private LinearLayout lin_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(AbnormalListActivity.this, true);
        setContentView(R.layout.activity_abnormallist);
        initView();
    }

    @Override
    public void onRefresh() {
        page=1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
    private void getData(){
        // For example, if a load-more request takes id 3 and a tab click then sends id 4, the id-3
        // response finds 3 != 4 in success and returns without touching the list.
        final int reqId=++requestId;
        GetAbnormalListRunnable getAbnormalListRunnable = new GetAbnormalListRunnable(token,
                type,
                page+"",
                "15");
        getAbnormalListRunnable.setListener(new GetAbnormalListRunnable.OnListener() {
            @Override
            public void success(List<Abnormal> list,boolean t) {
                if (reqId!=requestId){
                    return;
                }
                recyclerView.refreshComplete();
                // page is read when the response arrives rather than captured with the request. It
                // still matches the request, because every change to page is followed by getData,
                // which raises requestId and makes older responses stale.
                if (page==1){
                    listAll.clear();
                }
                listAll.addAll(list);
                // t is treated as the end of the pages: load-more stays off until refresh, a tab
                // click or onResume turns it back on.
                if (t){
                    recyclerView.setLoadingMoreEnabled(false);
                }
                abnormalRecyclerAdapter.notifyDataSetChanged();

                // Checked after appending, so an empty later page still leaves the earlier rows
                // shown.
                if (listAll.size()==0){
                    lin_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else {
                    lin_nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // A response for an old page or tab is ignored, so only the latest request updates the list.
        getAbnormalListRunnable.GetRes();
    }

    private void initView(){
        // The token is read once here and reused for every request this screen sends.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token", "");

        txt_w=findViewById(R.id.txt_w);
        txt_y=findViewById(R.id.txt_y);
        img_w=findViewById(R.id.img_w);
        img_y=findViewById(R.id.img_y);
        lin_nodata=findViewById(R.id.lin_nodata);

        txt_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type="0";
                txt_w.setTextColor(getResources().getColor(R.color.tip_black));
                txt_y.setTextColor(getResources().getColor(R.color.tab_select_gray));
                img_w.setVisibility(View.VISIBLE);
                img_y.setVisibility(View.GONE);
                page=1;
                recyclerView.setLoadingMoreEnabled(true);
                abnormalRecyclerAdapter.setType(type);
                getData();
            }
        });
        txt_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type="1";
                txt_w.setTextColor(getResources().getColor(R.color.tab_select_gray));
                txt_y.setTextColor(getResources().getColor(R.color.tip_black));
                img_y.setVisibility(View.VISIBLE);
                img_w.setVisibility(View.GONE);
                page=1;
                recyclerView.setLoadingMoreEnabled(true);
                abnormalRecyclerAdapter.setType(type);
                getData();
            }
        });
        btn_back =  findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView= (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // listAll is only cleared and appended in place and never reassigned, so the adapter built
        // here keeps showing the current rows.
        abnormalRecyclerAdapter = new AbnormalRecyclerAdapter(this, listAll);
        recyclerView.setAdapter(abnormalRecyclerAdapter);
        abnormalRecyclerAdapter.setType(type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first launch, so this is where the first page is
        // loaded; page 1 is loaded again each time the screen comes back.
        page=1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }
}
