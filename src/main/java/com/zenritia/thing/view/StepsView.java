/*
 * A custom view that draws a horizontal step indicator. The setters set labels, colours and the
 * current index and return this so calls can be chained, and drawSteps requests a redraw. onDraw
 * splits the width into equal slots and draws a base line, then a progress line up to the current
 * step, then each step's circle and label. Steps before the current index use the progress colour,
 * and later ones use the steps colour. The current step also gets a larger ring behind its circle.
 */
package com.zenritia.thing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Circles on a line, each with its label below. Done steps use the progress colour, the current
 * one the current colour inside a ring of the animation colour, the rest the steps colour.
 * Progress and current colours are given as colour resource ids.
 */
public class StepsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mSteps = {};
    /**
     * The progress and current colours stay 0, which paints fully transparent, until their setters
     * run.
     */
    private int mStepsColor = Color.GRAY, mProgressColor, mCurrentColor, mAnimationColor = Color.CYAN;
    private int mCurrentPosition;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsView setSteps(String[] steps) {
        mSteps = steps;
        return this;
    }

    public StepsView setStepsColor(int color) {
        mStepsColor = color;
        return this;
    }

    public StepsView setProgressColor(int colorRes) {
        mProgressColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public StepsView setCurrentColor(int colorRes) {
        mCurrentColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public StepsView setAnimationColor(int color) {
        mAnimationColor = color;
        return this;
    }

    public StepsView setCurrentPosition(int position) {
        mCurrentPosition = position;
        return this;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void drawSteps() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        // Each step owns a slot of width divided by the step count, with its centre in the middle
        // of the slot. With 4 steps on 400 px the centres are 50, 150, 250 and 350. max(..., 1)
        // keeps the division defined when there are no steps.
        float gap = getWidth() / (float) Math.max(mSteps.length, 1), r = 8 * dp, cy = getHeight() / 3f;
        mPaint.setStrokeWidth(2 * dp);
        mPaint.setTextSize(12 * dp);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mStepsColor);
        canvas.drawLine(gap / 2, cy, getWidth() - gap / 2, cy, mPaint);
        mPaint.setColor(mProgressColor);
        // The progress line ends at the current step's centre, clamped to the last step. Position
        // 2 of 4 on 400 px runs from 50 to 250.
        canvas.drawLine(gap / 2, cy, gap / 2 + gap * Math.min(mCurrentPosition, mSteps.length - 1), cy, mPaint);
        for (int i = 0; i < mSteps.length; i++) {
            float cx = gap * i + gap / 2;
            if (i == mCurrentPosition) {
                mPaint.setColor(mAnimationColor);
                // The ring is drawn before the circle so the circle of radius r sits on top of the
                // ring of radius 1.5r.
                canvas.drawCircle(cx, cy, r * 1.5f, mPaint);
            }
            mPaint.setColor(i < mCurrentPosition ? mProgressColor : i == mCurrentPosition ? mCurrentColor : mStepsColor);
            canvas.drawCircle(cx, cy, r, mPaint);
            // The label uses the paint's current colour, so it matches its circle. It is centred
            // at three radii below the line.
            canvas.drawText(mSteps[i], cx, cy + r * 3, mPaint);
        }
    }
}
