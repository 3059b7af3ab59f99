/*
 * Holds a native renderer object through the handle ptr and forwards each GLSurfaceView.Renderer
 * callback and each editing command to it. The constructor copies the bitmap's pixels into an int
 * array and creates the native object from them; every later call passes ptr, and destroy frees
 * the object and sets ptr to 0. Touch actions arriving from MorphView are dispatched by type to
 * separate native entry points. Native code calls back into undoRedoStackChanged, which forwards a
 * flagged message to the Handler given at construction.
 */
package com.selsavia.ftumorph;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

class MorphViewRenderer implements GLSurfaceView.Renderer {

    static {
        System.loadLibrary("MorphViewRenderer");
        if(!classInit()) {
            throw new RuntimeException("Native init failed");
        }
    }

    private final android.content.Context m_context;
    private final Handler m_handler;
    private native long newMorphViewRenderer(int[] imageData, int imageWidth, int imageHeight);
    private native void deleteMorphViewRenderer(long _ptr);
    private native void onSurfaceCreated(long _ptr);
    private native void onSurfaceChanged(long _ptr, int width, int height);
    private native void onRender(long _ptr);
    private native void setMorphRadius(long _ptr, int morphRadius);
    private native int getMorphRadius(long _ptr);
    private native int setMorphMode(long _ptr, MorphView.MorphMode morphMode);
    private native MorphView.MorphMode getMorphMode(long _ptr);
    private native int setTouchMode(long _ptr, MorphView.TouchMode touchMode);
    private native MorphView.TouchMode getTouchMode(long _ptr);
    private native void undo(long _ptr);
    private native void redo(long _ptr);
    private native boolean undoAvailable(long _ptr);
    private native boolean redoAvailable(long _ptr);
    private native Bitmap getBeforeImage(long _ptr);
    private native Bitmap getAfterImage(long _ptr);
    private native void resetImage(long _ptr);

    private native void onTouchStart(long _ptr, float x, float y);
    private native void onTouchEnd(long _ptr, float x, float y);
    private native void onTouchSecondPointer(long _ptr, float x1, float y1, float x2, float y2);
    private native void onTouchSecondPointerUp(long _ptr, float x1, float y1, float x2, float y2);
    private native void onTouchMove(long _ptr, float x1, float y1, float x2, float y2);
    private native void onTouchCancel(long _ptr, float x, float y);

    /**
     * Handle of the native renderer object returned by newMorphViewRenderer; it is 0 after
     * destroy.
     */
    private long ptr;

    MorphViewRenderer(android.content.Context context, android.graphics.Bitmap bitmap, Handler handler){
        m_context = context;
        m_handler = handler;
        ptr = newMorphViewRenderer(getImageData(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    public void setMorphRadius(int radius) {
        setMorphRadius(ptr, radius);
    }

    public int getMorphRadius() {
        return getMorphRadius(ptr);
    }

    public void setMorphMode(MorphView.MorphMode morphMode) {
        setMorphMode(ptr, morphMode);
    }

    public MorphView.MorphMode getMorphMode() {
        return getMorphMode(ptr);
    }

    public void setTouchMode(MorphView.TouchMode touchMode) {
        setTouchMode(ptr, touchMode);
    }

    public MorphView.TouchMode getTouchMode() {
        return getTouchMode(ptr);
    }

    public void undo() {
        undo(ptr);
    }

    public void redo() {
        redo(ptr);
    }

    public boolean undoAvailable() {
        return undoAvailable(ptr);
    }

    public boolean redoAvailable() {
        return redoAvailable(ptr);
    }

    /** Called from native code via JNI */
    @SuppressWarnings("unused")
    private void undoRedoStackChanged() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("undoRedoStackChanged", true);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.setTarget(m_handler);
        msg.sendToTarget();
    }

    public android.graphics.Bitmap getBeforeImage() {
        return getBeforeImage(ptr);
    }

    public android.graphics.Bitmap getAfterImage() {
        return getAfterImage(ptr);
    }

    public void resetImage() {
        resetImage(ptr);
    }

    /**
     * GLSurfaceView calls this and the next two callbacks on its GL thread, so the native create,
     * resize and draw calls all happen there.
     */
    @Override
    public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        onSurfaceCreated(ptr);
    }

    @Override
    public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
        onSurfaceChanged(ptr, width, height);
    }

    @Override
    public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
        onRender(ptr);
    }

    /**
     * Frees the native object; clearing ptr keeps a stale handle from being passed on.
     */
    public void destroy()  {
        deleteMorphViewRenderer(ptr);
        ptr = 0;
    }

    /**
     * Maps a masked MotionEvent action to a native call. Down, up and cancel pass only the first
     * pointer; move and second-pointer events pass both pairs. Any other action is ignored.
     */
    void onTouchEvent(final int action, float x, float y, float x2, float y2) {

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(ptr, x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(ptr, x, y, x2, y2);
                break;

            case MotionEvent.ACTION_UP:
                onTouchEnd(ptr, x, y);
                break;

            case MotionEvent.ACTION_CANCEL:
                onTouchCancel(ptr, x, y);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onTouchSecondPointerUp(ptr, x, y, x2, y2);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                onTouchSecondPointer(ptr, x, y, x2, y2);
                break;
        }
    }

    /**
     * inScaled false leaves the decoded image at its stored pixel size regardless of screen
     * density, and ARGB_8888 gives 32-bit pixels for getImageData.
     */
    public static android.graphics.BitmapFactory.Options getBitmapFactoryOptions() {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        options.inDensity = 160;
        return options;
    }

    private android.graphics.Bitmap flipBitmap(android.graphics.Bitmap bitmap) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(1.0f, -1.0f); // Flip vertical
        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns pixels row by row as packed ARGB ints with a stride equal to the width, so a 4 by 3
     * bitmap yields 12 ints, index y * 4 + x.
     */
    private int[] getImageData(android.graphics.Bitmap bitmap) {
        int[] imageData = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(imageData, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return imageData;
    }

    private static native boolean classInit();

 }
