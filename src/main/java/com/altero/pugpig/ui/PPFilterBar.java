/*
 * Shows document filters as a scrollable row of tabs, takes its colours and font from the current
 * PPTheme, and reports tab changes to registered targets through a Control.EventManager. Filters
 * are keyed by display name, and each add or reset rebuilds every tab through reloadData. A tap by
 * the user goes through the tab listener into setActiveIndex and then fires control event 2. A
 * change made in code through setCurrentFilterIndex updates the index at once and selects the tab
 * later, through a by-name dispatch to selectCurrentTab. The suppressTabSelectEvent flag keeps
 * selections made in code from firing the event.
 */
package com.altero.pugpig.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.documentfilters.PPDocumentFilter;
import com.altero.pugpig.net.Document;
import com.altero.pugpig.net.PPDocumentManagerFilters;
import com.altero.pugpig.util.ColorUtils;
import com.altero.pugpig.util.PPDispatchUtils;

import java.util.ArrayList;

public class PPFilterBar extends TabLayout implements PPDocumentPickerFilterManager {

    /**
     * Index into filters of the chosen filter; -1 means none, and currentFilter then returns null.
     */
    protected int               currentFilterIndex = -1;
    protected ArrayList<PPDocumentFilter> filters  = new ArrayList<>();
    protected Font tabFont;
    /**
     * While this is true, the tab listener ignores selections, so a select made in code neither
     * sets currentFilterIndex again nor sends control event 2.
     */
    protected boolean suppressTabSelectEvent = false;

    private final Control.EventManager em = new Control.EventManager(this);

    public PPFilterBar(Context context) {
        super(context);
        initControl();
    }

