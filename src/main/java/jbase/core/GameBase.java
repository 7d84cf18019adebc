/*
 * Runs a MIDP game as one singleton MIDlet: startApp builds the media bank and canvas, sets the
 * first scene and starts a frame loop on its own thread. Each frame the loop clamps the elapsed
 * time, repaints synchronously, updates the current scene, then applies at most one queued push,
 * pop or set, so scenes only switch between frames. keyPressed and keyReleased keep held-key flags
 * and fill small per-frame press and release buffers that the loop empties after each frame. An
 * exception from painting, updating or a scene change becomes error text drawn over the screen and
 * pauses the loop.
 */
package jbase.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.LabelRow;
import unnamed.Loader;
import unnamed.LoadListener;
import unnamed.MediaBank;
import unnamed.BaseScreen;
import unnamed.SystemFont;
import unnamed.TextWrapper;
import unnamed.Util;

public abstract class GameBase extends MIDlet implements Runnable
{
     public Graphics graphics = null;
     public Image backBuffer = null;
     /**
      * Current scene, null until the first setScene; the loop updates it, paintScene draws it, and
      * only activation, deactivation or a pop replace it.
      */
     private BaseScreen scene;
     /**
      * Counts finished unpaused frames; startApp resets it to 0.
      */
     public long frameCount;
     public boolean dirty = false;
     public int screenHeight;
     public boolean suspended = false;
     public MediaBank mediaBank;
     public int screenWidth;
     private boolean paused;
     public int dirY;
     public int dirX;
     /**
      * When true, the loop empties the press and release buffers after every frame, so
      * hasPressedKeys only reports presses since the last frame.
      */
     public boolean resetInputEachFrame = true;
     public boolean selectHeld;
    public boolean hashHeld;
    public boolean starHeld;
     private static boolean loaded = false;
    private Canvas canvas;
     private Thread gameThread;
     private boolean stopRequested;
     /**
      * Bounds for the delta passed to update, derived in the constructor from minFps and maxFps.
      */
     private int maxFrameTime;
     private int maxFps;
     private int minFps;
     private int minFrameTime;
     /**
      * Start times in ms of the previous and current frame; their difference is the raw frame
      * delta.
      */
     private long prevTickMs;
     private long lastTickMs;
     private int frameDelta;
     private String appTitle = null;
    /**
     * Scene change queued for the loop: pendingOp 0 pushes, 1 pops, 2 sets, and 3 means nothing is
     * pending.
     */
    private BaseScreen pendingScene;
     private int pendingOp;
     /**
      * Load progress: startLoad sets loadTotal, tickLoad advances loadedCount and loadTimeMs, and
      * printLoadTime ends loading when the next scene activates.
      */
     public boolean loading = false;
     public long loadStartMs = 0L;
     public int loadTimeMs = 0;
     public int loadedCount;
     public int loadTotal;
     /**
      * The single instance; the constructor throws if it is already set.
      */
     private static GameBase instance = null;
     /**
      * Saved clip rectangles, four ints each (x, y, width, height), so 64 slots hold 16 nesting
      * levels; clipDepth counts the levels pushed.
      */
     private int[] clipStack = new int[64];
     private int clipDepth = 0;
     public boolean created;
     private Runtime runtime = Runtime.getRuntime();
     private boolean ready;
     /**
      * Non-null once any caught error is recorded; while set, paintScene shows it and skips the
      * scene's render.
      */
     private String errorMessage = null;
    public SystemFont systemFont;
     private int fontHeight = 0;
     /**
      * Capacity of each per-frame key buffer; presses beyond it are not recorded but still change
      * the held flags.
      */
     private int maxKeyEvents = 10;
     private int pressedCount;
     private int releasedCount;
    private int[] pressedKeys;
    private int[] releasedKeys;
     private int[] softKeyCodes = new int[4];
     /**
      * Held flags for GAME_A to GAME_D, indexed by action minus GAME_A.
      */
     private boolean[] extraActions = new boolean[4];
    public boolean[] digitKeys = new boolean[10];
    /**
     * Game action for each buffered press, at the same index as its key code in pressedKeys.
     */
    private int[] pressedActions;
    /**
     * Fixed-point scale: 1 << 10 gives scaleFactor 1024.
     */
    public int scaleBits = 10;
    public int scaleFactor = 1 << scaleBits;
    /**
     * The load thread is set by startLoad; loadListener is set when that thread runs, and
     * LoadCallback reaches both through the game.
     */
    GameThread loadThread;
     LoadListener loadListener;

