/**
 * Precomputes screen rectangles for two orientations from Metrics.width and Metrics.height and
 * lets callers flip between them. The static initializer runs initLayout once. It fills a first
 * set of rectangles from the display size and a second set from the same size with width and
 * height exchanged, each built as insets and strips of its own root rectangle. swapState exchanges
 * every first-set rectangle with its counterpart, swaps Metrics.width and Metrics.height to match,
 * and toggles swapped. GameCanvas compares swapped with the canvas shape to decide when to call
 * swapState. All state is static; swapState does no locking of its own, and GameCanvas calls it
 * while holding AppTHQindi.lock.
 */
public final class TileLayout {
    /**
     * Each group of four ints holds one rectangle's x, y, width and height, and the long after it
     * packs the same four. The names don't follow the roles: for example, tick is rect3's x, and
     * menuIndex is the width packed into deadSpriteIds.
     */
    public static int rect1X, rect1Y, rect1W, rect1H;
    public static long rect1;
    public static int rect2X, rect2Y, rect2W, rect2H;
    public static long rect2;
    public static int tick, rect3Y, rect3W, rect3H;
    public static long rect3;
    public static int rect4X, rect4Y, rect4W, rect4H;
    public static long rect4;
    public static int level, score, rect5W, rect5H;
    public static long rect5;
    public static int rect6X, rect6Y, rect6W, rect6H;
    public static long rect6;
    public static int rect7X, rect7Y, rect7W, rect7H;
    public static long rect7;
    public static int rect8X, rect8Y, rect8W, rect8H;
    public static long rect8;
    public static int rect9X, rect9Y, rect9W, frame;
    public static long rect9;
    public static int paused, rect10Y, rect10W, rect10H;
    public static long spriteSpeed;
    public static int rect11X, rect11Y, rect11W, rect11H;
    public static long spriteTarget;
    public static int rect12X, rect12Y, rect12W, started;
    public static long rect12;
    public static int rect13X, rect13Y, rect13W, rect13H;
    public static long pathStartX;
    public static int rect14X, rect14Y, mapHeight, rect14H;
    public static long pathEndX;
    public static int rect15X, rect15Y, rect15W, rect15H;
    public static long rect15;
    public static int rect16X, rect16Y, rect16W, rect16H;
    public static long rect16;
    public static int rect17X, rect17Y, menuIndex, playerX;
    public static long deadSpriteIds;
    public static int playerY, pendingLevel, pendingDelay, keyMask;
    public static long pathBuffer;
    public static int focusX, focusY, startColumn, startRow;
    public static long autoAdvance;
    public static int endColumn, endRow, rect20W, scrollOffset;
    public static long bossActive;
    public static int rect21X, rect21Y, rect21W, rect21H;
    public static long rect21;
    public static int smallTileWidth, smallTileHeight, largeTileHeight, fadeTimer;
    public static long nextState;
    public static int killCount, bonusCount, largeTileWidth, altTileHeight;
    public static long rect23;
    public static int altTileHeightLarge, rect24Y, rect24W, rect24H;
    public static long rect24;
    public static int rect25X, rect25Y, rect25W, rect25H;
    public static long rect25;
    public static int rect26X, rect26Y, gameMode, rect26H;
    public static long rect26;
    public static int rect27X, rect27Y, rect27W, rect27H;
    public static long lives;
    public static int rect28X, rect28Y, rect28W, rect28H;
    public static long viewWidth;
    public static int rect29X, rect29Y, rect29W, rect29H;
    public static long rect29;
    public static int rect30X, rect30Y, rect30W, rect30H;
    public static long rect30;
    public static int rect31X, rect31Y, rect31W, rect31H;
    public static long rect31;
    public static int rect32X, rect32Y, rect32W, rect32H;
    public static long rect32;
    public static boolean swapped;

