/*
 * An end-to-end Robolectric test of the audio queue screen. It serves one file from a local HTTP
 * server, appends an item for that file to the player queue, and opens the player screen. It then
 * checks the header and row texts, downloads the file, rebinds a row holder, plays the new row,
 * toggles offline mode and clears the queue. All steps share one screen and one queue, so the
 * order matters: row indices assume the added item is the last row, and clearing the queue has to
 * come last.
 */
package com.altero.pugpigaudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpig.Host;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpigaudio.domain.*;
import com.altero.pugpigaudio.io.AudioPlayerCache;
import com.altero.pugpigaudio.ui.activity.AudioPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    @Test
    public void listsDownloadsPlaysTogglesClears() throws Exception {
        Host.launch();
        var app = RuntimeEnvironment.getApplication();
        List<AudioItem> queue = PugpigAudioPlayer.getQueue();
        // The queue must already hold items after launch, so the added item is never the only row.
        assertFalse(queue.isEmpty());
        byte[] body = "audio".getBytes();
        // Port 0 lets the OS choose a free port, which is read back below to build the item's URI;
        // a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler sends the fixed bytes with their exact length, so the downloaded file can be
        // compared byte for byte.
        server.createContext("/a.mp3", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // A length of "65" is expected to show as "1m 5s" (60 s + 5 s); the asset image URI is
        // what the rebind step relies on not being cached.
        AudioItem item = new AudioItem(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/a.mp3"),
                new JSONObject("{\"title\":\"Local\",\"length\":\"65\",\"image_uri\":\"file:///android_asset/none.png\"}"));
        queue.add(item);
        // n is read after the add, so row n is the new item, because row 0 is the header.
        int n = queue.size();

        PugpigAudioPlayer.getUIEventListener().onOpenAudioPlayer(app);
        // The activity is built from the intent the listener started, and setup() takes it through
        // create, start and resume.
        AudioPlayerActivity screen = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // Under the RecyclerView stub, the list's only child is the column of rows, with the
        // header first and then one row per queue item.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.audio_list)).getChildAt(0);
        assertEquals(1 + n, rows.getChildCount());
        assertTrue(text(rows.getChildAt(0), R.id.subtitle).startsWith(n + " items"));
        for (int i = 0; i < n; i++)
            assertEquals(queue.get(i).getTitle(), text(rows.getChildAt(i + 1), R.id.title));
        assertEquals("1m 5s", text(rows.getChildAt(n), R.id.duration));

        // Downloads; the control hides when done.
        rows.getChildAt(n).findViewById(R.id.download).performClick();
        // Polls up to 500 times, 10 ms apart (about 5 s), draining the main looper each time,
        // until the download frame is GONE; the sleep lets real time pass for the download to
        // finish.
        for (int t = 0; rows.getChildAt(n).findViewById(R.id.download_frame).getVisibility() != View.GONE && t++ < 500; Thread.sleep(10))
            idle();
        // The server is stopped only after the wait; the saved file must then equal the served
        // bytes.
        server.stop(0);
        assertArrayEquals(body, Files.readAllBytes(AudioDownloadManager.downloadedFile(item).toPath()));

        // A holder rebound from an item with its own bitmap to one whose image is not cached.
        Bitmap own = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Queue item 0 is row 1, so its holder is bound with this bitmap first and then rebound to
        // row n, the added item.
        queue.get(0).setImage(own);
        var adapter = ((RecyclerView) screen.findViewById(R.id.audio_list)).getAdapter();
        var holder = adapter.onCreateViewHolder(rows, 1);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, n);
        // After the rebind, the image must no longer show the first item's bitmap.
        assertNotSame(own, ((BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable()).getBitmap());

        // Clicking the added item's row must make it the service's current item.
        rows.getChildAt(n).performClick();
        assertSame(item, Host.service.getCurrentAudioItem());

        // The header toggle turns offline mode on and shows the check icon; a second click turns
        // it off again.
        rows.getChildAt(0).findViewById(R.id.download_toggle).performClick();
        assertTrue(AudioPlayerCache.availableOfflineEnabled());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.check_icon).getVisibility());
        rows.getChildAt(0).findViewById(R.id.download_toggle).performClick();
        assertFalse(AudioPlayerCache.availableOfflineEnabled());

        // Clear all must empty the queue, leaving only the header row once the looper has run.
        rows.getChildAt(0).findViewById(R.id.clear_all_button).performClick();
        idle();
        assertTrue(queue.isEmpty());
        assertEquals(1, rows.getChildCount());
    }

    /**
     * Runs every task queued on the main looper, so posted UI updates take effect before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
