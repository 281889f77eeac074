/*
 * Shows one menu item as a clickable view in one of two inflated layouts: an icon section with an
 * optional caption, or a text-only section. initialize picks the layout from the item's icon and
 * title, then applies the theme reached through the item's builder. A click is passed to the
 * ItemInvoker that the container sets, which runs the item's handling.
 */
package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.R;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.Theme;

public class LiteMenuItemView extends LinearLayout implements View.OnClickListener{

	private LinearLayout ll_menu_root;
	
	private LinearLayout ll_image;
	
	private LinearLayout ll_only_text;

	private ImageView iv_menu_icon;
	
	private TextView tv_image_desc;
	
	private TextView tv_menu_title;
	
	private Context mContext;
	
	private LiteMenuItem mMenuItem;
	
	private LiteMenuBuilder.ItemInvoker mItemInvoker;
	
	public LiteMenuItemView(Context context) {
		this(context, null);
	}
	
	public LiteMenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LiteMenuItemView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Inflating with this as the root adds the layout as children, so the lookups below search
	 * this view; the click listener covers the whole view.
	 */
	private void init(Context context){
		mContext = context;
		View view = inflate(context, R.layout.litemenu_view_menu_item,this);
		ll_menu_root = (LinearLayout) view.findViewById(R.id.ll_menu_root);
		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		ll_only_text = (LinearLayout) view.findViewById(R.id.ll_only_text);
		iv_menu_icon = (ImageView) view.findViewById(R.id.iv_menu_icon);
		tv_image_desc = (TextView) view.findViewById(R.id.tv_image_desc);
		tv_menu_title = (TextView) view.findViewById(R.id.tv_menu_title);
		
		setOnClickListener(this);
	}
	
	/**
	 * 初始化 item
	 * 
	 * @param menuItem
	 */
	public void initialize(LiteMenuItem menuItem){
		mMenuItem = menuItem;
		
		// Reset first, because an earlier call through update may have hidden the whole view.
		setVisibility(VISIBLE);
		// getIcon may load and cache the drawable from its resource id, which needs the context
		// the item gets from a builder. Example: no icon and an empty title hide the view
		// entirely.
		if(mMenuItem.getIcon() == null){
			ll_image.setVisibility(GONE);
			if(!TextUtils.isEmpty(mMenuItem.getTitle())){
				ll_only_text.setVisibility(VISIBLE);
				setTitle(mMenuItem.getTitle());
			} else {
				setVisibility(GONE);
			}
		}else{
			ll_image.setVisibility(VISIBLE);
			ll_only_text.setVisibility(GONE);
			setIcon(mMenuItem.getIcon());
			if(!TextUtils.isEmpty(mMenuItem.getTitle())){
				tv_image_desc.setVisibility(VISIBLE);
				setImageDesc(mMenuItem.getTitle());
			} else{
				tv_image_desc.setVisibility(GONE);
			}
		}
		
		applyTheme();
	}

	private void applyTheme() {
	    // Without a builder, or with a builder that has no theme, the layout's own colors stay.
	    if(mMenuItem == null || mMenuItem.getMenuBuilder() == null){
            return;
        }

        Theme theme = mMenuItem.getMenuBuilder().getTheme();
        if(theme == null){
            return;
        }

        // Only the root background and the text-only title color change; the caption shown with
        // the icon keeps its layout color.
        ViewUtils.setBackgroundCompat(ll_menu_root, null);
        tv_menu_title.setTextColor(theme.menuTextColor);
    }

    public void setIcon(Drawable icon){
		iv_menu_icon.setImageDrawable(icon);
	}
	
	public void setTitle(CharSequence title){
		tv_menu_title.setText(title);
	}
	
	public void setImageDesc(CharSequence title){
		tv_image_desc.setText(title);
	}
	
	public LiteMenuItem getMenuItem() {
		return mMenuItem;
	}

	public void setItemInvoker(LiteMenuBuilder.ItemInvoker invoker){
		mItemInvoker = invoker;
	}

	@Override
	public void onClick(View v) {
		// Clicks before setItemInvoker do nothing, and the handled flag that invokeItem returns is
		// ignored.
		if(mItemInvoker != null){
			mItemInvoker.invokeItem(mMenuItem);
		}
	}

	/**
	 * 更新TextView、ImageView
	 */
	public void update(LiteMenuItem item) {
		
		// A null item keeps the current display; otherwise everything is redone from the item's
		// current icon and title.
		if (item == null) {
			return;
		}

		initialize(item);

	}
}
