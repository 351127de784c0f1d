// Stand-in for the native face-tracking and drawing library (libCapture.so) behind
// com.belmevel.lib.Capture, as a Robolectric shadow. Its face rule is plain and made from the
// frame's pixels: each separate run of light luma (128 or more) along the middle row of the Y
// plane is one face. It reports back, as the library does, through the context's public
// callback(type, intArg0, intArg1, strArg0, strArg1): 1 photo saved, 2 save error, 3 face count.
// Saving writes the next frame as a grey JPEG and a copy as its preview. The renderer's part
// (setImage, camera, surface, resume, pause, draw) is left as Robolectric's no-ops.
package com.belmevel.stubs;

import com.belmevel.lib.Capture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

@Implements(Capture.class)
public class ShadowCapture {
    static Object context;
    static int frames;
    static int reportedFaces;
    static String photoPath;
    static String previewPath;

    @Implementation
    protected static void create(Object context, Object assets, String albumPath, String workPath) {
        ShadowCapture.context = context;
        frames = 0;
        reportedFaces = -1;
        photoPath = null;
    }

    @Implementation
    protected static void frame(byte[] array, int width, int height, int orientation, boolean mirror, boolean flip) {
        frames++;
        int faces = 0;
        boolean light = false;
        for (int x = 0, row = height / 2 * width; x < width; x++) {
            boolean pixelLight = (array[row + x] & 0xff) >= 128;
            if (pixelLight && !light) {
                faces++;
            }
            light = pixelLight;
        }
        if (faces != reportedFaces) {
            reportedFaces = faces;
            callback(3, faces, 0, null, null);
        }
        if (photoPath != null) {
            String photo = photoPath, preview = previewPath;
            photoPath = null;
            try {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
                image.getRaster().setDataElements(0, 0, width, height, array);
                write(image, photo);
                Files.copy(new File(photo).toPath(), new File(preview).toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback(1, frames, faces, photo, preview);
            } catch (IOException | RuntimeException e) {
                callback(2, frames, faces, photo, preview);
            }
        }
    }

    /** The library saves what it draws next, so the next frame is written. */
    @Implementation
    protected static void save(String imagePath, String previewPath) {
        photoPath = imagePath;
        ShadowCapture.previewPath = previewPath;
    }

    /** Writes the photo at imagePath to previewPath, scaled down so its longer side is at most maxSize. */
    @Implementation
    protected static void preview(String imagePath, String previewPath, int maxSize) {
        try {
            BufferedImage photo = ImageIO.read(new File(imagePath));
            double scale = Math.min(1.0, (double) maxSize / Math.max(photo.getWidth(), photo.getHeight()));
            int width = (int) Math.round(photo.getWidth() * scale);
            int height = (int) Math.round(photo.getHeight() * scale);
            BufferedImage preview = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = preview.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(photo, 0, 0, width, height, null);
            g.dispose();
            write(preview, previewPath);
        } catch (IOException | RuntimeException e) {
            System.err.println("Capture.preview: " + e);
        }
    }

    static void write(BufferedImage image, String path) throws IOException {
        if (!ImageIO.write(image, "jpg", new File(path))) {
            throw new IOException("no JPEG writer");
        }
    }

    static void callback(int type, int intArg0, int intArg1, String strArg0, String strArg1) {
        try {
            context.getClass()
                    .getMethod("callback", int.class, int.class, int.class, String.class, String.class)
                    .invoke(context, type, intArg0, intArg1, strArg0, strArg1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
