// Stand-in for the Bukkit API: the base of a plug-in; the server calls onEnable and onCommand.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
