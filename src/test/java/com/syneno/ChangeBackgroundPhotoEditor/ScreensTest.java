/*
 * Drives each screen through Robolectric: it builds activities, clicks their buttons, feeds them
 * touch events and gallery results, then checks which activity each one starts next and what
 * bitmaps it leaves in the Global application object. Small helpers make one-colour bitmaps, write
 * them as PNG files under a JUnit temporary folder, and read the class name of the next started
 * intent. Tests that save or list pictures first register MediaStoreProvider under authority
 * "media", so media-store inserts and queries have somewhere to go. Crop tests run AsyncTask work
 * directly and then idle the main looper, so results are posted before any assertion.
 */
package com.syneno.ChangeBackgroundPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import media.MediaStoreProvider;

/** One test for each thing the app does, through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Each test gets a fresh directory that JUnit deletes afterwards; picked photos, grid files
	 * and the displayed file are all written here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Screens hand bitmaps to one another through this object, so tests seed it before launching a
	 * screen and read it afterwards.
	 */
	static Global global() {
		return (Global) RuntimeEnvironment.getApplication();
	}

	/**
	 * Every pixel of the result is the given colour, so a pixel check reads that colour wherever
	 * nothing was drawn over it.
	 */
	static Bitmap picture(int width, int height, int color) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		return picture;
	}

	File png(File file, Bitmap picture) throws Exception {
		// Parent folders are made first because grid paths such as background_eraser/a.png nest
		// below the temporary root; the file is returned so it can feed pick or a media row
		// directly.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static String started(Activity activity) {
		// getNextStartedActivity takes the intent off the shadow's queue, so repeated calls walk
		// through started activities in order and give null once none are left.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static void touch(View view, int action, float x, float y) {
		// Going through dispatchTouchEvent, not onTouchEvent, makes the event follow the view's
		// normal dispatch path, as a real finger would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Picks a file in the gallery that the activity opened, and returns what it starts next. */
	static String pick(Activity activity, File file) {
		ShadowActivity shadow = shadowOf(activity);
		Intent gallery = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The result carries a file Uri, which Start_Up.pickedImage opens through the content
		// resolver and decodes.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return started(activity);
	}

	@Test
	public void tapOnSplashOpensHomeBeforeTheDelay_backAfterRotationOpensNothing() throws Exception {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// Sleeping first lets the splash finish starting; the loop then polls every 20 ms for up
		// to one second, so a start that waits for the full delay would fail.
		Thread.sleep(100);
		long tapped = System.currentTimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		String next = null;
		while (next == null && System.currentTimeMillis() - tapped < 1000) {
			Thread.sleep(20);
			next = started(splash);
		}
		assertEquals(Start_Up.class.getName(), next);

		// A rotation recreates the splash, then Back leaves it: neither thread opens the home screen.
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		Field thread = SplashScreen.class.getDeclaredField("splashTread");
		thread.setAccessible(true);
		// The thread of the first instance is kept here because recreate replaces the activity and
		// with it the field value read below.
		Thread rotated = (Thread) thread.get(controller.get());
		controller.recreate();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Each join waits at most three seconds, after which neither thread may have started
		// anything.
		rotated.join(3000);
		((Thread) thread.get(controller.get())).join(3000);
		assertNull(started(controller.get()));
	}

	@Test
	public void pickedPhotoReachesCrop_cancelOrNoPictureStays() throws Exception {
		Start_Up home = Robolectric.setupActivity(Start_Up.class);
		home.findViewById(R.id.Button_gallery).performClick();
		Intent gallery = shadowOf(home).getNextStartedActivity();
		// A cancelled result makes pickedImage return null before any decoding, so neither a Toast
		// nor a new screen follows.
		shadowOf(home).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertNull(started(home));
		assertNull(ShadowToast.getLatestToast());

		File text = folder.newFile("note.txt");
		home.findViewById(R.id.Button_gallery).performClick();
		// A text file decodes to a null bitmap, which shows the Toast and starts nothing.
		assertNull(pick(home, text));
		assertNotNull(ShadowToast.getLatestToast());

		home.findViewById(R.id.Button_gallery).performClick();
		assertEquals(Crop.class.getName(), pick(home, png(folder.newFile("photo.png"), picture(60, 40, Color.BLUE))));
		assertEquals(60, global().getBitmap_forground().getWidth());
		assertEquals(40, global().getBitmap_forground().getHeight());

		home.findViewById(R.id.Button_saved).performClick();
		assertEquals(AllIMGGridActivity.class.getName(), started(home));
	}

	@Test
	public void cropStoresScreenShapedPicture_leftArrowGoesHome() {
		// AsyncTask bodies now run on the calling thread, and idling the main looper below
		// delivers what they post.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		global().setBitmap_forground(picture(1000, 1000, Color.GREEN));
		Crop crop = Robolectric.setupActivity(Crop.class);
		crop.findViewById(R.id.imageView2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), started(crop));
		Point screen = new Point();
		crop.getWindowManager().getDefaultDisplay().getSize(screen);
		Bitmap cropped = global().getBitmap_forground();
		// The crop is expected to match the display size exactly, with the source colour still at
		// its centre.
		assertEquals(screen.x, cropped.getWidth());
		assertEquals(screen.y, cropped.getHeight());
		assertEquals(Color.GREEN, cropped.getPixel(screen.x / 2, screen.y / 2));
		assertNotNull(crop.getSharedPreferences("preference", 0).getString("image", null));

		Crop back = Robolectric.setupActivity(Crop.class);
		back.findViewById(R.id.imageView1).performClick();
		assertEquals(Start_Up.class.getName(), started(back));
	}

	@Test
	public void traceCutsOutTheInside_tapCutsNothing() {
		Bitmap photo = picture(100, 100, Color.RED);
		global().setBitmap_forground(photo);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View view = main.findViewById(R.id.someview);
		// Mirrors SomeView.imageRect for a 100x100 bitmap: for a 480x800 view the scale is 4.8,
		// left is 0 and top is (800 - 480) / 2 = 160, so bitmap point (25, 25) maps to view point
		// (120, 280).
		float scale = Math.min(view.getWidth(), view.getHeight()) / 100f;
		float left = (view.getWidth() - 100 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;

		touch(view, MotionEvent.ACTION_DOWN, left + 50 * scale, top + 50 * scale);
		// A tap adds no MOVE points, so fewer than three points reach ACTION_UP and no cut-out is
		// made.
		touch(view, MotionEvent.ACTION_UP, left + 50 * scale, top + 50 * scale);
		assertNull(started(main));

		// The MOVE points trace the square from 25 to 75 in bitmap units; cutOut maps the outline
		// back to bitmap coordinates, so (50, 50) is inside and (10, 10) and (90, 50) fall
		// outside.
		float[][] square = { { 25, 25 }, { 75, 25 }, { 75, 75 }, { 25, 75 } };
		touch(view, MotionEvent.ACTION_DOWN, left + 25 * scale, top + 25 * scale);
		for (float[] corner : square) {
			touch(view, MotionEvent.ACTION_MOVE, left + corner[0] * scale, top + corner[1] * scale);
		}
		touch(view, MotionEvent.ACTION_UP, left + 25 * scale, top + 25 * scale);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectedImgActivity.class.getName(), next.getComponent().getClassName());
		// The default is true, so this passes only if the extra was put as false.
		assertFalse(next.getBooleanExtra("isBackgroundSet", true));
		Bitmap cut = global().getBitmap_forground();
		assertEquals(100, cut.getWidth());
		assertEquals(Color.RED, cut.getPixel(50, 50));
		assertEquals(Color.TRANSPARENT, cut.getPixel(10, 10));
		assertEquals(Color.TRANSPARENT, cut.getPixel(90, 50));
	}

	@Test
	public void saveWritesCutOutOverBackground_backgroundPickGoesToCrop() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// A transparent cut-out with a blue square from 25 to 75, so its corners show whatever
		// background lies beneath.
		Bitmap cut = picture(100, 100, Color.TRANSPARENT);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(cut).drawRect(25, 25, 75, 75, blue);
		global().setBitmap_forground(cut);
		global().setBitmap_background(picture(50, 50, Color.YELLOW));

		// Without the isBackgroundSet extra the background stays null, so the transparent corner
		// shows through unchanged.
		SelectedImgActivity alone = Robolectric.setupActivity(SelectedImgActivity.class);
		Bitmap shown = ((BitmapDrawable) ((ImageView) alone.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(Color.TRANSPARENT, shown.getPixel(5, 5));

		Intent withBackground = new Intent(RuntimeEnvironment.getApplication(), SelectedImgActivity.class)
				.putExtra("isBackgroundSet", true);
		SelectedImgActivity compose = Robolectric.buildActivity(SelectedImgActivity.class, withBackground).setup().get();
		compose.findViewById(R.id.Button_save).performClick();
		assertEquals(AllIMGGridActivity.class.getName(), started(compose));
		Cursor row = compose.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		assertTrue(row.moveToFirst());
		File saved = new File(row.getString(0));
		assertEquals("background_eraser", saved.getParentFile().getName());
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		// The centre comes from the cut-out drawn last; the corner comes from the 50x50 background
		// stretched to the cut-out's 100x100.
		assertEquals(Color.BLUE, picture.getPixel(50, 50));
		assertEquals(Color.YELLOW, picture.getPixel(5, 5));

		compose.findViewById(R.id.Button_background).performClick();
		// The Background button goes through the same gallery pick; the 30x20 photo becomes the
		// background and Crop_background is started.
		assertEquals(Crop_background.class.getName(), pick(compose, png(folder.newFile("b.png"), picture(30, 20, Color.GREEN))));
		assertEquals(30, global().getBitmap_background().getWidth());
	}

	@Test
	public void cropBackgroundReturnsToCompose() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Bitmap background = picture(1000, 1000, Color.MAGENTA);
		global().setBitmap_background(background);
		Crop_background crop = Robolectric.setupActivity(Crop_background.class);
		crop.findViewById(R.id.imageView2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(SelectedImgActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isBackgroundSet", false));
		// A different reference shows that cropping stored a new bitmap rather than the one passed
		// in.
		assertTrue(global().getBitmap_background() != background);
		assertEquals(Color.MAGENTA, global().getBitmap_background().getPixel(0, 0));

		Crop_background back = Robolectric.setupActivity(Crop_background.class);
		back.findViewById(R.id.imageView1).performClick();
		// The default is true, so this passes only if the back arrow sent the extra as false.
		assertFalse(shadowOf(back).getNextStartedActivity().getBooleanExtra("isBackgroundSet", true));
	}

	@Test
	public void gridShowsSavedPicturesOnly_tapOpensOne() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Two of the three rows lie under a background_eraser folder, and the grid is expected to
		// list just those two.
		String[] paths = { "background_eraser/a.png", "background_eraser/b.png", "other/c.png" };
		for (String path : paths) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, png(new File(folder.getRoot(), path), picture(40, 40, Color.CYAN)).getPath());
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
		AllIMGGridActivity saved = Robolectric.setupActivity(AllIMGGridActivity.class);
		GridView grid = saved.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		// A non-null bitmap in the cell means its thumbnail was read from the row's file through
		// the provider.
		ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
		assertNotNull(((BitmapDrawable) cell.getDrawable()).getBitmap());

		shadowOf(grid).performItemClick(1);
		Intent next = shadowOf(saved).getNextStartedActivity();
		assertEquals(DisplayImage.class.getName(), next.getComponent().getClassName());
		// Item 1 must open b.png, the second saved row in insert order.
		assertEquals(new File(folder.getRoot(), paths[1]).getPath(), next.getStringExtra("path"));
	}

	@Test
	public void displayImageShowsThePicture() throws Exception {
		// A 30x20 cyan file; (15, 10) is its centre pixel.
		File file = png(folder.newFile("shown.png"), picture(30, 20, Color.CYAN));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImage.class).putExtra("path", file.getPath());
		DisplayImage display = Robolectric.buildActivity(DisplayImage.class, intent).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) display.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
		assertEquals(Color.CYAN, shown.getPixel(15, 10));
	}
}
