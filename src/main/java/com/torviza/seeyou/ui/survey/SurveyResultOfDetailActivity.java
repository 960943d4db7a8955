/*
 * Builds a survey-record detail screen with a title, two text views and a picture grid whose
 * adapter always reports four cells. The adapter inflates each cell once, sizes its photo view
 * from the screen width, and reuses the cell through a view holder stored in the view's tag.
 */
package com.torviza.seeyou.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.GridViewForScrollView;

/**
 * to: 勘测记录详情
 */
public class SurveyResultOfDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_time;
    private TextView tv_survey_result;
    private GridViewForScrollView gv_pic;
    private SurveyPicAdapter surveyPicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addBackTitleView("勘测记录详情");
        addContentView(R.layout.activity_survey_result_detail);

        initview();
    }

    private void initview() {

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_survey_result = (TextView) findViewById(R.id.tv_survey_result);
        gv_pic = (GridViewForScrollView) findViewById(R.id.gv_pic);
        surveyPicAdapter = new SurveyPicAdapter();
        gv_pic.setAdapter(surveyPicAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    class SurveyPicAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public SurveyPicAdapter() {
            this.mInflater = LayoutInflater.from(SurveyResultOfDetailActivity.this);
        }

        @Override
        public int getCount() {
            // The cell count is fixed at 4 and does not depend on any data.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; the cells are built in getView without it.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolders viewHolders = null;
            // A cell is sized only when it is first inflated; recycled views come back through
            // getTag with their size already set.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_contact_person_grid, null);
                viewHolders = new ViewHolders();

                viewHolders.gv_item_photo = (ImageView) convertView.findViewById(R.id.gv_item_photo);
                ViewGroup.LayoutParams params = viewHolders.gv_item_photo.getLayoutParams();
                params.width = params.width;
                // Photo height is half the screen width in pixels, e.g. a 1080-pixel-wide display
                // gives 540; the width keeps the layout's value.
                params.height = (getScreenWidth(getApplicationContext()) / 2);
                viewHolders.gv_item_photo.setLayoutParams(params);

                convertView.setTag(viewHolders);
            } else {
                viewHolders = (ViewHolders) convertView.getTag();
            }

            return convertView;
        }

        public int getScreenWidth(Context pContext) {
            // Reads the width of the default display in pixels through the window manager service.
            WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);

            return wm.getDefaultDisplay().getWidth();
        }

        class ViewHolders {

            ImageView gv_item_photo;
        }
    }
}
