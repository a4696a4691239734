/*
 * Scans incoming SMS from senders whose address contains one of two fixed values. A message that
 * mentions OTP or verification has its first six characters passed to this instance's OTPListener.
 * A message that mentions Activation calls the static OnActivationMessageReceived instead. The OTP
 * listener is per instance and set through setOTPListener, while the activation listener is shared
 * by all instances.
 */
package com.qualelix.teams.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.lurningo.android.R;
import com.qualelix.teams.Interfaces.OnActivationMessageReceived;

public class SMS_Receiver extends BroadcastReceiver
{
   /**
    * This field is static so it can be set before the receiver instance exists.
    */
   public static OnActivationMessageReceived messageReceived;
    OTPListener listener;

    public static void setActivationListener(OnActivationMessageReceived received) {
        messageReceived = received;
    }

    public void setOTPListener(OTPListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
            Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
            SmsMessage[] msgs = null;

            if (bundle != null){
                //---retrieve the SMS message received---
                try{
                    // Each PDU is decoded as its own message, so a long SMS split over several
                    // PDUs is checked part by part.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for(int i=0; i<msgs.length; i++){
                        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        String sender = msgs[i].getOriginatingAddress();
                        String body = msgs[i].getMessageBody();
                        // Matching is by substring, so any sender address that contains either
                        // value passes.
                        if(sender.contains("LURNGO") || sender.contains("56161")) {
                            if(body.contains("OTP") || body.contains("verification")){
                                // The code must be the first six characters of the body; a body
                                // shorter than six throws, and the outer catch ends the loop.
                                String otp = body.substring(0,6);
                                if(listener != null) {
                                    listener.onOTPReceived(otp);
                                }
                            } else if(body.contains("Activation")) {
                                // A body with no space makes indexOf return -1 and substring
                                // throw, which the outer catch handles.
                                body = body.substring(0,body.indexOf(" "));
                                try {
                                    // A null listener throws here and is caught, which shows the
                                    // invalid_code toast.
                                    messageReceived.messageReceived();
                                } catch (Exception e) {
                                    Toast.makeText(context, R.string.invalid_code, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the six-character code; onReceive calls it on the thread that delivers the
     * broadcast.
     */
    public interface OTPListener {
        void onOTPReceived(String otp);
    }
}
