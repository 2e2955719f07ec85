/*
 * Robolectric tests that start the call activity, show the face settings dialog in it, and drive
 * the dialog's controls with clicks. The first test checks that the remote switch reveals the
 * remote layout, reports the change to the listener and updates the activity's FaceViewModel. It
 * also checks that the scan radio button sets the remote face type. The second test checks that
 * the local broadcast switch stays on in a new dialog instance.
 */
package com.jalrovik.uisdk.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import com.dalvenex.mists.trainer.AppTestBase;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.databinding.DialogFaceSettingBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The call screen (its order list from the stub server of AppTestBase) shows the face-info settings. */
public class FaceAiSettingDialogTest extends AppTestBase {

    @Test
    public void showRemoteSwitchOpensTheFaceTypesAndReportsIt() {
        XyCallActivity activity = Robolectric.buildActivity(XyCallActivity.class).setup().get();
        FaceAiSettingDialog dialog = new FaceAiSettingDialog();
        List<String> reports = new ArrayList<>();
        // Each callback is stored as "key=isCheck", so the exact sequence of reports can be
        // compared as one list.
        dialog.setFaceDetectListener((key, isCheck) -> reports.add(key + "=" + isCheck));
        dialog.show(activity.getFragmentManager(), "face");
        // show() commits the fragment transaction asynchronously, and idling the main looper runs
        // it so getDialog() is not null.
        shadowOf(Looper.getMainLooper()).idle();

        // the dialog shows the layout inflated through DataBindingUtil, its binding on the root, bound
        View root = dialog.getDialog().findViewById(R.id.face_setting_menu);
        // The cast fails unless the dialog set the binding object itself as the root view's tag.
        DialogFaceSettingBinding binding = (DialogFaceSettingBinding) root.getTag();
        assertFalse(binding.hasPendingBindings());
        assertEquals(View.GONE, binding.layoutRemoteFace.getVisibility());

        Switch showRemote = root.findViewById(R.id.switch_show_remote);
        // Requiring a visible, measured view makes performClick stand for a tap a user could
        // actually make.
        assertTrue(showRemote.isShown() && showRemote.getWidth() > 0 && showRemote.getHeight() > 0);
        showRemote.performClick();
        assertEquals(View.VISIBLE, binding.layoutRemoteFace.getVisibility());
        assertEquals(Arrays.asList("remoteFace=true"), reports);
        // A provider scoped to the activity returns the instance already held for it, so this
        // assertion passes only if the dialog writes to that same instance.
        FaceViewModel faceViewModel = new ViewModelProvider(activity,
                new ViewModelProvider.NewInstanceFactory()).get(FaceViewModel.class);
        assertTrue(faceViewModel.isRemoteFaceDetect());

        RadioButton scan = root.findViewById(R.id.rb_scan);
        // The remote layout has just become visible, and this idle runs the layout pass that gives
        // rb_scan its size.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isShown() && scan.getWidth() > 0 && scan.getHeight() > 0);
        scan.performClick();
        assertEquals(1, faceViewModel.getRemoteFaceType());
    }

    @Test
    public void aReopenedDialogShowsTheLocalNameplateStillBroadcast() {
        XyCallActivity activity = Robolectric.buildActivity(XyCallActivity.class).setup().get();
        FaceAiSettingDialog dialog = new FaceAiSettingDialog();
        dialog.show(activity.getFragmentManager(), "face");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.switch_broadcast_local).performClick();
        // The dialog is dismissed before the check, so the switch state must outlive this dialog
        // instance for the reopened one to show it checked.
        dialog.dismiss();

        FaceAiSettingDialog reopened = new FaceAiSettingDialog();
        reopened.show(activity.getFragmentManager(), "face");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Switch) reopened.getDialog().findViewById(R.id.switch_broadcast_local)).isChecked());
    }
}
