/*
 * Shows a course-details layout with two overlay views switched by three buttons. btn_h5 shows
 * adjustmentView and hides additionalView, btn_fu does the reverse, and btn_native hides both. The
 * inflated view is cached and returned again when the view is recreated, and onDestroyView
 * detaches it from its old parent so that reuse works. setCoursewareId stores the courseware id
 * and host activity and logs the id.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.view.AdditionalView;
import com.easefun.polyvsdk.view.AdjustmentView;

public class EDetailsFragment extends Fragment {
    private AdjustmentView adjustmentView;
    private AdditionalView additionalView;
    private Button btn_h5, btn_native, btn_fu;
    private View view;
    private String coursewareId;

    EPlayerActivity ePlayerActivity;

    /**
     * Needs the cached view from onCreateView, so onActivityCreated calls it.
     */
    private void findIdAndNew() {
        adjustmentView = (AdjustmentView) view.findViewById(R.id.adjustmentView);
        btn_native = (Button) view.findViewById(R.id.btn_native);
        additionalView = (AdditionalView) view.findViewById(R.id.additionalView);
        btn_fu = (Button) view.findViewById(R.id.btn_fu);
        btn_h5 = (Button) view.findViewById(R.id.btn_h5);

        btn_h5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustmentView.setVisibility(View.VISIBLE);
                additionalView.hide();
            }
        });
        btn_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustmentView.hide();
                additionalView.hide();

            }
        });
        btn_fu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                additionalView.setVisibility(View.VISIBLE);
                adjustmentView.hide();

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only on the first call, and later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_course_details, container, false);
        }
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();

    }

    public EDetailsFragment() {
    }

    public void refreshprogress() {
    }

    public void setCoursewareId(String coursewareId, EPlayerActivity ePlayer) {
        this.coursewareId = coursewareId;
        this.ePlayerActivity = ePlayer;
        Log.e("++++++++++++++", coursewareId);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view lets the next onCreateView return it without Android rejecting
        // a child that already has a parent.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
