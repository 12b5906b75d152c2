package net.jalrotro.commander.server.led;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The LED checker screen that the ledChecker route opens over the player's home screen: it shows the data posted to
 * the route (the extra "data") until it is closed.
 */
public class MonitorCheckerActivity extends Activity {
    public TextView data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new TextView(this);
        data.setTextColor(Color.WHITE);
        data.setBackgroundColor(Color.BLACK);
        data.setText(getIntent().getStringExtra("data"));
        setContentView(data);
    }
}
