import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game's tables and texts, and the image slots that GraphicsUtil fills.
 */
public class GameData2 {
	public static Image[] images = new Image[8];
	public static Image[] sprites = new Image[7];
	public static Image[] startImages = new Image[3];
	public static Image[] menuImages = new Image[2];
	public static Image zhiLingImage = null;

	// Draw tables that GraphicsUtil reads from nDrawPos.bin, objItem.bin and npcItem.bin;
	// heroData is loadHeroData's, which nothing calls.
	public static short[][] drawPos = null;
	public static short[][][] objItems = null;
	public static short[][][][] npcItems = null;
	public static short[][] heroData = null;

	/**
	 * The live map: per node a short[9] copied from mapNodes and a Vector. A node row is id, x,
	 * y, owner (a lord, or 7 for unclaimed), the four stats named by statNames, and a spare 0.
	 */
	public static Object[][] nodes = null;
	public static Vector markers = new Vector();
	public static Vector units = new Vector();
	public static int[] modes = new int[1];

	// Each chapter's starting map; nodes 17 to 19 are unclaimed and off the screen.
	public static short[][][] mapNodes = {
			{
				{ 0, 30, 110, 0, 110, 15, 25, 70, 0 },
				{ 1, 75, 110, 0, 60, 10, 40, 60, 0 },
				{ 2, 30, 150, 0, 70, 20, 30, 20, 0 },
				{ 3, 75, 150, 7, 0, 0, 0, 0, 0 },
				{ 4, 120, 110, 7, 0, 0, 0, 0, 0 },
				{ 5, 165, 110, 1, 140, 15, 10, 25, 0 },
				{ 6, 210, 110, 1, 120, 25, 10, 35, 0 },
				{ 7, 165, 150, 1, 70, 30, 25, 20, 0 },
				{ 8, 210, 150, 1, 190, 30, 10, 35, 0 },
				{ 9, 120, 190, 7, 0, 0, 0, 0, 0 },
				{ 10, 30, 230, 2, 160, 35, 30, 20, 0 },
				{ 11, 75, 230, 2, 150, 30, 25, 20, 0 },
				{ 12, 30, 270, 2, 90, 10, 30, 85, 0 },
				{ 13, 75, 270, 2, 80, 20, 25, 30, 0 },
				{ 14, 165, 230, 0, 140, 10, 30, 40, 0 },
				{ 15, 210, 230, 1, 140, 40, 35, 30, 0 },
				{ 16, 120, 270, 2, 70, 30, 30, 70, 0 },
				{ 17, -20, -20, 7, 0, 0, 0, 0, 0 },
				{ 18, -20, -20, 7, 0, 0, 0, 0, 0 },
				{ 19, -20, -20, 7, 0, 0, 0, 0, 0 } },
			{
				{ 0, 120, 105, 1, 90, 20, 10, 60, 0 },
				{ 1, 80, 130, 1, 170, 10, 30, 20, 0 },
				{ 2, 160, 130, 1, 150, 15, 25, 70, 0 },
				{ 3, 40, 160, 0, 140, 25, 40, 45, 0 },
				{ 4, 200, 160, 2, 130, 30, 25, 45, 0 },
				{ 5, 120, 160, 7, 0, 0, 0, 0, 0 },
				{ 6, 40, 200, 0, 100, 15, 40, 30, 0 },
				{ 7, 80, 200, 0, 170, 40, 15, 25, 0 },
				{ 8, 160, 200, 2, 150, 20, 30, 55, 0 },
				{ 9, 200, 200, 2, 110, 35, 25, 40, 0 },
				{ 10, 120, 220, 7, 0, 0, 0, 0, 0 },
				{ 11, 40, 245, 0, 150, 10, 10, 60, 0 },
				{ 12, 200, 245, 2, 120, 15, 40, 45, 0 },
				{ 13, 80, 270, 7, 0, 0, 0, 0, 0 },
				{ 14, 160, 270, 1, 80, 25, 25, 20, 0 },
				{ 15, 120, 285, 1, 160, 10, 40, 60, 0 },
				{ 16, 20, 120, 0, 150, 40, 40, 45, 0 },
				{ 17, -20, -20, 7, 0, 0, 0, 0, 0 },
				{ 18, -20, -20, 7, 0, 0, 0, 0, 0 },
				{ 19, -20, -20, 7, 0, 0, 0, 0, 0 } },
			{
				{ 0, 25, 100, 2, 110, 35, 20, 65, 0 },
				{ 1, 70, 125, 2, 130, 30, 40, 55, 0 },
				{ 2, 115, 100, 7, 0, 0, 0, 0, 0 },
				{ 3, 160, 125, 0, 70, 40, 10, 40, 0 },
				{ 4, 205, 100, 0, 130, 35, 35, 25, 0 },
				{ 5, 25, 155, 2, 60, 35, 35, 40, 0 },
				{ 6, 70, 180, 1, 160, 30, 35, 85, 0 },
				{ 7, 115, 155, 0, 130, 20, 35, 50, 0 },
				{ 8, 160, 180, 0, 160, 20, 10, 55, 0 },
				{ 9, 205, 155, 0, 110, 15, 30, 25, 0 },
				{ 10, 25, 210, 1, 130, 10, 15, 80, 0 },
				{ 11, 70, 235, 1, 100, 15, 35, 35, 0 },
				{ 12, 115, 210, 7, 0, 0, 0, 0, 0 },
				{ 13, 160, 235, 2, 120, 25, 40, 55, 0 },
				{ 14, 205, 210, 7, 0, 0, 0, 0, 0 },
				{ 15, 25, 265, 1, 70, 15, 25, 50, 0 },
				{ 16, 115, 270, 1, 140, 20, 15, 85, 0 },
				{ 17, -20, -20, 7, 0, 0, 0, 0, 0 },
				{ 18, -20, -20, 7, 0, 0, 0, 0, 0 },
				{ 19, -20, -20, 7, 0, 0, 0, 0, 0 } } };

