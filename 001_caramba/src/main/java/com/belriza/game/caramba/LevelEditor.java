/*
 * Edits a level live from keyboard and mouse input. Mouse handlers record the pointer; key presses
 * move, create, delete, load and save balls, polygons and tiles, and cycle editor settings. A left
 * press grabs a polygon vertex, ball or tile into selected, each update moves it to the snapped
 * pointer position, and release drops it. update also rewrites both panels every frame with the
 * pointer, snap and colour settings.
 */
package com.belriza.game.caramba;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class LevelEditor extends Actor
{
	private int mouseX;
	private int mouseY;

	/**
	 * The grabbed item; selectedIndex is the vertex index when it is a polygon.
	 */
	private Syncable selected;
	private int selectedIndex;
	/**
	 * Offset from the pointer to the grabbed item's origin, kept so a ball or tile does not jump
	 * to the cursor.
	 */
	private int grabOffsetX;
	private int grabOffsetY;

	/**
	 * Colour indices given to new or shift-clicked balls as their state and target state.
	 */
	private int colorIndex1;
	private int colorIndex2;
	private int ballType;

	private Level2 levelData;

	private int snappedX;
	private int snappedY;
	/**
	 * 0 disables snapping; 1 to 4 split each tile into that many grid steps per axis.
	 */
	private int snapMode;
	private StyledText statusPanel;
	private StyledText infoPanel;

	private CollisionWorld level;

	private Canvas canvas;

	public LevelEditor(GameContext context, Canvas canvas, CollisionWorld level, Level2 levelData,
			StyledText infoPanel, StyledText statusPanel)
	{
		super(context);
		this.canvas = canvas;
		this.level = level;
		this.levelData = levelData;
		this.infoPanel = infoPanel;
		this.statusPanel = statusPanel;
	}

	/**
	 * Adds the two panels to the game context so they are drawn.
	 */
	public void attachPanels() {
		gameContext.add(infoPanel);
		gameContext.add(statusPanel);
	}

	public void draw(PixelBuffer bmp) {

	}

	/**
	 * Puts the grab point, snapped and clamped to the level rectangle, into snappedX and snappedY.
	 */
	public void snapToGrid() {
		int worldX = mouseX + grabOffsetX;
		int worldY = mouseY + grabOffsetY;

		if(snapMode > 0) {
			// Calculate nearest tile
			int dx = worldX - level.getX();
			int dy = worldY - level.getY();

			// With a tile width of 32 and snap mode 2 the step is 16, so an offset of 37 gives tx
			// = 2 and a snapped offset of 32.
			int tx = dx / (Resources.tileWidth / snapMode);
			int ty = dy / (Resources.tileHeight / snapMode);

			worldX = level.getX() +  tx * (Resources.tileWidth / snapMode);
			worldY = level.getY() +  ty * (Resources.tileHeight / snapMode);
		}

		// The clamp keeps the point within the level, right and bottom edges included, and lifts
		// negative offsets back to the origin.
		if(worldX < level.getX()) worldX = level.getX();
		if(worldY < level.getY()) worldY = level.getY();
		if(worldX > level.getX() + level.getWidth()) worldX = level.getX() + level.getWidth();
		if(worldY > level.getY() + level.getHeight()) worldY = level.getY() + level.getHeight();

		snappedX = worldX;
		snappedY = worldY;
	}

	public int getSnapMode() {
		return snapMode;
	}

	/**
	 * Each key is tested separately; arrow keys move items one pixel, letters and digits run
	 * single editing commands.
	 */
	public void onKeyPressed(KeyEvent e) {

		int code = e.getKeyCode();
		String keyChar = e.getKeyChar() + "";

		// Arrow keys move balls and polygons
		if(code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN)
		{
			int dx = 0, dy = 0;

			switch (code) {
			case KeyEvent.VK_LEFT:
				dx = -1;
				dy = 0;
				break;
			case KeyEvent.VK_RIGHT:
				dx = 1;
				dy = 0;
				break;
			case KeyEvent.VK_UP:
				dx = 0;
				dy = -1;
				break;
			case KeyEvent.VK_DOWN:
				dx = 0;
				dy = 1;
				break;
			}

			// Shift moves balls only, Ctrl moves polygons with a non-zero side, Alt moves side-0
			// polygons, and no modifier moves balls plus non-zero-side polygons.
			if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)
			{
				// Move all balls ONLY
				for(int i = 0; i < level.getBallCount(); i++)
				{
					Ball b = level.getBall(i);
					b.position.x += dx;
					b.position.y += dy;
					b.syncPosition();
				}
			}
			else
			if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
			{
				// Move polygons with a non-zero side only
				for(int i = 0; i < level.getPolygonCount(); i++)
				{
					Polygon2D poly = level.getPolygon(i);

					if(poly.getSide() != 0) {

						for(int v = 0; v < poly.getVertexCount(); v++)
						{
							// Vertex coordinates are truncated to int before the step is added.
							Vec2 vertex = poly.readVertexCopy(v);
							poly.moveVertex(v,(int)vertex.x + dx,(int)vertex.y + dy);
						}

						poly.syncPosition();
					}
				}

				canvas.refresh();
			}
			else
			if ((e.getModifiers() & InputEvent.ALT_MASK) != 0)
			{
				// Move polygons with side 0 only
				for(int i = 0; i < level.getPolygonCount(); i++)
				{
					Polygon2D poly = level.getPolygon(i);

					if(poly.getSide() == 0) {

						for(int v = 0; v < poly.getVertexCount(); v++)
						{
							Vec2 vertex = poly.readVertexCopy(v);
							poly.moveVertex(v,(int)vertex.x + dx,(int)vertex.y + dy);
						}

						poly.syncPosition();
					}
				}

				canvas.refresh();
			}
			else
			{

				// Unmodified arrows leave side-0 polygons in place.
				for(int i = 0; i < level.getBallCount(); i++)
				{
					Ball b = level.getBall(i);
					b.position.x += dx;
					b.position.y += dy;
					b.syncPosition();
				}

				for(int i = 0; i < level.getPolygonCount(); i++)
				{
					Polygon2D poly = level.getPolygon(i);

					if(poly.getSide() != 0) {

						for(int v = 0; v < poly.getVertexCount(); v++)
						{
							Vec2 vertex = poly.readVertexCopy(v);
							poly.moveVertex(v,(int)vertex.x + dx,(int)vertex.y + dy);
						}

						poly.syncPosition();
					}
				}

				canvas.refresh();
			}
		}


		if (keyChar.equalsIgnoreCase("g")) {
			// Cycles snap mode 0, 1, 2, 3, 4, then back to 0.
			snapMode++;
			if (snapMode > 4) {
				snapMode = 0;
			}
			canvas.refresh();
		}

		// 1 toggles color #1
		if (keyChar.equalsIgnoreCase("1")) {
			// Wraps at the level's colour count; '0' sets that count, cycling 1 up to the palette
			// length and back to 1.
			colorIndex1 = (colorIndex1 + 1) % levelData.getColorCount();
		}

		// 2 toggles color #2
		if (keyChar.equalsIgnoreCase("2")) {
			colorIndex2 = (colorIndex2 + 1) % levelData.getColorCount();
		}

		// 0 toggles the color count
		if (keyChar.equalsIgnoreCase("0")) {
			// The colour count cycles through 1..palette.length inclusive.
			levelData.setColorCount( levelData.getColorCount() % Resources.palette.length + 1 );
		}

		// t toggles ball type
		if (keyChar.equalsIgnoreCase("t")) {
			// Cycles 0, 1, 2; update shows them as normal, static and joker.
			switch (ballType) {
				case 0:
					ballType = 1;
					break;
				case 1:
					ballType = 2;
					break;
				case 2:
					ballType = 0;
					break;
				default:
					break;
			}
		}

		// p places an item at the mouse position
		if (keyChar.equalsIgnoreCase("p")) {
			canvas.place(mouseX, mouseY, 0);
		}

		// B create new ball
		if (keyChar.equalsIgnoreCase("b")) {
			// The new ball takes both current colour indices and the current type.
			Ball b = canvas.createBall((float) mouseX, (float) mouseY);
			level.addBall(b);
			b.setState(colorIndex1);
			b.setTargetState(colorIndex2);
			b.setMode(ballType);
		}


		// i cycles the panel opacity
		if (keyChar.equalsIgnoreCase("i")) {
			// Steps panel opacity by 50 (0, 50 … 250) and wraps to 0 past 255; backgrounds get
			// half of it.
			int a = infoPanel.getOpacity() + 50;
			if (a > 255) a = 0;
			infoPanel.setOpacity(a);
			infoPanel.setBackgroundOpacity(a >> 1);
			statusPanel.setOpacity(a);
			statusPanel.setBackgroundOpacity(a >> 1);
		}

		// C create a simple level (a circle)
		if (keyChar.equalsIgnoreCase("c")) {
			// Always removes index 0, so the loop ends only when removal shrinks the polygon
			// count.
			while (level.getPolygonCount() > 0)
				canvas.removePolygon(level.getPolygon(0));
			Polygon2D polygon = canvas.createPolygon();
			polygon.setSide(0);
			// An outer side-0 ring of radius 170 around the pointer, with vertices every π/18
			// radians.
			for (float a = 0.0f; a < 2 * Math.PI; a += 0.17453292519943295) {
				polygon.addVertex(mouseX + (int) (Math.cos(a) * 170),
									mouseY + (int) (Math.sin(a) * 170));
			}
			polygon.syncPosition();

			// An inner ring of radius 100 that keeps createPolygon's default side.
			polygon = canvas.createPolygon();
			for (float a = 0.0f; a < 2 * Math.PI; a += 0.17453292519943295) {
				polygon.addVertex(mouseX + (int) (Math.cos(a) * 100),
									mouseY + (int) (Math.sin(a) * 100));
			}
			polygon.syncPosition();

			canvas.refresh();
		}


		// L load level
		if (keyChar.equalsIgnoreCase("l")) {
			// Loads the level file, rebuilds its objects in the canvas and collision world, then
			// places each bonus.
			levelData.loadLevel();
			levelData.load(canvas,level);

			for (int i = 0; i < levelData.getBonusCount(); i++) {
				Vec2 v = levelData.getBonus(i);
				canvas.place((int)v.x, (int)v.y, 0);
			}

			canvas.refresh();
		}

		// S save level
		if (keyChar.equalsIgnoreCase("s")) {
			// 's' writes to the current file and 'a' writes to temp.lev.
			levelData.saveToCurrentFile();
		}

		// A save as...
		if (keyChar.equalsIgnoreCase("a")) {
			levelData.saveToFile("temp.lev");
		}

		// v insert vertex
		if (keyChar.equalsIgnoreCase("v")) {
			Polygon2D poly = level.findPolygonNear(mouseX,mouseY);

			if(poly != null)
				for(int v = 0; v < poly.getVertexCount(); v++)
				{
					Vec2 v1 = poly.readVertexCopy(v);
					Vec2 v2 = poly.readVertexCopy(v+1);
					Vec2 p = new Vec2(mouseX,mouseY);
					Vec2 cp = new Vec2();

					// A vertex is inserted at the pointer on the first edge within 5 pixels of it.
					if( level.closestPointOnSegment(v1,v2,p,cp) && Vec2.subtract(p,cp).length() < 5)
					{
						poly.insertVertex(v,mouseX,mouseY);
						canvas.refresh();
						break;
					}
				}
		}

		// Adds a 50 by 50 square polygon with its top-left corner at the pointer.
		if (keyChar.equalsIgnoreCase("w")) {
			Polygon2D poly = canvas.createPolygon();
			poly.addVertex(mouseX, mouseY);
			poly.addVertex(mouseX + 50 , mouseY );
			poly.addVertex(mouseX + 50, mouseY + 50);
			poly.addVertex(mouseX, mouseY + 50);
			poly.syncPosition();
			canvas.refresh();
		}
	}

	public void onKeyReleased(KeyEvent e) {

	}

	public void onMouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();

	}

	public void onMouseDragged(MouseEvent e){
		mouseX = e.getX();
		mouseY = e.getY();
	}

	public void onMousePressed(MouseEvent e){

		mouseX = e.getX();
		mouseY = e.getY();

		// Left button only
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {

			// Shift-click recolors a ball
			if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
				// Shift-click applies the current colours and type to the ball under the pointer.
				Ball b = level.getBallAt(mouseX, mouseY);
				if(b != null)
				{
					b.setState(colorIndex1);
					b.setTargetState(colorIndex2);
					b.setMode(ballType);
					b.setDirty(true);
				}
			} else
				if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				{

					// are we over a ball?
					Ball b = level.getBallAt(mouseX,mouseY);

					if(b != null) {
						canvas.removeBall(b);
					}
					else {
						// Are we over a polygon
						Polygon2D poly = level.findPolygonNear(mouseX, mouseY);

						if(poly != null) {

							// Polygons with side 0 keep at least three vertices
							if((poly.getSide() == 0 && poly.getVertexCount() > 3) || poly.getSide() != 0)
							{
								// Only a non-zero-side polygon reaches here with three or fewer
								// vertices, and it is removed whole.
								if(poly.getVertexCount() <= 3)
								{
									canvas.removePolygon(poly);
									canvas.refresh();
								}
								else {

									// Otherwise only the vertex under the pointer is removed; a
									// miss changes nothing.
									int idx = poly.findVertexAt(mouseX,mouseY);

									if(idx >= 0) {
										poly.removeVertex(idx);
										canvas.refresh();
									}
								}
							}
						}
						else
						{
							// With no ball or polygon hit, Ctrl-click sets the tile under the
							// pointer to state 0.
							BlockTile tile = level.getBlockAt(mouseX, mouseY);

							if(tile != null)
								canvas.setTileState(tile, 0);

						}
					}
				} else
					// A plain click without Alt grabs an item to move around
					if ((e.getModifiers() & InputEvent.ALT_MASK) == 0) {

						// Polygons are tried before balls and tiles, so a vertex over a ball is
						// grabbed first.
						selected = level.findPolygonNear(mouseX, mouseY);

						if (selected != null) {
							selectedIndex = ((Polygon2D) selected).findVertexAt(mouseX, mouseY);
							if (selectedIndex < 0) {
								selected = null;
							}
							// A vertex has zero grab offset and snaps straight to the pointer.
							grabOffsetX = 0;
							grabOffsetY = 0;
						} else {
							Ball b = level.getBallAt(mouseX, mouseY);

							if (b != null) {
								selected = b;
								grabOffsetX = (int) b.position.x - mouseX;
								grabOffsetY = (int) b.position.y - mouseY;
							} else {
								BlockTile tile = level.getBlockAt(mouseX, mouseY);

								if(tile != null) {
									selected = tile;
									grabOffsetX = tile.getOriginX() - mouseX;
									grabOffsetY = tile.getOriginY() - mouseY;
								}
							}
						}
					}
		}
	}

	public void onMouseReleased(MouseEvent e){

		mouseX = e.getX();
		mouseY = e.getY();

		// Deselect item
		if (selected != null) {
			// Releasing any button drops the grabbed item where update last put it.
			selected = null;
		}

		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			if((e.getModifiers() & InputEvent.SHIFT_MASK) != 0 ||
			   (e.getModifiers() & InputEvent.CTRL_MASK) != 0 ||
			   (e.getModifiers() & InputEvent.ALT_MASK) != 0)
			{
			}
		}
	}

	public void update() {

		// While an item is held, each frame moves it to the snapped pointer before syncing its
		// position.
		if(selected != null)
		{
			snapToGrid();
			// A held item that is not a ball or polygon is a tile, the only other type
			// onMousePressed selects.
			if(selected instanceof Ball) {
				((Ball)selected).position.x = snappedX;
				((Ball)selected).position.y = snappedY;
			}
			else
			if(selected instanceof Polygon2D) {
				((Polygon2D)selected).moveVertex(selectedIndex,snappedX,snappedY);
				canvas.refresh();
			}
			else {
				((BlockTile) selected).setPosition(snappedX, snappedY);
			}

			selected.syncPosition();
		}

		// Coordinates are shown relative to the level origin.
		String infoText = "";
				infoText += "x: " + (mouseX - level.getX()) + "\n";
				infoText += "y: " + (mouseY - level.getY()) + "\n";
				infoText += "snap: " + snapMode + "\n";
				infoText += "#colors: " + levelData.getColorCount()+ "\n";
		infoPanel.setText(infoText);

		String buttonText = "";
		buttonText += "color1: " + Resources.colorNames[colorIndex1] + "\n";
		buttonText += "color2: " + Resources.colorNames[colorIndex2] + "\n";

		switch(ballType)
		{
			case 0:
				buttonText += "Type: normal\n";
				break;

			case 1:
				buttonText += "Type: static\n";
				break;

			case 2:
				buttonText += "Type: joker\n";
				break;

		}

		statusPanel.setText(buttonText);
	}

	public void showPanels()
	{
		// Marks both panels dirty so they are redrawn.
		infoPanel.setDirty(true);
		statusPanel.setDirty(true);
	}

}
