/*
 * Holds one level read from a gzipped XML file. loadLevel fetches and parses the file into
 * levelNode, and load then rebuilds the board from that tree: platform polygons, balls, bonus
 * positions and a fixed color list for new balls. saveToFile writes the current board back in the
 * same XML shape. During play, assignColors picks the colors of each added ball, first from that
 * list and then by rules that depend on how many balls are on the board. load and sameLayout read
 * levelNode, so loadLevel must succeed first, and assignColors and saveToFile use the board that
 * load stores.
 */
package com.belriza.game.caramba;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Level2 extends LoadTask {

		// Level elements
		private ObjectList bonuses = new ObjectList();
		private CollisionWorld board;
		private Canvas playField;
		/**
		 * These are the colors of the ball most recently colored by assignColors, and they steer
		 * the next choice.
		 */
		private int lastColor1, lastColor2;
		/**
		 * The two lists are paired: entry i of each holds the two colors of the i-th new ball.
		 */
		private IntList newBallColors1 = new IntList();
		private IntList newBallColors2 = new IntList();
		private int colorCount;
		private GameApplet applet;
		/**
		 * Every Level2 shares this generator, which is seeded once from the clock.
		 */
		private static SeededRandom random = new SeededRandom(System
				.currentTimeMillis());

		public XmlNode levelNode;

		public Level2(String name, String filename, GameApplet applet) {
			super(0, name, filename);
			this.applet = applet;
		}

		public void load(Canvas playField, CollisionWorld board) {
			this.playField = playField;
			this.board = board;

			// This is read first, because assignColors draws random colors in the range 0 to
			// nrOfColors-1.
			setColorCount(levelNode.getAttribute("nrOfColors").asInt());

			// remove all the balls
			while (board.getBallCount() > 0) {
				playField.removeBall(board.getBall(0));
			}

			// remove all the bonus blocks
			while (board.getBlockCount() > 0) {
				playField.removeBlock(board.getBlock(0));
			}

			while (board.getPolygonCount() > 0) {
				playField.removePolygon(board.getPolygon(0));
			}

			XmlNode platformNode;
			Polygon2D platform = null;
			Enumeration enumeration = levelNode.childrenNamed("Platform");
			Enumeration vertexEnumeration;
			while (enumeration.hasMoreElements()) {
				platformNode = (XmlNode) enumeration.nextElement();
				int platformType = platformNode.getAttribute("type").asInt();
				platform = playField.createPolygon();
				platform.setSide(platformType);
				vertexEnumeration = platformNode.childrenNamed("Vertex");
				while (vertexEnumeration.hasMoreElements()) {
					XmlNode vertexNode = (XmlNode) vertexEnumeration
							.nextElement();
					platform.addVertex(vertexNode.getAttribute("x").asInt(),
							vertexNode.getAttribute("y").asInt());
				}
			}

			Ball ball;
			Enumeration ballNodeEnumeration;
			ballNodeEnumeration = levelNode.childrenNamed("Ball");
			while (ballNodeEnumeration.hasMoreElements()) {
				XmlNode ballNode = (XmlNode) ballNodeEnumeration.nextElement();
				int x = ballNode.getAttribute("x").asInt();
				int y = ballNode.getAttribute("y").asInt();
				int colorOne = ballNode.getAttribute("color1").asInt();
				int colorTwo = ballNode.getAttribute("color2").asInt();
				int type = ballNode.getAttribute("type").asInt();
				// The ball joins the board before its mode and colors are set, and its
				// whole-number XML coordinates become floats here.
				ball = playField.createBall((float) x, (float) y);
				board.addBall(ball);
				ball.setMode(type);
				ball.setState(colorOne);
				ball.setTargetState(colorTwo);
			}

			// The list is cleared first so that loading again does not keep bonuses from an
			// earlier level.
			bonuses.clear();
			ballNodeEnumeration = levelNode.childrenNamed("Bonus");
			while (ballNodeEnumeration.hasMoreElements()) {
				XmlNode ballNode = (XmlNode) ballNodeEnumeration.nextElement();
				int x = ballNode.getAttribute("x").asInt();
				int y = ballNode.getAttribute("y").asInt();
				bonuses.add(new Vec2(x, y));
			}

			// Without a NewBalls node both lists stay empty, and every new ball gets its colors
			// from the rules in assignColors.
			newBallColors1.clear();
			newBallColors2.clear();
			XmlNode nbNode = levelNode.findChild("NewBalls");
			if (nbNode != null) {
				ballNodeEnumeration = nbNode.childrenNamed("Ball");
				while (ballNodeEnumeration.hasMoreElements()) {
					XmlNode ballNode = (XmlNode) ballNodeEnumeration
							.nextElement();
					newBallColors1.add(ballNode.getAttribute("color1").asInt());
					newBallColors2.add(ballNode.getAttribute("color2").asInt());
				}
			}
		}

		/**
		 * Assigns the colors of a newly added ball.
		 */
		public void assignColors(Ball ball, int newBallCount) {
			// newBallCount indexes the fixed sequence: with three NewBalls entries, new balls 0, 1
			// and 2 take their listed colors and mode 0, and later balls fall through to the rules
			// below.
			if (newBallCount < newBallColors1.getSize()) {
				// go through the given sequence if possible
				ball.setState(newBallColors1.get(newBallCount));
				ball.setTargetState(newBallColors2.get(newBallCount));
				ball.setMode(0);
				lastColor1 = ball.getState();
				lastColor2 = ball.getTargetState();
				return;
			}

			// otherwise create a random color sequence
			int color1 = random.nextInt(colorCount);
			int color2 = random.nextInt(colorCount);

			if (board.getBallCount() == 1) {
				// one ball on the board
				ball.setState(lastColor1);
				ball.setTargetState(board.getBall(0).getState());
			} else if (board.getBallCount() < 8) {
				// only use colors of balls that share no color with the
				// last ball
				IntList colorsLeft1 = new IntList();
				IntList colorsLeft2 = new IntList();
				for (int i = 0; i < board.getBallCount(); i++) {
					Ball b = board.getBall(i);
					if (b.getState() != lastColor1 && b.getState() != lastColor2
							&& b.getTargetState() != lastColor1
							&& b.getTargetState() != lastColor2) {
						colorsLeft1.add(b.getState());
						colorsLeft2.add(b.getTargetState());
					}
				}
				// Zero matches, or four or more, fall to the default case; two or three matches
				// give the new ball the first color of each of the first two matches.
				switch (colorsLeft1.getSize()) {
				case 1:
					// one ball left, use its colors.
					ball.setState(colorsLeft1.get(0));
					ball.setTargetState(colorsLeft2.get(0));
					break;
				case 2:
					// two balls left, mix their first colors
					ball.setState(colorsLeft1.get(0));
					ball.setTargetState(colorsLeft1.get(1));
					break;
				case 3:
					// three balls left, same as two
					ball.setState(colorsLeft1.get(0));
					ball.setTargetState(colorsLeft1.get(1));
					break;
				default:
					// still enough to choose from (normal new ball)
					if (random.nextInt(100) < 20) {
						ball.setState(color1);
						ball.setTargetState(color2);
					} else {
						ball.setState(color1);
						ball.setTargetState(color1);
					}
					break;
				}
			} else {
				// 8 or more balls: random colors
				if (random.nextInt(100) < 20) {
					ball.setState(color1);
					ball.setTargetState(color2);
				} else {
					ball.setState(color1);
					ball.setTargetState(color1);
				}
			}	
			// The sequence branch stores the colors before its early return, so every path leaves
			// lastColor1 and lastColor2 set.
			lastColor1 = ball.getState();
			lastColor2 = ball.getTargetState();
		}

		public void onTick() {
		}

		public Vec2 getBonus(int idx) {
			return ((Vec2) bonuses.get(idx));
		}

		public int getBonusCount() {
			return bonuses.size();
		}

		public int getColorCount() {
			return colorCount;
		}

		/**
		 * Checks if the given level data has the same platform layout as this
		 * level.
		 * 
		 * @param data
		 *            the other levelData
		 * @return true if it has same layout, false otherwhise
		 */
		public boolean sameLayout(Level2 data) {
			XmlNode platformNode, platformNodeMatch;
			Enumeration enumeration = levelNode.childrenNamed("Platform");
			Enumeration levelEnumeration = data.levelNode
					.childrenNamed("Platform");
			Enumeration vertexEnumeration,
			vertexMatchEnumeration;
			// Walks both platform lists in step, in document order, and returns false at the first
			// mismatch in type or vertex; the same polygons listed in a different order therefore
			// count as a different layout.
			while (enumeration.hasMoreElements()
					&& levelEnumeration.hasMoreElements()) {
				platformNode = (XmlNode) enumeration.nextElement();
				platformNodeMatch = (XmlNode) levelEnumeration.nextElement();
				int platformType = platformNode.getAttribute("type").asInt();
				int platformTypeMatch = platformNodeMatch.getAttribute("type")
						.asInt();
				if (platformType != platformTypeMatch) {
					return (false);
				}

				// check vertices
				vertexEnumeration = platformNode.childrenNamed("Vertex");
				vertexMatchEnumeration = platformNodeMatch
						.childrenNamed("Vertex");
				while (vertexEnumeration.hasMoreElements()
						&& vertexMatchEnumeration.hasMoreElements()) {
					XmlNode vertexNode = (XmlNode) vertexEnumeration
							.nextElement();
					XmlNode vertexNodeMatch = (XmlNode) vertexMatchEnumeration
							.nextElement();
					if (vertexNode.getAttribute("x").asInt() != vertexNodeMatch
							.getAttribute("x").asInt()
							|| vertexNode.getAttribute("y").asInt() != vertexNodeMatch
									.getAttribute("y").asInt()) {
						return (false);
					}
				}
				if (vertexEnumeration.hasMoreElements()
						|| vertexMatchEnumeration.hasMoreElements()) {
					// one has more vertices than the other
					return (false);
				}
			}
			if (enumeration.hasMoreElements()
					|| levelEnumeration.hasMoreElements()) {
				// one has more polygons than the other
				return (false);
			}
			return (true);
		}
		
		public boolean loadLevel() {
			attempts++;

			// get the level nodes
			try {
				// The path is resolved against the applet's code base, so a relative path is
				// fetched from beside the classes.
				URL url = new URL(applet.getCodeBase(), getPath());
				URLConnection connection = url.openConnection();
				connection.setUseCaches(true);
				InputStream in = connection.getInputStream();
				InputStreamReader reader = null;
				try {
					// The file must be gzip-compressed: plain XML makes this constructor throw,
					// and that lands in the catch below.
					GZIPInputStream gzip = new GZIPInputStream(in);
					BufferedInputStream bis = new BufferedInputStream(gzip);
					DataInputStream dis = new DataInputStream(bis);
					reader = new InputStreamReader(dis);
					levelNode = XmlNode.parse(reader, true);
				} finally {
					// Closing the reader closes the whole stream chain down to the connection; if
					// the chain failed before reader was set, only the raw stream is closed.
					if (reader != null) {
						reader.close();
					} else {
						in.close();
					}
				}
				Log.log(11, "Loaded level: " + getLabel() + " ("
						+ getPath() + ")");
			} catch (Exception exc) {
				Log.error("Error occurred while loading level : "
						+ getLabel() + " (" + getPath() + ")");
				exc.printStackTrace();
				loaded = false;
				return (false);
			}

			loaded = true;
			return (true);
		}

		/**
		 * Saves the level to a file in the data folder of the code base (the classes dir).
		 * 
		 * @param file
		 *            the filename
		 */
		public void saveToFile(String file) {
			// Builds the same shape that load reads: a Level root with nrOfColors, followed by
			// Platform, Ball, Bonus and optional NewBalls children, with each number passed as a
			// string to XmlValue.parseValue.
			XmlNode header = new XmlNode("Level");
			header.setAttribute("nrOfColors", XmlValue.parseValue(colorCount + ""));

			Polygon2D poly;
			Vec2 vert;
			XmlNode platformNode, vertexNode;
			for (int i = 0; i < board.getPolygonCount(); i++) {
				poly = board.getPolygon(i);
				platformNode = new XmlNode("Platform");
				platformNode.setAttribute("type", XmlValue.parseValue(poly.getSide()
						+ ""));
				for (int j = 0; j < poly.getVertexCount(); j++) {
					vert = poly.readVertexCopy(j);
					vertexNode = new XmlNode("Vertex");
					// Coordinates are cast to int, so a fraction is dropped (10.9 is saved as 10),
					// and load reads them back with asInt.
					vertexNode.setAttribute("x", XmlValue.parseValue((int) vert.x
							+ ""));
					vertexNode.setAttribute("y", XmlValue.parseValue((int) vert.y
							+ ""));
					platformNode.addChild(vertexNode);
				}
				header.addChild(platformNode);
			}

			Ball ball;
			XmlNode ballNode;
			for (int i = 0; i < board.getBallCount(); i++) {
				ball = board.getBall(i);
				ballNode = new XmlNode("Ball");
				ballNode.setAttribute("x", XmlValue.parseValue((int) ball.position.x
						+ ""));
				ballNode.setAttribute("y", XmlValue.parseValue((int) ball.position.y
						+ ""));
				ballNode
						.setAttribute("type", XmlValue.parseValue(ball.getMode() + ""));
				ballNode.setAttribute("color1", XmlValue.parseValue(ball.getState()
						+ ""));
				ballNode.setAttribute("color2", XmlValue.parseValue(ball
						.getTargetState()
						+ ""));
				header.addChild(ballNode);
			}

			// save the bonus positions

			// also rebuild the bonus list from the saved bonuses
			bonuses.clear();
			Level bonus;
			XmlNode bonusNode;
			for (int i = 0; i < board.getBlockCount(); i++) {
				bonus = board.getBlock(i);
				bonusNode = new XmlNode("Bonus");
				bonusNode.setAttribute("x", XmlValue.parseValue(bonus.getX() + ""));
				bonusNode.setAttribute("y", XmlValue.parseValue(bonus.getY() + ""));
				header.addChild(bonusNode);
				bonuses.add(new Vec2(bonus.getX(), bonus.getY()));
			}

			// save any new ball colors if there are
			if (newBallColors1.getSize() > 0) {
				XmlNode nbNode = new XmlNode("NewBalls");
				for (int i = 0; i < newBallColors1.getSize(); i++) {
					ballNode = new XmlNode("Ball");
					ballNode.setAttribute("color1", XmlValue.parseValue(newBallColors1
							.get(i)
							+ ""));
					ballNode.setAttribute("color2", XmlValue.parseValue(newBallColors2
							.get(i)
							+ ""));
					nbNode.addChild(ballNode);
				}
				header.addChild(nbNode);
			}

			// write the gzipped XML file into the data folder of the code base, where loadLevel
			// reads the levels
			try {
				// File(URI) accepts only a file: URI, so saving works only when the code base is a
				// local directory; any failure is printed instead.
				File f = new File(new URL(applet.getCodeBase(), "data/" + file).toURI());
				GZIPOutputStream out = new GZIPOutputStream(
						new BufferedOutputStream(new FileOutputStream(f)));
				PrintStream ps = new PrintStream(out);

				XmlNode.write(header, ps);

				// Closing the PrintStream also finishes the gzip stream, which writes the gzip
				// trailer and flushes the file.
				ps.close();
				System.out.println("Level saved!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void saveToCurrentFile() {
			saveToFile(getLabel() + "");
		}

		public void setColorCount(int colorCount) {
			this.colorCount = colorCount;
		}

	}
