package com.dalvenex.mists.trainer.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;

public class IndexFirstFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout tabmiai, tabmixin, tab_z;

    private ImageButton imgmiai, imgmixin;

    private ImageView img_jieshouhong, img_faqihong, img_bendi, img_z;

    private FragmentManager fm;

    private String SHOUYE = "FAQI";

    private String MIXIN = "JIESHOU";

    private String BULU = "BULU";

    private FragmentTransaction transaction;

    private IndexFragment launchFragment;

    private ReceiveFragment receiveFragment;

    private SupplementOrderFragment supplementOrderFragment;

    private AppointmentFragment appointmentFragment;

    private SharedPreferences tSharedPreferences;

    private int Tag = 0;

    private int HongTYPE = 0;

    private String roleid = "";

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_main_all;
    }

    @Override
    protected void init() {
        TrainerApplication.FFF = this;
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        roleid = tSharedPreferences.getString("roleid", "");//用户角色ID
        fm = getActivity().getSupportFragmentManager();
        //初始化布局元素
        initView();
        //初始化Fragment
        initFragment();
        //初始化事件
        initEvent();
        resetImg();
        if ("4".equals(roleid)) {
            setSelect(1);
            tabmiai.setVisibility(View.GONE);
            tab_z.setVisibility(View.GONE);
        } else {
            setSelect(0);
            tabmiai.setVisibility(View.VISIBLE);
            tab_z.setVisibility(View.VISIBLE);

        }


    }

    public void setSelect() {
        if (Tag != 3) {
            resetImg();
        }

        Tag = 3;

        setSelect(3);
        fm.executePendingTransactions();
        appointmentFragment.setData();
    }

    private void initEvent() {

        imgmiai.setOnClickListener(this);
        imgmixin.setOnClickListener(this);

    }

    private void initView() {
        tabmiai = (RelativeLayout) findViewById(R.id.tab_faqi);
        tabmixin = (RelativeLayout) findViewById(R.id.tab_jieshou);
        tab_z = (RelativeLayout) findViewById(R.id.tab_z);

        imgmiai = (ImageButton) findViewById(R.id.img_faqi);
        imgmixin = (ImageButton) findViewById(R.id.img_jieshou);

        img_bendi = (ImageView) findViewById(R.id.img_bendi);
        img_jieshouhong = (ImageView) findViewById(R.id.img_jieshouhong);
        img_faqihong = (ImageView) findViewById(R.id.img_faqihong);
        tab_z = (RelativeLayout) findViewById(R.id.tab_z);
        img_z = (ImageView) findViewById(R.id.img_z);
        tabmiai.setOnClickListener(this);
        tab_z.setOnClickListener(this);
        tabmixin.setOnClickListener(this);
        imgmiai.setOnClickListener(this);
        imgmixin.setOnClickListener(this);
        img_z.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_faqi:
                if (Tag != 0) {
                    resetImg();
                }
                Tag = 0;
                setSelect(0);
                break;
            case R.id.img_jieshou:
                if (Tag != 1) {
                    resetImg();
                }
                Tag = 1;
                setSelect(1);
                break;
            case R.id.img_z:
                if (Tag != 2) {
                    resetImg();
                }
                Tag = 2;
                setSelect(2);
                break;
            case R.id.tab_faqi:
                if (Tag != 0) {
                    resetImg();
                }
                Tag = 0;
                setSelect(0);
                break;
            case R.id.tab_jieshou:
                if (Tag != 1) {
                    resetImg();
                }
                Tag = 1;
                setSelect(1);
                break;
            case R.id.tab_z:
                if (Tag != 2) {
                    resetImg();
                }
                Tag = 2;
                setSelect(2);
                break;
            default:
                break;
        }
    }

    private void initFragment() {
        transaction = fm.beginTransaction();
        if (launchFragment == null) {
            launchFragment = new IndexFragment();
        }

        if (receiveFragment == null) {
            receiveFragment = new ReceiveFragment();
        }
        if (supplementOrderFragment == null) {
            supplementOrderFragment = new SupplementOrderFragment();
        }

        transaction.add(R.id.fragment_content, launchFragment, SHOUYE);
        transaction.add(R.id.fragment_content, receiveFragment, MIXIN);
        transaction.add(R.id.fragment_content, supplementOrderFragment, BULU);

        transaction.addToBackStack(null);
        transaction.hide(receiveFragment);
        transaction.hide(supplementOrderFragment);
        transaction.show(launchFragment);

        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment切换
     */
    private void setSelect(int i) {
        transaction = fm.beginTransaction();
        hideAllFragment(transaction);
        switch (i) {
            case 0:
                if (launchFragment == null) {
                    launchFragment = new IndexFragment();
                    transaction.add(R.id.fragment_content, launchFragment);
                } else {
                    transaction.show(launchFragment);
                }
                launchFragment.setAll();
                imgmiai.setImageResource(R.mipmap.faqi_lan);
                img_faqihong.setVisibility(View.GONE);
                HongTYPE = 1;
                TrainerApplication.WHERE = 1;
                hong();
                break;

            case 1:
                if (receiveFragment == null) {
                    receiveFragment = new ReceiveFragment();
                    transaction.add(R.id.fragment_content, receiveFragment);
                } else {
                    transaction.show(receiveFragment);
                }
                receiveFragment.setAll1();
                imgmixin.setImageResource(R.mipmap.jieshou_lan);
                img_jieshouhong.setVisibility(View.GONE);
                HongTYPE = 2;
                TrainerApplication.WHERE = 2;
                hong();
                break;
            case 2:
                if (supplementOrderFragment == null) {
                    supplementOrderFragment = new SupplementOrderFragment();
                    transaction.add(R.id.fragment_content, supplementOrderFragment);
                } else {
                    transaction.show(supplementOrderFragment);
                }
                img_z.setImageResource(R.mipmap.bendi_click);

                HongTYPE = 3;
                TrainerApplication.WHERE = 3;
                hong();
                break;
            case 3:
                if (appointmentFragment == null) {
                    appointmentFragment = new AppointmentFragment();
                    transaction.add(R.id.fragment_content, appointmentFragment);
                } else {
                    transaction.show(appointmentFragment);
                }
                break;

        }
        transaction.commit();
    }

    public void hong() {
        img_faqihong.setVisibility(View.GONE);
        img_jieshouhong.setVisibility(View.GONE);
        img_bendi.setVisibility(View.GONE);

        if (HongTYPE != 1) {
            int x = TrainerApplication.sendNewMessageWait + TrainerApplication.sendNewMessageConfirm + TrainerApplication.sendNewMessageComplete + TrainerApplication.sendNewMessageCancel;
            if (x > 0) {
                img_faqihong.setVisibility(View.VISIBLE);
            } else {
                img_faqihong.setVisibility(View.GONE);
            }
        }
        if (HongTYPE != 2) {
            int xx = TrainerApplication.receiveNewMessageWait + TrainerApplication.receiveNewMessageConfirm + TrainerApplication.receiveNewMessageComplete + TrainerApplication.receiveNewMessageCancel;
            if (xx > 0) {
                img_jieshouhong.setVisibility(View.VISIBLE);
            } else {
                img_jieshouhong.setVisibility(View.GONE);
            }
        }
        if (HongTYPE != 3) {
            int xx2 = TrainerApplication.localNewMessageConfirm;
            if (xx2 > 0) {
                img_bendi.setVisibility(View.VISIBLE);
            } else {
                img_bendi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (launchFragment != null) {
            transaction.hide(launchFragment);
        }
        if (receiveFragment != null) {
            transaction.hide(receiveFragment);
        }
        if (supplementOrderFragment != null) {
            transaction.hide(supplementOrderFragment);
        }
        if (appointmentFragment != null) {
            transaction.hide(appointmentFragment);
        }

    }

    private void resetImg() {
        imgmiai.setImageResource(R.mipmap.fanqi_hei);
        imgmixin.setImageResource(R.mipmap.jieshou_hei);
        img_z.setImageResource(R.mipmap.bendi_unclick);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

}
