package com.norvilor.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Turns an image one full turn about its vertical axis, in 3D.
 */
public class Flip3dAnimation extends Animation {
    private final ImageView mView;
    private Camera mCamera;
    private float mCenterX;
    private float mCenterY;

    public Flip3dAnimation(ImageView view) {
        mView = view;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        // The turn is about the image's own centre.
        mCenterX = mView.getWidth() / 2f;
        mCenterY = mView.getHeight() / 2f;
    }

    public void applyPropertiesInRotation() {
        setDuration(1000);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(360f * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
