/*
 * Wraps another RecyclerView adapter and adds one header row above its items. The header shows the
 * current location name and either a locating spinner or a location icon; no footer rows exist.
 * setGdPoi stores the location point and the locating state and then rebinds, and the header reads
 * those values at bind time. Taps on the location area go to the listener passed at construction.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.utils.WidgetUtils;
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter;

public class ShopHeaderFooterAdapter extends AbstractHeaderFooterWrapperAdapter<ShopHeaderFooterAdapter.HeaderViewHolder, ShopHeaderFooterAdapter.FooterViewHolder> {
    /**
     * Starts at zero, so the spinner shows until setGdPoi reports a finished state.
     */
    private int event;
    private GDPoi gdPoi;
    private View.OnClickListener clickListener;

    public ShopHeaderFooterAdapter(RecyclerView.Adapter adapter, View.OnClickListener listener) {
        setAdapter(adapter);
        clickListener = listener;
    }

    /**
     * Both values change together and every row is rebound, which is the only way the header
     * refreshes.
     */
    public void setGdPoi(GDPoi gdPoi, int event) {
        this.gdPoi = gdPoi;
        this.event = event;
        notifyDataSetChanged();
    }

    @Override
    public HeaderViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_select_header, parent, false);
        return new HeaderViewHolder(v, clickListener);
    }

    @Override
    public FooterViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        // With a footer count of zero, this builds no row.
        return null;
    }

    @Override
    public void onBindHeaderItemViewHolder(HeaderViewHolder holder, int localPosition) {
        // A null point means locating has produced no result yet, so the localized "locating" text
        // is shown.
        holder.tv_location_name.setText(gdPoi == null ? ResourceUtils.getString(R.string.locationing) : gdPoi.getName());
        // event: 0 = locating, 1 / 2 = locating finished
        switch (event) {
            // Any event besides 0, 1 and 2 falls through the switch and keeps whatever visibility
            // the views already had.
            case 0:
                holder.iv_location.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                holder.iv_location.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBindFooterItemViewHolder(FooterViewHolder holder, int localPosition) {
    }

    @Override
    public int getHeaderItemCount() {
        // Exactly one header, whatever the wrapped list holds.
        return 1;
    }

    @Override
    public int getFooterItemCount() {
        return 0;
    }

    @Override
    public int getFooterItemViewType(int localPosition) {
        return super.getFooterItemViewType(localPosition);
    }

    /**
     * Resolves the header views once and attaches the shared listener to the location area only.
     * The spinner gets the primary colour as its indeterminate tint.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_location_name;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private ProgressBar progressBar;

        public HeaderViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            tv_location_name = (TextView) itemView.findViewById(R.id.tv_location_name);
            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);
            iv_location = (ImageView) itemView.findViewById(R.id.iv_location);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            ll_location.setOnClickListener(clickListener);
            WidgetUtils.setIndeterminateDrawable(progressBar, ResourceUtils.getColor(R.color.primaryColor));
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
        }
    }
}
