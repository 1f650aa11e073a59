/*
 * Runs a service that adds a draggable view above other apps. Tapping its play image flashes one
 * of two result images, chosen by Common.getRs. Play is allowed only when the stored Key has a
 * non-empty email and is not expired; otherwise a message is shown instead. The maximize image
 * stops the service and opens MainActivity in a fresh task, and onDestroy removes the overlay.
 * Adding a TYPE_APPLICATION_OVERLAY window requires the draw-over-other-apps permission to be
 * granted first.
 */
package com.ellaza.tooltaixiuai;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class FloatingWindowGFG extends Service {
    private ViewGroup floatView;
    private int LAYOUT_TYPE;
    private WindowManager.LayoutParams floatWindowLayoutParam;
    private WindowManager windowManager;
    private ImageView maximizeBtn;
    private ImageView iVLogo;
    private ImageView iwPlay;
    private TextView tvMessage;
    private ImageView ivRs1;
    private ImageView ivRs2;
    Context context;
    /**
     * Assigned only in onCreate, so a login or renewal made while the service runs is not seen
     * until it is recreated.
     */
    Key key ;
    private KeyPrefs prefs;
    LayoutInflater inflater;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration .ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context =  getApplicationContext();
        String gameId = getString(R.string.gameId);
        prefs = new KeyPrefs(context);
        key = prefs.getKey(gameId);
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        floatView = (ViewGroup) inflater.inflate(R.layout.floating_layout, null);
        maximizeBtn = floatView.findViewById(R.id.buttonMaximize);
        iVLogo = floatView.findViewById(R.id.iVLogo);
        iwPlay = floatView.findViewById(R.id.iwPlay);
        tvMessage = floatView.findViewById(R.id.tvMessage);
        ivRs1 = floatView.findViewById(R.id.ivRs1);
        ivRs2 = floatView.findViewById(R.id.ivRs2);
        iVLogo.setImageResource(R.mipmap.robot);

        // Overlay window shown above other apps
        LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // The overlay is 467 pixels wide and 17% of the screen height tall, e.g. a 2000 px screen
        // gives 340 px. FLAG_NOT_FOCUSABLE keeps key focus and outside touches with the app
        // underneath.
        floatWindowLayoutParam = new WindowManager.LayoutParams(467, (int) (height * 0.17f), LAYOUT_TYPE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        floatWindowLayoutParam.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        // With CENTER gravity, x and y are offsets from the screen centre, so (0, 0) centres the
        // view and the drag handler adds to those offsets.
        floatWindowLayoutParam.gravity = Gravity.CENTER;
        floatWindowLayoutParam.x = 0;
        floatWindowLayoutParam.y = 0;

        windowManager.addView(floatView, floatWindowLayoutParam);

        maximizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSelf();
                Intent intent = new Intent(FloatingWindowGFG.this, MainActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // clears that activity's existing task first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Drag and move floating view using user's touch action.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Refers to the same params object, so dragging changes floatWindowLayoutParam itself.
            final WindowManager.LayoutParams floatWindowLayoutUpdateParam = floatWindowLayoutParam;
            double x;
            double y;
            double px;
            double py;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // On touch down, records the window's current offset and the finger's raw
                    // screen position.
                    case MotionEvent.ACTION_DOWN:
                        x = floatWindowLayoutUpdateParam.x;
                        y = floatWindowLayoutUpdateParam.y;

                        px = event.getRawX();
                        py = event.getRawY();

                        break;
                    // New offset = start offset + finger displacement, e.g. start x 0, down at raw
                    // 300, move to 350 gives x 50. Raw coordinates are used because the view moves
                    // under the finger.
                    case MotionEvent.ACTION_MOVE:
                        floatWindowLayoutUpdateParam.x = (int) ((x + event.getRawX()) - px);
                        floatWindowLayoutUpdateParam.y = (int) ((y + event.getRawY()) - py);
                        windowManager.updateViewLayout(floatView, floatWindowLayoutUpdateParam);

                }
                // Returning false leaves the event to the view's own touch handling as well.
                return false;
            }
        });
        // Both animators are created once and reused on every tap of play.
        ObjectAnimator oaRs1 = FlashButton(ivRs1);
        ObjectAnimator oaRs2 = FlashButton(ivRs2);
        iwPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any running flash and drops listeners before choosing a new result, so a
                // quick second tap restarts the flash rather than overlapping it. cancel leaves
                // alpha where it stopped.
                oaRs1.cancel();
                oaRs2.cancel();
                ivRs1.clearAnimation();
                ivRs2.clearAnimation();
                oaRs1.removeAllListeners();
                oaRs2.removeAllListeners();
                if(key.getEmail().equals("")){
                    tvMessage.setText("Hãy đăng nhập để sử dụng");
                }else if(key.isExpired()){
                    tvMessage.setText("Hết hạn. Vui lòng gian hạn sử dụng");
                }
                else{
                    tvMessage.setText("");
                    // Result 0 flashes the first image and 1 flashes the second.
                    int rs =  Common.getRs();
                    if(rs == 0){
                        oaRs1.start();
                    }
                    else{
                        oaRs2.start();
                    }
                }
            }
        });
    }
    /**
     * Fades alpha from 0 to 1 over 500 ms. A repeat count of 10 gives 11 runs that alternate
     * direction under REVERSE, so the flash lasts 5.5 seconds and ends fully opaque.
     */
    private ObjectAnimator FlashButton(ImageView imageView){
        ObjectAnimator animation = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
        animation.setDuration(500);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(10);
        return animation;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        windowManager.removeView(floatView);
    }
}
