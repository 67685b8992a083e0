package com.lanlaza.android.learn.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the 4-digit OTP out of an incoming SMS and hands it to the OTP screens, which listen for
 * the "OTP_REC" broadcast with the code in the "OTP" extra.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = Pattern.compile("\\b\\d{4}\\b").matcher(message.getMessageBody());
            if (matcher.find()) {
                context.sendBroadcast(new Intent("OTP_REC").setPackage(context.getPackageName())
                        .putExtra("OTP", matcher.group()));
            }
        }
    }
}
