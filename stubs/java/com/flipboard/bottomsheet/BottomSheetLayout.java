// Stand-in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet): no registry serves it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the screen's content. A sheet is shown at the bottom over a dimmed backdrop; tapping the
 * backdrop or pressing Back dismisses it.
 */
public class BottomSheetLayout extends FrameLayout {

    private View dimView;
    private View sheetView;
    private OnSheetDismissedListener dismissedListener;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View sheet, OnSheetDismissedListener listener) {
        dismissSheet();
        dimView = new View(getContext());
        dimView.setBackgroundColor(0x80000000);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sheetView = sheet;
        dismissedListener = listener;
        sheet.setClickable(true);
        addView(sheet, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        OnSheetDismissedListener listener = dismissedListener;
        removeView(dimView);
        removeView(sheetView);
        dimView = null;
        sheetView = null;
        dismissedListener = null;
        if (listener != null) {
            listener.onDismissed(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (sheetView != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissSheet();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnSheetDismissedListener {
        void onDismissed(BottomSheetLayout layout);
    }
}
