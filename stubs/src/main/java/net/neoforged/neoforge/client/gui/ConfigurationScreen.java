// Stand-in for NeoForge 21.1's ConfigurationScreen: one button per boolean value of the mod's configs; a click
// flips the value and saves the file. Done goes back to the screen it came from.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
        this.parent = parent;
    }

    private String label(ModConfigSpec.BooleanValue value) {
        String key = mod.getModId() + ".configuration." + value.getPath();
        return Language.getInstance().getOrDefault(key) + ": " + (value.get() ? "ON" : "OFF");
    }

    @Override
    protected void init() {
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> v : config.spec().values()) {
                // Values of other types get no control here, while NeoForge's screen edits those
                // as well.
                if (!(v instanceof ModConfigSpec.BooleanValue value)) continue;
                addRenderableWidget(Button.builder(Component.literal(label(value)), b -> {
                    value.set(!value.get());
                    // Saves the whole file on every click, while NeoForge's screen keeps changes
                    // until the section screen is left.
                    value.save();
                    b.setMessage(Component.literal(label(value)));
                }).bounds(width / 2 - 100, y, 200, 20).build());
                y += 24;
            }
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, height - 30, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
