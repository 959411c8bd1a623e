/*
 * Decodes one drawable resource into a Bitmap through the context's resources, with no options or
 * caching of its own.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a drawable resource of the given context into a Bitmap.
 */
public class BitmapLoader {
   public static Bitmap load(Context context, int resId) {
      return BitmapFactory.decodeResource(context.getResources(), resId);
   }
}
