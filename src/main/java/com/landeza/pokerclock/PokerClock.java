/*
 * Launcher activity: on create it shows the home layout, makes sure the quick structures exist and
 * routes four entries through one click handler that maps the clicked view's id to the screen to
 * start.
 */
package com.landeza.pokerclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * Home screen: quick start, tournaments, settings and about.
 */
public class PokerClock extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		// A failed write is only logged, so the home screen still opens.
		try {
			CreateQuickStructures.create(this);
		} catch (IOException e) {
			Log.e("PokerClock", "quick structures not created", e);
		}

		findViewById(R.id.tvQuickStart).setOnClickListener(this);
		findViewById(R.id.tvTournaments).setOnClickListener(this);
		findViewById(R.id.tvSettings).setOnClickListener(this);
		findViewById(R.id.tvAbout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// About is the fallback, so any view whose id matches none of the three tests below opens
		// About.
		Class<?> screen = About.class;
		if (v.getId() == R.id.tvQuickStart) {
			screen = Quick.class;
		} else if (v.getId() == R.id.tvTournaments) {
			screen = Tournaments.class;
		} else if (v.getId() == R.id.tvSettings) {
			screen = Settings.class;
		}
		startActivity(new Intent(this, screen));
	}
}
