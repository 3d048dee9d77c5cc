package com.belriza.game.snake;

import java.awt.Point;

/**
 * Mutable Snake value object and movement core.
 */

public class Snake2 {
    /**
     * Initial capacity; ensureCapacity grows the array beyond it.
     */
    public static final int MAX_LENGTH = 100;
    /**
     * Trail entries per batch of moves. trailCount must be reset, as BoardRenderer.paint does,
     * before this many moves accumulate.
     */
    public static final int MAX_POINTS = 100;

    /**
     * segments[0] is the head and segments[length-1] is the tail.
     */
    public SnakeSegment[] segments = new SnakeSegment[MAX_LENGTH];
    public int length;
    /**
     * Cells the head and tail occupied before each move, consumed by the renderer.
     */
    public Point[] headTrail = new Point[MAX_POINTS];
    public Point[] tailTrail = new Point[MAX_POINTS ];
    public int trailCount = 0;
    public int pendingGrowth = 0;
    public int bonusCount = 0;

    /** Prepares all movement trail buffers for reuse across snake spawns. */
    public Snake2() {
        // Points are allocated once and overwritten by move, so moving allocates nothing.
        for ( int i = 0; i < headTrail.length; ++i) {
            headTrail[i] = new Point();
            tailTrail[i] = new Point();
        }
    }

    /** Clears the snake body while keeping buffers available for the next level. */
    public void reset() {
        length = 0;
        pendingGrowth = 0;
        for ( int i = 0; i < segments.length; ++i) segments[i] = null;
    }

    /**
     * Creates a new snake at the requested origin and direction.
     * S = total number of segments (so S=5 means the head plus 4 more segments)
     */
    public void spawn(int x, int y, int S, int dir) {
        // S=5 gives a head, three body segments and a tail. Any S below 3 still yields a head plus
        // a tail.
        reset();
        trailCount = 0;
        appendSegment(new SnakeSegment(1, dir, x, y));
        for( int i = 0; i < S-2; ++i) extendTail(new SnakeSegment(2, dir));
        extendTail(new SnakeSegment(3, dir));
    }

    /**
     * Removes the head segment and shifts the rest of the body forward. The new first segment is
     * turned to face the cell the head left, so the next move steps into it even from a corner.
     */
    public void removeHead() {
        if ( length == 0 ) return;
        if ( length > 1 ) {
            SnakeSegment head = segments[0], next = segments[1];
            // A step of more than one cell is a wrap across the board edge.
            if ( head.x == next.x )
                next.shape = ( head.y - next.y == -1 || head.y - next.y > 1 ) ? 1 : 3;
            else
                next.shape = ( head.x - next.x == 1 || head.x - next.x < -1 ) ? 2 : 4;
        }
        segments[0] = null;
        for ( int i = 0; i < length-1; ++i ) {
            segments[i] = segments[i+1];
        }
        segments[length-1] = null;
        --length;
    }

    /** Adds a segment to the end of the body when the snake grows or spawns. */
    public void appendSegment(SnakeSegment s) {
        ensureCapacity();
        segments[length] = s;
        ++length;
    }

    /** Returns true when any segment currently occupies the given cell. */
    public boolean occupies(int x, int y) {
        SnakeSegment next;

        for ( int i = 0; i < length; ++i) {
            next = segments[i];
            if ( next.x == x && next.y == y ) {
                return true;
            }
        }

        return false;
    }

    /** Detects head-on-body collisions against every non-head segment. */
    public boolean isSelfCollision() {
        SnakeSegment head = segments[0];
        SnakeSegment next;

        for ( int i = 1; i < length; ++i) {
            next = segments[i];
            if ( next.x == head.x && next.y == head.y ) {
                return true;
            }
        }

        return false;
    }

    /** Appends a new tail segment based on how the previous tail turned. */
    public void extendTail(SnakeSegment next_) {
        if ( length == 0 ) {
            appendSegment(next_);
            return;
        }
        SnakeSegment prev = segments[length-1];
        
        // The new segment goes one cell from prev based on prev's shape. For example, shape 1 at
        // (4,4) places it at (4,5). A shape outside these groups keeps the segment's own
        // coordinates.
        if ( prev.shape == 1 || prev.shape == 11 || prev.shape == 8 ) {
            next_.x = prev.x;
            next_.y = prev.y + 1;
        }
        else if ( prev.shape == 2 || prev.shape == 5 || prev.shape == 10) {
            next_.x = prev.x - 1;
            next_.y = prev.y ;
        }
        else if ( prev.shape == 3 || prev.shape == 7 || prev.shape == 12) {
            next_.x = prev.x;
            next_.y = prev.y -1;
        }
        else if ( prev.shape == 4 || prev.shape == 6 || prev.shape == 9) {
            next_.x = prev.x + 1;
            next_.y = prev.y ;
        }
        appendSegment(next_);
    }
    
