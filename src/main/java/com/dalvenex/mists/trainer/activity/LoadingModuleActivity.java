/*
 * Shows one fridge's module list, filled first by a one-off fetch and then kept current by
 * messages pushed through MyWsManager. initView reads the title and frigId extras, binds the
 * RecyclerView to a shared list, and starts GetModuleAllListRunnable. Both its success and fail
 * callbacks then call getAskOpenListener, so the message listener is registered whatever the fetch
 * outcome. Each incoming message either rebuilds the whole list (type 4) or closes the screen
 * (type 3). Both paths swap between the list and the no-data panel depending on whether the list
 * is empty.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.ModuleListRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.ModuleListBean;
import com.dalvenex.mists.trainer.listener.MyWsManager;
import com.dalvenex.mists.trainer.listener.WsMangerListener;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetModuleAllListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingModuleActivity extends BaseActivity {

    /**
     * Replaced by getIntent() in initView; the instance created here is never read.
     */
    private Intent intent = new Intent();

    private String title;
    private String frigId;

    TextView txt_title;
    private ImageButton img_back;
    private XRecyclerView recyclerView;
    private ModuleListRecyclerAdapter adapter;
    /**
     * The adapter receives this same list instance, so every change below is made in place and
     * followed by notifyDataSetChanged.
     */
    private List<ModuleListBean> moduleListBeanList;
    private LinearLayout lin;
    private LinearLayout lin_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_loadingmodulelist);

        initView();
    }

    private void initView() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        lin = (LinearLayout) findViewById(R.id.lin);
        lin.setVisibility(View.GONE);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        intent = getIntent();
        title = intent.getStringExtra("title");
        frigId = intent.getStringExtra("frigId");

        txt_title.setText(title + "(冷藏)上货中");

        moduleListBeanList = new ArrayList<>();

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ModuleListRecyclerAdapter(this, moduleListBeanList, false);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are off, so only the initial fetch and pushed type 4
        // messages change the list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        img_back = (ImageButton) findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        GetModuleAllListRunnable runnable = new GetModuleAllListRunnable(frigId);
        // The listener is attached before GetRes() is called, so the callbacks are in place when
        // the fetch starts.
        runnable.setModuleAllListListener(new GetModuleAllListRunnable.OnListener() {
            @Override
            public void success(List<ModuleListBean> beanList) {
                // Appends rather than replaces; this works because the list is still empty from
                // initView.
                moduleListBeanList.addAll(beanList);
                adapter.notifyDataSetChanged();
                // An empty result hides the RecyclerView and shows lin_nodata; any rows do the
                // reverse.
                if (moduleListBeanList.size() == 0) {
                    lin_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    lin_nodata.setVisibility(View.GONE);
                }
                // The message listener is registered only after the initial load has answered,
                // here or in fail().
                getAskOpenListener();
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(LoadingModuleActivity.this, msg, Toast.LENGTH_LONG).show();
                getAskOpenListener();
            }
        });
        runnable.GetRes();
    }

    private void getAskOpenListener() {

        Logs.logE("opppp", "opppp");
        // init is given this activity before setListener installs the handler below.
        MyWsManager.getInstance().init(LoadingModuleActivity.this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String message) {
                Logs.logE("RecieveMessage", message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A message without an integer websocketType throws and goes to the catch
                    // block, so it is ignored.
                    int websocketType = jsonObject.getInt("websocketType");
                    // type 4 carries a refreshed module list
                    if (websocketType == 4) {
                        List<ModuleListBean> beanList = new ArrayList<>();
                        // Each array entry becomes one ModuleListBean titled by its "position".
                        // Its "modeuleDetail" entries become that bean's grid items.
                        JSONArray moduleListArr = jsonObject.getJSONArray("moduleList");
                        for (int i = 0; i <moduleListArr.length(); i++) {
                            JSONObject mJso = moduleListArr.getJSONObject(i);
                            JSONArray modeuleDetail =  mJso.getJSONArray("modeuleDetail");
                            ModuleListBean bean = new ModuleListBean();
                            bean.setTitle(mJso.getString("position"));
                            List<ModuleListBean.GVItemBean> gvItemBeanList = new ArrayList<>();
                            for (int j = 0; j < modeuleDetail.length(); j++) {
                                JSONObject childJso = modeuleDetail.getJSONObject(j);
                                ModuleListBean.GVItemBean gvItemBean = new ModuleListBean.GVItemBean();
                                gvItemBean.setTitle(childJso.getString("moduleTitle"));
                                gvItemBean.setKucun(childJso.getString("moduleNum"));
                                gvItemBean.setModuleId(childJso.getString("moduleId"));
                                gvItemBean.setPositionCode(childJso.getString("positionCode"));
                                // moduleNum is read twice: as text for the displayed stock and as
                                // an int for kucunNum. A non-numeric value throws here.
                                gvItemBean.setKucunNum(childJso.getInt("moduleNum"));
                                gvItemBeanList.add(gvItemBean);
                            }
                            bean.setGvItemBeanList(gvItemBeanList);
                            beanList.add(bean);
                        }

                        // The shown list is cleared only after the whole message has parsed. For
                        // example, if the second of three positions lacks positionCode, the
                        // exception skips this block and the old rows stay on screen.
                        moduleListBeanList.clear();
                        moduleListBeanList.addAll(beanList);
                        adapter.notifyDataSetChanged();
                        // Same empty/non-empty toggle as the initial load. An update with an empty
                        // moduleList switches to the no-data panel.
                        if (moduleListBeanList.size() == 0) {
                            lin_nodata.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
                        }
                    }

                    // type 3 closes this screen
                    if (websocketType == 3) {
                        // The type 4 and type 3 checks are separate ifs, but one message carries a
                        // single type, so at most one branch runs.
                        finish();
                    }

                } catch (JSONException e) {
                    // Parse failures are only logged, and then closeDialog() is called; the list
                    // and screen stay as they were.
                    e.printStackTrace();
                    closeDialog();
                }
            }
        });
    }
}
