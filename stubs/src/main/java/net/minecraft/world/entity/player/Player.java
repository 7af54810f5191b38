// Stand-in for Minecraft's Player (no registry here serves Minecraft): an inventory, and the stacks it
// dropped in place of item entities.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<ItemStack> drops = new ArrayList<>();
    private final Inventory inventory = new Inventory();

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        drops.add(stack);
    }
}
