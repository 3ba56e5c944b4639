package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved picture whose file path comes in the "path" extra.
 */
public class DisplayImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_image);
		ImageView image = (ImageView) findViewById(R.id.imageView1);
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
	}
}
