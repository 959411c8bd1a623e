/*
 * A SurfaceView whose render thread updates and draws the scene picked by state, and which
 * forwards key events to that same scene. The constructor registers the surface callback and
 * creates the music player and splash scene, and initScenes builds the rest. surfaceCreated
 * computes the scale factors against a 1280×720 design size and starts the thread. GameActivity
 * turns the loop on and off through running. Each frame locks the holder, then updates and draws,
 * so state and the scenes are only changed by the render thread inside that lock.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback,
        Runnable {

    /** 画笔 */
    public Paint paint;
    public SurfaceHolder holder;
    public Context context;
    /** 循环执行标记 */
    public volatile boolean running = true;
    /** The render thread of the current surface; null while there is none. */
    public Thread renderThread;
    /** 屏幕适配 */
    public static float screenWidth, screenHeight, scaleX, scaleY;

    /** 游戏状态 */
    public final int stateSplash = 0;
    public final int stateMenu = 1;
    public final int stateGame = 2;
    public final int stateRanking = 3;
    public final int stateHelp = 4;
    public final int stateSettings = 5;
    /**
     * Read by updateScene, drawScene, onKeyDown and onKeyUp; a value outside 0–5 makes all four do
     * nothing.
     */
    public int state = stateSplash;
    /** 场景音乐 */
    public MusicPlayer musicPlayer;
    /** 设置 */
    public Settings settings;
    /** 启动场景 */
    public SplashScreen splashScene;
    /** 游戏场景 */
    public GameScreen gameScene;
    /** 菜单场景 */
    public MenuScreen menuScene;
    /** 帮助场景 */
    public HelpScreen helpScene;
    /** 设置场景 */
    public MainMenu settingsScene;
    /** 排行场景 */
    public RankingScreen rankingScene;
    /**
     * One bitmap per GameConfig.birdIcons entry, filled by initScenes; drawLogo uses index 0.
     */
    public Bitmap[] sceneBitmaps;
    /** 图像帧 */
    public int frameIndex;
    /** 逻辑帧 */
    public int tickCount;
    public Bitmap cornerImage;

    public GameCanvas(Context context) {
        super(context);
        this.context = context;
        musicPlayer = new MusicPlayer(this.context);
        holder = this.getHolder();
        holder.addCallback(this);
        // Only the splash scene exists after construction. initScenes must run before state
        // leaves stateSplash, or the switches below dereference null scenes.
        splashScene = new SplashScreen(this.context, this);
    }

    /** 初始化设置、各场景与图片 */
    public void initScenes() {
        settings = new Settings(context);
        paint = new Paint();
        /** 游戏场景 */
        gameScene = new GameScreen(context, this);
        /** 菜单场景 */
        menuScene = new MenuScreen(context, this);
        menuScene.loadBitmaps();
        menuScene.refreshContinueUnlock();
        /** 帮助场景 */
        helpScene = new HelpScreen(context, this);
        /** 设置场景 */
        settingsScene = new MainMenu(context, this);
        /** 排行场景 */
        rankingScene = new RankingScreen(context, this);
        /** 全部图片 */
        sceneBitmaps = new Bitmap[GameConfig.birdIcons.length];
        // The loader is called with each icon in array order, so sceneBitmaps[i] matches
        // birdIcons[i].
        for (int i = 0; i < sceneBitmaps.length; i++) {
            sceneBitmaps[i] = BitmapLoader.load(this.context,
                    GameConfig.birdIcons[i]);
        }
        Log.i("[dpc]", "jiazaijieshu");
    }

    /** 全局logo */
    public void drawLogo(Canvas c) {
        CanvasUtil.drawScaledBitmap(c, sceneBitmaps[0], 40, 20, null);
    }

    public void updateScene() {
        advanceTick();
        switch (state) {
        case stateSplash:
            splashScene.update();
            break;
        case stateMenu:
            menuScene.update();
            break;
        case stateGame:
            gameScene.update();
            break;
        case stateRanking:
            rankingScene.update();
            break;
        case stateHelp:
            helpScene.update();
            break;
        case stateSettings:
            // The settings state runs settingsScene.applyExit each tick, where the other states
            // call update.
            settingsScene.applyExit();
            break;
        }
    }

    /** 按当前状态绘制场景 */
    public void drawScene(Canvas c) {
        // Each frame starts from black. The logo is drawn after the scene so it sits on top, and
        // the corner image comes last in every state, splash included.
        c.drawColor(Color.BLACK);
        switch (state) {
        case stateSplash:
            splashScene.draw(c);
            break;
        case stateMenu:
            menuScene.draw(c);
            // 全局logo
            drawLogo(c);
            break;
        case stateGame:
            gameScene.draw(c);
            // 全局logo
            drawLogo(c);
            break;
        case stateRanking:
            rankingScene.draw(c);
            // 全局logo
            drawLogo(c);
            break;
        case stateHelp:
            helpScene.draw(c);
            // 全局logo
            drawLogo(c);
            break;
        case stateSettings:
            settingsScene.draw(c);
            // 全局logo
            drawLogo(c);
            break;
        }
        drawCornerImage(c);
    }

    /**
     * tickCount % 1 is always 0, so frameIndex advances on every tick: 30 goes to 31 and is reset
     * to 0. At 20 ticks per second it wraps about every 1.55 s.
     */
    public void advanceTick() {
        tickCount++;
        if (tickCount % 1 == 0) {
            frameIndex++;
            if (frameIndex > 30) {
                frameIndex = 0;
            }
        }
    }

    /** 右上角图片 */
    public void drawCornerImage(Canvas canvas) {
        // Decoded on first draw and then reused for every later frame.
        if (cornerImage == null) {
            cornerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.jgcs);
        }
        // x = 1280 - width aligns the image right in design coordinates; the canvas is already
        // scaled by run.
        canvas.drawBitmap(cornerImage, 1280 - cornerImage.getWidth(), 0, null);
    }

    /** 按键分发 */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The game scene receives only the key code through onKey, while the other scenes get the
        // event too. True is returned in every case.
        switch (state) {
        case stateSplash:
            splashScene.onKeyDown(keycode, event);
            break;

        case stateMenu:
            menuScene.onKeyDown(keycode, event);
            break;

        case stateGame:
            gameScene.onKey(keycode);
            break;

        case stateRanking:
            rankingScene.onKeyDown(keycode, event);
            break;

        case stateHelp:
            helpScene.onKeyDown(keycode, event);
            break;

        case stateSettings:
            settingsScene.onKeyDown(keycode, event);
            break;
        }
        return true;
    }

    /** 按键分发，启动场景不处理按键抬起 */
    @Override
    public boolean onKeyUp(int keycode, KeyEvent event) {
        // The game scene's key-up goes to onKeyEvent, not to a method named onKeyUp.
        switch (state) {
        case stateMenu:
            menuScene.onKeyUp(keycode, event);
            break;

        case stateGame:
            gameScene.onKeyEvent(keycode, event);
            break;

        case stateRanking:
            rankingScene.onKeyUp(keycode, event);
            break;

        case stateHelp:
            helpScene.onKeyUp(keycode, event);
            break;

        case stateSettings:
            settingsScene.onKeyUp(keycode, event);
            break;
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Sizes are read only here; surfaceChanged is empty, so a later size change leaves the
        // scale factors as they were.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        scaleX = screenWidth / 1280;
        scaleY = screenHeight / 720;

        // A render thread starts when the surface is created, unless one runs already, and runs
        // until running is false.
        startRendering();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the reference is cleared; the thread keeps looping until running is false. With it
        // null, GameActivity.onResume starts no thread.
        renderThread = null;
    }

    /** Starts a render thread unless one is running already. */
    public void startRendering() {
        // The isAlive check replaces a thread that has already finished, such as one that ended
        // when onPause set running to false.
        if (renderThread == null || !renderThread.isAlive()) {
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    /** 主循环 */
    Paint fillPaint = new Paint();
    int fpsCount = 0;
    long lastFrameTime = System.currentTimeMillis();
    long frameDelta;
    private String fpsText = "";
    /**
     * Minimum gap between frames in ms, which gives at most about 20 frames per second.
     */
    public long targetFrameMs = 50;
    public long now = 0;

    @Override
    public void run() {
        Canvas c = null;
        while (running) {
            // 识别两次刷新间隔时间
            now = System.currentTimeMillis();
            // A frame runs only when more than targetFrameMs has passed; otherwise the thread
            // sleeps the remainder. For example, last frame at 1000 and now 1030 gives a 20 ms
            // sleep.
            if (now > targetFrameMs + lastFrameTime) {
                frameDelta = now - lastFrameTime;
                lastFrameTime = now;
                // 获取canvas对象
                try {
                    // If lockCanvas returns null, the scale call throws, the catch logs it, and
                    // the finally skips the unlock.
                    c = holder.lockCanvas();
                    synchronized (holder) {
                        // Scaling first lets every scene draw in 1280×720 coordinates whatever the
                        // real surface size.
                        c.scale(scaleX, scaleY);
                        c.save();
                        // 刷新两次刷新间隔
                        if (running) {
                            updateScene();
                        }
                        // 渲染帧
                        drawScene(c);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 渲染到surfaceView上去
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
                // frameDelta is always above 50 here, so there is no division by zero. For
                // example, 52 gives round(19.23) = 19, and the text is "FPS:19.0    52".
                fpsText = "FPS:" + (double) Math.round(1000.00 / frameDelta) + "    "
                        + frameDelta;
            } else {
                try {
                    // 休眠一段时间临时这部分时间来处理其他事件
                    Thread.sleep(targetFrameMs - (now - lastFrameTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
