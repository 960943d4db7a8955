/*
 * Shows one bound bank card, passed in under card_deatil, and offers to unbind it. The card's type
 * code becomes a text label, and the logo, number and name are filled in. The card background
 * takes the card's own colour. Tapping the unbind button passes the same card to
 * RelieveBindCardActivity and closes this screen.
 */
package com.torviza.seeyou.ui.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;

/**
 * 已添加银行卡的详情界面
 */

public class BankCardDeatilActivity extends BaseActivity implements View.OnClickListener {
    private BindAccountAndBankCardBean.BankCardListBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("银行卡详情");
        addContentView(R.layout.activity_bank_card_deatil);

        findViewById(R.id.btn_relieve).setOnClickListener(this);
        mBean = getIntent().getParcelableExtra("card_deatil");
        String type = mBean.getType();
        String typeNam = "";
        // PC, SCC and CC each get their own label; any other code is shown as a debit card.
        switch (type) {

            case "PC":
                typeNam = "预付费卡";
                break;
            case "SCC":
                typeNam = "准贷记卡";
                break;
            case "CC":
                typeNam = "信用卡";
                break;

            default:
                typeNam = "储蓄卡";
        }
        ((TextView) findViewById(R.id.tv_card_name)).setText(mBean.getBankCardName() + "     " + typeNam);
        ImageUtils.displayImage(this, mBean.getLogo(), (ImageView) findViewById(R.id.iv_card_icon),
                0, 0);
        ((TextView)findViewById(R.id.tv_card_id)).setText(mBean.getCardNo());

        CardView cardView = (CardView) findViewById(R.id.cv_card);
        // getColor is expected to be six hex digits; the FF prefix makes the colour fully opaque,
        // e.g. 3366CC becomes #FF3366CC.
        cardView.setCardBackgroundColor(Color.parseColor("#FF"+mBean.getColor()));
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, RelieveBindCardActivity.class);
        intent.putExtra("card_deatil",mBean);
        startActivity(intent);
        // Closing this screen means that leaving the unbind screen goes back to whatever opened
        // this detail, not to the detail itself.
        finish();
    }
}
