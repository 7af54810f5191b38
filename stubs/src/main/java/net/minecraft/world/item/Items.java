// Stand-in for Minecraft's Items (no registry here serves Minecraft): a few vanilla items with their
// real max damage and crafting remainders.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers only these ten items, where Minecraft's Items registers every vanilla item.
 */
public final class Items {
    public static final Item STICK = register("stick", 0, null);
    public static final Item IRON_INGOT = register("iron_ingot", 0, null);
    public static final Item IRON_NUGGET = register("iron_nugget", 0, null);
    public static final Item DIAMOND = register("diamond", 0, null);
    public static final Item BUCKET = register("bucket", 0, null);
    public static final Item MILK_BUCKET = register("milk_bucket", 0, BUCKET);
    public static final Item IRON_PICKAXE = register("iron_pickaxe", 250, null);
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", 59, null);
    public static final Item SHEARS = register("shears", 238, null);
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", 64, null);

    private static Item register(String name, int maxDamage, Item remainder) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.parse(name), new Item(maxDamage, remainder));
    }
}
