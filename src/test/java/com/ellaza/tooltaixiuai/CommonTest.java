/*
 * Checks helpers in Common and the GamePrefs store on their own, with no server. getRs must return
 * both 0 and 1, sha256 must give the lowercase hex digest, and GamePrefs must save, read and
 * delete a Game by id, giving empty fields rather than null for an id it does not hold.
 */
package com.ellaza.tooltaixiuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void getRsGivesBothResults() {
        Set<Integer> seen = new HashSet<>();
        // Over 1000 draws, a helper that returns both values at random is all but certain to show
        // each one. This is why the test also requires exactly two distinct values.
        for (int i = 0; i < 1000; i++) {
            seen.add(Common.getRs());
        }
        assertEquals(2, seen.size());
        assertTrue(seen.contains(0) && seen.contains(1));
    }

    @Test
    public void sha256IsTheHexDigest() {
        // The well-known SHA-256 test vector for "abc", written as lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Common.sha256("abc"));
    }

    @Test
    public void gamePrefsKeepsAndDeletesAGameUnderItsId() {
        GamePrefs prefs = new GamePrefs(RuntimeEnvironment.getApplication());
        prefs.setGame(new Game("1,2,3", "2026-12-14"), "a");
        assertEquals("1,2,3", prefs.getGame("a").getGameList());
        assertEquals("2026-12-14", prefs.getGame("a").getSyncDate());
        // An id never saved gives a Game with empty strings, not null.
        assertEquals("", prefs.getGame("b").getGameList());
        prefs.deleteGame("a");
        assertEquals("", prefs.getGame("a").getGameList());
        assertEquals("", prefs.getGame("a").getSyncDate());
    }
}
