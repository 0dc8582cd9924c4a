// Stand-in for the Bukkit API: an online player; the UUID comes from the name, as on an offline-mode server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * An interface in Bukkit.
 */
public class Player implements CommandSender {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
