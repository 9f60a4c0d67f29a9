/*
 * Runs a reaction game on a grid of nine buttons: after a random wait one button turns green and
 * the player must tap it, and the measured time goes to ResultActivity. onCreate reads the saved
 * level from shared preferences, and setLevel picks a per-level value and a delay range, then
 * schedules either a single lighting (delayColorGreen with btnNumber) or a repeating one that also
 * switches each button off again (delayColorGreen2 with btnNumber2 and delayOff). GreenTxt holds
 * the name of the lit button and initialTime the moment it lit. setAnswer compares every tap
 * against GreenTxt and, on a match, measures the time since initialTime.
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

public class CatchColorActivity extends AppCompatActivity {

    private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
    private TextView ToolbarTitle;
    private Toolbar toolbar;
    /**
     * Name of the button that is currently green, in the same "btnN" form the click listeners pass
     * to setAnswer. It holds no button name until the first lighting, and delayOff empties it
     * again.
     */
    private String GreenTxt="";
    /**
     * PlayerLevel is the stored level; LevelMillis is the per-level value set in setLevel, ranging
     * from 2000 down to 250, and is sent to ResultActivity with the measured time.
     */
    private int PlayerLevel,LevelMillis;
    private SharedPreferences prefs;
    /**
     * Only the repeating mode stores its handler here, so that onDestroy can cancel its loop; the
     * other handlers in this class are locals.
     */
    private Handler handler;

    /**
     * initialTime is set when a button lights and endTime at a correct tap; diff is the gap
     * between them in milliseconds.
     */
    long initialTime = 0;
    long endTime = 0;
    long diff = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_color);

        setToolbar();

        btn1=findViewById(R.id.btn_one);
        btn2=findViewById(R.id.btn_two);
        btn3=findViewById(R.id.btn_three);
        btn4=findViewById(R.id.btn_four);
        btn5=findViewById(R.id.btn_five);
        btn6=findViewById(R.id.btn_six);
        btn7=findViewById(R.id.btn_seven);
        btn8=findViewById(R.id.btn_eight);
        btn9=findViewById(R.id.btn_nine);

        // The key CatchColorLevels is also passed as prefsKey in setAnswer. With nothing saved
        // yet, the default 0 starts the player at level 0.
        prefs = getSharedPreferences("prefGameLevel", MODE_PRIVATE);
        PlayerLevel =prefs.getInt("CatchColorLevels",0);
        // Runs after the buttons are looked up, because the runnables it schedules change their
        // backgrounds.
        setLevel();

        // Each listener passes its own button's name. These strings must match the ones btnNumber
        // and btnNumber2 assign to GreenTxt, or a correct tap is never recognised.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn1");

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn2");


            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn3");


            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn4");

            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn5");

            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn6");

            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn7");

            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn8");


            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswer("btn9");


            }
        });

    }
    /**
     * Hides the default action bar title and up button and shows the game name in the layout's own
     * toolbar_title view instead.
     */
    private void setToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        ToolbarTitle.setText(R.string.Catch_the_Color);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

    }

    /**
     * Only a tap on the green button counts; wrong taps are ignored. For example, if btn4 lit at
     * initialTime 10000 and is tapped at 10450, diff is 450 ms. In repeating mode, a tap after
     * delayOff has emptied GreenTxt matches nothing.
     */
    private void setAnswer(String btnName){
        if (GreenTxt.equals(btnName)){
            endTime = System.currentTimeMillis();
            diff = endTime - initialTime;
            Bundle timeGame = new Bundle();
            timeGame.putLong("timeGame", diff);
            timeGame.putInt("LevelMillis",LevelMillis);
            timeGame.putInt("GameLevel",PlayerLevel);
            timeGame.putString("prefsKey","CatchColorLevels");

            Intent intent =new Intent(CatchColorActivity.this,ResultActivity.class);
            intent.putExtras(timeGame);
            startActivity(intent);
            overridePendingTransition(R.anim.open_next, R.anim.close_next);
            // Finishing after startActivity takes this screen off the back stack, so back from the
            // result screen does not return to a finished round.
            finish();

        }
    }
    /**
     * Each level sets LevelMillis and the range for the random delay before lighting. Levels 0 to
     * 15 use the one-shot mode and 16 to 35 the repeating mode. For example, level 3 gives
     * LevelMillis 1700 and a delay drawn from 1500 up to 3999 ms. A level outside 0 to 35 matches
     * no branch, so no button lights.
     */
    private void setLevel(){
        if (PlayerLevel==0){
            LevelMillis=2000;
            delayColorGreen(2000,4000);
        }
        if (PlayerLevel==1){
            LevelMillis=1900;
            delayColorGreen(2000,3500);
        }
        if (PlayerLevel==2){
            LevelMillis=1800;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==3){
            LevelMillis=1700;
            delayColorGreen(1500,4000);
        }
        if (PlayerLevel==4){
            LevelMillis=1600;
            delayColorGreen(2000,4000);
        }
        if (PlayerLevel==5){
            LevelMillis=1500;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==6){
            LevelMillis=1400;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==7){
            LevelMillis=1300;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==8){
            LevelMillis=1200;
            delayColorGreen(2000,4500);
        }
        if (PlayerLevel==9){
            LevelMillis=1100;
            delayColorGreen(2000,4600);
        }
        if (PlayerLevel==10){
            LevelMillis=1000;
            delayColorGreen(2000,4700);
        }
        if (PlayerLevel==11){
            LevelMillis=900;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==12){
            LevelMillis=800;
            delayColorGreen(2000,4000);
        }
        if (PlayerLevel==13){
            LevelMillis=700;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==14){
            LevelMillis=600;
            delayColorGreen(2000,4400);
        }
        if (PlayerLevel==15){
            // LevelMillis climbs back to 2000 here, and the step-down restarts at level 16 in the
            // repeating mode.
            LevelMillis=2000;
            delayColorGreen(2000,4400);
        }
        // From level 16 on the green button moves around and switches off again
        if (PlayerLevel==16){
            LevelMillis=1900;
            delayColorGreen2(1900,5000);
        }
        if (PlayerLevel==17){
            LevelMillis=1800;
            delayColorGreen2(1900,5000);
        }
        if (PlayerLevel==18){
            LevelMillis=1700;
            delayColorGreen2(1900,5000);
        }
        if (PlayerLevel==19){
            LevelMillis=1600;
            delayColorGreen2(1900,5000);
        }
        if (PlayerLevel==20){
            LevelMillis=1500;
            delayColorGreen2(1800,5000);
        }
        if (PlayerLevel==21){
            LevelMillis=1400;
            delayColorGreen2(1500,5000);
        }
        if (PlayerLevel==22){
            LevelMillis=1300;
            delayColorGreen2(1500,5000);
        }
        if (PlayerLevel==23){
            LevelMillis=1200;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==24){
            LevelMillis=1100;
            delayColorGreen2(1500,5000);
        }
        if (PlayerLevel==25){
            LevelMillis=1000;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==26){
            LevelMillis=900;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==27){
            LevelMillis=800;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==28){
            LevelMillis=700;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==29){
            LevelMillis=600;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==30){
            LevelMillis=500;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==31){
            LevelMillis=450;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==32){
            LevelMillis=400;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==33){
            LevelMillis=350;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==34){
            LevelMillis=300;
            delayColorGreen2(1500,4500);
        }
        if (PlayerLevel==35){
            LevelMillis=250;
            delayColorGreen2(1500,4500);
        }
    }
    // Returns a value from min (inclusive) to max (exclusive)
    private int randomNumber(int min,int max){
        // max must be greater than min, because nextInt throws for a bound of zero or less.
        // randomNumber(1,10) gives 1 to 9, one value per button.
        Random random = new Random();
        return random.nextInt(max-min)+min;
    }
    /**
     * Lights one button once, after a delay drawn from min up to max. initialTime is taken right
     * after the background change, so timing starts when the button turns green. The button then
     * stays green until it is tapped.
     */
    private void  delayColorGreen(int min,int max){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnNumber(randomNumber(1,10));
                initialTime = System.currentTimeMillis();
            }
        },randomNumber(min,max));
    }
    /**
     * Waits one random delay, then starts a runnable that reposts itself on the handler field, so
     * each later lighting gets its own random delay.
     */
    private void delayColorGreen2(int min,int max){
        // Kept in the field rather than a local so that onDestroy can remove both this first
        // delayed post and the self-reposting loop.
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps lighting a random button at random intervals
                Runnable runnable=new Runnable() {
                    public void run() {
                        btnNumber2(randomNumber(1,10));
                        initialTime = System.currentTimeMillis();
                        // The task posts itself again with a fresh random delay, so buttons keep
                        // lighting until onDestroy removes it. Each pass restarts initialTime from
                        // the newest button.
                        handler.postDelayed(this, randomNumber(min,max));
                    }
                };
                // post runs the first lighting on the next pass of the main loop. Later lightings
                // follow the delays the runnable reposts for itself.
                handler.post(runnable);
            }
        }, randomNumber(min,max));
    }

    /**
     * Turns the chosen button green and records its name. A number outside 1 to 9 changes nothing.
     * In this one-shot mode nothing resets the button, so it stays green and catchable.
     */
    private void  btnNumber(int number){
        if (number==1){
            btn1.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn1";
        }
        if (number==2){
            btn2.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn2";
        }
        if (number==3){
            btn3.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn3";
        }
        if (number==4){
            btn4.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn4";
        }
        if (number==5){
            btn5.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn5";
        }
        if (number==6){
            btn6.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn6";
        }
        if (number==7){
            btn7.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn7";
        }
        if (number==8){
            btn8.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn8";
        }
        if (number==9){
            btn9.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn9";
        }
    }
    /**
     * Same as btnNumber, but it also schedules delayOff for the lit button, which leaves it
     * catchable for only one second.
     */
    private void  btnNumber2(int number){
        if (number==1){
            btn1.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn1";
            delayOff(btn1);
        }
        if (number==2){
            btn2.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn2";
            delayOff(btn2);
        }
        if (number==3){
            btn3.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn3";
            delayOff(btn3);
        }
        if (number==4){
            btn4.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn4";
            delayOff(btn4);
        }
        if (number==5){
            btn5.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn5";
            delayOff(btn5);
        }
        if (number==6){
            btn6.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn6";
            delayOff(btn6);
        }
        if (number==7){
            btn7.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn7";
            delayOff(btn7);
        }
        if (number==8){
            btn8.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn8";
            delayOff(btn8);
        }
        if (number==9){
            btn9.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
            GreenTxt="btn9";
            delayOff(btn9);
        }
    }
    /**
     * After 1000 ms this restores the btn_border_2 background and empties GreenTxt, so a later tap
     * no longer matches. Every level that uses this path has a minimum delay of 1500 ms or more,
     * so each button goes dark before the next one lights. That keeps at most one button green at
     * a time.
     */
    private void delayOff(final Button btn){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn.setBackground(getResources().getDrawable(R.drawable.btn_border_2));
                GreenTxt="";
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
