/**
 * Draws and animates three independent selection cursors, each with its own static position and a
 * two-frame blink counter. A tracking method is called once per frame with a target point. It
 * hit-tests that point against boxes around candidate points and snaps its cursor to the first
 * match. It then draws the cursor frame and a pointer at the target, and eases the cursor up to 6
 * pixels per axis toward the target. setPosition places a cursor directly, and drawFrame draws any
 * frame at a point.
 */
public class SelectionCursor {
    /**
     * Centre of the cursor driven by trackFirst and by setPosition slot 0.
     */
    private static int curX = 0;
    private static int curY = 0;
    /**
     * Slot 1 of setPosition; used by trackAll, while trackSecond uses the third pair.
     */
    private static int secondX = 0;
    private static int secondY = 0;
    /**
     * Slot 2 of setPosition; used by trackSecond.
     */
    private static int thirdX = 0;
    private static int thirdY = 0;
    /**
     * Blink state, 0 or 1, per cursor; it picks the cursor frame and the pointer bob direction.
     */
    private static int selectedSlot0 = 0;
    private static int selectedSlot1 = 0;
    private static int selectedSlot2 = 0;
    // Source coordinates of the 14x14 cursor frames in the sprite sheet; index 2 is the pointer
    private static short[][] frames = new short[][]{new short[]{83, 65}, new short[]{97, 65}, new short[]{111, 65}};

