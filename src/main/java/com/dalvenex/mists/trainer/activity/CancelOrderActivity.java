/*
 * Shows a read-only summary of one order and lets the user cancel it with a written reason. The
 * order arrives as the serializable "order" extra and fills the labels. Empty optional parts of
 * the layout are hidden. Pressing submit with a non-empty reason sends the order id, the reason
 * and "1" to DealApplyOrderCancelRunnable, and the JSON reply's message is shown as a toast. A
 * reply code of "2000" closes OrderDetailsActivity (when an instance is set) and then this screen.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderCancelRunnable;
import com.jalrovik.uisdk.bean.OrderBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderActivity extends BaseActivity {
    private ImageButton btn_back;
    public TextView txt_xingming,txt_yiyuan,txt_label,txt_xunlianxinagmu,txt_xunlianshijian,txt_xiaoyuzhanghao,txt_level,txt_keshi,txt_beizhu;
    public TextView txt_tijiao;
    private Intent intent;
    private OrderBean orderBean;
    private EditText edit_content;
    private RelativeLayout rel_time;
    public TextView txt_dingdantitle;
    private LinearLayout lin_quxiao,lin_beizhu;
    private ImageView img_dian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_cancel_order);
        initView();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        // The caller must supply the "order" extra; the bean is dereferenced right away when the
        // labels are filled.
        orderBean = (OrderBean) intent.getSerializableExtra("order");
        txt_xingming = (TextView) findViewById(R.id.txt_xingming);
        txt_keshi = (TextView) findViewById(R.id.txt_keshi);
        txt_label = (TextView) findViewById(R.id.txt_label);
        txt_yiyuan = (TextView) findViewById(R.id.txt_yiyuan);
        txt_tijiao = (TextView) findViewById(R.id.txt_tijiao);
        lin_quxiao = (LinearLayout) findViewById(R.id.lin_quxiao);
        lin_beizhu = (LinearLayout) findViewById(R.id.lin_beizhu);
        // The cancel section of the shared order layout is hidden on this screen.
        lin_quxiao.setVisibility(View.GONE);
        txt_xunlianxinagmu = (TextView) findViewById(R.id.txt_xunlianxinagmu);
        txt_xunlianshijian = (TextView) findViewById(R.id.txt_xunlianshijian);
        txt_xiaoyuzhanghao = (TextView) findViewById(R.id.txt_xiaoyuzhanghao);
        txt_level = (TextView) findViewById(R.id.txt_level);
        txt_beizhu = (TextView) findViewById(R.id.txt_beizhu);
        img_dian = (ImageView) findViewById(R.id.img_dian);
        edit_content = (EditText) findViewById(R.id.edit_content);
        rel_time = (RelativeLayout) findViewById(R.id.rel_time);
        txt_dingdantitle = (TextView) findViewById(R.id.txt_dingdantitle);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_xingming.setText(orderBean.getLearnerName());
        txt_yiyuan.setText(orderBean.getTrainCenterTitle());
        txt_label.setText(orderBean.getTeachingStageTitle());
        txt_xunlianxinagmu.setText(orderBean.getTrainItemTitle());
        txt_xunlianshijian.setText(orderBean.getApplyOrderTime());
        txt_xiaoyuzhanghao.setText(orderBean.getXyAccountTitle());
        txt_beizhu.setText(orderBean.getApplyOrderNote());
        txt_level.setText(orderBean.getLearnerLevel());
        txt_keshi.setText(orderBean.getLearnerJob());
        // An empty note hides the whole note row rather than showing a blank label.
        if (orderBean.getApplyOrderNote().equals("")){
            lin_beizhu.setVisibility(View.GONE);
        }
        txt_dingdantitle.setText("以下订单将被取消");
        img_dian.setBackground(getResources().getDrawable(R.drawable.yellow_dian));
        // The time row is hidden; the order time is already shown in txt_xunlianshijian.
        rel_time.setVisibility(View.GONE);
        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty reason is rejected; text made only of spaces passes
                // because it is not trimmed.
                if (!edit_content.getText().toString().equals("")){
                    // The keyboard is hidden before the request so the toast with the reply is not
                    // covered.
                    hideKeyBoard(CancelOrderActivity.this, edit_content);
                    DealApplyOrderCancelRunnable dealApplyOrderCancelRunnable = new DealApplyOrderCancelRunnable(orderBean.getApplyOrderId(),edit_content.getText().toString(),"1");
                    dealApplyOrderCancelRunnable.setReportDeviceIdListener(new DealApplyOrderCancelRunnable.OnListener() {
                        @Override
                        public void success(String string) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // If "code" or "msg" is missing, getString throws, the catch below
                                // only prints the trace, and the screen stays open with no toast.
                                String code = jsonObject.getString("code");
                                String errorMsg = jsonObject.getString("msg");
                                // The server message is shown whether or not the cancellation
                                // succeeded.
                                Toast.makeText(CancelOrderActivity.this,errorMsg,Toast.LENGTH_LONG).show();
                                if ("2000".equals(code)){
                                    // On success the details screen behind this one is closed as
                                    // well, when an instance is set, and then this screen
                                    // finishes.
                                    if (OrderDetailsActivity.instance != null){
                                        OrderDetailsActivity.instance.finish();
                                    }
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // The listener is set before GetRes starts the request.
                    dealApplyOrderCancelRunnable.GetRes();
                }else {
                    Toast.makeText(CancelOrderActivity.this,"请输入取消原因",Toast.LENGTH_LONG).show();
                }

            }
        });
}
}
