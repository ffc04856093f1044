/*
 * Builds the launcher from R.layout.reader_main. It puts the contents view into the contents
 * container, fills the filter bar from the config, and shows the first document of filter 0. A
 * pick on the bar calls filterPicked, which swaps in the first document of the new filter. The
 * mini audio player is added only on a fresh start. On API 33 and later the screen asks for
 * notification permission, and the system's reply goes back through PPPermissionUtils.
 */
package com.altero.pugpig.app;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.altero.pugpig.documentfilters.PPDocumentFilter;
import com.altero.pugpig.net.Document;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.BottomNavigationView;
import com.altero.pugpig.ui.PPBoltTableOfContentsProvider;
import com.altero.pugpig.ui.PPConfig;
import com.altero.pugpig.ui.PPFilterBar;
import com.altero.pugpig.util.PPPermissionUtils;
import com.altero.pugpigaudio.ui.fragment.MiniAudioPlayerFragment;

import java.util.ArrayList;

// The launcher: the filter bar, the contents of the picked filter's first document, the mini player and the tab bar.
public class MainActivity extends AppCompatViewController {

    private final PPBoltTableOfContentsProvider toc = new PPBoltTableOfContentsProvider();
    private PPFilterBar filterBar;

    public MainActivity() {
        super(R.layout.reader_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ViewGroup)findViewById(R.id.contents)).addView(toc.createView(this));
        filterBar = findViewById(R.id.filterbar);
        for (PPDocumentFilter filter : PPConfig.sharedConfig().filters) {
            filterBar.addFilter(filter);
        }
        // filterPicked is private and named only by this string, so renaming it breaks the link
        // without a compile error; 2 is the picker's user-picked event.
        filterBar.addActionForControlEvents(this, "filterPicked", 2);
        filterBar.setCurrentFilterIndex(0);
        // Filter 0's first document is shown directly here, without waiting for a pick event.
        showFirstDocument(0);
        ((BottomNavigationView)findViewById(R.id.navigationbar)).setSelectedTab("contents", null);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing mini player, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.mini_player, new MiniAudioPlayerFragment()).commit();
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33; earlier versions grant it
        // without asking.
        if (Build.VERSION.SDK_INT >= 33) {
            // The audio notification needs it.
            PPPermissionUtils.addPermission(Manifest.permission.POST_NOTIFICATIONS, new PPPermissionUtils.PermissionCallback() {
                @Override
                public void denied(String permission) {
                    Toast.makeText(MainActivity.this, R.string.reader_notifications_off, Toast.LENGTH_LONG).show();
                }
            });
            PPPermissionUtils.checkingPermissions(this);
        }
    }

    private void filterPicked(PPFilterBar bar) {
        showFirstDocument(bar.currentFilterIndex());
    }

    /**
     * Both a null list and an empty one, such as a filter that matches no document, lead to
     * setDocument(null), which empties the contents list.
     */
    private void showFirstDocument(int filterIndex) {
        ArrayList<Document> docs = filterBar.documentsForFilterIndex(filterIndex);
        toc.setDocument(docs == null || docs.isEmpty() ? null : docs.get(0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's reply to PPPermissionUtils, which holds the callback registered in
        // onCreate.
        PPPermissionUtils.permissionResult(requestCode, permissions, grantResults);
    }
}
