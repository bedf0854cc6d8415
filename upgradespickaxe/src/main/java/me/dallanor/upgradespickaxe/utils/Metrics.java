package me.dallanor.upgradespickaxe.utils;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for the plugin, with the chart types that it adds.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * The plugin's service id on bStats, which bStats 3 needs; set it to the id bStats gives the
     * plugin when it is registered there.
     */
    private static final int SERVICE_ID = 0;

    public Metrics(JavaPlugin plugin) {
        super(plugin, SERVICE_ID);
    }

    public static class SingleLineChart extends org.bstats.charts.SingleLineChart {
        public SingleLineChart(String chartId, Callable<Integer> callable) {
            super(chartId, callable);
        }
    }

    public static class DrilldownPie extends org.bstats.charts.DrilldownPie {
        public DrilldownPie(String chartId, Callable<Map<String, Map<String, Integer>>> callable) {
            super(chartId, callable);
        }
    }
}
