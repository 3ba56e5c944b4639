package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cut-out over the chosen background, lets the user choose a background photo, and
 * saves the picture into the background_eraser folder and the media store.
 */
public class SelectedImgActivity extends Activity {

	Global global;
	// Null until a background is chosen and cropped.
	Bitmap background;
	// What the screen shows, and what Save writes.
	Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_img);
		global = (Global) getApplicationContext();
		if (getIntent().getBooleanExtra("isBackgroundSet", false)) {
			background = global.getBitmap_background();
		}

		picture = compose();
		ImageView pictureView = (ImageView) findViewById(R.id.imageView1);
		pictureView.setImageBitmap(picture);

		Button backgroundButton = (Button) findViewById(R.id.Button_background);
		backgroundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Start_Up.pickImage(SelectedImgActivity.this);
			}
		});

		Button saveButton = (Button) findViewById(R.id.Button_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap picked = Start_Up.pickedImage(this, resultCode, data);
		if (picked != null) {
			global.setBitmap_background(picked);
			startActivity(new Intent(SelectedImgActivity.this, Crop_background.class));
			finish();
		}
	}

	/**
	 * The picture as shown: the background, when there is one, then the cut-out over it at the
	 * same size.
	 */
	Bitmap compose() {
		Bitmap cutOut = global.getBitmap_forground();
		Bitmap picture = Bitmap.createBitmap(cutOut.getWidth(), cutOut.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		if (background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, cutOut.getWidth(), cutOut.getHeight()), null);
		}
		canvas.drawBitmap(cutOut, 0, 0, null);
		return picture;
	}

	/**
	 * Writes the picture as PNG under Pictures/background_eraser, adds its row to the media
	 * store, and opens the saved pictures.
	 */
	void save() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"background_eraser");
		folder.mkdirs();
		File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		startActivity(new Intent(SelectedImgActivity.this, AllIMGGridActivity.class));
	}
}
