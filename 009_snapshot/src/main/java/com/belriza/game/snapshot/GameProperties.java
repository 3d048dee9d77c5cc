/*
 * Loads a settings file from a URL into a map from id to trimmed text, and checks the root
 * element, its attributes and each entry's tag first. Any failure while loading throws from the
 * constructor. The typed getters parse the stored text on every call, through ColorParser or the
 * standard parsers. Image, pixel and sound ids are also kept in file order, so their names can be
 * listed.
 */
package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The client properties. Reads the unprotected file FOLDER + language_country_lookandfeel.uprop
 * from the code base: an XML file whose root Properties element names the schema, version,
 * language, country and look and feel, and whose entries are elements named by their type
 * (String, Integer, ..., Image, Pixels, Sound) with an id attribute and the value as text. Arrays
 * are comma separated. The protected .prop form is not read. Every getter throws when the id is
 * missing or its value does not parse.
 */
public class GameProperties {
   /**
    * The only tag names an entry may have. Any other element under the root stops loading.
    */
   private static final String[] TYPES = {
      ErrorMessages.TYPE_STRING, ErrorMessages.TYPE_INTEGER, ErrorMessages.TYPE_LONG,
      ErrorMessages.TYPE_DOUBLE, ErrorMessages.TYPE_RECTANGLE, ErrorMessages.TYPE_POINT,
      ErrorMessages.TYPE_FONT, ErrorMessages.TYPE_COLOR, ErrorMessages.TYPE_BOOLEAN,
      ErrorMessages.TYPE_ARRAY_STRING, ErrorMessages.TYPE_ARRAY_INTEGER, ErrorMessages.TYPE_IMAGE,
      ErrorMessages.TYPE_PIXELS, ErrorMessages.TYPE_SOUND };

   /**
    * Holds every entry's text, whatever its type. A repeated id overwrites the earlier value.
    */
   private Hashtable values = new Hashtable();
   private Vector images = new Vector();
   private Vector pixels = new Vector();
   private Vector sounds = new Vector();

