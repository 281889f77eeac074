/*
 * Wraps another RecyclerView adapter and puts exactly one header row above its items; the header
 * shows the current location name, either a locating spinner or a location icon, and a login
 * prompt for signed-out users. No footer rows are added. Callers push location updates through
 * setGdPoi, which stores the point and a locating state and then rebinds, so the header reads that
 * shared state at bind time. One click listener, given at construction, receives taps on both the
 * location area and the login link.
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
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.utils.WidgetUtils;
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter;

public class ShipAddressHeaderFooterAdapter extends AbstractHeaderFooterWrapperAdapter<ShipAddressHeaderFooterAdapter.HeaderViewHolder, ShipAddressHeaderFooterAdapter.FooterViewHolder> {
    /**
     * Locating state last passed to setGdPoi. It is zero until the first call, so the header
     * starts with the spinner showing.
     */
    private int event;
    private GDPoi gdPoi;
    private View.OnClickListener clickListener;

    public ShipAddressHeaderFooterAdapter(RecyclerView.Adapter adapter, View.OnClickListener listener) {
        setAdapter(adapter);
        clickListener = listener;
    }

    /**
     * Both values change together and every row is rebound, because the header has no separate
     * refresh path.
     */
    public void setGdPoi(GDPoi gdPoi, int event) {
        this.gdPoi = gdPoi;
        this.event = event;
        notifyDataSetChanged();
    }

    @Override
    public HeaderViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ship_adderss_select_header, parent, false);
        return new HeaderViewHolder(v, clickListener);
    }

    @Override
    public FooterViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        // The footer count is zero, so no footer holder is built here.
        return null;
    }

    @Override
    public void onBindHeaderItemViewHolder(HeaderViewHolder holder, int localPosition) {
        // A null point means no location yet, so the localized "locating" text stands in.
        holder.tv_location_name.setText(gdPoi == null ? ResourceUtils.getString(R.string.locationing) : gdPoi.getName());
        // Login state is read fresh on every bind, so the prompt only changes when the header is
        // rebound, for example after setGdPoi.
        if (AccountSp.isLogin()) {
            holder.ll_login_tip.setVisibility(View.GONE);
        } else {
            holder.ll_login_tip.setVisibility(View.VISIBLE);

        }
        // event: 0 = locating, 1 / 2 = locating finished
        switch (event) {
            // Any event other than 0, 1 or 2 matches no case and keeps the visibility from the
            // previous bind.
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
        // A single header always sits above the wrapped rows.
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
     * Looks up the header's views once. The location area and the login link share one listener,
     * which must tell them apart by view id.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_location_name;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private ProgressBar progressBar;
        private LinearLayout ll_login_tip;
        private TextView tv_login;

        public HeaderViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            tv_location_name = (TextView) itemView.findViewById(R.id.tv_location_name);
            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);
            ll_login_tip = (LinearLayout) itemView.findViewById(R.id.ll_login_tip);
            tv_login = (TextView) itemView.findViewById(R.id.tv_login);
            iv_location = (ImageView) itemView.findViewById(R.id.iv_location);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            ll_location.setOnClickListener(clickListener);
            tv_login.setOnClickListener(clickListener);
            // Tints the spinner with the app's primary colour.
            WidgetUtils.setIndeterminateDrawable(progressBar, ResourceUtils.getColor(R.color.primaryColor));
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
        }
    }
}
