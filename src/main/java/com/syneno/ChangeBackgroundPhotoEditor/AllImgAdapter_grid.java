/*
 * Feeds the img list it is given to a GridView, one cell per photo, each showing that photo's
 * MediaStore mini thumbnail. The adapter reads the caller's list directly rather than a copy, so
 * count, items and cells all follow that list.
 */
package com.syneno.ChangeBackgroundPhotoEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class AllImgAdapter_grid extends BaseAdapter {

	Context context;
	Holder holder;
	LayoutInflater inflater = null;
	ArrayList<img> photos;

	public AllImgAdapter_grid(Context context, ArrayList<img> photos) {
		this.photos=photos;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public img getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an id identifies the same photo only while the list
		// order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled cell already carries its Holder in its tag, so only new cells are inflated
		// and searched for their ImageView.
		if (rowView == null) {
			holder = new Holder();
			rowView = inflater.inflate(R.layout.activity_grid_, null);
			holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
			rowView.setTag(holder);
		} else {
			holder = (Holder) rowView.getTag();
		}

		// The thumbnail is fetched synchronously on every getView call.
		Bitmap b = MediaStore.Images.Thumbnails.getThumbnail(
				context.getContentResolver(), photos.get(position).getId(), MediaStore.Images.Thumbnails.MINI_KIND, null);
		// When no thumbnail is returned the bitmap is null and the cell shows no image.
		holder.img.setImageBitmap(b);
		Log.i("ok...", String.valueOf(photos.get(position)));
		return rowView;
	}
	public class Holder {
		ImageView img;
	}

}
