/*
 * Runs the camera screen. It opens a front or back camera, configures preview size and focus, and
 * shows the preview beneath a GL view. It saves a shot through Capture when enough faces are
 * present. onCreate finds the camera ids, picks the starting camera, builds the views and
 * registers resultReceiver for "callback" broadcasts. onResume opens the camera and starts the
 * accelerometer and GL thread; onPause stops them and releases the camera. A shot starts when the
 * shoot button is pressed: startCapture either starts one autofocus, whose callback then calls
 * tryCapture, or captures at once. The capturing and focusVisible flags block overlapping shots,
 * and onPhotoSaved keeps the file only when the reported face count matches the count at shot
 * time.
 */
package com.belmevel.facecam2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevel.lib.Capture;
import com.topapp.face_swap_for_snapchat.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public class CamActivity extends BaseActivity
    implements Camera.AutoFocusCallback,
        Camera.ErrorCallback,
        SensorEventListener,
        View.OnClickListener,
        View.OnTouchListener,
        FrameListener,
        RateObserver {
    
    CamApplication app;
    Handler handler;               // for running tasks in the main UI thread
    FrameLayout previewContainer;  // contains camera preview and GL view
    PreviewGlView glView;
    Button shootButton, switchCamButton, albumButton;
    ImageView focusView;        
    String saveDir;                // photo will be saved in this directory
    SensorManager sensorManager;    
    Sensor accelerometer;          // may be null
    TextView messageView;
    
    Camera camera;
    CameraPreview preview; // for displaying camera preview
    Camera.Size previewSize; 
    int previewBufferSize; // bytes in one preview frame
    
    int cameraId;  // currently used camera
    int frontCameraId = -1;  // -1 if there is no such camera    
    int backCameraId  = -1;  

    boolean autoFocusSupported; // camera supports auto or continuous focus
    boolean continuousFocus;    // continuous focus mode is set
    
    boolean landscape;  // device "normally" is in landscape orientation
    boolean upright;    // set from the accelerometer, passed to the preview
    
    /**
     * Index of the selected filter menu item. Mode 0 needs at least two faces in canShoot, and
     * every other mode needs one. It is also passed to Capture.setImage in onCreate.
     */
    int mode = 1;
    /**
     * Read by canShoot and showFaceHint, and copied into faceCountAtShot when a shot starts.
     */
    int faceCount = 0;
    /**
     * Compared in onPhotoSaved with the face count reported for the saved image.
     */
    int faceCountAtShot = 0;
    
    // Rating-related stuff
    boolean rateShown;
    /**
     * Set from settings.recordSession in onStart. onResume offers the rate dialog when it is a
     * multiple of 20.
     */
    int launchCount;

    boolean capturing; // a shot is in progress
    boolean focusVisible; // focus indicator is being shown
    
    // Receives the "callback" broadcasts sent by CamApplication
    BroadcastReceiver resultReceiver = new CamCommandReceiver(this);
    
    // Filter menu
    View selectedMenuItem;
    /**
     * A single listener is shared by every menu item. Each item's tag holds its menu index.
     */
    View.OnClickListener menuClickListener = new FilterClickListener(this);
    
    /**
     * Must run before the preview opens, because it sets previewSize and previewBufferSize, which
     * startCamera passes to openPreview.
     */
    private void setupCameraParameters() {
        Camera.Parameters cameraParams = camera.getParameters();
        
        previewSize = choosePreviewSize(cameraParams);
        cameraParams.setPreviewSize(previewSize.width, previewSize.height);
        cameraParams.setPreviewFormat(ImageFormat.NV21);

        List<String> fmodes = cameraParams.getSupportedFocusModes();
        autoFocusSupported = false;
        continuousFocus = false;
        // Continuous-picture focus is preferred over plain auto focus. With continuousFocus set,
        // tryAutoFocus never calls autoFocus, and a shot captures at once.
        if (fmodes != null && fmodes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            autoFocusSupported = true;
            continuousFocus = true;
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); 
        }
        else
        if (fmodes != null && fmodes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            autoFocusSupported = true;
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        
        camera.setParameters(cameraParams);
        
        // NV21 uses 12 bits per pixel, so a 1280x720 preview needs 1280*720*12/8 = 1,382,400
        // bytes.
        previewBufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
    }
    
    /**
     * maxH is the shorter screen side plus 10%, capped at 1080. A 1080x1920 screen gives 1188,
     * which is capped to 1080. The tallest size not above maxH wins. At an equal height, a later
     * size replaces it only if it is at least 800 wide and smaller in area. With sizes 1920x1080,
     * 1440x1080 and 1280x720 listed in that order, 1920x1080 is taken first, then replaced by
     * 1440x1080. The result depends on list order.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size bestSize = camera.new Size(0, 0);
        Camera.Size largestSize = camera.new Size(0, 0);
        Camera.Size size;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxSquare = 0;
        int minSquare = Integer.MAX_VALUE;
        int maxH = Math.min(Math.min(dm.widthPixels, dm.heightPixels) * 110 / 100, 1080); 
                    
        for (int i=0; i<sizes.size(); i++) {
            size = sizes.get(i);
            // evaluate if preview size has biggest square (h * w)
            int square = size.height * size.width;
            // largestSize, the largest area overall, is kept as the fallback for when no height
            // fits under maxH.
            if (square > maxSquare) {
                maxSquare = square;
                largestSize = size;
            }
            // prefer the tallest size up to maxH; on equal height, a smaller one at least 800 wide
            if ((size.height > bestSize.height && size.height <= maxH)
             || (size.height == bestSize.height && size.width >= 800 && square < minSquare)) {
                minSquare = square;
                bestSize = size;
            }
        }
        
        // bestSize.height stays 0 only when every supported height exceeds maxH.
        return bestSize.height != 0 ? bestSize : largestSize;
    }
    
    /**
     * The natural orientation is landscape if the display is wide at rotation 0 or 180, or tall at
     * 90 or 270. For example, rotation 90 with 800x1280 pixels returns true.
     */
    boolean isNaturalLandscape() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return
            (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && width >= height)
          || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width <= height));
    }

    
    // Find cameras on device, set backCameraId and frontCameraId.
    // In case of multiple back- or front-facing cameras the one with
    // smallest ID is chosen.
    void findCameras() {
        int numberOfCameras = Camera.getNumberOfCameras();
        
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && backCameraId < 0)
               backCameraId = i;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCameraId < 0)
               frontCameraId = i;
        }
    }
    
