/*
 * Passes the foreground bitmap kept in Global, which Crop stores after cropping, to the SomeView
 * in its layout along with this activity. onResume adds nothing beyond the base class.
 */
package com.syneno.ChangeBackgroundPhotoEditor;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

public class MainActivity extends Activity {
	
	Global mGlobal;
    
    SomeView someview;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FlurryAgent.Builder().withLogEnabled(false).build(this, getResources().getString(R.string.FlurryAPIKey));
        setContentView(R.layout.activity_main);
        mGlobal = (Global) getApplication();
         
 
        someview = (SomeView) findViewById(R.id.someview);
        someview.SetImg(mGlobal.getBitmap_forground(),this);
    }
 
    @Override
    protected void onResume() {
        super.onResume();
    }
}
