/*
 * An order-list tab whose getTabType returns 5. It handles order events of type 2 with the
 * pay-success handler and type 3 with the comment-success handler, and ignores all other types.
 */
package com.peldadex.shell.ui.order.fragment;

import com.peldadex.shell.external.eventbus.OrderEvent;

public class WaitCommentOrderListFragment extends BaseOrderListFragment {

	public static WaitCommentOrderListFragment newInstance() {
		WaitCommentOrderListFragment fragment = new WaitCommentOrderListFragment();
		return fragment;
	}

	@Override
	public int getTabType() {
		return 5;
	}

	public void onEventMainThread(OrderEvent event) {
		// Events are dropped unless the fragment is added, prepared and past its first load.
		if (event != null && isAdded() && isPrepared && !isFirstLoad) {
			int eventType = event.getEventType();
			switch (eventType) {
				case 2:
					handlePaySuccess(event);
					break;
				case 3:
					handleCommentSuccess(event);
					break;
				default:
					break;
			}
		}
	}

}
