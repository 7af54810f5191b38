// Stand-in for Minecraft's CraftingRecipe (no registry here serves Minecraft).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {

    NonNullList<ItemStack> getRemainingItems(CraftingInput input);

    CraftingBookCategory category();

    @Override
    default RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }

    /** Each cell's crafting remainder (a milk bucket leaves a bucket), empty where there is none. */
    static NonNullList<ItemStack> defaultCraftingReminder(CraftingInput input) {
        NonNullList<ItemStack> list = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) {
            Item remainder = input.getItem(i).isEmpty() ? null : input.getItem(i).getItem().getCraftingRemainder();
            if (remainder != null) list.set(i, new ItemStack(remainder));
        }
        return list;
    }

    record CraftingBookInfo(CraftingBookCategory category, String group) {
        public static final StreamCodec<RegistryFriendlyByteBuf, CraftingBookInfo> STREAM_CODEC = StreamCodec.of(
                (buf, info) -> {
                    buf.writeUtf(info.category().name());
                    buf.writeUtf(info.group());
                },
                buf -> new CraftingBookInfo(CraftingBookCategory.valueOf(buf.readUtf()), buf.readUtf()));
    }
}
