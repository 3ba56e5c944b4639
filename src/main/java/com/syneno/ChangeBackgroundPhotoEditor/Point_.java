/*
 * Point with float x and y plus public dx and dy; toString prints "x, y".
 */
package com.syneno.ChangeBackgroundPhotoEditor;

public class Point_ {
	float x, y;
	public float dx;// difference
	public float dy;

	@Override
	public String toString() {
		return x + ", " + y;
	}
}
