/*
 * Defines a shapeless crafting recipe that is read from data through MAP_CODEC and sent to clients
 * through SERIALIZER's stream codec, and both paths build it with the one constructor. matches
 * accepts the grid when every non-empty slot uses up exactly one listed ingredient and every
 * durability rule is met by some stack. assemble then yields either a fixed result or a one-item
 * copy of a matched input with its damage rewritten. getRemainingItems hands keep items back into
 * the grid, and the display helpers turn durability rules into representative stacks for recipe
 * views.
 */
package com.dordabex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class FunctionalShapelessRecipe implements CraftingRecipe {
    private final Recipe.CommonInfo common;
    private final CraftingBookInfo bookInfo;

    private final List<Ingredient> ingredients;
    /**
     * Null when the recipe is built from resultFrom alone; MAP_CODEC rejects a recipe that has
     * neither this nor resultFrom.
     */
    private final ItemStackTemplate result;
    /**
     * When present, this takes priority over result in assemble and getResultStack.
     */
    private final Optional<ResultFrom> resultFrom;
    /**
     * Keep items are matched by item type only, so a stack's components and damage do not affect
     * whether it is kept.
     */
    private final List<ItemStackTemplate> keepItems;
    private final List<DurabilityEntry> durabilityRules;
    private final List<ReturnSpec> returns;

    /**
     * Both result and resultFrom are optional here, and the apply function checks that at least
     * one is given. The notification flag is always true and the book category always MISC, and
     * only the group ("" by default) comes from the data.
     */
    public static final MapCodec<FunctionalShapelessRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStackTemplate.MAP_CODEC.codec().optionalFieldOf("result").forGetter(r -> Optional.ofNullable(r.result)),
            ResultFrom.MAP_CODEC.codec().optionalFieldOf("resultFrom").forGetter(r -> r.resultFrom),
            Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients),
            ItemStackTemplate.CODEC.listOf().optionalFieldOf("keepItems", List.of()).forGetter(r -> r.keepItems),
            DurabilityEntry.MAP_CODEC.codec().listOf().optionalFieldOf("durabilityRules", List.of()).forGetter(r -> r.durabilityRules),
            ReturnSpec.MAP_CODEC.codec().listOf().optionalFieldOf("returns", List.of()).forGetter(r -> r.returns),
            Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.bookInfo.group())
    ).apply(i, (resultOpt, resultFromOpt, ingredients, keepItems, durRules, returns, group) -> {
        ItemStackTemplate result = resultOpt.orElse(null);
        // Throwing inside the constructor function makes decoding fail for this recipe instead of
        // producing one that has no output.
        if (result == null && resultFromOpt.isEmpty()) {
            throw new IllegalArgumentException("Functional shapeless recipe: must provide 'result' or 'resultFrom'");
        }
        return new FunctionalShapelessRecipe(
                new Recipe.CommonInfo(true),
                new CraftingBookInfo(CraftingBookCategory.MISC, group),
                result,
                resultFromOpt,
                ingredients,
                keepItems,
                durRules,
                returns
        );
    }));

    /**
     * The encoder and decoder must read and write fields in exactly the same order. Each list is
     * sent as a varint count followed by its entries.
     */
    public static final RecipeSerializer<FunctionalShapelessRecipe> SERIALIZER = new RecipeSerializer<>(
            MAP_CODEC,
            StreamCodec.of(
                    (buf, r) -> {
                        Recipe.CommonInfo.STREAM_CODEC.encode(buf, r.common);
                        CraftingBookInfo.STREAM_CODEC.encode(buf, r.bookInfo);

                        // This flag picks which output is sent. When resultFrom is present, result
                        // is not written at all, so a decoded copy carries a null result even if
                        // the data supplied both.
                        buf.writeBoolean(r.resultFrom.isPresent());
                        if (r.resultFrom.isPresent()) {
                            ResultFrom rf = r.resultFrom.get();
                            ItemStackTemplate.STREAM_CODEC.encode(buf, rf.match());
                            buf.writeVarInt(rf.remainingDurability());
                        } else {
                            ItemStackTemplate.STREAM_CODEC.encode(buf, r.result);
                        }

                        buf.writeVarInt(r.ingredients.size());
                        for (Ingredient ing : r.ingredients) {
                            Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                        }

                        buf.writeVarInt(r.keepItems.size());
                        for (ItemStackTemplate t : r.keepItems) {
                            ItemStackTemplate.STREAM_CODEC.encode(buf, t);
                        }

                        buf.writeVarInt(r.durabilityRules.size());
                        for (DurabilityEntry e : r.durabilityRules) {
                            ItemStackTemplate.STREAM_CODEC.encode(buf, e.item());
                            // The rule is split into its mode string and its remaining value and
                            // rebuilt from them on decode.
                            buf.writeUtf(e.rule().mode());
                            buf.writeVarInt(e.rule().remaining());
                        }

                        buf.writeVarInt(r.returns.size());
                        for (ReturnSpec spec : r.returns) {
                            ItemStackTemplate.STREAM_CODEC.encode(buf, spec.item());
                            buf.writeVarInt(spec.damageAmount());
                        }
                    },
                    buf -> {
                        Recipe.CommonInfo common = Recipe.CommonInfo.STREAM_CODEC.decode(buf);
                        CraftingBookInfo bookInfo = CraftingBookInfo.STREAM_CODEC.decode(buf);

                        // Exactly one of result and resultFrom is filled in below, depending on
                        // the flag that was written before them.
                        ItemStackTemplate result = null;
                        Optional<ResultFrom> resultFrom = Optional.empty();
                        if (buf.readBoolean()) {
                            ItemStackTemplate match = ItemStackTemplate.STREAM_CODEC.decode(buf);
                            int remaining = buf.readVarInt();
                            resultFrom = Optional.of(new ResultFrom(match, remaining));
                        } else {
                            result = ItemStackTemplate.STREAM_CODEC.decode(buf);
                        }

                        int ingCount = buf.readVarInt();
                        // The decoded count is used only as the initial capacity and the loop
                        // bound.
                        List<Ingredient> ingredients = new ArrayList<>(ingCount);
                        for (int k = 0; k < ingCount; k++) {
                            ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                        }

                        int keepCount = buf.readVarInt();
                        List<ItemStackTemplate> keepItems = new ArrayList<>(keepCount);
                        for (int k = 0; k < keepCount; k++) {
                            keepItems.add(ItemStackTemplate.STREAM_CODEC.decode(buf));
                        }

                        int durCount = buf.readVarInt();
                        List<DurabilityEntry> durRules = new ArrayList<>(durCount);
                        for (int k = 0; k < durCount; k++) {
                            ItemStackTemplate item = ItemStackTemplate.STREAM_CODEC.decode(buf);
                            String mode = buf.readUtf();
                            int remaining = buf.readVarInt();
                            durRules.add(new DurabilityEntry(item, new DurabilityRule(mode, remaining)));
                        }

                        int retCount = buf.readVarInt();
                        List<ReturnSpec> returns = new ArrayList<>(retCount);
                        for (int k = 0; k < retCount; k++) {
                            ItemStackTemplate item = ItemStackTemplate.STREAM_CODEC.decode(buf);
                            int amount = buf.readVarInt();
                            returns.add(new ReturnSpec(item, amount));
                        }

                        return new FunctionalShapelessRecipe(common, bookInfo, result, resultFrom, ingredients, keepItems, durRules, returns);
                    }
            )
    );

    /**
     * Pairs an item with the durability condition that some stack of that item in the grid must
     * meet. The match checks item type only, and DurabilityRule.test decides the rest.
     */
    public record DurabilityEntry(ItemStackTemplate item, DurabilityRule rule) {
        public static final MapCodec<DurabilityEntry> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ItemStackTemplate.CODEC.fieldOf("item").forGetter(DurabilityEntry::item),
                DurabilityRule.MAP_CODEC.fieldOf("rule").forGetter(DurabilityEntry::rule)
        ).apply(i, DurabilityEntry::new));
    }

    /**
     * damageAmount defaults to 0 when it is absent from the data.
     */
    public record ReturnSpec(ItemStackTemplate item, int damageAmount) {
        public static final MapCodec<ReturnSpec> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ItemStackTemplate.CODEC.fieldOf("item").forGetter(ReturnSpec::item),
                Codec.INT.optionalFieldOf("damageAmount", 0).forGetter(ReturnSpec::damageAmount)
        ).apply(i, ReturnSpec::new));
    }

    /**
     * Names the input item to copy as the result and the durability to leave on that copy.
     */
    public record ResultFrom(ItemStackTemplate match, int remainingDurability) {
        public static final MapCodec<ResultFrom> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ItemStackTemplate.CODEC.fieldOf("match").forGetter(ResultFrom::match),
                Codec.INT.fieldOf("remainingDurability").forGetter(ResultFrom::remainingDurability)
        ).apply(i, ResultFrom::new));
    }

    /**
     * The lists are stored as given, and the getters expose the same instances.
     */
    public FunctionalShapelessRecipe(Recipe.CommonInfo common,
                                     CraftingBookInfo bookInfo,
                                     ItemStackTemplate result,
                                     Optional<ResultFrom> resultFrom,
                                     List<Ingredient> ingredients,
                                     List<ItemStackTemplate> keepItems,
                                     List<DurabilityEntry> durabilityRules,
                                     List<ReturnSpec> returns) {
        this.common = common;
        this.bookInfo = bookInfo;
        this.result = result;
        this.resultFrom = resultFrom;
        this.ingredients = ingredients;
        this.keepItems = keepItems;
        this.durabilityRules = durabilityRules;
        this.returns = returns;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Greedy first-fit: each non-empty slot removes the first still-unused ingredient that
        // accepts it, and the grid fails if any slot finds none. Because the choice is first-fit,
        // when ingredients overlap, their order in the list decides which one a slot takes. For
        // example, ingredients [any plank, oak plank] with grid [oak, birch] let oak take "any
        // plank", and birch then fails against "oak plank".
        List<Ingredient> remaining = new ArrayList<>(ingredients);
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            boolean matched = false;
            for (int j = 0; j < remaining.size(); j++) {
                if (remaining.get(j).test(stack)) {
                    remaining.remove(j);
                    matched = true;
                    break;
                }
            }
            if (!matched) return false;
        }
        // Leftover ingredients mean the grid was missing items. For example, two required sticks
        // against one stick in the grid leaves one stick here.
        if (!remaining.isEmpty()) return false;

        // Each rule needs at least one matching stack. One stack may satisfy several rules, and
        // other stacks of the same item are not checked.
        for (DurabilityEntry entry : durabilityRules) {
            boolean any = false;
            for (int i = 0; i < input.size(); i++) {
                ItemStack stack = input.getItem(i);
                if (!stack.isEmpty() && stack.is(entry.item().item().value()) && DurabilityRule.test(stack, entry.rule())) {
                    any = true;
                    break;
                }
            }
            if (!any) return false;
        }

        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The copy comes from the first slot, in grid order, that holds the match item.
        if (resultFrom.isPresent()) {
            ResultFrom rf = resultFrom.get();
            Item matchItem = rf.match().item().value();
            for (int i = 0; i < input.size(); i++) {
                ItemStack stack = input.getItem(i);
                if (!stack.isEmpty() && stack.is(matchItem)) {
                    // One item of the first matching stack is copied, so its components are kept.
                    // Only the damage is rewritten.
                    ItemStack out = stack.copyWithCount(1);
                    if (out.isDamageableItem()) {
                        // Damage is max minus the wanted remaining durability, clamped at zero.
                        // For example, max 250 and remaining 100 gives damage 150, while remaining
                        // 300 gives -50, which becomes 0. Items that cannot take damage are
                        // returned without this change.
                        int damage = out.getMaxDamage() - rf.remainingDurability();
                        if (damage < 0) damage = 0;
                        out.setDamageValue(damage);
                    }
                    return out;
                }
            }
            // Reached only if no slot holds the match item, for example when matches was not
            // checked first.
            return ItemStack.EMPTY;
        }
        return result.create();
    }

    /**
     * Returns true when the stack's item equals the item of any keep template. Empty stacks never
     * count.
     */
    public boolean isKeepStack(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStackTemplate t : keepItems) {
            if (stack.is(t.item().value())) return true;
        }
        return false;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // The default remainders are filled in first, and keep items then overwrite their slots. A
        // keep item therefore comes back as an exact copy of the one item taken, instead of being
        // consumed or replaced by its usual remainder.
        NonNullList<ItemStack> list = CraftingRecipe.defaultCraftingReminder(input);
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (isKeepStack(stack)) {
                list.set(i, stack.copyWithCount(1));
            }
        }
        return list;
    }

    public boolean showNotification() { return common.showNotification(); }
    public String group() { return bookInfo.group(); }
    public RecipeSerializer<? extends CraftingRecipe> getSerializer() { return SERIALIZER; }
    /**
     * Built from the ingredient list, so placement sees neither the durability rules nor the keep
     * items.
     */
    public PlacementInfo placementInfo() { return PlacementInfo.create(this.ingredients); }
    public CraftingBookCategory category() { return bookInfo.category(); }

    public boolean canCraftInDimensions(int width, int height) {
        // Only the grid's area counts, since slot order does not matter. For example, a 2x2 grid
        // allows up to four ingredients, and a 1x3 grid allows up to three.
        return (width * height) >= ingredients.size();
    }

    public List<Ingredient> getIngredients() { return ingredients; }

    /**
     * Produces one display per ingredient, in order. An ingredient that shows a single item with a
     * durability rule is replaced by a representative stack from DurabilityRule.representative,
     * and any other display is passed through as is.
     */
    public List<SlotDisplay> getDisplayIngredients() {
        List<SlotDisplay> out = new ArrayList<>(ingredients.size());
        for (Ingredient ing : ingredients) {
            DurabilityRule rule = ruleFor(ing);
            if (rule == null) {
                out.add(ing.display());
                continue;
            }
            SlotDisplay d = ing.display();
            if (d instanceof SlotDisplay.ItemSlotDisplay itemDisplay) {
                // The base template comes from a fresh default stack of the displayed item, so the
                // representative starts without any other components.
                ItemStackTemplate base = ItemStackTemplate.fromNonEmptyStack(new ItemStack(itemDisplay.item().value()));
                out.add(new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromStack(DurabilityRule.representative(base, rule))));
            } else {
                out.add(d);
            }
        }
        return out;
    }

    /**
     * Returns the rule of the first durability entry whose item holder equals the ingredient's
     * displayed item. It returns null when no entry matches or when the ingredient's display is
     * not a single item.
     */
    private DurabilityRule ruleFor(Ingredient ing) {
        SlotDisplay d = ing.display();
        if (d instanceof SlotDisplay.ItemSlotDisplay itemDisplay) {
            ItemStackTemplate t = ItemStackTemplate.fromNonEmptyStack(new ItemStack(itemDisplay.item().value()));
            for (DurabilityEntry e : durabilityRules) {
                if (t.item().equals(e.item().item())) return e.rule();
            }
        }
        return null;
    }

    public List<ReturnSpec> getReturns() { return returns; }

    public List<ItemStack> getReturnsStacks() {
        // Builds stacks only from each spec's item template, so damageAmount is not applied here.
        return returns.stream().map(s -> s.item().create()).toList();
    }

    public List<ItemStack> getKeepStacks() {
        // Each call creates new stacks from the templates.
        return keepItems.stream().map(ItemStackTemplate::create).toList();
    }

    /**
     * A display stack for the output. With resultFrom, the match template is passed through an
     * "exact" rule with the configured remaining durability. Otherwise the fixed result is
     * created.
     */
    public ItemStack getResultStack() {
        if (resultFrom.isPresent()) {
            ResultFrom rf = resultFrom.get();
            ItemStackTemplate base = rf.match();
            return DurabilityRule.representative(base, new DurabilityRule("exact", rf.remainingDurability()));
        }
        return result.create();
    }
}
