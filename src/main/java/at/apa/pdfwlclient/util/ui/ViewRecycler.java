/*
 * Detaches a view tree before it is dropped. recycleView clears listeners and drawable callbacks
 * on the given view, then walks its children depth first doing the same, empties each group and
 * destroys any WebView it finds. Any Throwable from the walk is swallowed, so a failure silently
 * stops the remaining work instead of reaching the caller.
 */
package at.apa.pdfwlclient.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

    public class ViewRecycler {

    public static void recycleView(final Context context, final View view) {
        if (view != null) {
            try {
                clearViewListeners(view);

                if (view instanceof ViewGroup) {
                    clearChildren((ViewGroup) view);
                }

            } catch (final Throwable th) {
            }
        }
    }


    private static void clearChildren(final ViewGroup group) {
        final int childCount = group.getChildCount();
        // childCount is read once before the loop, and children are removed only after it, so the
        // indices stay valid while the children are visited.
        for (int i = 0; i < childCount; i++) {
            final View child = group.getChildAt(i);
            clearViewListeners(child);
            if (child instanceof ViewGroup) {
                // Nested groups are handled first, so the innermost groups are emptied before
                // their parents.
                clearChildren((ViewGroup) child);
            }
        }

        try {
            // removeAllViews throws on adapter-backed groups such as AdapterView; swallowing the
            // error lets the walk go on.
            group.removeAllViews();
        } catch (final Throwable th) {
        }
    }


    private static void clearViewListeners(final View view) {

            // Each setter has its own try block, so one setter that throws does not skip the
            // others.
            try {
                view.setOnClickListener(null);
            } catch (final Throwable th) {
            }
            try {
                view.setOnCreateContextMenuListener(null);
            } catch (final Throwable th) {
            }
            try {
                view.setOnFocusChangeListener(null);
            } catch (final Throwable th) {
            }
            try {
                view.setOnKeyListener(null);
            } catch (final Throwable th) {
            }
            try {
                view.setOnLongClickListener(null);
            } catch (final Throwable th) {
            }
            try {
                view.setOnTouchListener(null);
            } catch (final Throwable th) {
            }

            final Drawable bg = view.getBackground();
            if (bg != null) {
                // Clearing the callback drops the drawable's reference back to the view.
                bg.setCallback(null);
            }

            if (view instanceof ImageView) {
                final ImageView imageView = (ImageView) view;
                final Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
                imageView.setImageDrawable(null);
                // Clears the background, whose callback was already cut above.
                imageView.setBackgroundDrawable(null);
            }

            if ( view instanceof WebView )
            {
               final WebView mView = (WebView) view;
                mView.destroyDrawingCache();
                // destroy comes last; the WebView must not be used after it.
                mView.destroy();
            }

        }


}
