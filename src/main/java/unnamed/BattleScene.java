/*
 * Runs a turn-based battle that advances by one step each time a frame is drawn. initBattle loads
 * the images and one monster; after that, drawBattle moves the timers on and draws each frame,
 * while handleKey moves a four-entry menu and starts the player's attack. turnPhase picks whose
 * turn it is: 0 is the player and k+1 is monster k. While turnReady is false, timer counts up to
 * 30 as a pause and then moves turnPhase on. The fields timer, attacking and attackId carry state
 * between key handling and drawing, and endBattle clears active and drops the images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScene
{
	public BattleScene()
	{
		introTimer = 5;
		// Screen anchors: entry 0 is the player and entry k+1 is monster k, so at most three
		// monsters have a place.
		positions = (new int[][]
				{
					{
						115, 105
					}
					, {
						45, 50
					}
					, {
						60, 90
					}
					, {
						70, 120
					}
				});
		menuIndex = 0;
		timer = 0;
	}

	public final void initBattle(byte monsterData[], GameScreen gamescreen)
	{
		System.out.println("111");
		// Only one monster is built, and its type is read from monsterData[0] whatever the loop
		// index.
		monsterCount = 1;
		System.out.println("2222");
		monsters = null;
		monsters = new Monster[monsterCount];
		System.out.println("333");
		Image image = GameData.loadImage("/res/boss-1.png");
		menuImage = GameData.loadImage("/res/warmenu.png");
		System.out.println((new StringBuffer("monsterNum==")).append(monsterCount).toString());
		for (int i = 0; i < monsterCount; i++)
		{
			System.out.println((new StringBuffer("i=")).append(i).toString());
			monsters[i] = new Monster(monsterData[0]);
			monsters[i].setImage(image);
		}

		System.out.println("555");
		introTimer = 5;
		active = true;
		turnReady = true;
		turnPhase = 0;
		timer = 0;
		attacking = false;
		background = GameData.loadImage("/res/wb.png");
		world = gamescreen;
		effectSprite = new Sprite(GameData.loadImage("/res/attackeffect.png"), 33, 39);
		// Builds animations 0 to 2 from cells 0-2, 3-5 and 6-8, each cell held for 2 frames.
		// Animation 0 is drawn on the player and animation 1 on the monster.
		for (int j = 0; j < 3; j++)
		{
			int ai[] =
			{
				0 + j * 3, 1 + j * 3, 2 + j * 3
			};
			effectSprite.addAnimation(ai, 2);
		}

	}

	public final void drawBattle(Graphics g, Player player)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(background, 0, 0, 0);
		world.drawHealthBar(g);
		if (introTimer > 0)
			introTimer--;
		if (!turnReady)
		{
			timer++;
			// With one monster, turnPhase cycles 0, 1, 0, so the player and the monster take turns
			// in that order.
			if (timer >= 30)
			{
				timer = 0;
				turnReady = true;
				turnPhase = (turnPhase + 1) % (monsterCount + 1);
			}
			player.drawPlayer(g, positions[0][0], positions[0][1], world);
			for (int i = 0; i < monsterCount; i++)
				monsters[i].draw(g, positions[i + 1][0], positions[i + 1][1], world);

			return;
		}
		if (turnPhase == 0)
		{
			for (int j = 0; j < monsterCount; j++)
				monsters[j].draw(g, positions[j + 1][0], positions[j + 1][1], world);

			if (attacking)
			{
				timer++;
				// The damage lands on the fourth frame of the attack.
				if (timer == 4)
				{
					monsters[0].takeDamage(player.rollDamage());
					player.rollDamage();
				}
				boolean flag;
				if (flag = player.drawAttack(g, positions[0][0], positions[0][1], timer))
				{
					if (attackId >= 0)
					{
						effectSprite.drawAnimAt(g, positions[1][0], positions[1][1], 1);
						effectSprite.advanceCurrent();
					}
				}
				// drawAttack returning false ends the attack. Setting timer to 28 starts the next
				// turn 2 frames later.
				if (!flag)
				{
					turnReady = false;
					attacking = false;
					timer = 28;
					if (!monsters[0].alive)
					{
						System.out.println("monster dont alive");
						endBattle();
						return;
					}
				}
			} else
			{
				player.drawPlayer(g, positions[0][0], positions[0][1], world);
				g.setColor(255, 255, 0);
				g.drawImage(menuImage, 50, 130, 0);
				g.drawRect(menuIndex * 24 + 50, 130, 24, 24);
			}
		} else
		{
			timer++;
			for (int k = 0; k < monsterCount; k++)
				if (k == turnPhase - 1)
				{
					// A monster's attack runs while timer is 10 to 18, passing frames 0 to 8 to
					// paintFrame. The player takes damage at 14, and at 19 the turn ends with a
					// 5-frame pause, since the pause starts from 25.
					if (timer >= 10 && timer < 19)
					{
						if (timer == 10)
							attackId = monsters[k].rollAttack();
						monsters[k].paintFrame(g, positions[k + 1][0], positions[k + 1][1], timer - 10);
						if (attackId >= 0)
						{
							effectSprite.drawAnimAt(g, positions[0][0], positions[0][1], 0);
							effectSprite.advanceCurrent();
						}
						if (timer == 14)
							player.takeDamage(monsters[0].rollDamage());
					} else
					{
						monsters[k].draw(g, positions[k + 1][0], positions[k + 1][1], world);
					}
					if (timer == 19)
					{
						turnReady = false;
						timer = 25;
						// When player.running is false after the monster's attack, the battle
						// ends.
						if (!player.running)
						{
							endBattle();
						}
					}
				} else
				{
					monsters[k].draw(g, positions[k + 1][0], positions[k + 1][1], world);
				}

			player.drawPlayer(g, positions[0][0], positions[0][1], world);
		}
	}

	private void moveMenu(int i)
	{
		// i/2 turns -1 and 1 into 0 and ±2 into ±1, so only the codes 32 and 4 move the cursor.
		// Adding 4 keeps the sum positive: index 0 with i = -2 gives (0+4-1)%4 = 3, the last
		// entry.
		if (introTimer == 0 && turnReady && turnPhase == 0 && !attacking)
			menuIndex = (menuIndex + 4 + i / 2) % 4;
	}

	private void endBattle()
	{
		active = false;
		background = null;
		effectSprite = null;
		// active is cleared first because GameCanvas.routeKey checks it before all other input, so
		// keys go back to the world on the next frame.
		GameData.pauseFrame();
		turnReady = false;
		turnPhase = 0;
		attacking = false;
	}

	/**
	 * Every key is reported as used, so the canvas releases it after one frame.
	 */
	public final boolean handleKey(int key)
	{
		switch (key)
		{
		case 2:
			moveMenu(-1);
			break;

		case 64:
			moveMenu(1);
			break;

		case 32:
			moveMenu(2);
			break;

		case 4:
			moveMenu(-2);
			break;

		case 256:
			if (turnReady && turnPhase == 0 && !attacking)
			{
				switch (menuIndex)
				{
				case 0:
					// attackId 0 or more makes the hit effect draw. Entry 0 sets -1 and entry 1
					// sets 0.
					attackId = -1;
					attacking = true;
					break;

				case 1:
					attackId = 0;
					attacking = true;
					break;

				case 3:
					// Leaving the battle works only when the monster's id is above
					// Player.level.
					if (monsters[0].monsterId - Player.level > 0)
						endBattle();
					break;

				default:
					break;
				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	public boolean active;
	public boolean turnReady;
	public int introTimer;
	public int turnPhase;
	public int timer;
	public boolean attacking;
	public int monsterCount;
	public Monster monsters[];
	public int attackId;
	public Image background;
	public GameScreen world;
	public Image menuImage;
	public Sprite effectSprite;
	public int positions[][];
	public int menuIndex;
}
