/*
 * Static helpers used by the activities and the overlay service. They cover an asynchronous image
 * loader, menu navigation between the home and profile screens, a random two-way result, SHA-256
 * hex hashing, number formatting with thousands separators, a bounded random integer, a loose
 * email check and a fixed list of game entries. Apart from the public, non-final BASE_URL, the
 * static members share no state, so each helper can be called on its own in any order.
 */
package com.ellaza.tooltaixiuai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

public class Common {
    public static String BASE_URL = "http://service.example";
    /**
     * Decodes a bitmap from urls[0] on a background thread, then sets it on the ImageView passed
     * to the constructor on the UI thread. Any exception while opening or decoding is logged and
     * gives null, and that null is still passed to setImageBitmap. Extra URL arguments are
     * ignored.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
    /**
     * For the profile and home items, it navigates only when the current activity's class name
     * differs from the target's, finishing the current screen before starting the target. Both
     * items return true even when no navigation happens, so the caller treats them as handled. Any
     * other item returns false.
     */
    public static boolean processMenu(MenuItem menuItem, Activity activity)
    {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_profile) {
            if(!activity.getClass().getName().equals(ProfileActivity.class.getName())){
                final Intent i = new Intent(activity.getApplicationContext(), ProfileActivity.class);
                activity.finish();
                activity.startActivity(i);
            }

            return true;
        }
        if (itemId == R.id.menu_home) {
            if(!activity.getClass().getName().equals(MainActivity.class.getName())){
                final Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
                activity.finish();
                activity.startActivity(i);
            }
            return true;
        }
        return false;
    }
    /**
     * Math.random() * 15 + 3 lies in [3, 18), and the cast truncates it to 3..17. Values 3..10
     * (eight of fifteen) return 0 and 11..17 (seven) return 1, so 0 comes up with probability
     * 8/15. Each draw is logged.
     */
    public  static  int getRs(){
        int min_ = 3;
        int max_ = 18;
        int ratio = 10;
        int d = (int) (Math.random() *(max_-min_)+min_);
        Log.i("RS: ",d+"");
        if(d <= ratio){
            return 0;
        }
        return 1;
    }

    /**
     * Hashes the UTF-8 bytes of base and returns 64 lowercase hex characters. Masking with 0xff
     * turns byte -1 into "ff" instead of the sign-extended "ffffffff", and the padding turns 0x0a
     * into "0a". Checked exceptions are rethrown unchecked, and a null base throws from getBytes.
     */
    public static String sha256(final String base) {
        try{
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(base.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hexString = new StringBuilder();
            for (final byte element : hash) {
                final String hex = Integer.toHexString(0xff & element);
                if(hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch(final Exception ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * Rounds to a whole number and groups thousands with the default locale's separator, e.g.
     * 1234567.6 gives "1,234,568" in an English locale.
     */
    public static  String formatNumThousand(double vl)
    {
        return String.format("%,.0f",vl);
    }
    /**
     * Groups thousands with the default locale's separator, e.g. 1234567 gives "1,234,567" in an
     * English locale.
     */
    public static  String formatNumThousand(int vl)
    {
        return String.format("%,d",vl);
    }

    /**
     * Returns a value in [min, max] inclusive. For example, min 1 and max 6 draws nextInt(6) in
     * 0..5 and shifts it to 1..6. If max is below min, the bound is not positive and nextInt
     * throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }
    /**
     * Matches any string with at least one character, an '@', then at least one more character.
     * Because the groups are greedy, "a@b@c" also passes. '.' does not match line terminators, so
     * a string containing a newline fails, and null input throws.
     */
    public static boolean isEmailAddress(String email)
    {
        Pattern pattern = Pattern.compile("^(.+)@(.+)$");

        if(pattern.matcher(email).matches())
        {
            return true;
        }
        return false;
    }
    /**
     * Builds a fresh list on every call with ten entries, ids 1 to 10, each with a display name
     * and a mipmap logo id. Callers can change the returned list without affecting later calls.
     */
    public static ArrayList<GameModel> getGames(){
        ArrayList<GameModel> gameModelArrayList = new ArrayList<>();

// below line is use to add data to our array list.
        gameModelArrayList.add(new GameModel(1,  "Go88", R.mipmap.go88_logo));
        gameModelArrayList.add(new GameModel(2,  "Sunwin", R.mipmap.sunwin_logo));
        gameModelArrayList.add(new GameModel(3,  "B52", R.mipmap.b52_logo));
        gameModelArrayList.add(new GameModel(4,  "Kubet", R.mipmap.kubet_logo));
        gameModelArrayList.add(new GameModel(5,  "Gamvip", R.mipmap.gamvip_logo));
        gameModelArrayList.add(new GameModel(6,  "789 Club", R.mipmap.club789_logo));
        gameModelArrayList.add(new GameModel(7,  "Iwin", R.mipmap.iwin_logo));
        gameModelArrayList.add(new GameModel(8,  "Rikvip", R.mipmap.rikvip_logo));
        gameModelArrayList.add(new GameModel(9,  "Luck8", R.mipmap.luck8_logo));
        gameModelArrayList.add(new GameModel(10,  "Win79", R.mipmap.win79_logo));

        return  gameModelArrayList;
    }
}
