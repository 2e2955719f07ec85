/*
 * Binds a mixed list of TutorInfo rows to six row layouts chosen by each row's rcType: a tutor
 * card with a follow toggle, a three-way selector, video entries, live entries, course entries and
 * an empty placeholder. getItemViewType maps rcType to a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder dispatches on the holder class to one set
 * method per kind. The adapter shares the list with its caller and writes back into it when the
 * follow flag or the selected tab changes. Video and live taps pass a gate on the token and isAuth
 * stored in the "loginUser" preferences, which plays, asks for login by broadcast, or shows a
 * verification dialog; every result leaves the adapter as a broadcast or a started activity.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.bean.TutorInfo;
import com.easefun.polyvsdk.bean.UserInfoBean;
import com.easefun.polyvsdk.listener.CancelFollowListener;
import com.easefun.polyvsdk.runnable.FollowRunnable;
import com.easefun.polyvsdk.runnable.GetUserInfoRunnable;
import com.easefun.polyvsdk.view.SignInQuRenZhengDialog;
import com.easefun.polyvsdk.view.SignInSheHeZhongiDialog;
import com.easefun.polyvsdk.view.SignInShiBaiDialog;

import java.util.List;

/**
 * Holds the caller's list by reference, so entries changed here in click handlers are seen by the
 * caller, and changes the caller makes need a notify call before rows show them.
 */
