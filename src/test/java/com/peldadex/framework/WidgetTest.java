/*
 * Tests two widgets in a fresh AppCompatActivity: ToolBarView showing its title and menu items and
 * routing item clicks, and MaterialDialog buttons reaching their callbacks and closing. Both tests
 * record callbacks in the shared events list and then check its order.
 */
package com.peldadex.framework;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.peldadex.framework.widget.toolbar.ToolBarHelper;
import com.peldadex.framework.widget.toolbar.ToolBarView;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuView;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private AppCompatActivity activity;
    /**
     * Item ids and callback names, in the order the callbacks ran.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void toolbarShowsMenuItemsAndDispatchesClicks() {
        ToolBarView toolBar = new ToolBarView(activity);
        activity.setContentView(toolBar);
        // Receives clicks of items that have no listener of their own and records the item's id.
        LiteMenuBuilder builder = toolBar.getMenuBuilder().setCallback(new LiteMenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem menuItem) {
                events.add(menuItem.getId());
                return true;
            }
        });
        LiteMenuItem add = new LiteMenuItem(1, "新增", 0);
        // This item has its own listener; the final count of 2, not 3, shows the builder callback
        // is not also called for it.
        LiteMenuItem help = new LiteMenuItem(2, "说明", 0, new LiteMenuItem.OnLiteMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(LiteMenuItem item) {
                events.add("own");
                return true;
            }
        });
        for (LiteMenuItem item : new LiteMenuItem[]{add, help}) {
            // Each item is tied to the builder before being added, and only then is the builder
            // given to the toolbar.
            item.setBuilder(builder);
            builder.addMenuItem(item);
        }
        toolBar.setToolBarHelper(new ToolBarHelper().withTitle("地址").withMenuBuilder(builder));

        assertEquals("地址", toolBar.getTitleView().getText().toString());
        LiteMenuView menuView = toolBar.getLiteMenuView();
        // One child view per menu item.
        assertEquals(2, menuView.getChildCount());
        TextView title = menuView.findItemView(add).findViewById(R.id.tv_menu_title);
        assertTrue(title.isShown());
        assertEquals("新增", title.getText().toString());

        menuView.findItemView(add).performClick();
        menuView.findItemView(help).performClick();
        assertEquals(2, events.size());
        assertEquals(1, events.get(0));
        assertEquals("own", events.get(1));
    }

    /**
     * Appends the name plus the action, e.g. "onPositive:" and POSITIVE give
     * "onPositive:POSITIVE".
     */
    private MaterialDialog.SingleButtonCallback record(final String name) {
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                events.add(name + which);
            }
        };
    }

    private MaterialDialog showDialog() {
        // cancelable(false) is why the back press below leaves the dialog showing.
        return new MaterialDialog.Builder(activity).title("移除商品").content("确定移除?")
                .positiveText("确定").negativeText("取消").cancelable(false)
                .onPositive(record("onPositive:")).onNegative(record("onNegative:")).show();
    }

    @Test
    public void dialogButtonsReachTheirCallbackAndDismiss() {
        MaterialDialog dialog = showDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work the click posted runs before the check.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog = showDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, events.size());
        assertEquals("onPositive:POSITIVE", events.get(0));
        assertEquals("onNegative:NEGATIVE", events.get(1));
    }
}
