/*
 * Keeps one ordered list of sprites for a scene and both ticks and draws it. Every insertion goes
 * through insert, which moves an existing entry instead of duplicating it, clears its finished
 * flags and runs its child registration while recording it as the current parent. remove cascades
 * to every sprite whose parentActor points at the removed one. update steps the controller and
 * then a snapshot of the sprites, removing finished ones afterwards. paint restores the background
 * into the grid's buffer, draws layer by layer, pushes the grid to the Graphics and draws the
 * debug views. The list methods and both passes share the object's lock.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The sprites of one scene, drawn into the shared TileGrid. Each frame the background is restored
 * and the sprites are drawn over it in list order, lower layer numbers first. Plain Actors serve
 * as layers: they mark where the sprites added to them go in the list. A controller is ticked
 * with the sprites.
 */
public class DisplaySettings {
    private TileGrid grid;
    private Vector actors = new Vector();
    private Vector layers = new Vector();
    private PixelBuffer background;
    private Color backgroundColor;
    private GameScreen controller;
    /**
     * The actor whose registerChildren is running now; addActor makes it the parent of sprites
     * added meanwhile, and it is null otherwise.
     */
    private Actor registering;
    /**
     * Passed to each step so an Actor runs its effects only once per tick.
     */
    private int tickCount;
    /**
     * True when the background was captured from the grid buffer rather than set, so only that
     * kind is dropped by invalidate.
     */
    private boolean keptBackground;
    private boolean frozen, debugMode, overlayMode, gridShown, cellsShown, continuousRedraw;

    public DisplaySettings(TileGrid grid) {
        this.grid = grid;
    }

    public TileGrid getGrid() {
        return grid;
    }

    public void setController(GameScreen controller) {
        this.controller = controller;
    }

    public void setBackground(PixelBuffer image) {
        background = image;
        keptBackground = false;
        backgroundColor = null;
    }

    public void setBackground(Color color) {
        backgroundColor = color;
        background = null;
        keptBackground = false;
    }

    public synchronized void add(Actor actor) {
        insert(actors.size(), actor);
    }

    public void addSprite(Actor actor) {
        add(actor);
    }

    public synchronized void addActor(Actor actor) {
        actor.parentActor = registering;
        add(actor);
    }

    public synchronized void addChildActor(Actor child, Actor parent) {
        child.parentActor = parent;
        int i = actors.indexOf(parent);
        // The child goes right after its parent, ahead of children added before it; with the
        // parent absent it is appended.
        insert(i < 0 ? actors.size() : i + 1, child);
    }

    /**
     * Puts the actor at the end of the layer's sprites.
     */
    public synchronized void addToLayer(Actor actor, Actor layer) {
        markLayer(layer);
        // With the layer missing, indexOf gives -1 and i becomes 0, so the loop is skipped and the
        // actor is appended. Otherwise, in [L1, a, b, L2], adding c to L1 starts at 1, passes a
        // and b, stops at L2 and yields [L1, a, b, c, L2].
        int i = actors.indexOf(layer) + 1;
        while (i > 0 && i < actors.size() && !isLayer((Actor) actors.elementAt(i))) {
            i++;
        }
        insert(i <= 0 ? actors.size() : i, actor);
    }

    /**
     * Puts the actor first among the layer's sprites.
     */
    public synchronized void insertIntoLayer(Actor actor, Actor layer) {
        markLayer(layer);
        int i = actors.indexOf(layer);
        insert(i < 0 ? actors.size() : i + 1, actor);
    }

    /**
     * Layers are plain Actors: they draw nothing and only mark a place in the list.
     */
    private boolean isLayer(Actor a) {
        // Only the exact Actor class counts, so subclasses that draw are never taken for layers
        // unless marked.
        return layers.contains(a) || a.getClass() == Actor.class;
    }

    private void markLayer(Actor layer) {
        if (!layers.contains(layer)) {
            layers.addElement(layer);
        }
    }

    private void insert(int index, Actor actor) {
        // Removing first makes a repeated add a move. Resetting the flags keeps a re-added sprite
        // from being dropped at the end of the next update.
        actors.removeElement(actor);
        actor.setDone(false);
        actor.setRemoved(false);
        // The removal may have shortened the list, so the index is clamped to its size.
        actors.insertElementAt(actor, Math.min(index, actors.size()));
        // Saving and restoring the previous value lets a child register its own children under
        // itself, and the outer parent applies again afterwards.
        Actor outer = registering;
        registering = actor;
        actor.registerChildren();
        actor.enableChildren();
        registering = outer;
    }

    /**
     * Removes the actor with the children registered for it; removed buttons stop listening.
     */
    public synchronized void remove(Actor actor) {
        // An absent actor is ignored, which also ends the recursion for children already gone.
        if (!actors.removeElement(actor)) {
            return;
        }
        actor.setRemoved(true);
        if (actor instanceof ClickArea) {
            ((ClickArea) actor).detach();
        }
        // Children are gathered first and removed afterwards, because removing while walking the
        // list by index would skip entries. Each recursive call takes its own grandchildren with
        // it.
        Vector children = new Vector();
        for (int i = 0; i < actors.size(); i++) {
            Actor a = (Actor) actors.elementAt(i);
            if (a.parentActor == actor) {
                children.addElement(a);
            }
        }
        for (int i = 0; i < children.size(); i++) {
            remove((Actor) children.elementAt(i));
        }
    }

    public synchronized void removeByName(String name) {
        Actor a;
        // Names may repeat, so this keeps removing until no sprite carries the name.
        while ((a = findByName(name)) != null) {
            remove(a);
        }
    }

    public synchronized Actor findByName(String name) {
        for (int i = 0; i < actors.size(); i++) {
            Actor a = (Actor) actors.elementAt(i);
            if (name.equals(a.getName())) {
                return a;
            }
        }
        return null;
    }