public class TutorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Opened once in the constructor; the video and live handlers read token, isAuth and shother
     * from it at click time, so they see values written after the adapter was built.
     */
    private SharedPreferences tSharedPreferences;
    private String teacherId;
    /**
     * View type codes equal the rcType values 0 to 5 that select them; any other rcType is drawn
     * as TYPE_TUTOR.
     */
    private static final int TYPE_TUTOR = 0;
    private static final int TYPE_CHOOSE = 1;
    private static final int TYPE_SHIPIN = 2;
    private static final int TYPE_LIVE = 3;
    private static final int TYPE_CATALOG = 4;
    private static final int TYPE_NODATA = 5;

    private final Context context;
    private final List<TutorInfo> listNewsBean;
    /**
     * Token captured once at construction, defaulting to the empty string when none is stored; the
     * follow toggle and the user-info reload after a failed verification use this copy rather than
     * a fresh read.
     */
    private String token = "";

    /**
     * The Context must be non-null because the preferences are opened here; teacherId is the id
     * sent with every follow or unfollow request, whichever row is tapped.
     */
    public TutorRecyclerViewAdapter(Context context, List<TutorInfo> listNewsBean,String teacherId) {
        this.context = context;
        this.listNewsBean = listNewsBean;
        this.teacherId=teacherId;
        tSharedPreferences=context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token","");
    }
    /**
     * Registers the callback told which selector tab was chosen; it must be set before any
     * selector tab is tapped, because the selector handlers call it without a null check.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick ){
        this.reItemOnclick=reItemOnclick;

    }
    /**
     * Receives the selector index: 0, 1 or 2 for the first, second or third image of the selector
     * row.
     */
    public interface ReItemOnclick{

        void setOnClick(int position);
    }
    private ReItemOnclick reItemOnclick;

    //在给一个position指定了view type, 告诉可以在onCreateViewHolder方法中创建不同的viewHodler
    @Override
    public int getItemViewType(int position) {
        // Each branch calls get(position) again, so position must be inside the list. Example:
        // rcType 3 gives TYPE_LIVE, while rcType 9 falls through to the last branch and is shown
        // as a tutor card.
        if(listNewsBean.get(position).getRcType() == 0){
            return TYPE_TUTOR;
        }else if(listNewsBean.get(position).getRcType() == 1){
            return TYPE_CHOOSE;
        }else if(listNewsBean.get(position).getRcType() == 2){
            return TYPE_SHIPIN;
        }else if(listNewsBean.get(position).getRcType() == 3){
            return TYPE_LIVE;
        }else if(listNewsBean.get(position).getRcType() == 4){
            return TYPE_CATALOG;
        }else if(listNewsBean.get(position).getRcType() == 5){
            return TYPE_NODATA;
        }else{
            return TYPE_TUTOR;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each type gets its own layout and holder class; onBindViewHolder picks the binder from
        // the holder class, so a new type needs a holder class and a branch in both methods.
        if(viewType == TYPE_TUTOR){
            //实例化展示的view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rc_tutor,parent,false);
            //实例化ViewHolder
            RecyclerViewHolderNo holder = new RecyclerViewHolderNo(view);
            return holder;

        }else if(viewType == TYPE_CHOOSE){
            //实例化展示的view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rc_choose,parent,false);
            RecycleViewHolderOne holder = new RecycleViewHolderOne(view);
            return holder;
        }else if(viewType == TYPE_SHIPIN){
            //实例化展示的view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rc_shipin,parent,false);
            RecycleViewHolderTwo holder = new RecycleViewHolderTwo(view);
            return holder;
        }else if(viewType == TYPE_LIVE){
            //实例化展示的view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rc_live,parent,false);
            RecycleViewHolderLIVE holder = new RecycleViewHolderLIVE(view);
            return holder;
        }else if(viewType == TYPE_CATALOG){
            //实例化展示的view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching,parent,false);
            RecycleViewHolderHUIYIDONGTAI holder = new RecycleViewHolderHUIYIDONGTAI(view);
            return holder;
        }else if(viewType == TYPE_NODATA){
            //实例化展示的view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.l_nodata,parent,false);
            RecycleViewHolderNODATA holder = new RecycleViewHolderNODATA(view);
            return holder;
        }

        // Not reached for types produced by getItemViewType, which only returns 0 to 5.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type; each holder class is created for
        // exactly one type, so the two agree.
        if (holder instanceof RecycleViewHolderTwo) {
            setFloorTwo((RecycleViewHolderTwo) holder, position);
        } else if (holder instanceof RecycleViewHolderOne) {
            setOnePic((RecycleViewHolderOne) holder, position);
        } else if (holder instanceof RecyclerViewHolderNo) {
            setNoPic((RecyclerViewHolderNo) holder, position);
        } else if (holder instanceof RecycleViewHolderLIVE) {
            setLIVE((RecycleViewHolderLIVE) holder, position);
        } else if (holder instanceof RecycleViewHolderHUIYIDONGTAI) {
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
        } else if (holder instanceof RecycleViewHolderNODATA) {
            setNODATA((RecycleViewHolderNODATA) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Every list entry is one row, including selector and placeholder rows.
        return listNewsBean.size();
    }

    /**
     * Fills the tutor card and wires the follow icon. The icon shows the followed drawable unless
     * isinterest is "0"; isinterest must be non-null here because equals is called on it.
     */
    private void setNoPic(final RecyclerViewHolderNo holder, final int position) {

        holder.txt_name.setText(listNewsBean.get(position).getName());
        holder.txt_content.setText(listNewsBean.get(position).getContent());
        // Both the empty string and the literal text "null" count as no work; in that case the
        // view is hidden.
        if(!"".equals(listNewsBean.get(position).getWork()) &&!"null".equals(listNewsBean.get(position).getWork())){
            holder.txt_work.setText(listNewsBean.get(position).getWork());
        }else {
            holder.txt_work.setVisibility(View.GONE);
        }
        holder.txt_hospital.setText(listNewsBean.get(position).getHospital());

        Glide.with(context).load(listNewsBean.get(position).getPhoto()).into(holder.img_avatar);
        if(listNewsBean.get(position).getIsinterest().equals("0")){
            holder.img_type_guanzhu.setBackground(context.getResources().getDrawable(R.drawable.guanzhu_icon));
        }else{
            holder.img_type_guanzhu.setBackground(context.getResources().getDrawable(R.drawable.yiguanzhu_icon));

        }
        // A logged-in tap sends a follow request with code "1" or an unfollow request with code
        // "2" for teacherId, then at once swaps the icon and writes the new isinterest into the
        // list, without waiting for the empty success callback.
        holder.img_type_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cached token means no login: a "login" broadcast is sent for a receiver
                // elsewhere to handle, and no request is made.
                if("".equals(token)){
                    Intent intent = new Intent();
                    intent.setAction("login");
                    context.sendBroadcast(intent);
                }else {
                    // Example: isinterest "1" sends code "2" and leaves the row at "0", so the
                    // next tap sends code "1". Any value other than "1" takes the follow branch.
                    if(listNewsBean.get(position).getIsinterest().equals("1")){

                        FollowRunnable followStopRunnable = new FollowRunnable(teacherId,token,"2");
                        followStopRunnable.setListener(new CancelFollowListener() {
                            @Override
                            public void success(String message) {

                            }

                        });
                        // getDoctorInfo starts the request; its reply reaches only the empty
                        // listener above, so it changes nothing here.
                        followStopRunnable.getDoctorInfo();
                        holder.img_type_guanzhu.setBackground(context.getResources().getDrawable(R.drawable.guanzhu_icon));
                        // Writing the flag back keeps the icon correct when this row is rebound
                        // after scrolling.
                        listNewsBean.get(position).setIsinterest("0");

                    }else{
                        FollowRunnable followRunnable = new FollowRunnable(teacherId,token,"1");
                        followRunnable.setListener(new CancelFollowListener() {
                            @Override
                            public void success(String message) {

                            }

                        });
                        followRunnable.getDoctorInfo();
                        holder.img_type_guanzhu.setBackground(context.getResources().getDrawable(R.drawable.yiguanzhu_icon));
                        listNewsBean.get(position).setIsinterest("1");

                    }

                }


            }
        });
    }
    /**
     * Draws the three-option selector from the row's chooseNum: the image at that index gets its
     * select drawable and the other two their unselect drawables. A chooseNum outside 0 to 2
     * changes no background, so a recycled view keeps whatever it showed before.
     */
    private void setOnePic(final RecycleViewHolderOne one, final int position) {

        if(listNewsBean.get(position).getChooseNum()==0){
            one.img_1.setBackground(context.getResources().getDrawable(R.drawable.shipin_select));
            one.img_2.setBackground(context.getResources().getDrawable(R.drawable.zhibo_unselect));
            one.img_3.setBackground(context.getResources().getDrawable(R.drawable.kecheng_unselect));
        }else if(listNewsBean.get(position).getChooseNum()==1){
            one.img_1.setBackground(context.getResources().getDrawable(R.drawable.shipin_unselect));
            one.img_2.setBackground(context.getResources().getDrawable(R.drawable.zhibo_select));
            one.img_3.setBackground(context.getResources().getDrawable(R.drawable.kecheng_unselect));
        }else if(listNewsBean.get(position).getChooseNum()==2){
            one.img_1.setBackground(context.getResources().getDrawable(R.drawable.shipin_unselect));
            one.img_2.setBackground(context.getResources().getDrawable(R.drawable.zhibo_unselect));
            one.img_3.setBackground(context.getResources().getDrawable(R.drawable.kecheng_select));
        }

        // Each tap stores the chosen index on this row, reports it through reItemOnclick, then
        // calls notifyDataSetChanged so every row is rebound and the selector redraws from the new
        // chooseNum. Example: tapping img_2 sets chooseNum 1 and calls setOnClick(1).
        one.img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //二次筛选
                listNewsBean.get(position).setChooseNum(0);
                reItemOnclick.setOnClick(0);
                notifyDataSetChanged();
            }
        });
        one.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //二次筛选
                listNewsBean.get(position).setChooseNum(1);
                reItemOnclick.setOnClick(1);
                notifyDataSetChanged();
            }
        });
        one.img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //二次筛选
                listNewsBean.get(position).setChooseNum(2);
                reItemOnclick.setOnClick(2);
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Binds a video row: title and duration come from the row at position, while label and name
     * come from element 0 of the list, so every video row shows the first entry's work and name.
     * The image tap runs the login and verification gate before opening PolyvPlayerActivity.
     */
    private void setFloorTwo(final RecycleViewHolderTwo two, final int position) {
        two.txt_content1.setText(listNewsBean.get(position).getTitle());
        two.txt_time.setText(listNewsBean.get(position).getDuration());
        two.txt_label.setText(listNewsBean.get(0).getWork());
        two.txt_name.setText(listNewsBean.get(0).getName());

        // Glide shows the same drawable while loading and on error.
        Glide.with(context)
                .load(listNewsBean.get(position).getImg())
                .apply(new RequestOptions().placeholder(R.drawable.polyv_black_click_to_gray).error(R.drawable.polyv_black_click_to_gray))
                .into(two.img1);
       // Each bind replaces the previous listener, so the captured position and holder match the
       // latest binding of this view.
       two.img1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Preferences are read at click time, so a login or verification change made after
               // binding takes effect on the next tap.
               String isAuth=tSharedPreferences.getString("isAuth","");
               String shother=tSharedPreferences.getString("shother","");
               // Gate order: an empty stored token sends a "login" broadcast; otherwise isAuth "1"
               // plays, "2", "3" and "0" each show a dialog, and any other value does nothing.
               if("".equals(tSharedPreferences.getString("token",""))){
                   Intent intent = new Intent();
                   intent.setAction("login");
                   context.sendBroadcast(intent);
               }else if("1".equals(isAuth)){
                   // The player gets the row's video value and CourseVideoId plus a bundle with
                   // isVlmsOnline set to true.
                   Intent intent = new Intent(context, PolyvPlayerActivity.class);
                   Bundle bundle = new Bundle();
                   boolean isVlmsOnline = true;
                   bundle.putBoolean("isVlmsOnline", isVlmsOnline);
                   intent.putExtra("value",listNewsBean.get(position).getVideo());
                   intent.putExtra("CourseVideoId",listNewsBean.get(position).getCourseVideoId());
                   intent.putExtras(bundle);
                   context.startActivity(intent);
               }else if("2".equals(isAuth)){
                   //审核中
                   SignInSheHeZhongiDialog sheZhongiDialog = new SignInSheHeZhongiDialog(context);
                   // The OK handler is empty, so this dialog only informs.
                   sheZhongiDialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                       @Override
                       public void btnOK() {
                           //用户信息认证审核中
                       }
                   });
                   sheZhongiDialog.show();
               }else if("3".equals(isAuth)){
                   //认证失败
                   SignInShiBaiDialog shiBaiDialog = new SignInShiBaiDialog(context,shother);
                   shiBaiDialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                       @Override
                       public void btnOK() {
                           //用户信息认证失败
                           GetUserInfoRunnable userInfoRunnable = new GetUserInfoRunnable(token);
                           userInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                               @Override
                               public void success(UserInfoBean userInfoBean) {
                                   // When the fetch hands back null, no broadcast is sent.
                                   if (userInfoBean != null) {
                                       Intent intent = new Intent();
                                       intent.setAction("chooseIdentity");
                                       intent.putExtra("userInfoBean", userInfoBean);
                                       context.sendBroadcast(intent);
                                   }
                               }
                           });
                           userInfoRunnable.getUserInfo();
                       }
                   });
                   shiBaiDialog.show();
               }else if("0".equals(isAuth)){
                   //需要去认证
                   SignInQuRenZhengDialog signInQuRenZhengDialog = new SignInQuRenZhengDialog(context);
                   // OK broadcasts "chooseIdentity" with a newly constructed UserInfoBean, since
                   // this path has no fetched profile.
                   signInQuRenZhengDialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                       @Override
                       public void btnOK() {
                           UserInfoBean userInfoBean = new UserInfoBean();
                           //切换到认证页
                           Intent intent = new Intent();
                           intent.setAction("chooseIdentity");
                           intent.putExtra("userInfoBean", userInfoBean);
                           context.sendBroadcast(intent);
                       }
                   });
                   signInQuRenZhengDialog.show();
               }
           }
       });
        // The title click opens the same player with the same extras as the image click, and goes
        // through the image click when the login and isAuth checks do not allow playing.
        two.txt_content1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both values are read at click time; a missing isAuth reads as the empty string,
                // which is not "1", so the tap goes to the image handler, where it matches no
                // branch and nothing happens.
                if("".equals(tSharedPreferences.getString("token","")) || !"1".equals(tSharedPreferences.getString("isAuth",""))){
                    two.img1.performClick();
                    return;
                }

                Intent intent = new Intent(context, PolyvPlayerActivity.class);
                Bundle bundle = new Bundle();
                boolean isVlmsOnline = true;
                bundle.putBoolean("isVlmsOnline", isVlmsOnline);
                intent.putExtra("value",listNewsBean.get(position).getVideo());
                intent.putExtra("CourseVideoId",listNewsBean.get(position).getCourseVideoId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Binds a live row: title, name, optional work label, start time and a status tag, then wires
     * the image and the title with the same login and verification gate. Here the label is made
     * visible again when work is present, so a recycled view that hid it shows it.
     */
    private void setLIVE(RecycleViewHolderLIVE live, final int position) {
        live.txt_title.setText(listNewsBean.get(position).getTitle());
        live.txt_name.setText(listNewsBean.get(position).getName());
        // equals is called on getWork directly, so work must be non-null; the text "null" and the
        // empty string hide the label.
        if(!listNewsBean.get(position).getWork().equals("null") && !"".equals(listNewsBean.get(position).getWork())){
            live.txt_label.setText(listNewsBean.get(position).getWork());
            live.txt_label.setVisibility(View.VISIBLE);
        }else{
            live.txt_label.setVisibility(View.GONE);
        }

        live.txt_time.setText(listNewsBean.get(position).getStarttime());
        // Playstatus "0", "1" and "2" each pick a tag drawable; any other status leaves the tag
        // from a recycled view unchanged. getPlaystatus must be non-null.
        if(listNewsBean.get(position).getPlaystatus().equals("0")){
            live.img_tag.setBackground(context.getResources().getDrawable(R.drawable.weikaishi_tag));
        }
        if(listNewsBean.get(position).getPlaystatus().equals("1")){
            live.img_tag.setBackground( context. getResources().getDrawable(R.drawable.zhibo_tag));
        }
        if(listNewsBean.get(position).getPlaystatus().equals("2")){
           live. img_tag.setBackground(context.getResources().getDrawable(R.drawable.jieshu_tag));
        }

        Glide.with(context)
                .load(listNewsBean.get(position).getImg())
                .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                .into(live.img);
        // A tap on the image either broadcasts "login", broadcasts "live" for a verified user, or
        // shows the dialog for the stored isAuth.
        live.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                String isAuth=tSharedPreferences.getString("isAuth","");
                String shother=tSharedPreferences.getString("shother","");
                if("".equals(tSharedPreferences.getString("token",""))){
                    intent.setAction("login");
                    context.sendBroadcast(intent);
                }else  if("1".equals(isAuth)){

                    // isLive is true for status "0" or "1" and false for anything else. Example:
                    // status "2" sends isLive false, status "0" sends isLive true; either way the
                    // "live" broadcast carries channelId, title and operationliveId.
                    if(!listNewsBean.get(position).getPlaystatus().equals("0") && !listNewsBean.get(position).getPlaystatus().equals("1")){
                        intent.setAction("live");
                        intent.putExtra("isLive",false);
                        intent.putExtra("channelId",listNewsBean.get(position).getChannelId());
                        intent.putExtra("title",listNewsBean.get(position).getTitle());
                        intent.putExtra("operationliveId",listNewsBean.get(position).getOperationLiveId());
                        context.sendBroadcast(intent);
                    }else{
                        intent.setAction("live");
                        intent.putExtra("isLive",true);
                        intent.putExtra("channelId",listNewsBean.get(position).getChannelId());
                        intent.putExtra("title",listNewsBean.get(position).getTitle());
                        intent.putExtra("operationliveId",listNewsBean.get(position).getOperationLiveId());
                        context.sendBroadcast(intent);
                    }
                }else if("2".equals(isAuth)){
                    //审核中
                    SignInSheHeZhongiDialog sheZhongiDialog = new SignInSheHeZhongiDialog(context);
                    sheZhongiDialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            //用户信息认证审核中
                        }
                    });
                    sheZhongiDialog.show();
                }else if("3".equals(isAuth)){
                    //认证失败
                    SignInShiBaiDialog shiBaiDialog = new SignInShiBaiDialog(context,shother);
                    shiBaiDialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            //用户信息认证失败
                            GetUserInfoRunnable userInfoRunnable = new GetUserInfoRunnable(token);
                            userInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                                @Override
                                public void success(UserInfoBean userInfoBean) {
                                    if (userInfoBean != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("chooseIdentity");
                                        intent.putExtra("userInfoBean", userInfoBean);
                                        context.sendBroadcast(intent);
                                    }
                                }
                            });
                            userInfoRunnable.getUserInfo();
                        }
                    });
                    shiBaiDialog.show();
                }else if("0".equals(isAuth)){
                    //需要去认证
                    SignInQuRenZhengDialog signInQuRenZhengDialog = new SignInQuRenZhengDialog(context);
                    // OK sends an empty UserInfoBean, as in the video row's matching branch.
                    signInQuRenZhengDialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            UserInfoBean userInfoBean = new UserInfoBean();
                            //切换到认证页
                            Intent intent = new Intent();
                            intent.setAction("chooseIdentity");
                            intent.putExtra("userInfoBean", userInfoBean);
                            context.sendBroadcast(intent);
                        }
                    });
                    signInQuRenZhengDialog.show();
                }
            }
        });
        // Repeats the image handler's gate and broadcasts, but sets the "live" action before
        // choosing isLive; keep both handlers in step when changing either.
        live.txt_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                String isAuth=tSharedPreferences.getString("isAuth","");
                String shother=tSharedPreferences.getString("shother","");
                if("".equals(tSharedPreferences.getString("token",""))){
                    intent.setAction("login");
                    context.sendBroadcast(intent);
                }else  if("1".equals(isAuth)){
                    intent.setAction("live");
                    if(!listNewsBean.get(position).getPlaystatus().equals("0") && !listNewsBean.get(position).getPlaystatus().equals("1")){
                        intent.putExtra("isLive",false);
                        intent.putExtra("channelId",listNewsBean.get(position).getChannelId());
                        intent.putExtra("title",listNewsBean.get(position).getTitle());
                        intent.putExtra("operationliveId",listNewsBean.get(position).getOperationLiveId());
                        context.sendBroadcast(intent);
                    }else{
                        intent.putExtra("isLive",true);
                        intent.putExtra("channelId",listNewsBean.get(position).getChannelId());
                        intent.putExtra("title",listNewsBean.get(position).getTitle());
                        intent.putExtra("operationliveId",listNewsBean.get(position).getOperationLiveId());
                        context.sendBroadcast(intent);
                    }
                }else if("2".equals(isAuth)){
                    //审核中
                    SignInSheHeZhongiDialog sheZhongiDialog = new SignInSheHeZhongiDialog(context);
                    sheZhongiDialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            //用户信息认证审核中
                        }
                    });
                    sheZhongiDialog.show();
                }else if("3".equals(isAuth)){
                    //认证失败
                    SignInShiBaiDialog shiBaiDialog = new SignInShiBaiDialog(context,shother);
                    shiBaiDialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            //用户信息认证失败
                            GetUserInfoRunnable userInfoRunnable = new GetUserInfoRunnable(token);
                            userInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                                @Override
                                public void success(UserInfoBean userInfoBean) {
                                    if (userInfoBean != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("chooseIdentity");
                                        intent.putExtra("userInfoBean", userInfoBean);
                                        context.sendBroadcast(intent);
                                    }
                                }
                            });
                            userInfoRunnable.getUserInfo();
                        }
                    });
                    shiBaiDialog.show();
                }else if("0".equals(isAuth)){
                    //需要去认证
                    SignInQuRenZhengDialog signInQuRenZhengDialog = new SignInQuRenZhengDialog(context);
                    signInQuRenZhengDialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            UserInfoBean userInfoBean = new UserInfoBean();
                            //切换到认证页
                            Intent intent = new Intent();
                            intent.setAction("chooseIdentity");
                            intent.putExtra("userInfoBean", userInfoBean);
                            context.sendBroadcast(intent);
                        }
                    });
                    signInQuRenZhengDialog.show();
                }
            }
        });
    }

    /**
     * Binds a course row: title, work and hospital joined by two spaces, and the join count
     * followed by a fixed suffix. Its image and title taps open CurriculumPlayerActivity with no
     * login or verification gate.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_content1.setText(listNewsBean.get(position).getTitle());
        // String concatenation turns a null work or hospital into the text "null" rather than
        // throwing.
        huiyidongtai.txt_laiyuan.setText(listNewsBean.get(position).getWork()+ "  " + listNewsBean.get(position).getHospital());
        // Example: a join count of 12 shows as 12 followed by the suffix; txt_baoming is the view
        // found by the txt_name id.
        huiyidongtai.txt_baoming.setText(listNewsBean.get(position).getJoinnum() + "人已报名");

        Glide.with(context)
                .load(listNewsBean.get(position).getImg())
                .apply(new RequestOptions().error(R.drawable.gray_shape))
                .into(huiyidongtai.img1);
        huiyidongtai.img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the row's own CourseId and TeacherId, not the adapter's teacherId field,
                // plus a bundle with isVlmsOnline set to true.
                Intent intent = new Intent(context, CurriculumPlayerActivity.class);
                Bundle bundle = new Bundle();
                boolean isVlmsOnline = true;
                bundle.putBoolean("isVlmsOnline", isVlmsOnline);
                intent.putExtra("CourseId",listNewsBean.get(position).getCourseId());
                intent.putExtra("TeacherId",listNewsBean.get(position).getTeacherId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        huiyidongtai.txt_content1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same intent as the image tap, so the title and the image open the same course.
                Intent intent = new Intent(context, CurriculumPlayerActivity.class);
                Bundle bundle = new Bundle();
                boolean isVlmsOnline = true;
                bundle.putBoolean("isVlmsOnline", isVlmsOnline);
                intent.putExtra("CourseId",listNewsBean.get(position).getCourseId());
                intent.putExtra("TeacherId",listNewsBean.get(position).getTeacherId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
    /**
     * The placeholder layout is static, so there is nothing to bind.
     */
    private void setNODATA(RecycleViewHolderNODATA nodata, final int position) {

    }




    /**
     * Selector row holder; its three images are the taps for indexes 0, 1 and 2.
     */
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
        public RecycleViewHolderOne(View itemView) {
            super(itemView);
            img_1 = (ImageView)itemView.findViewById(R.id.img_1);
            img_2 = (ImageView)itemView.findViewById(R.id.img_2);
            img_3 = (ImageView)itemView.findViewById(R.id.img_3);

        }
    }

    /**
     * Video row holder; only the four text views and img1 are looked up, and the binder uses only
     * those.
     */
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        public ImageView img1;
        public ImageView img2;
        public RelativeLayout rel1;
        public RelativeLayout rel2;
        public TextView txt_content1;
        public TextView txt_label;
        public TextView txt_time;
        public TextView txt_name;
        public RecycleViewHolderTwo(View itemView) {
            super(itemView);
            txt_content1 = (TextView)itemView.findViewById(R.id.txt_content1);
            txt_label = (TextView)itemView.findViewById(R.id.txt_label);
            txt_time = (TextView)itemView.findViewById(R.id.txt_time);
            txt_name = (TextView)itemView.findViewById(R.id.txt_name);
            img1 = (ImageView) itemView.findViewById(R.id.img1);

        }
    }
    //医生列表
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder{
        /**
         * Tutor card views; img_type_guanzhu is the image whose background and click listener
         * setNoPic uses for the follow toggle.
         */
        private  TextView txt_name;
        private  TextView txt_hospital;
        private  TextView txt_work;
        private  TextView txt_content;
        private  ImageView img_avatar,img_type_guanzhu;

        public RecyclerViewHolderNo(View itemView) {
            super(itemView);
            txt_name = (TextView)itemView.findViewById(R.id.txt_name);
            txt_hospital = (TextView)itemView.findViewById(R.id.txt_hospital);
            txt_work = (TextView)itemView.findViewById(R.id.txt_work);
            txt_content = (TextView)itemView.findViewById(R.id.txt_content);
            img_avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            img_type_guanzhu = (ImageView) itemView.findViewById(R.id.img_type_guanzhu);

        }
    }

    /**
     * Live row holder; img and txt_title both carry the click gate.
     */
    public class RecycleViewHolderLIVE extends RecyclerView.ViewHolder {
        public ImageView img;
        public ImageView img_tag;
        public TextView txt_title;
        public TextView txt_name;
        public TextView txt_time;
        public TextView txt_label;
        public LinearLayout lin;
        public TextView txt_more;

        public RecycleViewHolderLIVE(View itemView) {
            super(itemView);
            txt_title = (TextView)itemView.findViewById(R.id.txt_title);
            txt_name = (TextView)itemView.findViewById(R.id.txt_name);
            txt_time = (TextView)itemView.findViewById(R.id.txt_time);
            txt_label = (TextView)itemView.findViewById(R.id.txt_label);
            img= (ImageView) itemView.findViewById(R.id.img);
            img_tag= (ImageView) itemView.findViewById(R.id.img_tag);
        }
    }
    /**
     * Course row holder; txt_baoming is bound to the view with id txt_name.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public RelativeLayout rel1;
        public TextView txt_content1;
        public TextView txt_laiyuan;
        public TextView txt_baoming;
        public ImageView img1;
        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_content1 = (TextView)itemView.findViewById(R.id.txt_content1);
            txt_laiyuan = (TextView)itemView.findViewById(R.id.txt_laiyuan);
            txt_baoming = (TextView)itemView.findViewById(R.id.txt_name);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
        }
    }
    /**
     * Placeholder holder with no views to keep.
     */
    public class RecycleViewHolderNODATA extends RecyclerView.ViewHolder {
        public RecycleViewHolderNODATA(View itemView) {
            super(itemView);

        }
    }
}
