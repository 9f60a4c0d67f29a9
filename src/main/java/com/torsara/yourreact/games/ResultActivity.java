/*
 * Shows the outcome of one game round from the intent extras a game passes in: the reaction time
 * and whether it falls within that level's limit. A time at or below the limit is a pass. A pass
 * writes the next level under the game's own preference key in the "prefGameLevel" file. A slower
 * time leaves the stored level as it was. setToolbar runs before the extras are read and sets up
 * the custom toolbar title.
 */
package com.torsara.yourreact.games;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torsara.yourreact.R;

public class ResultActivity extends AppCompatActivity {

    private TextView ToolbarTitle,TimeTxt,ResultTxt;
    private Toolbar toolbar;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        setToolbar();

        TimeTxt=findViewById(R.id.txt_time);
        ResultTxt=findViewById(R.id.txt_result);

        // The games send the reaction time, the level's limit, the level played and the
        // preference key that they read their level from.
        Bundle timeGame = getIntent().getExtras();
        // Bundle.getLong returns 0 for a missing key, so a round without this extra would count as
        // a zero-millisecond pass.
        long diff = timeGame.getLong("timeGame");
        int LevelMillis = timeGame.getInt("LevelMillis");
        int PlayerLevel = timeGame.getInt("GameLevel");
        String prefsKey = timeGame.getString("prefsKey");

        TimeTxt.setText(getString(R.string.result_time, diff));
        // Equality counts as a pass: with a limit of 2000, a time of 2000 passes and 2001 fails.
        if (diff <= LevelMillis){
            // A passed level stores the next one, so the next start of that game plays it.
            prefs = getSharedPreferences("prefGameLevel", MODE_PRIVATE);
            // apply writes in the background. A pass at level 0 stores 1, and that game reads 1 on
            // its next start.
            prefs.edit().putInt(prefsKey, PlayerLevel + 1).apply();
            ResultTxt.setText(getString(R.string.result_passed, PlayerLevel));
        } else {
            // The failed text takes both the level and its limit, so the player sees the time they
            // had to beat.
            ResultTxt.setText(getString(R.string.result_failed, PlayerLevel, LevelMillis));
        }
    }

    private void setToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        ToolbarTitle.setText(R.string.result_toolbar);
        ActionBar actionBar = getSupportActionBar();
        // No up arrow and no default title are shown, leaving toolbar_title as the only heading.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }
}
