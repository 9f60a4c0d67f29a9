/*
 * Shared helpers for the game tests. start finds a game through the package manager's launcher
 * query, so a class that is not a launcher entry fails the test. It then builds the game with that
 * intent through Robolectric's setup. advance, waitFor and assertStopsAtDestroy move the main
 * looper's clock, so tasks a game posts with a delay run only when a test advances it. saveLevel
 * writes the same "prefGameLevel" file ResultActivity writes, and assertOpensResult checks the
 * extras ResultActivity reads.
 */
package com.torsara.yourreact.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Supplier;

/** Starts the games as the launcher does and moves their clock. */
final class Games {

    private Games() {}

    static void saveLevel(String prefsKey, int level) {
        // commit writes synchronously, so the level is in place before the game starts and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefGameLevel", Activity.MODE_PRIVATE)
                .edit().putInt(prefsKey, level).commit();
    }

    static <T extends Activity> T launch(Class<T> game) {
        return start(game).get();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> game) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(game.getName())) {
                // Copies the launcher intent and aims it at the matched class, so the game sees
                // the same action and category as a real launch.
                Intent start = new Intent(main).setClassName(app, entry.activityInfo.name);
                // setup takes the activity through create, start, resume and making it visible.
                return Robolectric.buildActivity(game, start).setup();
            }
        }
        throw new AssertionError(game.getName() + " is no launcher entry");
    }

    static void advance(long millis) {
        // idleFor moves the looper clock forward and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Moves the clock in small steps until {@code lit} finds something, as a player would watch. */
    static <V> V waitFor(Supplier<V> lit) {
        // Steps of 10 ms up to 10000 give at most 1000 checks. The check comes before each step,
        // so something already lit returns with no time passed.
        for (int waited = 0; waited < 10000; waited += 10) {
            V found = lit.get();
            if (found != null) {
                return found;
            }
            advance(10);
        }
        fail("nothing lit within ten seconds");
        // Never reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    /** Destroys the finished game, as the system does, and checks that none of its tasks runs on. */
    static void assertStopsAtDestroy(ActivityController<?> game) {
        game.pause().stop().destroy();
        // Any delayed task still posted within a second runs here, where it could repost itself.
        advance(1000);
        // Zero means the main looper has no task left queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    static Intent nextStarted(Activity game) {
        // Returns and removes the oldest intent the game started, or null when there is none.
        return shadowOf(game).getNextStartedActivity();
    }

    /** The game has handed its round to the result screen, timed within the level, and finished. */
    static void assertOpensResult(Activity game, int level, int levelMillis, String prefsKey) {
        Intent result = nextStarted(game);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the range check below.
        long time = result.getLongExtra("timeGame", -1);
        assertTrue(time >= 0 && time <= levelMillis);
        assertEquals(levelMillis, result.getIntExtra("LevelMillis", -1));
        assertEquals(level, result.getIntExtra("GameLevel", -1));
        assertEquals(prefsKey, result.getStringExtra("prefsKey"));
        // The game must also have called finish, so going back does not return to the finished
        // round.
        assertTrue(game.isFinishing());
    }
}
