/*
 * Shows the horizontal strip of virtual-background choices and keeps exactly one item marked
 * selected, copying that choice into the shared EffectViewModel index and applying it through
 * EffectUtils.setVirtualBgMode. Once the view exists it sets up the storage folder, builds the
 * item list on the disk-IO executor (off, blur, presets, user images, then a trailing add entry)
 * and hands it to the main thread. Tapping the add entry opens the system image picker; a picked
 * image reaching onActivityResult or onGallerySelect is saved on the disk-IO thread and inserted
 * just before the add entry. lastSelectBgItem must always point at the item whose curSelected flag
 * is set, since select, delete and gallery handling each clear or replace it.
 */
package com.jalrovik.uisdk.effect.virtualbg;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.effect.EffectUtils;
import com.jalrovik.uisdk.effect.EffectViewModel;
import com.jalrovik.uisdk.utils.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class VirtualBgEffectFragment extends Fragment {
    private static final String TAG = "VirtualBgEffectFragment";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Request code used both to launch the picker and to recognise its result in onActivityResult.
     */
    public static final int REQUEST_VIRTUAL_BG = 0x113;
    private AppCompatActivity hostActivity;
    private EffectViewModel effectViewModel;
    private RecyclerView rvEffect;
    private VirtualBackgroundAdapter adapter;
    private List<VirtualBgEffectItem> bgItemList;
    private VirtualBgEffectItem lastSelectBgItem;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads cast the host, so the fragment can only be attached to an
        // AppCompatActivity, and onCreate needs hostActivity already set.
        this.hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the view model to the activity lets the selected index outlive this fragment's
        // view and be shared with other users of that activity scope.
        effectViewModel = new ViewModelProvider(hostActivity,
                new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication())).get(EffectViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvEffect = view.findViewById(R.id.rv_effect);
        // Must run before loadVirtualBackgroundResources, because the loaders return empty lists
        // until the folder has been set.
        VirtualBgEffectUtils.init(hostActivity, "1123");
        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        bgItemList = new ArrayList<>();
        adapter = new VirtualBackgroundAdapter(hostActivity, bgItemList, new OnVirtualBgItemEvent() {
            @Override
            public void onItemSelect(int position, VirtualBgEffectItem bgItem) {
                logger.info("onItemSelect pos: " + position + ", type: " + bgItem.bgType);
                // Tapping the item that is already selected does nothing.
                if (lastSelectBgItem == bgItem) {
                    return;
                }
                // The add entry only launches the picker and returns, leaving the current
                // selection alone; the new image becomes selected once onGallerySelect inserts it.
                if (bgItem.bgType == VirtualBgEffectItem.BgType.ADD) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // 所有类型的图片都可选
                    intent.setType("image/*");
                    // Checking resolveActivity first avoids an ActivityNotFoundException on
                    // devices with no app that can pick an image.
                    if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
                        if (getActivity() != null) {
                            getActivity().startActivityForResult(intent, REQUEST_VIRTUAL_BG);
                        }
                    }
                    return;
                }
                // Relies on lastSelectBgItem having been set by the initial load; clearing the old
                // flag before setting the new one keeps a single border on screen.
                lastSelectBgItem.curSelected = false;
                bgItem.curSelected = true;
                adapter.notifyDataSetChanged();
                lastSelectBgItem = bgItem;

                // The stored index is what the next load reads back to restore this selection.
                effectViewModel.setVirtualBgIndex(position);
                EffectUtils.setVirtualBgMode(bgItem);
            }

            @Override
            public void onItemDelete(int position, VirtualBgEffectItem bgItem) {
                logger.info("onItemDelete pos: " + position);
                // Delete is only shown on the selected USER tile, so the removed item is the
                // current selection and its flag needs no clearing; selection then falls back to
                // index 0, the NONE entry the loader always adds first.
                File file = new File(bgItem.imgPath);
                file.delete();
                bgItemList.remove(bgItem);
                // Re-runs the limit check, so removing one of 9 user images enables the add entry
                // again.
                updateAddEnabled();
                bgItem = bgItemList.get(0);
                bgItem.curSelected = true;
                adapter.notifyDataSetChanged();
                lastSelectBgItem = bgItem;
                rvEffect.smoothScrollToPosition(0);

                effectViewModel.setVirtualBgIndex(0);
                EffectUtils.setVirtualBgMode(bgItem);
            }
        });
        rvEffect.setAdapter(adapter);
        rvEffect.setItemAnimator(null);
        loadVirtualBackgroundResources();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadVirtualBackgroundResources() {
        // The list is built off the main thread because loadDefineResource may copy asset files to
        // disk; bgItemList itself is only touched on the main thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            List<VirtualBgEffectItem> loadedList = new ArrayList<>();
            //添加默认的关闭和模糊
            loadedList.add(new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.NONE, false));
            loadedList.add(new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.BLUR, false));
            loadedList.addAll(VirtualBgEffectUtils.loadDefineResource(hostActivity));
            loadedList.addAll(VirtualBgEffectUtils.loadUserResource(hostActivity));
            //最后一项为增加图片的入口
            loadedList.add(new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.ADD, false));
            // The saved index is a position in this list, so it picks the same item again only
            // while the number and order of presets and user images are unchanged.
            int virtualBgIndex = effectViewModel.getVirtualBgIndex();
            AppExecutors.getInstance().mainThread().execute(() -> {
                bgItemList.addAll(loadedList);
                lastSelectBgItem = bgItemList.get(virtualBgIndex);
                lastSelectBgItem.curSelected = true;
                updateAddEnabled();
                logger.info("init, bgType: " + lastSelectBgItem.bgType);
                adapter.notifyDataSetChanged();
                // Posting the scroll lets it run after the adapter change has been laid out.
                rvEffect.post(() -> {
                    rvEffect.scrollToPosition(virtualBgIndex);
                });
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (requestCode == REQUEST_VIRTUAL_BG && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            onGallerySelect(uri);
        }
    }

    public void onGallerySelect(final Uri uri) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            String path = VirtualBgEffectUtils.saveUserVirtualBg(hostActivity, uri);
            // A null or empty path means the save failed, so the list stays as it was.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (lastSelectBgItem != null) {
                    lastSelectBgItem.curSelected = false;
                }
                // Created already selected, taking over from the item whose flag was just cleared.
                VirtualBgEffectItem bgItem = new VirtualBgEffectItem(path, VirtualBgEffectItem.BgType.USER, true);
                // Inserting at size - 1 keeps the add entry last, which updateAddEnabled depends
                // on; e.g. with 9 items the new one lands at index 8 and add moves to index 9.
                bgItemList.add(bgItemList.size() - 1, bgItem);
                lastSelectBgItem = bgItem;
                updateAddEnabled();
                effectViewModel.setVirtualBgIndex(bgItemList.indexOf(lastSelectBgItem));
                adapter.notifyDataSetChanged();
                rvEffect.post(() -> {
                    // Scrolls to the end of the strip, where the new item sits next to the add
                    // entry.
                    rvEffect.smoothScrollToPosition(bgItemList.size() - 1);
                });
                EffectUtils.setVirtualBgMode(bgItem);
            });
        });
    }

    /**
     * Counts USER items and disables the last entry, which must be the add entry, once 9 exist;
     * e.g. 8 user images leaves add enabled and 9 disables it. The list must not be empty.
     */
    private void updateAddEnabled() {
        int userBgTotal = 0;
        for (VirtualBgEffectItem tempItem : bgItemList) {
            if (tempItem.bgType == VirtualBgEffectItem.BgType.USER) {
                userBgTotal++;
            }
        }
        VirtualBgEffectItem addBgItem = bgItemList.get(bgItemList.size() - 1);
        addBgItem.enabled = userBgTotal < 9;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
