// Stand-in for Flipboard's bottomsheet-core BottomSheetLayout (com.flipboard:bottomsheet-core),
// which no served registry has. A FrameLayout around the screen's content that shows one sheet
// view at its bottom edge over a dimmed cover; a tap on the cover or dismissSheet() removes it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the given view as the sheet, replacing a sheet already showing.
     */
    public void showWithSheetView(View sheet) {
        if (sheetView != null) {
            removeSheetViews();
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        dimView.setClickable(true);
        dimView.setOnClickListener(v -> dismissSheet());
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sheetView = sheet;
        addView(sheetView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeSheetViews();
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    private void removeSheetViews() {
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
    }
}
