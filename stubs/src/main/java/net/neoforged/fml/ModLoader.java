// Stand-in for NeoForge 21.1's mod loading (FML): finds META-INF/neoforge.mods.toml on the classpath, constructs the
// @Mod classes beside it with their mod bus and container, loads their configs, then posts the registration
// events on the mod buses and creates the entity renderers.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** What each creative tab lists, as the mods filled it. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();
    private static boolean constructed;

    /**
     * Loads the mods once per process; each call (re)reads their configs from this game folder, which a second
     * game started in the same process (the tests do this) needs.
     */
    public static synchronized void loadMods(Path gameDir, Dist dist) {
        boolean first = !constructed;
        if (first) {
            Bootstrap.bootStrap();
            constructMods(dist);
            constructed = true;
        }
        for (ModContainer mod : ModList.get().getMods()) {
            for (ModConfig config : mod.getConfigs()) config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        }
        if (first) postLoadingEvents(dist);
    }

    private static void constructMods(Dist dist) {
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                String modId;
                try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(r).get("mods");
                    // Only the first [[mods]] entry counts here; FML loads every mod that a
                    // mods.toml lists.
                    modId = mods.get(0).get("modId");
                }
                ModContainer container = new ModContainer(modId, BusBuilder.builder().build());
                ModList.get().add(container);
                List<Class<?>> entries = new ArrayList<>();
                for (String name : classNames(toml)) {
                    // Loads each class without initializing it in order to read @Mod, whereas FML
                    // finds @Mod by scanning bytecode.
                    Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) entries.add(c);
                }
                // The common entry point first, then the side-only ones.
                entries.sort(Comparator.comparingInt(c -> c.getAnnotation(Mod.class).dist().length == 1 ? 1 : 0));
                for (Class<?> c : entries) construct(c, container);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct a mod", e);
        }
    }

    /** Every class in the folder or jar holding this mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream()
                    .map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            return names;
        }
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().equals("module-info.class"))
                    .forEach(p -> {
                        String rel = root.relativize(p).toString();
                        names.add(rel.substring(0, rel.length() - 6).replace(java.io.File.separatorChar, '.'));
                    });
        }
        return names;
    }

    private static void construct(Class<?> entry, ModContainer container) throws ReflectiveOperationException {
        for (Constructor<?> ctor : entry.getConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean fits = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
                else fits = false;
            }
            if (fits) {
                ctor.newInstance(args);
                return;
            }
        }
        throw new IllegalStateException(entry + " has no constructor the loader can call");
    }

    private static void postAll(Event event) {
        for (ModContainer mod : ModList.get().getMods()) mod.getEventBus().post(event);
    }

    private static void postLoadingEvents(Dist dist) {
        BuiltInRegistries.ALL.forEach((key, registry) -> postAll(new RegisterEvent(key, registry)));
        postAll(new EntityAttributeCreationEvent());
        postAll(new RegisterPayloadHandlersEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            postAll(event);
            TAB_CONTENTS.put(tab, event.getEntries());
        }
        if (dist == Dist.CLIENT) {
            postAll(new EntityRenderersEvent.RegisterLayerDefinitions());
            postAll(new EntityRenderersEvent.RegisterRenderers());
            EntityRenderers.createEntityRenderers();
        }
    }

    private ModLoader() {}
}
