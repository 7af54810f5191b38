// Stand-in for Minecraft's Item (no registry here serves Minecraft): max damage and crafting remainder.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public class Item {
    /** An item by its id, e.g. {@code "minecraft:stick"} or {@code "stick"}. */
    public static final Codec<Item> CODEC = json -> byId(Codec.STRING.decode(json));
    public static final StreamCodec<RegistryFriendlyByteBuf, Item> STREAM_CODEC = StreamCodec.of(
            (buf, item) -> buf.writeUtf(item.toString()), buf -> byId(buf.readUtf()));

    private final int maxDamage;
    private final Item craftingRemainder;

    public Item(int maxDamage, Item craftingRemainder) {
        this.maxDamage = maxDamage;
        this.craftingRemainder = craftingRemainder;
    }

    public static Item byId(String id) {
        return BuiltInRegistries.ITEM.getValueOrThrow(Identifier.parse(id));
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    /** The item left in the grid when this one is crafted with, or null. */
    public Item getCraftingRemainder() {
        return craftingRemainder;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
