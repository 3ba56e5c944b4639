package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the cropped photo and lets the user trace round its subject with a finger. Lifting the
 * finger cuts the subject out: inside the outline keeps its colours, outside is transparent.
 */
public class SomeView extends View {

	Bitmap bitmap;
	Activity activity;
	ArrayList<Point_> points = new ArrayList<Point_>();
	Path line = new Path();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(Color.RED);
	}

	public void SetImg(Bitmap bitmap, Activity activity) {
		this.bitmap = bitmap;
		this.activity = activity;
		invalidate();
	}

	/**
	 * Where the bitmap is drawn: scaled to fit the view with its aspect kept, centred.
	 */
	RectF imageRect() {
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float width = bitmap.getWidth() * scale;
		float height = bitmap.getHeight() * scale;
		float left = (getWidth() - width) / 2;
		float top = (getHeight() - height) / 2;
		return new RectF(left, top, left + width, top + height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, imageRect(), null);
		}
		canvas.drawPath(line, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			points.clear();
			line.reset();
			line.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			Point_ point = new Point_();
			point.x = event.getX();
			point.y = event.getY();
			points.add(point);
			line.lineTo(point.x, point.y);
			break;
		case MotionEvent.ACTION_UP:
			line.close();
			if (points.size() >= 3 && bitmap != null) {
				cutOut();
			} else {
				points.clear();
				line.reset();
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Keeps the pixels inside the traced outline, mapped from the view to the bitmap, and opens
	 * SelectedImgActivity with the cut-out.
	 */
	void cutOut() {
		Path outline = new Path();
		outline.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < points.size(); i++) {
			outline.lineTo(points.get(i).x, points.get(i).y);
		}
		outline.close();
		Matrix toBitmap = new Matrix();
		toBitmap.setRectToRect(imageRect(), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				Matrix.ScaleToFit.FILL);
		outline.transform(toBitmap);

		Bitmap cut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		canvas.clipPath(outline);
		canvas.drawBitmap(bitmap, 0, 0, null);

		((Global) activity.getApplication()).setBitmap_forground(cut);
		Intent i = new Intent(activity, SelectedImgActivity.class);
		i.putExtra("isBackgroundSet", false);
		activity.startActivity(i);
	}
}
