/*
 * Static drawing and resource helpers for a 240 by 320 MIDP canvas, mostly painting through the
 * shared MainCanvas.g with anchor 0 (top-left) and resetting the clip to the full screen
 * afterwards. Composite sprites are built from three short tables in GameData2: drawPos rows give
 * source rectangles, and objItems and npcItems list parts as triples that index drawPos.
 * loadAnimations must fill those tables before any composite draw. Images load lazily into
 * GameData2 slots in groups and are released by nulling the slots, and numbers are drawn from
 * digit strips through getDigitBytes.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil {
	private static Random random = new Random();
	/**
	 * getDigitBytes returns this same array on every call, so a second call overwrites the first
	 * result; draw a number before asking for the next.
	 */
	private static byte[] digitBuffer = new byte[10];

	public static int randomInt(int lower, int upper) {
		int result;
		if (lower == upper) {
			return lower;
		}
		int min;
		int max;
		// Bounds may arrive in either order; ordering them keeps max - min + 1 positive for the
		// modulus below.
		if (lower > upper) {
			max = lower;
			min = upper;
		} else {
			max = upper;
			min = lower;
		}
		// Picks a value in [min, max] inclusive; "- (0 - min)" adds min back. Example: lower 3,
		// upper 7 gives a draw mod 5 plus 3, so 3..7. The shift keeps the draw non-negative.
		result = (random.nextInt() >>> 1) % (max - min + 1) - (0 - min);
		return result;
	}

	public static Image loadImage(String path) {
		try {
			// A read failure returns null instead of throwing, and the loaders below fill only
			// null slots, so a failed image is tried again on their next call.
			return Image.createImage(path);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The second Graphics argument is ignored; drawing goes only to graph, with (destX, destY) as
	 * the region's upper-left corner.
	 */
	public static void drawRegionTo(Image image, Graphics graph, Graphics ignored, int x1, int y1, int w, int h, int destX, int destY, int flip) {
		graph.drawRegion(image, x1, y1, w, h, flip, destX, destY, 0);
	}

	public static void drawClippedRegion(Image image, int x1, int y1, int w, int h, int destX, int destY, int transform) {
		// The clip is reset to the full screen afterwards so later draws aren't cut to this
		// rectangle.
		MainCanvas.g.setClip(destX, destY, w, h);
		MainCanvas.g.drawRegion(image, x1, y1, w, h, transform, destX, destY, 0);
		MainCanvas.g.setClip(0, 0, 240, 320);
	}

	public static void drawScreenRegion(Image image, int x1, int y1, int w, int h, int destX, int destY, int transform) {
		MainCanvas.g.drawRegion(image, x1, y1, w, h, transform, destX, destY, 0);
	}

	// Clips the drawn region to the given bounds when a clip width is set.
	private static void drawBoundedRegion(Image image, int x1, int y1, int w, int h, int x2, int y2, int transform, int setClipX, int setClipY, int setClipRegionWidth, int setClipRegionHeight) {
		// Intersects the sprite rectangle with the box: left and top move in to the box edge, and
		// width and height shrink so the right and bottom stop at the box. Example: x2 100, w 40,
		// box x 110 width 20 gives clipX 110 and width 130 - 110 = 20, so only 110..129 shows. A
		// box width of 0 clips to the sprite itself.
		int clipX = x2;
		int clipY = y2;
		int clipRegionWidth = w;
		int clipRegionHeight = h;
		if (setClipRegionWidth != 0) {
			if (x2 < setClipX) {
				clipX = setClipX;
			}
			if (y2 < setClipY) {
				clipY = setClipY;
			}
			if ((clipX + clipRegionWidth) > (setClipX + setClipRegionWidth)) {
				clipRegionWidth = (setClipX + setClipRegionWidth) - clipX;
			}
			if ((clipY + clipRegionHeight) > (setClipY + setClipRegionHeight)) {
				clipRegionHeight = (setClipY + setClipRegionHeight) - clipY;
			}
		}
		MainCanvas.g.setClip(clipX, clipY, clipRegionWidth, clipRegionHeight);
		MainCanvas.g.drawRegion(image, x1, y1, w, h, transform, x2, y2, 0);
		MainCanvas.g.setClip(0, 0, 240, 320);
	}

	public static void drawText(String text, Graphics target, int x, int y) {
		target.drawString(text, x, y, 0);
	}

	public static void drawFontText(String text, int x, int y, int colorCode) {
		// The font and color set here stay on MainCanvas.g for later draws.
		MainCanvas.g.setClip(0, 0, 240, 320);
		MainCanvas.g.setFont(MainCanvas.bigFont);
		MainCanvas.g.setColor(colorCode);
		MainCanvas.g.drawString(text, x, y, 0);
	}

	public static void drawImageClipped(int x, int y, Image image, int srcX, int srcY, int regionWidth, int regionHeight) {
		MainCanvas.g.setClip(x, y, regionWidth, regionHeight);
		MainCanvas.g.drawImage(image, x - srcX, y - srcY, 0);
		MainCanvas.g.setClip(0, 0, 240, 320);
	}

	public static void drawColoredText(String text, int x, int y, int mode) {
		// Both modes draw white as the lower copy; mode 0 puts black text over it, any other mode
		// gray (0xAAAAAA).
		if (mode == 0) {
			drawShadowText(text, x, y, 0xFFFFFF, 0);
		} else {
			drawShadowText(text, x, y, 0xFFFFFF, 0xAAAAAA);
		}
	}

	public static void drawShadowText(String text, int x, int y, int primaryColor, int secondaryColor) {
		MainCanvas.g.setClip(0, 0, 240, 320);
		MainCanvas.g.setFont(MainCanvas.bigFont);
		// The primary color goes one pixel lower first and the secondary at y over it, so the
		// primary shows only as a one-pixel edge under the glyphs.
		MainCanvas.g.setColor(primaryColor);
		MainCanvas.g.drawString(text, x, y + 1, 0);
		MainCanvas.g.setColor(secondaryColor);
		MainCanvas.g.drawString(text, x, y, 0);
	}

	// Element 0 holds the digit count, the following elements the digits from least significant up.
	public static final byte[] getDigitBytes(int value) {
		// Clamping to nine digits fits the nine slots after the count byte. Example: 305 stores
		// count 3 and digits 5, 0, 3, the other slots 0; 0 stores count 1 and one 0 digit.
		if (value > 999999999) {
			value = 999999999;
		}
		digitBuffer[0] = 1;
		for (int index = 0; index < 9; ++index) {
			digitBuffer[index + 1] = (byte) (value % 10);
			if ((value /= 10) > 0) {
				digitBuffer[0] = (byte) (digitBuffer[0] + 1);
			}
		}
		return digitBuffer;
	}

	/**
	 * Expects the getDigitBytes layout, count first then units upward, but as an int array, so a
	 * byte result must be copied before it is passed.
	 */
	public static final void drawNumber(Image image, Graphics graph, Graphics g2, int[] digits, int x, int y, int spacing, int startSrcX, int srcY, int digitWidth, int digitHeight, boolean isRTL) {
		int index;
		// Digit d comes from startSrcX + d * digitWidth. With isRTL true the highest digit sits at
		// x and the number extends right; otherwise the units digit sits at x and higher digits
		// step left. Example, 3 digits of width 9: true puts hundreds, tens and units at x, x+9
		// and x+18; false puts units, tens and hundreds at x, x-9 and x-18.
		if (isRTL) {
			for (index = 0; index < digits[0]; ++index) {
				drawRegionTo(image, graph, g2, startSrcX + (digits[index + 1] * digitWidth), srcY, digitWidth, digitHeight, x + ((digits[0] - index - 1) * digitWidth), y, 0);
			}
		} else {
			for (index = 0; index < digits[0]; ++index) {
				drawRegionTo(image, graph, g2, startSrcX + (digits[index + 1] * digitWidth), srcY, digitWidth, digitHeight, x - (index * digitWidth), y, 0);
			}
		}
	}

	/**
	 * Numbers are right-aligned, units at x and each higher digit further left. Type 0 uses 9 by
	 * 11 glyphs in images[1], 1 uses 6 by 8 glyphs in sprites[2], 2 and 3 use two rows of 5 by 8
	 * glyphs in images[2] placed 6 pixels apart; other types draw nothing. loadCommonImages must
	 * have filled these slots.
	 */
	public static final void drawNumberSprite(int spriteType, int value, int x, int y) {
		byte[] digits = getDigitBytes(value);
		int index;
		switch (spriteType) {

			case 0:
			for (index = 0; index < digits[0]; ++index) {
				drawRegionTo(GameData2.images[1], MainCanvas.g, MainCanvas.g, 32 + (digits[index + 1] * 9), 4, 9, 11, x - (index * 9), y, 0);
			}
			break;
			case 1:
			for (index = 0; index < digits[0]; ++index) {
				drawRegionTo(GameData2.sprites[2], MainCanvas.g, MainCanvas.g, 0 + (digits[index + 1] * 6), 0, 6, 8, x - (index * 6), y, 0);
			}
			break;
			case 2:
			for (index = 0; index < digits[0]; ++index) {
				drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, 6 + (digits[index + 1] * 5), 64, 5, 8, x - (index * 6), y, 0);
			}
			break;
			case 3:
			for (index = 0; index < digits[0]; ++index) {
				drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, 6 + (digits[index + 1] * 5), 72, 5, 8, x - (index * 6), y, 0);
			}
			break;
			default:
			break;
			}
	}

	public static InputStream getResourceStream(String path) {
		// The String literal's class only serves as a handle for getResourceAsStream; a path
		// starting with / resolves from the resource root.
		return "a".getClass().getResourceAsStream(path);
	}

	public static byte zeroByte() {
		return 0;
	}

	public static void noOpA() {
	}

	public static void noOpB() {
	}

	public static void noOpC(String ignored) {
	}

	public static void noOpD() {
	}

	public static void noOpE(int ignored) {
	}

	public static void drawObjItems(int objItemType, int frameIdx, int x, int y) {
		// Each objItems[type][frame] is a flat list of triples: drawPos row, then part center x
		// and center y relative to (x, y); elements past the last full triple are ignored. An
		// out-of-range type or frame prints a message and draws nothing, but part indexes must
		// already be valid drawPos rows.
		if ((objItemType >= GameData2.objItems.length) || (objItemType < 0) || (frameIdx >= GameData2.objItems[objItemType].length) || (frameIdx < 0)) {
			System.out.println("ObjItemType or ObjItemFrame out!");
			return;
		}
		for (int index = 0; index < (GameData2.objItems[objItemType][frameIdx].length / 3); ++index) {
			short searchImgID = GameData2.objItems[objItemType][frameIdx][index * 3];
			// A drawPos row holds image index, source x, source y, width and height; a sixth
			// element marks a part drawn mirrored.
			short srcPosX = GameData2.drawPos[searchImgID][1];
			short srcPosY = GameData2.drawPos[searchImgID][2];
			short regionWidth = GameData2.drawPos[searchImgID][3];
			short regionHeight = GameData2.drawPos[searchImgID][4];
			// Halving the size turns the stored center into a top-left corner. Example: center
			// (10, -4) for a 20 by 8 region draws at (x, y - 8).
			int seek = GameData2.objItems[objItemType][frameIdx][(index * 3) + 1] - (regionWidth >> 1);
			int offsetY = GameData2.objItems[objItemType][frameIdx][(index * 3) + 2] - (regionHeight >> 1);
			int trans = 0;
			if (GameData2.drawPos[searchImgID].length == 6) {
				trans = GameConstants.flipFlag;
			}
			drawRegionTo(GameData2.images[GameData2.drawPos[searchImgID][0]], MainCanvas.g, MainCanvas.g, srcPosX, srcPosY, regionWidth, regionHeight, x + seek, y + offsetY, trans);
		}
	}

	public static void drawNpcItemsAnim(int objItemType, int frameIdx, int actionIdx, int x, int y, int reverseFlag, int clipX, int clipY, int offsetY) {
		if ((objItemType >= GameData2.npcItems.length) || (objItemType < 0) || (frameIdx >= GameData2.npcItems[objItemType].length) || (frameIdx < 0) || (actionIdx < 0) || (actionIdx >= GameData2.npcItems[objItemType][frameIdx].length)) {
			System.out.println("ObjItemType or ObjItemFrame out!");
			System.out.println(objItemType + "       " + GameData2.npcItems.length);
			System.out.println(frameIdx + "       " + GameData2.npcItems[objItemType].length);
			System.out.println(actionIdx + "       " + GameData2.npcItems[objItemType][frameIdx].length);
			return;
		}
		// Same triples as drawNpcItems under an extra action index, but the stored y isn't read:
		// each part is centered vertically on y raised by offsetY.
		for (int index = 0; index < (GameData2.npcItems[objItemType][frameIdx][actionIdx].length / 3); ++index) {
			short searchImgID = GameData2.npcItems[objItemType][frameIdx][actionIdx][index * 3];
			short srcPosX = GameData2.drawPos[searchImgID][1];
			short srcPosY = GameData2.drawPos[searchImgID][2];
			short regionWidth = GameData2.drawPos[searchImgID][3];
			short regionHeight = GameData2.drawPos[searchImgID][4];
			int seek = -regionHeight / 2 - offsetY;
			int offsetX;
			int trans;
			// A nonzero reverseFlag mirrors the figure about x by inverting each part's mirror
			// setting and reflecting its offset. Example: offset 10, width 20 draws at x normally
			// and at x - 20 - 10 + 10 = x - 20 reversed, covering x..x+20 or x-20..x.
			if (reverseFlag == 0) {
				if (GameData2.drawPos[searchImgID].length == 6) {
					trans = GameConstants.flipFlag;
				} else {
					trans = 0;
				}
				offsetX = GameData2.npcItems[objItemType][frameIdx][actionIdx][(index * 3) + 1] - (regionWidth >> 1);
			} else {
				if (GameData2.drawPos[searchImgID].length == 6) {
					trans = 0;
				} else {
					trans = GameConstants.flipFlag;
				}
				offsetX = -regionWidth - GameData2.npcItems[objItemType][frameIdx][actionIdx][(index * 3) + 1] + (regionWidth >> 1);
			}
			// The box is clipX wide and clipY tall, centered on (x, y); clipX 0 turns the bounding
			// off.
			drawBoundedRegion(GameData2.images[GameData2.drawPos[searchImgID][0]], srcPosX, srcPosY, regionWidth, regionHeight, x + offsetX, y + seek, trans, x - (clipX / 2), y - (clipY / 2), clipX, clipY);
		}
	}

	public static void drawNpcItems(int objItemType, int frameIdx, int actionIdx, int x, int y, int reverseFlag) {
		if ((objItemType >= GameData2.npcItems.length) || (objItemType < 0) || (frameIdx >= GameData2.npcItems[objItemType].length) || (frameIdx < 0) || (actionIdx < 0) || (actionIdx >= GameData2.npcItems[objItemType][frameIdx].length)) {
			System.out.println("ObjItemType or ObjItemFrame out!");
			System.out.println(objItemType + "       " + GameData2.npcItems.length);
			System.out.println(frameIdx + "       " + GameData2.npcItems[objItemType].length);
			System.out.println(actionIdx + "       " + GameData2.npcItems[objItemType][frameIdx].length);
			return;
		}
		for (int index = 0; index < (GameData2.npcItems[objItemType][frameIdx][actionIdx].length / 3); ++index) {
			short searchImgID = GameData2.npcItems[objItemType][frameIdx][actionIdx][index * 3];
			short srcPosX = GameData2.drawPos[searchImgID][1];
			short srcPosY = GameData2.drawPos[searchImgID][2];
			short regionWidth = GameData2.drawPos[searchImgID][3];
			short regionHeight = GameData2.drawPos[searchImgID][4];
			// Unlike drawNpcItemsAnim, the stored y of each part is used and the current clip is
			// left alone.
			int seek = GameData2.npcItems[objItemType][frameIdx][actionIdx][(index * 3) + 2] - (regionHeight >> 1);
			int offsetX;
			int trans;
			if (reverseFlag == 0) {
				if (GameData2.drawPos[searchImgID].length == 6) {
					trans = GameConstants.flipFlag;
				} else {
					trans = 0;
				}
				offsetX = GameData2.npcItems[objItemType][frameIdx][actionIdx][(index * 3) + 1] - (regionWidth >> 1);
			} else {
				if (GameData2.drawPos[searchImgID].length == 6) {
					trans = 0;
				} else {
					trans = GameConstants.flipFlag;
				}
				offsetX = -regionWidth - GameData2.npcItems[objItemType][frameIdx][actionIdx][(index * 3) + 1] + (regionWidth >> 1);
			}
			drawScreenRegion(GameData2.images[GameData2.drawPos[searchImgID][0]], srcPosX, srcPosY, regionWidth, regionHeight, x + offsetX, y + seek, trans);
		}
	}

	public static final boolean rectsOverlap(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		// The second point of each pair is the far corner; strict comparisons mean rectangles that
		// only share an edge, such as x 0 to 10 and 10 to 20, don't overlap.
		return (x2 > x3) && (x1 < x4) && (y2 > y3) && (y1 < y4);
	}

	public static final int ceilDiv(int divisor, int a, int b) {
		// Adds the distance to the next multiple of divisor before dividing. Example: divisor 4, a
		// 5, b 2 gives product 10, remainder 2, and (10 + 2) / 4 = 3. A divisor of 0 throws
		// ArithmeticException.
		int product = a * b;
		int remainder = product % divisor;
		return (product + (divisor - remainder)) / divisor;
	}

	public static void loadAnimations() {
		// The part tables hold indexes into drawPos, so all three must be loaded before any
		// composite draw.
		loadDrawPos();
		loadObjItems();
		loadNpcItems();
	}

	public static void loadDrawPos() {
	   
		
		InputStream is = getResourceStream("/nDrawPos.bin");
		DataInputStream dis = new DataInputStream(is);
		
		try {
			// The file is big-endian shorts: a row count, then per row its length and that many
			// values. On IOException the table stays as far as it was read, with unread rows null.
			GameData2.drawPos = new short [dis.readShort()][];
			
			for(int i = 0; i < GameData2.drawPos.length; i++) {
				GameData2.drawPos[i] = new short[dis.readShort()];
				
				for(int j = 0; j < GameData2.drawPos[i].length; j++) {
					GameData2.drawPos[i][j] = dis.readShort();
				}
			}
			
			dis.close();
			is.close();
			
			is = null;
			dis = null;
		} catch (IOException e) {
			
		}
	}
	
	public static void loadObjItems() {
	       
		
		InputStream is = getResourceStream("/objItem.bin");
		DataInputStream dis = new DataInputStream(is);
		
		try {
			// Same length-prefixed format one level deeper: type count, then per type a frame
			// count, then per frame its parts.
			GameData2.objItems = new short [dis.readShort()][][];
			
			for(int i = 0; i < GameData2.objItems.length; i++) {
				GameData2.objItems[i] = new short[dis.readShort()][];
				
				for(int j = 0; j < GameData2.objItems[i].length; j++) {
					GameData2.objItems[i][j] = new short[dis.readShort()];
					
					for(int k = 0; k < GameData2.objItems[i][j].length; k++) {
						GameData2.objItems[i][j][k] = dis.readShort();
					}
				}
			}
			
			dis.close();
			is.close();
			
			is = null;
			dis = null;
		} catch (IOException e) {
			
		}
	}

	public static void loadNpcItems() {
	       
		
		InputStream is = getResourceStream("/npcItem.bin");
		DataInputStream dis = new DataInputStream(is);
		
		try {
			// Same length-prefixed format over four levels: type, frame, action, then the part
			// triples.
			GameData2.npcItems = new short [dis.readShort()][][][];
			
			for(int i = 0; i < GameData2.npcItems.length; i++) {
				GameData2.npcItems[i] = new short[dis.readShort()][][];
				
				for(int j = 0; j < GameData2.npcItems[i].length; j++) {
					GameData2.npcItems[i][j] = new short[dis.readShort()][];
					
					for(int k = 0; k < GameData2.npcItems[i][j].length; k++) {
						GameData2.npcItems[i][j][k] = new short[dis.readShort()];
						
						for(int l = 0; l < GameData2.npcItems[i][j][k].length; l++) {
							GameData2.npcItems[i][j][k][l] = dis.readShort();
						}
					}
				}
			}
			
			dis.close();
			is.close();
			
			is = null;
			dis = null;
		} catch (IOException e) {
			
		}
	}

	public static void loadHeroData() {
	       
		
		InputStream is = getResourceStream("/heroData.bin");
		DataInputStream dis = new DataInputStream(is);
		
		try {
			// Each call rereads the file and replaces any earlier table.
			if(GameData2.heroData != null) {
				GameData2.heroData = null;
			}
			
			GameData2.heroData = new short [dis.readShort()][];
			
			for(int i = 0; i < GameData2.heroData.length; i++) {
				GameData2.heroData[i] = new short[dis.readShort()];
				
				for(int j = 0; j < GameData2.heroData[i].length; j++) {
					GameData2.heroData[i][j] = dis.readShort();
				}
			}
			
			dis.close();
			is.close();
			
			is = null;
			dis = null;
		} catch (IOException e) {
			
		}
	}

	public static void loadCommonImages() {
		// Slots already loaded are kept, so calling this again costs nothing for them.
		if(GameData2.sprites[2] == null) {
			GameData2.sprites[2] = GraphicsUtil.loadImage("/num.png");
		}
		
		if(GameData2.images[0] == null) {
			GameData2.images[0] = GraphicsUtil.loadImage("/UI03.png");
		}
		
		if(GameData2.images[1] == null) {
			GameData2.images[1] = GraphicsUtil.loadImage("/UI02.png");
		}
		
		if(GameData2.images[2] == null) {
			GameData2.images[2] = GraphicsUtil.loadImage("/UI01.png");
		}
		
		if(GameData2.images[4] == null) {
			GameData2.images[4] = GraphicsUtil.loadImage("/enemy.png");
		}	
	}

	public static void loadMapImages() {
		if(GameData2.sprites[1] == null) {
			GameData2.sprites[1] = GraphicsUtil.loadImage("/MAP.png");
		}
		
		if(GameData2.sprites[4] == null) {  
			GameData2.sprites[4] = GraphicsUtil.loadImage("/budui1.png");
		}
		
		if(GameData2.sprites[5] == null) {
			GameData2.sprites[5] = GraphicsUtil.loadImage("/budui2.png");
		}
		
		if(GameData2.sprites[6] == null) {
			GameData2.sprites[6] = GraphicsUtil.loadImage("/time.png");
		}
		
		if(GameData2.images[7] == null) {
			GameData2.images[7] = GraphicsUtil.loadImage("/bg.png");
		}
		
		if(GameData2.zhiLingImage == null) {
			GameData2.zhiLingImage = GraphicsUtil.loadImage("/zhiLingString.png");
		}
	}
	
	public static void releaseMapImages() {
		// Clears exactly the slots loadMapImages fills, and System.gc asks the VM to reclaim them;
		// a later loadMapImages reloads them.
		if(GameData2.sprites[1] != null) {
			GameData2.sprites[1] = null;
		}
		
		if(GameData2.sprites[4] != null) {  
			GameData2.sprites[4] = null;
		}
		
		if(GameData2.sprites[5] != null) {
			GameData2.sprites[5] = null;
		}
		
		if(GameData2.sprites[6] != null) {
			GameData2.sprites[6] = null;
		}
		
		if(GameData2.images[7] != null) {
			GameData2.images[7] = null;
		}
		
		if(GameData2.zhiLingImage != null) {
			GameData2.zhiLingImage = null;
		}
		
		System.gc();
	}
	
	public static void loadAttackImages() {
		if(GameData2.sprites[0] == null) {
			GameData2.sprites[0] = GraphicsUtil.loadImage("/mapAT.png");
		}
		
		if(GameData2.sprites[3] == null) {
			GameData2.sprites[3] = GraphicsUtil.loadImage("/POW02.png");
		}
		
		if(GameData2.images[3] == null) {
			GameData2.images[3] = GraphicsUtil.loadImage("/TEMP.png");
		}
		
		if(GameData2.images[5] == null) {
			GameData2.images[5] = GraphicsUtil.loadImage("/ATK01.png");
		}
		
		if(GameData2.images[6] == null) {
			GameData2.images[6] = GraphicsUtil.loadImage("/ATK02.png");
		}	
	}

	public static void releaseAttackImages() {
		if(GameData2.sprites[0] != null) {
			GameData2.sprites[0] = null;
		}
		
		if(GameData2.sprites[3] != null) {
			GameData2.sprites[3] = null;
		}
		
		if(GameData2.images[3] != null) {
			GameData2.images[3] = null;
		}
		
		if(GameData2.images[5] != null) {
			GameData2.images[5] = null;
		}
		
		if(GameData2.images[6] != null) {
			GameData2.images[6] = null;
		}
		
		System.gc();
	}
	
	public static void loadStartImages() {
		if(GameData2.startImages[0] == null) {
			GameData2.startImages[0] = GraphicsUtil.loadImage("/start1.png");
		}
		
		if(GameData2.startImages[1] == null) {
			GameData2.startImages[1] = GraphicsUtil.loadImage("/start2.png");
		}
		
		if(GameData2.startImages[2] == null) {
			GameData2.startImages[2] = GraphicsUtil.loadImage("/start3.png");
		}
		
		if(GameData2.menuImages[0] == null) {
			GameData2.menuImages[0] = GraphicsUtil.loadImage("/mainMenuString1.png");
		}
		
		if(GameData2.menuImages[1] == null) {
			GameData2.menuImages[1] = GraphicsUtil.loadImage("/mainMenuString2.png");
		}
	}

	public static void releaseMenuImages() {
		for(int i = 0; i < GameData2.startImages.length; i++) {
			if(GameData2.startImages[i] != null) {
				GameData2.startImages[i] = null;
			}
		}
		
		for(int j = 0; j < GameData2.menuImages.length; j++) {
			if(GameData2.menuImages[j] != null) {
				GameData2.menuImages[j] = null;
			}
		}
		
		System.gc();
	}
	
	public static void drawMenuString(int imgIdx, int stringIdx, int posX, int posY) {
		// menuImages[0] is a grid of 36 by 12 cells: entries 0 to 13 fill two columns over seven
		// rows, column id % 2 and row id / 2, so entry 5 reads from (36, 24); entries from 14 on
		// are 11 by 12 cells along y 84, just below the grid. Other images are one column of 36 by
		// 12 cells.
		if(imgIdx == 0) {
			if(stringIdx <= 13) {
				MainCanvas.g.drawRegion(GameData2.menuImages[imgIdx], 36 * (stringIdx % 2), 12 * (stringIdx / 2), 36, 12, 0, posX, posY, 0);
			} else {
				MainCanvas.g.drawRegion(GameData2.menuImages[imgIdx], 11 * (stringIdx -14), 84, 11, 12, 0, posX, posY, 0);
			}
		} else {
			MainCanvas.g.drawRegion(GameData2.menuImages[imgIdx], 0, 12 * stringIdx, 36, 12, 0, posX, posY, 0);
		}
	}
	
	public static void drawZhiLingString(int row, int column, int posX, int posY) {
		// Cells are 56 by 12, so row 2 column 1 reads from (56, 24).
		MainCanvas.g.drawRegion(GameData2.zhiLingImage, 56 * column, 12 * row, 56, 12, 0, posX, posY, 0);
	}
}