   public GameProperties (URL aCodeBase, String aFolder, String aLanguage, String aCountry, String aLookAndFeel) throws Exception {
      // With folder "properties/", "en", "US" and "NORMAL", the name is "properties/en_US_NORMAL"
      // followed by the extension.
      String fileName = aFolder + aLanguage + "_" + aCountry + "_" + aLookAndFeel + ErrorMessages.EXT_UPROP;
      System.out.println(ErrorMessages.WARN_UNPROTECTED_PROPERTIES + fileName);
      byte[] content;
      // The whole stream is read into memory first. Any read failure becomes one exception naming
      // the file, and the first cause is not kept.
      try {
         InputStream in = new URL(aCodeBase, fileName).openStream();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         try {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
               out.write(buffer, 0, n);
            }
         } finally {
            in.close();
         }
         content = out.toByteArray();
      } catch (Exception e) {
         throw new Exception(ErrorMessages.ERR_OPEN_FILE + fileName);
      }
      // The prolog is tested on the decoded text, but the parser gets the raw bytes.
      if (!new String(content, "UTF-8").trim().startsWith(ErrorMessages.XML_PROLOG)) {
         throw new Exception(ErrorMessages.ERR_NOT_XML + fileName);
      }
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content)).getDocumentElement();
      if (!root.getTagName().equals(ErrorMessages.TYPE_PROPERTIES)) {
         throw new Exception(ErrorMessages.ERR_NOT_PROPERTIES + fileName);
      }
      String schema = root.getAttribute(ErrorMessages.ATTR_NO_NAMESPACE_SCHEMA_LOCATION);
      if (!schema.equals(ErrorMessages.SCHEMA_URL)) {
         throw new Exception(ErrorMessages.ERR_INVALID_SCHEMA + schema);
      }
      String version = root.getAttribute(ErrorMessages.TAG_VERSION);
      // The version attribute may be absent. If it is present it must equal DEFAULT_DOUBLE as a
      // number, and text that is not a number throws from Double.valueOf.
      if (version.length() > 0 && Double.valueOf(version).doubleValue() != ErrorMessages.DEFAULT_DOUBLE) {
         throw new Exception(ErrorMessages.ERR_INVALID_VERSION + version);
      }
      check(root, ErrorMessages.TAG_LANGUAGE, aLanguage, ErrorMessages.ERR_INVALID_LANGUAGE);
      check(root, ErrorMessages.TAG_COUNTRY, aCountry, ErrorMessages.ERR_INVALID_COUNTRY);
      check(root, ErrorMessages.TAG_LOOK_AND_FEEL, aLookAndFeel, ErrorMessages.ERR_INVALID_LOOK_AND_FEEL);
      // Only direct children of the root are entries. Text and comment nodes are skipped.
      NodeList entries = root.getChildNodes();
      for (int i = 0; i < entries.getLength(); i++) {
         Node node = entries.item(i);
         if (node.getNodeType() != Node.ELEMENT_NODE) {
            continue;
         }
         Element entry = (Element)node;
         String type = entry.getTagName();
         if (!isType(type)) {
            throw new Exception(ErrorMessages.ERR_UNEXPECTED_TOKEN + type);
         }
         String id = entry.getAttribute(ErrorMessages.TAG_ID);
         // DOM returns "" for a missing attribute, so a missing id is refused here too.
         if (id.length() == 0) {
            throw new Exception(ErrorMessages.ERR_INVALID_ID + type);
         }
         // A repeated image, pixel or sound id is added to its list again.
         values.put(id, entry.getTextContent().trim());
         if (type.equals(ErrorMessages.TYPE_IMAGE)) {
            images.addElement(id);
         } else if (type.equals(ErrorMessages.TYPE_PIXELS)) {
            pixels.addElement(id);
         } else if (type.equals(ErrorMessages.TYPE_SOUND)) {
            sounds.addElement(id);
         }
      }
   }

   private static void check (Element aRoot, String aName, String aExpected, String aError) throws Exception {
      String value = aRoot.getAttribute(aName);
      // The value passes if it matches the expected name ignoring case, or equals DEFAULT_NAME
      // exactly.
      if (!value.equalsIgnoreCase(aExpected) && !value.equals(ErrorMessages.DEFAULT_NAME)) {
         throw new Exception(aError + value);
      }
   }

   private static boolean isType (String aType) {
      for (int i = 0; i < TYPES.length; i++) {
         if (TYPES[i].equals(aType)) {
            return true;
         }
      }
      return false;
   }

   public String getString (String aId) {
      String value = (String)values.get(aId);
      // A missing id throws, and every typed getter goes through here.
      if (value == null) {
         throw new RuntimeException(ErrorMessages.ERR_ID_NOT_FOUND + aId);
      }
      return value;
   }

   public boolean getBoolean (String aId) {
      String value = getString(aId);
      // The true and false words are matched ignoring case. Anything else throws.
      if (value.equalsIgnoreCase(ParameterKeys.TRUE_VALUE)) {
         return true;
      }
      if (value.equalsIgnoreCase(ParameterKeys.FALSE_VALUE)) {
         return false;
      }
      throw new RuntimeException(ErrorMessages.ERR_INVALID_BOOLEAN + value);
   }

   public int getInt (String aId) {
      // A leading '#' reads the rest as hex.
      return ColorParser.parseInt(getString(aId));
   }

   public long getNumber (String aId) {
      // No trim is needed, because stored values are already trimmed.
      return Long.parseLong(getString(aId));
   }

   public double getDouble (String aId) {
      return Double.valueOf(getString(aId)).doubleValue();
   }

   public Color getColor (String aId) {
      return ColorParser.parse(getString(aId));
   }

   public Font getFont (String aId) {
      return ColorParser.parseFont(getString(aId));
   }

   public Point getPoint (String aId) {
      // Needs exactly two numbers. "3, 4" splits into "3" and "4" and gives (3,4), while "3" or
      // "1,2,3" throws.
      int[] n = getNumbers(aId, 2);
      return new Point(n[0], n[1]);
   }

   public Rectangle getRectangle (String aId) {
      int[] n = getNumbers(aId, 4);
      return new Rectangle(n[0], n[1], n[2], n[3]);
   }

   /**
    * Parts are trimmed and empty ones dropped, so "a,,b" gives two elements.
    */
   public String[] getStringArray (String aId) {
      return ColorParser.split(getString(aId), ",");
   }

   public int[] getIntArray (String aId) {
      String[] parts = getStringArray(aId);
      int[] numbers = new int[parts.length];
      for (int i = 0; i < parts.length; i++) {
         numbers[i] = ColorParser.parseInt(parts[i]);
      }
      return numbers;
   }

   private int[] getNumbers (String aId, int aCount) {
      int[] numbers = getIntArray(aId);
      if (numbers.length != aCount) {
         // The message shows the raw text rather than the parsed count.
         throw new RuntimeException(ErrorMessages.ERR_UNEXPECTED_TOKEN + getString(aId));
      }
      return numbers;
   }

   public Enumeration imageNames () {
      return images.elements();
   }

   /**
    * The path is simply the entry's text, looked up like any string.
    */
   public String imagePath (String aId) {
      return getString(aId);
   }

   public Enumeration pixelNames () {
      return pixels.elements();
   }

   public String pixelPath (String aId) {
      return getString(aId);
   }

   public Enumeration audioNames () {
      return sounds.elements();
   }

   public String audioPath (String aId) {
      return getString(aId);
   }
}
