/*
 * Defines a shaped crafting recipe with three additions: per-cell durability rules, "keep" cells
 * whose item stays in the grid, and a list of returned items. Data files are read through
 * MAP_CODEC, which hands raw fields to build for validation. The SERIALIZER stream codec sends the
 * same fields over the network, writing and reading them in one fixed order. At craft time,
 * findOffset locates the pattern, matches layers the DurabilityRule checks on top, and
 * getRemainingItems puts one copy back in each keep cell. The pattern, key, keep and durability
 * collections are shared by crafting and by the recipe-viewer accessors, which walk the pattern in
 * row-major order.
 */
package com.dordabex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.network.codec.StreamCodec;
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
import net.minecraft.world.level.Level;

/**
 * Shaped crafting recipe with extended behaviour:
 * <ul>
 *     <li>per-slot durability checks,</li>
 *     <li>"keep items" that are not consumed (e.g. a hammer),</li>
 *     <li>a list of returned items.</li>
 * </ul>
 *
 * <p>Keeping an item is done in {@link #getRemainingItems(CraftingInput)}: the keep slots return a copy
 * of the one item taken from the input stack, unchanged.</p>
 */
public class FunctionalShapedRecipe implements CraftingRecipe {

    /**
     * Recipe-wide info; only its notification flag is read, by showNotification.
     */
    private final Recipe.CommonInfo common;
    private final CraftingRecipe.CraftingBookInfo bookInfo;
    private final ItemStackTemplate result;
    /**
     * Pattern rows, one character per grid cell. A space or any character without a key entry
     * means the cell must be empty.
     */
    private final List<String> pattern;
    /**
     * Width of the first row. build checks that every row has this length, so the pattern is a
     * full rectangle.
     */
    private final int width;
    private final int height;
    private final Map<Character, Ingredient> key;
    /**
     * Characters whose cells are not consumed. Insertion order is kept so getKeepIngredients
     * follows declaration order.
     */
    private final Set<Character> keep;
    /**
     * Durability rules by pattern character, checked in matches after the ingredient test.
     */
    private final Map<Character, DurabilityRule> durability;
    /**
     * Returned items, only exposed to viewers here through getReturns and getReturnsStacks.
     */
    private final List<ReturnSpec> returns;

