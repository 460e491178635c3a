/*
 * Checks the first screen after launch on a database that holds only ad ids. It expects the
 * default texts, an enabled play button, and a banner whose id comes from the database and is also
 * cached in shared preferences.
 */
package com.pelvatec.hellovpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelvatec.hellovpn.R;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void firstRunShowsDefaultsAndTheBannerFromTheDatabase() throws Exception {
        database("{\"Admob_id\": {\"banner_admob\": \"banner-7\", \"inter_admob\": \"inter-7\"}}");
        MainActivity activity = launch();

        assertTrue(activity.getApplication() instanceof VpnApp);
        assertEquals("No data", ((TextView) activity.findViewById(R.id.countryText)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.imgPlay)).isEnabled());
        assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.runText)).getText().toString());
        // The banner is expected as the first child of admob_rl, and the check reads its text to
        // compare with the database id.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.admob_rl)).getChildAt(0);
        assertEquals("banner-7", banner.getText().toString());
        // The same id is stored under keyname in mysharedpref.
        assertEquals("banner-7", activity.getSharedPreferences("mysharedpref", Context.MODE_PRIVATE).getString("keyname", null));
    }
}
