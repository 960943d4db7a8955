/*
 * Collects a terminal's settings from the form, builds one configuration text from them through
 * TerminalAttribute, and sends it by SMS to the terminal number typed in, after the user confirms
 * a charge warning. The click handler stores the text in strSendMsg and the number in strNum, and
 * the dialog's OK button later reads both fields, so the send uses the values from the click that
 * opened the dialog. The text is built only when the spinner's row id is 0; otherwise strSendMsg
 * keeps the text from an earlier click, which starts out empty.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.myTerminal.TerminalAttribute;
import com.torviza.seeyou.utils.LogUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyEquipmentActivity extends BaseActivity{
	private EditText Terminal_PhoneNum;
	private EditText Local_PhoneNum;
	private EditText DataHeader;
	private EditText PassWord;
	private EditText TCP_Address;
	private EditText TCP_Port;
	private EditText UDP_Address;
	private EditText UDP_Port;
	private EditText APN_Type;
	private Spinner spType;
	/**
	 * Selected spinner row id: -1 until onCreate reads it, and read again on every click.
	 */
	private int spinnerType = -1;
	private String strSendMsg = "";
	SmsManager sm = null;
	private String strNum="";
	
	private Button SendBtn;
	
	/**
	 * One TerminalAttribute instance serves every click; SetAttr returns the SMS body.
	 */
	TerminalAttribute TA = new TerminalAttribute();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("我的设备");
		addContentView(R.layout.activity_myshebei);
		Terminal_PhoneNum = (EditText) findViewById(R.id.editText);
		Local_PhoneNum = (EditText) findViewById(R.id.editText2);
		DataHeader = (EditText) findViewById(R.id.editText_Head);
		PassWord = (EditText) findViewById(R.id.editText_Pass);
		TCP_Address = (EditText) findViewById(R.id.editText_Tcp);
		TCP_Port = (EditText) findViewById(R.id.editText_Tcp_Port);
		UDP_Address = (EditText) findViewById(R.id.editText_Udp);
		UDP_Port = (EditText) findViewById(R.id.editText_Udp_Port);
		APN_Type = (EditText) findViewById(R.id.editText_Apn);
		
		spType = (Spinner) findViewById(R.id.spinner2);
		// Only a first read; the click handler reads the id again so that a later spinner change
		// is seen.
		spinnerType = (int) spType.getSelectedItemId();
		
		SendBtn = (Button) findViewById(R.id.button);
		SendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinnerType = (int) spType.getSelectedItemId();
				// Only row id 0 builds a new message from the form fields.
				if(spinnerType == 0){
					String PhoneNum = Local_PhoneNum.getText().toString();
					String Head = DataHeader.getText().toString();
					String Pass = PassWord.getText().toString();
					String TCP = TCP_Address.getText().toString();
					String TCP_Port_st = TCP_Port.getText().toString();
					String UDP = UDP_Address.getText().toString();
					String UDP_Port_st = UDP_Port.getText().toString();
					String APN = APN_Type.getText().toString();
					
					TA.ipisOK(TCP);
					strSendMsg = TA.SetAttr(PhoneNum, Head, Pass, TCP, TCP_Port_st, UDP, UDP_Port_st, APN);
					Log.v("tag", strSendMsg);
				}
				
				
				strNum = Terminal_PhoneNum.getText().toString();
				// The default SmsManager sends through the device's default subscription.
				sm = SmsManager.getDefault();
				
				// With a valid number the send waits for the confirmation dialog; nothing is sent
				// until the user presses OK.
				if(isPhoneNumberValid(strNum)){
					new AlertDialog.Builder(MyEquipmentActivity.this).setTitle(MyEquipmentActivity.this.getString(R.string.Tips_0375))
	                .setMessage("发送此信息会产生费用，确认要发送吗?"+"如有疑问请咨询当地运营商！")
	                .setPositiveButton(MyEquipmentActivity.this.getString(R.string.OK_0179), 
	                		new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	try {
	                    		// This PendingIntent wraps an Intent with no action or target and
	                    		// is passed only on the single-part send.
	                    		PendingIntent sentIntent = PendingIntent.getBroadcast(MyEquipmentActivity.this, 0, new Intent(), 0);
	                        	// 70 characters is the single-SMS limit for UCS-2 text such as
	                        	// Chinese; a 71-character body is split by divideMessage and each
	                        	// part goes out as its own SMS, while exactly 70 stays a single
	                        	// message.
	                        	if(70<strSendMsg.length()){
	                		    	ArrayList<String> sendContent = sm.divideMessage(strSendMsg);
	                		    	for(String text:sendContent){ 
	                		    		sm.sendTextMessage(strNum, null, text, null, null);
	                		    	}     		    	
	                		    }
	                		    else{
	                		    	sm.sendTextMessage(strNum, null, strSendMsg, sentIntent, null);
	                		    }
	                		} 
	                		catch (Exception e) {
	                			LogUtil.e("发送短信异常："+e.toString());
	                			e.printStackTrace();
	                			return;
	                		}
	                    	
	           		     	// Shown once sendTextMessage returns without throwing, which means the
	           		     	// message was handed to the platform, not that it was delivered.
	           		     	Toast toast = Toast.makeText(getApplicationContext(), "短信发送成功",
	           		     			Toast.LENGTH_LONG);
	           		     	toast.setGravity(Gravity.CENTER, 0, 0);
	           		     	toast.show();
	                    }
	                })
	                .setNegativeButton(getResources().getString(R.string.Cancel_0167),
	                		new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    		
	                    }
	                }).show();
				}
				else if(!isPhoneNumberValid(strNum)){
					Toast toast = Toast.makeText(getApplicationContext(), "电话号码格式错误！请改正！！！",
	     			Toast.LENGTH_LONG);
	     	     	toast.setGravity(Gravity.CENTER, 0, 0);
	     	     	toast.show();
				}
				else if(!isWithin70(strSendMsg)){
					Toast toast = Toast.makeText(getApplicationContext(), "短信内容超过70个字！请改正", Toast.LENGTH_LONG);
	     	     	toast.setGravity(Gravity.CENTER, 0, 0);
	     	     	toast.show();
				}
			}
		});
	}
	
    /**
     * True for lengths 0 to 70 inclusive, e.g. 70 gives true and 71 gives false; a null message
     * throws NullPointerException.
     */
    public static boolean isWithin70(String msg) {
    	return msg.length() <= 70;
	  }
    
    /**
     * Accepts three digits, optionally in parentheses, followed by either two groups of four
     * digits or two groups of five; each group may be preceded by one hyphen or space. For
     * example, "13812345678" matches 3+4+4, while a ten-digit string fails both the 11-digit and
     * the 13-digit form.
     */
    public static boolean isPhoneNumberValid(String phoneNumber){
    	boolean isValid = false;
    	String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";	
    	CharSequence inputStr = phoneNumber;		
	    Pattern pattern = Pattern.compile(expression); 		
	    Matcher matcher = pattern.matcher(inputStr);	                       
	    	
	    String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{5})[- ]?(\\d{5})$";	
	    		 
	    CharSequence inputStr2 = phoneNumber;		

	    Pattern pattern2 = Pattern.compile(expression2);	    		 
	    Matcher matcher2 = pattern2.matcher(inputStr2);		    		 
	    	
	    // The whole string must match one of the two patterns; otherwise isValid stays false.
	    if(matcher.matches() || matcher2.matches()){	    		  
	    		return true;	    		 
	    	}	    			
	    	
	    return isValid;    	
	}
	
}
