// Stand-in for Minecraft's Ingredient (no registry here serves Minecraft): one or several items, from JSON
// as an item id or a list of ids.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class Ingredient implements Predicate<ItemStack> {

    /**
     * Reads only an item id or a list of them; Minecraft also takes an item tag written with a
     * leading #, which is not read as a tag here.
     */
    public static final Codec<Ingredient> CODEC = json ->
            new Ingredient(json.isJsonArray() ? Item.CODEC.listOf().decode(json) : List.of(Item.CODEC.decode(json)));

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeVarInt(ingredient.items.size());
                ingredient.items.forEach(item -> Item.STREAM_CODEC.encode(buf, item));
            },
            buf -> {
                List<Item> items = new ArrayList<>();
                for (int n = buf.readVarInt(); n > 0; n--) items.add(Item.STREAM_CODEC.decode(buf));
                return new Ingredient(items);
            });

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items.contains(stack.getItem());
    }

    public SlotDisplay display() {
        List<SlotDisplay> each = items.stream().<SlotDisplay>map(item -> new SlotDisplay.ItemSlotDisplay(new Holder<>(item))).toList();
        return each.isEmpty() ? SlotDisplay.Empty.INSTANCE : each.size() == 1 ? each.getFirst() : new SlotDisplay.Composite(each);
    }
}
