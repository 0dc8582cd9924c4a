// Stand-in for a Bukkit server; main is the example server that runs the plug-in plugin.yml names on
// input lines "join NAME", "NAME /command", "console /command" and "NAME chat text". Its optional
// argument is a chat format set by another plugin.
package org.bukkit;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

/**
 * Here a class with a main method, whereas Bukkit's Server is an interface.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void main(String[] args) throws Exception {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        Bukkit.setServer(new Server());
        plugin.onEnable();
        CommandSender console = message -> System.out.println("[to console] " + message);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] line = in.nextLine().split(" ", 2);
            if (line.length < 2) {
                continue;
            }
            if (line[0].equals("join")) {
                Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinEvent(new Player(line[1])));
            } else if (line[1].startsWith("/")) {
                String[] words = line[1].substring(1).split(" ");
                CommandSender sender = line[0].equals("console") ? console : new Player(line[0]);
                if (description.contains("commands." + words[0])) {
                    // The false return of onCommand is ignored here; Bukkit instead sends the
                    // command's usage from plugin.yml.
                    plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
                } else {
                    sender.sendMessage("Unknown command.");
                }
            } else {
                Player player = new Player(line[0]);
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, line[1]);
                if (args.length > 0) {
                    chat.setFormat(args[0]);
                }
                Bukkit.getServer().getPluginManager().callEvent(chat);
                System.out.println(String.format(chat.getFormat(), player.getName(), chat.getMessage()));
            }
        }
    }
}