// FrameListener
    @Override
    public void onFrameAvailable() {
        // Each notification schedules one redraw of the GL view.
        glView.requestRender();
    }

    
// UI - Menu
    void addMenuItems() {
        // Inflates one item per drawable named menu0, menu1 and so on, stopping at the first
        // missing name. The item count therefore equals the run of consecutive drawables. The item
        // whose index equals mode is marked selected and remembered in selectedMenuItem.
        LinearLayout menu = findViewById(R.id.menu);
        int menuIndex = 0;
        Drawable image;

        while ((image = loadDrawable(String.format("menu%d", menuIndex))) != null) {
            View menuItem = getLayoutInflater().inflate(R.layout.menu_item, menu, false);
            
            ImageView buttonImage = menuItem.findViewById(R.id.menu_image);
            buttonImage.setImageDrawable(image);
            
            menuItem.setOnClickListener(menuClickListener);
            menuItem.setTag(Integer.valueOf(menuIndex));
            if (menuIndex == mode) {
                selectedMenuItem = menuItem;
                menuItem.setSelected(true);
            }
            menu.addView(menuItem);
            menuIndex++;
        }
    }

    void showFaceHint() {
        // With zero or one face, a persistent message stays on screen. With two or more, it is
        // cleared.
        switch (faceCount) {
        case 0: 
            showMessage(R.string.msg_cam_0face);
            break;
        case 1: 
            showMessage(R.string.msg_cam_1face);
            break;
        default:
            clearHint();
        } 
    }
    
    /**
     * When refusing, shows a hint that fades out and leaves the persistent message unchanged.
     */
    boolean canShoot() {
        if (mode == 0 && faceCount < 2) {
            showHint(R.string.msg_shot_need2);
            return false;
        }
        if (mode != 0 && faceCount < 1) {
            showHint(R.string.msg_shot_need1);
            return false;
        }
        return true;
    }
    
    void clearHint() {
        showMessage(0);
    }
    
    void openAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivity(intent);
    }
    
    /**
     * Runs when a save completes. It clears capturing and the progress dialog first so a new shot
     * can start. On a face-count mismatch, the file is deleted and an error event named
     * detect_<reported>_<atShot> is tracked. Otherwise the file is scanned so MediaStore indexes
     * it, which is how AlbumActivity's query finds album images.
     */
    void onPhotoSaved(int frame_count, int face_count, String imagePath) {
        capturing = false;
        dismissDialog("dlgProgress");
        if (face_count != faceCountAtShot) {
            showMessage("dlgError", R.string.msg_err_detection);
            
            File image = new File(imagePath);
            image.delete();
            
            trackError(String.format("detect_%d_%d", face_count, faceCountAtShot));
        }
        else {
            trackButton(String.format("save_%d_%d", mode, face_count));
            String [] imagePaths = { imagePath };
            MediaScannerConnection.scanFile(this, imagePaths, null, null);
            openSaved(imagePath, MediaFiles.getPreviewPath(this));
        }
    }
    
    void openSaved(String path, String previewPath) {
        Intent intent = new Intent(this, SavedActivity.class);
        Bundle extras = new Bundle();
        extras.putString("fullPath", path);
        extras.putString("previewPath", previewPath);
        intent.putExtras(extras);
        startActivity(intent);
    }
    
    Button findButton(int id) {
        Button b = findViewById(id);
        b.setOnClickListener(this);
        return b;
    }
    
    /**
     * focusVisible is also checked by canCapture, so a shot cannot start while the indicator is
     * shown.
     */
    void showFocus(boolean visible) {
        focusVisible = visible;
        focusView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    
    // Checks the camera's sensor orientation against its facing
    boolean isPortraitOrientation(int cameraId) {
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, ci);
        return ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK && ci.orientation == 270 
            || ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && ci.orientation == 90;
    }
    

    
    /**
     * getIdentifier returns 0 when no drawable has this name, so null is returned, which ends the
     * loop in addMenuItems.
     */
    Drawable loadDrawable(String imageName) {
        Resources res = getResources();
        int id = res.getIdentifier(imageName, "drawable", getApplicationInfo().packageName);
        return id != 0 ? res.getDrawable(id) : null;
    }

