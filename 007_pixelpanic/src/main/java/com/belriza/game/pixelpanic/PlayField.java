package com.belriza.game.pixelpanic;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Random;

/**
 * Board surface for one level. It builds nodes, edges and cells from the terrain profiles, paints
 * them into the canvas, and steps the fade and flash animations by game state. Grid coordinates
 * are offset by boardMargin inside the canvas, so the border edges placed at -boardMargin still fit.
 */
public class PlayField extends Sprite implements StateListener {

	public static final int STATE_BEGINNING = 1;
	public static final int STATE_SHOWING = 2;
	public static final int STATE_RUNNING = 3;
	public static final int STATE_FLASHING = 4;
	public static final int STATE_PAUSED = 5;
	public static final int STATE_ENDING = 6;

	public static final int DRAW_DELAY = 20;

	// 1.0 in 20 bit fixed point
	public static final float FIXED_ONE = 1.048576E06F;

	private static final int ANIM_CURSOR = 11;
	private static final int ANIM_ENEMY_A = 12;
	private static final int ANIM_ENEMY_B = 13;
	
	// background state
	private TerrainGenerator level;
	private Image buffer;
	private ImageBuffer2 scrollBuffer;
	private ImageBuffer previewImage;
	private ImageBuffer boardImage;
	private int offsetX;
	private int offsetY;
	
	// game state
	private ObjectList nodes;
	private ObjectList edges;
	private ObjectList cells;
	private int rowCount;

	// player state
	private PixelPlayer cursor;
	private DecoratedWidget spriteLayer;
	private DecoratedWidget enemyLayer;
	private ClampedValue scoreCounter = new ClampedValue();

	// resource objects
	private SpriteSet resources;

	// secondary objects
	private Random random;
	private Message game;
	
	// global variables
	private ObjectList fadeCounter = new ObjectList();
	private int fade;
	private boolean flashing;
	
	
	public PlayField(SpriteSet resources, Message game) {
		
		// The canvas holds the clip area plus lineWidth plus a boardMargin on each side; with a
		// 400 wide clip area, lineWidth 4 and boardMargin 8 it is 420 wide.
		super(GameLoader.clipArea.width + GameLoader.lineWidth + GameLoader.boardMargin * 2, GameLoader.clipArea.height + GameLoader.lineWidth + GameLoader.boardMargin * 2, false);
		
		this.resources = resources;
		this.game = game;
		
		// transparency
		super.opacity = 0;
		
		initialize();
		game.addListener(this);
		
		// calculate draw offsets
		this.offsetX = GameLoader.clipArea.x + GameLoader.boardMargin;
		this.offsetY = GameLoader.clipArea.y + GameLoader.boardMargin;
		
		Rectangle bounds = new Rectangle(GameLoader.clipArea);
		bounds.width += GameLoader.boardMargin * 2 + GameLoader.lineWidth;
		bounds.height += GameLoader.boardMargin * 2 + GameLoader.lineWidth;
		
		// initialise sprite lists
		this.spriteLayer = new DecoratedWidget(5);
		spriteLayer.setType(ANIM_ENEMY_A);
		spriteLayer.initialize();

		this.enemyLayer = new DecoratedWidget(2);
		enemyLayer.setType(ANIM_ENEMY_B);
		enemyLayer.initialize();
		
		// create the display image
		buffer = Toolkit.getDefaultToolkit().createImage(this);
		
		// initialise random number generator
		random = new Random(System.currentTimeMillis());
		
		// copy the panel background
		ImageComposer.copyRegion(resources.panelSprite, super.canvas, 0, 0);
		super.canvas.finish();
	}

	/**
	 * Grid x to screen x, matching offsetX; with clipArea.x 10 and boardMargin 8, grid x 0 is screen
	 * x 18.
	 */
	public static int toScreenX(int x) {

		return x + GameLoader.clipArea.x + GameLoader.boardMargin;
	}

	public static int toScreenY(int y) {
		
		return y + GameLoader.clipArea.y + GameLoader.boardMargin;
	}

