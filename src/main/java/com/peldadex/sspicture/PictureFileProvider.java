package com.peldadex.sspicture;

import android.support.v4.content.FileProvider;

/**
 * The module's own FileProvider class, so its provider entry doesn't clash with the app's.
 */
public class PictureFileProvider extends FileProvider {
}
