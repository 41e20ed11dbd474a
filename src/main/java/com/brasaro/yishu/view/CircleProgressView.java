/*
 * Draws an animated circular progress indicator: a base disc, a white outer band, a grey track
 * with a green arc sweeping clockwise from the top, a white separator band and a thin grey inner
 * circle, with the current count and a label printed in the upper half. Progress values come from
 * XML attributes or the setters, which clamp current to target and target to maximum, so max, then
 * target, then current must be set in that order for the clamps to hold. onMeasure derives the
 * centre and radii that onDraw uses. start() drives a Handler that raises curProgress by one per
 * message and redraws until it reaches the target.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brasaro.yishu.R;

/**
 * 圆形进度条
 */
public class CircleProgressView extends View {

    // view 宽度   包裹的是正方形
    private float boundsWidth;
    // 最外层圆环的外切圆半径、中心点
    private float overRadius;
    // 中心点
    private float centerPoint;
    // 最里面圆环的半径
    private float innerRadius;
    // 是否按当前进度绘制圆弧，否则绘制整圈
    private boolean isChangeCircleProgress = true;

    // 圆形进度条宽度
    private int progressRoundWidth;

    // 进度条的半径
    private float progressRadius;

    // 画笔
    private Paint mCircleOutsidePaint = new Paint();
    private Paint mCircleProgressPaint = new Paint();
    private Paint mCircleInnerPaint = new Paint();
    private Paint mTextPaint = new Paint();
    /**
     * Paints for the two white bands; outAgainPaint is configured once in initialize, while
     * innerAgainPaint is reconfigured on every onDraw.
     */
    Paint outAgainPaint = new Paint();
    Paint innerAgainPaint = new Paint();

    private Context mContext;

    /**
     * These stroke widths are converted from dp in the three-argument constructor only; the
     * single-argument constructor leaves them at 0.
     */
    private int outsidePaintStrokeWidth;

    private int innerPaintStrokeWidth;

    private int textPaintStrokeWidth;

    private int outAgainPaintStrokeWidth;


    /**
     * 背景颜色
     */
    private int defaultBackgroundColor;

    /**
     * 文字颜色
     */
    private int defaultTextColor;

    /**
     * 进度条背景色
     */
    private int defaultCircleProgressBaseColor;

    /**
     * 进度条进度颜色
     */
    private int defaultProgressOverColor;


    /**
     * 最大进度
     */
    private int maxProgress = 100;

    /**
     * 目标进度
     */
    private int targetProgress = 1;

    /**
     * 当前进度
     */
    private int curProgress = 0;

    public boolean isChangeCircleProgress() {
        return isChangeCircleProgress;
    }

    public void setChangeCircleProgress(boolean isChangeCircleProgress) {
        this.isChangeCircleProgress = isChangeCircleProgress;
    }

    /**
     * 进度条活动标志
     */
    private boolean isCircleDrawing = true;