// Rate dialog
    @Override
    public void onRateAction(int action) {
        // Action 1 marks rating done and opens the store URL from resources. Action 2 only tracks
        // the choice, so the dialog can be offered again in a later session. Action 3 marks rating
        // done without opening anything. Other values do nothing.
        switch (action) {
        case 1: // rate now
            settings.setRatingDone(true);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_url))));
            trackButton("rate_yes");
            break;
        case 2: // not now
            trackButton("rate_no");
            break;
        case 3: // never
            settings.setRatingDone(true);
            trackButton("rate_never");
            break;
        }    
    }

    
    // If emergency, post the camera restart to the handler, else restart right away
    void restartPreview(boolean emergency) {
        // The posted task runs on the main thread only after the current callback returns, because
        // handler was created in onCreate on that thread.
        if (emergency) 
           handler.post(new CamSetupTask(this));
        else {
           releaseCamera();
           startCamera();
        }
    }

    /**
     * A positive id shows that string. Zero or less hides and clears the view, which is how
     * clearHint works.
     */
    void showMessage(int id) {
        if (id > 0) {
            messageView.setText(getResources().getString(id));
            messageView.setVisibility(View.VISIBLE);
        }
        else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }        
    }

    /**
     * Unlike showMessage, this text is handed to ViewFader to fade out after a delay.
     */
    void showHint(int resId) {
        TextView hint = findViewById(R.id.hint); 
        hint.setText(getResources().getString(resId));
        ViewFader.fadeOutAfterDelay(hint);
    }
    
    
    /**
     * The front camera starts at 270 and the back at 90. Each is replaced by 360 minus itself when
     * isPortraitOrientation is true. So a front sensor at 90 gives 90, and a back sensor at 270
     * gives 270.
     */
    int getCaptureRotation() {
        int default_orientation;
        
        if (cameraId == frontCameraId)
           default_orientation = 270;
        else
           default_orientation = 90;
        
        if (isPortraitOrientation(cameraId)) 
           default_orientation = 360 - default_orientation;
        return default_orientation;
    }
    
            
    @Override
    void onConfigChanged() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int topHeight = Math.round(getResources().getDimension(R.dimen.top_container_height)); 
        int menuHeight = Math.round(getResources().getDimension(R.dimen.menu_height));
        int bottomHeight = Math.round(getResources().getDimension(R.dimen.bottom_container_height));
        
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)previewContainer.getLayoutParams();

            int preferredSize = Math.min(dm.widthPixels, dm.heightPixels);
            int availableSize = Math.max(dm.widthPixels, dm.heightPixels) - topHeight - menuHeight - bottomHeight;
            if (availableSize < preferredSize) {
                layoutParams.height = availableSize;
                layoutParams.width  = availableSize;
            } else {
                layoutParams.height = preferredSize;
                layoutParams.width = preferredSize;
            }
            previewContainer.setLayoutParams(layoutParams);

        // Resize camera overlay container
            RelativeLayout overlayContainer = findViewById(R.id.overlay_container);
            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams)overlayContainer.getLayoutParams();
            overlayParams.width = layoutParams.width;
            overlayParams.height = layoutParams.height;
            overlayContainer.setLayoutParams(overlayParams);

        }
        catch (Exception ex) {
            Log.e("CamActivity", "resizeContainers", ex);
        }
    }
    
 // Implement SensorEventListener
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // In natural landscape, upright becomes false when x exceeds both 1.0 and y. Otherwise the
        // same test is applied to y over x. For example, x=0 and y=9.8 on a portrait device gives
        // false. The value is read only in startCamera, so a change applies on the next camera
        // start.
        float x = event.values[0];
        float y = event.values[1];
        if (landscape)
           upright = !(x > 1.0 && x > y);
        else
           upright = !(y > 1.0 && y > x);
    }
    
