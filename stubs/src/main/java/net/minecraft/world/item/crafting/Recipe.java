// Stand-in for Minecraft's Recipe (no registry here serves Minecraft).
package net.minecraft.world.item.crafting;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {

    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    boolean showNotification();

    String group();

    RecipeSerializer<? extends Recipe<I>> getSerializer();

    RecipeType<? extends Recipe<I>> getType();

    PlacementInfo placementInfo();

    record CommonInfo(boolean showNotification) {
        public static final StreamCodec<RegistryFriendlyByteBuf, CommonInfo> STREAM_CODEC = StreamCodec.of(
                (buf, info) -> buf.writeBoolean(info.showNotification()), buf -> new CommonInfo(buf.readBoolean()));
    }
}
