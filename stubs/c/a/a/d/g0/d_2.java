// Stand-in for the material library's TabLayout: a scrolling strip of text tabs, one selected, with an indicator.
package c.a.a.d.g0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class d_2 extends HorizontalScrollView {

    private final LinearLayout strip;
    private final ArrayList<g> tabs = new ArrayList<>();
    private final ArrayList<d_3> listeners = new ArrayList<>();
    private g selected;
    private int indicatorHeight, indicatorColor, textColor = 0xFF000000, selectedTextColor = 0xFF000000;

    public d_2(Context context) {
        this(context, null);
    }

    public d_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public d_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new LinearLayout(context);
        addView(strip);
    }

    // 0 scrolls, 1 fills the width
    public void setTabMode(int mode) {
        setFillViewport(mode == 1);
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

    public void addOnTabSelectedListener(d_3 listener) {
        listeners.add(listener);
    }

    public g newTab() {
        return new g();
    }

    public void addTab(g tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view);
        if (setSelected) {
            tab.l();
        }
        refresh();
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public g getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void refresh() {
        for (g tab : tabs) {
            boolean on = tab == selected;
            tab.text.setTextColor(on ? selectedTextColor : textColor);
            tab.indicator.getLayoutParams().height = indicatorHeight;
            tab.indicator.setBackgroundColor(indicatorColor);
            tab.indicator.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
            tab.view.setSelected(on);
        }
        strip.requestLayout();
    }

    public interface d_3 {
        void onTabSelected(g tab);

        void onTabUnselected(g tab);

        void onTabReselected(g tab);
    }

    public class g {
        final LinearLayout view = new LinearLayout(getContext());
        final TextView text = new TextView(getContext());
        final View indicator = new View(getContext());
        int position = -1;

        g() {
            int pad = (int)(getResources().getDisplayMetrics().density * 12);
            view.setOrientation(LinearLayout.VERTICAL);
            text.setPadding(pad + pad / 3, pad, pad + pad / 3, pad);
            view.addView(text);
            view.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            view.setOnClickListener(v -> l());
        }

        public g r(CharSequence label) {
            text.setText(label);
            return this;
        }

        public int g() {
            return position;
        }

        // Selects this tab and tells the listeners
        public void l() {
            g old = selected;
            selected = this;
            refresh();
            for (d_3 listener : new ArrayList<>(listeners)) {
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
