// Stand-in for the QRGenerator class: a QR code bitmap of a text, size x size, its modules black on
// white; the encoding is ZXing core's QRCodeWriter.
package com.velverel.app;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.Collections;

public class qrgenerator {
	private int size;

	public String _initialize(BA ba, int size) {
		this.size = size;
		return "";
	}

	public CanvasWrapper.BitmapWrapper _create(String text) throws WriterException {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int w = m.getWidth(), h = m.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.setObject(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
		return b;
	}
}
