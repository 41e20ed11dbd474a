/*
 * Shows a list of banks built from two parallel resource arrays, one of names and one of icon ids,
 * and returns the tapped bank to the caller as an activity result. onCreate inflates the layout,
 * initView wires the header and the item click, and init fills listems. The adapter and the click
 * handler share listems, so a row's list position is also its index there. The returned extras are
 * all strings: the bank id, the icon resource id as decimal text, and the name.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * [选择银行]
 */
public class WithdrawBankListActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private ListView lvBank;
    private SimpleAdapter adapter;
    private String[] names;
    private int[] icons;
    /**
     * One map per bank, holding an icon resource id, a name and a 1-based id; filled once in init.
     */
    private List<Map<String, Object>> listems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_bank_list_layout);
        initView();
        init();
    }

    private void initView() {
        lvBank = (ListView) findViewById(R.id.lv_bank);

        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvTitle.setText("选择银行");
        ivBack = (ImageView) findViewById(R.id.iv_header_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                //通过map的get方法获取map的值
                Map<String, Object> map = listems.get(position);
                // The id is stored as an Integer, so it is sent as text, e.g. the third row gives
                // "3".
                intent.putExtra("bank_id", String.valueOf(map.get("bank_id")));
                // The icon resource id is sent as its decimal string, not as an int extra.
                intent.putExtra("iv_bank_icon", String.valueOf(map.get("iv_bank_icon")));
                intent.putExtra("iv_bank_name", String.valueOf(map.get("iv_bank_name")));

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void init() {
        names = getResources().getStringArray(R.array.bank_name_ary);
        TypedArray ar = getResources().obtainTypedArray(R.array.bank_icon_ary);
        // The count comes from the icon array; names must have at least this many entries or
        // names[i] below throws.
        int len = ar.length();
        icons = new int[len];
        for (int i = 0; i < len; i++) {
            icons[i] = ar.getResourceId(i, 0);
        }
        // The TypedArray is recycled once the ids are copied into icons, so it must not be read
        // after this.
        ar.recycle();

        for (int i = 0; i < len; i++) {
            Map<String, Object> listem = new HashMap<>();
            listem.put("iv_bank_icon", icons[i]);
            listem.put("iv_bank_name", names[i]);
            // Ids are 1-based: the row at position 0 gets id 1.
            listem.put("bank_id", i+1);
            listems.add(listem);
        }
        // Only the icon and the name are bound to item views; bank_id is carried in the map but
        // not shown.
        adapter = new SimpleAdapter(this, listems,
                R.layout.withdraw_bank_list_item, new String[]{"iv_bank_icon",
                "iv_bank_name"}, new int[]{R.id.iv_bank_icon,R.id.tv_bank_name});
        lvBank.setAdapter(adapter);
    }
}
