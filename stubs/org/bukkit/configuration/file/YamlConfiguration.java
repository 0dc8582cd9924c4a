// Stand-in for the Bukkit API: loads a YAML file; a missing file loads as an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;

/**
 * Not a FileConfiguration, unlike Bukkit.
 */
public class YamlConfiguration {
    public static FileConfiguration loadConfiguration(File file) {
        return new FileConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration.loadConfiguration(file));
    }
}