    /**
     * True when at least one press was buffered since the counts were last reset, normally at the
     * end of the previous frame.
     */
    public final boolean hasPressedKeys() {
        if (pressedCount > 0)
            return true;
        return false;
    }

    /**
     * Empties both buffers by count alone; the arrays keep old codes, which the zero counts hide.
     */
    public final void resetKeyCounts() {
        pressedCount = 0;
        releasedCount = 0;
    }

    /**
     * Stops the media bank's current media; the frame loop exits at its next check and then calls
     * notifyDestroyed.
     */
    public final void requestStop() {
        if (mediaBank != null)
            mediaBank.stopCurrent();
        stopRequested = true;
    }

    /**
     * LoadCallback calls this when a load ends; it does nothing, and being final it cannot be
     * overridden.
     */
    public final void onTick()
    {
    }

    /**
     * Sets the frame limits, registers this object as the single instance and as GameContext.game,
     * and creates but does not start the loop thread.
     */
    public GameBase()
    {
        maxFps = 40;
        minFps = 3;
        // maxFrameTime is 1000 / 3 = 333 ms and minFrameTime 1000 / 40 = 25 ms.
        maxFrameTime = 1000 / minFps;
        minFrameTime = 1000 / maxFps;
        ready = false;
        pendingScene = null;
        System.out.println("Initial Free Mem");
        logMemory();
        getAppProperty("MIDlet-Version");
        getAppProperty("MIDlet-Name");
        created = true;
        if (instance != null)
        {
            throw new RuntimeException("BASE ALLREADY CREATED");
        } else
        {
            instance = this;
            GameContext.game = this;
            paused = false;
            stopRequested = false;
            gameThread = new Thread(this);
            // The three buffers are sized from maxKeyEvents, so that field must be set before this
            // point.
            pressedKeys = new int[maxKeyEvents];
            releasedKeys = new int[maxKeyEvents];
            pressedActions = new int[maxKeyEvents];
            Display.getDisplay(this);
            screenHeight = screenWidth = -1;
            return;
        }
    }

    /**
     * Called once from startApp, after createMediaBank and before initGame; the canvas becomes the
     * current display.
     */
    public abstract Canvas createCanvas();

    /**
     * Called from startApp once the canvas exists and before the start scene is created.
     */
    public abstract void initGame();

    /**
     * First hook startApp calls; the result is published as GameContext.mediaBank only after
     * initGame.
     */
    public abstract MediaBank createMediaBank();

    /**
     * Queues a return to the scene stored as returnScreen; the loop applies it after the current
     * update.
     */
    public final void popScene()
    {
        pendingScene = scene.returnScreen;
        pendingOp = 1;
    }

    /**
     * Queues a scene to go on top of the current one, which stays loaded as its returnScreen; a
     * later push, pop or set before the loop applies it replaces this request.
     */
    public final void pushScene(BaseScreen scene)
    {
        pendingScene = scene;
        pendingOp = 0;
    }

    /**
     * Queues a replacement; with no scene active yet, as at startup, it is applied at once on the
     * calling thread so the loop has a scene to update, and a failure records an error and
     * repaints instead of throwing.
     */
    public final void setScene(BaseScreen scene)
    {
        pendingScene = scene;
        pendingOp = 2;
        if (this.scene == null)
        {
            try
            {
                applySetScene();
            }
            catch (Exception e)
            {
                recordError(e);
                if (errorMessage != null)
                    errorMessage = new StringBuffer("INITIAL SET SCENE ERROR:.").append(errorMessage).toString();
                repaintCanvas();
                return;
            }
        }
    }

