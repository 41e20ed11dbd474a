/*
 * Builds a footer row for a list that shows a loading indicator beside a text label, or a
 * look-more view, depending on a state code. initView inflates R.layout.xlistview_footer, appends
 * a view switcher holding a grey indicator and a text view created in code, and adds the result to
 * this layout. It must run before setState, normal, loading or setProgressStyle, since all of them
 * use those fields. setState chooses which children show and whether the footer itself is visible,
 * while setProgressStyle swaps the indicator inside the switcher.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.SimpleViewSwithcer;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.brasaro.yishu.R;

/**
 * 这个控件用于显示上拉时加载更多的样式
 *
 */

public class XListViewFooter extends LinearLayout {

	public final static int STATE_SEARCHMORE = 0;
	public final static int STATE_LOADING = 1;
	public final static int STATE_COMPLETE = 2;
	public final static int STATE_NOMORE = 3;

	private Context mContext;

	private LinearLayout mProgressLayout;
	private TextView mText;
	private TextView mLookMore;
	private SimpleViewSwithcer progressCon;


	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public View getLookMoreView(){return mLookMore;}

	/**
	 * 设置状态
	 * @param state
	 */
	public void setState(int state) {
		
		// A state value that matches no branch leaves every view unchanged.
		if (state == STATE_LOADING){
			progressCon.setVisibility(View.VISIBLE);
			mText.setText(mContext.getText(R.string.listview_loading));
			mLookMore.setVisibility(View.GONE);
			this.setVisibility(View.VISIBLE);
		} else if (state ==STATE_SEARCHMORE) {	
			progressCon.setVisibility(View.VISIBLE);
			mText.setText(mContext.getText(R.string.listview_loading));
			mText.setVisibility(View.GONE);
			progressCon.setVisibility(View.GONE);
			mLookMore.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
		}
		else if(state == STATE_NOMORE){
			mText.setText(mContext.getText(R.string.nomore_loading));
			progressCon.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
			mLookMore.setVisibility(View.GONE);
			this.setVisibility(View.VISIBLE);
		}else if (state == STATE_COMPLETE) {
			mText.setText(mContext.getText(R.string.listview_loading));
			mLookMore.setVisibility(View.GONE);
			this.setVisibility(View.GONE);
		}
		
	}

	private void initView(Context context) {
		mContext = context;
		// Inflating with a null parent drops the root's layout params, so the next line sets width
		// and height explicitly.
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mProgressLayout = (LinearLayout) moreView.findViewById(R.id.xlistview_footer_layout);
		moreView.setGravity(Gravity.CENTER);
		// The switcher and text are added after the inflated children, so they follow them in the
		// row.
		progressCon = new SimpleViewSwithcer(context);
		progressCon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
		progressView.setIndicatorColor(0xffb5b5b5);
		progressCon.setView(progressView);
		moreView.addView(progressCon);
		mText = new TextView(context);
		mText.setText("正在加载...");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The left margin spaces the text from the indicator.
		params.setMargins((int)getResources().getDimension(R.dimen.textandiconmargin),0,0,0);
		mText.setLayoutParams(params);
		moreView.addView(mText);
		addView(moreView);
		// findViewById returns null if the layout has no view with this id, and then setState and
		// getLookMoreView would fail or return null.
		mLookMore = (TextView) moreView.findViewById(R.id.xlistview_footer_looke_more);

	}

	/**正常状态，无提示*/
	public void normal(){
		// Only the indicator and text are hidden; the footer's visibility and the look-more view
		// keep whatever setState set.
		progressCon.setVisibility(View.GONE);
		mText.setVisibility(View.GONE);
	}

	/**显示加载中*/
	public void loading(){
		// Shows the indicator and text without changing the footer's own visibility.
		progressCon.setVisibility(View.VISIBLE);
		mText.setVisibility(View.VISIBLE);
	}

	/**隐藏*/
	public void hide(){
	}

	/**显示*/
	public void show(){
	}
	public void setProgressStyle(int style) {
		// -1 selects the system progress bar
		if(style == -1){
			ProgressBar indeterminateDrawable = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
			progressCon.setView(indeterminateDrawable);
		}else {
			// Any other value is passed to setIndicatorId, with the same grey colour that initView
			// uses.
			AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
			progressView.setIndicatorColor(0xffb5b5b5);
			progressView.setIndicatorId(style);
			progressCon.setView(progressView);
		}

	}
}
