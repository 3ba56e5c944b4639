package com.syneno.ChangeBackgroundPhotoEditor;

/**
 * One saved picture from the media store: its row id, which is what
 * MediaStore.Images.Thumbnails.getThumbnail takes, and its file path.
 */
public class img {
	long id;
	String path;

	public img(long id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public long getId() {
		return id;
	}
}