    /**
     * Clears every held flag and direction but not the press and release buffers; activateScene
     * calls it so keys held through a switch don't carry into the new scene.
     */
    public final void resetInput()
    {
        for (int i = 0; i < 4; i++)
            extraActions[i] = false;

        for (int i = 0; i < 10; i++)
            digitKeys[i] = false;

        selectHeld = false;
        hashHeld = false;
        starHeld = false;
        dirY = 0;
        dirX = 0;
    }

    /**
     * Asks for a collection first so the printed free memory leaves out as much garbage as the
     * platform frees.
     */
    private void logMemory()
    {
        System.gc();
        System.out.println((new StringBuffer("free mem = ")).append(runtime.freeMemory()).append(" of ").append(runtime.totalMemory()).toString());
    }

    /**
     * Makes newScene current before prepare, load and finish run, so an error recorded during them
     * names the new scene.
     */
    private void activateScene(BaseScreen newScene)
    {
        scene = newScene;
        resetInput();
        System.out.println("activating new scene...");
        long startMem = runtime.freeMemory();
        // startTime holds the free memory before loading, which deactivateScene compares against
        // later.
        scene.startTime = startMem;
        scene.prepare();
        scene.load();
        scene.finish();
        System.gc();
        // With 400000 bytes free before and 300000 after, the scene is reported as using 100000
        // bytes.
        long memUsed = startMem - runtime.freeMemory();
        System.out.println((new StringBuffer("scene uses ")).append(memUsed).append(" bytes").toString());
        logMemory();
        // Set last, so paintScene draws nothing for this scene until all three steps have
        // finished.
        scene.loaded = true;
    }

    // Locks the game like repaintCanvas, so a repaint from another thread never paints a reset scene.
    private synchronized void deactivateScene()
    {
        if (scene != null)
        {
            System.out.println("deactivating old scene...");
            scene.onReset();
            scene.dispose();
            System.gc();
            long endMem = runtime.freeMemory();
            // Warns when free memory after disposal is under 95% of the free memory before the
            // scene loaded: 379000 after 400000 gives 947, so the warning prints.
            if (endMem * 1000L / scene.startTime < 950L)
                System.out.println("MEMORY LEAK WARNING");
            scene = null;
            logMemory();
        }
    }

    /**
     * Disposes the current scene, activates the queued one, ends any load in progress and marks
     * nothing pending.
     */
    private void applySetScene()
    {
        System.out.println("setScene()");
        deactivateScene();
        activateScene(pendingScene);
        // A scene activated while loading ends the load here; printLoadTime throws if fewer ticks
        // than announced were counted.
        if (loading)
            printLoadTime();
        pendingScene = null;
        pendingOp = 3;
    }

    /**
     * Clears loading and logs loadTimeMs as minutes:seconds:hundredths with two digits each; 75230
     * ms gives 1 minute, 15 s and 230 ms, printed as 01:15:23.
     */
    private void printLoadTime()
    {
        loading = false;
        StringBuffer sb = new StringBuffer("load time = ");

        int ms = loadTimeMs;
        int sec = ms / 1000;
        ms %= 1000;
        int minutes = sec / 60;
        sec %= 60;
        String time = "";
        if (minutes >= 10)
            time = (new StringBuffer(String.valueOf(time))).append(minutes).toString();
        else
            time = (new StringBuffer(String.valueOf(time))).append("0").append(minutes).toString();
        time = (new StringBuffer(String.valueOf(time))).append(":").toString();
        if (sec >= 10)
            time = (new StringBuffer(String.valueOf(time))).append(sec).toString();
        else
            time = (new StringBuffer(String.valueOf(time))).append("0").append(sec).toString();
        time = (new StringBuffer(String.valueOf(time))).append(":").toString();
        // Milliseconds become hundredths: 230 / 10 = 23.
        ms /= 10;
        if (ms >= 10)
            time = (new StringBuffer(String.valueOf(time))).append(ms).toString();
        else
            time = (new StringBuffer(String.valueOf(time))).append("0").append(ms).toString();
        System.out.println(sb.append(time).toString());
        // Runs after loading is already cleared, so a count mismatch throws with loading off.
        if (loadedCount != loadTotal)
            throw new RuntimeException(new StringBuffer("LoadTracker error: (").append(loadedCount).append("/").append(loadTotal).append(")").toString());
        else
            return;
    }

