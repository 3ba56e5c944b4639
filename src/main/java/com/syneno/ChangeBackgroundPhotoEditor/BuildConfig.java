package com.syneno.ChangeBackgroundPhotoEditor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
