package com.raltenex.fqcarrecord;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the clip at the "url" extra and shows the "title" extra above it.
 */
public class PlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		((TextView) findViewById(R.id.playertitle)).setText(getIntent().getStringExtra("title"));
		VideoView videoview = (VideoView) findViewById(R.id.playerview);
		videoview.setVideoPath(getIntent().getStringExtra("url"));
		// VideoView holds this start until the clip is prepared, so it can follow setVideoPath at
		// once.
		videoview.start();
	}
}
