import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The state of a play and the play screen (menu 7): the map, a pick, an attack, the rivals'
 * turn and the end of a chapter. Most of the fields are the ones SaveManager saves and resets.
 */
public class GameData {
	public static int chapter = 0;
	// The player's lord, an owner value of the node tables.
	public static int storyIndex = 0;
	// 0 while on the map; the pause screen resumes the map music by it.
	public static int nodeType = 0;
	public static int mapParam = 0;
	public static int mapMode = 0;
	public static int cursorX = 88;
	public static int cursorY = 104;
	// 0 lets SelectionCursor draw the pointer at the first cursor; 1 holds it on a picked node.
	public static int cursorMode = 0;
	public static int currentPlayer = 0;
	public static int dayCount = 1;
	// The node picked as the source of an attack, -1 for none.
	public static int targetIndex = -1;
	// The result of the player's last attack: 0 none, 1 won, 2 lost.
	public static int messageIndex = 0;
	public static int[] messageArgs = new int[3];
	// [2] is the y of the node panel, which slides between -38 (hidden) and 0.
	public static int[] cameraOffset = { 0, 0, -38 };
	// The node under the cursor, found while painting, -1 for none.
	private static int cursorNode = -1;

	// Saved and reset by SaveManager; the play screen does not use these.
	public static int sceneState = 0;
	public static int sceneTimer = 0;
	public static int eventState = 0;
	public static int eventStep = 0;
	public static int eventTimer = 0;
	public static int dialogIndex = 0;
	public static byte mapId = 0;
	public static byte partySize = 0;
	public static byte activeSlot = -1;
	public static int playerDirection = 0;
	public static int moveStep = 0;
	public static int animFrame = 0;
	public static int selectIndex = 0;
	public static int tickCount = 0;
	public static int menuCursor = 0;
	public static int menuPage = 0;
	public static int menuScroll = 0;
	public static int subMenuCursor = 0;
	public static int subMenuPage = 0;
	public static int battleState = 0;
	public static int battleTimer = 0;
	public static int battleTurn = 0;
	public static int battleCursor = 0;
	public static int enemyIndex = 0;
	public static int damageValue = 0;
	public static int effectTimer = 0;
	public static int shakeX = 0;
	public static int shakeY = 0;
	public static int messageTimer = 0;
	public static int shopCursor = 0;
	public static int shopPage = 0;
	public static int tradeCount = 0;
	public static int taskCursor = 0;
	public static int taskPage = 0;
	public static int fadeLevel = 0;
	public static int fadeTimer = 0;
	public static int money = 0;
	public static int experience = 0;
	public static int playTime = 0;
	public static int score = 0;
	public static int reputation = 0;
	public static short stepCount;
	public static int[] viewOffset = new int[4];
	public static int[] cursorPosition = new int[3];
	public static int[] switches = new int[8];
	public static int[] slotIndices = new int[8];
	public static int[][] partyStates = new int[2][11];
	public static Vector inventory = new Vector();
	public static Vector learnedSkills = new Vector();
	public static Vector keyItems = new Vector();

	public static short getNodeValue(int node, int field) {
		return ((short[]) GameData2.nodes[node][0])[field];
	}

	// The node's four stats; table 1 is the live map, any other the chapter's starting one.
	public static int[] getNodeStats(int table, int node) {
		short[] row = table == 1 ? (short[]) GameData2.nodes[node][0] : GameData2.mapNodes[chapter][node];
		return new int[] { row[4], row[5], row[6], row[7] };
	}

	// Clears what a map holds besides its nodes: the pick, the cursor and panel, units and markers.
	public static void initMap() {
		targetIndex = -1;
		cursorMode = 0;
		nodeType = 0;
		cameraOffset[2] = -38;
		GameData2.units.removeAllElements();
		GameData2.markers.removeAllElements();
	}

	// Starts chapter c on day 1 with no attack made yet.
	public static void loadChapter(int c) {
		chapter = c;
		dayCount = 1;
		messageIndex = 0;
	}

	// Starts play on the chapter now in chapter, whose nodes are already copied in.
	public static void startStage() {
		initMap();
		loadChapter(chapter);
		cursorX = 88;
		cursorY = 104;
		SelectionCursor.setPosition(cursorX, cursorY, 0);
	}