// implements Camera.AutoFocusCallback
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The indicator is hidden whether focus succeeded or not, which unblocks canCapture. A
        // pending shot is then attempted, and capturing is cleared if it cannot start.
        showFocus(false);
        if (capturing && !tryCapture()) capturing = false;
    }

// Implements View.OnClickListener
    @Override
    public void onClick(View v) {
        // Clicks are ignored without an open camera or during a shot.
        if (camera == null || capturing) return;
        
        int id = v.getId();

        if (id == R.id.switch_cam) {
            // Toggles between the two ids. The button is shown only when both cameras exist.
            cameraId = cameraId == frontCameraId ? backCameraId : frontCameraId;
            showFocus(false);
            restartPreview(true);
        }
        else
        if (id == R.id.album)
           openAlbum();
    }

// Activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        app = CamApplication.getInstance();
        handler = new Handler();
        saveDir = MediaFiles.getAlbumPath();
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        setContentView(R.layout.camera);
        
// button container
        shootButton = findViewById(R.id.shoot);
        shootButton.setOnTouchListener(this);
        switchCamButton = findButton(R.id.switch_cam);
        albumButton = findButton(R.id.album);
        
        focusView = findViewById(R.id.focus);
        previewContainer = findViewById(R.id.preview_container);
        messageView = findViewById(R.id.message);
        
        landscape = isNaturalLandscape();
        
// Obtain camera IDs
        findCameras();
        // Switching needs both a back and a front camera.
        if (backCameraId >= 0 && frontCameraId >= 0)
           switchCamButton.setVisibility(View.VISIBLE);
        
// Set current camera ID, onResume will open the camera
        if (savedInstanceState != null)
           cameraId = savedInstanceState.getInt("cameraId", cameraId);
        // A restored id is kept only if it matches a found camera. Otherwise the front camera is
        // preferred, then the back.
        if (savedInstanceState != null && (cameraId == backCameraId  || cameraId == frontCameraId)) {
        }
        else
        if (frontCameraId >= 0) 
           cameraId = frontCameraId;
        else
        if (backCameraId >= 0)
           cameraId = backCameraId;
        
        preview = new CameraPreview(this, this);
        previewContainer.addView(preview);
        
        // Added after the preview, so the GL view lies on top of it in the FrameLayout.
        glView = new PreviewGlView(this, new CaptureRenderer());
        previewContainer.addView(glView);
        
        // Registered here and unregistered in onDestroy, so broadcasts are received while the
        // activity is paused as well.
        LocalBroadcastManager
          .getInstance(this)
          .registerReceiver(resultReceiver, new IntentFilter("callback"));

        // Passes the starting mode to Capture; this is the same mode whose menu item addMenuItems
        // marks as selected.
        Capture.setImage(mode);
        addMenuItems();

        loadBannerAd();
        requestInterstitial();
    }
    
    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e("CamActivity", String.format("Camera error %d", error));
        trackError("err_cam_on_error");
        // A shot in progress is abandoned with a toast before the camera restart is posted.
        if (capturing) {
            showToast(R.string.msg_save_error);
            capturing = false;
        }
        restartPreview(true);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // The listener is unregistered only if an accelerometer exists, matching the registration
        // in onResume.
        if (accelerometer != null)
           sensorManager.unregisterListener(this);
        
        releaseCamera();
        Capture.pause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        glView.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Leftover progress and capture state are reset, because onPause released the camera and
        // any pending shot cannot finish.
        dismissDialog("dlgProgress");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        capturing = false;
        showFocus(false); // hides the focus indicator
        
        Capture.resume();
        startCamera();
        
        if (accelerometer != null)
           sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
