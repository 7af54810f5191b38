// Stand-in for Fabric Loader starting the game (no registry here serves Fabric Loader or Minecraft): calls
// the "main" then "client" entrypoints, starts the integrated server with one level and a player, lets the
// JEI stand-in run the plugins, then reads commands standing in for the player's actions from stdin.
package net.fabricmc.loader.impl;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import mezz.jei.library.JeiRuntime;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Launcher {
    public final ServerLevel level;
    public final Player player;
    public final CraftingContainer grid = new CraftingContainer(3, 3);
    public final ResultSlot result;
    public final JeiRuntime jei;

    private Launcher(ServerLevel level) {
        this.level = level;
        this.player = new Player(level);
        this.result = new ResultSlot(player, grid);
        this.jei = JeiRuntime.start();
    }

    /** Starts the mod and the game on {@code gameDir}, as the game does before the player acts. */
    public static Launcher start(Path gameDir) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        MinecraftServer server = new MinecraftServer(gameDir);
        Minecraft.getInstance().doWorldLoad(server);
        return new Launcher(server.overworld());
    }

    public static void main(String[] args) throws IOException {
        Launcher game = start(Path.of(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            if (line.isBlank()) continue;
            try {
                System.out.println(game.run(line.strip().split("\\s+")));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Runs one command and returns what it prints. */
    public String run(String... command) {
        switch (command[0]) {
            case "grid" -> {
                if (command.length != 10) throw new IllegalArgumentException("grid takes 9 cells");
                for (int i = 0; i < 9; i++) grid.setItem(i, parseStack(command[i + 1]));
                return "result: " + result.getItem();
            }
            case "take" -> {
                ItemStack taken = result.getItem();
                if (taken.isEmpty()) return "nothing to take";
                result.onTake(player, taken);
                player.getInventory().add(taken.copy());
                List<ItemStack> cells = new ArrayList<>();
                for (int i = 0; i < 9; i++) cells.add(grid.getItem(i));
                return "took " + taken + "\ngrid: " + cells + "\ninventory: "
                        + player.getInventory().items.stream().filter(s -> !s.isEmpty()).toList() + "\ndrops: " + player.drops;
            }
            case "kill" -> {
                level.setDifficulty(Difficulty.valueOf(command[1].toUpperCase(Locale.ROOT)));
                Villager villager = new Villager(level);
                level.entities.add(villager);
                boolean perished = new Zombie(level).killedEntity(level, villager, new DamageSource());
                boolean converted = level.entities.removeIf(e -> e instanceof ZombieVillager);
                level.entities.remove(villager);
                return "villager " + (converted ? "became a zombie villager" : "died") + " (perished: " + perished + ")";
            }
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    Minecraft.getInstance().setScreen(api.getModConfigScreenFactory().create(Minecraft.getInstance().screen));
                }
                return screen();
            }
            case "press" -> {
                Screen open = Minecraft.getInstance().screen;
                if (open == null) throw new IllegalStateException("no screen is open");
                open.children().get(Integer.parseInt(command[1])).onPress();
                return screen();
            }
            case "jei" -> {
                StringJoiner out = new StringJoiner("\n");
                jei.layouts.forEach((id, slots) -> {
                    out.add(id.toString());
                    slots.forEach(slot -> out.add("  " + slot));
                });
                return out.length() == 0 ? "no recipes laid out" : out.toString();
            }
            default -> throw new IllegalArgumentException("unknown command: " + command[0]);
        }
    }

    private static String screen() {
        Screen open = Minecraft.getInstance().screen;
        if (open == null) return "no screen open";
        StringJoiner out = new StringJoiner("\n").add(open.getTitle().getString());
        for (int i = 0; i < open.children().size(); i++) out.add("  " + i + ": " + open.children().get(i));
        return out.toString();
    }

    /** {@code -}, {@code item}, {@code item@damage}, {@code item*count}, or {@code item@damage*count}. */
    public static ItemStack parseStack(String cell) {
        if (cell.equals("-")) return ItemStack.EMPTY;
        String[] countSplit = cell.split("\\*");
        String[] damageSplit = countSplit[0].split("@");
        ItemStack stack = new ItemStack(Item.byId(damageSplit[0]), countSplit.length > 1 ? Integer.parseInt(countSplit[1]) : 1);
        if (damageSplit.length > 1) stack.setDamageValue(Integer.parseInt(damageSplit[1]));
        return stack;
    }
}
