package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;

public class SplashScreen extends Activity {

	/**
	 * Delay in milliseconds before Start_Up opens.
	 */
	protected int _splashTime = 2000;

	private Thread splashTread;

	/**
	 * Called when the activity is first created.
	 */ 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FlurryAgent.Builder().withLogEnabled(false).build(this, getResources().getString(R.string.FlurryAPIKey));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);

		// thread for displaying the SplashScreen
		splashTread = new Thread() {
			@Override
			public void run() {
				try {
					// wait needs this thread object's monitor. onTouchEvent locks the same object,
					// and its notifyAll ends the wait early.
					synchronized (this) {
						wait(_splashTime);
					}

				} catch (InterruptedException e) {
				} finally {
					// Back or a rotation ends this screen (onDestroy interrupts the wait); then
					// Start_Up is not opened from here.
					if (isFinishing() || isDestroyed()) return;
					finish();
					Intent i = new Intent();
					i.setClass(SplashScreen.this, Start_Up.class);
					startActivity(i);
					try {
						sleep(_splashTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};


		/**
		 * Start the thread
		 */

		splashTread.start();

	}

	/**
	 * Processing touch event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// A tap wakes the waiting splash thread, which skips the rest of the delay.
			synchronized (splashTread) {
				splashTread.notifyAll();
			}
		}

		// Returning true consumes every touch on the splash screen.
		return true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		splashTread.interrupt();
	}

}
