/*
 * A full-screen canvas that owns the game-loop thread and turns key events into a per-frame
 * bitmask. keyPressed and keyReleased set bits in pressedKeys and releasedKeys under the canvas
 * lock. On each pass the loop takes the mask, sends one key to the screen that is active, and then
 * repaints through GameScreen. The loop keeps running while GameData.enabled is true.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import src.main.Midlet;

public final class GameCanvas extends FullCanvas
	implements Runnable
{
	public final void paint(Graphics g)
	{
		world.paint(g);
	}

	public GameCanvas(Midlet midlet)
	{
		lastKeys = 0;
		frameStart = 0L;
		frameEnd = 0L;
		frameTime = 0L;
		this.midlet = midlet;
		if (world == null)
			world = new GameScreen(this);
		loopThread = null;
		loopThread = new Thread(this);
		loopThread.start();
	}

	// Returns the pressed keys and clears those released since the last frame. The masks are
	// changed under the canvas's lock, as key events come on another thread.
	private synchronized int takePressedKeys()
	{
		int keys = pressedKeys;
		this.pressedKeys &= (~releasedKeys);
		this.releasedKeys = 0;
		return keys;
	}

	public final void run()
	{
		System.out.println("GameCanvas run start");
		while (GameData.enabled)
		{
			frameStart = System.currentTimeMillis();
			dispatchKeys();
			repaint();
			serviceRepaints();
			frameEnd = System.currentTimeMillis();
			frameTime = frameEnd - frameStart;
			// A frame that takes under 30 ms sleeps until 35 ms have passed, so 10 ms of work
			// sleeps 25 ms. A frame of 30 to 34 ms does not sleep at all.
			if (frameTime < 30L)
				try
				{
					Thread.sleep(35L - frameTime);
				}
				catch (InterruptedException _ex)
				{
				}
		}

		// The loop ends once quit clears GameData.enabled, and the MIDlet exits from this thread.
		midlet.exitApp();
	}

	public final void hideNotify()
	{
		// When the canvas is hidden, the title screen is raised in state 6, unless it is already
		// active.
		if (!TitleScreen.active)
		{
			TitleScreen.screenState = 6;
			TitleScreen.active = true;
		}
	}

	public final void quit()
	{
		// Stops the music before clearing enabled, so the loop exits on its next check.
		world.music.release();
		GameData.enabled = false;
	}

	private void dispatchKeys()
	{
		// Each frame sends only the first set bit, in the order UP, DOWN, LEFT, RIGHT, FIRE. A key
		// that is consumed is cleared, so it acts once per press. A key that is not consumed stays
		// in the mask and is sent again every frame while it is held.
		lastKeys = takePressedKeys();
		if ((lastKeys & UP) != 0)
		{
			if (routeKey(lastKeys, UP))
				releaseKey(UP);
            return;
		}
		else if ((lastKeys & DOWN) != 0)
		{
			if (routeKey(lastKeys, DOWN))
				releaseKey(DOWN);
            return;
		}
		else if ((lastKeys & LEFT) != 0)
		{
			if (routeKey(lastKeys, LEFT))
				releaseKey(LEFT);
            return;
		}
		else if ((lastKeys & RIGHT) != 0)
		{
			if (routeKey(lastKeys, RIGHT))
				releaseKey(RIGHT);
            return;
		}
		else if ((lastKeys & FIRE) != 0)
		{
			if (routeKey(lastKeys, FIRE))
				releaseKey(FIRE);
            return;
		}
		else if (lastKeys == 0)
		{
			routeKey(lastKeys, 0);
		}
	}

	public final void keyPressed(int keyCode)
	{
		// Codes -6 and -7 and the star and zero keys skip the mask. They are sent at once, on the
		// event thread, together with the previous frame's mask.
		if (keyCode == -6)
		{
            routeKey(lastKeys, ACTION_SOFT1);
            return;
		}
		else if (keyCode == -7)
		{
            routeKey(lastKeys, ACTION_SOFT2);
            return;
		}
		else if (keyCode == WK_X)
		{
            routeKey(lastKeys, ACTION_STAR);
            return;
		}
		else if (keyCode == WK_0)
		{
            routeKey(lastKeys, ACTION_ZERO);
            return;
		}
		int i = getGameAction(keyCode);

		// Keys 7, 9, 3 and 1 map to DOWN, RIGHT, UP and LEFT. Any other key sets the bit of its
		// game action.
		if (keyCode == WK_7)
			pressKey(DOWN);
		else if (keyCode == WK_9)
			pressKey(RIGHT);
		else if (keyCode == WK_3)
			pressKey(UP);
		else if (keyCode == WK_1)
			pressKey(LEFT);
		else if (i != 0)
			pressKey(1 << i);

	}

	private synchronized void pressKey(int k)
	{
		pressedKeys |= k;
		// Clearing a pending release lets a key that is pressed again within one frame stay down.
		releasedKeys &= (~k);
	}

	public final void keyReleased(int keyCode)
	{
		int i = getGameAction(keyCode);
		if (keyCode == WK_7)
			queueRelease(DOWN);
		else if (keyCode == WK_9)
			queueRelease(RIGHT);
		else if (keyCode == WK_3)
			queueRelease(UP);
		else if (keyCode == WK_1)
			queueRelease(LEFT);
		else if (i != 0)
			queueRelease(1 << i);
	}

	private synchronized void releaseKey(int k)
	{
		pressedKeys &= (~k);
		releasedKeys |= k;
	}

	private synchronized void queueRelease(int k)
	{
		// Only marks the release. takePressedKeys clears the pressed bit at the start of the next
		// frame, so a tap shorter than a frame is still seen once.
		releasedKeys |= k;
	}

	private boolean routeKey(int keys, int key)
	{
		// Checks in priority order: battle, pause, running text, then the modal screens, then the
		// stage. The result tells dispatchKeys whether the key was consumed.
		if (world.battle.active)
		{
			return world.battle.handleKey(key);
		}
		if (GameData.pauseRequested)
		{
			return true;
		}
		if (GameScreen.textRunning)
		{
			if (key == NEXT_PAGE)
			{
				world.advanceText();
			}
			return true;
		}
		// On a modal screen, key 0 returns false. A modal state with no handler of its own, such
		// as loaded or inBattle, consumes every other key.
		if (TitleScreen.active || GameData.bagOpen || GameData.pauseRequested || GameData.shopOpen  ||
				GameData.loaded || GameData.inBattle)
			if (key != 0)
			{
				if (TitleScreen.active)
					return world.menu.onKeyEvent(keys, key);
				else if (GameData.bagOpen)
					return GameScreen.tradeTabs.handleKey(key);
				else if (GameData.shopOpen)
					return world.tradeBoard.handleKey(key);
				else
					return true;
			} else
				return false;
		else return GameScreen.playerController.onKeyPressed(key);
	}

	public static final int ACTION_SOFT1 = 8192;
	public static final int ACTION_SOFT2 = 16384;
	public static final int ACTION_STAR = 1111;
	public static final int ACTION_ZERO = 2222;

	/**
	 * With the MIDP values UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8, these masks are 2, 4, 32, 64
	 * and 256, the codes that BattleScene.handleKey switches on. NEXT_PAGE is the same bit as
	 * FIRE.
	 */
	public static final int UP = 1 << Canvas.UP;
	public static final int DOWN = 1 << Canvas.DOWN;
	public static final int LEFT = 1 << Canvas.LEFT;
	public static final int RIGHT = 1 << Canvas.RIGHT;
	public static final int FIRE = 1 << Canvas.FIRE;
	public static final int NEXT_PAGE = 1 << 8;

	public static final int WK_0	= 48;	// 0
	public static final int WK_1	= 49;	// 1
	public static final int WK_3	= 51;	// 3
	public static final int WK_X	= 42;	// *
	public static final int WK_7	= 55;	// 7
	public static final int WK_9	= 57;	// 9

	public int pressedKeys;
	public int releasedKeys;
	public GameScreen world;
	public long frameStart;
	public long frameEnd;
	public long frameTime;
	public Thread loopThread;
	public Midlet midlet;
	public int lastKeys;
}
