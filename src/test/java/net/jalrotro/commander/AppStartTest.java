package net.jalrotro.commander;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.db.dao.LogDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The manifest's Application boots: both databases are open once it has started. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationFromManifestBoots() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.sInstance);
        assertSame(app, MyApp.instance);
        assertNotNull(DBManager.instance().daoSession);
        assertNotNull(LogDbManager.get());
    }
}
