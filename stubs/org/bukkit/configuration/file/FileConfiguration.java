// Stand-in for the Bukkit API: a YAML configuration, handed on to bspfsystems' yamlconfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

/**
 * Concrete here, unlike Bukkit's abstract FileConfiguration that YamlConfiguration extends.
 */
public class FileConfiguration {
    private final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml;

    FileConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml) {
        this.yaml = yaml;
    }

    public void set(String path, Object value) {
        yaml.set(path, value);
    }

    public String getString(String path) {
        return yaml.getString(path);
    }

    public boolean contains(String path) {
        return yaml.contains(path);
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        yaml.save(file);
    }
}
