package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's host activity (the engine is not rebuilt): a plain view where
 * the game would be.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Unity 游戏画面");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        game.setGravity(Gravity.CENTER);
        setContentView(game);
    }
}