	// Node colours by owner: the lords first, 7 is unclaimed.
	public static int[] nodeColors = { 0xE02020, 0x2040E0, 0x20A020, 0xE0A000, 0xA020C0, 0x20C0C0, 0x606060, 0x909090 };
	public static String[] typeNames = { "Ярослав", "Всеволод", "Мстислав" };
	public static String[] statNames = { "Войско", "Атака", "Защита", "Казна" };
	public static String[] chapterNames = { "Глава 1. Север", "Глава 2. Река", "Глава 3. Столица" };

	public static String[] introTexts = { "Старый князь умер,", "не оставив наследника.", "Трое владык делят", "его земли.",
			"Кто соберёт их", "под одной рукой,", "тот и станет", "великим князем." };

	// storyTexts[chapter][lord]: the story that leads into each chapter.
	public static String[][][] storyTexts = {
			{ { "Ярослав поднял", "северные дружины." }, { "Всеволод собрал", "конницу у степи." },
					{ "Мстислав укрепил", "южные города." } },
			{ { "Север покорён.", "Впереди река", "и её переправы." }, { "Степь за нами.", "Пора идти", "к реке." },
					{ "Юг наш.", "Река станет", "новой границей." } },
			{ { "Река позади.", "Столица ждёт", "своего князя." }, { "Переправы взяты.", "Осталась", "столица." },
					{ "Враги ослабли.", "Пора брать", "столицу." } } };
	// stageIntroTexts[lord]: shown before each further chapter.
	public static String[][] stageIntroTexts = { { "Дружина готова.", "Новый поход", "начинается." },
			{ "Кони осёдланы.", "Новый поход", "начинается." }, { "Войско в сборе.", "Новый поход", "начинается." } };
	// endTexts[lord]: the ending of the player's lord.
	public static String[][] endTexts = { { "Ярослав взошёл", "на престол.", "Земли едины." },
			{ "Всеволод взошёл", "на престол.", "Земли едины." }, { "Мстислав взошёл", "на престол.", "Земли едины." } };

	/**
	 * UI texts. GameData.drawHint shows texts[hint + arg]: 4 the yes/no question, 6 how to choose
	 * a lord, 11 how to choose a chapter. 20 to 22 are the play screen's day and attack results,
	 * 36 the back label and 46 the game-over line.
	 */
	public static String[] texts = {
			"", "", "", "", "Вы уверены?", "", "Выберите владыку: 5", "", "", "",
			"", "Влево/вправо - глава, 5 - выбор", "", "", "", "", "", "", "", "",
			"День", "Узел взят!", "Атака отбита", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "Назад", "", "", "",
			"", "", "", "", "", "", "Вы проиграли" };
}
