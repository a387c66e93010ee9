/**
 * Central store of fixed values and a few mutable globals: a 240 by 320 screen and canvas,
 * negative key codes for the directional, fire and soft keys, scene identifiers 48 to 57, one-bit
 * flag masks, mode numbers and limits. Other classes read the constants and may write the plain
 * static ints, which act as state shared across the program. GraphicsUtil reads flipFlag as its
 * mirror transform.
 */
public class GameConstants {
	/**
	 * GraphicsUtil resets clips with the literal values 240 and 320, not these constants, so
	 * changing the size here does not change those resets.
	 */
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;
	public static final int CANVAS_WIDTH = 240;
	public static final int CANVAS_HEIGHT = 320;

	public static final int ORIGIN_X = 0;
	public static final int ORIGIN_Y = 0;

	public static final int KEY_LEFT = -6;
	public static final int KEY_RIGHT = -7;
	public static final int KEY_UP = -5;
	public static final int KEY_DOWN = -1;
	public static final int KEY_FIRE = -2;
	public static final int KEY_SOFT_LEFT = -3;
	public static final int KEY_SOFT_RIGHT = -4;

	public static final int SCENE_MAIN = 48;
	public static final int SCENE_GAME = 49;
	public static final int SCENE_SHOP = 50;
	public static final int SCENE_START = 51;
	public static final int SCENE_HELP = 52;
	public static final int SCENE_MENU = 53;
	public static final int SCENE_OPTIONS = 54;
	public static final int SCENE_RANKING = 55;
	public static final int SCENE_STORY = 56;
	public static final int SCENE_ENDING = 57;

	/**
	 * Each mask is one bit, FLAG_BITn equal to 1 shifted left by n, so masks combine with | and
	 * are tested with &.
	 */
	public static final int FLAG_BIT0 = 0x0001;
	public static final int FLAG_BIT1 = 0x0002;
	public static final int FLAG_BIT2 = 0x0004;
	public static final int FLAG_BIT3 = 0x0008;
	public static final int FLAG_BIT4 = 0x0010;
	public static final int FLAG_BIT5 = 0x0020;
	public static final int FLAG_BIT6 = 0x0040;
	public static final int FLAG_BIT7 = 0x0080;
	public static final int FLAG_BIT8 = 0x0100;
	public static final int FLAG_BIT9 = 0x0200;
	public static final int FLAG_BIT10 = 0x0400;
	public static final int FLAG_BIT11 = 0x0800;
	public static final int FLAG_BIT12 = 0x1000;
	public static final int FLAG_BIT13 = 0x2000;
	public static final int FLAG_BIT14 = 0x4000;
	public static final int FLAG_BIT15 = 0x8000;
	public static final int FLAG_BIT16 = 0x10000;

	public static final int MODE_NONE = 0;
	public static final int MODE_A = 1;
	public static final int MODE_B = 2;
	public static final int MODE_C = 3;
	public static final int MODE_D = 4;
	public static final int MODE_E = 5;
	/**
	 * The mode values are not contiguous: no constant is 6, so MODE_F is 7.
	 */
	public static final int MODE_F = 7;
	public static final int MODE_G = 8;
	public static final int MODE_H = 9;
	public static final int MODE_I = 10;
	public static final int MODE_J = 11;
	public static final int MODE_K = 12;
	public static final int MODE_L = 13;
	public static final int MODE_M = 14;
	public static final int MODE_N = 15;
	public static final int MODE_O = 16;
	public static final int MODE_P = 17;

	public static final int STATE_IDLE = 0;

	public static int currentState = 0;

	/**
	 * Used as the drawRegion transform for mirrored parts; 2 is Sprite.TRANS_MIRROR, a horizontal
	 * flip. The field isn't final, so a change at runtime affects every later mirrored draw.
	 */
	public static int flipFlag = 2;
	public static int selectedIndex = 1;
	public static int cursor = 5;
	public static int pageIndex = 3;
	public static int menuIndex = 6;

	public static final int MAX_ITEMS = 6;
	public static final int MAX_LEVEL = 25;
}
