/*
 * Checks the invite screen after login: its list shows the invited users with masked phones, its
 * QR image decodes back to the invite link, and the three share items send that same link to a
 * WeChat chat, the WeChat timeline and, through a chooser, to QQ. WeChat requests are read from
 * WXAPIFactory.sentRequests, and the chooser from the activity's started intents.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareActivityTest extends AppTest {
    /**
     * The invite link built from the logged-in phone and its code; the QR code and every share
     * must carry this same text.
     */
    private static final String LINK = "http://www.share.example/shareweb/ycq.html?s=13800000001&c=ZW0001";

    /**
     * Returns the newest entry of WXAPIFactory.sentRequests as a WeChat message request; an empty
     * list fails with an index error.
     */
    private static SendMessageToWX.Req lastSent() {
        return (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
    }

    @Test
    public void invitedUsersQrCodeAndSharingToWeChatAndQq() throws Exception {
        startApp("13800000001", MainActivity.class);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ListView invited = share.findViewById(R.id.listView);
        waitUntil("invited users", () -> invited.getAdapter() != null);
        assertEquals(2, invited.getAdapter().getCount());
        // Invited phones are shown masked, keeping only the first three and last four digits.
        assertEquals("138****0002|", row(invited, 0));
        assertEquals("138****0003|", row(invited, 1));

        // The QR image is the view's background bitmap; its pixels are fed to the ZXing reader, so
        // the encoded text is checked rather than the picture.
        Bitmap qr = ((BitmapDrawable) share.findViewById(R.id.ivScanCode).getBackground()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        click(share.findViewById(R.id.shareItem1));
        SendMessageToWX.Req chat = lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(LINK, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertEquals("我正在使用“畅行租车”", chat.message.title);
        // The chat share must carry a non-empty thumbnail.
        assertTrue(chat.message.thumbData.length > 0);
        click(share.findViewById(R.id.shareItem2));
        // The second item sends the same page to the timeline scene instead of a chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastSent().scene);
        assertEquals(LINK, ((WXWebpageObject) lastSent().message.mediaObject).webpageUrl);

        click(share.findViewById(R.id.shareItem3));
        // The QQ share goes through a chooser whose wrapped intent names the QQ package and
        // carries the link as plain text.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent qq = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        assertEquals(LINK, qq.getStringExtra(Intent.EXTRA_TEXT));
    }
}
