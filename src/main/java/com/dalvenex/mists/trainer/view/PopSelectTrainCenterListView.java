/*
 * Shows a bottom popup that lists maps keyed by "TITLE", with an optional search box that filters
 * them by substring. The caller's list stays the full source, and listAll is a copy that the
 * adapter shows. search rebuilds listAll from the full list. Typing filters as the text changes,
 * clearing the box shows everything again, and the search key also filters. Tapping an item, or
 * touching above the popup, hides the keyboard and closes the popup. A tap reports the item's
 * position in the shown list and its title. As in the other popups, the window sits in a static
 * field for cloose.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.SelectListAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopSelectTrainCenterListView {

    private Context context;
    private Activity activity;
    private static PopupWindow mPopupWindow;
    private View mMenuView;
    private ListView lv;
    private TextView txt_title;
    private EditText edit_sou;
    private LinearLayout lin_1;
    /**
     * list keeps the caller's reference; listAll is the adapter's backing list, so it is changed
     * in place and then notifyDataSetChanged is called, never reassigned.
     */
    private List<HashMap<String, String>> list,listAll = new ArrayList<>();
    private SelectListAdapter selectListAdapter;
    private String title;
    /**
     * Empty leaves the search row as the layout has it; any other text shows the row and becomes
     * its hint.
     */
    String searchTitle = "";


    public PopSelectTrainCenterListView(Activity activity, Context context, List<HashMap<String, String>> teacherList, String title, String searchTitle) {
        this.context = context;
        this.activity = activity;
        this.list = teacherList;
        this.title = title;
        this.searchTitle = searchTitle;
        // Starts with every item, so the popup opens unfiltered.
        listAll.addAll(list);
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_select, null);
        
        // More than 5 items get a fixed 300dp height so the list scrolls; 5 or fewer let the popup
        // wrap its content.
        if(list.size()>5){
            mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300));
        }else{
            mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        // 允许取得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        lv = (ListView) mMenuView.findViewById(R.id.lv);
        txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
        edit_sou = (EditText) mMenuView.findViewById(R.id.edit_sou);
        lin_1 = (LinearLayout) mMenuView.findViewById(R.id.lin_1);

        // Compared with the constructor's value, so a null searchTitle also counts as non-empty
        // here.
        if (!"".equals(searchTitle)){
            lin_1.setVisibility(View.VISIBLE);
            edit_sou.setHint(searchTitle);
        }


        //显示全部
        selectListAdapter = new SelectListAdapter(context, listAll);
        lv.setAdapter(selectListAdapter);
        //设置标题
        txt_title.setText(title);

        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logs.logE("11111111", "111");
                    }
                }, 500);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden while edit_sou is still attached, because hiding it needs
                // the field's window token.
                hideKeyBoard(context, edit_sou);
                mPopupWindow.dismiss();
                // position is an index into the filtered listAll, and the title is taken from the
                // same filtered list, so both point at the tapped item.
                popwindowInterface.conchoose(position, listAll.get(position).get("TITLE"));
            }
        });

        edit_sou.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // A non-empty trimmed query filters, and an empty one is ignored; the search key
                // is consumed either way, while other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!"".equals(edit_sou.getText().toString().trim())) {
                        search(edit_sou.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        TextWatcher textWatcher = new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                //编辑框内容改变之前触发

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                //editText内容改变时触发
                //执行操作
                if (s.length()>0){
                    search(edit_sou.getText().toString().trim());
                }
				// An empty box restores the full list without a search.
				if (s.length()==0){
					listAll.clear();
					listAll.addAll(list);
					selectListAdapter.notifyDataSetChanged();
				}
            }

            @Override
            public void afterTextChanged(Editable s){
                //afterTextChanged表示内容改变后触发
                //如果想获取改变后的内容并设置也可以在这里进行操作
            }
        };
        edit_sou.addTextChangedListener(textWatcher);

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A negative Y means the touch is above the popup's top edge; touches inside pass
                // through, and only the outside one is consumed to close the popup.
                if (event.getY() >= 0) {
                	return false;
                }

                //点中popup外部空白部分
                hideKeyBoard(activity, edit_sou);
                mPopupWindow.dismiss();
                return true;
            }
         });
        return mPopupWindow;
    }

    /**
     * Scans the full list in order and keeps items whose TITLE contains addr, case-sensitively.
     * For example, "East" keeps "East Hall" and "North East" but not "east wing". Every item needs
     * a non-null TITLE.
     */
    private void search(String addr) {
        List<HashMap<String, String>> listQQ = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if (list.get(i).get("TITLE").contains(addr)){
                listQQ.add(list.get(i));
            }
        }
		listAll.clear();
        listAll.addAll(listQQ);
        selectListAdapter.notifyDataSetChanged();
    }

    public interface PopwindowInterface {
        /**
         * The int is the position in the filtered list, which may differ from the index in the
         * caller's list.
         */
        void conchoose(int timelong, String section);
    }

    public static void cloose() {
        mPopupWindow.dismiss();
    }

    /**
     * Static, so other code can use it; the view must be attached to a window for its token.
     */
    public static void hideKeyBoard(Context mContext, View view) {
        // 先隐藏键盘
        ((InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(),
                0);
    }


    /**
     * Hides the keyboard only when the input manager reports it active, and passes
     * HIDE_NOT_ALWAYS.
     */
    private void closeInputMethod()
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen=imm.isActive();
        if(isOpen)
        {
            imm.hideSoftInputFromWindow(edit_sou.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
