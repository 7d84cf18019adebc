/*
 * MIDI bank whose stop also closes the player and empties its slot, so the slot's next use creates
 * a new player.
 */
package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class ClosingMidiBank extends MidiBank {
	
	@Override
	public final void stopItem() {
		final Player player = (Player)this.getItem(this.current);
		try {
			player.stop();
		}
		catch (MediaException ex) {}
		player.close();
		this.items[this.current] = null;
	}
}
