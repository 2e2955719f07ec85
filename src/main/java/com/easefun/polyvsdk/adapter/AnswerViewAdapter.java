/*
 * Pager adapter that builds one page per question bean; when the first bean's isFrom() is false,
 * the last page becomes a summary page with a numbered grid, a commit button and a back arrow
 * instead of a question. Question pages show a coloured type prefix and title, up to four
 * Glide-loaded images, and an option list backed by AnswerViewItemAdapter. A multi-select question
 * that is not yet over also gets a footer button. It compares the chosen answers with the correct
 * ones, records the result on the bean, appends an extra item of type 1 and marks the question
 * over. Navigation and final submission are delegated to the onSelectNext and commitAnswer
 * callbacks. These are called without null checks, so they must be registered before pages receive
 * taps.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.view.MyListView;

import java.util.Collections;
import java.util.List;

public class AnswerViewAdapter extends PagerAdapter {
    private Context context;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    private LayoutInflater inflater;
    private onSelectNext onSelectNext;
    private OnNoTitle onNoTitle;
    private commitAnswer commitAnswer;
    /**
     * These three fields hold the summary page's views and are overwritten each time that page is
     * instantiated.
     */
    private AssessmentGVAdapter assessmentGVAdapter;
    private GridView gridview;
    private Button btn_commit;
    /**
     * Reference to this pager adapter, handed to every AnswerViewItemAdapter created for a
     * question page.
     */
    private AnswerViewAdapter answerViewAdapter = this;

    public AnswerViewAdapter(Context context, List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList) {
        this.context = context;
        this.answerViewItemTiMuBeanList = answerViewItemTiMuBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return answerViewItemTiMuBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager discard its cached pages, so bean changes such
     * as setOver show up after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // always rebuild pages on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Logs.logE("instantiateItem", position + "");
        // Example: with 11 beans and bean 0's isFrom() false, position 10 becomes the summary
        // page, so bean 10 is never drawn as a question. If isFrom() is true, every position is a
        // question page.
        if (position == answerViewItemTiMuBeanList.size() - 1 && !answerViewItemTiMuBeanList.get(0).isFrom()) {
            View view = inflater.inflate(R.layout.pop_assessment_commit, container, false);
            container.addView(view);
            gridview  = (GridView) view.findViewById(R.id.gridview);
            btn_commit = (Button) view.findViewById(R.id.btn_commit);
            assessmentGVAdapter = new AssessmentGVAdapter(context,answerViewItemTiMuBeanList);
            gridview.setAdapter(assessmentGVAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid cells are offset by one before being forwarded; tapping cell 3 calls
                    // onSelect(2).
                    onSelectNext.onSelect(position-1);
                }
            });

            btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitAnswer.commit();
                }
            });
            ImageView btn_back = (ImageView) view.findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The back arrow always forwards the fixed value 1 to onSelect.
                     onSelectNext.onSelect(1);
                 }
             });
            return view;
        }else {
            View view = inflater.inflate(R.layout.answer_vp_item, container, false);
            container.addView(view);
            ScrollView sc = (ScrollView) view.findViewById(R.id.sc);
            final MyListView lv_xuan = (MyListView) view.findViewById(R.id.lv_xuan);

            // Keeping the list non-focusable stops it from taking focus inside the surrounding
            // ScrollView.
            lv_xuan.setFocusable(false);

            // The item adapter gets the option list, the question bean and this adapter. Its
            // MoveToNext callback forwards this page's position to onSelect.
            final AnswerViewItemAdapter answerViewItemAdapter = new AnswerViewItemAdapter(context, answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList(), answerViewItemTiMuBeanList.get(position),answerViewAdapter);
            answerViewItemAdapter.setSelected(new AnswerViewItemAdapter.ItemSelected() {
                @Override
                public void MoveToNext() {
                    onSelectNext.onSelect(position);
                }
            });
            lv_xuan.setAdapter(answerViewItemAdapter);

            /**
             * 添加多选 提交按钮
             */
            if (!answerViewItemTiMuBeanList.get(position).isOver()) {
                // The footer is only added for type "2" questions that are not over. Because pages
                // are rebuilt after notifyDataSetChanged, a question already marked over comes
                // back without the button.
                if (answerViewItemTiMuBeanList.get(position).getType().equals("2")) {
                    View duoCommitView = inflater.inflate(R.layout.item_duo_commit, null);
                    lv_xuan.addFooterView(duoCommitView);
                    final TextView txt_commit = (TextView) duoCommitView.findViewById(R.id.txt_commit);
                    txt_commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 获取多选类型答案
                            List<String> answer2 = answerViewItemTiMuBeanList.get(position).getExamSubjectTrueAnswer();
                            // 获取用户选择的答案
                            List<String> selectedAnswer = answerViewItemTiMuBeanList.get(position).getAnswerDUO();

                            // An empty selection only shows a toast, and the bean, the list and
                            // the button stay unchanged.
                            if (selectedAnswer.size() != 0) {
                                txt_commit.setVisibility(View.GONE);
                                // compare sorts both lists in place, so the bean's correct-answer
                                // list and its selected list are left reordered after this call.
                                if (compare(answer2, selectedAnswer)) {

                                    answerViewItemTiMuBeanList.get(position).setTure(true);
                                    // A new item with itemType 1 is appended to the option list.
                                    // notifyDataSetChanged makes the item adapter draw it below
                                    // the options.
                                    AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                                    answerViewItemBean.setItemType(1);
                                    answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(answerViewItemBean);
                                    answerViewItemAdapter.notifyDataSetChanged();

                                    // On a correct answer, the move forward waits 200 ms so the
                                    // updated list is visible first. A wrong answer stays on the
                                    // current page.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            onSelectNext.onSelect(position);
                                        }
                                    }, 200);
                                } else {
                                    answerViewItemTiMuBeanList.get(position).setTure(false);
                                    AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                                    answerViewItemBean.setItemType(1);
                                    answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(answerViewItemBean);
                                    answerViewItemAdapter.notifyDataSetChanged();
                                }

                                //显示解析栏
                                answerViewItemTiMuBeanList.get(position).setOver(true);
                                txt_commit.setVisibility(View.GONE);
                                answerViewItemAdapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(context, "请选择答案", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }


            final TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            // Type "1" gets the single-select prefix and any other value, including "2", gets the
            // multi-select prefix.
            String type = null;
            if (answerViewItemTiMuBeanList.get(position).getType().equals("1")) {
                type = "【单选】";
            } else {
                type = "【多选】";
            }
            Spannable WordtoSpan = new SpannableString(type + answerViewItemTiMuBeanList.get(position).getTitle());
            // Both prefixes are exactly four characters long, so the span from 0 to 4 colours only
            // the prefix and none of the title.
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txt_title.setText(WordtoSpan);
            // One image uses the single-image row, two or more use the four-slot row, and with
            // zero images neither row is made visible.
            if (answerViewItemTiMuBeanList.get(position).getImgList().size() > 0) {
                if (answerViewItemTiMuBeanList.get(position).getImgList().size() == 1) {
                    setImgOne(view, position);
                } else {
                    setImgTwo(view, position);
                }
            }

            lv_xuan.setFocusable(false);
            // The page's ScrollView is reset to the top so each newly built page starts at its
            // title.
            sc.scrollTo(0, 0);
            return view;
        }
    }
    /**
     * Removes the view that instantiateItem added, since isViewFromObject treats the returned view
     * itself as the page key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Registers the callback used by the grid cells, the back arrow, the item adapter's MoveToNext
     * and a correct multi-select commit.
     */
    public void setSelceted(onSelectNext onSelectNext){
        this.onSelectNext = onSelectNext;
    }

    public interface onSelectNext{
        void onSelect(int postion);
    }

    public interface OnNoTitle{
        void  onNoTitle(boolean boo);
    }

    public void setNoTitle(OnNoTitle onNoTitle){
        this.onNoTitle = onNoTitle;
    }

    public interface commitAnswer{
        void commit();
    }
    /**
     * Registers the callback invoked only by the summary page's commit button.
     */
    public void setCommitAnswer(commitAnswer commitAnswer){
        this.commitAnswer = commitAnswer;
    }
    /**
     * Shows the single-image row and loads the first image URL into img_1, using gray_shape both
     * as placeholder and on error.
     */
    private void setImgOne(View view, final int postion) {
        LinearLayout lin_img_1 = (LinearLayout) view.findViewById(R.id.lin_img_1);
        lin_img_1.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) view.findViewById(R.id.img_1);
        Glide.with(context)
                .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(0))
                .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))
                .into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Fills the four-slot row for 2, 3 or 4 images. With more than four, the row is made visible
     * but none of the branches loads anything.
     */
    private void setImgTwo(View view, final int postion) {
        LinearLayout lin_img_2 = (LinearLayout) view.findViewById(R.id.lin_img_2);
        lin_img_2.setVisibility(View.VISIBLE);
        final ImageView img_1 = (ImageView) view.findViewById(R.id.img_T1);
        final ImageView img_2 = (ImageView) view.findViewById(R.id.img_2);
        final ImageView img_3 = (ImageView) view.findViewById(R.id.img_3);
        final ImageView img_4 = (ImageView) view.findViewById(R.id.img_4);
        // Two images: slots 3 and 4 are GONE, so they take no space and only the first two slots
        // show.
        if (answerViewItemTiMuBeanList.get(postion).getImgList().size() == 2) {
            img_3.setVisibility(View.GONE);
            img_4.setVisibility(View.GONE);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_1);

            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(1))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_2);

            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        if (answerViewItemTiMuBeanList.get(postion).getImgList().size() == 3) {
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_1);

            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(1))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_2);

            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(2))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_3);
            // Three images: slot 4 is INVISIBLE rather than GONE, so it keeps its space and the
            // three loaded slots keep the same widths they would have with four.
            img_4.setVisibility(View.INVISIBLE);

            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Four images: every slot is loaded in list order, from img_T1 through img_4.
        if (answerViewItemTiMuBeanList.get(postion).getImgList().size() == 4) {
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_1);

            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(1))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_2);

            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(postion).getImgList().get(2))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_3);

            Glide.with(context).load(answerViewItemTiMuBeanList.get(postion).getImgList().get(3))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                            .error(R.drawable.gray_shape))
                    .into(img_4);

            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            img_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /**
     * Compares two lists as multisets. Different sizes return false at once; otherwise both are
     * sorted in place and compared element by element with equals. Example: ["C","A"] and
     * ["A","C"] sort to the same order and return true. ["A","A"] and ["A","C"] differ at index 1
     * and return false, and two empty lists return true.
     */
    public static <T extends Comparable<T>> boolean compare(List<T> list1, List<T> list2) {

        if (list1.size() != list2.size()) {
            return false;
        } else {

            Collections.sort(list1); //对list1 和list2排序
            Collections.sort(list2);

            for (int i = 0; i < list1.size(); i++) {
                if (!(list1.get(i).equals(list2.get(i)))) {
                    return false;
                }
            }
            return true;
        }
    }
}
