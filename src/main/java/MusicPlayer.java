/*
 * Plays the bundled MIDI tracks as looping background music, keeping at most one Player in a
 * static field. playTrack closes any current player, then playMidi creates, realizes and
 * prefetches a new one; a MediaException leaves the field null, which playTrack and stopMusic
 * check before using it.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MusicPlayer {
	
	private static String[] tracks = {
			"/BGM0.mid",
			"/BGM1.mid",
			"/BGM2.mid",
	};
	private static Player player = null;

	private static void reserved(int reserved) {
	}

	private static void playMidi(String path) {
		try {
			player = Manager.createPlayer("a".getClass().getResourceAsStream(path), "audio/midi");
			player.realize();
			player.prefetch();
		} catch (IOException e) {

		} catch (MediaException e) {
			if (player != null) {
				player.close();
			}
			player = null;
		}
	}

	public static void playTrack(int index) {
		   if (MusicPlayer.player != null) {
				MusicPlayer.player.close();
				MusicPlayer.player = null;
		   }
		   // index must be 0, 1 or 2.
		   playMidi(tracks[index]);
		   if (player != null) {
				player.setLoopCount(-1);
				try {
				     player.start();
				} catch (MediaException ex1) {
					player.close();
					player = null;
				}
		   }
	}

	public static void stopMusic() {
		   if (player != null) {
				player.close();
	    	    player = null;
		   }
	}
}