    /**
     * Builds the error text with '.' between parts, the same character paintScene passes to
     * TextWrapper.wrap. A plain RuntimeException adds only its message; any other type adds its
     * toString, which includes the class name. Callers then prepend the stage that failed.
     */
    private void recordError(Exception e)
    {
        e.printStackTrace();
        errorMessage = (new StringBuffer("Scene:.")).append(scene.getClass().getName()).append(".").toString();
        errorMessage = (new StringBuffer(String.valueOf(errorMessage))).append("Error:.").toString();
        if (e.getClass().getName().equals("java.lang.RuntimeException"))
            errorMessage = (new StringBuffer(String.valueOf(errorMessage))).append(e.getMessage()).toString();
        else
            errorMessage = (new StringBuffer(String.valueOf(errorMessage))).append(e.toString()).toString();
    }

    /**
     * Draws the recorded error if there is one, then the loading view, or, once the scene is
     * loaded and no error is set, a cleared screen and the scene's render. A render failure is
     * recorded with a PAINT prefix and pauses the loop, so updates stop too.
     */
    public final void paintScene(Graphics g)
    {

        if (errorMessage != null)
        {
            // Only the first row from wrap is drawn, one label per line from the top, spaced by
            // the font height.
            LabelRow wrapped = (TextWrapper.wrap(errorMessage, '.', '^', systemFont, screenWidth))[0];
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(Util.black);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(Util.white);
            for (int i = 0; i < wrapped.count; i++)
                systemFont.drawString(g, wrapped.labels[i].text, 0, i * systemFont.getHeight());

        }
        if (scene == null)
            return;
        // While loading, drawLoading replaces the normal frame even before the scene is marked
        // loaded.
        if (loading) {
            scene.drawLoading(g);
        }
        else {
            if (!scene.loaded)
                return;
            if (errorMessage == null) {
                scene.clearScreen(g);
                try {
                    scene.render(g);
                }
                catch (Exception e) {
                    recordError(e);
                    if (errorMessage != null) errorMessage = ("PAINT ERROR:." + errorMessage);
                    paused = true;
                }
            }
        }
    }

    /**
     * Draws a one-pixel border, a background and a bar inset by one pixel, clipped to the border
     * box, then restores the prior clip. With width 102 and 25 of 100, the bar is 100 * 25 / 100 =
     * 25 px wide; the color comes from Util.blend given the same value and maximum.
     */
    public final void drawProgressBar(Graphics g, int x, int y, int width, int height, int valuePixel, int valueMax, int borderColor, int backColor, int frontColorStart, int frontColorEnd)
    {
        pushClip(g, x - 1, y - 1, width + 2, height + 2);
        int valueWidth = (width - 2) * valuePixel / valueMax;
        g.setColor(borderColor);
        g.fillRect(x - 1, y - 1, width + 2, height + 2);
        g.setColor(backColor);
        g.fillRect(x, y, width, height);
        int color = Util.blend(frontColorStart, frontColorEnd, valuePixel, valueMax);
        g.setColor(color);
        g.fillRect(x + 1, y + 1, valueWidth, height - 2);
        popClip(g);
    }

    /**
     * Enters loading with loadableCount items expected, repaints so the scene's loading view
     * shows, starts a GameThread and hands loadListener to Loader.start. tickLoad must then run
     * once per item before the next scene activates, or printLoadTime throws.
     */
    public final void startLoad(int loadableCount)
    {
        loading = true;
        loadTotal = loadableCount;
        loadedCount = 0;
        loadStartMs = System.currentTimeMillis();
        repaintCanvas();
        loadThread = new GameThread(this);
        loadThread.start();
        Loader.start(instance, loadListener);
    }

    public abstract BaseScreen createStartScene();

    // the four configured soft keys map straight to RIGHT, UP, LEFT and DOWN
    private int mapKey(int keyCode)
    {
        if (keyCode == softKeyCodes[0])
            return Canvas.RIGHT;
        if (keyCode == softKeyCodes[1])
            return Canvas.UP;
        if (keyCode == softKeyCodes[2])
            return Canvas.LEFT;
        if (keyCode == softKeyCodes[3])
            return Canvas.DOWN;
        return canvas.getGameAction(keyCode);
    }

