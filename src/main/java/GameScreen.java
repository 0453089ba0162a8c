/*
 * Runs a J2ME game on one full-screen canvas: logo fade, sound prompt, title, loading bar,
 * main-menu pages, stage selection, five mini-game stages, result stamp, high-score name entry and
 * a closing screen. A thread started by the constructor loops updateLogic, then render into an
 * off-screen image, then repaint, and paint only copies that image out. The byte state picks the
 * screen, menuState the main-menu page and subState the in-game overlay (1 exit prompt, 2 pause, 3
 * restart, 4 playing, 5 name entry). keyPressed, called on the event thread, changes these and
 * stage fields for the loop to act on next frame. loadStage and unloadStage load and release each
 * stage's assets, and HighScores holds the score tables and running total.
 */
import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Runnable lets the constructor start the game loop on its own thread; SCREEN_WIDTH and
 * SCREEN_HEIGHT, the design area that offsetX and offsetY centre on the real screen, come from
 * Constants.
 */
public class GameScreen extends Canvas implements Constants, Runnable {

	/**
	 * Screen metrics set once in the constructor, except offsetX, which drawResult shifts 2 px
	 * back and forth while the result stamp shakes; anything placed with offsetX moves with it.
	 */
	protected static int screenWidth, screenHeight, offsetX, offsetY;
	private static int offSet_top, offSet_left;
	/**
	 * Target length of one frame in milliseconds for run(); loadStage resets it to 50 (20 frames a
	 * second) and stage 3 lowers it to 40 (25 a second), so every timing counted in frames takes
	 * less wall time in stage 3.
	 */
	private static int frameDelay = 50;
	/**
	 * Values 0 to 4 are the playable stages. resetMenu sets 5, which the stage-selection state
	 * requires before it draws or takes keys, and which unloadStage has no case for.
	 */
	protected static byte stage = 5;
	/**
	 * Cursors: menuIndex wraps 0..6 over the main-menu rows, selectedIndex covers 0..4 on stage
	 * selection and 0..5 on the ranking and description pages, pauseIndex wraps 0..2, and
	 * charIndex is a cell 0..27 of the name-entry grid, where 26 deletes and 27 finishes.
	 */
	private static int menuIndex = 0, selectedIndex = 0, pauseIndex = 0,
			charIndex = 0;
	/**
	 * Cleared when the volume drops to 0 or No is picked on the sound prompt; it decides whether
	 * playMusic and the title start the music and whether hiding the canvas stops it.
	 */
	private static boolean soundOn = true;

	/**
	 * Actors of the running stage: enemies are the items worth 2 points when hit, balls the
	 * bouncing hazards of stage 0, arcs the two ropes of stage 2, obstacles the falling hazards of
	 * stage 3 and platforms the four moving ledges of stage 1.
	 */
	private Actor[] enemies, balls, arcs, obstacles, platforms;
	/**
	 * Set by onStageComplete when the running total beats a table entry; if it stays false the
	 * result goes straight on to the restart prompt.
	 */
	private boolean qualifies;
	/**
	 * scrollOffsetsA holds the y of each wall tile and scrollOffsetsB of each ground tile;
	 * arcAngles holds each rope's angle in degrees; blockSizes holds, per column and then per row,
	 * the half-side of the transition squares.
	 */
	private int[] scrollOffsetsA, scrollOffsetsB, arcAngles, blockSizes;
	/**
	 * Stage state: scrollSpeed is the stage 3 scroll step, angle the stage 3 aim angle, arcIndex
	 * the rope the player holds or jumps to, arcLength the rope length in 5 px segments, shooterY
	 * the stage 4 shooter height, targetZone the current stage 4 zone 0..2, gaugeX the needle x
	 * and platformIndex the platform the player stands on or is jumping to.
	 */
	private int scrollSpeed, angle, arcIndex, arcLength, shooterY,
			targetZone, gaugeX, platformIndex;
	/**
	 * shooterDescending makes shooterY decrease, gaugeDecreasing moves the needle left, shotMissed
	 * ends stage 4 through checkDeath, and platformsDropping lowers every platform until the
	 * target one is at the bottom.
	 */
	private boolean shooterDescending, gaugeDecreasing, shotMissed,
			platformsDropping;
	/**
	 * Shots in flight in stage 4, as Actor elements; created by loadStage and emptied by
	 * unloadStage.
	 */
	private Vector bullets;
	private Image gameNameImage, ballImage, arcBaseImage, arcLineImage,
			wallImage, groundImage, weaponImage, needleImage, bulletImage,
			platformImage, nameImage, selectFrameImage, inputNameImage,
			obstacleImage, reservedImage, readyImage, rankingImage;
	/**
	 * transitioning is true while the tile transition runs and blocksFull once the tiles have
	 * covered the screen; exitConfirm is true when the left (Yes) button of the exit prompt is
	 * chosen, and won picks the win or lose image.
	 */
	private boolean transitioning, blocksFull, exitConfirm, won;
	private Image mapImage, skyImage, itemImage, selectImage, badgeImage,
			winImage, loseImage, restartImage, footerImage, arrowImage;
	/**
	 * Either 0 or 2, the current x shift of the result stamp shake.
	 */
	private int shake = 0;
	/**
	 * Starts on the logo fade (state 8), with the main-menu list (8) and the playing overlay (4)
	 * selected.
	 */
	private byte state = 8, menuState = 8, subState = 4;
	/**
	 * True during the chained run through stages 0 to 4, where stages advance on their own and the
	 * score goes to table 5.
	 */
	private boolean challengeRun = false;
	/**
	 * rankIndex is 0, or 1 to 3 for a top-three place in the chained run, and picks the trophy
	 * frame; dialogY is the top of the ready banner, starting 40 px above the screen so it slides
	 * in.
	 */
	private int rankIndex = 0, dialogY = -40;
	/**
	 * Frame counter shared by many states: the logo fade, title blink, loading bar, exit delay,
	 * stage timers and result sequence each reset or read it.
	 */
	private int count = 0;
	/**
	 * Highlighted answer of the restart prompt; true is the left (Yes) button.
	 */
	private boolean restartYes = true;
	/**
	 * Lines shown by drawCredits, centred and 20 px apart.
	 */
	private String[] credits = { "CopyRight 2009", "示例工作室",
			"010-55501234-100", "support@studio.example" };
	int reserved = 0;
	/**
	 * Score tables, names, the name being typed, the slot it goes into and the running total
	 * pendingTotal.
	 */
	private HighScores scores = new HighScores();
	private GameStart gameStart;
	/**
	 * Every frame is drawn into buffer through g, and paint copies it to the screen, so drawing
	 * code never touches the display directly.
	 */
	private Image buffer;
	private Graphics g;
	private Font font;
	private MSpriteData spriteData;
	private GameSprite player;
	private Image backgroundImage, hudLabelImage, digitImage, menuSelected,
			menuNormal, logoImage, musicIconImage, yesNoImage, titleImage,
			titleSmallImage, anyKeyImage, loadingImage, softKeyImage,
			exitImage;
	/**
	 * Menu images: five small stage icons, six large icons and six description images indexed by
	 * selectedIndex, and two trophy images; resetMenu fills the first three, clearMenuImages drops
	 * the large icons and descriptions, and unloadStage drops the trophies.
	 */
	private Image[] smallIcons, icons, introImages, rankImages;
	/**
	 * ARGB copy of the logo that the fade edits in place and render turns back into an image each
	 * frame.
	 */
	private int[] logoPixels;

	/**
	 * The screen size must be known before the buffer is made, and every image the logo fade and
	 * later screens read must exist before the thread starts, because run begins drawing state 8
	 * at once.
	 */
	GameScreen(GameStart gameStart) {
		this.gameStart = gameStart;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Centres the design area: a screen 40 px wider than SCREEN_WIDTH gives offsetX 20; a
		// smaller screen gives a negative offset.
		offsetX = (screenWidth - SCREEN_WIDTH) / 2;
		offsetY = (screenHeight - SCREEN_HEIGHT) / 2;
		buffer = Image.createImage(screenWidth, screenHeight);
		g = buffer.getGraphics();
		g.setColor(0x7D4323);
		// Font.getFont(0, 0, 8) asks for the system face, plain style and small size.
		font = Font.getFont(0, 0, 8);
		try {
			// A load failure is only printed; spriteData then stays null and the player sprite is
			// still built from it.
			spriteData = MSpriteLoader.loadMSprite("/player0.anu",
					false, AnimationImageLoader.getInstance());
		} catch (Exception e) {
			System.out.println("Error loading animationsuite anu " + e);
		}
		player = new GameSprite(spriteData);
		backgroundImage = GameUtils.loadImageFile("/background.png");
		hudLabelImage = GameUtils.loadImageFile("/word2.png");
		digitImage = GameUtils.loadImageFile("/word3.png");
		menuSelected = GameUtils.loadImageFile("/word0.png");
		menuNormal = GameUtils.loadImageFile("/word1.png");
		logoImage = GameUtils.loadImageFile("/logo1.png");
		musicIconImage = GameUtils.loadImageFile("/yinyue.png");
		yesNoImage = GameUtils.loadImageFile("/shifou.png");
		titleImage = GameUtils.loadImageFile("/title.png");
		titleSmallImage = GameUtils.loadImageFile("/title1.png");
		anyKeyImage = GameUtils.loadImageFile("/anykey.png");
		loadingImage = GameUtils.loadImageFile("/loading.png");
		softKeyImage = GameUtils.loadImageFile("/ruanjian.png");
		exitImage = GameUtils.loadImageFile("/exit.png");
		smallIcons = new Image[5];
		icons = new Image[6];
		introImages = new Image[6];
		rankImages = new Image[2];
		// Menu slots start empty; resetMenu loads them when the main menu first opens.
		for (int i = 0; i < icons.length; i++) {
			if (i < 5) {
				smallIcons[i] = null;
			}
			icons[i] = null;
			introImages[i] = null;
		}
		// getRGB copies the logo's pixels once so fadePixels can change their alpha without
		// touching the image.
		logoPixels = new int[logoImage.getWidth() * logoImage.getHeight()];
		logoImage.getRGB(logoPixels, 0, logoImage.getWidth(), 0, 0, logoImage
				.getWidth(), logoImage.getHeight());
		// Scores and names are loaded before the loop starts, since the title and ranking pages
		// read them.
		initScores();
		new Thread(this).start();
	}

