/*
 * Holds up to 64 named media items. Each item is created by the subclass's createItem on the first
 * getItem for it, and the bank tracks the index that is playing. register gives each name a stable
 * index. switchTo stops the current item and starts the new one looped, and does nothing when the
 * index is already current, the game is not yet created or nothing is registered.
 */
package unnamed;

import jbase.core.GameContext;

public abstract class MediaBank extends GameContext {
    private String[] names;
    protected Object[] items;
    protected int current;
    private int count;

    public MediaBank() {
        this.names = new String[64];
        this.items = new Object[64];
        this.current = -1;
        this.count = 0;
    }

    public abstract Object createItem(String name);

    public final Object getItem(int index) {
        if (this.items[index] == null) {
            this.items[index] = this.createItem(this.names[index]);
        }
        return this.items[index];
    }

    public abstract void startItem(int index, boolean repeat);

    public abstract void stopItem();

    public final void switchTo(int i) {
        if (i != this.current && game.created && this.count > 0) {
            this.stopCurrent();
            this.current = i;
            this.startItem(this.current, true);
        }
    }

    /**
     * A name that is already registered returns its existing index. At most 64 distinct names fit.
     */
    public final int register(String n) {
        for (int i = 0; i < 64; ++i) {
            if (this.names[i] != null && this.names[i].equals(n)) {
                return i;
            }
        }
        this.names[this.count] = n;
        return this.count++;
    }

    public final void stopCurrent() {
        if (this.current != -1) {
            this.stopItem();
        }
        this.current = -1;
    }

}
