/*
 * Tests the card bag screen. With the default reply, one bought card is listed with its expiry
 * date and the empty view is hidden. An empty info array hides the list and shows the empty view
 * instead.
 */
package com.torviza.seeyou.ui.wallet.card_bag;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCardBagActivityTest {

    @Test
    public void theBoughtCardsAreListedWithTheirExpiry() {
        Backend.fresh();
        MyCardBagActivity activity = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        RecyclerView bag = activity.findViewById(R.id.rcv_bag);
        // The adapter is only set once the cards have arrived, so the wait is on a non-null
        // adapter.
        Backend.await(() -> bag.getAdapter() != null);
        assertEquals(1, bag.getAdapter().getItemCount());
        // Row 0 is created and bound through the adapter directly, so the check does not depend on
        // the RecyclerView laying out its children.
        RecyclerView.ViewHolder row = bag.getAdapter().createViewHolder(bag, 0);
        bag.getAdapter().bindViewHolder(row, 0);
        // The expiry label is the Chinese prefix followed by the card's date.
        assertEquals("有效期至：2019-12-31", ((TextView) row.itemView.findViewById(R.id.tv_invalidata)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_view).getVisibility());
    }

    @Test
    public void anEmptyBagShowsTheEmptyView() {
        BackendServer backend = Backend.fresh();
        // An empty list in info should give the empty view rather than an empty list.
        backend.reply("/oil/myCard.json", "{\"code\":0,\"msg\":\"ok\",\"info\":[]}");
        MyCardBagActivity activity = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        Backend.await(() -> activity.findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rcv_bag).getVisibility());
    }
}
