/*
 * Drives CatchColorActivity under Robolectric by finding the one button of nine whose background
 * was created from the green drawable. Before and while a button is lit, the tests tap every other
 * button and check that none of those taps starts a screen. Then they tap the lit button and check
 * the result intent. The level-16 test also checks that a lit button returns to its border
 * drawable after one second. It then checks that no task stays queued on the main looper once the
 * game is destroyed.
 */
package com.torsara.yourreact.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.torsara.yourreact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CatchColorActivityTest {

    /**
     * The nine button ids that litButton and tapAllBut walk through in this order.
     */
    private static final int[] BUTTONS = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};

    static Button litButton(CatchColorActivity game) {
        for (int id : BUTTONS) {
            Button button = game.findViewById(id);
            // Robolectric's drawable shadow records the resource a drawable was inflated from,
            // which is how a lit button is told apart.
            if (shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.btn_bg_green) {
                return button;
            }
        }
        // Null means no button is lit now, which waitFor treats as "keep advancing the clock".
        return null;
    }

    private static void tapAllBut(CatchColorActivity game, Button lit) {
        for (int id : BUTTONS) {
            Button button = game.findViewById(id);
            if (button != lit) {
                button.performClick();
            }
        }
        // Wrong taps must start nothing; nextStarted also consumes any intent, so a stray one
        // cannot be mistaken for the later result.
        assertNull(Games.nextStarted(game));
    }

    @Test
    public void tappingTheLitButtonOpensTheResult() {
        CatchColorActivity game = Games.launch(CatchColorActivity.class);
        // With null, all nine buttons are tapped, since no button equals null, while nothing is
        // lit yet.
        tapAllBut(game, null);

        Button lit = Games.waitFor(() -> litButton(game));
        tapAllBut(game, lit);
        lit.performClick();

        // A fresh install plays level 0 with a 2000 ms limit under the CatchColorLevels key.
        Games.assertOpensResult(game, 0, 2000, "CatchColorLevels");
    }

    @Test
    public void fromLevel16ALitButtonGoesOffAfterOneSecondAndTheLoopStopsWithTheGame() {
        Games.saveLevel("CatchColorLevels", 16);
        ActivityController<CatchColorActivity> controller = Games.start(CatchColorActivity.class);
        CatchColorActivity game = controller.get();

        Button lit = Games.waitFor(() -> litButton(game));
        // One second of looper time is enough for a lit button at this level to go back off.
        Games.advance(1000);

        assertEquals(R.drawable.btn_border_2, shadowOf(lit.getBackground()).getCreatedFromResId());
        assertNull(litButton(game));
        tapAllBut(game, null);

        Games.waitFor(() -> litButton(game)).performClick();
        // The stored level 16 is the one reported, with a 1900 ms limit.
        Games.assertOpensResult(game, 16, 1900, "CatchColorLevels");
        Games.assertStopsAtDestroy(controller);
    }
}
