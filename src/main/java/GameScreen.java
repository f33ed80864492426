/*
 * Draws and steps the game's screens from paint. A first switch on GameConfig.state draws the
 * current screen, then a second switch on the possibly changed state runs that screen's update, so
 * each paint is also one logic tick. onPointer routes touches by state: it usually records a
 * highlighted choice in game.selection and acts on event 2, moving GameConfig.state between logo,
 * splash, menus, pickers, play, pause and result panels. Menu layout uses normalized coordinates
 * mapped by toScreenX and toScreenY, while world objects pass through toLayoutX and toLayoutY
 * first. Images, gifts, layers and the runner sit on the shared GameCanvas; this class holds
 * slide, fade and timing fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
{

    /**
     * Shared canvas that owns the images, level data, scrolling layers, gifts, pickups and runner;
     * the draw and update code here reads and writes it, and game.selection carries the
     * highlighted button from onPointer to paint.
     */
    private GameCanvas game;
    /**
     * Set together with moved on a left-arrow release in state 4; while set, updateSlide moves the
     * panels right, and it is cleared once the carousel snaps and speed is 0.
     */
    boolean   movingBack;
    /**
     * Forward counterpart of movingBack: set on a right-arrow release, it makes updateSlide move
     * the panels left until a snap clears it.
     */
    boolean   movingForward;
    /**
     * Gate for the arrow and back buttons on the world and level pickers and for the back button
     * in states 3 and 20; cleared while the carousel slides so a second move cannot start
     * mid-slide, and restored by updateSlide and reset().
     */
    boolean   canTap;
    /**
     * True from a press on an accepted world panel until the next event 2 in state 4; while true,
     * the default update stops advancing spin.
     */
    private boolean worldPressed;
    /**
     * Once true, state 16 stops calling updateCatch; updateCatch sets it when a marker reaches
     * 300.
     */
    boolean   gameOver;
    /**
     * Any of moved, flipped or returning makes the default update call updateSlide on each frame.
     */
    boolean   moved;
    /**
     * While true, updateSlide slides the help image in from the right; it clears when the slide
     * ends and the state becomes 3.
     */
    boolean   flipped;
    /**
     * While true, updateSlide slides the help image back out; on arrival it switches to state 1
     * and clears itself.
     */
    boolean   returning;
    private boolean turning;
    /**
     * Counts up by one per default-state frame, held while worldPressed is set; the default update
     * wraps it to 0 once it passes 360.
     */
    private float spin;
    /**
     * Normalized x centres of the three world panels, kept 1.5 apart; reset() puts panel A at 0
     * and the others to its right, and paint only draws a panel while its centre is inside (-1.1,
     * 1.1).
     */
    private float offsetA;
    private float offsetB;
    private float offsetC;
    /**
     * Draw scale of the left arrow in state 4, 1.2 while it is pressed and 1.0 after release;
     * pressScaleAlt does the same for the right arrow.
     */
    private float pressScale;
    private float pressScaleAlt;
    /**
     * Passed as the scale factor when drawing panels A, B and C; reset() gives the centred panel
     * 1.0 and the others 0.2, and updateSlide shifts 0.054 per frame between neighbours, capped at
     * 1.
     */
    private float alphaA;
    private float alphaB;
    private float alphaC;
    /**
     * Horizontal offset of the help image, which is drawn at slideX + 1.7: at 0 the image sits at
     * 1.7, off to the right, and at -1.7 it is centred.
     */
    private float slideX;
    /**
     * Countdown distances for the catch mode, set by setupBlocks to 700, 2800, 4300 and 5800 and
     * lowered by gravity on each updateCatch tick; a marker equal to 300 ends the run.
     */
    private float marker1;
    private float marker2;
    private float marker3;
    private float marker4;
    /**
     * Staggered countdowns stepped by drawBackground in states 9 and 12, reset to 5 whenever a
     * level is retried or the next level started from those panels.
     */
    float timerA;
    float timerB;
    float timerC;
    /**
     * fadeA is passed as the help image's scale; updateSlide moves 0.034 per frame between fadeIn
     * and fadeA (or fadeB) and caps each at 1.
     */
    private float fadeIn;
    private float fadeA;
    private float fadeB;
    /**
     * Value the fades snap to when a help slide finishes; the constructor sets it to 1.0 and
     * nothing here changes it.
     */
    private float baseline;
    /**
     * Per-frame step of the carousel and help slide in normalized units; updateSlide lowers it by
     * 0.005 per frame, lifts any negative value to 0.01 so the motion continues until a snap
     * position is reached, and a snap sets it to exactly 0 to end the move.
     */
    float speed;
    /**
     * Incremented once every 20 default-state frames, paced by counter.
     */
    private int hitCount;
    /**
     * Incremented once every four gameplay paints in states 7, 10 and 11, paced by blinkCount.
     */
    private int frameTick;
    /**
     * Deer animation index, taken modulo deerImages.length when drawing and advanced on every
     * second counter tick in states 7 and 11.
     */
    private int frameIndex;
    /**
     * Index 0-9 of the level button drawn enlarged in state 5; 50 is outside that range, so no
     * button is enlarged.
     */
    private int selectedIndex;
    /**
     * Frame counter shared by several states: the logo timer in state 0, the frameIndex pace in
     * states 7 and 11 and the hitCount pace in default states. State 0 also gets the default
     * increment, so it rises by two per logo paint.
     */
    private int counter;
    private int scrollOffset;
    /**
     * reset() sets this to 1; a right-arrow release adds 10 only while it is below 10 and a
     * left-arrow release subtracts 10 only while it is above 1, so the code here moves it between
     * 1 and 11, and it decides which arrows state 4 draws.
     */
    int stage;
    /**
     * Paint counter for the gameplay states, used to pace frameTick and, in state 7, the runner's
     * frameIndex.
     */
    private int blinkCount;
    /**
     * Last gift slot dropped, counted from 1: handlePointer advances it and wraps 13 back to 1, so
     * drops cycle through the 12 gift slots.
     */
    private int giftNumber;
    /**
     * Pickup index where the last gift landed; paint draws the star animation there.
     */
    private int deliveredChimney;

    /**
     * Sets only the starting flags, timers and counters; carousel offsets, fades and canTap keep
     * their Java defaults until reset() runs, which happens when the splash is left and on several
     * returns to the main menu.
     */
    GameScreen(GameCanvas game) {
        this.worldPressed = false;
        this.moved = false;
        this.flipped = false;
        this.returning = false;
        this.turning = false;
        this.spin = 0.0f;
        this.pressScale = 1.0f;
        this.pressScaleAlt = 1.0f;
        this.timerA = 5.0f;
        this.timerB = 5.0f;
        this.timerC = 5.0f;
        this.baseline = 1.0f;
        this.selectedIndex = 50;
        this.counter = 0;
        this.stage = 1;
        this.blinkCount = 0;
        this.giftNumber = 0;
        this.deliveredChimney = 0;
        this.game = game;
    }

    /**
     * Draws an image centred on a normalized point, with (0, 0) at the middle of the screen.
     */
    private void drawAt(final Graphics graphics, final Image image, final float x, final float y) {
        graphics.drawImage(image, this.toScreenX(x), this.toScreenY(y), Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Like drawAt, but first resizes the image by scale through GameCanvas.resizeImage, on each
     * call and so on each paint; 1.2 is the highlight size used across the menus.
     */
    private void drawAtScaled(final Graphics graphics, final Image image, final float scale, final float x, final float y) {
        graphics.drawImage(GameCanvas.resizeImage(image, scale, scale), this.toScreenX(x), this.toScreenY(y), Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws at a world-space point: toLayoutX/Y turn world pixels into normalized coordinates,
     * then toScreenX/Y turn those into screen pixels, so objects laid out in GameConfig's world
     * size keep their relative place on the actual screen.
     */
    private void drawAtWorld(final Graphics graphics, final Image image, final float x, final float y) {
        graphics.drawImage(image, this.toScreenX(this.toLayoutX(x)), this.toScreenY(this.toLayoutY(y)), Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Runs once per frame in two passes: the first switch draws the screen for GameConfig.state
     * and may already change state or counters, then the second switch runs an update chosen by
     * the state as it stands after drawing, so a transition made while drawing takes effect within
     * the same call.
     */
    public final void paint(final Graphics graphics) {
        switch (GameConfig.state) {
        case 0: {
            drawAt(graphics, game.logoImage, 0.0f, 0.0f);
            // Logo timeout: counter rises by two per paint here, once in this case and once in the
            // default update, so from 0 the check first sees 82 on the 42nd paint and switches to
            // the splash, state 18; counter is reset so the next screens start from a low count.
            if (counter > 80) {
                GameConfig.state = 18;
                counter = 0;
            }
            ++counter;
            break;
        }
        case 3:
        case 23: {
            drawAt(graphics, game.menuBackground, 0.0f, 0.0f);
            // States 3 and 23 draw the help image at its slid position, scaled by fadeA, plus the
            // back button.
            drawAtScaled(graphics, this.game.helpImage, this.fadeA, this.slideX + 1.7f, 0.0f);
            drawOverlay(graphics);
            break;
        }
        case 1: {
            drawAt(graphics, this.game.menuBgImage, 0.0f, 0.0f);
            // While flipped, the help image slides in over the menu at slideX + 1.7 with fadeA as
            // its scale, and the four buttons are hidden until the slide ends.
            if (this.flipped) {
                drawAtScaled(graphics, this.game.helpImage, this.fadeA, this.slideX + 1.7f, 0.0f);
            }
            if (!this.flipped) {
                drawAt(graphics, this.game.playButtonImages[0], -0.72f, -0.17f);
                drawAt(graphics, this.game.aboutButtonImages[0], -0.25f, -0.27f);
                drawAt(graphics, this.game.helpButtonImages[0], 0.24f, -0.32f);
                drawAt(graphics, this.game.exitButtonImages[0], 0.62f, -0.25f);
                // Each button is drawn plain first, then the one matching game.selection 1-4 is
                // drawn again with its highlighted frame on top.
                switch (this.game.selection) {
                case 1: {
                    drawAt(graphics, this.game.playButtonImages[1], -0.72f, -0.17f);
                    break;
                }
                case 2: {
                    drawAt(graphics, this.game.aboutButtonImages[1], -0.25f, -0.27f);
                    break;
                }
                case 3: {
                    drawAt(graphics, this.game.helpButtonImages[1], 0.24f, -0.32f);
                    break;
                }
                case 4: {
                    drawAt(graphics, this.game.exitButtonImages[1], 0.62f, -0.25f);
                    break;
                }
                }
                break;
            }
            break;
        }
        case 4: {
            drawAt(graphics, this.game.menuBackground, 0.0f, 0.0f);
            // A panel is skipped once its centre leaves (-1.1, 1.1), so right after reset() the
            // panels at 1.5 and 3.0 are not drawn.
            if (this.offsetA > -1.1f && this.offsetA < 1.1f) {
                drawAtScaled(graphics, this.game.worldUnlockImages[0], this.alphaA, this.offsetA, 0.0f);
            }
            if (this.offsetB > -1.1f && this.offsetB < 1.1f) {
                drawAtScaled(graphics, this.game.worldUnlockImages[1], this.alphaB, this.offsetB, 0.0f);
                // The lock overlay covers panel B while fewer than 11 levels are unlocked and
                // levelUnlocked[10] is 0; onPointer accepts a press on panel B only when
                // unlockedLevels exceeds 10 or levelUnlocked[10] is 1.
                if (this.game.unlockedLevels < 11 && this.game.levelUnlocked[10] == 0) {
                    drawAtScaled(graphics, this.game.worldLockImage, this.alphaB, this.offsetB, 0.13f);
                }
            }
            if (this.offsetC > -1.1f && this.offsetC < 1.1f) {
                drawAtScaled(graphics, this.game.worldUnlockImages[1], this.alphaC, this.offsetC, 0.0f);
            }
            // The left arrow shows only above stage 1 and the right arrow only below 10, matching
            // the moves onPointer allows.
            if (this.stage > 1) {
                drawAtScaled(graphics, this.game.nextButtonImages[1], this.pressScale, -0.85f, 0.0f);
            }
            if (this.stage < 10) {
                drawAtScaled(graphics, this.game.nextButtonImages[0], this.pressScaleAlt, 0.75f, 0.0f);
            }
            drawOverlay(graphics);
            break;
        }
        case 5: {
            drawAt(graphics, this.game.menuBackground, 0.0f, 0.0f);
            // Top row of six buttons: column i % 3 gives x -0.4, 0 or 0.4 and row i / 3 gives y
            // 0.5 or 0; the level index is i + worldIndex * 10, so in world 1 button 4 is index 14
            // and shows 15.
            for (int i = 0; i < 6; ++i) {
                // A button is locked only when its index is not below unlockedLevels and its
                // levelUnlocked entry is not 1; locked buttons show frame 1 and no number.
                if (this.game.unlockedLevels <= i + this.game.worldIndex * 10 && this.game.levelUnlocked[i + this.game.worldIndex * 10] != 1) {
                    drawAt(graphics, this.game.levelButtonImages[1], -0.4f + i % 3 * 0.4f, 0.5f - i / 3 * 0.5f);
                }
                else {
                    drawAtScaled(graphics, this.game.levelButtonImages[0], (this.selectedIndex == i) ? 1.2f : 1.0f, -0.4f + i % 3 * 0.4f, 0.5f - i / 3 * 0.5f);
                    // Indexes from 9 up show two-digit numbers, so their digits start 0.05 further
                    // left; digits sit at y 0.05 below the button centre, raised 7 pixels.
                    this.drawNumber(graphics, i + 1 + this.game.worldIndex * 10, (i + this.game.worldIndex * 10 < 9) ? this.toScreenX(-0.4f + i % 3 * 0.4f) : this.toScreenX(-0.45f + i % 3 * 0.4f), this.toScreenY(0.45f - i / 3 * 0.5f) - 7);
                }
            }
            // Bottom row of four buttons at x -0.6, -0.2, 0.2 and 0.6 and y -0.45 (j / 4 is 0
            // throughout); these unlock on unlockedLevels alone, without the levelUnlocked check
            // used by the top row.
            for (int j = 0; j < 4; ++j) {
                if (this.game.unlockedLevels > j + 6 + this.game.worldIndex * 10) {
                    drawAtScaled(graphics, this.game.levelButtonImages[0], (this.selectedIndex == j + 6) ? 1.2f : 1.0f, -0.6f + j % 4 * 0.4f, -0.45f - j / 4 * 0.5f);
                    this.drawNumber(graphics, j + 1 + 6 + this.game.worldIndex * 10, (j + 6 + this.game.worldIndex * 10 < 9) ? this.toScreenX(-0.6f + j % 4 * 0.4f) : this.toScreenX(-0.65f + j % 4 * 0.4f), this.toScreenY(-0.5f - j / 4 * 0.5f) - 7);
                }
                else {
                    drawAt(graphics, this.game.levelButtonImages[1], -0.6f + j % 4 * 0.4f, -0.45f - j / 4 * 0.5f);
                }
            }
            // The giftOverImage cursor follows game.selection: 1-6 map onto the top row and
            // anything else onto the bottom row, so with selection 0 Java's remainder gives x =
            // -0.6 + (-3) * 0.4 = -1.8, left of the visible range.
            if (this.game.selection < 7 && this.game.selection > 0) {
                drawAt(graphics, this.game.giftOverImage, -0.4f + (this.game.selection - 1) % 3 * 0.4f, 0.5f - (this.game.selection - 1) / 3 * 0.5f);
            }
            else {
                drawAt(graphics, this.game.giftOverImage, -0.6f + (this.game.selection - 7) % 4 * 0.4f, -0.45f - (this.game.selection - 7) / 4 * 0.5f);
            }
            drawOverlay(graphics);
            break;
        }
        case 6: {
            drawAt(graphics, this.game.menuBackground, 0.0f, 0.0f);
            drawAt(graphics, this.game.pausedImage, 0.0f, 0.64f);
            drawAt(graphics, this.game.levelIconImages[0], -0.4f, 0.28f);
            drawAt(graphics, this.game.menuImage, -0.4f, 0.3f);
            drawAt(graphics, this.game.levelIconImages[0], 0.0f, 0.28f);
            drawAt(graphics, this.game.soundOffImage, 0.01f, 0.3f);
            // soundOffImage is drawn first and soundOnImage is laid over it when sound is enabled.
            if (GameConfig.soundEnabled) {
                drawAt(graphics, this.game.soundOnImage, 0.01f, 0.3f);
            }
            drawAt(graphics, this.game.levelIconImages[0], 0.4f, 0.28f);
            drawAt(graphics, this.game.playWhiteImage, 0.4f, 0.3f);
            // Selections 1-3 match onPointer's hit boxes at x -0.4, 0 and 0.4: the slot switches
            // to its highlighted frame and the icon is redrawn at scale 1.2.
            switch (this.game.selection) {
            case 1: {
                drawAt(graphics, this.game.levelIconImages[1], -0.4f, 0.28f);
                drawAtScaled(graphics, this.game.menuImage, 1.2f, -0.4f, 0.3f);
                break;
            }
            case 2: {
                drawAt(graphics, this.game.levelIconImages[1], 0.0f, 0.28f);
                drawAtScaled(graphics, this.game.soundOffImage, 1.2f, 0.01f, 0.3f);
                if (GameConfig.soundEnabled) {
                    drawAt(graphics, this.game.soundOnImage, 0.01f, 0.3f);
                    break;
                }
                break;
            }
            case 3: {
                drawAt(graphics, this.game.levelIconImages[1], 0.4f, 0.28f);
                drawAtScaled(graphics, this.game.playWhiteImage, 1.2f, 0.4f, 0.3f);
                break;
            }
            }
            break;
        }
        case 8:
        case 22: {
            drawAt(graphics, this.game.menuBackground, 0.0f, 0.0f);
            drawAt(graphics, this.game.failedImage, 0.0f, 0.64f);
            drawAt(graphics, this.game.levelIconImages[0], -0.4f, 0.28f);
            drawAt(graphics, this.game.menuImage, -0.4f, 0.3f);
            drawAt(graphics, this.game.levelIconImages[0], 0.4f, 0.28f);
            drawAt(graphics, this.game.retryImage, 0.4f, 0.3f);
            // Selection 1 is the menu button at x -0.4 and 2 the retry button at 0.4, the same
            // numbering onPointer uses in states 8 and 22.
            switch (this.game.selection) {
            case 1: {
                drawAt(graphics, this.game.levelIconImages[1], -0.4f, 0.28f);
                drawAtScaled(graphics, this.game.menuImage, 1.2f, -0.4f, 0.3f);
                break;
            }
            case 2: {
                drawAt(graphics, this.game.levelIconImages[1], 0.4f, 0.28f);
                drawAtScaled(graphics, this.game.retryImage, 1.2f, 0.4f, 0.3f);
                break;
            }
            }
            break;
        }
        case 9:
        case 12: {
            drawBackground(graphics);
            break;
        }
        case 18: {
            drawAt(graphics, game.splashImage, 0.0f, 0.0f);
            // A TOP anchor at screenHeight minus the image height puts the prompt's bottom edge on
            // the screen's bottom edge, centred horizontally.
            graphics.drawImage(game.tapStartImage, game.screenWidth / 2, game.screenHeight - game.tapStartImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            break;
        }
        case 7:
        case 10:
        case 11: {
            // blinkCount counts gameplay paints; every fourth one advances frameTick.
            ++this.blinkCount;
            if (this.blinkCount % 4 == 0) {
                ++this.frameTick;
            }
            // Each gift slot's ticks rise by one per paint whether or not it is falling; past 80
            // they reset to 0 and the slot stops falling, so a gift dropped with ticks 0 is
            // cleared on the 82nd paint after the drop.
            if (this.game.gift0FallTicks > 80) {
                this.game.gift0FallTicks = 0;
                this.game.gift0Falling = false;
            }
            else {
                ++this.game.gift0FallTicks;
            }
            if (this.game.gift1FallTicks > 80) {
                this.game.gift1FallTicks = 0;
                this.game.gift1Falling = false;
            }
            else {
                ++this.game.gift1FallTicks;
            }
            if (this.game.gift2FallTicks > 80) {
                this.game.gift2FallTicks = 0;
                this.game.gift2Falling = false;
            }
            else {
                ++this.game.gift2FallTicks;
            }
            if (this.game.gift3FallTicks > 80) {
                this.game.gift3FallTicks = 0;
                this.game.gift3Falling = false;
            }
            else {
                ++this.game.gift3FallTicks;
            }
            if (this.game.gift4FallTicks > 80) {
                this.game.gift4FallTicks = 0;
                this.game.gift4Falling = false;
            }
            else {
                ++this.game.gift4FallTicks;
            }
            if (this.game.gift5FallTicks > 80) {
                this.game.gift5FallTicks = 0;
                this.game.gift5Falling = false;
            }
            else {
                ++this.game.gift5FallTicks;
            }
            if (this.game.gift6FallTicks > 80) {
                this.game.gift6FallTicks = 0;
                this.game.gift6Falling = false;
            }
            else {
                ++this.game.gift6FallTicks;
            }
            if (this.game.gift7FallTicks > 80) {
                this.game.gift7FallTicks = 0;
                this.game.gift7Falling = false;
            }
            else {
                ++this.game.gift7FallTicks;
            }
            if (this.game.gift8FallTicks > 80) {
                this.game.gift8FallTicks = 0;
                this.game.gift8Falling = false;
            }
            else {
                ++this.game.gift8FallTicks;
            }
            if (this.game.gift9FallTicks > 80) {
                this.game.gift9FallTicks = 0;
                this.game.gift9Falling = false;
            }
            else {
                ++this.game.gift9FallTicks;
            }
            if (this.game.gift10FallTicks > 80) {
                this.game.gift10FallTicks = 0;
                this.game.gift10Falling = false;
            }
            else {
                ++this.game.gift10FallTicks;
            }
            if (this.game.gift11FallTicks > 80) {
                this.game.gift11FallTicks = 0;
                this.game.gift11Falling = false;
            }
            else {
                ++this.game.gift11FallTicks;
            }
            // Three layer pairs are drawn with anchor 0 (top-left); each pair is two copies side
            // by side so the wrap in updateRunning can leapfrog them, and the two lower layers are
            // aligned to the screen's bottom edge.
            graphics.drawImage(this.game.backgroundImages[0], (int)this.game.layer0X, 0, 0);
            graphics.drawImage(this.game.backBgImage, (int)this.game.layer0NextX, 0, 0);
            graphics.drawImage(this.game.backgroundImages[1], (int)this.game.layerOffsetX, this.game.screenHeight - this.game.backgroundImages[1].getHeight(), 0);
            graphics.drawImage(this.game.backgroundImages[1], (int)this.game.layerOffsetNextX, this.game.screenHeight - this.game.backgroundImages[1].getHeight(), 0);
            graphics.drawImage(this.game.backgroundImages[2], (int)this.game.layer1X, this.game.screenHeight - this.game.backgroundImages[2].getHeight(), 0);
            graphics.drawImage(this.game.backgroundImages[2], (int)this.game.layer1NextX, this.game.screenHeight - this.game.backgroundImages[2].getHeight(), 0);
            // HUD: targetImage 100 pixels right of the top-left corner, the gift icon near the top
            // right, then targetScore, fruitTarget and the remaining levelTime truncated to an
            // int.
            graphics.drawImage(this.game.targetImage, this.toScreenX(-1.0f) + 100, this.toScreenY(1.0f), 0);
            drawAt(graphics, this.game.giftImages[0], 0.8f, 0.95f);
            // targetScore above 160 is drawn from x 0.74, otherwise from 10 pixels left of x 0.8;
            // fruitTarget above 100 starts at x 0.5, otherwise at 0.4.
            this.drawNumber(graphics, this.game.targetScore, (this.game.targetScore > 160) ? this.toScreenX(0.74f) : (this.toScreenX(0.8f) - 10), this.toScreenY(0.8f));
            this.drawNumber(graphics, this.game.fruitTarget, (this.game.fruitTarget > 100) ? this.toScreenX(0.5f) : this.toScreenX(0.4f), this.toScreenY(0.8f));
            this.drawNumber(graphics, (int)this.game.levelTime, this.toScreenX(-0.95f), this.toScreenY(0.75f));
            // Vertical tweak for the chimney pickups: -13 on screens at least 220 pixels tall,
            // otherwise 1; the sixth pickup of each group uses twice the tweak.
            final float chimneyOffset = (this.game.screenHeight >= 220) ? -13.0f : 1.0f;
            // Pickups are re-placed on each paint from the scrolling layer1 pair: the first six
            // ride layer1X and the last six layer1NextX, at 3.7 times the layer offset plus a
            // fixed spacing, so layer1X -100 puts pickup 0 at -370 + 60 = -310. The box size of
            // each pickup comes from chimniImages[0], while each is drawn with its own image.
            this.game.pickups[0].place(this.game.layer1X * 3.7f + 60.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[1].place(this.game.layer1X * 3.7f + 210.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[2].place(this.game.layer1X * 3.7f + 450.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[3].place(this.game.layer1X * 3.7f + 540.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[4].place(this.game.layer1X * 3.7f + 630.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[5].place(this.game.layer1X * 3.7f + 690.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset * 2.0f, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[6].place(this.game.layer1NextX * 3.7f + 60.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[7].place(this.game.layer1NextX * 3.7f + 210.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[8].place(this.game.layer1NextX * 3.7f + 450.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[9].place(this.game.layer1NextX * 3.7f + 540.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[10].place(this.game.layer1NextX * 3.7f + 630.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            this.game.pickups[11].place(this.game.layer1NextX * 3.7f + 690.0f, this.game.screenHeightF + this.game.screenHeightF + chimneyOffset * 2.0f, this.game.chimniImages[0].getWidth(), this.game.chimniImages[0].getHeight());
            // Drawn in world space from the positions just placed, so each image and its hit box
            // move together.
            drawAtWorld(graphics, this.game.chimniImages[0], this.game.pickups[0].posX, this.game.pickups[0].posY);
            drawAtWorld(graphics, this.game.chimniImages[1], this.game.pickups[1].posX, this.game.pickups[1].posY);
            drawAtWorld(graphics, this.game.chimniImages[2], this.game.pickups[2].posX, this.game.pickups[2].posY);
            drawAtWorld(graphics, this.game.chimniImages[3], this.game.pickups[3].posX, this.game.pickups[3].posY);
            drawAtWorld(graphics, this.game.chimniImages[4], this.game.pickups[4].posX, this.game.pickups[4].posY);
            drawAtWorld(graphics, this.game.chimniImages[5], this.game.pickups[5].posX, this.game.pickups[5].posY);
            drawAtWorld(graphics, this.game.chimniImages[6], this.game.pickups[6].posX, this.game.pickups[6].posY);
            drawAtWorld(graphics, this.game.chimniImages[7], this.game.pickups[7].posX, this.game.pickups[7].posY);
            drawAtWorld(graphics, this.game.chimniImages[8], this.game.pickups[8].posX, this.game.pickups[8].posY);
            drawAtWorld(graphics, this.game.chimniImages[9], this.game.pickups[9].posX, this.game.pickups[9].posY);
            drawAtWorld(graphics, this.game.chimniImages[10], this.game.pickups[10].posX, this.game.pickups[10].posY);
            drawAtWorld(graphics, this.game.chimniImages[11], this.game.pickups[11].posX, this.game.pickups[11].posY);
            // A falling gift follows the runner's current x and drops 9.04 world pixels per tick
            // from 50 below its drop height; one paint after a drop its ticks are 1, so it sits at
            // dropY + 59.04.
            if (this.game.gift0Falling) {
                this.placeGift(0, this.game.runner.posX, this.game.gift0DropY + 50.0f + this.game.gift0FallTicks * 9.04f);
            }
            if (this.game.gift1Falling) {
                this.placeGift(1, this.game.runner.posX, this.game.gift1DropY + 50.0f + this.game.gift1FallTicks * 9.04f);
            }
            if (this.game.gift2Falling) {
                this.placeGift(2, this.game.runner.posX, this.game.gift2DropY + 50.0f + this.game.gift2FallTicks * 9.04f);
            }
            if (this.game.gift3Falling) {
                this.placeGift(3, this.game.runner.posX, this.game.gift3DropY + 50.0f + this.game.gift3FallTicks * 9.04f);
            }
            if (this.game.gift4Falling) {
                this.placeGift(4, this.game.runner.posX, this.game.gift4DropY + 50.0f + this.game.gift4FallTicks * 9.04f);
            }
            if (this.game.gift5Falling) {
                this.placeGift(5, this.game.runner.posX, this.game.gift5DropY + 50.0f + this.game.gift5FallTicks * 9.04f);
            }
            if (this.game.gift6Falling) {
                this.placeGift(6, this.game.runner.posX, this.game.gift6DropY + 50.0f + this.game.gift6FallTicks * 9.04f);
            }
            if (this.game.gift7Falling) {
                this.placeGift(7, this.game.runner.posX, this.game.gift7DropY + 50.0f + this.game.gift7FallTicks * 9.04f);
            }
            if (this.game.gift8Falling) {
                this.placeGift(8, this.game.runner.posX, this.game.gift8DropY + 50.0f + this.game.gift8FallTicks * 9.04f);
            }
            if (this.game.gift9Falling) {
                this.placeGift(9, this.game.runner.posX, this.game.gift9DropY + 50.0f + this.game.gift9FallTicks * 9.04f);
            }
            if (this.game.gift10Falling) {
                this.placeGift(10, this.game.runner.posX, this.game.gift10DropY + 50.0f + this.game.gift10FallTicks * 9.04f);
            }
            if (this.game.gift11Falling) {
                this.placeGift(11, this.game.runner.posX, this.game.gift11DropY + 50.0f + this.game.gift11FallTicks * 9.04f);
            }
            // Gifts past world y 450 are parked at 500; the second check then fires for each gift
            // past 450, parked ones included, and sets bonusTime to runner.posX + 1, for example
            // 121 with the runner at x 120.
            for (int k = 0; k < this.game.gifts.length; ++k) {
                if (this.game.gifts[k].posY > 450.0f) {
                    this.game.gifts[k].posY = 500.0f;
                }
                if (this.game.delivered) {
                    drawAtWorld(graphics, this.game.starImages[this.game.starFrame], this.game.pickups[this.deliveredChimney].posX, this.game.pickups[this.deliveredChimney].posY);
                }
                if (this.game.gifts[k].posY > 455.0f) {
                    this.game.gifts[k].posY = 500.0f;
                    this.game.bonusTime = -1.0f;
                    this.game.bonusTime = this.game.runner.posX - this.game.bonusTime;
                }
            }
            // The twelve gifts are drawn only while the runner's y is below half of
            // GameConfig.screenWidth.
            if (this.game.runner.posY < GameConfig.screenWidth / 2.0f) {
                drawAtWorld(graphics, this.game.giftImages[0], this.game.gifts[0].posX, this.game.gifts[0].posY);
                drawAtWorld(graphics, this.game.giftImages[1], this.game.gifts[1].posX, this.game.gifts[1].posY);
                drawAtWorld(graphics, this.game.giftImages[2], this.game.gifts[2].posX, this.game.gifts[2].posY);
                drawAtWorld(graphics, this.game.giftImages[3], this.game.gifts[3].posX, this.game.gifts[3].posY);
                drawAtWorld(graphics, this.game.giftImages[4], this.game.gifts[4].posX, this.game.gifts[4].posY);
                drawAtWorld(graphics, this.game.giftImages[5], this.game.gifts[5].posX, this.game.gifts[5].posY);
                drawAtWorld(graphics, this.game.giftImages[6], this.game.gifts[6].posX, this.game.gifts[6].posY);
                drawAtWorld(graphics, this.game.giftImages[7], this.game.gifts[7].posX, this.game.gifts[7].posY);
                drawAtWorld(graphics, this.game.giftImages[8], this.game.gifts[8].posX, this.game.gifts[8].posY);
                drawAtWorld(graphics, this.game.giftImages[9], this.game.gifts[9].posX, this.game.gifts[9].posY);
                drawAtWorld(graphics, this.game.giftImages[10], this.game.gifts[10].posX, this.game.gifts[10].posY);
                drawAtWorld(graphics, this.game.giftImages[11], this.game.gifts[11].posX, this.game.gifts[11].posY);
            }
            // The timer frame is drawn at the top-left corner after the gifts, so it stays over
            // them.
            graphics.drawImage(this.game.timerImage, this.toScreenX(-1.0f), this.toScreenY(1.0f), 0);
            // Star burst at the delivering pickup: starFrame runs 0 to 5, one step per paint, then
            // resets and clears delivered, so each delivery shows six frames.
            if (this.game.delivered) {
                drawAtWorld(graphics, this.game.starImages[this.game.starFrame], this.game.pickups[this.deliveredChimney].posX, this.game.pickups[this.deliveredChimney].posY);
                if (this.game.starFrame < 5) {
                    ++this.game.starFrame;
                }
                else {
                    this.game.starFrame = 0;
                    this.game.delivered = false;
                }
            }
            // Fruit are drawn only while posX is inside (-50, GameConfig.screenWidth); kinds 0 and
            // 1 use different image sets and x shifts of 50 and 45, sharing fruitFrame for the
            // animation step.
            for (int l = 0; l < GameConfig.fruitCount; ++l) {
                if (this.game.fruits[l].posX > -50.0f && this.game.fruits[l].posX < GameConfig.screenWidth) {
                    switch (this.game.fruits[l].kind) {
                    case 0: {
                        drawAtWorld(graphics, this.game.bananaImages[this.game.fruitFrame], this.game.fruits[l].posX - 50.0f, this.game.fruits[l].posY + 16.0f);
                        break;
                    }
                    case 1: {
                        drawAtWorld(graphics, this.game.bananaAltImages[this.game.fruitFrame], this.game.fruits[l].posX - 45.0f, this.game.fruits[l].posY + 16.0f);
                        break;
                    }
                    }
                }
            }
            // In state 7 the deer is drawn only once hitCeiling or lost is set, and
            // runner.frameIndex advances every fourth paint; in states 10 and 11 it is drawn on
            // every paint.
            if (GameConfig.state == 7) {
                if (this.blinkCount % 4 == 0) {
                    ++this.game.runner.frameIndex;
                }
                if (this.game.runner.hitCeiling) {
                    drawAtScaled(graphics, this.game.deerImages[this.frameIndex % this.game.deerImages.length], this.game.runner.scale, toLayoutX(this.game.runner.posX - 0.05f), toLayoutY(this.game.runner.posY));
                }
                else if (this.game.runner.lost) {
                    drawAtScaled(graphics, this.game.deerImages[this.frameIndex % this.game.deerImages.length], this.game.runner.scale, toLayoutX(this.game.runner.posX - 0.05f), toLayoutY(this.game.runner.posY));
                }
            }
            else {
                drawAtScaled(graphics, this.game.deerImages[this.frameIndex % this.game.deerImages.length], this.game.runner.scale, toLayoutX(this.game.runner.posX - 0.05f), toLayoutY(this.game.runner.posY));
            }
            // A further draw of the deer happens while runner.active is set, on frames where
            // deathTimer is even.
            if (this.game.runner.active && this.game.runner.deathTimer % 2 == 0) {
                drawAtScaled(graphics, this.game.deerImages[this.frameIndex % this.game.deerImages.length], this.game.runner.scale, toLayoutX(this.game.runner.posX - 0.05f), toLayoutY(this.game.runner.posY));
            }
            drawAt(graphics, this.game.levelIconImages[0], 0.85f, -0.82f);
            drawAt(graphics, this.game.pauseIcon, 0.85f, -0.8f);
            // Selection 1 highlights the pause button, using the same spot handlePointer tests for
            // pausing.
            if (this.game.selection == 1) {
                drawAt(graphics, this.game.levelIconImages[1], 0.85f, -0.82f);
                drawAtScaled(graphics, this.game.pauseIcon, 1.2f, 0.85f, -0.8f);
            }
            // State 10 overlays the tap prompt; it falls to the default update, so the runner and
            // layers stay still until a release switches to state 11.
            if (GameConfig.state == 10) {
                drawAt(graphics, this.game.tapStartImage, 0.0f, 0.0f);
            }
            if (GameConfig.state == 11) {
                game.loopBgMusic(0);
            }
            break;
        }
        case 20: {
            drawAt(graphics, this.game.menuBackground, 0.0f, 0.0f);
            drawAt(graphics, this.game.aboutUsImage, 0.0f, 0.0f);
            drawOverlay(graphics);
            break;
        }
        }
        // Update pass: states 7 and 11 step the run, state 16 steps the catch mode (which has no
        // drawing case above), and the remaining states run the menu animations.
        switch (GameConfig.state) {
        case 7:
        case 11: {
            ++this.counter;
            if (this.counter % 2 == 0) {
                ++this.frameIndex;
            }
            // A runner that is jumping away, set once fruitTarget reaches 0, is handed to
            // runner.flyOff with game.selection set to 3, and the rest of the update is skipped.
            if (this.game.runner.jumping) {
                this.game.runner.flyOff();
                this.game.selection = 3;
                return;
            }
            // Normal play continues while none of hitCeiling, fellBelow and lost is set.
            if (!this.game.runner.hitCeiling && !this.game.runner.fellBelow && !this.game.runner.lost) {
                this.updateRunning();
                return;
            }
            // End-of-run fall: after fellBelow alone, offsetY falls by half of gravity per paint
            // until it is under GameConfig.screenHeight - 210; after hitCeiling or lost, posY
            // grows by twice gravity until it passes screenHeight - 140. Either way state 8
            // follows and this.game.selection ends at 2.
            final Ball runner = this.game.runner;
            if (!runner.hitCeiling && !runner.lost) {
                if (runner.fellBelow) {
                    runner.offsetY -= runner.game.gravity / 2.0f;
                    if (runner.offsetY < GameConfig.screenHeight - 210.0f) {
                        GameConfig.state = 8;
                    }
                    if (GameConfig.state == 8) {
                        runner.game.stopMusic();
                    }
                }
            }
            else {
                runner.posY += runner.game.gravity * 2.0f;
                if (runner.posY > GameConfig.screenHeight - 140.0f) {
                    GameConfig.state = 8;
                }
            }
            runner.game.selection = 1;
            this.game.selection = 2;
            return;
        }
        case 16: {
            if (!this.gameOver) {
                this.updateCatch();
                return;
            }
            break;
        }
        default: {
            // Menu animation tick: updateSlide runs only while a slide flag is set, spin wraps
            // once past 360 and holds while a world panel is pressed, and counter paces hitCount.
            if (this.moved || this.flipped || this.returning) {
                this.updateSlide();
            }
            if (this.spin > 360.0f) {
                this.spin = 0.0f;
            }
            if (!this.worldPressed) {
                this.spin += 1.0f;
            }
            ++this.counter;
            if (this.counter % 20 == 0) {
                ++this.hitCount;
            }
            break;
        }
        }
    }

    /**
     * Routes a pointer event by GameConfig.state. Panel states recompute the highlighted button
     * from the point on any event and act on event 2; the pickers set the highlight on event 0 and
     * act on event 2; state 11 goes to handlePointer. The method returns true on every path.
     */
    public final boolean onPointer(final int event, final int x, final int y) {
        switch (GameConfig.state) {
            case 9:
            case 12: {
                this.game.selection = 0;
                // Hit boxes here are in screen pixels: on a 240x320 screen toScreenX(-0.4) and
                // toScreenY(0.3) give (72, 112), and the box extends half the image size plus 5
                // pixels each way.
                if (hitTest(this.toScreenX(-0.4f), this.toScreenY(0.3f), this.game.menuImage.getWidth() / 2, this.game.menuImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 1;
                }
                // State 12 numbers its buttons menu 1, retry 2 at x 0 and next 3 at x 0.4; state 9
                // has two buttons and counts its button at 0.4 as 2, the retry choice.
                if (GameConfig.state != 9) {
                    if (hitTest(this.toScreenX(0.0f), this.toScreenY(0.3f), this.game.retryImage.getWidth() / 2, this.game.retryImage.getHeight() / 2, x, y, 5.0f)) {
                        this.game.selection = 2;
                    }
                }
                else if (hitTest(this.toScreenX(0.4f), this.toScreenY(0.3f), this.game.nextImage.getWidth() / 2, this.game.nextImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 2;
                }
                if (GameConfig.state != 9) {
                    if (hitTest(this.toScreenX(0.4f), this.toScreenY(0.3f), this.game.nextImage.getWidth() / 2, this.game.nextImage.getHeight() / 2, x, y, 5.0f)) {
                        this.game.selection = 3;
                    }
                }
                if (event == 2) {
                    switch (this.game.selection) {
                    case 1: {
                        GameConfig.state = 5;
                        break;
                    }
                    // Retry and next rebuild the level and wait in state 10 for a tap; the three
                    // timers go back to 5 so drawBackground's countdown restarts the next time a
                    // panel shows. Next first raises currentLevel and clears the runner's
                    // hitCount.
                    case 2: {
                        this.game.setupLevel();
                        GameConfig.state = 10;
                        this.timerC = 5.0f;
                        this.timerB = 5.0f;
                        this.timerA = 5.0f;
                        break;
                    }
                    case 3: {
                        ++this.game.currentLevel;
                        this.game.setupLevel();
                        this.game.runner.hitCount = 0;
                        GameConfig.state = 10;
                        this.timerC = 5.0f;
                        this.timerB = 5.0f;
                        this.timerA = 5.0f;
                        break;
                    }
                    }
                    this.game.selection = 0;
                    break;
                }
                break;
            }
            case 8:
            case 22: {
                this.game.selection = 0;
                if (hitTest(this.toScreenX(-0.4f), this.toScreenY(0.3f), this.game.menuImage.getWidth() / 2, this.game.menuImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 1;
                }
                if (hitTest(this.toScreenX(0.4f), this.toScreenY(0.3f), this.game.menuImage.getWidth() / 2, this.game.menuImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 2;
                }
                if (event == 2) {
                    switch (this.game.selection) {
                        case 1: {
                            // State 22 belongs to the catch mode: its menu button returns to the
                            // main menu through reset(), and its retry rebuilds blocks, layer
                            // positions and runner before re-entering state 16. From state 8 the
                            // same buttons open the level picker or restart the level.
                            if (GameConfig.state == 22) {
                                GameConfig.state = 1;
                                this.reset();
                                this.game.levelWon = false;
                                break;
                            }
                            GameConfig.state = 5;
                            break;
                        }
                        case 2: {
                            if (GameConfig.state == 22) {
                                // setupBlocks also restarts the markers and distanceLeft, so the
                                // new run starts on a fresh course.
                                this.setupBlocks();
                                this.resetPositions();
                                this.game.runner.reset(this.game.playerImage.getWidth(), GameConfig.screenHeight / 2.0f);
                                GameConfig.state = 16;
                                this.game.levelWon = false;
                                break;
                            }
                            this.game.setupLevel();
                            GameConfig.state = 10;
                            break;
                        }
                    }
                    this.game.selection = 0;
                    break;
                }
                break;
            }
            // Any release on the splash opens the main menu and resets the carousel and help
            // slide.
            case 18: {
                if (event == 2) {
                    GameConfig.state = 1;
                    this.reset();
                    break;
                }
                break;
            }
            case 10: {
                if (event == 2) {
                    GameConfig.state = 11;
                    break;
                }
                break;
            }
            case 6: {
                this.game.selection = 0;
                if (hitTest(this.toScreenX(-0.4f), this.toScreenY(0.3f), this.game.menuImage.getWidth() / 2, this.game.menuImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 1;
                }
                if (hitTest(this.toScreenX(0.0f), this.toScreenY(0.3f), this.game.soundOnImage.getWidth() / 2, this.game.retryImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 2;
                }
                if (hitTest(this.toScreenX(0.4f), this.toScreenY(0.3f), this.game.playWhiteImage.getWidth() / 2, this.game.nextImage.getHeight() / 2, x, y, 5.0f)) {
                    this.game.selection = 3;
                }
                if (event == 2) {
                    switch (this.game.selection) {
                    case 1: {
                        GameConfig.state = 5;
                        break;
                    }
                    case 2: {
                        // Sound and music flip together, so if they start equal they stay equal.
                        GameConfig.soundEnabled = !GameConfig.soundEnabled;
                        GameConfig.musicEnabled = !GameConfig.musicEnabled;
                        break;
                    }
                    case 3: {
                        // Resume waits in state 10 for a tap and restarts or stops the music
                        // according to musicEnabled.
                        GameConfig.state = 10;
                        if (GameConfig.musicEnabled) {
                            this.game.loopBgMusic(0);
                            break;
                        }
                        this.game.stopMusic();
                        break;
                    }
                    }
                    this.game.selection = 0;
                    break;
                }
                break;
            }
            case 11: {
                this.handlePointer(event, x, y);
                break;
            }
            case 21: {
                if (event == 2) {
                    GameConfig.state = 1;
                    this.reset();
                    break;
                }
                break;
            }
            case 23: {
                // Integer division on the int screen size: on a 240x320 screen rowHeight = 320 / 6
                // - 10 = 43, rowY = 160 - 35 + 43 + 9 = 177 and columnWidth = 40, giving a box of
                // 25 by 15.75 pixels each way around (120, 180).
                final float rowHeight = this.game.screenHeight / 6 - 10;
                final float rowY = this.game.screenHeight / 2 - 35 + rowHeight + 9.0f;
                final float columnWidth = this.game.screenWidth / 6;
                if (event == 0) {
                    this.game.selection = 0;
                    if (hitTest(this.game.screenWidth / 2, rowY + 3.0f, columnWidth / 2.0f, rowHeight / 4.0f, x, y, 5.0f)) {
                        this.game.selection = 1;
                    }
                }
                // A release only clears the selection; the state is not changed here.
                if (event == 2) {
                    hitTest(this.game.screenWidth / 2, rowY + 3.0f, columnWidth / 2.0f, rowHeight / 4.0f, x, y, 5.0f);
                    this.game.selection = 0;
                    break;
                }
                break;
            }
            case 3:
            case 20: {
                // The back button needs canTap on both press and release; the press highlights it
                // as 200, and the release returns to state 1 without calling reset().
                if (event == 0 && hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.backImage.getWidth() / 2, this.game.backImage.getHeight() / 2, x, y, 5.0f) && this.canTap) {
                    this.game.selection = 200;
                }
                if (event == 2 && hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.backImage.getWidth() / 2, this.game.backImage.getHeight() / 2, x, y, 5.0f) && this.canTap) {
                    GameConfig.state = 1;
                    break;
                }
                break;
            }
            case 4: {
                // Press: panels are hit-tested at their current offsets with a box a quarter of
                // the panel wide, and a press on an accepted panel sets worldPressed, which halts
                // spin until release.
                if (event == 0) {
                    this.game.selection = 0;
                    if (hitTest(this.toScreenX(this.offsetA), this.toScreenY(0.0f), this.game.worldUnlockImages[0].getWidth() / 4, this.game.worldUnlockImages[0].getHeight() / 2, x, y, 5.0f)) {
                        this.game.selection = 2;
                        this.worldPressed = true;
                    }
                    // Panel B is accepted only when more than 10 levels are unlocked or
                    // levelUnlocked[10] is 1; panel C is not tested.
                    if (hitTest(this.toScreenX(this.offsetB), this.toScreenY(0.0f), this.game.worldUnlockImages[0].getWidth() / 4, this.game.worldUnlockImages[0].getHeight() / 2, x, y, 5.0f) && (this.game.unlockedLevels > 10 || this.game.levelUnlocked[10] == 1)) {
                        this.game.selection = 2;
                        this.worldPressed = true;
                    }
                    if (hitTest(this.toScreenX(0.75f), this.toScreenY(0.0f), this.game.nextButtonImages[0].getWidth() / 2, this.game.nextButtonImages[0].getHeight() / 2, x, y, 0.05f) && this.canTap) {
                        this.game.selection = 3;
                        this.pressScaleAlt = 1.2f;
                    }
                    if (hitTest(this.toScreenX(-0.85f), this.toScreenY(0.0f), this.game.nextButtonImages[0].getWidth() / 2, this.game.nextButtonImages[0].getHeight() / 2, x, y, 5.0f) && this.canTap) {
                        this.game.selection = 4;
                        this.pressScale = 1.2f;
                    }
                    if (hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.backImage.getWidth() / 2, this.game.backImage.getHeight() / 2, x, y, 5.0f) && this.canTap) {
                        this.game.selection = 200;
                    }
                }
                // Release acts on the selection stored at press time without re-testing the
                // release point, then restores both arrow scales and clears the press state.
                if (event == 2) {
                    switch (this.game.selection) {
                        case 2: {
                            GameConfig.state = 5;
                            break;
                        }
                        case 3: {
                            // A forward move adds 10 to stage, starts a slide at 0.225 per frame,
                            // blocks taps until updateSlide snaps, and advances worldIndex, which
                            // the snap tests in updateSlide read.
                            if (this.stage < 10) {
                                this.stage += 10;
                                this.movingForward = true;
                                this.speed = 0.225f;
                                this.canTap = false;
                                this.moved = true;
                                ++this.game.worldIndex;
                                break;
                            }
                            break;
                        }
                        case 4: {
                            if (this.stage > 1) {
                                this.stage -= 10;
                                this.movingBack = true;
                                this.speed = 0.225f;
                                this.canTap = false;
                                this.moved = true;
                                --this.game.worldIndex;
                                break;
                            }
                            break;
                        }
                        case 200: {
                            this.reset();
                            GameConfig.state = 1;
                            break;
                        }
                    }
                    this.pressScaleAlt = 1.0f;
                    this.pressScale = 1.0f;
                    this.game.selection = 0;
                    this.worldPressed = false;
                    break;
                }
                break;
            }
            // Press records the button under the point: 1-6 for the top row and 7-10 for the
            // bottom row, with selectedIndex 0-9 driving the enlarged draw; a later match
            // overrides an earlier one.
            case 5: {
                if (event == 0) {
                    this.game.selection = 0;
                    for (int k = 0; k < 6; ++k) {
                        if (hitTest(this.toScreenX(-0.4f + k % 3 * 0.4f), this.toScreenY(0.4f - k / 3 * 0.5f), this.game.levelButtonImages[0].getWidth() / 2, this.game.levelButtonImages[0].getHeight() / 2, x, y, 5.0f)) {
                            this.game.selection = k + 1;
                            this.selectedIndex = k;
                        }
                    }
                    for (int k = 0; k < 4; ++k) {
                        if (hitTest(this.toScreenX(-0.6f + k % 4 * 0.4f), this.toScreenY(-0.55f - k / 4 * 0.5f), this.game.levelButtonImages[0].getWidth() / 2, this.game.levelButtonImages[0].getHeight() / 2, x, y, 5.0f)) {
                            this.game.selection = k + 7;
                            this.selectedIndex = k + 6;
                        }
                    }
                    if (hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.backImage.getWidth() / 2, this.game.backImage.getHeight() / 2, x, y, 5.0f) && this.canTap) {
                        this.game.selection = 200;
                    }
                }
                // Release re-tests the point instead of using the stored selection. currentLevel
                // counts from 1 and is written before the lock check, so a tap on a locked button
                // changes it without starting the level; in world 0, column 2 gives level 3, which
                // starts only if unlockedLevels is at least 3 or levelUnlocked[2] is 1.
                if (event == 2) {
                    for (int k = 0; k < 6; ++k) {
                        if (hitTest(this.toScreenX(-0.4f + k % 3 * 0.4f), this.toScreenY(0.4f - k / 3 * 0.5f), this.game.levelButtonImages[0].getWidth() / 2, this.game.levelButtonImages[0].getHeight() / 2, x, y, 5.0f)) {
                            this.game.currentLevel = this.game.worldIndex * 10 + k + 1;
                            if (this.game.currentLevel <= this.game.unlockedLevels || this.game.levelUnlocked[this.game.worldIndex * 10 + k] == 1) {
                                this.game.setupLevel();
                                GameConfig.state = 10;
                            }
                        }
                    }
                    // Bottom-row levels 7-10 of the world start only when currentLevel is within
                    // unlockedLevels.
                    for (int k = 0; k < 4; ++k) {
                        if (hitTest(this.toScreenX(-0.6f + k % 4 * 0.4f), this.toScreenY(-0.55f - k / 4 * 0.5f), this.game.levelButtonImages[0].getWidth() / 2, this.game.levelButtonImages[0].getHeight() / 2, x, y, 5.0f)) {
                            this.game.currentLevel = this.game.worldIndex * 10 + k + 7;
                            if (this.game.currentLevel <= this.game.unlockedLevels) {
                                this.game.setupLevel();
                                GameConfig.state = 10;
                            }
                        }
                    }
                    // Back from the level picker goes to the world picker, state 4; selectedIndex
                    // 50 leaves no button enlarged.
                    if (hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.backImage.getWidth() / 2, this.game.backImage.getHeight() / 2, x, y, 5.0f) && this.canTap) {
                        GameConfig.state = 4;
                    }
                    this.game.selection = 0;
                    this.selectedIndex = 50;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Returns the world carousel and help slide to their start: world 0 centred with its
     * neighbours at 1.5 and 3.0, stage 1, taps allowed, the centred panel at scale 1.0 and the
     * others at 0.2, the help image off to the right. The flags flipped, returning and moved are
     * left as they are.
     */
    final void reset() {
        this.speed = 0.0f;
        this.game.worldIndex = 0;
        this.offsetA = 0.0f;
        this.offsetB = 1.5f;
        this.offsetC = 3.0f;
        this.slideX = 0.0f;
        this.stage = 1;
        this.canTap = true;
        this.alphaA = 1.0f;
        this.alphaB = 0.2f;
        this.alphaC = 0.2f;
        this.fadeIn = 1.0f;
        this.fadeA = 0.05f;
        this.fadeB = 0.05f;
    }

    /**
     * One play tick for states 7 and 11: test the win and loss conditions, match gifts against
     * chimney pickups, scroll the parallax layers, move the runner and fruit, and test fruit
     * collisions. Loss checks set state 7 and lost without returning, so the rest of the tick
     * still runs.
     */
    private void updateRunning() {
        // With no deliveries left the runner starts jumping away; the next paint sees jumping and
        // calls runner.flyOff instead of this method.
        if (this.game.fruitTarget <= 0) {
            this.game.runner.jumping = true;
            game.stopMusic();
            game.playTrack(1);
            this.game.runner.horizontalSpeed += 50.0f;
        }
        // levelTime drops 0.05 per tick, so 60 units last 1200 ticks before the time-out loss.
        this.game.levelTime -= 0.05f;
        if (this.game.levelTime < 0.0f) {
            this.game.stopMusic();
            game.playTrack(3);
            this.game.runner.jumping = false;
            this.game.runner.lost = true;
            GameConfig.state = 7;
        }
        // fruitFrame cycles 0 to 5, one step per tick.
        if (this.game.fruitFrame < 5) {
            ++this.game.fruitFrame;
        }
        else {
            this.game.fruitFrame = 0;
        }
        // A runner y outside [-1, 380] also loses the level.
        if (this.game.runner.posY > 380.0f) {
            this.game.stopMusic();
            game.playTrack(3);
            this.game.runner.jumping = false;
            this.game.runner.lost = true;
            GameConfig.state = 7;
        }
        if (this.game.runner.posY < -1.0f) {
            this.game.stopMusic();
            game.playTrack(3);
            this.game.runner.jumping = false;
            this.game.runner.lost = true;
            GameConfig.state = 7;
        }
        // Each pickup takes at most one gift per tick: the first gift inside its box, widened by a
        // quarter of the gift's width, counts as a delivery, is parked at (-100, -100) and stops
        // falling, and fruitTarget drops by one but not below 0.
        for (int i = 0; i < this.game.pickups.length; ++i) {
            int j = 0;
            while (j < this.game.gifts.length) {
                if (hitTest(this.game.pickups[i].posX, this.game.pickups[i].posY, this.game.pickups[i].halfWidth, this.game.pickups[i].halfHeight, this.game.gifts[j].posX, this.game.gifts[j].posY, this.game.gifts[j].halfWidth / 2.0f)) {
                    this.game.delivered = true;
                    game.playTrack(2);
                    this.deliveredChimney = i;
                    if (this.game.fruitTarget > 0) {
                        this.game.fruitTarget--;
                    }
                    final float posX = this.game.gifts[j].posX;
                    final float posY = this.game.gifts[j].posY;
                    this.game.gifts[j].posX = -100.0f;
                    this.game.gifts[j].posY = -100.0f;
                    switch (j) {
                        case 0: {
                            this.game.gift0Falling = false;
                            this.game.gift0FallTicks = 0;
                            break;
                        }
                        case 1: {
                            this.game.gift1Falling = false;
                            this.game.gift1FallTicks = 0;
                            break;
                        }
                        case 2: {
                            this.game.gift2Falling = false;
                            this.game.gift2FallTicks = 0;
                            break;
                        }
                        case 3: {
                            this.game.gift3Falling = false;
                            this.game.gift3FallTicks = 0;
                            break;
                        }
                        case 4: {
                            this.game.gift4Falling = false;
                            this.game.gift4FallTicks = 0;
                            break;
                        }
                        case 5: {
                            this.game.gift5Falling = false;
                            this.game.gift5FallTicks = 0;
                            break;
                        }
                        case 6: {
                            this.game.gift6Falling = false;
                            this.game.gift6FallTicks = 0;
                            break;
                        }
                        case 7: {
                            this.game.gift7Falling = false;
                            this.game.gift7FallTicks = 0;
                            break;
                        }
                        case 8: {
                            this.game.gift8Falling = false;
                            this.game.gift8FallTicks = 0;
                            break;
                        }
                        case 9: {
                            this.game.gift9Falling = false;
                            this.game.gift9FallTicks = 0;
                            break;
                        }
                        case 10: {
                            this.game.gift10Falling = false;
                            this.game.gift10FallTicks = 0;
                            break;
                        }
                        case 11: {
                            this.game.gift11Falling = false;
                            this.game.gift11FallTicks = 0;
                            break;
                        }
                    }
                    break;
                }
                ++j;
            }
        }
        // Parallax: the pairs move by scrollSpeed divided by 16, 13, 11 or 2, so each pair moves
        // at its own rate; the wrap checks below look for positions past a negative bound, so the
        // layers travel left when scrollSpeed is negative. With scrollSpeed -8 that is 0.5, about
        // 0.62, about 0.73 and 4 pixels per tick.
        this.game.layer0X += GameConfig.scrollSpeed / 16.0f;
        this.game.layer0NextX += GameConfig.scrollSpeed / 16.0f;
        this.game.layerOffsetX += GameConfig.scrollSpeed / 13.0f;
        this.game.layerOffsetNextX += GameConfig.scrollSpeed / 13.0f;
        this.game.layer1X += GameConfig.scrollSpeed / 11.0f;
        this.game.layer1NextX += GameConfig.scrollSpeed / 11.0f;
        this.game.layer2X += GameConfig.scrollSpeed / 2.0f;
        this.game.layer2NextX += GameConfig.scrollSpeed / 2.0f;
        this.game.layer3X += GameConfig.scrollSpeed / 2.0f;
        this.game.layer3NextX += GameConfig.scrollSpeed / 2.0f;
        this.game.layer4X += GameConfig.scrollSpeed / 2.0f;
        this.game.layer4NextX += GameConfig.scrollSpeed / 2.0f;
        this.game.layer5X += GameConfig.scrollSpeed / 2.0f;
        this.game.layer5NextX += GameConfig.scrollSpeed / 2.0f;
        this.game.layer6X += GameConfig.scrollSpeed / 2.0f;
        this.game.layer6NextX += GameConfig.scrollSpeed / 2.0f;
        this.game.layer7X += GameConfig.scrollSpeed / 2.0f;
        this.game.layer7NextX += GameConfig.scrollSpeed / 2.0f;
        // Leapfrog wrap: once one copy of a pair passes its left bound it moves to the other
        // copy's x plus backgroundImages[0]'s width; with a 240-pixel width, layer0X at -240.5 and
        // layer0NextX at -0.5 puts layer0X at 239.5. The bound differs per pair, but every pair
        // steps by backgroundImages[0]'s width.
        if (this.game.layer0X < -this.game.screenWidthF) {
            this.game.layer0X = this.game.layer0NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer0NextX < -this.game.screenWidthF) {
            this.game.layer0NextX = this.game.layer0X + this.game.backgroundImages[0].getWidth();
        }
        // This pair wraps at the negative width of bgScrollImage and the layer1 pair at that of
        // mainBgImage; layer2 wraps 230 pixels short of the screen width.
        if (this.game.layerOffsetX < -this.game.bgScrollImage.getWidth()) {
            this.game.layerOffsetX = this.game.layerOffsetNextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layerOffsetNextX < -this.game.bgScrollImage.getWidth()) {
            this.game.layerOffsetNextX = this.game.layerOffsetX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer1X < -this.game.mainBgImage.getWidth()) {
            this.game.layer1X = this.game.layer1NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer1NextX < -this.game.mainBgImage.getWidth()) {
            this.game.layer1NextX = this.game.layer1X + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer2X < -this.game.screenWidthF + 230.0f) {
            this.game.layer2X = this.game.layer2NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer2NextX < -this.game.screenWidthF + 230.0f) {
            this.game.layer2NextX = this.game.layer2X + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer3X < -this.game.screenWidthF) {
            this.game.layer3X = this.game.layer3NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer3NextX < -this.game.screenWidthF) {
            this.game.layer3NextX = this.game.layer3X + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer4X < -this.game.screenWidthF) {
            this.game.layer4X = this.game.layer4NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer4NextX < -this.game.screenWidthF) {
            this.game.layer4NextX = this.game.layer4X + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer5X < -this.game.screenWidthF) {
            this.game.layer5X = this.game.layer5NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer5NextX < -this.game.screenWidthF) {
            this.game.layer5NextX = this.game.layer5X + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer6X < -this.game.screenWidthF) {
            this.game.layer6X = this.game.layer6NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer6NextX < -this.game.screenWidthF) {
            this.game.layer6NextX = this.game.layer6X + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer7X < -this.game.screenWidthF) {
            this.game.layer7X = this.game.layer7NextX + this.game.backgroundImages[0].getWidth();
        }
        if (this.game.layer7NextX < -this.game.screenWidthF) {
            this.game.layer7NextX = this.game.layer7X + this.game.backgroundImages[0].getWidth();
        }
        this.scrollOffset = 0;
        // runner.update runs after scrolling; if the state is 7 afterwards the music is stopped
        // and track 3 started.
        this.game.runner.update();
        if (GameConfig.state == 7) {
            this.game.stopMusic();
            game.playTrack(3);
        }
        // Fruit move with the scroll, and touching one loses the level; the runner's halfWidth
        // serves as the margin around the fruit's box.
        for (int k = 0; k < GameConfig.fruitCount; ++k) {
            this.game.fruits[k].scroll();
            if (hitTest(this.game.fruits[k].posX, this.game.fruits[k].posY, this.game.fruits[k].halfWidth, this.game.fruits[k].halfHeight, this.game.runner.posX, this.game.runner.posY, this.game.runner.halfWidth)) {
                this.game.stopMusic();
                game.playTrack(3);
                GameConfig.state = 7;
                this.game.runner.jumping = false;
                this.game.runner.lost = true;
            }
        }
        // distanceLeft counts down by jumpSpeed per tick until it is no more than half of
        // GameConfig.screenWidth.
        if (this.game.distanceLeft > GameConfig.screenWidth / 2.0f) {
            this.game.distanceLeft -= this.game.jumpSpeed;
        }
    }

    /**
     * One tick of the catch mode, state 16. While the runner is left of world x 700 it scrolls two
     * layer pairs, counts the markers down, moves the runner and decor blocks, and tallies
     * collected and hit blocks; once the runner is at 700 or beyond it resets the menus and
     * returns to state 1 with the first menu button highlighted.
     */
    private void updateCatch() {
        if (this.game.runner.posX < 700.0f) {
            // Only layer0 at half speed and layerOffset at full speed scroll here, both wrapping
            // at the screen width.
            this.game.layer0X += GameConfig.scrollSpeed / 2.0f;
            this.game.layer0NextX += GameConfig.scrollSpeed / 2.0f;
            this.game.layerOffsetX += GameConfig.scrollSpeed;
            this.game.layerOffsetNextX += GameConfig.scrollSpeed;
            if (this.game.layer0X < -this.game.screenWidthF) {
                this.game.layer0X = this.game.layer0NextX + this.game.backgroundImages[0].getWidth();
            }
            if (this.game.layer0NextX < -this.game.screenWidthF) {
                this.game.layer0NextX = this.game.layer0X + this.game.backgroundImages[0].getWidth();
            }
            if (this.game.layerOffsetX < -this.game.screenWidthF) {
                this.game.layerOffsetX = this.game.layerOffsetNextX + this.game.backgroundImages[0].getWidth();
            }
            if (this.game.layerOffsetNextX < -this.game.screenWidthF) {
                this.game.layerOffsetNextX = this.game.layerOffsetX + this.game.backgroundImages[0].getWidth();
            }
            // A marker equal to exactly 300 ends the run and clears the runner's flight flags;
            // markers are tested before they are lowered, so from 700 with gravity 4 marker1
            // equals 300 on the 101st tick.
            if (this.marker1 == 300.0f) {
                this.gameOver = true;
                this.game.runner.wasFlying = false;
                this.game.runner.landed = false;
                this.game.runner.bounced = false;
                this.game.runner.crashed = false;
            }
            else if (this.marker2 == 300.0f) {
                this.gameOver = true;
                this.game.runner.wasFlying = false;
                this.game.runner.landed = false;
                this.game.runner.bounced = false;
                this.game.runner.crashed = false;
            }
            else if (this.marker3 == 300.0f) {
                this.gameOver = true;
                this.game.runner.wasFlying = false;
                this.game.runner.landed = false;
                this.game.runner.bounced = false;
                this.game.runner.crashed = false;
            }
            else if (this.marker4 == 300.0f) {
                this.gameOver = true;
                this.game.runner.wasFlying = false;
                this.game.runner.landed = false;
                this.game.runner.bounced = false;
                this.game.runner.crashed = false;
            }
            this.marker1 -= this.game.gravity;
            this.marker2 -= this.game.gravity;
            this.marker3 -= this.game.gravity;
            this.marker4 -= this.game.gravity;
            this.game.runner.update();
            this.scrollOffset = 0;
            if (GameConfig.state == 22) {
                this.game.stopMusic();
                game.playTrack(3);
            }
            // Touching a kind 0 block parks it at (-100, -100) and adds to runner.score; touching
            // a kind 1 block parks it and adds to runner.hitCount.
            for (int i = 0; i < this.game.decors.length; ++i) {
                this.game.decors[i].scroll();
                if (hitTest(this.game.decors[i].posX, this.game.decors[i].posY, this.game.decors[i].halfWidth, this.game.decors[i].halfHeight, this.game.runner.posX, this.game.runner.posY, this.game.runner.halfWidth)) {
                    if (this.game.decors[i].kind == 0) {
                        this.game.decors[i].posX = -100.0f;
                        this.game.decors[i].posY = -100.0f;
                        ++this.game.runner.score;
                    }
                    else if (this.game.decors[i].kind == 1) {
                        this.game.decors[i].posX = -100.0f;
                        this.game.decors[i].posY = -100.0f;
                        ++this.game.runner.hitCount;
                    }
                }
            }
            // While distanceLeft is above half of GameConfig.screenWidth it counts down; after
            // that the runner jumps and moves 50 world pixels right per tick until it reaches 700,
            // which from x 500 takes four ticks, leaving aside runner.update's own motion.
            if (this.game.distanceLeft > GameConfig.screenWidth / 2.0f) {
                this.game.distanceLeft -= this.game.jumpSpeed;
                return;
            }
            this.game.runner.jumping = true;
            this.game.runner.posX += 50.0f;
            return;
        }
        this.reset();
        this.game.stopMusic();
        GameConfig.state = 1;
        this.game.selection = 1;
        this.game.levelWon = false;
    }

    /**
     * Advances the world carousel (movingForward or movingBack) and the help slide (flipped or
     * returning) by one frame, capping the panel and help scales at 1.
     */
    private void updateSlide() {
        if (this.movingForward) {
            // Panels move left by speed while speed shrinks 0.005 per frame: from offsetA 0 and
            // speed 0.225, offsetA is -1.47 after seven frames and -1.66 after the eighth, which
            // triggers the world-1 snap.
            this.offsetA -= this.speed;
            this.offsetB -= this.speed;
            this.offsetC -= this.speed;
            this.speed -= 0.005f;
            if (this.speed < 0.0f) {
                this.speed = 0.01f;
            }
            // Scale hand-off: panel A passes 0.054 per frame to panel B, and once A is at or below
            // 0.08, B passes on to C.
            if (this.alphaA > 0.08f) {
                this.alphaA -= 0.054f;
                this.alphaB += 0.054f;
            }
            else if (this.alphaB > 0.08f) {
                this.alphaB -= 0.054f;
                this.alphaC += 0.054f;
            }
            // Snaps end the move at exact positions for the world just selected and set speed to
            // 0, which clears the move flags below.
            if (this.offsetA < -1.5f && this.game.worldIndex == 1) {
                this.offsetA = -1.5f;
                this.offsetB = 0.0f;
                this.offsetC = 1.5f;
                this.alphaB = 1.0f;
                this.speed = 0.0f;
            }
            if (this.offsetB < -1.5f && this.game.worldIndex == 2) {
                this.offsetA = -3.0f;
                this.offsetB = -1.5f;
                this.offsetC = 0.0f;
                this.alphaC = 1.0f;
                this.speed = 0.0f;
            }
            if (this.speed == 0.0f) {
                this.movingForward = false;
                this.canTap = true;
                this.moved = false;
            }
        }
        else if (this.movingBack) {
            this.offsetA += this.speed;
            this.offsetB += this.speed;
            this.offsetC += this.speed;
            this.speed -= 0.005f;
            if (this.speed < 0.0f) {
                this.speed = 0.01f;
            }
            if (this.alphaC > 0.08f) {
                this.alphaC -= 0.054f;
                this.alphaB += 0.054f;
            }
            else if (this.alphaB > 0.08f) {
                this.alphaB -= 0.054f;
                this.alphaA += 0.054f;
            }
            // Mirror snaps for moving back to world 0 or world 1.
            if (this.offsetB > 1.5f && this.game.worldIndex == 0) {
                this.offsetA = 0.0f;
                this.offsetB = 1.5f;
                this.offsetC = 3.0f;
                this.alphaA = 1.0f;
                this.speed = 0.0f;
            }
            if (this.offsetC > 1.5f && this.game.worldIndex == 1) {
                this.offsetA = -1.5f;
                this.offsetB = 0.0f;
                this.offsetC = 1.5f;
                this.alphaB = 1.0f;
                this.speed = 0.0f;
            }
            if (this.speed == 0.0f) {
                this.movingBack = false;
                this.canTap = true;
                this.moved = false;
            }
        }
        if (this.alphaA > 1.0f) {
            this.alphaA = 1.0f;
        }
        if (this.alphaB > 1.0f) {
            this.alphaB = 1.0f;
        }
        // The chain below continues from this alphaC cap, so the help-slide branches run only on
        // frames where alphaC is not above 1.
        if (this.alphaC > 1.0f) {
            this.alphaC = 1.0f;
        }
        else if (this.flipped) {
            // Slide-in: slideX falls by speed until -1.7, which centres the help image drawn at
            // slideX + 1.7; then fadeA snaps to baseline, flipped clears and the help screen,
            // state 3, takes over.
            this.slideX -= this.speed;
            this.speed -= 0.005f;
            if (this.speed < 0.0f) {
                this.speed = 0.01f;
            }
            // fadeIn drops and fadeA rises by 0.034 per frame while fadeIn is above 0.05.
            if (this.fadeIn > 0.05f) {
                this.fadeIn -= 0.034f;
                if (this.flipped) {
                    this.fadeA += 0.034f;
                }
                else {
                    this.fadeB += 0.034f;
                }
            }
            if (this.slideX <= -1.7f) {
                this.slideX = -1.7f;
                this.speed = 0.0f;
                if (this.flipped) {
                    this.fadeA = this.baseline;
                    this.flipped = false;
                    GameConfig.state = 3;
                }
                else {
                    this.fadeB = this.baseline;
                    this.turning = false;
                }
            }
        }
        else if (this.returning) {
            // Slide-out: slideX rises back to 0, moving the help image off to x 1.7, while the
            // help scale shrinks and fadeIn grows; at the end the main menu, state 1, returns.
            this.slideX += this.speed;
            this.speed -= 0.005f;
            if (this.speed < 0.0f) {
                this.speed = 0.01f;
            }
            if (this.fadeA > 0.05f) {
                this.fadeA -= 0.034f;
                this.fadeIn += 0.034f;
            }
            else if (this.fadeB > 0.05f) {
                this.fadeB -= 0.034f;
                this.fadeIn += 0.034f;
            }
            if (this.slideX + 1.7f >= 1.7f) {
                this.slideX = 0.0f;
                this.fadeIn = this.baseline;
                this.speed = 0.0f;
                GameConfig.state = 1;
                this.returning = false;
            }
        }
        if (this.fadeA > 1.0f) {
            this.fadeA = 1.0f;
        }
        if (this.fadeB > 1.0f) {
            this.fadeB = 1.0f;
        }
        if (this.fadeIn > 1.0f) {
            this.fadeIn = 1.0f;
        }
    }

    /**
     * Moves gift slot index to the given world point and sets its half width from that slot's
     * image, which the delivery test in updateRunning uses for its margin.
     */
    private void placeGift(final int index, final float posX, final float posY) {
        final Sprite gift = this.game.gifts[index];
        gift.posX = posX;
        gift.posY = posY;
        gift.halfWidth = this.game.giftImages[index].getWidth() / 2.0f;
    }

    /**
     * Play input for state 11. Event 0 checks the pause button, starts climbing and ends the level
     * when no targetScore is left; event 2 either pauses, or stops climbing and, on the right
     * half, drops the next gift. It returns true on every path.
     */
    final boolean handlePointer(final int event, final int x, final int y) {
        if (event == 0) {
            this.game.selection = 0;
            if (hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.pauseIcon.getWidth() / 2, this.game.pauseIcon.getHeight() / 2, x, y, 10.0f)) {
                this.game.selection = 1;
            }
            // Climbing starts with verticalSpeed capped at 4.5 and is skipped while the runner is
            // jumping away.
            if (!this.game.runner.jumping) {
                if (this.game.runner.verticalSpeed > 4.5f) {
                    this.game.runner.verticalSpeed = 4.5f;
                }
                this.game.runner.goingUp = true;
            }
            // A press with targetScore at 0 or below goes straight to the failed panel, state 8.
            if (this.game.targetScore <= 0) {
                this.game.stopMusic();
                game.playTrack(3);
                this.game.runner.jumping = false;
                this.game.runner.lost = true;
                GameConfig.state = 8;
            }
        }
        if (event == 2) {
            // A release on the pause button pauses with the music stopped; any other release stops
            // climbing, with verticalSpeed floored at -4.5.
            if (hitTest(this.toScreenX(0.85f), this.toScreenY(-0.8f), this.game.pauseIcon.getWidth() / 2, this.game.pauseIcon.getHeight() / 2, x, y, 10.0f)) {
                GameConfig.state = 6;
                this.game.stopMusic();
            }
            else {
                if (this.game.runner.verticalSpeed < -4.5f) {
                    this.game.runner.verticalSpeed = -4.5f;
                }
                this.game.runner.goingUp = false;
                // taps on the right half of the screen drop the next gift
                if (x > this.game.getWidth() / 2) {
                    // giftNumber runs 1 to 12 and wraps from 13 to 1, picking gift slot giftNumber
                    // - 1: from 0 the first drop uses gift0, and after gift11 the next is gift0
                    // again. The drop runs even when targetScore is already 0; only the decrement
                    // is guarded.
                    ++this.giftNumber;
                    if (this.giftNumber == 13) {
                        this.giftNumber = 1;
                    }
                    if (this.game.targetScore > 0) {
                        --this.game.targetScore;
                    }
                    switch (this.giftNumber) {
                        case 1: {
                            // The slot starts falling from the runner's current y with its ticks
                            // at 0; paint then keeps it under the runner's x on each frame.
                            this.game.gift0DropY = this.game.runner.posY;
                            this.game.gift0Falling = true;
                            this.game.gift0FallTicks = 0;
                            break;
                        }
                        case 2: {
                            this.game.gift1DropY = this.game.runner.posY;
                            this.game.gift1Falling = true;
                            this.game.gift1FallTicks = 0;
                            break;
                        }
                        case 3: {
                            this.game.gift2DropY = this.game.runner.posY;
                            this.game.gift2Falling = true;
                            this.game.gift2FallTicks = 0;
                            break;
                        }
                        case 4: {
                            this.game.gift3DropY = this.game.runner.posY;
                            this.game.gift3Falling = true;
                            this.game.gift3FallTicks = 0;
                            break;
                        }
                        case 5: {
                            this.game.gift4DropY = this.game.runner.posY;
                            this.game.gift4Falling = true;
                            this.game.gift4FallTicks = 0;
                            break;
                        }
                        case 6: {
                            this.game.gift5DropY = this.game.runner.posY;
                            this.game.gift5Falling = true;
                            this.game.gift5FallTicks = 0;
                            break;
                        }
                        case 7: {
                            this.game.gift6DropY = this.game.runner.posY;
                            this.game.gift6Falling = true;
                            this.game.gift6FallTicks = 0;
                            break;
                        }
                        case 8: {
                            this.game.gift7DropY = this.game.runner.posY;
                            this.game.gift7Falling = true;
                            this.game.gift7FallTicks = 0;
                            break;
                        }
                        case 9: {
                            this.game.gift8DropY = this.game.runner.posY;
                            this.game.gift8Falling = true;
                            this.game.gift8FallTicks = 0;
                            break;
                        }
                        case 10: {
                            this.game.gift9DropY = this.game.runner.posY;
                            this.game.gift9Falling = true;
                            this.game.gift9FallTicks = 0;
                            break;
                        }
                        case 11: {
                            this.game.gift10DropY = this.game.runner.posY;
                            this.game.gift10Falling = true;
                            this.game.gift10FallTicks = 0;
                            break;
                        }
                        case 12: {
                            this.game.gift11DropY = this.game.runner.posY;
                            this.game.gift11Falling = true;
                            this.game.gift11FallTicks = 0;
                            break;
                        }
                    }
                }
            }
            this.game.selection = 0;
        }
        return true;
    }

    /**
     * Draws the result panels for states 9 and 12 and steps three staggered timers: one moves per
     * frame, A first, then B, then C, each by 0.8 from 5.0 through 4.2, 3.4, 2.6 and 1.8 to 1.0,
     * so each takes five frames.
     */
    private void drawBackground(final Graphics graphics) {
        if (this.timerA > 1.3f) {
            this.timerA -= 0.8f;
        }
        else if (this.timerB > 1.3f) {
            this.timerB -= 0.8f;
        }
        else if (this.timerC > 1.3f) {
            this.timerC -= 0.8f;
        }
        drawAt(graphics, this.game.menuBackground, 0.0f, 0.0f);
        // State 12 shows completeImage with menu, retry and next at x -0.4, 0 and 0.4; otherwise
        // congratulationImage with menu and retry at -0.4 and 0.4, the layout onPointer's hit
        // boxes follow.
        if (GameConfig.state == 12) {
            drawAt(graphics, this.game.completeImage, 0.0f, 0.64f);
            drawAt(graphics, this.game.levelIconImages[0], -0.4f, 0.28f);
            drawAt(graphics, this.game.menuImage, -0.4f, 0.3f);
            drawAt(graphics, this.game.levelIconImages[0], 0.0f, 0.28f);
            drawAt(graphics, this.game.retryImage, 0.0f, 0.3f);
            drawAt(graphics, this.game.levelIconImages[0], 0.4f, 0.28f);
            drawAt(graphics, this.game.nextImage, 0.4f, 0.3f);
            switch (this.game.selection) {
            case 1: {
                drawAt(graphics, this.game.levelIconImages[1], -0.4f, 0.28f);
                drawAtScaled(graphics, this.game.menuImage, 1.2f, -0.4f, 0.3f);
                break;
            }
            case 2: {
                drawAt(graphics, this.game.levelIconImages[1], 0.0f, 0.28f);
                drawAtScaled(graphics, this.game.retryImage, 1.2f, 0.0f, 0.3f);
                break;
            }
            case 3: {
                drawAt(graphics, this.game.levelIconImages[1], 0.4f, 0.28f);
                drawAtScaled(graphics, this.game.nextImage, 1.2f, 0.4f, 0.3f);
                break;
            }
            }
        }
        else {
            drawAt(graphics, this.game.congratulationImage, 0.0f, 0.64f);
            drawAt(graphics, this.game.levelIconImages[0], -0.4f, 0.28f);
            drawAt(graphics, this.game.menuImage, -0.4f, 0.3f);
            drawAt(graphics, this.game.levelIconImages[0], 0.4f, 0.28f);
            drawAt(graphics, this.game.retryImage, 0.4f, 0.3f);
            if (this.game.selection == 1) {
                drawAt(graphics, this.game.levelIconImages[1], -0.4f, 0.28f);
                drawAtScaled(graphics, this.game.menuImage, 1.2f, -0.4f, 0.3f);
            }
            if (this.game.selection == 2) {
                drawAt(graphics, this.game.levelIconImages[1], 0.4f, 0.28f);
                drawAtScaled(graphics, this.game.retryImage, 1.2f, 0.4f, 0.3f);
            }
        }
    }

    /**
     * Back button shared by the help, world, level and about screens at normalized (0.85, -0.8),
     * about 92% across and 90% down; selection 200 draws its highlighted frame.
     */
    private void drawOverlay(final Graphics graphics) {
        drawAt(graphics, this.game.levelIconImages[0], 0.85f, -0.82f);
        drawAt(graphics, this.game.backImage, 0.85f, -0.8f);
        if (this.game.selection == 200) {
            drawAt(graphics, this.game.levelIconImages[1], 0.85f, -0.82f);
            drawAtScaled(graphics, this.game.backImage, 1.2f, 0.85f, -0.8f);
        }
    }

    // Box test: point (pointX, pointY) lies within the half extents (halfWidth, halfHeight) around (x, y), widened by margin.
    static boolean hitTest(final float x, final float y, final float halfWidth, final float halfHeight, final float pointX, final float pointY, final float margin) {
        // Both axes compare with <=, so edges count: centre (72, 112), half extents 20 by 15 and
        // margin 5 accept x from 47 to 97 and y from 92 to 132.
        return Math.abs(pointX - x) <= halfWidth + margin && Math.abs(pointY - y) <= halfHeight + margin;
    }

    // Maps a normalized coordinate in [-1, 1] to a screen pixel column.
    final int toScreenX(final float x) {
        // With screenWidthF 240, x 0.85 gives 1.85 * 240 / 2 = 222; the cast truncates toward
        // zero.
        return (int)((x + 1.0f) * this.game.screenWidthF / 2.0f);
    }

    // Maps a normalized coordinate in [-1, 1] to a screen pixel row (y grows upwards).
    final int toScreenY(final float y) {
        // With screenHeightF 320, y 0.3 gives 0.7 * 320 / 2 = 112 and y -0.8 gives 288.
        return (int)((1.0f - y) * this.game.screenHeightF / 2.0f);
    }

    /**
     * Converts a world x in GameConfig.screenWidth pixels to normalized [-1, 1]; the screenWidthF
     * factors cancel, leaving (x / GameConfig.screenWidth - 0.5) * 2, so x 240 in a 320-wide world
     * gives 0.5.
     */
    private float toLayoutX(final float x) {
        return (x * (this.game.screenWidthF / GameConfig.screenWidth) / this.game.screenWidthF - 0.5f) * 2.0f;
    }

    /**
     * Same mapping for y with the sign flipped, so world y grows downward: y 0 maps to 1, the top,
     * and GameConfig.screenHeight maps to -1.
     */
    private float toLayoutY(final float y) {
        return (y * (this.game.screenHeightF / GameConfig.screenHeight) / this.game.screenHeightF - 0.5f) * -2.0f;
    }

    /**
     * Draws the decimal digits of number from left to right starting at (x, y), one fontImages
     * glyph per character, spaced by fontImages[0]'s width and centred on each slot; characters
     * outside the glyph range are skipped but still take their slot.
     */
    private void drawNumber(final Graphics graphics, final int number, final float x, final float y) {
        final float width = this.game.fontImages[0].getWidth();
        final String digits = new StringBuffer().append(number).toString();
        for (int i = 0; i < digits.length(); ++i) {
            // Subtracting 48, the character code of '0', turns a digit character into its value; a
            // minus sign gives -3 and fails the range check.
            final int digit = digits.charAt(i) - 48;
            if (digit >= 0 && digit < this.game.fontImages.length) {
                graphics.drawImage(this.game.fontImages[digit], (int)(x + i * width), (int)y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * Places the layer0 and layerOffset pairs side by side from x 0, the layout used before the
     * catch mode enters state 16.
     */
    final void resetPositions() {
        this.game.layer0X = 0.0f;
        this.game.layer0NextX = this.game.screenWidth;
        this.game.layerOffsetX = 0.0f;
        this.game.layerOffsetNextX = this.game.screenWidth;
    }

    /**
     * Lays out the catch-mode course: decors 0 to 16 at world x 500 to 2600, ten of kind 1 sized
     * from fruitImages[1] and seven of kind 0 sized from fruitImages[0], then restarts the four
     * markers and distanceLeft that updateCatch counts down.
     */
    final void setupBlocks() {
        this.game.decors[0].setup(500.0f, 260.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[1].setup(900.0f, 200.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.game.decors[2].setup(850.0f, 260.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[3].setup(1000.0f, 260.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[4].setup(700.0f, 260.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[5].setup(1200.0f, 250.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.game.decors[6].setup(1300.0f, 250.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.game.decors[7].setup(1350.0f, 250.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.game.decors[8].setup(1400.0f, 250.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.game.decors[9].setup(1450.0f, 250.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.game.decors[10].setup(1700.0f, 240.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[11].setup(1950.0f, 300.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[12].setup(2000.0f, 220.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[13].setup(2100.0f, 180.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[14].setup(2250.0f, 240.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[15].setup(2300.0f, 320.0f, this.game.fruitImages[1].getWidth(), this.game.fruitImages[1].getHeight(), 1);
        this.game.decors[16].setup(2600.0f, 240.0f, this.game.fruitImages[0].getWidth(), this.game.fruitImages[0].getHeight(), 0);
        this.marker1 = 700.0f;
        this.marker2 = 2800.0f;
        this.marker3 = 4300.0f;
        this.marker4 = 5800.0f;
        this.game.distanceLeft = 6800.0f;
    }
}
