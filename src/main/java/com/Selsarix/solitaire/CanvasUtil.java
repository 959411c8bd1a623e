/*
 * Maps layout coordinates to pixels by stretching x by 1.6 and y by 1.5 and truncating, so (100,
 * 100) becomes (160, 150), then draws text or bitmaps at the mapped point.
 */
package com.Selsarix.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CanvasUtil {

	public static int scaleY(int y) {
		return (int) (y * 1.5f);
	}

	public static int scaleX(int x) {
		return (int) (x * 1.6f);
	}

	public static void drawScaledText(Canvas canvas, String text, int startX,
			int startY, Paint paint) {
		canvas.drawText(text, scaleX(startX), scaleY(startY), paint);
	}

	public static void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int left,
			int top, Paint paint) {
		canvas.drawBitmap(bitmap, scaleX(left), scaleY(top), paint);

	}
}