	public static void drawMapAnim(int frame) {
		GraphicsUtil.drawObjItems(1, frame, 200, 100);
	}

	// A bar across the screen at y with texts[hint + arg].
	public static void drawHint(int hint, int arg, int y) {
		String text = GameData2.texts[hint + arg];
		MainCanvas.g.setClip(0, 0, 240, 320);
		MainCanvas.g.setColor(0x000000);
		MainCanvas.g.fillRect(0, y, 240, 20);
		GraphicsUtil.drawFontText(text, (240 - MainCanvas.bigFont.stringWidth(text)) / 2, y + 3, 0xFFFFFF);
	}

	// "Да" (sel 0) and "Нет" (sel 1) around x, the selected one in brackets.
	public static void drawYesNo(int sel, int x, int y) {
		String yes = sel == 0 ? "[Да]" : "Да";
		String no = sel == 1 ? "[Нет]" : "Нет";
		MainCanvas.g.setClip(0, 0, 240, 320);
		MainCanvas.g.setColor(0x000000);
		MainCanvas.g.fillRect(x - 60, y - 2, 120, 16);
		GraphicsUtil.drawFontText(yes, x - 10 - MainCanvas.bigFont.stringWidth(yes), y, 0xFFFFFF);
		GraphicsUtil.drawFontText(no, x + 10, y, 0xFFFFFF);
	}

	public static void logic() {
		// The cursor moves 6 px a tick while an arrow is held, within the screen.
		switch (MainCanvas.keyMaskV) {
		case 8:
			cursorY = Math.max(0, cursorY - 6);
			break;
		case 16:
			cursorY = Math.min(320, cursorY + 6);
			break;
		case 32:
			cursorX = Math.max(0, cursorX - 6);
			break;
		case 64:
			cursorX = Math.min(240, cursorX + 6);
			break;
		default:
			break;
		}
		if (MainCanvas.keyMaskU == 4096 && cursorNode > -1 && cursorNode <= 16) {
			if (getNodeValue(cursorNode, 3) == storyIndex) {
				targetIndex = cursorNode;
				cursorMode = 1;
			} else if (targetIndex != -1) {
				playTurn(targetIndex, cursorNode);
			}
		} else if (MainCanvas.keyMaskU == 65536) {
			if (targetIndex != -1) {
				targetIndex = -1;
				cursorMode = 0;
			} else {
				SaveManager.saveGame();
				MyMIDlet.engine.prepareLevel();
				MainCanvas.nowMenu = 5;
				if (MainCanvas.soundOn == 1) {
					MainCanvas.playSound(0);
				}
			}
		}
	}

	public static void update() {
		// The node panel slides 12 px a tick, in over a node and out off one.
		if (cursorNode > -1 && cursorNode < 17) {
			cameraOffset[2] = Math.min(0, cameraOffset[2] + 12);
		} else {
			cameraOffset[2] = Math.max(-38, cameraOffset[2] - 12);
		}
	}

