/*
 * Static helpers for opaque ARGB colors and blending, class-path resources and images, screen
 * scaling and random ranges. Image and resource names get a leading '/' so they resolve from the
 * root of the class path. readText first counts a resource's bytes, then opens it again to read it
 * into an array of that size. random must be assigned before randomRange is used.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

import jbase.core.GameContext;

public abstract class Util
{
    public static final int magenta = rgb(255,0,255);
    public static final int black = rgb(0,0,0);
    public static final int white = rgb(255,255,255);
    public static final int gray = rgb(190,190,190);
    public static final int darkGray = rgb(64,64,64);
    public static final int darkRed = rgb(80,0,0);
    
    public static Random random = null;
    
    public static int rgb(int r, int g, int b)
    {
        // Alpha is forced opaque. Each component must be 0 to 255, because it is ORed in without
        // masking.
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
    
    /**
     * A weighted average with weight alpha out of bits: 0 gives src, bits gives dst. With bits
     * 1024 and alpha 256, reds 200 and 40 give (768*200 + 256*40)/1024 = 160.
     */
    public static int blend(int src, int dst, int alpha, int bits)
    {
        int t2 = (bits-alpha);
        int r = (t2*(src >> 16 & 0xFF) + alpha*(dst >> 16 & 0xFF)) / bits;
        int g = (t2*(src >> 8 & 0xFF) + alpha*(dst >> 8 & 0xFF)) / bits;
        int b = (t2*(src >> 0 & 0xFF) + alpha*(dst >> 0 & 0xFF)) / bits;
        return rgb(r,g,b);
    }
    
	private static int resourceLength(String name)
	{
		InputStream input = getResource(name);
		DataInputStream stream = new DataInputStream(input);
		int size = 0;
		boolean done = false;
		// Counts bytes until readByte throws at the end of the stream, so the time grows with the
		// file size.
		while (!done)
		{
			try
			{
				stream.readByte();
				size++;
			}
			catch (IOException ioexception)
			{
				done = true;
			}
		}
		try
		{
			stream.close();
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		return size;
	}
	
    public static InputStream getResource(String name)
    {
	if (name.charAt(0) != '/')
        {
            name = new StringBuffer("/").append(name).toString();
        }
        return GameContext.game.getClass().getResourceAsStream(name);
    }
    
    public static Image loadImage(String name)
    {
        Image image = null;
        if (name.charAt(0) != '/')
        {
            name = new StringBuffer("/").append(name).toString();
        }
        try
        {
            image = Image.createImage(name);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Failures are printed and then turned into a RuntimeException, so callers never receive
        // null.
        if (image == null)
        {
            throw new RuntimeException("LoadImage error");
        }
        return image;
    }
    
    public static Image loadImageMirrored(String name, boolean mirrored)
    {
        Image image = null;
        if (name.charAt(0) != '/')
        {
            name = new StringBuffer("/").append(name).toString();
        }
        try
        {
            image = Image.createImage(name);
            if (mirrored)
            {
                // mirrors the image horizontally
                Image tempImage = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
                // Releasing the unmirrored image before the collection lets its memory be
                // reclaimed.
                image = null;
                System.gc();
                image = tempImage;
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        if (image == null)
        {
            throw new RuntimeException("LoadImage error");
        }
        return image;
    }
    
    public static String readText(String name)
    {
		String path = new StringBuffer("/").append(name).toString();
		byte data[] = new byte[resourceLength(path)];
		InputStream stream = getResource(path);
		try
		{
			new DataInputStream(stream).readFully(data);
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		try
		{
			stream.close();
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		// Bytes are decoded with the platform's default encoding.
		return new String(data);
    }
    
    public static int scaleX(int appX)
    {
        // Positions are given in thousandths of the screen. 500 on a 240-pixel width gives 120.
        return (GameContext.screenWidth * appX) / 1000;
    }
    
    public static int scaleY(int appY)
    {
        return (GameContext.screenHeight * appY) / 1000;
    }
    
    public static int randomRange(int min, int max)
    {
        int rndArray = random.nextInt();
        // Both ends are inclusive. With min 3 and max 5, the result is 3 plus |n| mod 3, which is
        // 3, 4 or 5.
        return min + Math.abs(rndArray) % (max - min + 1);
    }
}
