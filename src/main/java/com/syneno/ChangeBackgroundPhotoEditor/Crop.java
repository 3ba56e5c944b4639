/*
 * Lets the user crop Global's foreground bitmap inside a window locked to the screen's
 * proportions, then stores the result. The forward arrow starts DownloadFileFromURL, which crops
 * on a worker thread, scales the crop to screen size when either side reaches the screen's size,
 * writes it back to Global and as Base64 PNG into the "preference" store, and then opens
 * MainActivity. The back arrow returns to Start_Up. An interstitial ad is loaded in onCreate and
 * shown from both arrows, the crop button and Back.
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
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;

public class Crop extends Activity {

	// Instance variables
	Global global;
	/**
	 * Written both by the crop button and by the background task; only the task's value is passed
	 * on to Global and saved.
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
		// onRestoreInstanceState runs after onCreate, so these values replace the screen size read
		// there and become the resize target used by the task, while the crop window keeps the
		// ratio set in onCreate.
		mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
		mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
	}
	InterstitialAd interstitialAds;
	AdRequest adRequest;
	// preference
	private static final String PREFS_NAME = "preference";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	@Override
	public void onBackPressed() {
		// Back shows the interstitial if one is loaded, then closes this screen.
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
		super.onBackPressed();
	}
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
		new FlurryAgent.Builder().withLogEnabled(false).build(this,
				getResources().getString(R.string.FlurryAPIKey));
		setContentView(R.layout.activity_crop);
		
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(getResources().getString(R.string.admob_intersitials));
		adRequest = new AdRequest.Builder().build();
		// loadAd returns at once and the ad arrives later, so isLoaded stays false until loading
		// has finished.
		interstitialAds.loadAd(adRequest);
		
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		global = (Global) getApplicationContext();

		// Initializes the Crop view
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// Sets the bitmap for using it in crop view
		cropImageView.setImageBitmap(global.getBitmap_forground());
		// Fixes the crop window to the screen's aspect ratio
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Example: on a 1080 by 1920 display the crop window is held at 1080:1920, and these same
		// two numbers are the size the task resizes to.
		mAspectRatioX = size.x;
		mAspectRatioY = size.y;

		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		left_arrow = (ImageView) findViewById(R.id.imageView1);
		right_arrow = (ImageView) findViewById(R.id.imageView2);

		left_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				interstitialAds.show();
				  Intent i=new Intent(Crop.this,Start_Up.class);
				  startActivity(i);
				finish();
			}
		});

		right_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				interstitialAds.show();
				// The thread-pool executor runs the task alongside other AsyncTasks instead of
				// queuing it behind them on the default serial executor.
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
				interstitialAds.show();
				// Only keeps the crop in the field; nothing is saved or opened until the forward
				// arrow runs the task, which crops again.
				croppedImage = cropImageView.getCroppedImage();
				
				
			}
		});
	}

	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT wraps the text
		// with line breaks, and the whole string is also written to the debug log.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}

	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// The parameters are height first, then width. Example: a 1200 by 800 bitmap with height
		// 1920 and width 1080 gets scales 0.9 and 2.4, so the output is 1080 by 1920 and its
		// proportions are not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
	}

	/*-----------------------------------------ASync thread------------------------------------------*/

	/**
	 * Background task that crops, resizes and stores the foreground image
	 * */
	class DownloadFileFromURL extends AsyncTask<Void, Void, Void> {
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(Crop.this, "", "Please wait...");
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
			// The resize applies when either side is at or above the display's size; a crop
			// smaller in both directions keeps its own size.
			if (croppedImage.getWidth()>=width || croppedImage.getHeight()>=height) {
			// The target is the stored screen size with height passed first, so the result is
			// exactly that size.
			croppedImage=	getResizedBitmap(croppedImage, mAspectRatioY, mAspectRatioX);
			}
			
			Log.i("width", ""+croppedImage.getWidth());
			Log.i("height", ""+croppedImage.getHeight());
			
			global.setBitmap_forground(croppedImage);
			// Crop_background writes the same key "image" in the same store, so whichever save
			// runs last is what the store holds; commit writes synchronously, which here happens
			// off the UI thread.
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
				// Any exception from dismiss is ignored, so the navigation below still runs.
				progress.dismiss();
			} catch (Exception e) {
			}
			Intent i = new Intent(Crop.this, MainActivity.class);
			// Only the isFromCrop flag travels in the Intent; the image itself reaches
			// MainActivity through Global.
			i.putExtra("isFromCrop", true);
			startActivity(i);
			finish();
		}

	}

}
