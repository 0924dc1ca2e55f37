/*
 * Stand-in for another vendor's game screen, which can't be had here: the app starts it, and it
 * shows the name it was given.
 */
package com.izmza.gamerun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class GameRunActivity extends Activity {
	private static final String EXTRA_NAME = "name";

	public static void start(Context context, String appId, String name, String key) {
		Intent intent = new Intent(context, GameRunActivity.class);
		intent.putExtra(EXTRA_NAME, name);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(EXTRA_NAME));
		setContentView(text);
	}
}
