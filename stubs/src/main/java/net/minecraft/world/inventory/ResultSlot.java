// Stand-in for Minecraft's ResultSlot (no registry here serves Minecraft), with vanilla's onTake.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

public class ResultSlot {
    private final CraftingContainer craftSlots;
    private final Player player;

    public ResultSlot(Player player, CraftingContainer craftSlots) {
        this.player = player;
        this.craftSlots = craftSlots;
    }

    /** The result of the recipe the grid matches, as the crafting menu fills this slot. */
    public ItemStack getItem() {
        CraftingInput input = craftSlots.asPositionedCraftInput().input();
        return player.level().recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, player.level())
                .map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY);
    }

    protected void checkTakeAchievements(ItemStack carried) {
        // The stand-in keeps no statistics or advancements.
    }

    /** Takes one item off each non-empty cell and puts each cell's crafting remainder back. */
    public void onTake(Player player, ItemStack carried) {
        checkTakeAchievements(carried);
        CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
        CraftingInput input = positioned.input();
        NonNullList<ItemStack> remainders = CraftingRecipe.defaultCraftingReminder(input);
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                int slot = x + positioned.left() + (y + positioned.top()) * craftSlots.getWidth();
                ItemStack remainder = remainders.get(x + y * input.width());
                craftSlots.removeItem(slot, 1);
                ItemStack left = craftSlots.getItem(slot);
                if (remainder.isEmpty()) continue;
                if (left.isEmpty()) {
                    craftSlots.setItem(slot, remainder);
                } else if (ItemStack.isSameItemSameComponents(left, remainder)) {
                    remainder.grow(left.getCount());
                    craftSlots.setItem(slot, remainder);
                } else if (!player.getInventory().add(remainder)) {
                    player.drop(remainder, false);
                }
            }
        }
    }
}
