/*
 * Lists hot search words as tappable chips in a FlexboxLayout and passes the text of a tapped chip
 * to the listener. setHotSearchWord rebuilds the chips and keeps the list, so hasHotList can tell
 * whether there is anything to show.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.utils.CommonUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * @Description: 热门搜索
 *
 */
public class HotSearchLayout extends LinearLayout implements View.OnClickListener {

	private FlexboxLayout	fl_hot_search;
	private OnItemClickListener listener;
	private List<String>	wordList;

	public HotSearchLayout(Context context) {
		this(context, null);
	}

	public HotSearchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_layout_hot_search, this);
		fl_hot_search = (FlexboxLayout) findViewById(R.id.fl_hot_search);
	}

	/** 设置热门搜索内容 */
	public void setHotSearchWord(List<String> wordList) {
		// The list is stored even when it is null, so hasHotList then returns false while the
		// earlier chips stay on screen.
		this.wordList = wordList;
		if (wordList != null) {
			fl_hot_search.removeAllViews();
			for (String word : wordList) {
				fl_hot_search.addView(getItemView(word));
			}
		}
	}

	public boolean hasHotList() {
		return !CommonUtils.isEmpty(wordList);
	}

	private TextView getItemView(String word) {
		// Each chip is inflated from its own layout with no parent, then given wrap-content width
		// and a 30dp height.
		TextView item = (TextView) View.inflate(getContext(), R.layout.view_item_hot_search_word, null);
		item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtils.dip2px(getContext(), 30)));
		item.setText(word);
		item.setOnClickListener(this);
		return item;
	}

	@Override
	public void onClick(View v) {
		// The word is read back from the chip's text, so a tap reports exactly what is displayed.
		if (v instanceof TextView) {
			TextView click = (TextView) v;
			if (listener != null) {
				listener.onClick(click.getText().toString());
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {

		void onClick(String word);
	}

}
