// Stand-in for NeoForge 21.1's ModConfigSpec: defined values with comments, read from and saved to the config's
// TOML file with night-config.
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    public List<ConfigValue<?>> values() { return values; }

    /** Reads the file, writing it with defaults and comments first when it is missing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(Path file) {
        this.file = file;
        boolean fresh = !Files.exists(file);
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().build()) {
            if (!fresh) cfg.load();
            for (ConfigValue v : values) {
                Object read = cfg.get(v.path);
                // A value of the wrong type falls back to the default and the file is not
                // rewritten, whereas NeoForge corrects the file and saves it.
                v.value = v.defaultValue.getClass().isInstance(read) ? read : v.defaultValue;
            }
        }
        // Only a missing file gets written; a file that lacks some keys is left as it is, whereas
        // NeoForge adds them.
        if (fresh) save();
    }

    /** Writes every value under its comment. */
    public void save() {
        try {
            Files.createDirectories(file.getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().build()) {
            for (ConfigValue<?> v : values) {
                cfg.set(v.path, v.get());
                if (v.comment != null) cfg.setComment(v.path, v.comment);
            }
            cfg.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue v = new BooleanValue(path, defaultValue, comment);
            comment = null;
            values.add(v);
            return v;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final T defaultValue;
        final String comment;
        T value;
        ModConfigSpec spec;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public String getPath() { return path; }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T value) { this.value = value; }

        /** Writes the whole config file. */
        public void save() { spec.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        public boolean getAsBoolean() { return get(); }
    }
}
