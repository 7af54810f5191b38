// Stand-in for Minecraft's SlotDisplay (no registry here serves Minecraft): what a recipe viewer shows in a
// slot.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * resolveForStacks takes no argument in this stub, unlike Minecraft, where it is given a
 * ContextMap.
 */
public interface SlotDisplay {

    /** The stacks the slot cycles through. */
    List<ItemStack> resolveForStacks();

    final class Empty implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();

        @Override
        public List<ItemStack> resolveForStacks() {
            return List.of();
        }
    }

    record ItemSlotDisplay(Holder<Item> item) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks() {
            return List.of(new ItemStack(item.value()));
        }
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks() {
            return List.of(stack.create());
        }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks() {
            return contents.stream().flatMap(d -> d.resolveForStacks().stream()).toList();
        }
    }
}
