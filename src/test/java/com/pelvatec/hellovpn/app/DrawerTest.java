/*
 * Checks MainActivity's navigation drawer and rating flows on an empty database: sharing, the
 * privacy dialog, contacting support, the rate dialog with its store fallbacks, and that the back
 * key does not finish the activity. Each test launches a fresh activity in start. Drawer items are
 * triggered through the NavigationView menu rather than by tapping rows.
 */
package com.pelvatec.hellovpn.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.pelvatec.hellovpn.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DrawerTest extends AppTest {
    /**
     * The web store page that the share text and the browser fallback are expected to carry.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.pelvatec.hellovpn";

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // An empty database keeps remote data out of these tests.
        database("{}");
        activity = launch();
    }

    private void select(int item) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction fires the item's selection handling as a tap would, and flag 0
        // adds no special behaviour. idle then runs whatever that handling posted.
        menu.performIdentifierAction(item, 0);
        idle();
    }

    /** Lets the drawer's slide run to its end, as the frames drawn meanwhile would. */
    private static void settle(DrawerLayout drawer) {
        // One second covers the slide. computeScroll then applies the drawer's scroller position,
        // which drawing would otherwise do, and idle runs the callbacks that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    @Test
    public void drawerSharesShowsPrivacyAndWritesToSupport() {
        DrawerLayout drawer = activity.findViewById(R.id.main_layout);
        // menu_iv opens the drawer from the start edge. The open check needs settle because the
        // slide is animated.
        activity.findViewById(R.id.menu_iv).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        select(R.id.nav_share);
        // getNextStartedActivity removes the intent it returns, so later checks in this test see
        // only intents started after it.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Download Hello VPN : " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        // Selecting an item closes the drawer, again with an animation that settle has to finish.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(R.id.nav_privacy);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.title_tv)).getText().toString());
        TextView text = privacy.findViewById(R.id.des_tv);
        // Exactly one URL span, together with LinkMovementMethod, means the policy text holds one
        // tappable link.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        privacy.findViewById(R.id.back_iv).performClick();
        assertFalse(privacy.isShowing());

        select(R.id.nav_contact_us);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help Center", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the body is fixed.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Brand-"));
    }

    @Test
    public void contactWithoutMailAppSaysSo() {
        // With checkActivities(true), startActivity fails when no activity resolves the intent.
        // That sends the app down its no-mail-app path, which shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.nav_contact_us);
        assertEquals("Sorry...You don't have any mail app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogOpensTheStore() {
        activity.findViewById(R.id.rate_iv).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Closing dismisses the dialog, so it is opened a second time to test the rate button.
        rate.findViewById(R.id.btn_Close).performClick();
        assertFalse(rate.isShowing());

        activity.findViewById(R.id.rate_iv).performClick();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_Rate).performClick();
        assertFalse(rate.isShowing());
        assertEquals(Uri.parse("market://details?id=com.pelvatec.hellovpn"), shadowOf(activity).getNextStartedActivity().getData());

        // Rateme and Rate are public and are called directly; Rateme starts an intent with a
        // different store scheme.
        activity.Rateme();
        assertEquals(Uri.parse("samsungapps://ProductDetail/com.pelvatec.hellovpn"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateWithoutStoreAppOpensTheStorePage() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store page gets a handler. With checkActivities on, the market intent
        // therefore fails to resolve, and Rate falls back to the page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.Rate();
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backKeepsTheAppRunning() {
        // A full press is sent, since back handling reacts to the up event that follows a down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }
}