    // Computes the rectangles for both screen orientations; each packed value holds x, y, width and height.
    private static final void initLayout() {
        // The first set is laid out on the display as Metrics reports it. screenWidth and
        // screenHeight take the two sizes crossed, so the second set fits the same display with
        // width and height exchanged.
        int displayWidth = Metrics.width;
        int displayHeight = Metrics.height;
        int screenWidth = Metrics.height;
        int screenHeight = Metrics.width;
        rect4X = 0;
        rect4W = Math.max(0, displayWidth - 0 - 0);
        rect4Y = 0;
        rect4H = Math.max(0, displayHeight - 0 - 0);
        // x goes to bits 48 to 63, y to 32 to 47, width to 16 to 31 and height to 0 to 15. For a
        // 240 by 320 display, rect4 packs (0, 0, 240, 320) as 240 << 16 | 320.
        rect4 = (long) rect4X << 48 | (long) rect4Y << 32 | rect4W << 16 | rect4H;
        tick = rect4X + 0;
        rect3W = Math.max(0, rect4W - 0 - 0);
        // A 26-high strip whose bottom sits 31 above the root's bottom; a 320-high root puts it at
        // y 263.
        rect3Y = rect4Y + rect4H - 31 - 26;
        rect3H = 26;
        rect3 = (long) tick << 48 | (long) rect3Y << 32 | rect3W << 16 | rect3H;
        level = rect4X + 9;
        rect5W = Math.max(0, rect4W - 9 - 9);
        // Scales the strip's offset with the room left for it, so it keeps its relative place.
        // Height 320 gives 310 * 269 / 310 = 269, and height 200 gives 190 * 269 / 310 = 164 after
        // integer division.
        int rect5Offset = (rect4H - 10) * 269 / 310;
        score = rect4Y + rect5Offset;
        rect5H = 10;
        rect5 = (long) level << 48 | (long) score << 32 | rect5W << 16 | rect5H;
        rect6X = rect4X + 0;
        rect6W = Math.max(0, rect4W - 0 - 0);
        // An 85-high band starting one row down. The rectangle after it is inset 2 from each side
        // at y 83 with height 23.
        rect6Y = rect4Y + 1;
        rect6H = 85;
        rect6 = (long) rect6X << 48 | (long) rect6Y << 32 | rect6W << 16 | rect6H;
        rect17X = rect6X + 2;
        menuIndex = Math.max(0, rect6W - 2 - 2);
        rect17Y = rect6Y + 82;
        playerX = 23;
        deadSpriteIds = (long) rect17X << 48 | (long) rect17Y << 32 | menuIndex << 16 | playerX;
        rect21X = rect4X + 0;
        rect21W = Math.max(0, rect4W - 0 - 0);
        // Spans from y 115 down to 20 above the root's bottom. A 320-high root gives height 185,
        // and Math.max turns any root under 135 high into height 0 rather than a negative height.
        rect21Y = rect4Y + 115;
        rect21H = Math.max(0, rect4H - 115 - 20);
        rect21 = (long) rect21X << 48 | (long) rect21Y << 32 | rect21W << 16 | rect21H;
        // 114 / 228 is one half, so this centres a 12-wide box: width 240 gives offset 114, and
        // the box covers 114 to 126. The box at rect21's bottom is centred the same way.
        int rect11Offset = (rect21W - 12) * 114 / 228;
        rect11X = rect21X + rect11Offset;
        rect11W = 12;
        rect11Y = rect21Y + 0;
        rect11H = 9;
        spriteTarget = (long) rect11X << 48 | (long) rect11Y << 32 | rect11W << 16 | rect11H;
        // Insets rect21 by 16 on each side, 10 at the top and 14 at the bottom, with mapHeight
        // holding the width. For a 240 by 320 display this is (16, 125, 208, 161).
        rect14X = rect21X + 16;
        mapHeight = Math.max(0, rect21W - 16 - 16);
        rect14Y = rect21Y + 10;
        rect14H = Math.max(0, rect21H - 10 - 14);
        pathEndX = (long) rect14X << 48 | (long) rect14Y << 32 | mapHeight << 16 | rect14H;
        // A 19-high row along the top of that inset, 5 in from each side: (21, 125, 198, 19) in
        // the same example.
        rect15X = rect14X + 5;
        rect15W = Math.max(0, mapHeight - 5 - 5);
        rect15Y = rect14Y + 0;
        rect15H = 19;
        rect15 = (long) rect15X << 48 | (long) rect15Y << 32 | rect15W << 16 | rect15H;
        int rect16Offset = (rect21W - 12) * 114 / 228;
        rect16X = rect21X + rect16Offset;
        rect16W = 12;
        // Sits 3 above rect21's bottom edge: 115 + 185 - 3 - 8 = 289.
        rect16Y = rect21Y + rect21H - 3 - 8;
        rect16H = 8;
        rect16 = (long) rect16X << 48 | (long) rect16Y << 32 | rect16W << 16 | rect16H;
        smallTileWidth = rect4X + 8;
        largeTileHeight = Math.max(0, rect4W - 8 - 8);
        // Vertical position and height are fractions of the root height, with no rect4Y added.
        // Height 320 gives y 118 and height 162; height 240 gives 88 and 121. largeTileHeight
        // holds the width, which is the root width minus 16.
        smallTileHeight = 118 * rect4H / 320;
        fadeTimer = 162 * rect4H / 320;
        nextState = (long) smallTileWidth << 48 | (long) smallTileHeight << 32 | largeTileHeight << 16 | fadeTimer;
        rect32X = smallTileWidth + 9;
        rect32W = Math.max(0, largeTileHeight - 9 - 9);
        // Insets that box by 9 on the sides, 12 on top and 10 below; a 240 by 320 display gives
        // (17, 130, 206, 140).
        rect32Y = smallTileHeight + 12;
        rect32H = Math.max(0, fadeTimer - 12 - 10);
        rect32 = (long) rect32X << 48 | (long) rect32Y << 32 | rect32W << 16 | rect32H;
        altTileHeightLarge = rect4X + 9;
        rect24W = Math.max(0, rect4W - 9 - 9);
        // Same proportional placement as the 10-high strip, here for 20 rows: height 320 gives 300
        // * 247 / 300 = 247.
        int rect24Offset = (rect4H - 20) * 247 / 300;
        rect24Y = rect4Y + rect24Offset;
        rect24H = 20;
        rect24 = (long) altTileHeightLarge << 48 | (long) rect24Y << 32 | rect24W << 16 | rect24H;
        rect25X = rect4X + 0;
        rect25W = Math.max(0, rect4W - 0 - 0);
        // The bottom 20 rows of the root, at y 300 for height 320. The next rectangle insets it by
        // 9 on each side, so its width is 222 for a 240-wide root.
        rect25Y = rect4Y + rect4H - 0 - 20;
        rect25H = 20;
        rect25 = (long) rect25X << 48 | (long) rect25Y << 32 | rect25W << 16 | rect25H;
        rect31X = rect25X + 9;
        rect31W = Math.max(0, rect25W - 9 - 9);
        rect31Y = rect25Y + 0;
        rect31H = Math.max(0, rect25H - 0 - 0);
        rect31 = (long) rect31X << 48 | (long) rect31Y << 32 | rect31W << 16 | rect31H;
        playerY = rect31X + 0;
        // Trims 111 from the right only, keeping x and the full height. A width of 222 leaves 111,
        // and any width up to 111 becomes 0.
        pendingDelay = Math.max(0, rect31W - 0 - 111);
        pendingLevel = rect31Y + 0;
        keyMask = Math.max(0, rect31H - 0 - 0);
        pathBuffer = (long) playerY << 48 | (long) pendingLevel << 32 | pendingDelay << 16 | keyMask;
        // Root of the second set, sized from the crossed dimensions. For a 240 by 320 display it
        // is 320 wide and 240 tall, and every rectangle below is measured from it.
        focusX = 0;
        startColumn = Math.max(0, screenWidth - 0 - 0);
        focusY = 0;
        startRow = Math.max(0, screenHeight - 0 - 0);
        autoAdvance = (long) focusX << 48 | (long) focusY << 32 | startColumn << 16 | startRow;
        rect1X = focusX + 0;
        rect1W = Math.max(0, startColumn - 0 - 0);
        // 20 high with 29 rows below it: 240 - 29 - 20 = 191.
        rect1Y = focusY + startRow - 29 - 20;
        rect1H = 20;
        rect1 = (long) rect1X << 48 | (long) rect1Y << 32 | rect1W << 16 | rect1H;
        rect7X = focusX + 12;
        rect7W = Math.max(0, startColumn - 12 - 12);
        // Proportional placement again: (240 - 14) * 184 / 226 = 184.
        int rect7Offset = (startRow - 14) * 184 / 226;
        rect7Y = focusY + rect7Offset;
        rect7H = 14;
        rect7 = (long) rect7X << 48 | (long) rect7Y << 32 | rect7W << 16 | rect7H;
        rect9X = focusX + 0;
        rect9W = Math.max(0, startColumn - 0 - 0);
        // Runs from y 78 down to 18 above the bottom, with the height stored in frame: 240 - 96 =
        // 144.
        rect9Y = focusY + 78;
        frame = Math.max(0, startRow - 78 - 18);
        rect9 = (long) rect9X << 48 | (long) rect9Y << 32 | rect9W << 16 | frame;
        rect2X = rect9X + 21;
        rect2W = Math.max(0, rect9W - 21 - 21);
        // Inset 21 on the sides, 17 on top and 14 below, giving (21, 95, 278, 113). The next box
        // takes its top 18 rows, 7 in from each side.
        rect2Y = rect9Y + 17;
        rect2H = Math.max(0, frame - 17 - 14);
        rect2 = (long) rect2X << 48 | (long) rect2Y << 32 | rect2W << 16 | rect2H;
        endColumn = rect2X + 7;
        rect20W = Math.max(0, rect2W - 7 - 7);
        endRow = rect2Y + 0;
        scrollOffset = 18;
        bossActive = (long) endColumn << 48 | (long) endRow << 32 | rect20W << 16 | scrollOffset;
        // Half of the spare width, centring 16 pixels: (320 - 16) * 152 / 304 = 152.
        int rect13Offset = (rect9W - 16) * 152 / 304;
        rect13X = rect9X + rect13Offset;
        rect13W = 16;
        // 3 above rect9's bottom: 78 + 144 - 3 - 9 = 210. The following box sits 7 below rect9's
        // top, at y 85.
        rect13Y = rect9Y + frame - 3 - 9;
        rect13H = 9;
        pathStartX = (long) rect13X << 48 | (long) rect13Y << 32 | rect13W << 16 | rect13H;
        int rect28Offset = (rect9W - 16) * 152 / 304;
        rect28X = rect9X + rect28Offset;
        rect28W = 16;
        rect28Y = rect9Y + 7;
        rect28H = 9;
        viewWidth = (long) rect28X << 48 | (long) rect28Y << 32 | rect28W << 16 | rect28H;
        killCount = focusX + 10;
        largeTileWidth = Math.max(0, startColumn - 10 - 10);
        // Fractions of the second root's height: 240 gives y 88 and height 122.
        bonusCount = 88 * startRow / 240;
        altTileHeight = 122 * startRow / 240;
        rect23 = (long) killCount << 48 | (long) bonusCount << 32 | largeTileWidth << 16 | altTileHeight;
        rect26X = killCount + 15;
        // Uneven insets of 15 left, 12 right, 6 top and 7 bottom; a width of 300 leaves 273.
        gameMode = Math.max(0, largeTileWidth - 15 - 12);
        rect26Y = bonusCount + 6;
        rect26H = Math.max(0, altTileHeight - 6 - 7);
        rect26 = (long) rect26X << 48 | (long) rect26Y << 32 | gameMode << 16 | rect26H;
        rect27X = focusX + 12;
        rect27W = Math.max(0, startColumn - 12 - 12);
        // (240 - 9) * 201 / 231 = 201 for a 240-high root.
        int rect27Offset = (startRow - 9) * 201 / 231;
        rect27Y = focusY + rect27Offset;
        rect27H = 9;
        lives = (long) rect27X << 48 | (long) rect27Y << 32 | rect27W << 16 | rect27H;
        rect29X = focusX + 0;
        rect29W = Math.max(0, startColumn - 0 - 0);
        // Subtracting -1 moves the strip one row lower: height 240 gives y 222, so its 19 rows end
        // at 241.
        rect29Y = focusY + startRow - -1 - 19;
        rect29H = 19;
        rect29 = (long) rect29X << 48 | (long) rect29Y << 32 | rect29W << 16 | rect29H;
        paused = rect29X + 10;
        rect10W = Math.max(0, rect29W - 10 - 10);
        rect10Y = rect29Y + 0;
        // Inset 10 on each side and 1 at the bottom: (10, 222, 300, 18) in the example.
        rect10H = Math.max(0, rect29H - 0 - 1);
        spriteSpeed = (long) paused << 48 | (long) rect10Y << 32 | rect10W << 16 | rect10H;
        rect8X = paused + 2;
        // Keeps 2 on the left and trims 150 on the right: a width of 300 leaves 148.
        rect8W = Math.max(0, rect10W - 2 - 150);
        rect8Y = rect10Y + 0;
        rect8H = Math.max(0, rect10H - 0 - 0);
        rect8 = (long) rect8X << 48 | (long) rect8Y << 32 | rect8W << 16 | rect8H;
        rect30X = focusX + 0;
        rect30W = Math.max(0, startColumn - 0 - 0);
        rect30Y = focusY + 0;
        // A 65-high top band. Its child sits 2 in from each side at y 64 with height 18.
        rect30H = 65;
        rect30 = (long) rect30X << 48 | (long) rect30Y << 32 | rect30W << 16 | rect30H;
        rect12X = rect30X + 2;
        rect12W = Math.max(0, rect30W - 2 - 2);
        rect12Y = rect30Y + 64;
        started = 18;
        rect12 = (long) rect12X << 48 | (long) rect12Y << 32 | rect12W << 16 | started;
    }