    /**
     * Advances the snake by one cell in the requested direction.
     * Direction codes: 1 up, 2 right, 3 down, 4 left.
     * A zero or reversing direction keeps the current heading.
     */
    public void move(int direction) {
        if (length <= 1)
            return;
        // A zero direction or a direct reversal keeps the current heading, e.g. direction 1 while
        // the head's shape is 3.
        if (direction == 0
                || (direction == 1 && segments[0].shape == 3)
                || (direction == 3 && segments[0].shape == 1)
                || (direction == 4 && segments[0].shape == 2)
                || (direction == 2 && segments[0].shape == 4)) {
            direction = headDirection();
        }
        // Positions before the move are recorded so the renderer can erase them.
        headTrail[trailCount].x = segments[0].x;
        headTrail[trailCount].y = segments[0].y;
        tailTrail[trailCount].x = segments[length - 1].x;
        tailTrail[trailCount].y = segments[length - 1].y;
        ++trailCount;
        // The old tail becomes body and a new tail is appended. The shift below copies the old
        // tail's cell into it, so the length grows by one.
        if (pendingGrowth > 0) {
            segments[length - 1].type = 2;
            appendSegment(new SnakeSegment(3, segments[length - 1].shape));
            --pendingGrowth;
        }
        // Shifting from the tail forward lets each segment read its predecessor before that one is
        // overwritten.
        for (int i = length - 1; i > 0; --i) {
            segments[i].x = segments[i - 1].x;
            segments[i].y = segments[i - 1].y;
            segments[i].shape = segments[i - 1].shape;
        }
        switch (direction) {
        case 1:
            segments[0].x = segments[0].x;
            segments[0].y = segments[0].y - 1;
            // A turn rewrites the segment behind the head as a corner: right then up gives 6, left
            // then up gives 5. A straight move keeps the copied direction.
            if (segments[1].shape == 2) {
                segments[1].shape = 6;
            } else if (segments[1].shape == 4) {
                segments[1].shape = 5;

            }
            break;
        case 2:
            segments[0].x = segments[0].x + 1;
            segments[0].y = segments[0].y;
            if (segments[1].shape == 1) {
                segments[1].shape = 7;
            } else if (segments[1].shape == 3) {
                segments[1].shape = 8;
            }
            break;
        case 3:
            segments[0].x = segments[0].x;
            segments[0].y = segments[0].y + 1;
            if (segments[1].shape == 2) {
                segments[1].shape = 9;
            } else if (segments[1].shape == 4) {
                segments[1].shape = 10;
            }
            break;
        case 4:
            segments[0].x = segments[0].x - 1;
            segments[0].y = segments[0].y;
            if (segments[1].shape == 1) {
                segments[1].shape = 12;
            } else if (segments[1].shape == 3) {
                segments[1].shape = 11;
            }
            break;
        default:
            break;
        }
        // The head's shape always holds the direction actually taken.
        segments[0].shape = direction;
    }

    /** Moves once and then wraps the head back onto the board bounds. */
    public void moveWrapped(int dir, int width, int height) {
        if ( length <= 1) return;
        move( dir );
        SnakeSegment head = segments[0];
        // Adding width first keeps the result non-negative: x = -1 on a 20-wide board becomes 19.
        // Only the head needs this, because body cells copy earlier head positions.
        head.x = (head.x + width) % width;
        head.y = (head.y + height) % height;
    }

    /** Schedules additional growth cycles to be consumed over future moves. */
    public void addGrowth(int bonus) {
        // A zero or negative bonus is ignored.
        if ( bonus <= 0) return;
        pendingGrowth += bonus;
    }

    /** Expands the backing array when the snake exceeds the current buffer. */
    private synchronized void ensureCapacity() {
        // Grows by MAX_LENGTH each time: 100 slots become 200.
        if ( length >= segments.length ) {
            SnakeSegment[] old = segments;
            segments = new SnakeSegment[length+MAX_LENGTH ];
            System.arraycopy(old,0, segments,0, length);
        }
    }
    
    /** Returns the current facing direction from the head segment, or zero when empty. */
    public int headDirection() {
        if ( length > 0 ) {
            return segments[0].shape;
        }
        return 0;        
    }
}