	/**
	 * Nodes are built first because edges and cells find their end points by position through
	 * findNode. Every list is replaced, so nothing from the previous level stays in the grid.
	 */
	public void loadLevel(TerrainGenerator level, ImageBuffer image) {
		
		this.level = level;
		
		// create lists of nodes, edges and cells
		nodes = new ObjectList();
		edges = new ObjectList();
		cells = new ObjectList();
		
		rowCount = level.getSegmentCount();
		int gap = GameLoader.clipArea.width / rowCount;
		
		// create all nodes
		for (int i = 0; i < rowCount + 1; i++) {

			// Negative profile entries make no node; the others are y positions in this column.
			int[] profile = level.getProfile(i);

			for (int j = 0; j < profile.length; j++) {

				if (profile[j] < 0)
					continue;

				// create the node from the column and row numbers
				GridNode node = new GridNode(i, columnX(level, i), profile[j]);
				nodes.add(node);
			}
		}
		
		// create edges along each column
		boolean flip = true;
		
		// A negative profile[j - 1] finds no node, since no node has a negative y, so that pair is
		// skipped below.
		for (int i = 0; i < rowCount + 1; i++) {

			int[] profile = level.getProfile(i);
			
			for (int j = 1; j < profile.length; j++) {
				
				if (profile[j] < 0)
					continue;

				GridNode nodeA = findNode(columnX(level, i), profile[j - 1]); 
				GridNode nodeB = findNode(columnX(level, i), profile[j]);
				
				if (nodeA == null || nodeB == null)
					continue;
				
				// an edge has a starting node and an end node
				GridEdge edge = new GridEdge(GridEdge.ORIENTATION_HORIZONTAL, nodeB.y - nodeA.y);
				edge.nodeA = nodeA;
				edge.nodeB = nodeB;
				edge.nodeA.rightEdge = edge;
				edge.nodeB.topEdge = edge;
				edges.add(edge);
				
				// place enemies on the 2nd and 4th edge of odd columns
				if (j == 1 || j == 3)
					if (i % 2 != 0)
						if (spriteLayer.getChildCount() < level.getRowCount() - 1) {
							// enemies start on alternate sides
							flip = !flip;
							// flip is toggled before each enemy, so the first one gets false;
							// placement stops once the layer holds getRowCount() - 1 children.
							PixelEnemy enemy = new PixelEnemy(this, game, resources, edge, flip, level.getSpeedA(), 5, 5);
							spriteLayer.addChild(enemy);
						}
			}
		}

		// create edges between neighbouring columns
		for (int i = 0; i < rowCount; i++) {
			
			// These edges join equal y values in columns i and i + 1, so only rows present in both
			// columns get an edge.
			int[] profile = level.profiles[i];
			
			for (int j = 0; j < profile.length; j++) {
				
				if (profile[j] < 0)
					continue;

				GridNode nodeA = findNode(columnX(level, i), profile[j]);
				GridNode nodeB = findNode(columnX(level, i + 1), profile[j]);
				
				if (nodeA == null || nodeB == null)
					continue;

				GridEdge edge = new GridEdge(GridEdge.ORIENTATION_VERTICAL, nodeB.x - nodeA.x);
				edge.nodeA = nodeA;
				edge.nodeB = nodeB;
				edge.nodeA.leftEdge = edge;
				edge.nodeB.bottomEdge = edge;
				edges.add(edge);
			}
		}

		// create cells
		for (int i = 0; i < rowCount; i++) {
			
			// lines are joined to make cells by comparing them in pairs
			// eg: (1,2), (2,3), (3,4) etc
			int[] profile = level.profiles[i];
			
			// Stops one entry early because each cell also needs the next entry of the profile.
			for (int j = 0; j < profile.length - 1; j++) {
				
				if (profile[j] < 0)
					continue;

				GridNode nodeA = findNode(columnX(level, i), profile[j]); // node 1
				GridNode nodeB = findNode(columnX(level, i + 1), profile[j]); // node 2
				GridNode nodeC = findNode(columnX(level, i), profile[j + 1]); // node 3
				GridNode nodeD = findNode(columnX(level, i + 1), profile[j + 1]); // node 4

				if (nodeA == null || nodeB == null || nodeC == null || nodeD == null)
					continue;

				// a cell has 4 nodes
				PathTrack track = new PathTrack(nodeA, nodeB, nodeC, nodeD);
				cells.add(track);
				
				// Corner cells get index 0: the top right and bottom left ones on even ticks, the
				// top left and bottom right ones on odd ticks. cellClosed spawns a target of that
				// index.
				if (nodeB.x == GameLoader.clipArea.width && nodeB.y == 0 || nodeC.x == 0 && nodeC.y == GameLoader.clipArea.height)
					if (level.getTick() % 2 == 0)
						track.setIndex(0);
					
				if (nodeA.x == 0 && nodeA.y == 0 || nodeD.x == GameLoader.clipArea.width && nodeD.y == GameLoader.clipArea.height)
					if (level.getTick() % 2 == 1)
						track.setIndex(0);
			}
		}

		// create player on the left edge of the bottom node in the 3rd column
		GridEdge edge = findNode(columnX(level, 2), GameLoader.clipArea.height).getLeftEdge();
		
		// The first level starts with GameLoader.rows lives; later levels keep the lives of the old
		// cursor. The lookup above throws unless a node sits at the bottom of column 2.
		if (cursor == null) {
			
			cursor = new PixelPlayer(this, resources, game, edge, level.getSpeedB(), 6, 5, GameLoader.rows);
			cursor.setType(ANIM_CURSOR);
		} else {
			cursor = new PixelPlayer(this, resources, game, edge, level.getSpeedB(), 6, 5, cursor.getLives());
			cursor.setType(ANIM_CURSOR);
		}
		
		// create chaser enemy in the bottom right corner
		GridNode node = findNode(GameLoader.clipArea.width, GameLoader.clipArea.height);
		// The chaser starts on the top edge of the bottom right corner node.
		ChaserEnemy chaser = new ChaserEnemy(this, game, resources, node.getTopEdge(), level.getSpeedA(), 5, 5);
		spriteLayer.addChild(chaser);
		
		// Counts closed cells; cellClosed ends the level when it reaches cells.size().
		scoreCounter.setValue(0);
		
		if (level.isSpiky()) {
			// choose a random cell without an index and mark it
			PathTrack track = (PathTrack) cells.get(0);

			// Needs a non-empty cell list and at least one cell with a negative index, otherwise
			// this loop does not end.
			while (track.getIndex() >= 0)
				track = (PathTrack) cells.get((int) (random.nextFloat() * cells.size()));

			track.setIndex(1);
		}
		
		// keep a record of the old image
		if (previewImage != null) {
			// The previous level's image, minus its lineWidth margin, goes to scrollBuffer before
			// previewImage is replaced; paint splits it apart in state 1. Nothing is kept on the
			// first load.
			if (scrollBuffer == null)
				scrollBuffer = new ImageBuffer2(previewImage.width - GameLoader.lineWidth,
						previewImage.height - GameLoader.lineWidth);
			
			ImageComposer.copyRegion(previewImage, GameLoader.lineWidth, GameLoader.lineWidth, GameLoader.clipArea.width
					- GameLoader.lineWidth, GameLoader.clipArea.height - GameLoader.lineWidth, scrollBuffer
					.getPixels(), 0, 0);
			scrollBuffer.flush();
		}
		
		previewImage = image;
		
		// create buffer for track gaps
		boardImage = new ImageBuffer(previewImage.width + GameLoader.lineWidth, previewImage.height + GameLoader.lineWidth);
		
		// transform cut out images and draw to track gap image
		ImageBuffer imageA;
		// Each open cell shows its own region of the new image, pixelated by GameLoader.enemyCount
		// and turned grey; closed cells later show previewImage in colour.
		for (int i = 0; i < cells.size(); i++) {

			PathTrack track = (PathTrack)cells.get(i);
			imageA = new ImageBuffer(previewImage.pixels, previewImage.width, track.getBounds());
			// reduce the resolution of the image and turn it grey
			pixelate(imageA, imageA, GameLoader.enemyCount);
			toGrayscale(imageA, imageA);
			ImageComposer.copyRegion(imageA, boardImage, track.getBounds().x, track.getBounds().y);
		}

		// draw the border edges
		edge = new GridEdge(GridEdge.ORIENTATION_HORIZONTAL, GameLoader.clipArea.height);
		// dummy nodes for calculations only
		edge.nodeA = new GridNode(0, -GameLoader.boardMargin, -GameLoader.boardMargin);
		// drawEdge adds boardMargin to nodeA, so a nodeA at -boardMargin draws from buffer position 0.
		// Only nodeA is read there, so nodeB may stay null.
		drawEdge(edge, boardImage);
		
		edge = new GridEdge(GridEdge.ORIENTATION_VERTICAL, GameLoader.clipArea.width);
		edge.nodeA = new GridNode(0, -GameLoader.boardMargin, -GameLoader.boardMargin);
		drawEdge(edge, boardImage);
		
		edge = new GridEdge(GridEdge.ORIENTATION_HORIZONTAL, GameLoader.clipArea.height);
		edge.nodeA = new GridNode(0, -GameLoader.boardMargin + GameLoader.clipArea.width, -GameLoader.boardMargin);
		drawEdge(edge, boardImage);
		
		edge = new GridEdge(GridEdge.ORIENTATION_VERTICAL, GameLoader.clipArea.width);
		edge.nodeA = new GridNode(0, -GameLoader.boardMargin, -GameLoader.boardMargin + GameLoader.clipArea.height);
		drawEdge(edge, boardImage);
		
		fade = 0;
		refresh();
	}
	
