/*
 * Draws recording progress as a circular arc that grows clockwise from the left edge of the view.
 * The record module pushes elapsed time through setProgress, which converts milliseconds to
 * seconds and redraws; onDraw turns that value, measured against the minimum duration, into a
 * sweep angle. onMeasure derives the radius from the measured width, so sizes are only valid after
 * a layout pass. clear() resets the arc to nothing, and release() drops any pending handler
 * callbacks, including the self-repeating blink task.
 */
package com.renverix.brandCat.ui.camera.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qcloud.ugckit.module.record.interfaces.IRecordProgressView;
import com.renverix.brandCat.R;

public class AudioRecordProgressView extends View implements IRecordProgressView {
    private final String TAG = "AudioRecordProgressView";

    //圆的半径
    private float mBigRadius, mSmallRadius;

    //view宽度,高度
    private int mWidth, mHeight;

    //画进度的画笔
    private Paint mProgressCirclePaint;

    /**
     * Holds the canvas of the current onDraw pass; it is only valid while that pass runs.
     */
    private Canvas mCanvas;

    //是否显示游标
    private boolean isCursorShow = false;

    //最大录制时长
    private int mMaxDuration;

    //最小录制时长
    private int mMinDuration;

    //最大进度值
    private float maxTime;

    //最小进度值
    private float minTime;

    /**
     * Degrees of arc to draw, recomputed on every draw from mCurrentProgress and minTime.
     */
    private float sweepAngle;

    //进度演示背景画笔颜色
    private int mProgressCircleId = 0;

    //是否正在录制
    private boolean isRecording = false;

    //当前录制
    private float mCurrentProgress = 0;


    //进度条宽度
    private float mProgressW = 5;

    /**
     * Created in init() with no looper argument, so it posts to the looper of the thread that
     * builds the view.
     */
    private Handler mHandler;

    public AudioRecordProgressView(Context context) {
        super(context);
        init();
    }

    public AudioRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setMaxDuration(int duration) {
        mMaxDuration = duration;
        maxTime = duration;
    }

    @Override
    public void setMinDuration(int duration) {
        mMinDuration = duration;
        minTime = duration;
    }

    @Override
    public void setSpaceColor(int color) {
    }

    @Override
    public void setDeleteColor(int color) {

    }


    @Override
    public void setNormalColor(int color) {

    }

    @Override
    public void setProgress(int time) {
        // Milliseconds become seconds, e.g. 3000 ms gives 3.0, which drawProgress then divides by
        // minTime.
        mCurrentProgress = (time / 1000f);
        invalidate();
    }

    @Override
    public void selectLast() {

    }

    @Override
    public void deleteLast() {

    }

    private void init() {
        mProgressCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Field initializers run before init(), and nothing shown assigns mProgressCircleId again,
        // so the branch below always picks the default record_circle_progress_bg color.
        if(mProgressCircleId != 0){
            mProgressCirclePaint.setColor(getResources().getColor(mProgressCircleId));
        }else{
            mProgressCirclePaint.setColor(getResources().getColor(R.color.record_circle_progress_bg));
        }
        mHandler = new Handler();
    }

    /**
     * Each run flips isCursorShow, reposts itself 500 ms later and redraws, so once posted it
     * keeps blinking until release() clears the handler's queue.
     */
    Runnable cursorRunnable = new Runnable() {
        @Override
        public void run() {
            isCursorShow = !isCursorShow;
            mHandler.postDelayed(cursorRunnable, 500);
            invalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // mWidth / 2 is integer division: a width of 101 gives a radius of 50, and the inner
        // radius is then 50 * 3 / 4 = 37.5.
        mBigRadius = mWidth / 2;
        mSmallRadius = mBigRadius * 3 / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCanvas = canvas;
        //进度底部背景
        drawProgressBackground(canvas);
        //绘制录制进度
        drawProgress(mCanvas);
    }

    /**
     * 绘制录制进度
     */
    private void drawProgress(Canvas canvas) {
        // The stroke is centered on the oval's edge, so the oval is inset by half the stroke
        // width: for a 100x100 view with radius 50 and stroke 5, it spans 2.5 to 97.5 and the
        // whole stroke stays inside the view.
        mCanvas = canvas;
        float progressW = mProgressW;
        mProgressCirclePaint.setStrokeWidth(progressW);
        mProgressCirclePaint.setStyle(Paint.Style.STROKE);//设置空心
        RectF oval = new RectF(
                mWidth / 2 - (mBigRadius - progressW / 2),
                mHeight / 2 - (mBigRadius - progressW / 2),
                mWidth / 2 + (mBigRadius - progressW / 2),
                mHeight / 2 + (mBigRadius - progressW / 2));
        // The fraction of minTime covered, scaled to a full turn: progress 3.0 against a minTime
        // of 6 gives 180 degrees; minTime must be set through setMinDuration before drawing.
        sweepAngle = (mCurrentProgress / minTime) * 360;
        // Android measures angles clockwise from three o'clock, so -180 starts the arc at nine
        // o'clock and a positive sweep runs clockwise over the top.
        mCanvas.drawArc(oval, -180, sweepAngle, false, mProgressCirclePaint);
    }

    /**
     * 录制进度底部背景区域，目前只计算区域，不绘制
     */
    private void drawProgressBackground(Canvas canvas) {
        RectF oval = new RectF(
                mWidth / 2 - (mBigRadius - mProgressW / 2),
                mHeight / 2 - (mBigRadius - mProgressW / 2),
                mWidth / 2 + (mBigRadius - mProgressW / 2),
                mHeight / 2 + (mBigRadius - mProgressW / 2));
    }

    /**
     * 退后清除界面
     */
    @Override
    public void clear() {
        mCurrentProgress = 0;
        invalidate();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, including a queued
            // cursorRunnable, so the blink loop stops before the handler is dropped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
