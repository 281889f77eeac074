/*
 * Editable row for rating one goods item: setGoods shows the name and image, sets the option
 * group's edit mode and marks the goods' current comment option. When the group reports a new
 * pick, onOptionClick writes it into the held OrderGoods, so the caller's goods object carries the
 * user's choice.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.external.glide.DefaultGlideLoader;

public class CommentGoodsItemView extends LinearLayout implements
		GoodsCommentOptionGroupView.OnOptionClick {

	private ImageView iv_goods_avatar;
	private GoodsCommentOptionGroupView comment_options_group_view;
	private OrderGoods goods;
	private TextView tv_goods_name;
	private boolean editMode;

	public CommentGoodsItemView(Context context) {
		this(context, null);
	}

	public CommentGoodsItemView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentGoodsItemView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_comment_goods_item, this);
		setOrientation(VERTICAL);

		iv_goods_avatar = (ImageView) findViewById(R.id.iv_goods_avatar);
		comment_options_group_view = (GoodsCommentOptionGroupView) findViewById(R.id.comment_options_group_view);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

		// Registering here routes every option change in the group to onOptionClick for the goods
		// set last.
		comment_options_group_view.setOptionClick(this);

	}

	public void setGoods(OrderGoods goods, boolean editMode) {
		this.editMode = editMode;
		this.goods = goods;

		tv_goods_name.setText(goods.getName());
		// Mode is set before marking the current option; with editMode false the group ignores
		// taps, so the row only displays the choice.
		comment_options_group_view.setMode(editMode);
		comment_options_group_view.choseOption(goods.getCommentOption());

		DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getFirstImage(), iv_goods_avatar);

	}

	@Override
	public void onOptionClick(CommentOption option) {
		goods.setCommentOption(option);
	}

}
