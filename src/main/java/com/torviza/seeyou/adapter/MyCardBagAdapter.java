/*
 * Binds each card to a row that shows its validity end date after a fixed prefix, with the card's
 * face image loaded by Glide.
 */
package com.torviza.seeyou.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.CardBagInfo;

import java.util.ArrayList;

public class MyCardBagAdapter extends BaseQuickAdapter<CardBagInfo,BaseViewHolder>{

    public MyCardBagAdapter(ArrayList<CardBagInfo> cardBagAPIS , int LayoutResId){
        // The base class takes the layout id first and the data list second, the reverse of this
        // constructor's parameter order.
        super(LayoutResId,cardBagAPIS);
    }
    @Override
    protected void convert(BaseViewHolder holder, final CardBagInfo cardBagAPI) {
        // A null date is concatenated as the text null.
        String time="有效期至："+cardBagAPI.getInvalidDate();
        holder.setText(R.id.tv_invalidata,time);
        String faceImg = cardBagAPI.getFace();
        RoundedImageView faceImgView = (RoundedImageView) holder.getView(R.id.iv_advert);
        Glide.with(mContext)
                .load(faceImg)
                .into(faceImgView);
    }
}
