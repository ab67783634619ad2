/*
 * Response type that adds a decoded bitmap to the shared status, exception and header fields.
 */
package com.ixrovio.library.common.http;

import android.graphics.Bitmap;

public class ImageResponse extends HttpResponse {
    public Bitmap image;
}
