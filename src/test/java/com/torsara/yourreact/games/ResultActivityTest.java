/*
 * Plays real rounds and feeds the intent each game started into ResultActivity, covering the path
 * from game to result screen to stored level. show builds the result screen and checks its time
 * text. verdict reads the pass or fail text, and levels opens the shared level file. One test
 * shows a pass storing level 1 under only that game's key, so the next round of that game plays
 * level 1 with a 1900 ms limit. The other lets real time pass the 600 ms limit of level 14 and
 * finds the stored level unchanged.
 */
package com.torsara.yourreact.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.torsara.yourreact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static Intent tap(Activity game, Button lit) {
        lit.performClick();
        // Returns the intent the tap started, or null if it started none.
        return Games.nextStarted(game);
    }

    private static Intent playCatchColor() {
        CatchColorActivity game = Games.launch(CatchColorActivity.class);
        return tap(game, Games.waitFor(() -> CatchColorActivityTest.litButton(game)));
    }

    private static Intent playColorChange() {
        ColorChangeActivity game = Games.launch(ColorChangeActivity.class);
        return tap(game, Games.waitFor(() -> ColorChangeActivityTest.flash(game)));
    }

    private static ResultActivity show(Intent result) {
        // The game's own intent is used as the result screen's intent, so its extras are exactly
        // what the game sent.
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView time = screen.findViewById(R.id.txt_time);
        assertEquals(screen.getString(R.string.result_time, result.getLongExtra("timeGame", -1)),
                time.getText().toString());
        return screen;
    }

    private static String verdict(ResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.txt_result)).getText().toString();
    }

    private static SharedPreferences levels(Activity screen) {
        return screen.getSharedPreferences("prefGameLevel", Activity.MODE_PRIVATE);
    }

    @Test
    public void aPassedRoundMakesTheNextStartOfThatGamePlayTheNextLevel() {
        ResultActivity screen = show(playCatchColor());
        assertEquals(screen.getString(R.string.result_passed, 0), verdict(screen));
        assertEquals(1, levels(screen).getInt("CatchColorLevels", -1));
        // The other game's key stays absent, so each game keeps its own level.
        assertFalse(levels(screen).contains("ColorChangeLevels"));

        Intent next = playCatchColor();
        assertEquals(1, next.getIntExtra("GameLevel", -1));
        // Level 1 brings the limit down from 2000 to 1900 ms.
        assertEquals(1900, next.getIntExtra("LevelMillis", -1));

        screen = show(playColorChange());
        assertEquals(1, levels(screen).getInt("ColorChangeLevels", -1));
        // Passing a round of ColorChange leaves CatchColor's level at 1.
        assertEquals(1, levels(screen).getInt("CatchColorLevels", -1));

        next = playColorChange();
        assertEquals(1, next.getIntExtra("GameLevel", -1));
        assertEquals(1900, next.getIntExtra("LevelMillis", -1));
    }

    @Test
    public void aSlowRoundKeepsTheStoredLevel() throws InterruptedException {
        Games.saveLevel("CatchColorLevels", 14);
        CatchColorActivity game = Games.launch(CatchColorActivity.class);
        Button lit = Games.waitFor(() -> CatchColorActivityTest.litButton(game));
        // This waits real time rather than looper time, and the next check requires the reported
        // time to exceed 600 ms.
        Thread.sleep(700);

        Intent result = tap(game, lit);
        assertTrue(result.getLongExtra("timeGame", -1) > 600);
        ResultActivity screen = show(result);
        // The failed text is filled with level 14 and its 600 ms limit.
        assertEquals(screen.getString(R.string.result_failed, 14, 600), verdict(screen));
        // A slow round leaves the stored level at 14 rather than raising it.
        assertEquals(14, levels(screen).getInt("CatchColorLevels", -1));
    }
}
