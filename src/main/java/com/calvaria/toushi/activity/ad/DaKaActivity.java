/*
 * Shows a fixed list of ten daily check-in tasks in a vertical RecyclerView, each with a title and
 * a time of day. onCreate builds the DaKaBean list in display order and hands it to DaKaAdapter;
 * the back button only finishes the screen.
 */
package com.calvaria.toushi.activity.ad;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.adapter.DaKaAdapter;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.bean.DaKaBean;

import java.util.ArrayList;
import java.util.List;

public class DaKaActivity extends BaseActivity {

    public LinearLayout backButton;
    public RecyclerView recyclerView;
    /**
     * Filled once in onCreate and passed to the adapter as the data it displays.
     */
    public List<DaKaBean> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daka);

        backButton = findViewById(R.id.ll_back);
        recyclerView = findViewById(R.id.rv_list);

        // 设置返回按钮的点击事件为finish
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加每日打卡数据
        for (int i = 0; i < 10; i++) {
            DaKaBean bean = new DaKaBean();
            switch (i) {
                case 0:
                    bean.setTitle("坚持早起");
                    bean.setTime("(06:30)");
                    break;
                case 1:
                    bean.setTitle("健康早餐");
                    bean.setTime("(07:30)");
                    break;
                case 2:
                    bean.setTitle("晨练运动");
                    bean.setTime("(08:30)");
                    break;
                case 3:
                    bean.setTitle("看看新闻");
                    bean.setTime("(09:30)");
                    break;
                case 4:
                    bean.setTitle("午后休息");
                    bean.setTime("(12:30)");
                    break;
                case 5:
                    bean.setTitle("喝下午茶");
                    bean.setTime("(13:30)");
                    break;
                case 6:
                    bean.setTitle("吃个水果");
                    bean.setTime("(15:30)");
                    break;
                case 7:
                    bean.setTitle("读书学习");
                    bean.setTime("(16:30)");
                    break;
                case 8:
                    bean.setTitle("饭后散步");
                    bean.setTime("(18:30)");
                    break;
                case 9:
                    bean.setTitle("坚持早睡");
                    bean.setTime("(21:30)");
                    break;
            }
            items.add(bean);
        }

        // 设置RecyclerView的布局管理器和适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // VERTICAL is already LinearLayoutManager's default; setting it here just makes the
        // orientation explicit.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DaKaAdapter adapter = new DaKaAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void init() {

    }
}