    /**
     * Counts one finished item and refreshes the elapsed time; ignored unless loading. The percent
     * is integer: 3 of 8 gives 37.
     */
    public final void tickLoad()
    {
        if (loading)
        {
            loadedCount++;
            loadTimeMs = (int) (System.currentTimeMillis() - loadStartMs);
            int loadPercent = 100 * loadedCount / loadTotal;
            System.out.println((new StringBuffer(String.valueOf(loadPercent))).append("% complete (").append(loadedCount).append("/").append(loadTotal).append(")").toString());
            logMemory();
            repaintCanvas();
        }
    }

    /**
     * Buffers the press, then sets held state from its game action and, separately, from its raw
     * key code; the two switches are independent, so a digit key the device maps to a game action
     * sets both.
     */
    public final void keyPressed(int keyCode)
    {
        int action = mapKey(keyCode);
        // Only the first 10 presses per frame are buffered, with code and action at the same
        // index; later presses still update the held flags.
        if (pressedCount < maxKeyEvents)
        {
            pressedKeys[pressedCount] = keyCode;
            pressedActions[pressedCount] = action;
            pressedCount++;
        }
        switch (action)
        {

            case Canvas.RIGHT :
                dirY = 1;
                break;

            case Canvas.DOWN :
                dirX = 1;
                break;

            case Canvas.UP :
                dirX = -1;
                break;

            case Canvas.LEFT :
                dirY = -1;
                break;

            case Canvas.FIRE :
                selectHeld = true;
                break;

            case Canvas.GAME_A :
            case Canvas.GAME_B :
            case Canvas.GAME_C :
            case Canvas.GAME_D :
                // GAME_A to GAME_D are consecutive MIDP constants (9 to 12), so GAME_C lands at
                // index 2.
                extraActions[action - Canvas.GAME_A] = true;
                break;
        }
        // Pound, star and digit flags come from the raw key code, not the game action.
        switch (keyCode)
        {

            case Canvas.KEY_POUND :
                hashHeld = true;
                break;

            case Canvas.KEY_STAR :
                starHeld = true;
                break;

            case Canvas.KEY_NUM0 :
                digitKeys[0] = true;
                break;

            case Canvas.KEY_NUM1 :
                digitKeys[1] = true;
                break;

            case Canvas.KEY_NUM2 :
                digitKeys[2] = true;
                break;

            case Canvas.KEY_NUM3 :
                digitKeys[3] = true;
                break;

            case Canvas.KEY_NUM4 :
                digitKeys[4] = true;
                break;

            case Canvas.KEY_NUM5 :
                digitKeys[5] = true;
                break;

            case Canvas.KEY_NUM6 :
                digitKeys[6] = true;
                break;

            case Canvas.KEY_NUM7 :
                digitKeys[7] = true;
                break;

            case Canvas.KEY_NUM8 :
                digitKeys[8] = true;
                break;

            case Canvas.KEY_NUM9 :
                digitKeys[9] = true;
                break;
        }
    }

