/*
 * Binds a flat list of OrderBean rows into an order-details screen, choosing one of ten row
 * layouts from each bean's item type. getItemViewType maps the type to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the holder to a
 * per-layout set method that fills text, backgrounds and click handlers. Order-wide values such as
 * status, exam stage and order type are mostly read from list index 0, while per-row values come
 * from the bound position. Countdowns started while binding are kept in countDownMap for
 * cancelAllTimers, and user actions leave through listener interfaces, started activities or
 * request runnables.
 */
package com.dalvenex.mists.trainer.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentListActivity;
import com.dalvenex.mists.trainer.activity.CancelOrderActivity;
import com.dalvenex.mists.trainer.activity.CompleteOrderActivity;
import com.dalvenex.mists.trainer.activity.EvaluateOrderActivity;
import com.dalvenex.mists.trainer.activity.GiveUpOrderActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.PublishActivity;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderCancelRunnable;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderStatusRunnable;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectTypeRunnable;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.dalvenex.mists.trainer.utils.DensityUtil;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.dalvenex.mists.trainer.utils.TimeUtils;
import com.dalvenex.mists.trainer.view.ChangeTimeDialog;
import com.dalvenex.mists.trainer.view.MyGridView;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.activity.StudyPlayerActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrovik.uisdk.bean.OrderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each view type creates exactly one holder class, so onBindViewHolder can pick the binder with
 * instanceof checks and get the same result as switching on the view type.
 */
