/*
 * Runs the app's launch path under Robolectric through Host.start and prints the class of the
 * first screen the start screen hands over to. When that screen is the camera screen, it also
 * prints whether a camera is open and which way it faces, the text of each visible shoot, switch
 * and album button, the number of menu items, and the tag of every selected item.
 */
package com.belmevel.facecam2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.topapp.face_swap_for_snapchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, with Robolectric as the device, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = Host.start();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof CamActivity) {
            CamActivity cam = (CamActivity) screen;
            System.out.println("Camera open: " + (cam.camera != null)
                    + (cam.cameraId == cam.frontCameraId ? " (front)" : " (back)"));
            for (int id : new int[] {R.id.shoot, R.id.switch_cam, R.id.album}) {
                Button button = cam.findViewById(id);
                // Buttons that are GONE or INVISIBLE are left out, such as the switch button on a
                // device with a single camera.
                if (button.getVisibility() == View.VISIBLE) {
                    System.out.println("Button: " + button.getText());
                }
            }
            ViewGroup menu = cam.findViewById(R.id.menu);
            System.out.println("Menu items: " + menu.getChildCount());
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildAt(i).isSelected()) {
                    System.out.println("Selected item: " + menu.getChildAt(i).getTag());
                }
            }
        }
    }
}
