/*
 * A full-screen MIDP canvas that loads every image, four MIDI players and the saved level progress
 * when it is built, then repaints on its own thread about every 33 ms while gameMenu does the
 * drawing. Input is routed by the shared number GameConfig.state. State 1 is the main menu, whose
 * pointer and key input is handled here. In every other state, pointer input goes to gameMenu, and
 * keyPressed moves between states, updates selection and calls setupLevel. setupLevel resets the
 * scroll layers, the timers and runner, then loads the targets, time, fruit positions and distance
 * for levels 1 to 20. The constructor must finish loadImages first, because the runner,
 * levelLoader and images it creates are dereferenced by setupLevel and the key handlers.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * run() is the frame loop for gameThread. commandAction throws UnsupportedOperationException, so
 * any Command delivered to this listener ends in that exception.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Indexed by track number: 0 is bg.mid, looped by loopBgMusic; 1 is levelcom.mid, 2 is
     * giftcol.mid and 3 is gameover.mid, each started by playTrack(index). An entry stays null if
     * its creation in the constructor fails.
     */
    private Player[] players;
    /**
     * run() keeps looping only while this field refers to the thread running it, so assigning any
     * other value ends the loop after the current frame. The constructor creates the thread but
     * does not start it.
     */
    public Thread gameThread;
    private MIDlet midlet;
    /**
     * Gets pointer events outside state 1 and does all drawing in paint. It stays null if
     * GameScreen construction throws, which is why paint checks it.
     */
    GameScreen gameMenu = null;
    /**
     * Created last in loadImages. setupLevel repositions it, and the key handlers read and write
     * its verticalSpeed, goingUp, jumping, lost and hitCount.
     */
    Ball runner;
    /**
     * Cleared when leaving state 22 by either FIRE choice.
     */
    public boolean levelWon = false;
    Sprite[] fruits;
    Sprite[] decors;
    private LevelLoader levelLoader;
    /**
     * One entry per level, with level n at index n-1. initSprites zeroes it, then loadRecords
     * fills it from readBanana.
     */
    public int[] levelStars = new int[20];
    /**
     * A 1-based level number. It is set to worldIndex*10+selection in state 5 and incremented by
     * the next-level choice in states 9 and 12. setupLevel switches on it.
     */
    public int currentLevel;
    /**
     * Page of ten levels, moved together with gameMenu.stage by LEFT and RIGHT in state 4 and used
     * as the tens digit of currentLevel.
     */
    public int worldIndex = 0;
    /**
     * Read from readLevel. In state 5, any level numbered up to this value may start, whatever
     * levelUnlocked says.
     */
    public int unlockedLevels;
    public int totalStars;
    /**
     * Persistent store that loadRecords seeds on first run and reads back on every start.
     */
    SaveStore recordStore = new SaveStore();
    int screenWidth;
    int screenHeight;
    /**
     * Float copies of the canvas size, set once in the constructor together with the int fields
     * above.
     */
    float screenWidthF;
    float screenHeightF;
    Image logoImage;
    Image splashImage;
    Image[] fontImages;
    Image[] bananaImages;
    Image[] bananaAltImages;
    Image playerImage;
    Image completeImage;
    Image pausedImage;
    Image failedImage;
    Image pauseIcon;
    Image worldLockImage;
    Image menuBgImage;
    Image menuImage;
    Image nextImage;
    Image retryImage;
    Image[] deerImages;
    private Image[] playerFramesA;
    private Image[] playerFramesB;
    Image[] fruitImages;
    Image[] nextButtonImages;
    Image[] worldUnlockImages;
    Image[] levelButtonImages;
    Image[] backgroundImages;
    Image[] playButtonImages;
    Image[] aboutButtonImages;
    Image[] helpButtonImages;
    Image soundOnImage;
    Image[] exitButtonImages;
    Image playWhiteImage;
    Image helpImage;
    Image backImage;
    Image tapStartImage;
    Image aboutUsImage;
    Image giftOverImage;
    Image congratulationImage;
    Image soundOffImage;
    Image menuBackground;
    Image[] levelIconImages;
    private Image[] settingImages;
    Image[] giftImages;
    Image[] starImages;
    Image bgScrollImage;
    Image mainBgImage;
    Image backBgImage;
    Image[] chimniImages;
    Image timerImage;
    Image targetImage;
    Pickup[] pickups;
    Sprite[] gifts;
    float levelTime = 0.0F;
    /**
     * The UP handler in states 11 and 16 reads this field: at zero or below it stops the music,
     * plays track 3, marks the runner lost and switches to state 8.
     */
    int targetScore = 0;
    int fruitTarget = 0;
    boolean delivered = false;
    /**
     * Twelve falling flags, matching the twelve entries of gifts, giftImages and chimniImages; the
     * DropY and FallTicks fields below come in the same twelve.
     */
    boolean gift0Falling;
    boolean gift1Falling;
    boolean gift2Falling;
    boolean gift3Falling;
    boolean gift4Falling;
    boolean gift5Falling;
    boolean gift6Falling;
    boolean gift7Falling;
    
    boolean gift8Falling;
    
    boolean gift9Falling;
    boolean gift10Falling;
    boolean gift11Falling;
    float gift0DropY;
    float gift1DropY;
    float gift2DropY;
    float gift3DropY;
    float gift4DropY;
    float gift5DropY;
    float gift6DropY;
    float gift7DropY;
    float gift8DropY;
    float gift9DropY;
    float gift10DropY;
    float gift11DropY;

    int gift0FallTicks = 0;
    int gift1FallTicks = 0;
    int gift2FallTicks = 0;
    int gift3FallTicks = 0;
    int gift4FallTicks = 0;
    int gift5FallTicks = 0;

    int gift6FallTicks = 0;
    int gift7FallTicks = 0;
    int gift8FallTicks = 0;
    int gift9FallTicks = 0;
    int gift10FallTicks = 0;
    int gift11FallTicks = 0;

    /**
     * Horizontal positions of scrolling layers, each paired with a NextX value. setupLevel puts
     * every X at 0 and its NextX one screen width, or one image width, further right; on a
     * 240-pixel-wide screen, for example, layer2X is 0 and layer2NextX is 240.
     */
    float layer1X;
    float layer1NextX;
    float layer2X;
    float layer2NextX;
    float layer3X;
    float layer3NextX;
    float layer4X;
    float layer4NextX;
    float layer5X;
    float layer5NextX;
    float layer6X;
    float layer6NextX;
    float layer7X;
    float layer7NextX;
    int fruitFrame = 0;
    int starFrame = 0;
    float bonusTime;
    float layer0X;
    float layer0NextX;
    /**
     * Written per level by setupLevel through levelLoader.game, between 2800 for levels 1 and 2
     * and 7600 for levels 14 to 20.
     */
    float distanceLeft;
    float layerOffsetX;
    float layerOffsetNextX;
    /**
     * Field initializers run in declaration order, so jumpSpeed below copies this value and also
     * starts at 20.0; moving the two lines apart in the wrong order would leave jumpSpeed at 0.
     */
    public float gravity = 20.0F;
    public float jumpSpeed = gravity;
    /**
     * Level n is at index n-1. A value of 1 lets state 5 start that level even when it is above
     * unlockedLevels. Index 10, which is level 11, also opens the second page from state 4.
     */
    public int[] levelUnlocked = new int[20];
    /**
     * Recomputed in run roughly once per second and only printed.
     */
    private long fps;
    /**
     * Target frame period in milliseconds; 33 ms gives about 30 frames per second.
     */
    private int frameDelay;
    /**
     * Its meaning depends on the state. In state 1, 1 to 4 name the four menu buttons and 0 means
     * none. In state 5 it is a level slot from 1 to 10. It wraps over 1 to 3 in states 6 and 12,
     * and over 1 to 2 in states 8, 9 and 22.
     */
    int selection = 0;


    /**
     * Every step runs in one try block, so an exception that a callee does not catch itself skips
     * the remaining steps silently and leaves their fields null. loadImages runs before the
     * players are created, so images, records and the runner exist even when audio creation fails.
     */
    public GameCanvas(MIDlet midlet) {
        this.frameDelay = 33;
        this.midlet = midlet;
        // Full-screen mode is switched on before getWidth and getHeight are read, so the stored
        // size is the full-screen size rather than the size with a title or soft-key bar.
        this.setFullScreenMode(true);
        this.screenWidthF = this.screenWidth = this.getWidth();
        this.screenHeightF = this.screenHeight = this.getHeight();	// initialise screen size

        // State 0 makes paint clear the screen to white instead of black.
        GameConfig.state = 0;

        try {
            this.gameMenu = new GameScreen(this);
           // Only created here. run() does nothing until the thread is started and this field
           // still refers to it.
           this.gameThread = new Thread(this);
            this.loadImages();
            // The players are created in the order 0, 3, 1, 2. If creating index 3 throws, indexes
            // 1 and 2 stay null, and stopMusic then quits at the first null it meets.
            this.players = new Player[4];
            this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/bg.mid"), "audio/midi");
            this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/gameover.mid"), "audio/midi");
            this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/levelcom.mid"), "audio/midi");
            this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/giftcol.mid"), "audio/midi");
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Called by the platform when the canvas leaves the screen. In state 11 it switches to state
     * 6, whose FIRE choice 3 resumes through state 10. In state 16 it raises gameOver, which the
     * next key press in state 16 only clears. Music is stopped in every state.
     */
    protected final void hideNotify() {
        try {
            if (GameConfig.state == 11) {
                GameConfig.state = 6;
                this.stopMusic();
            }

            if (GameConfig.state == 16) {
                this.stopMusic();
                this.gameMenu.gameOver = true;
            }
        } catch (Exception e) {
            ;
        }

        // Runs after the state checks as well, so music also stops when the canvas is hidden in
        // any other state, and even if the code above threw.
        this.stopMusic();
    }

    /**
     * Each loadImage call catches its own failure and returns null, so a missing file leaves a
     * null entry and loading continues. Only a failure elsewhere jumps to the catch and skips
     * every later step, including the runner: for example, loadFont dereferencing a null font
     * strip.
     */
    private void loadImages() {
        try {
            this.bananaImages = new Image[6];
            this.bananaImages[0] = loadImage("Banana1.png");
            this.bananaImages[1] = loadImage("Banana2.png");
            this.bananaImages[2] = loadImage("Banana3.png");
            this.bananaImages[3] = loadImage("Banana4.png");
            this.bananaImages[4] = loadImage("Banana5.png");
            this.bananaImages[5] = loadImage("Banana6.png");
            this.bananaAltImages = new Image[6];
            this.bananaAltImages[0] = loadImage("Banana11.png");
            this.bananaAltImages[1] = loadImage("Banana12.png");
            this.bananaAltImages[2] = loadImage("Banana13.png");
            this.bananaAltImages[3] = loadImage("Banana14.png");
            this.bananaAltImages[4] = loadImage("Banana15.png");
            this.bananaAltImages[5] = loadImage("Banana16.png");
            this.settingImages = new Image[1];
            this.settingImages[0] = loadImage("setting0.png");
            this.menuBackground = loadImage("menubg.jpg");
            this.levelIconImages = new Image[2];
            this.levelIconImages[0] = loadImage("levelicon0.png");
            this.levelIconImages[1] = loadImage("levelicon1.png");       
            this.giftImages = new Image[12];

            // File names are 1-based: i = 0 loads "gift (1).png" and i = 11 loads "gift (12).png".
            for (int i = 0; i < this.giftImages.length; ++i) {
                this.giftImages[i] = loadImage(new StringBuffer("gift (").append(i + 1).append(").png").toString());
            }

            this.chimniImages = new Image[12];

            // Every entry is a separate load of the same file, so the twelve entries are distinct
            // Image objects.
            for (int i = 0; i < this.chimniImages.length; ++i) {
                this.chimniImages[i] = loadImage("chimni.png");
            }

            this.timerImage = loadImage("timer.png");
            this.targetImage = loadImage("target.png");
            this.starImages = new Image[6];

            // Loads "stars (1).png" through "stars (6).png" into indexes 0 to 5.
            for (int i = 0; i < this.starImages.length; ++i) {
            	this.starImages[i] = loadImage(new StringBuffer("stars (").append(i + 1).append(").png").toString());           
            }
            
            logoImage = loadImage("logo.jpg");
            soundOffImage = loadImage("sound_off.png"); 
            soundOnImage = loadImage("sound_on.png");           
            loadImage("popup_board.png");
            splashImage = loadImage("Splash.jpg");
            backImage = loadImage("back.png");
            menuBgImage = loadImage("menubg.jpg");
            menuImage = loadImage("menu.png");
            nextImage = loadImage("next.png");
            retryImage = loadImage("retry.png");
            completeImage = loadImage("complete.png");
            pauseIcon = loadImage("pause.png");
            failedImage = loadImage("failed.png");
            loadImage("congratulation.png");
            congratulationImage = loadImage("congratulation.png");
            pausedImage = loadImage("Pauseimg.png");
            // Each button array has two images, index 0 from the plain file name and index 1 from
            // the name ending in 0.
            playButtonImages = new Image[2];           
            aboutButtonImages = new Image[2];
            exitButtonImages = new Image[2];
            helpButtonImages = new Image[2];
            
            playButtonImages[0] = loadImage("play.png");
            playButtonImages[1] = loadImage("play0.png");
            aboutButtonImages[0] = loadImage("about.png");
            aboutButtonImages[1] = loadImage("about0.png");
            helpButtonImages[0] = loadImage("help.png");
            helpButtonImages[1] = loadImage("help0.png");
            exitButtonImages[0] = loadImage("exit.png");
            exitButtonImages[1] = loadImage("exit0.png");

            playWhiteImage = loadImage("playwhite.png");
            helpImage = loadImage("help.jpg");
            aboutUsImage = loadImage("aboutus.jpg");
            loadImage("exit.png");
            tapStartImage = loadImage("TapStart.jpg");
            // Holds the same three files that are also loaded on their own into backBgImage,
            // bgScrollImage and mainBgImage below. setupLevel reads the widths of bgScrollImage
            // and mainBgImage, so those two must load.
            backgroundImages = new Image[3];
            backgroundImages[0] = loadImage("backbg.jpg");
            backgroundImages[1] = loadImage("bgscroll.png");
            backgroundImages[2] = loadImage("mainbg.png");
            mainBgImage = loadImage("mainbg.png");
            bgScrollImage = loadImage("bgscroll.png");
            backBgImage = loadImage("backbg.jpg");
            playerImage = loadImage("player.png");
            loadImage("player.png");
            deerImages = new Image[4];

            // Loads deer1.png to deer4.png into indexes 0 to 3.
            for (int i = 0; i < this.deerImages.length; ++i) {
                this.deerImages[i] = loadImage(new StringBuffer("deer").append(i + 1).append(".png").toString());
            }

            this.playerFramesA = new Image[2];

            for (int i = 0; i < this.playerFramesA.length; ++i) {
                this.playerFramesA[i] = loadImage("player.png");
            }

            this.playerFramesB = new Image[2];

            for (int i = 0; i < this.playerFramesB.length; ++i) {
                this.playerFramesB[i] = loadImage("player.png");
            }

            this.worldUnlockImages = new Image[2];

            // Unlike the gift and star names, these names are 0-based: WorldUnLock0.png and
            // WorldUnLock1.png.
            for (int i = 0; i < this.worldUnlockImages.length; ++i) {
                this.worldUnlockImages[i] = loadImage(new StringBuffer("WorldUnLock").append(i).append(".png").toString());
            }

            // The index here equals the fruit type that setupLevel passes as the last argument to
            // setup: type 0 uses Banana.png and type 1 uses Laddu.png, and each fruit's width and
            // height come from the image of its type.
            this.fruitImages = new Image[2];
            this.fruitImages[0] = loadImage("Banana.png");
            this.fruitImages[1] = loadImage("Laddu.png");
            this.nextButtonImages = new Image[2];
            this.nextButtonImages[0] = loadImage("nextright.png");
            this.nextButtonImages[1] = loadImage("nextleft.png");
            this.levelButtonImages = new Image[2];
            this.levelButtonImages[0] = loadImage("levelopen.png");
            this.levelButtonImages[1] = loadImage("levellock.png");
            this.worldLockImage = loadImage("WorldLock0.png");
            this.giftOverImage = loadImage("gift_over.png");
            // The order matters. initSprites zeroes levelStars, so loadRecords must run after it
            // to put the saved values back, and the runner is created last, once all images exist.
            this.loadFont();
            this.initDecors();
            this.initSprites();
            this.loadRecords();
            this.runner = new Ball(this);
        } catch (Exception e) {
            ;
        }
    }

    /**
     * A readGanu result of 0 is treated as no saved data: the store is first seeded with level 1,
     * zeroed per-level arrays and a zero total. Both paths then read every value back, so the
     * fields always mirror the store.
     */
    private void loadRecords() {
        if (this.recordStore.readGanu() == 0) {
            // Seeds the level record with "1", so on a first run readLevel below starts from the
            // value written here.
            this.recordStore.addGanuRecord("1");
            this.recordStore.addLevelRecord("1");

            for (int i = 0; i < this.levelUnlocked.length; ++i) {
            	this.recordStore.writeScores(new int[this.levelUnlocked.length]);
            }

            for (int i = 0; i < this.levelStars.length; ++i) {
            	this.recordStore.writeBananas(new int[this.levelStars.length]);
            }

            this.recordStore.addTotalBananaRecord("0");
        }

        // Copies the 20 saved entries into levelUnlocked and levelStars; entry i holds level i+1.
        for (int i = 0; i < this.levelUnlocked.length; ++i) {
            this.levelUnlocked[i] = this.recordStore.readScore(i);
        }

        for (int i = 0; i < this.levelStars.length; ++i) {
            this.levelStars[i] = this.recordStore.readBanana(i);
        }

        this.unlockedLevels = this.recordStore.readLevel();
        this.totalStars = this.recordStore.readTotalBanana();
    }

    private void initDecors() {
        // Seventeen decor sprites, each bound to this canvas.
        this.decors = new Sprite[17];

        for (int i = 0; i < this.decors.length; ++i) {
            this.decors[i] = new Sprite(this);
        }
    }

    /**
     * Zeroes levelStars, then allocates 80 fruit sprites, the level loader, and 12 pickups and 12
     * gifts. setupLevel configures only fruit indexes 0 to 4 per level.
     */
    private void initSprites() {
        for (int i = 0; i < this.levelStars.length; ++i) {
            this.levelStars[i] = 0;
        }

        this.fruits = new Sprite[80];

        for (int i = 0; i < this.fruits.length; ++i) {
            this.fruits[i] = new Sprite(this);
        }

        this.levelLoader = new LevelLoader(this);
        this.pickups = new Pickup[12];

        for (int i = 0; i < this.pickups.length; ++i) {
            this.pickups[i] = new Pickup(this);
        }

        this.gifts = new Sprite[12];

        for (int i = 0; i < this.gifts.length; ++i) {
            this.gifts[i] = new Sprite(this);
        }

    }

  /**
   * Resets the scroll layers, the three GameScreen timers and the runner, then loads the
   * level-specific targets, time, fruits and distance, writing them through levelLoader.game. For
   * level 3, for example, the target score is 35, the time is 70, the fruit target is 15, three
   * type-0 fruits sit at x 1300, 2600 and 3900, and the distance is 3600. A currentLevel outside 1
   * to 20 matches no case, so only the shared resets run.
   */
  final void setupLevel() {
        this.layer0X = 0.0F;
        this.layer0NextX = this.screenWidth;
        this.layerOffsetX = 0.0F;
        // Two layers take their second copy's start from an image width rather than the screen
        // width, so bgScrollImage and mainBgImage must have loaded or this line throws.
        this.layerOffsetNextX = this.bgScrollImage.getWidth();
        this.layer1X = 0.0F;
        this.layer1NextX = this.mainBgImage.getWidth();
        this.layer2X = 0.0F;
        this.layer2NextX = this.screenWidth;
        this.layer3X = 0.0F;
        this.layer3NextX = this.screenWidth;
        this.layer4X = 0.0F;
        this.layer4NextX = this.screenWidth;
        this.layer5X = 0.0F;
        this.layer5NextX = this.screenWidth;
        this.layer6X = 0.0F;
        this.layer6NextX = this.screenWidth;
        this.layer7X = 0.0F;
        this.layer7NextX = this.screenWidth;//Initialize offsets for parallax layers in a level.
        
        // All three GameScreen timers restart at 5.0 for every level setup, including retries.
        this.gameMenu.timerC = 5.0F;
        this.gameMenu.timerB = 5.0F;
        this.gameMenu.timerA = 5.0F;
        this.runner.reset(this.playerImage.getWidth() + 80,GameConfig.screenHeight/2.0f +30);//set ball position

        // Levels fall into three groups, 1 to 10, 11 to 15 and 16 to 20. Each group picks the
        // background and foreground at index level-1 and then switches again on the exact level.
        switch (this.currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                

                // Level numbers are 1-based and the arrays are 0-based, so level 1 reads index 0
                // and level 10 reads index 9.
                GameConfig.background = GameConfig.backgrounds[this.levelLoader.game.currentLevel - 1];
                GameConfig.foreground = GameConfig.foregrounds[this.levelLoader.game.currentLevel - 1];

                switch (this.levelLoader.game.currentLevel) {
                    case 1:
                        this.levelLoader.game.targetScore = 15; 
                        this.levelLoader.game.levelTime = 60.0F;
                        this.levelLoader.game.fruitTarget = 5; 
                        // The setup arguments are x, y, the width and height of the fruit image,
                        // and the fruit type. Fruits are spaced 1300 apart in x, so the third one
                        // sits at 3900.
                        this.levelLoader.game.fruits[0].setup(1300.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 200.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);                     
                        this.levelLoader.game.distanceLeft =2800.0F;
                        break;
                    case 2:
                        this.levelLoader.game.targetScore = 25;
                        this.levelLoader.game.levelTime = 65.0F;
                        this.levelLoader.game.fruitTarget = 10;
                        this.levelLoader.game.fruits[0].setup(1300.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 100.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3950.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0); 
                        this.levelLoader.game.distanceLeft =2800.0F;                        
                        break;
                    case 3:
                        this.levelLoader.game.targetScore = 35;
                        this.levelLoader.game.levelTime = (float) 70;
                        this.levelLoader.game.fruitTarget =15; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 200.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 250.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.distanceLeft =3600.0F; 
                        break;
                    case 4:
                        this.levelLoader.game.targetScore = 40; 
                        this.levelLoader.game.levelTime = 75.0F;
                        this.levelLoader.game.fruitTarget = 20; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 150.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 250.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.distanceLeft =3600.0F;
                        break;
                    case 5:
                        this.levelLoader.game.targetScore = 45; 
                        this.levelLoader.game.levelTime = 75.0F;
                        this.levelLoader.game.fruitTarget = 25;
                        this.levelLoader.game.fruits[0].setup(1300.0F, 100.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 100.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0); 
                        this.levelLoader.game.distanceLeft =3600.0F; 
                        break;
                    case 6:
                        this.levelLoader.game.targetScore = 50;
                        this.levelLoader.game.levelTime = 80.0F;
                        this.levelLoader.game.fruitTarget = 30; 
                        // From level 6 on, five fruits are placed, at x 1300 to 6500, and the
                        // types mix: this first one is type 1 and so is sized from fruitImages[1].
                        this.levelLoader.game.fruits[0].setup(1300.0F, 250.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 380.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 150.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 200.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);  
                        this.levelLoader.game.distanceLeft =3600.0F;                   
                        break;
                    case 7:
                        this.levelLoader.game.targetScore = 55; 
                        this.levelLoader.game.levelTime = 90.0F;
                        this.levelLoader.game.fruitTarget = 35; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 350.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2620.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 150.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);  
                        this.levelLoader.game.distanceLeft =3600.0F;                      
                        break;
                    case 8:
                        this.levelLoader.game.targetScore = 60;
                        this.levelLoader.game.levelTime = 90.0F; 
                        this.levelLoader.game.fruitTarget = 40; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 200.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 290.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =4400.0F;                      
                        break;
                    case 9:
                        this.levelLoader.game.targetScore = 65; 
                        this.levelLoader.game.levelTime = 90.0F;
                        this.levelLoader.game.fruitTarget = 45; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 160.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0); 
                        this.levelLoader.game.distanceLeft =5200.0F;                       
                        break;
                    case 10:
                        this.levelLoader.game.targetScore = 70;
                        this.levelLoader.game.levelTime = 90.0F;
                        this.levelLoader.game.fruitTarget = 50;
                        this.levelLoader.game.fruits[0].setup(1300.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 100.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 100.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 350.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =5200.0F;                      
                }
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            	
                // Levels 11 to 15 use the same level-1 indexing of the background and foreground
                // arrays as the first group.
                GameConfig.background = GameConfig.backgrounds[this.levelLoader.game.currentLevel - 1];
                GameConfig.foreground = GameConfig.foregrounds[this.levelLoader.game.currentLevel - 1];

                switch (this.levelLoader.game.currentLevel) {
                    case 11:
                        this.levelLoader.game.targetScore = 80; 
                        this.levelLoader.game.levelTime = 90.0F;
                        this.levelLoader.game.fruitTarget = 55; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 325.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 300.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 100.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 275.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =6000.0F;                       
                        break;
                    case 12:
                        this.levelLoader.game.targetScore = 90; 
                        this.levelLoader.game.levelTime = 110.0F;
                        this.levelLoader.game.fruitTarget = 60; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 210.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 280.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 100.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 350.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =6000.0F;                       
                        break;
                    case 13:
                        this.levelLoader.game.targetScore = 110;
                        this.levelLoader.game.levelTime = 115.0F;
                        this.levelLoader.game.fruitTarget =65; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 190.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 165.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0); 
                        this.levelLoader.game.distanceLeft =6800.0F;                      
                        break;
                    case 14:
                        this.levelLoader.game.targetScore = 110;
                        this.levelLoader.game.levelTime = 115.0F;
                        this.levelLoader.game.fruitTarget = 70; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 280.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);  
                        this.levelLoader.game.distanceLeft =7600.0F;                     
                        break;
                    case 15:
                        this.levelLoader.game.targetScore = 115;
                        this.levelLoader.game.levelTime = 115.0F;
                        this.levelLoader.game.fruitTarget = 75;
                        this.levelLoader.game.fruits[0].setup(1300.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 240.0F, (float) this.levelLoader.game.fruitImages[0].getWidth(), (float) this.levelLoader.game.fruitImages[0].getHeight(), 0);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 325.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =7600.0F;                       
                }

                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            	
                // Levels 16 to 20 set five type-1 fruits almost throughout, and each sets
                // distanceLeft to 7600.
                GameConfig.background = GameConfig.backgrounds[this.levelLoader.game.currentLevel - 1];
                GameConfig.foreground = GameConfig.foregrounds[this.levelLoader.game.currentLevel - 1];

                switch (this.levelLoader.game.currentLevel) {
                    case 16:
                        this.levelLoader.game.targetScore = 125;
                        this.levelLoader.game.levelTime = 130.0F;
                        this.levelLoader.game.fruitTarget = 80;
                        this.levelLoader.game.fruits[0].setup(1300.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 220.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =7600.0F;                       
                                
                        break;
                    case 17:
                        this.levelLoader.game.targetScore = 140;
                        this.levelLoader.game.levelTime = 125.0F;
                        this.levelLoader.game.fruitTarget = 85; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 180.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 240.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6550.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =7600.0F;                       
                               
                        break;
                    case 18:
                        this.levelLoader.game.targetScore = 160;
                        this.levelLoader.game.levelTime = 170.0F;
                        this.levelLoader.game.fruitTarget = 90; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 350.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 350.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 350.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);  
                        this.levelLoader.game.distanceLeft =7600.0F;                      
                 
                      
                        break;
                    case 19:
                        this.levelLoader.game.targetScore = 170; 
                        this.levelLoader.game.levelTime = 180.0F;
                        this.levelLoader.game.fruitTarget = 95; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 260.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 340.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 340.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 300.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =7600.0F;                       
                      
                        break;
                    case 20:
                        this.levelLoader.game.targetScore = 160;
                        this.levelLoader.game.levelTime = 170.0F;
                        this.levelLoader.game.fruitTarget =100; 
                        this.levelLoader.game.fruits[0].setup(1300.0F, 250.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[1].setup(2600.0F, 250.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[2].setup(3900.0F, 250.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[3].setup(5200.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1);
                        this.levelLoader.game.fruits[4].setup(6500.0F, 150.0F, (float) this.levelLoader.game.fruitImages[1].getWidth(), (float) this.levelLoader.game.fruitImages[1].getHeight(), 1); 
                        this.levelLoader.game.distanceLeft =7600.0F;                       

                }
        }

    }     

    /**
     * Splits one horizontal strip into ten digit images of equal width. If Font_Strip.png fails to
     * load, strip is null and the first getWidth throws, which ends loadImages early.
     */
    private void loadFont() {
        this.fontImages = new Image[10];
        Image strip = loadImage("Font_Strip.png");

        // cut the strip into equal-width digit glyphs
        for (int i = 0; i < this.fontImages.length; ++i) {
            // Integer arithmetic: with a strip 205 wide, each glyph is 20 wide, and glyph 9 starts
            // at 9*205/10 = 184. The start is computed from the full width, so rounding does not
            // build up across glyphs. Transform 0 copies the region without rotation or mirroring.
            this.fontImages[i] = Image.createImage(strip, i * strip.getWidth() / this.fontImages.length, 0, strip.getWidth() / this.fontImages.length, strip.getHeight(), 0);
        }

    }

    /**
     * Event code 0 means press, 1 drag and 2 release. In state 1, presses and releases go to
     * handleMenuPointer; every other state forwards them to gameMenu.
     */
    public final void pointerPressed(int x, int y) {
        if (GameConfig.state == 1) {
            this.handleMenuPointer(0, x, y);
        } else {
            this.gameMenu.onPointer(0, x, y);
        }

    }

    protected final void pointerDragged(int x, int y) {
        
    	// Drags are forwarded to gameMenu in every state, including state 1, where
    	// handleMenuPointer sees only presses and releases.
    	this.gameMenu.onPointer(1, x, y);
    }

    public final void pointerReleased(int x, int y) {
        if (GameConfig.state == 1) {
            this.handleMenuPointer(2, x, y);
        } else {
            this.gameMenu.onPointer(2, x, y);
        }

    }

    /**
     * Only in states 11 and 16: releasing any key clears goingUp and limits verticalSpeed to no
     * lower than -4.5. For example, -7.0 becomes -4.5 and -3.0 is left as it is.
     */
    protected final void keyReleased(int keyCode) {
        if (GameConfig.state == 11 || GameConfig.state == 16) {
            if (this.runner.verticalSpeed < -4.5F) {
                this.runner.verticalSpeed = -4.5F;
            }

            this.runner.goingUp = false;
        }

    }

    /**
     * Runs in three passes: early returns that depend on the state, then the raw soft-key codes -7
     * and -6, then the game action. action is read from the original keyCode before the remapping
     * below, so the remapping changes only the raw-code switch.
     */
    protected final void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        // Rewrites four raw codes as number-key constants; none of these equal -7 or -6.
        if (keyCode == 102) {
            keyCode = Canvas.KEY_NUM4;
        }

        if (keyCode == 103) {
            keyCode = Canvas.KEY_NUM5;
        }

        if (keyCode == 104) {
            keyCode = Canvas.KEY_NUM6;
        }

        if (keyCode == 118) {
            keyCode = Canvas.KEY_NUM7;
        }

        switch (GameConfig.state) {
            // From state 10, any key enters state 11 and returns, so the same press does not also
            // act as UP or FIRE.
            case 10:

                GameConfig.state = 11;
                this.selection = 0;
                return;
            // The gameOver flag raised by hideNotify makes the first key in state 16 only clear
            // it. After that, keys fall through to the normal handling.
            case 16:
                if (this.gameMenu.gameOver) {
                    this.gameMenu.gameOver = false;
                    return;
                }
                break;
            // In state 18, any key resets gameMenu and returns to the main menu with the first
            // button selected.
            case 18:
                this.gameMenu.reset();
                this.selection = 1;
                GameConfig.state = 1;
                return;
            case 21:
                return;
            default:
                break;
        }

        switch (keyCode) {
            case -7:
                switch (GameConfig.state) {
                    // In the main menu, -7 ends the MIDlet. The case then falls into the empty
                    // case 2, which only breaks.
                    case 1:

                        this.midlet.notifyDestroyed();


                    case 2:
                    default:
                        break;
                    case 3:
                    case 4:
                    case 16:
                    case 20:
                        // State 16 returns straight to the main menu. States 3, 4 and 20 instead
                        // start gameMenu's returning motion at speed 0.225, and the state change
                        // is left to gameMenu.
                        if (GameConfig.state == 16) {
                            GameConfig.state = 1;
                            this.gameMenu.reset();
                        } else {
                            this.gameMenu.returning = true;
                            this.gameMenu.speed = 0.225F;
                        }

                        this.selection = 1;
                        break;
                    // From the level list, -7 goes back to the world page, state 4.
                    case 5:

                        this.gameMenu.reset();
                        GameConfig.state = 4;
                        break;
                    // Pausing from play uses the same target as hideNotify: state 6 with the first
                    // option selected and all music stopped.
                    case 11:

                        GameConfig.state = 6;
                        this.selection = 1;
                        this.stopMusic();
                        break;
                    case 19:

                        GameConfig.state = 18;
                }
                break;
            case -6:
                // -6 resets gameMenu and selects the first item in states 4, 5, 6, 8 and 12, but
                // it does not change the state.
                switch (GameConfig.state) {
                    case 4:
                    case 5:
                        this.gameMenu.reset();
                        this.selection = 1;
                        break;
                    case 6:
                        this.gameMenu.reset();
                        this.selection = 1;
                        break;
                    case 7:
                    default:
                        break;
                    case 8:
                        this.gameMenu.reset();
                        this.selection = 1;
                        break;
                    case 12:
                        this.gameMenu.reset();
                        this.selection = 1;
                }
                break;
            default:
                break;
        }

        switch (action) {
            case Canvas.UP:
                switch (GameConfig.state) {
                    // handleMenuKey runs for state 1, and execution then falls into the empty
                    // cases that only break, so each key reaches the menu once. The same pattern
                    // repeats for LEFT, RIGHT and DOWN.
                    case 1:
                        this.handleMenuKey(action);
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 17:
                    case 18:
                    case 21:
                    case 22:
                    default:
                        break;
                    // In the level list, UP moves forward and wraps from 10 back to 1.
                    case 5:
                        ++this.selection;
                        if (this.selection > 10) {
                            this.selection = 1;
                        }
                        break;
                    case 11:
                    case 16:
                        // UP during play sets goingUp and limits verticalSpeed to at most 4.5,
                        // unless the runner is already jumping; for example, 6.0 becomes 4.5.
                        if (!this.runner.jumping) {
                            if (this.runner.verticalSpeed > 4.5F) {
                                this.runner.verticalSpeed = 4.5F;
                            }

                            this.runner.goingUp = true;
                        }

                        // Checked on every UP press during play, whether or not the jump above was
                        // taken.
                        if (this.targetScore <= 0) {
                            this.stopMusic();
                            this.playTrack(3);
                            this.runner.jumping = false;
                            this.runner.lost = true;
                            GameConfig.state = 8;
                        }
                }
                break;
            case Canvas.LEFT:
                switch (GameConfig.state) {
                    case 1:
                        this.handleMenuKey(action);
                    case 2:
                    case 3:
                    case 7:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    default:
                        break;
                    // Page moves step stage by 10. From stage 1, RIGHT makes it 11 and worldIndex
                    // 1. A further RIGHT is blocked because 11 is not below 10, and LEFT brings
                    // stage back to 1. canTap is cleared and the movement flags are set for
                    // gameMenu to animate.
                    case 4:
                        if (this.gameMenu.stage > 1) {
                            this.gameMenu.stage -= 10;
                            this.gameMenu.movingBack = true;
                            this.gameMenu.speed = 0.225F;
                            this.gameMenu.canTap = false;
                            this.gameMenu.moved = true;
                            --this.worldIndex;
                        }
                        break;
                    case 5:
                        --this.selection;
                        if (this.selection <= 0) {
                            this.selection = 10;
                        }
                        break;
                    case 6:
                    case 8:
                    case 9:
                    case 12:
                    case 22:
                        // Moves back and wraps to the last option: 3 in states 6 and 12, and 2 in
                        // states 8, 9 and 22. For example, selection 1 in state 8 becomes 0, then
                        // 2.
                        --this.selection;
                        if (this.selection <= 0) {
                            if (GameConfig.state != 8 && GameConfig.state != 22 && GameConfig.state != 9) {
                                this.selection = 3;
                            } else {
                                this.selection = 2;
                            }
                        }
                }
                break;
            case 3:
            case 4:
            default:
                break;
            case Canvas.RIGHT:
                switch (GameConfig.state) {
                    case 1:
                        this.handleMenuKey(action);
                    case 2:
                    case 3:
                    case 7:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    default:
                        break;
                    case 4:
                        if (this.gameMenu.stage < 10) {
                            this.gameMenu.stage += 10;
                            this.gameMenu.movingForward = true;
                            this.gameMenu.speed = 0.225F;
                            this.gameMenu.canTap = false;
                            this.gameMenu.moved = true;
                            ++this.worldIndex;
                        }
                        break;
                    case 5:
                        ++this.selection;
                        if (this.selection > 10) {
                            this.selection = 1;
                        }
                        break;
                    case 6:
                    case 8:
                    case 9:
                    case 12:
                    case 22:
                        // Moves forward and wraps to 1 after 3 in states 6 and 12, or after 2 in
                        // states 8, 9 and 22.
                        ++this.selection;
                        if (GameConfig.state != 8 && GameConfig.state != 22 && GameConfig.state != 9) {
                            if (this.selection > 3) {
                                this.selection = 1;
                            }
                        } else if (this.selection > 2) {
                            this.selection = 1;
                        }
                }
                break;
            case Canvas.DOWN:
                switch (GameConfig.state) {
                    case 1:
                        this.handleMenuKey(action);
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    default:
                        break;
                    case 5:
                        --this.selection;
                        if (this.selection <= 0) {
                            this.selection = 10;
                        }
                }
                break;
            case Canvas.FIRE:
                switch (GameConfig.state) {
                    case 1:
                        this.handleMenuKey(action);
                        break;
                    case 2:
                    case 3:
                    case 7:
                    case 10:
                    case 13:
                    case 14:
                    case 15:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    default:
                        break;
                    case 4:
                        // The first page always opens the level list.
                        if (this.worldIndex == 0) {
                            GameConfig.state = 5;
                            this.selection = 1;
                        }

                        // && binds tighter than ||, so the list opens either when worldIndex is 1
                        // and unlockedLevels is above 10, or when levelUnlocked[10] is 1, on
                        // either page.
                        if (this.worldIndex == 1 && this.unlockedLevels > 10 || this.levelUnlocked[10] == 1) {
                            GameConfig.state = 5;
                            this.selection = 1;

                        }
                        break;
                    case 5:
                        // For example, worldIndex 1 and selection 3 give level 13. The start is
                        // refused only when the level is above unlockedLevels and its
                        // levelUnlocked entry, at index 12, is not 1.
                        this.currentLevel = this.worldIndex * 10 + this.selection;
                        if (this.currentLevel > this.unlockedLevels && this.levelUnlocked[this.worldIndex * 10 + this.selection - 1] != 1) {
                            break;
                        }

                        this.setupLevel();
                        // Level setup leads to state 10, where the next key press begins play in
                        // state 11.
                        GameConfig.state = 10;
                        break;
                    case 6:
                        if (action == Canvas.FIRE) {
                            switch (this.selection) {
                                case 1:
                                    GameConfig.state = 5;
                                    break;
                                case 2:
                                    // Each flag is flipped on its own, so if the two ever differ
                                    // they stay different after the toggle.
                                    GameConfig.musicEnabled = !GameConfig.musicEnabled;
                                    GameConfig.soundEnabled = !GameConfig.soundEnabled;
                                    break;
                                case 3:
                                    GameConfig.state = 10;
                                    // Resuming restarts the looping background track only when
                                    // music is on; otherwise all players are stopped.
                                    if (GameConfig.musicEnabled) {
                                        this.loopBgMusic(0);
                                    } else {
                                        this.stopMusic();
                                    }
                            }
                        }
                        break;
                    case 8:
                    case 22:
                        if (action == Canvas.FIRE) {
                            // Option 1 leaves: state 22 returns to the main menu and clears
                            // levelWon, while state 8 goes to the level list.
                            if (this.selection == 1) {
                                if (GameConfig.state == 22) {
                                    GameConfig.state = 1;
                                    this.gameMenu.reset();
                                    this.levelWon = false;
                                } else {
                                    GameConfig.state = 5;
                                }
                            } else if (GameConfig.state == 22) {
                                // Replaying from state 22 rebuilds the blocks and positions and
                                // enters state 16 directly, without setupLevel. The runner starts
                                // at x equal to the player width and y at half the screen height,
                                // without the +80 and +30 offsets that setupLevel adds.
                                this.gameMenu.setupBlocks();
                                this.gameMenu.resetPositions();
                                this.runner.reset(this.playerImage.getWidth(), GameConfig.screenHeight/2.0f);
                                GameConfig.state = 16;
                                this.levelWon = false;
                            } else {
                                // Option 2 in state 8 retries the same level through setupLevel
                                // and state 10.
                                this.setupLevel();
                                GameConfig.state = 10;
                            }
                        }
                        break;
                    case 9:
                    case 12:
                        if (action == Canvas.FIRE) {
                            // Options: 1 goes to the level list, 2 replays the same level and 3
                            // goes to the next. setupLevel already sets the three timers to 5.0,
                            // so setting them again leaves the same values.
                            switch (this.selection) {
                                case 1:
                                    GameConfig.state = 5;
                                    break;
                                case 2:
                                    this.setupLevel();
                                    GameConfig.state = 10;
                                    this.gameMenu.timerC = 5.0F;
                                    this.gameMenu.timerB = 5.0F;
                                    this.gameMenu.timerA = 5.0F;
                                    break;
                                case 3:
                                    // The next level is currentLevel + 1. From level 20 it becomes
                                    // 21, which setupLevel's switch does not match, so only the
                                    // shared resets run.
                                    ++this.currentLevel;
                                    this.setupLevel();
                                    this.runner.hitCount = 0;
                                    GameConfig.state = 10;
                                    this.gameMenu.timerC = 5.0F;
                                    this.gameMenu.timerB = 5.0F;
                                    this.gameMenu.timerA = 5.0F;
                            }
                        }
                        break;
                    case 11:
                        if (action == Canvas.FIRE) {
                            // FIRE during play is turned into a release event just right of the
                            // screen centre, so it acts like a tap handled by gameMenu.
                            this.gameMenu.handlePointer(2, this.getWidth() / 2 + 10, this.getHeight() / 2);
                        }
                }
        }
    }

    public final void paint(Graphics graphics) {

    	// clear screen and call the paint method for the menu

    	if(GameConfig.state==0){
          // State 0 clears the screen to white; every other state clears it to black before
          // gameMenu draws over it.
          graphics.setColor(255, 255, 255);
    	}else{
    	  graphics.setColor(0, 0, 0);
       	}	
    
        graphics.fillRect(0, 0, getWidth(), getHeight());

        if (this.gameMenu != null) {
            this.gameMenu.paint(graphics);
                  }
    }

    /**
     * Each frame asks for a repaint, then sleeps for the rest of frameDelay. It also counts frames
     * and elapsed time so that fps can be printed about once per second.
     */
    public final void run() {
        long frameCount = 0L;
        long elapsedTotal = 0L;
        Thread current = Thread.currentThread();

        while (current == this.gameThread) {
            long frameStart = System.currentTimeMillis();

            // repaint only queues a paint request, so frameTime measures the request, not the
            // drawing done in paint.
            this.repaint();

            long frameTime = System.currentTimeMillis() - frameStart;
          
             try {
                // If the request took 3 ms, the thread sleeps 30 ms. When a frame already took 33
                // ms or more it still sleeps 5 ms, so other threads get time.
                if (frameTime < this.frameDelay) {
                    Thread.sleep(this.frameDelay - frameTime);
                } else {
                    Thread.sleep(5L);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop just as clearing gameThread does.
                break;
            }

            ++frameCount;
            elapsedTotal += System.currentTimeMillis() - frameStart;
            // For example, 31 frames over 1010 ms gives 31 / 1010 * 1000 = 30.69, which is stored
            // as 30. Both counters then restart.
            if (elapsedTotal > 1000L) {
                this.fps = (long) ((double) frameCount / (double) elapsedTotal * 1000.0D);
                System.out.println(new StringBuffer("fps: ").append(this.fps).toString());
                frameCount = 0L;
                elapsedTotal = 0L;
            }
        }

        // Runs once the loop has exited.
        System.gc();
        Runtime.getRuntime().gc();
    }

	public final void commandAction(Command cmd, Displayable d){
	throw new UnsupportedOperationException("Not supported yet.");
	}

    /**
     * Only when sound is enabled. Any of the one-shot players 1 to 3 that sits in the PREFETCHED
     * state, for example after stop or after finishing, is closed and replaced by a fresh player
     * from its resource before the requested track is started. A track already playing is not
     * restarted. Any exception, including an index outside 0 to 3, is swallowed.
     */
    public final void playTrack(int track) {
        try {
            // Garbage collection runs before any new players are created.
            System.gc();
            if (GameConfig.soundEnabled) {
                if (this.players[3] != null && this.players[3].getState() == Player.PREFETCHED) {
                    this.players[3].close();
                    this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/gameover.mid"), "audio/midi");
                }

                if (this.players[1] != null && this.players[1].getState() == Player.PREFETCHED) {
                    this.players[1].close();
                    this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/levelcom.mid"), "audio/midi");
                }

                if (this.players[2] != null && this.players[2].getState() == Player.PREFETCHED) {
                    this.players[2].close();
                    this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/giftcol.mid"), "audio/midi");
                }
                
                if (this.players[track].getState() != Player.STARTED) {
                    this.players[track].start();
                    
                }
            }         
        } catch (Exception e) {
        	
           }
    }
    
    /**
     * Works only on players[0] and only when music is enabled. A prefetched, meaning stopped,
     * background player is replaced by a fresh one, and the player is started looping unless it is
     * already playing.
     */
    public final void loopBgMusic(int track) {
        try {
            if (GameConfig.musicEnabled) {
                System.gc();
                if (this.players[0] != null && this.players[0].getState() == Player.PREFETCHED) {
                    this.players[0].close();
                    this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/bg.mid"), "audio/midi");
                }

                if (this.players[0].getState() != Player.STARTED) {
                    // A loop count of -1 means repeat indefinitely. It must be set while the
                    // player is not started, which the check above guarantees.
                    this.players[0].setLoopCount(-1);
                    this.players[0].start();
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Stops the players in the order 0, 3, 1, 2. A null entry throws inside the try, so the
     * players after it in that order are left as they were.
     */
    public final void stopMusic() {
        try {
            this.players[0].stop();
            this.players[3].stop();
            this.players[1].stop();
            this.players[2].stop();
        } catch (Exception e) {
            ;
        }
    }  

    private static Image loadImage(String name) {
        try {
            // The leading slash makes the name resolve from the root of the application's
            // resources.
            String path = new StringBuffer("/").append(name).toString();
           return Image.createImage(path);
        } catch (Exception e) {
            System.out.println(new StringBuffer("image not load   ").append(name).toString());
            // Callers receive null for a missing or unreadable image, and the failing name is
            // printed.
            return null;
        }
    }
    
    /**
     * Recomputes selection from the touch point on every press and release. Release, event 2,
     * performs the chosen button's action and then clears selection to 0. The method always
     * returns true.
     */
    private boolean handleMenuPointer(int event, int x, int y) {
        this.selection = 0;
        // Each later test that also matches overwrites selection, so where buttons overlap the
        // last matching button, 4 being the last, wins.
        if (GameScreen.hitTest(this.gameMenu.toScreenX(-0.72F), this.gameMenu.toScreenY(-0.17F), this.playButtonImages[0].getWidth() / 2, this.playButtonImages[0].getHeight() / 2, x, y, 10.0F)) {
            this.selection = 1;
        }

        // Button 2 is sized from settingImages[0], while buttons 1 and 3 both use the play
        // button's size.
        if (GameScreen.hitTest(this.gameMenu.toScreenX(-0.21F), this.gameMenu.toScreenY(-0.27F), this.settingImages[0].getWidth() / 2, this.settingImages[0].getHeight() / 2, x, y, 10.0F)) {
            this.selection = 2;
        }
        
        if (GameScreen.hitTest(this.gameMenu.toScreenX(0.24F), this.gameMenu.toScreenY(-0.32F), this.playButtonImages[0].getWidth() / 2, this.playButtonImages[0].getHeight() / 2, x, y, 10.0F)) {
            this.selection = 3;
        }

        if (GameScreen.hitTest(this.gameMenu.toScreenX(0.6F), this.gameMenu.toScreenY(-0.25F), this.helpButtonImages[0].getWidth() / 2, this.helpButtonImages[0].getHeight() / 2, x, y, 10.0F)) {
            this.selection = 4;
        }
        
        // Presses only highlight a button. The release acts on it: 1 opens the world page in state
        // 4, 2 goes to state 20, 3 starts gameMenu's flip at speed 0.225 and 4 exits.
        if (event == 2) {
            switch (this.selection) {
                case 1:
                    GameConfig.state = 4;
                    this.gameMenu.reset();
                    break;
                case 2:
                    GameConfig.state = 20;
                    break;
                case 3:
                    this.gameMenu.flipped = true;
                    this.gameMenu.speed = 0.225F;
                    break;
                case 4:
                    this.midlet.notifyDestroyed();
            }

            this.selection = 0;
        }

        return true;
    }

    /**
     * UP and LEFT move back and wrap to 4, and RIGHT and DOWN move forward and wrap to 1. From
     * selection 0, left there by a pointer release, UP gives 4 and DOWN gives 1.
     */
    private void handleMenuKey(int action) {
        switch (action) {
            case Canvas.UP:
                --this.selection;
                if (this.selection <= 0) {
                    this.selection = 4;
                }
                break;
            case Canvas.LEFT:
                --this.selection;
                if (this.selection <= 0) {
                    this.selection = 4;
                }
                break;
            case 3:
            case 4:
            case 7:
            default:
                break;
            case Canvas.RIGHT:
                ++this.selection;
                if (this.selection > 4) {
                    this.selection = 1;
                }
                break;
            case Canvas.DOWN:
                ++this.selection;
                if (this.selection > 4) {
                    this.selection = 1;
                }
                break;
            case Canvas.FIRE:
                // FIRE runs the same four actions as a pointer release on the matching button.
                // Selection 0 does nothing.
                switch (this.selection) {
                    case 1:
                        GameConfig.state = 4;
                        this.gameMenu.reset();
                        break;
                    case 2:
                        GameConfig.state = 20;
                        break;
                    case 3:
                        this.gameMenu.flipped = true;
                        this.gameMenu.speed = 0.225F;
                        break;
                    case 4:
                        this.midlet.notifyDestroyed();
                }
        }
    }

// nearest-neighbour scaling by the given width and height factors
public static Image resizeImage(Image orgImage,double newWidth,double newHeight){
    // Scales by factors rather than target sizes: a factor of 0.5 on a 10-pixel-wide image gives 5
    // pixels. Both new sizes must come out at least 1, or the divisions below throw
    // ArithmeticException.
    int widthOld = orgImage.getWidth();
    int heightOld = orgImage.getHeight();
    int widthNew=(int)(newWidth*widthOld);
    int heightNew = (int)(newHeight*heightOld);
    int rgbSrc[] = new int [widthOld * heightOld];
    orgImage.getRGB(rgbSrc, 0, widthOld, 0, 0, widthOld, heightOld);
    int rgbDest [] = new int [widthNew * heightNew];
    // The source step per output pixel is split into a whole part and a remainder. The remainder
    // is collected in wPos, and each time it reaches widthNew the source index moves one extra
    // pixel.
    int wAdd = widthOld / widthNew;
    int wRest = widthOld % widthNew;
    int hAdd = heightOld / heightNew;
    int hRest = heightOld % heightNew;
    int posSrc = 0;
    int posDst = 0;
    int hPos = 0;
    // Example with width 10 and factor 0.3: widthNew is 3, wAdd is 3 and wRest is 1, so a row
    // samples source columns 0, 3 and 6. On the third step wPos reaches 3, and the extra increment
    // leaves posSrc at 10, the start of the next source row.
    for(int y = heightNew; y > 0; y--){
        int wPos = 0;
        for(int x = widthNew; x > 0; x--){
            // When scaling up, wAdd is 0. With width 2 and factor 2, wRest is 2 and widthNew is 4,
            // so the columns read are 0, 0, 1, 1.
            rgbDest[posDst++] = rgbSrc[posSrc];
            posSrc += wAdd;
            wPos += wRest;
            if(wPos >= widthNew){
                wPos -= widthNew;
                posSrc++;
            }
        }
        // Each row has already advanced posSrc by exactly widthOld. This line moves it down hAdd-1
        // further rows, which is back one row when scaling up, so a source row can repeat.
        posSrc += ((widthOld * hAdd) - widthOld); 
        hPos += hRest;
        // Works like the column remainder: each time hPos reaches heightNew, one extra source row
        // is skipped.
        if(hPos >= heightNew) {
            hPos -= heightNew;
            posSrc += widthOld;
        }
    }
    // The true argument keeps the alpha channel read by getRGB, so transparent pixels stay
    // transparent.
    return Image.createRGBImage(rgbDest, widthNew, heightNew, true);

}

    
}
