// Stand-in for Flipboard's bottomsheet-commons IntentPickerSheetView (com.flipboard:bottomsheet-
// commons), which no served registry has. A sheet with a title over the list of apps that can
// handle an intent (as the package manager resolves it, by label); a tap on one hands it to the
// listener, which makes the concrete intent with getConcreteIntent and starts it.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    /**
     * One app that can handle the intent.
     */
    public static class ActivityInfo {
        public final Drawable icon;
        public final String label;
        public final ComponentName componentName;
        public final ResolveInfo resolveInfo;

        public ActivityInfo(ResolveInfo resolveInfo, CharSequence label, ComponentName componentName, Drawable icon) {
            this.resolveInfo = resolveInfo;
            this.label = label != null ? label.toString() : componentName.getPackageName();
            this.componentName = componentName;
            this.icon = icon;
        }

        /**
         * A copy of the given intent addressed to this app.
         */
        public Intent getConcreteIntent(Intent intent) {
            Intent concreteIntent = new Intent(intent);
            concreteIntent.setComponent(componentName);
            return concreteIntent;
        }
    }

    private final List<ActivityInfo> activityInfos;

    public IntentPickerSheetView(Context context, Intent intent, String title, final OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list is fixed when the view is built: there is no setFilter, setSortMethod or
        // setMixins as in the library, and the label sort below can't be changed.
        activityInfos = resolve(context, intent);
        // The apps appear as a single-column list of text rows with the icon at the left, unlike
        // the library's grid of icons.
        ListView listView = new ListView(context);
        listView.setAdapter(new ActivityAdapter(padding));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onIntentPicked(activityInfos.get(position));
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static List<ActivityInfo> resolve(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ActivityInfo> infos = new ArrayList<>();
        // Labels and icons are loaded at once on the calling thread; the library loads the icons
        // in the background.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            infos.add(new ActivityInfo(resolveInfo, resolveInfo.loadLabel(packageManager), componentName, resolveInfo.loadIcon(packageManager)));
        }
        Collections.sort(infos, (a, b) -> a.label.compareToIgnoreCase(b.label));
        return infos;
    }

    private class ActivityAdapter extends BaseAdapter {
        private final int padding;

        ActivityAdapter(int padding) {
            this.padding = padding;
        }

        @Override
        public int getCount() {
            return activityInfos.size();
        }

        @Override
        public ActivityInfo getItem(int position) {
            return activityInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            ActivityInfo info = getItem(position);
            row.setText(info.label);
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setCompoundDrawablePadding(padding);
            if (info.icon != null) {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, parent.getResources().getDisplayMetrics());
                info.icon.setBounds(0, 0, size, size);
            }
            row.setCompoundDrawables(info.icon, null, null, null);
            return row;
        }
    }
}
