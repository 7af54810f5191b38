// Stand-in for Minecraft's CraftingInput (no registry here serves Minecraft): a width x height grid of
// stacks, row by row.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) {

    public int size() {
        return items.size();
    }

    public ItemStack getItem(int index) {
        return items.get(index);
    }

    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }

    /** An input trimmed to its non-empty cells, with the trimmed area's left and top in the grid. */
    public record Positioned(CraftingInput input, int left, int top) {
    }
}
