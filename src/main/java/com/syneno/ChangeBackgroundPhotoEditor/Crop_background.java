/*
 * Runs the same crop, resize and save flow as Crop, but on Global's background bitmap and without
 * ads or analytics. The crop window starts at a 10:10 ratio instead of the screen's, and the task
 * resizes to the display metrics size. The forward arrow returns to SelectedImgActivity with
 * isBackgroundSet true after saving; the back arrow returns there with it false and saves nothing.
 */
package com.syneno.ChangeBackgroundPhotoEditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

public class Crop_background extends Activity {

	// Instance variables
	Global global;
	/**
	 * Set by the crop button and by the task; only the task's value is stored in Global and the
	 * preferences.
	 */
	Bitmap croppedImage;

	ImageView left_arrow, right_arrow;

	ProgressDialog progress;

	
	private static final int ROTATE_NINETY_DEGREES = 90;
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";

	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	CropImageView cropImageView;
	// Saves the state upon rotating the screen/restarting the activity
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt(ASPECT_RATIO_X, mAspectRatioX);
		bundle.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	// Restores the state upon rotating the screen/restarting the activity
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
		mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
	}
	
	// preference
	private static final String PREFS_NAME = "preference";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	// Default aspect ratio values
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	// Instance variables for customizable attributes
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_crop_background);
		
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		global = (Global) getApplicationContext();

		// Initializes the Crop view
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// Sets the bitmap for using it in crop view
		cropImageView.setImageBitmap(global.getBitmap_background());
		// Sets initial aspect ratio to 10/10


		 cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
		left_arrow = (ImageView) findViewById(R.id.imageView1);
		right_arrow = (ImageView) findViewById(R.id.imageView2);

		left_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(Crop_background.this,SelectedImgActivity.class);
				// The flag is false on this path and true after the task saves, so
				// SelectedImgActivity can tell the two returns apart.
				i.putExtra("isBackgroundSet", false);
				startActivity(i);
				finish();
			}
		});

		right_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs on the thread pool rather than the default serial AsyncTask queue.
				new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		// rotate button
		Button rotateButton = (Button) findViewById(R.id.Button_rotate);
		rotateButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
			}
		});
		// crop button
		Button cropButton = (Button) findViewById(R.id.Button_crop);
		cropButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				// Only keeps the crop in the field; the task started by the forward arrow crops
				// again from the view.
				croppedImage = cropImageView.getCroppedImage();
				
			}
		});
	}

	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG ignores the quality value 100; the Base64 text contains line breaks and is also
		// logged in full.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}

	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Height comes before width in the parameters, and each axis is scaled on its own, so
		// proportions change whenever the two ratios differ.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
	}

	/*-----------------------------------------ASync thread------------------------------------------*/

	/**
	 * Background task that crops, resizes and stores the background image
	 * */
	class DownloadFileFromURL extends AsyncTask<Void, Void, Void> {
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(Crop_background.this, "", "Please wait...");
			progress.setCancelable(false);
		}

		/**
		 * Crops the image and saves it to the preferences in background thread
		 * */
		@Override
		protected Void doInBackground(Void... params) {

			Log.i("asynk call ", "from");
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			
			croppedImage = cropImageView.getCroppedImage();
			Log.i("width", ""+croppedImage.getWidth());
			Log.i("height", ""+croppedImage.getHeight());
			// Example: on a 1080 by 1920 display a 1200 by 800 crop qualifies because 1200 ≥ 1080,
			// and it is stretched to 1080 by 1920 with scales 0.9 and 2.4.
			if (croppedImage.getWidth()>=width || croppedImage.getHeight()>=height) {
			croppedImage=	getResizedBitmap(croppedImage, height, width);
			}
			
			Log.i("width", ""+croppedImage.getWidth());
			Log.i("height", ""+croppedImage.getHeight());
			
			// This writes Global's single shared bitmap field, the same one getBitmap returns.
			global.setBitmap_background(croppedImage);
			// This uses the same "image" key as Crop, so this save replaces any foreground image
			// Crop stored there.
			editor.putString("image",encodeTobase64(croppedImage));
			editor.commit();
			Log.i("preference set...", "ok");
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(Void result) {
			// dismiss the dialog after the image was processed
			super.onPostExecute(result);
			try {
				// Exceptions from dismiss are ignored, so the return to SelectedImgActivity still
				// happens.
				progress.dismiss();
			} catch (Exception e) {
			}
			Intent i = new Intent(Crop_background.this, SelectedImgActivity.class);
			i.putExtra("isBackgroundSet", true);
			startActivity(i);
			finish();
		}

	}

}
