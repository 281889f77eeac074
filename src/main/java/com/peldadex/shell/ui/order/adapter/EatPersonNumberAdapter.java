/*
 * Adapter for the choices of diner count, showing each string value and highlighting the one equal
 * to the current selection.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.utils.StringUtils;

/**
 * 就餐人数
 */
public class EatPersonNumberAdapter extends CpxRecyclerViewAdapter<String> {


    /**
     * The chosen value, compared with each row's value as a string; setting it does not redraw
     * rows by itself.
     */
    private String select;

    public void setSelect(String select) {
        this.select = select;
    }

    public EatPersonNumberAdapter(RecyclerView recyclerView) {
        this(recyclerView, R.layout.recycle_item_eat_person_number);
    }

    public EatPersonNumberAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper mHelper, int index, String model) {
        // E.g. with select "3" and rows "1" to "5", only "3" is drawn in primaryColor and the rest
        // in D1.
        if (StringUtils.isSameString(model, select)) {
            mHelper.setTextColorRes(R.id.tv_count,R.color.primaryColor);
        } else {
            mHelper.setTextColorRes(R.id.tv_count,R.color.D1);
        }
        mHelper.setText(R.id.tv_count,model);
    }
}
