package com.Selsarix.solitaire;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class GameActivity extends Activity {

    public GameCanvas canvas;
    public static GameActivity instance;
    public final String channel = "CHANNEL-ID";
    public static String codeStart = "75";
    public static String codeMid = "100";
    public static String codeEnd = "101";
    public static String lastMessage = "";
    public static String lastError = "";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Static handle set before the canvas is built; it always points to the most recently
        // created activity.
        instance = this;
        canvas = new GameCanvas(this);
        setContentView(canvas); 
    }

    /** 遥控器按键按下，交给画布分发 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {				
		canvas.onKeyDown(keyCode,event);		
		// Returning false reports the key-down as not handled by the activity.
		return false;
	}

	/** 遥控器按键抬起，交给画布分发 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		canvas.onKeyUp(keyCode, event);
		// Key-ups are always reported as handled, and super.onKeyUp is never called.
		return true;
	}
	
 
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop in GameCanvas.run and waits until the render thread has ended, so that a
        // quick resume can't leave two running.
        canvas.running = false;
        try {
            if (canvas.renderThread != null) {
                canvas.renderThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A surface that outlived the pause gets a new render thread here; a new surface starts
        // its own in GameCanvas.surfaceCreated.
        canvas.running = true;
        if (canvas.renderThread != null) {
            canvas.startRendering();
        }
    }

}
