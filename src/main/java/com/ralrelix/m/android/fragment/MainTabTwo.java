/*
 * Hosts two tab fragments in the layFrame container: index 0 is JieKuanFragment and index 1 is
 * WoDeFragment, both built once in initView and reused on every switch. setDefaultFragment shows
 * index 0 at start. Clicks on the two tab bars replace the container with the matching fragment
 * and swap the icons and text colours to highlight the selected tab. onTabSelected does the same
 * replacement by index without changing the tab styling.
 */
package com.ralrelix.m.android.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ralrelix.m.android.GetSheBeiZhiWen.BaseActivity;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.L;

import java.util.ArrayList;

public class MainTabTwo extends BaseActivity implements View.OnClickListener{
    private FrameLayout layFrame;
    private LinearLayout idOneTab;
    private TextView wageTex;
    private LinearLayout idThreeTab;
    private ImageView idWageImg;
    private ImageView idMtImg;
    private TextView idMyText;
    /**
     * List order defines the indices used by onClick, onTabSelected and setDefaultFragment.
     */
    private ArrayList<MyFragment> fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById call there depends on
        // it.
        setContentView(R.layout.activity_main_tab);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        getSupportActionBar().hide();
        initView();
    }

    private void initView(){
        layFrame=(FrameLayout) findViewById(R.id.layFrame);
        idOneTab=(LinearLayout) findViewById(R.id.id_one_tab);
        idWageImg=(ImageView) findViewById(R.id.id_wage_img);
        wageTex=(TextView) findViewById(R.id.wage_tex);
        idThreeTab=(LinearLayout) findViewById(R.id.id_three_tab);
        idMtImg=(ImageView) findViewById(R.id.id_mt_img);
        idMyText=(TextView) findViewById(R.id.id_my_text);
        idOneTab.setOnClickListener(this);
        idThreeTab.setOnClickListener(this);
        // The fragments are created before setDefaultFragment, which reads index 0 from this list.
        fragments=getFragments();
        setDefaultFragment();

    }

    //返回Fragment对象
    private ArrayList<MyFragment> getFragments(){
        ArrayList<MyFragment> fragments=new ArrayList<MyFragment>();
        fragments.add(JieKuanFragment.newInstance());
        fragments.add(WoDeFragment.newInstance());
        return fragments;
    }

    //设置默认的Fragment
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MyFragment fragment = fragments.get(0);
        // replace with no back stack entry means pressing back does not return to an earlier tab.
        ft.replace(R.id.layFrame, fragment);
        ft.commit();
    }

    public void onTabSelected(int position) {
        L.log(position+"pp");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A position outside 0 to 1 makes ArrayList.get throw IndexOutOfBoundsException before any
        // transaction is committed.
        MyFragment fragment = fragments.get(position);
        if (fragment != null) {
            // Because replace is not added to the back stack, the outgoing fragment is removed.
            // The same instance is added again when its tab is chosen, and JieKuanFragment then
            // returns the view it kept from its first onCreateView.
            transaction.replace(R.id.layFrame, fragment);
        }
        transaction.commit();
    }



    @Override
    public void onClick(View view) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MyFragment fragment=null;
        switch (view.getId()){
            case R.id.id_one_tab:
                fragment=fragments.get(0);
                // The home icon and label take the selected look while the other tab's icon and
                // label take the unselected look; the second case mirrors this.
                idWageImg.setImageResource(R.drawable.icon_home_sel);
                idMtImg.setImageResource(R.drawable.icon_my_nor);
                idMyText.setTextColor(getResources().getColor(R.color.texhui));
                wageTex.setTextColor(getResources().getColor(R.color.texhei));
                break;
            case R.id.id_three_tab:
                fragment=fragments.get(1);
                idWageImg.setImageResource(R.drawable.icon_home_nor);
                idMtImg.setImageResource(R.drawable.icon_my_sel);
                idMyText.setTextColor(getResources().getColor(R.color.texhei));
                wageTex.setTextColor(getResources().getColor(R.color.texhui));
                break;
            default:
                break;

        }
        transaction.replace(R.id.layFrame, fragment);
        transaction.commit();

    }
}