	/**
	 * Closed cells copy from the colour preview and open ones from the grey board, both shifted by
	 * boardMargin into the canvas.
	 */
	public void redraw() {
		
		// draw panel backgrounds
		for (int i = 0; i < cells.size(); i++) {
			
			PathTrack track = (PathTrack)cells.get(i);
			Rectangle rect = track.getBounds();

			if (track.closed)
				ImageComposer.copyRegion(previewImage,
						rect.x, rect.y,
						rect.width, rect.height,
						super.canvas,
						rect.x + GameLoader.boardMargin,
						rect.y + GameLoader.boardMargin);
			else
				ImageComposer.copyRegion(boardImage,
					rect.x, rect.y,
					rect.width, rect.height,
					super.canvas,
					rect.x + GameLoader.boardMargin,
					rect.y + GameLoader.boardMargin);
		}

		// draw the edges and nodes of the grid
		if (game.getState() != 1) {
			
			// Skipped in state 1, while paint shows the old image splitting.
			for (int i = 0; i < edges.size(); i++)
				drawEdge((GridEdge) edges.get(i), super.canvas);

			for (int i = 0; i < nodes.size(); i++)
				drawNode((GridNode) nodes.get(i));
		}
		
		// draw fading level
		if (game.getState() == 0 || game.getState() == 2) {
			
			// Opacity falls as fade rises and is clamped to 0..255; fade 60 gives 195.
			int opacity = 255 - fade;
			
			if (opacity < 0)
				opacity = 0;
			else if (opacity > 255)
				opacity = 255;
			
			ImageBlitter.blitAlpha(boardImage, super.canvas, GameLoader.boardMargin, GameLoader.boardMargin, opacity);
		}

		// In state 4, once fade has counted down to 0, the full colour image covers the board.
		if (game.getState() == 4)
			if (fade <= 0)
				ImageComposer.copyRegion(previewImage, 
						GameLoader.lineWidth, GameLoader.lineWidth,
						previewImage.width - GameLoader.lineWidth - 1, previewImage.height - GameLoader.lineWidth - 1,
						super.canvas,
						GameLoader.boardMargin + GameLoader.lineWidth, GameLoader.boardMargin + GameLoader.lineWidth);
	}
	
