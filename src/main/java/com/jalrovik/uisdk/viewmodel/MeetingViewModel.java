/*
 * Keeps meeting-screen UI state in a ViewModel: the current page index, a layout count, the
 * VideoCell shown full screen, and show/hide flags for the settings and feedback pages. Page index
 * and layout count read back as 0 until set, the flags as false, and the full VideoCell as null.
 * Only the two page flags are exposed as LiveData for observers; the other values are read by
 * polling their getters.
 */
package com.jalrovik.uisdk.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.jalrovik.uisdk.view.VideoCell;

public class MeetingViewModel extends ViewModel {

    private final MutableLiveData<Integer> currentPageIndex = new MutableLiveData<>();

    private final MutableLiveData<Integer> layoutCount = new MutableLiveData<>();

    private final MutableLiveData<VideoCell> fullVideoCell = new MutableLiveData<>();

    //settings show/hide
    private final MutableLiveData<Boolean> showSettingsPage = new MutableLiveData<>();

    //feedback show/hide
    private final MutableLiveData<Boolean> showFeedBackPage = new MutableLiveData<>();

    public int getCurrentPageIndex() {
        // getValue is read twice, and unboxing happens only on the non-null branch, so an unset
        // value gives 0 instead of a NullPointerException.
        return currentPageIndex.getValue() != null ? currentPageIndex.getValue() : 0;
    }

    public void setCurrentPageIndex(int index) {
        currentPageIndex.setValue(index);
    }

    public int getLayoutCount() {
        return layoutCount.getValue() != null ? layoutCount.getValue() : 0;
    }

    public void setLayoutCount(int count) {
        layoutCount.setValue(count);
    }

    public void setFullVideoCell(VideoCell fullVideoCell) {
        this.fullVideoCell.setValue(fullVideoCell);
    }

    public VideoCell getFullVideoCell() {
        return fullVideoCell.getValue();
    }

    public void setShowSettingsPage(boolean settingsWindowShow) {
        // setValue requires the main thread and notifies observers even when the value is
        // unchanged.
        this.showSettingsPage.setValue(settingsWindowShow);
    }

    public boolean isShowingSettingPage() {
        return showSettingsPage.getValue() != null && showSettingsPage.getValue();
    }

    public LiveData<Boolean> getShowSettingsPageLiveData() {
        return showSettingsPage;
    }

    public void setShowFeedBackPage(boolean feedBackPageShow) {
        this.showFeedBackPage.setValue(feedBackPageShow);
    }

    public boolean isShowingFeedBackPage() {
        return showFeedBackPage.getValue() != null && showFeedBackPage.getValue();
    }

    public LiveData<Boolean> getShowFeedBackPageLiveData() {
        return showFeedBackPage;
    }

}
