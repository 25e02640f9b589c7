/*
 * Holds the player's bag and equipment. items is the bag, a Vector of Unit objects with room for
 * up to capacity 100 when added through tryAddItem. equipped has six slots, indexed by each unit's
 * slot value, and slots holds six lists whose units dropFromSlot buys with gold. Equipping,
 * swapping and unequipping move units between the bag and the slots, and then call
 * player.applyEquipment. For saving, storeItems flattens the bag and the slots into itemIds,
 * itemCounts and equippedIds, and restoreItems rebuilds Units from those arrays, using tier as the
 * stack count.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Inventory
{
	public Inventory(GameScreen gamescreen)
	{
		items = new Vector();
		count = 0;
		capacity = 100;
		equipped = new Unit[6];
		slots = new Vector[6];
		for (int i = 0; i < slots.length; i++)
			slots[i] = new Vector();

		sprite = new Sprite(GameData.loadImageById(5), 30, 30);
	}

	public final boolean equipItem(int i)
	{
		byte byte0;
		// An item whose slot is -1 cannot be equipped. Any other slot is used directly as the
		// equipped slot index, 0 to 5.
		if ((byte0 = typeAt(i)) != -1)
			return placeInSlot(i, byte0);
		else return false;
	}

	public final void consumeItem(int i)
	{
		Unit unit = (Unit)items.elementAt(i);
		// stats[0] is the amount healed. A zero skips the heal, and one unit of the stack is used
		// up either way.
		if (unit.stats[0] != 0)
			GameScreen.player.heal(unit.stats[0]);
		reduceStack(i, 1);
	}

	public final void drawSprite(Graphics g, int i, int j, int k)
	{
		sprite.drawFrameAt(g, i, j, k);
	}

	/**
	 * Resets the saved-form arrays. In equippedIds, -1 marks an empty slot, which restoreItems
	 * empties.
	 */
	public final void reset()
	{
		itemIds = null;
		itemIds = new int[capacity];
		itemCounts = null;
		itemCounts = new byte[capacity];
		equippedIds = null;
		equippedIds = new int[]
		{
			-1, -1, -1, -1, -1, -1
		};
		count = 0;
	}

	public final void restoreItems()
	{
		items.removeAllElements();
		// count and the arrays must come from storeItems or reset. appendToBag adds to the bag
		// without checking capacity.
		for (int i = 0; i < count; i++)
			appendToBag(new Unit(itemIds[i], itemCounts[i]));

		for (byte byte0 = 0; byte0 < equipped.length; byte0++)
			if (equippedIds[byte0] >= 0)
				equipped[byte0] = new Unit(equippedIds[byte0], (byte)1);
			else equipped[byte0] = null;

	}

	/**
	 * The inverse of restoreItems: writes each bag unit's number and stack, each equipped unit's
	 * number and the count into the saved arrays.
	 */
	public final void storeItems()
	{
		reset();
		// reset runs first, so any equipped slot that is empty stays -1 in equippedIds.
		count = items.size();
		for (int i = 0; i < count; i++)
		{
			Unit unit = (Unit)items.elementAt(i);
			itemIds[i] = unit.number;
			// tier is stored as the count byte, and restoreItems passes it back as the Unit's
			// second argument.
			itemCounts[i] = unit.tier;
		}

		for (int i = 0; i < equipped.length; i++)
			if (equipped[i] != null)
				equippedIds[i] = equipped[i].number;

	}

	private byte typeAt(int index)
	{
		return ((Unit)items.elementAt(index)).slot;
	}

	public final boolean addItemById(int itemId, int i)
	{
		return tryAddItem(newItem(itemId, i));
	}

	private boolean placeInSlot(int index, byte slot)
	{
		// When the slot is taken, the old unit is appended at the end of the bag. index still
		// points at the new unit because the append goes after it.
		if (equipped[slot] == null)
		{
			equipped[slot] = (Unit)items.elementAt(index);
			items.removeElementAt(index);
		}
		else
		{
			items.addElement(equipped[slot]);
			equipped[slot] = (Unit)items.elementAt(index);
			items.removeElementAt(index);
		}
		GameScreen.player.applyEquipment();
		return true;
	}

	public final boolean unequipSlot(int slot)
	{
		items.addElement(equipped[slot]);
		equipped[slot] = null;
		GameScreen.player.applyEquipment();
		return true;
	}

	public final void clearSlots()
	{
		for (int i = 0; i < slots.length; i++)
			slots[i].removeAllElements();

	}

	public final boolean isFull()
	{
		// The bag is full once its size reaches capacity: 100 items is full, 99 is not.
		if (capacity > items.size())
			return false;
		else return true;
	}

	public final int findItem(int itemNumber, int minTier, boolean canStack)
	{
		// Returns the index of the first unit with this number and a tier of at least minTier. It
		// returns -1 when canStack is false or nothing matches.
		if (canStack)
		{
			for (int i = 0; i < items.size(); i++)
			{
				Unit unit = (Unit)items.elementAt(i);
				if (unit.number == itemNumber && unit.tier >= minTier)
					return i;
			}

			return -1;
		}
		else return -1;
	}

	public final boolean dropFromSlot(int slot, int index)
	{
		Unit unit = (Unit)slots[slot].elementAt(index);
		// The item must fit in the bag before gold is charged, so a full bag costs nothing.
		if (unit.value <= GameData.gold && tryAddItem(unit))
		{
			slots[slot].removeElementAt(index);
			GameData.gold -= unit.value;
			return true;
		}
		else return false;
	}

	public final boolean tryAddItem(Unit unit)
	{
		System.out.println((new StringBuffer("isfull==")).append(isFull()).toString());
		if (isFull())
			return false;
		appendToBag(unit);
		return true;
	}

	private boolean appendToBag(Unit unit)
	{
		System.out.println("add to bag");
		items.addElement(unit);
		return true;
	}

	public final void reduceStack(int index, int i)
	{
		Unit unit = (Unit)items.elementAt(index);
		// A stack of 5 reduced by 2 keeps 3. A reduction of 5 or more removes the unit, and index
		// then names the unit after it.
		if (unit.tier > i)
		{
			unit.tier -= i;
			items.setElementAt(unit, index);
		}
		else items.removeElementAt(index);
	}

	private static int priceOf(Unit unit)
	{
		// Sells at a quarter of value, rounded down: a value of 30 sells for 7 each.
		return unit.value / 4;
	}

	public final void sellItem(int index, int i)
	{
		GameData.gold += priceOf((Unit)items.elementAt(index)) * i;
		reduceStack(index, i);
	}

	public final Unit getEquipped(int i)
	{
		// An index of 6 or more gives null.
		if (i < equipped.length)
			return equipped[i];
		else return null;
	}

	private static Unit newItem(int itemId, int i)
	{
		return new Unit(itemId, (byte)i);
	}

	public Vector items;
	public int count;
	public byte capacity;
	public Unit equipped[];
	public Vector slots[];
	public Sprite sprite;
	public int itemIds[];
	public byte itemCounts[];
	public int equippedIds[];
}