	public void invalidate() {
		
		super.dirty = true;
	}
	
	public ObjectList getEnemies() {
		
		return spriteLayer.getChildren();
	}

	public PixelPlayer getCursor() {
		
		return cursor;
	}
	
	public ImageBuffer getCanvas() {
	
		return super.canvas;
	}
	
	public int getRowCount() {
		
		return rowCount;
	}
	
	/**
	 * Each game state advances fade at its own rate; the state numbers match those in stateChanged
	 * and paint.
	 */
	@Override
	public void update() {
		
		switch (game.getState()) {
			case 1:
				// fade is half the gap opened in the old image; with a 400 wide clip area the
				// state ends after 67 ticks, at fade 201.
				fade += 3;
				
				invalidate();
				
				if (fade >= GameLoader.clipArea.width / 2)
					game.setState(0);
				break;
				
			case 2:
				// 18 ticks take fade past 255, since 17 give exactly 255; only then are the sprite
				// layers and cursor added as children.
				fade += 15;
				
				refresh();
				invalidate();

				if (fade > 255) {
					fade = 0;
										
					// mark the player's edge as active
					cursor.getCurrentNode().activate();

					addChild(spriteLayer);
					addChild(cursor);
					addChild(enemyLayer);

					game.setState(0);
				}
				break;
				
			case 4:
				// fade starts at 128 from stateChanged; the edges toggle at each multiple of 15
				// below 64, so at 60, 45, 30, 15, 0 and on.
				fade--;
				
				if (fade % 15 == 0 && fade < 64) {
					
					// flash all edges
					flashing = !flashing;
					
					for (int i = 0; i < edges.size(); i++) {
						
						GridEdge edge = (GridEdge) edges.get(i);
		
						edge.active = flashing;
						edge.nodeA.filled = flashing;
						edge.nodeB.filled = flashing;
					}
					
					refresh();
					invalidate();
				}

				// if there are no enemies of any shape or size
				if (spriteLayer.getChildCount() <= 0 && enemyLayer.getChildCount() <= 0)
					if (countType(ANIM_CURSOR) <= 0)
						if (fade <= 0) {
							fade = 0;
							
							removeChild(spriteLayer);
							removeChild(enemyLayer);
							removeChild(cursor);
							
							refresh();
							invalidate();

							game.setState(0);
						}
				break;
		}
	}
	
