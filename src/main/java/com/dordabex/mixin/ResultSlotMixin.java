/*
 * Replaces the result slot's take handling for the two functional recipe types on the server. When
 * a result is taken, the grid's recipe is looked up again. For a functional recipe, each occupied
 * cell that is not kept loses one item, and its vanilla remainder goes back to the grid or to the
 * player. Each return rule then gives the player an item, and the vanilla handler is cancelled.
 * Other recipes, a failed lookup or a client level leave the vanilla handling in place.
 */
package com.dordabex.mixin;

import com.dordabex.recipe.FunctionalShapedRecipe;
import com.dordabex.recipe.FunctionalShapelessRecipe;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截原版 ResultSlot.onTake：
 * <ul>
 *   <li>若当前配方为自定义配方，按其"保留 / 归还"规则结算输入与剩余；</li>
 *   <li>策略：取消原版逐格消耗，改为按规则处理（保留不动、归还减耐久生成独立物品）；
 *       对其他待减格，仍用默认剩余物（容器回收或剩余原料）作为替换物；</li>
 *   <li>若普通配方，保持原版行为。</li>
 * </ul>
 */
@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {

    /**
     * Shadowed vanilla fields: the crafting grid that is read and changed, and the player who
     * receives remainders and returns.
     */
    @Shadow @Final
    private CraftingContainer craftSlots;
    @Shadow @Final
    private Player player;
    @Shadow
    protected abstract void checkTakeAchievements(ItemStack stack);

    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
    private void fr_customOnTake(Player taker, ItemStack carried, CallbackInfo ci) {
        Level level = taker.level();
        // On the client the method returns without cancelling, so the vanilla handler runs there.
        if (!(level instanceof ServerLevel serverLevel)) {
            // 仅在服务端处理
            return;
        }
        // 触发成就（与原版一致）
        this.checkTakeAchievements(carried);

        // The positioned input covers only the occupied area; left and top give its offset within
        // the grid.
        CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
        CraftingInput input = positioned.input();
        RecipeHolder<CraftingRecipe> holder = serverLevel.recipeAccess()
                .getRecipeFor(RecipeType.CRAFTING, input, serverLevel).orElse(null);
        if (holder == null) return;

        if (holder.value() instanceof FunctionalShapedRecipe shaped) {
            takeShaped(positioned, input, shaped);
            ci.cancel();
        } else if (holder.value() instanceof FunctionalShapelessRecipe shapeless) {
            takeShapeless(positioned, input, shapeless);
            ci.cancel();
        }
    }

    private void takeShaped(CraftingInput.Positioned positioned, CraftingInput input, FunctionalShapedRecipe recipe) {
        NonNullList<ItemStack> defaults = CraftingRecipe.defaultCraftingReminder(input);
        int gw = craftSlots.getWidth();
        // 遍历输入占用的格子；保留格不消耗
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                // Maps input coordinates back to a grid slot; with grid width 3, left 1 and top 1,
                // input cell (1, 0) is slot 1 + 1 + 1 * 3 = 5.
                int cell = x + positioned.left() + (y + positioned.top()) * gw;
                if (recipe.isKeepCell(x, y)) continue;
                if (craftSlots.getItem(cell).isEmpty()) continue;
                ItemStack replacement = defaults.get(x + y * input.width());
                consumeCell(cell, replacement);
            }
        }
        // 归还物品：每个规则从输入中找一件同 item 的副本并扣耐久（或按模板新建）
        for (FunctionalShapedRecipe.ReturnSpec spec : recipe.getReturns()) {
            giveReturn(input, spec.item(), spec.damageAmount());
        }
    }

    private void takeShapeless(CraftingInput.Positioned positioned, CraftingInput input, FunctionalShapelessRecipe recipe) {
        NonNullList<ItemStack> defaults = CraftingRecipe.defaultCraftingReminder(input);
        int gw = craftSlots.getWidth();
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                int cell = x + positioned.left() + (y + positioned.top()) * gw;
                ItemStack stack = craftSlots.getItem(cell);
                if (stack.isEmpty()) continue;
                // Shapeless keep rules are checked against the stack itself, since there are no
                // pattern positions.
                if (recipe.isKeepStack(stack)) continue;
                ItemStack replacement = defaults.get(x + y * input.width());
                consumeCell(cell, replacement);
            }
        }
        for (FunctionalShapelessRecipe.ReturnSpec spec : recipe.getReturns()) {
            giveReturn(input, spec.item(), spec.damageAmount());
        }
    }

    /**
     * Removes one item from the slot, then places the remainder. It goes into the slot if the slot
     * emptied, or merges into the slot if the leftover is the same item with the same components.
     * Otherwise it goes to the inventory or is dropped at the player.
     */
    private void consumeCell(int cell, ItemStack replacement) {
        ItemStack itemStack = craftSlots.getItem(cell);
        if (itemStack.isEmpty()) return;
        craftSlots.removeItem(cell, 1);
        itemStack = craftSlots.getItem(cell);
        if (replacement.isEmpty()) {
            return;
        }
        if (itemStack.isEmpty()) {
            craftSlots.setItem(cell, replacement);
        } else if (ItemStack.isSameItemSameComponents(itemStack, replacement)) {
            // e.g. a leftover of 2 and a matching remainder of 1 become one stack of 3.
            replacement.grow(itemStack.getCount());
            craftSlots.setItem(cell, replacement);
        } else if (!player.getInventory().add(replacement)) {
            player.drop(replacement, false);
        }
    }

    /**
     * With a positive damageAmount, the first input stack of the template's item is copied as one
     * item and the damage is added. A damageable copy that reaches max damage is lost, and a
     * non-damageable copy is returned as is. With no match or no damage, a new item is created
     * from the template.
     */
    private void giveReturn(CraftingInput input, ItemStackTemplate template, int damageAmount) {
        ItemStack out = null;
        if (damageAmount > 0) {
            Item matchItem = template.item().value();
            for (int i = 0; i < input.size(); i++) {
                ItemStack s = input.getItem(i);
                if (s.isEmpty() || !s.is(matchItem)) continue;
                // The copy keeps the input stack's components, with the one item consumed.
                out = s.copyWithCount(1);
                if (out.isDamageableItem()) {
                    int dmg = out.getDamageValue() + damageAmount;
                    // e.g. max damage 250, current 240 and damage 10 give 250, so the item breaks
                    // and nothing is returned.
                    if (dmg >= out.getMaxDamage()) {
                        out = ItemStack.EMPTY;
                    } else {
                        out.setDamageValue(dmg);
                    }
                }
                break;
            }
        }
        if (out == null) out = template.create();
        if (!out.isEmpty() && !player.getInventory().add(out)) {
            player.drop(out, false);
        }
    }
}
