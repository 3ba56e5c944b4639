/*
 * Lists device images whose stored path contains "background_eraser" in a grid and opens the
 * tapped one in DisplayImage, passing its path under the extra key "path". onCreate calls fillDB
 * first to build myPhotos from a MediaStore query, then hands that same list to
 * AllImgAdapter_grid, so fillDB has to run before the adapter is created.
 */
package com.syneno.ChangeBackgroundPhotoEditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AllIMGGridActivity extends Activity {
	GridView grid;
	AllImgAdapter_grid adapter;
	ArrayList<img> myPhotos;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.activity_grid);
		// fillDB assigns myPhotos before doing anything else, so the adapter below gets an empty
		// list rather than null when the query returns no cursor.
		fillDB();

		grid = (GridView) findViewById(R.id.gridView1);
		adapter = new AllImgAdapter_grid(getApplicationContext(), myPhotos);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent i=new Intent(AllIMGGridActivity.this,DisplayImage.class);
				// The grid position matches the list index because the adapter
				// serves myPhotos in order.
				i.putExtra("path",myPhotos.get(position).getPath());
				startActivity(i);
			}
		});
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void fillDB() {

		myPhotos = new ArrayList<img>();
		
		Cursor cursor;
		String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.DISPLAY_NAME, };

		// The % on both sides of the LIKE pattern matches the text anywhere in the path; the null
		// sort order leaves row order to the provider, and that becomes the grid order.
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, MediaStore.Images.Media.DATA + " like ? ",
				new String[] { "%background_eraser%" }, null);

		if (cursor != null) {
		try {
			try {
			    cursor.getCount();
			} catch (RuntimeException ex) {
			  cursor.close();
			  throw ex; 
			}
		} catch (Exception e) {
		}
		}

		if (cursor == null) {
			return;
		}

		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and the grid stays empty.
		cursor.moveToFirst();
		while ( !cursor.isAfterLast() ) {
			Log.i("data ", ""+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			// Each row becomes an img holding the media id, which the adapter uses to fetch the
			// thumbnail, and the path; the "" + concatenation turns a null path into the text
			// "null".
			myPhotos.add(new img(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),""+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
			cursor.moveToNext();
		}
		cursor.close();
	}

	

}
