/*
 * Chooses a random split of the stage into rectangles, with the set of possible splits chosen by
 * level. pickLayout compares the level with four thresholds from GameResources and hands off to
 * one of five tier pickers. Each picker draws a variant index that differs from the previous draw.
 * It then either builds the rectangles by hand from fractions of the stage size, or fills xBounds
 * and yBounds with column right edges and row bottom edges and lets buildCells cut them into a
 * row-major grid. All state is static and shared: random is created only in pickLayout, so
 * pickLayout must run once before any tier picker is called directly, and lastLevel is shared by
 * the five tiers. Every path allocates a fresh cells array, so an array returned earlier is not
 * changed by later picks.
 */
package com.belriza.game.mixedup;

import java.awt.Rectangle;
import java.util.Random;

/**
 * Has no instance members, so there is one copy of the bounds, cells and last-pick state, and any
 * callers on several threads would share it.
 */
public class LayoutGenerator
{

    /**
     * Right edge x of each column, in ascending order, with the stage's right edge last; written
     * by the grid builders and some layout cases and read by buildCells.
     */
    private static int xBounds[] = null;
    /**
     * Bottom edge y of each row, in ascending order; plays the same role for rows that xBounds
     * plays for columns.
     */
    private static int yBounds[] = null;
    /**
     * Latest layout; replaced by a newly allocated array on every pick and handed to the caller as
     * is.
     */
    private static Rectangle cells[] = null;
    /**
     * Seeded from the current time when first needed, so two runs that start in the same
     * millisecond draw the same sequence of layouts.
     */
    private static Random random = null;
    /**
     * Variant index of the previous pick in any tier. It starts at -1, which is outside every draw
     * range, so the very first draw is accepted at once.
     */
    private static int lastLevel = -1;

    /**
     * The thresholds are tested in order, and the first one the level is below decides the tier;
     * for example, a level equal to firstHardLevel fails the first two tests and gets the hard
     * tier.
     */
    public static Rectangle[] pickLayout(int level)
    {
        // This is the only place the generator is created, which is why the tier pickers rely on
        // this method having run.
        if(random == null)
            random = new Random(System.currentTimeMillis());
        if(level < GameResources.firstNormalLevel)
        {
            Logger.log("Level difficulty : 0");
            return pickEasyLayout();
        }
        if(level < GameResources.firstHardLevel)
        {
            Logger.log("Level difficulty : 1");
            return pickNormalLayout();
        }
        if(level < GameResources.firstExpertLevel)
        {
            Logger.log("Level difficulty : 2");
            return pickHardLayout();
        }
        if(level < GameResources.firstMasterLevel)
        {
            Logger.log("Level difficulty : 3");
            return pickExpertLayout();
        } else
        {
            Logger.log("Level difficulty : 4");
            return pickMasterLayout();
        }
    }

