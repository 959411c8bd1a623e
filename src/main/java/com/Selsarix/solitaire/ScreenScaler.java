/*
 * Maps design coordinates to screen pixels with fixed factors, 1.6 on x and 1.5 on y.
 */
package com.Selsarix.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

class ScreenScaler {
	/** 父容器 */
	final GameScreen screen;

	ScreenScaler(GameScreen surfaceView) {
		screen = surfaceView;
	}
	/** 按比例缩放X坐标 */
	public int scaleX(int i) {
		// Truncates toward zero, so an input of 100 gives 160.
		return (int) (i * 1.6f);
	}

	public void drawImage(Canvas canvas, Bitmap bitmap, int i, int i2,
			Paint paint) {
		canvas.drawBitmap(bitmap, scaleX(i), scaleY(i2), paint);
	}

	public void drawText(Canvas canvas, String str, int i, int i2, Paint paint) {
		canvas.drawText(str, scaleX(i), scaleY(i2), paint);
	}

	/** 按比例缩放Y坐标 */
	public int scaleY(int i) {
		return (int) (i * 1.5f);
	}
}
