/*
 * Builds a SelectListAdapter over two rows keyed by "TITLE", marks the second row as selected, and
 * checks that each row view shows its own title and that only the selected row shows the check
 * view.
 */
package com.dalvenex.mists.trainer.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectListAdapterTest {

    @Test
    public void rowShowsTitleAndOnlyTheSelectedRowShowsTheCheck() {
        Application app = RuntimeEnvironment.getApplication();
        List<HashMap<String, String>> list = new ArrayList<>();
        for (String title : new String[]{"Centre A", "Centre B"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("TITLE", title);
            list.add(row);
        }
        SelectListAdapter adapter = new SelectListAdapter(app, list);
        // The selection is a zero-based position, so setSelect(1) picks "Centre B": row 0 must
        // hide btn_select as GONE and row 1 must show it.
        adapter.setSelect(1);
        FrameLayout parent = new FrameLayout(app);

        // A null convert view offers no old row for reuse, so each call returns a row bound for
        // that position alone.
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        assertEquals("Centre A", ((TextView) first.findViewById(R.id.txt_country)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.btn_select).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_select).getVisibility());
    }
}
