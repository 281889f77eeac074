/*
 * One tappable comment option: initCommentOption binds an option's name and id tag onto the root
 * view, and setOptionStatusView draws the chosen or unchosen state as a text colour plus an emoji
 * from CommentTemplateManager. Clicks on the root view are forwarded, with that view, to the
 * OnCommentOptionItemClick listener.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.ui.order.CommentTemplateManager;

public class GoodsCommentOptionItemView extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private View rootView;
	private TextView tv_comment_option;
	private ImageView iv_comment_option;
	/**
	 * Option bound last; setOptionStatusView passes it to getGoodsCommentEmoji to pick the image.
	 */
	private CommentOption option;
	private OnCommentOptionItemClick onCommentOptionItemClick;

	public GoodsCommentOptionItemView(Context context) {
		this(context, null);
	}

	public GoodsCommentOptionItemView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsCommentOptionItemView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_comment_goods_option_item, this);

		rootView = findViewById(R.id.rootView);
		iv_comment_option = (ImageView) findViewById(R.id.iv_comment_option);
		tv_comment_option = (TextView) findViewById(R.id.tv_comment_option);

		rootView.setOnClickListener(this);
	}

	/**
	 * Calls the single-argument form, which draws the unchosen state, then redraws with chose; a
	 * null or empty option returns before either step.
	 */
	public void initCommentOption(CommentOption option, boolean chose) {
		if (option == null || option.empty()) {
			return;
		}
		initCommentOption(option);

		setOptionStatusView(chose);
	}

	public void initCommentOption(CommentOption option) {
		if (option == null || option.empty()) {
			// A null or empty option leaves the previous option, tag and look in place.
			return;
		}
		this.option = option;
		rootView.setTag(option.getId());
		tv_comment_option.setText(option.getName());

		setOptionStatusView(false);
	}

	private void setOptionStatusView(boolean chose) {

		tv_comment_option.setTextColor(ResourceUtils
				.getColor(chose ? R.color.D1 : R.color.D3));

		int imageResId = CommentTemplateManager.getGoodsCommentEmoji(option,
				chose);
		// Only a positive resource id is applied, so otherwise the previous image stays; chosen
		// text uses D1 and unchosen text uses D3.
		if (imageResId > 0) {
			iv_comment_option.setImageResource(imageResId);
		}

	}

	public void setChose(boolean b) {
		setOptionStatusView(b);
	}

	@Override
	public void onClick(View v) {
		// Only the root view has this listener, so the view passed on carries the option id as its
		// tag.
		switch (v.getId()) {
		case R.id.rootView:
			if (onCommentOptionItemClick != null) {
				onCommentOptionItemClick.onCommentOptionClick(v);
			}
			break;
		}
	}

	public static interface OnCommentOptionItemClick {
		void onCommentOptionClick(View v);
	}

	public void setOnCommentOptionItemClick(
			OnCommentOptionItemClick onCommentOptionItemClick) {
		this.onCommentOptionItemClick = onCommentOptionItemClick;
	}

}
