/*
 * Entry point of the application: startApp shows a single GameCanvas, built on the first call and
 * reused on later calls, and exitApp ends the application once the game loop stops.
 */
package src.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class Midlet extends MIDlet
{
	public Midlet()
	{
	}

	public final void startApp()
	{
		display = Display.getDisplay(this);
		if (canvas == null)
			canvas = new GameCanvas(this);
		display.setCurrent(canvas);
	}

	public final void pauseApp()
	{
	}

	public final void destroyApp(boolean flag)
	{
	}

	public final void exitApp()
	{
		System.out.println("Exit App");
		System.gc();
		notifyDestroyed();
	}

	private Display display;
	public GameCanvas canvas;
}