    public synchronized void clear() {
        // Always taking the first entry works even though each remove can also take children from
        // anywhere in the list.
        while (!actors.isEmpty()) {
            remove((Actor) actors.elementAt(0));
        }
        layers.removeAllElements();
    }

    /**
     * One tick: the controller and every sprite step; finished sprites leave. A frozen display
     * skips one tick.
     */
    public synchronized void update() {
        // A freeze lasts one call: the flag is cleared and the tick is skipped, so tickCount does
        // not advance.
        if (frozen) {
            frozen = false;
            return;
        }
        tickCount++;
        if (controller != null) {
            controller.update();
            controller.tick();
        }
        // Sprites may add or remove others while stepping, so a snapshot is walked; the contains
        // check skips any removed earlier in this tick.
        Vector copy = (Vector) actors.clone();
        for (int i = 0; i < copy.size(); i++) {
            Actor a = (Actor) copy.elementAt(i);
            if (actors.contains(a) && a.isEnabled()) {
                a.step(tickCount);
            }
        }
        // Removal waits until every sprite has stepped, so a sprite finishing this tick still gets
        // its step.
        for (int i = 0; i < copy.size(); i++) {
            Actor a = (Actor) copy.elementAt(i);
            if (a.isDone() || a.isRemoved()) {
                remove(a);
            }
        }
    }

    public void tick() {
        update();
    }

    public void setFrozen(boolean b) {
        frozen = b;
    }

    public synchronized void paint(Graphics g) {
        PixelBuffer buffer = grid.getBuffer();
        if (background != null) {
            // Filling with opaque black first means transparent parts of the background image end
            // up black instead of keeping the last frame.
            ImageOps.fill(buffer, 0xff000000);
            ImageOps.draw(background, buffer, 0, 0);
        } else if (backgroundColor != null) {
            ImageOps.fill(buffer, backgroundColor.getRGB());
        } else {
            // With no image or colour set, the buffer as it is now is copied and kept, and later
            // paints restore from that copy.
            background = new PixelBuffer(buffer.width, buffer.height, buffer.copyPixels());
            keptBackground = true;
        }
        // Only layers 0 through the highest in use are drawn, so each paint costs one pass over
        // the list per layer; within a layer, list order decides what lands on top.
        int top = 0;
        for (int i = 0; i < actors.size(); i++) {
            top = Math.max(top, ((Actor) actors.elementAt(i)).getLayer());
        }
        for (int layer = 0; layer <= top; layer++) {
            for (int i = 0; i < actors.size(); i++) {
                Actor a = (Actor) actors.elementAt(i);
                if (a.getLayer() == layer && a.isEnabled()) {
                    a.draw(buffer);
                }
            }
        }
        // Every cell is marked, so drawCells pushes the whole buffer each paint.
        grid.markAll(true);
        grid.drawCells(g);
        if (gridShown) {
            grid.drawGrid(g);
        }
        // Debug views: the repainted tiles tinted, the cells outlined, the drawn sprites outlined.
        for (int cx = 0; cx < grid.columns; cx++) {
            for (int cy = 0; cy < grid.rows; cy++) {
                if (overlayMode && grid.dirtyMask[cx][cy]) {
                    g.setColor(new Color(255, 0, 0, 64));
                    g.fillRect(cx * grid.tileWidth, cy * grid.tileHeight, grid.tileWidth, grid.tileHeight);
                }
                if (cellsShown) {
                    g.setColor(Color.green);
                    g.drawRect(cx * grid.tileWidth + 2, cy * grid.tileHeight + 2, grid.tileWidth - 5, grid.tileHeight - 5);
                }
            }
        }
        for (int i = 0; debugMode && i < actors.size(); i++) {
            Actor a = (Actor) actors.elementAt(i);
            if (a.isEnabled() && !isLayer(a)) {
                g.setColor(Color.magenta);
                g.drawRect(a.getLeft(), a.getTop(), a.getWidth() - 1, a.getHeight() - 1);
            }
        }
        // The dirty flags are cleared only after the overlay has read dirtyMask.
        grid.clearDirty();
    }

    /**
     * Drops the kept background, so the next paint keeps the grid's buffer as it is then.
     */
    public void invalidate(boolean all) {
        // An image or colour set through setBackground stays; only a captured buffer copy is
        // dropped.
        if (keptBackground) {
            background = null;
            keptBackground = false;
        }
        grid.setAllDirty(all);
    }

    public void setDirty(boolean b) {
        grid.setAllDirty(b);
    }

    public void setContinuousRedraw(boolean b) { continuousRedraw = b; }
    public void setDebugMode(boolean b) { debugMode = b; }
    public boolean isDebugMode() { return debugMode; }
    public void setOverlayMode(boolean b) { overlayMode = b; }
    public boolean isOverlayMode() { return overlayMode; }
    public void setGridShown(boolean b) { gridShown = b; }
    public boolean isGridShown() { return gridShown; }
    public void setCellsShown(boolean b) { cellsShown = b; }
    public boolean isCellsShown() { return cellsShown; }
    public synchronized int getSpriteCount() { return actors.size(); }

    public synchronized int getAnimatorCount() {
        int n = 0;
        for (int i = 0; i < actors.size(); i++) {
            // A sprite counts while it still has effects queued.
            if (((Actor) actors.elementAt(i)).isAnimating()) {
                n++;
            }
        }
        return n;
    }

    public String getDebugInfo() {
        return "sprites: " + getSpriteCount() + ", animated: " + getAnimatorCount() + ", layers: " + layers.size();
    }

    public String getStatus() {
        return getDebugInfo() + ", debug: " + debugMode + ", overlay: " + overlayMode;
    }
}
