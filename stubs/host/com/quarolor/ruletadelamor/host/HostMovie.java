// Stand-in for android.graphics.Movie, which Robolectric (the host) does not decode: the GIF is read with the
// JDK's javax.imageio; duration() is the sum of the frames' delays, setTime picks the frame, draw draws it.
// Compiled with the tests only.
package com.quarolor.ruletadelamor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(Movie.class)
public class HostMovie {
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> ends = new ArrayList<>();
    private int frame;

    @Implementation
    protected static Movie decodeStream(InputStream is) throws IOException {
        // Unreadable input throws here; Android's Movie.decodeStream returns null instead.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(is));
        Movie movie = Shadow.newInstance(Movie.class, new Class<?>[] {long.class}, new Object[] {1L});
        HostMovie host = Shadow.extract(movie);
        int end = 0;
        for (int i = 0; i < reader.getNumImages(true); i++) {
            BufferedImage image = reader.read(i);
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode control = (IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0);
            end += Integer.parseInt(control.getAttribute("delayTime")) * 10;
            int width = image.getWidth(), height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            host.frames.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
            host.ends.add(end);
        }
        return movie;
    }

    @Implementation
    protected int duration() {
        return ends.get(ends.size() - 1);
    }

    @Implementation
    protected boolean setTime(int time) {
        int previous = frame;
        frame = 0;
        while (frame < ends.size() - 1 && time >= ends.get(frame)) frame++;
        return frame != previous;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        // Draws each GIF frame as stored, at 0,0 and not composed over earlier frames as Android's
        // Movie draws them.
        canvas.drawBitmap(frames.get(frame), x, y, null);
    }
}
