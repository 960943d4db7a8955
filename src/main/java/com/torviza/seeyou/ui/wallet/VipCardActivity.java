/*
 * Shows the user's membership card. onCreate sizes the card view from the screen width, then sends
 * a VIP card request, and the GETVIPLEVEL reply fills in the card image, the current points and
 * the points still needed for the next level.
 */
package com.torviza.seeyou.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.VipInfoBean;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;

public class VipCardActivity extends BaseActivity {
    ImageView mIvCard;
    TextView mTvPiont;
    TextView mTvRequiredPiont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.MembershipCard_0068));
        addContentView(R.layout.activity_vip);
        mIvCard = (ImageView) findViewById(R.id.iv_vip_card);
        mTvPiont = (TextView) findViewById(R.id.tv_points);
        mTvRequiredPiont = (TextView) findViewById(R.id.tv_required_points);
        CardView cv_vip_card = (CardView) findViewById(R.id.cv_vip_card);
        // The cast needs the card's parent to be a RelativeLayout; the same params object is
        // edited and then set back on the view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_vip_card.getLayoutParams();
        int width = DeviceUtils.getScreenWidth(this);
        // Height is the width divided by 1.8, truncated to an int; for example, a 1080-pixel-wide
        // screen gives a card 600 pixels tall.
        layoutParams.height = (int) (width/1.8);
        cv_vip_card.setLayoutParams(layoutParams);
        request(RequestObjectFactory.getVipCard());
    }

    @Override
    protected void onSuccess(int responseCode, Object dates) {
        super.onSuccess(responseCode, dates);
        switch (responseCode) {
            case GETVIPLEVEL:
                VipInfoBean vipInfoBean = (VipInfoBean) dates;
                ImageUtils.displayImage(this, vipInfoBean.getBackground(), mIvCard, 0, 0);
                mTvPiont.setText(getString(R.string.Integral_0014) + vipInfoBean.getVipPoints());
                // The text joins the prefix string, the required points and the suffix string, so
                // the wording order is fixed by these three resources.
                mTvRequiredPiont.setText(getString(R.string.AlsoNeeded_0067) + vipInfoBean.getRequiredPoints() + getString(R.string.IntegralToTheNextLevel_0061));
                break;

        }
    }


}
