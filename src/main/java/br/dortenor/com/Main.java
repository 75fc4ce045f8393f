/*
 * Plugin entry point that holds the current holder's name in mito, which the command executor and
 * the listener share through their plugin reference. On enable it requires Vault and Legendchat,
 * loads Mito from the config, wires both handlers, starts a repeating task and looks up the Vault
 * economy. On disable it stores the holder back. The repeating task reruns the configured
 * Adicionar console command for the holder every minute.
 */
package br.dortenor.com;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {

	/**
	 * Null means there is no holder. Comandos and Evento assign it directly and compare player
	 * names against it.
	 */
	String mito = null;
    /**
     * Filled by setupEconomy when a provider is registered; Evento deposits kill rewards through
     * it.
     */
    public static Economy economy = null;

	public void onEnable() {
		// disablePlugin does not stop this method, so each branch returns after it.
		if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            getLogger().info("Vault encantrado com sucesso, ativando plugin.");
        }else{
        	getLogger().info("Vault nao encantrado, desativando plugin.");
        	Bukkit.getPluginManager().disablePlugin(this);
        	return;
        } 
		if (Bukkit.getPluginManager().getPlugin("Legendchat") != null) {
	            getLogger().info("Legendchat encantrado com sucesso, ativando plugin.");
	        }else{
	        	getLogger().info("Legendchat nao encantrado, desativando plugin.");
	        	Bukkit.getPluginManager().disablePlugin(this);
	        	return;
	        }
		try {
			Bukkit.getConsoleSender().sendMessage("§5" + "[MITO] §cIniciando plugin MITO.");
            Bukkit.getConsoleSender().sendMessage("§5" + "[MITO] §cAcesse: www.plugin-dev.example");
			// copyDefaults lets keys missing from config.yml fall back to the bundled defaults,
			// and saveDefaultConfig writes the bundled file only when none exists yet.
			getConfig().options().copyDefaults(true);
			saveDefaultConfig();
			// Restores the holder that onDisable, setmito or a kill last saved.
			if (getConfig().contains("Mito")) {
				mito = getConfig().getString("Mito");
			}
			this.getServer().getPluginManager().registerEvents(new Evento(this),this);
			// Each command gets its own Comandos, and both are bound to this plugin, so they share
			// mito.
			this.getCommand("mito").setExecutor(new Comandos(this));
			this.getCommand("setmito").setExecutor(new Comandos(this));
			
			Atualizar();
		} catch (Exception e) {
			saveDefaultConfig();
			Bukkit.getConsoleSender().sendMessage("§5" + "[MITO] §cPlugin está com erros, fale com PluginDev para arrumar os erros.");
            Bukkit.getConsoleSender().sendMessage("§5" + "[MITO] §cAcesse: www.plugin-dev.example");
		}
        setupEconomy();
		saveDefaultConfig();
	}

	public void onDisable() {
		// The holder is set into the in-memory config and written to config.yml.
		getConfig().set("Mito", mito);
		saveConfig();
	}
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
            saveDefaultConfig();
        }
        return (economy != null);
    }
    public void Atualizar() {
		
		BukkitScheduler scheduler = getServer().getScheduler();
		// With a delay of 0 and a period of 1200 ticks, the first run is immediate and later runs
		// come every 60 seconds at 20 ticks per second. The task runs on the main thread, where
		// dispatchCommand may be called.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable(){
			
			@Override
			public void run() {
				
			    getLogger().info("Atualizando Plugin...");
			    saveDefaultConfig();
			    // Only re-apply the command while a mito is set
			    if (mito != null) {
			    // Adicionar gets the same substitutions as Permissao1, with @player replaced by
			    // the holder's name.
			    Bukkit.dispatchCommand(getServer().getConsoleSender(),
				getConfig().getString("Adicionar")
				.replaceAll("@player", mito)
				.replaceAll("#m", "ⓜ")
				.replaceAll("#i", "ⓘ")
				.replaceAll("#t", "\u24E3")
				.replaceAll("#o", "\u24DE")
				
				.replaceAll("%x%", "✖")
				.replaceAll("%OK%", "✓")
				.replace("%+%", "✚")
				
				.replaceAll("&", "§")
				.replaceAll("%>>%", "»")
				.replaceAll("%<<%", "«")
				.replaceAll("%s%", "✦")
				.replaceAll("%c%", "❤")
				.replaceAll("%x%", "✖")
				.replaceAll("%OK%", "✓")
				.replace("%+%", "✚")
				.replaceAll("%p%", "•"));
			    }
		        getLogger().info("Plugin foi atualizado com sucesso!");
			    getLogger().info("Atualizaçao necessaria para evitar erros!");
			}
		}, 0, 1200);
	}  
}