    public static final MapCodec<FunctionalShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStackTemplate.MAP_CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).optionalFieldOf("key", Map.of()).forGetter(r -> {
                // Converts char keys back to one-character strings so an encoded recipe decodes
                // again through build's single-character checks.
                Map<String, Ingredient> m = new HashMap<>();
                r.key.forEach((c, ing) -> m.put(String.valueOf(c), ing));
                return m;
            }),
            Codec.STRING.listOf().optionalFieldOf("keep", List.of())
                    .forGetter(r -> r.keep.stream().map(String::valueOf).toList()),
            Codec.unboundedMap(Codec.STRING, DurabilityRule.CODEC).optionalFieldOf("durability", Map.of())
                    .forGetter(r -> {
                        Map<String, DurabilityRule> m = new HashMap<>();
                        r.durability.forEach((c, rule) -> m.put(String.valueOf(c), rule));
                        return m;
                    }),
            ReturnSpec.MAP_CODEC.codec().listOf().optionalFieldOf("returns", List.of()).forGetter(r -> r.returns),
            Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.bookInfo.group())
    ).apply(i, FunctionalShapedRecipe::build));

    /**
     * The encoder and decoder below must stay in lockstep. Each collection is written as a varInt
     * count followed by its entries, and reading relies on exactly the same field order.
     */
    public static final RecipeSerializer<FunctionalShapedRecipe> SERIALIZER = new RecipeSerializer<>(
            MAP_CODEC,
            StreamCodec.of(
                    (buf, r) -> {
                        // Writes common and book info first; the decoder reads these two before
                        // the result.
                        Recipe.CommonInfo.STREAM_CODEC.encode(buf, r.common);
                        CraftingRecipe.CraftingBookInfo.STREAM_CODEC.encode(buf, r.bookInfo);
                        ItemStackTemplate.STREAM_CODEC.encode(buf, r.result);
                        // Rows are written one string each after their count, so row widths
                        // survive the round trip unchanged.
                        buf.writeVarInt(r.pattern.size());
                        for (String row : r.pattern) buf.writeUtf(row);
                        buf.writeVarInt(r.key.size());
                        r.key.forEach((ch, ing) -> {
                            buf.writeUtf(String.valueOf(ch));
                            Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                        });
                        buf.writeVarInt(r.keep.size());
                        for (Character c : r.keep) buf.writeUtf(String.valueOf(c));
                        buf.writeVarInt(r.durability.size());
                        // Each rule is flattened to character, mode string and remaining varInt,
                        // matching the three reads in the decoder.
                        r.durability.forEach((ch, rule) -> {
                            buf.writeUtf(String.valueOf(ch));
                            buf.writeUtf(rule.mode());
                            buf.writeVarInt(rule.remaining());
                        });
                        buf.writeVarInt(r.returns.size());
                        for (ReturnSpec spec : r.returns) {
                            ItemStackTemplate.STREAM_CODEC.encode(buf, spec.item());
                            buf.writeVarInt(spec.damageAmount());
                        }
                    },
                    buf -> {
                        Recipe.CommonInfo common = Recipe.CommonInfo.STREAM_CODEC.decode(buf);
                        CraftingRecipe.CraftingBookInfo bookInfo = CraftingRecipe.CraftingBookInfo.STREAM_CODEC.decode(buf);
                        ItemStackTemplate result = ItemStackTemplate.STREAM_CODEC.decode(buf);
                        int rowCount = buf.readVarInt();
                        List<String> pattern = new ArrayList<>(rowCount);
                        for (int k = 0; k < rowCount; k++) pattern.add(buf.readUtf());
                        int keyCount = buf.readVarInt();
                        Map<Character, Ingredient> key = new HashMap<>();
                        for (int k = 0; k < keyCount; k++) {
                            // The encoder writes each key character as a one-character string, so
                            // its first char is the whole key.
                            char c = buf.readUtf().charAt(0);
                            key.put(c, Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                        }
                        int keepCount = buf.readVarInt();
                        // A LinkedHashSet keeps the received order, which is the sender's keep
                        // iteration order.
                        Set<Character> keep = new LinkedHashSet<>();
                        for (int k = 0; k < keepCount; k++) keep.add(buf.readUtf().charAt(0));
                        int durCount = buf.readVarInt();
                        Map<Character, DurabilityRule> dur = new HashMap<>();
                        for (int k = 0; k < durCount; k++) {
                            char c = buf.readUtf().charAt(0);
                            String mode = buf.readUtf();
                            int remaining = buf.readVarInt();
                            dur.put(c, new DurabilityRule(mode, remaining));
                        }
                        int retCount = buf.readVarInt();
                        List<ReturnSpec> returns = new ArrayList<>(retCount);
                        for (int k = 0; k < retCount; k++) {
                            ItemStackTemplate item = ItemStackTemplate.STREAM_CODEC.decode(buf);
                            int amount = buf.readVarInt();
                            returns.add(new ReturnSpec(item, amount));
                        }
                        // Goes straight to the constructor; the width check and single-character
                        // checks in build apply only to the data codec path.
                        return new FunctionalShapedRecipe(common, bookInfo, result, pattern, key, keep, dur, returns);
                    }
            )
    );

    public FunctionalShapedRecipe(CommonInfo common, CraftingBookInfo bookInfo, ItemStackTemplate result,
            List<String> pattern, Map<Character, Ingredient> key, Set<Character> keep,
            Map<Character, DurabilityRule> durability, List<ReturnSpec> returns) {
        this.common = common;
        this.bookInfo = bookInfo;
        this.result = result;
        this.pattern = pattern;
        this.key = key;
        this.keep = keep;
        this.durability = durability;
        this.returns = returns;
        // Width comes from the first row alone. An empty pattern gives 0, which only the stream
        // path can produce, because build rejects it.
        this.width = pattern.isEmpty() ? 0 : pattern.getFirst().length();
        this.height = pattern.size();
    }

    private static FunctionalShapedRecipe build(ItemStackTemplate result, List<String> pattern,
            Map<String, Ingredient> rawKey, List<String> rawKeep, Map<String, DurabilityRule> rawDurability,
            List<ReturnSpec> returns, String group) {
        // Validation runs before any map is built, so a bad recipe file fails to decode with the
        // given message.
        if (pattern.isEmpty()) {
            throw new IllegalArgumentException("Functional shaped recipe: empty pattern");
        }
        int w = pattern.getFirst().length();
        for (String row : pattern) {
            if (row.length() != w) {
                throw new IllegalArgumentException("Functional shaped recipe: pattern rows must have equal width");
            }
        }
        Map<Character, Ingredient> key = new HashMap<>();
        for (var e : rawKey.entrySet()) {
            // Keys must be exactly one character because pattern cells are matched as chars. "ab"
            // or "" is rejected.
            if (e.getKey().length() != 1) {
                throw new IllegalArgumentException("Functional shaped recipe: key '" + e.getKey() + "' must be a single character");
            }
            key.put(e.getKey().charAt(0), e.getValue());
        }
        Set<Character> keep = new LinkedHashSet<>();
        for (String k : rawKeep) {
            if (k.length() != 1) {
                throw new IllegalArgumentException("Functional shaped recipe: keep '" + k + "' must be a single character");
            }
            keep.add(k.charAt(0));
        }
        Map<Character, DurabilityRule> dur = new HashMap<>();
        for (var e : rawDurability.entrySet()) {
            if (e.getKey().length() != 1) {
                throw new IllegalArgumentException("Functional shaped recipe: durability key must be a single character");
            }
            dur.put(e.getKey().charAt(0), e.getValue());
        }
        // Data recipes always show a notification and always use the MISC book category; only the
        // group comes from the file.
        return new FunctionalShapedRecipe(new CommonInfo(true), new CraftingBookInfo(CraftingBookCategory.MISC, group),
                result, pattern, key, keep, dur, returns);
    }

    private boolean isBlank(char c) {
        // A pattern character with no key entry counts as blank, so its cell must be empty rather
        // than failing outright.
        return c == ' ' || !key.containsKey(c);
    }

    /**
     * Finds the first offset at which the pattern matches and every cell outside it is empty.
     * @return {x, y} of the matched pattern rectangle inside the crafting grid, or null.
     */
    public int[] findOffset(CraftingInput input) {
        // Offsets are tried row by row and then column by column, so the first fitting position
        // wins. With a 3x3 grid and a 2x2 pattern, x and y each range over 0..1, giving four
        // candidates.
        int gw = input.width();
        int gh = input.height();
        // If the pattern is larger than the grid, gh - height is negative, the loops never run,
        // and null is returned.
        for (int y = 0; y <= gh - height; y++) {
            for (int x = 0; x <= gw - width; x++) {
                boolean ok = true;
                // pattern slots must match
                outer:
                for (int r = 0; r < height; r++) {
                    for (int c = 0; c < width; c++) {
                        ItemStack stack = input.getItem(x + c, y + r);
                        char ch = pattern.get(r).charAt(c);
                        if (isBlank(ch)) {
                            if (!stack.isEmpty()) {
                                ok = false;
                                break outer;
                            }
                        } else {
                            Ingredient ing = key.get(ch);
                            // A null check is kept even though isBlank already excludes unkeyed
                            // characters.
                            if (ing == null || !ing.test(stack)) {
                                ok = false;
                                break outer;
                            }
                        }
                    }
                }
                if (!ok) {
                    continue;
                }
                // every cell outside the pattern rectangle must be empty
                for (int gy = 0; gy < gh && ok; gy++) {
                    for (int gx = 0; gx < gw; gx++) {
                        boolean inside = gx >= x && gx < x + width && gy >= y && gy < y + height;
                        if (!inside && !input.getItem(gx, gy).isEmpty()) {
                            ok = false;
                            break;
                        }
                    }
                }
                if (ok) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Ingredient and emptiness checks come first; durability is checked only at the offset
        // findOffset accepts.
        int[] off = findOffset(input);
        if (off == null) {
            return false;
        }
        // per-slot durability rules (apply also to keep slots)
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                char ch = pattern.get(r).charAt(c);
                // A rule on a character without a key always fails whenever the pattern uses that
                // character. Such a cell must be empty, and DurabilityRule.test rejects empty
                // stacks.
                DurabilityRule rule = durability.get(ch);
                if (rule == null) {
                    continue;
                }
                ItemStack stack = input.getItem(off[0] + c, off[1] + r);
                if (!DurabilityRule.test(stack, rule)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The input does not affect the result; every craft creates a fresh stack from the
        // template.
        return result.create();
    }

    public boolean canCraftInDimensions(int w, int h) {
        // Succeeds when the grid is at least as large as the pattern in both directions.
        return w >= width && h >= height;
    }

    /** Whether the pattern cell (col,row) is a non-consumed ("keep") slot. */
    public boolean isKeepCell(int col, int row) {
        // Out-of-range cells are treated as not kept instead of throwing.
        if (row < 0 || row >= height || col < 0 || col >= width) {
            return false;
        }
        return keep.contains(pattern.get(row).charAt(col));
    }

    /** The durability rule of a pattern cell, or null if none. */
    public DurabilityRule durabilityAt(int col, int row) {
        if (row < 0 || row >= height || col < 0 || col >= width) {
            return null;
        }
        return durability.get(pattern.get(row).charAt(col));
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Starts from the standard remainders for every slot. Only keep cells are overwritten
        // below, so other slots keep their default remainders.
        NonNullList<ItemStack> list = CraftingRecipe.defaultCraftingReminder(input);
        int[] off = findOffset(input);
        // findOffset is run again here to locate the keep cells in the grid. With no keep
        // characters the default remainders are returned as they are.
        if (off == null || keep.isEmpty()) {
            return list;
        }
        // keep slots stay in the grid
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                if (isKeepCell(c, r)) {
                    // Row-major grid index. For offset (1,0), r=1, c=0 and a grid width of 3, idx
                    // = (0+1)*3 + (1+0) = 4.
                    int idx = (off[1] + r) * input.width() + (off[0] + c);
                    // The kept item comes back with its durability unchanged. A copy of one item is
                    // stored, the one the craft takes, so the remainder is not the same object as
                    // the input slot.
                    list.set(idx, input.getItem(idx).copyWithCount(1));
                }
            }
        }
        return list;
    }

    @Override
    public boolean showNotification() {
        return common.showNotification();
    }

    @Override
    public String group() {
        return bookInfo.group();
    }

    @Override
    public RecipeSerializer<? extends CraftingRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public PlacementInfo placementInfo() {
        // Blank cells are skipped, and each keyed cell adds its ingredient once, so a character
        // used in three cells contributes three entries.
        List<Ingredient> ings = new ArrayList<>();
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                Ingredient ing = key.get(pattern.get(r).charAt(c));
                if (ing != null) {
                    ings.add(ing);
                }
            }
        }
        return PlacementInfo.create(ings);
    }

    @Override
    public CraftingBookCategory category() {
        return bookInfo.category();
    }

    // ===== recipe-viewer accessors =====

    public int getPatternWidth() {
        return width;
    }

    public int getPatternHeight() {
        return height;
    }

    /** Row-major {@code [width*height]} list; cells outside the keys map are empty ingredients. */
    public List<Ingredient> getPatternIngredients() {
        // Always holds width*height entries, so cell (c,r) is at index r*width+c. Blank cells get
        // an empty ingredient to keep the positions aligned.
        List<Ingredient> out = new ArrayList<>(width * height);
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                Ingredient ing = key.get(pattern.get(r).charAt(c));
                out.add(ing != null ? ing : Ingredient.of());
            }
        }
        return out;
    }

    /**
     * Row-major display of every pattern cell as a {@link SlotDisplay}: the ingredient's display for normal
     * ingredients, and a damaged item for durability-constrained ingredients so the recipe viewer shows the
     * right durability bar.
     */
    public List<SlotDisplay> getCellDisplays() {
        List<SlotDisplay> out = new ArrayList<>(width * height);
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                char ch = pattern.get(r).charAt(c);
                // Viewer cells use the same blank rule as matching: characters without a key show
                // as empty slots.
                Ingredient ing = key.get(ch);
                if (ing == null) {
                    out.add(SlotDisplay.Empty.INSTANCE);
                } else {
                    out.add(displayFor(ing, durability.get(ch)));
                }
            }
        }
        return out;
    }

    /** Display of every kept (non-consumed) pattern cell, in row-major order, with durability damage. */
    public List<SlotDisplay> getKeepDisplays() {
        List<SlotDisplay> out = new ArrayList<>();
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                char ch = pattern.get(r).charAt(c);
                // Keep characters that have no key are left out, so this list can be shorter than
                // the number of keep cells.
                if (keep.contains(ch) && key.containsKey(ch)) {
                    out.add(displayFor(key.get(ch), durability.get(ch)));
                }
            }
        }
        return out;
    }

    /** The display of an ingredient, with the durability rule's damage applied to single-item displays. */
    private static SlotDisplay displayFor(Ingredient ing, DurabilityRule rule) {
        // Without a rule the ingredient's own display is used unchanged.
        if (rule == null) {
            return ing.display();
        }
        SlotDisplay d = ing.display();
        // Only a single-item display can be replaced by a damaged stack. Tag and other displays
        // keep their plain form and show no durability.
        if (d instanceof SlotDisplay.ItemSlotDisplay itemDisplay) {
            ItemStackTemplate base = ItemStackTemplate.fromNonEmptyStack(new ItemStack(itemDisplay.item().value()));
            // representative sets damage from the rule. With max durability 100, exact 10 gives
            // damage 90. An at-least rule of 10 shows max(10, 50) = 50 remaining, so damage is 50.
            return new SlotDisplay.ItemStackSlotDisplay(
                    ItemStackTemplate.fromStack(DurabilityRule.representative(base, rule)));
        }
        return d;
    }

    /** Ingredients for every keep character that has a key, in keep declaration order. */
    public List<Ingredient> getKeepIngredients() {
        List<Ingredient> out = new ArrayList<>();
        // Walks the keep set rather than the pattern, so each keep character appears at most once
        // however many cells use it.
        for (Character c : keep) {
            Ingredient ing = key.get(c);
            if (ing != null) {
                out.add(ing);
            }
        }
        return out;
    }

    /** Display stacks for the kept pattern cells: at most one per row, from the first kept cell with a key. */
    public List<ItemStack> getKeepStacks() {
        List<ItemStack> out = new ArrayList<>();
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                char ch = pattern.get(r).charAt(c);
                if (keep.contains(ch)) {
                    Ingredient ing = key.get(ch);
                    // A keep cell without a key moves on to the next column, while any keyed keep
                    // cell ends the row below.
                    if (ing == null) continue;
                    ItemStack example = exampleStack(ing);
                    if (example != null) {
                        out.add(DurabilityRule.representative(
                                ItemStackTemplate.fromNonEmptyStack(example), durability.get(ch)));
                    }
                    // The row ends after the first keyed keep cell even when exampleStack gave
                    // null, so that row adds nothing.
                    break;
                }
            }
        }
        return out;
    }

    /** A representative stack of the ingredient, or null if its display is not a single item. */
    private static ItemStack exampleStack(Ingredient ing) {
        SlotDisplay d = ing.display();
        // Only a single-item display yields a stack; any other display returns null, and callers
        // skip it.
        if (d instanceof SlotDisplay.ItemSlotDisplay itemDisplay) {
            return new ItemStack(itemDisplay.item().value());
        }
        return null;
    }

    /** Display stacks for the configured {@code returns} entries. */
    public List<ItemStack> getReturnsStacks() {
        // Each call creates new stacks from the templates. The damage amount is not applied to
        // these display stacks.
        return returns.stream().map(s -> s.item().create()).toList();
    }

    public List<ReturnSpec> getReturns() {
        return returns;
    }

    public ItemStack getResultStack() {
        // Creates a new stack on each call, like assemble.
        return result.create();
    }

    /** A returned item with a damage amount. */
    public record ReturnSpec(ItemStackTemplate item, int damageAmount) {
        /**
         * damageAmount falls back to 0 when the field is missing from the data.
         */
        public static final MapCodec<ReturnSpec> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ItemStackTemplate.CODEC.fieldOf("item").forGetter(ReturnSpec::item),
                Codec.INT.optionalFieldOf("damageAmount", 0).forGetter(ReturnSpec::damageAmount)
        ).apply(i, ReturnSpec::new));
    }
}
