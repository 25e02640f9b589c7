/*
 * Holds one monster's stats, health and hit feedback. The constructor reads its stats from
 * GameScreen.config.monsterStats. rollAttack picks the move that rollDamage and paintFrame then
 * read. takeDamage lowers health and queues the floating damage number and shake that draw plays
 * out; on death it awards experience to GameScreen.player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Monster {
   public Sprite sprite;
   public boolean alive = true;
   public int monsterId;
   public int maxHealth;
   public byte minDamage;
   public byte maxDamage;
   public byte defense;
   public int experience;
   /**
    * Two attack ids from the stats row; rollAttack picks one of them or -1 for a plain hit.
    */
   public byte[] attacks = new byte[2];
   public int attack = -1;
   /**
    * Pixels the sprite is pushed left on the next draw; it counts down 3, 2, 1 after a hit.
    */
   public int shakeFrames = 0;
   public boolean hitEffectActive = false;
   public int effectX;
   public int effectY;
   public int hitDamage;
   public int effectTimer = 10;
   public int lastDamage;
   private int health;

   public Monster(int id) {
      System.out.println("in monster");
      this.monsterId = id;
      this.sprite = new Sprite(30, 36);
      this.sprite.addAnimation(new int[]{0, 1}, 4);
      System.out.println("eee");
      byte[] data = GameScreen.config.monsterStats[id];
      System.out.println("eee");
      // Stats row layout as read here: byte 2 health, bytes 3 and 4 the damage range, 5 defense, 7
      // and 8 attacks, 9 experience.
      this.maxHealth = data[2];
      this.minDamage = data[3];
      this.maxDamage = data[4];
      this.defense = data[5];
      System.out.println("rrrr");
      this.health = this.maxHealth;
      this.attacks[0] = data[7];
      this.attacks[1] = data[8];
      this.experience = data[9];
      System.out.println("ttt");
      // Bytes are signed, so a stored health above 127 reads negative, and adding 256 restores it:
      // -56 becomes 200. Only health is corrected.
      if (this.health < 0) {
         this.health += 256;
      }
      System.out.println("out monster");

   }

   public final void setImage(Image image) {
      this.sprite.setImage(image);
   }

   public final int rollAttack() {
      // When rollPercent(50) holds the attack is the plain one, -1. Otherwise one of the two
      // attacks is picked by randomBelow(2).
      if (GameData.rollPercent(50)) {
         this.attack = -1;
      } else {
         this.attack = this.attacks[GameData.randomBelow(2)];
      }

      return this.attack;
   }

   public final void draw(Graphics g, int x, int y, GameScreen game) {
      this.sprite.resetAnim(0);
      this.sprite.drawAnimAt(g, x - (this.shakeFrames > 0 ? this.shakeFrames : 0), y, 0);
      if (this.shakeFrames > 0) {
         --this.shakeFrames;
      }

      if (this.hitEffectActive) {
         this.drawHitEffect(g, x - 2, y - 2);
      }

   }

   public final void paintFrame(Graphics g, int x, int y, int frame) {
      if (frame == 0) {
         this.sprite.resetAnim(0);
      }

      // A plain attack (-1) draws frames 2 to 6 moved 30 right and 20 down; special attacks and
      // the other frames stay in place.
      if (frame < 2 || frame > 6 || this.attack != -1) {
         this.sprite.drawAnimAt(g, x, y, 0);
      } else {
         this.sprite.drawAnimAt(g, x + 30, y + 20, 0);
      }

      this.sprite.advanceAnim(0);
   }

   private void drawHitEffect(Graphics g, int x, int y) {
      // The position is captured when the effect starts (timer 10), and the number is drawn timer
      // pixels below it, so it rises one pixel per frame over 10 frames.
      if (this.effectTimer == 10) {
         this.effectX = x;
         this.effectY = y;
      }

      GameScreen.drawNumber(g, this.hitDamage, this.effectX + 15, this.effectY + this.effectTimer, 1, 4, true);
      --this.effectTimer;
      if (this.effectTimer == 0) {
         this.hitEffectActive = false;
      }

   }

   public final int rollDamage() {
      byte bonusMin = 0;
      byte bonusMax = 0;
      // Only a special attack adds bonuses, taken from columns 13 and 14 of its attackBonuses row.
      if (this.attack >= 0) {
         bonusMin = GameScreen.config.attackBonuses[this.attack][13];
         bonusMax = GameScreen.config.attackBonuses[this.attack][14];
      }

      return GameData.randomRange(this.minDamage + bonusMin, this.maxDamage + bonusMax);
   }

   private void addHitEffect(int damage) {
      // Hits that land while a number is shown add into it and extend a nearly finished timer by
      // 5, so 3 becomes 8.
      if (this.hitEffectActive) {
         this.hitDamage += damage;
         if (this.effectTimer < 5) {
            this.effectTimer += 5;
         }
      } else {
         this.effectTimer = 10;
         this.hitEffectActive = true;
         this.hitDamage = damage;
      }

      if (this.hitDamage > 0) {
         this.shakeFrames = 3;
      }

   }

   public final void takeDamage(int damage) {
      System.out.println(new StringBuffer().append("monster been touch ").append(damage).toString());
      // Defense subtracts a random amount from randomBelow, and the result is clamped at 0.
      this.lastDamage = damage - GameData.randomBelow(this.defense);
      if (this.lastDamage < 0) {
         this.lastDamage = 0;
      }

      this.health -= this.lastDamage;
      this.addHitEffect(this.lastDamage);
      if (this.health <= 0) {
         this.alive = false;
         this.die();
      }

   }

   private void die() {
      // Integer division: id 3, experience 10 and level 4 give 30 / 4 = 7.
      int expGained = this.monsterId * this.experience / Player.level;
      GameScreen.player.gainExp(expGained);
   }
}
