// Stand-in for Minecraft's CraftingContainer (no registry here serves Minecraft): the crafting grid.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class CraftingContainer {
    private final int width;
    private final NonNullList<ItemStack> items;

    public CraftingContainer(int width, int height) {
        this.width = width;
        this.items = NonNullList.withSize(width * height, ItemStack.EMPTY);
    }

    public int getWidth() {
        return width;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack removeItem(int slot, int amount) {
        return items.get(slot).split(amount);
    }

    /**
     * A snapshot of the grid trimmed to its non-empty cells, with where the trimmed area starts; the
     * snapshot stays as it is when items are later taken off the grid.
     */
    public CraftingInput.Positioned asPositionedCraftInput() {
        int left = width, top = items.size(), right = -1, bottom = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            left = Math.min(left, i % width);
            right = Math.max(right, i % width);
            top = Math.min(top, i / width);
            bottom = Math.max(bottom, i / width);
        }
        if (right < 0) return new CraftingInput.Positioned(new CraftingInput(0, 0, List.of()), 0, 0);
        List<ItemStack> trimmed = new ArrayList<>();
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) trimmed.add(items.get(x + y * width).copy());
        }
        return new CraftingInput.Positioned(new CraftingInput(right - left + 1, bottom - top + 1, trimmed), left, top);
    }
}
