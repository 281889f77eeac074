/*
 * RecyclerView adapter for the feedback picture grid. A single list, datas, holds the picture
 * paths plus the marker IMAGE_URL_ADD while there is room and editing is allowed, and that marker
 * is drawn as the add tile. getItemViewType picks each tile's type by comparing its entry with the
 * marker. refrushAddItemStatus is where the marker is added or removed, and it runs after the list
 * or editability changes. getDatas hands out copies without the marker. Tiles are square, sized to
 * the parent width divided by lineCount. Clicks go back through ItemListener.
 */
package com.peldadex.shell.ui.personal.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPictureViewAdapter extends RecyclerView.Adapter {


    private ItemListener itemListener;
    private final LayoutInflater mInflater;
    private final int TYPE_ITEM = 0;
    private final int TYPE_ADD = 1;
    private int lineCount = 4;
    /**
     * Tile side in pixels. It is zero until first computed in onCreateViewHolder and is never
     * recomputed after that.
     */
    private int imageWidth;

    private List<String> datas = new ArrayList<>();
    /**
     * Marker entry for the add tile. Any path equal to it, ignoring case, would be shown and
     * counted as the add tile instead of a picture.
     */
    private static final String IMAGE_URL_ADD = "add:image";
    /**
     * Stays 1 until setMaxImageCount is called. Changing it does not refresh the add tile by
     * itself.
     */
    private int maxImageCount = 1;
    private boolean editable = true;
    private String addName = "";

    public FeedbackPictureViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // An empty list with editing on gives 0 < 1, so a new adapter starts with only the add
        // tile.
        initData();
    }

    private void initData() {
        datas.clear();
        refrushAddItemStatus();
    }

    /**
     * 设置最大数量
     */
    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    /**
     * 设置点击添加按钮动作提示文字
     */
    public void setAddTips(String addTips) {
        this.addName = addTips;
    }

    /**
     * 设置item事件监听
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 设置图片数据，
     * 添加添加按钮状态
     * 刷新Adapter
     */
    public void setDatas(List<String> list) {
        // Paths are copied in their given order and the marker is appended after them. With room
        // left the list is [p1, ..., add], so the add tile is always last.
        datas.clear();
        if (!CommonUtils.isEmpty(list))
            for (String data : list) {
                datas.add(data);
            }
        refrushAddItemStatus();
    }

    /**
     * 设置每行显示个数
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    /**
     * 设置可编辑状态，刷新添加按钮状态
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        refrushAddItemStatus();
    }

    /**
     * 刷新添加按钮状态
     * 数据变动刷新adapter
     */
    private void refrushAddItemStatus() {

        // With maximum 2 and editing on: one picture gives [p1, add]; two pictures make the size
        // 2, which is not < 2, so the marker is removed.
        if (showAddItem()) {
            if (!datas.contains(IMAGE_URL_ADD))
                datas.add(IMAGE_URL_ADD);
        } else {
            // Only the last marker found is removed.
            int addIndex = -1;
            for (int i = 0; i < datas.size(); i++) {
                String data = datas.get(i);
                if (IMAGE_URL_ADD.equalsIgnoreCase(data)) {
                    addIndex = i;
                }
            }
            if (addIndex != -1)
                datas.remove(addIndex);
        }
        // Any change causes a full rebind, which also applies a changed add-tile state.
        notifyDataSetChanged();
    }

    /**
     * 判断添加按钮是否显示：图片数量小于最大数量且可编辑时显示
     */
    private boolean showAddItem() {
        // getDatas leaves out the marker, so only real pictures are compared with the maximum.
        return getDatas().size() < maxImageCount && editable;
    }

    /**
     * 过滤添加按钮数据，获取去除后的图片原路径集合
     */
    public List<String> getDatas() {
        // A new list on every call. Callers may change it without affecting the grid.
        List<String> result = new ArrayList<>();
        for (String data : datas) {
            if (!IMAGE_URL_ADD.equalsIgnoreCase(data)) {
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        String path = datas.get(position);
        return IMAGE_URL_ADD.equalsIgnoreCase(path) ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile needs no binding because its label is set when it is created.
        if (holder instanceof PictureItemHolder) {
            String path = datas.get(position);
            Glide.with(ShellApplication.getAppContext()).load(getFormatPath(path)).placeholder(R.mipmap.image_place_holder_small).crossFade().into(((PictureItemHolder) holder).iv_pic);
        }
    }

    /**
     * 图片路径，本地路径补全file://前缀
     */
    String getFormatPath(String path) {
        return path.startsWith("/") ? "file://" + path : path;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // With a parent 900 px wide and lineCount 3, tiles are 300 px. If the parent is not yet
        // measured the width is 0, the result stays 0, and the next holder tries again.
        if (imageWidth == 0) {
            imageWidth = parent.getMeasuredWidth() / lineCount;
        }
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.view_item_feedback_picture_item, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            holder = new PictureItemHolder(view);
            // The delete button's visibility is set only here, so a recycled holder keeps whatever
            // it got when it was created.
            if (editable) {
                ((PictureItemHolder) holder).fl_delete.setVisibility(View.VISIBLE);
                ((PictureItemHolder) holder).fl_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 means the holder no longer has a position, for example while it is
                        // being removed, so the click is ignored.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != -1)
                            onRemoveItem(adapterPosition);
                    }
                });
            } else {
                ((PictureItemHolder) holder).fl_delete.setVisibility(View.GONE);
            }
            ((PictureItemHolder) holder).iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != -1)
                        onClickItem(adapterPosition);
                }
            });

        } else {
            View view = mInflater.inflate(R.layout.view_item_feedback_picture_add_item, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            holder = new AddItemHolder(view);
            ((AddItemHolder) holder).layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != -1)
                        onClickAddItem();
                }
            });
            // Falls back to the built-in label when no text was given through setAddTips.
            if (!TextUtils.isEmpty(addName)) {
                ((AddItemHolder) holder).tv_add_name.setText(addName);
            } else {
                ((AddItemHolder) holder).tv_add_name.setText("添加图片");
            }
        }
        return holder;
    }

    /**
     * 点击图片事件监听
     */
    private void onClickItem(int adapterPosition) {
        if (itemListener != null) {
            // The position indexes datas, which also holds the marker, and picture holders sit
            // only at picture positions.
            String picturePath = datas.get(adapterPosition);
            if (picturePath != null) {
                itemListener.onClickItem(picturePath);
            }
        }
    }

    /**
     * 删除图片事件监听
     */
    private void onRemoveItem(int adapterPosition) {
        // Removes the item and animates it first. The refresh then adds the add tile back if the
        // count is now below the maximum, and rebinds everything.
        datas.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
        refrushAddItemStatus();
        if (itemListener != null) {
            // Called after the list is updated, so a listener that reads the count sees the new
            // value.
            itemListener.onDeleteItem();
        }
    }

    /**
     * 点击添加事件
     */
    private void onClickAddItem() {
        if (itemListener != null) {
            itemListener.onClickAddItem();
        }
        // Forces a full rebind after the add click has been forwarded.
        notifyDataSetChanged();
    }

    public interface ItemListener {
        void onClickAddItem();

        void onClickItem(String pictureUrl);

        void onDeleteItem();
    }

    public class AddItemHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout_content;
        private TextView tv_add_name;

        public AddItemHolder(View itemView) {
            super(itemView);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            tv_add_name = (TextView) itemView.findViewById(R.id.tv_add_name);
        }
    }

    public class PictureItemHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;
        private ImageView iv_delete_pic;
        private FrameLayout fl_delete;

        public PictureItemHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_delete_pic = (ImageView) itemView.findViewById(R.id.iv_delete_pic);
            fl_delete = (FrameLayout) itemView.findViewById(R.id.fl_delete);
        }
    }
}