    public CircleProgressView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with the circleProgressStyle theme attribute as
        // default style, so inflation from XML reads the progress attributes there.
        this(context, attrs, R.attr.circleProgressStyle);
        mContext = context;
        initialize();
    }

    public CircleProgressView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public CircleProgressView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyle, 0);

        progressRoundWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                mContext.getResources().getDisplayMetrics());
        outsidePaintStrokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                mContext.getResources().getDisplayMetrics());
        innerPaintStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
        textPaintStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
        outAgainPaintStrokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                mContext.getResources().getDisplayMetrics());
        // Each progress value is read by index from the styled attributes, defaulting to the
        // field's current value, and is then passed through the clamping setters.
        curProgress = a.getInt(5, curProgress);
        targetProgress = a.getInt(6, targetProgress);
        maxProgress = a.getInt(7, maxProgress);
        setCurProgress(curProgress);
        setTargetProgress(targetProgress);
        setMaxProgress(maxProgress);
        a.recycle();
        initialize();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setTargetProgress(int targetProgress) {
        // Clamps only from above against the current maxProgress: with max 100, a target of 150
        // becomes 100, while negative values pass unchanged.
        this.targetProgress = targetProgress > maxProgress ? maxProgress : targetProgress;
    }

    public void setCurProgress(int curProgress) {
        // Clamps against whatever targetProgress holds at the time of the call, so calling this
        // before setTargetProgress clamps to the old target.
        this.curProgress = curProgress > targetProgress ? targetProgress : curProgress;
    }


    /**
     * 初始化
     */
    private void initialize() {
        defaultCircleProgressBaseColor = Color.rgb(229, 229, 229);//圆环底部进度条的填充色
        defaultTextColor = Color.rgb(248, 182, 45);
        defaultProgressOverColor = Color.rgb(31, 221, 130);
        // The base disc defaults to the transparent colour resource, so only the rings show unless
        // this colour is changed.
        defaultBackgroundColor = getResources().getColor(R.color.transparent);
        isCircleDrawing = true;

        mCircleOutsidePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCircleOutsidePaint.setAntiAlias(true);
        mCircleOutsidePaint.setColor(defaultBackgroundColor);
        mCircleOutsidePaint.setStrokeWidth(outsidePaintStrokeWidth);


        mCircleProgressPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStrokeWidth(progressRoundWidth);
        mCircleProgressPaint.setAntiAlias(true);

        mCircleInnerPaint.setStyle(Paint.Style.STROKE);
        mCircleInnerPaint.setStrokeWidth(innerPaintStrokeWidth);
        mCircleInnerPaint.setAntiAlias(true);
        mCircleInnerPaint.setColor(defaultCircleProgressBaseColor);


        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setStrokeWidth(textPaintStrokeWidth);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(defaultTextColor);

        //最外层 圆环
        outAgainPaint.setStyle(Paint.Style.STROKE);
        outAgainPaint.setStrokeWidth(outAgainPaintStrokeWidth);
        outAgainPaint.setAntiAlias(true);
        outAgainPaint.setColor(Color.WHITE);

        // Message 0 is the animation tick. While isCircleDrawing is set, a tick either stops the
        // animation once curProgress equals targetProgress, or adds one, redraws and, while still
        // below target, schedules the next tick 1 ms later; going from 0 to 30 takes 30 redraws.
        // The no-argument Handler binds to the constructing thread's Looper, so ticks run on the
        // UI thread when the view is built there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && isCircleDrawing) {
                    if (curProgress == targetProgress) {
                        isCircleDrawing = false;
                    } else {
                        curProgress++;
                        invalidate();
                        if (curProgress < targetProgress) {
                            mHandler.sendEmptyMessageDelayed(0, 1);
                        }
                    }
                }
            }
        };
    }

    private Handler mHandler;

    /**
     * Sizes are taken from the view's measured width and height, and the smaller side is used so
     * that every ring fits. Example at density 2 with a 300 px side: centre 150, 4dp = 8 px,
     * progressRadius = 150 - 8 - 4 = 138, innerRadius = 138 - 8 - 4 = 126.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth();
        float heigh = getMeasuredHeight();
        width = width <= heigh ? width : heigh;

        boundsWidth = width;

        centerPoint = boundsWidth / 2f;
        overRadius = centerPoint;
        // The stroke is centred on the radius, so also subtracting half of progressRoundWidth
        // (integer division) keeps the whole track 4dp inside the outer edge.
        progressRadius = overRadius - (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()) - progressRoundWidth / 2;
        innerRadius = progressRadius - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()) - progressRoundWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.special_show_bg));
        mPaint.setAntiAlias(true);
        canvas.save();
        Path path = new Path();
        path.reset();
        // With EVEN_ODD the oval and the rectangle of the same bounds cancel inside the oval, so
        // only the four corners outside the circle are filled with special_show_bg, masking the
        // square around the round indicator.
        path.setFillType(Path.FillType.EVEN_ODD);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        RectF rectF = new RectF();

        rectF.set(0, 0, getWidth(), getHeight());
        //circle
        path.addOval(rectF, Path.Direction.CCW);
        //rectangle
        rectF.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, 0, 0, Path.Direction.CW);

        canvas.drawPath(path, mPaint);
        canvas.restore();


        //最外层圆环内底盘
        canvas.drawCircle(centerPoint, centerPoint, centerPoint, mCircleOutsidePaint);
        //最外层 圆环
        canvas.drawCircle(centerPoint, centerPoint, centerPoint - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()), outAgainPaint);
        //绘制进度圆环底色
        mCircleProgressPaint.setColor(defaultCircleProgressBaseColor);
        // In the 300 px example the white band sits at radius 146 with an 8 px stroke, covering
        // 142 to 150, and this track at 138 covers 134 to 142, so the two bands meet with no gap.
        canvas.drawCircle(centerPoint, centerPoint, progressRadius, mCircleProgressPaint);


        // 绘制圆环的进度
        mCircleProgressPaint.setColor(defaultProgressOverColor);
        RectF oval = new RectF(centerPoint - progressRadius, centerPoint - progressRadius, centerPoint + progressRadius,
                centerPoint + progressRadius);

        float curArc = 0;
        try {
            // Integer arithmetic truncates: 33 of 100 gives 33 * 360 / 100 = 118 degrees. A
            // maxProgress of 0 throws, is caught, and leaves a zero sweep.
            curArc = curProgress * 360 / maxProgress;
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        // When the flag is false the full circle is painted in the progress colour, whatever
        // curProgress is.
        if (isChangeCircleProgress) {
            canvas.drawArc(oval, 270, curArc, false, mCircleProgressPaint);
        } else {
            canvas.drawArc(oval, 270, 360, false, mCircleProgressPaint);
        }
        //绘制圆环内 人数
        mTextPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, mContext.getResources().getDisplayMetrics()));
        mTextPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0.1f, mContext.getResources().getDisplayMetrics()));
        String txt2 = " 人";
        float textWidth2 = mTextPaint.measureText(txt2);
        // Both texts use a baseline a quarter of the side from the top; this label starts half its
        // own width right of centre, and the number below starts three quarters of its width left
        // of centre.
        canvas.drawText(" " + txt2, centerPoint + textWidth2 / 2, boundsWidth * 1.0f / 4, mTextPaint);

        //绘制 进度条中间的 进度
        String txt = "" + curProgress;
        mTextPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, mContext.getResources().getDisplayMetrics()));
        mTextPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, mContext.getResources().getDisplayMetrics()));
        float textWidth = mTextPaint.measureText(txt);
        canvas.drawText(txt + " ", centerPoint - textWidth / 4 * 3, boundsWidth * 1.0f / 4, mTextPaint);

        //圆环之间的  白色环
        innerAgainPaint.setStyle(Paint.Style.STROKE);
        innerAgainPaint.setStrokeWidth((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()));
        innerAgainPaint.setAntiAlias(true);
        innerAgainPaint.setColor(Color.WHITE);
        // The separator sits at innerRadius + 2dp with a 4dp stroke, covering innerRadius to
        // innerRadius + 4dp; in the 300 px example that is 126 to 134, meeting the progress track
        // at 134.
        canvas.drawCircle(centerPoint, centerPoint, innerRadius + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()), innerAgainPaint);

        //绘制内部进度条背景
        canvas.drawCircle(centerPoint, centerPoint, innerRadius, mCircleInnerPaint);
    }

    /**
     * 添加动画
     */
    public void start() {
        // Sets the flag again, because a tick that finds the target reached clears it, then sends
        // the first tick at once; calling this while ticks are still pending starts a second chain
        // alongside the first.
        isCircleDrawing = true;
        mHandler.sendEmptyMessage(0);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
