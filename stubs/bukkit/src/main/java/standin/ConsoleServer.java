/*
 * Stand-in for the game server that loads a plug-in: a small console server on the stand-in API.
 * It loads one plug-in jar (or classes folder) and runs typed commands and player actions.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

/** Start: java -jar standin-server.jar <plug-in jar>, in the folder that serves as the server's. */
public class ConsoleServer {

    private static final String END = new String("end of input");

    private final File folder;
    private final PrintStream out;
    private final Server server;
    private final World world;
    private final Map<String, String> commands = new HashMap<String, String>();
    private JavaPlugin plugin;
    private String description;

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.server = new Server(out);
        this.world = server.getWorld("world");
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar standin-server.jar <plug-in jar>");
            System.exit(2);
        }
        ConsoleServer console = new ConsoleServer(new File("."), System.out);
        console.load(new File(args[0]));
        console.run(System.in);
        System.exit(0);
    }

    /** Reads plugin.yml, loads the main class with a class loader of its own and enables it. */
    public void load(File pluginPath) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException("No plugin.yml in " + pluginPath);
        }
        YamlConfiguration info = YamlConfiguration.loadConfiguration(yml.openStream());
        String name = info.getString("name");
        description = name + " v" + info.getString("version");
        ConfigurationSection section = info.getConfigurationSection("commands");
        for (String command : section == null ? new String[0] : section.getKeys(false).toArray(new String[0])) {
            // Commands are known here only by their bare names and aliases; Bukkit also registers
            // each one with the plug-in's name as a prefix, as in name:command.
            commands.put(command.toLowerCase(), command);
            for (String alias : info.getStringList("commands." + command + ".aliases")) {
                commands.put(alias.toLowerCase(), command);
            }
        }
        plugin = (JavaPlugin) Class.forName(info.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(new File(folder, "plugins"), name), loader);
        out.println("[" + name + "] Enabling " + description);
        plugin.onEnable();
        out.println(description + " is enabled");
    }

    /** Console lines and scheduled tasks on this one thread until stop or the end of input. */
    public void run(InputStream in) throws InterruptedException {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Thread thread = new Thread(() -> {
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    lines.put(line);
                }
            } catch (Exception e) {
                e.printStackTrace(out);
            }
            lines.add(END);
        });
        thread.setDaemon(true);
        thread.start();
        while (true) {
            server.getScheduler().runDue();
            long wait = Math.min(server.getScheduler().nextDue() - System.currentTimeMillis(), 1000);
            String line = lines.poll(Math.max(wait, 1), TimeUnit.MILLISECONDS);
            if (line == END) {
                stop();
                return;
            }
            if (line != null && !line(line)) {
                return;
            }
        }
    }

    /** Disables the plug-in. */
    public void stop() {
        out.println("[" + plugin.getName() + "] Disabling " + description);
        plugin.onDisable();
    }

    /** Handles one console line after the tasks that are due; false once the server stopped. */
    public boolean line(String line) {
        server.getScheduler().runDue();
        String[] w = line.trim().split("\\s+");
        if (line.trim().isEmpty() || line.trim().startsWith("#")) {
            return true;
        }
        try {
            switch (w[0].toLowerCase()) {
                case "stop":
                    stop();
                    return false;
                case "join":
                    server.join(w[1]);
                    out.println(w[1] + " joined the game");
                    break;
                case "op":
                    player(w[1]).setOp(true);
                    break;
                case "perm":
                    player(w[1]).addPermission(w[2]);
                    break;
                case "tp":
                    player(w[1]).teleport(new Location(world, num(w[2]), num(w[3]), num(w[4])), face(w[5]));
                    break;
                case "as":
                    command(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
                    break;
                case "block":
                    world.setType(num(w[1]), num(w[2]), num(w[3]), Material.valueOf(w[4].toUpperCase()), null);
                    break;
                case "sign":
                    sign(player(w[1]), line.trim().split("\\s+", 7));
                    break;
                case "break":
                    breakBlock(player(w[1]), block(w, 2));
                    break;
                case "open":
                    open(player(w[1]), block(w, 2));
                    break;
                case "look":
                    look(block(w, 1));
                    break;
                case "wait":
                    waitFor(Double.parseDouble(w[1]));
                    break;
                default:
                    command(server.getConsoleSender(), w);
            }
        } catch (Exception e) {
            out.println("Could not run: " + line);
            e.printStackTrace(out);
        }
        return true;
    }

    private void command(CommandSender sender, String[] words) {
        String command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // The result of onCommand is dropped, and no permission from plugin.yml is checked; Bukkit
        // tests that permission first and sends the command's usage text when onCommand returns
        // false.
        plugin.onCommand(sender, new Command(command), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player places a wall sign facing that way, or with up a standing sign, and writes it. */
    private void sign(Player player, String[] w) {
        BlockFace facing = face(w[5]);
        Block block = block(w, 2);
        world.setType(block.getX(), block.getY(), block.getZ(), facing == BlockFace.UP ? Material.SIGN_POST : Material.WALL_SIGN, facing);
        String[] lines = {"", "", "", ""};
        String[] typed = w.length > 6 ? w[6].split("\\|", -1) : new String[0];
        System.arraycopy(typed, 0, lines, 0, Math.min(typed.length, 4));
        SignChangeEvent event = new SignChangeEvent(block, player, lines);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && block.getState() instanceof Sign) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update();
        }
    }

    private void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // Only the block type changes here and nothing drops; in the game, a survival player's
            // break drops the block and any chest contents.
            block.setType(Material.AIR);
        }
    }

    private void open(Player player, Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (block.getType() == Material.ENDER_CHEST) {
            player.sendMessage("opens the ender chest");
            print(player.getEnderChest().getContents());
        } else if (block.getState() instanceof Chest) {
            player.sendMessage("opens the " + block.getType() + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
            print(((Chest) block.getState()).getInventory().getContents());
        }
    }

    private void look(Block block) {
        BlockState state = block.getState();
        out.println(block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType());
        if (state instanceof Sign) {
            for (String text : ((Sign) state).getLines()) {
                out.println("  | " + text);
            }
        } else if (state instanceof Chest) {
            print(((Chest) state).getInventory().getContents());
        }
    }

    /** One stack a line: type, data, amount, name, lore, enchantments, book or head. */
    private void print(ItemStack[] contents) {
        int count = 0;
        for (ItemStack item : contents) {
            if (item == null) {
                continue;
            }
            count++;
            ItemMeta meta = item.getItemMeta();
            StringBuilder text = new StringBuilder("  " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount());
            if (meta.getDisplayName() != null) {
                text.append(" name=").append(meta.getDisplayName());
            }
            if (meta.getLore() != null && !meta.getLore().isEmpty()) {
                text.append(" lore=").append(meta.getLore());
            }
            for (Map.Entry<?, Integer> ench : meta.getEnchants().entrySet()) {
                Object key = ench.getKey();
                text.append(" enchant=").append(key == null ? null : ((Enchantment) key).getName()).append(':').append(ench.getValue());
            }
            if (meta instanceof BookMeta) {
                BookMeta book = (BookMeta) meta;
                text.append(" title=").append(book.getTitle()).append(" author=").append(book.getAuthor()).append(" pages=").append(book.getPages());
            }
            if (meta instanceof SkullMeta) {
                text.append(" owner=").append(((SkullMeta) meta).getOwner());
            }
            out.println(text);
        }
        if (count == 0) {
            out.println("  (empty)");
        }
    }

    /** That much time passes while the scheduled tasks run. */
    private void waitFor(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        for (long now = System.currentTimeMillis(); now < end; now = System.currentTimeMillis()) {
            server.getScheduler().runDue();
            Thread.sleep(Math.max(1, Math.min(server.getScheduler().nextDue(), end) - System.currentTimeMillis()));
        }
        server.getScheduler().runDue();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Block block(String[] w, int at) {
        return world.getBlockAt(num(w[at]), num(w[at + 1]), num(w[at + 2]));
    }

    private static int num(String text) {
        return Integer.parseInt(text);
    }

    private static BlockFace face(String text) {
        return BlockFace.valueOf(text.toUpperCase());
    }
}