    // Exchanges the active layout with the one for the other orientation.
    public static final void swapState() {
        // Metrics is swapped along with the layout, so its width and height keep describing the
        // root rectangle that becomes active.
        int oldWidth = Metrics.width;
        Metrics.width = Metrics.height;
        Metrics.height = oldWidth;
        // Each exchange moves four ints and the packed long together. Every first-set rectangle is
        // paired with the second-set one built for the same role, such as the 85-high top band
        // with the 65-high one. A rectangle added to one half of initLayout must be added to the
        // other half and paired here, or it keeps one orientation's values after a rotation.
        int oldTick = tick;
        tick = rect1X;
        rect1X = oldTick;
        int oldRect3Y = rect3Y;
        rect3Y = rect1Y;
        rect1Y = oldRect3Y;
        int oldRect3W = rect3W;
        rect3W = rect1W;
        rect1W = oldRect3W;
        int oldRect3H = rect3H;
        rect3H = rect1H;
        rect1H = oldRect3H;
        long oldRect3 = rect3;
        rect3 = rect1;
        rect1 = oldRect3;
        int oldRect4X = rect4X;
        rect4X = focusX;
        focusX = oldRect4X;
        int oldRect4Y = rect4Y;
        rect4Y = focusY;
        focusY = oldRect4Y;
        int oldRect4W = rect4W;
        rect4W = startColumn;
        startColumn = oldRect4W;
        int oldRect4H = rect4H;
        rect4H = startRow;
        startRow = oldRect4H;
        long oldRect4 = rect4;
        rect4 = autoAdvance;
        autoAdvance = oldRect4;
        int oldLevel = level;
        level = rect27X;
        rect27X = oldLevel;
        int oldScore = score;
        score = rect27Y;
        rect27Y = oldScore;
        int oldRect5W = rect5W;
        rect5W = rect27W;
        rect27W = oldRect5W;
        int oldRect5H = rect5H;
        rect5H = rect27H;
        rect27H = oldRect5H;
        long oldRect5 = rect5;
        rect5 = lives;
        lives = oldRect5;
        int oldRect6X = rect6X;
        rect6X = rect30X;
        rect30X = oldRect6X;
        int oldRect6Y = rect6Y;
        rect6Y = rect30Y;
        rect30Y = oldRect6Y;
        int oldRect6W = rect6W;
        rect6W = rect30W;
        rect30W = oldRect6W;
        int oldRect6H = rect6H;
        rect6H = rect30H;
        rect30H = oldRect6H;
        long oldRect6 = rect6;
        rect6 = rect30;
        rect30 = oldRect6;
        int oldRect11X = rect11X;
        rect11X = rect28X;
        rect28X = oldRect11X;
        int oldRect11Y = rect11Y;
        rect11Y = rect28Y;
        rect28Y = oldRect11Y;
        int oldRect11W = rect11W;
        rect11W = rect28W;
        rect28W = oldRect11W;
        int oldRect11H = rect11H;
        rect11H = rect28H;
        rect28H = oldRect11H;
        long oldSpriteTarget = spriteTarget;
        spriteTarget = viewWidth;
        viewWidth = oldSpriteTarget;
        int oldRect14X = rect14X;
        rect14X = rect2X;
        rect2X = oldRect14X;
        int oldRect14Y = rect14Y;
        rect14Y = rect2Y;
        rect2Y = oldRect14Y;
        int oldMapHeight = mapHeight;
        mapHeight = rect2W;
        rect2W = oldMapHeight;
        int oldRect14H = rect14H;
        rect14H = rect2H;
        rect2H = oldRect14H;
        long oldPathEndX = pathEndX;
        pathEndX = rect2;
        rect2 = oldPathEndX;
        int oldRect15X = rect15X;
        rect15X = endColumn;
        endColumn = oldRect15X;
        int oldRect15Y = rect15Y;
        rect15Y = endRow;
        endRow = oldRect15Y;
        int oldRect15W = rect15W;
        rect15W = rect20W;
        rect20W = oldRect15W;
        int oldRect15H = rect15H;
        rect15H = scrollOffset;
        scrollOffset = oldRect15H;
        long oldRect15 = rect15;
        rect15 = bossActive;
        bossActive = oldRect15;
        int oldRect16X = rect16X;
        rect16X = rect13X;
        rect13X = oldRect16X;
        int oldRect16Y = rect16Y;
        rect16Y = rect13Y;
        rect13Y = oldRect16Y;
        int oldRect16W = rect16W;
        rect16W = rect13W;
        rect13W = oldRect16W;
        int oldRect16H = rect16H;
        rect16H = rect13H;
        rect13H = oldRect16H;
        long oldRect16 = rect16;
        rect16 = pathStartX;
        pathStartX = oldRect16;
        int oldRect17X = rect17X;
        rect17X = rect12X;
        rect12X = oldRect17X;
        int oldRect17Y = rect17Y;
        rect17Y = rect12Y;
        rect12Y = oldRect17Y;
        int oldMenuIndex = menuIndex;
        menuIndex = rect12W;
        rect12W = oldMenuIndex;
        int oldPlayerX = playerX;
        playerX = started;
        started = oldPlayerX;
        long oldDeadSpriteIds = deadSpriteIds;
        deadSpriteIds = rect12;
        rect12 = oldDeadSpriteIds;
        int oldPlayerY = playerY;
        playerY = rect8X;
        rect8X = oldPlayerY;
        int oldPendingLevel = pendingLevel;
        pendingLevel = rect8Y;
        rect8Y = oldPendingLevel;
        int oldPendingDelay = pendingDelay;
        pendingDelay = rect8W;
        rect8W = oldPendingDelay;
        int oldKeyMask = keyMask;
        keyMask = rect8H;
        rect8H = oldKeyMask;
        long oldPathBuffer = pathBuffer;
        pathBuffer = rect8;
        rect8 = oldPathBuffer;
        int oldRect21X = rect21X;
        rect21X = rect9X;
        rect9X = oldRect21X;
        int oldRect21Y = rect21Y;
        rect21Y = rect9Y;
        rect9Y = oldRect21Y;
        int oldRect21W = rect21W;
        rect21W = rect9W;
        rect9W = oldRect21W;
        int oldRect21H = rect21H;
        rect21H = frame;
        frame = oldRect21H;
        long oldRect21 = rect21;
        rect21 = rect9;
        rect9 = oldRect21;
        int oldSmallTileWidth = smallTileWidth;
        smallTileWidth = killCount;
        killCount = oldSmallTileWidth;
        int oldSmallTileHeight = smallTileHeight;
        smallTileHeight = bonusCount;
        bonusCount = oldSmallTileHeight;
        int oldLargeTileHeight = largeTileHeight;
        largeTileHeight = largeTileWidth;
        largeTileWidth = oldLargeTileHeight;
        int oldFadeTimer = fadeTimer;
        fadeTimer = altTileHeight;
        altTileHeight = oldFadeTimer;
        long oldNextState = nextState;
        nextState = rect23;
        rect23 = oldNextState;
        int oldAltTileHeightLarge = altTileHeightLarge;
        altTileHeightLarge = rect7X;
        rect7X = oldAltTileHeightLarge;
        int oldRect24Y = rect24Y;
        rect24Y = rect7Y;
        rect7Y = oldRect24Y;
        int oldRect24W = rect24W;
        rect24W = rect7W;
        rect7W = oldRect24W;
        int oldRect24H = rect24H;
        rect24H = rect7H;
        rect7H = oldRect24H;
        long oldRect24 = rect24;
        rect24 = rect7;
        rect7 = oldRect24;
        int oldRect25X = rect25X;
        rect25X = rect29X;
        rect29X = oldRect25X;
        int oldRect25Y = rect25Y;
        rect25Y = rect29Y;
        rect29Y = oldRect25Y;
        int oldRect25W = rect25W;
        rect25W = rect29W;
        rect29W = oldRect25W;
        int oldRect25H = rect25H;
        rect25H = rect29H;
        rect29H = oldRect25H;
        long oldRect25 = rect25;
        rect25 = rect29;
        rect29 = oldRect25;
        int oldRect31X = rect31X;
        rect31X = paused;
        paused = oldRect31X;
        int oldRect31Y = rect31Y;
        rect31Y = rect10Y;
        rect10Y = oldRect31Y;
        int oldRect31W = rect31W;
        rect31W = rect10W;
        rect10W = oldRect31W;
        int oldRect31H = rect31H;
        rect31H = rect10H;
        rect10H = oldRect31H;
        long oldRect31 = rect31;
        rect31 = spriteSpeed;
        spriteSpeed = oldRect31;
        int oldRect32X = rect32X;
        rect32X = rect26X;
        rect26X = oldRect32X;
        int oldRect32Y = rect32Y;
        rect32Y = rect26Y;
        rect26Y = oldRect32Y;
        int oldRect32W = rect32W;
        rect32W = gameMode;
        gameMode = oldRect32W;
        int oldRect32H = rect32H;
        rect32H = rect26H;
        rect26H = oldRect32H;
        long oldRect32 = rect32;
        rect32 = rect26;
        rect26 = oldRect32;
        // Every field is exchanged exactly once, so two calls restore the original layout and
        // flag.
        swapped = !swapped;
    }

    static {
        // Runs once, when the class is first initialised, so Metrics must already hold the display
        // size then. Later changes to Metrics are not read, only exchanged by swapState. swapped
        // starts false because the first set matches Metrics as read.
        initLayout();
        swapped = false;
    }
}
