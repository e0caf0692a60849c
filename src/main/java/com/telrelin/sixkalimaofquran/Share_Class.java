/*
 * Shows the share_class layout and, when its open button is clicked, starts S6 with an explicit
 * intent; the screen keeps no other state and does no other work.
 */
package com.telrelin.sixkalimaofquran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main screen that Splash opens. Its one button opens the recitation screen S6.
 */
public class Share_Class extends Activity {

    Button open;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_class);

        // Must come after setContentView, because findViewById searches the layout that call
        // installed.
        open=findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        S6.class);
                startActivity(intent);
            }
        });
    }

}
