package me.dallanor.upgradespickaxe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plugin from the class path in the stand-in server, in a temporary folder, and feeds it
 * console lines. Update requests are answered here, with no network.
 */
abstract class PluginTest {
    /**
     * Read from the same plugin.yml the server loads, so the tests follow the plugin's version
     * without editing.
     */
    static final String VERSION = new PluginDescriptionFile(PluginTest.class.getResourceAsStream("/plugin.yml")).getVersion();
    /** What the update request answers; null makes it fail. */
    static volatile String published;

    static {
        // The JVM allows this factory to be set only once and throws on a second call, which is
        // why it sits in a static initializer. Returning null for other protocols leaves their
        // default handlers in place.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpsURLConnection(url) {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        // A null published stands for a failed request, so the plugin's handling
                        // of an unreachable update check can be tested.
                        if (published == null) {
                            throw new IOException("request failed");
                        }
                        // The answer is the published text as a single line ending in a newline.
                        return new ByteArrayInputStream((published + "\n").getBytes(StandardCharsets.UTF_8));
                    }

                    // Only getInputStream carries data; these members just complete the abstract
                    // HttpsURLConnection and do no I/O.
                    @Override
                    public String getCipherSuite() {
                        return null;
                    }

                    @Override
                    public Certificate[] getLocalCertificates() {
                        return null;
                    }

                    @Override
                    public Certificate[] getServerCertificates() {
                        return null;
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }

    @TempDir
    File folder;
    /**
     * Shared by every server of one test, so offsets keep growing across restarts and each helper
     * slices from its own starting size.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void noUpdate() {
        // Answering with the running version means no newer version is on offer unless a test
        // changes published.
        published = VERSION;
    }

    @AfterEach
    void stopServer() {
        // Null when the test never started a server or already called stop(), so nothing is
        // stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server with the plugin and returns what the console showed. */
    String start(boolean withEconomy) throws Exception {
        // Lets a test call start again, for example to restart without an economy; the new server
        // reuses the same folder and so the same config file.
        stopServer();
        server = new StandInServer(folder, withEconomy, new PrintStream(out, true, "UTF-8"));
        // The parent of plugin.yml is the class-path folder of compiled classes, which the server
        // loads like a plugin jar.
        server.load(new File(PluginTest.class.getResource("/plugin.yml").toURI()).getParentFile());
        // Taken after load, so the result holds only what enabling printed, such as the plugin's
        // startup messages.
        int from = out.size();
        server.enable();
        return since(from);
    }

    String stop() {
        int from = out.size();
        server.stop();
        // Cleared so that the @AfterEach stopServer does not stop this server a second time.
        server = null;
        return since(from);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        int from = out.size();
        for (String line : lines) {
            server.console(line);
        }
        return since(from);
    }

    /**
     * from is a byte offset, not a character count; slicing the bytes before decoding works
     * because each helper's offsets fall on whole println lines, so a two-byte character such as §
     * is never split.
     */
    private String since(int from) {
        return new String(Arrays.copyOfRange(out.toByteArray(), from, out.size()), StandardCharsets.UTF_8);
    }

    /** Sets a top-level key in plugins/UpgradesPickaxe/config.yml, written from the jar's first if absent. */
    void set(String key, String value) throws Exception {
        File file = configFile();
        if (!file.exists()) {
            // Creates plugins/UpgradesPickaxe here in case the plugin has not yet written its own
            // copy.
            file.getParentFile().mkdirs();
            Files.copy(PluginTest.class.getResourceAsStream("/config.yml"), file.toPath());
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // In multiline mode ^ and $ match at each line, so every line starting at column 0 with
        // "key:" is replaced whole, for example "WoodToStoneCost: 30". Indented keys of the same
        // name are left alone, and a missing key leaves the file unchanged.
        Files.write(file.toPath(), text.replaceAll("(?m)^" + key + ":.*$", key + ": " + value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The path the plugin uses for its config, given the server's plugins folder under the
     * temporary folder.
     */
    File configFile() {
        return Paths.get(folder.getPath(), "plugins", "UpgradesPickaxe", "config.yml").toFile();
    }
}
