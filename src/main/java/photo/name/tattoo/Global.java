/*
 * Holds static values that several screens share: ad unit ids, bitmaps passed between activities,
 * a position index and remote XML addresses. Nothing here synchronises them, so a reader sees
 * whatever the last writer stored.
 */
package photo.name.tattoo;

import android.graphics.Bitmap;

public class Global {


	public static String banner1 = "YOUR_BANNER_AD_UNIT_ID";
	public static String interstial = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	public static Bitmap bmp = null;
	public static int position = 1;
	public static Bitmap bmpelement = null;
	/**
	 * ThirdAct uses whatever this holds, at creation time, as the background of its editing area.
	 */
	public static Bitmap tmpbitmap;
	public static String ExitURL = "http://apps.example/staker_space/exit.xml";
	public static String HelptodeveloperURL = "http://apps.example/staker_space/helptodev.xml";
	public static String TicktostartURL = "http://apps.example/staker_space/ticktostart_sub.xml";
	public static String HoriZontal_URL = "http://apps.example/staker_space/horizontalads.xml";
	public static String GIFT_URL = "http://apps.example/staker_space/gifturl.xml";

}
