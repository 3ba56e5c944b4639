/*
 * Keeps editor state on the Application object so every activity can reach it by casting
 * getApplicationContext or getApplication: the foreground bitmap, a second bitmap used for both
 * the plain and background accessors, a file path, a Uri, and colour, position, opacity, contrast
 * and brightness. The values live only in memory and start again from these defaults in each new
 * process.
 */
package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

public class Global extends Application {

	   
	
	/**
	 * Backs both getBitmap/setBitmap and getBitmap_background/setBitmap_background, so the two
	 * pairs read and write the same image.
	 */
	private Bitmap bitmap;
	private Bitmap bitmap_forground;
	private float opacity = 100;
	private float contrast = 50;
	private float brightness = 50;
	private int color=Color.RED;
	private int position=0;
	private String filepath;
	Uri myUri;
	public Bitmap getBitmap_forground() {
		return bitmap_forground;
	}

	public void setBitmap_forground(Bitmap bitmap_forground) {
		this.bitmap_forground = bitmap_forground;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Uri getMyUri() {
		return myUri;
	}

	public void setMyUri(Uri myUri) {
		this.myUri = myUri;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap_background() {
		return bitmap;
	}

	public void setBitmap_background(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getfile_path() {
		return filepath;
	}

	public void setfile_path(String filepath) {
		this.filepath = filepath;
	}
	
	public float getBrightness() {
		return brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public float getcontrast() {
		return contrast;
	}

	public void setcontrast(float contrast) {
		this.contrast = contrast;
	}
}
