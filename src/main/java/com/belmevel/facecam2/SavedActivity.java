/*
 * Shows the preview image of a saved photo and offers sharing and deletion. Both paths come from
 * the intent extras set by openSaved in CamActivity or AlbumActivity. The preview image is shown,
 * while sharing and deletion use the full-size path. Delete asks for confirmation through a yes/no
 * dialog whose answer arrives in onYesNoResult.
 */
package com.belmevel.facecam2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.topapp.face_swap_for_snapchat.R;

import java.io.File;
import java.util.List;

public class SavedActivity extends BaseActivity implements View.OnClickListener, YesNoObserver {

    String fullPath;
    String previewPath;
    BitmapDrawable previewDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved);
        
        // The extras must be present, because both paths are read without a null check.
        Bundle extras = getIntent().getExtras();
        fullPath = extras.getString("fullPath");
        previewPath = extras.getString("previewPath");

        findViewById(R.id.share_instagram).setOnClickListener(this);
        findViewById(R.id.share_any).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);

        // decodeFile returns null when the file cannot be decoded, leaving the drawable without a
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(previewPath, null);
        previewDrawable = new BitmapDrawable(getResources(), bitmap); 
        ((ImageView)findViewById(R.id.image)).setImageDrawable(previewDrawable);
        
        onConfigChanged();
    }

    @Override
    public void onYesNoResult(boolean confirm) {
        // Declining leaves the screen open and the file in place.
        if (confirm) {
            MediaFiles.deleteImageFile(this, fullPath);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button's event is tracked after its action runs.
        switch (v.getId()) {
        case R.id.share_instagram: 
            shareInstagram(); 
            trackButton("share_instagram");
            break;
        case R.id.share_any: 
            shareAny();
            trackButton("share_any");
            break;
        case R.id.delete: 
            confirmDelete();
            trackButton("delete");
            break;
        }
        
    }

    /**
     * A file URI for the full-size image, used by both share methods.
     */
    Uri getImageUri() {
        return Uri.fromFile(new File(fullPath));
    }
    
    /**
     * Queries the activities that accept an image/jpeg SEND and pins the intent to the one package
     * named in the comparison. If that package is absent, a toast is shown and nothing is sent.
     */
    void shareInstagram() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        PackageManager pm = getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean found = false;
        
        for (int n = 0; n < handlers.size(); n++) {
            ResolveInfo info = handlers.get(n);
            String app = info.activityInfo.packageName;
            if (app != null && app.equals("com.instagram.android")) {
                intent.setPackage(app);
                found = true;
                break;
            }
        }

        if (!found) {
            showToast(R.string.no_instgram);
        }
        else {
            intent.putExtra(Intent.EXTRA_STREAM, getImageUri());
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.msg_share)));
        }
    }
    
    void shareAny() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, getImageUri());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.msg_share)));
    }

    void confirmDelete() {
        YesNoDialogFragment.showYesNoDialog(this, R.string.msg_delete);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        markInterstitialShown();
    }
    
}
