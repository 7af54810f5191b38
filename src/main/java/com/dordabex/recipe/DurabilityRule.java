package com.dordabex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Durability rule for a single cell of a functional shaped recipe.
 *
 * <p>The rule acts on the item's <em>remaining</em> durability
 * ({@code maxDamage - damageValue}). Empty or non-damageable stacks never satisfy a rule.</p>
 *
 * <h3>Modes</h3>
 * <ul>
 *     <li>{@code "exact"} — the item must have <em>exactly</em> {@link #remaining()} durability left.</li>
 *     <li>any other mode — the item must have <em>at least</em> {@link #remaining()} durability left.</li>
 * </ul>
 */
public record DurabilityRule(String mode, int remaining) {

    public static final MapCodec<DurabilityRule> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("mode").forGetter(DurabilityRule::mode),
            Codec.INT.fieldOf("remaining").forGetter(DurabilityRule::remaining)
    ).apply(i, DurabilityRule::new));

    public static final Codec<DurabilityRule> CODEC = MAP_CODEC.codec();

    /**
     * Null-safe, and a null rule is not exact. Any mode string other than "exact", including a
     * misspelt one, falls through to the at-least check elsewhere.
     */
    public static boolean isExact(DurabilityRule rule) {
        return rule != null && "exact".equals(rule.mode());
    }

    /** Remaining durability of a stack (max - damage). {@link Integer#MAX_VALUE} for non-damageable / empty. */
    public static int remainingDurability(ItemStack stack) {
        // Empty and non-damageable stacks report Integer.MAX_VALUE, so a plain number comparison
        // treats them as unlimited. test() rejects them before this point.
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return Integer.MAX_VALUE;
        }
        // For example, max 250 with damage 40 leaves 210.
        return stack.getMaxDamage() - stack.getDamageValue();
    }

    /** Tests a stack against a rule; a null rule always passes, empty or non-damageable stacks never do. */
    public static boolean test(ItemStack stack, DurabilityRule rule) {
        if (rule == null) {
            return true;
        }
        // This check runs before remainingDurability, so the MAX_VALUE sentinel can never satisfy
        // an at-least rule.
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return false;
        }
        int remaining = remainingDurability(stack);
        return isExact(rule) ? remaining == rule.remaining() : remaining >= rule.remaining();
    }

    /** A representative (freshly created, undamaged) stack of the template's item. */
    public static ItemStack representative(ItemStackTemplate template) {
        ItemStack s = template.create();
        if (s.isDamageableItem()) {
            s.setDamageValue(0);
        }
        return s;
    }

    /**
     * A representative stack damaged so it displays the rule's durability on the item bar.
     * Non-damageable items and a null rule leave the stack unchanged.
     */
    public static ItemStack representative(ItemStackTemplate template, DurabilityRule rule) {
        ItemStack stack = representative(template);
        if (rule == null || !stack.isDamageableItem()) {
            return stack;
        }
        int max = stack.getMaxDamage();
        int damage;
        if (isExact(rule)) {
            // For example, exact 10 on max 250 gives damage 240. A required value above max clamps
            // to damage 0, a full bar.
            damage = Math.max(0, max - rule.remaining());
        } else {
            // show the larger of the required remaining durability and half the max (at least 1)
            int remaining = Math.max(rule.remaining(), Math.max(1, max / 2));
            damage = Math.max(0, max - remaining);
        }
        stack.setDamageValue(damage);
        return stack;
    }
}
