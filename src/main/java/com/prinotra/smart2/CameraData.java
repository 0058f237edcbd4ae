package com.prinotra.smart2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prinotra.smart2.db.ControlTable.COLORS;

/**
 * One camera preview frame as an RGB_565 bitmap: in colours, or as a mask of one colour
 * (matching pixels black, all others white).
 */
public class CameraData {
    public static int sThresholdColor = 100;
    public static int sThresholdDiff = 40;

    public int mCameraId;
    public boolean mRenewFlag = false;
    private Bitmap mBitmap;
    private int mColorIndex = COLORS.RGB.index;

    public CameraData(int cameraId) {
        mCameraId = cameraId;
    }

    public Bitmap getbitmap() {
        return mBitmap;
    }

    public int getColorIndex() {
        return mColorIndex;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mRenewFlag = bitmap != null;
    }

    public void setBitmap(byte[] nv21, int width, int height, int colorIndex) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int l = 1192 * Math.max((nv21[y * width + x] & 0xFF) - 16, 0);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(l + 1634 * v);
                int g = clamp(l - 833 * v - 400 * u);
                int b = clamp(l + 2066 * u);
                int color = Color.rgb(r, g, b);
                if (colorIndex != COLORS.RGB.index)
                    color = matches(colorIndex, r, g, b) ? Color.BLACK : Color.WHITE;
                pixels[y * width + x] = color;
            }
        }
        mColorIndex = colorIndex;
        setBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565));
    }

    private static int clamp(int value) {
        return Math.min(Math.max(value >> 10, 0), 255);
    }

    // the rules of CameraDataView.runFunctionColorDetect
    private static boolean matches(int colorIndex, int r, int g, int b) {
        if (colorIndex == COLORS.BLACK.index)
            return r < sThresholdColor && g < sThresholdColor && b < sThresholdColor
                    && Math.abs(r - g) < sThresholdDiff && Math.abs(r - b) < sThresholdDiff;
        if (colorIndex == COLORS.RED.index)
            return dominates(r, g, b);
        if (colorIndex == COLORS.GREEN.index)
            return dominates(g, r, b);
        return colorIndex == COLORS.BLUE.index && dominates(b, r, g);
    }

    private static boolean dominates(int c, int other1, int other2) {
        return c > sThresholdColor && c - other1 > sThresholdDiff && c - other2 > sThresholdDiff;
    }
}
