/*
 * A global slot for the image loader that the picture screens read; it must be set before they
 * open.
 */
package com.peldadex.sspicture.utils;

import com.peldadex.sspicture.SelectPictureImageLoader;

public class SelectPictureConfig {
    public static SelectPictureImageLoader imageLoader;
}
