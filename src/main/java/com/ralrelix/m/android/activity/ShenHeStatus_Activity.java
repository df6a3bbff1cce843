package com.ralrelix.m.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.m.android.R;

/**
 * 描述        ：审核结果
 */

public class ShenHeStatus_Activity extends MainActivity{

    private ImageView idBack; //返回图标
    private TextView idTitle; //title文字
    private ImageView Img; //用来切换成功&失败的图片
    private TextView idJieguoTex; //用来切换结果文字，审核结果
    private TextView idMsg; //用来切换审核状态文本
    private Button idFanhui; //返回按钮，一直显示，无论是否成功都显示返回

    private String type = ""; //用来判断是人工审核，还是拒绝;  rengong & jujue

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenhe);
        // A missing "t" extra leaves type null, which initView shows as a failure like any value
        // not ending in "rengong". initView reads type, so it must run after this line.
        type = getIntent().getStringExtra("t");

        initView();

    }

    private void initView() {
        idBack = (ImageView) findViewById(R.id.id_back);
        idTitle = (TextView) findViewById(R.id.id_title);
        Img = (ImageView) findViewById(R.id._img);
        idJieguoTex = (TextView) findViewById(R.id.id_jieguo_tex);
        idMsg = (TextView) findViewById(R.id.id_msg);
        idFanhui = (Button) findViewById(R.id.id_fanhui);

        idBack.setOnClickListener(new View.OnClickListener() { //返回按钮
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        idFanhui.setOnClickListener(new View.OnClickListener() { //返回按钮
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The layout's default state is the manual-review result. Only a value ending in "rengong"
        // keeps it. Any other value switches the title, image, result text and message to the
        // failure state.
        if(type == null || !type.endsWith("rengong")){ //如果不是人工审核，那么修改为拒绝
            idTitle.setText("申请失败");
            Img.setImageResource(R.drawable.pic_examfail);
            idJieguoTex.setText("审核失败");
            idMsg.setText(R.string.jujue_msg);
        }

    }


}
