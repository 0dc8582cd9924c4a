// Stand-in for the Bukkit API: gives plug-ins the running server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Unlike Bukkit, which refuses a second server, this allows replacing it.
     */
    public static void setServer(Server newServer) {
        server = newServer;
    }
}
