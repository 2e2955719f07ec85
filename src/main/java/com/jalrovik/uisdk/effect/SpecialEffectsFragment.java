/*
 * Hosts the special-effects panel: a ViewPager of effect pages (here only virtual background), a
 * close button and a local video preview redrawn on a timer. It shares an activity-scoped
 * EffectViewModel, so a later instance reopens on the stored tab. Page changes write that index
 * back, and onActivityResult uses it to pick the child page that gets a result. Rendering starts
 * in onViewCreated and stops in onDestroyView.
 */
package com.jalrovik.uisdk.effect;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.databinding.FragmentSpecialEffectsBinding;
import com.jalrovik.uisdk.effect.virtualbg.VirtualBgEffectFragment;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectsFragment extends Fragment {

  private View.OnClickListener clickListener;
  private EffectViewModel effectViewModel;
  private FragmentSpecialEffectsBinding effectsBinding;
  private AppCompatActivity activity;

  // Re-renders the local preview every 62 ms until stopped.
  protected Runnable mRenderRunnabler = new Runnable() {
    @Override
    public void run() {
      effectsBinding.videoView.requestRender();
      // Reposts itself, so the loop keeps going until removeCallbacks clears it.
      effectsBinding.videoView.postDelayed(mRenderRunnabler, 62L);
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws if the host is not an AppCompatActivity.
    activity = (AppCompatActivity) context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (AppCompatActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the activity, so sibling fragments and later instances of this one get the same
    // EffectViewModel.
    effectViewModel =
        new ViewModelProvider(activity,
            new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()))
            .get(EffectViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    effectsBinding = DataBindingUtil
        .inflate(inflater, R.layout.fragment_special_effects, container, false);
    effectsBinding.setData(this);
    return effectsBinding.getRoot();
  }

  /**
   * Only stored here and applied in onViewCreated, so it must be set before the view is created to
   * reach the close button.
   */
  public void addCloseClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final List<Fragment> effectFragments = new ArrayList<>();
    effectFragments.add(new VirtualBgEffectFragment());
    // Saving is turned off so the pager does not restore its own page, and the view model's index
    // decides the page instead.
    effectsBinding.vpEffects.setSaveEnabled(false);
    effectsBinding.vpEffects.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return effectFragments.get(position);
      }

      @Override
      public int getCount() {
        return effectFragments.size();
      }
    });
    // An out-of-range stored index falls back to 0, so a stored 2 with one page opens page 0.
    int index = effectViewModel.getEffectTabIndex() >= effectFragments.size() ? 0
        : effectViewModel.getEffectTabIndex();
    effectsBinding.vpEffects.setCurrentItem(index, false);
    effectsBinding.vpEffects
        .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            // Saves the tab index so the next instance and onActivityResult see the page that is
            // now shown.
            effectViewModel.setEffectTabIndex(position);
          }
        });
    effectsBinding.llTabVirtualBg.setTabText(getString(R.string.str_effect_virtual_bg));
    effectsBinding.llTabVirtualBg.setSelect(true);
    effectsBinding.ivClose.setOnClickListener(clickListener);
    effectsBinding.videoView.setSourceID("LocalPreviewID");
    startRender();
  }

  private void startRender() {
    effectsBinding.videoView.postDelayed(mRenderRunnabler, 62L);
  }

  private void stopRender() {
    effectsBinding.videoView.removeCallbacks(mRenderRunnabler);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    List<Fragment> fragments = getChildFragmentManager().getFragments();
    // Forwards the result to the child at the selected tab's position in the child fragment
    // manager's list.
    fragments.get(effectViewModel.getEffectTabIndex()).onActivityResult(requestCode, resultCode, data);
  }

  // Intentionally saves no state.
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the pending redraw so the loop stops calling the binding after the view is gone.
    stopRender();
  }
}