    // Moves the first cursor towards the target, snapping to a location under it; returns the location index or -1
    public static int trackFirst(int targetX, int targetY) {
        boolean hit = false;
        int result = -1;
        int index = 0;
        while (index < GameData2.nodes.length) {
            // The target is a zero-size rectangle tested against the box from (x-6,y-6) to
            // (x+6,y+6) around the entry's point at [1],[2]; a point at (50,40) gives the box
            // (44,34)-(56,46).
            if (GraphicsUtil.rectsOverlap(targetX, targetY, targetX, targetY, ((short[])GameData2.nodes[index][0])[1] - 6, ((short[])GameData2.nodes[index][0])[2] - 6, ((short[])GameData2.nodes[index][0])[1] + 6, ((short[])GameData2.nodes[index][0])[2] + 6)) {
                // The snapped point is only used for this frame's draw. Because a hit lies within
                // 6 pixels per axis, the easing step below lands the cursor back on the target.
                curX = ((short[])GameData2.nodes[index][0])[1];
                curY = ((short[])GameData2.nodes[index][0])[2];
                hit = true;
                result = index;
                break;
            }
            ++index;
        }
        // When modes[0] is 8 the cursor frame is skipped, but the pointer and easing still run.
        if (GameData2.modes[0] != 8) {
            // The frame is 14x14, so subtracting 7 centres it on the cursor point.
            GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[selectedSlot0][0], frames[selectedSlot0][1], 14, 14, curX - 7, curY - 7, 0);
        }
        // The pointer and blink run only in cursor mode 0. Otherwise the blink resets to 0, so it
        // restarts from the same phase.
        if (GameData.cursorMode == 0) {
            advanceSlot(0);
            int bob = 0;
            if (hit) {
                // Over a hit, the offset alternates +1 and -1 with the blink, so the pointer
                // bounces 2 pixels; elsewhere it stays still.
                bob = selectedSlot0 == 0 ? 1 : -1;
            }
            // The pointer is not centred: its left edge is at targetX and its bottom at targetY.
            GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[2][0], frames[2][1], 14, 14, targetX, targetY - 14 + bob, 0);
        } else {
            selectedSlot0 = 0;
        }
        // Moves at most 6 pixels per axis and clamps so it never overshoots. For example, with
        // curX 10 and target 23 it goes 16, 22, then 28 clamped to 23.
        if (targetX != curX) {
            if (targetX > curX) {
                curX += 6;
                if (curX >= targetX) {
                    curX = targetX;
                }
            } else {
                curX -= 6;
                if (curX <= targetX) {
                    curX = targetX;
                }
            }
        }
        if (targetY != curY) {
            if (targetY > curY) {
                curY += 6;
                if (curY >= targetY) {
                    curY = targetY;
                }
            } else {
                curY -= 6;
                if (curY <= targetY) {
                    curY = targetY;
                }
            }
        }
        // A hit whose node value 3 is 7 is still snapped to and drawn, but the method reports -1
        // so callers get no selection.
        if (result > -1) {
            if (GameData.getNodeValue(result, 3) == 7) {
                result = -1;
            }
        }
        return result;
    }

    public static int trackSecond(int targetX, int targetY) {
        boolean hit = false;
        int result = -1;
        int index = 0;
        while (index < GameData2.nodes.length) {
            if (GraphicsUtil.rectsOverlap(targetX, targetY, targetX, targetY, ((short[])GameData2.nodes[index][0])[1] - 6, ((short[])GameData2.nodes[index][0])[2] - 6, ((short[])GameData2.nodes[index][0])[1] + 6, ((short[])GameData2.nodes[index][0])[2] + 6)) {
                thirdX = ((short[])GameData2.nodes[index][0])[1];
                thirdY = ((short[])GameData2.nodes[index][0])[2];
                hit = true;
                result = index;
                break;
            }
            ++index;
        }
        // Unlike trackFirst, the frame and pointer are always drawn here, and the blink advances
        // after the frame is drawn.
        GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[selectedSlot2][0], frames[selectedSlot2][1], 14, 14, thirdX - 7, thirdY - 7, 0);
        advanceSlot(2);
        int bob = 0;
        if (hit) {
            bob = selectedSlot2 == 0 ? 1 : -1;
        }
        GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[2][0], frames[2][1], 14, 14, targetX, targetY - 14 + bob, 0);
        if (targetX != thirdX) {
            if (targetX > thirdX) {
                thirdX += 6;
                if (thirdX >= targetX) {
                    thirdX = targetX;
                }
            } else {
                thirdX -= 6;
                if (thirdX <= targetX) {
                    thirdX = targetX;
                }
            }
        }
        if (targetY != thirdY) {
            if (targetY > thirdY) {
                thirdY += 6;
                if (thirdY >= targetY) {
                    thirdY = targetY;
                }
            } else {
                thirdY -= 6;
                if (thirdY <= targetY) {
                    thirdY = targetY;
                }
            }
        }
        // There is no node-value filter here, so any hit index is returned.
        return result;
    }

    // Returns a location index, a marker index + 1000, a unit index + 2000, or -1
    public static int trackAll(int targetX, int targetY) {
        boolean hit = false;
        int result = -1;
        int index = 0;
        while (index < GameData2.nodes.length) {
            if (GraphicsUtil.rectsOverlap(targetX, targetY, targetX, targetY, ((short[])GameData2.nodes[index][0])[1] - 6, ((short[])GameData2.nodes[index][0])[2] - 6, ((short[])GameData2.nodes[index][0])[1] + 6, ((short[])GameData2.nodes[index][0])[2] + 6)) {
                secondX = ((short[])GameData2.nodes[index][0])[1];
                secondY = ((short[])GameData2.nodes[index][0])[2];
                hit = true;
                result = index;
                break;
            }
            ++index;
        }
        // Each later loop overwrites result and position on a match, so a unit hit beats a marker
        // hit, which beats a node hit. Each loop stops at its own first match.
        index = 0;
        while (index < GameData2.markers.size()) {
            if (GraphicsUtil.rectsOverlap(targetX, targetY, targetX, targetY, ((short[])GameData2.markers.elementAt(index))[1] - 6, ((short[])GameData2.markers.elementAt(index))[2] - 6, ((short[])GameData2.markers.elementAt(index))[1] + 6, ((short[])GameData2.markers.elementAt(index))[2] + 6)) {
                secondX = ((short[])GameData2.markers.elementAt(index))[1];
                secondY = ((short[])GameData2.markers.elementAt(index))[2];
                hit = true;
                // The offsets keep the three kinds apart only while markers number fewer than 1000
                // and units fewer than 1000 more.
                result = index + 1000;
                break;
            }
            ++index;
        }
        index = 0;
        while (index < GameData2.units.size()) {
            // Units whose [9] equals the current player are skipped. Unit positions come from [7]
            // and [8].
            if (((short[])GameData2.units.elementAt(index))[9] != GameData.currentPlayer && GraphicsUtil.rectsOverlap(targetX, targetY, targetX, targetY, ((short[])GameData2.units.elementAt(index))[7] - 6, ((short[])GameData2.units.elementAt(index))[8] - 6, ((short[])GameData2.units.elementAt(index))[7] + 6, ((short[])GameData2.units.elementAt(index))[8] + 6)) {
                secondX = ((short[])GameData2.units.elementAt(index))[7];
                secondY = ((short[])GameData2.units.elementAt(index))[8];
                hit = true;
                result = index + 2000;
                break;
            }
            ++index;
        }
        // Here the blink advances before the frame is drawn, so this cursor's phase differs from
        // trackSecond's.
        advanceSlot(1);
        GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[selectedSlot1][0], frames[selectedSlot1][1], 14, 14, secondX - 7, secondY - 7, 0);
        int bob = 0;
        if (hit) {
            bob = selectedSlot1 == 0 ? 1 : -1;
        }
        GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[2][0], frames[2][1], 14, 14, targetX, targetY - 14 + bob, 0);
        if (targetX != secondX) {
            if (targetX > secondX) {
                secondX += 6;
                if (secondX >= targetX) {
                    secondX = targetX;
                }
            } else {
                secondX -= 6;
                if (secondX <= targetX) {
                    secondX = targetX;
                }
            }
        }
        if (targetY != secondY) {
            if (targetY > secondY) {
                secondY += 6;
                if (secondY >= targetY) {
                    secondY = targetY;
                }
            } else {
                secondY -= 6;
                if (secondY <= targetY) {
                    secondY = targetY;
                }
            }
        }
        return result;
    }

    /**
     * which picks the cursor: 0 is trackFirst, 1 is trackAll, 2 is trackSecond, and other values
     * are ignored. Blink state is untouched, and the next track call moves the cursor from here.
     */
    public static void setPosition(int x, int y, int which) {
        if (which == 0) {
            curX = x;
            curY = y;
        } else if (which == 1) {
            secondX = x;
            secondY = y;
        } else if (which == 2) {
            thirdX = x;
            thirdY = y;
        }
    }

    // Toggles the animation frame of the given cursor between 0 and 1
    private static void advanceSlot(int which) {
        if (which == 0) {
            ++selectedSlot0;
            // Wrapping keeps the index in 0..1, so a blink frame never selects the pointer entry
            // at index 2.
            if (selectedSlot0 > 1) {
                selectedSlot0 = 0;
            }
        } else if (which == 1) {
            ++selectedSlot1;
            if (selectedSlot1 > 1) {
                selectedSlot1 = 0;
            }
        } else if (which == 2) {
            ++selectedSlot2;
            if (selectedSlot2 > 1) {
                selectedSlot2 = 0;
            }
        }
    }

    /**
     * frame indexes frames directly, so 0 or 1 draws a cursor and 2 draws the pointer centred on
     * the point, unlike the trackers. Any other value throws ArrayIndexOutOfBoundsException.
     */
    public static void drawFrame(int x, int y, int frame) {
        GraphicsUtil.drawRegionTo(GameData2.images[2], MainCanvas.g, MainCanvas.g, frames[frame][0], frames[frame][1], 14, 14, x - 7, y - 7, 0);
    }
}
