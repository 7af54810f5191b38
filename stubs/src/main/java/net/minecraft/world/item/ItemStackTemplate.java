// Stand-in for Minecraft's ItemStackTemplate (no registry here serves Minecraft): item, count and damage,
// from JSON such as {"id": "minecraft:stick", "count": 2}.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ItemStackTemplate(Holder<Item> item, int count, int damage) {

    public static final MapCodec<ItemStackTemplate> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Item.CODEC.fieldOf("id").forGetter((ItemStackTemplate t) -> t.item().value()),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)
    ).apply(i, (item, count) -> new ItemStackTemplate(new Holder<>(item), count, 0)));

    public static final Codec<ItemStackTemplate> CODEC = MAP_CODEC.codec();

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.of(
            (buf, t) -> {
                Item.STREAM_CODEC.encode(buf, t.item().value());
                buf.writeVarInt(t.count());
                buf.writeVarInt(t.damage());
            },
            buf -> new ItemStackTemplate(new Holder<>(Item.STREAM_CODEC.decode(buf)), buf.readVarInt(), buf.readVarInt()));

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        return new ItemStackTemplate(new Holder<>(stack.getItem()), stack.getCount(), stack.getDamageValue());
    }

    /** As {@link #fromNonEmptyStack}, or null for an empty stack. */
    public static ItemStackTemplate fromStack(ItemStack stack) {
        return stack.isEmpty() ? null : fromNonEmptyStack(stack);
    }

    public ItemStack create() {
        ItemStack stack = new ItemStack(item.value(), count);
        stack.setDamageValue(damage);
        return stack;
    }
}
