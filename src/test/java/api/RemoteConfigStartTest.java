/*
 * Checks that the Config row fetched during start-up reaches ConfigHelper and is saved in
 * CommConfigPrefs. It then empties the backend's Config table and runs init again, expecting the
 * cached config to be served. Under Robolectric the main looper runs only when the test drives it,
 * so each fetch lands only after idleMainLooper. The data files sit in BmobStore.dir().
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import app.config3.CommConfig;
import app.prefs.CommConfigPrefs;
import cn.bmob.v3.BmobStore;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start-up's config step (BizAppLifeCycle calls ConfigHelper.init) fetches the backend's Config row; ConfigHelper serves it, and after a restart it comes back from CommConfigPrefs. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStartTest {

    @Test
    public void configFetchedAtStartIsServedAndSurvivesRestart() throws Exception {
        ShadowLooper.idleMainLooper(); // the start's fetch lands
        CommConfig fetched = ConfigHelper.INSTANCE.getConfig();
        assertEquals(Boolean.FALSE, fetched.isShowAd());
        assertEquals(Boolean.FALSE, fetched.getShowInteractionAd());
        assertEquals(false, fetched.isBannerEnabled());
        assertEquals(Boolean.FALSE, CommConfigPrefs.INSTANCE.getCommConfig().isShowAd());

        // Restart (a new process runs the start's config step again) while the backend has no config row: the start reads back the cached one.
        Files.write(new File(BmobStore.dir(), "Config.json").toPath(), "[]".getBytes());
        // Writing an empty JSON array to Config.json means the next fetch finds no rows, so any
        // values read afterwards must come from the cache.
        ConfigHelper.INSTANCE.init();
        ShadowLooper.idleMainLooper();
        CommConfig restored = ConfigHelper.INSTANCE.getConfig();
        // A different instance shows that the config was rebuilt from the prefs, not that the
        // first fetch's object was returned again.
        assertNotSame(fetched, restored);
        assertEquals(Boolean.FALSE, restored.isShowAd());
        assertEquals(Boolean.FALSE, restored.getShowExpressAd());
        assertEquals(false, restored.isBannerEnabled());
    }
}
