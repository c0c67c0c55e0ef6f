package com.mibenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric, as the device, launches MainActivity the way a launcher does and writes
 * what the screen shows to target/schermo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Avvio {

	@Test
	public void avvia() throws Exception {
		MainActivity attivita = Robolectric.buildActivity(MainActivity.class).setup().get();
		View schermo = attivita.getWindow().getDecorView();
		// setup() made the window visible and laid it out, so the size is nonzero; createBitmap
		// throws on a zero width or height.
		Bitmap immagine = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
		schermo.draw(new Canvas(immagine));
		// The path is relative to the working directory, so a missing target folder makes this
		// throw.
		try (FileOutputStream file = new FileOutputStream("target/schermo.png")) {
			immagine.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}
}
