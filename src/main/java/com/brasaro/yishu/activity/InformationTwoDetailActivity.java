/*
 * Shows one question handed over in the launching Intent, lists its replies fetched from the
 * server, and lets a logged-in user post a new reply. Setup runs as a chain from onCreate through
 * initView, initListener, initData and getPvUrl, so each step can use what the one before it
 * prepared. The reply list is created once and shared by the adapter and the fetch callback, which
 * clears it and fills it in place. After each successful fetch, a Handler message updates the
 * reply-count label. A successful post triggers a fresh fetch.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.InformationTwoDetailAdatper;
import com.brasaro.yishu.entity.AskEntity;
import com.brasaro.yishu.entity.ReplyEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ADListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class InformationTwoDetailActivity extends BaseActivity {
	
	private ImageView iv_left;
	private TextView tv_right;
	private TextView tv_title;
	private TextView question;  //title名称
	private TextView time;      //title出现时间
	private TextView count;     // 回答人数
	private ListView listView ; //回复的显示
	private EditText editText;  //提交的编辑框
	private TextView commit;    //发送
	private TextView itemNum;   //共**条回复
	
	/**
	 * Holds the same list object as replyEntities, so refilling that list and calling
	 * notifyDataSetChanged is enough to redraw the rows.
	 */
	private InformationTwoDetailAdatper adatper;    //适配器
	private List<ReplyEntity> replyEntities;    //回复的实体类
	
	/**
	 * 提问的信息实体类
	 */
	private int questionId;     //问题的ID
	/**
	 * Set in initData from the Intent extras and read later by getPvUrl and the send button, so it
	 * is non-null only after initData has run.
	 */
	private AskEntity askEntity;//提问的实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationtwodetail);
		// Everything else is reached through this call: initView calls initListener, which calls
		// initData and then getPvUrl.
		initView();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		tv_right = (TextView) findViewById(R.id.tv_header_right);
		iv_left = (ImageView) findViewById(R.id.iv_header_left);
		question = (TextView) findViewById(R.id.ask_question);
		time = (TextView) findViewById(R.id.ask_time);
		count = (TextView) findViewById(R.id.ask_num);
		listView = (ADListView) findViewById(R.id.ask_listview);
		editText = (EditText) findViewById(R.id.ask_comm_edit);
		commit = (TextView) findViewById(R.id.ask_comm_fasong);
		itemNum = (TextView) findViewById(R.id.ask_tv_num);
		initListener();
	}

	/**
	 * 添加监听
	 */
	private void initListener() {
		iv_left.setOnClickListener(mClickListener);
		tv_right.setOnClickListener(mClickListener);
		commit.setOnClickListener(mClickListener);
		// initData must come before getPvUrl, because getPvUrl reads askEntity.getId() and
		// askEntity is still null until initData assigns it.
		initData();
		getPvUrl();
	}

	/**
	 * 添加数据
	 */
	private void initData() {
		tv_right.setText("我要说");
		tv_right.setTextColor(Color.parseColor("#4D4D4D"));
		Drawable rightDrawable = this.getResources().getDrawable(R.drawable.icon_edit);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// here to the drawable's minimum size.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		tv_right.setCompoundDrawables(rightDrawable, null, null, null);
		
		// The launching Intent must carry a Serializable AskEntity under "askEntity"; with no
		// extras at all, getExtras() returns null and this line throws.
		askEntity = (AskEntity) getIntent().getExtras().getSerializable("askEntity");
		question.setText("问："+askEntity.getTitle()+"@求助示例网站");
		String ques=question.getText().toString();
		SpannableStringBuilder style=new SpannableStringBuilder(ques);
		// Bolds characters 0 to 2, the two-character question prefix written above.
		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colours only the title text, which starts after the two-character prefix; for a title of
		// length 5 the span covers indices 2 to 7, and the suffix keeps the default colour.
		style.setSpan(new ForegroundColorSpan(Color.BLACK), 2, askEntity.getTitle().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		question.setText(style);
		
		if(!StringUtil.isEmpty(askEntity.getInputTime())){
            //格式化时间
            long time1 = Long.parseLong(askEntity.getInputTime());
            // The stored time is parsed as a whole number of seconds and multiplied by 1000 before
            // formatting, so "1" becomes 1000 ms; a non-numeric value throws
            // NumberFormatException.
            String nTime = Utility.dataFormat_custom(time1*1000,"yyyy-MM-dd HH:mm:ss");
            time.setText(nTime);
        }
        
        count.setText(askEntity.getCount()+"人回答");
        tv_title.setText(askEntity.getNickName());
        
		replyEntities = new ArrayList<ReplyEntity>();
		adatper = new InformationTwoDetailAdatper(this, replyEntities);
		listView.setAdapter(adatper);
		getReply(this,askEntity.getId());
	}

	/**
	 * 得到回复内容
	 * @param context
	 */
	private void getReply(Context context,int id) {
		// Requests the replies for question id and expects them under data.Question.ReplyList.
		ApiHelper.getInstance().userReply(context, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject json) {
				try {
					// When result is false, nothing changes; a missing key throws JSONException,
					// which is printed and leaves the list as it was if it came before the clear.
					if (json.getBoolean("result")) {
						JSONArray mRely=json.getJSONObject("data").getJSONObject("Question").getJSONArray("ReplyList");
						// Cleared before refilling, so calling this again after a post replaces
						// the rows instead of duplicating them.
						replyEntities.clear();
						for(int i=0;i<mRely.length();i++){
							ReplyEntity replyEntity=new ReplyEntity();
							replyEntity.parseJosn(mRely.getJSONObject(i));
							replyEntities.add(replyEntity);
						}
						// Message 1 makes the handler write the new list size into itemNum.
						handler.obtainMessage(1).sendToTarget();
						adatper.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject json) {
			}
		}, id);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				InformationTwoDetailActivity.this.finish();
				break;
			case R.id.tv_header_right:
				startActivity(new Intent(InformationTwoDetailActivity.this,AddInformation.class));
				break;
			case R.id.ask_comm_fasong:
				// A user who is not logged in is sent to LoginActivity; the typed text stays in
				// the box.
				if(!DataUtil.isLogin()){
                    Intent tIntent2 = new Intent();
	                tIntent2.setClass(InformationTwoDetailActivity.this, LoginActivity.class);
	                startActivity(tIntent2);
                }else{
                    commit(InformationTwoDetailActivity.this, askEntity, editText.getText().toString());
                }
				break;
			default:
				break;
			}
		}
	};
	
	/**
     * 回复问题
     * 
     * @param context
     * @param askEntity
     */
    private void commit(final Context context, final AskEntity askEntity,String reply) {
        ApiHelper.getInstance().addReply(context, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                try {
                    // Success needs both result true and code 200; any other reply shows the
                    // server's "data" string as a toast.
                    if (json.getBoolean("result")&&json.getInt("code")==200) {
                        Utility.showToast(InformationTwoDetailActivity.this,"评论成功，等待审核");
                        // The list is reloaded and the box cleared only on success, so a failed
                        // post keeps the user's text.
                        getReply(InformationTwoDetailActivity.this,askEntity.getId());
                        editText.setText("");
                    }else{
                        Utility.showToast(InformationTwoDetailActivity.this,json.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(JSONObject json) {
            }
        }, askEntity, Constants.UserToken, reply);
    }
    
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case 1:    //刷新数据
    			// The empty-string concatenation turns the count into text; passing the int alone
    			// would be treated as a string resource id.
    			itemNum.setText(replyEntities.size()+"");
    			break;
    		}
    	}
    };
    
    
    /**
     * 获取Pv地址
     * 
     * 
     */
    public void getPvUrl() {
        // Builds a GET query from the question id, user id, device id, token and screen size, plus
        // a fresh value from randNumForPv on each call.
        String url = "https://clk.artsite.example/" + "pv.gif?" + "jv=2"
                + "&pt=" + 2 + "&pkid=" + askEntity.getId() + "&pid=" + 8202 + "&ouid=" + Constants.UserId
                + "&gd=" + Constants.DEVICE_IMEI + "&ss=" + Constants.UserToken + "&scw=" + Constants.SCREEN_WIDTH
                + "&sch=" + Constants.SCREEN_HEIGHT + "&rnd=" + StringUtil.randNumForPv();
        // The result is ignored; neither callback changes the screen.
        NetConnectionHelp.JsonRequestByGet(this, url, new NetConnectionHelp.CallBackResult() {

            @Override
            public void jsonCallback(JSONObject json) {

            }

            @Override
            public void errorCallback() {

            }
        });
    }
}
