/*
 * Demo adapter that fills its list with thirty placeholder strings at construction and binds each
 * one into a single text view.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.sspicture.DebugLog;

import java.util.ArrayList;

public class TestAdapter extends CpxRecyclerViewAdapter<String> {
    public TestAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_test);
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Yields "aaa0" through "aaa29".
            strings.add("aaa" + i);
        }
        setDatas(strings);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, String data) {
        // Logs each bound position, which shows which rows are bound as the list scrolls.
        DebugLog.d("fillData:--->" + position);
        viewHolderHelper.setText(R.id.tv_test, data);
    }
}
