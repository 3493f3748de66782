/*
 * Builds printer command byte sequences for page-mode text, barcodes and bitmaps, and writes them
 * over one shared PrinterConnection. Each public command method returns false at once if the
 * connection is closed; otherwise it locks it, builds the bytes, writes them, counts a short write
 * as failure, logs any exception, and unlocks in finally. setPrintArea stores the area bounds and
 * direction that printText, printBarcode and printBitmap later read to resolve the POS_ABSOLUTE
 * and POS_MARGIN x positions. setLineSpacing and setCharSpacing store values that initialize,
 * printBarcode and measureText read.
 */
package com.h.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.h.barcode.Barcode;

public class PagePrinter
{
	// Errors:
	// write returns fewer bytes; connection fails
	
	private final static String TAG = "Page";
	
	
	// Page align:
	
	public final static int
		ALIGN_LEFT = 0, ALIGN_CENTER = 1,
		ALIGN_RIGHT = 2, ALIGN_JUSTIFY = 3;
	
	// Special position:
	
	public final static int
		POS_RELATIVE = -1, POS_ABSOLUTE = -2,
		POS_MARGIN = -3;
	
	
	/**
	 * Bit masks that are ORed together into printText's flags; each one is tested on its own with
	 * a mask, so any mix may be passed.
	 */
	public final static int
		FLAG_BOLD = 8,
		FLAG_UNDERLINE = 256,
		FLAG_ROTATE = 512, FLAG_INVERT = 1024;
	
	
	public final static int
		STYLE_NONE = 0, STYLE_ENABLED = 1;
	
	
	public final static int
		STATE_OFF = 0, STATE_ON = 1;
	
	
	public final static int
		SIZE_NORMAL = 0, SIZE_WIDE = 1,
		SIZE_TALL = 2, SIZE_WIDE_TALL = 3;
	
	
	
	/**
	 * Values to pass as the symbology byte of printBarcodeWithHri, sent unchanged after GS k.
	 */
	public final static int
		BARCODE_UPC_A = 65, BARCODE_UPC_E = 66,
		BARCODE_EAN13 = 67, BARCODE_EAN8 = 68,
		BARCODE_CODE39 = 69, BARCODE_ITF = 70, BARCODE_CODABAR = 71,
		BARCODE_CODE93 = 72, BARCODE_CODE128 = 73;
	
	
	// HRI font:
	
