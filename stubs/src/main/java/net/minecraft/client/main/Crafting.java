// The console's `craft`: shaped recipes read from data/<namespace>/recipe/*.json on the classpath.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Recipes are read from the files again on every call to craft.
 */
final class Crafting {
    /** A shaped recipe reduced to what it takes and what it gives. */
    record Recipe(Map<ResourceLocation, Integer> ingredients, ResourceLocation result, int count) {}

    static List<Recipe> recipes() {
        List<Recipe> recipes = new ArrayList<>();
        try {
            Enumeration<URL> roots = Crafting.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!"file".equals(root.getProtocol())) continue;
                File[] namespaces = new File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (File ns : namespaces) {
                    File[] files = new File(ns, "recipe").listFiles((dir, name) -> name.endsWith(".json"));
                    if (files == null) continue;
                    for (File f : files) {
                        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                            // Every other recipe type, shapeless and smelting included, is skipped
                            // here.
                            if (json.get("type").getAsString().equals("minecraft:crafting_shaped")) recipes.add(shaped(json));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return recipes;
    }

    private static Recipe shaped(JsonObject json) {
        JsonObject key = json.getAsJsonObject("key");
        Map<ResourceLocation, Integer> needed = new LinkedHashMap<>();
        JsonArray pattern = json.getAsJsonArray("pattern");
        // Counts each letter in the pattern, so only the totals matter; vanilla crafting also
        // needs the items laid out in the pattern's shape.
        for (int row = 0; row < pattern.size(); row++) {
            for (char c : pattern.get(row).getAsString().toCharArray()) {
                if (c == ' ') continue;
                ResourceLocation item = ResourceLocation.parse(key.getAsJsonObject(String.valueOf(c)).get("item").getAsString());
                needed.merge(item, 1, Integer::sum);
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        return new Recipe(needed, ResourceLocation.parse(result.get("id").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1);
    }

    /** Takes the ingredients and gives the result; with too few, says what is missing and takes nothing. */
    static void craft(ServerPlayer player, ResourceLocation wanted, Consumer<String> out) {
        Recipe recipe = recipes().stream().filter(r -> r.result().equals(wanted)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no recipe makes " + wanted));
        List<String> missing = new ArrayList<>();
        recipe.ingredients().forEach((id, n) -> {
            int have = player.getInventory().countItem(BuiltInRegistries.ITEM.get(id));
            if (have < n) missing.add((n - have) + " " + id);
        });
        if (!missing.isEmpty()) {
            out.accept("[craft] cannot craft " + wanted + ", missing " + String.join(", ", missing));
            return;
        }
        // Ingredients come straight out of the inventory; vanilla takes them from the crafting
        // grid and leaves container remainders such as empty buckets.
        recipe.ingredients().forEach((id, n) -> player.getInventory().remove(BuiltInRegistries.ITEM.get(id), n));
        Item result = BuiltInRegistries.ITEM.get(recipe.result());
        ItemStack stack = new ItemStack(result, recipe.count());
        player.getInventory().add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
        out.accept("[craft] crafted " + recipe.count() + " " + recipe.result());
    }

    private Crafting() {}
}
