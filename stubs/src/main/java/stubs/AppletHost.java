/*
 * Stand-in for the web browser that once showed these games: not a browser, only the part of one
 * that hosts an applet. It reads a page's <applet> tag and its <param>s, loads the applet class
 * from the page's folder (the code base), and shows it in a Frame of the tag's size. Images and
 * audio clips come from the code base; showDocument and showStatus are printed on standard output,
 * where a browser would navigate or show them.
 *
 * Start: java -jar stubs.jar PAGE.html
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * The constructor reads the page and loads the applet, open then shows the frame and calls init
 * and start, and close, reached from the window's close button or from a caller, calls stop and
 * destroy once, guarded by the active flag. The host is both the stub and the context for a single
 * applet.
 */
public class AppletHost implements AppletStub, AppletContext {

    private static final Pattern TAG = Pattern.compile("<\\s*(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    /** The applet this host shows. */
    public final Applet applet;
    /** The window the applet is shown in. */
    public final Frame frame;
    /** Every showDocument and showStatus, in order, as printed. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final URL documentBase;
    private final URL codeBase;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
    private volatile boolean active;

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs.jar PAGE.html");
            System.exit(2);
        }
        AppletHost host = open(new File(args[0]));
        host.exitOnClose = true;
    }

    private volatile boolean exitOnClose;

    /** Reads the page, loads its applet from the page's folder, shows it, and calls init and start. */
    public static AppletHost open(File page) throws Exception {
        AppletHost host = new AppletHost(page.getAbsoluteFile());
        host.begin();
        return host;
    }

    private AppletHost(File page) throws Exception {
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        Map<String, String> appletTag = null;
        Matcher m = TAG.matcher(html);
        while (m.find()) {
            Map<String, String> attrs = attributes(m.group(2));
            if (m.group(1).equalsIgnoreCase("applet")) {
                appletTag = attrs;
            } else if (appletTag != null && attrs.containsKey("name")) {
                params.put(attrs.get("name").toLowerCase(Locale.ROOT), attrs.get("value"));
            }
        }
        if (appletTag == null || !appletTag.containsKey("code")) {
            throw new IOException("no <applet code=...> tag in " + page);
        }
        documentBase = page.toURI().toURL();
        String base = appletTag.get("codebase");
        URL folder = new URL(documentBase, base == null ? "." : base.endsWith("/") ? base : base + "/");
        codeBase = folder;
        String code = appletTag.get("code");
        if (code.endsWith(".class")) {
            code = code.substring(0, code.length() - ".class".length());
        }
        code = code.replace('/', '.');
        URLClassLoader loader = new URLClassLoader(new URL[] {codeBase}, AppletHost.class.getClassLoader());
        applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
        int width = Integer.parseInt(appletTag.getOrDefault("width", "640").trim());
        int height = Integer.parseInt(appletTag.getOrDefault("height", "480").trim());
        applet.setPreferredSize(new Dimension(width, height));
        applet.setSize(width, height);
        applet.setStub(this);
        frame = new Frame(appletTag.getOrDefault("name", page.getName()));
        frame.add(applet);
        frame.setResizable(false);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
                if (exitOnClose) {
                    System.exit(0);
                }
            }
        });
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            map.put(m.group(1).toLowerCase(Locale.ROOT), value);
        }
        return map;
    }

    private void begin() {
        frame.pack();
        frame.setVisible(true);
        applet.init();
        active = true;
        applet.start();
        applet.requestFocus();
    }

    /** Calls stop and destroy, as a browser does when the page is left, and closes the window. */
    public void close() {
        if (!active) {
            return;
        }
        active = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    private void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    // AppletStub

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public URL getDocumentBase() {
        return documentBase;
    }

    @Override
    public URL getCodeBase() {
        return codeBase;
    }

    @Override
    public String getParameter(String name) {
        return name == null ? null : params.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public AppletContext getAppletContext() {
        return this;
    }

    @Override
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        if (frame != null) {
            frame.pack();
        }
    }

    // AppletContext

    @Override
    public AudioClip getAudioClip(URL url) {
        return new SoundClip(url);
    }

    @Override
    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    @Override
    public Applet getApplet(String name) {
        // The name is compared with the applet's component name, which nothing here sets from the
        // tag's name attribute. A browser finds an applet by that attribute; here a lookup by the
        // tag's name gives null unless the applet calls setName itself.
        return name != null && name.equals(applet.getName()) ? applet : null;
    }

    @Override
    public Enumeration<Applet> getApplets() {
        // Only the one applet this host loaded is listed. A browser lists every applet on the
        // page, but this host keeps only the last applet tag it reads.
        return Collections.enumeration(Collections.singletonList(applet));
    }

    @Override
    public void showDocument(URL url) {
        print("showDocument " + url);
    }

    @Override
    public void showDocument(URL url, String target) {
        print("showDocument " + url + " " + target);
    }

    @Override
    public void showStatus(String status) {
        print("showStatus " + status);
    }

    @Override
    public void setStream(String key, InputStream stream) {
        if (stream == null) {
            streams.remove(key);
        } else {
            streams.put(key, stream);
        }
    }

    @Override
    public InputStream getStream(String key) {
        return streams.get(key);
    }

    @Override
    public Iterator<String> getStreamKeys() {
        return new ArrayList<String>(streams.keySet()).iterator();
    }

    /** An audio clip from the code base, played through javax.sound; silent where no sound device is. */
    static final class SoundClip implements AudioClip {
        private final URL url;
        private Clip clip;
        private boolean failed;

        SoundClip(URL url) {
            this.url = url;
        }

        private synchronized Clip clip() {
            if (clip == null && !failed) {
                try {
                    AudioInputStream in = AudioSystem.getAudioInputStream(url);
                    Clip c = AudioSystem.getClip();
                    c.open(in);
                    clip = c;
                } catch (Exception | LinkageError e) {
                    failed = true;
                }
            }
            return clip;
        }

        @Override
        public synchronized void play() {
            Clip c = clip();
            if (c != null) {
                c.stop();
                c.setFramePosition(0);
                c.start();
            }
        }

        @Override
        public synchronized void loop() {
            Clip c = clip();
            if (c != null) {
                c.loop(Clip.LOOP_CONTINUOUSLY);
            }
        }

        @Override
        public synchronized void stop() {
            if (clip != null) {
                clip.stop();
            }
        }
    }
}
