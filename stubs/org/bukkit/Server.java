// Stand-in for a Bukkit server, not a game: it loads the plugin that plugin.yml names, with one player online,
// and runs it from console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    public final Player player = new Player();
    public final Economy economy = new Economy();
    public final List<String> output = new ArrayList<>();
    public final JavaPlugin plugin;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Command> commands = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("[Console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    // loads and enables the plugin, with plugins/<name>/ under the given folder as its folder
    public Server(File folder) throws Exception {
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
        URL yml = Server.class.getResource("/plugin.yml");
        PluginDescriptionFile description = new PluginDescriptionFile(yml.openStream());
        description.getCommands().forEach((name, settings) -> commands.add(new Command(name,
                settings != null && settings.get("aliases") instanceof List
                        ? (List<String>) settings.get("aliases") : new ArrayList<String>())));
        String main = description.getMain();
        String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
        // each load gets a class loader of its own, as on a server, so the plugin's static fields start anew
        ClassLoader loader = new URLClassLoader(new URL[]{new URL(yml, ".")}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(pluginPackage)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        // Enables the plugin without calling onLoad first, unlike a Bukkit server, which calls a
        // plugin's onLoad before onEnable.
        plugin.onEnable();
        print("[Server] Enabled " + description.getName() + " v" + description.getVersion());
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // the command of that name or alias
    public Command getPluginCommand(String label) {
        for (Command command : commands) {
            if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase())) {
                return command;
            }
        }
        return null;
    }

    public void print(String line) {
        output.add(line);
        System.out.println(ChatColor.stripColor(line));
    }

    public void report(String doing, Throwable error) {
        print("[Server] Error while " + doing + ": " + error);
        error.printStackTrace();
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        try {
            // The boolean that onCommand returns is ignored, and exceptions are caught and
            // printed. Bukkit instead sends the command's usage text on false and wraps a thrown
            // exception in a CommandException.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            report("executing /" + line, e);
        }
    }

    // runs one console line (see README.md)
    public void line(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        ItemStack hand = player.getInventory().getItemInHand();
        switch (words[0]) {
            case "console":
                dispatch(console, rest);
                break;
            case "use":
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand));
                break;
            case "click":
                InventoryClickEvent click = new InventoryClickEvent(player,
                        new Inventory(InventoryType.valueOf(rest.toUpperCase())), hand);
                pluginManager.callEvent(click);
                print("[Server] The click was " + (click.isCancelled() ? "cancelled" : "let through"));
                break;
            case "level":
                player.setLevel(Integer.parseInt(rest));
                break;
            case "money":
                economy.depositPlayer(player, Double.parseDouble(rest));
                break;
            case "perm":
                player.permissions.add(rest);
                break;
            case "join":
                pluginManager.callEvent(new PlayerJoinEvent(player));
                break;
            case "inv":
                print("[Server] Level " + player.getLevel() + ", balance " + economy.getBalance(player));
                for (ItemStack item : player.getInventory().getContents()) {
                    ItemMeta meta = item.getItemMeta();
                    print("[Server] " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore()
                            + " " + meta.getEnchants().keySet());
                }
                break;
            case "":
                break;
            default:
                if (line.trim().startsWith("/")) {
                    dispatch(player, line.trim().substring(1));
                } else {
                    print("[Server] Unknown line: " + line);
                }
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        Timer ticker = new Timer(true);
        ticker.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // Ticks run on the timer's thread and lines on this one, unlike Bukkit, where
                // scheduled tasks run on the main server thread; locking the server keeps a tick
                // and a line from overlapping.
                synchronized (server) {
                    server.scheduler.tick(1);
                }
            }
        }, 50, 50);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            synchronized (server) {
                try {
                    server.line(line);
                } catch (RuntimeException e) {
                    server.print("[Server] Could not run \"" + line + "\": " + e);
                }
            }
        }
        ticker.cancel();
        synchronized (server) {
            server.scheduler.runPending();
        }
    }
}
