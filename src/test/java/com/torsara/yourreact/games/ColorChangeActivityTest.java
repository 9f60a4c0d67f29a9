/*
 * Checks ColorChangeActivity through its single button, which is black while idle and takes a
 * colour when it flashes. A tap while it is black must start nothing, and a tap during a flash
 * opens the result screen. At level 17 the test keeps letting each flash fade for one second and
 * tapping the black button until all six colours have shown, for at most 300 flashes. It then taps
 * a real flash and checks the result and that no task runs on after destroy.
 */
package com.torsara.yourreact.games;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import com.torsara.yourreact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ColorChangeActivityTest {

    private static int colorOf(Button button) {
        // Throws ClassCastException if the background is anything other than a ColorDrawable.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    /** The button while it shows a colour, else null. */
    static Button flash(ColorChangeActivity game) {
        Button button = game.findViewById(R.id.btn_colorChange);
        // Any colour but black counts as a flash.
        return colorOf(button) == game.getColor(R.color.black) ? null : button;
    }

    @Test
    public void tappingTheFlashOpensTheResult() {
        ColorChangeActivity game = Games.launch(ColorChangeActivity.class);
        Button button = game.findViewById(R.id.btn_colorChange);
        button.performClick();
        assertNull(Games.nextStarted(game));

        Games.waitFor(() -> flash(game)).performClick();

        Games.assertOpensResult(game, 0, 2000, "ColorChangeLevels");
    }

    @Test
    public void fromLevel17FlashesRepeatInEveryColourGoBlackAfterOneSecondAndStopWithTheGame() {
        Games.saveLevel("ColorChangeLevels", 17);
        ActivityController<ColorChangeActivity> controller = Games.start(ColorChangeActivity.class);
        ColorChangeActivity game = controller.get();
        int[] colours = {R.color.green, R.color.blue, R.color.yellow, R.color.brown, R.color.pink,
                R.color.orange};
        Set<Integer> unseen = new HashSet<>();
        for (int colour : colours) {
            // Colours are compared as resolved colour ints, so the set holds six values to tick
            // off.
            unseen.add(game.getColor(colour));
        }

        // The 300 cap ends the loop, so a colour that never appears fails in the assertTrue
        // message instead of spinning forever.
        for (int flashes = 0; !unseen.isEmpty() && flashes < 300; flashes++) {
            unseen.remove(colorOf(Games.waitFor(() -> flash(game))));
            Games.advance(1000);
            // One second after it shows, the flash must already be black again.
            assertNull(flash(game));
            game.findViewById(R.id.btn_colorChange).performClick();
            // Tapping the button after it went black must not count as a catch.
            assertNull(Games.nextStarted(game));
        }
        assertTrue("never shown: " + unseen, unseen.isEmpty());

        Games.waitFor(() -> flash(game)).performClick();
        Games.assertOpensResult(game, 17, 2000, "ColorChangeLevels");
        Games.assertStopsAtDestroy(controller);
    }
}
