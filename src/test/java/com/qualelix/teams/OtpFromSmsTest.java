/*
 * Builds a raw SMS PDU and broadcasts it as SMS_RECEIVED while the OTP screen is open. It then
 * expects the six-digit code from the message body in the OTP field. pdu writes the sender's
 * digits two to a byte in swapped order and the body as UTF-16 big-endian text after a one-byte
 * length.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lurningo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** An incoming OTP SMS fills the OTP field of the open OTP screen. */
@RunWith(RobolectricTestRunner.class)
public class OtpFromSmsTest {

    /** A GSM SMS-DELIVER PDU from a 5-digit sender, with a UCS-2 body. */
    static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        out.write(sender.length());
        out.write(0x81);
        // An odd digit count is padded with F so the digits pair up: 56161 becomes 56161F and is
        // written as the bytes 0x65, 0x61 and 0xF1, each pair with its second digit first.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0x00); // protocol
        out.write(0x08); // UCS-2
        out.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0x22, 0x00, 0x00}); // time stamp
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is a single byte of the body's byte count; the OTP body has 41 chars, which
        // makes 82 bytes.
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    @Test
    public void otpSmsFillsTheOtpField() {
        Activity otp = ForgotPasswordTest.otpScreen("ravi.kumar", "9123456780");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("56161", "135790 is your OTP to reset your password")});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The result of the wait is not checked; the next assertion fails with the actual field
        // text instead.
        Phone.waitFor(() -> ((TextView) otp.findViewById(R.id.otp_otp)).length() > 0);
        assertEquals("135790", ((TextView) otp.findViewById(R.id.otp_otp)).getText().toString());
    }
}
