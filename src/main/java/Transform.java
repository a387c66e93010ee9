import javax.microedition.lcdui.game.Sprite;

/**
 * drawRegion transforms of the chapter arrows: the arrow piece points right, so the left one is
 * its mirror image.
 */
public class Transform {
	public static final int leftArrow = Sprite.TRANS_MIRROR;
	public static final int rightArrow = Sprite.TRANS_NONE;
}
