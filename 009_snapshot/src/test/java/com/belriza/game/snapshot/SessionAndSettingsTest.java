/*
 * Opens copies of the game's page with extra applet parameters in AppletHost and checks what the
 * game does with them. Mostly this means reading the host's log of showDocument calls, each entry
 * written as the word, the URL and the target frame. One test runs a local HTTP server to record
 * the report posted when the game stops; another draws the loading bar into an image and reads its
 * pixels. The settings tests write a settings file into a temporary folder and load it with
 * GameProperties directly.
 */
package com.belriza.game.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.AppletHost;

/**
 * The page's parameters, the pages the game opens, the session report, the loading bar and the
 * settings file's error paths.
 */
public class SessionAndSettingsTest {

   /** A copy of the page, beside it, with more parameters. */
   private static File page (String aName, String aParams) throws Exception {
      // Relies on the build having placed the page in target/classes.
      File original = new File("target/classes/Snapshot.html");
      String html = new String(Files.readAllBytes(original.toPath()), StandardCharsets.UTF_8);
      File copy = new File(original.getParentFile(), aName);
      copy.deleteOnExit();
      // The parameters go just before the closing applet tag, so the page must contain that tag;
      // the copy is deleted when the JVM exits.
      Files.write(copy.toPath(), html.replace("</applet>", aParams + "\n</applet>").getBytes(StandardCharsets.UTF_8));
      return copy;
   }

   @Test
   public void theMayStartCheckRefusesWhenNoServerSaysTrue () throws Exception {
      AppletHost host = AppletHost.open(page("Snapshot-maystart.html", "<param name=\"checkMayStart\" value=\"true\">"));
      try {
         SnapshotBase game = (SnapshotBase)host.applet;
         // Both conditions are awaited, because the game may stop before it has logged the page.
         GameHarness.waitFor(() -> game.stopped && host.log.size() > 0, 20000);
         // With no server here saying the game may start, the game opens the already-started page
         // in the frame named snapshot and creates neither a session nor a scene.
         assertTrue(host.log.contains("showDocument http://localhost:8123/snapshot/alreadystarted.html snapshot"));
         assertNull(game.session);
         assertNull(game.getSceneManager().getCurrent());
      } finally {
         host.close();
      }
   }

   @Test
   public void aMissingSettingsFileOpensTheErrorPageAndTheGameGoesNoFurther () throws Exception {
      // No settings file exists for the language xx, so loading the settings fails.
      AppletHost host = AppletHost.open(page("Snapshot-nosettings.html", "<param name=\"language\" value=\"xx\">"));
      try {
         SnapshotBase game = (SnapshotBase)host.applet;
         GameHarness.waitFor(() -> host.log.contains("showDocument http://localhost:8123/snapshot/error.html"), 20000);
         GameHarness.waitFor(() -> game.session != null && game.session.isFinished(), 20000);
         assertFalse(game.hasProperties());
         // The loading session still finishes and stays the current scene; the game never reaches
         // the menu.
         assertTrue(game.getSceneManager().getCurrent() instanceof GameSession);
      } finally {
         host.close();
      }
   }

   @Test
   public void theJumpParameterOpensItsPageAndKeepAliveGoesToItsTarget () throws Exception {
      AppletHost host = AppletHost.open(page("Snapshot-jump.html",
            "<param name=\"jumpURL\" value=\"next.html\"><param name=\"jumpTime\" value=\"0\"><param name=\"jumpTarget\" value=\"_top\">"));
      try {
         SnapshotBase game = (SnapshotBase)host.applet;
         GameHarness.waitFor(() -> host.log.size() > 0, 20000);
         // With a jump time of 0, the jump page is the first document opened, resolved against the
         // page's file URL, in the _top frame.
         assertTrue(host.log.get(0).matches("showDocument file:.*/next.html _top"));
         GameHarness.waitFor(() -> game.getSceneManager().getCurrent() instanceof TitleScreen, 20000);
         game.sendKeepAlive();
         // The keep-alive request is the second logged document: a time parameter made of digits,
         // in the keepalive frame.
         assertTrue(host.log.get(1).matches("showDocument http:/snapshot/keepalive\\?time=\\d+ keepalive"));
      } finally {
         host.close();
      }
   }

