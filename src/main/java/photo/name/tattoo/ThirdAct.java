/*
 * Editing screen that shows a bitmap as its background, turns typed text into font-rendered
 * stickers, and saves or shares the composed image. onCreate has to run first, because it builds
 * the interstitial ad, the AdRequest that every load reuses, and the StickerView that later clicks
 * rely on. BtnClick dispatches on the view id. In the text dialog, each of the 22 font buttons
 * passes its index to addTextView, which draws the text into a bitmap and hands that bitmap to the
 * sticker view. Save writes relImg's drawing cache as a PNG under DCIM, share inserts it into
 * MediaStore, and most actions also call loadAds.
 */
package photo.name.tattoo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import touch.code.StickerView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ThirdAct extends Activity {

	RelativeLayout relBorder, relText, relImg;
	InterstitialAd interstitialAds;
	AdRequest adRequest1;
	StickerView photoSorter;
	/**
	 * Set to a random UUID on each save and used as the PNG file name, so one save never
	 * overwrites another.
	 */
	String fieName;
	/**
	 * Holds the capture of relImg's drawing cache; both the save branch of BtnClick and SaveImage
	 * write to it.
	 */
	Bitmap cpture_bmp;
	PopupWindow popupWindow;
	/**
	 * Colour for the next rendered sticker. It starts black and keeps the last colour picked,
	 * across dialogs, until the user picks another.
	 */
	int txtColor = Color.BLACK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third);

		// The ad object and request are built once here and loadAds reuses both, so loadAds must
		// not run before onCreate.
		interstitialAds = new InterstitialAd(ThirdAct.this);
		interstitialAds.setAdUnitId(Global.interstial);
		adRequest1 = new AdRequest.Builder().build();

		relBorder = findViewById(R.id.relBorder);
		relText = findViewById(R.id.relAddText);

		relImg = findViewById(R.id.relImg);
		// The background is whatever bitmap Global.tmpbitmap holds when this screen is created.
		BitmapDrawable bgDrawable = new BitmapDrawable(getResources(),
				Global.tmpbitmap);
		relImg.setBackgroundDrawable(bgDrawable);

		// The attribute set is null because the view is built in code rather than inflated from a
		// layout.
		photoSorter = new StickerView(ThirdAct.this, null);
		// The container is cleared first, so the sticker view is its only child.
		relText.removeAllViews();
		relText.addView(photoSorter);
	}

	/**
	 * Ids of the dialog's font buttons. Entry i is paired with font t_fonts[i], so both arrays
	 * must keep the same length (22) and the same order.
	 */
	int[] tattoo_id = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6,
			R.id.t7, R.id.t8, R.id.t9, R.id.t10, R.id.t11, R.id.t12, R.id.t13,
			R.id.t14, R.id.t15, R.id.t16, R.id.t17, R.id.t18, R.id.t19,
			R.id.t20, R.id.t21, R.id.t22 };

	/**
	 * Asset file names of the fonts, indexed by the pos value passed to addTextView.
	 */
	String[] t_fonts = { "a.otf", "b.ttf", "c.ttf", "d.ttf", "e.otf", "f.ttf",
			"g.ttf", "h.otf", "i.ttf", "j.ttf", "k.ttf", "l.ttf", "m.ttf",
			"n.ttf", "o.ttf", "p.ttf", "q.ttf", "r.ttf", "s.ttf", "t.ttf",
			"u.ttf", "v.ttf" };

	/**
	 * The method is public, void and takes one View, which is the shape an XML onClick handler
	 * needs. The lint suppression covers the repeated lookups of R.id.relImg.
	 */
	@SuppressLint("CutPasteId")
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			loadAds();
			// The drawing cache has to stay enabled until SaveImage has compressed the capture, so
			// it is switched off only after SaveImage returns.
			View child_rel = findViewById(R.id.relImg);
			child_rel.setDrawingCacheEnabled(true);
			cpture_bmp = child_rel.getDrawingCache();
			fieName = UUID.randomUUID().toString();
			SaveImage(fieName, 50, cpture_bmp);
			child_rel.setDrawingCacheEnabled(false);
			break;

		case R.id.addText:
			loadAds();
			final Dialog dialog = new Dialog(ThirdAct.this);
			dialog.setContentView(R.layout.text_dialogue);
			dialog.setCancelable(true);
			dialog.setTitle("Edit Your Name");
			// These are final locals so that the anonymous listeners below can read the typed text
			// and recolour the swatch.
			final EditText edt = dialog.findViewById(R.id.edt);
			final ImageView colorView = dialog.findViewById(R.id.imgColor);
			dialog.findViewById(R.id.imgColor).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The picker always opens on black, not on the current txtColor.
							new AmbilWarnaDialog(ThirdAct.this, Color.BLACK,
									new AmbilWarnaDialog.OnAmbilWarnaListener() {

										@Override
										public void onCancel(
												AmbilWarnaDialog dialog) {

										}

										@Override
										public void onOk(
												AmbilWarnaDialog dialog,
												int color) {
											// The colour is stored in the field, so it applies to
											// every later sticker and not only to this dialog's.
											txtColor = color;
											colorView
													.setBackgroundColor(txtColor);

										}
									}).show();

						}
					});
			// Every font button runs the same check. Empty text shows a toast and leaves the
			// dialog open; otherwise the text is rendered with font i and the dialog closes. The
			// buttons at index 1, 3, 5, 7, 9, 11, 13, 18 and 21 also call loadAds first.
			dialog.findViewById(tattoo_id[0]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Empty text must be refused here: addTextView would measure a width
							// of 0, and Bitmap.createBitmap rejects a zero width.
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								// The sticker takes txtColor as it stands at the moment of the
								// click.
								addTextView(edt.getText().toString(), 0);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[1]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The ad is requested even when the text is then refused.
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 1);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[2]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 2);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[3]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 3);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[4]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 4);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[5]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 5);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[6]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 6);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[7]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 7);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[8]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 8);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[9]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 9);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[10]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 10);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[11]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 11);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[12]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 12);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[13]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 13);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[14]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 14);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[15]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 15);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[16]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 16);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[17]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 17);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[18]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 18);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[19]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 19);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[20]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 20);
								dialog.cancel();
							}
						}
					});

			dialog.findViewById(tattoo_id[21]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAds();
							if (edt.getText().toString().equals("")) {
								Toast.makeText(ThirdAct.this, "Add Text",
										Toast.LENGTH_SHORT).show();

							} else {
								addTextView(edt.getText().toString(), 21);
								dialog.cancel();
							}
						}
					});

			// All listeners are attached before the dialog is shown. Every Add Text click builds a
			// new dialog with fresh listeners.
			dialog.show();
			break;
		case R.id.share:
			loadAds();
			View child_rel1 = findViewById(R.id.relImg);
			child_rel1.setDrawingCacheEnabled(true);
			// Captures the current on-screen composition of relImg.
			Bitmap share_bmp = child_rel1.getDrawingCache();

			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("image/jpeg");
			// The bitmap is inserted before the cache is disabled below, while the bitmap is still
			// valid.
			Uri share_uri = getImageUri(getApplicationContext(), share_bmp);
			// A null Uri means the image store rejected the insert, so no share intent is sent.
			if (share_uri != null) {
				sharingIntent.putExtra(Intent.EXTRA_STREAM, share_uri);
				startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			} else {
				Toast.makeText(getApplicationContext(), "Image not shared",
						Toast.LENGTH_SHORT).show();
			}
			child_rel1.setDrawingCacheEnabled(false);

			break;

		case R.id.removeText:
			loadAds();
			// Text stickers live in photoSorter, so clearing them leaves relImg's background
			// bitmap in place.
			photoSorter.removeAllImages();
			break;

		default:
			break;
		}
	}

	/**
	 * Inserts the bitmap into the system image store with the title "Title" and returns its
	 * content Uri, or null when the store refuses it. Each call adds a new entry, so every share
	 * leaves a copy there.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		// The null check keeps a refused insert from reaching Uri.parse.
		return path == null ? null : Uri.parse(path);
	}

	/**
	 * Writes relImg's current capture as name.png in a DCIM folder named after app_name on
	 * external storage, then asks the media scanner to index the file and opens
	 * FolderPhotoActivity on success. Either caught exception ends in a toast, and the screen
	 * stays open.
	 */
	private void SaveImage(String name, int quality, Bitmap bmp) {
		final String SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString() +"/DCIM/"+getApplicationContext().getResources().getString(R.string.app_name)+"/";

		View child_rel = findViewById(R.id.relImg);
		child_rel.setDrawingCacheEnabled(true);
		cpture_bmp = child_rel.getDrawingCache();

		FileOutputStream fo;
		try {
			File sddir = new File(SCREENSHOTS_LOCATIONS);

			// If mkdirs fails, the failure shows up later as a FileNotFoundException when the file
			// is opened, which is caught below.
			if (!sddir.exists()) {
				sddir.mkdirs();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(SCREENSHOTS_LOCATIONS, name + ".png");

			// The scan intent targets this file's Uri. It is broadcast only after the bytes are
			// written and the stream is closed, so the scanner sees the finished file.
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);

			f.createNewFile();
			// The stream opens in append mode, but the UUID name means createNewFile has just made
			// an empty file, so the result holds only the PNG bytes.
			fo = new FileOutputStream(f, true);

			// The PNG is compressed into memory first and then written to the file in a single
			// write.
			cpture_bmp.compress(Bitmap.CompressFormat.PNG, quality, bytes);

			fo.write(bytes.toByteArray());

			fo.close();
			ThirdAct.this.sendBroadcast(mediaScanIntent);

			Toast.makeText(getApplicationContext(), "Image saved",
					Toast.LENGTH_SHORT).show();
			// CLEAR_TOP together with SINGLE_TOP reuses an existing FolderPhotoActivity in the
			// task and drops the screens above it, instead of stacking a new instance.
			startActivity(new Intent(ThirdAct.this, FolderPhotoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not saved",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not saved",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Renders the text in the chosen font and colour into a bitmap and adds it to the sticker view
	private void addTextView(String text, int pos) {
		// pos picks the font. It must be between 0 and 21, or the array lookup throws.
		Typeface tf = Typeface
				.createFromAsset(getAssets(), t_fonts[pos]);
		Paint paintText = new Paint();
		// The text is always drawn 200 px high, whatever the screen density.
		paintText.setTextSize(200);
		paintText.setTypeface(tf);
		paintText.setColor(txtColor);

		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setAntiAlias(true);

		// Width and baseline are rounded to the nearest pixel by adding 0.5 before truncating. For
		// example, a measureText of 812.3 gives a width of 812, and an ascent of -185.3 gives a
		// baseline of 185.
		int width = (int) (paintText.measureText(text) + 0.5f);
		float baseline = (int) ((-paintText.ascent()) + 0.5f);
		// This value is the y of the lowest glyph pixel, not the font's descent alone: with a
		// baseline of 185 and a descent of 48.2 it is 233.2.
		float descent = paintText.descent() + baseline;

		// Adds 50 px of spare room below the glyphs, so a value of 233.2 gives a bitmap 283 px
		// high.
		int height = (int) (50 + descent);

		// A new ARGB_8888 bitmap starts fully transparent, so only the glyphs cover the photo.
		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// Drawn at x 0 with left alignment, so the text starts at the bitmap's left edge. The y is
		// the baseline, so the tallest ascenders reach the top row.
		canvas.drawText(text, 0, baseline, paintText);

		BitmapDrawable bDrawable = new BitmapDrawable(getResources(), image);
		// Each call adds one more sticker; earlier stickers stay until removeText is pressed.
		photoSorter.addImage(getApplicationContext(), bDrawable);

	}

	@Override
	public void onBackPressed() {
		// The ad is requested only after this screen has started to finish.
		super.onBackPressed();
		finish();
		loadAds();
	}

	/**
	 * Starts a new load on every call and shows the interstitial only if isLoaded already reports
	 * true at that moment; otherwise nothing is shown this time.
	 */
	public void loadAds() {
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadAds();
	}

}
