package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.InputStream;

/**
 * Home screen: choose a photo from the gallery to crop it, or open the saved pictures.
 */
public class Start_Up extends Activity {

	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FlurryAgent.Builder().withLogEnabled(false).build(this, getResources().getString(R.string.FlurryAPIKey));
		setContentView(R.layout.activity_start_up);

		Button galleryButton = (Button) findViewById(R.id.Button_gallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickImage(Start_Up.this);
			}
		});

		Button savedButton = (Button) findViewById(R.id.Button_saved);
		savedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Start_Up.this, AllIMGGridActivity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap picked = pickedImage(this, resultCode, data);
		if (picked != null) {
			((Global) getApplicationContext()).setBitmap_forground(picked);
			startActivity(new Intent(Start_Up.this, Crop.class));
		}
	}

	/**
	 * Opens the gallery. SelectedImgActivity chooses its background photo the same way.
	 */
	static void pickImage(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
	}

	/**
	 * Decodes the picked photo. A cancelled pick gives null; so does a Uri that is no picture,
	 * after a short Toast.
	 */
	static Bitmap pickedImage(Activity activity, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return null;
		}
		Bitmap picked = null;
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			picked = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
		if (picked == null) {
			Toast.makeText(activity, "This is not a picture", Toast.LENGTH_SHORT).show();
		}
		return picked;
	}
}
