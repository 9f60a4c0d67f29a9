/*
 * Runs a reaction-time test: after a random wait the button flashes one of six colours, and a tap
 * while a flash is showing measures the time since that flash and hands it to ResultActivity. The
 * saved level chooses the flash timing and a LevelMillis value that is passed along with the time.
 * Levels 0 to 16 get one flash through delayColorGreen, and levels 17 to 42 get repeating flashes
 * through delayColorGreen2. Each flash sets GreenTxt and initialTime, and delayOff clears GreenTxt
 * a second later, so setAnswer accepts only taps inside that window.
 */
package com.torsara.yourreact.games;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torsara.yourreact.R;

import java.util.Random;

public class ColorChangeActivity extends AppCompatActivity {

    private TextView ToolbarTitle;
    private Toolbar toolbar;
    private SharedPreferences prefs;
    /**
     * Level read from preferences. Any value outside 0 to 42 matches no branch in setLevel, so no
     * flash is scheduled and LevelMillis stays 0.
     */
    private int PlayerLevel;
    /**
     * Per-level value copied into the result bundle. It falls from 2000 at level 0 to 450 at level
     * 16, then restarts at 2000 at level 17 and falls to 50 at level 42.
     */
    private int LevelMillis;
    /**
     * Holds "good" only while a flash is showing, and setAnswer compares it with the tapped
     * button's name. It starts empty, so taps before the first flash do nothing.
     */
    private String GreenTxt="";
    private Button btnColorChange;
    /**
     * Set only by delayColorGreen2, so it stays null on the single-flash levels; onDestroy's null
     * check covers that case.
     */
    private Handler handler;

