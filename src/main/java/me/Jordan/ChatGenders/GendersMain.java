/*
 * Bukkit plugin that puts a gender prefix on chat lines, using a gender each player picks with a
 * command. Two YAML files under plugins/ChatGenders back it. Messages.yml holds the messages, the
 * prefixes and the work-with-essentials flag, and PlayerGenders.yml maps each player UUID to a
 * Gender and a PlayerName. The /male and /female commands write and save that map, the join
 * handler greets players who have no entry, and the chat handler reads both in-memory copies to
 * rewrite the chat format. The chat and command handlers are synchronized on the plugin instance,
 * so the async chat thread and command handling share one lock.
 */
package me.Jordan.ChatGenders;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class GendersMain extends JavaPlugin implements Listener {



    public void onEnable(){
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        // The file and configuration fields are set up when the object is constructed, before
        // onEnable runs, so here GenderConfig is the empty configuration loaded from the missing
        // file.
        if(!Config.exists()){
            String defaultJoin = "Hello, please choose your gender with /male or /female. ";
            String defaultMale = "You have chosen Male ";
            String defaultFemale = "You have chosen Female ";
            String defaultMalePrefix = "&b[Male]";
            String defaultFemalePrefix = "&d[Female]";
            String defaultNoGenderPrefix = "&a[Unspecified]";
            GenderConfig.set("first-join-msg", defaultJoin);
            GenderConfig.set("selected-male-message", defaultMale);
            GenderConfig.set("selected-female-message", defaultFemale);
            GenderConfig.set("male-prefix", defaultMalePrefix);
            GenderConfig.set("female-prefix", defaultFemalePrefix);
            GenderConfig.set("unspecified-prefix", defaultNoGenderPrefix);
            // onChat reads this flag as text and compares it to "true", so setting it to true in
            // the file switches to {GENDER} placeholder mode.
            GenderConfig.set("work-with-essentials", false);
            saveConfig();
            getLogger().info("Default config being created...");
        }
    }

    /**
     * This path is relative to the server's working directory, not to the plugin's data folder.
     */
    private File Config = new File("plugins/ChatGenders", "Messages.yml");
    private FileConfiguration GenderConfig = YamlConfiguration.loadConfiguration(Config);

    /**
     * Overrides JavaPlugin.saveConfig to write GenderConfig to Messages.yml; an IOException is
     * printed, and callers are not told about it.
     */
    public void saveConfig(){

        try {
            GenderConfig.save(Config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Overrides JavaPlugin.reloadConfig and replaces the in-memory copy with a fresh read of
     * Messages.yml.
     */
    public void reloadConfig(){
        GenderConfig = YamlConfiguration.loadConfiguration(Config);
    }

    private File PGenders = new File("plugins/ChatGenders", "PlayerGenders.yml");
    private FileConfiguration PlayerGenders = YamlConfiguration.loadConfiguration(PGenders);

    public void saveGender(){

        try {
            PlayerGenders.save(PGenders);
        } catch (IOException e){
            e.printStackTrace();
        }
    }
    public void reloadGender() {
        PlayerGenders = YamlConfiguration.loadConfiguration(PGenders);
    }






    @EventHandler
    public void FirstJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A player counts as new while their UUID key is absent, so this greeting repeats on every
        // join until /male or /female is used.
        if (!PlayerGenders.contains(p.getUniqueId().toString())) {
            String firstJoinMessageUncolored = GenderConfig.getString("first-join-msg");
            String firstJoinColored = ChatColor.translateAlternateColorCodes('&', firstJoinMessageUncolored);
            p.sendMessage(firstJoinColored);
        }
    }






    @EventHandler
    public synchronized void onChat(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();

        // In essentials mode the incoming format is expected to contain {GENDER}, and players with
        // no stored gender get the unspecified prefix substituted there.
        if(GenderConfig.getString("work-with-essentials").equals("true")){
            if(!PlayerGenders.contains(p.getUniqueId().toString())){
                String genderless = GenderConfig.getString("unspecified-prefix");
                String genderlessColor = ChatColor.translateAlternateColorCodes('&', genderless);
                String format = e.getFormat().replace("{GENDER}", genderlessColor);
                e.setFormat(format);
            }
        }

        // Players with no stored gender stop here, so outside essentials mode their format stays
        // unchanged.
        if (!PlayerGenders.contains(p.getUniqueId().toString())) {
            return;
        }

        String format = e.getFormat();

        // Only the exact values Male and Female, as written by onCommand, produce a prefix; any
        // other text leaves the format as it was.
        String playerGender = PlayerGenders.getString(p.getUniqueId().toString() + ".Gender");
        if(playerGender.equals("Male")) {
            String malePrefixNoColor = GenderConfig.getString("male-prefix");                    //gets prefix from config and applies colors
            String malePrefixColor = ChatColor.translateAlternateColorCodes('&', malePrefixNoColor);
            // In essentials mode the prefix fills {GENDER}. Otherwise a format with no %1$s or
            // %2$s placeholders is built, so the name and the message are fixed into it. For
            // example, prefix &b[Male], player Alex and message hello give §b[Male] Alex§7:
            // §7hello.
            if(GenderConfig.getString("work-with-essentials").equals("true")){
                e.setFormat(format.replace("{GENDER}",  malePrefixColor ));
            } else {
                // the message goes into the format string, so '%' must be escaped
                e.setFormat(malePrefixColor + " " + p.getName() + ChatColor.GRAY + ": " + ChatColor.GRAY + e.getMessage().replace("%", "%%"));
            }
        }
        if(playerGender.equals("Female")) {
            String femalePrefixNoColor = GenderConfig.getString("female-prefix");
            String femalePrefixColor = ChatColor.translateAlternateColorCodes('&', femalePrefixNoColor);
            if(GenderConfig.getString("work-with-essentials").equals("true")){
                e.setFormat(format.replace("{GENDER}",  femalePrefixColor ));
            } else {
                e.setFormat(femalePrefixColor + " " + p.getName() + ChatColor.GRAY + ": " + ChatColor.GRAY + e.getMessage().replace("%", "%%"));
            }
        }

    }





    /**
     * Matches /male and /female by name, ignoring case. Non-player senders get a refusal, and any
     * other command returns false, which makes Bukkit show its usage text.
     */
    public synchronized boolean onCommand(CommandSender sender, Command cmd, String command, String[] args){

        if(cmd.getName().equalsIgnoreCase("Male")){

            if(!(sender instanceof Player)){
                sender.sendMessage("This command is only to be used by players!");
                return true;
            }
            Player p = (Player)sender;

            // Both keys sit under the player's UUID, so the entry survives name changes while
            // PlayerName holds the latest name. Saving and then reloading makes the in-memory copy
            // match the file on disk.
            PlayerGenders.set(p.getUniqueId().toString() + ".Gender", "Male");
            PlayerGenders.set(p.getUniqueId().toString() + ".PlayerName", p.getName() );
            saveGender();
            reloadGender();

            String selectedMale = GenderConfig.getString("selected-male-message");
            p.sendMessage(selectedMale);
            return true;

        }
        if(cmd.getName().equalsIgnoreCase("Female")){

            if(!(sender instanceof Player)){
                sender.sendMessage("This command is only to be used by players!");
                return true;
            }
            Player p = (Player)sender;

            PlayerGenders.set(p.getUniqueId().toString() + ".Gender", "Female");
            PlayerGenders.set(p.getUniqueId().toString() + ".PlayerName", p.getName() );
            saveGender();
            reloadGender();

            String selectedFemale = GenderConfig.getString("selected-female-message");
            p.sendMessage(selectedFemale);
            return true;

        }
        return false;
    }




}