   @Test
   public void stoppingPostsTheSessionReportWithTheGamesCounters () throws Exception {
      final StringBuffer received = new StringBuffer();
      // Port 0 lets the system pick a free port, which is read back with getAddress when the
      // report URL is set.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
         InputStream in = exchange.getRequestBody();
         received.append(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
               + new String(readAll(in), StandardCharsets.UTF_8));
         // A length of -1 answers 200 with no body.
         exchange.sendResponseHeaders(200, -1);
         exchange.close();
      });
      server.start();
      GameHarness game = new GameHarness();
      try {
         game.startAndPlay();
         // Typing q then y quits the game, which the report counts as gamesQuit.
         game.type('q');
         game.type('y');
         game.tick();
         // The report goes to the URL held in Settings.licenseKey, here pointed at the local
         // server.
         Settings.licenseKey = "http://127.0.0.1:" + server.getAddress().getPort() + "/snapshot/report";
         // Pressing S turns the sound off, so the report carries soundOn=false.
         game.press(KeyEvent.VK_S, 's');
         game.tick();
      } finally {
         game.close();
         server.stop(0);
      }
      // The report is read only after close, by which point the game has stopped and posted it.
      String report = received.toString();
      assertTrue(report, report.startsWith("POST /snapshot/report "));
      assertTrue(report, report.contains("gamesPlayed=1"));
      assertTrue(report, report.contains("gamesQuit=1"));
      assertTrue(report, report.contains("soundOn=false"));
      assertTrue(report, report.contains("visitID=visit-1"));
   }

   private static byte[] readAll (InputStream aIn) throws java.io.IOException {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      // Reads one byte at a time until read returns -1 at the end of the stream.
      for (int b = aIn.read(); b != -1; b = aIn.read()) {
         out.write(b);
      }
      return out.toByteArray();
   }

   @Test
   public void theLoadingBarFillsWithTheLoadedShare () throws Exception {
      GameHarness game = new GameHarness();
      try {
         // A fresh GameSession for the loaded game, so its totals come only from this test's
         // setTotal and step calls.
         GameSession loading = new GameSession(game.game);
         loading.setTotal(4);
         loading.step();
         loading.step();
         BufferedImage frame = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
         Graphics g = frame.getGraphics();
         loading.draw(g);
         // Two of four steps gives 50 per cent.
         assertEquals(50, loading.getPercent());
         // the bar at (160,240) is 320 wide: its left half is filled
         assertEquals(0xffc040, frame.getRGB(240, 248) & 0xffffff);
         // x=240 lies in the left half, 160 to 320, and shows the fill colour; x=400 lies in the
         // right half, 320 to 480, and stays black.
         assertEquals(0x000000, frame.getRGB(400, 248) & 0xffffff);
      } finally {
         game.close();
      }
   }

   private static File settings (String aBody) throws Exception {
      File folder = Files.createTempDirectory("snapshot").toFile();
      File properties = new File(folder, "properties");
      properties.mkdir();
      // The file name joins the language, country and look-and-feel that load later passes: en, US
      // and NORMAL.
      Files.write(new File(properties, "en_US_NORMAL.uprop").toPath(), aBody.getBytes(StandardCharsets.UTF_8));
      return folder;
   }

   private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Properties version=\"1.0\" "
         + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"SCHEMA\" "
         + "language=\"en\" country=\"US\" lookandfeel=\"NORMAL\">";

   private static GameProperties load (String aSchema, String aEntries) throws Exception {
      // Puts the schema location into HEAD and wraps the entries in the Properties element.
      File folder = settings(HEAD.replace("SCHEMA", aSchema) + aEntries + "</Properties>");
      return new GameProperties(folder.toURI().toURL(), "properties/", "en", "US", "NORMAL");
   }

   @Test
   public void aBadSettingsFileIsRefused () throws Exception {
      String schema = ErrorMessages.SCHEMA_URL;
      try {
         // A schema location other than ErrorMessages.SCHEMA_URL is refused while loading.
         load("http://elsewhere.example/other.xsd", "");
         fail();
      } catch (Exception e) {
         assertTrue(e.getMessage().startsWith(ErrorMessages.ERR_INVALID_SCHEMA));
      }
      try {
         // An element type GameProperties does not know is refused, named in the message.
         load(schema, "<Sprite id=\"a\">x</Sprite>");
         fail();
      } catch (Exception e) {
         assertEquals(ErrorMessages.ERR_UNEXPECTED_TOKEN + "Sprite", e.getMessage());
      }
      // Bad values do not stop loading: the boolean maybe and the three-part point both load, and
      // the other entries can be read.
      GameProperties properties = load(schema, "<Boolean id=\"b\">maybe</Boolean><Point id=\"p\">1,2,3</Point>"
            + "<Font id=\"f\">Dialog,bold,20</Font><Image id=\"i\">images/a.png</Image><Sound id=\"s\">sounds/a.wav</Sound>");
      assertEquals(20, properties.getFont("f").getSize());
      assertEquals("i", properties.imageNames().nextElement());
      assertEquals("sounds/a.wav", properties.audioPath("s"));
      // These are refused only when read, as is an id absent from the file, each with a
      // RuntimeException.
      for (String id : new String[] { "b", "p", "missing" }) {
         try {
            if (id.equals("p")) {
               properties.getPoint(id);
            } else {
               properties.getBoolean(id);
            }
            fail(id);
         } catch (RuntimeException e) {
            // refused
         }
      }
   }
}