	public final static int
		HRI_FONT_A = 0, HRI_FONT_B = 1;
	
	
	/**
	 * Replaced only through setConnection, so this field is never null and methods can call isOpen
	 * on it without a check.
	 */
	private PrinterConnection connection = new PrinterConnection();
	
	
	public void setConnection(PrinterConnection cntn)
	{
		// A null argument is ignored, so the current connection stays in place.
		if (cntn != null) connection = cntn;
	}
	
	
	public PrinterConnection getConnection()
	{
		return connection;
	}
	
	
	/**
	 * Written by setPrintArea and read to place items when x is POS_ABSOLUTE or POS_MARGIN; they
	 * stay zero until setPrintArea has run.
	 */
	private int areaX0, areaY0, areaX1, areaY1, areaAlign;
	
	
	public boolean initialize()
	{
		if (!connection.isOpen()) return false;
		
		// Stays false if anything below throws, so an exception reaches the caller only as a false
		// result.
		boolean returnStatus = false;
		
		// The lock is held for the whole write and released in finally, so an exception cannot
		// leave the connection locked.
		connection.lock();
		
		try
		{
			
			// The ESC 3 byte uses the current lineSpacing field, so a setLineSpacing call made
			// earlier is sent again here; the cast keeps only the low 8 bits.
			byte[] data =
			{
				27, 64,                         // ESC @: initialize
				29, 80, (byte)0xc8, (byte)0xc8, // GS P: motion units
				27, 76,                         // ESC L: page mode
				27, 51, (byte)lineSpacing,      // ESC 3: line spacing
			};
			
			int nBytes = data.length;
			
			// A write that returns fewer bytes than requested counts as failure.
			returnStatus = (connection.write(data, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			// The exception is logged at info level and not rethrown.
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * Sends the page-print command, which prints whatever has been placed on the page so far.
	 */
	public boolean formFeed()
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// ESC FF: print page
			byte[] data = { 27, 12 };
			
			int nBytes = data.length;
			
			returnStatus = (connection.write(data, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * Leaves page mode by sending ESC S; the stored area fields are kept.
	 */
	public boolean selectStandardMode()
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// ESC S: standard mode
			byte[] data = { 27, 83 };
			
			int nBytes = data.length;
			
			returnStatus = (connection.write(data, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	public boolean setPrintArea(
		int x0, int y0, int x1, int y1, int align)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// 13 bytes: ESC W takes 10, its 2 command bytes plus four 16-bit values, and ESC T
			// takes 3.
			byte[] data = new byte[13];
			
			// ESC W: print area
			data[0] = 27;
			data[1] = 87;
			
			// Each value goes low byte first; for example, x0 = 300 becomes 44, 1. Bits above 16
			// are dropped.
			data[2] = (byte)x0;
			data[3] = (byte)(x0 >> 8);
			
			data[4] = (byte)y0;
			data[5] = (byte)(y0 >> 8);
			
			// Width and height are sent as extents, not end points: x0 = 0 and x1 = 576 give a
			// width of 576, sent as 64, 2.
			int width = x1 - x0, height = y1 - y0;
			
			data[6] = (byte)width;
			data[7] = (byte)(width >> 8);
			
			data[8] = (byte)height;
			data[9] = (byte)(height >> 8);
			
			// ESC T: print direction
			data[10] = 27;
			data[11] = 84;
			
			data[12] = (byte)align;
			
			// Stored before the write, so the fields hold the requested area even when the write
			// fails.
			areaX0 = x0;
			areaY0 = y0;
			areaX1 = x1;
			areaY1 = y1;
			areaAlign = align;
			
			int nBytes = data.length;
			
			returnStatus = (connection.write(data, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	public static final int SPACING_DEFAULT = 32;
	
	/**
	 * Package-visible, so it can be read within the package; it starts at SPACING_DEFAULT.
	 */
	int lineSpacing = SPACING_DEFAULT;
	
	
	public boolean setLineSpacing(int points)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// Stored before the write, so the value is kept even if sending fails, and a later
			// initialize sends it again.
			lineSpacing = points;
			
			// ESC 3: line spacing
			byte[] data =
			{ 27, 51, (byte)lineSpacing };
			
			int nBytes = data.length;
			
			returnStatus = (connection.write(data, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * charSpacing is added once per character by measureText. lineOffset is subtracted when
	 * printText, printBarcodeWithHri and printBitmap compute their y positions.
	 */
	int charSpacing = 0;
	int lineOffset = 21;
	
	
	public boolean setCharSpacing(int points)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			charSpacing = points;
			
			
			// Seven bytes: ESC SP with one parameter and FS S with two. Index 5 keeps the array
			// default of 0.
			byte[] data = new byte[7];
			
			// ESC SP: right-side character spacing
			data[0] = 27;
			data[1] = 32;
			data[2] = (byte)charSpacing;
			
			// FS S: Kanji character spacing
			data[3] = 28;
			data[4] = 83;
			
			data[6] = (byte)charSpacing;
			
			
			int nBytes = data.length;
			
			returnStatus = (connection.write(data, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * Sums a width for each character and stops at the first control character, so "AB\nC"
	 * measures only two. Characters below 256 add scaleX1 and the rest add scaleX2, each plus
	 * charSpacing; with charSpacing 0, "Hi" at scaleX1 = 24 measures 48.
	 */
	private int measureText(String text, int scaleX1, int scaleX2)
	{
		int width = 0;
		
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) < ' ') break;
			
			if (text.charAt(i) < 256)
				width += charSpacing + scaleX1;
			
			else width += charSpacing + scaleX2;
		}
		
		return width;
	}
	
	
	public boolean printText(
		String text, int x, int y,
		int scaleX, int scaleY, int style, int flags)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// Calculate x coordinate:
			
			if (x == POS_RELATIVE) x = 0;
			
			else if (x == POS_ABSOLUTE)
			{
				// Scaled character widths, x-compensation:
				
				int scaleX1 = 12 * (scaleX + 1);
				// Characters at 256 and above take double width. With scaleX = 1, scaleX1 is 24
				// and scaleX2 is 48.
				int scaleX2 = 2 * scaleX1;
				
				int width = measureText(text, scaleX1, scaleX2);
				
				// Centres the text: with an area 576 wide and text 240 wide, x = 168. For CENTER
				// and JUSTIFY the area's y extent is used instead. Any other x value passes
				// through unchanged.
				if (areaAlign == ALIGN_LEFT || areaAlign == ALIGN_RIGHT)
					x = (areaX1 - areaX0 - width) / 2;
				
				else if (areaAlign == ALIGN_CENTER || areaAlign == ALIGN_JUSTIFY)
					x = (areaY1 - areaY0 - width) / 2;
			}
			
			else if (x == POS_MARGIN)
			{
				// Scaled character widths, x-compensation:
				
				int scaleX1 = 12 * (scaleX + 1);
				int scaleX2 = 2 * scaleX1;

				int width = measureText(text, scaleX1, scaleX2);
				
				// Places the text flush against the far edge of the same extent that centring
				// uses.
				if (areaAlign == ALIGN_LEFT || areaAlign == ALIGN_RIGHT)
					x = areaX1 - areaX0 - width;
				
				else if (areaAlign == ALIGN_CENTER || areaAlign == ALIGN_JUSTIFY)
					x = areaY1 - areaY0 - width;
			}
			
			
			// Calculate y coordinate:
			
			if (y >= 0)
				y += 24 * (scaleY + 1) - lineOffset;
			
			
			// Construct commands:
			
			byte[] xCmd =
			{
				27, 36,
				(byte)x, (byte)(x >> 8)
			};
			
			// Non-negative y is shifted by 24 * (scaleY + 1) - lineOffset before this point, so y
			// = 0 at scaleY 0 becomes 3. A negative y is sent as its two's-complement low 16 bits.
			byte[] yCmd =
			{
				29, 36,
				(byte)y, (byte)(y >> 8)
			};
			
			byte[] selectFont =
			{ 27, 33, (byte)style };
			
			// scaleX goes in the high nibble and scaleY in the low nibble: scaleX 1 and scaleY 1
			// give 17.
			byte[] scaleCmd =
			{ 29, 33, (byte)((scaleX << 4) | scaleY) };
			
			byte[] bold =
			{
				27, 69,
				(flags & FLAG_BOLD) == FLAG_BOLD ? (byte)1 : (byte)0
			};
			
			byte[] underline =
			{
				27, 45,
				(flags & FLAG_UNDERLINE) == FLAG_UNDERLINE ? (byte)2 : (byte)0
			};
			
			byte[] rotateCmd =
			{
				27, 123,
				(flags & FLAG_ROTATE) == FLAG_ROTATE ? (byte)1 : (byte)0
			};
			
			byte[] invertCmd =
			{
				29, 66,
				(flags & FLAG_INVERT) == FLAG_INVERT ? (byte)1 : (byte)0
			};
			
			byte[] select4Byte2Enc = { 28, 38 };
			
			byte[] selectCodepage =
			{ 27, 57, (byte)1 };
			
			// getBytes uses the platform default charset, so the bytes sent depend on the device's
			// setting.
			byte[] encode = text.getBytes();
			
			// Position and style commands come before the text bytes so that they apply to this
			// text.
			byte[][] data =
			{
				xCmd, yCmd, selectFont, scaleCmd,
				bold, underline, rotateCmd, invertCmd,
				select4Byte2Enc, selectCodepage,
				encode
			};
			
			byte[] packed = concatBytes(data);
			
			int nBytes = packed.length;
			
			returnStatus = (connection.write(packed, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * Evaluates to (1*2 + 3*2 + 5 + 84) * width = 97 * width; text is not read.
	 */
	private int measureOverhead(String text, int width)
	{
		int[] leading = new int[1];
		int[] middle = { 1, 0, 1 };
		int[] trailing = { 0, 1, 0, 1, 0 };
		
		return (leading.length * 2 + middle.length * 2 + trailing.length + 84) * width;
	}
	
	
	public boolean printBarcodeWithHri(
		String barcode, int x, int y,
		int moduleWidth, int height, int hriFont, int hriPosition, int symbology)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// Calculate y coordinate:
			
			if (y >= 0)
			{
				// The HRI term is ceil((hriPosition & 3) / 2), which is 0, 1, 1, 2 for positions 0
				// to 3. Font A counts 24 per step and other fonts count 17. For height 80, font A
				// and position 2, y grows by 80 - 21 + 24 = 83.
				y += height - lineOffset +
					(hriFont == HRI_FONT_A ? 24 : 17) *
					(int)Math.ceil((hriPosition & 3) / 2.0);
			}
			
			
			// Construct commands:
			
			byte[] xCmd =
			{
				27, 36,
				(byte)x, (byte)(x >> 8)
			};
			
			byte[] yCmd =
			{
				29, 36,
				(byte)y, (byte)(y >> 8)
			};
			
			byte[] encode = barcode.getBytes();
			
			// GS w, GS h, GS f, GS H, GS k
			byte[] hriFl =
			{
				29, 119, 2,
				29, 104, (byte)height,
				29, 102, (byte)(hriFont & 1),
				29, 72, (byte)(hriPosition & 3),
				29, 107, (byte)symbology, (byte)encode.length
			};
			
			// Replaces the placeholder module width of 2 set above.
			hriFl[2] = (byte)moduleWidth;
			
			
			byte[][] data = { xCmd, yCmd, hriFl, encode };
			
			byte[] packed = concatBytes(data);
			
			int nBytes = packed.length;
			
			returnStatus = (connection.write(packed, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * Subtracts 1 from symbology to get the Barcode type, and raises height to at least
	 * Barcode.getMinimumSize. Returns moduleWidth times the encoded module count, or 0 when encode
	 * returns null.
	 */
	private int measureBarcode(String data, int moduleWidth, int height, int symbology)
	{
		// Use at least the minimum the barcode requires:
		
		int type = symbology - 1;
		
		int minSize = Barcode.getMinimumSize(data, type);
		if (height < minSize) height = minSize;
		
		
		Barcode barcode = Barcode.encode(data, type, height);
		return moduleWidth * (barcode != null ? barcode.getModules().length : 0);
	}
	
	
	public boolean printBarcode(
		String data, int x, int y, int moduleWidth, int height, int hri)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// Calculate x coordinate:
			
			if (x == POS_RELATIVE) x = 0;
			
			else if (x == POS_ABSOLUTE)
			{
				// printBarcode's hri argument is the value passed here as the symbology.
				int width = measureBarcode(data, moduleWidth, height, hri);
				
				if (areaAlign == ALIGN_LEFT || areaAlign == ALIGN_RIGHT)
					x = (areaX1 - areaX0 - width) / 2;
				
				else if (areaAlign == ALIGN_CENTER || areaAlign == ALIGN_JUSTIFY)
					x = (areaY1 - areaY0 - width) / 2;
			}
			
			else if (x == POS_MARGIN)
			{
				int width = measureBarcode(data, moduleWidth, height, hri);
				
				if (areaAlign == ALIGN_LEFT || areaAlign == ALIGN_RIGHT)
					x = areaX1 - areaX0 - width;
				
				else if (areaAlign == ALIGN_CENTER || areaAlign == ALIGN_JUSTIFY)
					x = areaY1 - areaY0 - width;
			}
			
			
			// Calculate y coordinate:
			
			if (y >= 0) y += lineSpacing;
			
			
			// Construct commands:
			
			byte[] xCmd =
			{
				27, 36,
				(byte)x, (byte)(x >> 8)
			};
			
			byte[] yCmd =
			{
				29, 36,
				(byte)y, (byte)(y >> 8)
			};
			
			// GS w, GS k
			byte[] symbology =
			{
				29, 119, (byte)moduleWidth,
				29, 107, 97, (byte)height, (byte)hri, 0, 0
			};
			
			byte[] encode = data.getBytes();
			
			// The data length goes low byte first: 300 bytes become 44, 1.
			symbology[8] = (byte)encode.length;
			symbology[9] = (byte)(encode.length >> 8);
			
			byte[][] allData = { xCmd, yCmd, symbology, encode };
			
			byte[] packed = concatBytes(allData);
			
			int nBytes = packed.length;
			
			returnStatus = (connection.write(packed, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	public boolean printBitmap(
		Bitmap bitmap, int x, int y, int width, int height, int dithering)
	{
		if (!connection.isOpen()) return false;
		
		boolean returnStatus = false;
		
		connection.lock();
		
		try
		{
			
			// Calculate x coordinate:
			
			if (x == POS_RELATIVE) x = 0;
			
			else if (x == POS_ABSOLUTE)
			{
				if (areaAlign == ALIGN_LEFT || areaAlign == ALIGN_RIGHT)
					x = (areaX1 - areaX0 - width) / 2;
				
				else if (areaAlign == ALIGN_CENTER || areaAlign == ALIGN_JUSTIFY)
					x = (areaY1 - areaY0 - width) / 2;
			}
			
			else if (x == POS_MARGIN)
			{
				if (areaAlign == ALIGN_LEFT || areaAlign == ALIGN_RIGHT)
					x = areaX1 - areaX0 - width;
				
				else if (areaAlign == ALIGN_CENTER || areaAlign == ALIGN_JUSTIFY)
					x = areaY1 - areaY0 - width;
			}
			
			
			// Calculate y coordinate:
			
			if (y >= 0)
				y += height - lineOffset;
			
			
			// Construct commands:
			
			byte[] xCmd =
			{
				27, 36,
				(byte)x, (byte)(x >> 8)
			};
			
			byte[] yCmd =
			{
				29, 36,
				(byte)y, (byte)(y >> 8)
			};
			
			// The bitmap is first scaled to exactly width by height, so the pixel buffer and the
			// dither buffers all hold width * height entries.
			int size = width * height;
			
			int[] pixels = new int[size];
			
			Bitmap scaledBitmap = BitmapHelper.scaleBitmap(bitmap, width, height);
			// A stride equal to width packs the rows back to back with no padding.
			scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			
			byte[] gray = BitmapHelper.toBytes(pixels);
			boolean[] binary = new boolean[size];
			
			// A dithering value of 0 selects dither; any other value selects ditherAlt.
			if (dithering == 0)
				BitmapHelper.dither(width, height, gray, binary);
			
			else BitmapHelper.ditherAlt(width, height, gray, binary);
			
			// The packed bits follow the two position commands directly.
			byte[][] data = { xCmd, yCmd, BitmapHelper.packBits(width, height, binary) };
			
			byte[] packed = concatBytes(data);
			
			int nBytes = packed.length;
			
			returnStatus = (connection.write(packed, 0, nBytes) == nBytes);
		}
		
		catch (Exception err)
		{
			Log.i(TAG, err.toString());
		}
		
		finally
		{
			connection.unlock();
		}
		
		return returnStatus;
		
	}
	
	
	/**
	 * Works in two passes: it first sums the lengths, then copies each array in order. A null
	 * inner array throws, and each caller's catch turns that into a false result.
	 */
	private byte[] concatBytes(byte[][] data)
	{
		int length = 0;
		
		for (int i = 0; i < data.length; i++)
			length += data[i].length;
		
		byte[] result = new byte[length];
		int r = 0;
		
		for (int i = 0; i < data.length; i++)
		{
			for (int j = 0; j < data[i].length; j++)
				result[r++] = data[i][j];
		}
		
		return result;
	}
	
	
	/**
	 * Returns 51 * width; data is not read.
	 */
	private int scaleByWidth51(String data, int width)
	{
		return 51 * width;
	}
	
	
	/**
	 * Returns 113 * width; data is not read.
	 */
	private int scaleByWidth113(String data, int width)
	{
		return 113 * width;
	}
	
	
	/**
	 * Returns 67 * width; data is not read.
	 */
	private int scaleByWidth67(String data, int width)
	{
		return 67 * width;
	}
}
