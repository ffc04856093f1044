/*
 * Subclasses pass their layout id to the constructor, and onCreate sets it as the content view;
 * the empty init() is a hook for them to override.
 */
package com.altero.pugpig.app;

import android.app.Activity;
import android.os.Bundle;

// Base screen: shows its layout, then init() once created.
public class AppCompatViewController extends Activity {

    private final int layoutId;

    public AppCompatViewController(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, including a subclass's own onCreate body, and after
        // state restore, so init() sees the finished view tree.
        init();
    }

    public void init() {
    }
}
