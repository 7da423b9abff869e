/*
 * Checks what the application does at start in each process. In the main process it stores itself
 * in TexasAppContext and PokerTexasRespository and loads the version, game code, channel and login
 * type from manifest data. In another process it stores nothing.
 */
package com.gg.game.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.gg.game.GameHost;
import com.gg.game.util.PokerTexasRespository;
import com.gg.game.util.TexasAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameApplicationTest {

    @Test
    public void mainProcessKeepsContextAndManifestData() throws Exception {
        // A process named like the package is the main one.
        Application app = GameHost.startApp(GameHost.PACKAGE);
        assertSame(app, TexasAppContext.getInstance().getContext());
        assertSame(app, PokerTexasRespository.getContext());
        assertEquals("1.0.3", PokerTexasRespository.getVersion());
        assertEquals("10", PokerTexasRespository.getCodeOfGameVersion());
        assertEquals("google", PokerTexasRespository.getChannel());
        assertEquals("facebook", PokerTexasRespository.requireSdkTypeInfo());

        // Without VERSION meta-data the package's versionName is kept, cut at its second dot.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(GameHost.PACKAGE)
                .applicationInfo.metaData.remove("VERSION");
        // The cached version is cleared so that init reads it again without the meta-data.
        PokerTexasRespository.setVersion(null);
        PokerTexasRespository.init(app);
        assertEquals("1.0", PokerTexasRespository.getVersion());
    }

    @Test
    public void secondaryProcessInitializesNothing() throws Exception {
        // A suffixed name such as :remote makes a secondary process, so neither holder receives
        // this application.
        Application app = GameHost.startApp(GameHost.PACKAGE + ":remote");
        assertNotSame(app, TexasAppContext.getInstance().getContext());
        assertNotSame(app, PokerTexasRespository.getContext());
    }
}
