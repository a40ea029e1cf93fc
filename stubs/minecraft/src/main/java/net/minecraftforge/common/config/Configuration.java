// Stand-in for Forge: a configuration file of categories of keyed values and lists, kept as text a person can edit.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
    public static final String CATEGORY_GENERAL = "general";
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();

    /**
     * The file is not read here, unlike Forge, whose constructor loads it, so load must be called
     * before get to see the file's values.
     */
    public Configuration(File file) {
        this.file = file;
    }

    private Map<String, Property> category(String name) {
        return categories.computeIfAbsent(name, n -> new LinkedHashMap<String, Property>());
    }

    /** Reads "category {", "key=value", "key <" with a value a line up to ">", and "}"; "#" starts a comment line. */
    public void load() {
        categories.clear();
        if (!file.exists()) {
            return;
        }
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            Map<String, Property> category = null;
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).trim();
                if (line.startsWith("#")) {
                    continue;
                } else if (line.endsWith("{")) {
                    category = category(line.substring(0, line.length() - 1).trim());
                } else if (line.endsWith("<")) {
                    List<String> values = new ArrayList<String>();
                    while (!lines.get(++i).trim().equals(">")) {
                        values.add(lines.get(i).trim());
                    }
                    category.put(line.substring(0, line.length() - 1).trim(), new Property(null, values.toArray(new String[0])));
                } else if (line.contains("=")) {
                    int equals = line.indexOf('=');
                    category.put(line.substring(0, equals).trim(), new Property(line.substring(equals + 1).trim(), null));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Property get(String category, String key, int defaultValue) {
        return category(category).computeIfAbsent(key, k -> new Property(String.valueOf(defaultValue), null));
    }

    public Property get(String category, String key, String[] defaultValues) {
        return category(category).computeIfAbsent(key, k -> new Property(null, defaultValues));
    }

    public void save() {
        StringBuilder text = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            text.append("\n").append(category.getKey()).append(" {\n");
            for (Map.Entry<String, Property> entry : category.getValue().entrySet()) {
                Property property = entry.getValue();
                if (property.comment != null) {
                    text.append("    # ").append(property.comment).append("\n");
                }
                if (property.values == null) {
                    // Keys are written without Forge's type prefixes such as I: or S:, so this
                    // text differs from the file Forge writes.
                    text.append("    ").append(entry.getKey()).append("=").append(property.value).append("\n");
                } else {
                    text.append("    ").append(entry.getKey()).append(" <\n");
                    for (String value : property.values) {
                        text.append("        ").append(value).append("\n");
                    }
                    text.append("     >\n");
                }
            }
            text.append("}\n");
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
