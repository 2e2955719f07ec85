/*
 * Drives the fridge screens that the publisher's module tab opens. Each test taps an entry, feeds
 * a fridge code through the scanner with scan, and lands on the screen that the scanned fridge
 * calls for: frozen loading, refrigerated loading or stock take. It then checks both the rows
 * shown and the stock the server keeps, read back through stock. code builds the scanned text,
 * cell finds one module's cell inside a position's row, and add drives the frozen screen's picker.
 * Asynchronous loads and saves are awaited with waitFor rather than assumed done.
 */
package com.dalvenex.mists.trainer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.InventoryModuleActivity;
import com.dalvenex.mists.trainer.activity.LoadingColdModuleActivity;
import com.dalvenex.mists.trainer.activity.LoadingModuleActivity;
import com.dalvenex.mists.trainer.activity.ModuleStoreListActivity;
import com.dalvenex.mists.trainer.activity.SysActivity;
import com.google.zxing.client.android.CaptureActivity2;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Scanning a fridge's code opens its door; then its modules are loaded or counted, and the server keeps the stock. */
public class FridgeTest extends ModuleTestBase {

    /**
     * Only the fridge id varies: F001 opens the refrigerated screens, F002 the frozen one, and
     * F009 is refused.
     */
    private static String code(String frigId) {
        return "https://fridge.example/open?type=2&frigId=" + frigId;
    }

