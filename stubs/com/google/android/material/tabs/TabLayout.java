// Stand-in for Material's TabLayout: a scrolling strip of text tabs, one selected, with an indicator.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private int indicatorHeight, indicatorColor, textColor = 0xFF000000, selectedTextColor = 0xFF000000;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setTabMode(int mode) {
        // This only sets fillViewport, which stretches the strip while each tab keeps its own
        // width; the library's fixed mode spreads the tabs across the width and does not scroll.
        setFillViewport(mode == MODE_FIXED);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        refresh();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        refresh();
    }

    public void setTabTextColors(int normal, int selectedColor) {
        textColor = normal;
        selectedTextColor = selectedColor;
        refresh();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view);
        if (setSelected) {
            tab.select();
        }
        refresh();
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void refresh() {
        for (Tab tab : tabs) {
            boolean on = tab == selected;
            tab.text.setTextColor(on ? selectedTextColor : textColor);
            tab.indicator.getLayoutParams().height = indicatorHeight;
            tab.indicator.setBackgroundColor(indicatorColor);
            tab.indicator.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
            tab.view.setSelected(on);
        }
        strip.requestLayout();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        final LinearLayout view = new LinearLayout(getContext());
        final TextView text = new TextView(getContext());
        final View indicator = new View(getContext());
        int position = -1;

        Tab() {
            int pad = (int)(getResources().getDisplayMetrics().density * 12);
            view.setOrientation(LinearLayout.VERTICAL);
            text.setPadding(pad + pad / 3, pad, pad + pad / 3, pad);
            view.addView(text);
            view.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence label) {
            text.setText(label);
            return this;
        }

        public int getPosition() {
            return position;
        }

        // Selects this tab and tells the listeners
        public void select() {
            Tab old = selected;
            selected = this;
            refresh();
            // Each listener is told of the unselect and then the select before the next listener
            // hears anything; the library first tells all listeners of the unselect, then all of
            // them of the select.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                if (old == this) {
                    listener.onTabReselected(this);
                } else {
                    if (old != null) {
                        listener.onTabUnselected(old);
                    }
                    listener.onTabSelected(this);
                }
            }
        }
    }
}
