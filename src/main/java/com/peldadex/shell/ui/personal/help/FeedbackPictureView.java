/*
 * Compound view showing a title, a tips line, an optional "count/max" label and a grid of picture
 * tiles. The constructor reads six styled attributes, then builds the grid with a
 * FeedbackPictureViewAdapter and registers itself as the adapter's ItemListener. Add-tile clicks
 * go to OnOperateListener with the current pictures. A picture tap opens a viewer for that picture
 * alone. Deletions refresh the count. The adapter owns the picture list, which this view reads and
 * replaces through getDatas and setDatas, updating the count after each change.
 */
package com.peldadex.shell.ui.personal.help;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.common.FullyGridLayoutManager;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.SSPictureUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPictureView extends LinearLayout implements FeedbackPictureViewAdapter.ItemListener {

    private String titleString;
    private String tipsString;
    private FeedbackPictureViewAdapter pictureViewAdapter;
    private RecyclerView rv_picture;
    private TextView tv_count;
    private TextView tv_title;
    private TextView tv_tips;
    private boolean editable = true;
    private int lineCount;
    private int maxCount;
    private String addTips;
    private boolean showCount;
    private OnOperateListener listener;

    public FeedbackPictureView(Context context) {
        this(context, null);
    }

    public FeedbackPictureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FeedbackPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, so the indices must match the order of the
        // FeedbackPictureView styleable: title, tips, line count (default 3), max count (default
        // 2), showCount (default false), add-tile text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FeedbackPictureView, defStyleAttr, 0);
        titleString = typedArray.getString(0);
        tipsString = typedArray.getString(1);
        lineCount = typedArray.getInt(2, 3);
        maxCount = typedArray.getInt(3, 2);
        showCount = typedArray.getBoolean(4, false);
        addTips = typedArray.getString(5);
        typedArray.recycle();
        setOrientation(VERTICAL);
        // Must run after the attribute reads, because initView passes lineCount, maxCount and
        // addTips on to the grid and adapter.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_feedback_picture_view, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(titleString)) {
            tv_title.setText("");
        } else {
            tv_title.setText(titleString);
        }

        tv_tips = (TextView) findViewById(R.id.tv_tips);
        if (TextUtils.isEmpty(tipsString)) {
            tv_tips.setText("");
        } else {
            tv_tips.setText("" + tipsString);
        }

        tv_count = (TextView) findViewById(R.id.tv_count);

        if (showCount) {
            tv_count.setVisibility(VISIBLE);
        } else {
            tv_count.setVisibility(GONE);
        }

        rv_picture = (RecyclerView) findViewById(R.id.rv_pictures);
        rv_picture.setNestedScrollingEnabled(false);
        // The span count equals lineCount, the same value the adapter divides the width by, so
        // each row holds exactly lineCount square tiles.
        GridLayoutManager manager = new FullyGridLayoutManager(context, getSpanCount());
        rv_picture.setLayoutManager(manager);
        pictureViewAdapter = new FeedbackPictureViewAdapter(context);
        rv_picture.setAdapter(pictureViewAdapter);

        pictureViewAdapter.setItemListener(this);
        pictureViewAdapter.setLineCount(lineCount);
        pictureViewAdapter.setEditable(editable);
        // The adapter's setMaxImageCount does not refresh the add tile. The tile set up by
        // setEditable just above was decided against the adapter's default maximum of 1.
        pictureViewAdapter.setMaxImageCount(maxCount);
        pictureViewAdapter.setAddTips(addTips);
        // Shows the initial "0/max" label, for example "0/2" with the default maximum.
        setPictureCount();
    }

    /**
     * The add tile appears or disappears at once. A tile's delete button is chosen only when its
     * holder is created, so holders that already exist keep their old state.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        pictureViewAdapter.setEditable(editable);
    }

    private int getSpanCount() {
        return lineCount;
    }

    /**
     * The add tile is not re-evaluated here. It changes at the next setDatas, setEditable or
     * deletion.
     */
    public void setMaxImageCount(int maxImageCount) {
        this.maxCount = maxImageCount;
        pictureViewAdapter.setMaxImageCount(maxImageCount);
    }

    @Override
    public void onClickAddItem() {
        // The list is built from the adapter's data without the add tile's placeholder entry.
        if (listener != null)
            listener.onClickAdd(getPictureList());
    }

    @Override
    public void onClickItem(String pictureUrl) {
        // A one-element list, so the viewer shows only the tapped picture.
        List<String> piclist = new ArrayList<>();
        piclist.add(pictureUrl);
        Intent intent = SSPictureUtil.displayPicture(piclist, getContext());
        getContext().startActivity(intent);
    }

    @Override
    public void onDeleteItem() {
        setPictureCount();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a new list on each call, so editing it does not change the grid.
     */
    public List<String> getPictureList() {
        return pictureViewAdapter.getDatas();
    }

    public void setPictureList(List<String> list) {
        // Replaces every picture. The adapter then puts the add tile back if there is room.
        pictureViewAdapter.setDatas(list);
        setPictureCount();

    }

    private void setPictureCount() {
        List<String> list = pictureViewAdapter.getDatas();
        int count = 0;
        if (!CommonUtils.isEmpty(list)) {
            count = list.size();
        }
        // With one picture and maxCount 2 this reads "1/2". It is updated even when the label is
        // hidden.
        tv_count.setText(count + "/" + maxCount);
    }


    public interface OnOperateListener {
        void onClickAdd(List<String> pictureList);
    }
}
