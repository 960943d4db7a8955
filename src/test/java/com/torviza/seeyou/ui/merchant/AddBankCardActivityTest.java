/*
 * Drives the add-card screen from start to finish against the stub backend. Typing a full card
 * number enables Next, and Next looks the card up and fills in the card line. The SMS button needs
 * a phone number before it asks for a code. Submit then sends the bind request and closes the
 * screen. The password arrives as the "old_pwd" extra and must come back unchanged as payPassword
 * in the bind request.
 */
package com.torviza.seeyou.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    @Test
    public void aCardIsLookedUpByItsNumberThenBoundWithTheSmsCode() {
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class).putExtra("old_pwd", "enc-pwd");
        AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
        TextView cardNo = activity.findViewById(R.id.et_card_no);
        View next = activity.findViewById(R.id.btn_add_next);
        cardNo.setText("62258");
        // A five-digit prefix leaves Next disabled, while the full sixteen-digit number typed next
        // enables it.
        assertFalse(next.isEnabled());
        cardNo.setText("6225880112345678");
        assertTrue(next.isEnabled());
        next.performClick();
        // The card-number panel hides once the lookup reply has been applied, so the lookup
        // request and the card line can be checked after this wait.
        Backend.await(() -> activity.findViewById(R.id.rl_input_card_id).getVisibility() == View.GONE);
        assertEquals("6225880112345678", backend.last("/wallet/getCardInfoByCardNo.json").params.get("cardNo"));
        // The card line is the bank name with the last five digits in brackets, so
        // 6225880112345678 shows 45678.
        assertEquals("China Merchants Bank(45678)", ((TextView) activity.findViewById(R.id.tv_card_no)).getText().toString());

        View submit = activity.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        activity.findViewById(R.id.btn_send_sms).performClick();
        // With no phone typed, the SMS button only shows a toast and sends nothing.
        assertEquals(activity.getString(R.string.PleaseEnterYourCellPhoneNumber_0099), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_phone)).setText("13812345678");
        activity.findViewById(R.id.btn_send_sms).performClick();
        // Submit becomes enabled once the code request has gone through, and the area code is sent
        // as 86 although none was typed.
        Backend.await(submit::isEnabled);
        assertEquals("86", backend.last("/user/send.json").params.get("areaCode"));

        ((TextView) activity.findViewById(R.id.et_user_name)).setText("Lin Wei");
        ((TextView) activity.findViewById(R.id.et_phone_valid)).setText("402913");
        submit.performClick();
        Backend.await(activity::isFinishing);
        // The bind request combines the key from the lookup, the typed name, phone and code, and
        // the password from the extra.
        BackendServer.Request bind = backend.last("/wallet/bindBankCard.json");
        assertEquals("6225880112345678", bind.params.get("cardNo"));
        assertEquals("Lin Wei", bind.params.get("name"));
        assertEquals("13812345678", bind.params.get("phone"));
        assertEquals("bind-key-0001", bind.params.get("key"));
        assertEquals("402913", bind.params.get("validStr"));
        assertEquals("enc-pwd", bind.params.get("payPassword"));
    }
}
