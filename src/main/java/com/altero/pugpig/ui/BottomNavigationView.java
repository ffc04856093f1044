/*
 * The constructor reads the TabBar colours from the theme and adds one equal-share TextView per
 * configured tab, each carrying its tab Dictionary as its tag. Tapping an unselected item asks the
 * AppDelegate to open that tab. setSelectedTab, called by the screen that hosts the bar, looks the
 * tab up in the config and recolours every item, matching tags by identity.
 */
package com.altero.pugpig.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.products.AppDelegate;
import com.altero.pugpig.util.ColorUtils;
import com.altero.pugpig.util.Dictionary;

// The app's tab bar: an item per configured tab; picking one opens that tab.
public class BottomNavigationView extends LinearLayout {

    private final int bg, fg, selectedBg, selectedFg;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the application never starts, so the context is filled from this
        // view before the theme and config are read.
        if (isInEditMode()) {
            Application.initialiseInEditModeForView(this);
        }
        PPTheme theme = PPTheme.currentTheme();
        bg = theme.colorForKey("TabBar.BackgroundColor", 0xFFFFFFFF);
        // Each text colour falls back to one that ColorUtils derives from its background; the
        // selected background falls back to PrimaryColor, then to 0xFF3F51B5.
        fg = theme.colorForKey("TabBar.TextColor", ColorUtils.textColorForBackgroundColor(bg));
        selectedBg = theme.colorForKey("TabBar.SelectionBackgroundColor", theme.colorForKey("PrimaryColor", 0xFF3F51B5));
        selectedFg = theme.colorForKey("TabBar.SelectionTextColor", ColorUtils.textColorForBackgroundColor(selectedBg));
        int pad = (int)PPTheme.dpToPixels(14);
        for (Dictionary tab : PPConfig.sharedConfig().tabs) {
            TextView item = new TextView(context);
            item.setText(tab.stringForKey("Name"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setTag(tab);
            item.setOnClickListener(v -> {
                // Tapping the tab already marked does nothing, so the shown screen is not
                // relaunched.
                if (!v.isSelected()) {
                    ((AppDelegate)Application.delegate()).openTab(tab.stringForKey("Type"), tab.stringForKey("Name"));
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The bar starts with no item marked, and the host screen marks its own tab afterwards.
        setSelectedTab(null, null);
    }

    // Marks the item of that tab (the first of the type when name is null); null type marks none.
    public void setSelectedTab(String type, String name) {
        Dictionary tab = type == null ? null : PPConfig.sharedConfig().tab(type, name);
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView)getChildAt(i);
            // Identity works because PPConfig.tab returns the same Dictionary objects that were
            // stored as tags; a null tab, from a null type or no match, marks no item.
            boolean on = item.getTag() == tab;
            item.setSelected(on);
            item.setTextColor(on ? selectedFg : fg);
            item.setBackgroundColor(on ? selectedBg : bg);
        }
    }
}
