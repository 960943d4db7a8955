/*
 * Splits touches on an image into four regions, left or right and upper or lower, and each one
 * opens SurveyOfForensicsActivity after a toast naming the region; the title bar's 记录 button opens
 * SurveyResultOfRecordActivity.
 */
package com.torviza.seeyou.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ToastUtil;

public class SurveySelfActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_survey;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addBackAndAddZanTitleView("自助查勘", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SurveySelfActivity.this, SurveyResultOfRecordActivity.class));
            }
        }).setText("记录");
        addContentView(R.layout.activity_survey_self);
        initview();
    }

    private void initview() {
        iv_survey = (ImageView) findViewById(R.id.iv_survey);
        iv_survey.setOnTouchListener(new View.OnTouchListener() {

            // Set on ACTION_DOWN and read on ACTION_UP, so the region is chosen from where the
            // finger went down, not where it lifted.
            private float x;
            private float y;
            private int width;
            private int height;
            private float topHeigth;
            private float itemWidth;
            private float itemHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    intent = new Intent(getApplicationContext(), SurveyOfForensicsActivity.class);
                    //获取当前事件触发的位置
                    x = event.getX();
                    y = event.getY();
                    //获取控件宽高
                    width = v.getWidth();
                    height = v.getHeight();
                    //获取顶部框的1/12高度
                    topHeigth = height / 12 * 1.0f;
                    itemWidth = width / 2 * 1.0f;
                    // The rest is split into two rows: with height 1000, itemHeight is (1000 - 83)
                    // / 2 = 458.5, and a width of 720 gives itemWidth 360.
                    itemHeight = (height - topHeigth) / 2 * 1.0f;
                }
                if (action == MotionEvent.ACTION_UP) {
                    // Left half when x is below itemWidth; the upper row spans y from topHeigth to
                    // topHeigth + itemHeight, the lower row the rest down to height.
                    if (x >= 0 && x < itemWidth) { //X 轴在 0 和 itemWidth  之间
                        if (y >= topHeigth && y < topHeigth + itemHeight) { //Y 轴 在 topHeigth 和 topHeigth + itemHeight 之间
                            ToastUtil.showMessage("车头左测区域");
                            // All four regions launch the same intent; only the toast differs.
                            startActivity(intent);
                        } else if (y >= topHeigth + itemHeight && y < height) {//车尾左侧
                            ToastUtil.showMessage("车尾左侧区域");
                            startActivity(intent);
                        }
                    } else if (x >= itemWidth && x < width) {
                        if (y >= topHeigth && y < topHeigth + itemHeight) { //Y 轴 在 topHeigth 和 topHeigth + itemHeight 之间
                            ToastUtil.showMessage("车头右侧区域");
                            startActivity(intent);
                        } else if (y >= topHeigth + itemHeight && y < height) {//车尾右侧
                            ToastUtil.showMessage("车尾右侧区域");
                            startActivity(intent);
                        }
                    }

                }
                // Returning true claims the gesture, which is what lets ACTION_UP arrive after
                // ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
