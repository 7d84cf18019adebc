/*
 * Moves the target sprite in fixed-point coordinates in a straight line toward a point. Each step
 * covers up to speed times delta units.
 */
package unnamed;

public final class LinearMover extends Mover
{
    private int threshold = 3;
    private int speed = 100;
    
    public LinearMover(int tx, int ty, int s)
	{
		// Pixel targets are shifted into the fixed-point scale of fixedX and fixedY.
		tx <<= game.scaleBits;
		ty <<= game.scaleBits;
		targetX = tx;
		targetY = ty;
		speed = s;
    }
    
    public final boolean step(int delta)
    {
        boolean endReached;
        int dx = target.fixedX;
        int dy = target.fixedY;
        long deltaX = targetX - dx;
		long deltaY = targetY - dy;
        // Distance is the sum of both axes, and the step is shared in proportion. Deltas 30 and
        // -10 with displacement 20 move by 15 and -5.
        long distance = Math.abs(deltaX) + Math.abs(deltaY);
        long displacement = Math.min(speed * delta, distance);
        if (distance != 0L)
        {
            deltaX = (deltaX * displacement) / distance;
            deltaY = (deltaY * displacement) / distance;
        }
		// Within 3 pixels in that sum, the sprite snaps exactly onto the target and reports
		// arrival.
		endReached = distance < threshold << game.scaleBits;
        if (endReached)
        {
            target.fixedX = targetX;
            target.fixedY = targetY;
        }else
        {
            target.fixedX += (int)deltaX;
            target.fixedY += (int)deltaY;
        }
        return endReached;
    }
}