	public static void paint() {
		Graphics g = MainCanvas.g;
		g.setClip(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 87);
		GraphicsUtil.drawRegionTo(GameData2.sprites[1], g, g, 0, 0, 240, 233, 0, 87, 0);
		drawMapAnim((MainCanvas.g_Timers >> 1) % 3);
		g.setClip(0, 0, 240, 320);
		for (int i = 0; i < 17; i++) {
			g.setColor(GameData2.nodeColors[getNodeValue(i, 3)]);
			g.fillRect(getNodeValue(i, 1) - 4, getNodeValue(i, 2) - 4, 9, 9);
		}
		if (targetIndex == -1) {
			cursorNode = SelectionCursor.trackFirst(cursorX, cursorY);
		} else {
			// The first cursor stays on the picked node and the second one finds the target.
			SelectionCursor.trackFirst(getNodeValue(targetIndex, 1), getNodeValue(targetIndex, 2));
			cursorNode = SelectionCursor.trackSecond(cursorX, cursorY);
			if (cursorNode > -1 && getNodeValue(cursorNode, 3) == 7) {
				cursorNode = -1;
			}
		}
		MyMIDlet.engine.drawNodePanel(cursorNode, cameraOffset[2]);
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 292, 240, 28);
		GraphicsUtil.drawFontText(GameData2.texts[20] + " " + dayCount, 2, 295, 0xFFFFFF);
		if (messageIndex > 0) {
			String result = GameData2.texts[20 + messageIndex];
			GraphicsUtil.drawFontText(result, (240 - MainCanvas.bigFont.stringWidth(result)) / 2, 295, 0xFFFF00);
		}
		GraphicsUtil.drawFontText(GameData2.texts[36], 240 - MainCanvas.bigFont.stringWidth(GameData2.texts[36]), 295, 0xFFFFFF);
	}

	// The player's attack, then the rivals' turn and the next day, when each of the player's
	// nodes gains a tenth of its treasury in troops; then the chapter may end.
	public static void playTurn(int from, int to) {
		messageIndex = attack(from, to) ? 1 : 2;
		messageArgs[0] = from;
		messageArgs[1] = to;
		rivalTurn();
		for (int i = 0; i < 17; i++) {
			short[] n = (short[]) GameData2.nodes[i][0];
			if (n[3] == storyIndex) {
				n[4] += n[7] / 10;
			}
		}
		dayCount++;
		targetIndex = -1;
		cursorMode = 0;
		checkEnd();
	}

	/**
	 * Node from attacks node to. The attacker rolls from half to all of its troops plus attack,
	 * the defender the same with troops plus defence; the higher roll wins, a tie holds. Each side
	 * loses a quarter of the other's roll, and a won attack moves half the attacker's troops in.
	 */
	public static boolean attack(int from, int to) {
		short[] a = (short[]) GameData2.nodes[from][0];
		short[] d = (short[]) GameData2.nodes[to][0];
		int atk = GraphicsUtil.randomInt((a[4] + a[5]) / 2, a[4] + a[5]);
		int def = GraphicsUtil.randomInt((d[4] + d[6]) / 2, d[4] + d[6]);
		a[4] = (short) Math.max(0, a[4] - def / 4);
		d[4] = (short) Math.max(0, d[4] - atk / 4);
		if (atk <= def) {
			return false;
		}
		d[3] = a[3];
		d[4] = (short) (a[4] / 2);
		a[4] -= d[4];
		return true;
	}

	// Each rival lord that holds a node attacks once: its node with the most troops attacks the
	// weakest (troops plus defence) node of another lord.
	public static void rivalTurn() {
		for (int lord = 0; lord < GameData2.typeNames.length; lord++) {
			int from = -1;
			int to = -1;
			for (int i = 0; lord != storyIndex && i < 17; i++) {
				short[] n = (short[]) GameData2.nodes[i][0];
				if (n[3] == lord) {
					if (from == -1 || n[4] > getNodeValue(from, 4)) {
						from = i;
					}
				} else if (n[3] != 7 && (to == -1 || n[4] + n[6] < getNodeValue(to, 4) + getNodeValue(to, 6))) {
					to = i;
				}
			}
			if (from != -1 && to != -1) {
				attack(from, to);
			}
		}
	}

	// No node left is game over; every claimed node of 0..16 the player's wins the chapter.
	public static void checkEnd() {
		int own = 0;
		int rivals = 0;
		for (int i = 0; i < 17; i++) {
			if (getNodeValue(i, 3) == storyIndex) {
				own++;
			} else if (getNodeValue(i, 3) != 7) {
				rivals++;
			}
		}
		if (own == 0) {
			MainCanvas.nowMenu = 10;
		} else if (rivals == 0 && chapter < GameData2.mapNodes.length - 1) {
			chapter++;
			for (int i = 0; i < 20; i++) {
				GameData2.nodes[i][0] = new short[9];
				GameData2.nodes[i][1] = new Vector();
				System.arraycopy(GameData2.mapNodes[chapter][i], 0, (short[]) GameData2.nodes[i][0], 0, 9);
			}
			MyMIDlet.engine.storyInit();
			MainCanvas.nowMenu = 17;
		} else if (rivals == 0) {
			MyMIDlet.engine.endInit();
			MainCanvas.nowMenu = 9;
		}
	}
}
