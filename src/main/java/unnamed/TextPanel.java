/*
 * Wraps a message into lines and draws one page of them on a black box at the bottom of the
 * screen. show wraps the text to a pixel width and sets how many lines make a page. scroll and
 * dropPage then move through the pages, and clear empties the lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPanel
{
	public TextPanel(GameScreen gamescreen)
	{
		font = Font.getFont(0, 0, 8);
		lineHeight = font.getHeight();
		lines = new Vector();
	}

	public final void show(String s, int i, int j)
	{
		scrollOffset = 0;
		linesPerPage = j;
		if (s != null)
			wrapText(s, i);
		GameData.isReady = true;
	}

	public final void paint(Graphics g, int x, int y)
	{
		drawLines(g, x, y);
	}

	private void drawLines(Graphics g, int x, int y)
	{
		g.setFont(font);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		g.setColor(0, 0, 0);
		g.fillRect(0, 150, 176, 62);
		g.setColor(255, 255, 255);
		for (int i = scrollOffset; i < (lines.size() - scrollOffset < linesPerPage ? lines.size(): linesPerPage + scrollOffset); i++)
			g.drawString((String)lines.elementAt(i), x + 6, y + (lineHeight + 1) * (i - scrollOffset), 0);
	}

	// Splits on the "/n" marker and wraps lines wider than the given width.
	private void wrapText(String s, int i)
	{
		for (int j = 1; j <= s.length(); j++)
		{
			// At each break, the finished part is cut off and j is reset to 0, so the scan starts
			// again on the rest. A line that is too wide keeps the first j-1 characters and moves
			// the character that overflowed onto the next line.
			if (j > 1 && s.substring(j - 2, j).equals("/n"))
			{
				String s1 = s.substring(0, j - 2);
				lines.addElement(s1);
				s = s.substring(j);
				j = 0;
			}
			if (j != 0 && font.stringWidth(s.substring(0, j)) > i)
			{
				String s2 = s.substring(0, j - 1);
				lines.addElement(s2);
				s = s.substring(j - 1);
				j = 0;
			}
		}

		if (s.length() > 0)
			lines.addElement(s);
	}

	public final void scroll(int offset)
	{
		if (lines.size() - scrollOffset > linesPerPage && offset == 1)
			scrollOffset += linesPerPage;
		if (scrollOffset > 0 && offset == -1)
		{
			scrollOffset -= linesPerPage;
			if (scrollOffset < 0)
				scrollOffset = 0;
		}
	}

	public final boolean fitsOnPage()
	{
		if (lines.size() <= linesPerPage)
			return true;
		return false;
	}

	/**
	 * Removes linesPerPage lines from the front, so the next page starts at index 0.
	 */
	public final void dropPage()
	{
		for (int i = 0; i < linesPerPage; i++)
			lines.removeElementAt(0);
	}

	public final void clear()
	{
		lines.removeAllElements();
		GameData.isReady = false;
	}

	private Font font;
	public Vector lines;
	public int lineHeight;
	public int linesPerPage = 0;
	public int scrollOffset = 0;
}
