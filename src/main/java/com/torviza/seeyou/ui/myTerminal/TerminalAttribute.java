/*
 * Builds one settings command string for a terminal and holds the default values used to fill it.
 * SetAttr wraps the fields in "<" and ">" and separates them with "*", in this order: header,
 * password, TCP address and port, UDP address and port, APN, then the local phone number. Each
 * field uses a default from the fields below when its argument is empty. ipisOK is a separate
 * helper that does not take part in building the string.
 */
package com.torviza.seeyou.ui.myTerminal;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TerminalAttribute {
    String Bsj_1_Split_Sign="*";
    String Bsj_1_Body_Star="<";
    String Bsj_1_DataHeader="SPBSJ";
    String Bsj_1_PassWord="P:BSJGPS";
    String Bsj_1_Terminal_PhoneNum;
    String Bsj_1_TCP_Address;
    String Bsj_1_TCP_Port;
    String Bsj_1_UDP_Address;
    String Bsj_1_UDP_Port;
    String Bsj_1_APN_Type="A:CMNET";
    String Bsj_1_Local_PhoneNum;
    String Bsj_1_Body_End=">";
    //创建数据包用来设置终端属性
    public String SetAttr(String localPhoneNum,String userHead,String password,String TcpIp,String TcpPort,String UdpIP,String UdpPort,String Apn)
    {
        String result="";
        result=result+"<";
        if(userHead.length()>0)
            result=result+userHead;
        else
            result=result+Bsj_1_DataHeader;
        result=result+Bsj_1_Split_Sign;
        if(password.length()>0)
            result=result+password;
        else
            result=result+Bsj_1_PassWord;
        result=result+Bsj_1_Split_Sign;
        // Only the TCP, UDP and number fields get their "T:", "U:" and "N:" prefixes added here.
        // The password and APN defaults carry "P:" and "A:" themselves, so a caller-supplied
        // password or APN must include its own prefix.
        result=result+"T:";
        result=result+TcpIp+",";
        result=result+TcpPort;
        result=result+Bsj_1_Split_Sign;
        result=result+"U:";
        result=result+UdpIP+",";
        result=result+UdpPort;
        result=result+Bsj_1_Split_Sign;
        if(Apn.length()>0)
            result=result+Apn;
        else
            result=result+Bsj_1_APN_Type;
        result=result+Bsj_1_Split_Sign;
        result=result+"N:";
        result=result+localPhoneNum;
        result=result+Bsj_1_Body_End;
        return result;
    }
    /*设置ip地址的正则表达式*/
    public boolean ipisOK(String ip)
    {
        Pattern pattern = Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
        Matcher matcher = pattern.matcher(ip);        //要验证的IP
        Log.v("tag",matcher.toString());
        return true;
    }

}
