/*
 * Draws cells from a sprite sheet by clipping to one cell of frameWidth by frameHeight and
 * shifting the whole image into place. Up to ten animations each hold a list of cell numbers and a
 * delay. frameIndex counts ticks and tick / delay picks the cell, so advanceAnim must be called
 * once per frame that is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
	public Sprite(Image image, int cellWidth, int cellHeight)
	{
		this(cellWidth, cellHeight);
		setImage(image);
	}

	public Sprite(int cellWidth, int cellHeight)
	{
		halfClip = 0;
		frameCount = 0;
		currentAnim = 0;
		offsetX = 0;
		offsetY = 0;
		frameWidth = cellWidth;
		frameHeight = cellHeight;
		frames = new int[10][];
		frameIndex = new int[10];
		frameDelay = new int[10];
	}

	public final void setImage(Image image)
	{
		if (this.image != null)
			this.image = null;
		this.image = image;
		int i = this.image.getWidth();
		// columns splits every cell number into a column and a row. For example, a 99-pixel sheet
		// of 33-wide cells has 3 columns, so cell 4 is at column 1, row 1.
		columns = i / frameWidth;
	}

	private void drawCell(Graphics g, int cell)
	{
		drawAtScreen(g, cell % columns, cell / columns);
	}

	private void drawAtScreen(Graphics g, int col, int row)
	{
		drawCellAt(g, screenX, screenY, col, row);
	}

	private void drawCellAt(Graphics g, int x, int y, int col, int row)
	{
		g.setClip(x, y, frameWidth, frameHeight);
		if (halfClip == 0)
			g.setClip(x, y, frameWidth, frameHeight);
		else
			g.setClip(x, y, frameWidth, frameHeight / 2);
		// Anchor 20 is TOP|LEFT. Shifting the image left and up by the cell's position puts that
		// cell at x, y inside the clip, and the clip is then reset to the full screen.
		g.drawImage(image, x - col * frameWidth, y - row * frameHeight, 20);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	public final void drawFrameAt(Graphics g, int x, int y, int cell)
	{
		drawCellAt(g, x - offsetX, y - offsetY, cell % columns, cell / columns);
	}

	public final void addAnimation(int frames[], int delay)
	{
		frameDelay[frameCount] = delay;
		this.frames[frameCount] = frames;
		frameIndex[frameCount] = 0;
		frameCount++;
	}

	public final void resetAnim(int anim)
	{
		frameIndex[anim] = 0;
	}

	public final void drawAnimAt(Graphics g, int x, int y, int anim)
	{
		// With delay 2 and frames {0,1,2}, a frameIndex of 3 shows cell 1.
		drawFrameAt(g, x, y, frames[anim][frameIndex[anim] / frameDelay[anim]]);
	}

	public final void drawCurrent(Graphics g)
	{
		drawCell(g, frames[currentAnim][frameIndex[currentAnim] / frameDelay[currentAnim]]);
	}

	public final void setOffset(int i, int j)
	{
		offsetX = i;
		offsetY = j;
	}

	public final void setScreenPos(int x, int y)
	{
		screenX = x - offsetX;
		screenY = y - offsetY;
	}

	public final void advanceAnim(int anim)
	{
		// Wraps after frames.length * delay ticks: 3 frames with delay 2 wrap after 6.
		frameIndex[anim] = (frameIndex[anim] + 1) % (frames[anim].length * frameDelay[anim]);
	}

	public final void advanceCurrent()
	{
		advanceAnim(currentAnim);
	}

	public final void setFrameIndex(int index)
	{
		frameIndex[currentAnim] = index;
	}

	public int columns;
	public int screenX;
	public int screenY;
	public int frameWidth;
	public int frameHeight;
	public int halfClip;
	public int frames[][];
	public int frameIndex[];
	public int frameCount;
	public int currentAnim;
	public int frameDelay[];
	public int offsetX;
	public int offsetY;
	public Image image;
}
