/*
 * An order-list tab whose getTabType returns 3. It ignores order events of type 1, handles type 2
 * as a payment success and refreshes the list for any other type.
 */
package com.peldadex.shell.ui.order.fragment;

import com.peldadex.shell.external.eventbus.OrderEvent;

public class WaitReceiptOrderListFragment extends BaseOrderListFragment {

	public static WaitReceiptOrderListFragment newInstance() {
		WaitReceiptOrderListFragment fragment = new WaitReceiptOrderListFragment();
		return fragment;
	}

	@Override
	public int getTabType() {
		return 3;
	}

	public void onEventMainThread(OrderEvent event) {
		if (event != null && isAdded() && isPrepared && !isFirstLoad) {
			int eventType = event.getEventType();
			switch (eventType) {
				// The empty case stops type 1 from reaching the refresh in the default branch.
				case 1:
					break;
				case 2:
					handlePaySuccess(event);
					break;
				default:
					handleRefresh();
					break;
			}
		}
	}

}
