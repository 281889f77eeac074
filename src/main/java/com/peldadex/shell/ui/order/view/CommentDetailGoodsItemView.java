/*
 * Read-only row for a reviewed goods item: it inflates its layout into itself, then setGoods fills
 * in the name, the goods' comment option shown in its chosen state, and the first goods image
 * loaded through Glide.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.external.glide.DefaultGlideLoader;

public class CommentDetailGoodsItemView extends LinearLayout {

	private GoodsCommentOptionItemView comment_option_view;
	private ImageView iv_goods_avatar;
	private TextView tv_goods_name;
	private OrderGoods goods;

	public CommentDetailGoodsItemView(Context context) {
		this(context, null);
	}

	public CommentDetailGoodsItemView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentDetailGoodsItemView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		// Inflating with this as root attaches the layout's children directly to this
		// LinearLayout, which is then set vertical.
		inflate(context, R.layout.layout_comment_detail_goods_item, this);
		setOrientation(VERTICAL);

		iv_goods_avatar = (ImageView) findViewById(R.id.iv_goods_avatar);
		comment_option_view = (GoodsCommentOptionItemView) findViewById(R.id.comment_option_view);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

	}

	public void setGoods(OrderGoods goods) {
		this.goods = goods;

		tv_goods_name.setText(goods.getName());
		// Passing true renders the option as chosen, with the highlighted text colour and chosen
		// emoji; a null or empty option leaves the item unchanged.
		comment_option_view.initCommentOption(goods.getCommentOption(), true);
		
		DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getFirstImage(), iv_goods_avatar);

	}
}
