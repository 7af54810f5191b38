// Stand-in for Minecraft's CraftingBookCategory (no registry here serves Minecraft).
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    MISC
}