	/**
	 * buffer is drawn first, then the animation of the current state on top of it.
	 */
	public void paint(Graphics g) {
		
		// draw the display image and the current animation
		if (isReady()) {
			
			g.drawImage(buffer, GameLoader.clipArea.x, GameLoader.clipArea.y, null);

			switch (game.getState()) {
				case 1: {
					int x = GameLoader.clipArea.x + GameLoader.boardMargin + GameLoader.lineWidth, y = GameLoader.clipArea.y + GameLoader.boardMargin + GameLoader.lineWidth;
					// Each half is drawn scrollBuffer.width / 2 - fade wide, so the gap in the
					// middle is 2 * fade; with a 400 wide buffer and fade 50, each half is 150
					// wide.
					int dx1 = x + scrollBuffer.width / 2 - fade, dy1 = y + scrollBuffer.height;
					
					// draw the two halves of the old image moving apart
					g.drawImage(scrollBuffer.getImage(),
							x, y, dx1, dy1,
							0, 0, scrollBuffer.width / 2 - fade, scrollBuffer.height, null);
					g.drawImage(scrollBuffer.getImage(),
							x + scrollBuffer.width - (scrollBuffer.width / 2 - fade), y, x + scrollBuffer.width, dy1,
							scrollBuffer.width - (scrollBuffer.width / 2 - fade), 0, scrollBuffer.width, scrollBuffer.height, null);
					break;
				}

				case 3:
				case 6:
				case 7:
				case 11:
				case 12:
				case 13: {
					GridNode node = cursor.getLastJunction();

					if (node != null) {
						
						int x = cursor.getCurrentNode().nodeA.x, y = cursor.getCurrentNode().nodeA.y;
						// g1 is the highlighted length. When the cursor's current node is nodeB,
						// the highlight starts offset along the edge and covers the remaining
						// length - offset.
						int g1 = cursor.getProgressIndex();
						
						if (cursor.getCurrentNode().nodeB.isSamePosition(node)) {
							if (cursor.getCurrentNode().orientation == GridEdge.ORIENTATION_VERTICAL)
								x += cursor.getProgressIndex();
							else
								y += cursor.getProgressIndex();

							g1 = cursor.getCurrentNode().length - cursor.getProgressIndex();
						}
						
						x += GameLoader.clipArea.x + GameLoader.boardMargin;
						y += GameLoader.clipArea.y + GameLoader.boardMargin;
						
						// draw the hi-liters
						drawEdgeHighlight(g, cursor.getCurrentNode().orientation, x, y, g1, true);
						
						// draw the player's node
						drawNodeHighlight(g, node, true);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Scans every cell once, starting just after a random one and wrapping around; no target
	 * appears when every cell is closed or already has one.
	 */
	public void spawnTarget(int type) {
		
		// get a random starting point
		int i = (int) (random.nextFloat() * cells.size());
		PathTrack track = null;
		boolean b = false;
		// find an open cell without a target
		for (int j = 0; j < cells.size(); j++) {
			i++;

			if (i >= cells.size())
				i = 0;
			
			track = (PathTrack) cells.get(i);
			
			if (!track.closed && track.getOwner() == null) {
				b = true;
				break;
			}
		}

		if (b) {
			TargetSprite sprite = new TargetSprite(this, game, track, resources, type, level.getMinGap());
			enemyLayer.addChild(sprite);
		}
	}
	
	public void notifyEnemy(PixelEnemy sprite) {

		sendMessage(PlayScene.EVENT_ENEMY_EATEN, sprite);
	}
	
	public void cellClosed(PathTrack track) {
	
		// Drops lineWidth pixels from the left and top of the bounds; bounds (0,0,40,30) with lineWidth 2
		// become (2,2,38,28).
		Rectangle rect = new Rectangle(track.getBounds());
		rect.translate(GameLoader.lineWidth, GameLoader.lineWidth);
		rect.width -= GameLoader.lineWidth;
		rect.height -= GameLoader.lineWidth;
	
		// Reaching cells.size() closed cells moves the game to state 8. The image fade and target
		// handling below still run for this last cell.
		scoreCounter.setValue(scoreCounter.getValue() + 1);
		sendMessage(PlayScene.EVENT_SCORE, track);

		// all cells are closed
		if (scoreCounter.getValue() >= cells.size())
			game.setState(8);

		ImageBuffer imageBuffer = new ImageBuffer(previewImage.pixels, previewImage.width, rect);
		addChild(new FadingPixelImage(track.getBounds().x + offsetX + GameLoader.lineWidth,
				track.getBounds().y + offsetY + GameLoader.lineWidth, imageBuffer, GameLoader.enemyCount, 1));
	
		refresh();

		if (track.getOwner() != null) {
			
			TargetSprite sprite = track.getOwner();

			// Type 0 grants a bonus of getMaxGap() and type 1 one extra life; other types are only
			// collected.
			switch (sprite.getType()) {
				case 0:
					cursor.activatePowerUp(level.getMaxGap());
					break;

				case 1:
					cursor.setLives(cursor.getLives() + 1);
					break;
			}

			sprite.collect();
			sendMessage(PlayScene.EVENT_TARGET_COLLECTED, sprite);
		}

		// a cell with an index spawns a new target
		if (game.getState() == 3 && track.getIndex() >= 0)
			spawnTarget(track.getIndex());
	}

	public void edgeChanged(GridEdge e) {
		
		refresh();
	}
	
	public GridEdge randomEdge(GridEdge e, int orientation) {
		
		int i = (int) (random.nextFloat() * edges.size());
		GridEdge edge = (GridEdge) edges.get(i);
		
		// pick until the edge matches or has the given orientation
		while (!e.matches(edge) && edge.orientation != orientation) {
			i = (int) (random.nextFloat() * edges.size());
		
			edge = (GridEdge) edges.get(i);
		}
		
		return edge;
	}

	/**
	 * Linear scan over all nodes, so building a level costs one scan per lookup; returns the first
	 * node at (x, y), or null.
	 */
	private GridNode findNode(int x, int y) {
		
		// find the node at the given position
		GridNode node = new GridNode(0, x, y);
		
		for (int i = 0; i < nodes.size(); i++) {
			
			GridNode n = (GridNode)nodes.get(i);
			
			if (n.isSamePosition(node))
				return n;
		}

		return null;
	}
	
	private int columnX(TerrainGenerator level, int column) {

		// The integer division happens before the conversion. A 400 wide area with 6 segments
		// gives gap 66, so column 5 is at 330 and the last column is pinned to 400, making the
		// last cells wider. getSegmentCount() must not be zero.
		double gap = GameLoader.clipArea.width / level.getSegmentCount();

		if (column == level.getSegmentCount())
			return GameLoader.clipArea.width;

		return (int) (gap * column);
	}
	
	/**
	 * Tiles the edge with the edge sprite and crops the final tile; an edge of 50 with 16 high
	 * tiles gets 3 whole tiles and 2 pixels. Active edges use shadowSprite, others
	 * highlightSprite.
	 */
	private void drawEdge(GridEdge edge, ImageBuffer image) {
		
		int x = edge.nodeA.x + GameLoader.boardMargin;
		int y = edge.nodeA.y + GameLoader.boardMargin;
		
		ImageBuffer img = edge.active ? resources.shadowSprite : resources.highlightSprite;
		
		if (edge.orientation == GridEdge.ORIENTATION_HORIZONTAL) {
			
			int height = resources.cellBounds[0].height;
			int g1 = edge.length / height;

			for (int j = 0; j < g1; j++)
				ImageComposer.copyRegion(img,
						resources.cellBounds[0].x, resources.cellBounds[0].y,
						resources.cellBounds[0].width, resources.cellBounds[0].height,
						image, x, y + height * j);
			
			if (g1 * height < edge.length)
				ImageComposer.copyRegion(img,
						resources.cellBounds[0].x, resources.cellBounds[0].y,
						resources.cellBounds[0].width, edge.length - g1 * height,
						image,
						x, y + g1 * height);
		} else {
			
			int width = resources.cellBounds[1].width;
			int g1 = edge.length / width;
		
			for (int j = 0; j < g1; j++)
				ImageComposer.copyRegion(img,
						resources.cellBounds[1].x, resources.cellBounds[1].y,
						resources.cellBounds[1].width, resources.cellBounds[1].height,
						image, x + width * j, y);
			
			if (g1 * width < edge.length)	
				ImageComposer.copyRegion(img,
						resources.cellBounds[1].x, resources.cellBounds[1].y,
						edge.length - g1 * width, resources.cellBounds[1].height,
						image,
						x + g1 * width, y);
		}
	}
	
	/**
	 * b picks the mask images over the plain ones. Unlike drawEdge, a last partial tile is drawn
	 * whole, not cropped.
	 */
	private void drawEdgeHighlight(Graphics g, int orientation, int x, int y, int g1, boolean b) {
		
		Image[] cellImages = b ? SpriteSet.cellMasks : SpriteSet.cellImages;
		
		if (orientation == GridEdge.ORIENTATION_HORIZONTAL) {
			
			int height = resources.cellBounds[0].height;
			int j = g1 / height;
			
			for (int l = 0; l < j; l++)
				g.drawImage(cellImages[0], x, y + l * height, null);
			
			if (j * height < g1)
				g.drawImage(cellImages[0], x, y + j * height, null);
		} else {
			
			int width = resources.cellBounds[1].width;
			int j = g1 / width;
		
			for (int l = 0; l < j; l++)
				g.drawImage(cellImages[1], x + l * width, y, null);
			
			if (j * width < g1)	
				g.drawImage(cellImages[1], x + j * width, y, null);
		}
	}

	/**
	 * The indices must match the cellBounds indices in drawNode. Masks not listed, such as a
	 * single edge, MASK_TOP_RIGHT, MASK_BOTTOM_LEFT or all four edges, use index 1.
	 */
	private void drawNodeHighlight(Graphics g, GridNode node, boolean b) {
		
		int x = node.x + offsetX, y = node.y + offsetY;
		int index = 0;
		
		switch (node.getEdgeMask()) {
			case GridNode.MASK_TOP_BOTTOM:
				index = 5;
				break;

			case GridNode.MASK_RIGHT_BOTTOM:
				index = 3;
				break;

			case GridNode.MASK_TOP_RIGHT_BOTTOM:
				index = 9;
				break;
				
			case GridNode.MASK_TOP_LEFT:
				index = 4;
				break;
				
			case GridNode.MASK_RIGHT_LEFT:
				index = 2;
				break;
				
			case GridNode.MASK_TOP_RIGHT_LEFT:
				index = 8;
				break;
				
			case GridNode.MASK_TOP_BOTTOM_LEFT:
				index = 7;
				break;
				
			case GridNode.MASK_RIGHT_BOTTOM_LEFT:
				index = 6;
				break;

			default:
				index = 1;
				break;
		}
		
		if (b)
			g.drawImage(SpriteSet.cellMasks[index], x, y, null);
		else
			g.drawImage(SpriteSet.cellImages[index], x, y, null);
	}

	/**
	 * Filled nodes use shadowSprite and others highlightSprite, like active edges in drawEdge.
	 */
	private void drawNode(GridNode node) {
		
		int x = node.x + GameLoader.boardMargin, y = node.y + GameLoader.boardMargin;
		Rectangle bounds = null;
		
		switch (node.getEdgeMask()) {
			case GridNode.MASK_TOP_BOTTOM:
				bounds = resources.cellBounds[5];
				break;

			case GridNode.MASK_RIGHT_BOTTOM:
				bounds = resources.cellBounds[3];
				break;

			case GridNode.MASK_TOP_RIGHT_BOTTOM:
				bounds = resources.cellBounds[9];
				break;
				
			case GridNode.MASK_TOP_LEFT:
				bounds = resources.cellBounds[4];
				break;
				
			case GridNode.MASK_RIGHT_LEFT:
				bounds = resources.cellBounds[2];
				break;
				
			case GridNode.MASK_TOP_RIGHT_LEFT:
				bounds = resources.cellBounds[8];
				break;
				
			case GridNode.MASK_TOP_BOTTOM_LEFT:
				bounds = resources.cellBounds[7];
				break;
				
			case GridNode.MASK_RIGHT_BOTTOM_LEFT:
				bounds = resources.cellBounds[6];
				break;
				
			default:
				bounds = resources.cellBounds[1];
				break;
		}
		
		if (node.filled)
			ImageComposer.copyRegion(resources.shadowSprite,
				bounds.x, bounds.y,
				bounds.width, bounds.height,
				super.canvas, x, y);
		else
			ImageComposer.copyRegion(resources.highlightSprite,
				bounds.x, bounds.y,
				bounds.width, bounds.height,
				super.canvas, x, y);
	}
	
	/**
	 * Each pixel is read before it is written, so source and dest may be the same buffer, as
	 * loadLevel passes. Alpha becomes opaque.
	 */
	private void toGrayscale(ImageBuffer source, ImageBuffer dest) {
	
		for (int i = 0; i < source.pixels.length; i++) {
		
			// Plain mean of red, green and blue; (90, 120, 30) gives 80.
			int grey = ((source.pixels[i] >> 16 & 0xff) + (source.pixels[i] >> 8 & 0xff) + (source.pixels[i] & 0xff)) / 3;
			dest.pixels[i] = 0xff << 24 | grey << 0x10 | grey << 0x08 | grey << 0x00;
		}
	}

	// de-res the image by averaging blocks of factor x factor pixels
	private void pixelate(ImageBuffer source, ImageBuffer dest, int factor) {

		// Block counts round up, so a partial block at the right or bottom still gets its own
		// average; 37 pixels with factor 5 give 8 blocks, the last covering 2 pixels. factor must
		// be above 0.
		int width = source.width / factor;
		int height = source.height / factor;
		
		if (width * factor < source.width)
			width++;
		
		if (height * factor < source.height)
			height++;
		
		ImageBuffer small = new ImageBuffer(width, height);
		int[] red = new int[width * height];
		int[] green = new int[width * height];
		int[] blue = new int[width * height];
		int[] counts = new int[width * height];

		// reduction
		int sx = (int) ((1.0f / factor) * FIXED_ONE), sy = (int) ((1.0f / factor) * FIXED_ONE);

		// sx and sy are 1/factor in 20 bit fixed point, so tx >> 20 and ty >> 20 give the block of
		// a source pixel.
		for (int y = 0, tx = 0, ty = 0; y < source.height; y++, ty += sy, tx = 0) {

			int p = y * source.width;

			for (int x = 0, g1 = (ty >> 20) * width; x < source.width; x++, tx += sx) {
				int i = g1 + (tx >> 20);
				
				red[i] += source.pixels[p] >> 16 & 0xff;
				green[i] += source.pixels[p] >> 8 & 0xff;
				blue[i] += source.pixels[p] & 0xff;
				counts[i]++;
				p++;
			}
		}

		// Averages land in small before dest is written, which is why dest may also be the source.
		// Blocks that no pixel fell into become opaque black.
		for (int i = 0; i < small.pixels.length; i++) {

			if (counts[i] == 0)
				small.pixels[i] = 0xff << 24;
			else {
				int rd = red[i] / counts[i];
				int gn = green[i] / counts[i];
				int bl = blue[i] / counts[i];
				
				small.pixels[i] = 0xff << 24 | rd << 0x10 | gn << 0x08 | bl << 0x00;
			}
		}

		// expansion
		sx = (int) ((1.0f / factor) * FIXED_ONE);
		sy = (int) ((1.0f / factor) * FIXED_ONE);

		for (int y = 0, tx = 0, ty = 0; y < source.height; y++, ty += sy, tx = 0) {

			int p = y * source.width;

			for (int x = 0, g1 = (ty >> 20) * width; x < source.width; x++, tx += sx) {
			
				dest.pixels[p] = small.pixels[g1 + (tx >> 20)];
				p++;
			}
		}
	}

	/**
	 * Queues a Callback child that delivers the message to the owner, which must implement
	 * MessageListener. Codes used here: 102 cell closed, 103 enemy, 104 target collected.
	 */
	public void sendMessage(int code, Object objectA) {

		addChild(new Callback((MessageListener) getOwner(), new Message2(code, objectA)));
	}

	/**
	 * State 4 sets fade to 128 for the countdown in update; states 1 and 2 restart fade from 0.
	 */
	@Override
	public void handleState(Message msg) {

		switch (msg.getState()) {
			case 1:
				fade = 0;
				break;
				
			case 2:
				fade = 0;
				refresh();
				break;
				
			case 3:
				refresh();
				break;
				
			case 4:
				fade = 128;
				flashing = true;
				break;
		}
	}
}
