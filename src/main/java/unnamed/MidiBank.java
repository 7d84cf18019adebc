/*
 * Media bank of MIDI players, each built from a resource file on first use.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MidiBank extends MediaBank {

    @Override
    public final Object createItem(String name) {
        Player item = null;
        try {
            item = Manager.createPlayer(Util.getResource(name), "audio/midi");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e2) {
            e2.printStackTrace();
        }
        return item;
    }

    @Override
    public final void startItem(final int index, final boolean repeat) {
        final Player player = (Player) this.getItem(index);
        // A loop count of -1 repeats until stopped, and 1 plays once.
        player.setLoopCount(repeat ? -1 : 1);
        try {
            // A failure to start is swallowed, so the caller gets no signal.
            player.start();
        } catch (MediaException ex) {
        }
    }

    @Override
    public void stopItem() {
        final Player player = (Player) this.getItem(this.current);
        try {
            player.stop();
        } catch (MediaException ex) {
        }
    }
}
