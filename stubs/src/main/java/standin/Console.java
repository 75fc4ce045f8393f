// Stand-in for a Bukkit server: loads one plug-in from its jar with Vault, an economy and
// Legendchat counted as installed, and takes console lines (see the README) from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    private final Server server;
    private final PluginManager plugins;
    private final JavaPlugin plugin;
    private Block sign;

    /** Options --no-vault and --no-legendchat leave those out; the last argument is the plug-in's jar. */
    public Console(File folder, PrintStream out, String... args) throws Exception {
        server = new Server(out);
        Bukkit.setServer(server);
        plugins = server.getPluginManager();
        List<String> options = Arrays.asList(args);
        if (!options.contains("--no-vault")) {
            // Vault is only a name here, and the economy prints each deposit with the player's
            // running total, e.g. 1000 then 1000 gives 2000.0.
            plugins.plugins.put("Vault", "Vault");
            Map<String, Double> balances = new HashMap<>();
            server.getServicesManager().register(Economy.class, (player, amount) ->
                    out.println("[Vault] " + player + " balance: " + balances.merge(player, amount, Double::sum)));
        }
        if (!options.contains("--no-legendchat")) plugins.plugins.put("Legendchat", "Legendchat");
        plugin = plugins.loadPlugin(new File(args[args.length - 1]), new File(folder, "plugins"));
        plugin.setEnabled(true);
        // Runs tasks due at tick zero before any console line, where Bukkit would wait for the
        // first server tick.
        server.getScheduler().tick(0);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Console console = new Console(new File("."), out, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do line = in.readLine(); while (console.line(line == null ? "stop" : line));
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean line(String line) {
        String[] words = line.trim().split(" +");
        String[] split = line.trim().split(" +", 3);
        String rest = split.length > 2 ? split[2] : "";
        try {
            switch (words[0]) {
                case "join":
                    Player joined = new Player(words[1], Arrays.asList(words).subList(2, words.length));
                    server.players.put(joined.getName(), joined);
                    plugins.callEvent(new PlayerJoinEvent(joined));
                    break;
                case "quit":
                    plugins.callEvent(new PlayerQuitEvent(player(words[1])));
                    server.players.remove(words[1]);
                    break;
                case "as":
                    server.dispatchCommand(player(words[1]), rest);
                    break;
                case "chat":
                    ChatMessageEvent chat = new ChatMessageEvent(player(words[1]), "{mito}", rest);
                    plugins.callEvent(chat);
                    server.out.println(chat.getLine());
                    break;
                case "sign":
                    // Only one sign exists; a new sign line replaces it, and click always
                    // left-clicks it.
                    sign = new Block(Material.SIGN_POST, new Sign(rest));
                    plugins.callEvent(new SignChangeEvent(player(words[1]), sign.getState()));
                    server.out.println("[sign] " + sign.getState());
                    break;
                case "click":
                    if (sign != null) plugins.callEvent(new PlayerInteractEvent(player(words[1]), Action.LEFT_CLICK_BLOCK, sign));
                    break;
                case "kill":
                    Player dead = player(words[1]);
                    dead.setKiller(words.length > 2 ? player(words[2]) : null);
                    plugins.callEvent(new PlayerDeathEvent(dead));
                    break;
                case "tick":
                    server.getScheduler().tick(Long.parseLong(words[1]));
                    break;
                case "stop":
                    plugins.disablePlugin(plugin);
                    return false;
                case "":
                    break;
                default:
                    server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (Exception e) {
            server.out.println("Error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
        }
        return true;
    }

    private Player player(String name) {
        Player player = server.players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }
}
