// Stand-in for Forge: one value or list of values in a configuration file.
package net.minecraftforge.common.config;

public class Property {
    public String comment;
    final String value;
    final String[] values;

    Property(String value, String[] values) {
        this.value = value;
        this.values = values;
    }

    public int getInt() {
        return Integer.parseInt(value);
    }

    public String[] getStringList() {
        return values;
    }
}
