// Stand-in for Google Mobile Ads' AdRequest, which is not served here: an ad service is not
// rebuilt. It holds nothing; only what Crop calls is here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
