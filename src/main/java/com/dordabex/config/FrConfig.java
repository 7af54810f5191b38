/*
 * Keeps one boolean option in a static field and stores it as a one-key JSON object in Fabric's
 * config directory. load overwrites the field only when the file exists and holds the key, so the
 * false default outlives a missing file. save rewrites the whole file from the field. I/O errors
 * in either method are logged instead of thrown.
 */
package com.dordabex.config;

import com.dordabex.FunctionalRecipes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** 模组配置，保存在配置目录的 dordabex.json 中。 */
public final class FrConfig {
    private static final String KEY = "alwaysConvertZombieVillager";

    /** 僵尸杀死村民时总是转化为僵尸村民；关闭时由原版决定。 */
    public static boolean alwaysConvertZombieVillager = false;

    private FrConfig() {
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FunctionalRecipes.MOD_ID + ".json");
    }

    /** Reads the file; a missing file or key keeps the current value. */
    public static void load() {
        Path file = file();
        if (!Files.exists(file)) return;
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            if (json.has(KEY)) alwaysConvertZombieVillager = json.get(KEY).getAsBoolean();
        } catch (IOException e) {
            FunctionalRecipes.LOGGER.error("Couldn't read {}", file, e);
        }
    }

    public static void save() {
        Path file = file();
        JsonObject json = new JsonObject();
        json.addProperty(KEY, alwaysConvertZombieVillager);
        try {
            // Creating the parent first lets the first save succeed before the config directory
            // exists.
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            FunctionalRecipes.LOGGER.error("Couldn't write {}", file, e);
        }
    }
}
