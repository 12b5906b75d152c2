package net.jalrotro.commander.model;

import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A program with its windows and media goes through greenDAO and comes back whole, in order. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStoreTest {

    static Media media(String id) {
        return new Media(id, id + ".jpg", "/sdcard/" + id + ".jpg", null, "md5" + id, "md5" + id + "-10", 10, 1, 0, 64, 32, null, 0, 0);
    }

    static ProgramScreen screen(String id, String name) {
        ProgramScreen screen = new ProgramScreen(id, name, false, false, null, 128, 64, null, null);
        ProgramWindow w1 = new ProgramWindow("w1" + id, 0, 0, 64, 64, null, 0, null, null, 0);
        ProgramWindow w2 = new ProgramWindow("w2" + id, 64, 0, 64, 64, null, 0, null, null, 0);
        w1.getMediaList().add(media("m2" + id));
        w1.getMediaList().add(media("m1" + id));
        screen.getWindows().add(w1);
        screen.getWindows().add(w2);
        return screen;
    }

    // The database is one for the JVM's tests: each test looks only at its own programs
    static List<ProgramScreen> named(List<ProgramScreen> all, String name) {
        List<ProgramScreen> list = new ArrayList<>();
        for (ProgramScreen screen : all) {
            if (name.equals(screen.getName())) {
                list.add(screen);
            }
        }
        return list;
    }

    @Test
    public void programRoundTripsWithWindowsAndMedia() {
        DBManager db = DBManager.instance();
        db.saveProgram(screen("p1", "first"), true);

        List<ProgramScreen> list = named(db.getProgramScreenList(), "first");
        assertEquals(1, list.size());
        ProgramScreen back = list.get(0);
        assertEquals(2, back.getWindows().size());
        assertEquals("w1p1", back.getWindows().get(0).getId());
        List<Media> media = back.getWindows().get(0).getMediaList();
        assertEquals(2, media.size());
        assertEquals("m2p1", media.get(0).getId());
        assertEquals("m1p1", media.get(1).getId());
        assertEquals(64, back.getWindows().get(1).getX());
        assertTrue(back.getWindows().get(1).getMediaList().isEmpty());
    }

    @Test
    public void sameNameReplacesAndDeleteRemovesMedia() {
        DBManager db = DBManager.instance();
        db.saveProgram(screen("p1", "same"), true);
        db.saveProgram(screen("p2", "same"), true);
        List<ProgramScreen> list = named(db.getProgramScreenList(), "same");
        assertEquals(1, list.size());
        assertEquals("p2", list.get(0).getId());

        assertTrue(db.deleteProgramScreenById("p2"));
        assertTrue(named(db.getProgramScreenList(), "same").isEmpty());
        assertNull(db.findMedia("md5m1p2-10"));
    }
}
