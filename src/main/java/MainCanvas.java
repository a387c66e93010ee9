/*
 * Runs a full-screen MIDP game canvas whose background thread, on each tick, updates key state,
 * runs the current screen's logic and then paints it, sleeping to hold a fixed frame interval.
 * Both logic and paint dispatch on nowMenu, and each screen's logic moves to the next screen by
 * calling that screen's init and assigning a new nowMenu. Screens run from splash, to sound
 * question, to intro scroll, to the main menu, then chapter choice, map node choice and a story
 * scroll into play; the ending and game-over screens return to the menu. Key events only set
 * keyMaskW, and the screens read the per-tick masks derived from it. The static g is set only
 * while paint runs.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {

	/**
	 * Read by the game thread on every pass. While it is false the loop keeps cycling but runs no
	 * logic or paint; hideNotify clears it and showNotify and startThread set it.
	 */
	private static volatile boolean isRun = false;
	/**
	 * Ends the run loop when set, after which run calls goOut to destroy the MIDlet; the main
	 * menu's exit item sets it.
	 */
	public static boolean isStop = false;
	private static long lastTime = 0;
	private static long currentTime = 0;
	/**
	 * Target frame time in milliseconds; run sleeps off whatever part of it logic and painting did
	 * not use.
	 */
	public static long runInterval = 90;
	/**
	 * Set to 1 by hideNotify. While it is 1, logic only watches for key 5 and paint draws only the
	 * pause screen.
	 */
	public static byte isMIDPause = 0;
	/**
	 * Incremented once per tick; the map screens use (g_Timers >> 1) % 3 as the animation frame
	 * and g_Timers % 3 to blink the chapter arrows.
	 */
	public static int g_Timers = 0;
	public static Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Screen id read by logic and paint; values 0 to 5 and 7 to 17 have handlers, and any other
	 * value does nothing in either.
	 */
	public static int nowMenu = 0;
	/**
	 * Holds the Graphics passed to paint for the length of that call and is set back to null
	 * afterwards, so the drawing methods here can be used only from within paint.
	 */
	public static Graphics g;

	//键盘相关变量--------------------------------------
	// 按键掩码: 8=上 16=下 32=左 64=右 4096=确认(5/左软键) 65536=取消(9/右软键)
	private static int keyMaskW = 0; // 当前按下的按键码
	/**
	 * Example: with keyMaskT 0 and keyMaskW 4096, the tick gives keyMaskU 4096; on the next tick
	 * keyMaskT is 4096, so the same held key gives keyMaskU 0. Single presses therefore act once,
	 * however long the key is held.
	 */
	public static int keyMaskU = 0; // 本帧新按下的按键码
	private static int keyMaskT = 0; // 上1帧的按键码
	/**
	 * Stays set for as long as the key is down, which lets lordChoiceLogic move the map cursor on
	 * every tick while a direction is held.
	 */
	public static int keyMaskV = 0; // 本帧按住的按键码
	//键盘相关变量结束--------------------------------------

	private long timer = 0;
	/**
	 * Both lines are drawn centred by midPause, the second one 20 px below the first.
	 */
	public static String[] pauseStr = { "Нажмите 5", "для продолжения" };
	private Image[] img_al;
	private int time_count = 0;
	private Image imgmobicont = null;
	private int loadx2;
	/**
	 * Top y of the first line of the scrolling text; it drops by one each tick, and line i is
	 * drawn at scrollY + 25 * i.
	 */
	private int scrollY = 0;
	/**
	 * Fade-out amount subtracted from every line's gray level; 0 means no fade is running, and a
	 * fade that passes 255 ends the screen.
	 */
	private int scrollFade = 0;
	/**
	 * 0 scrolls the intro text and leads to the main menu; 1 scrolls the chapter story and leads
	 * to play.
	 */
	private int scrollIndex = 0;
	private String[] scrollStr = null;
	/**
	 * Top-level main menu row, 0 to 3: 0 starts a new game, 1 loads a save, 2 opens the submenu
	 * and 3 quits.
	 */
	private int isOut = 0;
	/**
	 * Submenu row, 1 to 3: 1 help, 2 about, 3 sound settings. Row 0 is a heading that the cursor
	 * never lands on.
	 */
	private int starty1 = 0;
	/**
	 * Sound submenu row: 1 turns sound on and 2 turns it off.
	 */
	private int starty2 = 0;
	/**
	 * Current menu level: 0 top menu, 1 submenu, 2 sound submenu.
	 */
	private int isSelect = 0;
	/**
	 * Slide-in progress of the menu art, from 0 to 142; the panel starts to open only once it
	 * reaches 142.
	 */
	private int yyy = 0;
	/**
	 * Height in pixels of the open menu panel, in 21 px rows. The panel is fully open at 63 (four
	 * rows) at levels 0 and 1 and at 42 (three rows) at level 2, and menu keys act only when that
	 * full height is reached.
	 */
	private int col = 0;
	/**
	 * 1 while the panel rolls shut before switching level; when col reaches 0 it is reset and the
	 * panel opens again with the new level's rows.
	 */
	private byte flag = 0;
	/**
	 * Per-row flash counters; a row set to 1 counts up to 3 and is then cleared, so a moved-to row
	 * flashes for three ticks.
	 */
	private byte[] itemFlash = null;
	/**
	 * Read only by loadAudioUi, where 0 shows the on label and any other value the off label.
	 */
	private byte soundSetting;
	public static String backStr = "Назад";
	public static String[] helpStr = { "Navigation Keys & Key", " 2/4/6/8: control cursor", "Left Soft Key & Key",
			" 5: Confirm Right Soft", " Key & Key 9: Cancel" };
	/**
	 * Shown seven lines at a time from aboutY.
	 */
	public static String[] aboutStr = { "Nordstar - это", "проф. компания,", "которая занимается",
			"с моб. играми и", "другими продуктами,", "вы можете найти", "здесь лучшие игры,",
			"или сделать их ещё", "лучше, каждая игра", "выбирается нашими", "штабами чтобы",
			"порадовать вас.", "Если у вас возникли", "вопросы или", "предложения -",
			"добро пожаловать", "на наш сайт", "www.nordstar.example", "или пишите нам на",
			"электронный адрес", "support@nordstar.example", "мы всегда ждём вас!", "***",
			"Перевод на русский", "Kestrel" };
	private int scrollMiddle = 14;
	/**
	 * First help line on screen; helpFrame draws from this index onward.
	 */
	int helpY = 0;
	/**
	 * First of the seven about lines on screen, from 0 to aboutStr.length - 7.
	 */
	int aboutY = 0;
	private String[] endStr = null;
	private int endY = 0;
	private int endFade = 0;
	/**
	 * Stays 0 until the first arrow or confirm press on the chapter screen; until then the hint is
	 * drawn.
	 */
	private byte keyTouched = 0;
	/**
	 * Centre x of the chapter title. It rests at 120 and runs between -20 and 260 while sliding.
	 */
	private short titleX = 0;
	/**
	 * Title slide direction: 0 at rest, 1 sliding left (previous chapter), 2 sliding right (next
	 * chapter).
	 */
	private byte slideDir = 0;
	/**
	 * 1 while the chapter yes/no prompt is shown; confirmSel is 0 for yes and 1 for no.
	 */
	private byte isConfirm = 0;
	private byte confirmSel = 0;
	/**
	 * Map node index under the cursor, as returned by SelectionCursor.trackFirst during paint; -1
	 * when the cursor is over no node.
	 */
	private int cursorNode = -1;
	public static int mapCursorX;
	public static int mapCursorY;
	/**
	 * Map choice mode: 0 moving the cursor, 1 yes/no prompt to start the node, 2 stats popup for
	 * the node.
	 */
	private byte state = 0;
	private byte yesNoSel = 0;
	/**
	 * panelHide chooses whether the top node panel slides in or out; panelY is its vertical
	 * offset, between -38 (hidden) and 0 (shown).
	 */
	private byte panelHide = 0;
	private byte panelY = 0;
	private byte cursorMoved = 0;

	private static Image detail = null;
	private String[] stageIntroStr = null;
	private int storyY = 0;
	private int storyFade = 0;

	/**
	 * soundAvailable gates every MusicPlayer call, while soundOn holds the player's choice and is
	 * checked before a track is started.
	 */
	public static byte soundAvailable = 1;
	public static byte soundOn = 0;
	/**
	 * 1 when SaveManager reported a save at the last prepareLevel; it enables the load item in the
	 * main menu.
	 */
	public static byte hasSave = 0;
	/**
	 * Set only for the span of keyPressed; a press arriving while it is set is dropped.
	 */
	private static boolean keyLock = false;

	/**
	 * The thread starts only after the splash images and every GraphicsUtil image set have loaded,
	 * so the first logic and paint calls never run against images that are not there yet.
	 */
	public MainCanvas() {
		// 设置开启窗口模式
		this.setFullScreenMode(true);
		// 设置显示内容
		Display.getDisplay(MyMIDlet.instance).setCurrent(this);
		// 给一些基本参数赋值
		avalWaitInit();

		GraphicsUtil.loadCommonImages();
		GraphicsUtil.loadStartImages();
		GraphicsUtil.loadMapImages();
		GraphicsUtil.loadAnimations();
		startThread();
	}

	/**
	 * Starts at screen 0 with the splash images loaded and all key masks cleared.
	 */
	private void avalWaitInit() {
		nowMenu = 0;
		logoLoad();
		keyLogicInit();
	}

	/**
	 * 键盘逻辑变量清零
	 */
	private void keyLogicInit() {
		keyMaskW = 0;
		keyMaskT = 0;
		keyMaskV = 0;
		keyMaskU = 0;
	}

	/**************************************************
	 * 函 数 名 ： startThread()
	 * 功 能 ：开启线程
	 **************************************************/
	private void startThread() {
		// isStop is cleared before the thread starts so the loop in run is entered.
		isStop = false;
		isRun = true;
		new Thread(this).start();
	}

	/**************************************************
	 * 函 数 名 ： stopThread()
	 * 功 能 ： 停止线程
	 **************************************************/
	private void stopThread() {
		// Only stops ticks; the thread keeps looping until isStop is set.
		isRun = false;
	}

	public void goOut() {
		//退出程序
		MyMIDlet.instance.notifyDestroyed();
	}

	//线程运行
	public void run() {

		// One pass per frame while isRun is set. The loop ends only when isStop becomes true,
		// which happens through the main menu's quit item.
		while (!isStop) {
			if (isRun == true) {
				lastTime = System.currentTimeMillis();
				g_Timers++;
				// Logic runs before repaint, so paint always sees this frame's state. repaint only
				// queues the paint; serviceRepaints waits for it, so the next logic call never
				// runs while this frame is still being painted.
				logic(); // 游戏逻辑处理
				// 渲染画面
				repaint();
				serviceRepaints();
				currentTime = System.currentTimeMillis();

				// Example: if logic and paint took 30 ms with runInterval 90, the thread sleeps 60
				// ms; if they took 90 ms or more, the next tick starts at once.
				if (currentTime - lastTime < runInterval) {
					try {
						// 线程休眠程序
						Thread.sleep(MainCanvas.runInterval
								- (currentTime - lastTime));
					} catch (InterruptedException e) {

					}
				}
			}
		}
		// Reached only after isStop ends the loop, so quitting from the menu destroys the MIDlet
		// from this thread.
		goOut();
	}

	/**
	 * Resumes ticks only; isMIDPause stays 1, so the pause screen remains until key 5 is pressed.
	 */
	public void showNotify() {
		isRun = true;
	}

	/**
	 * The key masks are cleared so that a key held when the canvas was hidden does not stay down
	 * if its release is never delivered. isMIDPause makes the next ticks show the pause screen.
	 */
	public void hideNotify() {
		isRun = false;
		keyLogicInit();
		isMIDPause = 1;
		stopSound();
	}

	/**
	 * 键盘逻辑变量设定
	 */
	private void keyTransaction() {
		// Runs once at the start of every logic tick. keyMaskU keeps only bits absent last tick,
		// and keyMaskT then records this tick's state for the next comparison.
		keyMaskV = keyMaskW;
		keyMaskU = ~keyMaskT & keyMaskW;
		keyMaskT = keyMaskW;
	}

	//逻辑处理
	private void logic() {
		keyTransaction(); // 按键事件处理

		// Returning here freezes every screen's state until midPauseKeyHandle clears the pause.
		if (isMIDPause == 1) {
			midPauseKeyHandle(); // 暂停按键处理
			return;
		}
		switch (nowMenu) {
		case 0:
			splashLogic();
			break;
		case 1:
			logoLogic();
			break;
		case 2:
			preLoadLogic();
			break;
		case 3:
			soundQuestionLogic();
			break;
		case 4:
			pauseTextLogic();
			break;
		case 5:
			mainMenuLogic();
			break;
		case 7:
			playLogic();
			break;
		case 8:
			moveListLogic();
			break;
		case 9:
			endingLogic();
			break;
		case 10:
			gameOverLogic();
			break;
		case 11:
			loadAudioOptions();
			break;
		case 12:
			helpLogic();
			break;
		case 13:
			aboutLogic();
			break;
		case 14:
			chapterChoiceLogic();
			break;
		case 15:
			lordChoiceLogic();
			break;
		case 16:
			scrollTextLogic();
			break;
		case 17:
			storyLogic();
			break;
		default:
			break;
		}
	}

	//渲染画面
	protected void paint(Graphics g) {

		// Stored before drawing so the helpers can reach it, and cleared on both exit paths so no
		// drawing can happen outside paint.
		MainCanvas.g = g;
		if (isMIDPause == 1) {
			midPause();
			MainCanvas.g = null;
			return;
		}

		switch (nowMenu) {
		case 0:
			splashFrame();
			break;
		case 1:
			logoFrame();
			break;
		case 2:
			preLoadFrame();
			break;
		case 3:
			soundQuestionFrame();
			break;
		case 4:
			pauseText();
			break;
		case 5:
			mainMenuFrame();
			break;
		case 7:
			playFrame();
			break;
		case 8:
			moveListFrame();
			break;
		case 9:
			endingFrame();
			break;
		case 10:
			gameOverFrame();
			break;
		case 11:
			loadAudioUi();
			break;
		case 12:
			helpFrame();
			break;
		case 13:
			aboutFrame();
			break;
		case 14:
			chapterChoiceFrame();
			break;
		case 15:
			lordChoiceFrame();
			break;
		case 16:
			scrollTextFrame();
			break;
		case 17:
			storyFrame();
			break;
		default:
			break;
		}

		MainCanvas.g = null;
	}

	public void midPauseKeyHandle() {
		// Key 5 clears the pause. With sound on, track 0 resumes on the menu and text screens, and
		// during play the track follows GameData.nodeType: 0 gives track 1, while 1 and 2 give
		// track 2.
		if (keyMaskU == 4096) {
			isMIDPause = 0;
			if (soundOn == 1) {
				if (nowMenu == 5 || nowMenu == 9 || nowMenu == 12 || nowMenu == 13
					|| nowMenu == 14 || nowMenu == 15 || nowMenu == 16 || nowMenu == 17) {
					playSound(0);
				} else if (nowMenu == 7) {//战斗中恢复声音
					switch (GameData.nodeType) {
					case 0:
						playSound(1);
						break;
					case 1:
					case 2:
						playSound(2);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public void midPause() {
		// Fixed 240x320 coordinates, as on every screen in this class.
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);

		g.setFont(bigFont);
		g.setColor(0xFFFFFF);

		// Each line is centred as (240 - width) / 2, and both lines sit around the vertical centre
		// with 20 px between them.
		g.drawString(pauseStr[0], (240 - bigFont.stringWidth(pauseStr[0])) / 2, (320 - bigFont.getHeight()) / 2, 0);
		g.drawString(pauseStr[1], (240 - bigFont.stringWidth(pauseStr[1])) / 2, (320 - bigFont.getHeight()) / 2 + 20, 0);
	}

	// 加载开场图片
	private void logoLoad() {
		// Two splash images are loaded as /sp0.png and /sp1.png. A load failure is swallowed and
		// leaves later entries null. splashFrame would then draw null, so both files must exist.
		img_al = new Image[2];
		// The index is declared outside the loop; an exception stops loading at the failing image.
		int i = 0;
		try {
			for (; i < 2; i++) {
				img_al[i] = Image.createImage("/sp" + i + ".png");
			}
		} catch(Exception e) {
		}
		timer = System.currentTimeMillis();
	}

	private void releaseLogo() {
		for (int i = 0; i < 2; i++) {
			img_al[i] = null;
		}
		img_al = null;
	}

	// 动画开始
	private void splashLogic() {
	}

	private void splashFrame() {
		// The splash advances in paint rather than logic. Paints 0 to 14 show image 0, paints 15
		// to 29 show image 1, and paint 30 frees both and switches to the sound question (screen
		// 3). At 90 ms a tick, each image stays up about 1.35 s.
		if(time_count < 15) {
			g.setColor(0xFFFFFF);
			g.fillRect(0,0, 240, 320);
			g.drawImage(img_al[0], 120, 160, Graphics.HCENTER|Graphics.VCENTER);
		} else if(time_count < 30) {
			g.setColor(0xFFFFFF);
			g.fillRect(0,0, 240, 320);
			g.drawImage(img_al[1], 120, 160, Graphics.HCENTER|Graphics.VCENTER);
		} else {
			releaseLogo();
			soundQuestionInit();
			nowMenu = 3;
		}
		time_count++;
	}

	private void resetTimer() {
		timer = System.currentTimeMillis();
	}

	private void releaseCLogo() {
		imgmobicont = null;
	}

	private void logoLogic() {//logo的逻辑处理
		// Waits until more than 1000 ms have passed since timer was last set, then moves to the
		// loading bar on screen 2.
		if(System.currentTimeMillis() - timer > 1000) {
			releaseCLogo();
			logoEnd();
			nowMenu = 2;
		}
	}

	private void logoFrame() {
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);

		g.setColor(255, 255, 255);

		// Draws the literal text at the top-left corner on the black background.
		g.drawString("cpLogo", 0, 0, 0);
	}

	private void preLoadInit() {
		loadx2 = 0;
	}

	private void preLoadInit2() {
		loadx2 = 0;
	}

	private void preLoadLogic() {
		// Every value except 100 adds one, so loadx2 counts 0 to 100 one tick at a time. At 100 it
		// resets and moves to the sound question, about 9 s at a 90 ms interval.
		switch(loadx2) {
		case 0:
			loadx2++;
			break;
		case 10:
			loadx2++;
			break;
		case 20:
			loadx2++;
			break;
		case 30:
			loadx2++;
			break;
		case 40:
			loadx2++;
			break;
		case 50:
			loadx2++;
			break;
		case 60:
			loadx2++;
			break;
		case 70:
			loadx2++;
			break;
		case 80:
			loadx2++;
			break;
		case 90:
			loadx2++;
			break;
		case 100:
			preLoadInit2();
			soundQuestionInit();
			nowMenu = 3;
			break;
		default:
			loadx2++;
			break;
		}
	}

	private void preLoadFrame() {
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);

		g.setColor(255, 255, 255);
		// The outline is 100 px wide, and the fill grows inside it to loadx2 px, one px per tick.
		g.drawRect( 70, 155, 100, 10);
		g.setColor(0, 0, 255);
		g.fillRect( 71, 156, loadx2, 9);
	}

	private void soundQuestionInit() {
	}

	private void menuInit2() {
	}

	private void soundQuestionLogic() {
		// Key 5 answers yes and starts track 0 at once; key 9 answers no. Both lead to the intro
		// scroll (index 0) on screen 16.
		if (keyMaskU == 4096) {
			soundOn = 1;//播音乐
			scrollTextInit(0);
			nowMenu = 16;
			playSound(0);
			return;
		}
		if (keyMaskU == 65536) {
			soundOn = 0;//不播音乐
			scrollTextInit(0);
			nowMenu = 16;
			return;
		}
	}

	private void soundQuestionFrame() {//音乐选择帧

		g.setFont(bigFont);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);

		g.setColor(255, 255, 255);

		// Centres the question horizontally; the yes and no labels sit at the bottom-left and
		// bottom-right, over the keys that choose them.
		g.drawString("Включить звук?", (240 - g.getFont().stringWidth("Включить звук?")) / 2, 137, 0);

		g.drawString("Да", 0, 295, 0);
		g.drawString("Нет", 240 - g.getFont().stringWidth("Нет"), 295, 0);
	}

	private void logoEnd() {
	}

	private void loadReath() {
	}

	private void pauseTextLogic() {
		// Key 5 leaves this screen for the intro scroll.
		if (keyMaskU == 4096) {
			loadReath();
			scrollTextInit(0);
			nowMenu = 16;
		}
	}

	// 暂停画面
	private void pauseText() {
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);

		g.setColor(255, 255, 255);

		g.drawString("press\"Key 5\"Resume", (240 - g.getFont().stringWidth("press\"Key 5\"Resume")) / 2, 147, 0);
	}

	/**
	 * Index 0 shows GameData2.introTexts. Any other index joins the story lines for storyIndex
	 * from chapter 0 through GameData.chapter, in chapter order.
	 */
	private void scrollTextInit(int textIndex) {
		// Text starts at y=180 and scrolls up one pixel per logic tick. scrollFade is the fade
		// amount, where 0 means not fading.
		scrollY = 180;//滚动文字起始坐标
		scrollFade = 0;
		scrollIndex = textIndex;
		if (scrollIndex != 0) {
			// 把已通过章节的剧情文字拼成一个列表
			int total = 0;
			// Example: at chapter 1, with 4 lines in chapter 0 and 3 in chapter 1, total is 7.
			// Entries 0 to 3 come from chapter 0, and entries 4 to 6 come from chapter 1 at
			// offsets i - 4. The branches cover chapters 0 to 2.
			for (int i = 0; i <= GameData.chapter; i++) {
				total += GameData2.storyTexts[i][GameData.storyIndex].length;
			}
			scrollStr = new String[total];
			for (int i = 0; i < scrollStr.length; i++) {
				if (i < GameData2.storyTexts[0][GameData.storyIndex].length) {
					scrollStr[i] = GameData2.storyTexts[0][GameData.storyIndex][i];
				} else if (i < GameData2.storyTexts[0][GameData.storyIndex].length
						+ GameData2.storyTexts[1][GameData.storyIndex].length) {
					scrollStr[i] = GameData2.storyTexts[1][GameData.storyIndex][i
							- GameData2.storyTexts[0][GameData.storyIndex].length];
				} else if (i < GameData2.storyTexts[0][GameData.storyIndex].length
						+ GameData2.storyTexts[1][GameData.storyIndex].length
						+ GameData2.storyTexts[2][GameData.storyIndex].length) {
					scrollStr[i] = GameData2.storyTexts[2][GameData.storyIndex][i
							- GameData2.storyTexts[0][GameData.storyIndex].length
							- GameData2.storyTexts[1][GameData.storyIndex].length];
				}
			}
			return;
		}
		// The array itself is assigned, not copied; releaseScrollText only drops this field's
		// reference.
		scrollStr = GameData2.introTexts;
	}

	private void releaseScrollText() {
		scrollStr = null;
	}

	private void scrollTextLogic() {
		// Key 5 skips the rest of the scroll by starting the fade early; the fade == 0 test keeps
		// a second press from restarting it.
		if (keyMaskU == 4096 && scrollFade == 0) {
			scrollFade = 1;
		}
		// The scroll runs every tick, even during the fade.
		scrollY--;
		// Scrolling ends once the last line has moved up past the top region. With 25 px lines and
		// n lines, the threshold is -(25n-160). Example: for n=10 the fade starts when scrollY
		// drops below -90.
		if (scrollY < -(25 * scrollStr.length - 160) && scrollFade == 0) {//25为行高
			scrollFade = 1;
		}

		// The fade goes 1, 31, 61 and so on up to 241, then 271, which is capped at 255. So the
		// screen changes 9 ticks after the fade starts: intro text leads to the main menu, story
		// text leads to play with track 1.
		if(scrollFade > 0) {
			scrollFade += 30;//淡出速度
			if (scrollFade > 255) {
				scrollFade = 255;
				if (scrollIndex == 0) {
					releaseScrollText();
					prepareLevel();
					nowMenu = 5;
				} else if (scrollIndex == 1) {
					releaseScrollText();
					playInit();
					nowMenu = 7;
					if (soundOn == 1) {
						playSound(1);
					}
				}
				return;
			}
		}
	}

	private void scrollTextFrame() {
		g.setFont(bigFont);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		for (int i = 0; i < scrollStr.length; i++) {
			// Gray depends on a line's height. Lines at or below y 220 are black. Above that, gray
			// is 20 * (220 - y), capped at 255, so y 210 gives 200 and y 207 or higher up gives
			// 255. At y 30 or above, gray is 10 * (y - 10), so y 20 gives 100 and y 10 or higher
			// up gives 0.
			int lineY = scrollY + i * 25;
			int gray;
			// 按行所在高度计算灰度，形成上下渐隐
			if (lineY >= 220) {
				gray = 0;
			} else if (lineY > 30 && lineY < 220) {
				gray = 20 * (220 - lineY);
				if (gray > 255) {
					gray = 255;
				}
			} else {
				gray = 10 * (lineY - 10);
				if (gray < 0) {
					gray = 0;
				}
			}
			// The fade is subtracted from each line's gray and clamped at black, so the whole text
			// dims together.
			if (gray - scrollFade < 0) {
				g.setColor(0x000000);
			} else {
				g.setColor(gray - scrollFade, gray - scrollFade, gray - scrollFade);
			}
			g.drawString(scrollStr[i], 10, scrollY + i * 25, 0);
		}
		g.setColor(0xFFFFFF);
		g.drawString("Далее", 0, 295, 0);
	}

	/**
	 * Resets every menu animation field so the menu slides in again from the start. The cursor
	 * starts on load (row 1) when a save exists, and on new game otherwise.
	 */
	public void prepareLevel() {
		yyy = 0;
		col = 0;
		isOut = 0;
		starty1 = 0;
		starty2 = 0;
		isSelect = 0;
		itemFlash = new byte[4];
		flag = 0;
		GraphicsUtil.loadStartImages();
		if (SaveManager.hasSave()) {
			hasSave = 1;
		} else {
			hasSave = 0;
		}
		if (hasSave == 0) {
			isOut = 0;
		} else {
			isOut = 1;
		}
	}

	/**
	 * itemFlash becomes null here, so mainMenuLogic must not touch it after this call; the nowMenu
	 * check at the end of that method guards against that.
	 */
	private void releaseMainMenu() {
		isOut = 0;
		yyy = 0;
		col = 0;
		starty1 = 0;
		starty2 = 0;
		isSelect = 0;
		itemFlash = null;
		flag = 0;
		GraphicsUtil.releaseMenuImages();
	}

	private void mainMenuLogic() {
		// Every branch below checks that col is at the panel's full height, so presses during the
		// roll animation are ignored.
		if (keyMaskU == 4096) {//按下5
			if (isSelect == 0) {
				// With no save, confirming load does nothing; the row is drawn grayed out in
				// mainMenuFrame.
				if (col == 63) {//主菜单
					if (isOut == 0) {//新游戏
						releaseMainMenu();
						chapterChoiceInit();
						nowMenu = 14;
						GraphicsUtil.loadMapImages();
						return;
					}
					if (isOut == 1) {//读取存档
						if (hasSave == 1) {
							releaseMainMenu();
							GraphicsUtil.loadMapImages();
							SaveManager.loadGame();
							nowMenu = 7;
							if (soundOn == 1) {
								playSound(1);
							}
							return;
						}
					} else if (isOut == 2) {
						// flag 1 rolls the panel shut; when col reaches 0 it reopens, now showing
						// the submenu with help preselected.
						isSelect = 1;
						flag = 1;
						starty1 = 1;
					} else if (isOut == 3) {
						// The loop in run sees isStop and exits, and goOut follows.
						isStop = true;
						stopSound();
					}
				}
			} else if (isSelect == 1) {
				if (col == 63) {
					if (starty1 == 1) {//游戏帮助
						releaseMainMenu();
						nowMenu = 12;
					} else if (starty1 == 2) {//关于
						releaseMainMenu();
						nowMenu = 13;
					} else if (starty1 == 3) {//声音设置
						isSelect = 2;
						starty2 = 1;
						flag = 1;
						// The sound submenu opens with the cursor on the option that matches the
						// current setting.
						if (soundOn == 0) {
							starty2 = 2;
						} else {
							starty2 = 1;
						}
					}
				}
			} else if (isSelect == 2 && col == 42) {
				if (starty2 == 1) {//打开声音
					if (soundOn == 0) {
						soundOn = 1;
						playSound(0);
					}
					isSelect = 1;
					flag = 1;
				} else if (starty2 == 2) {//关闭声音
					if (soundOn == 1) {
						soundOn = 0;
						stopSound();
					}
					isSelect = 1;
					flag = 1;
				}
			}
		} else if (keyMaskU == 65536) {//按下9
			if (isSelect != 0) {
				if (isSelect == 1) {
					if (col == 63) {
						isSelect = 0;
						flag = 1;
					}
				} else if (isSelect == 2 && col == 42) {
					isSelect = 1;
					flag = 1;
				}
			}
		} else if (keyMaskU == 8) {//向上
			if (isSelect == 0) {
				if (col == 63) {
					// Up wraps from the first row to the last: isOut 0 to 3, starty1 1 to 3,
					// starty2 1 to 2. Row 0 of the submenus is never selected.
					isOut--;
					if (isOut < 0) {
						isOut = 3;
					}
					itemFlash[isOut] = 1;
				}
			} else if (isSelect == 1) {
				if (col == 63) {
					starty1--;
					if (starty1 < 1) {
						starty1 = 3;
					}
					itemFlash[starty1] = 1;
				}
			} else if (isSelect == 2 && col == 42) {
				starty2--;
				if (starty2 < 1) {
					starty2 = 2;
				}
				itemFlash[starty2] = 1;
			}
		} else if (keyMaskU == 16) {//向下
			if (isSelect == 0) {
				if (col == 63) {
					isOut++;
					if (isOut > 3) {
						isOut = 0;
					}
					itemFlash[isOut] = 1;
				}
			} else if (isSelect == 1) {
				if (col == 63) {
					starty1++;
					if (starty1 > 3) {
						starty1 = 1;
					}
					itemFlash[starty1] = 1;
				}
			} else if (isSelect == 2 && col == 42) {
				starty2++;
				if (starty2 > 2) {
					starty2 = 1;
				}
				itemFlash[starty2] = 1;
			}
		}

		// 菜单动画
		if (yyy < 142) {
			// yyy grows by 15 per tick and is capped at 142, so the art is in place after 10
			// ticks.
			yyy += 15;
			if (yyy > 142) {
				yyy = 142;
			}
		} else if (isSelect == 0) {
			// Opening from 0 takes 7 ticks (10, 20 and so on to 60, then 70 capped to 63). Closing
			// from 63 takes 7 ticks (53 down to 3, then -7 clamped to 0, which also clears flag).
			if (flag == 0) {
				col += 10;//菜单窗口展开
				if (col > 63) {
					col = 63;
				}
			} else {
				col -= 10;
				if (col < 0) {
					col = 0;
					flag = 0;
				}
			}
		} else if (isSelect == 1) {
			if (flag == 0) {
				col += 10;
				if (col > 63) {
					col = 63;
				}
			} else {
				col -= 10;
				if (col < 0) {
					col = 0;
					flag = 0;
				}
			}
		} else if (isSelect == 2) {
			if (flag == 0) {
				col += 10;
				if (col > 42) {
					col = 42;
				}
			} else {
				col -= 10;
				if (col < 0) {
					col = 0;
					flag = 0;
				}
			}
		}
		// Help and About switch screens after releaseMainMenu without returning, which leaves
		// itemFlash null. This check skips the flash loop once the screen has changed.
		if (nowMenu == 5) {
			for (int i = 0; i < 4; i++) {
				// A flash counter goes 1, 2, 3, then 4, which resets it to 0.
				if (itemFlash[i] > 0) {
					itemFlash[i]++;
					if (itemFlash[i] > 3) {
						itemFlash[i] = 0;
					}
				}
			}
			return;
		}
	}

	// 主菜单
	private void mainMenuFrame() {
		g.setClip(0, 0, 240, 320);
		g.drawImage(GameData2.startImages[2], 0, 0, 0);

		// Twelve rows of sprites, 10 px apart from y 182, slide in from both sides as yyy grows.
		// Even and odd rows are offset by -5 and +5 to make a zigzag.
		for (int i = 0; i < 12; i++) {
			if (i % 2 == 0) {
				GraphicsUtil.drawNpcItems(0, 4, 1, yyy - 142 + 10 - 5, 182 + 10 * i, 1);
				GraphicsUtil.drawNpcItems(0, 5, 1, yyy - 142 + 45 - 5, 182 + 10 * i, 1);
				GraphicsUtil.drawNpcItems(0, 3, 0, 142 - yyy + 240 - 10 - 5, 182 + 10 * i, 0);
				GraphicsUtil.drawNpcItems(0, 10, 1, 142 - yyy + 240 - 45 - 5, 182 + 10 * i, 0);
			} else {
				GraphicsUtil.drawNpcItems(0, 4, 1, yyy - 142 + 10 + 5, 182 + 10 * i, 1);
				GraphicsUtil.drawNpcItems(0, 5, 1, yyy - 142 + 45 + 5, 182 + 10 * i, 1);
				GraphicsUtil.drawNpcItems(0, 3, 0, 142 - yyy + 240 - 10 + 5, 182 + 10 * i, 0);
				GraphicsUtil.drawNpcItems(0, 10, 1, 142 - yyy + 240 - 45 + 5, 182 + 10 * i, 0);
			}
		}

		g.setClip(0, 0, 240, 320);
		// The title image slides down from y -142 to 0 as yyy reaches 142.
		g.drawImage(GameData2.startImages[1], (240 - GameData2.startImages[1].getWidth()) / 2, -142 + yyy, 0);

		if (yyy == 142) {
			g.drawImage(GameData2.startImages[0], (240 - GameData2.startImages[0].getWidth()) / 2, 140, 0);
			// col / 21 + 1 rows of panel are drawn: 1 at col 0, 2 at 21, 3 at 42, 4 at 63. A
			// flashing row gets a different sprite in place of its plate.
			for (int i = 0; i < col / 21 + 1; i++) {//菜单栏背景板
				if (itemFlash[i] == 0) {
					GraphicsUtil.drawImageClipped(80, 188 + i * 21, GameData2.images[2], 127, 35, 40, 18);
					GraphicsUtil.drawImageClipped(120, 188 + i * 21, GameData2.images[2], 145, 35, 40, 18);
				} else {
					GraphicsUtil.drawObjItems(4, 1, 91, 188 + i * 21);
				}
			}

			if (isSelect == 0) {
				// While the panel is rolling, a marker is drawn at its moving lower edge (188 +
				// col).
				if (col != 63) {
					GraphicsUtil.drawObjItems(4, 0, 91, 188 + col);
				}
				if (col == 63) {
					for (int zz = 0; zz < 4; zz++) {//菜单文字
						if (itemFlash[zz] == 0) {
							// The selected row uses the odd string index zz * 2 + 1 and the others
							// use zz * 2. With no save, the load row comes from string set 1
							// instead.
							if (isOut == zz) {
								GraphicsUtil.drawMenuString(0, zz * 2 + 1, 101, 191 + zz * 21);
							} else if (zz == 1 && hasSave == 0) {
								GraphicsUtil.drawMenuString(1, 0, 101, 191 + zz * 21);
							} else {
								GraphicsUtil.drawMenuString(0, zz * 2, 101, 191 + zz * 21);
							}
						}
					}
				}
			} else if (isSelect == 1) {
				if (col != 63) {
					GraphicsUtil.drawObjItems(4, 0, 91, 188 + col);
				}
				if (col == 63) {
					for (int zz = 0; zz < 4; zz++) {
						if (itemFlash[zz] == 0) {
							if (starty1 == zz) {
								// Submenu rows 1 to 3 map to string indices 8 and 9, 10 and 11,
								// and 12 and 13 (plain and selected); row 0 is a heading from
								// string set 1.
								GraphicsUtil.drawMenuString(0, (zz - 1 + 4) * 2 + 1, 108, 191 + zz * 21);
							} else if (zz == 0) {
								GraphicsUtil.drawMenuString(1, 1, 108, 191 + zz * 21);
							} else {
								GraphicsUtil.drawMenuString(0, (zz - 1 + 4) * 2, 108, 191 + zz * 21);
							}
						}
					}
				}
			} else if (isSelect == 2) {
				if (col != 42) {
					GraphicsUtil.drawObjItems(4, 0, 91, 188 + col);
				}
				if (col == 42) {
					// Row 0 is the heading, row 1 is the on option and row 2 the off option. When
					// selected, each is drawn from a different image region.
					for (int zz = 0; zz < 3; zz++) {
						if (itemFlash[zz] == 0) {
							if (zz == 0) {
								GraphicsUtil.drawMenuString(1, 2, 108, 191 + zz * 21);
							} else if (zz == 1) {
								if (starty2 == zz) {
									GraphicsUtil.drawImageClipped(114, 191 + zz * 21, GameData2.images[0], 36, 84, 12, 12);
								} else {
									GraphicsUtil.drawMenuString(0, 14, 114, 191 + zz * 21);
								}
							} else if (starty2 == zz) {
								GraphicsUtil.drawImageClipped(114, 191 + zz * 21, GameData2.images[0], 50, 84, 12, 12);
							} else {
								GraphicsUtil.drawImageClipped(114, 191 + zz * 21, GameData2.images[0], 14, 84, 12, 12);
							}
						}
					}
				}
			}
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		// The back label with its black plate appears only inside the submenus, where key 9 goes
		// back.
		if (isSelect > 0) {
			g.fillRect(240 - bigFont.stringWidth(GameData2.texts[36]) - 3, 292,
					bigFont.stringWidth(GameData2.texts[36]) + 3, 28);
		}
		if (isSelect > 0) {
			GraphicsUtil.drawFontText(GameData2.texts[36], 240 - bigFont.stringWidth(GameData2.texts[36]), 295, 0xFFFFFF);
		}
	}

	private void menuLoadBar() {
	}

	private void menuLoadBar2() {
	}

	private void loadAudioOptions() {//读取设置配置
	}

	private void loadAudioUi() {

		g.setFont(bigFont);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);

		g.setColor(255, 255, 255);

		String sound;
		// soundSetting 0 shows the on label and anything else shows the off label.
		if (soundSetting == 0) {
			sound = "Вкл";
		} else {
			sound = "Выкл";
		}
		g.drawString(sound, 80, 80, 0);
	}

	private void releaseHelp() {
	}

	private void helpLogic() {
		switch (keyMaskU) {
		case 8:
			if (helpY > 0) {
				helpY--;
			}
			break;
		case 16:
			if (helpY + 14 < helpStr.length) {
				helpY++;
			}
			break;
		case 65536:
			releaseHelp();
			prepareLevel();
			nowMenu = 5;
			break;
		default:
			break;
		}
	}

	private void helpFrame() {
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
		g.setFont(bigFont);
		// Draws from helpY to the end, 18 px apart and centred on x 120.
		for (int w = helpY; w < helpStr.length; w++) {
			g.drawString(helpStr[w], 120, 5 + (w - helpY) * 18, Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xFFFFFF);
		g.drawString(backStr, 195, 294, 0);
	}

	private void releaseAbout() {
	}

	private void aboutLogic() {
		switch (keyMaskU) {
		case 8:
			if (aboutY > 0) {
				aboutY--;
			}
			break;
		case 16:
			// With 25 lines and 7 on screen, aboutY stops at 18, where the last line is at the
			// bottom of the window.
			if (aboutStr.length - 7 - aboutY > 0) {
				aboutY++;
			}
			break;
		case 65536:
			releaseAbout();
			prepareLevel();
			nowMenu = 5;
			break;
		default:
			break;
		}
	}

	private void aboutFrame() {
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);

		g.setColor(0xFFFFFF);
		// Draws exactly seven lines, 20 px apart, starting at aboutY; this needs aboutStr.length -
		// 7 to be at least aboutY, which aboutLogic keeps.
		for (int w = 0; w < 7; w++) {
			g.drawString(aboutStr[w + aboutY], 120, 30 + w * 20, Graphics.HCENTER | Graphics.TOP);
		}

		g.setColor(0xFFFFFF);
		g.drawString(backStr, 200, 298, 0);
	}

	private void numberLogic() {
	}

	private void numberFrame() {
	}

	private void moveListLogic() {
	}

	private void moveListFrame() {
	}

	public void endInit() {
		endStr = GameData2.endTexts[GameData.storyIndex];
		endY = 180;
		endFade = 0;
	}

	private void releaseEnd() {
		endStr = null;
	}

	/**
	 * Unlike the other scroll screens, the skip key here is 9 (65536). The fade takes the same 9
	 * ticks, and when it ends the main menu returns with track 0.
	 */
	private void endingLogic() {
		if (keyMaskU == 65536 && endFade == 0) {
			endFade = 1;
		}
		endY--;
		if (endY < -(25 * endStr.length - 160) && endFade == 0) {
			endFade = 1;
		}
		if (endFade > 0) {
			endFade += 30;
			if (endFade > 255) {
				endFade = 255;
				releaseEnd();
				prepareLevel();
				nowMenu = 5;
				if (soundOn == 1) {
					playSound(0);
				}
				return;
			}
		}
	}

	private void endingFrame() {
		g.setFont(bigFont);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0,0, 240, 320);
		for (int i = 0; i < endStr.length; i++) {
			int lineY = endY + i * 25;
			int gray;
			if (lineY >= 220) {
				gray = 0;
			} else if (lineY > 30 && lineY < 220) {
				gray = 20 * (220 - lineY);
				if (gray > 255) {
					gray = 255;
				}
			} else {
				gray = 10 * (lineY - 10);
				if (gray < 0) {
					gray = 0;
				}
			}
			if (gray - endFade < 0) {
				g.setColor(0x000000);
			} else {
				g.setColor(gray - endFade, gray - endFade, gray - endFade);
			}
			// Every line is placed by the width of the first line, so all lines share one left
			// edge.
			g.drawString(endStr[i], (240 - g.getFont().stringWidth(endStr[0])) / 2, endY + i * 25, 0);
		}
		g.setColor(0xFFFFFF);
		g.drawString(GameData2.texts[36], 240 - bigFont.stringWidth(GameData2.texts[36]), 295, 0);
	}

	public void numberInit() {
	}

	private void releaseGameOver() {
	}

	private void gameOverLogic() {
		// Key 9 returns to a freshly prepared main menu and restarts track 0 when sound is on.
		if (keyMaskU == 65536) {
			releaseGameOver();
			prepareLevel();
			nowMenu = 5;
			if (soundOn == 1) {
				playSound(0);
			}
			return;
		}
	}

	private void gameOverFrame() {
		g.setFont(bigFont);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
		// texts[46] is centred on screen, and texts[36] sits at the bottom-right, where the menus
		// also place their back label.
		g.drawString(GameData2.texts[46], (240 - bigFont.stringWidth(GameData2.texts[46])) / 2, 147, 0);
		g.drawString(GameData2.texts[36], 240 - bigFont.stringWidth(GameData2.texts[36]), 295, 0);
	}

	/**
	 * The chapter screen always opens on chapter 0 with the title at rest and no prompt.
	 */
	private void chapterChoiceInit() {
		keyTouched = 0;
		GameData.chapter = 0;
		titleX = 120;
		slideDir = 0;
		isConfirm = 0;
		confirmSel = 0;
	}

	private void chapterChoiceEnd() {
	}

	// 章节选择
	private void chapterChoiceLogic() {
		// Keys are read only while the title is at rest, so a slide cannot be interrupted or
		// stacked.
		if (titleX == 120) {
			if (isConfirm == 0) {
				if (keyMaskU == 32) {
					slideDir = 1;
					keyTouched = 1;
				} else if (keyMaskU == 64) {
					slideDir = 2;
					keyTouched = 1;
				} else if (keyMaskU == 4096) {
					isConfirm = 1;
					confirmSel = 0;
					keyTouched = 1;
				}
			} else if (isConfirm == 1) {
				// In the prompt, left or right flips between yes and no. Key 5 on yes builds the
				// chapter map and goes on; key 5 on no, or key 9, closes the prompt.
				if (keyMaskU != 32 && keyMaskU != 64) {
					if (keyMaskU == 4096) {
						if (confirmSel == 0) {
							chapterChoiceEnd();
							GameData2.nodes = null;
							// Builds 20 working nodes. Slot 0 of each is a new short[9] holding a
							// copy of that chapter's GameData2.mapNodes row, and slot 1 is an
							// empty Vector, so the working data does not share arrays with
							// mapNodes.
							GameData2.nodes = new Object[20][2];
							// 复制本章节的地图节点数据
							for (int i = 0; i < 20; i++) {
								GameData2.nodes[i][0] = new short[9];
								GameData2.nodes[i][1] = new Vector();
								for (int j = 0; j < 9; j++) {
									((short[]) GameData2.nodes[i][0])[j] = GameData2.mapNodes[GameData.chapter][i][j];
								}
							}
							// Each of chapters 0 to 2 sets its own mapParam value, and all three
							// set mapMode to 1.
							if (GameData.chapter == 0) {
								GameData.mapParam = 96;
								GameData.mapMode = 1;
							} else if (GameData.chapter == 1) {
								GameData.mapParam = 112;
								GameData.mapMode = 1;
							} else if (GameData.chapter == 2) {
								GameData.mapParam = 143;
								GameData.mapMode = 1;
							}
							lordChoiceInit();
							nowMenu = 15;
							return;
						}
						isConfirm = 0;
					} else if (keyMaskU == 65536) {
						isConfirm = 0;
					}
				} else {
					confirmSel = (byte) (1 - confirmSel);
				}
			}
		}
		// 章节标题左右滑动
		if (slideDir == 1) {
			// Example, sliding left from 120: 90, 60, 30, 0, then -30, which is below -20, so
			// titleX jumps to 260 and the previous chapter (wrapping 0 to 2) comes in: 230, 200,
			// 170, 140, 110, then capped to 120, where it stops. Each half takes 5 ticks.
			if (titleX <= 120) {
				titleX -= 30;
				if (titleX < -20) {
					titleX = 260;
					GameData.chapter--;
					if (GameData.chapter < 0) {
						GameData.chapter = 2;
					}
				}
			} else {
				titleX -= 30;
				if (titleX <= 120) {
					titleX = 120;
					slideDir = 0;
				}
			}
		} else if (slideDir == 2) {
			// Sliding right mirrors this: 150 to 240, then 270 past 260 jumps to -20 and the next
			// chapter (wrapping 2 to 0) comes in at 10, 40, 70, 100, then 130, capped to 120.
			if (titleX >= 120) {
				titleX += 30;
				if (titleX > 260) {
					titleX = -20;
					GameData.chapter++;
					if (GameData.chapter > 2) {
						GameData.chapter = 0;
					}
				}
			} else {
				titleX += 30;
				if (titleX > 120) {
					titleX = 120;
					slideDir = 0;
				}
			}
		}
	}

	private void chapterChoiceFrame() {
		g.setClip(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 87);
		// A white strip covers the top 87 px and the map sprite is drawn below it. Then 17 nodes
		// are drawn as 9x9 squares centred on columns 1 and 2 of mapNodes, coloured by column 3.
		GraphicsUtil.drawRegionTo(GameData2.sprites[1], g, g, 0, 0, 240, 233, 0, 87, 0);
		GameData.drawMapAnim((g_Timers >> 1) % 3);
		g.setClip(0, 0, 240, 320);
		for (int i = 0; i < 17; i++) {
			g.setColor(GameData2.nodeColors[GameData2.mapNodes[GameData.chapter][i][3]]);
			g.fillRect(GameData2.mapNodes[GameData.chapter][i][1] - 4, GameData2.mapNodes[GameData.chapter][i][2] - 4, 9, 9);
		}
		if (keyTouched == 0) {
			GameData.drawHint(4, 7, 249);
		}
		if (isConfirm == 1) {
			GameData.drawHint(4, 0, 249);
			GameData.drawYesNo(confirmSel, 120, 308);
		}
		g.setClip(0, 0, 240, 320);
		g.setFont(bigFont);
		g.setColor(0x000000);
		// The side boxes are drawn after the title so a sliding title is hidden at the edges. The
		// arrows are drawn only on every third tick, so they blink.
		g.fillRect(0, 10, 240, 25);
		GraphicsUtil.drawFontText(GameData2.chapterNames[GameData.chapter],
				titleX - bigFont.stringWidth(GameData2.chapterNames[GameData.chapter]) / 2, 12, 0xFFFFFF);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 10, 15, 25);
		g.fillRect(225, 10, 15, 25);
		if (g_Timers % 3 == 0) {
			GraphicsUtil.drawClippedRegion(GameData2.images[2], 76, 73, 4, 7, 4, 19, Transform.leftArrow);
			GraphicsUtil.drawClippedRegion(GameData2.images[2], 76, 73, 4, 7, 232, 19, Transform.rightArrow);
		}
	}

	/**
	 * Starts the map at (88, 104) with the top panel hidden at -38, and reloads the map images,
	 * chapter data and the detail image.
	 */
	private void lordChoiceInit() {
		panelHide = 0;
		panelY = -38;
		state = 0;
		cursorNode = -1;
		mapCursorX = 88;
		mapCursorY = 104;
		SelectionCursor.setPosition(mapCursorX, mapCursorY, 0);
		GraphicsUtil.loadMapImages();
		GameData.initMap();
		GameData.loadChapter(GameData.chapter);
		cursorMoved = 0;
		if (detail != null) {
			detail = null;
		}
		detail = GraphicsUtil.loadImage("/detail.png");
	}

	private void releaseDetail() {
		detail = null;
	}

	// 地图光标逻辑
	private void lordChoiceLogic() {
		if (state == 0) {
			// keyMaskV is used so a held direction moves the cursor 6 px every tick, clamped to 0
			// to 240 across and 0 to 320 down. The first move hides the hint.
			switch (keyMaskV) {
			case 8:
				mapCursorY -= 6;
				if (mapCursorY < 0) {
					mapCursorY = 0;
				}
				if (cursorMoved == 0) {
					cursorMoved = 1;
				}
				break;
			case 16:
				mapCursorY += 6;
				if (mapCursorY > 320) {
					mapCursorY = 320;
				}
				if (cursorMoved == 0) {
					cursorMoved = 1;
				}
				break;
			case 32:
				mapCursorX -= 6;
				if (mapCursorX < 0) {
					mapCursorX = 0;
				}
				if (cursorMoved == 0) {
					cursorMoved = 1;
				}
				break;
			case 64:
				mapCursorX += 6;
				if (mapCursorX > 240) {
					mapCursorX = 240;
				}
				if (cursorMoved == 0) {
					cursorMoved = 1;
				}
				break;
			default:
				break;
			}
			if (keyMaskU == 4096) {
				// cursorNode is only valid for nodes 0..16. It is refreshed in lordChoiceFrame, so it
				// trails the cursor position by one frame.
				if (cursorNode > -1 && cursorNode <= 16) {
					state = 1;
					yesNoSel = 0;
				}
				if (cursorMoved == 0) {
					cursorMoved = 1;
				}
			} else if (keyMaskU == 65536) {
				if (cursorNode > -1 && cursorNode <= 16) {
					state = 2;
				}
				if (cursorMoved == 0) {
					cursorMoved = 1;
				}
			}
		} else if (state == 1) {
			// Left or right flips between yes and no. Key 5 on yes takes the node's column-3 value
			// as storyIndex and starts the story scroll; key 5 on no, or key 9, goes back to
			// moving the cursor.
			if (keyMaskU != 32 && keyMaskU != 64) {
				if (keyMaskU == 4096) {
					if (yesNoSel == 0) {
						GameData.storyIndex = GameData.getNodeValue(cursorNode, 3);
						releaseDetail();
						scrollTextInit(1);
						nowMenu = 16;
					} else {
						state = 0;
					}
				} else if (keyMaskU == 65536) {
					state = 0;
				}
			} else if (yesNoSel == 0) {
				yesNoSel = 1;
			} else {
				yesNoSel = 0;
			}
		} else if (state == 2) {
			// From the stats popup, key 5 opens the start prompt when the cursor is on a node, and
			// key 9 closes the popup.
			if (keyMaskU == 4096) {
				if (cursorNode > -1 && cursorNode <= 16) {
					state = 1;
					yesNoSel = 0;
				}
			} else if (keyMaskU == 65536) {
				state = 0;
			}
		}
	}

	private void lordChoiceFrame() {
		g.setClip(0, 0, 240, 320);
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 240, 87);
		GraphicsUtil.drawRegionTo(GameData2.sprites[1], g, g, 0, 0, 240, 233, 0, 87, 0);
		GameData.drawMapAnim((g_Timers >> 1) % 3);
		g.setClip(0, 0, 240, 320);
		for (int i = 0; i < 17; i++) {
			g.setColor(GameData2.nodeColors[((short[]) GameData2.nodes[i][0])[3]]);
			g.fillRect(((short[]) GameData2.nodes[i][0])[1] - 4, ((short[]) GameData2.nodes[i][0])[2] - 4, 9, 9);
		}
		// The node under the cursor is found here during paint, and lordChoiceLogic reads it on
		// the next tick.
		cursorNode = SelectionCursor.trackFirst(mapCursorX, mapCursorY);
		// 光标在上半屏时提示画在下方，反之画在上方
		if (mapCursorY < 160) {
			if (state == 0) {
				if (cursorMoved == 0) {
					GameData.drawHint(7, -1, 249);
				}
			} else if (state == 1) {
				GameData.drawHint(4, 0, 249);
				GameData.drawYesNo(yesNoSel, 120, 308);
			}
		} else if (state == 0) {
			if (cursorMoved == 0) {
				GameData.drawHint(7, -1, 45);
			}
		} else if (state == 1) {
			GameData.drawHint(4, 0, 45);
			GameData.drawYesNo(yesNoSel, 120, 104);
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		if (state == 2) {
			// The stats popup shows the node's type icon and name, then four stat rows, each with
			// its icon, name and value from getNodeStats(1, node).
			g.fillRect(56, 62, 128, 168);
			GraphicsUtil.drawObjItems(5, 7, 120, 160);
			GraphicsUtil.drawObjItems(14, GameData.getNodeValue(cursorNode, 3), 85, 78);
			GraphicsUtil.drawFontText(GameData2.typeNames[GameData.getNodeValue(cursorNode, 3)], 113, 72, 0xFFFFFF);
			for (int i = 0; i < 4; i++) {
				GraphicsUtil.drawObjItems(6, 5 + i, 69, 112 + i * 18 - 15 + 26);
				GraphicsUtil.drawFontText(GameData2.statNames[i], 100, 106 + i * 18 - 20 + 26, 0xFFFFFF);
				GraphicsUtil.drawNumberSprite(1, GameData.getNodeStats(1, cursorNode)[i], 167, 106 + i * 18 - 12 + 26);
			}
		}
		// The panel slides by 12 px per paint: showing goes -38, -26, -14, -2, then 0; hiding goes
		// back down to -38.
		if (cursorNode > -1 && cursorNode < 17) {
			panelHide = 0;
		} else {
			panelHide = 1;
		}
		if (panelHide == 0) {
			panelY += 12;
			if (panelY > 0) {
				panelY = 0;
			}
		} else {
			panelY -= 12;
			if (panelY < -38) {
				panelY = -38;
			}
		}
		drawNodePanel(cursorNode, panelY);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		if (state == 0) {
			// The detail image is drawn anchored to the bottom-right corner, only while the cursor
			// is moving.
			g.drawImage(detail, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			g.setClip(0, 0, 240, 320);
		} else if (state == 2) {
			g.fillRect(240 - bigFont.stringWidth(GameData2.texts[36]) - 3, 292, bigFont.stringWidth(GameData2.texts[36]) + 3, 28);
			GraphicsUtil.drawFontText(GameData2.texts[36], 240 - bigFont.stringWidth(GameData2.texts[36]), 295, 0xFFFFFF);
		}
	}

	// 顶部节点信息栏
	public void drawNodePanel(int node, int offsetY) {
		// The panel background is drawn even when no node is selected; the icon, name and four
		// stats are drawn only for nodes 0 to 16.
		GraphicsUtil.drawObjItems(0, 0, 0, offsetY);
		if (node > -1 && node < 17) {
			GraphicsUtil.drawObjItems(14, GameData.getNodeValue(node, 3), 18, 18 + offsetY);
			GraphicsUtil.drawFontText(GameData2.typeNames[GameData.getNodeValue(node, 3)],
					(58 - bigFont.stringWidth(GameData2.typeNames[GameData.getNodeValue(node, 3)])) / 2 + 34, 6 + offsetY, 0xFFFFFF);
			GraphicsUtil.drawNumberSprite(1, GameData.getNodeStats(1, node)[0], 124, 7 + offsetY);
			GraphicsUtil.drawNumberSprite(1, GameData.getNodeStats(1, node)[1], 130, 20 + offsetY);
			GraphicsUtil.drawNumberSprite(1, GameData.getNodeStats(1, node)[2], 157, 11 + offsetY);
			GraphicsUtil.drawNumberSprite(1, GameData.getNodeStats(1, node)[3], 163, 24 + offsetY);
		}
	}

	/**
	 * Takes the stage intro lines for storyIndex and starts them at y 180 with no fade.
	 */
	public void storyInit() {
		stageIntroStr = GameData2.stageIntroTexts[GameData.storyIndex];
		storyY = 180;
		storyFade = 0;
	}

	private void releaseStory() {
		stageIntroStr = null;
	}

	/**
	 * Same skip-and-fade pattern as scrollTextLogic; at the end it calls GameData.startStage, goes
	 * to play and starts track 1 when sound is on.
	 */
	private void storyLogic() {
		if (keyMaskU == 4096 && storyFade == 0) {
			storyFade = 1;
		}
		storyY--;
		if (storyY < -(25 * stageIntroStr.length - 160) && storyFade == 0) {
			storyFade = 1;
		}
		if (storyFade > 0) {
			storyFade += 30;
			if (storyFade > 255) {
				storyFade = 255;
				releaseStory();
				GameData.startStage();
				nowMenu = 7;
				if (soundOn == 1) {
					playSound(1);
				}
				return;
			}
		}
	}

	private void storyFrame() {
		g.setFont(bigFont);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		for (int i = 0; i < stageIntroStr.length; i++) {
			int lineY = storyY + i * 25;
			int gray;
			// Same gray ramp as the other scroll screens, but lines start to appear at y 170
			// rather than 220.
			if (lineY >= 170) {
				gray = 0;
			} else if (lineY > 30 && lineY < 170) {
				gray = 20 * (170 - lineY);
				if (gray > 255) {
					gray = 255;
				}
			} else {
				gray = 10 * (lineY - 10);
				if (gray < 0) {
					gray = 0;
				}
			}
			if (gray - storyFade < 0) {
				g.setColor(0x000000);
			} else {
				g.setColor(gray - storyFade, gray - storyFade, gray - storyFade);
			}
			g.drawString(stageIntroStr[i], (240 - g.getFont().stringWidth(stageIntroStr[0])) / 2, storyY + i * 25, 0);
		}
		g.setColor(0xFFFFFF);
		g.drawString("Далее", 0, 295, 0);
	}

	/**
	 * Play starts with its cursor where the map cursor was left.
	 */
	public void playInit() {
		GameData.cursorX = mapCursorX;
		GameData.cursorY = mapCursorY;
		SelectionCursor.setPosition(GameData.cursorX, GameData.cursorY, 0);
	}

	private void initPlay() {
	}

	/**
	 * Play logic runs GameData.logic before GameData.update on every tick.
	 */
	private void playLogic() {
		GameData.logic();
		GameData.update();
	}

	private void playFrame() {
		GameData.paint();
	}

	public static void playSound(int index) {
		// soundAvailable gates all sound calls; the callers check soundOn, the player's choice.
		if (soundAvailable == 1) {
			MusicPlayer.playTrack(index);
		}
	}

	public static void stopSound() {
		if (soundAvailable == 1) {
			MusicPlayer.stopMusic();
		}
	}

	// 键码转换为按键掩码
	private int getKeyMask(int keyCode) {
		// Maps key codes to the masks the screens test. Codes -1 to -4 are directions, -5 and -6
		// confirm (4096), and -7 cancels (65536). Digits 2, 4, 6 and 8 repeat the directions, 5
		// confirms and 9 cancels. Digits 0, 1, 3 and 7 get their own bits, which no screen here
		// tests, and any other code gives 0.
		int mask = 0;
		switch (keyCode) {
		case -7:
			mask = 65536;
			break;
		case -6:
			mask = 4096;
			break;
		case -5:
			mask = 4096;
			break;
		case -4:
			mask = 64;
			break;
		case -3:
			mask = 32;
			break;
		case -2:
			mask = 16;
			break;
		case -1:
			mask = 8;
			break;
		case 48:
			mask = 128;
			break;
		case 49:
			mask = 256;
			break;
		case 50:
			mask = 8;
			break;
		case 51:
			mask = 1024;
			break;
		case 52:
			mask = 32;
			break;
		case 53:
			mask = 4096;
			break;
		case 54:
			mask = 64;
			break;
		case 55:
			mask = 16384;
			break;
		case 56:
			mask = 16;
			break;
		case 57:
			mask = 65536;
			break;
		default:
			break;
		}
		return mask;
	}

	/**
	 * keyMaskW is replaced, not ORed, so only the most recently pressed key counts as down.
	 */
	protected void keyPressed(int keyCode) {
		if (keyLock) {
			return;
		}
		keyLock = true;
		keyMaskW = getKeyMask(keyCode);
		keyLock = false;
	}

	protected void keyReleased(int keyCode) {
		// Only the released key's bits are cleared. Example: press 2 (8), then 6 (keyMaskW becomes
		// 64), then release 2: 64 & 8 is 0, so 6 stays down. Key 2 and the up key share bit 8, so
		// releasing either clears it.
		if ((keyMaskW & getKeyMask(keyCode)) != 0) {
			keyMaskW &= ~getKeyMask(keyCode);
		}
	}
}
