// Stand-in for Minecraft's ItemStack (no registry here serves Minecraft): an item with count and damage.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Takes up to {@code amount} items off this stack and returns them. */
    public ItemStack split(int amount) {
        ItemStack taken = copy();
        taken.count = Math.min(amount, count);
        count -= taken.count;
        return taken;
    }

    public int getMaxStackSize() {
        // 1 for damageable items, else 64, in this stub; Minecraft reads each item's own limit, so
        // a bucket stacks to 16 and a milk bucket to 1.
        return isDamageableItem() ? 1 : 64;
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        copy.count = count;
        return copy;
    }

    /**
     * Compares item and damage only, where Minecraft compares all data components of the two
     * stacks.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.damage == b.damage;
    }

    /** {@code item}, {@code item@damage}, {@code item*count}, or {@code -} when empty. */
    @Override
    public String toString() {
        if (isEmpty()) return "-";
        return item.toString().replace("minecraft:", "") + (damage != 0 ? "@" + damage : "") + (count != 1 ? "*" + count : "");
    }
}