	/**
	 * Draws a 20 px bar with a 2 px light top edge at the screen bottom, with footerImage from
	 * loadStage on it, then resets the clip.
	 */
	private void drawFooter() {
		g.setColor(0xB89B63);
		g.fillRect(0, screenHeight - 20, screenWidth, 20);
		g.setColor(0xFFD78F);
		g.fillRect(0, screenHeight - 20, screenWidth, 2);
		g.drawImage(footerImage, 0, screenHeight - 16, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * digitImage is a strip of ten 10 x 16 glyphs with digit d at x d * 10; each glyph is drawn
	 * through a 10 x 16 clip with the strip shifted left by d * 10, so only that digit shows.
	 * Leading zeros are dropped: 47 gives digits {7, 4, 0} and draws 4 then 7, and 5 draws one
	 * glyph. Only the last three digits appear, so 1234 shows as 234.
	 */
	public void drawNumber(int scoreValue, int drawX, int drawY) {
		int[] scoreDigits = { scoreValue % 10, scoreValue / 10 % 10,
				scoreValue / 100 % 10 };
		if (scoreDigits[2] == 0) {
			if (scoreDigits[1] == 0) {
				g.setClip(drawX, drawY, 10, 16);
				g.drawImage(digitImage, drawX - scoreDigits[0] * 10, drawY,
						0);
			} else {
				g.setClip(drawX, drawY, 10, 16);
				g.drawImage(digitImage, drawX - scoreDigits[1] * 10, drawY,
						0);
				g.setClip(drawX + 10, drawY, 10, 16);
				g.drawImage(digitImage, (drawX + 10) - scoreDigits[0] * 10,
						drawY, 0);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		} else {
			g.setClip(drawX, drawY, 10, 16);
			g.drawImage(digitImage, drawX - scoreDigits[2] * 10, drawY,
					0);
			g.setClip(drawX + 10, drawY, 10, 16);
			g.drawImage(digitImage, (drawX + 10) - scoreDigits[1] * 10, drawY,
					0);
			g.setClip(drawX + 20, drawY, 10, 16);
			g.drawImage(digitImage, (drawX + 20) - scoreDigits[0] * 10, drawY,
					0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Fills a dark box and puts a 3 px light bar along its top and bottom edges.
	 */
	public void drawPanel(int panelX, int panelY, int panelW, int panelH) {
		g.setColor(0x392D21);
		g.fillRect(panelX, panelY, panelW, panelH);
		g.setColor(0xB89B63);
		g.fillRect(0, panelY, panelW, 3);
		g.fillRect(panelX, panelY + panelH - 3, panelW, 3);
	}

	// Tile transition: tiles grow until full, then shrink away row by row
	public void drawBlocks(int gridSize) {
		// In the growing phase blockSizes is indexed by column; entry i starts at -i, so each
		// column starts one frame after the last and a wave sweeps right. A size above 11 fills
		// the 22 px tile, a size s from 0 to 11 draws a centred square of side 2s (5 gives a 10 px
		// square inset 6 px), and negative sizes draw nothing.
		g.setColor(0x392D21);
		if (!blocksFull) {
			for (int col = 0; col < gridSize; col++) {
				for (int row = 0; row < gridSize; row++) {
					if (blockSizes[col] > 11) {
						g.fillRect(col * 22, row * 22, 22, 22);
					}
					else if (blockSizes[col] >= 0) {
						g
								.fillRect(col * 22
										+ (22 - blockSizes[col] * 2) / 2, row
										* 22 + (22 - blockSizes[col] * 2) / 2,
										blockSizes[col] * 2, blockSizes[col] * 2);
					}
				}
			}
			// Each call grows every entry by 1. Entry 14 starts at -14 and reaches 11 after 25
			// calls; every entry is then at least 11, so all tiles are full, and the shrinking
			// phase starts with entry i at 25 - i.
			for (int i = 0; i < blockSizes.length; i++) {
				blockSizes[i] = blockSizes[i] + 1;
				if (i == 14 && blockSizes[i] == 11) {
					blocksFull = true;
				}
			}
			return;
		}
		// In the shrinking phase the same entries are read per row: row 14 starts at 11 and
		// shrinks first, while row 0 at 25 stays full longest, so the cover peels away from the
		// bottom upward.
		for (int col = 0; col < gridSize; col++) {
			for (int row = 0; row < gridSize; row++) {
				if (blockSizes[row] > 11) {
					g.fillRect(col * 22, row * 22, 22, 22);
				}
				else if (blockSizes[row] >= 0) {
					g
							.fillRect(col * 22
									+ (22 - blockSizes[row] * 2)
									/ 2, row * 22
									+ (22 - blockSizes[row] * 2)
									/ 2, blockSizes[row] * 2, blockSizes[row] * 2);
				}
			}
		}
		for (int i = 0; i < blockSizes.length; i++) {
			blockSizes[i] = blockSizes[i] - 1;
			// Entry 0 is the largest, so when it reaches -2, 27 shrinking calls in, every square
			// is gone and the transition ends. In a chained run the game thread then sleeps 700 ms
			// before this frame is shown.
			if (i == 0 && blockSizes[i] == -2) {
				transitioning = false;
				if (challengeRun) {
					try {
						Thread.sleep(700L);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.gc();
			}
		}
		// drawReady slides the ready banner in, in chained runs only, while the cover shrinks.
		drawReady();
	}

	/**
	 * The player is rebuilt for the new file only when one already exists. Volume is volumeLevel *
	 * 20; the volume page keeps volumeLevel within 0..5, which gives 0..100. With sound off,
	 * volumeLevel is forced to 0.
	 */
	public void playMusic(String filename) {
		if (GameUtils.backgroundMusic != null) {
			GameUtils.backgroundMusic.stop();
			GameUtils.backgroundMusic.close();
			GameUtils.backgroundMusic = new MusicPlayer(filename, "audio/midi", true);
		}
		if (soundOn) {
			GameUtils.backgroundMusic.play();
			GameUtils.backgroundMusic.setVolume(GameUtils.volumeLevel * 20);
		}
		else {
			GameUtils.volumeLevel = 0;
		}
	}

	public void fadePixels(int[] pixelArray, int alphaStep) {
		// Adds alphaStep to the alpha byte of each pixel whose alpha is not 0, so fully
		// transparent pixels stay so. The carry leaves the int, so alpha wraps modulo 256: an
		// opaque pixel faded by 10 drops to 9 on the first call and climbs back to 249 after 25
		// calls, the number drawEnemies and drawObstacles run before reloading the pixels.
		int alphaMask = (alphaStep << 24);
		for (int i = 0; i < pixelArray.length; i++) {
			if (pixelArray[i] >> 24 != 0) {
				pixelArray[i] = pixelArray[i] + alphaMask;
			}
		}
	}

	/**
	 * Prepares stageId (0..4) and restarts the tile transition. In a chained run (challengeRun)
	 * pendingTotal carries across stages and the previous stage's assets are released first; a
	 * single-stage game starts the total from 0. Any other stageId loads only the shared assets.
	 */
	public void loadStage(byte stageId) {
		// Menu icons and descriptions are dropped before this stage's images load, so the two sets
		// are not held at the same time.
		clearMenuImages();
		mapImage = null;
		skyImage = null;
		if (challengeRun) {
			dialogY = -40;
			// itemImage is loaded by loadStage and cleared by unloadStage, so a non-null value
			// means the previous stage's assets are still held and are released before this
			// stage's load.
			if (itemImage != null && stageId > 0) {
				unloadStage((byte) (stageId - 1));
			}
		}
		System.gc();
		if (!challengeRun) {
			scores.pendingTotal = 0;
		}
		// pendingCount takes slot 0 of this stage's table, the best score stored.
		scores.pendingCount = scores.getScore(stageId, 0);
		count = 0;
		// The name-entry cursor starts on cell 27, the finish cell.
		charIndex = 27;
		frameDelay = 50;
		player.visible = false;
		transitioning = true;
		blocksFull = false;
		exitConfirm = false;
		won = false;
		restartYes = true;
		qualifies = false;
		subState = 4;
		// Entry 0 starts at 0 and entry i at -i, which makes drawBlocks start each column one
		// frame after the previous one; resetMenu and the loading state use the same seed.
		blockSizes = new int[15];
		blockSizes[1] = -1;
		blockSizes[2] = -2;
		blockSizes[3] = -3;
		blockSizes[4] = -4;
		blockSizes[5] = -5;
		blockSizes[6] = -6;
		blockSizes[7] = -7;
		blockSizes[8] = -8;
		blockSizes[9] = -9;
		blockSizes[10] = -10;
		blockSizes[11] = -11;
		blockSizes[12] = -12;
		blockSizes[13] = -13;
		blockSizes[14] = -14;
		itemImage = GameUtils.loadImageFile("/item.png");
		footerImage = GameUtils.loadImageFile("/ruanjian2.png");
		playMusic("game.mid");
		switch (stageId) {
		// Stage 0: one item at y 200 and six ball slots of which only the first is filled now;
		// spawnBall adds one every 200 frames into the next empty slot.
		case 0:
			mapImage = GameUtils.loadImageFile("/DUCK/map0.png");
			skyImage = GameUtils.loadImageFile("/DUCK/sky0.png");
			ballImage = GameUtils.loadImageFile("/DUCK/ball.png");
			player.setPosition(200, 190);
			player.setAnimation(1);
			enemies = new Actor[] { new Actor(GameUtils.randomBelow(142), 200, 0) };
			balls = new Actor[6];
			balls[0] = new Actor(GameUtils.randomBelow(166), GameUtils
					.randomBelow(80) + 10, 1);
			break;
		case 1:
			mapImage = GameUtils.loadImageFile("/JIEJIEGAO/ground1.png");
			wallImage = GameUtils.loadImageFile("/JIEJIEGAO/map1.png");
			platformImage = GameUtils.loadImageFile("/JIEJIEGAO/map11.png");
			enemies = new Actor[] { new Actor(50, 20, 0), new Actor(80, 80, 0),
					new Actor(110, 140, 0), new Actor(140, 200, 0) };
			for (int i = 0; i < enemies.length; i++) {
				enemies[i].type = i % 3;
			}
			player.setAnimation(2);
			player.inAir = false;
			player.speedY = 11;
			platformsDropping = false;
			// Two wall tiles at y -height and 0, drawn by drawBackground at these offsets;
			// updateScroll has no case for stage 1, so they stay put.
			scrollOffsetsA = new int[2];
			for (int i = 0; i < scrollOffsetsA.length; i++) {
				scrollOffsetsA[i] = (i - 1) * wallImage.getHeight();
			}
			platforms = new Actor[4];
			for (int i = 0; i < platforms.length; i++) {
				// Platforms are centred and stacked 60 px apart from y 40 to 220. Neighbours start
				// in opposite directions, and speedX (2 here) is each platform's horizontal
				// step per frame.
				platforms[i] = new Actor((screenWidth - platformImage
						.getWidth()) / 2, i * 60 + 40, 4);
				if (i % 2 == 0) {
					platforms[i].movingLeft = true;
				}
				else {
					platforms[i].movingLeft = false;
				}
				platforms[i].speedX = 2;
			}
			// The player starts centred on platform 3, the lowest at y 220, with feet on its top
			// edge; platformIndex 3 records that platform.
			player.setPosition((screenWidth - GameSprite.SPRITE_WIDTH) / 2, platforms[3].getY() - GameSprite.SPRITE_HEIGHT);
			platformIndex = 3;
			break;
		case 2:
			mapImage = GameUtils.loadImageFile("/AIR/map2.png");
			skyImage = GameUtils.loadImageFile("/AIR/sky2.png");
			player.setAnimation(10);
			player.inAir = false;
			player.speedY = 7;
			// Two ropes hang from y 0 at x 40 and 160. Angles use y = -sin, so 270 degrees hangs
			// straight down, 225 swings left and 315 right; updateArcs turns them back past 305
			// and below 235.
			arcs = new Actor[] { new Actor(40, 0, 2), new Actor(160, 0, 2) };
			arcBaseImage = GameUtils.loadImageFile("/AIR/shensuo.png");
			arcLineImage = GameUtils.loadImageFile("/AIR/shenzi.png");
			arcs[0].movingLeft = false;
			arcs[1].movingLeft = true;
			arcAngles = new int[] { 225, 315 };
			arcs[0].swingSpeed = 4;
			arcs[1].swingSpeed = 3;
			arcIndex = 0;
			// A rope is 20 segments of 5 px, 100 px long.
			arcLength = 20;
			enemies = new Actor[] { new Actor(100, 40, 0) };
			enemies[0].type = GameUtils.randomBelow(3);
			// Places the player on rope 0 at segment arcLength - 3: x = 40 + cos 225 * 17 * 5 = 40
			// - 60.1, cast to -20, and y = -sin 225 * 85 = 60.1, cast to 60.
			player.setPosition(
					(int) (arcs[arcIndex].getX() + Math.cos(Math
							.toRadians(arcAngles[arcIndex]))
							* (arcLength - 3) * 5.0),
					(int) (-Math.sin(Math
							.toRadians(arcAngles[arcIndex]))
							* (arcLength - 3) * 5.0));
			break;
		case 3:
			// Stage 3 runs at 40 ms per frame.
			frameDelay = 40;
			scrollSpeed = 6;
			angle = 0;
			player.setAnimation(2);
			player.setPosition((screenWidth - GameSprite.SPRITE_WIDTH) / 2, 212);
			mapImage = GameUtils.loadImageFile("/JUMP/ground3.png");
			skyImage = GameUtils.loadImageFile("/JUMP/sky3.png");
			wallImage = GameUtils.loadImageFile("/JUMP/map3.png");
			groundImage = GameUtils.loadImageFile("/JUMP/ground31.png");
			weaponImage = GameUtils.loadImageFile("/JUMP/ui3.png");
			obstacleImage = GameUtils.loadImageFile("/JUMP/zhangai.png");
			// Nine wall tiles and two ground tiles, each one tile height below the previous,
			// starting from y -height; updateScroll moves them down and wraps them.
			scrollOffsetsA = new int[9];
			scrollOffsetsB = new int[2];
			for (int i = 0; i < scrollOffsetsA.length; i++) {
				scrollOffsetsA[i] = (i - 1) * wallImage.getHeight();
			}
			for (int i = 0; i < scrollOffsetsB.length; i++) {
				scrollOffsetsB[i] = (i - 1) * groundImage.getHeight();
			}
			enemies = new Actor[] { new Actor(50, 20, 0), new Actor(80, 80, 0),
					new Actor(110, 140, 0), new Actor(140, 200, 0) };
			for (int i = 0; i < enemies.length; i++) {
				enemies[i].type = i % 3;
			}
			obstacles = new Actor[2];
			// Only one obstacle at first, starting 400 px above the top; updateObstacles adds the
			// second later.
			obstacles[0] = new Actor(110, -400, 0);
			break;
		case 4:
			// Stage 4: the shooter starts at y 50 with shooterY rising and the needle at x 10
			// moving right; targetZone picks which green band drawPowerGauge shows.
			shooterY = 50;
			scrollSpeed = 2;
			shooterDescending = false;
			targetZone = GameUtils.randomBelow(3);
			gaugeX = 10;
			gaugeDecreasing = false;
			shotMissed = false;
			bullets = new Vector();
			player.setAnimation(12);
			player.setPosition(10, shooterY - GameSprite.SPRITE_HEIGHT);
			mapImage = GameUtils.loadImageFile("/SHOT/map4.png");
			skyImage = GameUtils.loadImageFile("/SHOT/sky4.png");
			needleImage = GameUtils.loadImageFile("/SHOT/gundong.png");
			bulletImage = GameUtils.loadImageFile("/SHOT/jian.png");
			enemies = new Actor[] { new Actor(50, 50, 0), new Actor(80, 80, 0),
					new Actor(110, 140, 0), new Actor(140, 200, 0) };
			for (int i = 0; i < enemies.length; i++) {
				enemies[i].type = i % 3;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the result images shared by all stages, then the arrays and images that loadStage made
	 * for the same stageId; any other id clears only the shared ones. System.gc at the end asks
	 * the VM to reclaim them.
	 */
	public void unloadStage(byte stageId) {
		badgeImage = null; winImage = null; loseImage = null; restartImage = null
				; itemImage = null;
		for (int i = 0; i < rankImages.length; i++) {
			rankImages[i] = null;
		}
		rankingImage = null; selectFrameImage = null; inputNameImage = null; nameImage =
				null;
		switch (stageId) {
		case 0:
			mapImage = null; skyImage = null; ballImage = null;
			for (int i = 0; i < balls.length; i++) {
				balls[i] = null;
			}
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = null;
			}
			break;
		case 1:
			mapImage = null; wallImage = null; platformImage = null;
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = null;
			}
			for (int i = 0; i < platforms.length; i++) {
				platforms[i] = null;
			}
			break;
		case 2:
			mapImage = null; skyImage = null;
			for (int i = 0; i < arcs.length; i++) {
				arcs[i] = null;
			}
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = null;
			}
			arcBaseImage = null; arcLineImage = null;
			break;
		case 3:
			mapImage = null; skyImage = null; wallImage = null; groundImage =
					null; weaponImage = null; obstacleImage = null;
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = null;
			}
			for (int i = 0; i < obstacles.length; i++) {
				obstacles[i] = null;
			}
			break;
		case 4:
			mapImage = null; skyImage = null; needleImage = null; bulletImage =
					null;
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = null;
			}
			// The Vector is emptied and released; loadStage makes a fresh one for the next stage
			// 4.
			bullets.removeAllElements();
			bullets = null;
			break;
		default:
			break;
		}
		System.gc();
	}

	public void drawSoundToggle() {
		drawPanel(0, 130, screenWidth, 100);
		g.drawImage(musicIconImage, (screenWidth - musicIconImage.getWidth()) / 2,
				(screenHeight - musicIconImage.getHeight()) / 2, 0);
		// yesNoImage holds four quarters: its two columns are the two buttons and its two rows
		// their two looks. Each clip shows one quarter; shifting the image left by half its width
		// picks the right column and up by half its height the lower row. With sound on, the left
		// button shows the top row and the right the lower; with sound off they swap, which marks
		// the choice.
		if (soundOn) {
			g.setClip(offsetX + 40, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + 40, offsetY + 120, 0);
			g.setClip(offsetX + SCREEN_WIDTH - 60, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + SCREEN_WIDTH - 60 - yesNoImage.getWidth() / 2, offsetY + 120 - yesNoImage.getHeight() / 2, 0);
		}
		else {
			g.setClip(offsetX + 40, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + 40, offsetY + 120 - yesNoImage.getHeight() / 2, 0);
			g.setClip(offsetX + SCREEN_WIDTH - 60, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + SCREEN_WIDTH - 60 - yesNoImage.getWidth() / 2, offsetY + 120, 0);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void drawLoading() {
		// loadingImage has two rows. The top row is drawn whole as the empty bar; the lower row,
		// moved up half the image height, shows through a clip count * 4 + 2 px wide, so the bar
		// fills 4 px per frame: 42 px at count 10 and 106 px at count 26, just before the menu
		// loads.
		g.setClip((screenWidth - loadingImage.getWidth()) / 2, (screenHeight - loadingImage
				.getHeight()) / 2, loadingImage.getWidth(), loadingImage
				.getHeight() / 2);
		g.drawImage(loadingImage, (screenWidth - loadingImage.getWidth()) / 2,
				(screenHeight - loadingImage.getHeight()) / 2, 0);
		g.setClip((screenWidth - loadingImage.getWidth()) / 2, (screenHeight - loadingImage
				.getHeight()) / 2, count * 4 + 2, loadingImage.getHeight() / 2);
		g.drawImage(loadingImage, (screenWidth - loadingImage.getWidth()) / 2,
				screenHeight / 2 - loadingImage.getHeight(), 0);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void initScores() {
		// Called by the constructor; the exit state also reloads both right after saving.
		scores.loadScores();
		scores.loadNames();
	}

	public void drawReady() {
		// Only in chained runs: the banner drops 10 px a frame from dialogY -40 while its top half
		// shows through a clip. It stops 10 px above centre; for a 320 px screen and a 60 px
		// banner that is 120, reached after 16 frames.
		if (challengeRun) {
			if (dialogY < (screenHeight - readyImage.getHeight()) / 2 - 10) {
				dialogY += 10;
				g.setClip((screenWidth - readyImage.getWidth()) / 2, dialogY, readyImage
						.getWidth(), readyImage.getHeight() / 2);
			}
			g.drawImage(readyImage, (screenWidth - readyImage.getWidth()) / 2, dialogY,
					0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	public void resetMenu() {
		// Brings back the main-menu list: restarts the tile transition, resets the cursors and
		// stage to 5, reloads the menu images that clearMenuImages dropped and switches to the
		// menu music. It leaves state alone, so callers set state 1 or 2 themselves.
		subState = 4;
		transitioning = true;
		blocksFull = false;
		blockSizes = new int[15];
		blockSizes[1] = -1; blockSizes[2] = -2; blockSizes[3] =
				-3; blockSizes[4] = -4; blockSizes[5] = -5; blockSizes[6] = -6; blockSizes
				[7] = -7; blockSizes[8] = -8; blockSizes[9] = -9; blockSizes[10] = -10; blockSizes
				[11] = -11; blockSizes[12] = -12; blockSizes[13] = -13; blockSizes[14] = -14
				;
		menuState = 8;
		stage = 5; menuIndex = 0; selectedIndex = 0; pauseIndex = 0;
		count = 0;
		gameNameImage = GameUtils.loadImageFile("/gamename.png");
		arrowImage = GameUtils.loadImageFile("/jiantou.png");
		exitImage = GameUtils.loadImageFile("/exit.png");
		selectImage = GameUtils.loadImageFile("/xuanze.png");
		for (int i = 0; i < icons.length; i++) {
			if (i < 5) {
				smallIcons[i] = GameUtils.loadImageFile("/icon0" + i +
						".png");
			}
			icons[i] = GameUtils.loadImageFile("/icon" + i + ".png");
			introImages[i] = GameUtils
					.loadImageFile("/jieshao" + i + ".png");
		}
		playMusic("main.mid");
	}

	public void drawBackgroundImage() {
		g.drawImage(backgroundImage, 0, 0, 0);
	}

	public void drawObstacles() {
		// Obstacles are drawn from their own pixel arrays so each can fade on its own. A fading
		// one changes alpha every frame and is rebuilt with createRGBImage; after 25 frames its
		// pixels are read back from obstacleImage. Obstacles at x 0 or less are skipped.
		for (int i = 0; i < obstacles.length; i++) {
			if (obstacles[i] != null && obstacles[i].getX() > 0) {
				if (obstacles[i].animated) {
					fadePixels(obstacles[i].pixels, 10);
					obstacles[i].count++;
				}
				Image mergedImage = Image.createRGBImage(obstacles[i].pixels,
						obstacleImage.getWidth(), obstacleImage.getHeight(),
						true);
				g.drawImage(mergedImage, obstacles[i].getX(), obstacles[i].getY(), 0);
				g.setClip(0, 0, screenWidth, screenHeight);
				if (obstacles[i].count > 24) {
					obstacleImage.getRGB(obstacles[i].pixels, 0, obstacleImage.getWidth(),
							0, 0, obstacleImage.getWidth(), obstacleImage.getHeight());
					obstacles[i].animated = false;
					obstacles[i].count = 0;
				}
			}
		}
	}

	public void updateObstacles() {
		// Each live obstacle moves 2 px down here and 2 more in the unconditional move below, 4 px
		// a frame, or scrollSpeed + 4 during a jump (animations 10 and 11): 12 px at scrollSpeed
		// 8. Past y 240 it returns at y -30 with x 75 plus randomBelow(60) and fades in.
		for (int i = 0; i < obstacles.length; i++) {
			if (obstacles[i] != null) {
				if (player.getAnimation() != 10 &&
						player.getAnimation() != 11) {
					obstacles[i].move(0, 2);
				}
				else {
					obstacles[i].move(0, scrollSpeed + 2);
				}
				obstacles[i].move(0, 2);
				if (obstacles[i].getY() > 240) {
					obstacles[i].setPosition(GameUtils.randomBelow(60) + 75, -30);
					obstacles[i].animated = true;
				}
			}
		}
		// The second obstacle appears once the total passes 50 and the first is below y 100, so
		// the two start at least 130 px apart; its constructor position is replaced at once.
		if (scores.pendingTotal > 50 && obstacles[1] == null && obstacles[0]
				.getY() > 100) {
			obstacles[1] = new Actor(110, -230, 0);
			obstacles[1].setPosition(GameUtils.randomBelow(60) + 75, -30);
		}
	}

	public void drawPowerGauge() {
		// The bar spans x 10 to 45 just above the shooter and the green band marks targetZone: x
		// 15 to 25 for zone 0, 24 to 31 for 1 and 30 to 34 for 2. keyPressed counts a hit for
		// needle x 13 to 27, 20 to 32 and 25 to 34.
		switch (targetZone) {
		case 0:
			g.setColor(0x3A4A09);
			g.fillRect(10, shooterY - 5, 35, 5);
			g.setColor(0x94C400);
			g.fillRect(15, shooterY - 5, 10, 5);
			g.setColor(0);
			g.drawRect(10, shooterY - 5, 35, 5);
			break;
		case 1:
			g.setColor(0x3A4A09);
			g.fillRect(10, shooterY - 5, 35, 5);
			g.setColor(0x94C400);
			g.fillRect(24, shooterY - 5, 7, 5);
			g.setColor(0);
			g.drawRect(10, shooterY - 5, 35, 5);
			break;
		case 2:
			g.setColor(0x3A4A09);
			g.fillRect(10, shooterY - 5, 35, 5);
			g.setColor(0x94C400);
			g.fillRect(30, shooterY - 5, 4, 5);
			g.setColor(0);
			g.drawRect(10, shooterY - 5, 35, 5);
			break;
		default:
			break;
		}
		g.drawImage(needleImage, gaugeX, shooterY - 4, 0);
	}

	public void updatePowerGauge() {
		// The needle moves 2 px a frame and turns only after passing an end, so from 10 it climbs
		// to 42, falls to 8 and climbs again; it takes only even values, which keyPressed's hit
		// windows compare against.
		if (gaugeDecreasing) {
			gaugeX = gaugeX - 2;
			if (gaugeX < 10) {
				gaugeDecreasing = false;
			}
		}
		else {
			gaugeX = gaugeX + 2;
			if (gaugeX > 40) {
				gaugeDecreasing = true;
			}
		}
	}

	public void drawBullets() {
		for (int i = 0; i < bullets.size(); i++) {
			g.drawImage(bulletImage, ((Actor) bullets.elementAt(i)).getX
					(), ((Actor) bullets.elementAt(i)).getY(), 0);
		}
	}

	public void updateBullets() {
		// Shots move 4 px right a frame and are removed past the right edge; i-- makes the loop
		// re-read the element that slid into the removed slot.
		for (int i = 0; i < bullets.size(); i++) {
			((Actor) bullets.elementAt(i)).move(4, 0);
			if (((Actor) bullets.elementAt(i)).getX() > screenWidth) {
				bullets.removeElementAt(i--);
			}
		}
	}

	public void drawPlatforms() {
		for (int i = 0; i < platforms.length; i++) {
			g.drawImage(platformImage, platforms[i].getX(), platforms[i]
					.getY(), 0);
		}
	}

	/**
	 * While platformsDropping is set, every platform moves down 4 px per frame until the target
	 * platform reaches y 219. Other platforms that cross 219 come back at y -21 with a new x and
	 * speed. Otherwise each platform slides speedX px per frame and turns at x 15 and at
	 * screenWidth - 55.
	 */
	public void updatePlatforms() {
		// direction decides which parity of respawned platform gets which speed: with 1,
		// even-numbered ones get randomBelow(4) + 1 and odd ones randomBelow(5); otherwise the
		// reverse. It is 1 when the target platform has an even index and a nonzero speed, or an
		// odd index and speed 0.
		int direction = 2;
		if (platformsDropping) {
			if (platforms[platformIndex].getY() < 219) {
				if (platformIndex % 2 == 0) {
					if (platforms[platformIndex].speedX != 0) {
						direction = 1;
					}
				}
				else if (platforms[platformIndex].speedX == 0) {
					direction = 1;
				}
				for (int i = 0; i < platforms.length; i++) {
					platforms[i].move(0, 4);
					// A platform other than the target that passes y 219 returns at y -21 with x
					// 65 plus randomBelow(90), moving against platform i - 1 (platform 0 against
					// platform 3).
					if (i != platformIndex && platforms[i].getY() >= 219) {
						platforms[i].setPosition(GameUtils.randomBelow(90) + 65, -21);
						if (i == 0) {
							platforms[i].movingLeft = !platforms[3].movingLeft;
						}
						else {
							platforms[i].movingLeft = !platforms[i - 1]
							                                      .movingLeft;
						}
						if (direction == 1) {
							if (i % 2 == 0) {
								platforms[i].speedX = GameUtils
								                                  .randomBelow(4) + 1;
							}
							else {
								platforms[i].speedX = GameUtils
								                                  .randomBelow(5);
							}
						}
						else if (i % 2 == 0) {
							platforms[i].speedX = GameUtils
							                                  .randomBelow(5);
						}
						else {
							platforms[i].speedX = GameUtils
							                                  .randomBelow(4) + 1;
						}
					}
				}
				return;
			}
			// The target has reached the bottom, so the drop ends and the next call slides the
			// platforms sideways again.
			platformsDropping = false;
		}
		else {
			// Sideways motion turns at x below 15 and above screenWidth - 55.
			for (int i = 0; i < platforms.length; i++) {
				if (platforms[i].movingLeft) {
					platforms[i].move(-platforms[i].speedX,
							0);
					if (platforms[i].getX() < 15) {
						platforms[i].movingLeft = false;
					}
				}
				else {
					platforms[i].move(platforms[i].speedX, 0);
					if (platforms[i].getX() > screenWidth - 55) {
						platforms[i].movingLeft = true;
					}
				}
			}
		}
	}

	public boolean checkPlatformLanding() {
		boolean landed;
		// Lands only in the falling animation 4: player x + 14 must lie within 15 px of platform x
		// + 13, and the feet within the platform's top 21 px. A platform at x 100 accepts player x
		// 85 to 113. A hit snaps the player to the platform's left edge and top.
		if (player.getAnimation() == 4
				&& Math.abs((player.getPosX() + 14) - (platforms[platformIndex].getX() + 13)) < 15
				&& (player.getPosY() + GameSprite.SPRITE_HEIGHT) >= platforms[platformIndex].getY()
				&& (player.getPosY() + GameSprite.SPRITE_HEIGHT) <= platforms[platformIndex].getY() + 21) {
			player.setPosition(platforms[platformIndex].getX(),
					platforms[platformIndex].getY() - GameSprite.SPRITE_HEIGHT);
			landed = true;
		}
		else {
			landed = false;
		}
		return landed;
	}

	public void updateScroll() {
		switch (stage) {
		case 2:
			// Stage 2: once the player is right of x 80, the ropes, the item and the player all
			// move 4 px left, so the view follows the swing.
			if (player.getPosX() > 80) {
				for (int i = 0; i < arcs.length; i++) {
					arcs[i].move(-4, 0);
				}
				enemies[0].move(-4, 0);
				player.move(-4, 0);
			}
			break;
		case 3:
			// Stage 3: both tile sets move down scrollSpeed px; a wall tile past 264 moves up by
			// 264 plus a tile height, keeping its overshoot, and a ground tile past 240 goes back
			// to one tile height above 0.
			for (int i = 0; i < scrollOffsetsA.length; i++) {
				scrollOffsetsA[i] = scrollOffsetsA[i] + scrollSpeed;
				if (scrollOffsetsA[i] > 264) {
					scrollOffsetsA[i] = (scrollOffsetsA[i] - 264) +
					-wallImage.getHeight();
				}
			}
			for (int i = 0; i < scrollOffsetsB.length; i++) {
				scrollOffsetsB[i] = scrollOffsetsB[i] + scrollSpeed;
				if (scrollOffsetsB[i] > 240) {
					scrollOffsetsB[i] = -groundImage.getHeight();
				}
			}
			break;
		case 4:
			// Stage 4: shooterY moves 2 px a frame between 60 and 240, clamped at each end where
			// the direction flips.
			if (shooterDescending) {
				shooterY -= 2;
				if (shooterY <= 60) {
					shooterY = 60; shooterDescending = false;
				}
				break;
			}
			shooterY += 2;
			if (shooterY >= 240) {
				shooterY = 240; shooterDescending = true;
			}
			break;
		default:
			break;
		}
	}

	public void updateLogic() {
		// Advances one frame of the current state; render runs right after, and keys pressed since
		// the last frame take effect here.
		switch (state) {
		// main menu and its pages
		case 1:
			switch (menuState) {
			case 1:
				// menuState 1 opens stage select. menuState 2 starts the chained run through
				// stages 0..4 with challengeRun set.
				selectedIndex = 0; state = 2;
				break;
			case 2:
				// The chained run loads the ready banner, clears the total and sets state 4 with
				// stage 0, so the next frame calls loadStage(0).
				readyImage = GameUtils.loadImageFile("/ready.png");
				scores.pendingTotal = 0;
				selectedIndex = 0;
				rankIndex = 0;
				challengeRun = true;
				stage = 0;
				state = 4;
				dialogY = -40;
				break;
			case 8:
				// restartImage left over from a game means result images are still held. After
				// resetMenu, stage is 5, which has no case in unloadStage, so on that path only
				// the shared result images go.
				if (restartImage != null) {
					unloadStage(stage);
				}
				break;
			default:
				break;
			}
			break;
		// stage selection
		case 2:
			switch (stage) {
			case 5:
				// The same release when arriving at stage selection from a finished game.
				if (restartImage != null) {
					unloadStage(stage);
				}
				break;
			default:
				break;
			}
			break;
		case 4:
			// Loading happens within one frame, and the in-game state then starts behind the tile
			// transition.
			loadStage(stage); state = 5;
			break;
		// in game
		case 5:
			// Play advances only when the transition is over, no result is showing
			// (onStageComplete sets player.visible, loadStage clears it) and no overlay is open.
			if (!transitioning && !player.visible &&
					subState == 4) {
				switch (stage) {
				case 0:
					// Stage 0 scores 1 point every 20 frames, about one a second at 50 ms, and 2
					// per item.
					count++;
					if (count % 20 == 0) {
						scores.pendingTotal++; System.gc();
					}
					if (!checkDeath()) {
						player.updateBehavior("mainSprite");
					} else {
						// In a chained run onStageComplete moves on to the next stage; otherwise
						// it opens the result.
						onStageComplete();
					}
					if (checkCollision()) {
						scores.pendingTotal += 2; spawnEntities();
					}
					updateBalls();
					// player.visible is tested again because onStageComplete earlier this frame
					// may have set it, so no ball is added after the stage ends.
					if (!player.visible && count % 200 == 0) {
						spawnBall();
					}
					break;
				case 1:
					// Standing above y 50 starts the drop that brings the target platform to the
					// bottom.
					if (player.getPosY() < 50 && !player.inAir) {
						platformsDropping = true;
					}
					updatePlatforms(); spawnEntities();
					if (player.inAir) {
						if (checkPlatformLanding()) {
							player.setAnimation(2); player.inAir = false
									;
						} else {
							// player.speedY is the vertical speed. A jump starts at 11 and rises 11
							// + 10 + ... + 1 = 66 px before the falling animation starts at 0. The
							// value keeps decreasing, so the fall speeds up.
							player.move(0, -player.speedY); player.speedY--;
							if (player.speedY == 0) {
								player.setAnimation(4);
							}
						}
					} else {
						// A standing player rides its platform's top edge.
						player.setPosition(platforms[platformIndex].getX(),
								platforms[platformIndex].getY() - GameSprite.SPRITE_HEIGHT);
					}
					if (!checkDeath()) {
						player.updateBehavior("mainSprite");
					}
					else {
						onStageComplete();
					}
					if (checkCollision()) {
						scores.pendingTotal += 2;
					}
					if (count % 40 == 0) {
						System.gc();
					}
					break;
				case 2:
					count++;
					updateScroll();
					updateArcs();
					// After a jump the player moves 4 px right and speedY px up, speedY falling by
					// 1 a frame from 7, until checkArcHit finds the rope arcIndex now names; the
					// player then hangs at segment arcLength - 1, 6 px left and 10 px above that
					// point.
					if (player.inAir) {
						if (checkArcHit()) {
							player.speedY = 7;
							player.inAir = false;
							player.setPosition(
									(int) (arcs[arcIndex].getX() + Math
											.cos(Math.toRadians
													(arcAngles[arcIndex])) * (arcLength - 1) * 5.0 - 6.0),
													(int) (-Math.sin
															(Math.toRadians(arcAngles[arcIndex])) * (arcLength - 1) * 5.0) - 10);
						} else {
							player.move(4, -player.speedY); player
									.speedY--;
						}
					} else if (arcs[arcIndex].movingLeft) {
						// While hanging, the player is put at the same rope point every frame,
						// whichever way the rope swings.
						player.setPosition(
								(int) (arcs[arcIndex].getX() + Math
										.cos(Math.toRadians
												(arcAngles[arcIndex]))
												* (arcLength - 1) * 5.0 - 6.0),
												(int) (-Math.sin
														(Math.toRadians(arcAngles[arcIndex])) * (arcLength - 1) * 5.0) - 10);
					} else {
						player.setPosition(
								(int) (arcs[arcIndex].getX() + Math
										.cos(Math.toRadians
												(arcAngles[arcIndex]))
												* (arcLength - 1) * 5.0 - 6.0),
												(int) (-Math.sin
														(Math.toRadians(arcAngles[arcIndex])) * (arcLength - 1) * 5.0) - 10);
					}
					// The ropes lose a segment every 200 frames down to 10: from 20 that takes
					// 2000 frames, 100 s at 50 ms.
					if (count % 200 == 0 && arcLength > 10) {
						arcLength--;
					}
					if (!checkDeath()) {
						player.updateBehavior("mainSprite");
					}
					else {
						onStageComplete();
					}
					if (checkCollision()) {
						scores.pendingTotal += 2;
						spawnEntities();
					}
					if (count % 40 == 0) {
						System.gc();
					}
					break;
				case 3:
					count++;
					// The world scrolls only during a jump (animations 10 and 11), and the aim
					// angle grows only while aiming (8 and 9).
					if (player.getAnimation() == 10 ||
							player.getAnimation() == 11) {
						updateScroll(); spawnEntities();
					}
					if (player.getAnimation() == 8 ||
							player.getAnimation() == 9) {
						advanceAngle();
					}
					updateObstacles();
					if (checkCollision()) {
						scores.pendingTotal += 2;
					}
					if (!checkDeath()) {
						player.updateBehavior("mainSprite");
					}
					else {
						onStageComplete();
					}
					if (count % 40 == 0) {
						System.gc();
					}
					break;
				case 4:
					if (!checkDeath()) {
						// The player sits on the moving shooter, 5 px higher while shooterY is
						// decreasing.
						if (shooterDescending) {
							player.setPosition(15, shooterY - 35);
						}
						else {
							player.setPosition(15, shooterY - 30);
						}
						player.updateBehavior("mainSprite");
						updateScroll();
						updatePowerGauge();
						updateBullets();
					}
					else {
						onStageComplete();
					}
					if (checkCollision()) {
						scores.pendingTotal += 2; spawnEntities();
					}
					if (count % 40 == 0) {
						System.gc();
					}
					break;
				default:
					break;
				}
			}
			break;
		// leaving the game
		case 7:
			count++;
			// Scores and names are written once, when count reaches 2, then read back; once count
			// passes 20, about a second at 50 ms, the MIDlet asks to be destroyed.
			if (count == 2) {
				scores.saveScores();
				scores.saveNames();
				scores.loadNames();
				scores.loadScores();
			}
			if (count > 20) {
				gameStart.notifyDestroyed();
				try {
					gameStart.destroyApp(false);
				}
				catch (MIDletStateChangeException e) {
					e.printStackTrace();
				}
			}
			break;
		// logo fade
		case 8:
			// 52 steps of 5 alpha units, one per frame, then the logo is released and the sound
			// prompt opens.
			fadePixels(logoPixels, 5); count++;
			if (count > 51) {
				logoImage = null; logoPixels = null;
				System.gc(); state = 9;
			}
			break;
		// title
		case 10:
			if (musicIconImage != null) {
				musicIconImage = null; System.gc();
			}
			count++;
			// On the first title frame scores are reloaded; with sound off the level is set to 0
			// and no music starts.
			if (count == 1) {
				scores.loadScores();
				if (soundOn) {
					// Music starts at volumeLevel 2, which is volume 40.
					GameUtils.backgroundMusic.play();
					GameUtils.volumeLevel = 2;
					GameUtils.backgroundMusic.setVolume(GameUtils
							.volumeLevel * 20);
					break;
				}
				GameUtils.volumeLevel = 0;
			}
			break;
		// loading
		case 11:
			// The title images are released on entry; after 27 frames of the loading bar the menu
			// images load and the main menu opens behind a fresh transition.
			if (titleImage != null) {
				titleImage = null; anyKeyImage = null;
				System.gc();
			}
			count++;
			if (count > 26) {
				loadingImage = null; System.gc();
				resetMenu();
				transitioning = true;
				blocksFull = false;
				blockSizes = new int[15];
				blockSizes[1] = -1; blockSizes[2] = -2; blockSizes
				[3] = -3; blockSizes[4] = -4; blockSizes[5] = -5; blockSizes[6] = -6
				; blockSizes[7] = -7; blockSizes[8] = -8; blockSizes[9] = -9; blockSizes
				[10] = -10; blockSizes[11] = -11; blockSizes[12] = -12; blockSizes[13]
				                                                                   = -13; blockSizes[14] = -14;
				state = 1;
			}
			break;
		default:
			break;
		}
	}

	public void render() {
		// Draws the current state into the buffer; later calls paint over earlier ones, so
		// overlays come last.
		switch (state) {
		// main menu and its pages
		case 1:
			drawBackgroundImage();
			switch (menuState) {
			case 3:
				drawVolumeMenu(); drawSoftKeys();
				break;
			case 4:
				drawRanking(); drawSoftKeys();
				break;
			case 5:
				drawStageSelect(); drawSoftKeys();
				break;
			case 6:
				drawCredits(); drawSoftKeys();
				break;
			case 7:
				drawExitMenu(); drawSoftKeys();
				break;
			case 8:
				// While tiles are still growing only the background is under them; once they cover
				// the screen the menu is drawn and the shrinking tiles uncover it.
				if (blocksFull) {
					drawMainMenu();
				}
				if (transitioning) {
					drawBlocks(13);
				}
				break;
			default:
				break;
			}
			break;
		// stage selection
		case 2:
			drawBackgroundImage();
			switch (stage) {
			case 5:
				if (blocksFull) {
					drawLevelSelect(); drawSoftKeys();
				}
				if (transitioning) {
					drawBlocks(13);
				}
				break;
			default:
				break;
			}
			break;
		// in game
		case 5:
			// The stage is drawn only once the cover is full; the HUD, footer, shrinking tiles and
			// any overlay go on top.
			if (blocksFull) {
				switch (stage) {
				case 0:
					drawBackground(); drawEnemies(); player.draw
							(g); drawBalls(); break;
				case 1:
					drawBackground(); drawPlatforms();
					player.draw(g); drawEnemies(); break;
				case 2:
					drawBackground(); drawArcs();
					// In stage 2 the player is drawn only while x is above offsetX - 40.
					if (player.getPosX() > offsetX - 40) {
						player.draw(g);
					}
					drawEnemies(); break;
				case 3:
					drawBackground(); drawWeapons();
					player.draw(g); drawEnemies(); drawObstacles
					(); if (player.visible && count > 10) {
						player.move(0, 12);
					}
					break;
				case 4:
					drawBackground(); drawPowerGauge();
					player.draw(g); drawEnemies();
					// The shot animation 13 switches back to 12 once the sprite reports width 9.
					if (player.getAnimation() == 13 &&
							player.getWidth() == 9) {
						player.setAnimation(12);
					}
					drawBullets(); break;
				default:
					break;
				}
			}
			drawHud();
			drawFooter();
			if (transitioning) {
				drawBlocks(11);
			}
			if (player.visible) {
				// drawResult also advances count; the name entry and restart prompt below appear
				// only after count passes 80, 4 s at 50 ms.
				drawResult();
			}
			if (subState == 2) {
				drawPauseMenu();
			}
			// exit confirmation
			if (subState == 1) {
				drawPanel(0, offsetY + 60, screenWidth, 90
						);
				g.drawImage(exitImage, (screenWidth - exitImage.getWidth()) / 2
						, (screenHeight - exitImage.getHeight()) / 2 - 5, 0);
				// Same quarter selection of yesNoImage as the sound prompt, with exitConfirm true
				// on the left button.
				if (exitConfirm) {
					g.setClip(offsetX + 40, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
					g.drawImage(yesNoImage, offsetX + 40, offsetY + 120, 0);
					g.setClip(offsetX + SCREEN_WIDTH - 60, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
					g.drawImage(yesNoImage, offsetX + SCREEN_WIDTH - 60 - yesNoImage.getWidth() / 2, offsetY + 120 - yesNoImage.getHeight() / 2, 0);
				}
				else {
					g.setClip(offsetX + 40, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
					g.drawImage(yesNoImage, offsetX + 40, offsetY + 120 - yesNoImage.getHeight() / 2, 0);
					g.setClip(offsetX + SCREEN_WIDTH - 60, offsetY + 120, yesNoImage.getWidth() / 2, yesNoImage.getHeight() / 2);
					g.drawImage(yesNoImage, offsetX + SCREEN_WIDTH - 60 - yesNoImage.getWidth() / 2, offsetY + 120, 0);
				}
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			// name entry for a new high score
			if (count > 80 && subState == 5) {
				drawNameEntry();
			}
			// restart prompt
			if (count > 80 && subState == 3) {
				// A chained run skips the restart prompt and returns to the menu; break leaves the
				// state switch.
				if (challengeRun) {
					challengeRun = false; state = 1; resetMenu();
					break;
				}
				drawRestartMenu();
			}
			break;
		case 7:
			drawThanks(); break;
		// logo fade
		case 8: {
			// The faded pixel copy is turned back into an image each frame and centred on white.
			Image logoImg = Image.createRGBImage(logoPixels, logoImage.getWidth
					(), logoImage.getHeight(), true);
			g.setColor(-1);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(logoImg, (screenWidth - logoImg.getWidth()) / 2, (screenHeight
					- logoImg.getHeight()) / 2, 0);
			System.gc();
			break;
		}
		// sound prompt
		case 9:
			drawBackgroundImage();
			drawSoundToggle();
			break;
		// title
		case 10:
			drawBackgroundImage();
			drawTitle();
			break;
		// loading
		case 11:
			drawBackgroundImage();
			drawLoading();
			break;
		default:
			break;
		}
	}

	public void onStageComplete() {
		// In a single-stage game the five entries of this stage's table are tested from best to
		// worst; the first the total strictly beats gets it, provided the total is above 0, and
		// the name-entry images load.
		if (!challengeRun) {
			byte completedStage = stage;
			player.visible = true;
			subState = 5;
			badgeImage = GameUtils.loadImageFile("/tuzhang.png");
			winImage = GameUtils.loadImageFile("/win.png");
			loseImage = GameUtils.loadImageFile("/lose.png");
			restartImage = GameUtils.loadImageFile("/restart.png");
			for (int i = 0; i < 5; i++) {
				if (scores.pendingTotal > scores.scores[completedStage * 5 + i] &&
						scores.pendingTotal > 0) {
					scores.id = i;
					selectFrameImage = GameUtils.loadImageFile
					("/xuankuang.png");
					inputNameImage = GameUtils
					.loadImageFile("/inputName.png");
					nameImage = GameUtils.loadImageFile("/name.png");
					qualifies = true;
					won = true;
					// For a table 50, 40, 30, 20, 10 and a total of 35, slot 1 is chosen; each
					// pass swaps slot 1 with the next slot down, so 40, 30 and 20 each move one
					// place lower, 10 falls out, and 35 is then written into slot 1. Names move
					// the same way.
					if (i != 4) {
						// shift lower entries down to free slot i
						for (int j = i; j < 4; j++) {
							int savedScore = scores.getScore(stage, i);
							scores.setScore(stage, i, scores.scores[completedStage * 5 + j + 1]);
							scores.setScore(stage, j + 1, savedScore);
							String savedName = scores.getName(stage, i);
							scores.setName(stage, i, scores.names[completedStage * 5 + j + 1]);
							scores.setName(stage, j + 1, savedName);
						}
						scores.setScore(stage, i, scores.pendingTotal);
						break;
					}
					// Slot 4 has nothing below it to shift, so the total just overwrites it.
					scores.setScore(stage, i, scores.pendingTotal);
					break;
				}
			}
			// No place means no name entry: the restart prompt follows the result.
			if (!qualifies) {
				subState = 3; won = false;
			}
			count = 0; player.setAnimation(15);
			return;
		}
		// In a chained run count restarts the result timer, and stages 0, 3 and 4 show the end
		// animation 15.
		count = 0;
		if (stage == 0 || stage == 4 || stage == 3) {
			player.setAnimation(15);
			player.draw(g);
		}
		// Only the last stage shows a result; the chained total is tested against table 5, whose
		// entries sit at 25 to 29, and a top-three place sets rankIndex 1 to 3 for the trophy.
		if (stage == 4) {
			player.visible = true;
			subState = 5;
			badgeImage = GameUtils.loadImageFile("/tuzhang.png");
			winImage = GameUtils.loadImageFile("/win.png");
			loseImage = GameUtils.loadImageFile("/lose.png");
			for (int i = 0; i < rankImages.length; i++) {
				rankImages[i] = GameUtils.loadImageFile("/jiangbei" + i
						+ ".png");
			}
			rankingImage = GameUtils.loadImageFile("/paiming.png");
			restartImage = GameUtils.loadImageFile("/restart.png");
			for (int i = 0; i < 5; i++) {
				if (scores.pendingTotal > scores.scores[i + 25] &&
						scores.pendingTotal > 0) {
					scores.id = i;
					selectFrameImage = GameUtils.loadImageFile
					("/xuankuang.png");
					inputNameImage = GameUtils
					.loadImageFile("/inputName.png");
					nameImage = GameUtils.loadImageFile("/name.png");
					qualifies = true; won = true; if (i < 3) {
						rankIndex = (i + 1);
					}
					if (i != 4) {
						for (int j = i; j < 4; j++) {
							int savedScore = scores.getScore
							((byte) 5, i);
							scores.setScore((byte) 5, i, scores.scores[j + 25 + 1]);
							scores.setScore
							((byte) 5, j + 1, savedScore);
							String savedName = scores.getName
							((byte) 5, i);
							scores.setName((byte) 5, i, scores.names[j + 25 + 1]);
							scores.setName
							((byte) 5, j + 1, savedName);
						}
						scores.setScore((byte) 5, i, scores
								.pendingTotal);
						break;
					}
					scores
					.setScore((byte) 5, i, scores.pendingTotal);
					break;
				}
			}
			if (!qualifies) {
				subState = 3; won = false;
			}
			return;
		}
		// Stages 0 to 3 move straight on to the next stage, which loads on the next frame.
		stage++;
		state = 4;
	}

	public void clearMenuImages() {
		// Drops the large icons, descriptions and selection image; the small icons, stage names
		// and arrows stay loaded.
		selectImage = null;
		for (int i = 0; i < icons.length; i++) {
			icons[i] = null;
			introImages[i] = null;
		}
		System.gc();
	}

	public boolean checkCollision() {
		boolean collision = false;
		switch (stage) {
		case 0:
		case 1:
		case 2:
		case 3:
			// Stages 0 to 3: an item counts when the player point (x + 15, y + 14) is within 20 px
			// across and 23 px down of the item centre (x + 10, y + 10), and the item is present
			// and not fading. The item is hidden, its hit effect is placed 10 px above and started
			// by setting sprite.visible false, and the search stops at the first hit.
			for (int i = 0; i < enemies.length; i++) {
				if (Math.abs((player.getPosX() + 15) - (enemies[i].getX() +
						10)) < 20
						&& Math.abs((player.getPosY() + 14) - (enemies[i]
						                                                  .getY() + 10)) < 23 && enemies[i].hasPixels && !enemies
						                                                  		[i].animated) {
					enemies[i].hasPixels = false;
					enemies[i].sprite.visible = false;
					enemies[i].sprite.setPosition(enemies[i].getX(), enemies[i]
					                                                         .getY() - 10);
					collision = true;
					break;
				}
			}
			break;
		case 4:
			// Stage 4: a shot hits when its tip (x + 25, y + 2) is within 15 px across and 12 px
			// down of an item centre; the effect starts at the tip and the method returns at the
			// first hit.
			for (int i = 0; i < bullets.size(); i++) {
				for (int j = 0; j < enemies.length; j++) {
					if (Math.abs(((Actor) bullets.elementAt(i)).getX() + 25 - (enemies[j]
					                                                                   .getX() + 10)) < 15 && Math.abs
					                                                                   (((Actor) bullets.elementAt(i)).getY() + 2 - (enemies[j]
					                                                                                                                         .getY() + 10)) < 12 && enemies[j].hasPixels) {
						enemies[j].hasPixels = false;
						enemies[j].sprite.visible = false;
						enemies[j].sprite.setPosition(((Actor)
								bullets.elementAt(i)).getX() + 25, ((Actor) bullets.elementAt(i)).getY());
						collision = true;
						return collision;
					}
				}
			}
			break;
		default:
			break;
		}
		return collision;
	}

	public boolean checkDeath() {
		boolean dead = false;
		switch (stage) {
		case 0:
			// Balls fill slots in order, so the first null slot ends the list. A ball kills when
			// the player point is within 16 px across and 18 px down of its centre (x + 7, y + 7).
			for (int i = 0; i < balls.length && balls[i] != null; i++) {
				if (Math.abs((player.getPosX() + 15) - (balls[i].getX() +
						7)) < 16
						&& Math.abs((player.getPosY() + 14) - (balls[i]
						                                                   .getY() + 7)) < 18) {
					dead = true; break;
				}
			}
			break;
		case 1:
			if (player.getPosY() > 240) {
				dead = true;
			}
			break;
		case 2:
			if (player.getPosY() > 240) {
				dead = true;
			}
			break;
		case 3:
			// Stage 3 ends when the aim angle reaches 70, by waiting too long or by the early
			// press that sets it, or when an obstacle centre (x + 12, y + 12) is within 20 px of
			// the player point both ways.
			if (angle >= 70) {
				dead = true; break;
			}
			for (int i = 0; i < obstacles.length; i++) {
				if (obstacles[i] != null
						&& Math.abs((player.getPosX() + 15) - (obstacles[i].getX()
						+ 12)) < 20
						&& Math.abs((player.getPosY() + 14) - (obstacles[i]
						                                                 .getY() + 12)) < 20) {
					dead = true; break;
				}
			}
			break;
		case 4:
			if (shotMissed) {
				dead = true;
			}
			break;
		default:
			break;
		}
		return dead;
	}

	public boolean checkArcHit() {
		boolean isHit = true;
		// Tests points along the rope arcIndex names, from the far end in: with arcLength 20 they
		// lie 95, 90 ... 5 px from the anchor. The first point within 13 px across and 16 px down
		// of the player, with the 10 and 8 px offsets, catches the player and sets the hanging
		// animation 8.
		for (int i = 1; i < arcLength; i++) {
			if (Math.abs(player.getPosX() + 10 - (arcs[arcIndex].getX()
					+ Math.cos(Math.toRadians(arcAngles[arcIndex])) * (arcLength - i) * 5.0 + 8.0)) < 13.0
					&& Math.abs(player.getPosY() + 10 - (-Math.sin(Math.toRadians(arcAngles[arcIndex]))
							* (arcLength - i) * 5.0 + 8.0)) < 16.0) {
				player.setAnimation(8);
				return isHit;
			}
		}
		isHit = false;
		return isHit;
	}

	public void drawHud() {
		// The HUD sits in a 60 px panel from y 240. hudLabelImage's top row labels the best score
		// at x 15 and its lower row the current total at x 130; in a chained run the best comes
		// from table 5, otherwise from this stage's table.
		drawPanel(0, 240, screenWidth, 60);
		g.setClip(15, 255, hudLabelImage.getWidth(),
				hudLabelImage.getHeight() / 2);
		g.drawImage(hudLabelImage, 15, 255, 0);
		g.setClip(130, 255, hudLabelImage.getWidth(),
				hudLabelImage.getHeight() / 2);
		g.drawImage(hudLabelImage, 130, 255 -
				hudLabelImage.getHeight() / 2, 0);
		if (challengeRun) {
			drawNumber(scores.getScore((byte) 5, 0), offsetX + 40, 258);
		}
		else {
			drawNumber(scores.getScore(stage, 0), offsetX + 40, 258);
		}
		drawNumber(scores.pendingTotal, offsetX + 150, 258);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void drawTitle() {
		g.drawImage(titleImage, (screenWidth - titleImage.getWidth()) / 2, 50, 0);
		// The prompt blinks, shown 8 of every 15 frames.
		if (count % 15 < 8) {
			g.drawImage(anyKeyImage, (screenWidth - anyKeyImage.getWidth()) / 2,
					titleImage.getHeight() + 30 + 50, 0);
		}
	}

	public void drawMainMenu() {
		g.drawImage(titleSmallImage, 20, 5, 0);
		drawPanel(0, 90, screenWidth, 170);
		// The menu images are strips of 8 labels; item i shows label row i at y 100 + 22 i through
		// a one-row clip, and the selected item gets the highlight image over a light fill.
		for (int i = 0; i < 7; i++) {
			if (i == menuIndex) {
				g.setClip((screenWidth - menuSelected.getWidth()) / 2, i
						* 22 + 100, menuSelected.getWidth(), menuSelected
						.getHeight() / 8);
				g.setColor(0xB89B63);
				g.fillRect((screenWidth - menuSelected.getWidth()) / 2,
						i * 22 + 100, menuSelected.getWidth(),
						menuSelected.getHeight() / 8);
				g.drawImage(menuSelected, (screenWidth - menuSelected.getWidth()
						) / 2, i * 22 + 100 - menuSelected.getHeight()
						/ 8 * i, 0);
			} else {
				g.setClip((screenWidth - menuNormal.getWidth()) / 2, i
						* 22 + 100, menuNormal.getWidth(), menuNormal.getHeight
						() / 8);
				g.drawImage(menuNormal, (screenWidth - menuNormal.getWidth()) / 2
						, i * 22 + 100 - menuNormal.getHeight() / 8 *
						i, 0);
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void drawLevelSelect() {
		g.drawImage(titleSmallImage, 20, 5, 0);
		drawPanel(0, 90, screenWidth, 198);
		// The five small icons sit 43 px apart and the selected one is replaced by its large icon;
		// gameNameImage holds six name rows and arrowImage a left and a right half, drawn on
		// either side of the name.
		for (int i = 0; i < smallIcons.length; i++) {
			if (i != selectedIndex) {
				g.drawImage(smallIcons[i], i * 43 + 5, offsetY + 30, 0);
			}
		}
		g.drawImage(icons[selectedIndex], selectedIndex * 43 + 5, offsetY + 30,
				0);
		g.setClip((screenWidth - gameNameImage.getWidth()) / 2, offsetY + 110, gameNameImage
				.getWidth(), gameNameImage.getHeight() / 6);
		g.drawImage(gameNameImage, (screenWidth - gameNameImage.getWidth()) / 2,
				offsetY + 110 - selectedIndex * gameNameImage.getHeight() / 6, 0);
		g.setClip((screenWidth - gameNameImage.getWidth()) / 2 - arrowImage
				.getWidth() / 2 - 5, offsetY + 110, arrowImage.getWidth() / 2,
				arrowImage.getHeight());
		g.drawImage(arrowImage, (screenWidth - gameNameImage.getWidth()) / 2 -
				arrowImage.getWidth() / 2 - 5, offsetY + 110, 0);
		g.setClip((screenWidth + gameNameImage.getWidth()) / 2 + 5, offsetY
				+ 110, arrowImage.getWidth() / 2, arrowImage.getHeight());
		g.drawImage(arrowImage, (screenWidth + gameNameImage.getWidth()) / 2 -
				arrowImage.getWidth() / 2 + 5, offsetY + 110, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(introImages[selectedIndex], (screenWidth - introImages[selectedIndex
		                                                          ].getWidth()) / 2, offsetY + 150, 0);
	}

	public void drawPauseMenu() {
		drawPanel(0, offsetY + 40, screenWidth, 110);
		// Three rows from the menu strips: row 7 for choice 0, which resumes, then rows 2 and 6,
		// the labels of main-menu items 2 and 6 that open the volume page and the exit prompt,
		// matching pause choices 1 and 2. The chosen row comes from menuSelected.
		switch (pauseIndex) {
		case 0:
			g.setClip((screenWidth - menuNormal.getWidth()) / 2, offsetY + 55,
					menuNormal.getWidth(), menuNormal.getHeight() / 8);
			g.drawImage(menuSelected, (screenWidth - menuNormal.getWidth()) / 2,
					offsetY + 55 - menuNormal.getHeight() / 8 * 7, 0);
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 85,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuNormal, (screenWidth - menuSelected.getWidth()) / 2,
					offsetY + 85 - menuSelected.getHeight() / 8 * 2, 0);
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 115,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuNormal, (screenWidth - menuSelected.getWidth()) / 2,
					offsetY + 115 - menuSelected.getHeight() / 8 * 6, 0);
			break;
		case 1:
			g.setClip((screenWidth - menuNormal.getWidth()) / 2, offsetY + 55,
					menuNormal.getWidth(), menuNormal.getHeight() / 8);
			g.drawImage(menuNormal, (screenWidth - menuNormal.getWidth()) / 2,
					offsetY + 55 - menuNormal.getHeight() / 8 * 7, 0);
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 85,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuSelected, (screenWidth - menuSelected.getWidth()) / 2, offsetY +
					85 - menuSelected.getHeight() / 8 * 2, 0);
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 115,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuNormal, (screenWidth - menuSelected.getWidth()) / 2,
					offsetY + 115 - menuSelected.getHeight() / 8 * 6, 0);
			break;
		case 2:
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 55,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuNormal, (screenWidth - menuSelected.getWidth()) / 2,
					offsetY + 55 - menuNormal.getHeight() / 8 * 7, 0);
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 85,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuNormal, (screenWidth - menuSelected.getWidth()) / 2,
					offsetY + 85 - menuSelected.getHeight() / 8 * 2, 0);
			g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 115,
					menuSelected.getWidth(), menuSelected.getHeight() / 8);
			g.drawImage(menuSelected, (screenWidth - menuSelected.getWidth()) / 2,
					offsetY + 115 - menuSelected.getHeight() / 8 * 6, 0);
			break;
		default:
			break;
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void drawNameEntry() {
		drawPanel(0, 60, screenWidth, 130);
		g.drawImage(inputNameImage, 20, 70, 0);
		g.setColor(-1);
		g.drawString(scores.name, 135, 75, 0);
		// 7 x 4 grid: letters A-Z, delete, done
		for (int i = 0; i < 28; i++) {
			// Cells are 17 px apart across and 18 down from (63, 103); glyph i is cell i of
			// nameImage's 11 px strip, and the selection frame sits 3 px up and left of its cell.
			g.setClip(i % 7 * 17 + 63, i / 7 * 18 + 103, 11, 13);
			g.drawImage(nameImage, i % 7 * 17 + 63 - i * 11, i / 7 * 18 + 103, 0);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(selectFrameImage, charIndex % 7 * 17 + 60, charIndex / 7 * 18 + 100, 0);
		if (count % 40 == 0) {
			System.gc();
		}
	}

	public void drawSoftKeys() {
		// softKeyImage's left half goes in the bottom-left corner and its right half in the
		// bottom-right.
		g.setClip(0, screenHeight - softKeyImage.getHeight(), softKeyImage.getWidth()
				/ 2, softKeyImage.getHeight());
		g.drawImage(softKeyImage, 0, screenHeight - softKeyImage.getHeight(), 0);
		g.setClip(screenWidth - softKeyImage.getWidth() / 2, screenHeight - softKeyImage
				.getHeight(), softKeyImage.getWidth() / 2, softKeyImage.getHeight
				());
		g.drawImage(softKeyImage, screenWidth - softKeyImage.getWidth(), screenHeight -
				softKeyImage.getHeight(), 0);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void drawVolumeMenu() {
		g.drawImage(titleSmallImage, 20, 5, 0);
		drawPanel(0, 90, screenWidth, 150);
		// The header is label row 2, the main-menu item that opens this page; the bars below step
		// 15 px right from 35 px left of centre.
		g.setClip((screenWidth - menuSelected.getWidth()) / 2, 110, menuSelected
				.getWidth(), menuSelected.getHeight() / 8);
		g.drawImage(menuSelected, (screenWidth - menuSelected.getWidth()) / 2,
				110 - menuSelected.getHeight() / 8 * 2, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(-1);
		// Five bars; bar i is (i + 1) * 10 px tall and bottom-aligned. The first volumeLevel bars
		// are filled and the rest outlined.
		for (int i = 0; i < GameUtils.volumeLevel; i++) {
			g.fillRect(screenWidth / 2 + i * 15 - 35, (5 - i) * 10 + (screenHeight - 30) / 2,
					10, (i + 1) * 10);
		}
		for (int i = GameUtils.volumeLevel; i < 5; i++) {
			g.drawRect(screenWidth / 2 + i * 15 - 35, (5 - i) * 10 + (screenHeight - 30) / 2,
					10, (i + 1) * 10);
		}
	}

	public void drawRanking() {
		g.drawImage(titleSmallImage, 20, 5, 0);
		drawPanel(0, 90, screenWidth, 150);
		g.setClip((screenWidth - gameNameImage.getWidth()) / 2, 100, gameNameImage
				.getWidth(), gameNameImage.getHeight() / 6);
		g.drawImage(gameNameImage, (screenWidth - gameNameImage.getWidth()) / 2,
				100 - selectedIndex * gameNameImage.getHeight
				() / 6, 0);
		g.setClip((screenWidth - gameNameImage.getWidth()) / 2 - arrowImage.getWidth
				() / 2 - 5, 100, arrowImage.getWidth() / 2, arrowImage
				.getHeight());
		g.drawImage(arrowImage, (screenWidth - gameNameImage.getWidth()) / 2 -
				arrowImage.getWidth() / 2 - 5, 100, 0);
		g.setClip((screenWidth + gameNameImage.getWidth()) / 2 + 5,
				100, arrowImage.getWidth() / 2, arrowImage.getHeight());
		g.drawImage(arrowImage, (screenWidth + gameNameImage.getWidth()) / 2 -
				arrowImage.getWidth() / 2 + 5, 100, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(-1);
		// selectedIndex 0 to 4 shows a stage table and 5 the chained-run table; an entry with
		// score 0 or less shows a placeholder name and 0.
		for (int i = 0; i < 5; i++) {
			if (scores.getScore((byte) selectedIndex, i) > 0) {
				g.drawString(scores.getName((byte)
						selectedIndex, i), 80, i * 20 + 130, 0);
				g.drawString(String.valueOf(scores.getScore((byte)
						selectedIndex, i)), 160, i * 20 + 130, 0);
			} else {
				g.drawString("无", 80, i * 20 + 130, 0);
				g.drawString("0", 160, i * 20 + 130, 0);
			}
		}
		System.gc();
	}

	@Override
	protected void hideNotify() {
		// Hiding the canvas with sound on stops the music and turns active play into the pause
		// menu, so the game waits until the player resumes.
		if (soundOn) {
			GameUtils.backgroundMusic.stop();
			if (state == 5 && subState == 4) {
				subState = 2;
			}
		}
	}

	public void drawStageSelect() {
		g.drawImage(titleSmallImage, 20, 5, 0);
		drawPanel(0, 90, screenWidth, 198);
		// Description page for selectedIndex 0 to 5, using the six-row name strip, the large icon
		// and the description image.
		g.setClip((screenWidth - gameNameImage.getWidth()) / 2, offsetY + 120, gameNameImage
				.getWidth(), gameNameImage.getHeight() / 6);
		g.drawImage(gameNameImage, (screenWidth - gameNameImage.getWidth()) / 2,
				offsetY + 120 - selectedIndex * gameNameImage.getHeight() /
				6, 0);
		g.setClip((screenWidth - gameNameImage.getWidth()) / 2 - arrowImage.getWidth
				() / 2 - 5, offsetY + 120, arrowImage.getWidth() / 2, arrowImage
				.getHeight());
		g.drawImage(arrowImage, (screenWidth - gameNameImage.getWidth()) / 2 -
				arrowImage.getWidth() / 2 - 5, offsetY + 120, 0);
		g.setClip((screenWidth + gameNameImage.getWidth()) / 2 + 5, offsetY
				+ 120, arrowImage.getWidth() / 2, arrowImage.getHeight());
		g.drawImage(arrowImage, (screenWidth + gameNameImage.getWidth()) / 2 -
				arrowImage.getWidth() / 2 + 5, offsetY + 120, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(introImages[selectedIndex], (screenWidth - introImages[selectedIndex
		                                                          ].getWidth()) / 2, offsetY + 150, 0);
		g.drawImage(icons[selectedIndex], (screenWidth - icons
				[selectedIndex].getWidth()) / 2, offsetY + 40, 0);
	}

	public void drawCredits() {
		g.drawImage(titleSmallImage, 20, 5, 0);
		drawPanel(0, 90, screenWidth, 198);
		// The header is label row 5, the main-menu item that opens credits; lines are centred with
		// font, which keyPressed sets on g before opening this page.
		g.setClip((screenWidth - menuSelected.getWidth()) / 2, offsetY + 60, menuSelected
				.getWidth(), menuSelected.getHeight() / 8);
		g.drawImage(menuSelected, (screenWidth - menuSelected.getWidth()) / 2, offsetY +
				60 - menuSelected.getHeight() / 8 * 5, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(-1);
		for (int i = 0; i < credits.length; i++) {
			g.drawString(credits[i], (screenWidth - font.stringWidth(credits[i])) / 2, offsetY
					+ 100 + i * 20, 0);
		}
	}

	public void drawExitMenu() {
		drawPanel(0, (screenHeight - 80) / 2, screenWidth, 80);
		g.drawImage(exitImage, (screenWidth - exitImage.getWidth()) / 2, (screenHeight -
				exitImage.getHeight()) / 2, 0);
	}

	public void drawResult() {
		// Result timing by count: frames 11 to 19 show the stamp while offsetX flips 2 px each
		// frame to shake the view, frame 20 puts offsetX back, and 21 to 79 show the win or lose
		// image.
		count++;
		if (challengeRun) {
			if (rankIndex == 0) {
				if (count > 10 && count < 20) {
					// shake the view while the stamp is shown
					if (shake == 0) {
						shake = 2;
						offsetX = ((screenWidth - SCREEN_WIDTH) / 2) + 2;
					}
					else {
						shake = 0;
						offsetX = ((screenWidth - SCREEN_WIDTH) / 2);
					}
					g.drawImage(badgeImage, (screenWidth - badgeImage.getWidth())
							/ 2, (screenHeight - badgeImage.getHeight()) / 2, 0);
				}
				if (count == 20) {
					shake = 0;
					offsetX = ((screenWidth - SCREEN_WIDTH) / 2);
				}
				if (count > 20 && count < 80) {
					if (won) {
						g.drawImage(winImage, (screenWidth - winImage.getWidth
								()) / 2, (screenHeight - winImage.getHeight()) /
								2, 0);
					}
					else {
						g.drawImage(loseImage, (screenWidth - loseImage.getWidth
								()) / 2, (screenHeight - loseImage.getHeight()) /
								2, 0);
					}
				}
			}
			else {
				// A chained run with a top-three place shows the trophy instead: rankingImage has
				// three rows and rankImages[1] three columns, picked by rankIndex, and
				// rankImages[0] shows its left half one frame in three and its right half
				// otherwise.
				int rankX = (screenWidth - (rankImages[0].getWidth() / 2)) /
				2, rankY = (screenHeight - rankImages[0].getHeight()) / 2;
				drawPanel(0, rankY - 35, screenWidth, 120);
				g.setClip(rankX + 33, rankY - 20, rankingImage.getWidth(),
						rankingImage.getHeight() / 3);
				g.drawImage(rankingImage, rankX + 33, rankY - 20 - (
						rankingImage.getHeight() / 3) * (rankIndex - 1), 0);
				g.setClip(rankX, rankY, rankImages[0].getWidth() / 2, rankImages
						[0].getHeight());
				if (count % 3 == 0) {
					g.drawImage(rankImages[0], rankX, rankY, 0);
				}
				else {
					g.drawImage(rankImages[0], rankX - rankImages[0].getWidth
							() / 2, rankY, 0);
				}
				g.setClip(rankX + 40, rankY + 10, rankImages[1].getWidth
						() / 3, rankImages[1].getHeight());
				g.drawImage(rankImages[1], rankX + 40 - (rankIndex - 1) *
						rankImages[1].getWidth() / 3, rankY + 10, 0);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
		}
		else {
			if (count > 10 && count < 20) {
				if (shake == 0) {
					shake = 2;
					offsetX = ((screenWidth - SCREEN_WIDTH) / 2) + 2;
				}
				else {
					shake = 0;
					offsetX = ((screenWidth - SCREEN_WIDTH) / 2);
				}
				g.drawImage(badgeImage, (screenWidth - badgeImage.getWidth
						()) / 2, (screenHeight - badgeImage.getHeight()) / 2, 0);
			}
			if (count == 20) {
				shake = 0;
				offsetX = ((screenWidth - SCREEN_WIDTH) / 2);
			}
			if (count > 20 && count < 80) {
				if (won) {
					g.drawImage(winImage, (screenWidth - winImage.getWidth())
							/ 2, (screenHeight - winImage.getHeight()) / 2, 0);
				}
				else {
					g.drawImage(loseImage, (screenWidth - loseImage.getWidth
							()) / 2, (screenHeight - loseImage.getHeight()) / 2,
							0);
				}
			}
		}
	}

	public void drawRestartMenu() {
		// Restart prompt: the same quarter selection of yesNoImage as the exit prompt, with
		// restartYes on the left button.
		g.setColor(0x392D21);
		g.fillRect(offsetX + 10, offsetY + 50, 156, 90);
		g.setColor(-1);
		g.drawRect(offsetX + 10, offsetY + 50, 156, 90);
		g.drawImage(restartImage, (screenWidth - restartImage.getWidth()) / 2
				, (screenHeight - restartImage.getHeight()) / 2 - 10, 0);
		if (restartYes) {
			g.setClip(offsetX + 88 - 40, offsetY + 88 + 20, yesNoImage.getWidth() /
					2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + 88 - 40, offsetY + 88 + 20, 0);
			g.setClip(offsetX + 88 + 20, offsetY + 88 + 20, yesNoImage.getWidth() /
					2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + 88 + 20 - yesNoImage.getWidth() / 2,
					offsetY + 88 + 20 - yesNoImage.getHeight() / 2, 0);
		}
		else {
			g.setClip(offsetX + 88 - 40, offsetY + 88 + 20, yesNoImage.getWidth() /
					2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + 88 - 40, offsetY + 88 + 20 - yesNoImage
					.getHeight() / 2, 0);
			g.setClip(offsetX + 88 + 20, offsetY + 88 + 20, yesNoImage.getWidth() /
					2, yesNoImage.getHeight() / 2);
			g.drawImage(yesNoImage, offsetX + 88 + 20 - yesNoImage.getWidth() / 2,
					offsetY + 88 + 20, 0);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		if (count % 40 == 0) {
			System.gc();
		}
	}

	public void drawThanks() {
		// Closing screen of state 7, shown while scores are saved and the exit delay runs.
		g.setColor(0); g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(-1);
		g.setFont(font);
		g.drawString("感谢使用示例工作室", (screenWidth - font.stringWidth("感谢使用示例工作室")) / 2,
				screenHeight / 2, 0);
	}

	public void drawBackground() {
		switch (stage) {
		case 0:
			g.drawImage(mapImage, 0, 0, 0);
			g.drawImage(skyImage, 0, 0, 0);
			break;
		case 1:
			// Stage 1 and 3 walls: wallImage's left half is drawn at the left edge and its right
			// half at the right edge at each tile offset.
			for (int i = 0; i < scrollOffsetsA.length; i++) {
				g.drawImage(mapImage, 0, 0, 0);
				g.setClip(0, scrollOffsetsA[i], wallImage.getWidth() / 2,
						wallImage.getHeight());
				g.drawImage(wallImage, 0, scrollOffsetsA[i], 0);
				g.setClip(screenWidth - wallImage.getWidth() / 2, scrollOffsetsA
						[i], wallImage.getWidth() / 2, wallImage.getHeight());
				g.drawImage(wallImage, screenWidth - wallImage.getWidth(),
						scrollOffsetsA[i], 0);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			break;
		case 2:
			g.drawImage(mapImage, 0, 0, 0);
			g.drawImage(skyImage, 0, 0, 0);
			break;
		case 3:
			g.drawImage(mapImage, 0, 0, 0);
			for (int i = 0; i < scrollOffsetsB.length; i++) {
				g.drawImage(groundImage, 0, scrollOffsetsB[i], 0);
			}
			g.drawImage(skyImage, 0, 0, 0);
			for (int i = 0; i < scrollOffsetsA.length; i++) {
				g.setClip(0, scrollOffsetsA[i], wallImage.getWidth() / 2,
						wallImage.getHeight());
				g.drawImage(wallImage, 0, scrollOffsetsA[i], 0);
				g.setClip(screenWidth - wallImage.getWidth() / 2, scrollOffsetsA
						[i], wallImage.getWidth() / 2, wallImage.getHeight());
				g.drawImage(wallImage, screenWidth - wallImage.getWidth(),
						scrollOffsetsA[i], 0);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			break;
		case 4:
			g.drawImage(mapImage, 0, 0, 0);
			// Stage 4 outlines the shooter's track from the top down to shooterY.
			g.setColor(0); g.drawRect(10, 0, 35, shooterY); g.drawImage(skyImage, 0, 0, 0);
			break;
		default:
			break;
		}
	}

	public void drawEnemies() {
		for (int i = 0; i < enemies.length; i++) {
			// Items at x 0 or less or already taken are skipped.
			if (enemies[i].getX() <= 0 || !enemies[i].hasPixels) {
				continue;
			}

			if (enemies[i].animated) {
				fadePixels(enemies[i].pixels, 10);
				enemies[i].count++;
			}
			// item.png holds three 21 x 20 item looks side by side; the clip shows the cell for
			// type, shifted in by type * 21. Fading works as in drawObstacles.
			Image mergedImage = Image.createRGBImage(enemies[i].pixels,
					itemImage.getWidth(), itemImage.getHeight(), true);
			g.setClip(enemies[i].getX(), enemies[i].getY(), 21, 20);
			g.drawImage(mergedImage, enemies[i].getX()
					- enemies[i].type * 21, enemies[i].getY(), 0);
			g.setClip(0, 0, screenWidth, screenHeight);
			if (enemies[i].count > 24) {
				itemImage.getRGB(enemies[i].pixels, 0,
						itemImage.getWidth(), 0, 0, itemImage.getWidth(),
						itemImage.getHeight());
				enemies[i].animated = false;
				enemies[i].count = 0;
			}
		}
		// Hit effects are drawn after the items so they appear on top.
		updateEffects();
	}

	public void spawnEntities() {
		switch (stage) {
		case 0:
			// Stage 0 puts the item back at x from randomBelow(220) with a random look, fading in.
			enemies[0].setPosition(GameUtils.randomBelow(220), 200);
			enemies[0].type = GameUtils.randomBelow(3);
			enemies[0].animated = true;
			enemies[0].hasPixels = true;
			break;
		case 1:
			// Stage 1: during a drop the items fall 4 px a frame with the platforms and wrap from
			// y 219 to -41. On the frame the target platform gets to the bottom, taken items
			// return fading and the drop flag is cleared.
			if (platformsDropping) {
				if (platforms[platformIndex].getY() < 219) {
					for (int i = 0; i < enemies.length; i++) {
						enemies[i].move(0, 4);
						if (enemies[i].getY() >= 219) {
							enemies[i].setPosition(GameUtils.randomBelow(130) +
									25, -41);
							enemies[i].type = GameUtils.randomBelow(3);
						}
					}
					break;
				}
				for (int i = 0; i < enemies.length; i++) {
					if (!enemies[i].hasPixels) {
						enemies[i].animated = true;
					}
					enemies[i].hasPixels = true;
				}
				platformsDropping = false;
			}
			break;
		case 2:
			// Stage 2: a taken item comes back once a rope is past x -50, 60 px right of the other
			// rope.
			if (!enemies[0].hasPixels) {
				for (int i = 0; i < arcs.length; i++) {
					if (arcs[i].getX() < -50) {
						enemies[0].hasPixels = true;
						if (i == 0) {
							enemies[0].setPosition(arcs[1].getX() +
									60, 40); enemies[0].type
									= GameUtils.randomBelow(2);
						} else {
							enemies[0].setPosition(arcs[0].getX() +
									60, 40); enemies[0].type
									= GameUtils.randomBelow(2);
						}
					}
				}
			}
			break;
		case 3:
			// Stage 3: items fall with the scroll and return at the top with x 60 plus
			// randomBelow(110).
			for (int i = 0; i < enemies.length; i++) {
				enemies[i].move(0, scrollSpeed);
				if (enemies[i].getY() > 240) {
					enemies[i].setPosition(GameUtils.randomBelow(110) +
							60, 0);
					enemies[i].animated = true;
					enemies[i].hasPixels = true;
				}
			}
			break;
		case 4:
			// Stage 4: each taken item returns in its own lane, y 50 + 45 i plus randomBelow(35),
			// with x 50 plus randomBelow(160).
			for (int i = 0; i < enemies.length; i++) {
				if (!enemies[i].hasPixels) {
					enemies[i].setPosition(GameUtils.randomBelow(160
							) + 50, i * 45 + 50 + GameUtils.randomBelow
							(35));
					enemies[i].animated = true;
					enemies[i].hasPixels = true;
				}
			}
			break;
		default:
			break;
		}
	}

	public void updateEffects() {
		// sprite.visible false marks an effect that is playing: it is drawn and advanced each
		// frame until its width reads 4, when visible is set back.
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i].sprite.visible) {
				continue;
			}
			enemies[i].sprite.draw(g);
			enemies[i].sprite.updateBehavior("toolSprite");
			if (enemies[i].sprite.getWidth() == 4) {
				enemies[i].sprite.visible = true;
			}
		}
	}

	public void drawBalls() {
		for (int i = 0; i < balls.length; i++) {
			if (balls[i] == null) {
				continue;
			}
			g.drawImage(ballImage, balls[i].getX(), balls[i].getY(), 0);
		}
	}

	/**
	 * speedY is the ball's vertical speed and accelY its change per frame. The ball
	 * speeds up while falling, turns at y 190, slows on the way up, and falls again once the
	 * speed reaches 0. Horizontally it moves speedX px per frame and bounces between x 0 and
	 * 226.
	 */
	public void updateBalls() {
		for (int i = 0; i < balls.length; i++) {
			if (balls[i] == null) {
				continue;
			}
			if (balls[i].falling) {
				balls[i].move(0, balls[i].speedY);
				balls[i].speedY += balls[i].accelY;
			}
			else {
				balls[i].move(0, -balls[i].speedY);
				balls[i].speedY -= balls[i].accelY;
			}
			// At the floor the speed loses one extra accelY and the ball turns upward.
			if (balls[i].getY() > 190) {
				balls[i].speedY -= balls[i].accelY;
				balls[i].falling = false;
			}
			if (balls[i].speedY <= 0) {
				balls[i].falling = true;
			}
			if (balls[i].movingLeft) {
				balls[i].move(-balls[i].speedX, 0);
			}
			else {
				balls[i].move(balls[i].speedX, 0);
			}
			if (balls[i].getX() < 0) {
				balls[i].movingLeft = false;
			}
			if (balls[i].getX() > 226) {
				balls[i].movingLeft = true;
			}
		}
	}

	public void spawnBall() {
		// Fills the first empty ball slot; with all six taken nothing is added.
		for (int i = 0; i < balls.length; i++) {
			if (balls[i] == null) {
				balls[i] = new Actor(GameUtils.randomBelow(166), GameUtils.randomBelow(100), 1);
				break;
			}
		}
	}

	public void drawArcs() {
		// Each rope's anchor, and its segments 2 to arcLength, 5 px apart along the angle, are
		// drawn 240 px further right when they would be left of x 0.
		for (int i = 0; i < arcs.length; i++) {
			if (arcs[i].getX() > 0) {
				g.drawImage(arcBaseImage, arcs[i].getX(), 0, 0);
			}
			else {
				g.drawImage(arcBaseImage, arcs[i].getX() + 240, 0, 0);
			}
			for (int j = 2; j <= arcLength; j++) {
				if (arcs[i].getX() + 5 + Math.cos(Math.toRadians(
						arcAngles[i])) * j * 5.0 > 0.0) {
					g.drawImage(arcLineImage,
							(int) (arcs[i].getX() + 5 +
									Math.cos(Math.toRadians(arcAngles[i])) * j * 5.0),
									(int) (-Math.sin(Math.toRadians(arcAngles[i])) *
											j * 5.0), 0);
				}
				else {
					g.drawImage(arcLineImage,
							(int) (arcs[i].getX() + 5 + Math
									.cos(Math.toRadians(arcAngles[i])) * j * 5.0 + 240.0),
									(int) (-Math.sin(Math.toRadians(arcAngles[i])) * j * 5.0), 0);
				}
			}
		}
	}

	public void updateArcs() {
		// Each rope swings swingSpeed degrees a frame and turns past 305 or below 235, either side
		// of straight down; the player's swing animation 5 or 6 follows the rope it hangs on.
		for (int i = 0; i < arcs.length; i++) {
			if (arcs[i].movingLeft) {
				arcAngles[i] = arcAngles[i] - arcs[i].swingSpeed;
			}
			else {
				arcAngles[i] = arcAngles[i] + arcs[i].swingSpeed;
			}
			if (arcAngles[i] > 305) {
				arcs[i].movingLeft = true;
				if (i == arcIndex && !player.inAir) {
					player.setAnimation(5);
				}
			}
			if (arcAngles[i] < 235) {
				arcs[i].movingLeft = false;
				if (i == arcIndex && !player.inAir) {
					player.setAnimation(6);
				}
			}
			// an arc that left the screen is moved ahead of the other one
			if (arcs[i].getX() < 0) {
				// The item reappears fading, 60 px right of the other rope, and the moved rope
				// lands 120 px right of it with a new speed of randomBelow(3) + 3 that differs
				// from the other rope's, swinging the opposite way.
				enemies[0].hasPixels = true;
				enemies[0].animated = true;
				if (i == 0) {
					enemies[0].setPosition(arcs[1].getX() + 60, 40);
					enemies[0].type = GameUtils.randomBelow(3);
					arcs[0].setPosition(arcs[1].getX() + 120, 0)
					;
					arcs[0].swingSpeed = GameUtils.randomBelow(3) + 3;
					while (arcs[0].swingSpeed == arcs[1].swingSpeed) {
						arcs[0].swingSpeed = GameUtils.randomBelow(3) + 3;
					}
					arcs[0].movingLeft = !arcs[1].movingLeft;
				}
				else {
					enemies[0].setPosition(arcs[0].getX() + 60, 40);
					enemies[0].type = GameUtils.randomBelow(3);
					arcs[1].setPosition(arcs[0].getX() + 120, 0);
					arcs[1].swingSpeed = GameUtils.randomBelow(3) + 3;
					while (arcs[0].swingSpeed == arcs[1].swingSpeed) {
						arcs[1].swingSpeed = GameUtils.randomBelow(3) + 3;
					}
					arcs[1].movingLeft = !arcs[0].movingLeft;
				}
			}
		}
	}

	public void drawWeapons() {
		int weaponX, weaponY;
		g.setColor(-1);
		// Aiming right (animation 8) draws a 40 px line from the weapon at angle degrees above
		// horizontal; aiming left (9) mirrors it with angle + 180.
		if (player.getAnimation() == 8) {
			weaponX = player.getPosX() + GameSprite.SPRITE_WIDTH;
			weaponY = player.getPosY() - weaponImage.getHeight() / 2;
			g.setClip(weaponX, weaponY, weaponImage.getWidth() / 2, weaponImage
					.getHeight() / 2);
			g.drawImage(weaponImage, weaponX, weaponY, 0);
			g.drawImage(weaponImage, weaponX - weaponImage.getWidth() / 2
					, weaponY, 0);
			g.drawLine(weaponX, player.getPosY(), (int) (Math.cos
					(Math.toRadians(angle)) * 40.0) + weaponX, player.getPosY() - (int) (Math
							.sin(Math.toRadians(angle)) * 40.0));
		}
		if (player.getAnimation() == 9) {
			weaponX = player.getPosX() - weaponImage.getWidth() / 2;
			weaponY = player.getPosY() - weaponImage.getHeight() / 2;
			g.setClip(weaponX, weaponY, weaponImage.getWidth() / 2, weaponImage
					.getHeight() / 2);
			g.drawImage(weaponImage, weaponX, player
					.getPosY() - weaponImage.getHeight(), 0);
			g.drawImage(weaponImage, player.getPosX() - weaponImage.getWidth(), player
					.getPosY() - weaponImage.getHeight(), 0);
			g.drawLine(player.getPosX(), player.getPosY(),
					player.getPosX() + (int) (Math.cos(Math.toRadians(angle +
							180)) * 40.0),
							player.getPosY() + (int) (Math.sin(Math.toRadians(angle + 180)) * 40.0));
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void advanceAngle() {
		// 4 degrees a frame: from 0, angle reaches 70 on the 18th frame, 720 ms at stage 3's 40 ms
		// frames.
		angle = angle + 4;
	}

	@Override
	protected void keyPressed(int keyCode) {
		// Each negative key code is paired with a number key doing the same: -1 with 50 (2, up),
		// -2 with 56 (8, down), -3 with 52 (4, left), -4 with 54 (6, right) and -5 with 53 (5,
		// fire); -6 and -7 have no pair.
		switch (state) {
		case 1:
			switch (menuState) {
			// volume
			case 3:
				switch (keyCode) {
				case -7:
				case -6:
					// From the pause menu the volume page returns to the game, where the pause
					// overlay is still open.
					if (subState != 2) {
						System.gc();
						menuState = 8;
					} else {
						state = 5;
					}
					break;
				case -4:
				case 54:
					// Raising the level turns sound on; going from 0 to 1 restarts the music
					// before the volume is set.
					soundOn = true;
					GameUtils.volumeLevel++;
					if (GameUtils.volumeLevel > 5) {
						GameUtils.volumeLevel = 5;
					}
					if (GameUtils.volumeLevel == 1) {
						if (soundOn) {
							GameUtils.backgroundMusic.stop();
							GameUtils.backgroundMusic.restart();
						} else {
							GameUtils.backgroundMusic.play();
						}
					}
					GameUtils.backgroundMusic.setVolume(GameUtils
							.volumeLevel * 20);
					break;
				case -3:
				case 52:
					// Lowering to 0 stops the music and turns sound off.
					GameUtils.volumeLevel--;
					if (GameUtils.volumeLevel < 0) {
						GameUtils.volumeLevel = 0;
						soundOn = false;
					}
					if (GameUtils.volumeLevel == 0) {
						GameUtils.backgroundMusic.stop();
						soundOn = false;
					} else {
						GameUtils.backgroundMusic.setVolume(GameUtils
								.volumeLevel * 20);
						soundOn = true;
					}
					break;
				default:
					break;
				}
				break;
			// ranking
			case 4:
				switch (keyCode) {
				case -7:
				case -6:
					selectedIndex = 0;
					System.gc();
					menuState = 8;
					break;
				case -4:
				case 54:
					selectedIndex++;
					// Six tables: stages 0 to 4 and the chained run.
					if (selectedIndex > 5) {
						selectedIndex = 0;
					}
					break;
				case -3:
				case 52:
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = 5;
					}
					break;
				default:
					break;
				}
				break;
			// stage descriptions
			case 5:
				switch (keyCode) {
				case -7:
				case -6:
					if (subState != 2) {
						selectedIndex = 0;
						System.gc();
						menuState = 8;
					}
					else {
						state = 5;
					}
					break;
				case -4:
				case 54:
					selectedIndex++;
					if (selectedIndex > 5) {
						selectedIndex = 0;
					}
					break;
				case -3:
				case 52:
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = 5;
					}
					break;
				default:
					break;
				}
				break;
			// credits
			case 6:
				switch (keyCode) {
				case -7:
				case -6:
					System.gc();
					menuState = 8;
					break;
				default:
					break;
				}
				break;
			// exit prompt
			case 7:
				switch (keyCode) {
				case -7:
					System.gc();
					menuState = 8;
					break;
				case -6:
					// Confirming exit goes to the closing state, which saves scores before
					// leaving.
					state = 7;
					break;
				default:
					break;
				}
				break;
			// main menu list
			case 8:
				switch (keyCode) {
				case -5:
				case 53:
					switch (menuIndex) {
					case 0:
						menuState = 1;
						break;
					case 1:
						menuState = 2;
						break;
					case 2:
						menuState = 3;
						break;
					case 3:
						menuState = 4;
						break;
					case 4:
						menuState = 5;
						break;
					case 5:
						// Credits measure text with font, so it is set on g before the page opens.
						g.setFont(font);
						menuState = 6;
						break;
					case 6:
						menuState = 7;
						break;
					default:
						break;
					}
					break;
				case -2:
				case 56:
					menuIndex++;
					if (menuIndex > 6) {
						menuIndex = 0;
					}
					break;
				case -1:
				case 50:
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = 6;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			// Keys are ignored until the cover is full, so a choice cannot start a load
			// mid-transition.
			if (blocksFull) {
				switch (stage) {
				case 5:
					switch (keyCode) {
					case -7:
						System.gc();
						count = 0;
						state = 1;
						menuState = 8;
						break;
					case -6:
					case -5:
					case 53:
						// State 4 loads the chosen stage on the next frame.
						state = 4;
						switch (selectedIndex) {
						case 0:
							stage = 0;
							break;
						case 1:
							stage = 1;
							break;
						case 2:
							stage = 2;
							break;
						case 3:
							stage = 3;
							break;
						case 4:
							stage = 4;
							break;
						default:
							break;
						}
						break;
					case -4:
					case 54:
						selectedIndex++;
						if (selectedIndex > 4) {
							selectedIndex = 0;
						}
						break;
					case -3:
					case 52:
						selectedIndex--;
						if (selectedIndex < 0) {
							selectedIndex = 4;
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		case 5:
			switch (subState) {
			// exit confirmation
			case 1:
				switch (keyCode) {
				case -5:
				case 53:
					// Yes leaves the game: a chained run clears the total and goes to the main
					// menu, a single stage to stage selection. No returns to the pause menu.
					if (exitConfirm) {
						if (challengeRun) {
							scores.pendingTotal = 0;
							challengeRun = false;
							state = 1;
							resetMenu();
						}
						else {
							state = 2; resetMenu();
						}
					}
					else {
						pauseIndex = 0;
						subState = 2;
					}
					break;
				case -4:
				case 54:
					exitConfirm = false;
					break;
				case -3:
				case 52:
					exitConfirm = true;
					break;
				default:
					break;
				}
				break;
			// pause menu
			case 2:
				switch (keyCode) {
				case -5:
				case 53:
					switch (pauseIndex) {
					case 0:
						subState = 4;
						break;
					case 1:
						// The volume page opens with subState still 2, which makes its back key
						// return to the paused game.
						state = 1;
						menuState = 3;
						break;
					case 2:
						subState = 1;
						break;
					default:
						break;
					}
					break;
				case -2:
				case 56:
					pauseIndex++;
					if (pauseIndex > 2) {
						pauseIndex = 0;
					}
					break;
				case -1:
				case 50:
					pauseIndex--;
					if (pauseIndex < 0) {
						pauseIndex = 2;
					}
					break;
				default:
					break;
				}
				break;
			// restart prompt
			case 3:
				if (player.visible) {
					switch (keyCode) {
					case -5:
					case 53:
						// Answers count only after the result sequence (count past 80). Yes
						// reloads the stage, from stage 0 in a chained run; No goes to the menus.
						if (count > 80) {
							System.gc();
							if (restartYes) {
								if (challengeRun) {
									stage = 0;
								}
								state = 4;
							}
							else if (challengeRun) {
								challengeRun = false;
								state = 1;
								resetMenu();
							}
							else {
								state = 2; resetMenu();
							}
						}
						break;
					case -4:
					case 54:
						restartYes = false;
						break;
					case -3:
					case 52:
						restartYes = true;
						break;
					default:
						break;
					}
				}
				break;
			// playing
			case 4:
				// No input while a result shows or the transition runs.
				if (!player.visible && !transitioning) {
					switch (keyCode) {
					case -6:
						subState = 2;
						break;
					default:
						break;
					}
				}
				if (!player.visible && !transitioning) {
					switch (stage) {
					case 0:
						switch (keyCode) {
						case -5:
						case 53:
							if (player.getAnimation() != 0) {
								player.setAnimation(0);
							}
							else {
								player.setAnimation(1);
							}
							System.gc();
							break;
						default:
							break;
						}
						break;
					case 1:
						switch (keyCode) {
						case -5:
						case 53:
							// A jump only from standing: speedY 11, and the target becomes the
							// platform above, the index wrapping from 0 to 3.
							if (!player.inAir) {
								player.setAnimation(3);
								player.speedY = 11;
								player.inAir = true;
								platformIndex--;
								if (platformIndex < 0) {
									platformIndex = 3;
								}
							}
							System.gc();
							break;
						default:
							break;
						}
						break;
					case 2:
						switch (keyCode) {
						case -5:
						case 53:
							// Fire starts a jump from the rope; arcIndex switches to the other
							// rope on every press, also in mid-air.
							if (!player.inAir) {
								player.setAnimation(7);
								player.inAir = true;
							}
							if (arcIndex == 0) {
								arcIndex = 1;
							}
							else {
								arcIndex = 0;
							}
							System.gc();
							break;
						default:
							break;
						}
						break;
					case 3:
						switch (keyCode) {
						case -5:
						case 53:
							// A press before angle 20 ends the stage, through checkDeath on the game's
							// thread as a late one does. Later 10-degree windows give scrollSpeed 6 to
							// 10 for the jump; angle 44 gives 8.
							if ((player.getAnimation() == 8 ||
									player.getAnimation() == 9) && angle >= 0 && angle < 20) {
								angle = 70;
								break;
							}
							// a later press gives a faster jump
							if (angle >= 20 && angle < 30) {
								scrollSpeed = 6; angle = 0;
							}
							else if (angle >= 30 && angle < 40) {
								scrollSpeed = 7; angle = 0;
							}
							else if (angle >= 40 && angle < 50) {
								scrollSpeed = 8; angle = 0;
							}
							else if (angle >= 50 && angle < 60) {
								scrollSpeed = 9; angle = 0;
							}
							else if (angle >= 60 && angle < 70) {
								scrollSpeed = 10; angle = 0;
							}
							if (player.getAnimation() == 9
									|| player.getAnimation() == 2) {
								player.setAnimation(11);
							}
							if (player.getAnimation() == 8) {
								player.setAnimation(10);
							}
							System.gc();
							break;
						default:
							break;
						}
						break;
					case 4:
						switch (keyCode) {
						case -5:
						case 53:
							// A press with the needle inside the hit window of the shown zone
							// fires a shot from the shooter and picks a new zone; any other press
							// sets shotMissed, which ends the stage on the next frame.
							if (targetZone == 0 && gaugeX > 12 && gaugeX <
									28) {
								player.setAnimation(13);
								bullets.addElement(new Actor(20, shooterY - 20, 3));
								targetZone = GameUtils.randomBelow(3);
							}
							else if (targetZone == 1 && gaugeX > 19 && gaugeX < 33) {
								player.setAnimation(13);
								bullets.addElement(new Actor(20, shooterY - 20, 3));
								targetZone = GameUtils.randomBelow(3);
							}
							else if (targetZone == 2 && gaugeX > 24 && gaugeX < 35) {
								player.setAnimation(13);
								bullets.addElement(new Actor(20, shooterY - 20, 3));
								targetZone = GameUtils.randomBelow(3);
							}
							else {
								shotMissed = true;
							}
							System.gc();
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				}
				break;
			// name entry
			case 5:
				switch (keyCode) {
				case -5:
				case 53:
					// Cells 0 to 25 add letter A + charIndex, up to three letters, after which the
					// cursor jumps to the finish cell 27.
					if (charIndex >= 0 && charIndex <= 25) {
						if (scores.name.length() < 3) {
							scores.name += (char) (charIndex + 65);
							if (scores.name.length() == 3) {
								charIndex = 27;
							}
						}
					}
					else if (charIndex == 26) { // delete
						// Cell 26 removes the last letter.
						if (scores.name.length() < 2) {
							scores.name = "";
						}
						else if (scores.name.length() == 2) {
							scores.name = String.valueOf(scores.name.charAt(0));
						}
						else if (scores.name.length() == 3) {
							scores.name = scores.name.substring(0, 2);
						}
					}
					else if (charIndex == 27) { // done
						// Cell 27 writes the name into the slot onStageComplete picked (table 5 in
						// a chained run, which also clears the total) and opens the restart
						// prompt.
						if (challengeRun) {
							scores.pendingTotal = 0;
							scores.setName((byte) 5, scores.id
									, scores.name);
							subState = 3;
						}
						else {
							scores.setName(stage, scores.id, scores.name);
							subState = 3;
						}
					}
					break;
				case -4:
				case 54:
					charIndex++;
					if (charIndex > 27) {
						charIndex = 0;
					}
					break;
				case -3:
				case 52:
					charIndex--;
					if (charIndex < 0) {
						charIndex = 27;
					}
					break;
				case -2:
				case 56:
					// Up and down move a whole row of 7 and wrap over 28 cells: 24 down gives 3,
					// and 3 up gives 24.
					charIndex += 7;
					if (charIndex > 27) {
						charIndex -= 28;
					}
					break;
				case -1:
				case 50:
					charIndex -= 7;
					if (charIndex < 0) {
						charIndex += 28;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		// sound prompt
		case 9:
			switch (keyCode) {
			case -5:
			case 53:
				// Fire leaves the sound prompt for the title with count reset; right and left pick
				// No and Yes.
				count = 0; state = 10;
				break;
			case -4:
			case 54:
				soundOn = false;
				break;
			case -3:
			case 52:
				soundOn = true;
				break;
			default:
				break;
			}
			break;
		// title
		case 10:
			// The title takes a key only after 5 frames, then the loading bar starts.
			if (count > 5) {
				count = 0; state = 11;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void paint(Graphics g) {
		// Copies the finished buffer; the parameter g shadows the field g used for all other
		// drawing.
		g.drawImage(buffer, 0, 0, 0);
	}

	@Override
	public void run() {
		long startTime;
		while (true) {
			// Fixed-step loop: logic, drawing into the buffer, then repaint with serviceRepaints,
			// which waits for paint so the buffer is not redrawn while being copied. The rest of
			// frameDelay is slept, and a slow frame is followed at once by the next.
			startTime = System.currentTimeMillis();
			updateLogic();
			render();
			repaint();
			serviceRepaints();
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed < frameDelay) {
				try {
					Thread.sleep(frameDelay - elapsed);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void showNotify() {
		// Coming back after the logo restarts the music and sets the current volume.
		if (state != 8) {
			GameUtils.backgroundMusic.stop();
			GameUtils.backgroundMusic.restart();
			GameUtils.backgroundMusic.setVolume(GameUtils
			.volumeLevel * 20);
		}
	}
}
