/*
 * Robolectric tests of three helpers: which text colour is picked for a background colour, how
 * ISO-8601 period strings are parsed and worded, and how the launcher requests the notification
 * permission and reacts to the answer.
 */
package com.altero.pugpig.util;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.altero.pugpig.Host;
import com.altero.pugpig.app.MainActivity;
import com.altero.pugpig.products.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import org.threeten.bp.Period;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void textColourContrastsWithBackground() {
        // Low channel values (0x10, 0x20, 0x40) expect white text, and high ones (0xF0, 0xE8,
        // 0xC0) expect black.
        assertEquals(0xFFFFFFFF, ColorUtils.textColorForBackgroundColor(0xFF102040));
        assertEquals(0xFF000000, ColorUtils.textColorForBackgroundColor(0xFFF0E8C0));
        // With NO_COLOR_PROVIDED the expected text colour is black, the same as for a light
        // background.
        assertEquals(0xFF000000, ColorUtils.textColorForBackgroundColor(ColorUtils.NO_COLOR_PROVIDED));
    }

    @Test
    public void periodTexts() {
        // The second argument is the fallback returned when the string does not parse.
        Period month = PPPeriodUtils.periodFromString("P1M", null);
        assertEquals("Every month", PPPeriodUtils.cycleStringFromPeriod(month));
        assertEquals("3 days", PPPeriodUtils.durationStringFromPeriod(PPPeriodUtils.periodFromString("P3D", null)));
        // A string that is not ISO-8601 ("monthly") must return the fallback instance itself,
        // since assertSame checks identity rather than equality.
        assertSame(month, PPPeriodUtils.periodFromString("monthly", month));
        // Zero and negative periods are not positive, so they get the fixed "non-positive" labels
        // instead of a count.
        Period zero = PPPeriodUtils.periodFromString("P0D", null);
        assertFalse(PPPeriodUtils.isPositive(zero));
        assertEquals("non-positive cycle", PPPeriodUtils.cycleStringFromPeriod(zero));
        assertEquals("non-positive duration", PPPeriodUtils.durationStringFromPeriod(PPPeriodUtils.periodFromString("P-1Y", null)));
    }

    @Test
    public void launcherAsksForNotificationsAndGetsTheAnswer() {
        // The launch must request POST_NOTIFICATIONS and nothing else.
        MainActivity activity = Host.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {POST_NOTIFICATIONS}, request.requestedPermissions);

        // The launcher's callback tells a denial with a toast
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PERMISSION_DENIED});
        // Comparing against the string resource rather than literal text lets the check pass in
        // any locale.
        assertEquals(activity.getString(R.string.reader_notifications_off), ShadowToast.getTextOfLatestToast());

        // Once granted, nothing is asked again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        // The grant is made on the application shadow, which is what the activity's permission
        // check reads under Robolectric.
        assertFalse(PPPermissionUtils.checkingPermissions(activity));
    }
}