    public static Rectangle[] pickEasyLayout()
    {
        // Stage size minus one is the last coordinate inside the stage. Each fraction below is an
        // integer division of it, so parts can add up to less than the whole: with stageWidth 640,
        // thirdWidth is 213 and three thirds reach only 639.
        int stageWidth = GameResources.stageBounds.width - 1;
        int stageHeight = GameResources.stageBounds.height - 1;
        int halfWidth = stageWidth / 2;
        int halfHeight = stageHeight / 2;
        int thirdWidth = stageWidth / 3;
        int thirdHeight = stageHeight / 3;
        int quartWidth = stageWidth / 4;
        int quartHeight = stageHeight / 4;
        int fifthWidth = stageWidth / 5;
        int fifthHeight = stageHeight / 5;
        int sixthWidth = stageWidth / 6;
        int sixthHeight = stageHeight / 6;
        int level;
        // never pick the same layout twice in a row
        for(level = lastLevel; level == lastLevel; level = (int)(random.nextFloat() * 11F));
        // Stored before the switch so that the next call of any tier picker skips this index.
        lastLevel = level;
        Logger.log((new StringBuilder("Picked level: ")).append(String.valueOf(level)).toString());
        switch(level)
        {
        case 0:
            // Two columns by three rows, giving six cells in row-major order.
            buildUniformGrid(2, 3);
            return cells;

        case 1:
            buildUniformGrid(3, 2);
            return cells;

        case 2:
            buildUniformGrid(3, 3);
            return cells;

        case 3:
            // Column edges sit at one sixth, five sixths and the full width, and the rows use the
            // same fractions, giving nine cells with a large centre; with stageWidth 640 the
            // column widths are 106, 424 and 110.
            xBounds = new int[3];
            yBounds = new int[3];
            xBounds[0] = sixthWidth;
            xBounds[1] = sixthWidth * 5;
            xBounds[2] = stageWidth;
            yBounds[0] = sixthHeight;
            yBounds[1] = sixthHeight * 5;
            yBounds[2] = stageHeight;
            buildCells();
            return cells;

        case 4:
            cells = new Rectangle[6];
            // A two-thirds square in the top-left corner, three third-size cells down the right
            // column and two beneath the square: six cells covering the 3x3 grid of thirds.
            cells[0] = new Rectangle(0, 0, thirdWidth * 2, thirdHeight * 2);
            cells[1] = new Rectangle(thirdWidth * 2, 0, thirdWidth, thirdHeight);
            cells[2] = new Rectangle(thirdWidth * 2, thirdHeight, thirdWidth, thirdHeight);
            cells[3] = new Rectangle(thirdWidth * 2, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[4] = new Rectangle(0, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[5] = new Rectangle(thirdWidth, thirdHeight * 2, thirdWidth, thirdHeight);
            return cells;

        case 5:
            cells = new Rectangle[6];
            // Each third-width column is split into a two-thirds piece and a one-third piece, with
            // the long piece on top in the outer columns and at the bottom in the middle one.
            cells[0] = new Rectangle(0, 0, thirdWidth, thirdHeight * 2);
            cells[1] = new Rectangle(0, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[2] = new Rectangle(thirdWidth, 0, thirdWidth, thirdHeight);
            cells[3] = new Rectangle(thirdWidth, thirdHeight, thirdWidth, thirdHeight * 2);
            cells[4] = new Rectangle(thirdWidth * 2, 0, thirdWidth, thirdHeight * 2);
            cells[5] = new Rectangle(thirdWidth * 2, thirdHeight * 2, thirdWidth, thirdHeight);
            return cells;

        case 6:
            // Six columns in a single row; case 7 turns this into one column of six rows.
            buildUniformGrid(6, 1);
            return cells;

        case 7:
            buildUniformGrid(1, 6);
            return cells;

        case 8:
            cells = new Rectangle[7];
            // Left and right columns of three third-size cells each, with one full-height cell
            // between them, seven cells in all.
            cells[0] = new Rectangle(0, 0, thirdWidth, thirdHeight);
            cells[1] = new Rectangle(0, thirdHeight, thirdWidth, thirdHeight);
            cells[2] = new Rectangle(0, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[3] = new Rectangle(thirdWidth * 2, 0, thirdWidth, thirdHeight);
            cells[4] = new Rectangle(thirdWidth * 2, thirdHeight, thirdWidth, thirdHeight);
            cells[5] = new Rectangle(thirdWidth * 2, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[6] = new Rectangle(thirdWidth, 0, thirdWidth, thirdHeight * 3);
            return cells;

        case 9:
            cells = new Rectangle[6];
            // A 2x2-quarter block at top left with two half-height quarter-wide strips to its
            // right, mirrored on the bottom half, where the two strips come first and the block
            // last.
            cells[0] = new Rectangle(0, 0, quartWidth * 2, quartHeight * 2);
            cells[1] = new Rectangle(quartWidth * 2, 0, quartWidth, quartHeight * 2);
            cells[2] = new Rectangle(quartWidth * 3, 0, quartWidth, quartHeight * 2);
            cells[3] = new Rectangle(0, quartHeight * 2, quartWidth, quartHeight * 2);
            cells[4] = new Rectangle(quartWidth, quartHeight * 2, quartWidth, quartHeight * 2);
            cells[5] = new Rectangle(quartWidth * 2, quartHeight * 2, quartWidth * 2, quartHeight * 2);
            return cells;

        case 10:
            cells = new Rectangle[6];
            // A frame: full-width bars across the top and bottom quarters, two half-width bars
            // stacked in the middle, and half-height blocks at the left and right ends.
            cells[0] = new Rectangle(0, 0, stageWidth, quartHeight);
            cells[1] = new Rectangle(0, quartHeight * 3, stageWidth, quartHeight);
            cells[2] = new Rectangle(quartWidth, quartHeight, quartWidth * 2, quartHeight);
            cells[3] = new Rectangle(quartWidth, quartHeight * 2, quartWidth * 2, quartHeight);
            cells[4] = new Rectangle(0, quartHeight, quartWidth, quartHeight * 2);
            cells[5] = new Rectangle(quartWidth * 3, quartHeight, quartWidth, quartHeight * 2);
            return cells;
        }
        return null;
    }

    public static Rectangle[] pickNormalLayout()
    {
        int stageWidth = GameResources.stageBounds.width - 1;
        int stageHeight = GameResources.stageBounds.height - 1;
        int halfWidth = stageWidth / 2;
        int halfHeight = stageHeight / 2;
        int thirdWidth = stageWidth / 3;
        int thirdHeight = stageHeight / 3;
        int quartWidth = stageWidth / 4;
        int quartHeight = stageHeight / 4;
        int fifthWidth = stageWidth / 5;
        int fifthHeight = stageHeight / 5;
        int sixthWidth = stageWidth / 6;
        int sixthHeight = stageHeight / 6;
        int level;
        // Draws 0 through 7, one value for each case below, with the same shared lastLevel
        // exclusion as the easy picker.
        for(level = lastLevel; level == lastLevel; level = (int)(random.nextFloat() * 8F));
        lastLevel = level;
        Logger.log((new StringBuilder("Picked level: ")).append(String.valueOf(level)).toString());
        switch(level)
        {
        case 0:
            // Columns split at thirds, and rows ending 20 pixels above and 20 below the middle, so
            // the centre row is 40 pixels tall whatever the stage height; with stageHeight 480 the
            // row heights are 220, 40 and 220.
            xBounds = new int[3];
            yBounds = new int[3];
            xBounds[0] = thirdWidth;
            xBounds[1] = thirdWidth * 2;
            xBounds[2] = stageWidth;
            yBounds[0] = halfHeight - 20;
            yBounds[1] = halfHeight + 20;
            yBounds[2] = stageHeight;
            buildCells();
            return cells;

        case 1:
            // Four quarter-height rows, each split into a one-third cell and a two-thirds cell,
            // with the narrow cell alternating between left and right from row to row.
            cells = new Rectangle[8];
            cells[0] = new Rectangle(0, 0, thirdWidth, quartHeight);
            cells[1] = new Rectangle(thirdWidth, 0, thirdWidth * 2, quartHeight);
            cells[2] = new Rectangle(0, quartHeight, thirdWidth * 2, quartHeight);
            cells[3] = new Rectangle(thirdWidth * 2, quartHeight, thirdWidth, quartHeight);
            cells[4] = new Rectangle(0, halfHeight, thirdWidth, quartHeight);
            cells[5] = new Rectangle(thirdWidth, quartHeight * 2, thirdWidth * 2, quartHeight);
            cells[6] = new Rectangle(0, quartHeight * 3, thirdWidth * 2, quartHeight);
            cells[7] = new Rectangle(thirdWidth * 2, quartHeight * 3, thirdWidth, quartHeight);
            return cells;

        case 2:
            // Three columns by four rows, twelve cells.
            buildUniformGrid(3, 4);
            return cells;

        case 3:
            buildUniformGrid(6, 2);
            return cells;

        case 4:
            cells = new Rectangle[10];
            // The top and bottom quarter rows are split into four quarter cells each, with two
            // full-width bars between them, ten cells.
            cells[0] = new Rectangle(0, 0, quartWidth, quartHeight);
            cells[1] = new Rectangle(quartWidth, 0, quartWidth, quartHeight);
            cells[2] = new Rectangle(quartWidth * 2, 0, quartWidth, quartHeight);
            cells[3] = new Rectangle(quartWidth * 3, 0, quartWidth, quartHeight);
            cells[4] = new Rectangle(0, quartHeight, stageWidth, quartHeight);
            cells[5] = new Rectangle(0, quartHeight * 2, stageWidth, quartHeight);
            cells[6] = new Rectangle(0, quartHeight * 3, quartWidth, quartHeight);
            cells[7] = new Rectangle(quartWidth, quartHeight * 3, quartWidth, quartHeight);
            cells[8] = new Rectangle(quartWidth * 2, quartHeight * 3, quartWidth, quartHeight);
            cells[9] = new Rectangle(quartWidth * 3, quartHeight * 3, quartWidth, quartHeight);
            return cells;

        case 5:
            buildUniformGrid(8, 1);
            return cells;

        case 6:
            buildUniformGrid(1, 8);
            return cells;

        case 7:
            // The right two thirds hold four quarter-height bars at cells 0 to 3, and the left
            // third holds the stripes from cell 4 on.
            int stripes = 6;
            cells = new Rectangle[4 + stripes];
            cells[0] = new Rectangle(thirdWidth, 0, thirdWidth * 2, quartHeight);
            cells[1] = new Rectangle(thirdWidth, quartHeight, thirdWidth * 2, quartHeight);
            cells[2] = new Rectangle(thirdWidth, quartHeight * 2, thirdWidth * 2, quartHeight);
            cells[3] = new Rectangle(thirdWidth, quartHeight * 3, thirdWidth * 2, quartHeight);

            for(int i = 4; i < cells.length; i++)
                cells[i] = new Rectangle(0, (i - 4) * (stageHeight / stripes), thirdWidth, stageHeight / stripes);

            return cells;
        }
        return null;
    }

    public static Rectangle[] pickHardLayout()
    {
        int stageWidth = GameResources.stageBounds.width - 1;
        int stageHeight = GameResources.stageBounds.height - 1;
        int halfWidth = stageWidth / 2;
        int halfHeight = stageHeight / 2;
        int thirdWidth = stageWidth / 3;
        int thirdHeight = stageHeight / 3;
        int quartWidth = stageWidth / 4;
        int quartHeight = stageHeight / 4;
        int fifthWidth = stageWidth / 5;
        int fifthHeight = stageHeight / 5;
        int sixthWidth = stageWidth / 6;
        int sixthHeight = stageHeight / 6;
        int level;
        // Draws 0 through 10, one value for each case below.
        for(level = lastLevel; level == lastLevel; level = (int)(random.nextFloat() * 11F));
        lastLevel = level;
        Logger.log((new StringBuilder("Picked level: ")).append(String.valueOf(level)).toString());
        switch(level)
        {
        case 0:
            // Four quarter-width columns and rows ending at one sixth, five sixths and the bottom,
            // giving twelve cells with a tall middle row.
            xBounds = new int[4];
            yBounds = new int[3];
            xBounds[0] = quartWidth;
            xBounds[1] = quartWidth * 2;
            xBounds[2] = quartWidth * 3;
            xBounds[3] = stageWidth;
            yBounds[0] = sixthHeight;
            yBounds[1] = sixthHeight * 5;
            yBounds[2] = stageHeight;
            buildCells();
            return cells;

        case 1:
            // Five columns by three rows; case 2 turns this into three columns by five rows.
            buildUniformGrid(5, 3);
            return cells;

        case 2:
            buildUniformGrid(3, 5);
            return cells;

        case 3:
            cells = new Rectangle[13];
            // A ring of twelve quarter-size cells around one 2x2-quarter centre cell at index 5,
            // thirteen cells in all.
            cells[0] = new Rectangle(0, 0, quartWidth, quartHeight);
            cells[1] = new Rectangle(quartWidth, 0, quartWidth, quartHeight);
            cells[2] = new Rectangle(quartWidth * 2, 0, quartWidth, quartHeight);
            cells[3] = new Rectangle(quartWidth * 3, 0, quartWidth, quartHeight);
            cells[4] = new Rectangle(0, quartHeight, quartWidth, quartHeight);
            cells[5] = new Rectangle(quartWidth, quartHeight, quartWidth * 2, quartHeight * 2);
            cells[6] = new Rectangle(quartWidth * 3, quartHeight, quartWidth, quartHeight);
            cells[7] = new Rectangle(0, quartHeight * 2, quartWidth, quartHeight);
            cells[8] = new Rectangle(quartWidth * 3, quartHeight * 2, quartWidth, quartHeight);
            cells[9] = new Rectangle(0, quartHeight * 3, quartWidth, quartHeight);
            cells[10] = new Rectangle(quartWidth, quartHeight * 3, quartWidth, quartHeight);
            cells[11] = new Rectangle(quartWidth * 2, quartHeight * 3, quartWidth, quartHeight);
            cells[12] = new Rectangle(quartWidth * 3, quartHeight * 3, quartWidth, quartHeight);
            return cells;

        case 4:
            cells = new Rectangle[12];
            // The stage is split into quadrants of 3x3 sixths. Top-left and bottom-right each hold
            // three half-height columns, and top-right and bottom-left each hold three
            // full-quadrant-width bars.
            cells[0] = new Rectangle(0, 0, sixthWidth, sixthHeight * 3);
            cells[1] = new Rectangle(sixthWidth, 0, sixthWidth, sixthHeight * 3);
            cells[2] = new Rectangle(sixthWidth * 2, 0, sixthWidth, sixthHeight * 3);
            cells[3] = new Rectangle(sixthWidth * 3, 0, sixthWidth * 3, sixthHeight);
            cells[4] = new Rectangle(sixthWidth * 3, sixthHeight, sixthWidth * 3, sixthHeight);
            cells[5] = new Rectangle(sixthWidth * 3, sixthHeight * 2, sixthWidth * 3, sixthHeight);
            cells[6] = new Rectangle(sixthWidth * 3, sixthHeight * 3, sixthWidth, sixthHeight * 3);
            cells[7] = new Rectangle(sixthWidth * 4, sixthHeight * 3, sixthWidth, sixthHeight * 3);
            cells[8] = new Rectangle(sixthWidth * 5, sixthHeight * 3, sixthWidth, sixthHeight * 3);
            cells[9] = new Rectangle(0, sixthHeight * 3, sixthWidth * 3, sixthHeight);
            cells[10] = new Rectangle(0, sixthHeight * 4, sixthWidth * 3, sixthHeight);
            cells[11] = new Rectangle(0, sixthHeight * 5, sixthWidth * 3, sixthHeight);
            return cells;

        case 5:
            buildUniformGrid(1, 10);
            return cells;

        case 6:
            buildUniformGrid(10, 1);
            return cells;

        case 7:
            cells = new Rectangle[11];
            // Eleven cells of differing sizes, placed on the grid of sixths.
            cells[0] = new Rectangle(0, 0, sixthWidth * 2, sixthHeight * 2);
            cells[1] = new Rectangle(sixthWidth * 2, 0, sixthWidth * 2, sixthHeight * 3);
            cells[2] = new Rectangle(sixthWidth * 4, 0, sixthWidth * 2, sixthHeight);
            cells[3] = new Rectangle(0, sixthHeight * 2, sixthWidth, sixthHeight * 3);
            cells[4] = new Rectangle(sixthWidth, sixthHeight * 2, sixthWidth, sixthHeight);
            cells[5] = new Rectangle(sixthWidth * 4, sixthHeight, sixthWidth, sixthHeight * 3);
            cells[6] = new Rectangle(sixthWidth * 5, sixthHeight, sixthWidth, sixthHeight * 4);
            cells[7] = new Rectangle(sixthWidth, sixthHeight * 3, sixthWidth * 3, sixthHeight * 2);
            cells[8] = new Rectangle(sixthWidth * 4, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[9] = new Rectangle(0, sixthHeight * 5, sixthWidth * 2, sixthHeight);
            cells[10] = new Rectangle(sixthWidth * 2, sixthHeight * 5, sixthWidth * 4, sixthHeight);
            return cells;

        case 8:
            cells = new Rectangle[12];
            // The 3x3 grid of thirds without its centre, at cells 0 to 7; the nested loop then
            // fills the centre third with four sixth-size cells.
            cells[0] = new Rectangle(0, 0, thirdWidth, thirdHeight);
            cells[1] = new Rectangle(0, thirdHeight, thirdWidth, thirdHeight);
            cells[2] = new Rectangle(0, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[3] = new Rectangle(thirdWidth, 0, thirdWidth, thirdHeight);
            cells[4] = new Rectangle(thirdWidth, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[5] = new Rectangle(thirdWidth * 2, 0, thirdWidth, thirdHeight);
            cells[6] = new Rectangle(thirdWidth * 2, thirdHeight, thirdWidth, thirdHeight);
            cells[7] = new Rectangle(thirdWidth * 2, thirdHeight * 2, thirdWidth, thirdHeight);
            for(int i = 0; i < 2; i++)
            {
                for(int j = 0; j < 2; j++)
                    cells[8 + i * 2 + j] = new Rectangle(thirdWidth + i * sixthWidth, thirdHeight + j * sixthHeight, sixthWidth, sixthHeight);

            }

            return cells;

        case 9:
            // Four by four, sixteen cells.
            buildUniformGrid(4, 4);
            return cells;

        case 10:
            int stripes = 6;
            // Four bars in the middle third at cells 0 to 3, six stripes in the left third at
            // cells 4 to 9, and six stripes in the right third at cells 10 to 15.
            cells = new Rectangle[4 + stripes * 2];
            cells[0] = new Rectangle(thirdWidth, 0, thirdWidth, quartHeight);
            cells[1] = new Rectangle(thirdWidth, quartHeight, thirdWidth, quartHeight);
            cells[2] = new Rectangle(thirdWidth, quartHeight * 2, thirdWidth, quartHeight);
            cells[3] = new Rectangle(thirdWidth, quartHeight * 3, thirdWidth, quartHeight);

            for(int i = 4; i < 4 + stripes; i++)
                cells[i] = new Rectangle(0, (i - 4) * (stageHeight / stripes), thirdWidth, stageHeight / stripes);

            for(int i = 4 + stripes; i < cells.length; i++)
                cells[i] = new Rectangle(thirdWidth * 2, (i - (4 + stripes)) * (stageHeight / stripes), thirdWidth, stageHeight / stripes);

            return cells;
        }
        return null;
    }

    public static Rectangle[] pickExpertLayout()
    {
        int stageWidth = GameResources.stageBounds.width - 1;
        int stageHeight = GameResources.stageBounds.height - 1;
        int halfWidth = stageWidth / 2;
        int halfHeight = stageHeight / 2;
        int thirdWidth = stageWidth / 3;
        int thirdHeight = stageHeight / 3;
        int quartWidth = stageWidth / 4;
        int quartHeight = stageHeight / 4;
        int fifthWidth = stageWidth / 5;
        int fifthHeight = stageHeight / 5;
        int sixthWidth = stageWidth / 6;
        int sixthHeight = stageHeight / 6;
        int level;
        // Draws 0 through 7, one value for each case below.
        for(level = lastLevel; level == lastLevel; level = (int)(random.nextFloat() * 8F));
        lastLevel = level;
        Logger.log((new StringBuilder("Picked level: ")).append(String.valueOf(level)).toString());
        switch(level)
        {
        case 0:
            // Two columns split at halfWidth. Rows start at 20 pixels, and each row after the
            // second is 8 pixels taller than the one before, so the row bottoms are 20, 40, 68,
            // 104, 148 and 200, then the stage bottom, fourteen cells in all. stageHeight must
            // exceed 200 for the last row to have positive height.
            buildSkewedGrid(2, 7, halfWidth, 20, 0, 8);
            return cells;

        case 1:
            cells = new Rectangle[11];
            // A staircase on the grid of sixths. Cells 0 to 5 are bars that start one sixth
            // further right on each row and run to the right edge. Cells 6 to 10 are columns under
            // the steps, each one column further right and one sixth shorter, all ending at the
            // bottom.
            cells[0] = new Rectangle(0, 0, sixthWidth * 6, sixthHeight);
            cells[1] = new Rectangle(sixthWidth, sixthHeight, sixthWidth * 5, sixthHeight);
            cells[2] = new Rectangle(sixthWidth * 2, sixthHeight * 2, sixthWidth * 4, sixthHeight);
            cells[3] = new Rectangle(sixthWidth * 3, sixthHeight * 3, sixthWidth * 3, sixthHeight);
            cells[4] = new Rectangle(sixthWidth * 4, sixthHeight * 4, sixthWidth * 2, sixthHeight);
            cells[5] = new Rectangle(sixthWidth * 5, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[6] = new Rectangle(0, sixthHeight, sixthWidth, sixthHeight * 5);
            cells[7] = new Rectangle(sixthWidth, sixthHeight * 2, sixthWidth, sixthHeight * 4);
            cells[8] = new Rectangle(sixthWidth * 2, sixthHeight * 3, sixthWidth, sixthHeight * 3);
            cells[9] = new Rectangle(sixthWidth * 3, sixthHeight * 4, sixthWidth, sixthHeight * 2);
            cells[10] = new Rectangle(sixthWidth * 4, sixthHeight * 5, sixthWidth, sixthHeight);
            return cells;

        case 2:
        {
            cells = new Rectangle[13];
            // Rows 0, 2 and 4 of the grid of fifths are full-width bars at cells 0 to 2; rows 1
            // and 3 are each split into five fifth-width cells.
            cells[0] = new Rectangle(0, 0, fifthWidth * 5, fifthHeight);
            cells[1] = new Rectangle(0, fifthHeight * 2, fifthWidth * 5, fifthHeight);
            cells[2] = new Rectangle(0, fifthHeight * 4, fifthWidth * 5, fifthHeight);
            int i = 3;
            // Fills cells 3 to 7 left to right along row 1; the next loop fills cells 8 to 12
            // along row 3.
            for(int x = 0; x < 5; x++)
                cells[i++] = new Rectangle(x * fifthWidth, fifthHeight * 1, fifthWidth, fifthHeight);

            i = 8;
            for(int x = 0; x < 5; x++)
                cells[i++] = new Rectangle(x * fifthWidth, fifthHeight * 3, fifthWidth, fifthHeight);

            return cells;
        }

        case 3:
        {
            cells = new Rectangle[13];
            // The side columns of thirds keep their top and bottom thirds, and the middle column
            // is one full-height cell; the loops below fill the middle third of each side column
            // with a 2x2 grid of sixths.
            cells[0] = new Rectangle(0, 0, thirdWidth, thirdHeight);
            cells[1] = new Rectangle(0, thirdHeight * 2, thirdWidth, thirdHeight);
            cells[2] = new Rectangle(thirdWidth, 0, thirdWidth, thirdHeight * 3);
            cells[3] = new Rectangle(thirdWidth * 2, 0, thirdWidth, thirdHeight);
            cells[4] = new Rectangle(thirdWidth * 2, thirdHeight * 2, thirdWidth, thirdHeight);
            int i = 5;
            for(int x = 0; x < 2; x++)
            {
                for(int y = 0; y < 2; y++)
                    cells[i++] = new Rectangle(0 + x * sixthWidth, sixthHeight * 2 + y * sixthHeight, sixthWidth, sixthHeight);

            }

            i = 9;
            for(int x = 0; x < 2; x++)
            {
                for(int y = 0; y < 2; y++)
                    cells[i++] = new Rectangle(sixthWidth * 4 + x * sixthWidth, sixthHeight * 2 + y * sixthHeight, sixthWidth, sixthHeight);

            }

            return cells;
        }

        case 4:
            // Four by five and five by four give 20 cells each; cases 6 and 7 are one column of 12
            // rows and one row of 12 columns.
            buildUniformGrid(4, 5);
            return cells;

        case 5:
            buildUniformGrid(5, 4);
            return cells;

        case 6:
            buildUniformGrid(1, 12);
            return cells;

        case 7:
            buildUniformGrid(12, 1);
            return cells;
        }
        return null;
    }

    public static Rectangle[] pickMasterLayout()
    {
        int stageWidth = GameResources.stageBounds.width - 1;
        int stageHeight = GameResources.stageBounds.height - 1;
        int halfWidth = stageWidth / 2;
        int halfHeight = stageHeight / 2;
        int thirdWidth = stageWidth / 3;
        int thirdHeight = stageHeight / 3;
        int quartWidth = stageWidth / 4;
        int quartHeight = stageHeight / 4;
        int fifthWidth = stageWidth / 5;
        int fifthHeight = stageHeight / 5;
        int sixthWidth = stageWidth / 6;
        int sixthHeight = stageHeight / 6;
        int level;
        // Draws 0 through 6, one value for each case below.
        for(level = lastLevel; level == lastLevel; level = (int)(random.nextFloat() * 7F));
        lastLevel = level;
        Logger.log((new StringBuilder("Picked level: ")).append(String.valueOf(level)).toString());
        switch(level)
        {
        case 0:
            // Five columns and five rows whose sizes start at 40 pixels and grow by 13 from the
            // third on, with edges at 40, 80, 133 and 199 and then the stage edge, 25 cells in
            // all. Both stage sides minus one must exceed 199 for the last column and row to have
            // positive size.
            buildSkewedGrid(5, 5, 40, 40, 13, 13);
            return cells;

        case 1:
            cells = new Rectangle[20];
            // The top-right and bottom-left quadrants are each one whole 3x3-sixth cell, and the
            // loops below split each of the other two quadrants into nine sixth-size cells.
            cells[0] = new Rectangle(sixthWidth * 3, 0, sixthWidth * 3, sixthHeight * 3);
            cells[1] = new Rectangle(0, sixthHeight * 3, sixthWidth * 3, sixthHeight * 3);
            int i = 2;
            for(int x = 0; x < 3; x++)
            {
                for(int y = 0; y < 3; y++)
                    cells[i++] = new Rectangle(x * sixthWidth, y * sixthHeight, sixthWidth, sixthHeight);

            }

            i = 11;
            for(int x = 0; x < 3; x++)
            {
                for(int y = 0; y < 3; y++)
                    cells[i++] = new Rectangle(sixthWidth * 3 + x * sixthWidth, sixthHeight * 3 + y * sixthHeight, sixthWidth, sixthHeight);

            }

            return cells;

        case 2:
            cells = new Rectangle[16];
            // Six sixth-size squares run down the diagonal at cells 0 to 5. Cells 6 to 10 are bars
            // from just right of each diagonal square to the right edge. Cells 11 to 15 are bars
            // from the left edge up to the diagonal square on their row. Sixteen cells in all.
            cells[0] = new Rectangle(0, 0, sixthWidth, sixthHeight);
            cells[1] = new Rectangle(sixthWidth, sixthHeight, sixthWidth, sixthHeight);
            cells[2] = new Rectangle(sixthWidth * 2, sixthHeight * 2, sixthWidth, sixthHeight);
            cells[3] = new Rectangle(sixthWidth * 3, sixthHeight * 3, sixthWidth, sixthHeight);
            cells[4] = new Rectangle(sixthWidth * 4, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[5] = new Rectangle(sixthWidth * 5, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[6] = new Rectangle(sixthWidth, 0, sixthWidth * 5, sixthHeight);
            cells[7] = new Rectangle(sixthWidth * 2, sixthHeight, sixthWidth * 4, sixthHeight);
            cells[8] = new Rectangle(sixthWidth * 3, sixthHeight * 2, sixthWidth * 3, sixthHeight);
            cells[9] = new Rectangle(sixthWidth * 4, sixthHeight * 3, sixthWidth * 2, sixthHeight);
            cells[10] = new Rectangle(sixthWidth * 5, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[11] = new Rectangle(0, sixthHeight, sixthWidth, sixthHeight);
            cells[12] = new Rectangle(0, sixthHeight * 2, sixthWidth * 2, sixthHeight);
            cells[13] = new Rectangle(0, sixthHeight * 3, sixthWidth * 3, sixthHeight);
            cells[14] = new Rectangle(0, sixthHeight * 4, sixthWidth * 4, sixthHeight);
            cells[15] = new Rectangle(0, sixthHeight * 5, sixthWidth * 5, sixthHeight);
            return cells;

        case 3:
            xBounds = new int[4];
            yBounds = new int[5];
            // An uneven 4x5 grid offset by fixed pixel amounts from the sixths; the edges stay
            // ascending only while sixthWidth and sixthHeight exceed 10. With sixthWidth 106 the
            // column edges are 116, 308, 338 and 636, giving widths 116, 192, 30 and 298.
            xBounds[0] = sixthWidth + 10;
            xBounds[1] = sixthWidth * 3 - 10;
            xBounds[2] = sixthWidth * 3 + 20;
            xBounds[3] = sixthWidth * 6;
            yBounds[0] = sixthHeight / 2;
            yBounds[1] = sixthHeight;
            yBounds[2] = sixthHeight * 3 - 20;
            yBounds[3] = sixthHeight * 3 + 10;
            yBounds[4] = sixthHeight * 6;
            buildCells();
            return cells;

        case 4:
            cells = new Rectangle[24];
            // Four 2x2-sixth squares in the centre at cells 0 to 3, ringed by twenty sixth-size
            // squares: the top row at 4 to 9, the bottom row at 10 to 15, the left side at 16 to
            // 19 and the right side at 20 to 23.
            cells[0] = new Rectangle(sixthWidth, sixthHeight, sixthWidth * 2, sixthHeight * 2);
            cells[1] = new Rectangle(sixthWidth * 3, sixthHeight, sixthWidth * 2, sixthHeight * 2);
            cells[2] = new Rectangle(sixthWidth, sixthHeight * 3, sixthWidth * 2, sixthHeight * 2);
            cells[3] = new Rectangle(sixthWidth * 3, sixthHeight * 3, sixthWidth * 2, sixthHeight * 2);
            cells[4] = new Rectangle(0, 0, sixthWidth, sixthHeight);
            cells[5] = new Rectangle(sixthWidth, 0, sixthWidth, sixthHeight);
            cells[6] = new Rectangle(sixthWidth * 2, 0, sixthWidth, sixthHeight);
            cells[7] = new Rectangle(sixthWidth * 3, 0, sixthWidth, sixthHeight);
            cells[8] = new Rectangle(sixthWidth * 4, 0, sixthWidth, sixthHeight);
            cells[9] = new Rectangle(sixthWidth * 5, 0, sixthWidth, sixthHeight);
            cells[10] = new Rectangle(0, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[11] = new Rectangle(sixthWidth, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[12] = new Rectangle(sixthWidth * 2, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[13] = new Rectangle(sixthWidth * 3, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[14] = new Rectangle(sixthWidth * 4, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[15] = new Rectangle(sixthWidth * 5, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[16] = new Rectangle(0, sixthHeight, sixthWidth, sixthHeight);
            cells[17] = new Rectangle(0, sixthHeight * 2, sixthWidth, sixthHeight);
            cells[18] = new Rectangle(0, sixthHeight * 3, sixthWidth, sixthHeight);
            cells[19] = new Rectangle(0, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[20] = new Rectangle(sixthWidth * 5, sixthHeight, sixthWidth, sixthHeight);
            cells[21] = new Rectangle(sixthWidth * 5, sixthHeight * 2, sixthWidth, sixthHeight);
            cells[22] = new Rectangle(sixthWidth * 5, sixthHeight * 3, sixthWidth, sixthHeight);
            cells[23] = new Rectangle(sixthWidth * 5, sixthHeight * 4, sixthWidth, sixthHeight);
            return cells;

        case 5:
            cells = new Rectangle[16];
            // Quadrants of 3x3 sixths: one whole top-left cell, three columns top right, three
            // bars bottom left and a 3x3 grid of sixth-size squares bottom right, sixteen cells.
            cells[0] = new Rectangle(0, 0, sixthWidth * 3, sixthHeight * 3);
            cells[1] = new Rectangle(sixthWidth * 3, 0, sixthWidth, sixthHeight * 3);
            cells[2] = new Rectangle(sixthWidth * 4, 0, sixthWidth, sixthHeight * 3);
            cells[3] = new Rectangle(sixthWidth * 5, 0, sixthWidth, sixthHeight * 3);
            cells[4] = new Rectangle(0, sixthHeight * 3, sixthWidth * 3, sixthHeight);
            cells[5] = new Rectangle(0, sixthHeight * 4, sixthWidth * 3, sixthHeight);
            cells[6] = new Rectangle(0, sixthHeight * 5, sixthWidth * 3, sixthHeight);
            cells[7] = new Rectangle(sixthWidth * 3, sixthHeight * 3, sixthWidth, sixthHeight);
            cells[8] = new Rectangle(sixthWidth * 4, sixthHeight * 3, sixthWidth, sixthHeight);
            cells[9] = new Rectangle(sixthWidth * 5, sixthHeight * 3, sixthWidth, sixthHeight);
            cells[10] = new Rectangle(sixthWidth * 3, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[11] = new Rectangle(sixthWidth * 4, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[12] = new Rectangle(sixthWidth * 5, sixthHeight * 4, sixthWidth, sixthHeight);
            cells[13] = new Rectangle(sixthWidth * 3, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[14] = new Rectangle(sixthWidth * 4, sixthHeight * 5, sixthWidth, sixthHeight);
            cells[15] = new Rectangle(sixthWidth * 5, sixthHeight * 5, sixthWidth, sixthHeight);
            return cells;

        case 6:
            // Five by five, 25 cells.
            buildUniformGrid(5, 5);
            return cells;
        }
        return null;
    }

    // Grid whose column widths and row heights grow by a fixed step each time
    private static void buildSkewedGrid(int columns, int rows, int firstWidth, int firstHeight, int widthStep, int heightStep)
    {
        // Only the first columns - 1 x edges come from the loop, and the last is pinned to the
        // stage's right edge. Each gap starts at firstWidth and grows by widthStep after it is
        // used, so with firstWidth 40 and widthStep 13 the edges are 40, 80, 133 and 199, and the
        // first two columns are both 40 wide. The computed edges must stay below the pinned one
        // for buildCells to produce positive sizes.
        xBounds = new int[columns];
        yBounds = new int[rows];
        int x1 = firstWidth;
        int y1 = firstHeight;
        int gapIncX = firstWidth;
        for(int x = 0; x < xBounds.length - 1; x++)
        {
            xBounds[x] = x1;
            x1 += gapIncX;
            gapIncX += widthStep;
        }

        xBounds[xBounds.length - 1] = GameResources.stageBounds.width - 1;
        int gapIncY = firstHeight;
        // This loop writes an entry for every row, but its last value is replaced by the stage
        // bottom right after, so row edges follow the same rule as column edges.
        for(int y = 0; y < yBounds.length; y++)
        {
            yBounds[y] = y1;
            y1 += gapIncY;
            gapIncY += heightStep;
        }

        yBounds[yBounds.length - 1] = GameResources.stageBounds.height - 1;
        buildCells();
    }

    /**
     * Divides the full stage width, not width - 1, into equal float steps and truncates each edge.
     * With width 800 and 3 columns the edges are 266, 533 and 800, pinned to 799, giving widths
     * 266, 267 and 266. Both counts must be at least 1, because the last entry of each array is
     * written without a check.
     */
    private static void buildUniformGrid(int columns, int rows)
    {
        xBounds = new int[columns];
        yBounds = new int[rows];
        for(int x = 0; x < xBounds.length; x++)
            xBounds[x] = (int)(((float)GameResources.stageBounds.width / (float)columns) * (float)(x + 1));

        for(int y = 0; y < yBounds.length; y++)
            yBounds[y] = (int)(((float)GameResources.stageBounds.height / (float)rows) * (float)(y + 1));

        // Pinning replaces the computed full size so that the last column and row end on the last
        // coordinate inside the stage.
        xBounds[xBounds.length - 1] = GameResources.stageBounds.width - 1;
        yBounds[yBounds.length - 1] = GameResources.stageBounds.height - 1;
        buildCells();
    }

    // Turns the right/bottom edges in xBounds and yBounds into row-major cells
    private static void buildCells()
    {
        // Cells are stored row by row, so column x of row y is at index y * xBounds.length + x.
        // Each cell spans from the previous edge (0 at the start of a row or at the top) to its
        // own edge, so the bounds must be ascending or sizes turn zero or negative. With xBounds
        // {266, 533, 799}, each row's cells start at 0, 266 and 533, with widths 266, 267 and 266.
        cells = new Rectangle[xBounds.length * yBounds.length];
        int count = 0;
        int lastX = 0;
        int lastY = 0;
        for(int y = 0; y < yBounds.length; y++)
        {
            for(int x = 0; x < xBounds.length; x++)
            {
                cells[count] = new Rectangle(lastX, lastY, xBounds[x] - lastX, yBounds[y] - lastY);
                // This moves lastX onto this column's right edge, so the next cell begins where
                // this one ends.
                lastX += xBounds[x] - lastX;
                count++;
            }

            // Resets to the left edge for the next row and moves lastY down to this row's bottom
            // edge.
            lastX = 0;
            lastY += yBounds[y] - lastY;
        }

    }
}
