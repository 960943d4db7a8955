/*
 * Checks that the device settings screen validates the phone number, asks the user to confirm the
 * cost, and only then sends the settings to the device as one SMS. A bad number stops at a toast,
 * while a good one goes through the confirmation dialog to the shadow SMS manager, where the sent
 * message is read back.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyEquipmentActivityTest {

    @Test
    public void theDeviceSettingsGoToTheDeviceBySmsAfterConfirmingTheCost() {
        MyEquipmentActivity equipment = Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
        ((TextView) equipment.findViewById(R.id.editText)).setText("1380000");
        equipment.findViewById(R.id.button).performClick();
        assertEquals("电话号码格式错误！请改正！！！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((TextView) equipment.findViewById(R.id.editText)).setText("138-1234-5678");
        ((TextView) equipment.findViewById(R.id.editText2)).setText("13900000000");
        ((TextView) equipment.findViewById(R.id.editText_Tcp)).setText("10.0.0.8");
        ((TextView) equipment.findViewById(R.id.editText_Tcp_Port)).setText("9000");
        ((TextView) equipment.findViewById(R.id.editText_Udp)).setText("10.0.0.8");
        ((TextView) equipment.findViewById(R.id.editText_Udp_Port)).setText("9001");
        // With a valid number and both server addresses filled in, the button only asks for
        // confirmation; nothing is sent until the positive button is pressed.
        equipment.findViewById(R.id.button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted after the confirmation click, including the
        // result toast, before the checks read it.
        ShadowLooper.idleMainLooper();

        // The SMS shadow keeps the parameters of the last text sent, so the destination and the
        // body are both read from there.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The dashed number passes the check and is used as the destination exactly as typed.
        assertEquals("138-1234-5678", sms.getDestinationAddress());
        // empty header, password and APN take the device defaults
        assertEquals("<SPBSJ*P:BSJGPS*T:10.0.0.8,9000*U:10.0.0.8,9001*A:CMNET*N:13900000000>", sms.getText());
        // The success toast is expected only after the message has gone out through the SMS
        // manager.
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
    }
}