// resume the GL rendering thread         
        glView.onResume();

        // rateShown keeps the rate dialog from being shown again in this activity
        if (!rateShown && !settings.isRatingDone() && launchCount % 20 == 0) {
            rateShown = true;
            RateDialogFragment.showRateDialog(this);
        }
        else
            tryShowInterstitial();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cameraId", cameraId);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs before onResume, so the rate check sees this session's count.
        launchCount = settings.recordSession();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

  // View.OnTouchListener
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the event is not consumed. The pressed state is set by hand. A shot
        // starts on press-down, not on release.
        if (camera == null) return false;
        
        if (v == shootButton) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                shootButton.setPressed(true);
                if (canCapture()) startCapture();
                break;
            case MotionEvent.ACTION_UP:   
                shootButton.setPressed(false);
                break;
            }
        }
        
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    void startCamera() {
        // A failed open shows the no-camera error dialog, and the preview is not started. The
        // front camera preview is mirrored, and flipping follows the latest accelerometer reading.
        camera = openCamera();
        if (camera == null) {
            showMessage("dlgError", R.string.msg_err_no_camera);
        }
        else {
            setupCameraParameters();
            camera.setErrorCallback(this);
            onConfigChanged();
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                preview.setMirrored(cameraId == frontCameraId);
                preview.setFlipped(upright);
                preview.setCaptureRotation(getCaptureRotation());
                Capture.camera(cameraId);
                preview.openPreview(camera, previewBufferSize, previewSize);
            }
            catch (Exception ex) {
                Log.e("CamActivity", "Unable to start camera preview", ex);
            }           
        }       
    }
    
    /**
     * capturing is set first so that input arriving during the steps below is blocked. With
     * autofocus, the capture waits for onAutoFocus. If no focus request starts (continuous mode,
     * preview not ready, or an exception), capture happens at once. capturing is cleared if
     * neither starts.
     */
    void startCapture() {
        capturing = true;
        if (!autoFocusSupported) {
            if (!tryCapture()) capturing = false;
        }
        else
        if (!tryAutoFocus() && !tryCapture())
           capturing = false;
    }
    
    /**
     * No focus request is made in continuous mode. The indicator is shown only after autoFocus
     * returns without throwing.
     */
    boolean tryAutoFocus() {
        boolean started = camera != null
            && preview.isReady()
            && autoFocusSupported 
            && !continuousFocus;
        
        if (started) {
            try {
                camera.autoFocus(this);
                // focus indicator stays until onAutoFocus
                showFocus(true);             
            }
            catch (Exception ex) {
                Log.e("CamActivity", "Autofocus failed", ex);
                started = false;
            }
        }
        
        return started;
    }
    
    /**
     * Records the face count so onPhotoSaved can compare it with the count reported for the saved
     * image.
     */
    boolean tryCapture() {
        boolean started = camera != null && canShoot();
        
        if (started) {
            faceCountAtShot = faceCount;
            savePhoto(); 
        }
        
        return started;
    }

    // Starts saving the photo and its preview into the album directory
    void savePhoto() {
        // The progress dialog is dismissed later by onPhotoSaved or onResume.
        ProgressDialogFragment.showProgress(this);

        // create album directory if needed
        File dir = new File(saveDir);
        dir.mkdirs();
        
        // The file name is the formatted current time, so a later shot gets a new name unless the
        // formatted timestamp repeats.
        String timestamp = TimestampFormats.format.format(new Date());
        Capture.save(String.format("%s/%s.jpg", saveDir, timestamp), MediaFiles.getPreviewPath(this));
        glView.requestRender();
    }

    
    void releaseCamera() {
        // The preview is stopped before the camera is released. camera is set to null so onClick
        // and onTouch ignore input until the next open.
        preview.stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }           
    }

    // Do not start a shot while another one or autofocus is in progress
    boolean canCapture() {
        return !capturing && !focusVisible && canShoot();
    }
    
    Camera openCamera() {
        Camera camera = null;
        
        try {
            // Returns null if Camera.open throws, for example when the camera is unavailable.
            // startCamera handles that case.
            camera = Camera.open(cameraId);
        }
        catch (Exception ex) {
            Log.e("CamActivity", "Camera.open", ex);
        }
        return camera;
    }

}
