/*
 * A ProgressBar that draws as its superclass does and adds no label, but still tracks a separate
 * mProgress and mMax and carries mProgress through saved instance state. setProgress and getMax
 * only delegate, so the bar itself follows the platform progress value. mProgress changes only
 * through setmProgress and state restore.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.ProgressBar;

/**
 * 库存进度条
 */
@SuppressWarnings("unused")
public class CustomProgressBarNoText extends ProgressBar {

	private int mMax = 10; //最大库存
	private Paint mPaint;
	/**
	 * Independent of the bar's own progress: setProgress does not update it, so it holds whatever
	 * setmProgress or the last restore stored.
	 */
	private int mProgress;
	private String mText; //进度文字显示
	private Context mContext;
	
	public CustomProgressBarNoText(Context context) {
		super(context);
		mContext = context;
	}
	
	public CustomProgressBarNoText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public CustomProgressBarNoText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
	}

	public void setmMax(int mMax) {
		this.mMax = mMax;
	}

	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);
	}
	
	

	@Override
	@ViewDebug.ExportedProperty(category = "progress")
    public synchronized int getMax() {
        return super.getMax();
    }
	
	/**
	 * Keeps mMax equal to the bar's maximum whenever the maximum is set through this method;
	 * setmMax changes mMax alone.
	 */
	@Override
	public synchronized void setMax(int max) {
        mMax = max;
        super.setMax(max);
    }
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// 此控件不绘制文字，画笔和文字可能未初始化
		if (mPaint != null && mText != null) {
			mPaint.getTextBounds(mText, 0, mText.length(), rect);
		}
	}
	
	/**
	 * Saves mProgress beside the superclass state, which already holds the bar's own progress.
	 */
	@Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = mProgress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The bar's own progress is restored by the superclass; only mProgress is restored here.
        mProgress = ss.progress;
    }

    // ===========================================================
    // 内部类
    // ===========================================================

    private static class SavedState extends View.BaseSavedState {
        int progress;

        /**
         * Constructor called from {@link CustomProgressBarNoText#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The Parcel constructor reads these in the same order: superclass state, then
            // progress.
            out.writeInt(this.progress);
        }

        /**
         * Lets the platform recreate SavedState from a Parcel during state restore.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
