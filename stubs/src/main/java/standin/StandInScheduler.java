// Stand-in for the game server's scheduler: one main thread for sync tasks and console lines, others for async tasks.
package standin;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private static final long MILLIS_PER_TICK = 50;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2, daemon("Async task"));

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(main, plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(async, plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(main, plugin, task, delay, Math.max(1, period));
    }

    /** Runs work on the main thread and waits for it. */
    void runAndWait(Runnable work) {
        try {
            main.submit(work).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    void shutdown() {
        main.shutdownNow();
        async.shutdownNow();
    }

    private BukkitTask schedule(ScheduledExecutorService executor, Plugin plugin, Runnable task, long delay, long period) {
        Runnable logged = () -> {
            try {
                task.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "A task of " + plugin.getDescription().getName() + " generated an exception", t);
            }
        };
        // A tick here is a fixed 50 ms of wall-clock time, and a zero delay runs at once, whereas
        // a Bukkit server runs tasks on its own ticks, which fall behind when a tick runs long.
        Future<?> future = period > 0
                ? executor.scheduleAtFixedRate(logged, delay * MILLIS_PER_TICK, period * MILLIS_PER_TICK, TimeUnit.MILLISECONDS)
                : executor.schedule(logged, delay * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }

    private static ThreadFactory daemon(String name) {
        return work -> {
            Thread thread = new Thread(work, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
