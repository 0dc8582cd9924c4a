/*
 * Drives GendersMain through the stub server. Each test starts with both YAML files under
 * plugins/ChatGenders deleted. It calls start to build a fresh Server and plug-in and run
 * onEnable, then fires join and chat events through the plugin manager or calls onCommand
 * directly. It then checks what alex received or how the chat line renders. Calling start again
 * between steps checks that a choice survives only through the files.
 */
package me.Jordan.ChatGenders;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GendersMainTest {
    /**
     * Expected chat() result once Alex is Male and essentials mode is off: the whole format is
     * replaced, so the angle brackets of the default are gone.
     */
    static final String MALE_LINE = "\u00a7b[Male] Alex\u00a77: \u00a77100% sure";
    /**
     * The essentials test changes this before calling chat(); JUnit makes a new instance per test,
     * so other tests keep the default.
     */
    String format = "<%1$s> %2$s";
    File messages = new File("plugins/ChatGenders/Messages.yml");
    File genders = new File("plugins/ChatGenders/PlayerGenders.yml");
    List<String> got = new ArrayList<>();
    /**
     * Records every message sent to Alex in got instead of printing it, so tests can compare the
     * exact sequence.
     */
    Player alex = new Player("Alex") {
        public void sendMessage(String message) {
            got.add(message);
        }
    };
    GendersMain plugin;

    @BeforeEach
    void clean() {
        // The paths are relative to the working directory, so without this the files written by
        // one test would be read by the next.
        messages.delete();
        genders.delete();
    }

    // A restart: a fresh server and a new plug-in reading the same files.
    void start() {
        // A new Server has an empty PluginManager, so listeners of the previous plug-in stop
        // receiving events.
        Bukkit.setServer(new Server());
        plugin = new GendersMain();
        plugin.onEnable();
    }

    boolean command(CommandSender sender, String name) {
        return plugin.onCommand(sender, new Command(name), name, new String[0]);
    }

    void join() throws Exception {
        Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinEvent(alex));
    }

    String chat() throws Exception {
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(alex, "100% sure");
        chat.setFormat(format);
        Bukkit.getServer().getPluginManager().callEvent(chat);
        // Renders the line as the stub server does; "100% sure" is passed as an argument, so its %
        // is not read as a format code.
        return String.format(chat.getFormat(), "Alex", chat.getMessage());
    }

    void set(File file, String path, Object value) throws Exception {
        // A missing file loads as empty, and save creates the parent folder, so this works before
        // any start.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
    }

    @Test
    void enableWritesDefaultsOnlyWhenAbsent() throws Exception {
        start();
        assertEquals("&b[Male]", YamlConfiguration.loadConfiguration(messages).getString("male-prefix"));
        // Replaced by a file lacking male-prefix; the second start must leave it byte for byte, so
        // defaults are only written when the file is absent.
        Files.writeString(messages.toPath(), "first-join-msg: Hi\n");
        start();
        assertEquals("first-join-msg: Hi\n", Files.readString(messages.toPath()));
    }

    @Test
    void joinGreetsUntilAGenderIsChosen() throws Exception {
        start();
        join();
        command(alex, "male");
        join();
        // There are only two messages: the greeting from the first join and the command reply, so
        // the join after choosing sends nothing.
        assertEquals(List.of("Hello, please choose your gender with /male or /female. ", "You have chosen Male "), got);
    }

    @Test
    void commandsKeepTheChoiceAcrossRestartsAndRefuseTheConsole() throws Exception {
        List<String> console = new ArrayList<>();
        start();
        // A lambda is a CommandSender but not a Player, so it acts as the console; the command is
        // refused yet still returns true.
        assertTrue(command(console::add, "male"));
        assertEquals(List.of("This command is only to be used by players!"), console);
        assertFalse(command(alex, "other"));
        assertTrue(command(alex, "female"));
        assertEquals(List.of("You have chosen Female "), got);
        FileConfiguration saved = YamlConfiguration.loadConfiguration(genders);
        // The key is the UUID, which the stub Player derives from the name, so it matches again
        // after a restart.
        assertEquals("Female", saved.getString(alex.getUniqueId() + ".Gender"));
        assertEquals("Alex", saved.getString(alex.getUniqueId() + ".PlayerName"));
        start();
        assertEquals("\u00a7d[Female] Alex\u00a77: \u00a77100% sure", chat());
    }

    @Test
    void chatGetsThePrefixOnlyOnceAGenderIsChosen() throws Exception {
        start();
        assertEquals("<Alex> 100% sure", chat());
        command(alex, "male");
        assertEquals(MALE_LINE, chat());
    }

    @Test
    void essentialsModeReplacesTheGenderToken() throws Exception {
        start();
        set(messages, "work-with-essentials", true);
        start();
        format = "{GENDER} <%1$s> %2$s";
        // Only the {GENDER} token is replaced; before a choice it becomes the Unspecified prefix
        // and the rest of the format stays.
        assertEquals("\u00a7a[Unspecified] <Alex> 100% sure", chat());
        command(alex, "male");
        assertEquals("\u00a7b[Male] <Alex> 100% sure", chat());
        command(alex, "female");
        assertEquals("\u00a7d[Female] <Alex> 100% sure", chat());
    }

    @Test
    void reloadsReadChangedFiles() throws Exception {
        start();
        set(messages, "first-join-msg", "&aWelcome");
        // The join greeting must come from the edited file, with & turned into the section sign.
        plugin.reloadConfig();
        join();
        assertEquals(List.of("\u00a7aWelcome"), got);
        set(genders, alex.getUniqueId() + ".Gender", "Male");
        // Edited in the file rather than by command, so the prefix proves reloadGender reread
        // PlayerGenders.yml.
        plugin.reloadGender();
        assertEquals(MALE_LINE, chat());
    }
}