    /**
     * Mirrors keyPressed by clearing held state; releasing RIGHT or LEFT zeroes dirY, and UP or
     * DOWN zeroes dirX, even if the opposite key is still down. Releases are buffered by code
     * only, up to 10 per frame.
     */
    public final void keyReleased(int keyCode)
    {
        int action = mapKey(keyCode);
        if (releasedCount < maxKeyEvents)
            releasedKeys[releasedCount++] = keyCode;
        switch (action)
        {

            case Canvas.RIGHT :
                dirY = 0;
                break;

            case Canvas.DOWN :
                dirX = 0;
                break;

            case Canvas.UP :
                dirX = 0;
                break;

            case Canvas.LEFT :
                dirY = 0;
                break;

            case Canvas.FIRE :
                selectHeld = false;
                break;

            case Canvas.GAME_A :
            case Canvas.GAME_B :
            case Canvas.GAME_C :
            case Canvas.GAME_D :
                extraActions[action - Canvas.GAME_A] = false;
                break;
        }
        switch (keyCode)
        {

            case Canvas.KEY_POUND :
                hashHeld = false;
                break;

            case Canvas.KEY_STAR :
                starHeld = false;
                break;

            case Canvas.KEY_NUM0 :
                digitKeys[0] = false;
                break;

            case Canvas.KEY_NUM1 :
                digitKeys[1] = false;
                break;

            case Canvas.KEY_NUM2 :
                digitKeys[2] = false;
                break;

            case Canvas.KEY_NUM3 :
                digitKeys[3] = false;
                break;

            case Canvas.KEY_NUM4 :
                digitKeys[4] = false;
                break;

            case Canvas.KEY_NUM5 :
                digitKeys[5] = false;
                break;

            case Canvas.KEY_NUM6 :
                digitKeys[6] = false;
                break;

            case Canvas.KEY_NUM7 :
                digitKeys[7] = false;
                break;

            case Canvas.KEY_NUM8 :
                digitKeys[8] = false;
                break;

            case Canvas.KEY_NUM9 :
                digitKeys[9] = false;
                break;
        }
    }

    /**
     * Restores the clip saved by the matching pushClip; pushes and pops must pair within a paint,
     * and one pop too many throws.
     */
    public final void popClip(Graphics g)
    {
        clipDepth--;
        if (clipDepth < 0)
        {
            throw new RuntimeException("CLIP STACK UNDERFLOW");
        } else
        {
            // Level n lives in slots 4n to 4n+3: popping to depth 2 reads slots 8 to 11.
            int offset = clipDepth << 2;
            g.setClip(clipStack[offset], clipStack[offset + 1], clipStack[offset + 2], clipStack[offset + 3]);
            return;
        }
    }

    /**
     * Saves the current clip, then sets a new one that replaces rather than intersects it; the
     * last two arguments reach setClip as width and height. A 17th nested push throws.
     */
    public final void pushClip(Graphics g, int xStart, int yStart, int xEnd, int yEnd)
    {
        if (clipDepth == 16)
        {
            throw new RuntimeException("CLIP STACK OVERFLOW");
        } else
        {
            int offset = clipDepth << 2;
            clipStack[offset] = g.getClipX();
            clipStack[offset + 1] = g.getClipY();
            clipStack[offset + 2] = g.getClipWidth();
            clipStack[offset + 3] = g.getClipHeight();
            g.setClip(xStart, yStart, xEnd, yEnd);
            clipDepth++;
            return;
        }
    }

    /**
     * Gives LoadCallback access to the private synchronous repaint.
     */
    static void repaint(GameBase gameBase)
    {
        gameBase.repaintCanvas();
    }

    /**
     * The instance set by the constructor, or null before one is built.
     */
    static GameBase getInstance()
    {
        return instance;
    }

