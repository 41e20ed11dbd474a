/*
 * Draws an inventory progress bar with a white 12sp number laid over it. setProgress moves the bar
 * and rebuilds the label through setText, which rescales the progress from the bar's own maximum
 * to mMax. onDraw then places that label at the current fill edge. mProgress is the shared state:
 * setText writes it, onDraw reads it for placement, and the saved-state pair carries it across
 * recreation and replays it through setProgress.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewDebug;
import android.widget.ProgressBar;

/**
 * 库存进度条
 */
@SuppressWarnings("unused")
public class CustomProgressBar extends ProgressBar {

	/**
	 * Scale for the displayed number, kept apart from the ProgressBar maximum; setMax sets both,
	 * setmMax sets only this one.
	 */
	private int mMax = 10; //最大库存
	private Paint mPaint;
	private int mProgress;
	private String mText; //进度文字显示
	private Context mContext;
	
	public CustomProgressBar(Context context) {
		super(context);
		mContext = context;
		initText();
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initText();
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initText();
	}
	
	/**
	 * Moves only the label position used by onDraw; the bar fill and the label text stay as the
	 * last setProgress left them.
	 */
	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
	}

	public void setmMax(int mMax) {
		this.mMax = mMax;
	}

	@Override
	public void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);
	}
	
	

	@Override
	@ViewDebug.ExportedProperty(category = "progress")
    public synchronized int getMax() {
        return super.getMax();
    }
	
	@Override
	public synchronized void setMax(int max) {
        mMax = max;
        super.setMax(max);
    }
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// mText is assigned only in setText, so the label drawn is the one built by the last
		// setProgress call.
		mPaint.getTextBounds(mText, 0, mText.length(), rect);
		int x;
		// At full progress the label is centred on the bar; otherwise it follows the fill edge.
		// For example, width 300, max 100 and progress 40 put x at 120 minus three times the
		// text's horizontal centre.
		if(mProgress == getMax()){
			x = getWidth()/2 - rect.centerX()*3;
		}else{
			x = (int) ((getWidth() * mProgress) * 1.0f / getMax() - rect.centerX()*3);
		}
		// Text bounds are measured from the baseline, so centerY is negative; subtracting it moves
		// the baseline below the middle and centres the glyphs vertically.
		int y = getHeight()/2 - rect.centerY();
		canvas.drawText(mText, x, y, mPaint);
	}
	
	/**
	 * 初始化一些属性
	 */
	private void initText() {
		// The size is converted from 12sp to pixels with the display metrics, so it follows the
		// user's font scale.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		//转换成字体大小
		mPaint.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mContext.getResources().getDisplayMetrics()));
		
	}
	/**
	 * 设置文字内容
	 */
	private void setText(int progress){
		mProgress = progress;
		// Float maths before truncation: with getMax() 100, mMax 10 and progress 57 the label is
		// (int)(0.57*10) = "5". After setMax both maxima are equal and the label is the raw
		// progress.
		int percent = (int) (progress * 1.0f/getMax() * mMax);
		mText = String.valueOf(percent);
	}
	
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
        // Going through setProgress instead of assigning mProgress rebuilds the label text as well
        // as the bar position.
        setProgress(ss.progress);
    }

    // ===========================================================
    // 内部类
    // ===========================================================

    private static class SavedState extends View.BaseSavedState {
        int progress;

        /**
         * Constructor called from {@link CustomProgressBar#onSaveInstanceState()}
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
            // The Parcel constructor must read these in the same order they are written here:
            // superclass state first, then progress.
            out.writeInt(this.progress);
        }

        /**
         * The platform uses this to rebuild SavedState from a Parcel when the view hierarchy state
         * is restored.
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
