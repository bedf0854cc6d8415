// Stand-in for the game server: loads plugin jars, registers an economy and plays the host's part from console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Console lines: "join NAME", "perm NAME NODE", "hold NAME MATERIAL", "money NAME AMOUNT", "NAME /LABEL ARGS",
 * "/LABEL ARGS" (the console's), "click NAME SLOT", "look NAME" and "stop".
 */
public class StandInServer implements Server {
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final JavaPluginLoader loader;
    private final StandInPluginManager pluginManager;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInEconomy economy = new StandInEconomy();
    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        // Every node passes for the console here, whereas on Bukkit an operator such as the
        // console still lacks a registered node whose default is FALSE.
        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private final ServicesManager servicesManager = new ServicesManager() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
            return (RegisteredServiceProvider<T>) registrations.get(service);
        }
    };

    /** Plugins keep their data under folder/plugins; without an economy, none is registered. */
    public StandInServer(File folder, boolean withEconomy, PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                out.println((logRecord.getLevel() == Level.INFO ? "" : "[" + logRecord.getLevel() + "] ")
                        + logRecord.getMessage() + (logRecord.getThrown() == null ? "" : ": " + logRecord.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        loader = new JavaPluginLoader(new File(folder, "plugins"));
        pluginManager = new StandInPluginManager(loader);
        if (withEconomy) {
            registrations.put(Economy.class, new RegisteredServiceProvider<>(economy));
        }
        Bukkit.setServer(this);
    }

    /** Usage: java -jar stand-in-server.jar [--no-economy] PLUGIN.jar..., then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        List<String> jars = new ArrayList<>(Arrays.asList(args));
        StandInServer server = new StandInServer(new File("."), !jars.remove("--no-economy"), out);
        for (String jar : jars) {
            try {
                server.load(new File(jar));
            } catch (Exception e) {
                server.logger.log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }

    /** Loads a plugin jar, or a folder of classes with its plugin.yml. */
    public Plugin load(File file) throws Exception {
        JavaPlugin plugin = (JavaPlugin) loader.loadPlugin(file);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        scheduler.runAndWait(() -> plugins.forEach(pluginManager::enablePlugin));
    }

    public void stop() {
        scheduler.runAndWait(() -> plugins.forEach(pluginManager::disablePlugin));
        scheduler.shutdown();
    }

    /** Runs one console line on the main thread and waits for it. */
    public void console(String line) {
        scheduler.runAndWait(() -> {
            try {
                run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                out.println("Could not run \"" + line.trim() + "\": " + e);
            }
        });
    }

    private void run(String[] words) {
        if (words[0].startsWith("/")) {
            dispatch(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (words[0].equals("join")) {
            StandInPlayer player = new StandInPlayer(words[1], permissions(words[1]), out);
            players.put(player.getName(), player);
            // A fixed line is printed before the event fires, so a join message changed by a
            // listener is never shown, unlike Bukkit, which broadcasts the event's join message
            // after the event.
            out.println(player.getName() + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player, player.getName() + " joined the game"));
        } else if (words[0].equals("perm")) {
            permissions(words[1]).add(words[2]);
        } else if (words[0].equals("hold")) {
            Material material = Material.getMaterial(words[2].toUpperCase());
            if (material == null) {
                throw new IllegalArgumentException("unknown material " + words[2]);
            }
            player(words[1]).itemInHand = new ItemStack(material, 1, (short) 0);
        } else if (words[0].equals("money")) {
            economy.setBalance(words[1], Double.parseDouble(words[2]));
        } else if (words[0].equals("click")) {
            click(player(words[1]), Integer.parseInt(words[2]));
        } else if (words[0].equals("look")) {
            look(player(words[1]));
        } else if (!words[0].isEmpty()) {
            throw new IllegalArgumentException("unknown console line");
        }
    }

    /** A player's nodes, kept by name so that they may be granted before the player joins. */
    private Set<String> permissions(String name) {
        return permissions.computeIfAbsent(name, n -> new HashSet<>());
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    /** Runs the command by name or alias with the label as typed. */
    private void dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
                Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
                List<?> names = aliases instanceof List ? (List<?>) aliases : Collections.singletonList(aliases);
                // Only the bare name or alias matches here; Bukkit also accepts the
                // plugin-prefixed form such as "/pluginname:label".
                if (command.getKey().equalsIgnoreCase(label) || names.stream().anyMatch(a -> label.equalsIgnoreCase(String.valueOf(a)))) {
                    plugin.getCommand(command.getKey()).execute(sender, label, args);
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private void click(StandInPlayer player, int slot) {
        if (!(player.openInventory instanceof Chest)) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        Chest open = (Chest) player.openInventory;
        InventoryClickEvent event = new InventoryClickEvent(player, slot >= 0 && slot < open.items.length ? open : null, slot);
        pluginManager.callEvent(event);
        out.println(player.getName() + "'s click on slot " + slot + (event.isCancelled() ? " was cancelled" : " was not cancelled"));
    }

    private void look(StandInPlayer player) {
        out.println(player.getName() + " holds " + describe(player.getItemInHand()));
        out.println(player.getName() + "'s balance: " + economy.getBalance(player));
        if (player.openInventory instanceof Chest) {
            Chest open = (Chest) player.openInventory;
            out.println(player.getName() + " has \"" + open.title + "\" open");
            for (int slot = 0; slot < open.items.length; slot++) {
                if (open.items[slot] != null) {
                    out.println("  slot " + slot + ": " + describe(open.items[slot]));
                }
            }
        }
    }

    /** Material:data, then the display name in quotes, the lore and each enchantment=level. */
    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType() + ":" + item.getDurability());
        if (meta.getDisplayName() != null) {
            text.append(" \"").append(meta.getDisplayName()).append('"');
        }
        if (meta.getLore() != null && !meta.getLore().isEmpty()) {
            text.append(' ').append(meta.getLore());
        }
        meta.getEnchants().forEach((enchantment, level) -> text.append(' ').append(enchantment.getName()).append('=').append(level));
        return text.toString();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Any size is accepted here, whereas Bukkit refuses a chest size that is not a multiple of 9
     * with an IllegalArgumentException.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Chest(size, title);
    }

    @Override
    public boolean getOnlineMode() {
        return true;
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.12.2)";
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    private static final class Chest implements Inventory {
        final ItemStack[] items;
        final String title;

        Chest(int size, String title) {
            this.items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public String getName() {
            return title;
        }
    }
}
