/*
 * Plays 40 bundled sounds and lets the user set any of them as the ringtone, alarm, notification
 * sound or a contact's ringtone. Tapping a play button releases any current player through
 * onPause, creates a MediaPlayer for the matching raw resource, swaps that play button for its
 * stop button, and starts playback from the prepared callback in playogg. Long-pressing a play
 * button stores its number in intsave and opens a target panel through imposta. The four target
 * buttons set intscelta and call save, which copies the chosen sound under
 * /sdcard/.App/<intscelta> and registers it with MediaStore and RingtoneManager; for a contact, it
 * launches a picker that onActivityResult completes. The back key and two buttons show and hide an
 * exit panel, using a "click" preference as a guard while its 500 ms animation runs, and a seek
 * bar mirrors and sets the music stream volume.
 */
package com.mibenia;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Interstitial ad tied to this activity. It is loaded in onCreate and onResume, and a stop
	 * button shows it at most once per activity instance, as gated by intbann.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private RelativeLayout esci;
	private Animation scompari;
	/**
	 * intsave is the number (1 to 40) of the last long-pressed sound, and save maps it to
	 * R.raw.sound<n>. intscelta picks the target: 1 ringtone, 2 alarm, 3 contact, 4 notification;
	 * it is also the folder name under .App. intcontatto is a persisted counter that names contact
	 * files. intbann is 1 until the ad has been shown.
	 */
	int intsave, intscelta, intcontatto, intbann;
	/**
	 * Stream on the raw resource chosen in save. It is read whole into a buffer there and then
	 * closed.
	 */
	InputStream fIn;
	private Animation compari;
	/**
	 * Player for the sound being heard, or null once onPause has released it. Each play handler
	 * replaces it after calling onPause.
	 */
	MediaPlayer mp;

	/**
	 * Panel holding the ringtone, alarm, contact and notification buttons. imposta shows and hides
	 * it.
	 */
	RelativeLayout paginaimpostacome;
	private Animation setasdismiss;

	private Animation setashow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The SDK is initialised before the layout is set, so the slider and the ad loaded below
		// have a configured SDK.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSlider(this);
		
		setContentView(R.layout.activity_main);
		
		// Allows exactly one interstitial for this activity instance; the stop handler clears it
		// after showing the ad.
		intbann = 1;
		
		// Must come after setContentView, because initControls looks up the seek bar with
		// findViewById.
		initControls();

		 startAppAd.loadAd();
		
		// Restores the contact-file counter, defaulting to 0 on first run. For example, after
		// three contact assignments the stored value is 3, so the next file is Contatto4.ogg.
		SharedPreferences preference = getSharedPreferences("high_score", Context.MODE_PRIVATE);
		intcontatto = preference.getInt("high_score_value", 0);
		

		paginaimpostacome = (RelativeLayout) findViewById(R.id.paginaimpostacome);

		// compari and scompari animate the exit panel esci; setashow and setasdismiss animate the
		// target panel in imposta.
		compari = AnimationUtils.loadAnimation(this, R.anim.compari);
		scompari = AnimationUtils.loadAnimation(this, R.anim.scompari);
		
		setashow = AnimationUtils.loadAnimation(this, R.anim.setashow);
		setasdismiss = AnimationUtils.loadAnimation(this, R.anim.setasdismiss);
		
		
		
		esci = (RelativeLayout)findViewById(R.id.esci);

		final Button brothersapp = (Button) findViewById(R.id.brothersapp);

		final Button cancellacontatto = (Button) findViewById(R.id.contattocanc);
		final Button suoneria = (Button) findViewById(R.id.suoneria);
		final Button sveglia = (Button) findViewById(R.id.sveglia);
		final Button contatto = (Button) findViewById(R.id.contatto);
		final Button notifica = (Button) findViewById(R.id.notifica);
		final Button esciimpostacome = (Button) findViewById(R.id.esciimpostacome);

		final Button play1 = (Button) findViewById(R.id.play1);
		final Button play2 = (Button) findViewById(R.id.play2);
		final Button play3 = (Button) findViewById(R.id.play3);
		final Button play4 = (Button) findViewById(R.id.play4);
		final Button play5 = (Button) findViewById(R.id.play5);
		final Button play6 = (Button) findViewById(R.id.play6);
		final Button play7 = (Button) findViewById(R.id.play7);
		final Button play8 = (Button) findViewById(R.id.play8);
		final Button play9 = (Button) findViewById(R.id.play9);
		final Button play10 = (Button) findViewById(R.id.play10);
		final Button play11 = (Button) findViewById(R.id.play11);
		final Button play12 = (Button) findViewById(R.id.play12);
		final Button play13 = (Button) findViewById(R.id.play13);
		final Button play14 = (Button) findViewById(R.id.play14);
		final Button play15 = (Button) findViewById(R.id.play15);
		final Button play16 = (Button) findViewById(R.id.play16);
		final Button play17 = (Button) findViewById(R.id.play17);
		final Button play18 = (Button) findViewById(R.id.play18);
		final Button play19 = (Button) findViewById(R.id.play19);
		final Button play20 = (Button) findViewById(R.id.play20);
		final Button play21 = (Button) findViewById(R.id.play21);
		final Button play22 = (Button) findViewById(R.id.play22);
		final Button play23 = (Button) findViewById(R.id.play23);
		final Button play24 = (Button) findViewById(R.id.play24);
		final Button play25 = (Button) findViewById(R.id.play25);
		final Button play26 = (Button) findViewById(R.id.play26);
		final Button play27 = (Button) findViewById(R.id.play27);
		final Button play28 = (Button) findViewById(R.id.play28);
		final Button play29 = (Button) findViewById(R.id.play29);
		final Button play30 = (Button) findViewById(R.id.play30);
		final Button play31 = (Button) findViewById(R.id.play31);
		final Button play32 = (Button) findViewById(R.id.play32);
		final Button play33 = (Button) findViewById(R.id.play33);
		final Button play34 = (Button) findViewById(R.id.play34);
		final Button play35 = (Button) findViewById(R.id.play35);
		final Button play36 = (Button) findViewById(R.id.play36);
		final Button play37 = (Button) findViewById(R.id.play37);
		final Button play38 = (Button) findViewById(R.id.play38);
		final Button play39 = (Button) findViewById(R.id.play39);
		final Button play40 = (Button) findViewById(R.id.play40);

		final Button stop1 = (Button) findViewById(R.id.stop1);
		final Button stop2 = (Button) findViewById(R.id.stop2);
		final Button stop3 = (Button) findViewById(R.id.stop3);
		final Button stop4 = (Button) findViewById(R.id.stop4);
		final Button stop5 = (Button) findViewById(R.id.stop5);
		final Button stop6 = (Button) findViewById(R.id.stop6);
		final Button stop7 = (Button) findViewById(R.id.stop7);
		final Button stop8 = (Button) findViewById(R.id.stop8);
		final Button stop9 = (Button) findViewById(R.id.stop9);
		final Button stop10 = (Button) findViewById(R.id.stop10);
		final Button stop11 = (Button) findViewById(R.id.stop11);
		final Button stop12 = (Button) findViewById(R.id.stop12);
		final Button stop13 = (Button) findViewById(R.id.stop13);
		final Button stop14 = (Button) findViewById(R.id.stop14);
		final Button stop15 = (Button) findViewById(R.id.stop15);
		final Button stop16 = (Button) findViewById(R.id.stop16);
		final Button stop17 = (Button) findViewById(R.id.stop17);
		final Button stop18 = (Button) findViewById(R.id.stop18);
		final Button stop19 = (Button) findViewById(R.id.stop19);
		final Button stop20 = (Button) findViewById(R.id.stop20);
		final Button stop21 = (Button) findViewById(R.id.stop21);
		final Button stop22 = (Button) findViewById(R.id.stop22);
		final Button stop23 = (Button) findViewById(R.id.stop23);
		final Button stop24 = (Button) findViewById(R.id.stop24);
		final Button stop25 = (Button) findViewById(R.id.stop25);
		final Button stop26 = (Button) findViewById(R.id.stop26);
		final Button stop27 = (Button) findViewById(R.id.stop27);
		final Button stop28 = (Button) findViewById(R.id.stop28);
		final Button stop29 = (Button) findViewById(R.id.stop29);
		final Button stop30 = (Button) findViewById(R.id.stop30);
		final Button stop31 = (Button) findViewById(R.id.stop31);
		final Button stop32 = (Button) findViewById(R.id.stop32);
		final Button stop33 = (Button) findViewById(R.id.stop33);
		final Button stop34 = (Button) findViewById(R.id.stop34);
		final Button stop35 = (Button) findViewById(R.id.stop35);
		final Button stop36 = (Button) findViewById(R.id.stop36);
		final Button stop37 = (Button) findViewById(R.id.stop37);
		final Button stop38 = (Button) findViewById(R.id.stop38);
		final Button stop39 = (Button) findViewById(R.id.stop39);
		final Button stop40 = (Button) findViewById(R.id.stop40);

		// The stops and plays lists are field initialisers that exist before onCreate runs, even
		// though they are declared further down. They are only ever walked whole, so every reset
		// touches all 40 buttons and the order of insertion does not matter.
		stops.add(stop1);
		stops.add(stop2);
		stops.add(stop3);
		stops.add(stop4);
		stops.add(stop5);
		stops.add(stop6);
		stops.add(stop7);
		stops.add(stop8);
		stops.add(stop9);
		stops.add(stop10);
		stops.add(stop11);
		stops.add(stop12);
		stops.add(stop13);
		stops.add(stop14);
		stops.add(stop15);
		stops.add(stop16);
		stops.add(stop17);
		stops.add(stop18);
		stops.add(stop19);
		stops.add(stop20);
		stops.add(stop21);
		stops.add(stop22);
		stops.add(stop23);
		stops.add(stop24);
		stops.add(stop25);
		stops.add(stop26);
		stops.add(stop27);
		stops.add(stop28);
		stops.add(stop29);
		stops.add(stop30);
		stops.add(stop31);
		stops.add(stop32);
		stops.add(stop33);
		stops.add(stop34);
		stops.add(stop35);
		stops.add(stop36);
		stops.add(stop37);
		stops.add(stop38);
		stops.add(stop39);
		stops.add(stop40);

		plays.add(play1);
		plays.add(play2);
		plays.add(play3);
		plays.add(play4);
		plays.add(play5);
		plays.add(play6);
		plays.add(play7);
		plays.add(play8);
		plays.add(play9);
		plays.add(play10);
		plays.add(play11);
		plays.add(play12);
		plays.add(play13);
		plays.add(play14);
		plays.add(play15);
		plays.add(play16);
		plays.add(play17);
		plays.add(play18);
		plays.add(play19);
		plays.add(play20);
		plays.add(play21);
		plays.add(play22);
		plays.add(play23);
		plays.add(play24);
		plays.add(play25);
		plays.add(play26);
		plays.add(play27);
		plays.add(play28);
		plays.add(play29);
		plays.add(play30);
		plays.add(play31);
		plays.add(play32);
		plays.add(play33);
		plays.add(play34);
		plays.add(play35);
		plays.add(play36);
		plays.add(play37);
		plays.add(play38);
		plays.add(play39);
		plays.add(play40);

		// Opens the store page on finger down. Returning true consumes the whole gesture, so no
		// click is also delivered.
		brothersapp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(""
									+ "https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
					startActivity(browserIntent);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return true;
			}
		});

		final RelativeLayout bottonesi = (RelativeLayout) findViewById(R.id.bottonesi);
		final RelativeLayout bottoneno = (RelativeLayout) findViewById(R.id.bottoneno);
		// The yes button ends the whole process at once on finger down.
		bottonesi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					System.exit(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return true;
			}
		});
		// The no button hides the exit panel. If "click" is already "no", a 500 ms hide or show is
		// still running and the press is ignored. Otherwise the flag is set to "no", the fade-out
		// starts, and the delayed step restores "si" and sets the panel GONE.
		bottoneno.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					String click = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this)
							.getString("click", null);
					if (click == null || !click.equals("no")) {
						Editor e = PreferenceManager
								.getDefaultSharedPreferences(MainActivity.this)
								.edit();
						e.putString("click", "no");
						e.commit();
						
					esci.startAnimation(scompari);
					
					Handler ritarda = new Handler();
					ritarda.postDelayed(new Runnable() {
					public void run() {
						Editor e = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
						e.putString("click","si");
						e.commit();
						esci.setVisibility(View.GONE);
						// Clears the finished animation so the GONE state is not overridden by a
						// lingering animation on the view.
						esci.setAnimation(null);
					} }, 500);
					}
					
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return true;
			}
		});

		// The same listener goes on every stop button, because stopping always resets all 40
		// buttons whichever one was pressed.
		for (int i = stops.size() - 1; i >= 0; i--) {
			stops.get(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// The ad is shown only when it is loaded and has not been shown yet. When
						// it is not ready, a load is started so that a later stop press can show
						// it.
						if (startAppAd.isReady()) {
							if (intbann==1) {
							startAppAd.showAd(); 
							intbann=0;
							}
						} else {
							startAppAd.loadAd(); 
						}
						// Stops and releases the player. The loops below then reset the buttons
						// even when the sound had already ended, because onPause only resets them
						// while a player is still playing.
						onPause();
						for (int i = stops.size() - 1; i >= 0; i--) {
							stops.get(i).setVisibility(View.INVISIBLE);
						}
						for (int i = plays.size() - 1; i >= 0; i--) {
							plays.get(i).setVisibility(View.VISIBLE);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {

					}
					return true;
				}
			});
		}
		// Disabling this button for 250 ms swallows repeated presses while the panel animates.
		// Since the panel is visible whenever this button can be pressed, imposta takes its
		// dismiss branch.
		esciimpostacome.setOnTouchListener(new View.OnTouchListener() {
						@Override
			public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								esciimpostacome.setEnabled(false);
								Handler ritardaen = new Handler();
								ritardaen.postDelayed(new Runnable(){public void run() {
									esciimpostacome.setEnabled(true);}}, 250);
								imposta();}
		return true;  } });

		// Deletes every file directly inside .App/3, which holds the contact sounds that save
		// writes when intscelta is 3. Subfolders are not descended into.
		cancellacontatto.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.puliscitutto), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					File dir = new File(Environment
							.getExternalStorageDirectory() + "/.App/3");
					if (dir.isDirectory()) {
						String[] children = dir.list();
						for (int i = 0; i < children.length; i++) {
							new File(dir, children[i]).delete();
						}
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return true;
			}
		});

		// Uses whichever sound was last long-pressed, because save reads intsave. The toast
		// appears only after save has returned.
		suoneria.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intscelta = 1;
				save();
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.suoneriaimpostata),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		sveglia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intscelta = 2;
				save();
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.svegliaimpostata), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		// The counter is bumped and committed before save, so each contact gets a new file name.
		// For example, a stored 4 becomes 5, save writes Contatto5.ogg, and onActivityResult
		// builds the same path from the unchanged intcontatto. The confirmation toast comes from
		// onActivityResult instead.
		contatto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				{
					SharedPreferences pref = getApplicationContext().getSharedPreferences(
							"high_score", Context.MODE_PRIVATE);
					intcontatto = intcontatto + 1;
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("high_score_value", intcontatto);
					editor.commit();
				}

				intscelta = 3;
				save();
			}
		});

		notifica.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intscelta = 4;
				save();
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.notificaimpostata),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		// The long press records which sound to save and opens the target panel. Returning true
		// consumes the press, so the click that would start playback does not fire.
		play1.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 1;
				imposta();
				return true;
			}
		});
		// onPause runs first, so the previous player is stopped and released and all buttons are
		// reset before the new player and the stop1 swap.
		play1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound1);
				// INVISIBLE, not GONE, keeps the button's space in the layout.
				play1.setVisibility(View.INVISIBLE);
				stop1.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		// Sounds 2 to 40 repeat the sound 1 pattern. The number put in intsave must equal the
		// sound's number, because save picks R.raw.sound<intsave> from it.
		play2.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 2;
				imposta();
				return true;
			}
		});
		play2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound2);
				play2.setVisibility(View.INVISIBLE);
				stop2.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play3.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 3;
				imposta();
				return true;
			}
		});
		play3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound3);
				play3.setVisibility(View.INVISIBLE);
				stop3.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play4.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 4;
				imposta();
				return true;
			}
		});
		play4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound4);
				play4.setVisibility(View.INVISIBLE);
				stop4.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play5.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 5;
				imposta();
				return true;
			}
		});
		play5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound5);
				play5.setVisibility(View.INVISIBLE);
				stop5.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play6.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 6;
				imposta();
				return true;
			}
		});
		play6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound6);
				play6.setVisibility(View.INVISIBLE);
				stop6.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play7.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 7;
				imposta();
				return true;
			}
		});
		play7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound7);
				play7.setVisibility(View.INVISIBLE);
				stop7.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play8.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 8;
				imposta();
				return true;
			}
		});
		play8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound8);
				play8.setVisibility(View.INVISIBLE);
				stop8.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play9.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 9;
				imposta();
				return true;
			}
		});
		play9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound9);
				play9.setVisibility(View.INVISIBLE);
				stop9.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play10.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 10;
				imposta();
				return true;
			}
		});
		play10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound10);
				play10.setVisibility(View.INVISIBLE);
				stop10.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play11.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 11;
				imposta();
				return true;
			}
		});
		play11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound11);
				play11.setVisibility(View.INVISIBLE);
				stop11.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play12.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 12;
				imposta();
				return true;
			}
		});
		play12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound12);
				play12.setVisibility(View.INVISIBLE);
				stop12.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play13.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 13;
				imposta();
				return true;
			}
		});
		play13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound13);
				play13.setVisibility(View.INVISIBLE);
				stop13.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play14.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 14;
				imposta();
				return true;
			}
		});
		play14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound14);
				play14.setVisibility(View.INVISIBLE);
				stop14.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play15.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 15;
				imposta();
				return true;
			}
		});
		play15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound15);
				play15.setVisibility(View.INVISIBLE);
				stop15.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play16.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 16;
				imposta();
				return true;
			}
		});
		play16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound16);
				play16.setVisibility(View.INVISIBLE);
				stop16.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play17.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 17;
				imposta();
				return true;
			}
		});
		play17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound17);
				play17.setVisibility(View.INVISIBLE);
				stop17.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play18.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 18;
				imposta();
				return true;
			}
		});
		play18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound18);
				play18.setVisibility(View.INVISIBLE);
				stop18.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play19.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 19;
				imposta();
				return true;
			}
		});
		play19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound19);
				play19.setVisibility(View.INVISIBLE);
				stop19.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play20.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 20;
				imposta();
				return true;
			}
		});
		play20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound20);
				play20.setVisibility(View.INVISIBLE);
				stop20.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play21.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 21;
				imposta();
				return true;
			}
		});
		play21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound21);
				play21.setVisibility(View.INVISIBLE);
				stop21.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play22.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 22;
				imposta();
				return true;
			}
		});
		play22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound22);
				play22.setVisibility(View.INVISIBLE);
				stop22.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play23.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 23;
				imposta();
				return true;
			}
		});
		play23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound23);
				play23.setVisibility(View.INVISIBLE);
				stop23.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play24.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 24;
				imposta();
				return true;
			}
		});
		play24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound24);
				play24.setVisibility(View.INVISIBLE);
				stop24.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play25.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 25;
				imposta();
				return true;
			}
		});
		play25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound25);
				play25.setVisibility(View.INVISIBLE);
				stop25.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play26.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 26;
				imposta();
				return true;
			}
		});
		play26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound26);
				play26.setVisibility(View.INVISIBLE);
				stop26.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play27.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 27;
				imposta();
				return true;
			}
		});
		play27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound27);
				play27.setVisibility(View.INVISIBLE);
				stop27.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play28.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 28;
				imposta();
				return true;
			}
		});
		play28.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound28);
				play28.setVisibility(View.INVISIBLE);
				stop28.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play29.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 29;
				imposta();
				return true;
			}
		});
		play29.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound29);
				play29.setVisibility(View.INVISIBLE);
				stop29.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play30.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 30;
				imposta();
				return true;
			}
		});
		play30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound30);
				play30.setVisibility(View.INVISIBLE);
				stop30.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play31.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 31;
				imposta();
				return true;
			}
		});
		play31.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound31);
				play31.setVisibility(View.INVISIBLE);
				stop31.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play32.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 32;
				imposta();
				return true;
			}
		});
		play32.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound32);
				play32.setVisibility(View.INVISIBLE);
				stop32.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play33.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 33;
				imposta();
				return true;
			}
		});
		play33.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound33);
				play33.setVisibility(View.INVISIBLE);
				stop33.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play34.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 34;
				imposta();
				return true;
			}
		});
		play34.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound34);
				play34.setVisibility(View.INVISIBLE);
				stop34.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play35.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 35;
				imposta();
				return true;
			}
		});
		play35.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound35);
				play35.setVisibility(View.INVISIBLE);
				stop35.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play36.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 36;
				imposta();
				return true;
			}
		});
		play36.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound36);
				play36.setVisibility(View.INVISIBLE);
				stop36.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play37.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 37;
				imposta();
				return true;
			}
		});
		play37.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound37);
				play37.setVisibility(View.INVISIBLE);
				stop37.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play38.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 38;
				imposta();
				return true;
			}
		});
		play38.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound38);
				play38.setVisibility(View.INVISIBLE);
				stop38.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play39.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 39;
				imposta();
				return true;
			}
		});
		play39.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound39);
				play39.setVisibility(View.INVISIBLE);
				stop39.setVisibility(View.VISIBLE);
				playogg();
			}
		});
		play40.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				intsave = 40;
				imposta();
				return true;
			}
		});
		play40.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPause();
				mp = MediaPlayer.create(getBaseContext(), R.raw.sound40);
				play40.setVisibility(View.INVISIBLE);
				stop40.setVisibility(View.VISIBLE);
				playogg();
			}
		});

	}

	/**
	 * Request code that onActivityResult matches to recognise the contact picker's reply.
	 */
	static final int PICK_CONTACT = 1;
	/**
	 * Destination file that save picks from intscelta. Contact files carry the counter in their
	 * name.
	 */
	File f1;
	List<Button> stops = new ArrayList<Button>();
	List<Button> plays = new ArrayList<Button>();

	/**
	 * All play buttons are disabled for 250 ms, so taps during the panel animation neither start
	 * playback nor trigger another long press. A visible panel plays its dismiss animation and
	 * becomes GONE after 250 ms. A hidden one starts its show animation and becomes VISIBLE on a 1
	 * ms post, in a later pass of the message loop.
	 */
	public void imposta() {

		for (int i = plays.size() - 1; i >= 0; i--) {
			plays.get(i).setEnabled(false);
		}
		Handler ritardaen = new Handler();
		ritardaen.postDelayed(new Runnable() {
			public void run() {
				for (int i = plays.size() - 1; i >= 0; i--) {
					plays.get(i).setEnabled(true);
				}
			}
		}, 250);
		
		if (paginaimpostacome.getVisibility() == View.VISIBLE) {
			
			paginaimpostacome.startAnimation(setasdismiss);
			
			Handler ritarda = new Handler();
			ritarda.postDelayed(new Runnable() {
				public void run() {
					paginaimpostacome.setVisibility(View.GONE);
				}
			}, 250);
		} else {
			paginaimpostacome.startAnimation(setashow);
			
			Handler ritarda = new Handler();
			ritarda.postDelayed(new Runnable() {
				public void run() {
					paginaimpostacome.setVisibility(View.VISIBLE);
				}
			}, 1);
		}

	}

	/**
	 * Also called directly by every play button, stop button and the stop handlers, not only by
	 * the system. When a sound is playing, it stops that player and puts every stop button back to
	 * hidden and every play button back to visible. Any player it holds, playing or not, is then
	 * released and mp left null, so no later isPlaying check runs on a released object.
	 */
	public void onPause() {
		super.onPause();

		// Buttons are reset only while sound is playing. A player that finished on its own was
		// already reset by its completion handler, which also reset the buttons.
		if (mp != null && mp.isPlaying()) {
			mp.stop();

			for (int i = stops.size() - 1; i >= 0; i--) {
				stops.get(i).setVisibility(View.INVISIBLE);
			}
			for (int i = plays.size() - 1; i >= 0; i--) {
				plays.get(i).setVisibility(View.VISIBLE);
			}

		}
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	/**
	 * Expects mp to be the player just created by a play handler. Playback starts inside the
	 * prepared callback, where the completion listener is also attached. Each callback's mp
	 * parameter shadows the field, so these callbacks act on the player that raised them.
	 */
	public void playogg() {
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();

				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// After this reset, isPlaying is false, so the next onPause only releases
						// this player.
						mp.reset();

						for (int i = stops.size() - 1; i >= 0; i--) {
							stops.get(i).setVisibility(View.INVISIBLE);
						}
						// Completion restores every play button and hides every stop button,
						// matching what a stop press does.
						for (int i = plays.size() - 1; i >= 0; i--) {
							plays.get(i).setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}

	/**
	 * Copies raw resource sound<intsave> into the folder for intscelta, then applies it to the
	 * target. For example, with intsave 7 and intscelta 4, sound7 is written to
	 * /sdcard/.App/4/Notifica.ogg, registered in MediaStore, and set as the default notification
	 * sound. For a contact, it only writes the file and opens the picker.
	 */
	public void save() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/.App/" + intscelta);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The same folder is created again under the literal /sdcard path, which dir1 and every
		// MediaStore path below also use.
		File direct = new File("/sdcard/" + ".App/" + intscelta);

		if (!direct.exists()) {
			direct.mkdirs();
		}
		byte[] buffer = null;

		if (intsave == 1) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound1);
		}
		if (intsave == 2) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound2);
		}
		if (intsave == 3) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound3);
		}
		if (intsave == 4) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound4);
		}
		if (intsave == 5) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound5);
		}
		if (intsave == 6) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound6);
		}
		if (intsave == 7) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound7);
		}
		if (intsave == 8) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound8);
		}
		if (intsave == 9) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound9);
		}
		if (intsave == 10) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound10);
		}
		if (intsave == 11) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound11);
		}
		if (intsave == 12) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound12);
		}
		if (intsave == 13) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound13);
		}
		if (intsave == 14) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound14);
		}
		if (intsave == 15) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound15);
		}
		if (intsave == 16) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound16);
		}
		if (intsave == 17) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound17);
		}
		if (intsave == 18) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound18);
		}
		if (intsave == 19) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound19);
		}
		if (intsave == 20) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound20);

		}
		if (intsave == 21) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound21);

		}
		if (intsave == 22) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound22);
		}
		if (intsave == 23) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound23);
		}
		if (intsave == 24) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound24);
		}
		if (intsave == 25) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound25);
		}
		if (intsave == 26) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound26);
		}
		if (intsave == 27) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound27);
		}
		if (intsave == 28) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound28);
		}
		if (intsave == 29) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound29);
		}
		if (intsave == 30) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound30);
		}
		if (intsave == 31) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound31);
		}
		if (intsave == 32) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound32);
		}
		if (intsave == 33) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound33);
		}
		if (intsave == 34) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound34);
		}
		if (intsave == 35) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound35);
		}
		if (intsave == 36) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound36);
		}
		if (intsave == 37) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound37);
		}
		if (intsave == 38) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound38);
		}
		if (intsave == 39) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound39);
		}
		if (intsave == 40) {
			fIn = getBaseContext().getResources().openRawResource(R.raw.sound40);
		}

		File dir1 = new File("/sdcard/" + ".App/" + intscelta);

		// Ringtone, alarm and notification use fixed names, so each new choice overwrites the
		// previous file. Contact files are numbered so that earlier contacts keep their own
		// sounds.
		if (intscelta == 1) {
			f1 = new File(dir1, String.format("Suoneria.ogg"));
		}
		if (intscelta == 2) {
			f1 = new File(dir1, String.format("Sveglia.ogg"));
		}
		if (intscelta == 3) {
			f1 = new File(dir1, String.format("Contatto" + intcontatto + ".ogg"));
		}
		if (intscelta == 4) {
			f1 = new File(dir1, String.format("Notifica.ogg"));
		}

		try {
			// The buffer is sized from available() and filled by a single read of the resource
			// stream.
			buffer = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e1) {

		}

		FileOutputStream fos;
		try {
			// Opening the stream truncates any existing file of the same name before the new bytes
			// are written.
			fos = new FileOutputStream(f1);
			fos.write(buffer);
			fos.flush();
			fos.close();
			
			if (intscelta == 1) {
				f1 = new File(dir1, String.format("Suoneria.ogg"));
				
				// Built from the literal folder "1", so it names the same file as f1 when
				// intscelta is 1.
				File k = new File ("" + "/sdcard/.App/" + "1" , "Suoneria.ogg");
				
				ContentValues values = new ContentValues();

				values.put(MediaStore.MediaColumns.DATA,
						k.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "Suoneria");
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				values.put(MediaStore.MediaColumns.ARTIST, "SoundStudio");
				// All three flags are set, so the file is listed in the ringtone, notification and
				// alarm pickers, but not as music.
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
						true);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
						.getAbsolutePath());
				// Any existing MediaStore row for this path is removed before inserting. Choosing
				// again then replaces the entry instead of adding a second row for the same file.
				getContentResolver().delete(
						uri,
						MediaStore.MediaColumns.DATA + "=\""
								+ k.getAbsolutePath() + "\"", null);

				// The row inserted here supplies the Uri that becomes the system default for this
				// target.
				Uri newUri = this.getContentResolver().insert(uri, values);

				RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this,
						RingtoneManager.TYPE_RINGTONE, newUri);
			
			}
			if (intscelta == 2) {
				f1 = new File(dir1, String.format("Sveglia.ogg"));
				// startActivity returns at once, so the system alarm screen opens while this
				// method goes on to register the file and set it as the default alarm sound.
				Intent CallActivity = new Intent(
						AlarmClock.ACTION_SET_ALARM);
				startActivity(CallActivity);
				
				File k = new File ("" + "/sdcard/.App/" + "2" , "Sveglia.ogg");
				
				ContentValues values = new ContentValues();

				values.put(MediaStore.MediaColumns.DATA,
						k.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "Sveglia");
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				values.put(MediaStore.MediaColumns.ARTIST, "SoundStudio");
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
						true);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
						.getAbsolutePath());
				getContentResolver().delete(
						uri,
						MediaStore.MediaColumns.DATA + "=\""
								+ k.getAbsolutePath() + "\"", null);

				Uri newUri = this.getContentResolver().insert(uri, values);

				RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this,
						RingtoneManager.TYPE_ALARM, newUri);
			}
			if (intscelta == 3) {
				f1 = new File(dir1,
						String.format("Contatto" + intcontatto + ".ogg"));
				// Only the copy happens here. The contact assignment finishes in onActivityResult,
				// which uses the same intcontatto to find the file.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
			if (intscelta == 4) {
				f1 = new File(dir1, String.format("Notifica.ogg"));
				
				File k = new File ("" + "/sdcard/.App/" + "4" , "Notifica.ogg");
				
				ContentValues values = new ContentValues();

				values.put(MediaStore.MediaColumns.DATA,
						k.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "Notifica");
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				values.put(MediaStore.MediaColumns.ARTIST, "SoundStudio");
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
						true);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
						.getAbsolutePath());
				getContentResolver().delete(
						uri,
						MediaStore.MediaColumns.DATA + "=\""
								+ k.getAbsolutePath() + "\"", null);

				Uri newUri = this.getContentResolver().insert(uri, values);

				RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					
					Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
					
					File k = new File (""+"file:///" + "/sdcard/.App/" + "3/Contatto" + intcontatto + ".ogg");
					ContentValues values = new ContentValues();
					
					String cNumber = null;
					// CHECK WHETHER THE CONTACT HAS A PHONE NUMBER
					if (c.getString(
							c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
							.equalsIgnoreCase("1")) {
						
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + id, null,
								null);
						if (phones.moveToFirst()) {
							cNumber = phones.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						// The phone cursor is closed here. The contact cursor comes from
						// managedQuery, so it is left for the activity to manage.
						phones.close();
					}
					// CONTACT NAME
					String name = c
							.getString(c
									.getColumnIndex(
											ContactsContract.Contacts.DISPLAY_NAME));

					values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, "Contatto" + intcontatto);
					values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/ogg");
					values.put(MediaStore.MediaColumns.ARTIST, "SoundStudio");
					values.put(
							MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
					values.put(
							MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
					values.put(
							MediaStore.Audio.AudioColumns.IS_ALARM, true);
					values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,
							false);
					values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
					
					// Must name the file save just wrote. This holds as long as intcontatto has
					// not changed since the contact button was pressed.
					values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE,
							"" + "file:///" + "/sdcard/.App/" + "3/Contatto" + intcontatto + ".ogg");
					
					getContentResolver().update(contactUri, values, null,
							null);
					// cNumber only chooses between the two branches, and both show the same
					// message with the contact's name.
					if (cNumber != null) {
						Toast.makeText(
								getApplicationContext(),
								getApplicationContext().getString(R.string.suonoassegnatoper) + name,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(
								getApplicationContext(),
								getApplicationContext().getString(R.string.suonoassegnatoper) + name,
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			break;
		}

	}

	/**
	 * super is never called, so back never closes the activity directly; it only toggles the exit
	 * panel. While "click" is "no", a 500 ms show or hide is in progress and the press is ignored.
	 */
	public void onBackPressed() {
		String click = PreferenceManager.getDefaultSharedPreferences(this).getString("click", null);
		if (click == null || !click.equals("no")) {

			Editor e = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			e.putString("click", "no");
			e.commit();
	
		
		// A hidden panel is made visible and animated in. The delayed step only restores the flag
		// and clears the animation, leaving the panel VISIBLE.
		if (esci.getVisibility() == View.GONE) {
			esci.setVisibility(View.VISIBLE);
			esci.startAnimation(compari);
			
			Handler ritarda = new Handler();
			ritarda.postDelayed(new Runnable() {
				public void run() {
					Editor e = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
					e.putString("click","si");
					e.commit();
		
			esci.setVisibility(View.VISIBLE);
			esci.setAnimation(null);
			}
			}, 500);
		} else {
			// A visible panel fades out, and the delayed step sets it GONE and restores the flag.
			esci.startAnimation(scompari);

			Handler ritarda = new Handler();
			ritarda.postDelayed(new Runnable() {
				public void run() {
					Editor e = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
					e.putString("click","si");
					e.commit();
					esci.setVisibility(View.GONE);
					esci.setAnimation(null);
				}
			}, 500);
		}
	} }

	@Override
	public void onResume() {
		super.onResume();
	// A new load starts only when no ad is ready, so a loaded ad is kept across pauses.
	if (!startAppAd.isReady()) {
        startAppAd.load();
    }
		// Resets the guard, so a "no" persisted by an earlier session whose delayed reset never
		// ran cannot keep blocking the back key and the no button.
		Editor e = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		e.putString("click", "si");
		e.commit();
	}
	
	private SeekBar seekbarmedia;
	private AudioManager audioManager = null;
	/**
	 * Created with the activity on the UI thread, so any work posted to it runs on that thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Sets the bar's range from 0 to the music stream's maximum and its position to the current
	 * level. Every progress change, including ones set in code, is written back to the stream with
	 * flags 0, so no system volume UI appears. For example, with a maximum of 15, dragging to 7
	 * sets volume 7. Any failure is only printed.
	 */
	private void initControls() {
		try {
			seekbarmedia = (SeekBar)findViewById(R.id.seekbarmedia);
			audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			
			seekbarmedia.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) );
			seekbarmedia.setProgress( audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) );
			
			seekbarmedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp( keyCode, event );
				
		boolean result = true;
	
		if( keyCode == KeyEvent.KEYCODE_VOLUME_UP )  {
			seekbarmedia.setProgress( audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) );
		} else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
			seekbarmedia.setProgress( audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) );
		} else {
			result = false;
		}		
		return result;
    }
	
	}