public class OrderDetailsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference; the change-time dialog writes into these beans through setTrainUseTime
     * and then rebinds, and getItemCount reports this list's size, so every entry is a row even
     * when other rows read it by index.
     */
    private final List<OrderBean> list;
    /**
     * Chooses between the two large branches of setSHENQINGXINXI ("1" versus any other value) and
     * is sent with cancel requests. It is not final because the stage-1 cancel confirmation
     * rewrites "3" to "1", and that new value is what later binds and requests see.
     */
    private String messageSendType;
    /**
     * Holds only the most recent loading dialog from showDialog; closeDialog acts on whatever this
     * field points to at that moment.
     */
    private Dialog mDialog;
    /**
     * Every countdown started during binding is stored here, keyed by the hashCode of the TextView
     * it writes to, so rebinding the same view overwrites its entry rather than adding another.
     * cancelAllTimers walks these entries.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * The four listener fields stay null until their setters run, and the click handlers that call
     * them do not test for null, so the host must set each listener whose button its rows can
     * show.
     */
    private DelListener delListener;
    private CancelListener cancelListener;
    private ReItemOnclick reItemOnclick;
    private AuthListener authListener;
    /**
     * One expand flag shared by every expert row: a click in any row flips it, and the following
     * full rebind applies the new state to all expert rows at once.
     */
    private boolean isZ = false;
    /**
     * Working copy of index 0's video URL list for the multi-video grid. Grid clicks read it when
     * tapped, so a tap uses whatever the latest bind of that branch copied in.
     */
    List<String> list111 = new ArrayList<>();

    /**
     * The timer map is created here; it stays empty until a bind starts a countdown.
     */
    public OrderDetailsRecyclerAdapter(Context context, List<OrderBean> list, String messageSendType) {
        this.context = context;
        this.list = list;
        this.messageSendType = messageSendType;
        countDownMap = new SparseArray<>();
    }

    public void setDelListener(DelListener delListener) {
        this.delListener = delListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Sets the listener used by the change and confirm buttons for statuses "0"/"5" and by both
     * join buttons in the status "1" branch.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * authListener receives the duration text when the review confirm button is pressed, which is
     * wired only for status "6" when messageSendType is "1".
     */
    public void setOnClickAuth(AuthListener authListener) {
        this.authListener = authListener;
    }


    /**
     * Inflates one of ten layouts for view types 0 to 9 and wraps it in its holder. holder would
     * stay null for any other value, but getItemViewType returns only 0 to 9, so this adapter's
     * own mapping never leads to a null return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqingxinxi_zhuangtai, parent, false);
            holder = new RecycleViewHolderDINGDANZHUANGTAI(view);
        } else if (viewType == 1) {//申请信息
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqingxinxi_name, parent, false);
            holder = new RecycleViewHolderSHENQINGXINXI(view);
        } else if (viewType == 2) {//教学评价 title
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqingxinxi_pingjiatitle, parent, false);
            holder = new RecycleViewHolderJIAOXUEPINGJIATITLE(view);
        } else if (viewType == 3) {//教学评价 大图标
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqingxinxi_pingjiada, parent, false);
            holder = new RecycleViewHolderPINGJIADA(view);
        } else if (viewType == 4) {//教学评价 小图标
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqingxinxi_pingjiaxiao, parent, false);
            holder = new RecycleViewHolderPINGJIADXIAO(view);

        } else if (viewType == 5) {//申请跟踪 标题
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqingxinxi_genzongtitle, parent, false);
            holder = new RecycleViewHolderSHENQINGGENZHONGTITLE(view);
        } else if (viewType == 6) {//申请跟踪 大图标
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqing_genzong_da, parent, false);
            holder = new RecycleViewHolderSHENQINGDA(view);
        } else if (viewType == 7) {//申请跟踪 小图标
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenqing_genzong_xiao, parent, false);
            holder = new RecycleViewHolderSHENQINGXIAO(view);

        } else if (viewType == 8) {//专家
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuanjia_name, parent, false);
            holder = new RecycleViewHolderZhuanJia(view);

        } else if (viewType == 9) {//专家 评论
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuanjia_evaluate, parent, false);
            holder = new RecycleViewHolderZhuanJiaPinglun(view);

        }
        return holder;
    }

    /**
     * Binders receive the position so they can read the row's bean, though several also read list
     * index 0 or 1 for order-wide values, which means those indexes must exist whenever such a row
     * is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleViewHolderDINGDANZHUANGTAI) {//订单状态
            setDINGDANZHUANGTAI((RecycleViewHolderDINGDANZHUANGTAI) holder, position);
        } else if (holder instanceof RecycleViewHolderSHENQINGXINXI) {//申请信息
            setSHENQINGXINXI((RecycleViewHolderSHENQINGXINXI) holder, position);
        } else if (holder instanceof RecycleViewHolderJIAOXUEPINGJIATITLE) {//教学评价 title
            setJIAOXUEPINGJIATITLE((RecycleViewHolderJIAOXUEPINGJIATITLE) holder, position);
        } else if (holder instanceof RecycleViewHolderPINGJIADA) {//评价大图标
            setPINGJIADA((RecycleViewHolderPINGJIADA) holder, position);
        } else if (holder instanceof RecycleViewHolderPINGJIADXIAO) {//评价小图标
            setPINGJIADXIAO((RecycleViewHolderPINGJIADXIAO) holder, position);

        } else if (holder instanceof RecycleViewHolderSHENQINGGENZHONGTITLE) {//申请跟踪 标题
            setSHENQINGGENZHONGTITLE((RecycleViewHolderSHENQINGGENZHONGTITLE) holder, position);
        } else if (holder instanceof RecycleViewHolderSHENQINGDA) {//申请跟踪 大图标
            setSHENQINGDA((RecycleViewHolderSHENQINGDA) holder, position);
        } else if (holder instanceof RecycleViewHolderSHENQINGXIAO) {//申请跟踪 小图标
            setSHENQINGXIAO((RecycleViewHolderSHENQINGXIAO) holder, position);

        } else if (holder instanceof RecycleViewHolderZhuanJia) {//专家
            setZhuanjia((RecycleViewHolderZhuanJia) holder, position);
        } else if (holder instanceof RecycleViewHolderZhuanJiaPinglun) {//专家 评论
            setZhuanJiaPingLun((RecycleViewHolderZhuanJiaPinglun) holder, position);

        }

    }

    /**
     * A fresh nested adapter is built on every bind, so a row scrolled back into view rebuilds its
     * inner list from the bean's expert evaluation list.
     */
    private void setZhuanJiaPingLun(RecycleViewHolderZhuanJiaPinglun zhuanJiaPinglun, int position) {
        //专家评论列表
        ZhuanJiaEvaluateRecyclerAdapter adapter = new ZhuanJiaEvaluateRecyclerAdapter(list.get(position).getExpertEvaluateList());
        zhuanJiaPinglun.recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the expert row with the guide image grid, a list of expert names built in code, the
     * shared expand/collapse state and the visibility of the guide title and comment.
     */
    private void setZhuanjia(RecycleViewHolderZhuanJia zhuanjia, int position) {
        //指导图片
        EWenItemAdapter adapter = new EWenItemAdapter(context, list.get(position).getGuideImgList());
        zhuanjia.gridview.setAdapter(adapter);

        //专家名单
        zhuanjia.lin_zhuanjia.removeAllViews();
        // Name views are rebuilt on each bind; the removeAllViews call just above stops a recycled
        // holder from piling names from earlier rows on top of the new ones.
        for (int i = 0; i < list.get(position).getExpertList().size(); i++) {
            TextView tv5 = new TextView(context);
            // Right padding 20 is in raw pixels, while the left margin below goes through
            // DensityUtil.dip2px for 16 and its top 4 and bottom 16 stay raw pixels.
            tv5.setPadding(0, 0, 20, 0);//设置padding
            tv5.setText(list.get(position).getExpertList().get(i));//设置文字
            tv5.setTextSize(13);//设置字体大小
            tv5.setTextColor(context.getResources().getColor(R.color.tip_black));
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params5.setMargins(DensityUtil.dip2px(context, 16), 4, 0, 16);//设置margin
            (zhuanjia.lin_zhuanjia).addView(tv5, params5);//将它添加到Layout中

        }

        //展开
        if (isZ) {
            // Label text and lin_h visibility both follow isZ, so true shows the expert list and
            // false collapses it with GONE.
            zhuanjia.txt_zhankai.setText("收起");
            zhuanjia.lin_h.setVisibility(View.VISIBLE);
        } else {
            zhuanjia.txt_zhankai.setText("展开");
            zhuanjia.lin_h.setVisibility(View.GONE);
        }


        // Changing isZ alone would not redraw anything; notifyDataSetChanged rebinds every row,
        // which applies the new state to each expert row and also re-runs the status binders,
        // whose timers are cancelled and restarted there.
        zhuanjia.txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isZ) {
                    isZ = false;
                } else {
                    isZ = true;
                }

                notifyDataSetChanged();

            }
        });


        // Title and guide text are hidden first on every bind and re-shown below only when there
        // is content, so a recycled holder does not keep an earlier row's visibility. Example:
        // comment "" with two images leaves the title visible and the guide text hidden.
        zhuanjia.lin_title.setVisibility(View.GONE);
        zhuanjia.text_guide.setVisibility(View.GONE);
        // Only an exact empty string counts as no comment; a null comment is not equal to "" and
        // takes this branch.
        if (!"".equals(list.get(position).getGuideComment())) {
            zhuanjia.lin_title.setVisibility(View.VISIBLE);
            zhuanjia.text_guide.setText(list.get(position).getGuideComment());
            zhuanjia.text_guide.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getGuideImgList().size() > 0) {
            zhuanjia.lin_title.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Draws a small tracking entry. The last entry, where trackX + 1 equals trackSize, gets the
     * bottom-cap background and a line-less lower segment; other entries get the continuing line.
     * Example: trackSize 3 and trackX 2 give 3 == 3, so the last-entry art is used.
     */
    private void setSHENQINGXIAO(RecycleViewHolderSHENQINGXIAO recycleViewHolder, int position) {
        if ((list.get(position).getTrackSize()) == (list.get(position).getTrackX()) + 1) {
            Logs.logE("position", position + "");
            recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.hui_bottomn));
            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.touming_noline));

        } else {
            recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.hui_icon_topn));
            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.huixian_iconn));
        }
        recycleViewHolder.txt_tracktitle.setText(list.get(position).getTrackTitle());
        recycleViewHolder.txt_trackcontent.setText(list.get(position).getTrackContent());
        recycleViewHolder.txt_tracktime.setText(list.get(position).getTrackTime());


    }

    /**
     * Draws the large tracking entry. A track of one entry gets the no-line art; longer tracks get
     * the top-cap art and a continuing line below. The lv_, hong_ or lan_ drawable is picked by
     * the status on list index 0: "4", then "2" or "3", then any other value.
     */
    private void setSHENQINGDA(RecycleViewHolderSHENQINGDA recycleViewHolder, int position) {
        if (list.get(position).getTrackSize() == 1) {

            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.touming_noline));
            // equals is called on index 0's status, so that status must be non-null whenever this
            // row binds.
            if (list.get(0).getApplyOrderStatus().equals("4")) {
                recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.lv_noline));
            } else if (list.get(0).getApplyOrderStatus().equals("2") || list.get(0).getApplyOrderStatus().equals("3")) {
                recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.hong_noline));
            } else {
                recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.lan_noline));
            }


        } else {
            if (list.get(0).getApplyOrderStatus().equals("4")) {
                recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.lv_icon_top));
            } else if (list.get(0).getApplyOrderStatus().equals("2") || list.get(0).getApplyOrderStatus().equals("3")) {
                recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.hong_icon_top));
            } else {
                recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.lan_icon_top));

            }

            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.huixian_iconn));
        }

        recycleViewHolder.txt_tracktitle.setText(list.get(position).getTrackTitle());
        recycleViewHolder.txt_trackcontent.setText(list.get(position).getTrackContent());
        recycleViewHolder.txt_tracktime.setText(list.get(position).getTrackTime());
    }

    /**
     * Shows the order code from list index 1 rather than from the bound position, so the list
     * needs at least two entries when this row binds. The copy button puts the same code on the
     * clipboard and then toasts.
     */
    private void setSHENQINGGENZHONGTITLE(RecycleViewHolderSHENQINGGENZHONGTITLE recycleViewHolder, int position) {
        recycleViewHolder.txt_num.setText(list.get(1).getApplyOrderIdCode());
        recycleViewHolder.txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putTextIntoClip(context, list.get(1).getApplyOrderIdCode());
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Small evaluation entry: uses commentSize and commentX for the last-entry art in the same way
     * the small tracking entry uses trackSize and trackX, then wires the view button and fills the
     * comment text.
     */
    private void setPINGJIADXIAO(RecycleViewHolderPINGJIADXIAO recycleViewHolder, final int position) {
        if ((list.get(position).getCommentSize()) == (list.get(position).getCommentX()) + 1) {
            Logs.logE("position", position + "");
            recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.hui_bottomn));
            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.touming_noline));

        } else {
            recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.hui_icon_topn));
            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.huixian_iconn));
        }
        // The view button is shown for isExamStage 0, 1 or 2 and hidden for any other value; the
        // listener reads isExamStage again at click time to choose where to go.
        if (list.get(position).getIsExamStage() == 1 || list.get(position).getIsExamStage() == 0 || list.get(position).getIsExamStage() == 2) {
            recycleViewHolder.txt_chakan.setVisibility(View.VISIBLE);
            recycleViewHolder.txt_chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stages 0 and 2 open the report player straight away with empty evaluationId
                    // and aliPlayUrl; stage 1 goes by the evaluation count below.
                    if (list.get(position).getIsExamStage() == 0 || list.get(position).getIsExamStage() == 2) {
                        Intent intent1 = new Intent();
                        intent1.setClass(context, ReportPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent1.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                        intent1.putExtra("evaluationId", "");
                        intent1.putExtra("aliPlayUrl", "");
                        intent1.putExtra("type", "2");
                        intent1.putExtras(bundle);
                        context.startActivity(intent1);
                    } else {
                        // More than one evaluation opens the list screen with the order id, item
                        // title and overrun flag; a count of 0 or 1 falls through to asking the
                        // server for the subject type of the single evaluationId.
                        if (list.get(position).getEvaluationCount() > 1) {
                            Intent intent = new Intent();
                            intent.setClass(context, AssessmentListActivity.class);
                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                            intent.putExtra("title", list.get(position).getTrainItemTitle());
                            intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                            context.startActivity(intent);
                        } else {
                            // The request starts only when ClickUtils.isFastClick() returns true.
                            // The loading dialog is shown first and closeDialog is reached only
                            // from success, so the dialog stays up until that callback arrives.
                            if (ClickUtils.isFastClick()) {
                                showDialog();
                                GetEvaSubjectTypeRunnable runnable = new GetEvaSubjectTypeRunnable(list.get(position).getApplyOrderId(), list.get(position).getEvaluationId() + "", "1");
                                runnable.setEvaSubjectListener(new GetEvaSubjectTypeRunnable.OnListener() {
                                    @Override
                                    public void success(String evaluationType, boolean isReady) {
                                        closeDialog();
                                        // Type "2" opens the report player and any other type
                                        // opens EPlayerActivity, both with type "2" and the
                                        // evaluationId turned into a string by + "". isReady is
                                        // not consulted on this path, unlike the fill-in button in
                                        // setSHENQINGXINXI.
                                        if ("2".equals(evaluationType)) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, ReportPlayerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVlmsOnline", true);
                                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                            intent.putExtra("evaluationId", list.get(position).getEvaluationId() + "");
                                            intent.putExtra("aliPlayUrl", "");
                                            intent.putExtra("type", "2");
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        } else {
                                            closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context, EPlayerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVlmsOnline", true);
                                            intent.putExtra("type", "2");
                                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                            intent.putExtra("evaluationId", list.get(position).getEvaluationId() + "");
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }

                                });
                                runnable.GetRes();

                            }
                        }
                    }

                }
            });


        } else {
            recycleViewHolder.txt_chakan.setVisibility(View.GONE);
        }
        // The name line joins the teaching stage title and trainer name with " - "; for example
        // "Stage A" and "Trainer B" give "Stage A - Trainer B".
        recycleViewHolder.txt_commenttimex.setText(list.get(position).getCommentTime());
        recycleViewHolder.txt_trainernamex.setText(list.get(position).getCommentteachingStageTitle() + " - " + list.get(position).getCommenttrainerName());
        recycleViewHolder.txt_commentcontentx.setText(list.get(position).getCommentcommentContent());
    }

    /**
     * Large evaluation entry: a single comment gets the stand-alone art, and more than one gets
     * the top cap with a line continuing into the small entries below it.
     */
    private void setPINGJIADA(RecycleViewHolderPINGJIADA recycleViewHolder, final int position) {
        if (list.get(position).getCommentSize() == 1) {
            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.touming_noline));
            recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.lan_noline));

        } else {
            recycleViewHolder.lin_back.setBackground(context.getResources().getDrawable(R.mipmap.lan_icon_top));
            recycleViewHolder.lin.setBackground(context.getResources().getDrawable(R.mipmap.order_middle_icon));
            recycleViewHolder.lin_backx.setBackground(context.getResources().getDrawable(R.mipmap.huixian_iconn));
        }
        // Click routing matches setPINGJIADXIAO: stages 0 and 2 go straight to the report player,
        // stage 1 goes to the list for several evaluations and otherwise to a subject-type lookup.
        if (list.get(position).getIsExamStage() == 1 || list.get(position).getIsExamStage() == 0 || list.get(position).getIsExamStage() == 2) {
            recycleViewHolder.txt_chakan.setVisibility(View.VISIBLE);
            recycleViewHolder.txt_chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getIsExamStage() == 0 || list.get(position).getIsExamStage() == 2) {
                        Intent intent1 = new Intent();
                        intent1.setClass(context, ReportPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent1.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                        intent1.putExtra("evaluationId", "");
                        intent1.putExtra("aliPlayUrl", "");
                        intent1.putExtra("type", "2");
                        intent1.putExtras(bundle);
                        context.startActivity(intent1);
                    } else {
                        if (list.get(position).getEvaluationCount() > 1) {
                            Intent intent = new Intent();
                            intent.setClass(context, AssessmentListActivity.class);
                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                            intent.putExtra("title", list.get(position).getTrainItemTitle());
                            intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                            context.startActivity(intent);
                        } else {
                            if (ClickUtils.isFastClick()) {
                                showDialog();
                                GetEvaSubjectTypeRunnable runnable = new GetEvaSubjectTypeRunnable(list.get(position).getApplyOrderId(), list.get(position).getEvaluationId() + "", "1");
                                runnable.setEvaSubjectListener(new GetEvaSubjectTypeRunnable.OnListener() {
                                    @Override
                                    public void success(String evaluationType, boolean isReady) {
                                        closeDialog();
                                        if ("2".equals(evaluationType)) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, ReportPlayerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVlmsOnline", true);
                                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                            intent.putExtra("evaluationId", list.get(position).getEvaluationId() + "");
                                            intent.putExtra("aliPlayUrl", "");
                                            intent.putExtra("type", "2");
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(context, EPlayerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVlmsOnline", true);
                                            intent.putExtra("type", "2");
                                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                            intent.putExtra("evaluationId", list.get(position).getEvaluationId() + "");
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                runnable.GetRes();
                            }

                        }
                    }


                }
            });

        }
        recycleViewHolder.txt_commentcontent.setText(list.get(position).getCommentcommentContent());
        recycleViewHolder.txt_commenttime.setText(list.get(position).getCommentTime());
        recycleViewHolder.txt_trainername.setText(list.get(position).getCommentteachingStageTitle() + " - " + list.get(position).getCommenttrainerName());
    }

    /**
     * Binds the order information card. It fills the plain fields, sets labels by order type and
     * exam stage, then splits on messageSendType: "1" uses the lin_x and lin_sh review controls,
     * while any other value handles statuses "0"/"5", "1", "6", "4" and "2" with their buttons and
     * countdowns. The surgery block for stage 2 runs last, so its label and visibility settings
     * win over the earlier ones.
     */
    private void setSHENQINGXINXI(RecycleViewHolderSHENQINGXINXI recycleViewHolder, final int position) {
        // Both buttons start hidden on each bind and are turned on only by the branches that need
        // them, so a recycled holder does not carry them over from another row.
        recycleViewHolder.txt_quxiao.setVisibility(View.GONE);
        recycleViewHolder.txt_jiupian.setVisibility(View.GONE);
        recycleViewHolder.txt_xingming.setText(list.get(position).getLearnerName());
        recycleViewHolder.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());
        recycleViewHolder.txt_label.setText(list.get(position).getTeachingStageTitle());
        recycleViewHolder.txt_level.setText(list.get(position).getLearnerLevel());
        // Item text is the stage title inside 【】 brackets followed by the item title.
        recycleViewHolder.txt_xunlianxinagmu.setText("【" + list.get(position).getTrainStageTitle() + "】" + list.get(position).getTrainItemTitle());
        recycleViewHolder.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
        recycleViewHolder.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());
        recycleViewHolder.txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putTextIntoClip(context, list.get(position).getXyAccountTitle().toString());
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        // A non-empty use time shows the duration row. txt_xiugai is hidden in both cases here; it
        // gets a handler only in the status "6" review branch.
        if (!"".equals(list.get(position).getTrainUseTime())) {
            recycleViewHolder.txt_shichang.setText(list.get(position).getTrainUseTime());
            recycleViewHolder.lin_shichang.setVisibility(View.VISIBLE);
            recycleViewHolder.txt_xiugai.setVisibility(View.GONE);
        } else {
            recycleViewHolder.lin_shichang.setVisibility(View.GONE);
            recycleViewHolder.txt_xiugai.setVisibility(View.GONE);
        }
        recycleViewHolder.txt_beizhu.setText(list.get(position).getApplyOrderNote());
        recycleViewHolder.txt_keshi.setText(list.get(position).getLearnerJob());


        // The time label depends on index 0's order type, and exam stage 1 replaces either label
        // with the submit-time one and shows the assessment video title. videoSaveOver 0 shows
        // txt_zhuancunzhong and any other value hides it, in both order types.
        if (list.get(0).getApplyOrderType() == 1) {//实时
            recycleViewHolder.txt_time_name.setText("教学时间");
            if (list.get(0).getIsExamStage() == 1) {//考核实时
                recycleViewHolder.txt_time_name.setText("提交时间");
                recycleViewHolder.lin_kaoheshipin.setVisibility(View.VISIBLE);
                recycleViewHolder.txt_kaoheshipin.setText(list.get(0).getVodTitle());

            }
            if(list.get(0).getVideoSaveOver() == 0){
                recycleViewHolder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
            }else{
                recycleViewHolder.txt_zhuancunzhong.setVisibility(View.GONE);
            }


        } else {
            recycleViewHolder.txt_time_name.setText("预约时间");
            if (list.get(0).getIsExamStage() == 1) {//考核预约
                recycleViewHolder.txt_time_name.setText("提交时间");
                recycleViewHolder.lin_kaoheshipin.setVisibility(View.VISIBLE);
                recycleViewHolder.txt_kaoheshipin.setText(list.get(0).getVodTitle());
            }
            if(list.get(0).getVideoSaveOver() == 0){
                recycleViewHolder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
            }else{
                recycleViewHolder.txt_zhuancunzhong.setVisibility(View.GONE);
            }
        }


        // Order type 1 only changes the txt_btn_fangqi label. For other types the button is hidden
        // when orderAddType is 1 or exam stage is 2 and shown otherwise. Its click handler is
        // attached only in the status "1" branch further down.
        if (list.get(0).getApplyOrderType() == 1) {
            recycleViewHolder.txt_btn_fangqi.setText("刪除");
        } else {
            if (list.get(position).getOrderAddType() == 1) {
                recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);

            } else {
                if (list.get(0).getIsExamStage() == 2) {
                    recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);
                } else {
                    recycleViewHolder.txt_btn_fangqi.setVisibility(View.VISIBLE);
                }

            }
            recycleViewHolder.txt_btn_fangqi.setText("取消接单");
        }


        // txt_cancel first asks the server through GetApplyOrderStatusRunnable with "1"; only a
        // true result opens the confirmation dialog, and a false result does nothing visible.
        recycleViewHolder.txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetApplyOrderStatusRunnable runnable = new GetApplyOrderStatusRunnable(context, list.get(position).getApplyOrderId(), "1");
                runnable.setReportDeviceIdListener(new GetApplyOrderStatusRunnable.OnListener() {
                    @Override
                    public void success(boolean isYes) {
                        if (isYes) {
                            // Exam stage 1 cancels in place through DealApplyOrderCancelRunnable;
                            // other stages open CancelOrderActivity with the whole bean under the
                            // "order" extra.
                            if (list.get(0).getIsExamStage() == 1) {

                                TipsDialog dialog = new TipsDialog(context, "取消订单", R.color.tip_blue, "您是否确定要取消订单?订单取消后不可修改", "确认取消", R.color.tip_black, "我再想想", R.color.tip_black);
                                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {

                                        // Sends index 0's order id, an empty second argument and
                                        // the current messageSendType.
                                        DealApplyOrderCancelRunnable dealApplyOrderCancelRunnable = new DealApplyOrderCancelRunnable(list.get(0).getApplyOrderId(), "", messageSendType);
                                        dealApplyOrderCancelRunnable.setReportDeviceIdListener(new DealApplyOrderCancelRunnable.OnListener() {
                                            @Override
                                            public void success(String res) {
                                                // The response must be JSON with string fields code
                                                // and msg. msg is toasted, and code "2000" finishes
                                                // OrderDetailsActivity.instance when it is set. A
                                                // missing key or a non-JSON body throws
                                                // JSONException, which is only printed, so no toast
                                                // appears.
                                                try {
                                                    JSONObject jsonObject = new JSONObject(res);
                                                    String code = jsonObject.getString("code");
                                                    String msg = jsonObject.getString("msg");
                                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                                    if ("2000".equals(code) && OrderDetailsActivity.instance != null) {
                                                        OrderDetailsActivity.instance.finish();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        dealApplyOrderCancelRunnable.GetRes();


                                    }

                                    @Override
                                    public void btnRight() {

                                    }
                                });
                                dialog.show();
                            } else {
                                TipsDialog dialog = new TipsDialog(context, "取消订单", R.color.tip_blue, "您是否确定要取消订单?订单取消后不可修改", "确认取消", R.color.tip_black, "我再想想", R.color.tip_black);
                                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        OrderBean bean = list.get(position);
                                        Intent intent1 = new Intent();
                                        intent1.setClass(context, CancelOrderActivity.class);
                                        intent1.putExtra("order", bean);
                                        context.startActivity(intent1);

                                    }

                                    @Override
                                    public void btnRight() {

                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                });
                runnable.GetRes();

            }
        });

        // Opens PublishActivity with the bean under "OrderBean"; whether this button is visible is
        // decided later by status and exam stage.
        recycleViewHolder.txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBean bean = list.get(position);
                Intent intent1 = new Intent();
                intent1.setClass(context, PublishActivity.class);
                intent1.putExtra("OrderBean", bean);
                context.startActivity(intent1);
            }
        });

        // The note block is hidden only for an exact empty string; null counts as a note.
        if ("".equals(list.get(position).getApplyOrderNote())) {
            recycleViewHolder.lin_beizhu.setVisibility(View.GONE);
        } else {
            recycleViewHolder.lin_beizhu.setVisibility(View.VISIBLE);
        }


        // Status is read once from index 0 and drives all remaining branching in this method,
        // whatever row position is being bound.
        String applyOrderStatus = list.get(0).getApplyOrderStatus();

        // With messageSendType "1", statuses "0", "1" and "5" show lin_x, and the update button is
        // hidden for exam stage 1 and shown otherwise.
        if ("1".equals(messageSendType)) {
            if ("0".equals(applyOrderStatus) || "1".equals(applyOrderStatus) || "5".equals(applyOrderStatus)) {
                recycleViewHolder.lin_x.setVisibility(View.VISIBLE);
                if (list.get(0).getIsExamStage() == 1) {
                    recycleViewHolder.txt_update.setVisibility(View.GONE);
                } else {
                    recycleViewHolder.txt_update.setVisibility(View.VISIBLE);
                }
            } else {
                recycleViewHolder.lin_x.setVisibility(View.GONE);
                // Review stage for messageSendType "1": txt_xiugai opens ChangeTimeDialog
                // prefilled with the current use time, and its OK writes the new value into the
                // bean and rebinds everything, which is how the edited time reaches txt_shichang.
                if ("6".equals(applyOrderStatus)) {//审核阶段
                    recycleViewHolder.txt_shichang.setText(list.get(position).getTrainUseTime());
                    recycleViewHolder.lin_sh.setVisibility(View.VISIBLE);
                    recycleViewHolder.lin_shichang.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_xiugai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeTimeDialog dialog = new ChangeTimeDialog(context);
                            dialog.setDialogClickListener(new ChangeTimeDialog.ChangeTimeDialogClick() {
                                @Override
                                public void btnOK(String s) {
                                    list.get(position).setTrainUseTime(s);
                                    notifyDataSetChanged();
                                }
                            }, list.get(position).getTrainUseTime());
                            dialog.show();
                        }
                    });

                    // txt_shichang is an EditText, so the confirm button reads whatever it
                    // currently shows, typed or bound, and calls authListener only when that text
                    // is non-empty.
                    recycleViewHolder.txt_shenhe_wancheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"".equals(recycleViewHolder.txt_shichang.getText().toString())) {
                                authListener.authFinish(recycleViewHolder.txt_shichang.getText().toString());
                            }

                        }
                    });

                }
                // Completed status for messageSendType "1": exam stage 1 shows the assessment
                // video row with the submit-time label, other stages show the duration row.
                if ("4".equals(applyOrderStatus)) {//完成
                    recycleViewHolder.txt_shichang.setText(list.get(position).getTrainUseTime());
                    recycleViewHolder.lin_sh.setVisibility(View.GONE);
                    if (list.get(position).getIsExamStage() == 1) {

                        recycleViewHolder.txt_time_name.setText("提交时间");
                        recycleViewHolder.lin_kaoheshipin.setVisibility(View.VISIBLE);
                        recycleViewHolder.txt_kaoheshipin.setText(list.get(0).getVodTitle());
                    } else {
                        recycleViewHolder.txt_time_name.setText("预约时间");
                        recycleViewHolder.lin_shichang.setVisibility(View.VISIBLE);
                    }
                    recycleViewHolder.txt_xiugai.setVisibility(View.GONE);
                }
            }
        } else {
            // For any messageSendType other than "1", the change and confirm buttons forward the
            // bound position to reItemOnclick, leaving the action to the host.
            if ("0".equals(applyOrderStatus) || "5".equals(applyOrderStatus)) {//待接单
                recycleViewHolder.lin_t.setVisibility(View.VISIBLE);
                recycleViewHolder.lin_dingdanjieshu.setVisibility(View.GONE);
                recycleViewHolder.txt_btn_gaipai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reItemOnclick.setChangeClick(position);
                    }
                });
                recycleViewHolder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reItemOnclick.setCommitClick(position);
                    }
                });

                // Exam stage 1 hides update and txt_bbb and shows the deadline block with a
                // countdown instead of the evaluate button.
                if (list.get(0).getIsExamStage() == 1) {
                    recycleViewHolder.txt_update.setVisibility(View.GONE);
                    recycleViewHolder.txt_bbb.setVisibility(View.GONE);
                    recycleViewHolder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_wancheng.setVisibility(View.GONE);
                    // overTimestamp is in epoch seconds: division binds tighter than subtraction,
                    // so s = time − now/1000. Example: time 1,000,600 and now 1,000,000,000 ms
                    // give now/1000 = 1,000,000, so s = 600 and the timer below runs 600,000 ms
                    // with one-second ticks.
                    long time = list.get(0).getOverTimestamp();
                    long s = (time - (System.currentTimeMillis()) / 1000);//秒
                    Logs.logE("time", time + "");
                    Logs.logE("System.currentTimeMillis()) / 1000", (System.currentTimeMillis()) / 1000 + "");
                    Logs.logE("sTime", s + "");
                    // The holder's previous timer is cancelled before a new one starts; a recycled
                    // holder would otherwise keep an old timer writing into the reused TextView.
                    if (recycleViewHolder.countDownTimer != null) {
                        recycleViewHolder.countDownTimer.cancel();
                    }
                    // A value of s that is zero or negative skips the timer and shows the expired
                    // text at once.
                    if (s > 0) {
                        long mss = s * 1000;//毫秒
                        // 使用CountDownTimer创建一个新的计时器
                        recycleViewHolder.countDownTimer = new CountDownTimer(mss, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                recycleViewHolder.txt_jieshushijian.setText(TimeUtils.getCountTimeByLongTT(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                recycleViewHolder.txt_jieshushijian.setText("评价时间已超24小时");
                            }
                        }.start();
                        // 将计时器存储在SparseArray中
                        countDownMap.put(recycleViewHolder.txt_jieshushijian.hashCode(), recycleViewHolder.countDownTimer);
                    } else {
                        recycleViewHolder.txt_jieshushijian.setText("评价时间已超24小时");
                    }
                } else {
                    recycleViewHolder.txt_update.setVisibility(View.VISIBLE);
                }


            } else if ("1".equals(applyOrderStatus)) {

                // Status "1" shows lin_tw; what fills it depends on whether the exam stage is 0 or
                // 2.
                recycleViewHolder.lin_tw.setVisibility(View.VISIBLE);

                int isExamStage = list.get(position).getIsExamStage();

                // Stages other than 0 and 2 take the evaluation-form path with a deadline
                // countdown; stages 0 and 2 take the else path, which handles finished training,
                // playback, the same-day countdown, room presence and the surgery cancel
                // permission.
                if (isExamStage != 0 && isExamStage != 2) {
                    if ("".equals(list.get(0).getOverTimeNote())) {
                        recycleViewHolder.txt_bbb.setVisibility(View.GONE);
                    }
                    recycleViewHolder.txt_bbb.setText(list.get(0).getOverTimeNote());
                    recycleViewHolder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_wancheng.setVisibility(View.VISIBLE);
                    // The label is set for the general case first and replaced for stage 1.
                    recycleViewHolder.txt_btn_fangqi.setText("取消订单");
                    if (isExamStage == 1) {
                        recycleViewHolder.txt_btn_fangqi.setText("取消接单");
                    }
                    Logs.logE("11111111111111222222222222222222", (System.currentTimeMillis()) / 1000 + "");
                    // Same seconds arithmetic as the status "0"/"5" countdown: a positive s
                    // becomes s × 1000 ms on a one-second tick.
                    long time = list.get(0).getOverTimestamp();
                    long s = (time - (System.currentTimeMillis()) / 1000);//秒
                    Logs.logE("time", time + "");
                    Logs.logE("System.currentTimeMillis()) / 1000", (System.currentTimeMillis()) / 1000 + "");
                    Logs.logE("sTime", s + "");
                    if (recycleViewHolder.countDownTimer != null) {
                        recycleViewHolder.countDownTimer.cancel();
                    }
                    if (s > 0) {
                        long mss = s * 1000;//毫秒
                        // 使用CountDownTimer创建一个新的计时器
                        recycleViewHolder.countDownTimer = new CountDownTimer(mss, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                recycleViewHolder.txt_jieshushijian.setText(TimeUtils.getCountTimeByLongTT(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                recycleViewHolder.txt_jieshushijian.setText("评价时间已超24小时");
                            }
                        }.start();
                        // 将计时器存储在SparseArray中
                        countDownMap.put(recycleViewHolder.txt_jieshushijian.hashCode(), recycleViewHolder.countDownTimer);
                    } else if (isExamStage == 0) {
                        if (list.get(position).getExamOverTimeStatus() == 0) {
                            recycleViewHolder.lin_dingdanjieshu.setVisibility(View.GONE);
                        } else {
                            recycleViewHolder.txt_jieshushijian.setText("评价已超时");
                        }
                    } else {
                        if (list.get(position).getExamOverTimeStatus() == 0) {
                            recycleViewHolder.lin_dingdanjieshu.setVisibility(View.GONE);
                        } else {
                            recycleViewHolder.txt_jieshushijian.setText("评价时间已超24小时");
                        }
                    }

                    // With more than one evaluation the button shows done/total, for example 1
                    // done of 3 gives "…1/3", and opens the list screen; otherwise it starts a
                    // single-evaluation lookup.
                    if (list.get(position).getEvaluationCount() > 1) {
                        recycleViewHolder.txt_wancheng.setText("填写评价表" + list.get(position).getEvaluationOverCount() + "/" + list.get(position).getEvaluationCount());
                        recycleViewHolder.txt_wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context, AssessmentListActivity.class);
                                intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                intent.putExtra("title", list.get(position).getTrainItemTitle());
                                intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        recycleViewHolder.txt_wancheng.setText("填写评价表");
                        recycleViewHolder.txt_wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    showDialog();
                                    GetEvaSubjectTypeRunnable runnable = new GetEvaSubjectTypeRunnable(list.get(position).getApplyOrderId(), list.get(position).getEvaluationId() + "", "1");
                                    runnable.setEvaSubjectListener(new GetEvaSubjectTypeRunnable.OnListener() {
                                        @Override
                                        public void success(String evaluationType, boolean isReady) {
                                            closeDialog();
                                            if ("2".equals(evaluationType)) {
                                                // Here isReady false stops navigation with a toast
                                                // for both evaluation types; a ready result opens
                                                // the matching player with type "1" and the overrun
                                                // flag.
                                                if (!isReady) {
                                                    Toast.makeText(context, "视频转存中，转存需要30分钟左右", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                Intent intent = new Intent();
                                                intent.setClass(context, ReportPlayerActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isVlmsOnline", true);
                                                intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                                intent.putExtra("evaluationId", list.get(position).getEvaluationId() + "");
                                                intent.putExtra("aliPlayUrl", "");
                                                intent.putExtra("type", "1");
                                                intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            } else {
                                                if (!isReady) {
                                                    Toast.makeText(context, "视频转存中，转存需要30分钟左右", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                Intent intent = new Intent();
                                                intent.setClass(context, EPlayerActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isVlmsOnline", true);
                                                intent.putExtra("type", "1");
                                                intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                                intent.putExtra("evaluationId", list.get(position).getEvaluationId() + "");
                                                intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                        }
                                    });
                                    runnable.GetRes();
                                }
                            }
                        });
                    }
                } else {
                    // For stages 0 and 2 the evaluate button appears only once trainIsOver is 1.
                    if (list.get(position).getTrainIsOver() == 1) {
                        recycleViewHolder.txt_wancheng.setVisibility(View.VISIBLE);
                    } else {
                        recycleViewHolder.txt_wancheng.setVisibility(View.GONE);
                    }
                    recycleViewHolder.txt_wancheng.setText("评价");


                    if (isExamStage == 0) {//实时
                        if (list.get(position).getTrainIsOver() == 1) {
                            //服务时限 已完成

                            if (list.get(0).getVideoPlayUrlList().size() > 0) {
                                // One URL gets a direct play button; several hide it and fill
                                // my_grid through KeyGVAdapter over list111; no URLs hide it as
                                // well.
                                if (list.get(0).getVideoPlayUrlList().size() == 1) {
                                    recycleViewHolder.txt_chankanp.setVisibility(View.VISIBLE);
                                    recycleViewHolder.txt_chankanp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent1 = new Intent();
                                            intent1.setClass(context, StudyPlayerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVlmsOnline", true);
                                            intent1.putExtra("aliPlayUrl", list.get(0).getVideoPlayUrlList().get(0));
                                            intent1.putExtras(bundle);
                                            context.startActivity(intent1);
                                        }
                                    });


                                } else {
                                    recycleViewHolder.txt_chankanp.setVisibility(View.GONE);
                                    // list111 is cleared and refilled rather than replaced, so the
                                    // new grid adapter and the click listener read the same list
                                    // instance.
                                    list111.clear();
                                    list111.addAll(list.get(0).getVideoPlayUrlList());

                                    KeyGVAdapter adapter = new KeyGVAdapter(context, list111);
                                    recycleViewHolder.my_grid.setAdapter(adapter);
                                    recycleViewHolder.my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if (ClickUtils.isFastClick()) {
                                                Intent intent1 = new Intent();
                                                intent1.setClass(context, StudyPlayerActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isVlmsOnline", true);
                                                intent1.putExtra("aliPlayUrl", list111.get(position));
                                                intent1.putExtras(bundle);
                                                context.startActivity(intent1);
                                            }
                                        }
                                    });


                                }

                            } else {
                                recycleViewHolder.txt_chankanp.setVisibility(View.GONE);
                                recycleViewHolder.txt_chankanp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(context, "视频转存中，稍后查看", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }
                    // Stage 0 orders with addType 1 whose training is over get a same-day
                    // countdown; getStartTime and getEndTime give today's local bounds in
                    // milliseconds.
                    if (isExamStage == 0 && list.get(position).getAddType() == 1) {
                        if (list.get(position).getTrainIsOver() == 1) {
                            long s = 0;
                            if (isExamStage == 0 && list.get(position).getAddType() == 1) {
                                recycleViewHolder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
                                Long timestamp = list.get(position).getApplyOrderTimestamp();
                                // applyOrderTimestamp is in seconds, hence × 1000 before comparing
                                // with the day bounds. Inside today, s is the whole seconds left
                                // until 23:59:59.999; at 22:00:00.000 that is 7,199,999 ms, so
                                // 7,199 s. Outside today s stays 0, txt_jiupian is hidden and no
                                // timer starts.
                                if (getStartTime() < (timestamp * 1000) && (timestamp * 1000) < getEndTime()) {
                                    long time = getEndTime();//结束时间
                                    s = ((time - (System.currentTimeMillis())) / 1000);//秒
                                    recycleViewHolder.txt_jiupian.setVisibility(View.VISIBLE);
                                } else {
                                    recycleViewHolder.txt_jiupian.setVisibility(View.GONE);
                                }
                            } else {

                                long time = list.get(position).getOverTimestamp();
                                s = (time - (System.currentTimeMillis()) / 1000);//秒

                            }

                            // Cancelled before the branch below so a recycled holder never runs
                            // two timers on one TextView.
                            if (recycleViewHolder.countDownTimer != null) {
                                recycleViewHolder.countDownTimer.cancel();
                            }

                            if (isExamStage == 0 && list.get(position).getTrainIsOver() != 1) {
                                recycleViewHolder.lin_dingdanjieshu.setVisibility(View.GONE);
                            } else {
                                if (s > 0) {
                                    long mss = s * 1000;//毫秒
                                    // 使用CountDownTimer创建一个新的计时器
                                    recycleViewHolder.countDownTimer = new CountDownTimer(mss, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            recycleViewHolder.txt_jieshushijian.setText(TimeUtils.getCountTimeByLongTT(millisUntilFinished));
                                        }

                                        @Override
                                        public void onFinish() {
                                            recycleViewHolder.txt_jieshushijian.setText("评价已超时");
                                        }
                                    }.start();
                                    // 将计时器存储在SparseArray中
                                    countDownMap.put(recycleViewHolder.txt_jieshushijian.hashCode(), recycleViewHolder.countDownTimer);
                                } else {
                                    // With no time left, examOverTimeStatus 0 hides the deadline
                                    // block and any other value keeps it with an expired text
                                    // chosen by exam stage.
                                    if (isExamStage == 0) {//实时

                                        if (list.get(position).getExamOverTimeStatus() == 0) {
                                            recycleViewHolder.lin_dingdanjieshu.setVisibility(View.GONE);
                                        } else {
                                            recycleViewHolder.txt_jieshushijian.setText("评价已超时");
                                        }
                                    } else {
                                        if (list.get(position).getExamOverTimeStatus() == 0) {
                                            recycleViewHolder.lin_dingdanjieshu.setVisibility(View.GONE);
                                        } else {
                                            recycleViewHolder.txt_jieshushijian.setText("评价时间已超24小时");
                                        }
                                    }


                                }
                            }


                        }
                    }
                    // In status "1" the confirm button is hidden. The evaluate button opens
                    // EvaluateOrderActivity for surgery stage 2 and CompleteOrderActivity with the
                    // overrun flag otherwise.
                    recycleViewHolder.txt_btn_queren.setVisibility(View.GONE);
                    recycleViewHolder.txt_wancheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (isExamStage == 2) {//手术

                                Intent intent = new Intent();
                                intent.putExtra("OrderBean", list.get(position));
                                intent.setClass(context, EvaluateOrderActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("OrderBean", list.get(position));
                                intent.setClass(context, CompleteOrderActivity.class);
                                intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                                context.startActivity(intent);
                            }


                        }
                    });


                    // When both hasEvaluate and isOverrun are 1, the main button becomes the
                    // overrun-reason entry with a red background, replacing the handler set just
                    // above. The same check runs again after this branch for every stage.
                    if (list.get(position).getHasEvaluate() == 1 && list.get(position).getIsOverrun() == 1) {
                        recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);
                        recycleViewHolder.txt_wancheng.setText("填写超限原因");
                        recycleViewHolder.txt_wancheng.setBackground(context.getResources().getDrawable(R.drawable.red_tuo_t));
                        recycleViewHolder.txt_wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context, AddToOverrunActivity.class);
                                intent.putExtra("orderId", list.get(position).getApplyOrderId());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        recycleViewHolder.txt_btn_queren.setBackground(context.getResources().getDrawable(R.drawable.red_tuo));
                    }
                    //显示提醒
                    if (list.get(position).getLearnerIsInRoom() == 0 && list.get(position).getAddType() != 0) {//未在直播间
                        // learnerIsInRoom 0 or 1 with a non-zero addType shows the join button and
                        // a hint, each with its own text and background, and both call
                        // reItemOnclick.setOnClickJion. Any other combination hides the join
                        // button and hint.
                        recycleViewHolder.txt_chankanp.setVisibility(View.GONE);
                        recycleViewHolder.txt_btn_jinruzhidao.setVisibility(View.VISIBLE);
                        recycleViewHolder.txt_tongzhi.setVisibility(View.VISIBLE);
                        recycleViewHolder.txt_tongzhi.setText("本单项目当前未在训练中");
                        recycleViewHolder.txt_btn_jinruzhidao.setBackground(context.getDrawable(R.drawable.blue_yuan_w_tuo));
                        recycleViewHolder.txt_btn_jinruzhidao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reItemOnclick.setOnClickJion();
                            }
                        });


                    } else if (list.get(position).getLearnerIsInRoom() == 1 && list.get(position).getAddType() != 0) {//在直播间
                        recycleViewHolder.txt_chankanp.setVisibility(View.GONE);
                        recycleViewHolder.txt_btn_jinruzhidao.setVisibility(View.VISIBLE);
                        recycleViewHolder.txt_tongzhi.setVisibility(View.VISIBLE);
                        recycleViewHolder.txt_tongzhi.setText("学员在触屏端正在训练本单项目");
                        recycleViewHolder.txt_btn_jinruzhidao.setBackground(context.getDrawable(R.drawable.blue_yuan_tuo));
                        recycleViewHolder.txt_btn_jinruzhidao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reItemOnclick.setOnClickJion();
                            }
                        });
                    } else {
                        recycleViewHolder.txt_btn_jinruzhidao.setVisibility(View.GONE);
                        recycleViewHolder.txt_tongzhi.setVisibility(View.GONE);
                    }
                    //关闭权限
                    if (isExamStage == 2) {//手术
                        // teacherCanCancel is compared after concatenation with "", so a numeric 1
                        // and a string "1" both match. The button passes index 0's order id to
                        // cancelListener.
                        if ("1".equals("" + list.get(0).getTeacherCanCancel())) {
                            recycleViewHolder.txt_quxiao.setVisibility(View.VISIBLE);
                            recycleViewHolder.txt_quxiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelListener.Cancel(list.get(0).getApplyOrderId());
                                }
                            });
                        } else {
                            recycleViewHolder.txt_quxiao.setVisibility(View.GONE);
                        }

                    }
                }

                // Runs for every stage in status "1", so an evaluated and overrun stage-1 order
                // also switches to the overrun-reason button and hides txt_btn_fangqi.
                if (list.get(position).getHasEvaluate() == 1 && list.get(position).getIsOverrun() == 1) {
                    recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);
                    recycleViewHolder.txt_wancheng.setText("填写超限原因");
                    recycleViewHolder.txt_wancheng.setBackground(context.getResources().getDrawable(R.drawable.red_tuo_t));
                    recycleViewHolder.txt_wancheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, AddToOverrunActivity.class);
                            intent.putExtra("orderId", list.get(position).getApplyOrderId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    recycleViewHolder.txt_btn_queren.setBackground(context.getResources().getDrawable(R.drawable.red_tuo));
                }
                // Stage 1 confirms and then cancels in place. Other stages call delListener for
                // order type 1, or else re-check status with "4" and, only on a true result,
                // confirm and open GiveUpOrderActivity with the bean.
                recycleViewHolder.txt_btn_fangqi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExamStage == 1) {
                            TipsDialog d = new TipsDialog(context, "取消接单", R.color.tip_blue, "您是否确定要取消接单?取消接单的动作会被记录,请您慎重考虑", "确认取消", R.color.tip_black, "我再想想", R.color.tip_black);
                            d.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                @Override
                                public void btnLeft() {
                                    // The rewrite stores "1" in the field, so this request and
                                    // every later bind and request from this adapter use "1".
                                    if (messageSendType.equals("3")) {
                                        messageSendType = "1";
                                    }
                                    DealApplyOrderCancelRunnable dealApplyOrderCancelRunnable = new DealApplyOrderCancelRunnable(list.get(0).getApplyOrderId(), "", messageSendType);
                                    dealApplyOrderCancelRunnable.setReportDeviceIdListener(new DealApplyOrderCancelRunnable.OnListener() {
                                        @Override
                                        public void success(String res) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(res);
                                                String code = jsonObject.getString("code");
                                                String msg = jsonObject.getString("msg");
                                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                                // Same response handling as the status-card cancel:
                                                // msg is toasted, code "2000" finishes the details
                                                // activity, and a malformed body is only printed.
                                                if ("2000".equals(code) && OrderDetailsActivity.instance != null) {
                                                    OrderDetailsActivity.instance.finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    dealApplyOrderCancelRunnable.GetRes();

                                }

                                @Override
                                public void btnRight() {

                                }
                            });
                            d.show();
                        } else {
                            if (list.get(0).getApplyOrderType() == 1) {
                                delListener.del(list.get(position).getApplyOrderId());
                            }else{
                                GetApplyOrderStatusRunnable runnable = new GetApplyOrderStatusRunnable(context, list.get(position).getApplyOrderId(), "4");
                                runnable.setReportDeviceIdListener(new GetApplyOrderStatusRunnable.OnListener() {
                                    @Override
                                    public void success(boolean isYes) {
                                        if (isYes) {
                                            TipsDialog d = new TipsDialog(context, "取消接单", R.color.tip_blue, "您是否确定要取消接单?取消接单的动作会被记录,请您慎重考虑", "确认取消", R.color.tip_black, "我再想想", R.color.tip_black);
                                            d.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                                @Override
                                                public void btnLeft() {
                                                    Intent intent1 = new Intent();
                                                    intent1.putExtra("order", list.get(position));
                                                    intent1.setClass(context, GiveUpOrderActivity.class);
                                                    context.startActivity(intent1);

                                                }

                                                @Override
                                                public void btnRight() {

                                                }
                                            });
                                            d.show();
                                        }

                                    }
                                });
                                runnable.GetRes();

                            }
                        }


                    }
                });


            } else if ("6".equals(applyOrderStatus)) {//审核阶段
                // Review stage outside messageSendType "1": the duration is shown read-only,
                // except that exam stage 1 leaves the duration row's visibility as set earlier.
                recycleViewHolder.txt_shichang.setText(list.get(position).getTrainUseTime());
                recycleViewHolder.lin_sh.setVisibility(View.GONE);
                if (list.get(position).getIsExamStage() != 1) {
                    recycleViewHolder.lin_shichang.setVisibility(View.VISIBLE);
                }

                recycleViewHolder.txt_xiugai.setVisibility(View.GONE);
            } else if ("4".equals(applyOrderStatus)) {//完成
                // Completed orders hide the action buttons. Stage 1 shows the assessment video
                // row; other stages show the duration row with a time label that changes when
                // messageSendType is "3".
                recycleViewHolder.txt_shichang.setText(list.get(position).getTrainUseTime());
                recycleViewHolder.lin_sh.setVisibility(View.GONE);
                recycleViewHolder.txt_wancheng.setVisibility(View.GONE);
                recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);
                if (list.get(position).getIsExamStage() == 1) {
                    recycleViewHolder.txt_bbb.setVisibility(View.GONE);
                    recycleViewHolder.txt_p.setVisibility(View.GONE);
                    recycleViewHolder.txt_time_name.setText("提交时间");
                    recycleViewHolder.lin_kaoheshipin.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_kaoheshipin.setText(list.get(0).getVodTitle());
                } else {
                    recycleViewHolder.lin_shichang.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_time_name.setText("预约时间");
                    recycleViewHolder.txt_bbb.setVisibility(View.GONE);
                    if (messageSendType.equals("3")) {
                        recycleViewHolder.txt_time_name.setText("教学时间");
                    }

                }
                recycleViewHolder.txt_xiugai.setVisibility(View.GONE);
                // Overrun details appear when isOverrun is 1. The remark row's visibility is keyed
                // to an empty overrun reason.
                if (list.get(position).getIsOverrun() == 1) {
                    recycleViewHolder.lin_chaoxian.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_chulishijian.setText(list.get(position).getOverrunTime());
                    recycleViewHolder.txt_chuliren.setText(list.get(position).getOverrunName());
                    recycleViewHolder.txt_chaoxianyuanyin.setText(list.get(position).getOverrunReason());
                    recycleViewHolder.txt_chaoxianbeizhu.setText(list.get(position).getOverrunRemark());
                    if ("".equals(list.get(position).getOverrunReason())) {
                        recycleViewHolder.lin_chaoxianbeizhu.setVisibility(View.GONE);
                    }
                }

            } else if ("2".equals(applyOrderStatus)) {//已取消
                // Cancelled status hides the assessment video row that the order-type block above
                // may have shown.
                recycleViewHolder.lin_kaoheshipin.setVisibility(View.GONE);
            }
        }

        // Both badges are set in both directions on every bind, so recycled holders do not keep
        // another row's badge.
        if (list.get(position).getOrderAddType() == 1) {
            (recycleViewHolder.img_isshishi).setVisibility(View.VISIBLE);
        } else {
            (recycleViewHolder.img_isshishi).setVisibility(View.GONE);
        }


        if (list.get(position).getIsOverrun() == 1) {
            (recycleViewHolder.txt_chaoxian_label).setVisibility(View.VISIBLE);
        } else {
            (recycleViewHolder.txt_chaoxian_label).setVisibility(View.GONE);
        }

        // Labels are reset to their defaults on every bind, then surgery stage 2 overrides them
        // and hides the account and duration rows. Because this block runs last, it overrides what
        // the status branches set for these views.
        recycleViewHolder.txt_xiangmu.setText("训练项目");
        recycleViewHolder.txt_xy.setText("小鱼账号");
        if (list.get(position).getIsExamStage() == 2) {//手术
            recycleViewHolder.txt_xiangmu.setText("手术名称");
            recycleViewHolder.txt_time_name.setText("手术时间");
            recycleViewHolder.lin_xy.setVisibility(View.GONE);
            recycleViewHolder.lin_shichang.setVisibility(View.GONE);

            // Finished surgery on index 0 shows the evaluate button, which opens
            // EvaluateOrderActivity, and hides the cancel buttons; a non-empty video URL with
            // status "4" adds a play button.
            if (list.get(0).getTrainIsOver() == 1) {
                recycleViewHolder.lin_tw.setVisibility(View.VISIBLE);
                recycleViewHolder.txt_wancheng.setVisibility(View.VISIBLE);
                recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);
                recycleViewHolder.txt_quxiao.setVisibility(View.GONE);
                // 手术类型已完成
                if (!"".equals(list.get(0).getVideoPlayUrl()) && list.get(0).getApplyOrderStatus().equals("4")) {
                    recycleViewHolder.txt_chankanshipin.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_chankanshipin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent();
                            intent1.setClass(context, StudyPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isVlmsOnline", true);
                            intent1.putExtra("aliPlayUrl", list.get(0).getVideoPlayUrl());
                            intent1.putExtras(bundle);
                            context.startActivity(intent1);
                        }
                    });


                }
                recycleViewHolder.txt_wancheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("OrderBean", list.get(position));
                        intent.setClass(context, EvaluateOrderActivity.class);
                        context.startActivity(intent);
                    }
                });

            } else {//手术类型未完成
                // Unfinished surgery shows only the play button, and only when a video URL exists
                // and the status is "4".
                if (!"".equals(list.get(0).getVideoPlayUrl()) && list.get(0).getApplyOrderStatus().equals("4")) {
                    recycleViewHolder.lin_tw.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_wancheng.setVisibility(View.GONE);
                    recycleViewHolder.txt_btn_fangqi.setVisibility(View.GONE);
                    recycleViewHolder.txt_quxiao.setVisibility(View.GONE);
                    recycleViewHolder.txt_chankanshipin.setVisibility(View.VISIBLE);
                    recycleViewHolder.txt_chankanshipin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent();
                            intent1.setClass(context, StudyPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isVlmsOnline", true);
                            intent1.putExtra("aliPlayUrl", list.get(0).getVideoPlayUrl());
                            intent1.putExtras(bundle);
                            context.startActivity(intent1);
                        }
                    });

                }
            }
        }

    }

    /**
     * The title row has nothing to bind; its holder keeps no view references.
     */
    private void setJIAOXUEPINGJIATITLE(RecycleViewHolderJIAOXUEPINGJIATITLE holder, int position) {

    }

    /**
     * Sets the status headline and message from the bound row's status. For "0"/"5" outside exam
     * stages 1 and 2 it also runs a timeout countdown; other statuses read trainer name, cancel
     * reason and use time from list indexes 0 and 1.
     */
    private void setDINGDANZHUANGTAI(RecycleViewHolderDINGDANZHUANGTAI recycleViewHolder, final int position) {
        String applyOrderStatus = list.get(position).getApplyOrderStatus();

        if ("0".equals(applyOrderStatus) || "5".equals(applyOrderStatus)) {
            if (list.get(0).getIsExamStage() == 1 || list.get(0).getIsExamStage() == 2) {

                recycleViewHolder.txt_type.setText("订单待接单");
                recycleViewHolder.txt_content.setText("您有一条待接单订单");
            } else {

                recycleViewHolder.txt_type.setText("订单待接单");
                recycleViewHolder.txt_content.setText("您有一条待接单订单");
                list.get(position).getOrderAddType();


                // The deadline is surplusTime plus 600 seconds. Example: surplusTime 1,000,000 and
                // now 1,000,000,300 ms give s = 1,000,600 and endTime = 1,000,600 − 1,000,000 =
                // 600... minus the 300 ms lost to integer division, so 600 s and a 600,000 ms
                // timer.
                long s = list.get(position).getSurplusTime() + 600;
                Logs.logE("超时时间戳----" + position, s + "");
                Logs.logE("实际时间----" + position, list.get(position).getSurplusTime() + "");
                Logs.logE("超时时间----" + position, timeStr(s));
                long endTime = (s - (System.currentTimeMillis()) / 1000);//秒
                Logs.logE("剩余时间", endTime + "");

                // Cancels any timer left on this holder from a previous bind before starting a new
                // one.
                if (recycleViewHolder.countDownTimer != null) {
                    recycleViewHolder.countDownTimer.cancel();
                }
                if (endTime > 0) {
                    long mss = endTime * 1000;//毫秒
                    // 使用CountDownTimer创建一个新的计时器
                    recycleViewHolder.countDownTimer = new CountDownTimer(mss, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            if (600 == 300) {
                                if (millisUntilFinished < 300000) {
                                    recycleViewHolder.txt_time.setText("," + "将在 " + TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后 超时");
                                } else {
                                    recycleViewHolder.txt_time.setVisibility(View.GONE);
                                }
                            } else {
                                // The remaining time is shown only while under 600,000 ms, that is
                                // ten minutes; at or above that the label is hidden.
                                if (millisUntilFinished < 600000) {
                                    recycleViewHolder.txt_time.setText("," + "将在 " + TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后 超时");
                                } else {
                                    recycleViewHolder.txt_time.setVisibility(View.GONE);
                                }
                            }


                        }

                        @Override
                        public void onFinish() {
                            recycleViewHolder.txt_time.setVisibility(View.GONE);
                        }
                    }.start();
                    // 将计时器存储在SparseArray中
                    countDownMap.put(recycleViewHolder.txt_time.hashCode(), recycleViewHolder.countDownTimer);
                } else {
                    recycleViewHolder.txt_time.setVisibility(View.GONE);
                }

            }
        } else if ("1".equals(applyOrderStatus)) {
            // Status "1" text depends on index 0's order type; only the non-type-1 case hides
            // txt_time.
            if (list.get(0).getApplyOrderType() == 1) {
                recycleViewHolder.txt_type.setText("订单待评价");
                recycleViewHolder.txt_content.setText("此次本地教学已完成，辛苦啦！不过别忘记评价哟");
            } else {
                recycleViewHolder.txt_type.setText("订单已接单：" + list.get(0).getTrainerName());
                recycleViewHolder.txt_content.setText("您的订单已接单，请您按时参加哦");
                recycleViewHolder.txt_time.setVisibility(View.GONE);
            }

        } else if ("2".equals(applyOrderStatus)) {
            recycleViewHolder.txt_type.setText("订单已取消");
            // An empty reason hides the content line; the text is set either way.
            if ("".equals(list.get(0).getApplyOrderCancelReason())) {
                recycleViewHolder.txt_content.setVisibility(View.GONE);
            }
            recycleViewHolder.txt_content.setText("取消原因：" + list.get(0).getApplyOrderCancelReason());
        } else if ("3".equals(applyOrderStatus)) {
            recycleViewHolder.txt_type.setText("订单已超时");
            recycleViewHolder.txt_content.setText("很遗憾，您的订单已超时");
        } else if ("4".equals(applyOrderStatus)) {
            recycleViewHolder.txt_type.setText("订单已完成");
            if (list.get(position).getIsExamStage() != 1 && list.get(position).getIsExamStage() != 2) {
                // The minutes come from list index 1's trainUseTime, not from this row; stages 1
                // and 2 show the message without a duration.
                recycleViewHolder.txt_content.setText("恭喜您，订单已完成，用时" + list.get(1).getTrainUseTime() + "分钟");
            } else {
                recycleViewHolder.txt_content.setText("恭喜您，订单已完成");
            }

        } else if ("6".equals(applyOrderStatus)) {
            recycleViewHolder.txt_type.setText("订单已评价");

            recycleViewHolder.txt_content.setText("该订单由培训师" + list.get(0).getTrainerName() + "完成");

        } else if ("7".equals(applyOrderStatus)) {
            recycleViewHolder.txt_type.setText("订单已失效");
            if ("".equals(list.get(0).getApplyOrderCancelReason())) {
                recycleViewHolder.txt_content.setVisibility(View.GONE);
            }
            recycleViewHolder.txt_content.setText("失效原因：" + list.get(0).getApplyOrderCancelReason());
        }
    }


    /**
     * Maps itemType 0 to 9 to the same view type; any other itemType, for example 12, falls back
     * to 0 and is bound as a status row.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getItemType() == 0) {
            return 0;//订单状态
        }
        if (list.get(position).getItemType() == 1) {
            return 1;//申请信息
        }
        if (list.get(position).getItemType() == 2) {
            return 2;//教学评价title
        }
        if (list.get(position).getItemType() == 3) {
            return 3;//评价评价大图标
        }
        if (list.get(position).getItemType() == 4) {
            return 4;//评价评价小图标
        }
        if (list.get(position).getItemType() == 5) {
            return 5;//申请跟踪title
        }
        if (list.get(position).getItemType() == 6) {
            return 6;//申请跟踪大图标
        }
        if (list.get(position).getItemType() == 7) {
            return 7;//申请跟踪小图标
        }

        if (list.get(position).getItemType() == 8) {
            return 8;//专家
        }

        if (list.get(position).getItemType() == 9) {
            return 9;//专家 评论
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }




    /**
     * Cancels every stored timer after logging the map size. Entries stay in the map, and a
     * cancelled CountDownTimer does not resume on its own.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG","size :  "+countDownMap.size());
        for (int i = 0, size = countDownMap.size(); i < size; i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }

    }


    /**
     * Formats epoch seconds as yyyy-MM-dd HH:mm:ss in the device's default time zone, used only
     * for the log line of the status countdown; for example 60 gives the local time one minute
     * after the epoch.
     */
    private String timeStr(long time) {
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(new Long(time) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cd.getTime());
    }


    //文案复制
    public static void putTextIntoClip(Context context, String text) {

        // Static, so any caller with a Context can use it; the copied text replaces the current
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData textCd = ClipData.newPlainText("HSFAppDemoClip", text);
        clipboard.setPrimaryClip(textCd);
    }


    /**
     * A new loading dialog replaces the reference each time; closeDialog closes the one stored
     * last.
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(context, "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * Today's local midnight in milliseconds, made by zeroing every field below the day on a
     * Calendar set to now.
     */
    private static Long getStartTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * 获取当天的结束时间
     */
    private static Long getEndTime() {
        // With getStartTime this brackets the current local day, and the caller treats an instant
        // t as today when start < t < end.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTimeInMillis();
    }


    /**
     * countDownTimer lets the next bind of this holder cancel the timer it started before.
     */
    public class RecycleViewHolderDINGDANZHUANGTAI extends RecyclerView.ViewHolder {
        public TextView txt_type;
        public TextView txt_content;
        public TextView txt_time;
        public CountDownTimer countDownTimer;// 用于存储计时器

        public RecycleViewHolderDINGDANZHUANGTAI(View view) {
            super(view);
            txt_type = view.findViewById(R.id.txt_type);
            txt_content = view.findViewById(R.id.txt_content);
            txt_time = view.findViewById(R.id.txt_time);
        }
    }

    /**
     * One holder for the whole information card; setSHENQINGXINXI toggles most of these views per
     * status, exam stage and messageSendType.
     */
    public class RecycleViewHolderSHENQINGXINXI extends RecyclerView.ViewHolder {
        public TextView txt_yu;
        public TextView txt_tongzhi;
        public TextView txt_chankanp;
        public TextView txt_jiupian;
        public MyGridView my_grid;
        public TextView txt_zhuancunzhong;
        public TextView txt_chankanshipin;
        public LinearLayout lin_chaoxianbeizhu;
        public TextView txt_xiangmu;
        public TextView txt_xy;
        public TextView txt_quxiao;
        public LinearLayout lin_xy;
        public TextView txt_chulishijian;
        public TextView txt_chuliren;
        public TextView txt_chaoxianyuanyin;
        public TextView txt_chaoxianbeizhu;
        public LinearLayout lin_xiaoyu;
        public LinearLayout lin_chaoxian;
        public TextView txt_p;
        public TextView txt_chaoxian_label;
        public TextView txt_bbb;
        public TextView txt_jieshushijian;
        public LinearLayout lin_dingdanjieshu;
        public LinearLayout lin_kaoheshipin;
        public TextView txt_kaoheshipin;
        public TextView txt_btn_fangqi;
        public LinearLayout lin_tw;
        public EditText txt_shichang;
        public LinearLayout lin_t;
        public LinearLayout lin_x;
        public TextView txt_xingming;
        public TextView txt_label;
        public TextView txt_yiyuan;
        public TextView txt_xunlianxinagmu;
        public TextView txt_xunlianshijian;
        public TextView txt_xiaoyuzhanghao;
        public TextView txt_copy;
        public TextView txt_beizhu;
        public TextView txt_xiugai;
        public TextView txt_cancel;
        public LinearLayout lin_beizhu;
        public TextView txt_time;
        public TextView txt_level;
        public TextView txt_keshi;
        public TextView txt_update;
        public TextView txt_wancheng;
        public TextView txt_btn_gaipai;
        public TextView txt_btn_queren;
        public LinearLayout lin_sh;
        public LinearLayout lin_shichang;
        public TextView txt_shenhe_wancheng;
        public TextView txt_time_name;
        public TextView txt_is;
        public TextView txt_btn_jinruzhidao;
        public ImageButton img_isshishi;
        public CountDownTimer countDownTimer;// 用于存储计时器

        public RecycleViewHolderSHENQINGXINXI(View view) {
            super(view);
            txt_zhuancunzhong = view.findViewById(R.id.txt_zhuancunzhong);
            txt_tongzhi = view.findViewById(R.id.txt_tongzhi);
            txt_chankanp = view.findViewById(R.id.txt_chankanp);
            txt_jiupian = view.findViewById(R.id.txt_jiupian);
            my_grid = view.findViewById(R.id.my_grid);
            txt_chankanshipin = view.findViewById(R.id.txt_chankanshipin);
            lin_chaoxianbeizhu = view.findViewById(R.id.lin_chaoxianbeizhu);
            txt_xiangmu = view.findViewById(R.id.txt_xiangmu);
            txt_xy = view.findViewById(R.id.txt_xy);
            txt_quxiao = view.findViewById(R.id.txt_quxiao);
            lin_xy = view.findViewById(R.id.lin_xy);
            txt_chulishijian = view.findViewById(R.id.txt_chulishijian);
            txt_chuliren = view.findViewById(R.id.txt_chuliren);
            txt_chaoxianyuanyin = view.findViewById(R.id.txt_chaoxianyuanyin);
            txt_chaoxianbeizhu = view.findViewById(R.id.txt_chaoxianbeizhu);
            lin_xiaoyu = view.findViewById(R.id.lin_xiaoyu);
            lin_chaoxian = view.findViewById(R.id.lin_chaoxian);
            txt_p = view.findViewById(R.id.txt_p);
            // The field txt_chaoxian_label is bound to the view id txt_chaoxian.
            txt_chaoxian_label = view.findViewById(R.id.txt_chaoxian);
            txt_bbb = view.findViewById(R.id.txt_bbb);
            txt_jieshushijian = view.findViewById(R.id.txt_jieshushijian);
            lin_dingdanjieshu = view.findViewById(R.id.lin_dingdanjieshu);
            lin_kaoheshipin = view.findViewById(R.id.lin_kaoheshipin);
            txt_kaoheshipin = view.findViewById(R.id.txt_kaoheshipin);
            txt_btn_fangqi = view.findViewById(R.id.txt_btn_fangqi);
            lin_tw = view.findViewById(R.id.lin_tw);
            txt_shichang = view.findViewById(R.id.txt_shichang);
            lin_t = view.findViewById(R.id.lin_t);
            lin_x = view.findViewById(R.id.lin_x);
            txt_xingming = view.findViewById(R.id.txt_xingming);
            txt_label = view.findViewById(R.id.txt_label);
            txt_yiyuan = view.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu = view.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian = view.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao = view.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_copy = view.findViewById(R.id.txt_copy);
            txt_beizhu = view.findViewById(R.id.txt_beizhu);
            txt_xiugai = view.findViewById(R.id.txt_xiugai);
            txt_cancel = view.findViewById(R.id.txt_cancel);
            lin_beizhu = view.findViewById(R.id.lin_beizhu);
            txt_time = view.findViewById(R.id.txt_time);
            txt_level = view.findViewById(R.id.txt_level);
            txt_keshi = view.findViewById(R.id.txt_keshi);
            txt_update = view.findViewById(R.id.txt_update);
            txt_cancel = view.findViewById(R.id.txt_cancel);
            txt_wancheng = view.findViewById(R.id.txt_wancheng);
            txt_btn_gaipai = view.findViewById(R.id.txt_btn_gaipai);
            txt_btn_queren = view.findViewById(R.id.txt_btn_queren);
            lin_sh = view.findViewById(R.id.lin_sh);
            lin_shichang = view.findViewById(R.id.lin_shichang);
            txt_shenhe_wancheng = view.findViewById(R.id.txt_shenhe_wancheng);
            txt_time_name = view.findViewById(R.id.txt_time_name);
            txt_is = view.findViewById(R.id.txt_is);
            txt_btn_jinruzhidao = view.findViewById(R.id.txt_btn_jinruzhidao);
            img_isshishi = view.findViewById(R.id.img_isshishi);

        }
    }

    public class RecycleViewHolderJIAOXUEPINGJIATITLE extends RecyclerView.ViewHolder {
        public RecycleViewHolderJIAOXUEPINGJIATITLE(View view) {
            super(view);
        }
    }

    /**
     * Large evaluation holder; its fields are private but reachable from the outer adapter because
     * it is an inner class.
     */
    public class RecycleViewHolderPINGJIADA extends RecyclerView.ViewHolder {
        private TextView txt_trainername;
        private TextView txt_commenttime;
        private TextView txt_commentcontent;
        private LinearLayout lin;
        private LinearLayout lin_back;
        private LinearLayout lin_backx;
        private TextView txt_chakan;

        public RecycleViewHolderPINGJIADA(View view) {
            super(view);
            txt_trainername = view.findViewById(R.id.txt_trainername);
            txt_commenttime = view.findViewById(R.id.txt_commenttime);
            txt_commentcontent = view.findViewById(R.id.txt_commentcontent);
            lin = view.findViewById(R.id.lin);
            lin_back = view.findViewById(R.id.lin_back);
            lin_backx = view.findViewById(R.id.lin_backx);
            txt_chakan = view.findViewById(R.id.txt_chakan);
        }
    }

    /**
     * Small evaluation holder, using the x-suffixed view ids of its own layout.
     */
    public class RecycleViewHolderPINGJIADXIAO extends RecyclerView.ViewHolder {
        private TextView txt_trainernamex;
        private TextView txt_commenttimex;
        private TextView txt_commentcontentx;
        private LinearLayout lin;
        private LinearLayout lin_back;
        private LinearLayout lin_backx;
        private TextView txt_chakan;

        public RecycleViewHolderPINGJIADXIAO(View view) {
            super(view);
            txt_trainernamex = view.findViewById(R.id.txt_trainernamex);
            txt_commenttimex = view.findViewById(R.id.txt_commenttimex);
            txt_commentcontentx = view.findViewById(R.id.txt_commentcontentx);
            lin = view.findViewById(R.id.lin);
            lin_back = view.findViewById(R.id.lin_back);
            lin_backx = view.findViewById(R.id.lin_backx);
            txt_chakan = view.findViewById(R.id.txt_chakan);
        }
    }

    public class RecycleViewHolderSHENQINGGENZHONGTITLE extends RecyclerView.ViewHolder {
        public TextView txt_num;
        public TextView txt_copy;

        public RecycleViewHolderSHENQINGGENZHONGTITLE(View view) {
            super(view);
            txt_num = view.findViewById(R.id.txt_num);
            txt_copy = view.findViewById(R.id.txt_copy);
        }
    }

    /**
     * Large and small tracking holders have identical fields; only their layouts differ.
     */
    public class RecycleViewHolderSHENQINGDA extends RecyclerView.ViewHolder {
        TextView txt_tracktitle;
        TextView txt_trackcontent;
        TextView txt_tracktime;
        LinearLayout lin;
        LinearLayout lin_back;
        LinearLayout lin_backx;

        public RecycleViewHolderSHENQINGDA(View view) {
            super(view);
            txt_tracktitle = view.findViewById(R.id.txt_tracktitle);
            txt_trackcontent = view.findViewById(R.id.txt_trackcontent);
            txt_tracktime = view.findViewById(R.id.txt_tracktime);
            lin = view.findViewById(R.id.lin);
            lin_back = view.findViewById(R.id.lin_back);
            lin_backx = view.findViewById(R.id.lin_backx);
        }
    }

    public class RecycleViewHolderSHENQINGXIAO extends RecyclerView.ViewHolder {
        TextView txt_tracktitle;
        TextView txt_trackcontent;
        TextView txt_tracktime;
        LinearLayout lin;
        LinearLayout lin_back;
        LinearLayout lin_backx;

        public RecycleViewHolderSHENQINGXIAO(View view) {
            super(view);
            txt_tracktitle = view.findViewById(R.id.txt_tracktitle);
            txt_trackcontent = view.findViewById(R.id.txt_trackcontent);
            txt_tracktime = view.findViewById(R.id.txt_tracktime);
            lin = view.findViewById(R.id.lin);
            lin_back = view.findViewById(R.id.lin_back);
            lin_backx = view.findViewById(R.id.lin_backx);
        }
    }

    public class RecycleViewHolderZhuanJia extends RecyclerView.ViewHolder {
        GridView gridview;
        LinearLayout lin_zhuanjia;
        TextView txt_zhankai;
        TextView text_guide;
        LinearLayout lin_h;
        LinearLayout lin_title;

        public RecycleViewHolderZhuanJia(View view) {
            super(view);
            gridview = view.findViewById(R.id.gridview);
            lin_zhuanjia = view.findViewById(R.id.lin_zhuanjia);
            txt_zhankai = view.findViewById(R.id.txt_zhankai);
            text_guide = view.findViewById(R.id.text_guide);
            lin_h = view.findViewById(R.id.lin_h);
            lin_title = view.findViewById(R.id.lin_title);
        }
    }

    public class RecycleViewHolderZhuanJiaPinglun extends RecyclerView.ViewHolder {
        XRecyclerView recyclerView;

        /**
         * The nested list gets a vertical LinearLayoutManager when created, with pull-to-refresh
         * and load-more turned off, since setZhuanJiaPingLun supplies its whole content.
         */
        public RecycleViewHolderZhuanJiaPinglun(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);

        }
    }


    /**
     * Receives index 0's order id from the surgery cancel button when teacherCanCancel is 1.
     */
    public interface CancelListener {
        void Cancel(String applyOrderId);
    }

    /**
     * Receives the row's order id from txt_btn_fangqi in status "1" when the order type is 1 and
     * the exam stage is not 1.
     */
    public interface DelListener {
        void del(String applyOrderId);
    }

    public interface AuthListener {//审核listener
        void authFinish(String trainUseTime);
    }

    /**
     * setChangeClick and setCommitClick get the bound position from the status "0"/"5" buttons;
     * setOnClickJion is called from both join buttons.
     */
    public interface ReItemOnclick {
        void setChangeClick(int position);

        void setCommitClick(int position);

        void setOnClickJion();
    }

}