    /** The cell of a module in the list's row of that position ("" for a frozen fridge's one row). */
    private static View cell(View list, String position, String module) {
        // Idles the main looper so that rows the adapter has posted exist before the search walks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            ViewGroup grid = row.findViewById(R.id.gridview);
            // Rows without a grid are skipped. A row's first text is taken as its position title,
            // such as "A层", and an empty position accepts any row with a grid, as on the reusable
            // stock take, which shows no titles.
            if (grid != null && (position.isEmpty() || texts(row).get(0).equals(position))) {
                for (int j = 0; j < grid.getChildCount(); j++) {
                    // Matches by contains over every text in the cell, so a cell that also shows
                    // its count and buttons is still found by its module title.
                    if (texts(grid.getChildAt(j)).contains(module)) {
                        return grid.getChildAt(j);
                    }
                }
            }
        }
        // The failure lists every text of the list, so a missing row or module can be seen in the
        // message.
        throw new AssertionError("no " + module + " at " + position + " in " + texts(list));
    }

    private static void add(LoadingColdModuleActivity screen, String module, String num) {
        // the user waits out the screen's "请稍等..." while its module choices load: the picker shows what has loaded
        waitFor("the module choices", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The label opens the picker, the number field takes the count, and txt_q confirms one row
        // into the list.
        click(screen, R.id.rel_label);
        tapItem(dialog(), module);
        type(screen, R.id.edit_num, num);
        click(screen, R.id.txt_q);
    }

    @Test
    public void loadingAFrozenFridgeAddsThePickedModulesToItsStock() {
        SysActivity sys = open("扫码上货", SysActivity.class);
        scan(sys, code("F002"));
        LoadingColdModuleActivity screen = next(LoadingColdModuleActivity.class);
        // The scan screen finishes once it hands the fridge over to the loading screen.
        assertTrue(sys.isFinishing());
        // Opening a fridge sends the publisher a websocket push of type 2 that names the fridge.
        assertTrue(server.pushesTo(PUBLISHER).stream().anyMatch(p -> p.get("websocketType").getAsInt() == 2 && p.get("frigId").getAsString().equals("F002")));
        assertEquals("2号冷冻柜(冷冻)上货中", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        add(screen, "冷冻组织模块", "3");
        add(screen, "冷冻组织模块", "2");
        add(screen, "缝合练习模块", "1");
        // The two picks of the same module merge into one row: 3 + 2 gives the count "5".
        List<String> rows = List.of("冷冻组织模块", "5", "减少", "增加", "修改数量", "缝合练习模块", "1", "减少", "增加", "修改数量");
        waitFor("the picked modules", () -> texts(screen, R.id.recyclerview).equals(rows));
        click(screen, R.id.btn_ok);
        waitFor("the save", screen::isFinishing);
        assertEquals("保存成功", lastToast());
        // Entries read as moduleId@positionCode=count. After the save, C1 holds 9 of module 3 and
        // A1 holds 1 of module 1.
        assertEquals(List.of("3@C1=9", "1@A1=1"), stock("F002"));
    }

    @Test
    public void aLoadNeedsAModuleAndACountAndNothingIsSavedEmpty() {
        SysActivity sys = open("扫码上货", SysActivity.class);
        scan(sys, code("F002"));
        LoadingColdModuleActivity screen = next(LoadingColdModuleActivity.class);
        // A count with no module picked, then a module with count 0: the list is expected to stay
        // empty after both.
        type(screen, R.id.edit_num, "3");
        click(screen, R.id.txt_q);
        add(screen, "冷冻组织模块", "0");
        click(screen, R.id.btn_ok);
        // Lets any reaction to the ok button run before the screen and the store are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), texts(screen, R.id.recyclerview));
        assertFalse(screen.isFinishing());
        // Store reads here are made under the store's lock, as the other direct reads of the store
        // are.
        synchronized (server.store()) {
            assertEquals(0, server.store().t("storeLogs").size());
        }
    }

    @Test
    public void aRefrigeratedFridgeShowsWhatIsLoadedUntilItsDoorCloses() {
        SysActivity sys = open("扫码上货", SysActivity.class);
        scan(sys, code("F001"));
        LoadingModuleActivity screen = next(LoadingModuleActivity.class);
        assertEquals("1号冷藏柜(冷藏)上货中", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        List<String> shown = List.of("A层", "缝合练习模块", "库存 5", "腹腔镜训练模块", "库存 3", "B层", "缝合练习模块", "库存 2");
        waitFor("the fridge's stock", () -> texts(screen, R.id.recyclerview).equals(shown));
        // One event at F001 for module 1 at A1 with count 2 takes A层's suture module from 库存 5 to
        // 库存 7.
        server.fridgeEvent("F001", "1", "A1", 2, "");
        waitFor("the loaded modules", () -> texts(screen, R.id.recyclerview).contains("库存 7"));
        server.closeDoor("F001");
        waitFor("the door closing the screen", screen::isFinishing);
    }

    @Test
    public void aStockTakeSavesTheCountedNumbers() {
        SysActivity sys = open("库存盘点", SysActivity.class);
        scan(sys, code("F001"));
        InventoryModuleActivity screen = next(InventoryModuleActivity.class);
        assertEquals("库存盘点—1号冷藏柜(冷藏)", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        View list = screen.findViewById(R.id.recyclerview);
        waitFor("the fridge's stock", () -> texts(list).contains("B层"));
        // Plus on A's suture module (5 → 6), minus on A's laparoscopic module (3 → 2), and a typed
        // 9 for B's suture module: these give the three saved entries below.
        tap(cell(list, "A层", "缝合练习模块").findViewById(R.id.img_jia));
        tap(cell(list, "A层", "腹腔镜训练模块").findViewById(R.id.img_jian));
        tap(cell(list, "B层", "缝合练习模块").findViewById(R.id.txt_num));
        View numbers = dialog();
        ((EditText) numbers.findViewById(R.id.txt_content)).setText("9");
        click(numbers, R.id.txt_right);
        assertEquals("9", ((TextView) cell(list, "B层", "缝合练习模块").findViewById(R.id.txt_num)).getText().toString());
        click(screen, R.id.btn_ok);
        waitFor("the save", screen::isFinishing);
        assertEquals("保存成功", lastToast());
        assertEquals(List.of("1@A1=6", "2@A2=2", "1@B1=9"), stock("F001"));
    }

    @Test
    public void theReusableStockTakeCountsOnlyTheReusableModules() {
        ModuleStoreListActivity store = open("可复用库存", ModuleStoreListActivity.class);
        click(store, R.id.txt_pan);
        SysActivity sys = next(SysActivity.class);
        scan(sys, code("F001"));
        InventoryModuleActivity screen = next(InventoryModuleActivity.class);
        View list = screen.findViewById(R.id.recyclerview);
        // Only the reusable module is listed, in one row with no position title, starting at 3.
        waitFor("the reusable stock", () -> texts(list).equals(List.of("腹腔镜训练模块", "库存 3", "－", "3", "＋")));
        tap(cell(list, "", "腹腔镜训练模块").findViewById(R.id.img_jia));
        click(screen, R.id.btn_ok);
        waitFor("the save", screen::isFinishing);
        // The plus takes module 2 at A2 from 3 to 4, while the other entries keep the counts they
        // had.
        assertEquals(List.of("1@A1=5", "2@A2=4", "1@B1=2"), stock("F001"));
    }

    @Test
    public void aFridgeTheServerDoesNotKnowOrACancelledScanClosesTheScanScreen() throws InterruptedException {
        View index = moduleIndex();
        tapItem(index, "扫码上货");
        SysActivity sys = next(SysActivity.class);
        scan(sys, code("F009"));
        waitFor("the refusal", sys::isFinishing);
        assertEquals("冰箱不存在", lastToast());

        pause(); // the index takes one tap in 900 ms
        tapItem(index, "库存盘点");
        SysActivity again = next(SysActivity.class);
        // The second entry's scan screen opens the scanner again; backing out of it leaves a
        // result with no data.
        CaptureActivity2 capture = next(CaptureActivity2.class);
        capture.onBackPressed();
        // The cancelled result is handed back by hand, with null data, since the test stands in
        // for the framework's result delivery.
        shadowOf(again).receiveResult(new Intent(again, CaptureActivity2.class), shadowOf(capture).getResultCode(), null);
        assertTrue(again.isFinishing());
    }
}