    /**
     * Time of the latest flash in epoch milliseconds; the measured result is endTime minus this.
     */
    long initialTime = 0;
    long endTime  = 0;
    long diff  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_change);

        setToolbar();

        btnColorChange=findViewById(R.id.btn_colorChange);

        //Get Saved Level=====================
        prefs = getSharedPreferences("prefGameLevel", MODE_PRIVATE);
        // Defaults to level 0 when nothing has been saved under this key.
        PlayerLevel = prefs.getInt("ColorChangeLevels", 0);
        // Schedules the first flash and uses PlayerLevel, so it must run after the level is read.
        setLevel();

        btnColorChange.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The only button passes "good", the same value a flash writes into
                        // GreenTxt, so a tap counts exactly when a flash is on screen.
                        setAnswer("good");
                    }
                });
    }

    private void setToolbar(){
        //Set custom toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Set Toolbar title
        ToolbarTitle = findViewById(R.id.toolbar_title);
        ToolbarTitle.setText(R.string.ChangeColor_toolbar);
        //Disable Back Button
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // not null here. The built-in title is hidden because the custom TextView shows it.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void setAnswer(String btnName){

        // Fails before the first flash and after delayOff has reset GreenTxt, so such taps are
        // ignored silently.
        if(GreenTxt.equals(btnName)) {
            endTime=System.currentTimeMillis();
            // Because GreenTxt is cleared one second after a flash, diff falls between 0 and about
            // 1000. Example: a flash at 10000 and a tap at 10350 give 350.
            diff = endTime - initialTime; // Get mill sec between two time

            Bundle timeGame = new Bundle();
            timeGame.putLong("timeGame", diff);
            timeGame.putInt("LevelMillis", LevelMillis);
            timeGame.putInt("GameLevel", PlayerLevel);
            // The preference key is sent along with the level that was read from it.
            timeGame.putString("prefsKey", "ColorChangeLevels");

            Intent intent = new Intent(ColorChangeActivity.this, ResultActivity.class);
            intent.putExtras(timeGame);
            startActivity(intent);
            overridePendingTransition(R.anim.open_next, R.anim.close_next);
            // Finishing here stops a later tap from starting a second ResultActivity. onDestroy
            // removes the repeating flashes.
            finish();
        }
    }

    private void setLevel(){
        // Separate if checks rather than else-if, but each level matches exactly one block. Each
        // block sets LevelMillis and gives the flash delay range in milliseconds.
        if(PlayerLevel==0)
        {
            LevelMillis=2000;
            // Example: randomNumber(4000, 7000) places the single flash 4000 to 6999 ms after
            // setup.
            delayColorGreen(4000, 7000);
        }
        if(PlayerLevel==1)
        {
            LevelMillis=1900;
            delayColorGreen(4000, 7000);
        }
        if(PlayerLevel==2)
        {
            LevelMillis=1800;
            delayColorGreen(4000, 7000);
        }
        if(PlayerLevel==3)
        {
            LevelMillis=1700;
            delayColorGreen(4000, 7000);
        }
        if(PlayerLevel==4)
        {
            LevelMillis=1600;
            delayColorGreen(3000, 8000);
        }
        if(PlayerLevel==5)
        {
            LevelMillis=1500;
            delayColorGreen(5000, 7500);
        }

        if(PlayerLevel==6)
        {
            LevelMillis=1400;
            delayColorGreen(2000, 4000);
        }
        if(PlayerLevel==7)
        {
            LevelMillis=1300;
            delayColorGreen(5200, 8000);
        }
        if(PlayerLevel==8)
        {
            LevelMillis=1200;
            delayColorGreen(1000, 5000);
        }
        if(PlayerLevel==9)
        {
            LevelMillis=1100;
            delayColorGreen(1500, 3000);
        }
        if(PlayerLevel==10)
        {
            LevelMillis=1000;
            delayColorGreen(3000, 5000);
        }
        if(PlayerLevel==11)
        {
            LevelMillis=900;
            delayColorGreen(2000, 5000);
        }
        if(PlayerLevel==12)
        {
            LevelMillis=800;
            delayColorGreen(3000, 8500);
        }
        if(PlayerLevel==13)
        {
            LevelMillis=700;
            delayColorGreen(3000, 6000);
        }
        if(PlayerLevel==14)
        {
            LevelMillis=600;
            delayColorGreen(1000, 5000);
        }
        if(PlayerLevel==15)
        {
            LevelMillis=500;
            delayColorGreen(2500, 6000);
        }
        if(PlayerLevel==16)
        {
            LevelMillis=450;
            delayColorGreen(2500, 6000);
        }

        if(PlayerLevel==17)
        {
            LevelMillis=2000;
            // From here on the flashes repeat, and LevelMillis starts again at 2000.
            delayColorGreen2(2500, 5000);
        }
        if(PlayerLevel==18)
        {
            LevelMillis=1900;
            delayColorGreen2(3500, 7000);
        }
        if(PlayerLevel==19)
        {
            LevelMillis=1800;
            delayColorGreen2(2000, 5100);
        }
        if(PlayerLevel==20)
        {
            LevelMillis=1700;
            delayColorGreen2(2500, 5500);
        }

        if(PlayerLevel==21)
        {
            LevelMillis=1600;
            delayColorGreen2(2000, 5700);
        }
        if(PlayerLevel==22)
        {
            LevelMillis=1500;
            delayColorGreen2(2600, 5500);
        }

        if(PlayerLevel==23)
        {
            LevelMillis=1400;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==24)
        {
            LevelMillis=1300;
            delayColorGreen2(2500, 8000);
        }
        if(PlayerLevel==25)
        {
            LevelMillis=1200;
            delayColorGreen2(2500, 7000);
        }
        if(PlayerLevel==26)
        {
            LevelMillis=1100;
            delayColorGreen2(2000, 6000);
        }
        if(PlayerLevel==27)
        {
            LevelMillis=1000;
            delayColorGreen2(2500, 5500);
        }
        if(PlayerLevel==28)
        {
            LevelMillis=900;
            delayColorGreen2(2500, 4000);
        }
        if(PlayerLevel==29)
        {
            LevelMillis=800;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==30)
        {
            LevelMillis=700;
            delayColorGreen2(2500, 4000);
        }
        if(PlayerLevel==31)
        {
            LevelMillis=600;
            delayColorGreen2(1500, 6000);
        }
       if(PlayerLevel==32)
       {
            LevelMillis=550;
            delayColorGreen2(1000, 5000);
       }
        if(PlayerLevel==33)
        {
            LevelMillis=500;
            delayColorGreen2(2500, 6000);
        }
        if(PlayerLevel==34)
        {
            LevelMillis=450;
            delayColorGreen2(3500, 5000);
        }
        if(PlayerLevel==35)
        {
            LevelMillis=400;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==36)
        {
            LevelMillis=350;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==37)
        {
            LevelMillis=300;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==38)
        {
            LevelMillis=250;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==39)
        {
            LevelMillis=200;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==40)
        {
            LevelMillis=150;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==41)
        {
            LevelMillis=100;
            delayColorGreen2(2000, 5000);
        }
        if(PlayerLevel==42)
        {
            LevelMillis=50;
            delayColorGreen2(2000, 5000);
        }
    }

    private int randomNumber(int min , int max){
        Random random = new Random();
        // Returns min up to max minus one, since nextInt excludes its bound; max must exceed min
        // or nextInt throws. Example: (1, 7) gives 1 to 6, matching the six colours in
        // setRandomBackgroundColor.
        return random.nextInt(max - min) + min;
    }

    private void delayColorGreen(int minDelay, int maxDelay){
        // A local Handler on the calling thread's looper. It posts a single flash, and nothing
        // reschedules it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                setRandomBackgroundColor(randomNumber(1,7));
                // Set after the colour is shown. The delayOff posted inside
                // setRandomBackgroundColor runs a second later, so it cannot clear this value
                // first.
                GreenTxt="good";
                initialTime = System.currentTimeMillis();
            }
        }, randomNumber(minDelay,maxDelay)); //delay
    }

    /**
     * Waits a random delay, then shows a colour. Each flash reschedules the next one with a new
     * random delay, so flashes continue until onDestroy removes them. Each flash resets
     * initialTime, so the time is measured from the latest flash.
     */
    private void delayColorGreen2(int minDelay, int maxDelay){
        // Stored in the field so onDestroy can remove both the first delayed post and the
        // repeating task.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                final Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        setRandomBackgroundColor(randomNumber(1,7));
                        initialTime = System.currentTimeMillis();
                        GreenTxt="good";
                        // repeat after another random delay
                        handler.postDelayed(this, randomNumber(minDelay, maxDelay) );
                    }
                };
                // calling first time.
                handler.post(task);
            }
        }, randomNumber(minDelay,maxDelay)); //delay
    }

    private void delayOff(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Turns the button back to black and ends the tap window one second after any
                // flash.
                btnColorChange.setBackground(getResources().getDrawable(R.color.black));
                GreenTxt="";
            }
        }, 1000); //1 sec delay
    }

    private void setRandomBackgroundColor(int number){
        // Any of the six colours opens the same one-second window, since GreenTxt does not depend
        // on which colour was drawn.
        if(number==1) {
            btnColorChange.setBackground(getResources().getDrawable(R.color.green));
            delayOff();
        }
        if(number==2) {
            btnColorChange.setBackground(getResources().getDrawable(R.color.blue));
            delayOff();
        }
        if(number==3) {
            btnColorChange.setBackground(getResources().getDrawable(R.color.yellow));
            delayOff();
        }
        if(number==4) {
            btnColorChange.setBackground(getResources().getDrawable(R.color.brown));
            delayOff();
        }
        if(number==5) {
            btnColorChange.setBackground(getResources().getDrawable(R.color.pink));
            delayOff();
        }
        if(number==6) {
            btnColorChange.setBackground(getResources().getDrawable(R.color.orange));
            delayOff();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // Passing null removes every pending post on this handler, including the
            // self-rescheduling flash task.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
