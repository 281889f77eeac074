// Stand-in for Flipboard's BottomSheetFragment (com.flipboard.bottomsheet.commons): no registry serves it.
package com.flipboard.bottomsheet.commons;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

/**
 * A fragment whose view is shown as a sheet in the activity's BottomSheetLayout; the fragment is
 * removed when the sheet is dismissed.
 */
public class BottomSheetFragment extends Fragment {

    private int bottomSheetLayoutId;
    private BottomSheetLayout bottomSheetLayout;

    private final BottomSheetLayout.OnSheetDismissedListener dismissedListener =
            new BottomSheetLayout.OnSheetDismissedListener() {
                @Override
                public void onDismissed(BottomSheetLayout layout) {
                    bottomSheetLayout = null;
                    if (isAdded()) {
                        getFragmentManager().beginTransaction().remove(BottomSheetFragment.this)
                                .commitAllowingStateLoss();
                    }
                }
            };

    /** Adds this fragment; once its view exists it shows in the BottomSheetLayout with that id. */
    public void show(FragmentManager manager, int bottomSheetLayoutId) {
        this.bottomSheetLayoutId = bottomSheetLayoutId;
        manager.beginTransaction().add(this, String.valueOf(bottomSheetLayoutId)).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (bottomSheetLayout == null && view != null) {
            bottomSheetLayout = (BottomSheetLayout) getActivity().findViewById(bottomSheetLayoutId);
            bottomSheetLayout.showWithSheetView(view, dismissedListener);
        }
    }

    public void dismiss() {
        if (bottomSheetLayout != null) {
            bottomSheetLayout.dismissSheet();
        } else if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
