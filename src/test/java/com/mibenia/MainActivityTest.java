/*
 * Drives the started MainActivity through Robolectric the way a user would, with taps, long
 * presses, key presses and clock advances on the paused main looper. After each step it checks
 * button visibility, the activity's shared MediaPlayer field mp, the sound files copied under
 * /sdcard/.App, media-store rows, system default sounds, contact updates, toasts and started
 * intents. avvia must register the media info provider, the "media" provider and the storage root
 * before the activity is built, because the app uses them from setup on. pulisci deletes
 * /sdcard/.App after every test so copied files and counters on disk do not carry over.
 */
package com.mibenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each job of the sound board, driven on the started MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Root of the app's copied sounds; the tests read subfolders 1 to 4 under it, and pulisci
	 * removes the whole tree.
	 */
	private static final File APP = new File("/sdcard/.App");

	/**
	 * Kept so a test can later drive the activity's lifecycle by hand, as
	 * ritornoSbloccaIlTastoIndietro does.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity attivita;

	@Before
	public void avvia() {
		// Every source gets a 1000 ms duration and a 0 ms preparation delay, so a player becomes
		// prepared on the next looper idle and completes 1000 ms after it starts; hence the 1100
		// ms wait in playSuonaUnSuonoAllaVolta.
		ShadowMediaPlayer.setMediaInfoProvider(sorgente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// ArchivioMedia answers for the "media" authority, so the app's inserts and deletes on
		// MediaStore URIs land in its SQLite table, where verificaImpostato queries them.
		Robolectric.setupContentProvider(ArchivioMedia.class, "media");
		// Setting the external storage root to /sdcard makes the app's copies land at the
		// /sdcard/.App paths the tests assert.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		attivita = controller.get();
	}

	@After
	public void pulisci() {
		cancella(APP);
	}

	/**
	 * Depth-first: children go first because File.delete does not remove a non-empty directory.
	 * For a plain file listFiles gives null and only the delete runs.
	 */
	private static void cancella(File file) {
		File[] figli = file.listFiles();
		if (figli != null) {
			for (File figlio : figli) {
				cancella(figlio);
			}
		}
		file.delete();
	}

	/**
	 * Looks up a view by its layout id name in package com.mibenia, so the id names play1 to
	 * play40, stop1 to stop40 and the panel ids are part of what is checked.
	 */
	private View vista(String nome) {
		return attivita.findViewById(attivita.getResources().getIdentifier(nome, "id", "com.mibenia"));
	}

	/**
	 * Only ACTION_DOWN is sent, so this reaches handlers that act on the down event, such as an
	 * OnTouchListener; a click listener would not fire without the up event.
	 */
	private static void tocca(View vista) {
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Advances the main looper's clock and runs every task that falls due, including postDelayed
	 * work and the MediaPlayer timers posted to that looper.
	 */
	private static void passano(long millisecondi) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondi));
	}

	/**
	 * Both the down and the up event are sent, so a handler tied to either onKeyDown or onKeyUp
	 * sees the press.
	 */
	private void premi(int tasto) {
		attivita.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, tasto));
		attivita.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, tasto));
	}

	/**
	 * Pass 0 for "nothing playing", since button numbers start at 1. For example, 7 expects play7
	 * INVISIBLE and stop7 VISIBLE, and the reverse for the other 39 pairs.
	 */
	private void verificaPulsanti(int inRiproduzione) {
		for (int n = 1; n <= 40; n++) {
			assertEquals("play" + n, n == inRiproduzione ? View.INVISIBLE : View.VISIBLE, vista("play" + n).getVisibility());
			assertEquals("stop" + n, n == inRiproduzione ? View.VISIBLE : View.INVISIBLE, vista("stop" + n).getVisibility());
		}
	}

	/**
	 * Reads attivita.mp on every call, so after a sound is replaced it gives the shadow of the new
	 * player.
	 */
	private ShadowMediaPlayer lettore() {
		return shadowOf(attivita.mp);
	}

	private byte[] suono(int id) throws Exception {
		try (InputStream in = attivita.getResources().openRawResource(id)) {
			return in.readAllBytes();
		}
	}

	/** Long-presses play N and taps the set-as panel's button. */
	private void impostaCome(int suono, String pulsante) {
		// The 250 ms wait lets the panel's delayed steps finish before its button is pressed.
		vista("play" + suono).performLongClick();
		passano(250);
		vista(pulsante).performClick();
	}

	/** The copied file, its media-store row and the default sound in system settings. */
	private void verificaImpostato(String percorso, int suono, int tipo) throws Exception {
		assertArrayEquals(suono(suono), Files.readAllBytes(Paths.get(percorso)));
		// getContentUriForPath picks the media table for this path, and that table is the one the
		// default sound URI must point into.
		Uri tabella = MediaStore.Audio.Media.getContentUriForPath(percorso);
		Cursor riga = attivita.getContentResolver().query(tabella, new String[] { "_id" }, "_data = ?",
				new String[] { percorso }, null);
		// Exactly one row may carry the path, so setting the same sound twice must not leave a
		// second row.
		assertEquals(1, riga.getCount());
		riga.moveToFirst();
		// The expected default is the table URI plus the row's _id, for example a row with _id 1
		// gives the table URI followed by /1.
		assertEquals(Uri.withAppendedPath(tabella, riga.getString(0)),
				RingtoneManager.getActualDefaultRingtoneUri(attivita, tipo));
		riga.close();
	}

	@Test
	public void avvioMostraLaTavola() {
		verificaPulsanti(0);
		assertEquals(View.GONE, vista("paginaimpostacome").getVisibility());
		assertEquals(View.GONE, vista("esci").getVisibility());
		AudioManager audio = (AudioManager) attivita.getSystemService(Context.AUDIO_SERVICE);
		SeekBar barra = (SeekBar) vista("seekbarmedia");
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), barra.getMax());
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), barra.getProgress());
	}

	@Test
	public void playSuonaUnSuonoAllaVolta() {
		List<MediaPlayer> creati = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((creato, ombra) -> creati.add(creato));
		// The click swaps the buttons and sets the source at once, but playback starts only after
		// the looper idles, when the asynchronous preparation completes.
		vista("play7").performClick();
		assertEquals(R.raw.sound7, lettore().getSourceResId());
		assertFalse(attivita.mp.isPlaying());
		verificaPulsanti(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(attivita.mp.isPlaying());
		MediaPlayer primo = attivita.mp;

		vista("play3").performClick();
		// Starting another sound releases the previous player, which moves its state to END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(primo).getState());
		assertEquals(R.raw.sound3, lettore().getSourceResId());
		verificaPulsanti(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(attivita.mp.isPlaying());

		// 1100 ms passes the 1000 ms duration, so the completion handler runs and every button
		// returns to play.
		passano(1100);
		assertFalse(attivita.mp.isPlaying());
		verificaPulsanti(0);

		// Every player but the one that plays now, finished or replaced, has been released.
		vista("play1").performClick();
		vista("play2").performClick();
		// The create listener collected every player made during the test. Only the last one stays
		// PREPARED, because the looper never idled after play2.
		for (MediaPlayer creato : creati) {
			assertEquals(creato == attivita.mp ? ShadowMediaPlayer.State.PREPARED : ShadowMediaPlayer.State.END,
					shadowOf(creato).getState());
		}
	}

	@Test
	public void stopFermaIlSuonoEMostraLaPubblicitaUnaVolta() {
		vista("play5").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer suonando = attivita.mp;
		tocca(vista("stop5"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(suonando).getState());
		assertNull(attivita.mp);
		verificaPulsanti(0);
		assertEquals(0, attivita.intbann);
	}

	@Test
	public void stopSenzaSuonoLasciaTuttoComEra() {
		// With nothing playing, a stop touch leaves the same mp object in place and changes no
		// button.
		MediaPlayer fermo = attivita.mp;
		tocca(vista("stop12"));
		assertSame(fermo, attivita.mp);
		verificaPulsanti(0);
	}

	@Test
	public void pressioneLungaApreEChiudeIlPannello() {
		View pannello = vista("paginaimpostacome");
		vista("play12").performLongClick();
		// intsave records the long-pressed sound. Every play button stays disabled until the 250
		// ms transition ends, and the panel shows after 1 ms.
		assertEquals(12, attivita.intsave);
		assertFalse(vista("play1").isEnabled());
		passano(1);
		assertEquals(View.VISIBLE, pannello.getVisibility());
		passano(250);
		assertTrue(vista("play1").isEnabled());

		// Long-pressing while the panel is open closes it.
		vista("play12").performLongClick();
		passano(250);
		assertEquals(View.GONE, pannello.getVisibility());

		vista("play30").performLongClick();
		passano(250);
		assertEquals(30, attivita.intsave);
		View chiudi = vista("esciimpostacome");
		// esciimpostacome acts on touch-down and stays disabled until the 250 ms close ends.
		tocca(chiudi);
		assertFalse(chiudi.isEnabled());
		passano(250);
		assertEquals(View.GONE, pannello.getVisibility());
		assertTrue(chiudi.isEnabled());
	}

	@Test
	public void suoneria() throws Exception {
		// Setting it twice checks that the second copy replaces the first row instead of adding
		// one.
		impostaCome(9, "suoneria");
		impostaCome(9, "suoneria");
		verificaImpostato("/sdcard/.App/1/Suoneria.ogg", R.raw.sound9, RingtoneManager.TYPE_RINGTONE);
		assertEquals(attivita.getString(R.string.suoneriaimpostata), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sveglia() throws Exception {
		impostaCome(21, "sveglia");
		verificaImpostato("/sdcard/.App/2/Sveglia.ogg", R.raw.sound21, RingtoneManager.TYPE_ALARM);
		// Besides the default alarm sound, setting the alarm starts a SET_ALARM activity.
		assertEquals("android.intent.action.SET_ALARM", shadowOf(attivita).getNextStartedActivity().getAction());
		assertEquals(attivita.getString(R.string.svegliaimpostata), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notifica() throws Exception {
		impostaCome(40, "notifica");
		verificaImpostato("/sdcard/.App/4/Notifica.ogg", R.raw.sound40, RingtoneManager.TYPE_NOTIFICATION);
		assertEquals(attivita.getString(R.string.notificaimpostata), ShadowToast.getTextOfLatestToast());
	}

	/** Chooses sound N for a contact and returns the contact picker's request. */
	private Intent sceltaContatto(int suono) {
		impostaCome(suono, "contatto");
		Intent scelta = shadowOf(attivita).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, scelta.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, scelta.getData());
		return scelta;
	}

	/**
	 * Stubs the contact row that the picked URI resolves to and a phone cursor. has_phone_number
	 * is given as "1" or "0", so both branches can be run.
	 */
	private Uri contatto(String id, String conTelefono, String nome) {
		ShadowContentResolver resolver = shadowOf(attivita.getContentResolver());
		Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
		RoboCursor riga = new RoboCursor();
		riga.setColumnNames(Arrays.asList("_id", "has_phone_number", "display_name"));
		riga.setResults(new Object[][] { { id, conTelefono, nome } });
		resolver.setCursor(uri, riga);
		RoboCursor telefoni = new RoboCursor();
		telefoni.setColumnNames(Arrays.asList("data1"));
		telefoni.setResults(new Object[][] { { "3331234567" } });
		resolver.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, telefoni);
		return uri;
	}

	@Test
	public void suoneriaDiUnContatto() throws Exception {
		Intent scelta = sceltaContatto(4);
		// The "high_score_value" preference counts contact copies: the first choice stores 1, and
		// the file is named Contatto1.ogg from that count.
		assertEquals(1, attivita.getSharedPreferences("high_score", 0).getInt("high_score_value", 0));
		assertArrayEquals(suono(R.raw.sound4), Files.readAllBytes(Paths.get("/sdcard/.App/3/Contatto1.ogg")));

		Uri mario = contatto("42", "1", "Mario Rossi");
		shadowOf(attivita).receiveResult(scelta, Activity.RESULT_OK, new Intent().setData(mario));
		ShadowContentResolver.UpdateStatement aggiornamento = shadowOf(attivita.getContentResolver())
				.getUpdateStatements().get(0);
		assertEquals(mario, aggiornamento.getUri());
		assertEquals("file:////sdcard/.App/3/Contatto1.ogg",
				aggiornamento.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals(attivita.getString(R.string.suonoassegnatoper) + "Mario Rossi", ShadowToast.getTextOfLatestToast());

		MainActivity nuova = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A freshly built activity reads the count back into intcontatto, so numbering continues
		// across launches.
		assertEquals(1, nuova.intcontatto);
	}

	@Test
	public void contattoSenzaTelefonoOSceltaAnnullata() throws Exception {
		Intent scelta = sceltaContatto(2);
		// A cancelled pick updates no contact and shows no toast.
		shadowOf(attivita).receiveResult(scelta, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(attivita.getContentResolver()).getUpdateStatements().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());

		scelta = sceltaContatto(2);
		// The second choice writes Contatto2.ogg, so the count advanced even though the first pick
		// was cancelled.
		assertTrue(new File("/sdcard/.App/3/Contatto2.ogg").exists());
		shadowOf(attivita).receiveResult(scelta, Activity.RESULT_OK,
				new Intent().setData(contatto("7", "0", "Anna")));
		// A contact without a phone number still gets the custom ringtone and the toast.
		assertEquals("file:////sdcard/.App/3/Contatto2.ogg", shadowOf(attivita.getContentResolver())
				.getUpdateStatements().get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals(attivita.getString(R.string.suonoassegnatoper) + "Anna", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellaISuoniDeiContatti() throws Exception {
		vista("play1").performLongClick();
		passano(250);
		// Before any contact file exists, the clear button shows the puliscitutto toast.
		tocca(vista("contattocanc"));
		assertEquals(attivita.getString(R.string.puliscitutto), ShadowToast.getTextOfLatestToast());

		new File(APP, "3").mkdirs();
		new File(APP, "1").mkdirs();
		Files.write(Paths.get("/sdcard/.App/3/Contatto1.ogg"), new byte[] { 1 });
		Files.write(Paths.get("/sdcard/.App/3/Contatto2.ogg"), new byte[] { 2 });
		Files.write(Paths.get("/sdcard/.App/1/Suoneria.ogg"), new byte[] { 3 });
		tocca(vista("contattocanc"));
		// Clearing empties folder 3 and leaves the other folders' files alone.
		assertEquals(0, new File(APP, "3").list().length);
		assertTrue(new File("/sdcard/.App/1/Suoneria.ogg").exists());
	}

	@Test
	public void volumeDaBarraETasti() {
		AudioManager audio = (AudioManager) attivita.getSystemService(Context.AUDIO_SERVICE);
		SeekBar barra = (SeekBar) vista("seekbarmedia");
		long ora = SystemClock.uptimeMillis();
		// A touch at the bar's far right sets the progress to its maximum, and the bar's listener
		// pushes that to the music stream.
		barra.dispatchTouchEvent(MotionEvent.obtain(ora, ora, MotionEvent.ACTION_DOWN, barra.getWidth() - 1, 5, 0));
		barra.dispatchTouchEvent(MotionEvent.obtain(ora, ora, MotionEvent.ACTION_UP, barra.getWidth() - 1, 5, 0));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// The volume is changed outside the bar, so these asserts show that a volume key makes the
		// bar reread the stream volume.
		premi(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(3, barra.getProgress());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		premi(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(5, barra.getProgress());
	}

	@Test
	public void pannelloDiUscita() {
		View esci = vista("esci");
		premi(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, esci.getVisibility());
		// As asserted, a second back press and a "no" touch made with no time passed leave the
		// exit panel showing.
		premi(KeyEvent.KEYCODE_BACK);
		tocca(vista("bottoneno"));
		passano(500);
		assertEquals(View.VISIBLE, esci.getVisibility());

		// After the 500 ms wait, back hides the panel, and a later "no" touch hides it as well.
		premi(KeyEvent.KEYCODE_BACK);
		passano(500);
		assertEquals(View.GONE, esci.getVisibility());

		premi(KeyEvent.KEYCODE_BACK);
		passano(500);
		tocca(vista("bottoneno"));
		passano(500);
		assertEquals(View.GONE, esci.getVisibility());
	}

	@Test
	public void siChiedeDiUscire() {
		premi(KeyEvent.KEYCODE_BACK);
		passano(500);
		SecurityManager prima = System.getSecurityManager();
		// Allows every permission but turns System.exit into a SecurityException that carries the
		// status, so the test keeps running and can check for exit 0. finally puts the previous
		// manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permesso) {
			}

			@Override
			public void checkExit(int stato) {
				throw new SecurityException("exit " + stato);
			}
		});
		try {
			tocca(vista("bottonesi"));
			fail("the app did not ask to exit");
		} catch (SecurityException uscita) {
			assertEquals("exit 0", uscita.getMessage());
		} finally {
			System.setSecurityManager(prima);
		}
	}

	@Test
	public void altreAppApreLaPaginaDelNegozio() {
		tocca(vista("brothersapp"));
		// The touch starts an ACTION_VIEW intent for the developer's page on the store.
		Intent negozio = shadowOf(attivita).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, negozio.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", negozio.getDataString());
	}

	@Test
	public void ritornoSbloccaIlTastoIndietro() {
		premi(KeyEvent.KEYCODE_BACK);
		// A full pause-to-resume round trip stores "click" = "si" in the default preferences, and
		// the next back press, after 500 ms, leaves the exit panel hidden.
		controller.pause().stop().restart().start().resume();
		assertEquals("si", PreferenceManager.getDefaultSharedPreferences(attivita).getString("click", null));
		premi(KeyEvent.KEYCODE_BACK);
		passano(500);
		assertEquals(View.GONE, vista("esci").getVisibility());
	}
}