    /**
     * Frame loop on gameThread; it skips the frame body while paused and exits once stopRequested
     * is set.
     */
    public void run()
    {
        lastTickMs = System.currentTimeMillis();
        while (!stopRequested)
        {
            if (!paused)
            {
                prevTickMs = lastTickMs;
                lastTickMs = System.currentTimeMillis();
                // The delta passed to update is clamped to 25..333 ms: a 500 ms stall gives 333, a
                // 10 ms gap gives 25.
                frameDelta = (int) (lastTickMs - prevTickMs);
                if (frameDelta > maxFrameTime)
                    frameDelta = maxFrameTime;
                if (frameDelta < minFrameTime)
                    frameDelta = minFrameTime;
                // Paints before updating, so each frame shows the state left by the previous
                // update; serviceRepaints makes the loop wait for that paint.
                repaintCanvas();
                try
                {
                    scene.update(frameDelta);
                }
                catch (Exception e)
                {
                    recordError(e);
                    if (errorMessage != null)
                        errorMessage = (new StringBuffer("UPDATE ERROR:.")).append(errorMessage).toString();
                    repaintCanvas();
                    paused = true;
                }
                try
                {
                    // Applies a change queued during this update or by an event; ops 0, 1 and 2
                    // each leave pendingOp at 3 on success, and 3 matches no case.
                    switch (pendingOp)
                    {
                        case 0 : // push
                            // The pushed scene remembers the current one so popScene can return to
                            // it; the current scene is neither reset nor disposed.
                            pendingScene.returnScreen = scene;
                            System.out.println("pushScene()");
                            activateScene(pendingScene);
                            if (loading)
                                printLoadTime();
                            pendingScene = null;
                            pendingOp = 3;
                            break;

                        case 1 : // pop
                            System.out.println("popScene()");
                            // Pop disposes the top scene and resumes the remembered one through
                            // reset, without running prepare, load or finish again.
                            deactivateScene();
                            scene = pendingScene;
                            System.out.println("activating (MALIGNOUS) new scene...");
                            scene.reset();
                            logMemory();
                            pendingScene = null;
                            pendingOp = 3;
                            break;

                        case 2 : // set
                            applySetScene();
                            break;
                    }
                }
                catch (Exception e)
                {
                    // The prefix is chosen from pendingOp, which still holds the failed op because
                    // each success path resets it last.
                    recordError(e);
                    if (errorMessage != null)
                        switch (pendingOp)
                        {
                            case 0 : // push
                                errorMessage = (new StringBuffer("PUSHSCENE ERROR:.")).append(errorMessage).toString();
                                break;

                            case 1 : // pop
                                errorMessage = (new StringBuffer("POPSCENE ERROR:.")).append(errorMessage).toString();
                                break;

                            case 2 : // set
                                errorMessage = (new StringBuffer("SETSCENE ERROR:.")).append(errorMessage).toString();
                                break;
                        }
                    repaintCanvas();
                    paused = true;
                }
                // Empties the buffers after the scene has seen this frame's presses.
                if (resetInputEachFrame)
                    resetKeyCounts();
                try
                {
                    // Sleeps out the rest of the frame, at least 1 ms, so the loop keeps to maxFps and
                    // the event and paint threads run between frames.
                    Thread.sleep(Math.max(1L, minFrameTime - (System.currentTimeMillis() - lastTickMs)));
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                frameCount++;
            }
        }

        // Reached once requestStop, directly or through destroyApp, sets stopRequested.
        notifyDestroyed();
    }

    /**
     * Shares the game's lock with deactivateScene; serviceRepaints blocks until the pending paint
     * has run.
     */
    private synchronized void repaintCanvas()
    {
        canvas.repaint();
        canvas.serviceRepaints();
    }
    /**
     * Stops media and asks the loop to end; run then calls notifyDestroyed.
     */
    protected void destroyApp(boolean unconditional)
    {
        requestStop();
    }

    /**
     * Halts frame work without stopping the thread; the next startApp resumes it.
     */
    protected void pauseApp()
    {
        paused = true;
    }

    /**
     * The first call sets the game up; calls after pauseApp only resume. Resetting lastTickMs on
     * resume keeps the paused span out of the next delta.
     */
    protected void startApp()
    {
        if (paused)
        {
            paused = false;
            lastTickMs = System.currentTimeMillis();
            return;
        }
        try
        {
            lastTickMs = System.currentTimeMillis();
            frameCount = 0L;
            dirX = dirY = 0;
            selectHeld = false;
            scene = null;
            // Fixed 176 by 220 size; scenes built from here on copy it through GameContext.
            screenWidth = 176;
            screenHeight = 220;
            systemFont = new SystemFont();
            systemFont.setColorRgb(255, 255, 255);
            fontHeight = systemFont.getHeight();
            mediaBank = createMediaBank();
            canvas = createCanvas();
            if (screenHeight == -1)
                screenHeight = canvas.getHeight();
            if (screenWidth == -1)
                screenWidth = canvas.getWidth();
            initGame();
            Display.getDisplay(this).setCurrent(canvas);
            // Published only after initGame, so scenes created from this point see it.
            GameContext.mediaBank = mediaBank;
            setScene(createStartScene());
            // A failed first scene leaves the loop unstarted and the error screen shown.
            if (errorMessage != null)
                return;
            // By now setScene has left pendingOp at 3, so the first frame applies no scene
            // change.
            gameThread.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
