/*
 * Shows an image on a GL surface that the user reshapes by touch, with the image work done by a
 * native-backed MorphViewRenderer created in init. Both constructors reduce to a Bitmap and pass
 * it to init, which wires the renderer and a Handler that turns renderer messages into
 * OnChangeListener callbacks. Undo, redo, reset and touch input are queued onto the GL thread and
 * then request a frame, because the view only redraws when asked. Radius, mode and image getters
 * and setters call the renderer directly on the caller's thread.
 */
package com.selsavia.ftumorph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

public class MorphView extends GLSurfaceView {

    public static final int MAX_MORPH_RADIUS = 64;
    public static final int MIN_MORPH_RADIUS = 8;

    public enum TouchMode {
        DragAndZoom,
        Morph
    }

    public enum MorphMode {
        Reshape,
        Grow,
        Shrink
    }

    public interface OnChangeListener {
        void undoRedoStackChanged();
    }

    private OnChangeListener m_onChangeListener;
    private MorphViewRenderer m_renderer;
    private float m_lastTouchX;
    private float m_lastTouchY;

    /**
     * The Handler is built on the thread that constructs the view, so undoRedoStackChanged reaches
     * the listener on that thread's looper rather than on the GL thread.
     */
    private void init(android.graphics.Bitmap bitmap) {

        m_renderer = new MorphViewRenderer(getContext(), bitmap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.getData().getBoolean("undoRedoStackChanged")) {
                    if (m_onChangeListener != null) {
                        m_onChangeListener.undoRedoStackChanged();
                    }
                }
            }
        });

        setRenderer(m_renderer);
        // With this mode a frame is drawn only after requestRender, which is why the queued
        // actions below each call it.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public MorphView(android.content.Context context, android.graphics.Bitmap bitmap) {
        super(context);
        init(bitmap);
    }

    public MorphView(android.content.Context context, int resId) {
        super(context);
        init(getBitmapFromResource(resId));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        m_onChangeListener = listener;
    }

    public void setMorphRadius(int radius) {
        m_renderer.setMorphRadius(radius);
    }

    public int getMorphRadius() {
        return m_renderer.getMorphRadius();
    }

    /**
     * Queued so the renderer's undo runs on the GL thread alongside drawing; the same holds for
     * redo and resetImage.
     */
    public void undo() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                m_renderer.undo();
                requestRender();
            }
        });
    }

    public void redo() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                m_renderer.redo();
                requestRender();
            }
        });
    }

    public boolean undoAvailable() {
        return m_renderer.undoAvailable();
    }

    public boolean redoAvailable() {
        return m_renderer.redoAvailable();
    }

    public void setMorphMode(MorphMode morphMode) {
        m_renderer.setMorphMode(morphMode);
    }

    public MorphMode getMorphMode() {
        return m_renderer.getMorphMode();
    }

    public void setTouchMode(TouchMode touchMode) {
        m_renderer.setTouchMode(touchMode);
    }

    public TouchMode getTouchMode() {
        return m_renderer.getTouchMode();
    }

    public android.graphics.Bitmap getBeforeImage() {
        return m_renderer.getBeforeImage();
    }

    public android.graphics.Bitmap getAfterImage() {
        return m_renderer.getAfterImage() ;
    }

    public void resetImage() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                m_renderer.resetImage();
                requestRender();
            }
        });
    }

    private static float getX(MotionEvent event, int pointerIndex, int horizontalOffset, boolean isTangoDevice){
        int x;
        if (isTangoDevice || (event.getX() - event.getRawX() == 0 && horizontalOffset != 0)) {
            x = horizontalOffset;
        } else {
            x = 0;
        }
        return event.getX(pointerIndex) - x;
    }

    /**
     * Fills result with the position of one pointer relative to this view. Pointer 0 uses raw
     * coordinates minus the view's window location, e.g. raw (100, 500) with the view at (0, 200)
     * gives (100, 300). Other pointers use event coordinates, minus the window offset only when
     * getX equals getRawX, meaning the event coordinates were not already relative to the view.
     */
    private void getMotionXY(MotionEvent event, int pointerIndex, float[] result){
        int hOffset =0;
        int vOffset =0;

        int[] l = new int[2];
        getLocationInWindow(l);

        if (event.getX() - event.getRawX() == 0) {
            hOffset = l[0];
        }
        if (event.getY() - event.getRawY() == 0) {
            vOffset = l[1];
        }
        result[0] = pointerIndex == 0 ? event.getRawX() - l[0]: event.getX(pointerIndex) - hOffset;
        result[1] = pointerIndex == 0 ? event.getRawY() - l[1] : event.getY(pointerIndex) - vOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent touch) {
        // The framework recycles the event once this returns, so the GL thread reads a copy.
        final MotionEvent event = MotionEvent.obtain(touch);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int[] l = new int[2];
                getLocationInWindow(l);

                float[] s1 = new float[2];
                // Stays at (-1, -1) when only one pointer is down, and the renderer receives it
                // that way.
                float[] s2 = new float[]{-1, -1};

                getMotionXY(event, 0, s1);
                if(event.getPointerCount() > 1){
                    getMotionXY(event, 1, s2);
                }

                // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match the
                // renderer's switch whatever finger caused them.
                final int action = event.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_MOVE) {
                    // Moves are forwarded only if pointer 0 moved more than 1 pixel on either axis
                    // since the last accepted move: from (10, 10), a move to (10.5, 10.9) is
                    // dropped, while (10.5, 11.5) is forwarded. The stored position changes only
                    // on accepted moves.
                    if (Math.abs(m_lastTouchX - s1[0]) > 1  || Math.abs(m_lastTouchY - s1[1]) > 1) {
                        m_lastTouchX = s1[0];
                        m_lastTouchY = s1[1];
                    }
                    else {
                        return;
                    }
                }

                m_renderer.onTouchEvent(action, s1[0], s1[1], s2[0], s2[1]);
                // Only moves redraw here; other actions reach the renderer without a frame
                // request.
                if (action == MotionEvent.ACTION_MOVE) {
                    requestRender();
                }
            }
        });
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void onDestroy() {
        m_renderer.destroy();
        m_renderer = null;
    }

    public void onStop() {

    }

    private Bitmap getBitmapFromResource(int resId) {
        // Uses the renderer's decode options so the pixels reach native code unscaled and in
        // ARGB_8888.
        return BitmapFactory.decodeResource(getContext().getResources(), resId, MorphViewRenderer.getBitmapFactoryOptions());
    }
}