    public PPFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl();
    }

    public PPFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl();
    }

    // Invoked by name through PPDispatchUtils
    private void selectCurrentTab() {
        // getTabAt returns null for an index out of range, such as -1, so no tab is selected in
        // that case.
        TabLayout.Tab tab = getTabAt(currentFilterIndex);
        if (tab != null) {
            // Temporarily suppress response to tab selection events while
            // programmatically selecting a tab
            suppressTabSelectEvent = true;
            tab.select();
            suppressTabSelectEvent = false;
        }
    }

    // region PPDocumentPickerFilterManager
    @Override
    public void addActionForControlEvents(Object target, String action, int controlEvents) {
        em.addActionForControlEvents(target, action, controlEvents);
    }

    @Override
    public void addFilter(PPDocumentFilter filter) {
        // Display names act as keys: a filter whose name matches one already held is dropped, so
        // filterIndexForDisplayName can match at most one filter.
        for (PPDocumentFilter df : filters) {
            if (df.displayName().equals(filter.displayName())) {
                return;
            }
        }
        filters.add(filter);
        reloadData();
    }

    protected void applyFontToTabs() {
        // Assumes the first child is the strip of tab views and that each tab view is a ViewGroup;
        // every TextView inside gets the theme font loaded in initControl.
        ViewGroup tabStrip = (ViewGroup)getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup)tabStrip.getChildAt(i);
            for (int j = 0; j < tabView.getChildCount(); j++) {
                View v = tabView.getChildAt(j);
                if (v instanceof TextView) {
                    ((TextView)v).setTypeface(tabFont.typeface);
                }
            }
        }
    }

    @Override
    public PPDocumentFilter currentFilter() {
        return isValidFilterIndex(currentFilterIndex) ? filters.get(currentFilterIndex) : null;
    }

    @Override
    public int currentFilterIndex() {
        return currentFilterIndex;
    }

    @Override
    public ArrayList<Document> documentsForFilterIndex(int idx) {
        if (isValidFilterIndex(idx)) {
            // The current availableDocuments list is filtered again on each call, so the result
            // follows changes to it; an invalid index gives null, not an empty list.
            return filters.get(idx).applyToDocuments(PPDocumentManagerFilters.availableDocuments());
        } else {
            return null;
        }
    }

    @Override
    public int filterIndexForDisplayName(String name) {
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).displayName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    protected void initControl() {
        // In the layout editor the application is set up first so that the theme lookups below can
        // run.
        if (isInEditMode()) {
            Application.initialiseInEditModeForView(this);
        }

        setTabMode(MODE_SCROLLABLE);

        PPTheme theme = PPTheme.currentTheme();

        int bgColor = theme.colorForKey("Picker.Filters.BackgroundColor");
        setBackgroundColor(bgColor);

        // The height is 4 times ViewUtils.screenDensity(): at a density of 2.0 that is 8 pixels.
        setSelectedTabIndicatorHeight((int)(ViewUtils.screenDensity() * 4.0F));

        setSelectedTabIndicatorColor(theme.colorForKey("Picker.Filters.SelectionBackgroundColor"));

        // When the theme has no value, both the normal and the selected text colour fall back to a
        // colour chosen for contrast with the bar's background.
        setTabTextColors(theme.colorForKey("Picker.Filters.TextColor", ColorUtils.textColorForBackgroundColor(bgColor)),
                         theme.colorForKey("Picker.Filters.SelectionTextColor", ColorUtils.textColorForBackgroundColor(bgColor)));

        tabFont = theme.fontForKey("Picker.Filters.Font", 16.0F);

        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selections made by the user get here with the flag clear; they update the
                // index and notify targets with this bar as the sender.
                if (!PPFilterBar.this.suppressTabSelectEvent) {
                    PPFilterBar.this.setActiveIndex(tab.getPosition());
                    PPFilterBar.this.sendActionsForControlEvents(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    protected boolean isValidFilterIndex(int idx) {
        return idx >= 0 && idx < filters.size();
    }

    protected void reloadData() {
        removeAllTabs();
        for (PPDocumentFilter filter : filters) {
            // Passing false adds each tab without selecting it; the selection is then restored
            // below from currentFilterIndex.
            addTab(newTab().setText(filter.displayName()), false);
        }
        applyFontToTabs();

        // The remembered tab is reselected under suppression, so a rebuild fires no control event.
        if (isValidFilterIndex(currentFilterIndex)) {
            TabLayout.Tab tab = getTabAt(currentFilterIndex);
            if (tab != null) {
                // Temporarily suppress response to tab selection events while
                // programmatically selecting a tab
                suppressTabSelectEvent = true;
                tab.select();
                suppressTabSelectEvent = false;
            }
        }
    }

    @Override
    public void removeActionForControlEvents(Object target, String action, int controlEvents) {
        em.removeActionForControlEvents(target, action, controlEvents);
    }

    @Override
    public void reset() {
        // The index is cleared before the rebuild so that reloadData restores no selection.
        currentFilterIndex = -1;
        filters.clear();
        reloadData();
    }

    /**
     * Sends with a sender chosen by the caller, unlike sendActionsForControlEvents, which always
     * passes this bar.
     */
    public void sendActionsForControlEvent(int controlEvents, Object obj) {
        em.sendActionsForControlEvents(controlEvents, obj);
    }

    @Override
    public void sendActionsForControlEvents(int controlEvents) {
        em.sendActionsForControlEvents(controlEvents, this);
    }

    protected boolean setActiveIndex(int pos) {
        // The same index returns false and changes nothing. An index past the end is clamped to
        // the last filter: with 3 filters, 5 becomes 2 and true is returned. With no filters, 0
        // becomes -1, which is stored, and false is returned. A negative index is stored as given
        // and also returns false.
        if (pos != currentFilterIndex) {
            if (pos >= filters.size()) {
                pos = filters.size() - 1;
            }
            currentFilterIndex = pos;
            if (currentFilterIndex >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCurrentFilterIndex(int filterIndex) {
        if (setActiveIndex(filterIndex)) {
            // Tab selection is deferred through a zero-delay dispatch by method name, so this
            // string must match selectCurrentTab. The index is already updated when this method
            // returns.
            PPDispatchUtils.performNewSelectorAfterDelay(this, "selectCurrentTab", null, 0.0);
        }
    }
    // endregion
}
