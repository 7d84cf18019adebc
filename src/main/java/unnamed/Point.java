/*
 * A mutable integer coordinate pair, starting at the origin, whose toString gives text such as
 * "x=3 y=4".
 */
package unnamed;

import jbase.core.GameContext;

public final class Point extends GameContext
{
    public int x,y;
    
    public Point()
    {
	x = 0;
	y = 0;
    }

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
	
	public final String toString()
	{
		return new StringBuffer("x=").append(x).append(" y=").append(y).toString();
	}
}
