// Stand-in for NeoForge's ModConfigSpec: double values within ranges, read from the mod's config
// file when it is registered and written back by save().
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private final List<DoubleValue> values;
    private FileConfig file;

    private ModConfigSpec(List<DoubleValue> values) {
        this.values = values;
    }

    /** Loads the file; a value that is missing or out of its range keeps its default. */
    public void acceptConfig(FileConfig file) {
        this.file = file;
        file.load();
        for (DoubleValue value : values) {
            // A missing or out-of-range entry is skipped and left in the file unchanged.
            // NeoForge's spec corrects such entries and saves the file.
            if (file.get(value.path) instanceof Number number
                    && number.doubleValue() >= value.minimum && number.doubleValue() <= value.maximum) {
                value.value = number.doubleValue();
            }
        }
    }

    public void save() {
        for (DoubleValue value : values) {
            file.set(value.path, value.value);
        }
        file.save();
    }

    public static final class Builder {
        private final List<DoubleValue> values = new ArrayList<>();

        public DoubleValue defineInRange(String path, double defaultValue, double minimum, double maximum) {
            DoubleValue value = new DoubleValue(path, defaultValue, minimum, maximum);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static final class DoubleValue {
        private final String path;
        private final double minimum;
        private final double maximum;
        private double value;

        private DoubleValue(String path, double defaultValue, double minimum, double maximum) {
            this.path = path;
            this.minimum = minimum;
            this.maximum = maximum;
            this.value = defaultValue;
        }

        public Double get() {
            return value;
        }

        public void set(Double value) {
            this.value = value;
        }
    }
}
